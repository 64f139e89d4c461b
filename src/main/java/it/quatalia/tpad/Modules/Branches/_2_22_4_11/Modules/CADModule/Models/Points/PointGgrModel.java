/*
 * Holds a geographic point as latitude and longitude angles plus an altitude, with chainable
 * setters that keep both angles non-null. Equality compares the three values directly and hands
 * any mismatch to AModel's comparison. Validity checks are delegated to PointGgrUtils and copying
 * to ObjectUtils.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geographics.Points.PointGgrUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

/** @noinspection unused*/
public class PointGgrModel extends APointModel {

    private AngleModel _oLatitude;
    private AngleModel _oLongitude;
    private double _dAltitude;

    public PointGgrModel() {
        _oLatitude = new AngleModel();
        _oLongitude = new AngleModel();
        _dAltitude = 0;
    }

    /** @noinspection SimplifiableIfStatement*/
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PointGgrModel)) {
            return false;
        }
        PointGgrModel p = (PointGgrModel) obj;
        if (p == this) {
            return true;
        }
        // Differing coordinates still defer to the base comparison
        if (!p._oLatitude.equals(_oLatitude)
            || !p._oLongitude.equals(_oLongitude)
            || p._dAltitude != _dAltitude) {
            return super.equals(obj);
        }
        return true;
    }

    /**
     * A null angle is replaced by a fresh AngleModel, so getLatitude and equals can dereference
     * the field without a null check; setLongitude follows the same rule.
     */
    public PointGgrModel setLatitude(AngleModel value) {
        _oLatitude = value;
        if (_oLatitude == null)
            _oLatitude = new AngleModel();
        return this;
    }
    public PointGgrModel setLongitude(AngleModel value) {
        _oLongitude = value;
        if (_oLongitude == null)
            _oLongitude = new AngleModel();
        return this;
    }
    public double getAltitude() {
        return _dAltitude;
    }
    public AngleModel getLatitude() {
        return _oLatitude;
    }
    public AngleModel getLongitude() {
        return _oLongitude;
    }
    public boolean isValid() {
        return PointGgrUtils.isValid(this);
    }
    /**
     * The boxed value goes through DoubleUtils.parseToNotNullable so the field can stay a
     * primitive double.
     */
    public PointGgrModel setAltitude(Double value) {
        _dAltitude = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Delegates to ObjectUtils.deepCopy with the concrete class, so the result is typed as
     * PointGgrModel without a cast at the call site.
     */
    public PointGgrModel toPointGgrModel() {
        return ObjectUtils.<PointGgrModel>deepCopy(this, PointGgrModel.class);
    }

}
