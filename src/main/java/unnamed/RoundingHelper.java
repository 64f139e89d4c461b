package unnamed;

/** Rounds a value to the given decimals (half up). */
public final class RoundingHelper {
    private RoundingHelper() {}

    public static double round(int decimals, double value) {
        return RoundingUtils.round(decimals, value);
    }
}
