/*
 * Static helpers that turn a plant into a BLPPlantAddEditDBAction and hand actions to a book's
 * BLPPlantDBController. The plant can come from the remote side (PPlantRemoteModel) or be a local
 * BLPPlantModel, and the action carries nested holder, signal and attachment add/edit actions.
 * Most operations come as overloads. One overload takes no book and uses Module.getBook(), one
 * takes a BookModel and fetches its BLPPlantDBController through getSQLDBController, and some take
 * the controller directly. A null book or controller returns null or false before any controller
 * call. Delete and remote-delete requests are small actions that carry only the plant ID.
 */
package it.quatalia.sima.Helpers.Databases.Books.Layers.Projects.Plants;

import androidx.annotation.Nullable;

import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantGetUsingRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantRequestRemoteDeleteDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantDBController;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.sima.Helpers.Databases.Projects.Plants.Holders.BPPHolderDBHelper;
import it.quatalia.sima.Helpers.Databases.Projects.Plants.Signals.BPPSignalDBHelper;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.Holders.PPHolderRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.PPlantRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.Signals.PPSignalRemoteModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Module;

/**
 * Has no fields and every method is static, so calls share no state here beyond the book returned
 * by Module.getBook().
 */
public class BLPPlantDBHelper {
    /**
     * Builds a lookup action that carries only the remote plant's ID. A null model gives null, and
     * getUsingRemoteID also returns null for a null action, so the two can be chained directly.
     */
    @Nullable
    public static BLPPlantGetUsingRemoteIDDBAction newGetUsingRemoteIDDBAction(@Nullable PPlantRemoteModel pPlantRemoteModel) {
        if (pPlantRemoteModel==null)
            return null;

        BLPPlantGetUsingRemoteIDDBAction slaveGetUsingRemoteIDDBAction = new BLPPlantGetUsingRemoteIDDBAction();
        slaveGetUsingRemoteIDDBAction.setRemoteID(pPlantRemoteModel.ID);
        return slaveGetUsingRemoteIDDBAction;
    }

    /**
     * Passes null for both skip flags, so the action receives nulls for them.
     */
    @Nullable
    public static BLPPlantAddEditDBAction newAddEditDBAction(@Nullable PPlantRemoteModel pPlantRemoteModel) {
        return newAddEditDBAction(pPlantRemoteModel, null, null);
    }

    /**
     * The skip flags are set first and outside the try. All scalar fields and the point geometry
     * are then copied inside one try block, so an exception from any step (for example
     * EVisualState.parse or a setter) makes the whole method return null. Child collections are
     * copied only when the matching are...Whole check on the remote model passes; otherwise the
     * action gets no child actions of that kind.
     */
    @Nullable
    public static BLPPlantAddEditDBAction newAddEditDBAction(@Nullable PPlantRemoteModel pPlantRemoteModel, @Nullable Boolean skipOutRemoteSynchronization, @Nullable Boolean skipInRemoteSynchronization) {
        if (pPlantRemoteModel==null)
            return null;

        BLPPlantAddEditDBAction blpPlantAddEditSlaveDBAction = new BLPPlantAddEditDBAction();
        blpPlantAddEditSlaveDBAction.setSkipInRemoteSynchronization(skipInRemoteSynchronization).setSkipOutRemoteSynchronization(skipOutRemoteSynchronization);

        // The point is filled through the objects returned by getGeographicPoint and
        // getCartesianPoint. It is attached to the action only as the last step of the try, so it
        // is never attached half filled.
        BLPointModel blPointModel = new BLPointModel();
        try {
            blpPlantAddEditSlaveDBAction
                    .setRemoteID(pPlantRemoteModel.ID)
                    .setVisualState(EVisualState.parse(pPlantRemoteModel.VisualState))
                    .setNote(pPlantRemoteModel.Note)
                    .setName(pPlantRemoteModel.Name)
                    .setIsConform(pPlantRemoteModel.IsConform);
            blPointModel
                    .setAcquisitionTime(pPlantRemoteModel.AcquisitionTime);
            // Latitude and longitude are wrapped in new DDAngleModel instances set from decimal
            // degrees, while the altitude is passed as a plain value.
            blPointModel.getGeographicPoint()
                    .setLatitude(new DDAngleModel().setDecimalDegrees(pPlantRemoteModel.GeographicPointLatitude))
                    .setLongitude(new DDAngleModel().setDecimalDegrees(pPlantRemoteModel.GeographicPointLongitude))
                    .setAltitude(pPlantRemoteModel.GeographicPointAltitude);
            blPointModel.getCartesianPoint()
                    .setX(pPlantRemoteModel.CartesianPointX)
                    .setY(pPlantRemoteModel.CartesianPointY)
                    .setZ(pPlantRemoteModel.CartesianPointZ);

            blpPlantAddEditSlaveDBAction.setBLPoint(blPointModel);
        } catch (Exception exception) {
            // Callers cannot tell a failed conversion from a null input, since both give null.
            return null;
        }

        //Attachments
        if (pPlantRemoteModel.areAttachmentsWhole()) {
            // Each remote attachment is converted by BAttachmentDBHelper, and whatever that
            // returns, including null, is added to the action as is.
            for (AttachmentRemoteModel attachmentRemoteModel :
                    pPlantRemoteModel.Attachments) {
                blpPlantAddEditSlaveDBAction.addBAttachmentAddEditDBAction(BAttachmentDBHelper.newAddEditDBAction(attachmentRemoteModel));
            }
        }

        //PPHolders
        if (pPlantRemoteModel.arePPHoldersWhole()) {
            // Each remote holder becomes its own add/edit action. BPPHolderDBHelper returns null
            // when a holder's conversion throws, and that null is added as returned.
            for (PPHolderRemoteModel ppHolderRemoteModel : pPlantRemoteModel.PPHolders) {
                blpPlantAddEditSlaveDBAction.addBPPHolderAddEditDBAction(BPPHolderDBHelper.newAddEditDBAction(ppHolderRemoteModel));
            }
        }

        //PPSignals
        if (pPlantRemoteModel.arePPSignalsWhole()) {
            // Signals follow the same pattern as holders, one add/edit action per remote signal.
            for (PPSignalRemoteModel ppSignalRemoteModel : pPlantRemoteModel.PPSignals) {
                blpPlantAddEditSlaveDBAction.addBPPSignalAddEditDBAction(BPPSignalDBHelper.newAddEditDBAction(ppSignalRemoteModel));
            }
        }

        return blpPlantAddEditSlaveDBAction;
    }

