package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Angle in whole degrees, whole minutes and decimal seconds. The sign is kept apart, so
 * -0° 0' 36" stays negative.
 */
public class DMSAngleModel extends AAngleModel
{
    private final boolean negative;
    private final int degrees;
    private final int minutes;
    private final double seconds;

    DMSAngleModel(boolean negative, int degrees, int minutes, double seconds)
    {
        this.negative = negative;
        this.degrees = degrees;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Reads "-12° 30' 36\"" or "-12 30 36"; fractions of degrees and minutes go into the next
     * piece. Null when no piece can be read.
     */
    @Nullable
    public static DMSAngleModel parse(String text)
    {
        double[] pieces = parseDMSPieces(text);
        if (pieces == null) return null;
        int degrees = (int) pieces[1];
        double minutes = pieces[2] + (pieces[1] - degrees) * 60d;
        return new DMSAngleModel(pieces[0] < 0, degrees, (int) minutes, pieces[3] + (minutes - (int) minutes) * 60d);
    }

    @Override
    public DDAngleModel toDDAngle() { return new DDAngleModel((degrees + minutes / 60d + seconds / 3600d) * (negative ? -1 : 1)); }

    @Override
    public DMSAngleModel toDMSAngle() { return new DMSAngleModel(negative, degrees, minutes, seconds); }

    @NonNull
    @Override
    public String toString() { return (negative ? "-" : "") + degrees + "° " + minutes + "' " + seconds + "\""; }
}
