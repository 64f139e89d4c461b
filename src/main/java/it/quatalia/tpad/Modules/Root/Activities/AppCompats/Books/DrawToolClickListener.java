/*
 * Handles a click on one of a book activity's draw tool buttons. If that button's grid layout is
 * already tagged, the click stops the owner's running command tool. Otherwise index picks which
 * CAD command tool the engine creates. Select and deselect events bound to this listener are
 * attached to the new tool before the engine starts it.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

public class DrawToolClickListener implements View.OnClickListener
{

  public final BookAppCompatActivity owner;
  /**
   * Button position: 0 is text, 1 is point and 2 is line, while 3 and 4 use tools the owner
   * builds. Any other value that finds no tagged layout leaves the click with no effect.
   */
  public final int index;

  public DrawToolClickListener(BookAppCompatActivity owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public void onClick(View view)
  {
    // A second click on the active tool stops it
    if (this.owner.isLayoutTagged(BookAppCompatActivity.getXGrids(this.owner)[this.index]))
    {
      this.owner.cadEngine.stopCommandTool();
      return;
    }
    // index also indexes the getXGrids array above, so it must be within that array's bounds.
    ICommandTool commandTool;
    if (this.index == 0)
    {
      commandTool = this.owner.cadEngine.newDBLTextCommandTool();
      if (commandTool != null)
        commandTool.addEditEntityEvent(new TextSaveEvent(this));
    }
    else if (this.index == 1)
    {
      DBLPointCommandTool pointCommandTool = this.owner.cadEngine.newDBLPointCommandTool();
      commandTool = pointCommandTool;
      if (commandTool != null)
        pointCommandTool.addEditEntityEvent(this.owner.pointEntityListener());
    }
    else if (this.index == 2)
      commandTool = this.owner.getAndSaveLineCommandTool();
    else if (this.index == 3)
      commandTool = this.owner.createFourthGridCommandTool();
    else if (this.index == 4)
      commandTool = this.owner.createFifthGridCommandTool();
    else
      commandTool = null;
    // The engine and owner factories may return null. In that case no events are attached and no
    // tool starts.
    if (commandTool == null)
      return;
    // Both events are attached before startCommandTool, so they are in place for the whole run of
    // the tool.
    commandTool.addEditOnStartEvent(new ItemSelectEvent(this));
    commandTool.addEditOnStopEvent(new ItemDeselectEvent(this));
    this.owner.cadEngine.startCommandTool(commandTool);
  }

}
