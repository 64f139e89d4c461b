/*
 * Handles a click on one of the book screen's action buttons, where mode picks the operation: 0
 * moves the single selected entity with a move command tool, 1 asks for confirmation before
 * deleting the selection, and 2 clears the selection and redraws. A click on a button whose grid
 * row is already tagged stops the running command tool instead, so the same button turns its tool
 * off. For a move, the command gets handlers built from this listener and is started on the
 * activity's CAD engine. The deselect handler is added only after the start succeeds.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.app.Dialog;
import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Selections.SMoveCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

public class ActionButtonListener implements View.OnClickListener {
    public final BookAppCompatActivity activity;

    public ActionButtonListener(BookAppCompatActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Index into gridRows(activity) and the switch in onClick. Values other than 0, 1 and 2 reach
     * no switch case, so command stays null and onClick returns after the checks.
     */
    public final int mode;

    @Override
    public void onClick(View view) {
        // A tagged row means this button's tool is the one running, so the click only stops it and
        // starts nothing new.
        if (activity.isLayoutTagged(BookAppCompatActivity.gridRows(activity)[mode])) {
            activity.cadEngine.stopCommandTool();
            return;
        }

        // If a different tool is running and the engine refuses to stop it, the click is dropped
        // so the new operation does not start over it.
        if (activity.cadEngine.isCommandToolActive())
            if (!activity.cadEngine.stopCommandTool()) {
                return;
            }

        //OPERATIONS
        //CHECK FOR SELECTION
        if (mode < 2){
            //Require a selection
            ConcurrentEntitiesList selection = activity.selectedEntities;
            // Move and delete (modes 0 and 1) need at least one selected entity. A null or empty
            // selection makes the click a no-op.
            if (selection == null || selection.getEntitiesSize() < 1)
                return;
        }

        //CHECK OPERATIONS
        SMoveCommandTool command = null;

        switch (mode){
            case 0: //MOVE
                // Only one entity can be moved at a time. With two or more selected, an error
                // dialog is shown if one could be created, and no tool starts.
                if (activity.selectedEntities.getEntitiesSize() > 1){
                    //Cannot move multiple entities
                    Dialog dlg = AlertDialogController.createError(
                            Application.String.BOOKAPP__SET_TITLE_ALERT_DLGALERT,
                            Application.String.BOOKAPP__SET_TITLE_ALERT_DLGALERT_MOVE,
                            null
                    );

                    if (dlg!=null)
                        dlg.show();
                    return;
                }
                //BUILD COMMAND
                SMoveCommandTool moveCommand = activity.cadEngine.newSMoveCommandTool();
                // Keeping the reference in command lets the shared start logic after the switch
                // run. A null from newSMoveCommandTool leaves command null, and the method returns
                // there.
                command = moveCommand;

                if (moveCommand != null){
                    // Hides the footer while the move tool is active; the flag is written under
                    // SYNC_OBJECT.
                    synchronized (BookAppCompatActivity.SYNC_OBJECT){
                        activity.isFooterVisible = false;
                    }

                    moveCommand.setOnEntityMoveEvent(new PlantMoveEventHandler(this, moveCommand));
                    moveCommand.addEditEntityEvent(new EntityUpdateEventHandler(this));

                    command.addEditOnStartEvent(new InvalidateUIEvent(this));

                    command.addEditOnStopEvent(new ResetToolEvent(this));
                }
                break;
            case 1: //DELETE
                AEntity[] entities = activity.selectedEntities.getEntities();

                //REQUEST CONFIRM
                int lines = 0;
                int points = 0;
                // Null slots are skipped. Each other entity counts as a point if it is a
                // BLPointEntity and as a line otherwise.
                for (AEntity entity : entities) {
                    if (entity == null)
                        continue;

                    if (entity instanceof BLPointEntity)
                        points++;
                    else lines++;
                }

                //CREATE MESSAGE
                String messageBody;
                // Example: 2 lines and 3 points give the multi-entity message plus an attention
                // block reading SMESSAGE_1, 3, SMESSAGE_2. With 2 lines and 1 point the block is
                // SMESSAGE_3, and with 2 lines and no points there is no block.
                if (lines + points > 1){ //MULTIPLE ENTITIES
                    messageBody = Application.String.BOOKAPP__SET_TITLE_ALERT__DELETE_ALL_ENTITY_SMESSAGE;
                    messageBody+= points > 0
                            ? "\n\n"+Application.String.ATTENTION+"\n\n" +
                                (points > 1
                                    ? Application.String.BOOKAPP__SET_BODY_ALERT_SMESSAGE_1 +
                                                points +
                                                Application.String.BOOKAPP__SET_BODY_ALERT_SMESSAGE_2
                                    : Application.String.BOOKAPP__SET_BODY_ALERT_SMESSAGE_3
                                 )
                            : "";
                }
                else if (lines > 0)
                    //ONLY ONE LINE
                    messageBody = Application.String.BOOKAPP__SET_TITLE_ALERT__DELETE_ENTITY_SMESSAGE;
                else {
                    // Reached when no lines were counted and the counted total is at most one.
                    messageBody = points > 1
                            ? Application.String.BOOKAPP__SET_TITLE_ALERT__DELETE_SELECTED_ENTITY_SMESSAGE
                            : Application.String.BOOKAPP__SET_TITLE_ALERT__DELETE_SELECTED_SINGLE_ENTITY_SMESSAGE;
                }

                //TRY TO OPEN MODAL DIALOG
                Dialog dlg = AlertDialogController.createQuestion(
                        Application.String.BOOKAPP__SET_TITLE_ALERT_DELETE_ENTITY_DLGALERT,
                        messageBody,
                        new DeleteConfirmListener(this, entities));

                // Entities are deleted only through DeleteConfirmListener when the user confirms.
                // If no dialog could be built, nothing is deleted.
                if (dlg ==null)
                    return;

                dlg.show();
                break;
            case 2:
                //RESET SELECTION
                activity.clearSelection();
                // The selection is emptied first, then the selection state and footers are
                // refreshed from it, and the CAD view is redrawn last.
                activity.updateSelection(null, null);
                activity.invalidateFootersUI();

                //REDRAW
                activity.cadEngine.invalidate();
                break;
        }

        // Only mode 0 with a created tool gets past here; delete and reset end at this point.
        if (command == null)
            return;

        // SelectLayerEvent is registered before the tool is started, together with the start
        // handlers added in case 0.
        command.addEditOnStartEvent(new SelectLayerEvent(this));

        //START TOOL
        if (!activity.cadEngine.startCommandTool(command))
            return;

        // Added only after startCommandTool returned true. A failed start leaves no
        // DeselectLayerEvent on the command.
        command.addEditOnStopEvent(new DeselectLayerEvent(this));
    }
}
