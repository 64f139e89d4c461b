package unnamed;

/** A new builder holding the two texts. */
public final class StringBuilders {
    private StringBuilders() {}

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
