/*
 * Names the polyline table and its columns and builds the SQL that creates it, indexes it by layer
 * id and migrates it. Command joins TABLE and the Field names into its strings when Command is
 * initialized, and the table must exist before its index statement runs.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.PolyLines;

public abstract class DBLPolyLine
{

    public static class Database
    {
        /**
         * Not final, so Command copies the value it reads when it is initialized; assigning TABLE
         * later leaves the statements naming the old table.
         */
        public static String TABLE = "tblBLPolyLines";

        public static class Field
        {
            public static final String ID = "iBLPolyLineID";
            public static final String BLAYER_ID = "iBLPolyLineBLayerID";
            public static final String VERTEXS_NUMBER = "iBLPolyLineVertexsNumber";
            public static final String IS_CLOSED = "bBLPolyLineIsClosed";
            public static final String INSERTING_TIME = "tsBLPolyLineInsertingTime";
            public static final String UPDATING_TIME = "tsBLPolyLineUpdatingTime";
            public static final String IMPORTED_FROM = "eBLPolyLineImportedFrom";
        }

        /**
         * The index is named "ind" plus the column, giving indiBLPolyLineBLayerID, and IF NOT
         * EXISTS lets both CREATE statements be repeated without error. The ALTER adds a column
         * that the CREATE already has, so it only fits older tables, where DEFAULT 0 fills the
         * existing rows.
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
                            Field.VERTEXS_NUMBER + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.IS_CLOSED + " TINYINT NOT NULL DEFAULT 0, " +
                            Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Crea gli indici SQL
             * */
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.BLAYER_ID + " ON " + TABLE + " (" + Field.BLAYER_ID + ") ";

            /**
             * Aggiunge i nuovi campi
             * */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__POLYLINE =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";
        }
    }
}
