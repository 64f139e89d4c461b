/*
 * The texts are concatenated in argument order; a null argument appears as the text "null".
 */
package unnamed;

/** Joins three texts. */
public final class KmlDocumentJoiner {
    private KmlDocumentJoiner() {}

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
