/*
 * Toggles the polyline drawing tool on a toolbar click, the same way as the line tool. It uses
 * slot 1 of the tool-state and flag arrays, lateral layout 1 and draw-menu entry 3.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

public class PolyLineToolClickListener implements View.OnClickListener {
    public final BookToolbarClickListener listener;

    public PolyLineToolClickListener(BookToolbarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // When the tool is active, the click stops it, clears flag 1 and returns both buttons from
        // highlighted to normal.
        if (BookAppCompatActivity.getToolStates(listener.activity)[1]) {
            listener.activity.cadEngine.stopCommandTool();
            listener.activity.flags[1] = false;
            listener.activity.showLayout(listener.activity.lateralLayouts[1]);
            listener.activity.showLayout(listener.activity.drawMenuLayouts[3]);
            return;
        }
        ICommandTool<BLPolyLineEntity> command = listener.activity.getPolyLineCommandTool();
        // The stop event is attached before the tool starts, so a stop from the engine side also
        // resets the flag and buttons.
        command.addEditOnStopEvent(new PolyLineToolStopEvent(this));
        listener.activity.cadEngine.startCommandTool(command);
        listener.activity.flags[1] = true;
        listener.activity.updatePendingLayouts();
        listener.activity.highlightLayout(listener.activity.drawMenuLayouts[3]);
        listener.activity.highlightLayout(listener.activity.lateralLayouts[1]);
    }
}
