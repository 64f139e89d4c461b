/*
 * Delegates to CoordinateJoiner.join, so the result is the same, null arguments included.
 */
package unnamed;

/** Joins two texts. */
public final class CoordinateTextJoiner {
    private CoordinateTextJoiner() {}

    public static String join(String first, String second) {
        return CoordinateJoiner.join(first, second);
    }
}
