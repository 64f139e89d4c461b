/*
 * Defines the vertex table: one row per point with X, Y and Z coordinates, linked to a polyline
 * row through BL_POLY_LINE_ID. It also defines an index on that link column, which must be created
 * after the table.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines.Vertexs;

public abstract class DBLPLVertex
{
	public static class Database
	{
		/**
		 * Not final, so Command's strings capture its value when Command is first initialized.
		 */
		public static String TABLE = "tblBLPLVertexs";

		public static class Command
		{
			/**
			 * The link column defaults to 0 and no foreign key is declared, so the database never
			 * checks that the polyline row exists.
			 */
			public static final String CREATE_TABLE_IF_NOT_EXISTS = "" +
					"CREATE TABLE IF NOT EXISTS " + Database.TABLE + "( " +
					"" + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"" + Field.BL_POLY_LINE_ID + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.X + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.Y + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.Z + " DOUBLE NOT NULL DEFAULT 0, " +
					"" + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
					"" + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

			/**
			 * Lets a query fetch all vertices of one polyline without a full scan; the index is
			 * named indiBLPLVertexBLPolyLineID.
			 */
			public static final String CREATE__BL_POLY_LINE_ID__INDEX_IF_NOT_EXISTS = "" +
					"CREATE INDEX IF NOT EXISTS ind" + Field.BL_POLY_LINE_ID + " ON " + Database.TABLE + " (" + Field.BL_POLY_LINE_ID + ") ";

		}

		public static class Field
		{
			public static final String ID = "iBLPLVertexID";
			public static final String BL_POLY_LINE_ID = "iBLPLVertexBLPolyLineID";
			public static final String X = "dBLPLVertexX";
			public static final String Y = "dBLPLVertexY";
			public static final String Z = "dBLPLVertexZ";
			public static final String INSERTING_TIME = "tsBLPLVertexInsertingTime";
			public static final String UPDATING_TIME = "tsBLPLVertexUpdatingTime";
		}

	}
}
