package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

/**
 * Modello di un utensile.
 * @param <EntityType> Tipo di entità sulla quale deve operare l'utensile.
 */
public abstract class ACommandTool<EntityType extends AEntity> implements ICommandTool<EntityType> {
  /**
   * Lifecycle goes INITIALIZED to STARTED to STOPPED. STOPPED is final, because canRun rejects it,
   * so a stopped tool can never be started again. UNKNOWN is never assigned here.
   */
  public CADEngine engine;
  public EStatus status;
  public EventsHandler startEvents;
  public EventsHandler stopEvents;
  public EventsTHandler<EntityType> entityEvents;
  /**
   * Steps count from 1, set in the constructor. Only nextStep changes the value, and never resets
   * it.
   */
  public int step;
  public EntityType entity;
  public TEAction action;
  public PointGmtModel realPoint0, realPoint1;
  public PointGmtModel pendingPoint0, pendingPoint1;
  public boolean persistent;

  @SuppressWarnings("unused")
  public ACommandTool(CADEngine engine) {
    this(engine, false);
  }

  /**
   * Setting persistent to null is allowed. BooleanUtils turns it into a primitive, where plain
   * unboxing of null would throw.
   */
  public ACommandTool(CADEngine engine, Boolean persistent) {
    this.startEvents =  new EventsHandler();
    this.stopEvents = new EventsHandler();
    this.entityEvents = new EventsTHandler<>();
    this.status = EStatus.INITIALIZED;
    this.step = 1;
    this.engine = engine;
    this.persistent = BooleanUtils.parseToNotNullable(persistent);
  }

  /**
   * Verifica se l'utensile è nello stato utilizzabile.
   * @return Esito della verifica.
   */
  public final boolean canRun() {
    // A null engine blocks every lifecycle change and touch, because onStart, onStop and onTouch
    // all dereference it.
    return engine != null && this.status != EStatus.STOPPED;
  }

  /**
   * Metodo di attivazione dell'utensile.
   * @return Esito dell'attivazione.
   */
  public boolean onStart() {
    // Starting an already started tool returns false and does not dispatch the start events again.
    if (this.status != EStatus.STARTED) {
      if (canRun()) {
        this.status = EStatus.STARTED;
        // Start listeners run before fast actions are disabled, so they still see the engine's
        // earlier state.
        this.startEvents.dispatchEvents();
        engine.disableFastActions();
        return true;
      }
    }

    return false;
  }

  /**
   * Metodo di disttivazione dell'utensile.
   * @return Esito della disattivazione.
   */
  public boolean onStop() {
    // A tool can be stopped directly from INITIALIZED without ever starting. The second stop
    // returns false, so stop listeners fire at most once.
    if (this.status != EStatus.STOPPED) {
      if (canRun()) {
        this.status = EStatus.STOPPED;
        this.stopEvents.dispatchEvents();
        // This undoes the disableFastActions call from onStart. It also runs when the tool was
        // never started.
        engine.enableFastActions();
        return true;
      }
    }

    return false;
  }

  /**
   * Converte i punti dell'evento touch nel sistema di coordinate reale.
   * @param evt Evento touch sullo schermo.
   * @return Esito di gestione del touch.
   */
  public boolean onTouch(TouchEventModel evt) {
    // When the touch is rejected, the points and action from the previous touch stay in place.
    if (evt == null) {
      return false;
    }

    if (!canRun()) {
      return false;
    }

    // Both touch points are converted even for single-finger events, so getPoint0 and getPoint1
    // must both be non-null.
    realPoint0 = new PointGmtModel()
      .setX(engine.screenToRealX(evt.getPoint0().getX()))
      .setY(engine.screenToRealY(evt.getPoint0().getY()));
    realPoint1 = new PointGmtModel()
      .setX(engine.screenToRealX(evt.getPoint1().getX()))
      .setY(engine.screenToRealY(evt.getPoint1().getY()));
    action = evt.getAction();
    return true;
  }

  /**
   * Inietto manualmente l'entità destinata a essere esaminata dal comando.
   */
  public void setEntity(EntityType entity) {
    this.entity = entity;
  }

  /**
   * Dispatch degli eventi da eseguire una volta che l'utensile ha elaborato l'entità.
   * @return Array di esiti sulle svariate esecuzioni degli eventi.
   */
  @Nullable
  public boolean[] dispatchEntityEvents() {
    // This returns null outside STARTED, so callers can tell "not running" apart from a result
    // array. A null entity is passed to listeners unchanged.
    if (status != EStatus.STARTED) {
      return null;
    }

    return entityEvents.dispatchEvents(entity);
  }

  @Override
  public int addEditOnStartEvent(AEventModel evt) {
    return startEvents.addEditEvent(evt);
  }

  @Override
  public int addEditOnStopEvent(AEventModel evt) {
    return stopEvents.addEditEvent(evt);
  }

  @Override
  public int addEditEntityEvent(AEventTModel<EntityType> evt) {
    return entityEvents.addEditEvent(evt);
  }

  @Override
  public boolean removeOnStartEvent(AEventModel evt) {
    return startEvents.removeEvent(evt);
  }

  @Override
  public boolean removeOnStartEvent(Integer evt) {
    return startEvents.removeEvent(evt);
  }

  @Override
  public boolean removeOnStopEvent(AEventModel evt) {
    return stopEvents.removeEvent(evt);
  }

  @Override
  public boolean removeOnStopEvent(Integer evt) {
    return stopEvents.removeEvent(evt);
  }

  @Override
  public boolean removeEntityEvent(AEventTModel<EntityType> evt) {
    return entityEvents.removeEvent(evt);
  }

  @Override
  public boolean removeEntityEvent(Integer evt) {
    return entityEvents.removeEvent(evt);
  }

  @Override
  public CADEngine getCADEngine() {
    return engine;
  }

  @Override
  @Nullable
  public EntityType getEntity() {
    return entity;
  }

  @Override
  public boolean getIsInitialized() {
    return this.status == EStatus.INITIALIZED;
  }

  @Override
  public boolean getIsStarted() {
    return this.status == EStatus.STARTED;
  }

  @Override
  public boolean getIsStopped() {
    return this.status == EStatus.STOPPED;
  }

  @Override
  public boolean getIsPersistent() {
    return persistent;
  }

  @Override
  public int getStep() {
    return step;
  }

  /**
   * Avanza allo step di esecuzione successivo.
   */
  public void nextStep() {
    step++;
  }

  /**
   * Enumeratore di stati relativi al ciclo di vita di un utensile.
   */
  public enum EStatus {
    UNKNOWN,
    INITIALIZED,
    STARTED,
    STOPPED;

    public static EStatus[] allStatuses() {
      // Each call builds a new array, so callers can modify it.
      return new EStatus[] {
        UNKNOWN, INITIALIZED, STARTED, STOPPED
      };
    }
  }

  /**
   * Action dell'ultimo evento touch gestito dall'utensile.
   */
  public TEAction getTEAction() {
    return action;
  }

  /**
   * Il punto di riferimento iniziale nel sistema di coordinate reale.
   * @return Punto iniziale nel sistema di prevalenza.
   */
  public PointGmtModel getTERealPoint0() {
    return realPoint0;
  }

  /**
   * Il punto di riferimento finale nel sistema di coordinate reale.
   * @return Punto finale nel sistema di prevalenza.
   */
  public PointGmtModel getTERealPoint1() {
    return realPoint1;
  }
}
