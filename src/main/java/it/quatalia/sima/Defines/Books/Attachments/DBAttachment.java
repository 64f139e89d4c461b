/*
 * Holds the SQL and column names for the tblBAttachments table plus two remote-action string
 * values. Command has one CREATE TABLE statement and four CREATE INDEX statements. Each is guarded
 * by IF NOT EXISTS, so repeated runs leave an existing schema untouched. The table statement has
 * to run before the index statements, since every index is built on tblBAttachments.
 */
package it.quatalia.sima.Defines.Books.Attachments;

public abstract class DBAttachment
{
    public static class Database
    {
        public static class Field
        {
            public final static String REMOTE_ID                = "iBAttachmentSiMaRemoteID";
            public final static String REMOTE_ENTITY_ID         = "iBAttachmentSiMaRemoteEntityID";
            /**
             * This value is the eBAttachmentSiMaRemoteEntityID column declared in the CREATE TABLE
             * below; it differs from REMOTE_ENTITY_ID only in its leading letter.
             */
            public final static String REMOTE_ENTITY_TYPE       = "eBAttachmentSiMaRemoteEntityID";
            public final static String REMOTE_STATE             = "iBAttachmentSiMaRemoteState";
            public final static String REMOTE_ACTION_2_PERFORM  = "sBAttachmentSiMaRemoteAction2Perform";
        }

        public static class Command
        {
            /**
             * Column names are written here literally rather than taken from Field, so changing a
             * Field constant does not change the schema; the two must be edited together. Every
             * column is NOT NULL with a default, so an insert may omit any column except the
             * autoincrement key, and timestamps are stored as INTEGER.
             */
            public final static String CREATE_TABLE_IF_NOT_EXISTS = ""
            + "CREATE TABLE IF NOT EXISTS tblBAttachments( "
            + "iBAttachmentID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "iBAttachmentSiMaRemoteID INTEGER NOT NULL DEFAULT 0, "
            + "iBAttachmentSiMaRemoteEntityID INTEGER NOT NULL DEFAULT 0, "
            + "eBAttachmentSiMaRemoteEntityID INTEGER NOT NULL DEFAULT 0, "
            + "iBAttachmentSiMaRemoteState INTEGER NOT NULL DEFAULT 0, "
            + "sBAttachmentSiMaRemoteAction2Perform VARCHAR(128) NOT NULL DEFAULT '', "

            + "eBAttachmentType INTEGER NOT NULL DEFAULT 0, "
            + "sBAttachmentMimeType VARCHAR(64) NOT NULL DEFAULT '',"
            + "sBAttachmentEntityBookName VARCHAR(64) NOT NULL DEFAULT '',"
            + "iBAttachmentEntityID INTEGER NOT NULL DEFAULT 0, "
            + "sBAttachmentEntityName VARCHAR(64) NOT NULL DEFAULT '',"
            + "eBAttachmentEntityType INTEGER NOT NULL DEFAULT 0, "

            + "tsBAttachmentInsertingTime INTEGER NOT NULL DEFAULT 0, "
            + "tsBAttachmentCreationTime INTEGER NOT NULL DEFAULT 0, "
            + "tsBAttachmentUpdatingTime INTEGER NOT NULL DEFAULT 0, "
            + "tsBAttachmentModificationTime INTEGER NOT NULL DEFAULT 0 "
            + ")";

            public final static String CREATE__REMOTE_ID__INDEX_IF_NOT_EXISTS = ""
            + "CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteID ON tblBAttachments "
            + "(iBAttachmentSiMaRemoteID) ";

            public final static String CREATE__REMOTE_ENTITY_ID__INDEX_IF_NOT_EXISTS = ""
            + "CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteEntityID ON tblBAttachments "
            + "(iBAttachmentSiMaRemoteEntityID) ";

            /**
             * The index is named with "inde" so it differs from the "indi" index on the remote
             * entity ID column; with a duplicate name, IF NOT EXISTS would silently skip creating
             * one of them.
             */
            public final static String CREATE__REMOTE_ENTITY_TYPE__INDEX_IF_NOT_EXISTS = ""
            + "CREATE INDEX IF NOT EXISTS indeBAttachmentSiMaRemoteEntityID ON tblBAttachments "
            + "(eBAttachmentSiMaRemoteEntityID) ";

            public final static String CREATE__REMOTE_STATE__INDEX_IF_NOT_EXISTS = ""
            + "CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteState ON tblBAttachments "
            + "(iBAttachmentSiMaRemoteState) ";
        }
    }

    public static class RemoteAction2Perform
    {
        public final static String ADD_EDIT    = "DBAttachment.RemoteAction2Perform.ADD_EDIT";
        public final static String DELETE      = "DBAttachment.RemoteAction2Perform.DELETE";
    }
}
