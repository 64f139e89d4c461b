/*
 * Defines the SQL for a key/value metadata table: Database holds the table name, Field holds the
 * three column names, and Command builds the create, seed and index statements from those names,
 * so every statement stays in step with the column constants.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Metas;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;

public abstract class DBMeta {

    public static class Database {

        public static final String TABLE = "tblBMetas";

        public static class Command {

            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                "CREATE TABLE IF NOT EXISTS "
                    +TABLE+"( "
                    +Field.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
                    +Field.KEY+" VARCHAR(64) NOT NULL DEFAULT '',"
                    +Field.VALUE+" VARCHAR(1024) NOT NULL DEFAULT '' )";

            /**
             * Seeds six key rows in one multi-row insert, with every value empty except the
             * preferences row, which holds a default BPreferencesModel encoded as JSON; because of
             * that method call, the string is built when Command is initialized rather than being
             * a compile-time constant.
             */
            public static final String BASE_INSERT =
                    "INSERT INTO "+TABLE+"( "
                            + Field.KEY
                            + ","+Field.VALUE+") VALUES "
                                + "( \"DBook.Meta.Key.PREFERENCES\",'" + JSONUtils.encode(new BPreferencesModel()) +"'), "
                                + "( \"DBLPoint.Meta.Key.LAST_USED_NAME\",\"\"), "
                                + "( \"DBLPoint.Meta.Key.LAST_USED_CODE\",\"\"), "
                                + "( \"DBLPoint.Meta.Key.LAST_USED_PSTYLE\",\"\"), "
                                + "( \"DBLPoint.Meta.Key.LAST_USED_DESCRIPTION\",\"\"), "
                                + "( \"DBLPPlant.Meta.Key.LAST_NAME\",\"\") ";

            public static final String CREATE_INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind"+Field.VALUE+" ON "+TABLE+" ("+Field.VALUE+") ";

        }

        public static class Field {

            public static final String ID = "nBMetaID";
            public static final String KEY = "sBMetaKey";
            public static final String VALUE = "sBMetaValue";
        }

    }
}
