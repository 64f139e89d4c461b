/*
 * Turns a Kabeja DXF point into a BLPointAddDBAction: its x, y and z go into the action's
 * cartesian point, and the action is tagged as imported from a DXF file. The entity overload only
 * unpacks the point and delegates; a null entity or point yields null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.helpers.Point;

public abstract class DXFPointUtils {
    //  PUBLIC STATIC METHODS
    public static BLPointAddDBAction toBLPointAddDBAction(DXFPoint iDXFPoint){
        return (iDXFPoint != null)
               ? DXFPointUtils.toBLPointAddDBAction(
                iDXFPoint.getPoint()
            )
               : null;
    }
    public static BLPointAddDBAction toBLPointAddDBAction(Point iPoint){
        if(iPoint == null)
            return null;
        BLPointAddDBAction bLPointAddDBAction = new BLPointAddDBAction();
        bLPointAddDBAction.getCartesianPoint()
            .setX(iPoint.getX())
            .setY(iPoint.getY())
            .setZ(iPoint.getZ())
            ;
        bLPointAddDBAction.setImportedFrom(EImportedFrom.DXF_FILE);
        // Every point built here gets the KNOCKING type, whatever the DXF entity holds.
        bLPointAddDBAction.setType(PointTpgModel.EType.KNOCKING);
        return bLPointAddDBAction;
    }
}
