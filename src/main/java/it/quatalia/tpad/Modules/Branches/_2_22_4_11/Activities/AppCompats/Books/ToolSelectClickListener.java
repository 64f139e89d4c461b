/*
 * Handles taps on the drawing tool buttons by index: 0 builds a text tool, 1 a point tool, and 2
 * to 4 use the activity's line and circle factories. Each chosen tool gets ToolStartEvent and
 * ToolStopEvent hooks, which reuse this listener's index to update the grids. The tool is then
 * started on the CAD engine.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws.DBLPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

public class ToolSelectClickListener implements View.OnClickListener {

    public final int index;
    public final BookAppCompatActivity outer;

    public ToolSelectClickListener(BookAppCompatActivity outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Tapping the button of a tagged grid stops the running tool instead of starting a new
        // one.
        if (outer.isGridTagged(BookAppCompatActivity.getButtonGrids(outer)[index])) {
            outer.cadEngine.stopCommandTool();
            return;
        }

        ICommandTool commandTool = null;
        if (index == 0) {
            commandTool = outer.cadEngine.newDBLTextCommandTool();
            if(commandTool!=null){
                // Text entities go to NewTextEntityListener, which saves them in the background.
                commandTool.addEditEntityEvent(new NewTextEntityListener(this));
            }
        } else if (index == 1) {
            commandTool = outer.cadEngine.newDBLPointCommandTool();
            if(commandTool!=null){
                ((DBLPointCommandTool)commandTool).addEditEntityEvent(outer.createPointEventListener());
            }
        } else if (index == 2) {
            commandTool = outer.getAndSaveLineCommandTool();
        } else if (index == 3) {
            commandTool = outer.createLineCommandTool();
        } else if (index == 4) {
            commandTool = outer.createCircleCommandTool();
        }

        // An index above 4, or a factory that returns null, leaves commandTool null, so nothing
        // starts.
        if(commandTool==null) return;
        commandTool.addEditOnStartEvent(new ToolStartEvent(this));
        commandTool.addEditOnStopEvent(new ToolStopEvent(this));
        
        outer.cadEngine.startCommandTool(commandTool);
    }
}
