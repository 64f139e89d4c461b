/*
 * Table name, column names and SQL for text labels on a layer. Each row stores a position (X, Y,
 * Z), a rotation, a size, the text itself, timestamps and an import origin. The create statement
 * builds the table, the index serves lookups by layer, and the ALTER statement brings older tables
 * up to the current column set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.Texts;

public class DBLText
{
	public static class Database
	{
		public static final String TABLE = "tblBLTexts";

		public static class Command
		{
			/**
			 * IMPORTED_FROM sits before UPDATING_TIME here, but the migration below appends it
			 * last, so column order differs between new and migrated tables; read columns by name,
			 * not by position.
			 */
			public static final String CREATE_TABLE_IF_NOT_EXISTS = "" +
					"CREATE TABLE IF NOT EXISTS " + Database.TABLE + "( " +
					"" + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"" + Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.X + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.Y + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.Z + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.ROTATION + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.SIZE + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.TEXT + " VARCHAR(128) NOT NULL DEFAULT '', " +
					"" + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

			public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS = "" +
					"CREATE INDEX IF NOT EXISTS ind" + Field.BLAYER_ID + " ON " + Database.TABLE + " (" + Field.BLAYER_ID + ") ";

			/**
			 * Only for tables that lack IMPORTED_FROM; a table built by CREATE_TABLE_IF_NOT_EXISTS
			 * already has that column.
			 */
			public static final String ALTER_TABLE__MIGRATION__1_21_6_22__TEXT = "ALTER TABLE " + Database.TABLE + " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";
		}

		public static class Field
		{
			public static final String ID = "iBLTextID";
			public static final String BLAYER_ID = "iBLTextBLayerID";
			public static final String X = "dBLTextX";
			public static final String Y = "dBLTextY";
			public static final String Z = "dBLTextZ";
			public static final String ROTATION = "dBLTextRotation";
			public static final String SIZE = "dBLTextSize";
			/**
			 * Declared as VARCHAR(128) with an empty-string default, so a row always has non-null
			 * text.
			 */
			public static final String TEXT = "sBLText";
			public static final String INSERTING_TIME = "tsBLTextInsertingTime";
			public static final String UPDATING_TIME = "tsBLTextUpdatingTime";
			public static final String IMPORTED_FROM = "iBLTextImportedFrom";
		}

	}
}
