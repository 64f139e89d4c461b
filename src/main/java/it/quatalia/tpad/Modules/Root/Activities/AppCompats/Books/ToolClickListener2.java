package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

/**
 * Click handler for one tool button. Index 0 to 4 picks the factory below, and any other index
 * starts nothing.
 */
public class ToolClickListener2 implements View.OnClickListener
{

  private final BookAppCompatActivity bookActivity;
  private final int toolIndex;

  public ToolClickListener2(BookAppCompatActivity bookActivity, int toolIndex)
  {
    this.bookActivity = bookActivity;
    this.toolIndex = toolIndex;
  }

  @Override
  public void onClick(View view)
  {
    // A second click on the active tool stops it
    if (this.bookActivity.isLayoutTagged(BookAppCompatActivity.getXGrids(this.bookActivity)[this.toolIndex]))
    {
      this.bookActivity.cadEngine.stopCommandTool();
      return;
    }
    // toolIndex also indexes the getXGrids array above, so it must be within that array's bounds.
    ICommandTool commandTool;
    if (this.toolIndex == 0)
    {
      commandTool = this.bookActivity.cadEngine.newDBLTextCommandTool();
      if (commandTool != null)
        commandTool.addEditEntityEvent(new TextSaveEvent(this));
    }
    else if (this.toolIndex == 1)
    {
      DBLPointCommandTool pointCommandTool = this.bookActivity.cadEngine.newDBLPointCommandTool();
      commandTool = pointCommandTool;
      if (commandTool != null)
        pointCommandTool.addEditEntityEvent(this.bookActivity.pointEntityListener());
    }
    else if (this.toolIndex == 2)
      commandTool = this.bookActivity.getAndSaveLineCommandTool();
    else if (this.toolIndex == 3)
      commandTool = this.bookActivity.createFourthGridCommandTool();
    else if (this.toolIndex == 4)
      commandTool = this.bookActivity.createFifthGridCommandTool();
    else
      commandTool = null;
    // A factory may return null; then no events are attached and no tool starts.
    if (commandTool == null)
      return;
    // The events are attached before startCommandTool, so they are in place when the tool starts.
    commandTool.addEditOnStartEvent(new ItemSelectEvent(this));
    commandTool.addEditOnStopEvent(new ItemDeselectEvent(this));
    this.bookActivity.cadEngine.startCommandTool(commandTool);
  }

}
