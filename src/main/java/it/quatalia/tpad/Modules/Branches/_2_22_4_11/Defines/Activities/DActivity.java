/*
 * Defines, under nested Intent and Key classes, the string key that marks a renewal request in an
 * intent.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Activities;

import androidx.annotation.NonNull;

public class DActivity {
    public static class Intent {
        public static class Key {
            @NonNull public static final String IS_RENEWAL_REQUEST = "DActivity.Intent.Key.IS_RENEWAL_REQUEST";
        }
    }
}
