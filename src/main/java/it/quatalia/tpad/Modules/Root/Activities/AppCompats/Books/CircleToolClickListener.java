/*
 * Toggles the circle tool, using activity.checkStates[2] as its on/off flag. When the flag is on,
 * the click stops the running tool, clears the flag and refreshes panel grid 2 and CAD layout 4.
 * When it is off, the click creates a circle tool and registers CircleToolStopEvent so the same
 * reset runs when the tool stops by itself. It then starts the tool, sets the flag, refreshes the
 * main layouts and locks those two layouts.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

public class CircleToolClickListener implements View.OnClickListener {
    public final ActionClickListener actionListener;

    public CircleToolClickListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View view) {
        //CHECK
        if (BookAppCompatActivity.getCheckStates(actionListener.activity)[2]){
            //TURN OFF - HANDLE
            actionListener.activity.cadEngine.stopCommandTool();
            actionListener.activity.checkStates[2] = false;
            actionListener.activity.updateLayout(actionListener.activity.panelGrids[2]);
            actionListener.activity.updateLayout(actionListener.activity.cadLayouts[4]);
            return;
        }

        //OPEN TOOL
        ICommandTool<BLCircleEntity> tool = actionListener.activity.createCircleTool();
        // The stop handler is attached before the tool starts, so a stop from the engine also
        // clears checkStates[2].
        tool.addEditOnStopEvent(new CircleToolStopEvent(this));
        //START TOOL
        actionListener.activity.cadEngine.startCommandTool(tool);
        actionListener.activity.checkStates[2] = true;
        actionListener.activity.updateMainLayouts();

        actionListener.activity.lockLayout(actionListener.activity.cadLayouts[4]);
        actionListener.activity.lockLayout(actionListener.activity.panelGrids[2]);
    }
}
