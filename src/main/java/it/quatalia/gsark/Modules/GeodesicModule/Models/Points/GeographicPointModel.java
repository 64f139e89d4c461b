package it.quatalia.gsark.Modules.GeodesicModule.Models.Points;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Modules.GeodesicModule.Enums.UTMs.EUTMDatum;
import it.quatalia.gsark.Modules.GeodesicModule.Utils.GeodesicUtils;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.AAngleModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.DDAngleModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Points.CartesianPointModel;
import it.quatalia.gsark.Utils.ObjectUtils;

/**
 * Generic model used to store geographic point coordinates
 *
 */
public class GeographicPointModel extends AModel {
    //FIELDS
    public AAngleModel latitude;
    public AAngleModel longitude;
    public double altitude;

    //CONSTRUCTORS
    public GeographicPointModel() {
        // Going through the setters means latitude and longitude are never null from construction
        // on.
        setLatitude(null);
        setLongitude(null);
    }

    //PUBLIC METHODS

    /**
     * Method used to convert the {@link #latitude}, {@link #longitude} and {@link #altitude} values in a cartesian points with center in the UTM datum
     * @param utmDatum the specific datum to use
     */
    public CartesianPointModel convert2CartesianPoint(EUTMDatum utmDatum) {
        // The UTM fuse is derived from this point's own longitude, so it can be 0 when the
        // longitude is out of range.
        return GeodesicUtils.convertGeographicPoint2CartesianPoint(this, utmDatum);
    }

    /**
     * Method used to convert the {@link #latitude}, {@link #longitude} and {@link #altitude} values in a cartesian point with center in the specified UTM fuse and datum
     * @param utmDatum the specific datum to use
     * @param utmFuse is the specific fuse to use
     */
    public CartesianPointModel convert2CartesianPoint(EUTMDatum utmDatum, short utmFuse) {
        // The given fuse is used as is, whatever the longitude implies; with Roma40 only fuses 32
        // and 33 get their own constants.
        return GeodesicUtils.convertGeographicPoint2CartesianPoint(this, utmDatum, utmFuse);
    }

    /**
     * Method used to determines the UTM fuse using this geographic point
     * @return the value of the calculated fuse or 0 on error
     */
    public short determinesUTMFuse() {
        // Returns 0, not a fuse, when the longitude falls outside fuses 1 to 60.
        return GeodesicUtils.determinesUTMFuse(this);
    }

    /**
     * Method used to calculate the distance between this point and another using the haversine formula
     * @param otherPoint the point calculate the distance for
     *
     * @return the value of the calculated distance
     */
    public double calculateDistanceUsingHaversineFormula(GeographicPointModel otherPoint) {
        // The result is in meters and is NaN when otherPoint is null.
        return GeodesicUtils.calculateDistanceUsingHaversineFormula(this, otherPoint);
    }

    /*region SETTERS*/
    public GeographicPointModel setAltitude(double altitude) {
        this.altitude = altitude;
        return this;
    }

    /**
     * A null argument is replaced with a new DDAngleModel, so equals and the conversions can call
     * methods on the angle without a null check.
     */
    public GeographicPointModel setLatitude(AAngleModel latitude) {
        this.latitude = latitude==null ? new DDAngleModel() : latitude;
        return this;
    }

    public GeographicPointModel setLongitude(AAngleModel longitude) {
        this.longitude = longitude==null ? new DDAngleModel() : longitude;
        return this;
    }
    /*endregion SETTERS*/

    /*region GETTERS*/
    public double getAltitude() {
        return altitude;
    }

    public AAngleModel getLatitude() {
        return latitude;
    }

    public AAngleModel getLongitude() {
        return longitude;
    }

    /*endregion GETTERS*/

    /*region AModel METHODS*/
    public GeographicPointModel toGeographicPointModel() {
        return ObjectUtils.deepCopy(this, GeographicPointModel.class);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this)
            return true;
        if(!(obj instanceof GeographicPointModel))
            return false;

        GeographicPointModel otherGPoint = (GeographicPointModel) obj;
        // Fields are compared first, with angles through their own equals and altitude through
        // exact ==; only when they differ does the result fall back to AModel equality.
        return (otherGPoint.latitude.equals(latitude) && otherGPoint.longitude.equals(longitude) && otherGPoint.altitude==altitude) ||
                super.equals(obj);
    }
    /*endregion AModel METHODS*/
}
