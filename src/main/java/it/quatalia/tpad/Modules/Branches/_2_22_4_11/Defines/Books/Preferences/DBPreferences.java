/*
 * Defines the key string under which CAD preferences are stored as metadata.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Preferences;

public abstract class DBPreferences {
    public static class Meta{
        public static class Key {
            public static final String CAD_PREFERENCES = "DBPreferences.Meta.Key.CAD_PREFERENCES";
        }
    }
}
