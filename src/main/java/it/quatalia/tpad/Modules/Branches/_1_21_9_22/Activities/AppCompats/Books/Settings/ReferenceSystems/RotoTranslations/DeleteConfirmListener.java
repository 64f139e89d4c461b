/*
 * Handles the yes/no answer to the pair-point delete question. A positive answer starts
 * DeletePairPointRunnable on a background thread, carrying this listener with its event and model,
 * and the dialog is dismissed whichever button was pressed.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    public final PairPointDeleteEvent deleteEvent;
    public final BRSRTPairPointModel model;

    public DeleteConfirmListener(PairPointDeleteEvent deleteEvent, BRSRTPairPointModel model)
    {
        this.deleteEvent = deleteEvent;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int option)
    {
        if (option == DialogInterface.BUTTON_POSITIVE)
        {
            ThreadController.runOnBackground(new DeletePairPointRunnable(this));
        }
        // Dismissal happens for both answers, without waiting for the background delete to finish.
        if (dialogInterface != null)
        {
            dialogInterface.dismiss();
        }
    }
}
