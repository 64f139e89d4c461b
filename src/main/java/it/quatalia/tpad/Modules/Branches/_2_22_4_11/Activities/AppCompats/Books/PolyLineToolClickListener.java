/*
 * Toggles the poly line drawing command from one button, with pendingFlags[1] as the on/off state
 * shared with PolyLineToolStopEvent. A click while the flag is set stops the command tool and
 * turns off commandGrids[1] and drawMenuGrids[3]. Otherwise a poly line tool is fetched from the
 * activity, given a PolyLineToolStopEvent, started in cadEngine, and the same two grids are lit
 * after all others are cleared.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

public class PolyLineToolClickListener implements View.OnClickListener
{
    public final CommandToolClickListener commandToolClickListener;

    @Override
    public void onClick(View v)
    {
        // Index 1 of the flags and of commandGrids belongs to this tool, index 0 to the line tool.
        if (BookAppCompatActivity.getPendingFlags(commandToolClickListener.activity)[1])
        {
            //Sto terminando un comando.
            this.commandToolClickListener.activity.cadEngine.stopCommandTool();
            this.commandToolClickListener.activity.pendingFlags[1] = false;
            this.commandToolClickListener.activity.deactivateGrid(this.commandToolClickListener.activity.commandGrids[1]);
            this.commandToolClickListener.activity.deactivateGrid(this.commandToolClickListener.activity.drawMenuGrids[3]);
            return;
        }

        //Ottengo tool
        ICommandTool<BLPolyLineEntity> polyLineEntityCommandTool = this.commandToolClickListener.activity.getAndSavePolyLineCommandTool();
        //Aggiungo l'evento di fine comando
        polyLineEntityCommandTool.addEditOnStopEvent(new PolyLineToolStopEvent(this));

        //Sto iniziando un comando
        this.commandToolClickListener.activity.cadEngine.startCommandTool(polyLineEntityCommandTool);

        this.commandToolClickListener.activity.pendingFlags[1] = true;
        // deactivateAllGrids must come before the two activateGrid calls, or it would switch them
        // off again.
        this.commandToolClickListener.activity.deactivateAllGrids();
        this.commandToolClickListener.activity.activateGrid(this.commandToolClickListener.activity.drawMenuGrids[3]);
        this.commandToolClickListener.activity.activateGrid(this.commandToolClickListener.activity.commandGrids[1]);
    }

    public PolyLineToolClickListener(CommandToolClickListener commandToolClickListener)
    {
        this.commandToolClickListener = commandToolClickListener;
    }
}
