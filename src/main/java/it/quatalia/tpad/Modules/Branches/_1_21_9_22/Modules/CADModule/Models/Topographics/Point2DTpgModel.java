/*
 * Measures between two planar points. Each method turns both points into cartesian form with the
 * inherited getCartesianPoint, and the angle methods subtract the argument from this point. The
 * results go to GeodesicUtils for an angle or an azimuth, or both cartesian points go to
 * GeometricUtils for a distance.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

public class Point2DTpgModel extends Point1DTpgModel {

//region Methods
    @Nullable
    public DDAngleModel calcAngleFromPoint(Point2DTpgModel point) {
        // A null argument gives null, not an angle. With this point at (3,4) and the argument at
        // (1,1), the helper gets dX 2 and dY 3, so swapping the two points reverses both signs.
        if(point==null){return null;}
        Point3DGmtModel pointThis = this.getCartesianPoint();
        Point3DGmtModel pointParam = point.getCartesianPoint();

        double dX = pointThis.getX()-pointParam.getX();
        double dY = pointThis.getY()-pointParam.getY();

        return GeodesicUtils.calcAngle(dX,dY);
    }
    @Nullable
    public RAngleModel calcAzimutAngleFromPoint(Point2DTpgModel point) {
        // Takes the same differences as calcAngleFromPoint; only the helper that receives them
        // differs.
        if(point==null){return null;}
        Point3DGmtModel pointThis = this.getCartesianPoint();
        Point3DGmtModel pointParam = point.getCartesianPoint();

        double dX = pointThis.getX()-pointParam.getX();
        double dY = pointThis.getY()-pointParam.getY();

        return GeodesicUtils.calcAzimutAngle(dX,dY);
    }
    public double calcDistanceFromPoint(Point2DTpgModel point) {
        // A null argument returns 0, the same result as two coincident points, so the result alone
        // cannot tell the two cases apart.
        if(point==null){return 0;}
        Point3DGmtModel pointCartesianThis = this.getCartesianPoint();
        Point3DGmtModel pointParamCartesian = point.getCartesianPoint();

        return GeometricUtils.calcDistanceUsingPitagora(pointCartesianThis,pointParamCartesian);
    }
//endregion

}
