/*
 * Holds string constants used across the app: flavor names, notification channel IDs and names,
 * relative directory names, and SharedPreferences keys, plus an older deprecated key set in
 * Setting. The key values are the literal strings written to storage. Changing a value, even to
 * unify spelling or case, leaves entries stored earlier under the old string.
 */
package it.quatalia.tpad.Defines;

public abstract class DApplication {

    /**
     * Some values differ from their constant names, as SIGNAGE_MANAGER holds "sima", so match
     * flavors by value.
     */
    public static class Flavor {
        public static final String STANDARD = "standard";
        public static final String SIGNAGE_MANAGER = "sima";
        public static final String RENT = "rent";
        public static final String CONNECTOR = "connector";
        public static final String BETA = "beta";
    }

    public static class NotificationChannel {

        /**
         * ID and Name pair up by field name. Unlike the other constants these fields are not
         * final, so any assignment at runtime is seen by every reader.
         */
        public static class ID {
            public static String MIN_IMPORTANCE = "DApplication.NotificationChannel.ID.MIN_IMPORTANCE";
            public static String MAX_IMPORTANCE = "DApplication.NotificationChannel.ID.MAX_IMPORTANCE";
        }

        public static class Name {
            public static String MIN_IMPORTANCE = "MinImportance";
            public static String MAX_IMPORTANCE = "MaxImportance";
        }
    }

    public static class Directory {

        /**
         * Paths are relative and use "/" between segments. A double underscore in a constant name
         * marks that separator, so TEMPS__APKS is "Temps/APKs". FILES and CACHE are lowercase,
         * unlike the rest.
         */
        public static class Name {
            public static final String TEMPS__APKS = "Temps/APKs";
            public static final String TEMPS__ATTACHMENTS = "Temps/Attachments";
            public static final String ATTACHMENTS = "Attachments";
            public static final String DATABASES = "Databases";
            public static final String DOCUMENTS = "Documents";
            public static final String BOOKS = "Books";
            /**
             * Evaluates to "Documents/Manuals" and follows DOCUMENTS. As a compile-time constant
             * it is inlined into other classes, which must be recompiled after a change.
             */
            public static final String DOCUMENTS__MANUALS = DOCUMENTS + "/Manuals";
            public static final String LOCALIZATION = "Localization";
            public static final String TEMPS = "Temps";
            public static final String TEMPS__BLOCKS = "Temps/Blocks";
            public static final String TEMPS__BACKUPS = "Temps/Backups";
            public static final String FILES = "files";
            public static final String CACHE = "cache";
        }

    }

    public static class SharedPreferences {

        /**
         * Lookups must use the exact string. Most values start with
         * "DApplication.SharedPreferences.Key.", but several below start with
         * "DApplication.SharedPreference.Key." without the s.
         */
        public static class Key {

            public static final String LAST_MODULE_RELEASE_CODE = "DApplication.SharedPreferences.Key.LAST_MODULE_RELEASE_CODE";
            public static final String LAST_MODIFIED_DATE_APK = "DApplication.SharedPreferences.Key.LAST_MODIFIED_DATE_APK";
            public static final String LAST_MODIFIED_DATE_PDF_MANUAL = "DApplication.SharedPreferences.Key.LAST_MODIFIED_DATE_PDF_MANUAL";
            public static final String LAST_MODIFIED_DATE_PDF_MANUAL_BACKUP = "DApplication.SharedPreferences.Key.LAST_MODIFIED_DATE_PDF_MANUAL_BACKUP";

            /**
             * From here through FORCE_CHANGELOG_TO_SHOW the prefix lacks the s. Adding it would
             * produce a different key.
             */
            public static final String IS_INITIALIZED = "DApplication.SharedPreference.Key.IS_INITIALIZED";
            public static final String PREFERENCES = "DApplication.SharedPreference.Key.PREFERENCES";
            public static final String LOGS = "DApplication.SharedPreference.Key.LOGS";
            public static final String CODE_DESCRIPTION = "DApplication.SharedPreference.Key.CODE_DESCRIPTION";
            public static final String BLOCK = "DApplication.SharedPreference.Key.BLOCK";
            public static final String CONTEXTS = "DApplication.SharedPreference.Key.CONTEXTS";
            public static final String PROVINCE = "DApplication.SharedPreference.Key.PROVINCE";
            public static final String WHEN_QUOTATION_WAS_REQUESTED = "DApplication.SharedPreference.Key.WHEN_QUOTATION_WAS_REQUESTED";
            public static final String FORCE_CHANGELOG_TO_SHOW = "DApplication.SharedPreference.Key.FORCE_CHANGELOG_TO_SHOW";

