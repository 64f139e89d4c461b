/*
 * Defines the attachments table schema as string constants: column names, a CREATE TABLE statement
 * and four single-column index statements. Each statement is built by concatenating the Field
 * names when the class initializes, so renaming a field changes every statement that uses it. All
 * statements use IF NOT EXISTS, so running them again on an existing database does nothing instead
 * of failing. The index statements name the table, so they can only succeed after the CREATE TABLE
 * statement has run.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Attachments;

public abstract class DBAttachment
{
    public static class Database
    {
        public static final String TABLE = "tblBAttachments";
        public static class Field
        {
            public static final String ID = "iBAttachmentID";
            public static final String TYPE = "eBAttachmentType";
            public static final String MIME_TYPE = "sBAttachmentMimeType";
            public static final String BOOK_NAME = "sBAttachmentEntityBookName";
            public static final String ENTITY__ID = "iBAttachmentEntityID";
            public static final String ENTITY__NAME = "sBAttachmentEntityName";
            public static final String ENTITY__TYPE = "eBAttachmentEntityType";
            public static final String INSERTING_TIME = "tsBAttachmentInsertingTime";
            public static final String UPDATING_TIME = "tsBAttachmentUpdatingTime";
        }
        public static class Command
        {
            /**
             * Every column except the key is NOT NULL with a default of 0 or an empty string, so
             * an INSERT that names only some columns still succeeds and omitted values read back
             * as 0 or ''. Both time columns are INTEGER, so times are stored as numbers, and a row
             * inserted without them has a time of 0.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS "+ TABLE + "( " +
                    Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Field.TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.MIME_TYPE + " VARCHAR(64) NOT NULL DEFAULT '',"  +
                    Field.BOOK_NAME + " VARCHAR(64) NOT NULL DEFAULT '',"  +
                    Field.ENTITY__ID + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.ENTITY__NAME + " VARCHAR(64) NOT NULL DEFAULT ''," +
                    Field.ENTITY__TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.INSERTING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Each index name is "ind" followed by the column name, for example
             * indeBAttachmentType. Index names therefore stay distinct only while column names
             * stay distinct across the tables in the database.
             */
            public static final String CREATE__TYPE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+ Field.TYPE +" ON " +
                    TABLE + " ("+ Field.TYPE +") ";

            public static final String CREATE__MIME_TYPE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+ Field.MIME_TYPE +" ON " +
                    TABLE + " ("+ Field.MIME_TYPE +") ";
            public static final String CREATE__ENTITY__ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+ Field.ENTITY__ID +" ON " +
                    TABLE + " ("+ Field.ENTITY__ID +") ";
            public static final String CREATE__ENTITY__TYPE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+ Field.ENTITY__TYPE +" ON " +
                    TABLE + " ("+ Field.ENTITY__TYPE +") ";
        }
    }

}
