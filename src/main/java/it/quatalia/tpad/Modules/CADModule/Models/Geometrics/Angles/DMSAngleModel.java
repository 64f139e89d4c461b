package it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * The sign is kept on the degrees. Minutes and seconds hold magnitudes, unless the degrees are 0:
 * then they carry the sign. Conversions to other units go through decimal degrees.
 */
public class DMSAngleModel  extends ADMSAngleModel {
    private int _iDegrees=0, _iMinutes=0;
    private double _dSeconds=0;

    //region [ Statics ]
    @Nullable
    public static DMSAngleModel parse(String sText) {
        // Pieces come in the order degrees, minutes, seconds. Any missing trailing piece leaves
        // its field at zero.
        Double[] dParts = parseDMSPieces(sText);
        if (dParts == null || dParts.length < 1)
            return null;
        DMSAngleModel model = new DMSAngleModel();
        model.setDegrees(IntegerUtils.parse(dParts[0]));
        if (dParts.length > 1)
            model.setMinutes(IntegerUtils.parse(dParts[1]));
        if (dParts.length > 2)
            model.setSeconds(dParts[2]);
        return model;
    }
    //endregion

    @Override
    public boolean equals(Object o) {
        // Any angle type can match. The other value is converted to DMS and each field is compared
        // exactly, with no tolerance.
        if (!(o instanceof AngleModel)) {
            return false;
        }
        DMSAngleModel model = ((AngleModel)o).toDMSAngle();
        return ((model == this) || (model._iDegrees == _iDegrees && model._iMinutes == _iMinutes && model._dSeconds == _dSeconds));
    }

    //region [ Get & Set ]

    public DMSAngleModel setDegrees(Integer iValue) {
        _iDegrees = IntegerUtils.parseToNotNullable(iValue);
        // Degrees are clamped to -360..360.
        if (_iDegrees < -360)
            _iDegrees = -360;
        else if (_iDegrees > 360)
            _iDegrees = 360;
        return this;
    }

    public int getDegrees() {
        return _iDegrees;
    }

    public DMSAngleModel setMinutes(Integer iValue) {
        _iMinutes =  IntegerUtils.parseToNotNullable(iValue);

        // A negative minute value is made positive, because the sign belongs to the degrees,
        // unless the degrees are 0 and cannot carry it. Values beyond 60 are capped at 60.
        if (_iMinutes < 0 && _iDegrees != 0)
            _iMinutes *= -1;
        if (Math.abs(_iMinutes) > 60)
            _iMinutes = _iMinutes < 0 ? -60 : 60;
        return this;
    }

    public int getMinutes() {
        return _iMinutes;
    }

    public DMSAngleModel setSeconds(Double dValue) {
        // Seconds are stored with no range check.
        _dSeconds =  DoubleUtils.parseToNotNullable(dValue);
        return this;
    }

    public double getSeconds() {
        return _dSeconds;
    }
    //endregion

    //region [ Methods ]
    @Override
    public GAngleModel toGAngle() {
        return this.toDDAngle().toGAngle();
    }

    @Override
    public RAngleModel toRAngle() {
        return this.toDDAngle().toRAngle();
    }

    @Override
    public DDAngleModel toDDAngle() {
        int iD = Math.abs(_iDegrees);
        DDAngleModel oDD = new DDAngleModel();
        // The degree sign applies to the whole sum, e.g. -12° 30' 36" gives -(12 + 0.5 + 0.01) =
        // -12.51. With 0 degrees the minutes and seconds carry the sign.
        double dSign = _iDegrees < 0 ? -1 : 1;
        return oDD.setDecimalDegrees((iD + (double)_iMinutes / 60.d + _dSeconds / 3600.d) * dSign);
    }

    @Override
    public DMAngleModel toDMAngle() {
        // Seconds fold into fractional minutes, e.g. 30' 36" becomes 30.6'.
        return new DMAngleModel()
                .setDegrees(_iDegrees)
                .setMinutes(_iMinutes + (_dSeconds / 60));
    }

    @Override
    public DMSAngleModel toDMSAngle() {
        return new DMSAngleModel()
                .setDegrees(_iDegrees)
                .setMinutes(_iMinutes)
                .setSeconds(_dSeconds);
    }

    @NonNull
    @Override
    public String toString() {
        return _iDegrees+"° "+_iMinutes+"' "+ StringUtils.format(_dSeconds, "\"");
    }

    @NonNull
    public String toString(Integer iPrecision) {
        return _iDegrees+"° "+_iMinutes+"' "+ StringUtils.format(_dSeconds, iPrecision, "\"");
    }
    //endregion
}
