/*
 * Toggles the CAD line command tool from a button click. Slot 0 of the activity's checkStates
 * records whether the tool is active. While it runs, panelGrids[0] and cadLayouts[2] are
 * highlighted, and they are updated back when it stops. Each new tool gets a LineToolStopEvent
 * through addEditOnStopEvent, which resets the same slot and layouts when dispatched.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

@SuppressWarnings("WeakerAccess")
public class LineToolClickListener implements View.OnClickListener {

    public final BookAppCompatActivity.CadToolsSetup owner;

    public LineToolClickListener(BookAppCompatActivity.CadToolsSetup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // Tool already active: stop it
        if (BookAppCompatActivity.getCheckStates(owner.activity)[0]) {
            owner.activity.cadEngine.stopCommandTool();
            owner.activity.checkStates[0] = false;
            owner.activity.updateLayout(owner.activity.panelGrids[0]);
            owner.activity.updateLayout(owner.activity.cadLayouts[2]);
            return;
        }


        ICommandTool<BLLineEntity> tool = owner.activity.getAndSaveLineCommandTool();
        // With no tool available, the click is ignored and checkStates[0] stays false.
        if (tool == null) return;

        tool.addEditOnStopEvent(new LineToolStopEvent(this));

        owner.activity.cadEngine.startCommandTool(tool);
        owner.activity.checkStates[0] = true;
        owner.activity.updateMainLayouts();
        owner.activity.highlightLayout(owner.activity.panelGrids[0]);
        owner.activity.highlightLayout(owner.activity.cadLayouts[2]);
    }
}
