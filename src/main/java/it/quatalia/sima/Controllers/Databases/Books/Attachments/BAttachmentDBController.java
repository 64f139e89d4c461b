/*
 * Adds remote synchronization on top of the base attachment database controller. addEdit finds an
 * existing local row by ID or remote ID, links a remote attachment to a local plant, and downloads
 * the file only when the server's Last-Modified time differs from the stored one. It then writes
 * the attachment, its remote state and its remote metadata inside one SQLite transaction, unless
 * the caller already has a transaction open. The other methods mark rows for synchronization, look
 * rows up by remote ID, store remote IDs and queue remote deletion, which starts the
 * synchronization service. The updates shown here go through the shared _oSQLiteDBController.
 */
package it.quatalia.sima.Controllers.Databases.Books.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines.DHTTP;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.TextsPlainsEntities.HTTPTextPlainEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.DateUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentEditRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentEditRemoteStateAndRemoteActionDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentGetUsingRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantGetUsingRemoteIDDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantDBController;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Helpers.Services.Books.BRemoteSynchronizationServiceHelper;
import it.quatalia.sima.Models.Books.Attachments.Remotes.BASiMaRemoteMetasModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Utils.EntityTypeRemoteUtils;
import it.quatalia.tpad.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.TimestampUtils;

public class BAttachmentDBController extends it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentDBController {
    //region CONSTRUCTOR
    public BAttachmentDBController(
            BookModel poBookModel
    ) {
        super(poBookModel);
    }
    //endregion

