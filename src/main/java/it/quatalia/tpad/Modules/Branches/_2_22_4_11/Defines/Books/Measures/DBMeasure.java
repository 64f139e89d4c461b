/*
 * Names the measure table and builds its create statement, with a double value, an integer type
 * and integer timestamps, and declares an EInclude selector. Unlike the layer classes, the names
 * sit in Schema as FIELD__ constants, and no index is created.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Measures;

public abstract class DBMeasure
{

    // region Database Defines Implementations

    public static class Database
    {
        public static class Schema
        {
            public static final String TABLE = "tblBMeasures";
            public static final String FIELD__ID = "nBMeasureID";
            public static final String FIELD__VALUE = "dBMeasureValue";
            public static final String FIELD__TYPE = "eBMeasureType";
            public static final String FIELD__INSERTING_TIME = "tsBMeasureInsertingTime";
            public static final String FIELD__UPDATING_TIME = "tsBMeasureUpdatingTime";
        }

        public static class Command
        {
            /**
             * The table has no column that refers to another table; the link runs the other way,
             * through the BMeasure id column in DBMPoint's table.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + Schema.TABLE + "( " +
                            Schema.FIELD__ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            Schema.FIELD__VALUE + " DOUBLE NOT NULL DEFAULT 0, " +
                            Schema.FIELD__TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                            Schema.FIELD__INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Schema.FIELD__UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";
        }

        /**
         * allConstants lists the constants in declaration order, as values() does, and returns a
         * new array on each call, so callers may change it; a constant added to the enum must also
         * be added there by hand.
         */
        public enum EInclude
        {
            NONE,
            BM_POINT,
            BM_POINT__BL_POINT;

            // region Static Area

            /**
             * Ritorna tutti i valori dell'enum
             * */
            public static EInclude[] allConstants()
            {
                return new EInclude[]{
                        NONE,
                        BM_POINT,
                        BM_POINT__BL_POINT
                };
            }

            // endregion
        }
    }

    // endregion
}
