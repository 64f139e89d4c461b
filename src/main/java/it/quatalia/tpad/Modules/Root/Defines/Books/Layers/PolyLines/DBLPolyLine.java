/*
 * Holds the SQL text and column names for a table of polylines, each row tied to a layer by id and
 * recording its vertex count, whether it is closed and its timestamps. The create statement
 * already includes the imported-from column, while the ALTER statement adds that column to a table
 * built before it existed. The index serves lookups by layer id. Field names must match the column
 * names spelled in the create statement.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Layers.PolyLines;

public abstract class DBLPolyLine
{
    public static class Database
    {
        /**
         * TABLE is not final, so the Command strings are fixed from its value when Command is
         * first initialized; reassigning TABLE afterwards does not change them.
         */
        public static String TABLE      = "tblBLPolyLines";

        public static class Command
        {
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS" + " " + TABLE + "( iBLPolyLineID" + " INTEGER PRIMARY KEY AUTOINCREMENT, iBLPolyLineBLayerID" + " INTEGER NOT NULL DEFAULT 0, iBLPolyLineVertexsNumber" + " INTEGER NOT NULL DEFAULT 0, bBLPolyLineIsClosed" + " TINYINT NOT NULL DEFAULT 0, tsBLPolyLineInsertingTime" + " INTEGER NOT NULL DEFAULT 0, tsBLPolyLineUpdatingTime" + " INTEGER NOT NULL DEFAULT 0, eBLPolyLineImportedFrom" + " INTEGER NOT NULL DEFAULT 0 )";
            /**
             * ADD COLUMN fails if the column already exists, so this suits only tables created
             * without it; on a table made by CREATE_TABLE_IF_NOT_EXISTS it errors.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__POLYLINE = "ALTER TABLE" + " " + TABLE + " ADD COLUMN eBLPolyLineImportedFrom" + " INTEGER NOT NULL DEFAULT 0 ";
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS indiBLPolyLineBLayerID ON" + " " + TABLE + " (iBLPolyLineBLayerID) ";
        }

        public static class Field
        {
            public static final String      ID = "iBLPolyLineID";
            public static final String      BLAYER_ID = "iBLPolyLineBLayerID";
            public static final String      VERTEXS_NUMBER = "iBLPolyLineVertexsNumber";
            /**
             * Stored as TINYINT defaulting to 0, so a row inserted without this value counts as
             * open.
             */
            public static final String      IS_CLOSED = "bBLPolyLineIsClosed";
            public static final String      IMPORTED_FROM = "eBLPolyLineImportedFrom";
            public static final String      INSERTING_TIME = "tsBLPolyLineInsertingTime";
            public static final String      UPDATING_TIME = "tsBLPolyLineUpdatingTime";
        }
    }
}
