/*
 * Angle stored in gradians, read from plain numeric text and converted to the other models through
 * decimal degrees.
 */
package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

/**
 * Angle in gradians, 400 to the turn.
 */
public class GAngleModel extends AAngleModel
{
    private final double gradians;

    GAngleModel(double gradians) { this.gradians = gradians; }

    @Nullable
    public static GAngleModel parse(String text)
    {
        // Null text, or text that DoubleUtils.parse yields no value for, gives null.
        Double value = text != null ? DoubleUtils.parse(text.trim()) : null;
        return value != null ? new GAngleModel(value) : null;
    }

    /**
     * One gradian is 0.9 degrees, so 100 gradians give 90 degrees.
     */
    @Override
    public DDAngleModel toDDAngle() { return new DDAngleModel(gradians * 0.9d); }

    @Override
    public GAngleModel toGAngle() { return new GAngleModel(gradians); }

    @NonNull
    @Override
    public String toString() { return String.valueOf(gradians); }
}
