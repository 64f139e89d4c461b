/*
 * Defines the tblSiMaBLPPlants schema: column names in Field and SQL built from them in Command,
 * plus remote-action strings, an include enum and a meta key. Command composes its statements from
 * TABLE and the Field constants, so a renamed field changes the generated SQL too. An existing
 * database keeps its old columns, though, because IF NOT EXISTS skips creation. Each row has
 * separate in and out remote states, each with its own action string.
 */
package it.quatalia.sima.Defines.Books.Layers.Projects.Plants;

public abstract class DBLPPlant
{
    public static class RemoteAction2Perform
    {
        public final static String ADD_EDIT                     = "DBLPPlant.RemoteAction2Perform.ADD_EDIT";
        public final static String ADD_EDIT_DELETE_ATTACHMENTS  = "DBLPPlant.RemoteAction2Perform.ADD_EDIT_DELETE_ATTACHMENTS";
        public final static String EDIT_COORDINATES             = "DBLPPlant.RemoteAction2Perform.EDIT_COORDINATES";
        public final static String DELETE                       = "DBLPPlant.RemoteAction2Perform.DELETE";
    }

    public static class Database
    {
        public final static String TABLE = "tblSiMaBLPPlants";

        public static class Field
        {
            public final static String ID                           = "iSiMaBLPPlantID";
            public final static String BL_POINT_ID                  = "iSiMaBLPPlantBLPointID";
            /**
             * This column name uses a BLPPSignal prefix, unlike its neighbours; the same value
             * feeds both the table definition and its index name.
             */
            public final static String REMOTE_ID                    = "iSiMaBLPPSignalRemoteID";
            public final static String IN_REMOTE_STATE              = "eSiMaBLPPlantInRemoteState";
            public final static String IN_REMOTE_ACTION_2_PERFORM   = "sSiMaBLPPlantInRemoteAction2Perform";
            public final static String OUT_REMOTE_STATE             = "eSiMaBLPPlantOutRemoteState";
            public final static String OUT_REMOTE_ACTION_2_PERFORM  = "sSiMaBLPPlantOutRemoteAction2Perform";

            public final static String NAME         = "sSiMaBLPPlantName";
            public final static String NOTE         = "sSiMaBLPPlantNote";
            public final static String IS_CONFORM   = "bSiMaBLPPlantIsConform";
            public final static String VISUAL_STATE = "eSiMaBLPPlantVisualState";

            public final static String INSERTING_TIME   = "tsSiMaBLPPlantInsertingTime";
            public final static String UPDATING_TIME    = "tsSiMaBLPPlantUpdatingTime";
        }

        public static class Command
        {
            /**
             * Concatenating only static final strings makes this a compile-time constant. It
             * starts "CREATE TABLE IF NOT EXISTS tblSiMaBLPPlants( iSiMaBLPPlantID INTEGER PRIMARY
             * KEY AUTOINCREMENT, ". IS_CONFORM is stored as a TINYINT that defaults to 0.
             */
            public final static String CREATE_TABLE_IF_NOT_EXISTS = ""
            + "CREATE TABLE IF NOT EXISTS " + TABLE + "( "
            + Field.ID                          + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Field.BL_POINT_ID                 + " INTEGER NOT NULL DEFAULT 0, "
            + Field.REMOTE_ID                   + " INTEGER NOT NULL DEFAULT 0, "

            + Field.IN_REMOTE_STATE             + " INTEGER NOT NULL DEFAULT 0, "
            + Field.IN_REMOTE_ACTION_2_PERFORM  + " VARCHAR(128) NOT NULL DEFAULT '', "

            + Field.OUT_REMOTE_STATE             + " INTEGER NOT NULL DEFAULT 0, "
            + Field.OUT_REMOTE_ACTION_2_PERFORM  + " VARCHAR(128) NOT NULL DEFAULT '', "

            + Field.NAME                        + " VARCHAR(128) NOT NULL DEFAULT '', "
            + Field.NOTE                        + " VARCHAR(256) NOT NULL DEFAULT '', "
            + Field.IS_CONFORM                  + " TINYINT NOT NULL DEFAULT 0, "
            + Field.VISUAL_STATE                + " INTEGER NOT NULL DEFAULT 0, "

            + Field.INSERTING_TIME              + " INTEGER NOT NULL DEFAULT 0, "
            + Field.UPDATING_TIME               + " INTEGER NOT NULL DEFAULT 0 "
            + ")";

            /**
             * Index names are "ind" plus the column name, such as indiSiMaBLPPSignalRemoteID. Each
             * index covers a different column, so the four names never collide.
             */
            public final static String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = ""
            + "CREATE INDEX IF NOT EXISTS ind" + Field.REMOTE_ID + " ON " + TABLE + " "
            + "(" + Field.REMOTE_ID + ") ";

            public final static String CREATE__IN_REMOTE_STATE__INDEX_IF_NOT_EXISTS = ""
            + "CREATE INDEX IF NOT EXISTS ind" + Field.IN_REMOTE_STATE + " ON " + TABLE + " "
            + "(" + Field.IN_REMOTE_STATE + ") ";

            public final static String CREATE__OUT_REMOTE_STATE__INDEX_IF_NOT_EXISTS = ""
            + "CREATE INDEX IF NOT EXISTS ind" + Field.OUT_REMOTE_STATE + " ON " + TABLE + " "
            + "(" + Field.OUT_REMOTE_STATE + ") ";

            public final static String CREATE__BL_POINT_ID__INDEX_IF_NOT_EXISTS = ""
            + "CREATE INDEX IF NOT EXISTS ind" + Field.BL_POINT_ID + " ON " + TABLE + " "
            + "(" + Field.BL_POINT_ID + ") ";
        }

        public enum EInclude
        {
            NONE,
            BL_POINT,
            ALL;

            /**
             * Returns a new array on each call, in declaration order, so callers may change it
             * without affecting other callers.
             */
            public static EInclude[] allValues()
            {
                return new EInclude[]{
                    NONE,
                    BL_POINT,
                    ALL
                };
            }

            /**
             * Enum constructors are implicitly private, so this adds no way to create values.
             */
            EInclude() { }
        }
    }

    public static class Meta
    {
        public static class Key
        {
            /**
             * A key string prefixed with the class path, kept apart from the action strings by its
             * Meta.Key segment.
             */
            public final static String LAST_NAME = "DBLPPlant.Meta.Key.LAST_NAME";
        }
    }
}
