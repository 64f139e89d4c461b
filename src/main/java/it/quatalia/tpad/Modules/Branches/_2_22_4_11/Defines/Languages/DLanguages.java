/*
 * Declares language ids as single-bit flags, plus a map from each id to an Italian display name.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Languages;

import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
abstract public class DLanguages {

    /**
     * Each id is a distinct power of two from 0x1 to 0x100, so ids can be OR'ed into a mask and
     * tested with AND without colliding.
     */
    public static final int UNKNOWN = 0x1;
    public static final int ITALIAN = 0x2;
    public static final int CHINESE = 0x4;
    public static final int ENGLISH = 0x8;
    public static final int FRENCH = 0x10;
    public static final int SPANISH = 0x20;
    public static final int GERMAN = 0x40;
    public static final int RUSSIAN = 0x80;
    public static final int DUTCH = 0x100;

    // Map languageId -> Name
    static public final HashMap<Integer, String> Map = new HashMap<Integer, String>() {
        {
            // Only single ids are keys, so a combined mask such as ITALIAN | ENGLISH = 0xA finds
            // no name.
            put(DLanguages.UNKNOWN, "Sconosciuto");
            put(DLanguages.ITALIAN, "Italiano");
            put(DLanguages.CHINESE, "Cinese");
            put(DLanguages.ENGLISH, "Inglese");
            put(DLanguages.FRENCH, "Francese");
            put(DLanguages.SPANISH, "Spagnolo");
            put(DLanguages.GERMAN, "Tedesco");
            put(DLanguages.RUSSIAN, "Russo");
            put(DLanguages.DUTCH, "Olandese");
        }
    };

}
