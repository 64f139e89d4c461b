package it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Angle held as signed integer degrees plus fractional minutes, which carry the sign only when the
 * degrees are 0. The other conversions go through decimal degrees.
 */
public class DMAngleModel extends ADMSAngleModel {

    // region Fields

    private int _iDegrees = 0;
    private double _dMinutes = 0.0d;

    // endregion Fields

    // region Statics Methods

    // region PARSING

    public static DMAngleModel parse(String sValue) {

        DMAngleModel _ret = null;

        // Tento il parsing del primo parametoro
        Double[] _aotRAW = ADMSAngleModel.parseDMSPieces(sValue);
        // Returns null when the text is blank or yields no pieces. A third piece, the seconds, is
        // ignored here.
        if(_aotRAW != null && _aotRAW.length >= 1) {
            // PARSING
            _ret = new DMAngleModel();
            // Degrees pass through setDegrees, so they are clamped to -360..360.
            _ret.setDegrees(IntegerUtils.parse(_aotRAW[0]));

            // Primi
            if (_aotRAW.length > 1) {
                // Minutes pass through setMinutes, so a negative value becomes positive and
                // anything over 60 becomes 60.
                _ret.setMinutes(_aotRAW[1]);
            }
        }

        return _ret;

    }

    // endregion PARSING

    // endregion Statics Methods

    // region Overrides

    @Override
    public boolean equals(Object o) {

        if(!(o instanceof AngleModel)) {
            return false;
        }

        DMAngleModel _oOtherModel = ((AngleModel) o).toDMAngle();
        // The other angle is converted to degrees and minutes first, and both fields must match
        // exactly.
        return _oOtherModel == this || (_oOtherModel._iDegrees == this._iDegrees && _oOtherModel._dMinutes == this._dMinutes);
    }

    // endregion Overrides

    // region Public Methods

    // region Implementation From IAngle

    /**
     * Restituisce un nuovo tipo di <code>DMSAngleModel</code>
     *
     * @return Un nuovo <code>DMSAngleModel</code> contenente il valore.
     */
    @Override
    public DMSAngleModel toDMSAngle() {
        return this.toDDAngle().toDMSAngle();
    }

    /**
     * Restituisce un nuovo tipo di <code>GAngleModel</code>
     *
     * @return Un nuovo <code>GAngleModel</code> contenente il valore.
     */
    @Override
    public GAngleModel toGAngle() {
        return this.toDDAngle().toGAngle();
    }

    /**
     * Restituisce un nuovo tipo di <code>RAngleModel</code>
     *
     * @return Un nuovo <code>RAngleModel</code> contenente il valore.
     */
    @Override
    public RAngleModel toRAngle() {
        return this.toDDAngle().toRAngle();
    }

    /**
     * Restituisce un tipo <code>DMAngleModel</code>
     *
     * @return Un nuovo <code>DMAngleModel</code> contenente il valore.
     */
    @Override
    public DMAngleModel toDMAngle() {
        // Returns a copy, so changing it does not affect this instance.
        return new DMAngleModel().setDegrees(_iDegrees).setMinutes(_dMinutes);
    }

    /**
     * Restituisce un nuovo tipo di <code>DDAngleModel</code>
     *
     * @return Un nuovo <code>DDAngleModel</code> contenente il valore.
     */
    @Override
    public DDAngleModel toDDAngle() {

        int _iDegrees = Math.abs(this._iDegrees);

        DDAngleModel _oModelDDAngle = new DDAngleModel();
        // The sign of the degrees applies to the whole value. Example: -12° 30' gives (12 + 30/60)
        // * -1 = -12.5.
        _oModelDDAngle.setDecimalDegrees((_iDegrees + (_dMinutes / 60d)) * (this._iDegrees < 0 ? -1 : 1));

        return _oModelDDAngle;

    }

    // endregion Implementation From IAngle

    @NonNull
    @Override
    public String toString() {
        return this._iDegrees + "\u00b0 " + StringUtils.format(_dMinutes, "'");
    }

    // endregion Public Methods

    // region Getters&Setters

    public DMAngleModel setDegrees(Integer iDegrees) {
        this._iDegrees = IntegerUtils.parseToNotNullable(iDegrees);

        // Controllo del Valore dei gradi (Es. se inseriti 790° => 360°)
        if(_iDegrees < -360) {
            // Out-of-range degrees are clamped, not wrapped. Example: 790 becomes 360, and -500
            // becomes -360.
            _iDegrees = -360;
        } else if(_iDegrees > 360) {
            _iDegrees = 360;
        }

        return this;
    }

    public DMAngleModel setMinutes(Double dMinutes) {
        this._dMinutes = DoubleUtils.parseToNotNullable(dMinutes);

        // Controllo del valore dei primi
        if(this._dMinutes < 0d && this._iDegrees != 0) {
            // The sign belongs to the degrees, so negative minutes are made positive, unless the
            // degrees are 0 and cannot carry it. Example: -15 becomes 15, and 75 or -75 becomes 60.
            this._dMinutes = -1.0 * this._dMinutes;
        }
        if(Math.abs(this._dMinutes) > (double)60) {
            this._dMinutes = Math.copySign((double)60, this._dMinutes);
        }

        return this;
    }

    public int getDegrees() {
        return this._iDegrees;
    }

    public double getMinutes() {
        return this._dMinutes;
    }

    // endregion Getters&Setters

    // region Overrides

    @NonNull
    public String toString(Integer iDecimals) {
        return this._iDegrees + "\u00b0 " + StringUtils.format(_dMinutes, iDecimals, "'");
    }

    // endregion Overrides

}