    /**
     * Local-model variant with no attachment array, so the resulting action carries no attachment
     * actions.
     */
    @Nullable
    public static BLPPlantAddEditDBAction newAddEditDBAction(@Nullable BLPPlantModel blPlantModel) {
        return newAddEditDBAction(blPlantModel, (AttachmentModel[]) null);
    }

    /**
     * Sets the local ID as well as the remote ID, whereas the remote variant sets only the remote
     * ID. The BLPoint object is handed over as returned by getBLPoint. Holders and signals come
     * from the model's public lists, and attachments come only from the separate array, each
     * converted together with the plant model.
     */
    @Nullable
    public static BLPPlantAddEditDBAction newAddEditDBAction(@Nullable BLPPlantModel bpPlantModel, @Nullable AttachmentModel[] attachmentModels) {
        if (bpPlantModel == null) {
            return null;
        }

        BLPPlantAddEditDBAction blpPlantAddEditDBAction = new BLPPlantAddEditDBAction();

        blpPlantAddEditDBAction
                .setRemoteID(bpPlantModel.getRemoteID())
                .setBLPoint(bpPlantModel.getBLPoint())
                .setName(bpPlantModel.getName())
                .setNote(bpPlantModel.getNote())
                .setIsConform(bpPlantModel.getIsConform())
                .setID(bpPlantModel.getID())
                .setVisualState(bpPlantModel.getVisualState());

        //PPHolders
        if (bpPlantModel.BPPHolders!=null) {
            for (BPPHolderModel bppHolderModelAction : bpPlantModel.BPPHolders) {
                blpPlantAddEditDBAction.addBPPHolderAddEditDBAction(
                        BPPHolderDBHelper.newAddEditDBAction(bppHolderModelAction));
            }
        }

        //PPSignals
        if (bpPlantModel.BPPSignals!=null) {
            for (BPPSignalModel bppSignalModelAction : bpPlantModel.BPPSignals) {
                blpPlantAddEditDBAction.addBPPSignalAddEditDBAction(
                        BPPSignalDBHelper.newAddEditDBAction(bppSignalModelAction));
            }
        }

        if (attachmentModels!=null) {
            for (AttachmentModel attachmentModelAction : attachmentModels) {
                blpPlantAddEditDBAction.addBAttachmentAddEditDBAction(
                        BAttachmentDBHelper.newAddEditDBAction(bpPlantModel, attachmentModelAction));
            }
        }

        return blpPlantAddEditDBAction;
    }

    /**
     * Resolves the book through Module.getBook(); when that is null the next overload returns
     * null.
     */
    @Nullable
    public static BLPPlantModel addEdit(@Nullable BLPPlantAddEditDBAction pPlantAddEditDBAction){
        return addEdit(Module.getBook(), pPlantAddEditDBAction);
    }

    @Nullable
    public static BLPPlantModel addEdit(@Nullable BookModel bookModel, @Nullable BLPPlantAddEditDBAction blpPlantAddEditDBAction){
        if (bookModel==null)
            return null;

        // The controller fetched from the book is passed on unchecked; the controller overload
        // below returns null if it is null.
        return addEdit(bookModel.getSQLDBController(BLPPlantDBController.class), blpPlantAddEditDBAction);
    }

