/*
 * Converts a kabeja DXFCircle into a BLCircleAddDBAction by copying its radius and its center's X,
 * Y and Z. The entity overload reads the center and radius and delegates to the point-and-radius
 * overload, which builds the action. Either returns null when any input is null.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;

import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.helpers.Point;

abstract
public
class
DXFCircleUtils
{

    public static
    BLCircleAddDBAction
    toBLCircleAddDBAction(
        DXFCircle pCircle
    )
    {
        // A null circle short-circuits to null before its center or radius is read.
        return
            pCircle != null ?
                toBLCircleAddDBAction(
                    pCircle.getCenterPoint(),
                    pCircle.getRadius()
                ) : null;
    } // public static BLCircleAddDBAction toBLCircleAddDBAction( DXFCircle pCircle )

    public static
    BLCircleAddDBAction
    toBLCircleAddDBAction(
        Point pCenterPoint,
        Double Radius
    )
    {
        // Both the center and the radius are required; if either is missing, no action is
        // produced.
        if( pCenterPoint == null || Radius == null )
        {
            return null;
        }
        BLCircleAddDBAction
            pCircle = new BLCircleAddDBAction();
        // setRadius returns an object whose getCenterPoint gives the center to fill, so the radius
        // and all three coordinates are set in one chain.
        pCircle.setRadius( Radius )
            .getCenterPoint()
            .setX( pCenterPoint.getX() )
            .setY( pCenterPoint.getY() )
            .setZ( pCenterPoint.getZ() )
        ;
        return pCircle;
    } // public static BLCircleAddDBAction toBLCircleAddDBAction( Point pCenterPoint, Double Radius )

} // abstract public class DXFCircleUtils
