/*
 * Defines the SQLite schema for a third table in the same shape: a name, six columns, one CREATE
 * TABLE string and four CREATE INDEX strings that all read the Field constants. The index strings
 * only succeed after the table statement has run.
 */
package it.quatalia.tpad.Modules.Root.Defines.Cities.Sections.Sheets.Particles;

public abstract class DCSSParticle
{
    public static class Database
    {
        public static final String TABLE = "tblCSSParticles";

        public static class Field
        {
            public static final String ID = "iCSSParticleID";
            public static final String REMOTE_ID = "iCSSParticleRemoteID";
            /**
             * The value is stored without any FOREIGN KEY check and defaults to 0 when omitted.
             */
            public static final String CSSHEET_ID = "iCSSParticleCSSheetID";
            public static final String NAME = "sCSSParticleName";
            public static final String INSERTING_TIME = "tsCSSParticleInsertingTime";
            public static final String UPDATING_TIME = "tsCSSParticleUpdatingTime";
        }

        public static class Command
        {
            /**
             * Yields "CREATE TABLE IF NOT EXISTS tblCSSParticles( iCSSParticleID INTEGER PRIMARY
             * KEY AUTOINCREMENT, ...)". Because of IF NOT EXISTS, later changes to this text never
             * migrate a table that already exists.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + Database.TABLE +
                    "(" +
                    " " + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " " + Field.CSSHEET_ID + " INTEGER NOT NULL DEFAULT 0," +
                    " " + Field.REMOTE_ID + " INTEGER NOT NULL DEFAULT 0," +
                    " " + Field.NAME + " VARCHAR(2) NOT NULL DEFAULT ''," +
                    " " + Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0," +
                    " " + Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0" +
                    " )";
            /**
             * Produces names like "indiCSSParticleID", "indiCSSParticleCSSheetID" and so on.
             * Because the column names are table-specific, they never clash with the other two
             * tables' indexes.
             */
            public static final String CREATE__ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.ID + " ON "  + Database.TABLE + " (" + Field.ID + ") ";
            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.REMOTE_ID + " ON "  + Database.TABLE + " (" + Field.REMOTE_ID + ") ";
            public static final String CREATE__CSSHEET_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.CSSHEET_ID + " ON " + Database.TABLE + " (" + Field.CSSHEET_ID + ") ";
            public static final String CREATE__NAME__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind" + Field.NAME + " ON "                                   + Database.TABLE + " (" + Field.NAME + ") ";
        }
    }
}
