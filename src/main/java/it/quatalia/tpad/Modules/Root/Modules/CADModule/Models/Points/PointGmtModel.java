/*
 * Holds a Cartesian point as x, y and z doubles, with fluent setters and translations that change
 * this instance in place and return it for chaining. Equality compares the three coordinates
 * exactly, distance uses only x and y, and validity is the negation of PointGmtUtils.isEmpty.
 * toPointGmtModel returns a separate copy through ObjectUtils.deepCopy for callers that must not
 * alter the original.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;

/**
 *  Rappresenta un punto nel sistema piano cartesiano.
 *
 */
public class PointGmtModel extends APointModel {
    private double _dX;
    private double _dY;
    private double _dZ;

    /**
     * Coordinates are compared with ==, so a value computed as 0.1 + 0.2 and a stored 0.3 count as
     * different; when the coordinates differ, the base class comparison still decides.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof PointGmtModel))
            return false;

        // Uguali se coincidono i valori xyz, oppure se lo e' il modello base.
        PointGmtModel oPointGmt = (PointGmtModel)obj;
        return  (oPointGmt._dX == _dX &&
                oPointGmt._dY == _dY &&
                oPointGmt._dZ == _dZ) ||
                super.equals(obj);
    }

    /**
     * @param oPoint    Punto da cui si vuole calcolare la distanza.
     * @return  Distanza dal punto passato come parametro.
     */
    public double calcDistanceFromPoint(PointGmtModel oPoint) {
        // Only x and y reach MathUtils, so z plays no part in the result; a null point returns 0
        // without calling MathUtils.
        return oPoint != null ? MathUtils.calcDistanceUsingPitagora(_dX, _dY, oPoint._dX, oPoint._dY) : 0d;
    }

    public double getX() {
        return _dX;
    }


    public double getY() {
        return _dY;
    }


    public double getZ() {
        return _dZ;
    }


    public boolean isValid() {
        return !PointGmtUtils.isEmpty(this);
    }


    public PointGmtModel setX(Double dX) {
        this._dX = DoubleUtils.parseToNotNullable(dX);
        return this;
    }


    public PointGmtModel setY(Double dY) {
        this._dY = DoubleUtils.parseToNotNullable(dY);
        return this;
    }


    public PointGmtModel setZ(Double dZ) {
        this._dZ = DoubleUtils.parseToNotNullable(dZ);
        return this;
    }

    /**
     *  Copy
     *
     * @return  PointGmtModel
     */
    public PointGmtModel toPointGmtModel() {
        return ObjectUtils.deepCopy(this, PointGmtModel.class);
    }

    /**
     *  Translate (X)
     */
    public PointGmtModel translateX(Double dTranslateX) {
        // Subtracts the amount rather than adding it: x = 5 translated by 2 becomes 3, and a null
        // amount leaves x unchanged. translateY and translateZ follow the same rule.
        if (dTranslateX != null)
            this._dX -= dTranslateX;

        return this;
    }


    /**
     *  Translate (Y)
     */
    public PointGmtModel translateY(Double dTranslateY) {
        if (dTranslateY != null)
            this._dY -= dTranslateY;

        return this;
    }


    /**
     *  Translate (Z)
     */
    public PointGmtModel translateZ(Double dTranslateZ) {
        if (dTranslateZ != null)
            this._dZ -= dTranslateZ;

        return this;
    }
}
