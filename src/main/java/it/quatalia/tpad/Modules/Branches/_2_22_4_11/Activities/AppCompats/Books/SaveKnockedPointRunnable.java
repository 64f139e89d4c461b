/*
 * Background step that turns the knocked point and the dialog's media into a point model through
 * BookAppCompatActivity. It then links that model as tracker of the activity's selected point.
 * Success posts ToastSuccessRunnable to the foreground; either failure shows the same error toast
 * as KnockPointDismissListener.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class SaveKnockedPointRunnable implements Runnable {
    public final KnockPointDismissListener listener;
    private final PointTpgModel point;

    public SaveKnockedPointRunnable(final KnockPointDismissListener knockPointDismissListener, final PointTpgModel pointTpgModel) {
        this.listener = knockPointDismissListener;
        this.point = pointTpgModel;
    }

    @Override
    public void run() {
        final BLPointModel pointModel = BookAppCompatActivity.createPointModel(
                listener.activity,
                point,
                listener.dialog.getMedias()
        );
        // A null model or one with an ID below 1, for example 0, counts as not stored, so no
        // tracker link is attempted.
        if(pointModel != null && pointModel.getID() >= 1) {
            // editTracker receives the selected point's ID and the new point's ID; a false result
            // is reported with the error toast.
            if(BLPointDBHelper.editTracker(listener.activity.pointDbController, listener.activity.selectedPoint.getID(), pointModel.getID())) {
                ThreadController.runOnForeground(new ToastSuccessRunnable(this));
            }
            else {
                ToastController.make(
                        listener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR,
                        ToastController.EDuration.SHORT,
                        true
                );
            }
        }
        else {
            ToastController.make(
                    listener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR,
                    ToastController.EDuration.SHORT,
                    true
            );
        }
    }
}
