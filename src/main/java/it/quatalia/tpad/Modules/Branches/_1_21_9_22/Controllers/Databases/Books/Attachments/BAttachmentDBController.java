/*
 * Manages single attachment rows in tblBAttachments together with the files they point to. add
 * validates the action, moves the source file to the path the new model computes, inserts the row,
 * reads back its generated ID, then removes the source file and its parent directory. delete first
 * looks the row up through get, so the stored file is removed before the row. edit reassigns
 * attachments from one entity ID to another without touching any file. Every method first passes
 * canExecuteAction from ADBController and reports failure by returning null or false.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Attachments;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentEditDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Files.AFileModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.io.File;

public class BAttachmentDBController extends ADBController
{


    /**
     * Main constructor
     */
    public BAttachmentDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }



    /**
     * Add method.
     */
    @Nullable public BAttachmentModel add(BAttachmentAddDBAction oAction) {
        // Each guard returns null before any file or row is touched, so a rejected action leaves
        // both disk and table unchanged.
        if( !canExecuteAction(oAction) ) return null;
        if( oAction.getEntityID() < 1 ) return null;
        if( StringUtils.isNullOrEmpty(oAction.getBookName()) ) return null;
        if( oAction.getEntityType() == null || oAction.getEntityType() == EBAEntityType.UNKNOWN ) return null;
        AFileModel oAttachment = oAction.getAttachment();
        if( oAttachment == null || !oAttachment.exists() ) return null;
        /*
         - Prepare information
         */
        TimeStamp oInsertTimestamp = oAttachment.getCreationTime();
        // The inserting time is taken from the attachment file's creation time, not the current
        // clock, and the same value is written to the row below.
        BAttachmentModel oAdding = oAction.asModel().setInsertingTime(oInsertTimestamp);
        oAdding.setMimeType( oAttachment.getMimeType() );
        File oOldFile = oAttachment.getFile();
        // The destination path comes from the model built from the action, so the model decides
        // where the attachment lives. The rename runs before the INSERT, so a row is only written
        // once its file sits at the path the model will later report. Type and entity type are
        // stored as ordinal(), so reordering either enum would change what existing rows mean.
        File oNewFile = oAdding.getFile();
        if( oOldFile == null || oNewFile == null  ) return null;

        /*
       - Rename the file to the new location.
        */
        if( !FileController.rename(oOldFile, oNewFile) ) return null;

        /*
         - Adding to DB.
         */
        if(!_oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBAttachments( eBAttachmentType,sBAttachmentMimeType,sBAttachmentEntityBookName,iBAttachmentEntityID, sBAttachmentEntityName, eBAttachmentEntityType, tsBAttachmentInsertingTime ) VALUES ( ?,?, ?, ?, ?, ?, ? )"
                , new Object[]{
                        oAdding.getType().ordinal()
                        ,oAdding.getMimeType()
                        ,oAdding.getBookName()
                        ,oAdding.getEntityID()
                        ,oAdding.getEntityName()
                        ,oAdding.getEntityType().ordinal()
                        ,oInsertTimestamp.toLong()
                } )) return null;

        /*
       - Get the ID
         */
        int iAddingID = getLastInsertedID("tblBAttachments","iBAttachmentID");
        // A generated ID below 1 is treated as a failed insert, and null is returned although the
        // row and the moved file may already exist.
        if( iAddingID < 1 ) return null;
        oAdding.setID(iAddingID);

        /*
         - Get the base directory and delete the original file.
         */
        FileController.delete(oOldFile);   // Delete the original file.
        // Runs only after the row exists and the model has its ID. The results of both deletions
        // are ignored, so add still returns the model when they fail.
        DirectoryController.delete(oOldFile.getParentFile());

        /*
         - Return without issue.
         */
        return oAdding;
    }



    /**
     * Removes the attachment's file and then its row; returns false when either step fails.
     */
    public boolean delete(BAttachmentDeleteDBAction oAction) {
        if( !canExecuteAction(oAction) ) return false;

        /*
       - Get the attachment model to delete the file
         */
        BAttachmentGetDBAction oGetAction = new BAttachmentGetDBAction();
        oGetAction.setID(oAction.getID());
        // The row is read back only to learn its file path; a missing row skips the file step and
        // goes straight to the DELETE.
        AFileModel oDeleting = get(oGetAction);
        if( oDeleting != null ) {
            File oFile = oDeleting.getFile();
            // A failed file deletion returns false before the DELETE runs, so the row stays in the
            // table while its file remains on disk.
            if(!FileController.delete(oFile)) return false;
            DirectoryController.delete(oFile.getParentFile());
        }

        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBAttachments WHERE iBAttachmentID = ?",new Object[]{oAction.getID()} );
    }



    public boolean edit(BAttachmentEditDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return false;
        // Both the old and the new entity ID must be at least 1.
        if( !canExecuteAction(oAction) || oAction.getEntityOldID() < 1 || oAction.getEntityNewID() < 1 ) return false;

        // Moves every attachment of the old entity to the new one, matching and keeping the same
        // entity type. Example: old ID 4, new ID 9 and type T turn every row with entity 4 and
        // type T into entity 9 and type T; rows of other types with entity 4 stay unchanged.
        return _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBAttachments SET iBAttachmentEntityID = ?, eBAttachmentEntityType = ? WHERE iBAttachmentEntityID = ? AND eBAttachmentEntityType = ? "
                , new String[]{
                        StringUtils.parseToNotNullable( oAction.getEntityNewID() )
                        ,StringUtils.parseToNotNullable( oAction.getEntityType().ordinal() )
                        ,StringUtils.parseToNotNullable( oAction.getEntityOldID() )
                        ,StringUtils.parseToNotNullable( oAction.getEntityType().ordinal() )
                }
        );
    }



    public BAttachmentModel get(BAttachmentGetDBAction oAction ) {
        // IDs below 1 return null without a query.
        if( !canExecuteAction(oAction) || oAction.getID() < 1 ) return null;

        Cursor oRS = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblBAttachments WHERE iBAttachmentID = ? LIMIT 1"
                , new String[]{ StringUtils.parseToNotNullable(oAction.getID()) }
        );

        BAttachmentModel result = null;
        if( oRS != null && oRS.moveToFirst() ) {
            BAttachmentModel oNew = new BAttachmentModel();
            // A row that loadFrom rejects gives null, the same result as no row.
            if(oNew.loadFrom(oRS))result = oNew;
        }
        // The cursor is closed on every path that got one; exceptions from close are swallowed.
        if( oRS != null ) try{ oRS.close(); }catch (Exception e){}

        return result;
    }


}
