/*
 * Runs when a point-edit dialog closes. If the dialog reports an edited point, it queues an
 * EditPointSaveTask that saves this listener's point model together with the dialog's media.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class PointDialogDismissListener implements DialogInterface.OnDismissListener {

    final KnockDialogDismissListener knockListener;
    final PointTpgModel model;

    public PointDialogDismissListener(KnockDialogDismissListener knockListener, PointTpgModel model) {
        this.knockListener = knockListener;
        this.model = model;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Casting null yields null, which is handled below; a dialog of any other type throws
        // ClassCastException.
        REditPointDialog pointDialog = (REditPointDialog) dialog;
        if (pointDialog == null) {
            return;
        }

        // With no edited point, nothing is saved.
        if (pointDialog.getEditedPoint() == null) {
            return;
        }

        //salvo il punto modificato con i suoi media
        ThreadController.runOnBackground(new EditPointSaveTask(PointDialogDismissListener.this, pointDialog));

    }

}
