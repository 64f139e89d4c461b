/*
 * Returns the activity to its idle tracking state under the sync lock that TrackPointDispatchEvent
 * also holds while it updates tracking fields. Clearing trackingStarted makes the next accepted
 * tracking update run its first-update setup again, and the sensors it registered are released
 * here.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ResetStateEvent extends AEventModel
{
    public final CommandToolClickListener commandToolClickListener;

    @Override
    public boolean dispatch()
    {
        synchronized (BookAppCompatActivity.getSyncLock())
        {
            this.commandToolClickListener.activity.backPressed = false;
            this.commandToolClickListener.activity.activePoint = null;
            this.commandToolClickListener.activity.trackingStarted = false;
            // performClick runs the container's own click handling, only while cadContainerToggled
            // is set.
            if (this.commandToolClickListener.activity.cadContainerToggled)
            {
                this.commandToolClickListener.activity.cadContainer.performClick();
            }
            // The grid picked by this listener's index is the one switched off.
            this.commandToolClickListener.activity.deactivateGrid(this.commandToolClickListener
                    .activity.toolGrids[this.commandToolClickListener.index]);
            this.commandToolClickListener.activity.unregisterSensors();
            this.commandToolClickListener.activity.invalidateUI();
            return true;
        }
    }

    public ResetStateEvent(CommandToolClickListener commandToolClickListener)
    {
        this.commandToolClickListener = commandToolClickListener;
    }
}
