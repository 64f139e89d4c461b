/*
 * Formats doubles, integers and numeric strings with a fixed number of decimals, three by default,
 * by converting through DoubleUtils.parseToNotNullable and calling StringUtils.format with
 * gsArk.NumberLocale, so 2.5 becomes "2.500" where the separator is a dot.
 */
package it.quatalia.gsark.Utils;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public abstract class ValueUtils {

    public static String format(Double value) { return format(value, 3); }
    public static String format(Integer value) { return format(value, 3); }
    public static String format(String value) { return format(value, 3); }
    public static String format(Double value, Integer nFix) { return StringUtils.format(Double.valueOf(DoubleUtils.parseToNotNullable(value)), nFix); }
    public static String format(Integer value, Integer nFix) { return StringUtils.format(Double.valueOf(DoubleUtils.parseToNotNullable(value)), nFix); }
    public static String format(String value, Integer nFix) { return StringUtils.format(Double.valueOf(DoubleUtils.parseToNotNullable(value)), nFix); }

}
