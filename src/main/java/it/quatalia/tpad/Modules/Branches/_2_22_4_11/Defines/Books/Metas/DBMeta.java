/*
 * Holds the SQL schema for a key/value metadata table: column names, a create-table statement, an
 * index statement, and an insert that seeds default rows. The statements only build strings. A
 * caller runs them in order: the table first, then the index, then the seed insert.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Metas;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;

public abstract class DBMeta {
    public static class Database{
        public static final String TABLE = "tblBMetas";
        public static class Command{
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " + TABLE + "( "
                    + Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Field.KEY + " VARCHAR(64) NOT NULL DEFAULT '',"
                    + Field.VALUE + " VARCHAR(1024) NOT NULL DEFAULT ''"
            + " )";
            public static final String CREATE_INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+Field.VALUE+" ON "+TABLE+" ("+Field.VALUE+") ";
            /**
             * Seeds six rows in one statement. The first is a preferences key whose value is a
             * default BPreferencesModel, encoded to JSON when the class loads. The other five are
             * keys with empty values. Running it twice adds duplicate rows, since KEY has no
             * unique constraint.
             */
            public static final String BASE_INSERT = "INSERT INTO "+TABLE+"( "+
                    Field.KEY+","+Field.VALUE+") VALUES "+
                    "( \""+"DBook.Meta.Key.PREFERENCES"+"\",'"+JSONUtils.encode(new BPreferencesModel())+"'), "+
                    "( \""+"DBLPoint.Meta.Key.LAST_USED_NAME"+"\",\"\"), "+
                    "( \""+"DBLPoint.Meta.Key.LAST_USED_CODE"+"\",\"\"), "+
                    "( \""+"DBLPoint.Meta.Key.LAST_USED_PSTYLE"+"\",\"\"), "+
                    "( \""+"DBLPoint.Meta.Key.LAST_USED_DESCRIPTION"+"\",\"\"), "+
                    "( \""+"DBLPPlant.Meta.Key.LAST_NAME"+"\",\"\") "
                            ;
        }
        public static class Field{
            public static final String ID = "nBMetaID";
            public static final String KEY = "sBMetaKey";
            public static final String VALUE = "sBMetaValue";
        }
    }
}
