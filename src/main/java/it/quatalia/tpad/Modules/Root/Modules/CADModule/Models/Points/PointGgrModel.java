/*
 * Holds a geographic point as latitude and longitude angles plus an altitude, with fluent setters
 * that return the same instance so calls can be chained. Null angles passed to the setters are
 * replaced by new AngleModel instances, so both angle fields stay non-null and equals can call
 * them without a null check. Validity is decided by PointGgrUtils, and copying is done by
 * ObjectUtils.deepCopy.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geographics.Points.PointGgrUtils;

/**
 *  Rappresenta un punto nel sistema piano geografico.
 *
 */
public class PointGgrModel extends APointModel {

    private double _dAltitude = 0.0;
    private AngleModel _oLatitude = new AngleModel();
    private AngleModel _oLongitude = new AngleModel();

    /**
     * Two points match when latitude, longitude and altitude all match, with altitude compared by
     * exact double equality; when they do not, the base class comparison still decides the result.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof PointGgrModel))
            return false;

        PointGgrModel oPointGgr = (PointGgrModel) obj;
        if (oPointGgr == this)
            return true;

        // Uguali se coincidono latitudine, longitudine e altitudine, oppure se lo e' il modello base.
        return  (oPointGgr._oLatitude.equals(_oLatitude) &&
                oPointGgr._oLongitude.equals(_oLongitude) &&
                oPointGgr._dAltitude == _dAltitude) ||
                super.equals(obj);
    }

    public double getAltitude() {
        return _dAltitude;
    }

    /**
     * Returns the stored AngleModel itself rather than a copy, so any change a caller makes to it
     * changes this point.
     */
    public AngleModel getLatitude() {
        return _oLatitude;
    }

    public AngleModel getLongitude() {
        return _oLongitude;
    }

    public boolean isValid() {
        return PointGgrUtils.isValid(this);
    }

    public PointGgrModel setAltitude(Double dAltitude) {
        this._dAltitude = DoubleUtils.parseToNotNullable(dAltitude);
        return this;
    }

    public PointGgrModel setLatitude(AngleModel oLatitude) {
        this._oLatitude = oLatitude;

        if (oLatitude == null)
            this._oLatitude = new AngleModel();

        return this;
    }
    
    public PointGgrModel setLongitude(AngleModel oLongitude) {
        this._oLongitude = oLongitude;

        if (oLongitude == null)
            this._oLongitude = new AngleModel();

        return this;
    }

    public PointGgrModel toPointGgrModel() {
        return ObjectUtils.deepCopy(this, PointGgrModel.class);
    }
}
