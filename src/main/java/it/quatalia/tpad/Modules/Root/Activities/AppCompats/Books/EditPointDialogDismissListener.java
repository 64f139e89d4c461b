/*
 * Dismiss listener for the point edit dialog opened by EditPointEvent. When the dialog closes, it
 * reads the edited point back and queues an EditPointSaveRunnable on a background thread.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

@SuppressWarnings("WeakerAccess")
public class EditPointDialogDismissListener implements DialogInterface.OnDismissListener {
    public final EditPointEvent editEvent;
    public final REditPointDialog dialog;


    public EditPointDialogDismissListener(EditPointEvent editEvent, REditPointDialog dialog) {
        this.editEvent = editEvent;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reads from the stored REditPointDialog rather than the callback argument, because
        // getEditedPoint belongs to that type.
        PointTpgModel point = this.dialog.getEditedPoint();
        // A null edited point ends here, so no background save is queued.
        if (point == null) return;

        ThreadController.runOnBackground(new EditPointSaveRunnable(this, point));
    }
}
