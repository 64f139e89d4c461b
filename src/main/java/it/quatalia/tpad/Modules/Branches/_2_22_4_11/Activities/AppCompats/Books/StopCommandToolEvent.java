/*
 * First step of stopping a command tool: it stops the CAD engine's active command tool, if any,
 * then starts DelayedStopRunnable, which after 40 ms clears the activity's tool state on the
 * foreground thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class StopCommandToolEvent extends AEventModel {
    public final ToolButtonClickListener listener;

    public StopCommandToolEvent(final ToolButtonClickListener toolButtonClickListener) {
        this.listener = toolButtonClickListener;
    }

    @Override
    public boolean dispatch() {
        if(BookAppCompatActivity.getCadEngine(listener.activity).isCommandToolActive()) {
            listener.activity.cadEngine.stopCommandTool();
        }
        // The delayed cleanup runs even when no command tool was active.
        ThreadController.runOnBackground(new DelayedStopRunnable(this));
        return true;
    }
}
