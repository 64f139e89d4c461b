/*
 * Key strings under which a preferences store can hold the last package name and the last token.
 */
package it.quatalia.gsfirebasecloudmessagingclient.Defines;

public class DFCMCSharedPreferences
{
    //----------------------------------------------------------------------------------------------
    public static class Key
    {
        /**
         * The stored key text ends in PACKAGE_NAME, not LAST_PACKAGE_NAME, so existing data is
         * found under that text.
         */
        public static final String LAST_PACKAGE_NAME = "DFCMCSharedPreferences.Key.PACKAGE_NAME";
        public static final String LAST_TOKEN = "DFCMCSharedPreferences.Key.LAST_TOKEN";
    }
    //----------------------------------------------------------------------------------------------
}
