/*
 * Angle stored in radians, read from plain numeric text and converted to the other models through
 * decimal degrees.
 */
package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

/**
 * Angle in radians.
 */
public class RAngleModel extends AAngleModel
{
    private final double radians;

    RAngleModel(double radians) { this.radians = radians; }

    @Nullable
    public static RAngleModel parse(String text)
    {
        // Null text, or text that DoubleUtils.parse yields no value for, gives null.
        Double value = text != null ? DoubleUtils.parse(text.trim()) : null;
        return value != null ? new RAngleModel(value) : null;
    }

    /**
     * Raw value, with no conversion through degrees.
     */
    public double getRadians() { return radians; }

    /**
     * Math.toDegrees scales by 180/π, so π radians give 180 degrees.
     */
    @Override
    public DDAngleModel toDDAngle() { return new DDAngleModel(Math.toDegrees(radians)); }

    @Override
    public RAngleModel toRAngle() { return new RAngleModel(radians); }

    @NonNull
    @Override
    public String toString() { return String.valueOf(radians); }
}
