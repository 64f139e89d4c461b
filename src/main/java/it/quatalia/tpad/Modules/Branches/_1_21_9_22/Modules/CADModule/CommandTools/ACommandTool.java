/*
 * Base for CAD command tools that run through a status lifecycle and react to touches. A tool
 * starts INITIALIZED; onStart moves it to STARTED and onStop to STOPPED, each firing its own
 * listeners and switching the engine's fast actions off or on. Once stopped, or without an engine,
 * the tool is inactive and ignores starts and touches for good, since nothing in this class leaves
 * STOPPED. onTouch stores the touch points in real coordinates for subclasses to use.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public abstract class ACommandTool<EntityType extends AEntity> implements ICommandTool<EntityType> {

    //# MEMBERS
    public CADEngine engine;

    public boolean persistent;

    /**
     * Counts the stages of a multi-step command; it starts at 1, only grows through nextStep and
     * is never reset here.
     */
    public int step;

    public EntityType entity;

    /**
     * Last accepted touch points, converted from screen to the engine's real coordinates on every
     * successful onTouch.
     */
    public Point2DGmtModel teRealPoint0, teRealPoint1;
    public Point2DGmtModel previewPoint0, previewPoint1;

    public TEAction teAction;

    public EStatus status;

    public EventsHandler onStartHandler, onStopHandler;

    public EventsTHandler<EntityType> entityHandler;


    //# DATA TYPES
    public enum EStatus {
        //MEMBERS
        UNKNOWN,
        INITIALIZED,
        STARTED,
        STOPPED;


        //# GETTERS
        public static EStatus[] getAll() {
            // Builds a new array on each call, in declaration order, so callers may change it
            // freely.
            return new EStatus[]{
                    UNKNOWN,
                    INITIALIZED,
                    STARTED,
                    STOPPED
            };
        }
    }


    //# CONSTRUCTOR
    public ACommandTool(CADEngine mEngine) {
        // A tool made this way is not persistent.
        this(mEngine, false);
    }

    public ACommandTool(CADEngine mEngine, Boolean bPersistent) {
        //VARS
        onStartHandler = new EventsHandler();
        onStopHandler = new EventsHandler();

        entityHandler = new EventsTHandler<>();

        status = EStatus.INITIALIZED;

        step = 1;

        //SET MEMBERS
        engine = mEngine;
        persistent = BooleanUtils.parseToNotNullable(bPersistent);
    }


    //# ACTIONS
    @Nullable
    public boolean[] dispatchEntityEvents() {
        // Entity listeners run only while STARTED; in any other status nothing is dispatched and
        // null comes back, so callers must check for null.
        return status == EStatus.STARTED ?
                entityHandler.dispatchEvents(entity) : null;
    }

    public boolean onStart() {
        if (status != EStatus.STARTED && isActive()) {
            // Status is set before the listeners run, so they already see getIsStarted as true,
            // and a second onStart returns false without firing them again.
            status = EStatus.STARTED;
            onStartHandler.dispatchEvents();
            engine.disableFastActions();
            return true;
        }

        return false;
    }

    public boolean onStop() {
        // Set first, so stop listeners see the tool as stopped and inactive; onStop also works
        // from INITIALIZED, which skips the start listeners but still enables fast actions.
        if (status != EStatus.STOPPED && isActive()) {
            status = EStatus.STOPPED;
            onStopHandler.dispatchEvents();
            engine.enableFastActions();
            return true;
        }

        return false;
    }

    public boolean onTouch(TouchEventModel teData) {
        //CHECK STATE
        if (teData == null || !isActive()) {
            // A null event or an inactive tool leaves the points and action from the previous
            // touch as they were.
            return false;
        }

        //SAVE PARAMETERS
        teRealPoint0 = new Point2DGmtModel()
                .setX(engine.screenToRealX(teData.getPoint0().getX()))
                .setY(engine.screenToRealY(teData.getPoint0().getY()));

        teRealPoint1 = new Point2DGmtModel()
                .setX(engine.screenToRealX(teData.getPoint1().getX()))
                .setY(engine.screenToRealY(teData.getPoint1().getY()));

        teAction = teData.getAction();

        return true;
    }


    //# GETTERS
    public final boolean isActive() {
        // Final, so subclasses cannot change when a tool counts as active.
        return engine != null && status != EStatus.STOPPED;
    }

    @Override
    public boolean removeEntityEvent(AEventTModel<EntityType> mEvent) {
        return entityHandler.removeEvent(mEvent);
    }

    @Override
    public boolean removeOnStartEvent(AEventModel mEvent) {
        return onStartHandler.removeEvent(mEvent);
    }

    @Override
    public boolean removeOnStopEvent(AEventModel mEvent) {
        return onStopHandler.removeEvent(mEvent);
    }

    @Override
    public int addEditEntityEvent(AEventTModel<EntityType> mEvent) {
        return entityHandler.addEditEvent(mEvent);
    }

    @Override
    public int addEditOnStartEvent(AEventModel mEvent) {
        return onStartHandler.addEditEvent(mEvent);
    }

    @Override
    public int addEditOnStopEvent(AEventModel mEvent) {
        return onStopHandler.addEditEvent(mEvent);
    }

    @Override
    public boolean removeEntityEvent(Integer iEventID) {
        return entityHandler.removeEvent(iEventID);
    }

    @Override
    public boolean removeOnStartEvent(Integer iEventID) {
        return onStartHandler.removeEvent(iEventID);
    }

    @Override
    public boolean removeOnStopEvent(Integer iEventID) {
        return onStopHandler.removeEvent(iEventID);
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
        return status == EStatus.INITIALIZED;
    }

    @Override
    public boolean getIsPersistent() {
        return persistent;
    }

    @Override
    public boolean getIsStarted() {
        return status == EStatus.STARTED;
    }

    @Override
    public boolean getIsStopped() {
        return status == EStatus.STOPPED;
    }

    @Override
    public int getStep() {
        return step;
    }

    public TEAction getTEAction() {
        return teAction;
    }

    public Point2DGmtModel getTERealPoint0() {
        return teRealPoint0;
    }

    public Point2DGmtModel getTERealPoint1() {
        return teRealPoint1;
    }


    //# SETTERS
    public void nextStep() {
        //VARS
        ++step;
    }

    public void setEntity(EntityType entity) {
        // No status check: the entity can be replaced at any time, and dispatchEntityEvents passes
        // whatever is set, null included.
        this.entity = entity;
    }

}
