package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Preferences;

public abstract class DBPreferences {

    public static class Meta {

        public static class Key {

            /**
             * This key string follows the same "Class.Meta.Key.NAME" pattern as the keys seeded
             * into tblBMetas.
             */
            public static final String CAD_PREFERENCES = "DBPreferences.Meta.Key.CAD_PREFERENCES";

        }//Class close "Key"

    }//Class close "Meta"

}//Classclose
