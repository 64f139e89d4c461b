package it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

/**
 * Drives an ICommandTool, which it exposes as a raw type, so the entity type is lost. start, stop
 * and onTouch each report a boolean.
 */
public interface IDeepCommandTool {
  //<editor-fold defaultstate="collapsed" desc="public ICommandTool getCommandTool()">
  public ICommandTool getCommandTool();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public boolean onTouch(TouchEventModel)">
  public boolean onTouch(TouchEventModel oEvent);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public boolean start()">
  public boolean start();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public boolean stop()">
  public boolean stop();
  //</editor-fold>
}
