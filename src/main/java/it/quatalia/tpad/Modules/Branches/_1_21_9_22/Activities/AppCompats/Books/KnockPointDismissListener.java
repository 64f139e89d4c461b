/*
 * Runs when a knock-point dialog closes. It reads the point the dialog measured; with no point it
 * shows an error toast headed by the dialog title, otherwise it marks the point as a tracking
 * point and hands it, with this listener, to SaveKnockedPointTask on a background thread, where
 * the dialog's media are saved along with it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

public class KnockPointDismissListener implements android.content.DialogInterface.OnDismissListener
{
    //region Fields

    public final BookAppCompatActivity activity;
    public final RKnockPointDialog dialog;

    //endregion


    //region Constructor

    public KnockPointDismissListener(BookAppCompatActivity activity,
                                     RKnockPointDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    //endregion


    //region On Dismiss Listener

    @Override
    public void onDismiss(android.content.DialogInterface dialog)
    {
        // The stored dialog field is used rather than the callback argument, since
        // getKnockedPoint, getTitle and getMedias belong to RKnockPointDialog.
        Point3DTpgModel knockedPoint = this.dialog.getKnockedPoint();

        if (knockedPoint == null)
        {
            ToastController.make
                    (
                            this.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_ERROR,
                            ToastController.EDuration.SHORT, true
                    );
            return;
        }

        knockedPoint.setType(APointTpgModel.EType.TRACKING);

        ThreadController.runOnBackground(new SaveKnockedPointTask(KnockPointDismissListener.this, knockedPoint));
    }

    //endregion
}
