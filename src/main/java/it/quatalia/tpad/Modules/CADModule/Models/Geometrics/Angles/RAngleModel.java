/*
 * Holds an angle in radians with no range limit, converting to the other models through decimal
 * degrees by one factor from DGeometric. Equality converts the other angle into radians first.
 */
package it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DGeometric;

public class RAngleModel  extends AngleModel{
    private double _dRadians = 0;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AngleModel)) {
            return false;
        }
        // The comparison is exact on doubles, so a value converted from another unit must match to
        // the last bit.
        RAngleModel model = ((AngleModel)o).toRAngle();
        return ((model == this) || (model._dRadians == _dRadians));
    }

    //region [ Get & Set ]

    public RAngleModel setRadians(Double dValue) {
        // Unlike the gradian and degree setters, no clamping is applied here.
        _dRadians = DoubleUtils.parseToNotNullable(dValue);
        return this;
    }

    public double getRadians() {
        return _dRadians;
    }

    //endregion

    @Override
    public DDAngleModel toDDAngle() {
        // Every conversion except toRAngle goes through this product.
        return new DDAngleModel().setDecimalDegrees(_dRadians * DGeometric.PI_BELOW_180);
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
    public GAngleModel toGAngle() {
        return this.toDDAngle().toGAngle();
    }

    @Override
    public RAngleModel toRAngle() {
        return new RAngleModel().setRadians(_dRadians);
    }
}
