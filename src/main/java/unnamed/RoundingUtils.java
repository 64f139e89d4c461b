package unnamed;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

/** Rounds a value to the given decimals. */
public final class RoundingUtils {
    private RoundingUtils() {}

    public static double round(int decimals, double value) {
        return DoubleUtils.roundToNotNullable(value, decimals);
    }
}
