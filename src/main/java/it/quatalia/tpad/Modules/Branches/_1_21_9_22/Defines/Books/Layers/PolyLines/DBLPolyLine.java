/*
 * Holds the table name, column names and SQL text for the polyline table. Each row hangs off a
 * layer through BLAYER_ID and stores a vertex count, a closed flag, two timestamps and an import
 * origin. Command builds every statement from Database.TABLE and the Field names, so renaming a
 * column in Field changes each statement that uses it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines;

public abstract class DBLPolyLine
{
	public static class Database
	{
		/**
		 * Not final, so Command's strings keep whatever value TABLE held when Command was first
		 * initialized; a later assignment does not reach them.
		 */
		public static String TABLE = "tblBLPolyLines";

		public static class Command
		{
			public static final String CREATE_TABLE_IF_NOT_EXISTS = "" +
					"CREATE TABLE IF NOT EXISTS " + Database.TABLE + "( " +
					"" + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"" + Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.VERTEXS_NUMBER + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.IS_CLOSED + " TINYINT NOT NULL DEFAULT 0, " +
					"" + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 )";

			/**
			 * Needs the table to exist first; the index name is "ind" plus the column, giving
			 * indiBLPolyLineBLayerID.
			 */
			public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS = "" +
					"CREATE INDEX IF NOT EXISTS ind" + Field.BLAYER_ID + " ON " + Database.TABLE + " (" + Field.BLAYER_ID + ") ";

			/**
			 * Meant for tables created before IMPORTED_FROM existed; CREATE_TABLE_IF_NOT_EXISTS
			 * already adds that column, so a table made by it already has it.
			 */
			public static final String ALTER_TABLE__MIGRATION__1_21_6_22__POLYLINE = "ALTER TABLE " + Database.TABLE + " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";
		}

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

	}
}
