/*
 * Defines the schema for a table of paired points. Each row stores an absolute point, a relative
 * point and their difference as Cartesian X/Y/Z doubles, plus a weight, a selection flag, a
 * status, insert and update times and, for each side, an entity ID and type. The Command strings
 * create the table, add the four entity columns to tables that lack them, and build one index per
 * entity column. Every column is NOT NULL with a default of 0 or the empty string, so rows
 * inserted with few fields still satisfy the schema.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.ReferenceSystems.Points.RotoTranslations;

/**
 * RotoTranslation
 * -Points
 */
public abstract class DBRSRTPairPoint {

    /**
     * Database struct
     */
    public static class Database {

        /**
         * Two-valued option, NONE or POINTS. allValues below lists them in declaration order.
         */
        public enum EInclude {

            NONE,
            POINTS;

            /**
             * Builds a new array on every call, so a caller changing it does not affect other
             * callers. Its order matches values(), and it must be kept in step by hand when a
             * constant is added.
             */
            public static EInclude[] allValues() {

                return new EInclude[] {
                        EInclude.NONE,
                        EInclude.POINTS
                };

            }//MEthod close

        }//Enum close

        /**
         * Table
         */
        public static final String TABLE = "tblBRSRTPairsPoints";

        /**
         * Fields
         */
        public static class Field {

            /**
             * Primary key, filled by AUTOINCREMENT when an insert omits it.
             */
            public static final String ID = "iBRSRTPairPointID";//PRIMARY KEY
            public static final String NAME = "sBRSRTPairPointName";

            /**
             * Stored as a TINYINT defaulting to 0, so a new row starts at 0 unless the insert sets
             * it.
             */
            public static final String IS_SELECTED = "bBRSRTPairPointIsSelected";

            public static final String STATUS = "eBRSRTPairPointStatus";

            /**
             * CREATE_TABLE_IF_NOT_EXISTS creates neither this column nor its Y and Z siblings.
             * Only the Cartesian variants below become columns.
             */
            @Deprecated
            public static final String ABSOLUTE_POINT__X = "dBRSRTPairPointAbsolutePointX";
            @Deprecated
            public static final String ABSOLUTE_POINT__Y = "dBRSRTPairPointAbsolutePointY";
            @Deprecated
            public static final String ABSOLUTE_POINT__Z = "dBRSRTPairPointAbsolutePointZ";

            /**
             * DOUBLE columns defaulting to 0, so a row inserted without coordinates holds (0, 0,
             * 0).
             */
            public static final String ABSOLUTE_POINT__CARTESIAN_X = "dBRSRTPairPointAbsoluteCartesianPointX";
            public static final String ABSOLUTE_POINT__CARTESIAN_Y = "dBRSRTPairPointAbsoluteCartesianPointY";
            public static final String ABSOLUTE_POINT__CARTESIAN_Z = "dBRSRTPairPointAbsoluteCartesianPointZ";

            /**
             * These appear in CREATE_TABLE_IF_NOT_EXISTS and are also added by the ALTER
             * statements in Command. Each has its own index.
             */
            public static final String ABSOLUTE__ENTITY_ID = "iBRSRTPairPointAbsoluteEntityID";//Added on 1.21.4.6 MIGRATION
            public static final String ABSOLUTE__ENTITY_TYPE = "eBRSRTPairPointAbsoluteEntityType";//Added on 1.21.4.6 MIGRATION

            @Deprecated
            public static final String RELATIVE_POINT__X = "dBRSRTPairPointRelativePointX";
            @Deprecated
            public static final String RELATIVE_POINT__Y = "dBRSRTPairPointRelativePointY";
            @Deprecated
            public static final String RELATIVE_POINT__Z = "dBRSRTPairPointRelativePointZ";

            public static final String RELATIVE_POINT__CARTESIAN_X = "dBRSRTPairPointRelativeCartesianPointX";
            public static final String RELATIVE_POINT__CARTESIAN_Y = "dBRSRTPairPointRelativeCartesianPointY";
            public static final String RELATIVE_POINT__CARTESIAN_Z = "dBRSRTPairPointRelativeCartesianPointZ";

            public static final String RELATIVE__ENTITY_ID = "iBRSRTPairPointRelativeEntityID";//Added on 1.21.4.6 MIGRATION
            public static final String RELATIVE__ENTITY_TYPE = "eBRSRTPairPointRelativeEntityType";//Added on 1.21.4.6 MIGRATION

            /**
             * As with the other deprecated names, no column is created for this one.
             */
            @Deprecated
            public static final String DIFFERENCE_POINT__X = "dBRSRTPairPointDifferencePointX";
            @Deprecated
            public static final String DIFFERENCE_POINT__Y = "dBRSRTPairPointDifferencePointY";
            @Deprecated
            public static final String DIFFERENCE_POINT__Z = "dBRSRTPairPointDifferencePointZ";

            /**
             * Stored in its own columns. The schema does not derive it from the absolute and
             * relative points, so code that changes either point must also write these.
             */
            public static final String DIFFERENCE_POINT__CARTESIAN_X = "dBRSRTPairPointDifferenceCartesianPointX";
            public static final String DIFFERENCE_POINT__CARTESIAN_Y = "dBRSRTPairPointDifferenceCartesianPointY";
            public static final String DIFFERENCE_POINT__CARTESIAN_Z = "dBRSRTPairPointDifferenceCartesianPointZ";

            /**
             * DOUBLE defaulting to 0.
             */
            public static final String WEIGHT = "dBRSRTPairPointWeight";

