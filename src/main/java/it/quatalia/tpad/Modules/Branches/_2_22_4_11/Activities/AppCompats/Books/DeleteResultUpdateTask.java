/*
 * Final step of deletion, driven by the boolean from DeleteEntitiesTask: success taps the third
 * grid panel, and failure redraws the CAD engine and shows an error dialog.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class DeleteResultUpdateTask implements Runnable {

    private final DeleteEntitiesTask deleteTask;
    private final boolean deleted;

    public DeleteResultUpdateTask(DeleteEntitiesTask deleteTask, boolean deleted) {
        this.deleteTask = deleteTask;
        this.deleted = deleted;
    }

    @Override
    public void run() {

        // On success it simulates a tap on grid panel index 2 rather than changing state directly,
        // so that panel's own click handler does the update.
        if (deleted) {

            //elementi cancellati: aggiorno i pulsanti
            BookAppCompatActivity.getGridPanelArray(deleteTask.deleteListener.listener.bookActivity)[2].performClick();

        } else {

            //mostro un messaggio di errore
            BookAppCompatActivity.getCadEngine(deleteTask.deleteListener.listener.bookActivity).invalidate();
            // createError may return null, hence the check below; the error dialog gets no
            // listener.
            Dialog dialogErr = AlertDialogController.createError(Application.String.BOOKAPP__SET_TITLE_ALERT_DELETE_ENTITY_DLGALERT, Application.String.BOOKAPP__SET_BODY_ALERT_DELETE_ENTITY_ERROR_DLGALERT, null);

            if (dialogErr != null) {
                dialogErr.show();
            }

        }

    }

}
