/*
 * Toggles the line drawing tool from a toolbar click. Slot 0 of the activity's tool-state and flag
 * arrays tracks whether the tool is running, and lateral layout 0 and draw-menu layout 2 show that
 * state.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

public class LineToolClickListener implements View.OnClickListener {
    public final BookToolbarClickListener listener;
    public LineToolClickListener(BookToolbarClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View view) {
        // A click while the tool is active stops the engine's tool, clears flag 0 and returns both
        // buttons from highlighted to normal.
        if (BookAppCompatActivity.getToolStates(listener.activity)[0]) {
            listener.activity.cadEngine.stopCommandTool();
            listener.activity.flags[0] = false;
            listener.activity.showLayout(listener.activity.lateralLayouts[0]);
            listener.activity.showLayout(listener.activity.drawMenuLayouts[2]);
            return;
        }
        ICommandTool<BLLineEntity> command = listener.activity.getAndSaveLineCommandTool();
        // Without a command tool the click does nothing and no state changes.
        if (command == null) {
            return;
        }
        // The stop event is registered before the tool starts, so a stop that comes from the
        // engine itself also resets the flag and buttons.
        command.addEditOnStopEvent(new LineToolStopEvent(this));
        listener.activity.cadEngine.startCommandTool(command);
        listener.activity.flags[0] = true;
        listener.activity.updatePendingLayouts();
        listener.activity.highlightLayout(listener.activity.lateralLayouts[0]);
        listener.activity.highlightLayout(listener.activity.drawMenuLayouts[2]);
    }
}
