/*
 * Holds an angle in gradians, clamped to ±400, and reaches the degree-minute, degree-minute-second
 * and radian models through decimal degrees. Equality converts the other angle into this model
 * first.
 */
package it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public class GAngleModel extends AngleModel{
    private double _dGradiants = 0;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AngleModel)) {
            return false;
        }
        // Any AngleModel is converted to gradians first, so the comparison is exact equality of
        // doubles across units.
        GAngleModel model = ((AngleModel)o).toGAngle();
        return ((model == this) || (model._dGradiants == _dGradiants));
    }

    //region [ Get & Set ]

    public GAngleModel setGradiants(Double dValue) {
        _dGradiants = DoubleUtils.parseToNotNullable(dValue);
        // An out-of-range value is capped rather than rejected, e.g. 450 becomes 400.
        if (_dGradiants < -400)
            _dGradiants = -400;
        else if (_dGradiants > 400)
            _dGradiants = 400;
        return this;
    }

    public double getGradiants() {
        return _dGradiants;
    }

    //endregion

    @Override
    public DDAngleModel toDDAngle() {
        DDAngleModel oDDAngle = new DDAngleModel();
        // 400 gradians span 360 degrees, so each is 0.9°, e.g. 100 gives 90.
        return oDDAngle.setDecimalDegrees(_dGradiants * 0.9);
    }

    @Override
    public DMAngleModel toDMAngle() {
        return this.toDDAngle().toDMAngle();
    }

    @Override
    public DMSAngleModel toDMSAngle() {
        return this.toDDAngle().toDMSAngle();
    }

    @Override
    public RAngleModel toRAngle() {
        return this.toDDAngle().toRAngle();
    }

    @Override
    public GAngleModel toGAngle() {
        // Returns a new copy, so callers may change it without touching this one.
        return new GAngleModel().setGradiants(_dGradiants);
    }
}
