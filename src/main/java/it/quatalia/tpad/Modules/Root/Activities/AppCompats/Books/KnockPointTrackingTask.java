/*
 * Runs off the main thread to turn the knocked point and the dialog's medias into a stored point
 * model, then records it as the tracker of the activity's current point in the database. Each
 * failed step shows an error toast and stops. Only when both steps succeed is
 * KnockPointTrackingSuccessTask posted to stop the tracking tool and confirm.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class KnockPointTrackingTask implements Runnable {
    /** Listener */
    final KnockPointDismissListener listener;

    /** Punto knockato */
    final PointTpgModel point;

    @Override
    public void run() {
        BLPointModel knockedPoint = BookAppCompatActivity.getPointModelOf(this.listener.activity, this.point, this.listener.dialog.getMedias());
        // An ID below 1 is handled like null: the point has no usable stored row, so the tracker
        // link is never attempted.
        if( knockedPoint == null || knockedPoint.getID() < 1 ){
            ToastController.make(this.listener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR, ToastController.EDuration.SHORT, Boolean.TRUE);
            return;
        }
        // The activity's current point ID goes first and the knocked point ID second. A false
        // result gets the same error toast as above.
        boolean success = BLPointDBHelper.editTracker(this.listener.activity.pointDbController, this.listener.activity.pointModel.getID(), knockedPoint.getID());
        if( !success ){
            ToastController.make(this.listener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR, ToastController.EDuration.SHORT, Boolean.TRUE);
            return;
        }
        // The tool stop and the success toast are posted to the foreground because this run
        // happens on a background thread.
        ThreadController.runOnForeground(new KnockPointTrackingSuccessTask(this));
    }

    /**
     * Task di intercettazione di un punto
     * @param listener Listener
     * @param point Punto intercettato
     */
    public KnockPointTrackingTask(KnockPointDismissListener listener, PointTpgModel point)
    {
        // Iniettiamo il listener
        this.listener = listener;

        // Iniettiamo il punto
        this.point = point;
    }
}