            /**
             * The value ends in IS_MIGRATION_0_COMPLETED instead of repeating the constant name,
             * and the stored flag exists only under that string.
             */
            public static final String IS_MIGRATION__1_21_1_33__COMPLETED = "DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED";
            public static final String IS_MIGRATION__1_21_2_9__COMPLETED = "DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED";
            /**
             * From here on, each migration value is "DApplication.SharedPreferences.Key." plus the
             * constant name. Reusing an existing value would make two flags share one stored
             * entry.
             */
            public static final String IS_MIGRATION__1_21_4_6__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED";
            public static final String IS_MIGRATION__1_21_4_15__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED";
            public static final String IS_MIGRATION__1_21_4_23__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED";
            public static final String IS_MIGRATION__1_21_4_27__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED";
            public static final String IS_MIGRATION__1_21_5_25__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED";
            public static final String IS_MIGRATION__1_21_6_10__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED";
            public static final String IS_MIGRATION__1_21_6_11__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED";
            public static final String IS_MIGRATION__1_21_6_22__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED";
            public static final String IS_MIGRATION__1_21_8_24__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED";
            public static final String IS_MIGRATION__1_21_8_25__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED";
            public static final String IS_MIGRATION__1_21_9_30__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED";
            public static final String IS_MIGRATION__1_21_9_31__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED";
            public static final String IS_MIGRATION__1_21_10_6__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED";
            public static final String IS_MIGRATION__1_21_11_8__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED";
            public static final String IS_MIGRATION__1_21_11_16__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_16__COMPLETED";

            public static final String IS_MIGRATION__2_22_1_27__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED";
            public static final String IS_MIGRATION__2_22_2_11__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED";
            public static final String IS_MIGRATION__2_22_3_31__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED";
            public static final String IS_MIGRATION__2_22_12_22__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_12_22__COMPLETED";

            public static final String IS_MIGRATION__3_25_02_11__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__3_25_02_11__COMPLETED";

            public static final String IS_MIGRATION__6_26_03_04__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_04__COMPLETED";
            public static final String IS_MIGRATION__6_26_03_11__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_11__COMPLETED";
            public static final String IS_MIGRATION__6_26_05_18__COMPLETED = "DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_05_18__COMPLETED";

            public static class BackupRestore {
                public static final String BACKUP = "DApplication.SharedPreferences.Key.BackupRestore.BACKUP";
                public static final String RESTORE = "DApplication.SharedPreferences.Key.BackupRestore.RESTORE";
            }

            public static class CodesDescriptions {
                /**
                 * Has no "DApplication" prefix and equals Setting.CodesDescriptions.CODES, so both
                 * constants address the same stored entry.
                 */
                public static final String CODES = "CodesDescriptions.CODES";
            }

            public static class Blocks {
                public static final String NAMES = "DApplication.SharedPreferences.Key.Blocks.NAMES";
                /**
                 * Uses the singular "Key.Block." although it sits in Blocks, so it does not share
                 * its neighbours' "Key.Blocks." prefix.
                 */
                public static final String CATEGORY = "DApplication.SharedPreferences.Key.Block.CATEGORY";

                public static class Categories {
                    /**
                     * Differs from Blocks.NAMES by the ".Categories" segment, so the two are
                     * stored apart.
                     */
                    public static final String NAMES = "DApplication.SharedPreferences.Key.Blocks.Categories.NAMES";
                    public static final String DATA = "DApplication.SharedPreferences.Key.Blocks.Categories.DATA";
                }
            }

        }

    }

    /**
     * Values here are bare names without a prefix. Setting.IS_INITIALIZED is "IS_INITIALIZED", a
     * different key from SharedPreferences.Key.IS_INITIALIZED, so reading one does not see what
     * was stored under the other.
     */
    @Deprecated
    public static class Setting {

        @Deprecated
        public static final String IS_INITIALIZED = "IS_INITIALIZED";

        @Deprecated
        public static final String CODE_DESCRIPTION = "CODE_DESCRIPTION";

        @Deprecated
        public static class CodesDescriptions {
            public static final String CODES = "CodesDescriptions.CODES";
        }

    }


}
