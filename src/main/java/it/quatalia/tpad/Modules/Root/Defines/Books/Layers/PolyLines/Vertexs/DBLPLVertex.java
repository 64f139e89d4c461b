/*
 * Holds the SQL text and column names for a table of polyline vertices, one row per point with X,
 * Y and Z doubles and the id of the polyline it belongs to. The index on that polyline id lets all
 * vertices of one polyline be fetched without scanning the table. Field constants must match the
 * names in the create statement.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Layers.PolyLines.Vertexs;

public abstract class DBLPLVertex
{
    public static class Database
    {
        /**
         * Not final, so the Command strings keep whatever value this had when Command was
         * initialized.
         */
        public static String TABLE = "tblBLPLVertexs";

        public static class Command
        {
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS" + " " + TABLE + "( iBLPLVertexID" + " INTEGER PRIMARY KEY AUTOINCREMENT, iBLPLVertexBLPolyLineID" + " INTEGER NOT NULL DEFAULT 0, dBLPLVertexX" + " DOUBLE NOT NULL DEFAULT 0, dBLPLVertexY" + " DOUBLE NOT NULL DEFAULT 0, dBLPLVertexZ" + " DOUBLE NOT NULL DEFAULT 0, tsBLPLVertexInsertingTime" + " INTEGER NOT NULL DEFAULT 0, tsBLPLVertexUpdatingTime" + " INTEGER NOT NULL DEFAULT 0 )";
            public static final String CREATE__BL_POLY_LINE_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS indiBLPLVertexBLPolyLineID ON" + " " + TABLE + " (iBLPLVertexBLPolyLineID) ";
        }

        public static class Field
        {
            public static final String ID = "iBLPLVertexID";
            /**
             * Defaults to 0 when an insert omits it, which leaves the vertex tied to no
             * AUTOINCREMENT polyline id.
             */
            public static final String BL_POLY_LINE_ID = "iBLPLVertexBLPolyLineID";
            public static final String X = "dBLPLVertexX";
            public static final String Y = "dBLPLVertexY";
            public static final String Z = "dBLPLVertexZ";
            public static final String INSERTING_TIME = "tsBLPLVertexInsertingTime";
            public static final String UPDATING_TIME = "tsBLPLVertexUpdatingTime";
        }
    }
}
