/*
 * Turns a Kabeja DXF line into a BLLineAddDBAction by copying the start point's x, y and z into
 * the action's point0 and the end point's into point1. The entity overload only pulls out both
 * endpoints and delegates to the two-point overload, which does the copying.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;

import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.helpers.Point;

public abstract class DXFLineUtils {
    //  Public Static Methods
    public static BLLineAddDBAction toBLLineAddDBAction(DXFLine iDXFLine){
        return (iDXFLine != null)
               ? DXFLineUtils.toBLLineAddDBAction(
                iDXFLine.getStartPoint(),
                iDXFLine.getEndPoint()
            )
               : null;
    }
    public static BLLineAddDBAction toBLLineAddDBAction(Point iPoint0, Point iPoint1){
        // Either endpoint null gives null, never a half-filled line.
        if(iPoint0 == null || iPoint1 == null)
            return null;
        BLLineAddDBAction bLLineAddDBAction = new BLLineAddDBAction();
        bLLineAddDBAction.getPoint0()
            .setX(iPoint0.getX())
            .setY(iPoint0.getY())
            .setZ(iPoint0.getZ())
            ;
        bLLineAddDBAction.getPoint1()
            .setX(iPoint1.getX())
            .setY(iPoint1.getY())
            .setZ(iPoint1.getZ())
            ;
        return bLLineAddDBAction;
    }
}
