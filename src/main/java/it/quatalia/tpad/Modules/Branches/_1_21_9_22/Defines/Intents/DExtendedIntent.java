/*
 * Holds one string constant named as an Intent extra key for an instance.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Intents;

public abstract class DExtendedIntent {

    public static class Key {
        public static final String INSTANCE = "DExtendedIntent.Key.INSTANCE";
    }

}
