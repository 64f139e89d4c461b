/*
 * Defines the table name, column names, SQLite statements and two option enums for a table whose
 * rows hold a category id, a remote id, several text columns and two time columns. EInclude and
 * EOrderBy each pair NONE with one other choice, and their allValues methods return those pairs.
 * The create statement must run before the six index statements, which name the table. All seven
 * can run again without error because of IF NOT EXISTS.
 */
package it.quatalia.sima.Defines.Signals;

public abstract class DSignal {
    /**
     * Relativi al database
     */
    public static class Database {
        /**
         * Relativi al database
         */
        public static final String TABLE = "tblSiMaSignals";
        /**
         * Contiene i campi della tabella
         */
        public static class Field {
            public static final String ID = "iSiMaSignalID";
            /**
             * Usato come riferimento alla categoria
             */
            public static final String CATEGORY_ID = "iSiMaSignalCategoryID";
            public static final String REMOTE_ID = "iSiMaSignalRemoteID";

            public static final String NAME = "sSiMaSignalName";
            public static final String DESCRIPTION = "sSiMaSignalDescription";
            public static final String ARTICLE = "sSiMaSignalArticle";
            /**
             * Text with default ''; unlike the other text columns it gets no index.
             */
            public static final String DRAWABLE_NAME = "sSiMaSignalDrawableName";

            /**
             * A text column for a category name, kept in this table besides CATEGORY_ID and
             * indexed on its own.
             */
            public static final String CATEGORY_NAME = "sSiMaSignalCategoryName";

            public static final String INSERTING_TIME= "tsSiMaSignalInsertingTime";
            public static final String UPDATING_TIME= "tsSiMaSignalUpdatingTime";
        }
        /**
         * Relativi all'estrazione
         */
        public enum EInclude {
            NONE,
            CATEGORY;

            /**
             * Returns a new two-element array {NONE, CATEGORY} on each call, in the same order as
             * values().
             */
            public static EInclude[] allValues() {return new EInclude[]{NONE, CATEGORY};}
        }
        /**
         * Relativi all'ordinamento
         */
        public enum EOrderBy {
            NONE,
            NAME;

            /**
             * Returns a new {NONE, NAME} array on each call, so changes to it never reach later
             * callers.
             */
            public static EOrderBy[] allValues() {return new EOrderBy[]{NONE, NAME};}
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
                    + Field.CATEGORY_ID + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.REMOTE_ID + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.NAME + " VARCHAR(64) NOT NULL DEFAULT '', "
                    + Field.DESCRIPTION + " VARCHAR(128) NOT NULL DEFAULT '', "
                    + Field.ARTICLE + " VARCHAR(64) NOT NULL DEFAULT '', "
                    + Field.DRAWABLE_NAME + " VARCHAR(128) NOT NULL DEFAULT '', "
                    + Field.CATEGORY_NAME + " VARCHAR(128) NOT NULL DEFAULT '', "
                    + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";


            /**
             * Each index is named "ind" plus its column, e.g. indiSiMaSignalCategoryID, which
             * differs from the other tables' index names because every indexed column carries its
             * table's prefix.
             */
            public static final String CREATE__CATEGORY_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.CATEGORY_ID + " ON " + TABLE + " (" + Field.CATEGORY_ID + ") ";

            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.REMOTE_ID + " ON " + TABLE + " (" + Field.REMOTE_ID + ") ";

            public static final String CREATE__CATEGORY_NAME__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.CATEGORY_NAME + " ON " + TABLE + " (" + Field.CATEGORY_NAME + ") ";

            public static final String CREATE__NAME__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.NAME + " ON " + TABLE + " (" + Field.NAME + ") ";

            /**
             * Six indexes in all; each is maintained on every insert or update of its column, so
             * each added index costs write time.
             */
            public static final String CREATE__DESCRIPTION__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.DESCRIPTION + " ON " + TABLE + " (" + Field.DESCRIPTION + ") ";

            public static final String CREATE__ARTICLE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.ARTICLE + " ON " + TABLE + " (" + Field.ARTICLE + ") ";
        }
    }
}
