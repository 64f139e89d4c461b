/*
 * Declares one constant key string for CAD preferences, nested under Meta.Key.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Preferences;

public abstract class DBPreferences {

    public static class Meta {

        public static class Key {
            public static final String CAD_PREFERENCES = "DBPreferences.Meta.Key.CAD_PREFERENCES";
        }

    }
}
