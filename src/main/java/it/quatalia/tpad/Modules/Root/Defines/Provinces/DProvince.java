/*
 * Defines the SQLite schema for a provinces table: Database.TABLE names it, Field names its
 * columns, and Command holds the DDL strings built by concatenating those names. Every piece is a
 * compile-time constant, so the concatenation is done once by the compiler, and Command may refer
 * to Field even though Field is declared after it. The table statement has to be executed before
 * the four index statements, because creating an index on a table that does not exist fails. Every
 * statement uses IF NOT EXISTS, so the whole set can be run again on each database open without
 * error.
 */
package it.quatalia.tpad.Modules.Root.Defines.Provinces;

/**
 * Unlike the other define holders this class is not abstract, but it still carries only static
 * nested constants.
 */
public class DProvince
{

    // --------------------------------------------------------------------------------------------
    // Classes -
    // --------------------------------------------------------------------------------------------

    public static class Database
    {

        // ----------------------------------------------------------------------------------------
        // Constants -
        // ----------------------------------------------------------------------------------------

        public static final String TABLE = "tblProvinces";

        // ----------------------------------------------------------------------------------------
        // Classes -
        // ----------------------------------------------------------------------------------------

        public static class Command
        {

            // ------------------------------------------------------------------------
            // Constants -
            // ------------------------------------------------------------------------

            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " +      TABLE + "( " +
                            Field.ID                + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            Field.REMOTE_ID         + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.NAME              + " VARCHAR(64) NOT NULL DEFAULT '', " +
                            Field.ACRONYM           + " VARCHAR(64) NOT NULL DEFAULT '', " +
                            Field.INSERTING_TIME    + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.UPDATING_TIME     + " INTEGER NOT NULL DEFAULT 0 " +
                            ")";

            /**
             * The index name is "ind" followed by the column name, e.g. "indiProvinceID" on
             * tblProvinces (iProvinceID). Index names share one namespace per SQLite database, so
             * uniqueness depends on the column names, which all include "Province".
             */
            public static final String CREATE__ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.ID + " ON " + TABLE +
                            " (" + Field.ID + ") ";

            /**
             * Produces "CREATE INDEX IF NOT EXISTS indiProvinceRemoteID ON tblProvinces
             * (iProvinceRemoteID) ".
             */
            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.REMOTE_ID + " ON " + TABLE +
                            " (" + Field.REMOTE_ID + ") ";

            /**
             * Built the same way, giving the index name "indsProvinceName".
             */
            public static final String CREATE__NAME__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.NAME + " ON " + TABLE +
                            " (" + Field.NAME + ") ";

            /**
             * Produces "CREATE INDEX IF NOT EXISTS indsProvinceAcronym ON tblProvinces
             * (sProvinceAcronym) ". The trailing space is harmless in SQL.
             */
            public static final String CREATE__ACRONYM__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.ACRONYM + " ON " + TABLE +
                            " (" + Field.ACRONYM +
                            ") ";

            // ------------------------------------------------------------------------
            // Constructors -
            // ------------------------------------------------------------------------

            public Command()
            {

            }

        }

        /**
         * Column names used both by the Command strings and, as public constants, by any code that
         * reads or writes this table.
         */
        public static class Field
        {

            // ------------------------------------------------------------------------
            // Constants -
            // ------------------------------------------------------------------------

            public static final String ID                   = "iProvinceID";
            /**
             * Kept separate from ID, which SQLite assigns through AUTOINCREMENT. The table
             * statement declares it NOT NULL DEFAULT 0, so a row inserted without it stores 0.
             */
            public static final String REMOTE_ID            = "iProvinceRemoteID";
            /**
             * Declared VARCHAR(64) in the table statement, but SQLite does not enforce declared
             * lengths, so longer strings are still stored. It defaults to the empty string.
             */
            public static final String NAME                 = "sProvinceName";
            public static final String ACRONYM              = "sProvinceAcronym";
            /**
             * Both time columns are created as INTEGER NOT NULL DEFAULT 0, so a row inserted
             * without them reads back 0 rather than null.
             */
            public static final String INSERTING_TIME       = "tsProvinceInsertingTime";
            public static final String UPDATING_TIME        = "tsProvinceUpdatingTime";

            // ------------------------------------------------------------------------
            // Constructors -
            // ------------------------------------------------------------------------

            public Field()
            {

            }

        }

        // ----------------------------------------------------------------------------------------
        // Constructors -
        // ----------------------------------------------------------------------------------------

        public Database()
        {

        }

    }

    // --------------------------------------------------------------------------------------------
    // Constructors -
    // --------------------------------------------------------------------------------------------

    public DProvince()
    {

    }

}
