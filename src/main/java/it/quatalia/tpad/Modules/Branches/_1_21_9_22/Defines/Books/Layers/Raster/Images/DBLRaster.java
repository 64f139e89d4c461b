/*
 * Table name, column names and SQL for raster images attached to a layer through BLAYER_ID. Each
 * row stores a book name, a numeric type, a MIME type string, scale factors on three axes, an
 * origin point, and insert and update timestamps. Command concatenates the Field constants into
 * its statements, and unlike the polyline and vertex tables, TABLE here is final.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.Raster.Images;

public class DBLRaster
{
	public static class Database
	{
		public static final String TABLE = "tblBLRasters";

		public static class Command
		{
			/**
			 * Numeric columns default to 0 and text columns to an empty string, so an insert that
			 * sets only BLAYER_ID yields scale factors of 0 on every axis and an origin at (0, 0,
			 * 0).
			 */
			public static final String CREATE_TABLE_IF_NOT_EXISTS = "" +
					"CREATE TABLE IF NOT EXISTS " + Database.TABLE + "( " +
					"" + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"" + Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.BOOK_NAME + " VARCHAR(64) NOT NULL DEFAULT '', " +
					"" + Field.TYPE + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.MIME_TYPE + " VARCHAR(64) NOT NULL DEFAULT '', " +
					"" + Field.SCALE_FACTOR_X + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.SCALE_FACTOR_Y + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.SCALE_FACTOR_Z + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.POINT_ORIGIN_X + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.POINT_ORIGIN_Y + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.POINT_ORIGIN_Z + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

			/**
			 * Must run after the table exists. The name comes out as indiBLRasterBLayerID, and
			 * because it is built from a column carrying a per-table prefix, it differs from the
			 * layer-id indexes of the polyline and text tables.
			 */
			public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS = "" +
					"CREATE INDEX IF NOT EXISTS ind" + Field.BLAYER_ID + " ON " + Database.TABLE + " (" + Field.BLAYER_ID + ") ";
		}

		public static class Field
		{
			public static final String ID = "iBLRasterID";
			public static final String BLAYER_ID = "iBLRasterBLayerID";
			public static final String BOOK_NAME = "sBLRasterBookName";
			/**
			 * Stored as INTEGER, while MIME_TYPE below is stored as VARCHAR(64) text.
			 */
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
	}
}
