/*
 * Defines the layer table: a name, visible, locked and active flags, a colour index and insert and
 * update times. Its commands create the table, seed one default layer and index the colour column;
 * the table must exist before either of the other two runs.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Layers;

public abstract class DBLayer {

	// Database
	public static class Database {

		// Table
		public static final String TABLE = "tblBLayers";

		// Field
		public static class Field {
			public static final String ID							= "iBLayerID";
			public static final String NAME						= "sBLayerName";
			public static final String IS_VISIBLE				= "bBLayerIsVisible";
			public static final String IS_LOCKED				= "bBLayerIsLocked";
			public static final String IS_ACTIVE				= "bBLayerIsActive";
			public static final String COLOR_INDEX				= "nBLayerColorIndex";
			public static final String INSERTING_TIME			= "tsBLayerInsertingTime";
			public static final String UPDATING_TIME			= "tsBLayerUpdatingTime";
		}

		// Command
		public static class Command {
			/**
			 * The three flags are TINYINT storing 0 or 1 and default to 0; the name defaults to an
			 * empty string, so a row never holds a null name.
			 */
			public static final String CREATE_TABLE_IF_NOT_EXISTS =
				"CREATE TABLE IF NOT EXISTS " + TABLE + "( "
					+ Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Field.NAME + " VARCHAR(128) NOT NULL DEFAULT '',"
					+ Field.IS_VISIBLE + " TINYINT NOT NULL DEFAULT 0, "
					+ Field.IS_LOCKED + " TINYINT NOT NULL DEFAULT 0, "
					+ Field.IS_ACTIVE + " TINYINT NOT NULL DEFAULT 0, "
					+ Field.COLOR_INDEX + " INTEGER NOT NULL DEFAULT 0, "
					+ Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, "
					+ Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 "
					+ ")";
			/**
			 * Adds one layer named Layer 1 that is visible (1), unlocked (0), active (1), with
			 * colour index 255; ID and both times take their defaults, so the times are 0. Nothing
			 * stops a second run from adding a duplicate row, so it belongs right after the table
			 * is first created.
			 */
			public static final String BASE_INSERT =
				"INSERT INTO " + TABLE + "("
					+ " " + Field.NAME
					+ "," + Field.IS_VISIBLE
					+ "," + Field.IS_LOCKED
					+ "," + Field.IS_ACTIVE
					+ "," + Field.COLOR_INDEX
					+ ") "
					+ "VALUES ( "
					+ "\"Layer 1\"" + ","
					+ "1" + ","
					+ "0" + ","
					+ "1" + ","
					+ "255"
					+ " ) ";
			/**
			 * Indexes the colour column so layers can be looked up by colour index; the index is
			 * named indnBLayerColorIndex.
			 */
			public static final String CREATE__COLOR_INDEX__INDEX_IF_NOT_EXISTS =
				"CREATE INDEX IF NOT EXISTS " + "ind" + Field.COLOR_INDEX + " ON "  + TABLE + " (" + Field.COLOR_INDEX + ") ";
		}
	}
}
