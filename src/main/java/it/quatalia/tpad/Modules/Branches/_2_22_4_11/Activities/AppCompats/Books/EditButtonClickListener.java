/*
 * Handles taps on the book screen's edit buttons, each listener bound to one index: 0 moves the
 * selected entity, 1 deletes the selection and 2 clears it. Any running command tool is stopped
 * first. Move builds an SMoveCommandTool whose events save positions and refresh the UI. Delete
 * shows a confirmation whose text depends on the count of points and other entities. Other classes
 * reach the activity through the public fields.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.app.Dialog;
import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Selections.SMoveCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

public class EditButtonClickListener implements View.OnClickListener {

    public final int index;
    public final BookAppCompatActivity bookActivity;

    public EditButtonClickListener(BookAppCompatActivity activity, int index) {

        this.bookActivity = activity;
        this.index = index;

    }

    @Override
    public void onClick(View v) {

        // A tagged panel means this button's mode is already on, so a second tap only stops the
        // command tool.
        if (this.bookActivity.isGridTagged(BookAppCompatActivity.getGridPanelArray(this.bookActivity)[this.index])) {

            //sono già in selezione
            //oppure non ho scelto strumenti
            this.bookActivity.cadEngine.stopCommandTool();
            return;

        }

        //controllo la command tool
        if (this.bookActivity.cadEngine.isCommandToolActive()) {

            // If the running tool refuses to stop, the tap is dropped and no new tool is started.
            if (!this.bookActivity.cadEngine.stopCommandTool()) {
                return;
            }

        }

        // Move and delete need at least one selected entity; clear (index 2) proceeds even with a
        // null or empty list.
        if (this.index < 2 && (this.bookActivity.entitiesList == null || this.bookActivity.entitiesList.getEntitiesSize() < 1)) {

            //nessun elemento selezionato
            return;

        }

        SMoveCommandTool tool = null;
        Dialog dgAlert;

        if (this.index == 0) {

            //Muovi gli elementi
            //se ho più di 1 elemento l'operazione non viene eseguita
            if (this.bookActivity.entitiesList.getEntitiesSize() > 1) {

                //messagebox di avvertimento
                dgAlert = AlertDialogController.createError(Application.String.BOOKAPP__SET_TITLE_ALERT_DLGALERT, Application.String.BOOKAPP__SET_TITLE_ALERT_DLGALERT_MOVE, null);
                if (dgAlert != null) {
                    dgAlert.show();
                }

                return;

            }

            tool = this.bookActivity.cadEngine.newSMoveCommandTool();
            if (tool != null) {

                // saveFlag is written under BookAppCompatActivity.SAVE_LOCK so the write is
                // synchronized with other holders of that lock.
                synchronized (BookAppCompatActivity.SAVE_LOCK) {
                    bookActivity.saveFlag = false;
                }

                // Each entity the tool edits reaches EntityMoveEventModel, which queues the
                // matching position save.
                tool.addEditEntityEvent(new EntityMoveEventModel(this));

                tool.addEditOnStartEvent(new InvalidateUIEventModel(this));
                tool.addEditOnStopEvent(new MoveStopEventModel(this));

            }

        }
        else if (this.index == 1) {

            //Cancella l'elemento/gruppo

            //cancello definitivamente l'elemento
            AEntity[] entities = bookActivity.entitiesList.getEntities();
            String msg;
            int pointsCount = 0;
            int othersCount = 0;

            // Null slots are skipped, and points are counted apart from every other kind because
            // the warning text is about points.
            for (AEntity entity : entities) {

                if (entity == null) {
                    continue;
                }

                if (entity instanceof BLPointEntity) {
                    pointsCount++;
                }
                else {
                    othersCount++;
                }

            }

            int totalCnt = pointsCount + othersCount;

            // Example: 3 points and 1 line give totalCnt 4, so the multi-delete text is followed
            // by the attention note built from the two parts around the number 3. With 1 point and
            // 1 line, the note uses the single-point text instead.
            if (totalCnt > 1) {

                //messaggio diversificato a seconda di 1 o più elementi selezionati
                msg = Application.String.BOOKAPP__SET_TITLE_ALERT__DELETE_ALL_ENTITY_SMESSAGE;

                if (pointsCount > 0) {

                    msg += "\n\n";
                    msg += Application.String.ATTENTION;

                    msg += "\n\n";
                    msg += pointsCount > 1 ? Application.String.BOOKAPP__SET_BODY_ALERT_SMESSAGE_1 + pointsCount + Application.String.BOOKAPP__SET_BODY_ALERT_SMESSAGE_2 : Application.String.BOOKAPP__SET_BODY_ALERT_SMESSAGE_3;

                }

            }
            else if (othersCount > 0)  {

                msg = Application.String.BOOKAPP__SET_TITLE_ALERT__DELETE_ENTITY_SMESSAGE;

            }
            else {

                // Here there are no non-point entities and at most one point.
                msg = pointsCount > 1 ? Application.String.BOOKAPP__SET_TITLE_ALERT__DELETE_SELECTED_ENTITY_SMESSAGE : Application.String.BOOKAPP__SET_TITLE_ALERT__DELETE_SELECTED_SINGLE_ENTITY_SMESSAGE;

            }

            // The question dialog receives the same array that was counted; a null dialog ends the
            // tap silently.
            dgAlert = AlertDialogController.createQuestion(Application.String.BOOKAPP__SET_TITLE_ALERT_DELETE_ENTITY_DLGALERT, msg, new DeleteConfirmListener(this, entities));
            if (dgAlert == null) {
                return;
            }

            dgAlert.show();

        }
        else if (this.index == 2) {

            //pulisco la selezione e disabilito la selezione
            this.bookActivity.clearSelection();
            this.bookActivity.updateGridLayouts(null, null);
            this.bookActivity.invalidateFootersUI();
            this.bookActivity.cadEngine.invalidate();

            return;

        }

        // Delete falls through to here with tool still null, so only the move branch goes on.
        if (tool == null) {
            return;
        }

        // The start event is added before startCommandTool so it is in place when the tool starts.
        // The stop event is added only after a successful start.
        tool.addEditOnStartEvent(new EditStartEventModel(this));

        if (!this.bookActivity.cadEngine.startCommandTool(tool)) {
            return;
        }

        tool.addEditOnStopEvent(new EditStopEventModel(this));

    }

}
