/*
 * Runs when the point editor dialog closes: it reads the edited point from the dialog and, if
 * there is one, queues an EditedPointUpdateRunnable on ThreadController.runOnBackground, which
 * saves it together with the dialog's medias.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class EditPointDismissListener implements DialogInterface.OnDismissListener
{
    public final PointEditEvent pointEditEvent;
    public final REditPointDialog dialog;

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        PointTpgModel editedPoint = this.dialog.getEditedPoint();
        // A null edited point means nothing is queued, so nothing is saved for this dialog.
        if (editedPoint == null)
        {
            return;
        }

        ThreadController.runOnBackground(new EditedPointUpdateRunnable(this, editedPoint));
    }

    public EditPointDismissListener(PointEditEvent pointEditEvent, REditPointDialog dialog)
    {
        this.pointEditEvent = pointEditEvent;
        this.dialog = dialog;
    }
}
