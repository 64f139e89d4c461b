/*
 * Holds one string constant named as an Intent extra key for an object.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Updates;

public abstract class DUpdate {

    public static class Intent {

        public static class Key {
            public static final String OBJECT = "DUpdate.Intent.Key.OBJECT";
        }

    }

}
