package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles;

import androidx.annotation.Nullable;

/**
 * Base angle: every model converts through decimal degrees, and two angles are equal when their
 * decimal degrees are.
 */
public abstract class AAngleModel
{
    public abstract DDAngleModel toDDAngle();

    public DMAngleModel toDMAngle() { return toDDAngle().toDMAngle(); }

    public DMSAngleModel toDMSAngle() { return toDDAngle().toDMSAngle(); }

    public GAngleModel toGAngle() { return toDDAngle().toGAngle(); }

    public RAngleModel toRAngle() { return toDDAngle().toRAngle(); }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof AAngleModel && Double.compare(((AAngleModel) o).toDDAngle().getDecimalDegrees(), toDDAngle().getDecimalDegrees()) == 0;
    }

    @Override
    public int hashCode() { return Double.hashCode(toDDAngle().getDecimalDegrees()); }

    /**
     * Splits text such as "-12° 30' 15.5\"" into its sign and magnitudes: {-1, 12, 30, 15.5}.
     * Anything but digits and '.' separates the pieces; the sign is a leading '-'. Missing pieces
     * are 0 and pieces past the seconds are ignored. Null when no piece can be read.
     */
    @Nullable
    static double[] parseDMSPieces(String text)
    {
        if (text == null) return null;
        text = text.trim();
        boolean negative = text.startsWith("-");
        String[] pieces = text.substring(negative ? 1 : 0).replaceFirst("^[^0-9.]+", "").split("[^0-9.]+");
        if (pieces.length < 1 || pieces[0].isEmpty()) return null;
        double[] result = new double[]{ negative ? -1 : 1, 0, 0, 0 };
        try
        {
            for (int i = 0; i < pieces.length && i < 3; i++) result[i + 1] = Double.parseDouble(pieces[i]);
        }
        catch (Exception e)
        {
            return null;
        }
        return result;
    }
}
