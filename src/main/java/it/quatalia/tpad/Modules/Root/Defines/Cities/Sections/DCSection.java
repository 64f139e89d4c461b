/*
 * Holds the SQLite schema for one table as string constants: the table name, its column names, and
 * DDL statements built by concatenating them. Each statement reads the Field constants, so
 * renaming a column here changes the CREATE TABLE and index text together. An index statement can
 * only succeed once the table exists, so CREATE_TABLE_IF_NOT_EXISTS has to run before the four
 * index commands.
 */
package it.quatalia.tpad.Modules.Root.Defines.Cities.Sections;

public abstract class DCSection
{
    public static class Database
    {
        public static final String TABLE = "tblCSections";

        public static class Field
        {
            public static final String ID = "iCSectionID";
            public static final String REMOTE_ID = "iCSectionRemoteID";
            /**
             * This is a parent reference by value only: no FOREIGN KEY is declared, so the
             * database does not check it, and 0 is stored when an insert leaves it out.
             */
            public static final String CITY_ID = "iCSectionCityID";
            public static final String NAME = "sCSectionName";
            public static final String INSERTING_TIME = "tsCSectionInsertingTime";
            public static final String UPDATING_TIME = "tsCSectionUpdatingTime";
        }

        public static class Command
        {
            /**
             * Expands to "CREATE TABLE IF NOT EXISTS tblCSections( iCSectionID INTEGER PRIMARY KEY
             * AUTOINCREMENT, ...)". Every non-key column is NOT NULL with a default of 0 or '', so
             * an insert that omits it still succeeds. Because of IF NOT EXISTS, the statement does
             * nothing on an existing table, so a column added here never reaches a table created
             * earlier. SQLite's type affinity does not enforce the VARCHAR length.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " + Database.TABLE +
                                                                                                   "(" +
                                                                                                   " " + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                                                   " " + Field.CITY_ID + " INTEGER NOT NULL DEFAULT 0," +
                                                                                                   " " + Field.REMOTE_ID + " INTEGER NOT NULL DEFAULT 0," +
                                                                                                   " " + Field.NAME + " VARCHAR(2) NOT NULL DEFAULT ''," +
                                                                                                   " " + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0," +
                                                                                                   " " + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0" +
                                                                                                   " )";
            /**
             * Each index is named "ind" plus its column, e.g. "indiCSectionID". Column names embed
             * the table's own prefix, so these index names do not collide with the sibling tables'
             * indexes, and index names must be unique within a database.
             */
            public static final String CREATE__ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.ID + " ON " + Database.TABLE + " (" + Field.ID + ") ";
            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.REMOTE_ID + " ON " + Database.TABLE + " (" + Field.REMOTE_ID + ") ";
            public static final String CREATE__CITY_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.CITY_ID + " ON " + Database.TABLE + " (" + Field.CITY_ID + ") ";
            public static final String CREATE__NAME__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.NAME + " ON " + Database.TABLE + " (" + Field.NAME + ") ";
        }
    }
}
