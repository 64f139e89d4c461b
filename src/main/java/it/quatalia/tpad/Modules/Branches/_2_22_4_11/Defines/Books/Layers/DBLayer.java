/*
 * Defines the layers table and its statements as compile-time strings. A layer row holds a name,
 * three 0/1 flags, a colour index and two timestamps. BASE_INSERT adds one default row, and the
 * index on COLOR_INDEX speeds up filtering by that value.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers;

// ---------------------------------------------------------------------------- LAYER

public abstract class DBLayer
{
    // ---------------------------------------------------------------------------- DATABASE

    public static class Database
    {
        public static final String TABLE = "tblBLayers";

        // ---------------------------------------------------------------------------- COMMANDS

        public static class Command
        {
            /**
             * All three flags default to 0, so a row inserted without them is stored with visible,
             * locked and active all 0, unlike the row BASE_INSERT writes. NAME defaults to '', and
             * SQLite does not enforce the VARCHAR(128) length.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "( " +

                        Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        Field.NAME + " VARCHAR(128) NOT NULL DEFAULT ''," +

                        Field.IS_VISIBLE + " TINYINT NOT NULL DEFAULT 0, " +
                        Field.IS_LOCKED + " TINYINT NOT NULL DEFAULT 0, " +
                        Field.IS_ACTIVE + " TINYINT NOT NULL DEFAULT 0, " +

                        Field.COLOR_INDEX + " INTEGER NOT NULL DEFAULT 0, " +

                        Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                        Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 " +
                        ")";

            /**
             * Index named "indnBLayerColorIndex". IF NOT EXISTS makes running it again harmless.
             */
            public static final String CREATE__COLOR_INDEX__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.COLOR_INDEX + " ON " + TABLE + " (" + Field.COLOR_INDEX + ") ";

            /**
             * Writes a single layer named Layer 1 with visible 1, locked 0, active 1 and colour
             * index 255. The id comes from AUTOINCREMENT, and both timestamps take their default
             * of 0. Neither the statement nor the schema prevents duplicates, so each run adds
             * another row with a new id.
             */
            public static final String BASE_INSERT =
                    "INSERT INTO " + TABLE + "( " +
                        Field.NAME + "," +

                        Field.IS_VISIBLE + "," +
                        Field.IS_LOCKED + "," +
                        Field.IS_ACTIVE + "," +

                        Field.COLOR_INDEX +
                        ") VALUES ( " +

                        "\"Layer 1\"," +

                        "1," +
                        "0," +
                        "1," +
                        "255 " +
                        ") ";
        }

        // ---------------------------------------------------------------------------- FIELDS

        public static class Field
        {
            public static final String ID = "iBLayerID";
            public static final String NAME = "sBLayerName";

            public static final String IS_VISIBLE = "bBLayerIsVisible";
            public static final String IS_LOCKED = "bBLayerIsLocked";
            public static final String IS_ACTIVE = "bBLayerIsActive";

            public static final String COLOR_INDEX = "nBLayerColorIndex";

            public static final String INSERTING_TIME = "tsBLayerInsertingTime";
            public static final String UPDATING_TIME = "tsBLayerUpdatingTime";
        }
    }
}
