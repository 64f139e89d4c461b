/*
 * Defines the SQL schema for the attachments table: the column names, a CREATE TABLE statement,
 * and four single-column index statements. Every statement is built by concatenating the field
 * constants, so renaming a field constant changes the table and each index that uses it together.
 * The class holds only constants and has no behavior.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Attachments;

public abstract class DBAttachment
{
    public static class Database
    {
        public static final String TABLE = "tblBAttachments";

        public static class Field
        {
            /**
             * With SQLite, an INTEGER PRIMARY KEY column aliases the rowid. AUTOINCREMENT keeps
             * ids of deleted rows from being handed out again.
             */
            public static final String ID = "iBAttachmentID"; // PRIMARY KEY AUTOINCREMENT
            public static final String TYPE = "eBAttachmentType"; // NOT NULL DEFAULT 0

            public static final String MIME_TYPE = "sBAttachmentMimeType"; // NOT NULL DEFAULT ''
            /**
             * Together with the ENTITY__ fields below, this ties an attachment to the entity it
             * belongs to.
             */
            public static final String BOOK_NAME = "sBAttachmentEntityBookName"; // NOT NULL DEFAULT ''
            public static final String ENTITY__ID = "iBAttachmentEntityID"; // NOT NULL DEFAULT 0
            public static final String ENTITY__NAME = "sBAttachmentEntityName"; // NOT NULL DEFAULT ''
            public static final String ENTITY__TYPE = "eBAttachmentEntityType"; // NOT NULL DEFAULT 0

            /**
             * The four time columns are plain integers that default to 0 when an insert omits
             * them.
             */
            public static final String INSERTING_TIME = "tsBAttachmentInsertingTime"; // NOT NULL DEFAULT 0
            public static final String CREATION_TIME = "tsBAttachmentCreationTime"; // NOT NULL DEFAULT 0
            public static final String UPDATING_TIME = "tsBAttachmentUpdatingTime"; // NOT NULL DEFAULT 0
            public static final String MODIFICATION_TIME = "tsBAttachmentModificationTime"; // NOT NULL DEFAULT 0
        }

        public static class Command
        {
            /**
             * Every column except the id is NOT NULL with a default, so an insert naming only some
             * columns still succeeds. SQLite does not enforce the VARCHAR(64) length.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " + Database.TABLE + "( " +
                    DBAttachment.Database.Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    DBAttachment.Database.Field.TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                    DBAttachment.Database.Field.MIME_TYPE + " VARCHAR(64) NOT NULL DEFAULT '',"  + // MIME Type
                    DBAttachment.Database.Field.BOOK_NAME + " VARCHAR(64) NOT NULL DEFAULT ''," +
                    DBAttachment.Database.Field.ENTITY__ID + " INTEGER NOT NULL DEFAULT 0, " +
                    DBAttachment.Database.Field.ENTITY__NAME + " VARCHAR(64) NOT NULL DEFAULT ''," +
                    DBAttachment.Database.Field.ENTITY__TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                    DBAttachment.Database.Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                    DBAttachment.Database.Field.CREATION_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                    DBAttachment.Database.Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                    DBAttachment.Database.Field.MODIFICATION_TIME + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Index names are "ind" followed by the column name, for example "ind" +
             * "eBAttachmentType" gives "indeBAttachmentType". IF NOT EXISTS lets the statement run
             * again without error.
             */
            public static final String CREATE__TYPE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS " + "ind" + Database.Field.TYPE + " ON " + DBAttachment.Database.TABLE + " (" + DBAttachment.Database.Field.TYPE + ") ";

            /**
             * Same pattern as the type index, here on the MIME type column.
             */
            public static final String CREATE__MIME_TYPE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS " + "ind" + Database.Field.MIME_TYPE + " ON " + DBAttachment.Database.TABLE + " (" + DBAttachment.Database.Field.MIME_TYPE + ") ";

            /**
             * Indexes the entity id so lookups of an entity's attachments by id can use the index.
             */
            public static final String CREATE__ENTITY__ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS " + "ind" + Database.Field.ENTITY__ID + " ON " + DBAttachment.Database.TABLE + " (" + DBAttachment.Database.Field.ENTITY__ID + ") ";

            /**
             * Indexes the entity type column with the same naming and IF NOT EXISTS pattern.
             */
            public static final String CREATE__ENTITY__TYPE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS " + "ind" + Database.Field.ENTITY__TYPE + " ON " + DBAttachment.Database.TABLE + " (" + DBAttachment.Database.Field.ENTITY__TYPE + ") ";
        }
    }

    public DBAttachment()
    {
    }
}
