package it.quatalia.sima.Services.Books;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines.DHTTP;
import it.quatalia.gsark.Services.AService;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentEditRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentEditRemoteStateAndRemoteActionDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentsEditRemoteEntitiesDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditInRemoteStateAndInRemoteActionDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditNameDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantsGetDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderEditRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalEditRemoteIDDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentsDBController;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantDBController;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantsDBController;
import it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Holders.BPPHolderDBController;
import it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Signals.BPPSignalDBController;
import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Helpers.Books.Layers.Projects.Plants.BLPPlantHelper;
import it.quatalia.sima.Helpers.Databases.Books.Layers.Projects.Plants.BLPPlantDBHelper;
import it.quatalia.sima.Lists.Smarts.SLBooks;
import it.quatalia.sima.Models.Books.Attachments.Remotes.BASiMaRemoteMetasModel;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Module;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantGetUsingIDRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Attachments.AttachmentRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Projects.Plants.PPlantRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Attachments.AttachmentRemoteHelper;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Plants.PPlantRemoteHelper;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.PPlantRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Utils.EntityTypeRemoteUtils;
import it.quatalia.tpad.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.NotificationController;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;
import it.quatalia.tpad.R;

import java.util.HashMap;

/**
 * Foreground service that pushes local plant and attachment changes of the queued books to the
 * remote server and pulls remote plant changes back. One background worker serves every book, and
 * the per-book counters drive the progress shown in its notification.
 */
public class BRemoteSynchronizationService extends AService {
    //region Attributes
    public HashMap<BookModel, Integer> failureCounts;
    /**
     * In each round, a book's failure count starts at its number of pending items and drops by one
     * for each item that fails. Its success count grows by one for each item marked synchronized.
     */
    public HashMap<BookModel, Integer> successCounts;
    public StaffContextRemoteModel staffContext;
    /**
     * Set by startForeground in onCreate. invalidate reuses this ID to refresh the notification,
     * and onDestroy uses it to cancel it.
     */
    public int notificationID;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Guards books, which start and stop change from the callers' threads while the worker copies
     * it.
     */
    public final Object lock = new Object();
    public SLBooks books;
    /**
     * Null until the first start call. start launches a new worker only when this task is not
     * running, so one worker serves all books.
     */
    public Integer backgroundTaskID;
    //endregion

