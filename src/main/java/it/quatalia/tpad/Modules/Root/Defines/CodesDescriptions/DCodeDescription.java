/*
 * Supplies a fixed table of default key/value pairs for shared preferences, eleven pairs, each key
 * and value read from Application.String constants.
 */
package it.quatalia.tpad.Modules.Root.Defines.CodesDescriptions;

import it.quatalia.tpad.Application;

import java.util.HashMap;

public abstract class DCodeDescription
{
    public static class SharedPreferences
    {
        /**
         * Double-brace initialization creates an anonymous HashMap subclass whose instance
         * initializer runs the puts once, when the class loads. The final modifier fixes only the
         * reference, so a put or remove by any caller changes the defaults seen by every later
         * reader. If two key constants held the same text, the later put would overwrite the
         * earlier one.
         */
        public static final HashMap<String, String> DefaultEntries = new HashMap<String, String>()
        {{
            put(Application.String.CODES_DESCRIPTIONS__ST__KEY, Application.String.CODES_DESCRIPTIONS__ST__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__PF__KEY, Application.String.CODES_DESCRIPTIONS__PF__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__SF__KEY, Application.String.CODES_DESCRIPTIONS__SF__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__CH__KEY, Application.String.CODES_DESCRIPTIONS__CH__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__PH__KEY, Application.String.CODES_DESCRIPTIONS__PH__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__CP__KEY, Application.String.CODES_DESCRIPTIONS__CP__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__DIV__KEY, Application.String.CODES_DESCRIPTIONS__DIV__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__AL__KEY, Application.String.CODES_DESCRIPTIONS__AL__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__PZT__KEY, Application.String.CODES_DESCRIPTIONS__PZT__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__QT__KEY, Application.String.CODES_DESCRIPTIONS__QT__VALUE);
            put(Application.String.CODES_DESCRIPTIONS__GCP__KEY, Application.String.CODES_DESCRIPTIONS__GCP__VALUE);
        }};
    }
}
