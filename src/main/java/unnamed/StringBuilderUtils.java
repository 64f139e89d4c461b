/*
 * Appends four texts in order to the given builder and returns that same builder, so calls can be
 * chained.
 */
package unnamed;

/** Appends four texts to the builder. */
public final class StringBuilderUtils {
    private StringBuilderUtils() {}

    public static StringBuilder append(StringBuilder builder, String first, String second, String third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth);
    }
}
