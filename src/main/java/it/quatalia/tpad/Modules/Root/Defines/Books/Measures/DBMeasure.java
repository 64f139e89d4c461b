/*
 * Holds the table and column names and the create statement for a table of measures, each a double
 * value with an integer type and timestamps. No index is defined because the table has no foreign
 * id column. EInclude lists which linked data to load with a measure: nothing, its measure points,
 * or those points with their layer points.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Measures;

public abstract class DBMeasure
{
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
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS tblBMeasures( nBMeasureID INTEGER PRIMARY KEY AUTOINCREMENT, dBMeasureValue DOUBLE NOT NULL DEFAULT 0, eBMeasureType INTEGER NOT NULL DEFAULT 0, tsBMeasureInsertingTime INTEGER NOT NULL DEFAULT 0, tsBMeasureUpdatingTime INTEGER NOT NULL DEFAULT 0 )";
        }

        /**
         * Each value widens the one before it, from NONE to measure points plus their layer
         * points.
         */
        public enum EInclude
        {
            NONE,

            BM_POINT,
            BM_POINT__BL_POINT;

            /**
             * Builds a new array on every call with all three values in declaration order, so a
             * caller changing it affects no other caller.
             */
            public static EInclude[] getAll()
            {
                return new EInclude[]{
                        NONE,
                        BM_POINT,
                        BM_POINT__BL_POINT
                };
            }
        }
    }
}
