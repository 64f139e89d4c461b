/*
 * Defines the SQLite schema for a second table in the same way: a table name, column names, and
 * CREATE TABLE and CREATE INDEX strings built from them. The table must exist before the index
 * commands can run. Its parent column holds a section row id by value only.
 */
package it.quatalia.tpad.Modules.Root.Defines.Cities.Sections.Sheets;

public abstract class DCSSheet
{
    public static class Database
    {
        public static final String TABLE = "tblCSSheets";

        public static class Field
        {
            public static final String ID = "iCSSheetID";
            /**
             * No FOREIGN KEY constraint is declared, so any integer is accepted, and 0 is stored
             * when the column is omitted.
             */
            public static final String CSECTION_ID = "iCSSheetCSectionID";
            public static final String REMOTE_ID = "iCSSheetRemoteID";
            public static final String NAME = "sCSSheetName";
            public static final String INSERTING_TIME = "tsCSSheetInsertingTime";
            public static final String UPDATING_TIME = "tsCSSheetUpdatingTime";
        }

        public static class Command
        {
            /**
             * Builds "CREATE TABLE IF NOT EXISTS tblCSSheets( iCSSheetID INTEGER PRIMARY KEY
             * AUTOINCREMENT, ...)". Defaults of 0 and '' let partial inserts succeed. Because of
             * IF NOT EXISTS, columns edited here do not alter a table that already exists.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + Database.TABLE +
                    "(" +
                    " " + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " " + Field.CSECTION_ID + " INTEGER NOT NULL DEFAULT 0," +
                    " " + Field.REMOTE_ID + " INTEGER NOT NULL DEFAULT 0," +
                    " " + Field.NAME + " VARCHAR(2) NOT NULL DEFAULT ''," +
                    " " + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0," +
                    " " + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0" +
                    " )";
            /**
             * With the "ind" prefix this yields index names such as "indiCSSheetID". The column
             * prefix keeps them distinct from the other tables' index names in the same database.
             */
            public static final String CREATE__ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.ID + " ON " +                                    Database.TABLE + " (" + Field.ID + ") ";
            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.REMOTE_ID + " ON " +                                    Database.TABLE + " (" + Field.REMOTE_ID + ") ";
            public static final String CREATE__CSECTION_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.CSECTION_ID + " ON " +                                    Database.TABLE + " (" + Field.CSECTION_ID + ") ";
            public static final String CREATE__NAME__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.NAME + " ON " +                                    Database.TABLE + " (" + Field.NAME + ") ";
        }
    }
}
