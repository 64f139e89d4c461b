/*
 * Keeps the rows of tblBAttachments for the controller's book in step with the attachment files on
 * disk. addEdit inserts a new row or updates an existing one. When the attachment is new, or its
 * modification time differs from the stored one, addEdit moves the incoming file over the stored
 * file, keeping a .bak copy that is restored if the move fails. A transaction begun by addEdit is
 * rolled back on each failure after it starts and committed at the end; one the caller already had
 * open is left for the caller to finish. delete removes the file and then the row, edit repoints
 * attachments from one entity ID to another, and getUsingID loads a single row.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Attachments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentEditDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Files.AFileModel;

import java.io.File;

public class BAttachmentDBController extends ABookizedDBController {

    /***---------------------------------------------------------------------------------------------
     ***                                     PUBLIC METHODS                                        ***
     ---------------------------------------------------------------------------------------------***/
    @Nullable
    public BAttachmentModel addEdit( @NonNull BAttachmentAddEditDBAction inAction ) { return addEdit( inAction, null ); }
    /**
     * inAction is dereferenced only after canExecuteAction has rejected null. getBook is non-null
     * at that point because the inherited check also requires a book.
     */
    @Nullable
    public BAttachmentModel addEdit( @Nullable BAttachmentAddEditDBAction inAction, @Nullable AEventTModel< BAttachmentModel > onComplete ) {

        if( !this.canExecuteAction( inAction ) )
            return null;

        // The book name is stamped onto the action before asModel is called further down.
        inAction.setBookName( this.getBook().getName() );

        boolean update = false;
        BAttachmentModel updatingModel;
        // A positive ID means an edit. If no row is found, updatingModel stays null and the call
        // later proceeds like an add, without the entity checks in the else branch.
        if( inAction.getID() > 0 )
            updatingModel = this.getUsingID( new BAttachmentGetUsingIDDBAction().setID( inAction.getID() ) );
        else  {
            // A new attachment needs a positive entity ID and a known entity type.
            if( inAction.getEntityID() < 1 )
                return null;

            EBAEntityType entityType = inAction.getEntityType();
            if( entityType == null || entityType == EBAEntityType.UNKNOWN )
                return null;

            updatingModel = null;
        }

        AFileModel newAttachment = inAction.getAttachment();
        // Without an existing row and without an existing file there is nothing to store.
        if( ( newAttachment == null || !newAttachment.exists() ) &&
            updatingModel == null )
            return null;

        TimeStamp now = TimeStamp.getCurrent();
        if( updatingModel == null )
            updatingModel = inAction.asModel();
        // update marks that the file must be moved later. It is set only inside this branch, so
        // newAttachment is non-null whenever update is true. For example, with a stored
        // modification time of 1000 and an incoming file at 2000, update becomes true and the
        // model takes 2000 along with the file's MIME type.
        if( newAttachment != null ) {
            // Model never stored in the DB or mod time differences
            if( updatingModel.getID() < 1 ) {
                update = true;
                // For a first store, the modification time is aligned to the creation time.
                newAttachment.setModificationTime( newAttachment.getCreationTime() );
            }
            else {
                if( newAttachment.getModificationTime().toLong() != updatingModel.getModificationTime().toLong() ) {
                    update = true;
                    ( ( AttachmentModel )updatingModel.setModificationTime( newAttachment.getModificationTime() ) )
                            .setMimeType( newAttachment.getMimeType() );
                }
            }
        }

        // Begin a new transaction
        boolean alreadyInTransaction = this._oSQLiteDBController.inTransaction();
        // alreadyInTransaction decides ownership: when it is true, every rollback below and the
        // final commit are skipped.
        if( !alreadyInTransaction &&
            !this._oSQLiteDBController.beginTransaction() )
            return null;

        // New attachment
        if( updatingModel.getID() < 1 ) {
            // The inserting time is set only for new rows, and the updating time only for existing
            // ones.
            updatingModel.setInsertingTime( now );

            // Both enums are stored by ordinal, so reordering either enum changes the meaning of
            // rows already stored.
            if( !this._oSQLiteDBController.executeNoQuery(
                    "INSERT INTO tblBAttachments( eBAttachmentType,sBAttachmentMimeType,sBAttachmentEntityBookName,iBAttachmentEntityID, sBAttachmentEntityName, eBAttachmentEntityType, tsBAttachmentInsertingTime, tsBAttachmentCreationTime, tsBAttachmentModificationTime ) VALUES ( ?,?, ?, ?, ?, ?, ?, ?, ? )",
                    new Object[] {
                            updatingModel.getType().ordinal(),
                            updatingModel.getMimeType(),
                            updatingModel.getBookName(),
                            updatingModel.getEntityID(),
                            updatingModel.getEntityName(),
                            updatingModel.getEntityType().ordinal(),
                            updatingModel.getInsertingTime().toLong(),
                            updatingModel.getCreationTime().toLong(),
                            updatingModel.getModificationTime().toLong()
                    } ) ) {
                if( !alreadyInTransaction )
                    this._oSQLiteDBController.rollbackTransaction();
                return null;
            }

            // The ID is read inside the same transaction with MAX; a result below 1 is treated as
            // a failed insert.
            int lastInsertedID = this.getLastInsertedID( "tblBAttachments", "iBAttachmentID" );
            if( lastInsertedID < 1 ) {
                if( !alreadyInTransaction )
                    this._oSQLiteDBController.rollbackTransaction();
                return null;
            }

            updatingModel.setID( lastInsertedID );
        }
        else {
            updatingModel.setUpdatingTime( now );

            // Only the type, MIME type and times change here; the entity and book columns change
            // only through edit.
            if( !this._oSQLiteDBController.executeNoQuery(
                    "UPDATE tblBAttachments SET eBAttachmentType = ?, sBAttachmentMimeType = ?,tsBAttachmentCreationTime = ?, tsBAttachmentModificationTime = ?, tsBAttachmentUpdatingTime = ? WHERE iBAttachmentID = ? ",
                    new Object[] {
                            updatingModel.getType().ordinal(),
                            updatingModel.getMimeType(),
                            updatingModel.getCreationTime().toLong(),
                            updatingModel.getModificationTime().toLong(),
                            updatingModel.getUpdatingTime().toLong(),
                            updatingModel.getID()
                    } ) ) {
                if( !alreadyInTransaction )
                    this._oSQLiteDBController.rollbackTransaction();
                return null;
            }
        }

        if( update ) {
            File newFile = newAttachment.getFile();
            // The model's file is read only after an insert has set its ID.
            File oldFile = updatingModel.getFile();
            if( newFile == null ||
                oldFile == null ) {
                if( !alreadyInTransaction )
                    this._oSQLiteDBController.rollbackTransaction();
                return null;
            }

            // When both paths match, ignoring case, nothing is moved and onComplete is not fired.
            if( !newFile.getPath().equalsIgnoreCase( oldFile.getPath() ) ) {
                // The old file is set aside first and put back if the new file cannot take its place.
                File backupFile = new File( oldFile.getPath() + ".bak" );
                boolean hadOldFile = FileController.exists( oldFile );
                // A failed backup aborts before the stored file has been touched.
                if( hadOldFile && !FileController.move( oldFile, backupFile ) ) {
                    if( !alreadyInTransaction )
                        this._oSQLiteDBController.rollbackTransaction();
                    return null;
                }
                // Clears the destination in case anything is still at the old path after the
                // backup move.
                FileController.delete( oldFile );
                if( !FileController.move( newFile, oldFile ) ) {
                    // Whatever sits at the old path is cleared and the backup is moved back. The
                    // backup is deleted only if that restore succeeded, so its content is not
                    // lost.
                    if( hadOldFile ) {
                        FileController.delete( oldFile );
                        if( FileController.move( backupFile, oldFile ) )
                            FileController.delete( backupFile );
                    }
                    if( !alreadyInTransaction )
                        this._oSQLiteDBController.rollbackTransaction();
                    return null;
                }
                if( hadOldFile )
                    FileController.delete( backupFile );

                // The incoming file and its folder are cleaned up only after the move has
                // succeeded.
                FileController.delete( newFile );
                DirectoryController.delete( newFile.getParentFile() );

                // Fired only when a file was actually moved, and before the commit.
                if( onComplete != null )
                    onComplete.dispatch( updatingModel );
            }
        }

        // Committed only when this call began the transaction.
        if( !alreadyInTransaction )
            this._oSQLiteDBController.commitTransaction();

        return updatingModel;
    }

    /**
     * The file is deleted before the row. If the file cannot be deleted, the row is kept and false
     * is returned. If no row is found, the DELETE still runs.
     */
    public boolean delete( BAttachmentDeleteDBAction inAction ) {
        if( !this.canExecuteAction( inAction ) )
            return false;

        AFileModel fileModelRef = this.getUsingID( new BAttachmentGetUsingIDDBAction().setID( inAction.getID() ) );
        if( fileModelRef != null ) {
            File inPath = fileModelRef.getFile();
            if( FileController.exists( inPath ) ) {
                if( !FileController.delete( inPath ) )
                    return false;
                DirectoryController.delete( inPath.getParentFile() );
            }
        }

        return this._oSQLiteDBController.executeNoQuery(
                "DELETE FROM tblBAttachments WHERE iBAttachmentID = ?",
                new Object[]{ inAction.getID() } );
    }

    /**
     * Moves every attachment of the given entity type from the old entity ID to the new one; both
     * IDs must be positive. All values are bound as strings.
     */
    public boolean edit( BAttachmentEditDBAction inAction ) {
        if( !this.canExecuteAction( inAction ) ||
            inAction.getEntityOldID() < 1 ||
            inAction.getEntityNewID() < 1 )
            return false;

        return this._oSQLiteDBController.executeNoQuery(
                "UPDATE tblBAttachments " +
                    "SET iBAttachmentEntityID = ?, " +
                    "eBAttachmentEntityType = ? " +
                    "WHERE iBAttachmentEntityID = ? " +
                    "AND eBAttachmentEntityType = ? ",
                    new String[] {
                            StringUtils.parseToNotNullable( inAction.getEntityNewID() ),
                            StringUtils.parseToNotNullable( inAction.getEntityType().ordinal() ),
                            StringUtils.parseToNotNullable( inAction.getEntityOldID() ),
                            StringUtils.parseToNotNullable( inAction.getEntityType().ordinal() ) } );
    }

    /**
     * Returns null for a non-positive ID, when no row matches, or when loadFrom rejects the row.
     */
    public BAttachmentModel getUsingID( BAttachmentGetUsingIDDBAction inAction ) {
        if( !this.canExecuteAction( inAction ) || inAction.getID() < 1 )
            return null;

        SmartCursor cursor = this._oSQLiteDBController.executeQuery(
                "SELECT * FROM tblBAttachments WHERE iBAttachmentID = ? LIMIT 1",
                    new String[]{ StringUtils.parseToNotNullable( inAction.getID() ) } );
        if( cursor == null )
            return null;

        BAttachmentModel outModel = null;
        if( cursor.moveToFirst() ) {
            BAttachmentModel loadedModel = new BAttachmentModel();
            if( loadedModel.loadFrom( cursor ) )
                outModel = loadedModel;
        }
        // The cursor is closed whether or not a row was loaded.
        cursor.close();

        return outModel;
    }

    /***---------------------------------------------------------------------------------------------
     ***                                   PUBLIC CONSTRUCTOR                                      ***
     ---------------------------------------------------------------------------------------------***/
    public BAttachmentDBController( BookModel inoBook ) {
        super( inoBook );
    }
}