    //region PUBLIC METHODS
    @Nullable
    public BAttachmentModel addEdit(
            BAttachmentAddEditDBAction poAction
    ) {
        // An action the base controller rejects ends the call with null before anything is read or
        // written.
        if (!canExecuteAction(poAction)) return null;
        AttachmentRemoteModel oRemoteAttachment = poAction.getRemoteAttachment();
        /* Check Data */
        BAttachmentModel oCurrentBAttachment;
        // A positive local ID takes precedence; otherwise the remote attachment's ID is used to
        // find a row, and with neither the action is treated as a new attachment.
        if (poAction.getID() > 0)
            oCurrentBAttachment = getUsingID(new BAttachmentGetUsingIDDBAction()
                    .setID(poAction.getID()));
        else
            oCurrentBAttachment = (
                    oRemoteAttachment != null?
                            getUsingRemoteID(new BAttachmentGetUsingRemoteIDDBAction()
                                    .setRemoteID(oRemoteAttachment.ID)):null
            );
        // Copying the stored row's entity, book and entity name into the action keeps the existing
        // link, so the entity check below runs only when neither the action nor the stored row has
        // a valid entity.
        if (oCurrentBAttachment != null)
            poAction
                    .setID(oCurrentBAttachment.getID())
                    .setEntityID(oCurrentBAttachment.getEntityID())
                    .setEntityType(oCurrentBAttachment.getEntityType())
                    .setBookName(oCurrentBAttachment.getBookName())
                    .setEntityName(oCurrentBAttachment.getEntityName());
        /* Check Entity*/
        if (
                poAction.getEntityType() == null ||
                        poAction.getEntityType() == EBAEntityType.UNKNOWN ||
                        poAction.getEntityID() < 1
        ) {
            // Without a remote entity type and ID there is nothing to link the attachment to, so
            // addEdit gives up.
            if (oRemoteAttachment == null || oRemoteAttachment.EntityType == null || oRemoteAttachment.EntityID == null)
                return null;
            EBAEntityType oEntityType =
                    EntityTypeRemoteUtils.Integer2Enum(oRemoteAttachment.EntityType);
            if (oEntityType == null) return null;
            // BLP_PLANT is the only mapped type, and every other type returns null. The remote
            // entity ID is translated into the local plant's ID, so a plant not yet stored locally
            // makes the add fail.
            switch (oEntityType) {
                case BLP_PLANT:
                    ADBModel oPlant = getDBController(BLPPlantDBController.class)
                            .getUsingRemoteID(new BLPPlantGetUsingRemoteIDDBAction()
                                    .setRemoteID(oRemoteAttachment.EntityID)
                            );
                    if (oPlant == null) return null;
                    poAction.setEntityID(oPlant.getID()).setEntityType(oEntityType);
                    break;
                default:
                    return null;
            }
        }
        /* Check Attachment */
        if (poAction.getAttachment() == null) {
            // When the action carries no attachment, a new AttachmentModel is built from the
            // remote file extension, and its getFile gives the local path the download is written
            // to.
            if (oRemoteAttachment == null || oRemoteAttachment.Extension == null) return null;
            AttachmentModel oAttachment = new AttachmentModel();
            oAttachment.setMimeType(DMimeType.parse(oRemoteAttachment.Extension));
            // Download File if doesn't exists
            File oFile = oAttachment.getFile();
            if (oFile == null) return null;
            // The high-resolution variant is the one fetched, and a missing URL ends the call.
            String sURL = oRemoteAttachment.getFullURL("HIGH_RESOLUTION");
            if (StringUtils.isNullOrEmpty(sURL))
                return null;
            // Do a HEAD Call on the Attachment URL to receive the Modification Time
            HTTPRequestController<HTTPTextPlainEntity> oHTTPRequestController = new HTTPRequestController<>(HTTPTextPlainEntity.class);
            // HEAD is sent first to read Last-Modified without transferring the file body.
            oHTTPRequestController
                    .setRequestMethod(EHTTPRequestMethod.HEAD)
                    .setURL(sURL)
                    .setReadBufferSize(8192);
            HTTPResponseModel oHTTPResponse = oHTTPRequestController.execute();
            if (oHTTPResponse == null) return null;
            Integer iResponseCode = oHTTPResponse.getCode();
            // Any status other than OKAY aborts, and the connection is closed before returning.
            if (iResponseCode == null || iResponseCode != DHTTP.StatusCode.OKAY) {
                oHTTPResponse.disconnect();
                return null;
            }
            // The download happens by default and is skipped only when the server time matches the
            // stored row's time.
            boolean bExecuteCallGET = true;
            Map<String, List<String>> oHeaders = oHTTPResponse.getHeaders();
            if (oHeaders != null) {
                List<String> oValues = oHeaders.get("Last-Modified");
                String sModificationTime = null;
                if (oValues != null) {
                    // When the header repeats, the last non-empty value wins.
                    for (String sValue : oValues)
                        if (!StringUtils.isNullOrEmpty(sValue))
                            sModificationTime = sValue;
                }
                if (sModificationTime != null) {
                    TimeStamp oServerModificationTimestamp = new TimeStamp(
                            DateUtils.fromUS(sModificationTime)
                    );
                    // The comparison is on long values. For example, if the stored row and the
                    // server both give the same long value, no GET is made and the action's
                    // attachment is left unset.
                    if (
                            oCurrentBAttachment != null &&
                                    oCurrentBAttachment.getModificationTime().toLong() == oServerModificationTimestamp.toLong()
                    ) bExecuteCallGET = false;
                    // The server time is kept on the new model whether or not the GET follows.
                    oAttachment.setModificationTime(oServerModificationTimestamp);
                }
            }
            // The HEAD connection is closed before a fresh controller opens the GET.
            oHTTPResponse.disconnect();
            /* Download the file using do one more call to the URL */
            if (bExecuteCallGET) {
                oHTTPRequestController = new HTTPRequestController<>(HTTPTextPlainEntity.class);
                oHTTPRequestController
                        .setRequestMethod(EHTTPRequestMethod.GET)
                        .setURL(sURL)
                        .setReadBufferSize(8192);
                oHTTPResponse = oHTTPRequestController.execute();
                if (oHTTPResponse == null) return null;
                iResponseCode = oHTTPResponse.getCode();
                if (iResponseCode == null || iResponseCode != DHTTP.StatusCode.OKAY) {
                    oHTTPResponse.disconnect();
                    return null;
                }
                InputStream oStream = oHTTPResponse.getStream(true);
                if (oStream == null) {
                    oHTTPResponse.disconnect();
                    return null;
                }
                // The stream is copied into the attachment's file in 8192-byte reads, and every
                // early exit in this block disconnects first.
                if (!FileController.write(oFile, oStream, 8192)) {
                    oHTTPResponse.disconnect();
                    return null;
                }
                oHTTPResponse.disconnect();
                // The attachment is set on the action only after its file was written.
                poAction.setAttachment(oAttachment);
            }
        }
        /* Start Atomic Operation */
        boolean bExplicitelyAlreadyInTransaction =
                _oSQLiteDBController.inTransaction();
        // If a caller already opened a transaction, this method never begins, commits or rolls
        // back and leaves that to the caller. A failed beginTransaction returns null before any
        // write.
        if (!bExplicitelyAlreadyInTransaction &&
                !_oSQLiteDBController.beginTransaction())
            return null;
        /* Add Edit Book Attachment and Attachment on the DB*/
        BAttachmentModel oNewBAttachmentModel = getDBController(
                it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentDBController.class
        ).addEdit(
                poAction,
                new AEventTModel<BAttachmentModel>() {
                    // The base addEdit calls this with the saved model. The row is marked
                    // NOT_SYNCHRONIZED with an ADD_EDIT action, and a failure rolls back this
                    // method's own transaction.
                    @Override
                    public boolean dispatch(BAttachmentModel poUsedBAttachmentModel) {
                        if (poUsedBAttachmentModel == null) return false;
                        boolean bResult = editRemoteStateAndRemoteAction(
                                new BAttachmentEditRemoteStateAndRemoteActionDBAction()
                                        .setID(poUsedBAttachmentModel.getID())
                                        .setRemoteState(ERemoteState.NOT_SYNCHRONIZED)
                                        .setRemoteAction2Perform(
                                        "DBAttachment.RemoteAction2Perform.ADD_EDIT"
                                )
                        );
                        if (!bResult) {
                            if (!bExplicitelyAlreadyInTransaction)
                                _oSQLiteDBController.rollbackTransaction();
                            return false;
                        }
                        return true;
                    }
                }
        );
        // A null result from the base addEdit undoes everything written in this method's own
        // transaction.
        if (oNewBAttachmentModel == null) {
            /* Rollback Atomic Operation */
            if (!bExplicitelyAlreadyInTransaction)
                _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        // Remote metadata is recorded only for attachments that came from a remote attachment;
        // locally created ones skip this update.
        if (oRemoteAttachment != null) {
            // The parameter order must match the columns: remote ID, remote entity ID, then remote
            // entity type.
            BASiMaRemoteMetasModel oRemoteMetas = oNewBAttachmentModel.getSiMaRemoteMetas()
                    .setRemoteEntityType(oRemoteAttachment.EntityType)
                    .setRemoteEntityID(oRemoteAttachment.EntityID)
                    .setRemoteID(oRemoteAttachment.ID);
            // update model
            boolean bResult = _oSQLiteDBController.executeNoQuery(
                    "UPDATE tblBAttachments SET iBAttachmentSiMaRemoteID = ?, iBAttachmentSiMaRemoteEntityID = ?, eBAttachmentSiMaRemoteEntityID = ? WHERE iBAttachmentID = ?",
                    new Object[] {
                            oRemoteMetas.getRemoteID(),
                            oRemoteMetas.getRemoteEntityID(),
                            oRemoteMetas.getRemoteEntityType(),
                            oNewBAttachmentModel.getID()
                    }
            );
            if (!bResult) {
                /* Rollback Atomic Operation */
                if (!bExplicitelyAlreadyInTransaction)
                    _oSQLiteDBController.rollbackTransaction();
                return null;
            }
        }
        /* End Atomic Operation */
        if (!bExplicitelyAlreadyInTransaction)
            _oSQLiteDBController.commitTransaction();
        // The commit happens only when this method opened the transaction itself.
        return oNewBAttachmentModel;
    }

    public boolean delete(
            BAttachmentDeleteDBAction poAction
    ) {
        if (!canExecuteAction(poAction)) return false;
        // When only a remote ID is given, it is resolved to the local ID. If no row matches, the
        // ID stays below 1 and the base delete decides the outcome.
        if (poAction.getID() < 1 && poAction.getRemoteID() > 0) {
            // get model
            BAttachmentModel oBAttachment = getUsingRemoteID(
                    new BAttachmentGetUsingRemoteIDDBAction()
                            .setRemoteID(poAction.getRemoteID())
            );
            if (oBAttachment != null)
                poAction.setID(oBAttachment.getID());
        }
        return super.delete(poAction);
    }

    public boolean editRemoteID(
            BAttachmentEditRemoteIDDBAction poAction
    ) {
        // A positive local ID is required, and the update also refreshes the row's updating time.
        return (
                canExecuteAction(poAction) &&
                        poAction.getID() > 0 &&
                        _oSQLiteDBController.executeNoQuery(
                                "UPDATE tblBAttachments SET iBAttachmentSiMaRemoteID = ?,  tsBAttachmentUpdatingTime = ? WHERE iBAttachmentID = ?",
                                new Object[]{
                                        poAction.getRemoteID(),
                                        TimestampUtils.currentTimestamp(),
                                        poAction.getID()
                                }
                        )
        );
    }

    public boolean editRemoteStateAndRemoteAction(
            BAttachmentEditRemoteStateAndRemoteActionDBAction poAction
    ) {
        if (
                !canExecuteAction(poAction) ||
                        poAction.getID() < 1
        ) return false;
        // Edit Attachment Data
        ERemoteState oIfNotRemoteState =
                poAction.getIfNotRemoteState();
        // When IfNotRemoteState is set and is not UNKNOWN, an extra condition leaves rows already
        // in that state untouched.
        boolean bCheckOldRemoteState = (
                oIfNotRemoteState != null &&
                        oIfNotRemoteState != ERemoteState.UNKNOWN
        );
        // The parameters follow placeholder order: state ordinal, action, current time, ID, and
        // then the optional old-state ordinal, whose placeholder is appended last. For example, ID
        // 7 with no IfNotRemoteState gives four parameters.
        ArrayList<Object> poOutWhereParameters = new ArrayList<>();
        // The state is stored by ordinal, so reordering the ERemoteState constants changes what
        // stored values mean.
        poOutWhereParameters.add(poAction.getRemoteState().ordinal());
        poOutWhereParameters.add(poAction.getRemoteAction2Perform());
        poOutWhereParameters.add(TimeStamp.getCurrent().toLong());
        poOutWhereParameters.add(poAction.getID());
        if (bCheckOldRemoteState)
            poOutWhereParameters.add(oIfNotRemoteState.ordinal());
        return _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBAttachments SET iBAttachmentSiMaRemoteState = ?, sBAttachmentSiMaRemoteAction2Perform = ?, tsBAttachmentUpdatingTime = ? WHERE iBAttachmentID = ? " +
                        (!bCheckOldRemoteState ? "" : "AND iBAttachmentSiMaRemoteState <> ?"),
                ArrayUtils.from(poOutWhereParameters, Object.class)
        );
    }

