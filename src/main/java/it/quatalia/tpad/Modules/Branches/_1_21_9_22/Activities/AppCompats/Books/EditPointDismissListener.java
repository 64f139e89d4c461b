/*
 * Runs when the point-edit dialog closes. It reads the edited point back from the dialog and, if
 * there is one, saves it with its media on a background thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

public class EditPointDismissListener implements DialogInterface.OnDismissListener {
    public final PointEditHandler handler;
    public final REditPointDialog dialog;

    public EditPointDismissListener(PointEditHandler handler, REditPointDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        final Point3DTpgModel editedPoint = dialog.getEditedPoint();
        // A null edited point means there is nothing to save, so no background work is scheduled.
        if (editedPoint == null) {
            return;
        }
        ThreadController.runOnBackground(new PointMediaRunnable(this,editedPoint));
    }
}
