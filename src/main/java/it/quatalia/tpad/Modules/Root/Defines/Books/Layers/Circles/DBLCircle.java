/*
 * Defines the SQL table for circles kept per layer: a radius, a centre in three coordinates, an
 * import-source code and insert and update times. Callers create the table first, then the
 * layer-ID index. The ALTER command is only for an existing table that lacks the import-source
 * column, since the create command already includes it.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Circles;

public abstract class DBLCircle {

	// Database
	public static class Database {

		// Table
		public static final String TABLE = "tblBLCircles";

		// Field
		public static class Field {
			public static final String ID						= "iBLCircleID";
			public static final String BLAYER_ID				= "iBLCircleBLayerID";
			public static final String RADIUS					= "dBLCircleRadius";
			public static final String CENTER_X					= "dBLCircleCenterX";
			public static final String CENTER_Y					= "dBLCircleCenterY";
			public static final String CENTER_Z					= "dBLCircleCenterZ";
			public static final String IMPORTED_FROM			= "eBLCircleImportedFrom";
			public static final String INSERTING_TIME			= "tsBLCircleInsertingTime";
			public static final String UPDATING_TIME			= "tsBLCircleUpdatingTime";
		}

		// Command
		public static class Command {
			/**
			 * Radius and centre are DOUBLE and the rest INTEGER; every non-ID column defaults to
			 * 0, so a row inserted with only a layer ID gets radius 0 centred at the origin.
			 */
			public static final String CREATE_TABLE_IF_NOT_EXISTS =
				"CREATE TABLE IF NOT EXISTS " + TABLE + "( "
					+ Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, "
					+ Field.RADIUS + " DOUBLE NOT NULL DEFAULT 0, "
					+ Field.CENTER_X + " DOUBLE NOT NULL DEFAULT 0, "
					+ Field.CENTER_Y + " DOUBLE NOT NULL DEFAULT 0, "
					+ Field.CENTER_Z + " DOUBLE NOT NULL DEFAULT 0, "
					+ Field.IMPORTED_FROM + "  INTEGER NOT NULL DEFAULT 0, "
					+ Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, "
					+ Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 "
					+ ")";
			/**
			 * Indexes the layer ID so fetching all circles of one layer avoids a full table scan;
			 * the index is named indiBLCircleBLayerID.
			 */
			public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS =
				"CREATE INDEX IF NOT EXISTS " + "ind" + Field.BLAYER_ID + " ON "  + TABLE + " (" + Field.BLAYER_ID + ") ";
			/**
			 * Adds the import-source column with default 0, so existing rows read 0; on a table
			 * made by the create command above, the column already exists and the database rejects
			 * adding it again.
			 */
			public static final String ALTER_TABLE__MIGRATION__1_21_6_22__CIRLCE =
				"ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";
		}
	}
}
