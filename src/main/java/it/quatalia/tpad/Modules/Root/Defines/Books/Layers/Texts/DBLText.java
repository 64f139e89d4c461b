/*
 * Holds the SQL text and column names for a table of text labels on layers, each with a position,
 * rotation, size and a string of up to 128 characters. The create statement already has the
 * imported-from column, and the ALTER statement adds it to tables made without it. The index on
 * layer id supports fetching one layer's texts. Table and column names are written literally in
 * the commands, so they must be kept equal to TABLE and Field by hand.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Texts;

public class DBLText
{
    public static class Database
    {
        public static final String      TABLE = "tblBLTexts";

        public static class Command
        {
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS tblBLTexts( iBLTextID INTEGER PRIMARY KEY AUTOINCREMENT, iBLTextBLayerID INTEGER NOT NULL DEFAULT 0, dBLTextX DOUBLE NOT NULL DEFAULT 0, dBLTextY DOUBLE NOT NULL DEFAULT 0, dBLTextZ DOUBLE NOT NULL DEFAULT 0, dBLTextRotation DOUBLE NOT NULL DEFAULT 0, dBLTextSize DOUBLE NOT NULL DEFAULT 0, sBLText VARCHAR(128) NOT NULL DEFAULT '', tsBLTextInsertingTime INTEGER NOT NULL DEFAULT 0, iBLTextImportedFrom INTEGER NOT NULL DEFAULT 0, tsBLTextUpdatingTime INTEGER NOT NULL DEFAULT 0 )";
            /**
             * Errors if the column is already there, so it must run only on a table created before
             * CREATE_TABLE_IF_NOT_EXISTS included the column.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__TEXT = "ALTER TABLE tblBLTexts ADD COLUMN iBLTextImportedFrom INTEGER NOT NULL DEFAULT 0 ";
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS indiBLTextBLayerID ON tblBLTexts (iBLTextBLayerID) ";
        }

        public static class Field
        {
            public static final String      ID = "iBLTextID";
            public static final String      BLAYER_ID = "iBLTextBLayerID";
            public static final String      X = "dBLTextX";
            public static final String      Y = "dBLTextY";
            public static final String      Z = "dBLTextZ";
            /**
             * Rotation and size are doubles defaulting to 0.
             */
            public static final String      ROTATION = "dBLTextRotation";
            public static final String      SIZE = "dBLTextSize";
            /**
             * Column declared VARCHAR(128) with an empty-string default.
             */
            public static final String      TEXT = "sBLText";
            public static final String      INSERTING_TIME = "tsBLTextInsertingTime";
            /**
             * Named with an i prefix, while the polyline table's matching column uses e.
             */
            public static final String      IMPORTED_FROM = "iBLTextImportedFrom";
            public static final String      UPDATING_TIME = "tsBLTextUpdatingTime";
        }
    }
}
