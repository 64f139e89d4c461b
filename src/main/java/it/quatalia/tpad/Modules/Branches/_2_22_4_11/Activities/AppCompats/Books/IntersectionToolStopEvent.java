/*
 * Wraps a command tool click listener so that, when the event is dispatched, the book screen
 * behind that listener loses its selection.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

/**
 * Passing null clears the selection. The event is always reported as handled.
 */
public class IntersectionToolStopEvent extends AEventModel
{
    public final CommandToolClickListener commandToolClickListener;

    public IntersectionToolStopEvent(CommandToolClickListener commandToolClickListener)
    {
        this.commandToolClickListener = commandToolClickListener;
    }

    @Override
    public boolean dispatch()
    {
        // The activity is read from the listener only now, at dispatch, so the listener must not
        // be null by then.
        BookAppCompatActivity.setSelection(this.commandToolClickListener.activity, null);
        return true;
    }
}
