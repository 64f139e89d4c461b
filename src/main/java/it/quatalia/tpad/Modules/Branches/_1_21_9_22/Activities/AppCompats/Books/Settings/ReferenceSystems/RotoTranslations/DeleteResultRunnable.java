/*
 * Shows the outcome of a pair-point delete on the foreground thread. On failure, an error alert
 * names the point; on success, the point is removed from the list dialog and its detail dialog is
 * closed.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class DeleteResultRunnable implements Runnable
{
    public final boolean deleted;
    public final DeletePairPointRunnable deletePairPointRunnable;

    public DeleteResultRunnable(DeletePairPointRunnable deletePairPointRunnable, boolean deleted)
    {
        this.deletePairPointRunnable = deletePairPointRunnable;
        this.deleted = deleted;
    }

    @Override
    public void run()
    {
        // On failure nothing is removed and both dialogs stay open. The alert is shown only if
        // createError returned one.
        if (!this.deleted)
        {
            final Dialog alert = AlertDialogController.createError(
                    Application.String.BSRSROTOTRANSLATION__SET_TITLE_DIALOG_ALERT,
                    Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_NO_SUCCESS_1 + " \"" +
                            this.deletePairPointRunnable.confirmListener.model.getName() +
                            "\"." + Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_NO_SUCCESS_2,
                    null
            );
            if (alert != null)
            {
                alert.show();
            }
            return;
        }
        // The list dialog is reached through the item-selected event, and the detail dialog
        // through the delete event.
        this.deletePairPointRunnable.confirmListener.deleteEvent.itemSelectedEvent.dialog
                .removeBRSRTPairPoint(this.deletePairPointRunnable.confirmListener.model);
        this.deletePairPointRunnable.confirmListener.deleteEvent.pairPointDialog.dismiss();

    }
}
