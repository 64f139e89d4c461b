/*
 * Start event for a draw tool: opens the panel of the button that launched it and, for line,
 * polyline and circle (indexes 2, 3, 4), also highlights lateral layout 0, 1 or 2, then redraws
 * the UI.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class OnToolStartEvent extends AEventModel
{
    private final BookDrawToolClickListener clickListener;


    //region Constructors

    public OnToolStartEvent(BookDrawToolClickListener listener)
    {
        this.clickListener = listener;
    }

    //endregion


    @Override
    public boolean dispatch()
    {
        this.clickListener.activity.openLayoutPanel(BookAppCompatActivity.getDrawToolLayouts(this.clickListener.activity)[this.clickListener.index]);

        // Indexes 0 and 1 (text and point) have no lateral layout to highlight.
        if(this.clickListener.index == 2)
        {
            this.clickListener.activity.highlightLayout(this.clickListener.activity.lateralLayouts[0]);
        }
        else if(this.clickListener.index == 3)
        {
            this.clickListener.activity.highlightLayout(this.clickListener.activity.lateralLayouts[1]);
        }
        else if(this.clickListener.index == 4)
        {
            this.clickListener.activity.highlightLayout(this.clickListener.activity.lateralLayouts[2]);
        }

        this.clickListener.activity.invalidateUI();

        return true;
    }
}
