/*
 * Defines a link table in which each row pairs a point id with a measure id, plus timestamps. Two
 * indexes, one per id column, let lookups start from either side without a full scan; both must be
 * created after the table. EInclude lists its two constants, and listAll returns them.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Measures.Points;

public abstract class DBMPoint
{
	public static class Database
	{
		public enum EInclude
		{
			NONE,
			BL_POINT;

			/**
			 * Returns a new two-element array on each call, in declaration order.
			 */
			public static EInclude[] listAll() { return new EInclude[] { NONE, BL_POINT }; }
		}


		/*
		 * Database field names.
		 */
		public static class Schema
		{
			public static final String TABLE = "tblBMPoints";
			public static final String FIELD__ID = "iBMPointID";
			/**
			 * Both id columns default to 0 and no foreign key is declared, so the database never
			 * checks that the referenced rows exist.
			 */
			public static final String FIELD__BL_POINT_ID = "iBMPointBLPointID";
			public static final String FIELD__BMEASURE_ID = "iBMPointBMeasureID";
			public static final String FIELD__INSERTING_TIME = "tsBMInsertingTime";
			public static final String FIELD__UPDATING_TIME = "tsBMUpdatingTime";

		}


		/*
		 * Database creation.
		 */
		public static class Command
		{
			/*
			 * Create table if not exists.
			 */
			public static final String CREATE_TABLE_IF_NOT_EXISTS = "" +
					"CREATE TABLE IF NOT EXISTS " + Database.Schema.TABLE + "( " +
					"" + Database.Schema.FIELD__ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"" + Database.Schema.FIELD__BL_POINT_ID + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Database.Schema.FIELD__BMEASURE_ID + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Database.Schema.FIELD__INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Database.Schema.FIELD__UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

			// Indexes.
			public static final String CREATE_BL_POINT_ID_INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Database.Schema.FIELD__BL_POINT_ID + " ON " + Database.Schema.TABLE + " (" + Database.Schema.FIELD__BL_POINT_ID + ") ";
			/**
			 * Named indiBMPointBMeasureID; together with the point-id index it covers lookups from
			 * either column, and it needs the table to exist already.
			 */
			public static final String CREATE_BMEASUREMENT_ID_INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Database.Schema.FIELD__BMEASURE_ID + " ON " + Database.Schema.TABLE + " (" + Database.Schema.FIELD__BMEASURE_ID + ") ";

		}

	}
}
