/*
 * Names the SQL table and columns for records that each point to another row by ID and carry start
 * and end observation times plus insert and update times. The create-table command must run before
 * the index command, because the index needs the table to exist.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Bases;

public abstract class DBLBase {

	// Database
	public static class Database {

		// Table
		public static final String TABLE = "tblBLBases";

		// Field
		public static class Field {
			public static final String ID							= "iBLBaseID";
			public static final String BL_POINT_ID					= "iBLBaseBLPointID";
			public static final String START_OBSERVATION_TIME		= "tsBLBaseStartObservationTime";
			public static final String END_OBSERVATION_TIME			= "tsBLBaseEndObservationTime";
			public static final String INSERTING_TIME				= "tsBLBaseInsertingTime";
			public static final String UPDATING_TIME				= "tsBLBaseUpdatingTime";
		}

		// Command
		public static class Command {
			/**
			 * Every column except the ID defaults to 0, so an insert naming only some columns
			 * still stores numbers; all times are stored as INTEGER.
			 */
			public static final String CREATE_TABLE_IF_NOT_EXISTS =
				"CREATE TABLE IF NOT EXISTS " + TABLE + "( "
					+ Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Field.BL_POINT_ID + " INTEGER NOT NULL DEFAULT 0, "
					+ Field.START_OBSERVATION_TIME + " INTEGER NOT NULL DEFAULT 0, "
					+ Field.END_OBSERVATION_TIME + " INTEGER NOT NULL DEFAULT 0, "
					+ Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, "
					+ Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 "
					+ ")";

			/**
			 * The index name is "ind" plus the column name, giving indiBLBaseBLPointID; IF NOT
			 * EXISTS lets both commands run again on each start without error.
			 */
			public static final String CREATE__BL_POINT_ID__INDEX_IF_NOT_EXISTS =
				"CREATE INDEX IF NOT EXISTS " + "ind" + Field.BL_POINT_ID + " ON "  + TABLE + " (" + Field.BL_POINT_ID + ") ";
		}

		// Include
		public enum EInclude {
			 NONE
			,BL_POINT
			,ALL
			;
			/**
			 * Builds a new array on each call in declaration order, so a caller may change it
			 * without affecting other callers; it holds the same members as values().
			 */
			public static EInclude[] all() {
				return new EInclude[] {
					 NONE
					,BL_POINT
					,ALL
				};
			}
		}
	}
}
