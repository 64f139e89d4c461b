package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Angle in whole degrees and decimal minutes. The sign is kept apart, so -0° 30' stays negative.
 */
public class DMAngleModel extends AAngleModel
{
    private final boolean negative;
    private final int degrees;
    private final double minutes;

    DMAngleModel(boolean negative, int degrees, double minutes)
    {
        this.negative = negative;
        this.degrees = degrees;
        this.minutes = minutes;
    }

    /**
     * Reads "-12° 30.5'" or "-12 30.5"; a fraction of the degrees goes into the minutes. Null
     * when no piece can be read.
     */
    @Nullable
    public static DMAngleModel parse(String text)
    {
        double[] pieces = parseDMSPieces(text);
        if (pieces == null) return null;
        int degrees = (int) pieces[1];
        return new DMAngleModel(pieces[0] < 0, degrees, pieces[2] + (pieces[1] - degrees) * 60d);
    }

    @Override
    public DDAngleModel toDDAngle() { return new DDAngleModel((degrees + minutes / 60d) * (negative ? -1 : 1)); }

    @Override
    public DMAngleModel toDMAngle() { return new DMAngleModel(negative, degrees, minutes); }

    @NonNull
    @Override
    public String toString() { return (negative ? "-" : "") + degrees + "° " + minutes + "'"; }
}
