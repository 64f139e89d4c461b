/*
 * Describes the table for paired points. Each row holds an absolute point, a relative point and
 * their difference as Cartesian X/Y/Z, plus entity references, a weight, a selection flag, a
 * status and two timestamps. Field supplies the column names, Command builds SQL from them, and
 * EInclude lists options. A fresh database runs CREATE_TABLE_IF_NOT_EXISTS and then the four index
 * statements. An older table that lacks the entity columns takes the four ALTER statements before
 * the indexes, since each index needs its column.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.ReferenceSystems.Points.RotoTranslations;

public abstract class DBRSRTPairPoint {
    public static class Database {
        public static final String TABLE = "tblBRSRTPairsPoints";

        public static class Field {
            public static final String ID = "iBRSRTPairPointID";
            public static final String NAME = "sBRSRTPairPointName";
            public static final String IS_SELECTED = "bBRSRTPairPointIsSelected";
            public static final String STATUS = "eBRSRTPairPointStatus";
            /**
             * These plain X/Y/Z names are deprecated and appear in no statement here; the table
             * uses the CARTESIAN columns instead.
             */
            @Deprecated public static final String ABSOLUTE_POINT__X = "dBRSRTPairPointAbsolutePointX";
            @Deprecated public static final String ABSOLUTE_POINT__Y = "dBRSRTPairPointAbsolutePointY";
            @Deprecated public static final String ABSOLUTE_POINT__Z = "dBRSRTPairPointAbsolutePointZ";
            public static final String ABSOLUTE_POINT__CARTESIAN_X = "dBRSRTPairPointAbsoluteCartesianPointX";
            public static final String ABSOLUTE_POINT__CARTESIAN_Y = "dBRSRTPairPointAbsoluteCartesianPointY";
            public static final String ABSOLUTE_POINT__CARTESIAN_Z = "dBRSRTPairPointAbsoluteCartesianPointZ";
            /**
             * Absolute entity id and type come as a pair: both default to 0 in the table and in
             * the migration, and both are indexed.
             */
            public static final String ABSOLUTE__ENTITY_ID = "iBRSRTPairPointAbsoluteEntityID";
            public static final String ABSOLUTE__ENTITY_TYPE = "eBRSRTPairPointAbsoluteEntityType";
            @Deprecated public static final String RELATIVE_POINT__X = "dBRSRTPairPointRelativePointX";
            @Deprecated public static final String RELATIVE_POINT__Y = "dBRSRTPairPointRelativePointY";
            @Deprecated public static final String RELATIVE_POINT__Z = "dBRSRTPairPointRelativePointZ";
            public static final String RELATIVE_POINT__CARTESIAN_X = "dBRSRTPairPointRelativeCartesianPointX";
            public static final String RELATIVE_POINT__CARTESIAN_Y = "dBRSRTPairPointRelativeCartesianPointY";
            public static final String RELATIVE_POINT__CARTESIAN_Z = "dBRSRTPairPointRelativeCartesianPointZ";
            public static final String RELATIVE__ENTITY_ID = "iBRSRTPairPointRelativeEntityID";
            public static final String RELATIVE__ENTITY_TYPE = "eBRSRTPairPointRelativeEntityType";
            @Deprecated public static final String DIFFERENCE_POINT__X = "dBRSRTPairPointDifferencePointX";
            @Deprecated public static final String DIFFERENCE_POINT__Y = "dBRSRTPairPointDifferencePointY";
            @Deprecated public static final String DIFFERENCE_POINT__Z = "dBRSRTPairPointDifferencePointZ";
            public static final String DIFFERENCE_POINT__CARTESIAN_X = "dBRSRTPairPointDifferenceCartesianPointX";
            public static final String DIFFERENCE_POINT__CARTESIAN_Y = "dBRSRTPairPointDifferenceCartesianPointY";
            public static final String DIFFERENCE_POINT__CARTESIAN_Z = "dBRSRTPairPointDifferenceCartesianPointZ";
            /**
             * Weight is a DOUBLE defaulting to 0, so a row inserted without one carries zero
             * weight.
             */
            public static final String WEIGHT = "dBRSRTPairPointWeight";
            /**
             * Times are INTEGER columns defaulting to 0, so a row written without them reads back
             * as time zero.
             */
            public static final String INSERTING_TIME = "tsBRSRTPairPointInsertingTime";
            public static final String UPDATING_TIME = "tsBRSRTPairPointUpdatingTime";
        }

        public static enum EInclude {
            NONE,
            POINTS;

            /**
             * Returns a new array on each call, in declaration order, so a caller may change its
             * copy without affecting others. Unlike values(), the order here is written out by
             * hand and must be updated by hand when a constant is added.
             */
            public static EInclude[] all() {
                return new EInclude[] {
                        NONE,
                        POINTS };
            }
        }
        public static class Command {
            /**
             * Every column is NOT NULL with a default, so an INSERT naming only some columns still
             * succeeds. AUTOINCREMENT on the ID keeps SQLite from reusing the ids of deleted rows.
             * The deprecated X/Y/Z columns are not created.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "( "
                            + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + Field.NAME + " VARCHAR(128) NOT NULL DEFAULT '', "
                            + Field.IS_SELECTED + " TINYINT NOT NULL DEFAULT 0, "
                            + Field.STATUS + " INTEGER NOT NULL DEFAULT 0, "
                            + Field.ABSOLUTE_POINT__CARTESIAN_X + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.ABSOLUTE_POINT__CARTESIAN_Y + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.ABSOLUTE_POINT__CARTESIAN_Z + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.ABSOLUTE__ENTITY_ID + " INTEGER NOT NULL DEFAULT 0, "
                            + Field.ABSOLUTE__ENTITY_TYPE + " INTEGER NOT NULL DEFAULT 0, "
                            + Field.RELATIVE_POINT__CARTESIAN_X + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.RELATIVE_POINT__CARTESIAN_Y + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.RELATIVE_POINT__CARTESIAN_Z + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.RELATIVE__ENTITY_ID + " INTEGER NOT NULL DEFAULT 0, "
                            + Field.RELATIVE__ENTITY_TYPE + " INTEGER NOT NULL DEFAULT 0, "
                            + Field.DIFFERENCE_POINT__CARTESIAN_X + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.DIFFERENCE_POINT__CARTESIAN_Y + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.DIFFERENCE_POINT__CARTESIAN_Z + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.WEIGHT + " DOUBLE NOT NULL DEFAULT 0, "
                            + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, "
                            + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0"
                            + " )";
            /**
             * Each index name is "ind" plus its column name, so the name is unique per column. IF
             * NOT EXISTS lets these statements run again without error.
             */
            public static final String CREATE__ABSOLUTE__ENTITY_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+Field.ABSOLUTE__ENTITY_ID+" ON "+ TABLE +" ("+Field.ABSOLUTE__ENTITY_ID+") ";
            public static final String CREATE__RELATIVE__ENTITY_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+Field.RELATIVE__ENTITY_ID+" ON "+ TABLE +" ("+Field.RELATIVE__ENTITY_ID+") ";
            public static final String CREATE__ABSOLUTE__ENTITY_TYPE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+Field.ABSOLUTE__ENTITY_TYPE+" ON "+ TABLE +" ("+Field.ABSOLUTE__ENTITY_TYPE+") ";
            public static final String CREATE__RELATIVE__ENTITY_TYPE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+Field.RELATIVE__ENTITY_TYPE+" ON "+ TABLE +" ("+Field.RELATIVE__ENTITY_TYPE+") ";

            /**
             * These migration statements add the four entity columns to a table created before
             * those columns existed. SQLite needs a non-null default to add a NOT NULL column,
             * hence DEFAULT 0. ADD COLUMN fails if the column already exists, so these run only on
             * a table that lacks it, such as one not made by CREATE_TABLE_IF_NOT_EXISTS above.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__0 = "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.ABSOLUTE__ENTITY_ID + " INTEGER NOT NULL DEFAULT 0";
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__1 = "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.RELATIVE__ENTITY_ID + " INTEGER NOT NULL DEFAULT 0";
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__2 = "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.ABSOLUTE__ENTITY_TYPE + " INTEGER NOT NULL DEFAULT 0";
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__3 = "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.RELATIVE__ENTITY_TYPE + " INTEGER NOT NULL DEFAULT 0";
        }
    }
}
