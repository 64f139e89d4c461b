/*
 * Stop hook for the radio command tool: it stops the CAD engine's command tool if one is still
 * active, then queues a background DelayedResetTask that later resets the radio state.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class CommandToolStopEvent extends AEventModel {
    public final FooterClickListener footerClickListener;

    public CommandToolStopEvent(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public boolean dispatch() {
        // Guarded so stopCommandTool is only called when a tool is active.
        if (BookAppCompatActivity.getCommandTool(this.footerClickListener.activity).isCommandToolActive()) {
            this.footerClickListener.activity.cadEngine.stopCommandTool();
        }
        ThreadController.runOnBackground(new DelayedResetTask(this));
        return true;
    }
}
