/*
 * When the knock point dialog closes, takes the knocked point, marks it as a tracking point and
 * saves it on a background thread through SaveKnockedPointRunnable. Without a point it shows a
 * short error toast built from the dialog title and an error string, and saves nothing.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class KnockPointDismissListener implements DialogInterface.OnDismissListener {
    public final BookAppCompatActivity activity;
    public final RKnockPointDialog dialog;

    public KnockPointDismissListener(final BookAppCompatActivity bookAppCompatActivity, final RKnockPointDialog knockPointDialog) {
        this.activity = bookAppCompatActivity;
        this.dialog = knockPointDialog;
    }


    @Override
    public void onDismiss(final DialogInterface dialog) {
        final PointTpgModel point = this.dialog.getKnockedPoint();
        // A null point covers any dismissal where the dialog produced no point, so nothing is
        // saved.
        if(point == null) {
            ToastController.make(
                    this.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR,
                    ToastController.EDuration.SHORT,
                    true
            );
            return;
        }

        // The type is set here, on the calling thread, before the point is handed to the
        // background save.
        point.setType(PointTpgModel.EType.TRACKING);

        ThreadController.runOnBackground(
                new SaveKnockedPointRunnable(this, point)
        );
    }
}
