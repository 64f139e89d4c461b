/*
 * Holds the SQL text and column names for a table of raster images placed on layers: a book name,
 * a numeric type, a MIME type string, a per-axis scale factor and a per-axis origin point, plus
 * timestamps. The index on the layer id supports fetching the rasters of one layer. Field
 * constants must be kept equal to the names written in the create statement.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Raster.Images;

public class DBLRaster
{
    public static class Database
    {
        /**
         * The Command strings spell the table name literally instead of using TABLE, so renaming
         * it here alone leaves them on the old name.
         */
        public static final String      TABLE = "tblBLRasters";

        public static class Command
        {
            /**
             * Text columns default to an empty string and numeric ones to 0, so a raster inserted
             * with only a layer id has zero scale on every axis.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS tblBLRasters( iBLRasterID INTEGER PRIMARY KEY AUTOINCREMENT, iBLRasterBLayerID INTEGER NOT NULL DEFAULT 0, sBLRasterBookName VARCHAR(64) NOT NULL DEFAULT '', eBLRasterType INTEGER NOT NULL DEFAULT 0, eBLRasterMimeType VARCHAR(64) NOT NULL DEFAULT '', dBLRasterScaleFactorX DOUBLE NOT NULL DEFAULT 0, dBLRasterScaleFactorY DOUBLE NOT NULL DEFAULT 0, dBLRasterScaleFactorZ DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginX DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginY DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginZ DOUBLE NOT NULL DEFAULT 0, tsBLRasterInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLRasterUpdatingTime INTEGER NOT NULL DEFAULT 0 )";
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS indiBLRasterBLayerID ON tblBLRasters (iBLRasterBLayerID) ";
        }

        public static class Field
        {
            public static final String      ID = "iBLRasterID";
            public static final String      BLAYER_ID = "iBLRasterBLayerID";
            public static final String      BOOK_NAME = "sBLRasterBookName";
            /**
             * Integer column, unlike MIME_TYPE below, which is stored as VARCHAR(64).
             */
            public static final String      TYPE = "eBLRasterType";
            public static final String      MIME_TYPE = "eBLRasterMimeType";
            /**
             * Scale factors are kept separately for X, Y and Z, each defaulting to 0.
             */
            public static final String      SCALE_FACTOR_X = "dBLRasterScaleFactorX";
            public static final String      SCALE_FACTOR_Y = "dBLRasterScaleFactorY";
            public static final String      SCALE_FACTOR_Z = "dBLRasterScaleFactorZ";
            /**
             * Origin coordinates follow the same per-axis layout as the scale factors.
             */
            public static final String      POINT_ORIGIN_X = "dBLRasterPointOriginX";
            public static final String      POINT_ORIGIN_Y = "dBLRasterPointOriginY";
            public static final String      POINT_ORIGIN_Z = "dBLRasterPointOriginZ";
            public static final String      INSERTING_TIME = "tsBLRasterInsertingTime";
            public static final String      UPDATING_TIME = "tsBLRasterUpdatingTime";
        }
    }
}
