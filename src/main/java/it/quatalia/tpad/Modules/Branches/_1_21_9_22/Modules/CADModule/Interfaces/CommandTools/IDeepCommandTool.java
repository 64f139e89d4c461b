package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

/**
 * Interfaccia di un comando di Editing o Drawing deep-level inteso cioè come un comando che opera sul CADEngine.
 */
public interface IDeepCommandTool {

    /**
     * The raw ICommandTool type is returned, so its entity type is not checked at compile time.
     */
    public ICommandTool getCommandTool();

    public boolean onTouch(TouchEventModel eventModel);

    public boolean start();

    public boolean stop();

}
