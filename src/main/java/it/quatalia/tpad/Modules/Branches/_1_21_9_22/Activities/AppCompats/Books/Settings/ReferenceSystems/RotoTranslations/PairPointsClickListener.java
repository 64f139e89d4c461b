/*
 * Opens the pair-point list dialog when the pairs row is tapped. It wires item clicks to a
 * PairPointsItemSelectedEvent that keeps this listener, and through it the activity, for the later
 * delete steps.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPairsPointsDialog;

public class PairPointsClickListener implements View.OnClickListener
{
    public final BSRSRotoTranslationAppCompatActivity activity;

    public PairPointsClickListener(BSRSRotoTranslationAppCompatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        final BRSRTPairsPointsDialog dialog = new BRSRTPairsPointsDialog();
        dialog.setOnItemClickEvent(new PairPointsItemSelectedEvent(this, dialog));
        dialog.show();
    }
}
