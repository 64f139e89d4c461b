/*
 * Models a point on a single axis, holding one x coordinate that is never null because setX passes
 * its input through DoubleUtils.parseToNotNullable. Distances are computed by
 * GeometricUtils.calcDistanceUsingPitagora, with 0.0 for the axes this point lacks. Conversions
 * build new Point2DGmtModel or Point3DGmtModel objects that carry only x. Setters and translateX
 * return this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.IPointGmt;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public class Point1DGmtModel extends AModel implements IPointGmt
{
    private double _dX;


    /**
     * A null point gives a distance of 0 instead of throwing.
     */
    public double calcDistanceFromPoint(Point1DGmtModel oPoint)
    {
        if (oPoint == null)
            return 0f;

        return GeometricUtils.calcDistanceUsingPitagora(_dX, 0.0, oPoint.getX(), 0.0);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Point1DGmtModel))
            return  false;

        Point1DGmtModel oCompare = (Point1DGmtModel) obj;
        if (oCompare == this)
            return true;

        // Coordinates are compared with ==, so a NaN x never matches and 0.0 matches -0.0.
        if (oCompare.getX() == this._dX)
            return true;

        return false;
    }

    public double calcDistanceFromPoint(Point2DGmtModel oPoint)
    {
        if (oPoint == null)
            return 0f;

        return GeometricUtils.calcDistanceUsingPitagora(_dX, 0.0, oPoint.getX(), oPoint.getY());
    }

    public double getX()
    {
        return _dX;
    }

    @Override
    public boolean isValid()
    {
        return  !PointGmtUtils.isEmpty(this);
    }

    public Point1DGmtModel setX(Double dX)
    {
        _dX = DoubleUtils.parseToNotNullable(dX);
        return this;
    }

    @Override
    public Point1DGmtModel toPoint1DGmtModel()
    {
        return new Point1DGmtModel()
                .setX(_dX);
    }

    @Override
    public Point2DGmtModel toPoint2DGmtModel()
    {
        return new Point2DGmtModel()
                .setX(_dX);
    }

    @Override
    public Point3DGmtModel toPoint3DGmtModel()
    {
        return new Point3DGmtModel()
                .setX(_dX);
    }

    /**
     * A null increment leaves x unchanged; otherwise it is added, so x 2.5 with 1.0 becomes 3.5.
     */
    public Point1DGmtModel translateX(Double dXInc)
    {
        if (dXInc != null)
            _dX += dXInc;
        return this;
    }
}
