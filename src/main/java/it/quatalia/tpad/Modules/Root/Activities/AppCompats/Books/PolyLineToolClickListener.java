/*
 * Toggles the CAD polyline command tool from a button click, like the line tool listener but on
 * other slots. checkStates[1] records whether the tool is active. While it runs, cadLayouts[3] and
 * panelGrids[1] are highlighted, and they are updated back when it stops. Each new tool gets a
 * PolyLineToolStopEvent through addEditOnStopEvent, which resets the same slot and layouts when
 * dispatched.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Root.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

@SuppressWarnings("WeakerAccess")
public class PolyLineToolClickListener implements View.OnClickListener {

    public final BookAppCompatActivity.CadToolsSetup owner;


    public PolyLineToolClickListener(BookAppCompatActivity.CadToolsSetup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Tool already active: stop it
        if (BookAppCompatActivity.getCheckStates(owner.activity)[1]) {
            owner.activity.cadEngine.stopCommandTool();
            owner.activity.checkStates[1] = false;
            owner.activity.updateLayout(owner.activity.panelGrids[1]);
            owner.activity.updateLayout(owner.activity.cadLayouts[3]);
            return;
        }

        ICommandTool<BLPolyLineEntity> tool = owner.activity.getAndSavePolyLineCommandTool();
        tool.addEditOnStopEvent(new PolyLineToolStopEvent(this));

        owner.activity.cadEngine.startCommandTool(tool);
        owner.activity.checkStates[1] = true;
        owner.activity.updateMainLayouts();
        owner.activity.highlightLayout(owner.activity.cadLayouts[3]);
        owner.activity.highlightLayout(owner.activity.panelGrids[1]);
    }
}
