/*
 * Declares one string key whose value repeats its own nested path.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Intents;

abstract public class DExtendedIntent {

    public static class Key {

        static public final String INSTANCE = "DExtendedIntent.Key.INSTANCE";

    }

}
