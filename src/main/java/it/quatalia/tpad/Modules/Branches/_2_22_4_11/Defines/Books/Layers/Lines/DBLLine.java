/*
 * Defines the lines table, with one segment per row from (X0, Y0, Z0) to (X1, Y1, Z1), tied to
 * another row by BLAYER_ID. It also holds the create, index and migration statements. All of them
 * are compile-time strings built by joining the Field names with TABLE.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Lines;

// ---------------------------------------------------------------------------- LINE

public abstract class DBLLine
{
    // ---------------------------------------------------------------------------- DATABASE

    public static class Database
    {
        public static final String TABLE = "tblBLLines";

        // ---------------------------------------------------------------------------- COMMANDS

        public static class Command
        {
            /**
             * IMPORTED_FROM is placed last here, the same position ALTER TABLE ADD COLUMN gives
             * it, so fresh and migrated tables share one column order. The last entry has no
             * trailing comma before the closing parenthesis, so a column appended after it must
             * add the comma. All columns default to 0, so a bare insert stores a zero-length
             * segment at the origin.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "( " +

                            Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.X0 + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.Y0 + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.Z0 + " DOUBLE NOT NULL DEFAULT 0, " +

                            Field.X1 + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.Y1 + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.Z1 + " DOUBLE NOT NULL DEFAULT 0, " +

                            Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0" +
                            ")";

            /**
             * Index named "indiBLLineBLayerID". It lets a query for all lines of one BLAYER_ID
             * avoid a full table scan, and IF NOT EXISTS makes running it again harmless.
             */
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.BLAYER_ID + " ON " + TABLE + " (" + Field.BLAYER_ID + ") ";

            /**
             * Adds IMPORTED_FROM to a table created before that column existed, and rows already
             * present read 0. It must not run against a table built by CREATE_TABLE_IF_NOT_EXISTS,
             * which already has the column, because SQLite then reports a duplicate column name.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__LINE =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";
        }

        // ---------------------------------------------------------------------------- FIELDS

        public static class Field
        {
            public static final String ID = "iBLLineID";
            public static final String BLAYER_ID = "iBLLineBLayerID";

            public static final String X0 = "dBLLineX0";
            public static final String Y0 = "dBLLineY0";
            public static final String Z0 = "dBLLineZ0";

            public static final String X1 = "dBLLineX1";
            public static final String Y1 = "dBLLineY1";
            public static final String Z1 = "dBLLineZ1";

            public static final String INSERTING_TIME = "tsBLLineInsertingTime";
            public static final String UPDATING_TIME = "tsBLLineUpdatingTime";

            public static final String IMPORTED_FROM = "eBLLineImportedFrom";
        }
    }
}
