/*
 * Names the vertex table and its columns and builds the SQL that creates it and indexes it by the
 * polyline id column. Each row stores X, Y and Z as doubles and is tied to a polyline row only
 * through that integer column, since no FOREIGN KEY clause is declared.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.PolyLines.Vertexs;

public abstract class DBLPLVertex
{

    public static class Database
    {
        /**
         * Not final, so Command copies its value when it is initialized; a later assignment does
         * not change the table name in the statements.
         */
        public static String TABLE = "tblBLPLVertexs";

        public static class Field
        {
            public static final String ID = "iBLPLVertexID";
            public static final String BL_POLY_LINE_ID = "iBLPLVertexBLPolyLineID";
            public static final String X = "dBLPLVertexX";
            public static final String Y = "dBLPLVertexY";
            public static final String Z = "dBLPLVertexZ";
            public static final String INSERTING_TIME = "tsBLPLVertexInsertingTime";
            public static final String UPDATING_TIME = "tsBLPLVertexUpdatingTime";
        }

        /**
         * Coordinates default to 0 when omitted; the index is named indiBLPLVertexBLPolyLineID and
         * needs the table to exist first.
         */
        public static class Command
        {
            /**
             * Crea la tabella
             * */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "( " +
                            Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            Field.BL_POLY_LINE_ID + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.X + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.Y + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.Z + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Crea gli indici SQL
             * */
            public static final String CREATE__BL_POLY_LINE_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.BL_POLY_LINE_ID + " ON " + TABLE + " (" + Field.BL_POLY_LINE_ID + ") ";
        }
    }
}
