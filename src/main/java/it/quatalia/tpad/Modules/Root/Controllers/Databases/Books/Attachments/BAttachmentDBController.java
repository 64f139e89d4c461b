/*
 * Stores book attachments in the tblBAttachments table and keeps the files on disk and the book's
 * cached total attachment length in line with the rows. addEdit inserts or updates a row inside a
 * transaction, which it opens and closes only when none is open yet, then moves the incoming file
 * to the model's own file path. getUsingID loads one row into a BAttachmentModel. delete removes
 * the file, its folder and the row, and edit repoints rows from one entity to another. Each of
 * these four methods starts with canExecuteAction, which needs a book, an open connection and a
 * non-null action.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentEditDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.Caches.BMCacheModel;
import it.quatalia.tpad.Modules.Root.Models.Files.AFileModel;

import java.io.File;

public class BAttachmentDBController extends ABookizedDBController {

    //region Constructors

    public BAttachmentDBController( BookModel $oBook ) {
        super( $oBook );
    }

    //endregion Constructors

    //region Public Methods

    @Nullable
    public BAttachmentModel addEdit( BAttachmentAddEditDBAction $oDBAction ) {
        // With no listener, a successful file move dispatches nothing.
        return addEdit( $oDBAction, null );
    }

    public boolean delete( BAttachmentDeleteDBAction $oAction ) {

        // Preconditions
        if ( !canExecuteAction( $oAction ) )
            return false;

        // Initialize
        AFileModel loOldAttachmentFile =
                getUsingID( new BAttachmentGetUsingIDDBAction().setID( $oAction.getID() ) );

        // Preconditions
        if ( loOldAttachmentFile != null ) {

            // Initialize
            File loFile = loOldAttachmentFile.getFile();
            BookModel loBook = getBook();
            BMCacheModel loCacheM = loBook != null ? loBook.getMetas().getCache() : null;
            // The cache is reduced before the file is touched. Example: for a file of 2048 bytes
            // the cached length drops by 2048, and it is added back only if the delete below
            // fails.
            long llFileLength = loOldAttachmentFile.getLength();

            // Adding
            if ( loCacheM != null )
                loCacheM = loCacheM.add2AttachmentsLength( -llFileLength );

            // When the file is already gone, the cache has still been reduced and the row is still
            // deleted. When deletion fails, the method returns false and the row stays.
            if ( FileController.exists( loFile ) ) {

                if ( !FileController.delete( loFile ) ) {
                    // Removing
                    if ( loCacheM != null )
                        loCacheM.add2AttachmentsLength( llFileLength );

                    // Not possible action...
                    return false;
                }

                // Otherwise...

                // Clean
                DirectoryController.delete( loFile.getParentFile() );
            }

        } // else no file...

        // Initialize
        String lsQuery = "DELETE FROM tblBAttachments WHERE iBAttachmentID = ?";
        // The row is deleted even when no stored attachment was found, and the query's outcome is
        // the method's result.
        Object[] loaObjs = new Object[] {
                $oAction.getID()
        };

        // Execute
        return _oSQLiteDBController.executeNoQuery( lsQuery, loaObjs );

    }

    public boolean edit( BAttachmentEditDBAction $oAction ) {

        // Preconditions
        if ( !canExecuteAction( $oAction ) )
            return false;

        // Both entity IDs must be at least 1, or nothing is run.
        if ( $oAction.getEntityOldID() < 1 || $oAction.getEntityNewID() < 1 )
            return false;

        // Defining query
        String lsQuery =
                "UPDATE tblBAttachments " +
                "SET iBAttachmentEntityID = ?, eBAttachmentEntityType = ? " +
                "WHERE iBAttachmentEntityID = ? AND eBAttachmentEntityType = ? ";

        // The values are given as strings in placeholder order, and the type ordinal fills both
        // type slots. Example: old 4, new 9, type ordinal 2 moves rows with entity 4 and type 2 to
        // entity 9, keeping type 2.
        String[] laObjs = new String[] {
                StringUtils.parseToNotNullable( $oAction.getEntityNewID() ),
                StringUtils.parseToNotNullable( $oAction.getEntityType().ordinal() ),
                StringUtils.parseToNotNullable( $oAction.getEntityOldID() ),
                StringUtils.parseToNotNullable( $oAction.getEntityType().ordinal() )
        };

        return _oSQLiteDBController.executeNoQuery( lsQuery, laObjs );

    }

    /**
     * Returns null for an ID below 1, for no matching row, or when loadFrom reports failure.
     */
    public BAttachmentModel getUsingID( BAttachmentGetUsingIDDBAction $oAction ) {

        // Preconditions
        if ( !canExecuteAction( $oAction ) || $oAction.getID() < 1 )
            return null;

        // Defining query
        final String lsQuery =
                "SELECT * FROM tblBAttachments WHERE iBAttachmentID = ? LIMIT 1";

        // Defining args
        final String[] laArgs = new String[] {

                StringUtils.parseToNotNullable( $oAction.getID() )

        };

        // Initialize
        SmartCursor loCursor = _oSQLiteDBController.executeQuery( lsQuery, laArgs );

        // Preconditions
        if ( loCursor == null || !loCursor.moveToFirst() ) {
            // The cursor is closed before the early return so it is not left open when no row
            // exists.
            if ( loCursor != null )
                loCursor.close();
            return null;
        }

        // Initialize
        BAttachmentModel loModel = new BAttachmentModel();
        // The cursor is closed after loading whatever the outcome, and a model that failed to load
        // is discarded.
        boolean lbSuccess = loModel.loadFrom( loCursor );

        // Closing cursor...
        loCursor.close();

        // Evaluating operation outcome
        return( lbSuccess ? loModel : null);

    }

    @Nullable
    public BAttachmentModel addEdit( BAttachmentAddEditDBAction $oAction,
                                     AEventTModel<BAttachmentModel> $oSuccessListener
    ) {

        // Preconditions
        if ( !canExecuteAction( $oAction ) )
            return null;

        // Initialize
        BAttachmentModel loAttachmentM = null, loOldAttachmentM = null;
        BookModel loBook = getBook();
        // The cache is taken from the book's metas once and is only updated after a successful
        // file move.
        BMCacheModel loCacheM = loBook != null ? loBook.getMetas().getCache() : null;

        // Loading old version...
        if ( loBook != null ) { // Evaluating...

            // Initialize
            $oAction.setBookName( loBook.getName() );
        }

        // An ID above 0 means an update of the stored row. If that row is not found, the old model
        // stays null and the action's own model is used below as for an insert.
        if ( $oAction.getID() > 0 ) { // Evaluating...

            // Initialize
            loOldAttachmentM = getUsingID(
                    new BAttachmentGetUsingIDDBAction().setID( $oAction.getID() )
            );

        } else { // $oAction.getID() < 1

            // A new attachment must name an entity ID of at least 1 and a known entity type.
            if ( $oAction.getEntityID() < 1 )
                return null;

            // Otherwise...

            EBAEntityType leType = $oAction.getEntityType();

            if ( leType == null || leType == EBAEntityType.UNKNOWN )
                return null;

            // Otherwise...

            // Good
        }

        // Evaluating procedure
        AFileModel loAttachmentFile = $oAction.getAttachment();

        // Nothing to store without an existing file or a stored attachment
        if ( ( loAttachmentFile == null || !loAttachmentFile.exists() ) && loOldAttachmentM == null )
            return null;

        // Initialize
        boolean lbRepetition = false;
        // One timestamp is used as the inserting time or the updating time of this call.
        TimeStamp loNow = TimeStamp.getCurrent();
        // With no incoming file that exists and no stored row, the method has already returned
        // null. When a stored row exists, it is the base, so the action's other fields are not
        // copied onto it; only the mime type and modification time may change, as below.
        loAttachmentM = ( loOldAttachmentM != null ? loOldAttachmentM : $oAction.asModel() );

        // Preconditions
        if ( loAttachmentFile != null ) { // Evaluating...

            // A new attachment takes the file's creation time as its modification time and always
            // needs its file moved.
            if ( loAttachmentM.getID() < 1 ) {
                // This sets the time on the incoming file object. That object is the one returned
                // by asModel, if it shares it; otherwise the model's times come from asModel.
                loAttachmentFile.setModificationTime( loAttachmentFile.getCreationTime() );

                // Safety
                lbRepetition = true;
            } else if ( loAttachmentFile.getModificationTime().toLong() !=
                    loAttachmentM.getModificationTime().toLong()
            ) {

                // Updating
                ( loAttachmentM
                        .setModificationTime( loAttachmentFile.getModificationTime() ) )
                        .setMimeType( loAttachmentFile.getMimeType() );

                // Safety
                lbRepetition = true;
            } else {
                // No update...
            }
        } else {
            // Proceed...
        }

        // Initialize
        boolean lbTransaction = this._oSQLiteDBController.inTransaction();
        // If a transaction is already open, this call neither begins, commits nor rolls back. The
        // caller that opened it decides the outcome.
        boolean lbError = false;

        if ( !lbTransaction )
            lbError = !this._oSQLiteDBController.beginTransaction();

        // Preconditions
        if ( lbError )
            return null;

        // Evaluating actions...
        if ( loAttachmentM.getID() < 1 ) {

            // Initialize
            loAttachmentM.setInsertingTime( loNow );
            // Nine placeholders match the nine values in order. Enum columns store ordinals and
            // times store their long values.
            String lsQuery = "INSERT INTO " +
                    "tblBAttachments( " +
                    "eBAttachmentType," +
                    "sBAttachmentMimeType," +
                    "sBAttachmentEntityBookName," +
                    "iBAttachmentEntityID, " +
                    "sBAttachmentEntityName, " +
                    "eBAttachmentEntityType, " +
                    "tsBAttachmentInsertingTime, " +
                    "tsBAttachmentCreationTime, " +
                    "tsBAttachmentModificationTime" +
                    " ) VALUES ( ?,?, ?, ?, ?, ?, ?, ?, ? )";
            // Book name, entity ID, name and type come from the model, which for an insert is
            // built by asModel from the action.
            Object[] laValues = new Object[] {
                    loAttachmentM.getType().ordinal(),
                    loAttachmentM.getMimeType(),
                    loAttachmentM.getBookName(),
                    loAttachmentM.getEntityID(),
                    loAttachmentM.getEntityName(),
                    loAttachmentM.getEntityType().ordinal(),
                    loAttachmentM.getInsertingTime().toLong(),
                    loAttachmentM.getCreationTime().toLong(),
                    loAttachmentM.getModificationTime().toLong()
            };

            // Inserting...
            if ( _oSQLiteDBController.executeNoQuery( lsQuery, laValues ) ) { // Successfullu insert

                // Initialize
                int liLastUsedID =
                        getLastInsertedID( "tblBAttachments", "iBAttachmentID" );

                // Preconditions
                if ( liLastUsedID < 1 )
                    lbError = true;
                else {
                    // Updating id...
                    loAttachmentM.setID( liLastUsedID );
                }

            } else {

                // Updating flags
                lbError = true;
            }
        } else {

            // Initialize
            loAttachmentM.setUpdatingTime( loNow );
            // An update writes only the type, mime type and three times. Book name and entity
            // fields stay as stored.
            String lsQuery = "UPDATE tblBAttachments SET " +
                    "eBAttachmentType = ?, " +
                    "sBAttachmentMimeType = ?," +
                    "tsBAttachmentCreationTime = ?, " +
                    "tsBAttachmentModificationTime = ?, " +
                    "tsBAttachmentUpdatingTime = ? " +
                    "WHERE iBAttachmentID = ? ";
            Object[] laValues = new Object[] {
                    loAttachmentM.getType().ordinal(),
                    loAttachmentM.getMimeType(),
                    loAttachmentM.getCreationTime().toLong(),
                    loAttachmentM.getModificationTime().toLong(),
                    loAttachmentM.getUpdatingTime().toLong(),
                    loAttachmentM.getID()
            };

            if ( !_oSQLiteDBController.executeNoQuery( lsQuery, laValues ) ) { // Error...

                // Updating flags
                lbError = true;
            } else {
                // Good...
            }
        }

        // Safety
        if ( lbError ) {

            // Any failed insert, failed ID lookup or failed update undoes the row change, when
            // this call began the transaction, and returns null.
            if ( !lbTransaction ) // Only if it was not a nesting case...
                _oSQLiteDBController.rollbackTransaction();

            return null;
        } else {

            // lbRepetition is set only when an incoming file exists, so the file reads below are
            // on a non-null object.
            if ( lbRepetition ) { // Evaluating...

                // Initialize
                File loOldFile = loAttachmentFile.getFile();
                // The model's own file is the destination, read after an insert has set the new ID
                // on the model.
                File loNewFile = loAttachmentM.getFile();

                // Preconditions
                if ( loOldFile != null && loNewFile != null ) {
                    // Good, they exist...

                } else {

                    // Error-case
                    if ( !lbTransaction ) { // Only if it was not a nesting case...
                        _oSQLiteDBController.rollbackTransaction();
                    }

                    return null;
                }

                // Otherwise...

                // Preconditions
                if ( !loOldFile.getPath().equalsIgnoreCase( loNewFile.getPath() )
                ) {
                    // Initialize
                    File loBackupFile = new File( loNewFile.getPath() + ".bak" );
                    // Example: a target at .../a.pdf is set aside as .../a.pdf.bak, and its length
                    // is kept so the cache grows only by the difference.
                    boolean lbHadFile = FileController.exists( loNewFile );
                    long llOldLength = lbHadFile ? FileController.getLength( loNewFile ) : 0L;
                    // Failing to set the old version aside stops before the rename, undoing the
                    // row change when the transaction is this call's.
                    if ( lbHadFile && !FileController.move( loNewFile, loBackupFile ) ) { // Set old file version aside...
                        if ( !lbTransaction )
                            _oSQLiteDBController.rollbackTransaction();
                        return null;
                    }

                    // Any file at the target path is set aside before the rename and put back if
                    // the rename fails. Cache growth and the listener happen only after a
                    // successful move, so an update without a move, or with identical paths,
                    // dispatches nothing.
                    boolean lbRenamed =
                            FileController.rename( loOldFile, loNewFile );

                    // Preconditions
                    if ( lbRenamed ) { // Perfect
                        // Erase old file version...
                        FileController.delete( loBackupFile );
                        // Moving ended
                        FileController.delete( loOldFile );

                        // Cleaning...
                        DirectoryController.delete( loOldFile.getParentFile() );

                        // Adding, less the replaced version...
                        if ( loCacheM != null )
                            loCacheM.add2AttachmentsLength( loAttachmentM.getLength() - llOldLength );

                        // Listening...
                        if ( $oSuccessListener != null )
                            $oSuccessListener.dispatch( loAttachmentM );

                    } else { // Error

                        // Putting old file version back...
                        if ( lbHadFile )
                            FileController.move( loBackupFile, loNewFile );

                        // Error-case
                        if ( !lbTransaction ) { // Only if it was not a nesting case...
                            _oSQLiteDBController.rollbackTransaction();
                        }

                        return null;
                    }
                } else {
                    // File unchanged...
                }
            } else {
                // Only refresh...
            }

            // The commit result is not checked, and the model is returned either way. In the
            // nested case the row stays uncommitted until the caller commits.
            if ( !lbTransaction )
                _oSQLiteDBController.commitTransaction(); // !!!No error

        }

        // After an insert, the returned model carries the ID read back through getLastInsertedID.
        return loAttachmentM;

    }

    //endregion Public Methods

}
