/*
 * Defines the SQLite schema for a table of point pairs, each row linking an absolute and a
 * relative point with their difference, a weight, a selection flag, a status and two timestamps.
 * Field names every column, Command concatenates those names into the create, migration and index
 * statements, and EInclude offers two options, NONE and POINTS. The statements are plain strings,
 * and callers execute them.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.ReferenceSystems.Points.RotoTranslations;

public abstract class DBRSRTPairPoint {

    public static class Database {

        public static final String TABLE = "tblBRSRTPairsPoints";

        /**
         * Changing a value here changes the column name used by every statement built from it, so
         * a database whose table already exists under the old name would no longer match.
         */
        public static class Field{

            public static final String ID = "iBRSRTPairPointID";
            public static final String NAME = "sBRSRTPairPointName";
            public static final String IS_SELECTED = "bBRSRTPairPointIsSelected";
            public static final String STATUS = "eBRSRTPairPointStatus";

            public static final String ABSOLUTE__ENTITY_TYPE = "eBRSRTPairPointAbsoluteEntityType";
            public static final String ABSOLUTE__ENTITY_ID = "iBRSRTPairPointAbsoluteEntityID";

            /**
             * The plain X/Y/Z constants of the absolute, relative and difference points are
             * deprecated and absent from CREATE_TABLE_IF_NOT_EXISTS, so a new table has only the
             * CARTESIAN columns.
             */
            @Deprecated
            public static final String ABSOLUTE_POINT__X = "dBRSRTPairPointAbsolutePointX";
            @Deprecated
            public static final String ABSOLUTE_POINT__Y = "dBRSRTPairPointAbsolutePointY";
            @Deprecated
            public static final String ABSOLUTE_POINT__Z = "dBRSRTPairPointAbsolutePointZ";
            public static final String ABSOLUTE_POINT__CARTESIAN_X = "dBRSRTPairPointAbsoluteCartesianPointX";
            public static final String ABSOLUTE_POINT__CARTESIAN_Y = "dBRSRTPairPointAbsoluteCartesianPointY";
            public static final String ABSOLUTE_POINT__CARTESIAN_Z = "dBRSRTPairPointAbsoluteCartesianPointZ";

            public static final String RELATIVE__ENTITY_TYPE = "eBRSRTPairPointRelativeEntityType";
            public static final String RELATIVE__ENTITY_ID = "iBRSRTPairPointRelativeEntityID";

            @Deprecated
            public static final String RELATIVE_POINT__X = "dBRSRTPairPointRelativePointX";
            @Deprecated
            public static final String RELATIVE_POINT__Y = "dBRSRTPairPointRelativePointY";
            @Deprecated
            public static final String RELATIVE_POINT__Z = "dBRSRTPairPointRelativePointZ";
            public static final String RELATIVE_POINT__CARTESIAN_X = "dBRSRTPairPointRelativeCartesianPointX";
            public static final String RELATIVE_POINT__CARTESIAN_Y = "dBRSRTPairPointRelativeCartesianPointY";
            public static final String RELATIVE_POINT__CARTESIAN_Z = "dBRSRTPairPointRelativeCartesianPointZ";

            @Deprecated
            public static final String DIFFERENCE_POINT__X = "dBRSRTPairPointDifferencePointX";
            @Deprecated
            public static final String DIFFERENCE_POINT__Y = "dBRSRTPairPointDifferencePointY";
            @Deprecated
            public static final String DIFFERENCE_POINT__Z = "dBRSRTPairPointDifferencePointZ";
            public static final String DIFFERENCE_POINT__CARTESIAN_X = "dBRSRTPairPointDifferenceCartesianPointX";
            public static final String DIFFERENCE_POINT__CARTESIAN_Y = "dBRSRTPairPointDifferenceCartesianPointY";
            public static final String DIFFERENCE_POINT__CARTESIAN_Z = "dBRSRTPairPointDifferenceCartesianPointZ";

            /**
             * Declared DOUBLE with default 0, so a row inserted without a weight gets 0.
             */
            public static final String WEIGHT = "dBRSRTPairPointWeight";

            /**
             * Both times are INTEGER columns defaulting to 0, so an unset time reads back as 0.
             */
            public static final String INSERTING_TIME = "tsBRSRTPairPointInsertingTime";
            public static final String UPDATING_TIME = "tsBRSRTPairPointUpdatingTime";
        }

        public static class Command {


            /**
             * Every column except the key is NOT NULL with a default of 0 or '', so an INSERT
             * naming only some columns fills the rest; IS_SELECTED is a TINYINT, which SQLite
             * gives integer affinity. IF NOT EXISTS makes this a no-op on an existing table, which
             * is why columns missing from such a table need the ALTER statements below.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS "+ DBRSRTPairPoint.Database.TABLE +"( "
                        +Field.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
                        +Field.NAME+" VARCHAR(128) NOT NULL DEFAULT '', "
                        +Field.IS_SELECTED+" TINYINT NOT NULL DEFAULT 0, "
                        +Field.STATUS+" INTEGER NOT NULL DEFAULT 0, "

                        +Field.ABSOLUTE_POINT__CARTESIAN_X+" DOUBLE NOT NULL DEFAULT 0, "
                        +Field.ABSOLUTE_POINT__CARTESIAN_Y+" DOUBLE NOT NULL DEFAULT 0, "
                        +Field.ABSOLUTE_POINT__CARTESIAN_Z+" DOUBLE NOT NULL DEFAULT 0, "

                        +Field.ABSOLUTE__ENTITY_ID+" INTEGER NOT NULL DEFAULT 0, "
                        +Field.ABSOLUTE__ENTITY_TYPE+" INTEGER NOT NULL DEFAULT 0, "

                        +Field.RELATIVE_POINT__CARTESIAN_X+" DOUBLE NOT NULL DEFAULT 0, "
                        +Field.RELATIVE_POINT__CARTESIAN_Y+" DOUBLE NOT NULL DEFAULT 0, "
                        +Field.RELATIVE_POINT__CARTESIAN_Z+" DOUBLE NOT NULL DEFAULT 0, "

                        +Field.RELATIVE__ENTITY_ID+" INTEGER NOT NULL DEFAULT 0, "
                        +Field.RELATIVE__ENTITY_TYPE+" INTEGER NOT NULL DEFAULT 0, "

                        +Field.DIFFERENCE_POINT__CARTESIAN_X+" DOUBLE NOT NULL DEFAULT 0, "
                        +Field.DIFFERENCE_POINT__CARTESIAN_Y+" DOUBLE NOT NULL DEFAULT 0, "
                        +Field.DIFFERENCE_POINT__CARTESIAN_Z+" DOUBLE NOT NULL DEFAULT 0, "

                        +Field.WEIGHT+" DOUBLE NOT NULL DEFAULT 0, "

                        +Field.INSERTING_TIME+" INTEGER NOT NULL DEFAULT 0, "
                        +Field.UPDATING_TIME+" INTEGER NOT NULL DEFAULT 0 )";

            /**
             * The four ALTER statements each add one entity ID or type column and fill existing
             * rows with 0; the DEFAULT 0 is needed because SQLite refuses a NOT NULL column added
             * without a non-null default. SQLite also rejects ADD COLUMN for a column already
             * present, so they apply only to a table that lacks these columns, not one made by
             * CREATE_TABLE_IF_NOT_EXISTS.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__0 =
                    "ALTER TABLE "+ DBRSRTPairPoint.Database.TABLE +" ADD COLUMN "+Field.ABSOLUTE__ENTITY_ID+" INTEGER NOT NULL DEFAULT 0";

            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__1 =
                    "ALTER TABLE "+ DBRSRTPairPoint.Database.TABLE +" ADD COLUMN "+Field.RELATIVE__ENTITY_ID+" INTEGER NOT NULL DEFAULT 0";

            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__2 =
                    "ALTER TABLE "+ DBRSRTPairPoint.Database.TABLE +" ADD COLUMN "+Field.ABSOLUTE__ENTITY_TYPE+" INTEGER NOT NULL DEFAULT 0";

            public static final String ALTER_TABLE__MIGRATION__1_21_4_6__3 =
                    "ALTER TABLE "+ DBRSRTPairPoint.Database.TABLE +" ADD COLUMN "+Field.RELATIVE__ENTITY_TYPE+" INTEGER NOT NULL DEFAULT 0";

            /**
             * Index names are 'ind' plus the column name, for example
             * indiBRSRTPairPointAbsoluteEntityID, giving one distinct name per column; IF NOT
             * EXISTS lets each statement run again without error.
             */
            public static final String CREATE__ABSOLUTE__ENTITY_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.ABSOLUTE__ENTITY_ID+" ON "+TABLE+" ("+Field.ABSOLUTE__ENTITY_ID+") ";

            public static final String CREATE__ABSOLUTE__ENTITY_TYPE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.ABSOLUTE__ENTITY_TYPE+" ON "+TABLE+" ("+Field.ABSOLUTE__ENTITY_TYPE+") ";

            public static final String CREATE__RELATIVE__ENTITY_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.RELATIVE__ENTITY_ID+" ON "+TABLE+" ("+Field.RELATIVE__ENTITY_ID+") ";

            public static final String CREATE__RELATIVE__ENTITY_TYPE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.RELATIVE__ENTITY_TYPE+" ON "+TABLE+" ("+Field.RELATIVE__ENTITY_TYPE+") ";

        }

        public enum EInclude {

            NONE,
            POINTS;

            /**
             * Returns a new array on every call holding both constants in declaration order, the
             * same content as values(), so one caller may modify it without affecting another.
             */
            public static EInclude[] getAll(){

                return new EInclude[]{
                        NONE,
                        POINTS
                };

            }

        }

    }
}
