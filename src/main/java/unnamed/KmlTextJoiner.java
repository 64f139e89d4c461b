/*
 * Delegates to KmlDocumentJoiner.join, so both classes give the same result for the same
 * arguments.
 */
package unnamed;

/** Joins three texts. */
public final class KmlTextJoiner {
    private KmlTextJoiner() {}

    public static String join(String first, String second, String third) {
        return KmlDocumentJoiner.join(first, second, third);
    }
}
