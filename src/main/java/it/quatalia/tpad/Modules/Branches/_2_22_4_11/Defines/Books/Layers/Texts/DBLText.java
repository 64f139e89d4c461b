/*
 * Names the text table and its columns and builds the SQL that creates it, indexes it by layer id
 * and adds the imported-from column to older tables. Each row holds a string placed at X, Y, Z
 * with a rotation and a size, and the string column is declared as VARCHAR(128).
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Texts;

public class DBLText
{
    public static class Database
    {
        public static final String TABLE = "tblBLTexts";

        public static class Field
        {
            public static final String ID = "iBLTextID";
            public static final String BLAYER_ID = "iBLTextBLayerID";
            public static final String X = "dBLTextX";
            public static final String Y = "dBLTextY";
            public static final String Z = "dBLTextZ";
            public static final String ROTATION = "dBLTextRotation";
            public static final String SIZE = "dBLTextSize";
            public static final String TEXT = "sBLText";
            public static final String INSERTING_TIME = "tsBLTextInsertingTime";
            /**
             * Declared before UPDATING_TIME in the CREATE statement, but the ALTER statement
             * appends it as the last column, so column order differs between new and migrated
             * tables; read columns by name, not by position.
             */
            public static final String IMPORTED_FROM = "iBLTextImportedFrom";
            public static final String UPDATING_TIME = "tsBLTextUpdatingTime";
        }

        /**
         * Both CREATE statements use IF NOT EXISTS and can be repeated. The ALTER fails on a table
         * that already has the column, as a fresh table from CREATE_TABLE_IF_NOT_EXISTS does,
         * while on older tables DEFAULT 0 fills the existing rows.
         */
        public static class Command
        {
            /**
             * Crea la tabella
             * */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "( " +
                            Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.X + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.Y + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.Z + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.ROTATION + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.SIZE + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.TEXT + " VARCHAR(128) NOT NULL DEFAULT '', " +
                            Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Crea gli indici SQL
             * */
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.BLAYER_ID + " ON " + TABLE + " (" + Field.BLAYER_ID + ") ";

            /**
             * Modifica la tabella
             * */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__TEXT = "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";
        }
    }
}
