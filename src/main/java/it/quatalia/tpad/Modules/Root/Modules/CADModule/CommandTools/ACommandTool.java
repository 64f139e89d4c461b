/*
 * Base for CAD command tools, with a small lifecycle. A tool starts INITIALIZED at step 1. onStart
 * moves it to STARTED, runs the start listeners and disables the engine's fast actions; onStop
 * moves it to STOPPED, runs the stop listeners and enables them again. Once a tool is stopped,
 * isReady is false, so onStart, onStop and onTouch all return false and the tool cannot be
 * restarted. onTouch stores both touch points converted to real coordinates, and subclasses read
 * them through the getters.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public abstract class ACommandTool <EntityType extends AEntity> implements ICommandTool<EntityType>
{
    //region Enumerators

    public enum EStatus
    {
        //region Data

        UNKNOWN,
        INITIALIZED,
        STARTED,
        STOPPED;

        //endregion

        //region Methods

        public static EStatus[] allStatuses ()
        {
            // Builds a new array in declaration order on each call, so a caller may modify it
            // freely.
            return new EStatus[]
                    {
                        UNKNOWN,
                        INITIALIZED,
                        STARTED,
                        STOPPED,
                    };
        }

        //endregion
    }

    //endregion

    //region Fields

    public CADEngine cadEngine;
    /**
     * Set through setEntity. dispatchEntityEvents passes its current value to the entity
     * listeners, even when it is null.
     */
    public EntityType entity;
    public boolean persistent;
    /**
     * Counts the input steps of a multi-step command. It starts at 1, nextStep adds one, and
     * nothing in this class resets it.
     */
    public int step;
    public EStatus status;

    public EventsHandler startEvents;
    public EventsHandler stopEvents;
    public EventsTHandler<EntityType> entityEvents;

    public TEAction touchAction;
    public PointGmtModel realPoint0;
    public PointGmtModel realPoint1;
    public PointGmtModel previousPoint0;
    public PointGmtModel previousPoint1;

    //endregion

    //region Constructors

    public ACommandTool (final CADEngine cadEngine)
    {
        this (cadEngine, false);
    }

    public ACommandTool (final CADEngine cadEngine, @Nullable final Boolean persistent)
    {
        startEvents = new EventsHandler ();
        stopEvents = new EventsHandler ();
        entityEvents = new EventsTHandler<> ();
        status = EStatus.INITIALIZED;
        step = 1;
        this.cadEngine = cadEngine;
        this.persistent = BooleanUtils.parseToNotNullable (persistent);
    }

    //endregion

    //region Methods

    @Nullable
    public boolean[] dispatchEntityEvents ()
    {
        // Entity listeners fire only while the tool is STARTED. In any other status no listener
        // runs and the method returns null instead of a result array.
        return status == EStatus.STARTED
                ? entityEvents.dispatchEvents (entity)
                : null;
    }

    public boolean onStart ()
    {
        // A second onStart returns false, so the start listeners and disableFastActions run once
        // per start.
        if (status == EStatus.STARTED || !isReady ()) return false;

        status = EStatus.STARTED;

        startEvents.dispatchEvents ();
        cadEngine.disableFastActions ();
        return true;
    }

    public boolean onStop ()
    {
        // A tool can go straight from INITIALIZED to STOPPED, and the stop listeners and
        // enableFastActions still run in that case.
        if (status == EStatus.STOPPED || !isReady ()) return false;

        status = EStatus.STOPPED;

        stopEvents.dispatchEvents ();
        cadEngine.enableFastActions ();
        return true;
    }

    public boolean onTouch (@Nullable final TouchEventModel mEvent)
    {
        // Unlike onStart, touches are accepted while INITIALIZED as well as STARTED. Only a null
        // event or a stopped tool is refused.
        if (mEvent == null || !isReady ()) return false;

        // Each touch replaces both real points and the action, and earlier values are not kept
        // anywhere in this class.
        realPoint0 = new PointGmtModel ()
            .setX (cadEngine.screenToRealX (mEvent.getPoint0 ().getX ()))
            .setY (cadEngine.screenToRealY (mEvent.getPoint0 ().getY ()));
        realPoint1 = new PointGmtModel ()
            .setX (cadEngine.screenToRealX (mEvent.getPoint1 ().getX ()))
            .setY (cadEngine.screenToRealY (mEvent.getPoint1 ().getY ()));
        touchAction = mEvent.getAction ();

        return true;
    }

    @Override
    public boolean removeEntityEvent (final AEventTModel<EntityType> eEvent) {
        return entityEvents.removeEvent (eEvent);
    }

    @Override
    public boolean removeOnStartEvent (final AEventModel eEvent) {
        return startEvents.removeEvent (eEvent);
    }

    @Override
    public boolean removeOnStopEvent (final AEventModel eEvent) {
        return stopEvents.removeEvent (eEvent);
    }

    @Override
    public boolean removeEntityEvent (@Nullable final Integer iEventID) {
        return entityEvents.removeEvent (iEventID);
    }

    @Override
    public boolean removeOnStartEvent (@Nullable final Integer iEventID) {
        return startEvents.removeEvent (iEventID);
    }

    @Override
    public boolean removeOnStopEvent (@Nullable final Integer iEventID) {
        return stopEvents.removeEvent (iEventID);
    }

    //endregion

    //region Protected methods

    public final boolean isReady () {
        // INITIALIZED and STARTED both count as ready. A null engine makes every lifecycle and
        // touch call return false.
        return cadEngine != null && status != EStatus.STOPPED;
    }

    //endregion

    //region Setters

    public void nextStep ()
    {
        step ++;
    }

    public void setEntity (final EntityType value) {
        entity = value;
    }

    //endregion

    //region Getters

    @Override
    public CADEngine getCADEngine () {
        return cadEngine;
    }

    @Override
    @Nullable
    public EntityType getEntity () {
        return entity;
    }

    @Override
    public boolean getIsPersistent () {
        return persistent;
    }

    @Override
    public boolean getIsInitialized () {
        return status == EStatus.INITIALIZED;
    }

    @Override
    public boolean getIsStarted () {
        return status == EStatus.STARTED;
    }

    @Override
    public boolean getIsStopped () {
        return status == EStatus.STOPPED;
    }

    @Override
    public int getStep () {
        return step;
    }

    @Nullable
    public TEAction getTEAction () {
        return touchAction;
    }

    @Nullable
    public PointGmtModel getTERealPoint0 () {
        return realPoint0;
    }

    @Nullable
    public PointGmtModel getTERealPoint1 () {
        return realPoint1;
    }

    //endregion

    //region Setters

    @Override
    public int addEditEntityEvent (final AEventTModel<EntityType> eEvent) {
        // Returns the int given back by the handler's addEditEvent. The Integer overloads of the
        // remove methods take an event ID.
        return entityEvents.addEditEvent (eEvent);
    }

    @Override
    public int addEditOnStartEvent (final AEventModel eEvent) {
        return startEvents.addEditEvent (eEvent);
    }

    @Override
    public int addEditOnStopEvent (final AEventModel eEvent) {
        return stopEvents.addEditEvent (eEvent);
    }

    //endregion
}
