/*
 * Adds a z coordinate to the two-axis point. setX and setY are overridden only so that chains keep
 * the Point3DGmtModel type and can end in setZ. Equality needs all three coordinates to match with
 * ==, while distances are inherited and read x and y only.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public class Point3DGmtModel extends Point2DGmtModel
{
    private double _dZ;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Point3DGmtModel))
            return  false;

        Point3DGmtModel oCompare = (Point3DGmtModel) obj;
        if (oCompare == this)
            return true;

        if (oCompare.getX() == this.getX() && oCompare.getY() == this.getY() && oCompare.getZ() == this._dZ)
            return true;

        return false;
    }

    @Override
    public Point1DGmtModel toPoint1DGmtModel()
    {
        return new Point1DGmtModel()
                .setX(getX());
    }

    @Override
    public Point2DGmtModel toPoint2DGmtModel()
    {
        return new Point2DGmtModel()
                .setX(getX())
                .setY(getY());
    }

    /**
     * Builds the copy by passing a new point through GeometryUtils.copyXY and PointAssigner.assign
     * with this point, then sets z from this point.
     */
    @Override
    public Point3DGmtModel toPoint3DGmtModel()
    {
        return PointAssigner.assign(this, GeometryUtils.copyXY(this, new Point3DGmtModel()))
                .setZ(_dZ);
    }

    @Override
    public Point3DGmtModel setY(Double dY)
    {
        super.setY(dY);
        return this;
    }

    @Override
    public Point3DGmtModel setX(Double dX)
    {
        super.setX(dX);
        return this;
    }

    public double getZ()
    {
        return _dZ;
    }

    public Point3DGmtModel setZ(Double dZ)
    {
        // Null input is converted by DoubleUtils.parseToNotNullable, so z is always stored as a
        // primitive.
        _dZ = DoubleUtils.parseToNotNullable(dZ);
        return this;
    }

    /**
     * A null increment leaves z as it is.
     */
    public Point2DGmtModel translateZ(Double dZInc)
    {
        if (dZInc != null)
            _dZ += dZInc;
        return this;
    }
}
