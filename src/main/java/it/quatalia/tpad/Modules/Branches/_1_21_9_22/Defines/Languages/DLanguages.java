/*
 * Defines language codes, each a distinct power of two, plus a map from each code to its Italian
 * display name.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Languages;

import java.util.HashMap;

public abstract class DLanguages {

    public static final int CHINESE = 4;

    public static final int DUTCH = 256;

    public static final int ENGLISH = 8;

    public static final int FRENCH = 16;

    /**
     * The initializer uses codes declared further down. This works because static final int fields
     * with literal values are constant expressions, whose values are available before their
     * declarations.
     */
    public static final HashMap<Integer, String> Map = new HashMap<Integer, String>() {{
        put(UNKNOWN, "Sconosciuto");
        put(ITALIAN, "Italiano");
        put(CHINESE, "Cinese");
        put(ENGLISH, "Inglese");
        put(FRENCH, "Francese");
        put(SPANISH, "Spagnolo");
        put(GERMAN, "Tedesco");
        put(RUSSIAN, "Russo");
        put(DUTCH, "Olandese");
    }};

    public static final int GERMAN = 64;

    public static final int ITALIAN = 2;

    public static final int RUSSIAN = 128;

    public static final int SPANISH = 32;

    public static final int UNKNOWN = 1;

}
