/*
 * Holds a point as three public double coordinates and offers rotation, translation and combined
 * roto-translation by passing itself to GeodesicUtils. The overloads take either an AAngleModel or
 * a raw double angle, and either another point or separate x, y, z offsets as the origin. Setters
 * return the same instance so calls can be chained. toPointGmtModel returns a copy made by
 * ObjectUtils.deepCopy.
 */
package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Points;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Modules.GeodesicModule.Utils.GeodesicUtils;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.AAngleModel;
import it.quatalia.gsark.Utils.ObjectUtils;

/**
 * Il modello di un punto in coordinate cartesiane (x, y, z)
 */
public class CartesianPointModel extends AModel
{
    public double x;
    public double y;
    public double z;

    //<editor-fold desc="Overrides">
    @Override
    public boolean equals(Object obj)
    {
        // The same instance is equal without comparing any fields.
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof CartesianPointModel))
        {
            return false;
        }

        boolean result = true;
        CartesianPointModel geodesicCartesianPoint = (CartesianPointModel) obj;

        // Coordinates are compared with exact double equality, so 0.0 and -0.0 count as equal
        // while a NaN coordinate never matches. When all three match the result is true at once;
        // otherwise the decision is handed to AModel.equals.
        if (geodesicCartesianPoint.x != x ||
            geodesicCartesianPoint.y != y ||
            geodesicCartesianPoint.z != z)
        {
            result = super.equals(obj);
        }

        return result;
    }
    //</editor-fold>

    //<editor-fold desc="Methods">
    public CartesianPointModel rotate(AAngleModel angle)
    {
        // The whole operation is carried out by GeodesicUtils, and the seven other transform
        // methods below delegate the same way with their own arguments.
        return GeodesicUtils.rotateCartesianPoint(this, angle);
    }

    public CartesianPointModel rototranslate(CartesianPointModel origin, AAngleModel angle)
    {
        return GeodesicUtils.rototranslateCartesianPoint(this, origin, angle);
    }

    public CartesianPointModel translate(CartesianPointModel origin)
    {
        return GeodesicUtils.translateCartesianPoint(this, origin);
    }

    public CartesianPointModel rotate(double angle)
    {
        return GeodesicUtils.rotateCartesianPoint(this, angle);
    }

    public CartesianPointModel rototranslate(double x, double y, double z, double angle)
    {
        return GeodesicUtils.rototranslateCartesianPoint(this, x, y, z, angle);
    }

    public CartesianPointModel translate(double x, double y, double z)
    {
        return GeodesicUtils.translateCartesianPoint(this, x, y, z);
    }

    public CartesianPointModel rototranslate(double x, double y, double z, AAngleModel angle)
    {
        return GeodesicUtils.rototranslateCartesianPoint(this, x, y, z, angle);
    }

    public CartesianPointModel rototranslate(CartesianPointModel origin, double angle)
    {
        return GeodesicUtils.rototranslateCartesianPoint(this, origin, angle);
    }
    //</editor-fold>

    //<editor-fold desc="Getters/Setters">
    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getZ()
    {
        return z;
    }

    public CartesianPointModel setX(double x)
    {
        this.x = x;
        // Returning this lets setters chain, e.g. new
        // CartesianPointModel().setX(1).setY(2).setZ(0) sets all three coordinates in one
        // expression.
        return this;
    }

    public CartesianPointModel setY(double y)
    {
        this.y = y;
        return this;
    }

    public CartesianPointModel setZ(double z)
    {
        this.z = z;
        return this;
    }
    //</editor-fold>

    //<editor-fold desc="Utils">
    public CartesianPointModel toPointGmtModel()
    {
        return ObjectUtils.deepCopy(this, CartesianPointModel.class);
    }
    //</editor-fold>

}