    public BAttachmentModel getUsingRemoteID(
            BAttachmentGetUsingRemoteIDDBAction poAction
    ) {
        // Remote IDs below 1 are rejected without a query.
        if (!canExecuteAction(poAction) || poAction.getRemoteID() < 1)
            return null;
        BAttachmentModel oOutModel = null;
        // The remote ID is bound as a string, and LIMIT 1 returns only the first match if remote
        // IDs repeat.
        SmartCursor oSmartCursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblBAttachments WHERE iBAttachmentSiMaRemoteID = ? LIMIT 1",
                new String[]{
                        StringUtils.parseToNotNullable(poAction.getRemoteID())
                }
        );
        if (oSmartCursor != null) {
            if (oSmartCursor.moveToFirst()) {
                oOutModel = new BAttachmentModel();
                // A row that fails to load yields null rather than a partly filled model.
                if (!oOutModel.loadFrom(oSmartCursor))
                    oOutModel = null;
            }
            // The cursor is closed whether or not a row was found.
            oSmartCursor.close();
        }
        return oOutModel;
    }

    public boolean requestRemoteDelete(
            BAttachmentDeleteDBAction poAction
    ) {
        // Nothing is deleted locally here. The row is only marked NOT_SYNCHRONIZED with a DELETE
        // action, and the service is then started with 15000 passed to the helper.
        if (
                !canExecuteAction(poAction) ||
                        poAction.getID() < 1
        ) return false;
        // Edit Attachment Data
        boolean bTmpResult = editRemoteStateAndRemoteAction(
                new BAttachmentEditRemoteStateAndRemoteActionDBAction()
                        .setID(poAction.getID())
                        .setRemoteAction2Perform("DBAttachment.RemoteAction2Perform.DELETE")
                        .setRemoteState(ERemoteState.NOT_SYNCHRONIZED)
        );
        if (!bTmpResult) return false;
        // Start Remote Synchronization Service
        BRemoteSynchronizationServiceHelper.start(15000);
        return true;
    }
    //endregion
}
