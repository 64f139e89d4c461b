/*
 * Fired by a pair-point detail dialog to delete its point. It asks for confirmation and passes the
 * answer to DeleteConfirmListener. It keeps the item-selected event and the detail dialog so later
 * steps can reach the list dialog, the activity and the dialog to close.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

import android.app.Dialog;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPairPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class PairPointDeleteEvent extends AEventTModel<BRSRTPairPointModel>
{
    public final BRSRTPairPointDialog pairPointDialog;
    public final PairPointsItemSelectedEvent itemSelectedEvent;

    public PairPointDeleteEvent(PairPointsItemSelectedEvent itemSelectedEvent, BRSRTPairPointDialog pairPointDialog)
    {
        this.itemSelectedEvent = itemSelectedEvent;
        this.pairPointDialog = pairPointDialog;
    }

    @Override
    public boolean dispatch(BRSRTPairPointModel model)
    {
        // A null model or an ID below 1 (for example 0) is refused with false, and no question is
        // shown.
        if (model == null || model.getID() < 1)
        {
            return false;
        }
        final Dialog alert = AlertDialogController.create
                (
                        AlertDialogController.EIcon.QUESTION,
                        Application.String.BSRSROTOTRANSLATION__SET_TITLE_DIALOG_ALERT,
                        Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_QUESTION + "\"" + model.getName() + "\"?",
                        Application.String.AFFERMATIVE_RESPONSE_YES,
                        Application.String.NEGATIVE_RESPONSE_NO,
                        new DeleteConfirmListener(this, model)
                );
        // Returns true only once the question is shown. The delete itself runs later, from the
        // listener, and only after a positive answer.
        if (alert == null)
        {
            return false;
        }
        alert.show();
        return true;
    }
}
