/*
 * Groups the string keys for stored localization settings; each key's value spells out its own
 * class path and constant name, so all six values differ.
 */
package it.quatalia.gslocalization.Defines;

public abstract class DSharedPreference {


    /**
     * Changing a value here changes which stored entry is read, while renaming a constant alone
     * does not.
     */
    public static class Key {

        public static final String BASE_LANGUAGE = "DSharedPreference.Key.BASE_LANGUAGE";
        public static final String LANGUAGE = "DSharedPreference.Key.LANGUAGE";
        public static final String IS_LANGUAGE_CHOOSED_AUTOMATICALLY = "DSharedPreference.Key.IS_LANGUAGE_CHOOSED_AUTOMATICALLY";
        public static final String IS_DOWNLOAD_LANGUAGE_FROM_SERVER_ENABLED = "DSharedPreference.Key.IS_DOWNLOAD_LANGUAGE_FROM_SERVER_ENABLED";
        public static final String NUMBER_OF_START_UP = "DSharedPreference.Key.NUMBER_OF_START_UP";
        public static final String PRODUCT_ID = "DSharedPreference.Key.PRODUCT_ID";
    }

}
