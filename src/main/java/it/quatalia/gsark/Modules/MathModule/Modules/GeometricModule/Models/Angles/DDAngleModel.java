package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

/**
 * Angle in decimal degrees, the form every other model converts through.
 */
public class DDAngleModel extends AAngleModel
{
    private final double decimalDegrees;

    public DDAngleModel() { this(0d); }

    DDAngleModel(double decimalDegrees) { this.decimalDegrees = decimalDegrees; }

    /**
     * Reads a plain number such as "-12.51"; null when the text is no number.
     */
    @Nullable
    public static DDAngleModel parse(String text)
    {
        Double value = text != null ? DoubleUtils.parse(text.trim()) : null;
        return value != null ? new DDAngleModel(value) : null;
    }

    public double getDecimalDegrees() { return decimalDegrees; }

    @Override
    public DDAngleModel toDDAngle() { return new DDAngleModel(decimalDegrees); }

    /**
     * The sign goes on the whole angle, degrees and minutes are magnitudes: -12.5 gives -12° 30'.
     */
    @Override
    public DMAngleModel toDMAngle()
    {
        double absolute = Math.abs(decimalDegrees);
        int degrees = (int) absolute;
        return new DMAngleModel(decimalDegrees < 0, degrees, (absolute - degrees) * 60d);
    }

    @Override
    public DMSAngleModel toDMSAngle()
    {
        double absolute = Math.abs(decimalDegrees);
        int degrees = (int) absolute;
        double minutes = (absolute - degrees) * 60d;
        return new DMSAngleModel(decimalDegrees < 0, degrees, (int) minutes, (minutes - (int) minutes) * 60d);
    }

    /**
     * 400 gradians make the turn of 360 degrees, so one degree is 1 / 0.9 gradians.
     */
    @Override
    public GAngleModel toGAngle() { return new GAngleModel(decimalDegrees / 0.9d); }

    @Override
    public RAngleModel toRAngle() { return new RAngleModel(Math.toRadians(decimalDegrees)); }

    @NonNull
    @Override
    public String toString() { return String.valueOf(decimalDegrees); }
}
