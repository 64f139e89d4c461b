/*
 * Event tied to one footer button through its FooterClickListener: on dispatch it opens the footer
 * layout at the listener's index with null as the second layout of the pair, then redraws the
 * footers.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class FootersRefreshEvent extends AEventModel
{
    //region Fields

    private final FooterClickListener listener;

    //endregion



    //region Constructor

    public FootersRefreshEvent(FooterClickListener listener)
    {
        this.listener = listener;
    }

    //endregion



    //region Dispatch Task

    @Override
    public boolean dispatch()
    {
        this.listener.activity.openLayoutPair(BookAppCompatActivity.getFooterLayouts(this.listener.activity)[this.listener.index], null);
        this.listener.activity.invalidateFootersUI();

        return true;
    }

    //endregion
}
