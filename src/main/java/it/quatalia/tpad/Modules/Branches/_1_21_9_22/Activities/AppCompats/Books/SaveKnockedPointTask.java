/*
 * Background task that stores a knocked point and links it to the activity's current point. It
 * saves the point with the dialog's media, then passes the IDs of knockBLPointModel and the saved
 * point to editTracker; either step failing shows the error toast and stops. On success it posts
 * ShowSuccessToastTask to the foreground, which also stops the track-point tool.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

public class SaveKnockedPointTask implements Runnable
{
    /**
     * Public so ShowSuccessToastTask can reach the activity and dialog.
     */
    public final KnockPointDismissListener dismissListener;
    private final Point3DTpgModel knockedPoint;

    public SaveKnockedPointTask(KnockPointDismissListener listener,
                                Point3DTpgModel knockedPoint)
    {
        this.dismissListener = listener;
        this.knockedPoint = knockedPoint;
    }

    @Override
    public void run()
    {
        BLPointModel savedPoint =
                BookAppCompatActivity.saveWithAttachments(this.dismissListener.activity, this.knockedPoint,
                        this.dismissListener.dialog.getMedias());

        // IDs below 1 count as not saved, so a null model and an ID of 0 both take the error path.
        if(savedPoint == null || savedPoint.getID() < 1)
        {
            ToastController
                    .make(
                            this.dismissListener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR,
                            ToastController.EDuration.SHORT,
                            true);
            return;
        }

        // knockBLPointModel on the activity must be non-null here; a false result from editTracker
        // is treated as failure.
        if(BLPointDBHelper
                .editTracker(this.dismissListener.activity
                                .pointDB,
                        this.dismissListener.activity
                                .knockBLPointModel
                                .getID(),
                        savedPoint.getID()) == false)
        {
            ToastController
                    .make(
                            this.dismissListener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR,
                            ToastController.EDuration.SHORT,
                            true);
            return;
        }

        ThreadController
                .runOnForeground(new ShowSuccessToastTask(this));
    }
}
