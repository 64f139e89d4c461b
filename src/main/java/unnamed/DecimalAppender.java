package unnamed;

import it.quatalia.gsark.Utils.StringUtils;

/** Appends a number with the given decimals (point as separator) to the builder. */
public final class DecimalAppender {
    private DecimalAppender() {}

    public static StringBuilder append(int decimals, double value, StringBuilder builder) {
        return builder.append(StringUtils.format(value, decimals));
    }
}
