/*
 * Holds one constant key string whose value spells its own nesting path.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Activities;

public class DActivity {
    public static class Intent {
        public static class Key {
            public static final String IS_RENEWAL_REQUEST ="DActivity.Intent.Key.IS_RENEWAL_REQUEST";
        }
    }
}
