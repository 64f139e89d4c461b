/*
 * Holds the table name, column names and SQLite statements for a table whose rows carry a plant
 * id, a signal id and a remote id, plus an EInclude choice. The statements are concatenated from
 * the Field constants, so they are compile-time constants and a changed column name changes the
 * built schema. The table statement has to run before the three index statements, which name the
 * table. IF NOT EXISTS lets all four run again without error.
 */
package it.quatalia.sima.Defines.Books.Projects.Plants.Signals;

public abstract class DBPPSignal {
    /**
     * Relativi al database
     */
    public static class Database {
        /**
         * Relativi al database
         */
        public static final String TABLE = "tblSiMaBPPSignals";
        /**
         * Contiene i campi della tabella
         */
        public static class Field {
            public static final String ID = "iSiMaBPPSignalID";
            public static final String BLP_PLANT_ID = "iSiMaBPPSignalBLPPlantID";
            /**
             * Indexed like the plant and remote ids, and 0 when an insert leaves it out.
             */
            public static final String SIGNAL_ID = "iSiMaBPPSignalSignalID";
            public static final String REMOTE_ID = "iSiMaBPPSignalRemoteID";

            public static final String NOTE = "sSiMaBPPSignalNote";
            /**
             * DIMENSION is a DOUBLE, while the e-prefixed columns below are stored as INTEGER; all
             * default to 0.
             */
            public static final String DIMENSION = "dSiMaBPPSignalDimension";
            public static final String MATERIAL = "eSiMaBPPSignalMaterial";
            public static final String VISUAL_STATE = "eSiMaBPPSignalVisualState";
            /**
             * The column is created under this exact name, so queries should use the constant
             * rather than retype it.
             */
            public static final String REFLACTION = "eSiMaBPPSignalReflaction";

            public static final String PRODUCTION_YEAR = "iSiMaBPPSignalProductionYear";
            public static final String DISPLACEMENT_YEAR = "iSiMaBPPSignalDisplacementYear";

            public static final String INSERTING_TIME= "tsSiMaBPPSignalInsertingTime";
            public static final String UPDATING_TIME= "tsSiMaBPPSignalUpdatingTime";
        }
        /**
         * Relativi all'estrazione
         */
        public enum EInclude {
            NONE,
            ALL;

            /**
             * Builds a fresh array of both constants in declaration order on each call, so a
             * caller that changes the returned array leaves later calls unaffected.
             */
            public static EInclude[] allValues() {return new EInclude[]{NONE, ALL};}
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
                    + Field.SIGNAL_ID + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.REMOTE_ID + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.NOTE + " VARCHAR(256) NOT NULL DEFAULT '', "
                    + Field.DIMENSION + " DOUBLE NOT NULL DEFAULT 0, "
                    + Field.MATERIAL + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.VISUAL_STATE + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.REFLACTION + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.PRODUCTION_YEAR + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.DISPLACEMENT_YEAR + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Creates indiSiMaBPPSignalBLPPlantID; "ind" plus the table-specific column name keeps
             * the index name distinct from those of the other tables here.
             */
            public static final String CREATE__BLP_PLANT_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.BLP_PLANT_ID + " ON " + TABLE + " (" + Field.BLP_PLANT_ID + ") ";

            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.REMOTE_ID + " ON " + TABLE + " (" + Field.REMOTE_ID + ") ";

            /**
             * Indexes the signal id column as well, giving the table three indexes besides the
             * primary key.
             */
            public static final String CREATE__SIGNAL_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" +
                    Field.SIGNAL_ID + " ON " + TABLE + " (" + Field.SIGNAL_ID + ") ";
        }
    }
}
