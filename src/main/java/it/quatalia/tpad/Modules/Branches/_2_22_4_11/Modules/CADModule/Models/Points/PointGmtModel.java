/*
 * Holds a planar point with X, Y and Z as primitive doubles that start at 0.0, changed through
 * chainable setters and in-place translations. Distance uses only X and Y, while equality compares
 * all three values before falling back to AModel. Validity is the negation of
 * PointGmtUtils.isEmpty.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;

/** @noinspection unused*/
public class PointGmtModel extends APointModel {

    private double _dX;
    private double _dY;
    private double _dZ;

    public PointGmtModel() {
        // EMPTY
    }

    /** @noinspection SimplifiableIfStatement*/
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PointGmtModel)) {
            return false;
        }
        PointGmtModel p = (PointGmtModel) obj;
        if (p == this) {
            return true;
        }
        // Differing coordinates still defer to the base comparison
        if (p._dX != _dX || p._dY != _dY || p._dZ != _dZ) {
            return super.equals(obj);
        }
        return true;
    }
    /**
     * A null point yields 0. Only X and Y of the two points reach MathUtils, so (1,2,0) and
     * (1,2,9) pass the same values as two copies of (1,2,0).
     */
    public double calcDistanceFromPoint(PointGmtModel p) {
        if (p == null) {
            return 0;
        }
        return MathUtils.calcDistanceUsingPitagora(
            _dX,
            _dY,
            p._dX,
            p._dY
        );
    }
    public double getX() { return _dX; }
    public double getY() {return _dY;}
    public double getZ() { return  _dZ;}
    public boolean isValid() { return false == PointGmtUtils.isEmpty(this); }
    public PointGmtModel setX(Double value) {
        _dX = DoubleUtils.parseToNotNullable(value);
        return this;
    }
    public PointGmtModel setY(Double value) {
        _dY = DoubleUtils.parseToNotNullable(value);
        return this;
    }
    public PointGmtModel setZ(Double value) {
        _dZ = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    public PointGmtModel toPointGmtModel() {
        return ObjectUtils.<PointGmtModel>deepCopy(this, PointGmtModel.class);
    }
    /**
     * The value is subtracted, not added: X = 5 with translateX(2.0) becomes 3. A null value
     * leaves the point unchanged; translateY and translateZ follow the same rule.
     */
    public PointGmtModel translateX(Double value) {
        if (value != null) {
            _dX -= value;
        }
        return this;
    }
    public PointGmtModel translateY(Double value) {
        if (value != null) {
            _dY -= value;
        }
        return this;
    }
    public PointGmtModel translateZ(Double value) {
        if (value != null) {
            _dZ -= value;
        }
        return this;
    }

}
