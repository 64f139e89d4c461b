/*
 * Names the raster table and its columns and builds the SQL that creates it and indexes it by
 * layer id. Each row keeps a scale factor and an origin coordinate for each of the three axes as
 * doubles, a type stored as an integer and a MIME type stored as text. No migration statement is
 * defined, so the columns come only from the create statement.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Raster.Images;

public class DBLRaster
{
    public static class Database
    {
        /**
         * Final and set from a literal, so it is a compile-time constant that Command and other
         * classes copy in when they are compiled; changing it means recompiling the classes that
         * use it.
         */
        public static final String TABLE = "tblBLRasters";

        public static class Field
        {
            public static final String ID = "iBLRasterID";
            /**
             * The only indexed column, so queries that filter on it can use indiBLRasterBLayerID.
             */
            public static final String BLAYER_ID = "iBLRasterBLayerID";
            public static final String BOOK_NAME = "sBLRasterBookName";
            public static final String TYPE = "eBLRasterType";
            public static final String MIME_TYPE = "eBLRasterMimeType";
            public static final String SCALE_FACTOR_X = "dBLRasterScaleFactorX";
            public static final String SCALE_FACTOR_Y = "dBLRasterScaleFactorY";
            public static final String SCALE_FACTOR_Z = "dBLRasterScaleFactorZ";
            public static final String POINT_ORIGIN_X = "dBLRasterPointOriginX";
            public static final String POINT_ORIGIN_Y = "dBLRasterPointOriginY";
            public static final String POINT_ORIGIN_Z = "dBLRasterPointOriginZ";
            public static final String INSERTING_TIME = "tsBLRasterInsertingTime";
            public static final String UPDATING_TIME = "tsBLRasterUpdatingTime";
        }

        /**
         * Numeric columns default to 0, so a row inserted without them gets scale factors of 0 and
         * an origin at 0, 0, 0; timestamps are stored as integers, not SQL date types.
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
                                Field.BOOK_NAME + " VARCHAR(64) NOT NULL DEFAULT '', " +
                                Field.TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                                Field.MIME_TYPE + " VARCHAR(64) NOT NULL DEFAULT '', " +
                                Field.SCALE_FACTOR_X + " DOUBLE NOT NULL DEFAULT 0, " +
                                Field.SCALE_FACTOR_Y + " DOUBLE NOT NULL DEFAULT 0, " +
                                Field.SCALE_FACTOR_Z + " DOUBLE NOT NULL DEFAULT 0, " +
                                Field.POINT_ORIGIN_X + " DOUBLE NOT NULL DEFAULT 0, " +
                                Field.POINT_ORIGIN_Y + " DOUBLE NOT NULL DEFAULT 0, " +
                                Field.POINT_ORIGIN_Z + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Crea gli indici SQL
             * */
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.BLAYER_ID + " ON " + TABLE + " (" + Field.BLAYER_ID + ") ";
        }
    }
}
