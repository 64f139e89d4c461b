/*
 * Runs when the point edit dialog closes: it checks that the dialog produced an edited point, then
 * saves with media on a background thread through PointMediaUpdater. The model saved there is the
 * one captured at construction; the dialog's edited point only decides whether the save happens.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class EditPointDismissListener implements DialogInterface.OnDismissListener {
    public final KnockDialogDismissListener knockListener;
    public final PointTpgModel model;

    public EditPointDismissListener(KnockDialogDismissListener knockListener, PointTpgModel model) {
        this.knockListener = knockListener;
        this.model = model;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The dismissed dialog has to be an REditPointDialog, otherwise the cast throws
        // ClassCastException.
        REditPointDialog dlg = (REditPointDialog)dialogInterface;
        if (dlg == null)
            return;

        PointTpgModel pt = dlg.getEditedPoint();
        // Without an edited point nothing is scheduled and no attachments are saved.
        if (pt == null)
            return;

        ThreadController.runOnBackground(new PointMediaUpdater(this, dlg));
    }
}
