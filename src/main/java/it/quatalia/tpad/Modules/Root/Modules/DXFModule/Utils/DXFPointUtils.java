/*
 * Converts kabeja point data into a BLPointAddDBAction. The entity overload extracts the
 * DXFPoint's location and delegates to the Point overload, which copies X, Y and Z into the
 * action's cartesian point. It then marks the point as imported from a DXF file and sets its type
 * to KNOCKING. A null input at either level gives null.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.helpers.Point;

abstract
public
class
DXFPointUtils
{

    public static
    BLPointAddDBAction
    toBLPointAddDBAction(
        DXFPoint pDXFPoint
    )
    {
        return
            pDXFPoint != null ?
                toBLPointAddDBAction(
                    pDXFPoint.getPoint()
                ) : null;
    } // public static BLPointAddDBAction toBLPointAddDBAction( DXFPoint pDXFPoint )

    public static
    BLPointAddDBAction
    toBLPointAddDBAction(
        Point pPoint
    )
    {
        // Without coordinates no action is built, so callers must handle a null result.
        if( pPoint == null )
        {
            return null;
        }
        BLPointAddDBAction
            pBLPointAddDBAction = new BLPointAddDBAction();
        pBLPointAddDBAction.getCartesianPoint()
            .setX( pPoint.getX() )
            .setY( pPoint.getY() )
            .setZ( pPoint.getZ() )
        ;
        // The import origin and point type are fixed here, so every point made by this converter
        // carries DXF_FILE and KNOCKING, whatever the source entity says.
        pBLPointAddDBAction.setImportedFrom( EImportedFrom.DXF_FILE );
        pBLPointAddDBAction.setType( PointTpgModel.EType.KNOCKING );
        return pBLPointAddDBAction;
    } // public static BLPointAddDBAction toBLPointAddDBAction( Point pPoint )

} // abstract public class DXFPointUtils
