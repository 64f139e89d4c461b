/*
 * Holds the SQL schema for the attachments table as compile-time string constants. Field holds the
 * column names, and Command builds its statements by joining those names with TABLE. Every
 * statement uses IF NOT EXISTS, so running it again on an existing database changes nothing. The
 * indexes need the table to exist, so CREATE_TABLE_IF_NOT_EXISTS has to run before them.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Attachments;

// ---------------------------------------------------------------------------- ATTACHMENT

public abstract class DBAttachment
{
    // ---------------------------------------------------------------------------- DATABASE

    public static class Database
    {
        public static final String TABLE = "tblBAttachments";

        // ---------------------------------------------------------------------------- COMMANDS

        public static class Command
        {
            /**
             * Every column except the key is NOT NULL with a default, so an INSERT may leave any
             * of them out: text columns fall back to '' and integers to 0. AUTOINCREMENT makes
             * SQLite hand out ids that are never reused after a delete.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "( " +

                            Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            Field.TYPE + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.MIME_TYPE + " VARCHAR(64) NOT NULL DEFAULT ''," +

                            Field.BOOK_NAME + " VARCHAR(64) NOT NULL DEFAULT ''," +

                            Field.ENTITY__ID + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.ENTITY__NAME + " VARCHAR(64) NOT NULL DEFAULT ''," +
                            Field.ENTITY__TYPE + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.CREATION_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.MODIFICATION_TIME + " INTEGER NOT NULL DEFAULT 0 " +
                            ")";

            /**
             * Each index is named "ind" plus its column name, e.g. "indiBAttachmentEntityID".
             * Column names carry a table-specific prefix, so index names stay distinct across
             * tables, and SQLite keeps index names in one namespace per database.
             */
            public static final String CREATE__ENTITY__ID__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.ENTITY__ID + " ON " + TABLE + " (" + Field.ENTITY__ID + ") ";

            public static final String CREATE__ENTITY__TYPE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.ENTITY__TYPE + " ON " + TABLE + " (" + Field.ENTITY__TYPE + ") ";

            public static final String CREATE__MIME_TYPE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.MIME_TYPE + " ON " + TABLE + " (" + Field.MIME_TYPE + ") ";

            /**
             * The index on TYPE serves lookups that filter by attachment type alone.
             */
            public static final String CREATE__TYPE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS ind" + Field.TYPE + " ON " + TABLE + " (" + Field.TYPE + ") ";
        }

        // ---------------------------------------------------------------------------- FIELDS

        public static class Field
        {
            public static final String ID = "iBAttachmentID";
            public static final String TYPE = "eBAttachmentType";

            public static final String MIME_TYPE = "sBAttachmentMimeType";

            public static final String BOOK_NAME = "sBAttachmentEntityBookName";

            public static final String ENTITY__ID = "iBAttachmentEntityID";
            public static final String ENTITY__NAME = "sBAttachmentEntityName";
            public static final String ENTITY__TYPE = "eBAttachmentEntityType";

            /**
             * The four timestamps are plain INTEGER columns that default to 0, so a row inserted
             * without them reads back 0 rather than NULL.
             */
            public static final String INSERTING_TIME = "tsBAttachmentInsertingTime";
            public static final String CREATION_TIME = "tsBAttachmentCreationTime";
            public static final String UPDATING_TIME = "tsBAttachmentUpdatingTime";
            public static final String MODIFICATION_TIME = "tsBAttachmentModificationTime";
        }
    }
}
