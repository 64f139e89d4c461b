/*
 * The texts are concatenated as they are; by Java's string conversion a null argument appears as
 * the text "null".
 */
package unnamed;

/** Joins two texts. */
public final class CoordinateJoiner {
    private CoordinateJoiner() {}

    public static String join(String first, String second) {
        return first + second;
    }
}
