/*
 * Holds, as string constants, one table's name, its column names and the SQLite statements that
 * build it. Each statement is concatenated from the Field constants, so it stays a compile-time
 * constant and a renamed column changes the created schema with it. The table statement must run
 * before the two index statements, which refer to the table. All three use IF NOT EXISTS, so they
 * can run again on an existing database without error.
 */
package it.quatalia.sima.Defines.Books.Projects.Plants.Holders;

public abstract class DBPPHolder {
    /**
     * Relativi al database
     */
    public static class Database {
        /**
         * Relativi al database
         */
        public static final String TABLE = "tblSiMaBPPHolders";
        /**
         * Contiene i campi della tabella
         */
        public static class Field {
            /**
             * Declared INTEGER PRIMARY KEY AUTOINCREMENT, so the database assigns it on insert and
             * inserts leave it out.
             */
            public static final String ID = "iBPPHolderID";
            public static final String BLP_PLANT_ID = "iSiMaBPPHolderBLPPlantID";
            public static final String REMOTE_ID = "iSiMaBPPHolderRemoteID";

            public static final String NOTE = "sSiMaBPPHolderNote";
            /**
             * Stored as INTEGER with default 0, like the other e-prefixed columns.
             */
            public static final String VISUAL_STATE = "eSiMaBPPHolderVisualState";
            public static final String POLES_MATERIAL = "eSiMaBPPHolderPolesMaterial";
            /**
             * The quantity is an INTEGER and the section and height are DOUBLE columns; each
             * defaults to 0, so a row inserted without them reads back zero.
             */
            public static final String POLES_QUANTITY = "iSiMaBPPHolderPolesQuantity";
            public static final String POLES_SECTION = "dSiMaBPPHolderPolesSection";
            public static final String HEIGHT_FROM_GROUND = "dSiMaBPPHolderHeightFromGround";

            public static final String PRODUCTION_YEAR = "iSiMaBPPHolderProductionYear";
            public static final String DISPLACEMENT_YEAR = "iSiMaBPPHolderDisplacementYear";

            /**
             * Both time columns are INTEGER with default 0, so a row whose times were never set
             * reads 0.
             */
            public static final String INSERTING_TIME= "tsSiMaBPPHolderInsertingTime";
            public static final String UPDATING_TIME= "tsSiMaBPPHolderUpdatingTime";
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
                    + Field.BLP_PLANT_ID + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.REMOTE_ID + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.NOTE + " VARCHAR(256) NOT NULL DEFAULT '', "
                    + Field.VISUAL_STATE + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.POLES_MATERIAL + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.POLES_QUANTITY + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.POLES_SECTION + " DOUBLE NOT NULL DEFAULT 0, "
                    + Field.HEIGHT_FROM_GROUND + " DOUBLE NOT NULL DEFAULT 0, "
                    + Field.PRODUCTION_YEAR + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.DISPLACEMENT_YEAR + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Index names are "ind" plus the column name, e.g. indiSiMaBPPHolderBLPPlantID; since
             * indexes share one namespace per database, the table-specific column prefix keeps
             * these names apart from other tables' indexes.
             */
            public static final String CREATE__BLP_PLANT_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.BLP_PLANT_ID + " ON " + TABLE + " (" + Field.BLP_PLANT_ID + ") ";

            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.REMOTE_ID + " ON " + TABLE + " (" + Field.REMOTE_ID + ") ";
        }
    }
}
