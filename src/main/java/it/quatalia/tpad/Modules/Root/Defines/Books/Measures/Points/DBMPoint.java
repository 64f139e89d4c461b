/*
 * Holds the table and column names and the create statement for a table linking measures to layer
 * points, one row per pair of measure id and layer point id. Two indexes, one per id, let the
 * links be found from either side. EInclude says whether the linked layer point is loaded along
 * with each row.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Measures.Points;

public abstract class DBMPoint
{
    public static class Database
    {
        public static class Schema
        {
            public static final String TABLE                = "tblBMPoints";
            public static final String FIELD__ID            = "iBMPointID";
            public static final String FIELD__BMEASURE_ID   = "iBMPointBMeasureID";
            public static final String FIELD__BL_POINT_ID   = "iBMPointBLPointID";
            /**
             * The timestamp columns use the tsBM prefix without Point, matching the create
             * statement.
             */
            public static final String FIELD__INSERTING_TIME = "tsBMInsertingTime";
            public static final String FIELD__UPDATING_TIME  = "tsBMUpdatingTime";
        }

        public static class Command
        {
            /**
             * Columns are listed here in a different order from Schema, which matters only to
             * statements that insert or select without naming columns.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS tblBMPoints( iBMPointID INTEGER PRIMARY KEY AUTOINCREMENT, iBMPointBLPointID INTEGER NOT NULL DEFAULT 0, iBMPointBMeasureID INTEGER NOT NULL DEFAULT 0, tsBMInsertingTime INTEGER NOT NULL DEFAULT 0, tsBMUpdatingTime INTEGER NOT NULL DEFAULT 0 )";
            /**
             * Indexes the measure id, for fetching every point of one measure.
             */
            public static final String CREATE_BMEASUREMENT_ID_INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS indiBMPointBMeasureID ON tblBMPoints (iBMPointBMeasureID) ";
            /**
             * Indexes the layer point id, for finding which measures use a given point.
             */
            public static final String CREATE_BL_POINT_ID_INDEX_IF_NOT_EXISTS     = "CREATE INDEX IF NOT EXISTS indiBMPointBLPointID ON tblBMPoints (iBMPointBLPointID) ";
        }

        public enum EInclude
        {
            NONE,

            BL_POINT;

            /**
             * Returns a new array holding both values in declaration order on each call.
             */
            public static EInclude[] getAll()
            {
                return new EInclude[]{
                        NONE,
                        BL_POINT
                };
            }
        }
    }
}
