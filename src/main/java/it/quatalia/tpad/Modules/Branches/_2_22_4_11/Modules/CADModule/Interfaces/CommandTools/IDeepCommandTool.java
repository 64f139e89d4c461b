/*
 * Wraps an ICommandTool with start, stop and touch handling, each returning a boolean result.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public interface IDeepCommandTool {

    boolean start();

    boolean stop();

    boolean onTouch(TouchEventModel touchEvent);

    ICommandTool getCommandTool();

}