            /**
             * Both times are INTEGER columns defaulting to 0. The schema neither fills nor updates
             * them, so code that writes rows must set them.
             */
            public static final String INSERTING_TIME = "tsBRSRTPairPointInsertingTime";
            public static final String UPDATING_TIME = "tsBRSRTPairPointUpdatingTime";

        }//Class close

        /**
         * Commands
         */
        public static class Command {

            /**
             * Adds the absolute and relative entity ID columns to a table that lacks them, and NOT
             * NULL DEFAULT 0 gives every existing row 0. A table made by
             * CREATE_TABLE_IF_NOT_EXISTS already has these columns, so these statements apply only
             * to tables created without them.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__0 = "ALTER TABLE "+TABLE+" ADD COLUMN "+Field.ABSOLUTE__ENTITY_ID+" INTEGER NOT NULL DEFAULT 0";
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__1 = "ALTER TABLE "+TABLE+" ADD COLUMN "+Field.RELATIVE__ENTITY_ID+" INTEGER NOT NULL DEFAULT 0";

            /**
             * Same for the two entity type columns. Each of the four statements adds one distinct
             * column, so their order among themselves does not matter.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__2 = "ALTER TABLE "+TABLE+" ADD COLUMN "+Field.ABSOLUTE__ENTITY_TYPE+" INTEGER NOT NULL DEFAULT 0";
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__3 = "ALTER TABLE "+TABLE+" ADD COLUMN "+Field.RELATIVE__ENTITY_TYPE+" INTEGER NOT NULL DEFAULT 0";

            /**
             * Runs only if the table is absent, so an existing table without the entity columns is
             * left as it is and needs the ALTER statements above.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "" +
                    "CREATE TABLE IF NOT EXISTS "+TABLE+"( " +
                    Field.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Field.NAME+" VARCHAR(128) NOT NULL DEFAULT '', "+
                    Field.IS_SELECTED+" TINYINT NOT NULL DEFAULT 0, "+
                    Field.STATUS+" INTEGER NOT NULL DEFAULT 0, "+

                    Field.ABSOLUTE_POINT__CARTESIAN_X+" DOUBLE NOT NULL DEFAULT 0, "+
                    Field.ABSOLUTE_POINT__CARTESIAN_Y+" DOUBLE NOT NULL DEFAULT 0, "+
                    Field.ABSOLUTE_POINT__CARTESIAN_Z+" DOUBLE NOT NULL DEFAULT 0, "+
                    Field.ABSOLUTE__ENTITY_ID+" INTEGER NOT NULL DEFAULT 0, "+
                    Field.ABSOLUTE__ENTITY_TYPE+" INTEGER NOT NULL DEFAULT 0, "+

                    Field.RELATIVE_POINT__CARTESIAN_X+" DOUBLE NOT NULL DEFAULT 0, "+
                    Field.RELATIVE_POINT__CARTESIAN_Y+" DOUBLE NOT NULL DEFAULT 0, "+
                    Field.RELATIVE_POINT__CARTESIAN_Z+" DOUBLE NOT NULL DEFAULT 0, "+
                    Field.RELATIVE__ENTITY_ID+" INTEGER NOT NULL DEFAULT 0, "+
                    Field.RELATIVE__ENTITY_TYPE+" INTEGER NOT NULL DEFAULT 0, "+

                    Field.DIFFERENCE_POINT__CARTESIAN_X+" DOUBLE NOT NULL DEFAULT 0, "+
                    Field.DIFFERENCE_POINT__CARTESIAN_Y+" DOUBLE NOT NULL DEFAULT 0, "+
                    Field.DIFFERENCE_POINT__CARTESIAN_Z+" DOUBLE NOT NULL DEFAULT 0, "+

                    Field.WEIGHT+" DOUBLE NOT NULL DEFAULT 0, "+

                    Field.INSERTING_TIME+" INTEGER NOT NULL DEFAULT 0, "+
                    Field.UPDATING_TIME+" INTEGER NOT NULL DEFAULT 0 "+

                    ")";

            /*
             * Table creation/alteration
             */
            public static final String CREATE__ABSOLUTE__ENTITY_ID__INDEX_IF_NOT_EXISTS = "" +
                    "CREATE INDEX IF NOT EXISTS ind"+ Field.ABSOLUTE__ENTITY_ID +
                    " ON "+TABLE+" (" + Field.ABSOLUTE__ENTITY_ID + ") ";

            /**
             * Named "ind" plus the column name, so each index name is distinct, and IF NOT EXISTS
             * makes a repeat run a no-op. The column must already exist, from the create or the
             * ALTER statements.
             */
            public static final String CREATE__RELATIVE__ENTITY_ID__INDEX_IF_NOT_EXISTS = "" +
                    "CREATE INDEX IF NOT EXISTS ind"+ Field.RELATIVE__ENTITY_ID +
                    " ON "+TABLE+" (" + Field.RELATIVE__ENTITY_ID + ") ";

            /**
             * Same pattern, on the absolute entity type column.
             */
            public static final String CREATE__ABSOLUTE__ENTITY_TYPE__INDEX_IF_NOT_EXISTS = "" +
                    "CREATE INDEX IF NOT EXISTS ind"+ Field.ABSOLUTE__ENTITY_TYPE +
                    " ON "+TABLE+" (" + Field.ABSOLUTE__ENTITY_TYPE + ") ";

            /**
             * Same pattern, on the relative entity type column.
             */
            public static final String CREATE__RELATIVE__ENTITY_TYPE__INDEX_IF_NOT_EXISTS = "" +
                    "CREATE INDEX IF NOT EXISTS ind"+ Field.RELATIVE__ENTITY_TYPE +
                    " ON "+TABLE+" (" + Field.RELATIVE__ENTITY_TYPE + ") ";
        }//Close class

    }//Class close

}//Class close
