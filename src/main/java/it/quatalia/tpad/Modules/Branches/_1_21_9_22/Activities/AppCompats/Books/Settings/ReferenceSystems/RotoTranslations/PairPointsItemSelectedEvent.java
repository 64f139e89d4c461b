/*
 * Opens the detail dialog for a pair point chosen in the list and attaches a PairPointDeleteEvent
 * to it. That event keeps this object, so a successful delete can later remove the item from this
 * list dialog.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPairPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPairsPointsDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class PairPointsItemSelectedEvent extends AEventTModel<BRSRTPairPointModel>
{
    public final PairPointsClickListener clickListener;
    public final BRSRTPairsPointsDialog dialog;

    public PairPointsItemSelectedEvent(PairPointsClickListener clickListener, BRSRTPairsPointsDialog dialog)
    {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public boolean dispatch(BRSRTPairPointModel model)
    {
        // A null model or an ID below 1 returns false without opening anything. True means the
        // detail dialog was shown.
        if (model == null || model.getID() < 1)
        {
            return false;
        }
        final BRSRTPairPointDialog dialog = new BRSRTPairPointDialog(model);
        dialog.setOnDeleteEvent(new PairPointDeleteEvent(this, dialog));
        dialog.show();
        return true;
    }
}
