/*
 * Holds the SQL text and column names for a key/value metadata table: a create statement, an index
 * on the value column, and a seed insert. The insert adds four key rows: one holds the JSON
 * encoding of a default BPreferencesModel, built once when this class loads, and the other three
 * have empty values. The table must exist before the index or the insert is run.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Metas;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;

public abstract class DBMeta {

    /**
     * Database struct
     */
    public static class Database {

        /**
         * Table
         */
        public static final String TABLE = "tblBMetas";

        /**
         * Fields
         */
        public static class Field {

            /**
             * ID is the auto-incremented row key. KEY and VALUE hold the pair, and the schema caps
             * them at 64 and 1024 characters.
             */
            public static final String ID = "nBMetaID";
            public static final String KEY = "sBMetaKey";
            public static final String VALUE = "sBMetaValue";

        }

        /**
         * Commands
         */
        public static class Command {

            /**
             * Both text columns default to the empty string, so a row inserted with only a key
             * stores '' as its value rather than NULL.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "" +
                    "CREATE TABLE IF NOT EXISTS "+TABLE+"( " +
                    Field.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Field.KEY+" VARCHAR(64) NOT NULL DEFAULT '',"+
                    Field.VALUE+" VARCHAR(1024) NOT NULL DEFAULT '' "+
                    ")";

            /*
             * Table creation/alteration
             */
            public static final String CREATE_INDEX_IF_NOT_EXISTS = "" +
                    "CREATE INDEX IF NOT EXISTS ind"+ Field.VALUE +
                    " ON "+TABLE+" (" + Field.VALUE + ") ";

            /**
             * Base datas
             */
            public static final String BASE_INSERT = "INSERT INTO "+TABLE+"( "+
                    Field.KEY +
                ","+Field.VALUE+") VALUES "+
            "( \"DBook.Meta.Key.PREFERENCES\",'"+JSONUtils.encode(new BPreferencesModel())+"'), "+
            "( \"DBLPoint.Meta.Key.LAST_USED_NAME\",\"\"), "+
            "( \"DBLPoint.Meta.Key.LAST_USED_CODE\",\"\"), "+
            "( \"DBLPoint.Meta.Key.LAST_USED_DESCRIPTION\",\"\") ";


        }//Close class "Command"

    }//Close class

}//Close class
