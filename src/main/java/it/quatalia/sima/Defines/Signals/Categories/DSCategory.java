/*
 * Defines the name and SQLite statements for a table with an id, a remote id, a name and two time
 * columns. Its create statement and two index statements are concatenated from the Field
 * constants, and the table must be created first.
 */
package it.quatalia.sima.Defines.Signals.Categories;

public abstract class DSCategory {
    /**
     * Relativi al database
     */
    public static class Database {
        /**
         * Relativi al database
         */
        public static final String TABLE = "tblSiMaSCategories";
        /**
         * Contiene i campi della tabella
         */
        public static class Field {
            public static final String ID = "iSiMaSCategoryID";
            public static final String REMOTE_ID = "iSiMaSCategoryRemoteID";
            /**
             * Declared VARCHAR(64), NOT NULL with default '', so a row inserted without a name
             * gets an empty one rather than null.
             */
            public static final String NAME = "sSiMaSCategoryName";
            public static final String INSERTING_TIME= "tsSiMaSCategoryInsertingTime";
            public static final String UPDATING_TIME= "tsSiMaSCategoryUpdatingTime";
        }
        /**
         * Relativi ai comandi
         */
        public static class Command {
            /**
             * Crea la tabella
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " + TABLE + "( "
                    + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Field.REMOTE_ID + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.NAME + " VARCHAR(64) NOT NULL DEFAULT '', "
                    + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";


            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.REMOTE_ID + " ON " + TABLE + " (" + Field.REMOTE_ID + ") ";

            /**
             * Creates indsSiMaSCategoryName, letting lookups by name use the index.
             */
            public static final String CREATE__NAME__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.NAME + " ON " + TABLE + " (" + Field.NAME + ") ";
        }
    }
}
