/*
 * Runs when the knock-point dialog closes. It reads the point the dialog captured, marks it as a
 * tracking point and hands it to a background KnockPointTrackingTask. If no point was captured, it
 * shows an error toast titled with the dialog's title. The activity and dialog fields are read
 * later by that task and by its success task.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class KnockPointDismissListener implements DialogInterface.OnDismissListener {
    /** Dialog */
    final RKnockPointDialog dialog;

    /** Activity */
    final BookAppCompatActivity activity;

    @Override
    public void onDismiss(DialogInterface dialog) {
        PointTpgModel point = this.dialog.getKnockedPoint();
        // A null point means the dialog closed without a capture, so no background work is queued.
        if( point == null ){
            ToastController.make(this.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR, ToastController.EDuration.SHORT, Boolean.TRUE);
            return;
        }
        // The type is changed on the calling thread before the task is queued, so the task
        // receives a point already marked as tracking.
        point.setType(PointTpgModel.EType.TRACKING);
        ThreadController.runOnBackground(new KnockPointTrackingTask(this, point));
    }

    /**
     * Listener di chiusura del dialog di battuta del punto
     * @param activity Activity
     * @param dialog Dialog
     */
    public KnockPointDismissListener(BookAppCompatActivity activity, RKnockPointDialog dialog)
    {
        // Iniettiamo l'activity
        this.activity = activity;

        // Iniettiamo il dialog
        this.dialog = dialog;
    }
}
