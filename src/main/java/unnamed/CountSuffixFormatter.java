package unnamed;

/** Writes a count between a prefix and a suffix, e.g. " (3)". */
public final class CountSuffixFormatter {
    private CountSuffixFormatter() {}

    public static String format(String prefix, int count, String suffix) {
        return prefix + count + suffix;
    }
}
