package it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

/**
 * Contract of a command tool that works on one entity type inside a CADEngine. Listeners come in
 * three kinds: entity edits, start and stop. Each kind can be removed either by passing the event
 * object back or by its integer listener TID, and the add methods return an int. Entity listeners
 * are added with addEditEntityEvent but removed with removeEntityEvent. State is read through
 * getIsInitialized, getIsStarted, getIsStopped and getIsPersistent, and progress through getStep.
 */
public interface ICommandTool<EntityType extends AEntity> {
  //<editor-fold defaultstate="collapsed" desc="public abstract - public int addEditEntityEvent(AEventTModel<EntityType>)">
  public int addEditEntityEvent(AEventTModel<EntityType> oEvent);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public int addEditOnStartEvent(AEventModel)">
  public int addEditOnStartEvent(AEventModel oEvent);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public int addEditOnStopEvent(AEventModel)">
  public int addEditOnStopEvent(AEventModel oEvent);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public CADEngine getCADEngine()">
  public CADEngine getCADEngine();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public EntityType getEntity()">
  public EntityType getEntity();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean getIsInitialized()">
  public boolean getIsInitialized();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean getIsPersistent()">
  public boolean getIsPersistent();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean getIsStarted()">
  public boolean getIsStarted();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean getIsStopped()">
  public boolean getIsStopped();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public int getStep()">
  public int getStep();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean removeEntityEvent(AEventTModel<EntityType>)">
  public boolean removeEntityEvent(AEventTModel<EntityType> oEvent);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean removeEntityEvent(Integer)">
  public boolean removeEntityEvent(Integer nListenerTID);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean removeOnStartEvent(AEventModel)">
  public boolean removeOnStartEvent(AEventModel oEvent);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean removeOnStartEvent(Integer)">
  public boolean removeOnStartEvent(Integer nListenerTID);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean removeOnStopEvent(AEventModel)">
  public boolean removeOnStopEvent(AEventModel oEvent);
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public abstract - public boolean removeOnStopEvent(Integer)">
  public boolean removeOnStopEvent(Integer nListenerTID);
  //</editor-fold>
}
