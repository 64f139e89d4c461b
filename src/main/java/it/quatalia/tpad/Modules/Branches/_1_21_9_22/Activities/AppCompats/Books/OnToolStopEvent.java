/*
 * Stop event that undoes OnToolStartEvent: shows the launching button's layout again and, for
 * indexes 2, 3 and 4, lateral layout 0, 1 or 2, then redraws the UI.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class OnToolStopEvent extends AEventModel
{
    private final BookDrawToolClickListener clickListener;

    public OnToolStopEvent(BookDrawToolClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatch()
    {
        this.clickListener.activity.showLayout(BookAppCompatActivity.getDrawToolLayouts(this.clickListener.activity)[this.clickListener.index]);

        // The lateral layout is the index minus 2, e.g. index 3 shows lateralLayouts[1]; indexes 0
        // and 1 have none.
        if(this.clickListener.index == 2)
        {
            this.clickListener.activity.showLayout(this.clickListener.activity.lateralLayouts[0]);
        }
        else if(this.clickListener.index == 3)
        {
            this.clickListener.activity.showLayout(this.clickListener.activity.lateralLayouts[1]);
        }
        else if(this.clickListener.index == 4)
        {
            this.clickListener.activity.showLayout(this.clickListener.activity.lateralLayouts[2]);
        }

        this.clickListener.activity.invalidateUI();

        return true;
    }
}