    //region Lifecycle override methods
    @Override
    public void onCreate() {
        super.onCreate();
        //region Getting the remote staff context
        ContextsRemoteModel contexts = Module.getContexts();
        //Checking if the requested context is available.
        if (!contexts.isStaffContextWhole() || !contexts.StaffContext.isWhole()) {
            stop();
            return;
        }
        //Getting the staff context.
        staffContext = ObjectUtils.deepCopy(contexts.StaffContext, StaffContextRemoteModel.class);
        //Checking if the staff context has been got.
        if (staffContext == null) {
            stop();
            return;
        }
        //endregion

        //region Initializations
        books = new SLBooks();
        // Books and counters are created only when a whole staff context was copied. The early
        // returns above leave them null and stop the service.
        failureCounts = new HashMap<>();
        successCounts = new HashMap<>();
        //endregion

        //region Notification initializations
        try {
            //Building the foreground notification.
            notificationBuilder = new NotificationCompat.Builder(this, DApplication.NotificationChannel.ID.MIN_IMPORTANCE)
                    .setSmallIcon(R.drawable.application__notification__icon)
                    .setColor(Application.Color.GREEN__DARK__0)
                    .setWhen(0L)
                    .setContentTitle("Servizio di sincronizzazione")
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentText("Verrà chiuso automaticamente da SiMa")
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET);
        } catch (Exception exception) {
            // Without a notification there is nothing to put the service in the foreground with,
            // so it stops itself.
            stop();
            return;
        }
        // The ID is stored in the same step, so later updates and the cancel in onDestroy target
        // this notification.
        try {
            //Starting the service in foreground.
            startForeground(notificationID = gsArk.newTransientID(), notificationBuilder.build());
        } catch (Exception exception) {
            // Failing to enter the foreground stops the service rather than leaving it running in
            // the background.
            stop();
        }
        //endregion
    }
    /**
     * Reached after stop(). The worker checks for the interrupt request at the start of each
     * round, and the notification is cancelled by its stored ID.
     */
    @Override
    public void onDestroy() {
        //Interrupting the background task of synchronization.
        ThreadController.interruptBackground(backgroundTaskID);
        //Cancelling the notification.
        NotificationController.cancel(notificationID);
        //Invoking super method.
        super.onDestroy();
    }
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service can't be bound; it is driven only through start and stop.
        return null;
    }
    //endregion

    //region Counter methods
    public final void addFailures(BookModel book, int number) {
        synchronized (this.failureCounts) {
            //Getting the failure count
            Integer failureCount = this.failureCounts.get(book);
            // A book with no entry counts as zero. A negative number lowers the count, which is how a
            // failed item is recorded.
            failureCount = (failureCount == null) ? 0 : failureCount;
            //Increasing the failure count
            failureCount += number;
            //Updating the failure count
            this.failureCounts.put(book, failureCount);
        }
    }
    public final void addSuccesses(BookModel book, int number) {
        synchronized (this.successCounts) {
            //Getting the success count.
            Integer successCount = this.successCounts.get(book);
            // A book with no entry counts as zero.
            successCount = (successCount == null) ? 0 : successCount;
            //Increasing the success count.
            successCount += number;
            //Updating the success count.
            this.successCounts.put(book, successCount);
        }
    }
    /**
     * Called at the start of a book's round so counts from earlier rounds don't carry over.
     */
    public final void resetFailureCount(BookModel book) { synchronized (failureCounts) { failureCounts.put(book, 0); } }
    public final void resetSuccessCount(BookModel book) { synchronized (successCounts) { successCounts.put(book, 0); } }
    public final int getTotalFailures() {
        int total = 0;
        // Sums over every book in the map, so the progress covers all queued books. Null entries
        // are skipped.
        synchronized (failureCounts) {
            for (Integer failure: failureCounts.values())
                if (failure != null) total += failure;
        }
        return total;
    }
    public final int getTotalSuccesses() {
        int total = 0;
        synchronized (successCounts) {
            for (Integer success: successCounts.values())
                if (success != null) total += success;
        }
        return total;
    }
    //endregion

    //region Get methods
    @Nullable
    public final BLPPlantModel[] getOutRemotePendingPlants(BookModel book) {
        // Returns plants whose local changes are not yet sent (out-remote state NOT_SYNCHRONIZED).
        // Returns null if the book or its plants controller is missing.
        if (book == null) return null;
        BLPPlantsDBController booksDBController = book.getSQLDBController(BLPPlantsDBController.class);
        if (booksDBController == null) return null;
        return booksDBController.get(new BLPPlantsGetDBAction()
                .setInclude(DBLPPlant.Database.EInclude.ALL)
                .setPageNumber(1)
                .setRowsPerPage(-1)
                .setOutRemoteState(ERemoteState.NOT_SYNCHRONIZED));
    }
    @Nullable
    public final BLPPlantModel[] getInRemotePendingPlants(BookModel book) {
        // Returns plants flagged for an update from the server (in-remote state NOT_SYNCHRONIZED),
        // with the same null cases.
        if (book == null) return null;
        BLPPlantsDBController booksDBController = book.getSQLDBController(BLPPlantsDBController.class);
        if (booksDBController == null) return null;
        return booksDBController.get(new BLPPlantsGetDBAction()
                .setInclude(DBLPPlant.Database.EInclude.ALL)
                .setPageNumber(1)
                .setRowsPerPage(-1)
                .setInRemoteState(ERemoteState.NOT_SYNCHRONIZED));
    }
    @Nullable
    public final BAttachmentModel[] getPendingAttachments(BookModel book) {
        // Returns attachments whose remote state is NOT_SYNCHRONIZED, or null if the book or
        // controller is missing.
        if (book == null) return null;
        BAttachmentsDBController attachmentsController = book.getSQLDBController(BAttachmentsDBController.class);
        if (attachmentsController == null) return null;
        BAttachmentsGetDBAction action = new BAttachmentsGetDBAction()
                .setRemoteState(ERemoteState.NOT_SYNCHRONIZED);
        action.setPageNumber(1)
                .setRowsPerPage(-1);
        return attachmentsController.get(action);
    }
    //endregion

    //region Sync methods
    public final void invalidate() {
        //Getting the total number of failures and successes.
        final int totalFailures = getTotalFailures(), totalSuccesses = getTotalSuccesses();
        //Getting the percentage variation of each success.
        final int percentage = IntegerUtils.parseToNotNullable(100.0 / (totalFailures == 0 ? 1 : totalFailures));
        //Updating the progress percentage.
        ThreadController.runOnForeground(new Runnable() {
            // The bar advances by 100 divided by the failure total for each success, and a zero
            // total is replaced by one as the divisor. For example, 4 remaining and 2 successes
            // give 25 × 2 = 50 out of 100. Failed items lower the divisor, so the same successes
            // can show a higher value later.
            @Override
            public void run() {
                //Updating the notification.
                notificationBuilder.setProgress(100, totalSuccesses * percentage, false)
                        .setContentText("Sincronizzazione in corso ...");
                // Runs on the foreground thread through ThreadController, while the sync methods
                // call invalidate from the worker.
                NotificationController.notify(notificationBuilder.build(), notificationID);
            }
        });
    }
    /**
     * Sends each plant's pending out-remote action to the server, then marks the plant
     * synchronized locally. Returns false only for a null book, a null or empty array, or a
     * missing plants controller; otherwise it returns true whatever happened to the items. A
     * response that is null or has no code is not counted, and the item stays pending so a later
     * round retries it. The websocket's plant messages wait for it (sima Module), so the server's
     * message of a plant added here finds the plant by the remote ID stored here.
     */
    public final synchronized boolean syncOutRemotePlants(BookModel book, BLPPlantModel[] plants) {
        //Checking if the parameters are valid.
        if ((book == null) || (plants == null) || (plants.length < 1)) return false;
        //Getting the DB controllers
        BLPPlantDBController plantController = book.getSQLDBController(BLPPlantDBController.class);
        BMetaDBController metaController = book.getSQLDBController(BMetaDBController.class);
        if (plantController == null) return false;

        for (int i = 0; i < plants.length; i++) {
            // Pauses 40 ms before every item, including the ones that are skipped.
            ThreadController.sleep(40);
            if (plants[i] == null) {
                // A null entry counts as a failure and is skipped.
                addFailures(book, -1);
                invalidate();
                continue;
            }

            //region Performing the remote action.
            //Getting the out-remote action to perform on the current item.
            String action2Perform = plants[i].getOutRemoteAction2Perform(); boolean fail = false;
            // Actions are matched by exact string. An action matching none of the three branches
            // makes no remote call and falls through to the attachment relinking and the
            // synchronized state below.
            if (action2Perform.equals("DBLPPlant.RemoteAction2Perform.ADD_EDIT")) {
                //Synchronizing the local item with the equivalent remote one.
                //Performing the add-edit remote action.
                ResponseRemoteModel response = PPlantRemoteHandler.addEdit(PPlantRemoteHelper.newAddEditRemoteAction(book, staffContext.Staff, plants[i]), staffContext);
                //Checking if the request has been sent successfully.
                if (response == null) continue;
                //Checking if the HTTP request has been successful.
                if (response.HTTPResponse.getCode() == null || response.HTTPResponse.getCode() < 1) continue;
                //Getting the remote plant edited.
                PPlantRemoteModel plant = (PPlantRemoteModel) response.Result;
                //Disconnecting from the remote server.
                response.HTTPResponse.disconnect();

                //Checking if the returned item is valid.
                if ((plant == null) || (plant.ID < 1)) {
                    // A missing plant or a server ID below 1 counts as a failure, and the local
                    // row keeps its pending state.
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //Assign the current name of the edited remote target.
                plants[i].setName(plant.Name);
                //Editing the name of the plant in the local book.
                if (!plantController.editName(new BLPPlantEditNameDBAction()
                        .setID(plants[i].getID()).setName(plants[i].getName()))) {
                    // The server's name overwrites the local one before anything else is stored. A
                    // failure here leaves the remote ID unset.
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //Editing the last-name of the listed plants.
                BLPPlantHelper.editLastName(metaController, plant.Name);
                //Updating the new remote ID of the plant edited.
                plants[i].setRemoteID(plant.ID);
                // The remote ID is stored before signals and holders are mapped. If those fail,
                // the plant keeps its remote ID while staying pending.
                if (!plantController.editRemoteID(new BLPPlantEditRemoteIDDBAction()
                        .setID(plants[i].getID()).setRemoteID(plants[i].getRemoteID()))) {
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //region Updating the IDs of local signals created remotely.
                if (plant.arePPSignalsWhole()) {
                    // Signals and holders returned by the server carry the local ID in
                    // LastClientID, and each local row gets the matching server ID.
                    BPPSignalDBController signalController = book.getSQLDBController(BPPSignalDBController.class);
                    if (signalController == null) {
                        addFailures(book, -1);
                        invalidate();
                        continue;
                    }
                    for (int j = 0; j < plant.PPSignals.length; j++) {
                        //Checking if the current signal is valid and editing its remote ID.
                        if (plant.PPSignals[j] == null || plant.PPSignals[j].ID < 1
                                || !signalController.editRemoteID(new BPPSignalEditRemoteIDDBAction()
                                .setID(plant.PPSignals[j].LastClientID).setRemoteID(plant.PPSignals[j].ID))) {
                            // The first invalid signal or failed update stops the mapping and
                            // skips the holders. The whole plant then counts as one failure.
                            fail = true;
                            break;
                        }
                    }
                }
                //endregion

                //region If the plant has been added to the remote target, i update the IDs of the holders eventually created remotely.
                if (!fail && plant.arePPHoldersWhole()) {
                    // Runs only when every signal was mapped.
                    BPPHolderDBController holderController = book.getSQLDBController(BPPHolderDBController.class);
                    if (holderController == null) {
                        addFailures(book, -1);
                        invalidate();
                        continue;
                    }
                    for (int j = 0; j < plant.PPHolders.length; j++) {
                        //Checking if the current holder is valid and editing its remote ID.
                        if (plant.PPHolders[j] == null || plant.PPHolders[j].ID < 1
                                || !holderController.editRemoteID(new BPPHolderEditRemoteIDDBAction()
                                .setID(plant.PPHolders[j].LastClientID).setRemoteID(plant.PPHolders[j].ID))) {
                            fail = true;
                            break;
                        }
                    }
                }
                //endregion
                if (fail) {
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }

                // Fired only after the name, remote ID, signals and holders are all stored
                // locally.
                Application.dispatchCustomEvents("DPPEvent.OnEdit", plant);
            } else if (action2Perform.equals("DBLPPlant.RemoteAction2Perform.EDIT_COORDINATES")) {
                //Synchronizing the local coordinates to the equivalent remote ones.
                //Performing the edit-coordinates remote action.
                ResponseRemoteModel response = PPlantRemoteHandler.editCoordinates(PPlantRemoteHelper.newEditCoordinatesRemoteAction(plants[i]), staffContext);
                //Checking if the request has been sent successfully.
                if (response == null) continue;
                //Checking if the HTTP request has been successful.
                if (response.HTTPResponse.getCode() == null || response.HTTPResponse.getCode() < 1) continue;
                //Disconnecting from the remote server.
                response.HTTPResponse.disconnect();
                //Checking if the HTTP request has been successful (request validated).
                if (response.HTTPResponse.getCode() != DHTTP.StatusCode.OKAY) {
                    // A code other than 200 means the request was rejected and counts as a
                    // failure. A code below 1 was already treated as not sent.
                    addFailures(book, -1);
                    invalidate();
                    //Skipping the current item.
                    continue;
                }
            } else if (action2Perform.equals("DBLPPlant.RemoteAction2Perform.DELETE")) {
                //Synchronizing the local deletion with the equivalent remote one.
                //Performing the delete remote action.
                ResponseRemoteModel response = PPlantRemoteHandler.delete(PPlantRemoteHelper.newDeleteRemoteAction(plants[i]), staffContext);
                //Checking if the request has been sent successfully.
                if (response == null) continue;
                //Checking if the HTTP request has been successful.
                if (response.HTTPResponse.getCode() == null || response.HTTPResponse.getCode() < 1) continue;
                //Disconnecting from the remote server.
                response.HTTPResponse.disconnect();

                //Checking if the HTTP request has been successful(status: OK. Resource deleted).
                if ((response.HTTPResponse.getCode() != DHTTP.StatusCode.OKAY) ||
                        (!plantController.delete(new BLPPlantDeleteDBAction().setID(plants[i].getID())))) {
                    // The local plant is deleted only after the server answers 200, so a rejected
                    // delete leaves the row pending for a retry.
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
            }
            //endregion

            //region If the current item has been synchronized, I update the entityID of the attachments related to it, in case of ADD_EDIT action.
            if (action2Perform.equals("DBLPPlant.RemoteAction2Perform.ADD_EDIT") ||
                    action2Perform.equals("DBLPPlant.RemoteAction2Perform.ADD_EDIT_DELETE_ATTACHMENTS")) {
                //Checking if the remote ID is valid.
                if (plants[i].getRemoteID() < 1) {
                    // A plant without a remote ID at this point can't have its attachments linked,
                    // so it stays pending.
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //Getting the attachments controller.
                BAttachmentsDBController attachmentsController = book.getSQLDBController(BAttachmentsDBController.class);
                // ADD_EDIT_DELETE_ATTACHMENTS makes no remote call above but is still relinked
                // here. Attachments pointing at this local plant get its remote ID and remote
                // entity type. A missing attachments controller skips the relink without counting
                // a failure.
                if ((attachmentsController != null) && !attachmentsController.editRemoteEntities(new BAttachmentsEditRemoteEntitiesDBAction()
                        .setEntityID(plants[i].getID()).setEntityType(EBAEntityType.BLP_PLANT)
                        .setRemoteEntityID(plants[i].getRemoteID())
                        .setRemoteEntityType(EntityTypeRemoteUtils.Enum2Integer(EBAEntityType.BLP_PLANT)))) {
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
            }
            //endregion

            //region Updating the state of the local item.
            if (!plantController.editOutRemoteStateAndRemoteAction(new BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction()
                    .setOutRemoteState(ERemoteState.SYNCHRONIZED).setOutRemoteAction2Perform(null).setID(plants[i].getID()))) {
                // Setting SYNCHRONIZED and clearing the action takes the plant out of the next
                // round's query. Only this step adds a success.
                addFailures(book, -1);
                invalidate();
            } else {
                addSuccesses(book, 1);
                invalidate();
            }
            //endregion
        }
        // Returns true even if every item failed; start relies on this to end the book's round
        // after this group.
        return true;
    }
    /**
     * Applies the server-side changes flagged on local plants. The false cases match
     * syncOutRemotePlants, and a response that is null or has no code likewise leaves the plant
     * pending.
     */
    public final boolean syncInRemotePlants(BookModel book, BLPPlantModel[] plants) {
        //Checking if the parameters are valid.
        if ((book == null) || (plants == null) || (plants.length < 1)) return false;
        //Getting the plants controller.
        BLPPlantDBController plantController = book.getSQLDBController(BLPPlantDBController.class);
        if (plantController == null) return false;
        //Displaying the notification of connectivity status on synchronization.
        AAppCompatActivity uiThread = book.getAppCompatActivity();
        // The connectivity status is shown on the book's activity, if there is one, for the whole
        // loop. The loop has no return, so the hide after it always runs.
        if (uiThread != null) uiThread.showConnectivityStatusOnSynchronization();

        for (int i = 0; i < plants.length; i++) {
            ThreadController.sleep(40);
            if (plants[i] == null) {
                addFailures(book, -1);
                invalidate();
                continue;
            }
            // Only ADD_EDIT_DELETE_ATTACHMENTS fetches data; any other in-action just marks the
            // plant synchronized.
            if (plants[i].getInRemoteAction2Perform().equals("DBLPPlant.RemoteAction2Perform.ADD_EDIT_DELETE_ATTACHMENTS")) {
                //region Getting the plant items whom attachments have been edited remotely.
                //Getting the get-using-ID remote action.
                PPlantGetUsingIDRemoteAction getUsingIDAction = PPlantRemoteHelper.newGetUsingIDRemoteAction(book, plants[i]);
                if (getUsingIDAction == null) {
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //Setting the inclusion queries of the request.
                getUsingIDAction.InclusionQueries = 32;
                //Performing the get-using-ID remote action.
                ResponseRemoteModel response = PPlantRemoteHandler.getUsingID(getUsingIDAction, staffContext);
                //Checking if the request has been sent successfully.
                if (response == null) continue;
                //Checking if the HTTP request has been successful.
                if (response.HTTPResponse.getCode() == null || response.HTTPResponse.getCode() < 1) continue;
                //Getting the remote plant requested.
                PPlantRemoteModel remotePlant = (PPlantRemoteModel) response.Result;
                //Disconnecting from the remote server.
                response.HTTPResponse.disconnect();
                //Checking if the plant has been got.
                if ((remotePlant == null) || (remotePlant.ID < 1)) {
                    // As in the push, a missing plant or a server ID below 1 is a failure.
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //Creating the action to perform to add-edit the plant with the related attachments.
                BLPPlantAddEditDBAction addEditDBAction = BLPPlantDBHelper.newAddEditDBAction(remotePlant, true, true);
                if (addEditDBAction == null) {
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //Adding-editing the local plant with the related attachments.
                if (plantController.addEditDeleteAttachments(addEditDBAction) == null) {
                    // A null result from the local add-edit with attachments is counted as a
                    // failure and leaves the plant pending.
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //endregion
            }

            //Editing the state of the local plant item with the equivalent remote one.
            if (!plantController.editInRemoteStateAndRemoteAction(new BLPPlantEditInRemoteStateAndInRemoteActionDBAction()
                    .setInRemoteState(ERemoteState.SYNCHRONIZED).setInRemoteAction2Perform(null).setID(plants[i].getID()))) {
                addFailures(book, -1);
                invalidate();
            } else {
                addSuccesses(book, 1);
                invalidate();
            }
        }

        //Hiding the notification of connectivity status on synchronization.
        if (uiThread != null) uiThread.hideConnectivityStatus();
        return true;
    }
    /**
     * Pushes pending attachment uploads and deletions. Returns false only for a null book or a
     * missing controller. Unlike the plant methods, an empty array still returns true.
     */
    public final boolean syncAttachments(BookModel book, BAttachmentModel[] attachments) {
        //Checking if the parameters are valid.
        if ((book == null)) return false;
        //Getting the DB controllers.
        BAttachmentsDBController attachmentsController = book.getSQLDBController(BAttachmentsDBController.class);
        BAttachmentDBController attachmentController = book.getSQLDBController(BAttachmentDBController.class);
        if ((attachmentController == null) || (attachmentsController == null)) return false;

        for (int i = 0; i < attachments.length; i++) {
            ThreadController.sleep(40);
            if (attachments[i] == null) {
                addFailures(book, -1);
                invalidate();
                continue;
            }
            //region Setting the remote ID of the local parent item of the attachment.
            //Getting the SiMa-remote metas of the attachment.
            BASiMaRemoteMetasModel siMaRemoteMetas = attachments[i].getSiMaRemoteMetas();
            //Checking the remote ID and remote-entity metas of the attachment.
            if ((siMaRemoteMetas.getRemoteID() < 1) && ((siMaRemoteMetas.getRemoteEntityID() < 1) || (siMaRemoteMetas.getRemoteEntityType() < 1))) {
                //Getting the entity-type of the attachment, in order to identify the related local item.
                EBAEntityType entityType = attachments[i].getEntityType();
                // An attachment with no remote ID and no complete remote parent link is first
                // linked to its parent's remote ID. Only plant parents are handled; other entity
                // types go on unchanged.
                if (entityType == EBAEntityType.BLP_PLANT) {
                    //Getting the plants controller.
                    BLPPlantDBController plantController = book.getSQLDBController(BLPPlantDBController.class);
                    if (plantController == null) {
                        addFailures(book, -1);
                        invalidate();
                        continue;
                    }
                    //Getting the plant related to the current attachment.
                    BLPPlantModel plant = plantController.getUsingID(new BLPPlantGetUsingIDDBAction().setID(attachments[i].getEntityID()));
                    //Checking if the plant has been got.
                    if ((plant == null) || (plant.getRemoteID() < 1)) {
                        // The parent plant must already be on the server, so the attachment fails
                        // and stays pending until the plant's push succeeds. The setters below
                        // also write the parent's remote ID and type into siMaRemoteMetas for the
                        // steps that follow.
                        addFailures(book, -1);
                        invalidate();
                        continue;
                    }
                    //Setting the remote ID for the local parent entity of the attachment.
                    if (!attachmentsController.editRemoteEntities(new BAttachmentsEditRemoteEntitiesDBAction()
                            .setEntityID(plant.getID())
                            .setEntityType(entityType)
                            .setRemoteEntityID(siMaRemoteMetas.setRemoteEntityID(plant.getRemoteID()).getRemoteEntityID())
                            .setRemoteEntityType(siMaRemoteMetas.setRemoteEntityType(EntityTypeRemoteUtils.Enum2Integer(entityType)).getRemoteEntityType()))) {
                        addFailures(book, -1);
                        invalidate();
                        continue;
                    }
                }
            }
            //endregion

            //region Performing the remote action on the current local item.
            //Getting the remote action to perform on the current item.
            String action2Perform = siMaRemoteMetas.getRemoteAction2Perform();
            // Only ADD_EDIT and DELETE make a remote call; any other action goes straight to the
            // synchronized state. Uploads wait one extra second on top of the per-item 40 ms.
            if (action2Perform.equals("DBAttachment.RemoteAction2Perform.ADD_EDIT")) {
                //Synchronizing the local item with the equivalent remote one.
                //Waiting before sending the attachment.
                ThreadController.sleep(1000);
                //Performing the add-edit remote action.
                ResponseRemoteModel response = AttachmentRemoteHandler.addEdit(AttachmentRemoteHelper.newAddEditRemoteAction(attachments[i]), staffContext);
                //Checking if the request has been sent successfully.
                if (response == null) continue;
                //Checking if the HTTP request has been successful.
                if (response.HTTPResponse.getCode() == null || response.HTTPResponse.getCode() < 1) continue;
                //Getting the remote attachment edited.
                AttachmentRemoteModel attachment = (AttachmentRemoteModel) response.Result;
                //Disconnecting from the remote server.
                response.HTTPResponse.disconnect();

                //Checking if the returned item is valid.
                if ((attachment == null) || (!attachment.isWhole())) {
                    // The upload counts only if the returned attachment is whole, and its ID then
                    // becomes the local remote ID.
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
                //Updating the new remote ID of the attachment.
                if (!attachmentController.editRemoteID(new BAttachmentEditRemoteIDDBAction().setID(attachments[i].getID()).setRemoteID(attachment.ID))) {
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
            } else if (action2Perform.equals("DBAttachment.RemoteAction2Perform.DELETE")) {
                //Synchronizing the local deletion with the equivalent remote one.
                //Performing the delete remote action.
                ResponseRemoteModel response = AttachmentRemoteHandler.delete(AttachmentRemoteHelper.newDeleteRemoteAction(attachments[i]), staffContext);
                //Checking if the request has been sent successfully.
                if (response == null) continue;
                //Checking if the HTTP request has been successful.
                if (response.HTTPResponse.getCode() == null || response.HTTPResponse.getCode() < 1) continue;
                //Disconnecting from the remote server.
                response.HTTPResponse.disconnect();

                //Checking if the HTTP request has been successful(status: OK. Resource deleted).
                if ((response.HTTPResponse.getCode() != DHTTP.StatusCode.OKAY) ||
                        (!attachmentController.delete(new BAttachmentDeleteDBAction()
                                .setRemoteID(siMaRemoteMetas.getRemoteID()).setID(attachments[i].getID())))) {
                    // The local row is deleted by ID and remote ID only after the server answers
                    // 200.
                    addFailures(book, -1);
                    invalidate();
                    continue;
                }
            }
            //endregion

            //region Updating the state of the local item.
            if (!attachmentController.editRemoteStateAndRemoteAction(new BAttachmentEditRemoteStateAndRemoteActionDBAction()
                    .setRemoteState(ERemoteState.SYNCHRONIZED).setID(attachments[i].getID()))) {
                // Only the remote state is set here; no action value is passed.
                addFailures(book, -1);
                invalidate();
            } else {
                addSuccesses(book, 1);
                invalidate();
            }
            //endregion
        }
        return true;
    }
    //endregion

    //region Manager methods
    /**
     * Synchronized, so that callers at the same time (a plant's save starts it too) launch one worker: two would
     * push a new plant twice.
     */
    public synchronized boolean start(final BookModel book) {
        //Adding the book to the sync list.
        boolean added;
        if (books == null) return false;
        // addSetItem reports whether the book was new. Adding a book that is already queued
        // returns false without invalidating or touching the worker.
        synchronized (lock) { added = books.addSetItem(book); }
        //Checking if the service must to be closed.
        if (books.size() < 1) {
            // Checked after the add, so the service stops itself if the list is still empty.
            stop();
            return false;
        }
        if (!added) return false;
        //Invalidating the notification.
        invalidate();
        //Checking if the synchronization hasn't been started.
        if (!ThreadController.isRunning(backgroundTaskID)) {
            //Running a workcycle in a background thread.
            backgroundTaskID = ThreadController.runOnBackground(new Runnable() { @Override public void run() {
                // Each pass visits every queued book once, then starts over until interrupted or
                // the list is empty. A book whose DB can't be opened, or that has nothing pending,
                // is dropped from the queue.
                while (true) {
                    //Checking if the interruption of the current round has been requested.
                    if (ThreadController.isBackgroundInterruptRequested(backgroundTaskID)) return;
                    ThreadController.sleep(40);
                    //Getting the copy of the books to sync.
                    BookModel[] list;
                    // The round works on a copy, so start and stop can change books while it runs.
                    synchronized (lock) { list = books.toArray(); }
                    //Checking if the service must to be closed.
                    if ((list == null) || (list.length < 1)) {
                        // With no book left the worker stops the service, and onDestroy then
                        // interrupts this task.
                        stop();
                        return;
                    }
                    for (int i = 0; i < list.length; i++) {
                        ThreadController.sleep(40);
                        // Books are skipped while offline but stay queued and are retried in the
                        // next round.
                        if (!NetworkController.isConnected()) continue;

                        //Validating the current book.
                        if ((list[i] == null) || (!list[i].isSQLDBConnectionWhole() && !list[i].openSQLDBConnection())) { stop(list[i]); continue; }
                        //Getting the items out-remotely pending, needing for a sync action.
                        BLPPlantModel[] out_plants = getOutRemotePendingPlants(list[i]);
                        //Getting the items in-remotely pending, needing for a sync action.
                        BLPPlantModel[] in_plants = getInRemotePendingPlants(list[i]);
                        //Getting the attachments out-remotely pending, needing for a sync action.
                        BAttachmentModel[] attachments = getPendingAttachments(list[i]);
                        //Counting the pending items.
                        int total = 0; total += (out_plants != null) ? out_plants.length : 0;
                        total += (in_plants != null) ? in_plants.length : 0;
                        // Example: 3 out-plants, 0 in-plants and 2 attachments give a total of 5.
                        total += (attachments != null) ? attachments.length : 0;
                        //Checking if there are no pending items for a sync action.
                        if (total < 1) { stop(list[i]); continue; }

                        //Resetting the success/failure count.
                        resetFailureCount(list[i]); resetSuccessCount(list[i]);
                        // The failure count starts at the pending total, so invalidate divides by
                        // the work left. Each sync method returns true once it has gone through a
                        // non-empty group, so a round handles only the first non-empty group among
                        // out-plants, in-plants and attachments, and the rest wait for the next
                        // round. The book leaves the queue only when all three return false.
                        addFailures(list[i], total); invalidate();
                        //Synchronizing remotely the out-remote items.
                        if (syncOutRemotePlants(list[i], out_plants)) continue;
                        //Synchronizing locally the in-remote items.
                        if (syncInRemotePlants(list[i], in_plants)) continue;
                        //Synchronizing the out-remote attachments.
                        if (syncAttachments(list[i], attachments)) continue;

                        //Removing the book from the sync list.
                        stop(list[i]);
                    } //Checking the next book in list.
                } //Doing an additional cycle.
            }});
        }
        return true;
    }
    /**
     * Removes a book from the queue and returns false, without touching the notification, if it
     * wasn't queued. The service stays up until the worker finds the queue empty.
     */
    public boolean stop(BookModel book) {
        //Removing the book from the sync list.
        synchronized (this.lock) { if (!books.removeItem(book)) return false; }
        //Invalidating the notification.
        invalidate();
        return true;
    }
    /**
     * stopForeground(true) removes the notification, and stopSelf leads to onDestroy, which
     * interrupts the worker.
     */
    public final void stop() {
        //Stopping the service.
        stopForeground(true);
        stopSelf();
    }
    //endregion
}
