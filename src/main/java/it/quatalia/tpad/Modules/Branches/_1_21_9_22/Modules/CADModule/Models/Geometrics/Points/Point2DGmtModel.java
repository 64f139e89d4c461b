/*
 * Extends the one-axis point with a y coordinate and redefines distance, equality and conversion
 * so that y takes part. Distance to a Point1DGmtModel treats that point's y as 0.0, so from (3, 4)
 * the call receives 3, 4, x, 0.0. Equality needs a Point2DGmtModel, which includes a
 * Point3DGmtModel, and compares x and y with ==.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public class Point2DGmtModel extends Point1DGmtModel
{
    private double _dY;

    @Override
    public double calcDistanceFromPoint(Point1DGmtModel oPoint)
    {
        if (oPoint == null)
            return 0f;

        return GeometricUtils.calcDistanceUsingPitagora(getX(), _dY, oPoint.getX(), 0.0);
    }

    @Override
    public double calcDistanceFromPoint(Point2DGmtModel oPoint)
    {
        if (oPoint == null)
            return 0f;

        return GeometricUtils.calcDistanceUsingPitagora(getX(), _dY, oPoint.getX(), oPoint.getY());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Point2DGmtModel))
            return  false;

        Point2DGmtModel oCompare = (Point2DGmtModel) obj;
        if (oCompare == this)
            return true;

        if (oCompare.getX() == this.getX() && oCompare.getY() == this._dY)
            return true;

        return false;
    }

    @Override
    public Point1DGmtModel toPoint1DGmtModel()
    {
        return new Point1DGmtModel()
                .setX(getX());
    }

    /**
     * Returns a new point with the same x and y, so later changes to the copy do not reach this
     * one.
     */
    @Override
    public Point2DGmtModel toPoint2DGmtModel()
    {
        return new Point2DGmtModel()
                .setX(getX())
                .setY(_dY);
    }

    @Override
    public Point3DGmtModel toPoint3DGmtModel()
    {
        return new Point3DGmtModel()
                .setX(getX())
                .setY(_dY);
    }

    /**
     * Overridden only to narrow the return type, so setX(...).setY(...) chains compile; the value
     * still goes through the parent's null handling.
     */
    @Override
    public Point2DGmtModel setX(Double dX)
    {
        super.setX(dX);
        return this;
    }

    public double getY()
    {
        return _dY;
    }

    @Override
    public boolean isValid()
    {
        return  !PointGmtUtils.isEmpty(this);
    }

    public Point2DGmtModel setY(Double dY)
    {
        _dY = DoubleUtils.parseToNotNullable(dY);
        return this;
    }

    /**
     * A null increment is ignored; otherwise y shifts by it, and this point is returned for
     * chaining.
     */
    public Point2DGmtModel translateY(Double dYInc)
    {
        if (dYInc != null)
            _dY += dYInc;
        return this;
    }
}
