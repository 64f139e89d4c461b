/*
 * Turns a Kabeja DXF circle into a BLCircleAddDBAction holding its radius and center. The entity
 * overload only unpacks the circle and hands both parts to the two-argument overload, which builds
 * the action.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;

import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.helpers.Point;

public abstract class DXFCircleUtils {
    //  PUBLIC STATIC METHODS
    public static BLCircleAddDBAction toBLCircleAddDBAction(DXFCircle iDXFCircle){
        return (iDXFCircle != null)
               ? toBLCircleAddDBAction(iDXFCircle.getCenterPoint(), iDXFCircle.getRadius()) : null;
    }
    public static BLCircleAddDBAction toBLCircleAddDBAction(Point iCenterPoint, Double iRadius){
        // A null center or radius yields null instead of a partly filled action.
        if(iCenterPoint == null || iRadius == null)
            return null;
        BLCircleAddDBAction bLCircleAddDBAction = new BLCircleAddDBAction();
        // setRadius hands back the action, so the chain goes on to fill its center point.
        bLCircleAddDBAction
            .setRadius(iRadius)
            .getCenterPoint()
            .setX(iCenterPoint.getX())
            .setY(iCenterPoint.getY())
            .setZ(iCenterPoint.getZ());
        return bLCircleAddDBAction;
    }
}
