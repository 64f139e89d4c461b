/*
 * Adds coordinate holders to the point metadata: a geographic point, cartesian and geocentric 3D
 * points, a cartesian azimuth angle and a reference-system transformation. Distance and angle to
 * another point use only the X and Y of the two cartesian points. Conversions to the 1D, 2D and 3D
 * point models copy by encoding this object to JSON and decoding it as the target class, so only
 * what that encoding carries reaches the result.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

public class Point1DTpgModel extends APointTpgModel {
    //region PROPERTIEs
    private ERSTransformation _eRSTransformation = ERSTransformation.UNKNOWN;
    /**
     * Each coordinate holder starts as a new instance; the reset methods replace it rather than
     * clearing it.
     */
    private Point3DGgrModel _mGeographicPoint = new Point3DGgrModel();
    private Point3DGmtModel _mCartesianPoint = new Point3DGmtModel();
    private Point3DGmtModel _mGeocentricPoint = new Point3DGmtModel();
    /**
     * Kept non-null: setCartesianAzimutAngle substitutes a new AngleModel for null.
     */
    private AngleModel _mCartesianAzimutAngle = new AngleModel();
    //endregion


    //region METHODs
    @Nullable
    public DDAngleModel calcAngleFromPoint(Point1DTpgModel pEndPoint) {
        // A null end point yields null instead of an angle.
        if (pEndPoint == null) {
            return null;
        }
        // Differences are this point minus the end point, so swapping the two points changes the
        // components passed to calcAngle.
        return GeodesicUtils.calcAngle(
                this._mCartesianPoint.getX() - pEndPoint.getCartesianPoint().getX(),
                this._mCartesianPoint.getY() - pEndPoint.getCartesianPoint().getY());
    }

    public double calcDistanceFromPoint(Point1DTpgModel pEndPoint) {
        // A null end point returns 0.0, the same result as two coincident points.
        if (pEndPoint == null) {
            return 0.0;
        }
        // Only X and Y are passed, so height differences do not affect the result.
        return GeometricUtils.calcDistanceUsingPitagora(
                this._mCartesianPoint.getX(),
                this._mCartesianPoint.getY(),
                pEndPoint.getCartesianPoint().getX(),
                pEndPoint.getCartesianPoint().getY());
    }

    @Override
    @Nullable
    public Point1DTpgModel toPoint1DTpgModel() {
        // Produces a separate object through a JSON round trip; the result is marked Nullable.
        return JSONUtils.decode(JSONUtils.encode(this), Point1DTpgModel.class);
    }

    @Override
    @Nullable
    public Point2DTpgModel toPoint2DTpgModel() {
        return JSONUtils.decode(JSONUtils.encode(this), Point2DTpgModel.class);
    }

    @Override
    @Nullable
    public Point3DTpgModel toPoint3DTpgModel() {
        return JSONUtils.decode(JSONUtils.encode(this), Point3DTpgModel.class);
    }
    //endregion


    //region GETTERs-SETTERs
    public AngleModel getCartesianAzimutAngle() {
        return _mCartesianAzimutAngle;
    }

    public void setCartesianAzimutAngle(AngleModel pCartesianAngle) {
        this._mCartesianAzimutAngle = pCartesianAngle;
        if (pCartesianAngle == null) {
            this._mCartesianAzimutAngle = new AngleModel();
        }
    }

    public Point3DGmtModel getCartesianPoint() {
        return _mCartesianPoint;
    }

    public Point3DGmtModel getGeocentricPoint() {
        return _mGeocentricPoint;
    }

    public Point3DGgrModel getGeographicPoint() {
        return this._mGeographicPoint;
    }

    public ERSTransformation getReferenceSystemTransformation() {
        return this._eRSTransformation;
    }

    public void resetCartesianPoint() {
        // Callers holding the old instance from getCartesianPoint keep it, because the field is
        // reassigned rather than mutated.
        this._mCartesianPoint = new Point3DGmtModel();
    }

    public void resetGeographicPoint() {
        this._mGeographicPoint = new Point3DGgrModel();
    }

    public void setReferenceSystemTransformation(ERSTransformation eRSTransformation) {
        this._eRSTransformation = eRSTransformation;
    }
    //endregion
}
