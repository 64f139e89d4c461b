/*
 * Undoes the line tool's pending state when its command tool fires the stop event: commandGrids[0]
 * and drawMenuGrids[2] are deactivated and pendingFlags[0] is cleared, so the next click in
 * LineToolClickListener starts a new command instead of stopping one.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class LineToolStopEvent extends AEventModel
{
    public final LineToolClickListener lineToolClickListener;

    @Override
    public boolean dispatch()
    {
        this.lineToolClickListener.commandToolClickListener.activity.deactivateGrid(
                BookAppCompatActivity.getCommandGrids(this.lineToolClickListener.commandToolClickListener.activity)[0]
        );

        this.lineToolClickListener.commandToolClickListener.activity.deactivateGrid(
                this.lineToolClickListener.commandToolClickListener.activity.drawMenuGrids[2]
        );

        this.lineToolClickListener.commandToolClickListener.activity.pendingFlags[0] = false;

        return true;
    }

    public LineToolStopEvent(LineToolClickListener lineToolClickListener)
    {
        this.lineToolClickListener = lineToolClickListener;
    }
}