    @Nullable
    public static BLPPlantModel addEdit(@Nullable BLPPlantDBController blpPlantDBController, @Nullable BLPPlantAddEditDBAction blpPlantAddEditDBAction){
        // The action is not checked here, so a null action still reaches the controller's addEdit.
        return blpPlantDBController!=null ? blpPlantDBController.addEdit(blpPlantAddEditDBAction) : null;
    }

    /**
     * Needs both a book and an action; if either is null, the method returns null without touching
     * the controller.
     */
    @Nullable
    public static BLPPlantModel addEditDeleteAttachments(@Nullable BookModel bookModel, @Nullable BLPPlantAddEditDBAction blpPlantAddEditDBAction){
        if (bookModel==null || blpPlantAddEditDBAction==null)
            return null;

        return bookModel.getSQLDBController(BLPPlantDBController.class).addEditDeleteAttachments(blpPlantAddEditDBAction);
    }

    @Nullable
    public static BLPPlantModel editCoordinates(@Nullable BLPPlantModel blpPlantModel){
        return editCoordinates(Module.getBook(), blpPlantModel);
    }

    /**
     * Builds the action from the model without attachments, then delegates. A null model gives a
     * null action, which the action overload turns into a null result.
     */
    @Nullable
    public static BLPPlantModel editCoordinates(@Nullable BookModel bookModel, @Nullable BLPPlantModel blpPlantModel){
        if (bookModel==null)
            return null;

        BLPPlantAddEditDBAction blpPlantAddEditDBAction = newAddEditDBAction(blpPlantModel);
        return editCoordinates(bookModel, blpPlantAddEditDBAction);
    }

    @Nullable
    public static BLPPlantModel editCoordinates(@Nullable BLPPlantAddEditDBAction blpPlantAddEditDBAction){
        return editCoordinates(Module.getBook(), blpPlantAddEditDBAction);
    }

    /**
     * Passes the whole add/edit action to the controller's editCoordinates; which fields that uses
     * is decided by the controller.
     */
    @Nullable
    public static BLPPlantModel editCoordinates(@Nullable BookModel bookModel, @Nullable BLPPlantAddEditDBAction blpPlantAddEditDBAction){
        if (bookModel==null || blpPlantAddEditDBAction==null)
            return null;

        return bookModel.getSQLDBController(BLPPlantDBController.class).editCoordinates(blpPlantAddEditDBAction);
    }

    /**
     * Returns false when there is no current book; otherwise the answer comes from the controller
     * overload.
     */
    public static boolean requestRemoteDelete(@Nullable Integer id){
        BookModel bookModel = Module.getBook();
        if (bookModel==null)
            return false;

        BLPPlantDBController pPlantDBController = bookModel.getSQLDBController(BLPPlantDBController.class);
        return requestRemoteDelete(pPlantDBController, id);
    }

    /**
     * The id is set on the request action unchanged, even when null. The result is the
     * controller's own boolean.
     */
    public static boolean requestRemoteDelete(@Nullable BLPPlantDBController pPlantDBController,  @Nullable Integer id){
        if (pPlantDBController==null)
            return false;

        BLPPlantRequestRemoteDeleteDBAction blpPlantRequestRemoteDeleteDBAction = new BLPPlantRequestRemoteDeleteDBAction();
        blpPlantRequestRemoteDeleteDBAction.setID(id);

        return pPlantDBController.requestRemoteDelete(blpPlantRequestRemoteDeleteDBAction);
    }

    public static boolean delete(@Nullable Integer id){
        BookModel bookModel = Module.getBook();
        if (bookModel==null)
            return false;

        BLPPlantDBController blpPlantDBController = bookModel.getSQLDBController(BLPPlantDBController.class);
        return delete(blpPlantDBController, id);
    }

    /**
     * Same shape as requestRemoteDelete: a false result without a controller, otherwise a delete
     * action carrying only the id.
     */
    public static boolean delete(@Nullable BLPPlantDBController blpPlantDBController, @Nullable Integer id){
        if (blpPlantDBController==null)
            return false;

        BLPPlantDeleteDBAction deleteDBAction = new BLPPlantDeleteDBAction();
        deleteDBAction.setID(id);
        return blpPlantDBController.delete(deleteDBAction);
    }

    /**
     * Uses the current book from Module.getBook().
     */
    @Nullable
    public static BLPPlantModel getUsingRemoteID(@Nullable BLPPlantGetUsingRemoteIDDBAction newGetUsingRemoteIDDBAction){
        return getUsingRemoteID(Module.getBook(), newGetUsingRemoteIDDBAction);
    }

    @Nullable
    public static BLPPlantModel getUsingRemoteID(@Nullable BookModel bookModel, @Nullable BLPPlantGetUsingRemoteIDDBAction blpPlantGetUsingRemoteIDDBAction){
        // A null book or a null action gives null; otherwise the lookup runs on the book's
        // BLPPlantDBController.
        return bookModel!=null && blpPlantGetUsingRemoteIDDBAction!=null ? bookModel.getSQLDBController(BLPPlantDBController.class).getUsingRemoteID(blpPlantGetUsingRemoteIDDBAction) : null;
    }
}
