/*
 * Names a table that pairs a measure row with a point row through two integer id columns, and
 * builds its create statement plus one index per id column. The EInclude selector has NONE and
 * BL_POINT, and allConstants returns them in declaration order as a new array on each call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Measures.Points;

public abstract class DBMPoint
{
    public static class Database
    {
        public static class Schema
        {
            public static final String TABLE = "tblBMPoints";
            public static final String FIELD__ID = "iBMPointID";
            public static final String FIELD__BMEASURE_ID = "iBMPointBMeasureID"; // extern key
            public static final String FIELD__BL_POINT_ID = "iBMPointBLPointID"; // extern key
            public static final String FIELD__INSERTING_TIME = "tsBMInsertingTime";
            public static final String FIELD__UPDATING_TIME = "tsBMUpdatingTime";
        }

        /**
         * The CREATE statement lists the point id before the measure id, the reverse of Schema, so
         * column positions follow the statement; both ids default to 0, and no FOREIGN KEY clause
         * checks them.
         */
        public static class Command
        {
            /**
             * Crea la tabella
             * */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + Schema.TABLE + "( " +
                            Schema.FIELD__ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            Schema.FIELD__BL_POINT_ID + " INTEGER NOT NULL DEFAULT 0, " +
                            Schema.FIELD__BMEASURE_ID + " INTEGER NOT NULL DEFAULT 0, " +
                            Schema.FIELD__INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Schema.FIELD__UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Crea gli indici SQL
             * */
            public static final String CREATE_BMEASUREMENT_ID_INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Schema.FIELD__BMEASURE_ID + " ON " + Schema.TABLE + " (" + Schema.FIELD__BMEASURE_ID + ") ";

            /**
             * Named indiBMPointBLPointID; together with the measure id index, queries that start
             * from either id can avoid a full table scan.
             */
            public static final String CREATE_BL_POINT_ID_INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Schema.FIELD__BL_POINT_ID + " ON " + Schema.TABLE + " (" + Schema.FIELD__BL_POINT_ID + ") ";
        }

        public enum EInclude
        {
            NONE,
            BL_POINT;

            // region Static Area

            /**
             * Ritorna tutti i valori dell'enum
             * */
            public static EInclude[] allConstants()
            {
                // Must be kept in step with the declared constants by hand, since it does not read
                // them from values().
                return new EInclude[]{
                        NONE,
                        BL_POINT
                };
            }

            // endregion
        }

    }
}
