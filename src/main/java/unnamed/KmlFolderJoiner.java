/*
 * The five texts are concatenated left to right in one expression; a null argument shows as
 * "null".
 */
package unnamed;

/** Joins five texts. */
public final class KmlFolderJoiner {
    private KmlFolderJoiner() {}

    public static String join(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }
}
