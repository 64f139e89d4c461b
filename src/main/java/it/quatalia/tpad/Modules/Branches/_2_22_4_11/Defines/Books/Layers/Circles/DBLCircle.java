/*
 * Defines the circles table, where each row holds a radius and a 3D centre and is tied to another
 * row by BLAYER_ID. It also holds the statements that create the table, index it and update an
 * older table. CREATE_TABLE_IF_NOT_EXISTS already includes IMPORTED_FROM, so the ALTER statement
 * applies only to tables created without that column.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Circles;

// ---------------------------------------------------------------------------- CIRCLE

public abstract class DBLCircle
{
    // ---------------------------------------------------------------------------- DATABASE

    public static class Database
    {
        public static final String TABLE = "tblBLCircles";

        // ---------------------------------------------------------------------------- COMMANDS

        public static class Command
        {
            /**
             * Radius and coordinates are DOUBLE columns, which SQLite stores as REAL. Every column
             * defaults to 0, so an insert that names no values gives a zero-radius circle at the
             * origin.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "( " +

                        Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, " +

                        Field.RADIUS + " DOUBLE NOT NULL DEFAULT 0, " +

                        Field.CENTER_X + " DOUBLE NOT NULL DEFAULT 0, " +
                        Field.CENTER_Y + " DOUBLE NOT NULL DEFAULT 0, " +
                        Field.CENTER_Z + " DOUBLE NOT NULL DEFAULT 0, " +

                        Field.IMPORTED_FROM + "  INTEGER NOT NULL DEFAULT 0, " +

                        Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                        Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 " +
                        ")";

            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.BLAYER_ID + " ON " + TABLE + " (" + Field.BLAYER_ID + ") ";

            /**
             * SQLite refuses ADD COLUMN for a NOT NULL column without a non-null default, so
             * DEFAULT 0 is needed, and existing rows read 0. Running this on a table that already
             * has the column fails with a duplicate-column error, so it must run only once. The
             * added column ends up last, while a freshly created table has it before the
             * timestamps, so read columns by name, not by position.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__CIRLCE =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";
        }

        // ---------------------------------------------------------------------------- FIELDS

        public static class Field
        {
            public static final String ID = "iBLCircleID";
            public static final String BLAYER_ID = "iBLCircleBLayerID";

            public static final String RADIUS = "dBLCircleRadius";

            public static final String CENTER_X = "dBLCircleCenterX";
            public static final String CENTER_Y = "dBLCircleCenterY";
            public static final String CENTER_Z = "dBLCircleCenterZ";

            public static final String IMPORTED_FROM = "eBLCircleImportedFrom";

            public static final String INSERTING_TIME = "tsBLCircleInsertingTime";
            public static final String UPDATING_TIME = "tsBLCircleUpdatingTime";
        }
    }
}
