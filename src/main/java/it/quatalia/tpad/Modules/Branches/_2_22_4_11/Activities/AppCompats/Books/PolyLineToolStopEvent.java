/*
 * Clears the poly line tool's pending state when its command tool stops: commandGrids[1] and
 * drawMenuGrids[3] are deactivated and pendingFlags[1] is set to false, so the next click in
 * PolyLineToolClickListener starts a command rather than stopping one.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class PolyLineToolStopEvent extends AEventModel
{
    public final PolyLineToolClickListener polyLineToolClickListener;

    @Override
    public boolean dispatch()
    {
        this.polyLineToolClickListener.commandToolClickListener.activity.deactivateGrid(
                BookAppCompatActivity.getCommandGrids(this.polyLineToolClickListener.commandToolClickListener.activity)[1]
        );

        this.polyLineToolClickListener.commandToolClickListener.activity.deactivateGrid(
                this.polyLineToolClickListener.commandToolClickListener.activity.drawMenuGrids[3]
        );

        this.polyLineToolClickListener.commandToolClickListener.activity.pendingFlags[1] = false;

        return true;
    }

    public PolyLineToolStopEvent(PolyLineToolClickListener polyLineToolClickListener)
    {
        this.polyLineToolClickListener = polyLineToolClickListener;
    }
}
