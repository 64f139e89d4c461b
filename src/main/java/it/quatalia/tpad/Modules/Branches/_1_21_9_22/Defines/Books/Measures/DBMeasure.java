/*
 * Schema and creation SQL for the measures table, where each row stores one numeric value, an
 * integer type code and insert and update timestamps. Unlike the layer tables, names live in
 * Schema rather than Field, and no index or foreign-key statement is defined here.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Measures;

public abstract class DBMeasure
{
	public static class Database
	{
		public enum EInclude
		{
			NONE,
			BM_POINT,
			BM_POINT__BL_POINT;

			/**
			 * Builds a fresh array on each call, listing the three constants in declaration order,
			 * so a caller can modify it without affecting others.
			 */
			public static EInclude[] listAll() { return new EInclude[] { NONE, BM_POINT, BM_POINT__BL_POINT }; }
		}


		/*
		 * Database field names.
		 */
		public static class Schema
		{
			public static final String TABLE = "tblBMeasures";
			/**
			 * Filled by AUTOINCREMENT in the create statement, so inserts can leave it out.
			 */
			public static final String FIELD__ID = "nBMeasureID";
			/**
			 * DOUBLE with a default of 0, so a row inserted without a value reads back as 0.0.
			 */
			public static final String FIELD__VALUE = "dBMeasureValue";
			public static final String FIELD__TYPE = "eBMeasureType";
			public static final String FIELD__INSERTING_TIME = "tsBMeasureInsertingTime";
			public static final String FIELD__UPDATING_TIME = "tsBMeasureUpdatingTime";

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
					"" + Database.Schema.FIELD__VALUE + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Database.Schema.FIELD__TYPE + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Database.Schema.FIELD__INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Database.Schema.FIELD__UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

		}

	}
}
