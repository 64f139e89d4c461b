/*
 * Defines the SQLite schema for a table of cities: Field names the columns, and Command builds
 * from them the create statement plus one index per lookup column. Each row carries a local ID, a
 * province ID, a remote ID, a name, cadastre and postal codes, a postal code offset and two
 * timestamps.
 */
package it.quatalia.tpad.Modules.Root.Defines.Cities;

public abstract class DCity {

    public static class Database{

        public static final String TABLE = "tblCities";

        public static class Field{
            public static final String ID = "iCityID";
            public static final String PROVINCE_ID = "iCityProvinceID";
            public static final String REMOTE_ID = "iCityRemoteID";
            public static final String NAME = "sCityName";
            public static final String CADASTRE_CODE = "sCityCadastreCode";
            public static final String POSTAL_CODE = "sCityPostalCode";
            /**
             * An integer column kept separate from the five-character postal code, defaulting to
             * 0.
             */
            public static final String POSTAL_CODE_OFFSET = "iCityPostalCodeOffset";

            public static final String INSERTING_TIME = "tsCityInsertingTime";
            public static final String UPDATING_TIME = "tsCityUpdatingTime";
        }

        public static class Command{

            /**
             * Text columns declare lengths of 64, 4 and 5, but SQLite does not enforce VARCHAR
             * lengths, so longer strings are stored as given; every column is NOT NULL with a 0 or
             * '' default.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS "+TABLE+"( "
                            +Field.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
                            +Field.PROVINCE_ID+" INTEGER NOT NULL DEFAULT 0, "
                            +Field.REMOTE_ID+" INTEGER NOT NULL DEFAULT 0, "
                            +Field.NAME+" VARCHAR(64) NOT NULL DEFAULT '', "
                            +Field.CADASTRE_CODE+" VARCHAR(4) NOT NULL DEFAULT '', "
                            +Field.POSTAL_CODE+" VARCHAR(5) NOT NULL DEFAULT '', "
                            +Field.POSTAL_CODE_OFFSET+" INTEGER NOT NULL DEFAULT 0, "

                            +Field.INSERTING_TIME+" INTEGER NOT NULL DEFAULT 0, "
                            +Field.UPDATING_TIME+" INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Six CREATE INDEX statements each cover one column and are named 'ind' plus the
             * column, for example indsCityName; IF NOT EXISTS lets them run repeatedly without
             * error.
             */
            public static final String CREATE__ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.ID+" ON "+TABLE+" ("+Field.ID+") ";

            public static final String CREATE__PROVINCE_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.PROVINCE_ID+" ON "+TABLE+" ("+Field.PROVINCE_ID+") ";

            public static final String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.REMOTE_ID+" ON "+TABLE+" ("+Field.REMOTE_ID+") ";

            public static final String CREATE__NAME__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.NAME+" ON "+TABLE+" ("+Field.NAME+") ";

            public static final String CREATE__CADASTRE_CODE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.CADASTRE_CODE+" ON "+TABLE+" ("+Field.CADASTRE_CODE+") ";

            public static final String CREATE__POSTAL_CODE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.POSTAL_CODE+" ON "+TABLE+" ("+Field.POSTAL_CODE+") ";

        }
    }



}
