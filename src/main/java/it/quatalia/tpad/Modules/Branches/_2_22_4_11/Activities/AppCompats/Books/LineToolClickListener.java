/*
 * Toggles the line drawing command from one button, with pendingFlags[0] as the on/off state
 * shared with LineToolStopEvent. A click while the flag is set stops the running command tool and
 * turns off commandGrids[0] and drawMenuGrids[2]. A click while it is clear fetches a line tool
 * from the activity, registers a LineToolStopEvent on it, starts it in cadEngine and lights the
 * same two grids. LineToolStopEvent repeats the grid and flag cleanup when the tool stops on its
 * own.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

public class LineToolClickListener implements View.OnClickListener
{
    public final CommandToolClickListener commandToolClickListener;

    @Override
    public void onClick(View v)
    {
        if (BookAppCompatActivity.getPendingFlags(commandToolClickListener.activity)[0])
        {
            //Sto terminando un comando.
            this.commandToolClickListener.activity.cadEngine.stopCommandTool();
            this.commandToolClickListener.activity.pendingFlags[0] = false;
            this.commandToolClickListener.activity.deactivateGrid(this.commandToolClickListener.activity.commandGrids[0]);
            this.commandToolClickListener.activity.deactivateGrid(this.commandToolClickListener.activity.drawMenuGrids[2]);
            return;
        }

        ICommandTool<BLLineEntity> lineEntityCommandTool = this.commandToolClickListener.activity.getAndSaveLineCommandTool();
        // If no tool is returned the click does nothing and pendingFlags[0] stays false.
        if (lineEntityCommandTool != null)
        {
            //Aggiungo l'evento di fine comando
            lineEntityCommandTool.addEditOnStopEvent(new LineToolStopEvent(this));

            //Sto iniziando un comando
            this.commandToolClickListener.activity.cadEngine.startCommandTool(lineEntityCommandTool);

            this.commandToolClickListener.activity.pendingFlags[0] = true;
            // All grids are cleared before the two line grids are activated, otherwise this call
            // would switch them off again.
            this.commandToolClickListener.activity.deactivateAllGrids();
            this.commandToolClickListener.activity.activateGrid(this.commandToolClickListener.activity.commandGrids[0]);
            this.commandToolClickListener.activity.activateGrid(this.commandToolClickListener.activity.drawMenuGrids[2]);
        }
    }

    public LineToolClickListener(CommandToolClickListener commandToolClickListener)
    {
        this.commandToolClickListener = commandToolClickListener;
    }
}
