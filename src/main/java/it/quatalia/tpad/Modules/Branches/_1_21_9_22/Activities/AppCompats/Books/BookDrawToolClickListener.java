/*
 * Click handler for one of the draw-tool buttons, chosen by index: a tap on a button whose layout
 * is tagged stops the running command tool, otherwise it builds the tool for that index (text,
 * point, line, polyline, circle), attaches start and stop events that update the button layouts,
 * and starts it on the CAD engine. Indexes outside 0 to 4 do nothing.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws.DBLPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

public class BookDrawToolClickListener implements View.OnClickListener
{
    //region Fields

    public final int index;
    public final BookAppCompatActivity activity;

    //endregion


    //region Constructors

    public BookDrawToolClickListener(BookAppCompatActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    //endregion


    //region On Click Event

    @Override
    public void onClick(View v)
    {
        // A tagged layout at this index turns the tap into a stop of the current tool instead of a
        // new start.
        if(this.activity.isLayoutTagged(BookAppCompatActivity.getDrawToolLayouts(this.activity)[this.index]))
        {
            this.activity.cadEngine.stopCommandTool();
            return;
        }

        ICommandTool tool = null;

        switch(this.index)
        {
            case 0:
                tool = this.activity.cadEngine.newDBLTextCommandTool();
                if(tool == null)
                {
                    break;
                }

                // Completed text entities from this tool are saved through
                // BookDrawTextEntityEvent.
                tool.addEditEntityEvent(new BookDrawTextEntityEvent(this));

                break;

            case 1:
                DBLPointCommandTool pointTool = this.activity.cadEngine.newDBLPointCommandTool();
                tool = pointTool;
                if(pointTool == null)
                {
                    break;
                }

                // The point tool gets the activity's point listener instead of a text-save event.
                pointTool.addEditEntityEvent(this.activity.createPointListener());

                break;

            case 2:
                tool = this.activity.getAndSaveLineCommandTool();
                break;

            case 3:
                tool = this.activity.newPolyLineCommandTool();
                break;

            case 4:
                tool = this.activity.newCircleCommandTool();
                break;

            default:
                return;
        }

        // Any factory may return null; for cases 0 and 1 the inner null check only skips the event
        // attachment, and this check then skips the start.
        if(tool == null)
        {
            return;
        }

        // Attached before startCommandTool, so a start event raised during the start already has
        // its handler.
        tool.addEditOnStartEvent(new OnToolStartEvent(this));
        tool.addEditOnStopEvent(new OnToolStopEvent(this));

        this.activity.cadEngine.startCommandTool(tool);
    }

    //endregion
}
