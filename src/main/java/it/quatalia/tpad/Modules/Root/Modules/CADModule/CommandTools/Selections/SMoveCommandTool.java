/*
 * Lets the user move or resize the single selected entity by dragging one of its grips. onStart
 * takes exactly one entity from the engine's selected-entities list and prepares it for editing.
 * It also starts a background loop that dispatches the move event every 40 ms while the tool runs.
 * Each MOVE touch holds one grip and redraws a dashed guide line. It then either sets a circle's
 * radius or translates a line or polyline. An UP or TAP ends the drag and may call onStop, which
 * restores the entity, records an undo edit when both snapshots exist, and dispatches the entity
 * events.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Selections;

import android.graphics.DashPathEffect;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.ACircleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import unnamed.PointAligner;

/**
 * Gestisce lo spostamento di un entità/oggetto selezionato
 */
public class SMoveCommandTool extends ASnappizedCommandTool<AEntity> {

    /**
     * The one entity being edited, taken from the selection in onStart; the touch handling and the
     * background loop both read it.
     */
    public AEntity           entity;
    public CADEngine _mCADEngine;

    public boolean           isDragging;
    public boolean           hasMoved;
    public boolean           isOffsetBeyondThreshold;

    /**
     * Grip grabbed on the first MOVE of a drag; it is kept until resetState clears it, so later
     * MOVE events keep acting on the same grip.
     */
    public GripModel         grip;
    public PointGmtModel     touchPoint;
    public PointGmtModel     gripPoint;

    public BLLineEntity      guideLineEntity;
    public BLLineModel       guideLineModel;

    /**
     * Snapshot taken on the first MOVE only; together with currentModel it forms the undo record
     * in onStop, which then clears both.
     */
    public IModel            originalModel;
    public IModel currentModel;

    public AEntity secondaryEntity;
    public int counter;

    /**
     * Dispatched with the entity by the background loop; while it is null the loop ends at its
     * first check, so it must be set through setOnEntityMoveEvent before onStart for periodic
     * notifications.
     */
    public AEventTModel<AEntity> _mEvnTOnEntityMove;
    /**
     * Id from ThreadController.runOnBackground; the loop polls it for interrupts and onStop uses
     * it to interrupt the loop.
     */
    public Integer _mBackgroundTaskId;
    public boolean _mIsDispatching;

    public SMoveCommandTool(CADEngine cADEngine, BCADSnapsPreferencesModel cadSnapsPreferencesModel) {
        super(cADEngine,cadSnapsPreferencesModel);
        _mCADEngine=cADEngine;
    }

    /**
     * Reset tutte le variabili del TOOL
     */
    public final void resetState(){
        touchPoint = null;
        isDragging = false;
        // Puts the entity into its editing look: grabbable, grips enabled and visible but with
        // average translation disabled, not highlighted, light blue stroke of width 4.
        if(entity!=null){
            entity.setIsGrabbable(true)
                    .setAreGripsEnabled(true)
                    .setDisabledGripActions(new EGripAction[]{EGripAction.AVERAGE_TRANSLATION})
                    .setAreGripsVisible(true)
                    .setIsHighlighted(false)
                    .getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4);
        }
        gripPoint = null;
        grip = null;
        // The dashed guide line drawn during the drag is removed from the engine, and its model
        // reference is dropped.
        if(guideLineEntity!=null) {
            guideLineEntity.delete();
        }
        guideLineModel = null;
    }

    @Override
    public boolean onStart() {

        if(super.onStart()==false){
            onStop();
            return false;
        }

        ConcurrentEntitiesList selectedEntities = _mCADEngine.addgetEntitiesList("DConcurrentEntitiesList.Key.SELECTED_ENTITIES");
        if(selectedEntities==null){
            onStop();
            return false;
        }

        AEntity[] currentEntities = selectedEntities.getEntities();

        // The move needs exactly one non-null selected entity; an empty list, several entities or
        // a null slot stops the tool, and start fails.
        if(currentEntities==null || currentEntities.length!=1 || currentEntities[0]==null){
            onStop();
            return false;
        }

        _mCADEngine.setCommandMessage(Application.String.SMOVECOMMANDTOOL__DRAG_FOR_COMPLETE);

        entity = currentEntities[0];
        // Runs after entity is set, so the entity gets its editing look and any touch state from
        // an earlier session is cleared.
        resetState();

        _mCADEngine.invalidate();

        // task di background che notifica periodicamente lo spostamento dell'entità
        if(entity!=null) {
            _mBackgroundTaskId = ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // Each cycle first checks for the interrupt that onStop requests, then sleeps
                    // 40 ms, then ends if the entity or event is gone or the tool is stopped.
                    while (true) {

                        if(ThreadController.isBackgroundInterruptRequested(_mBackgroundTaskId)) break;
                        ThreadController.sleep(40);

                        if (entity == null || _mEvnTOnEntityMove == null || getIsStopped()) {
                            break;
                        }
                        // _mIsDispatching is set around each dispatch, and a cycle is skipped
                        // while it is set.
                        if (_mIsDispatching) continue;

                        _mIsDispatching = true;
                        _mEvnTOnEntityMove.dispatch(entity);
                        _mIsDispatching = false;
                    }
                }
            });
        }

        return true;
    }

    @Override
    public boolean onStop() {

        // Interrupting first ends the periodic notifications before the entity is restored and the
        // final events are dispatched.
        ThreadController.interruptBackground(_mBackgroundTaskId);

        _mCADEngine.setCommandMessage(null);

        _mCADEngine.setIsScalingEnabled(true);
        _mCADEngine.setIsTranslatingEnabled(true);

        // The entity leaves edit mode: grips off, highlighted, no disabled grip actions, and its
        // paint attributes cleared.
        if(entity!=null) {
            entity.setAreGripsEnabled(false)
                  .setIsHighlighted(true)
                  .setDisabledGripActions(null)
                  .getPaintAttributes().clear();

            // An undo edit is recorded only if a drag captured both snapshots. The current state
            // is taken now, after the last MOVE has changed the entity.
            if(currentModel!=null && originalModel!=null) {
                UndoRedoController urController = UndoRedoController.getInstance();
                UndoRedoObject recordAction = new UndoRedoObject(originalModel);
                recordAction.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.EDIT_ACTION;
                recordAction.setCurrentObject(entity.toModel());
                urController.addObjectToMemory(recordAction);
            }

            // registra l'ultima entità modificata
            setEntity(entity);
            // notifica di aver terminato la modifica di una entità
            dispatchEntityEvents();
        }
        // Clearing both snapshots means the next session starts without a stale original and
        // records only its own edit.
        originalModel = null;
        currentModel = null;

        _mCADEngine.invalidate();

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel evt) {

        if(super.onTouch(evt)==false){
            return false;
        }

        // A new point built from the base class's real touch point 1; the grip lookup, radius and
        // offsets below all measure from it.
        final PointGmtModel ssCurrentTouchPoint = new PointGmtModel()
                                                        .setX(getTERealPoint1().getX())
                                                        .setY(getTERealPoint1().getY());

        if(evt.getAction() == TEAction.MOVE) {

            isDragging = false;

            // cerca se è stato cliccato un grip
            if(grip==null) {
                // The grip is looked up only while none is held; if none lies under the touch, the
                // drag is abandoned through resetState and the event reports false.
                grip = entity.grabGrip(ssCurrentTouchPoint);
            }
            if(grip==null){
                resetState();
                return false;
            }
            entity.setIsGrabbable(false); // mentre lo muovo lo rendo solo visuale (per evitare grab)
            gripPoint = grip.getPoint();
            if(gripPoint==null){
                resetState();
                return false;
            }

            // ghostline creator
            if(guideLineEntity==null){
                // Created once per drag and reused by later MOVE events, which only update its
                // points and style.
                guideLineEntity = _mCADEngine.newEntity(BLLineEntity.class);
            }
            if(guideLineEntity==null){
                resetState();
                return false;
            }
            guideLineEntity.setIsGrabbable(false);
            guideLineModel = guideLineEntity.asModel();

            // The guide line starts at real touch point 0, and its end is tied to the grip's Y.
            guideLineModel.getPoint0().setX(getTERealPoint0().getX()).setY(getTERealPoint0().getY());
            PointAligner.alignWithY(gripPoint, guideLineModel.getPoint1()).setY(gripPoint.getY());

            guideLineEntity.getPaintAttributes()
                    .setPathEffect(new DashPathEffect(new float[]{8,8}, 16))
                    .setColor(Application.Color.BLUE__LIGHT__2);
            guideLineEntity.complete();

            touchPoint = ssCurrentTouchPoint;
            isDragging = true;

            // Captured only on the first MOVE, before any change below, so it holds the state from
            // before the drag; currentModel is taken again on every MOVE.
            if(originalModel==null) {
                originalModel = entity.toModel();
            }

            isDragging = false;

            _mCADEngine.setIsScalingEnabled(true);
            _mCADEngine.setIsTranslatingEnabled(true);
            _mCADEngine.setCommandMessage(Application.String.SMOVECOMMANDTOOL__DRAG_FOR_COMPLETE);

            if(entity!=null) {
                currentModel = entity.toModel();
            }

            _mCADEngine.setCommandMessage(Application.String.SMOVECOMMANDTOOL__RELESE_FOR_COMPLETE);

            // Engine scaling and translating stay off while a grip is dragged; onStop turns them
            // back on.
            _mCADEngine.setIsScalingEnabled(false);
            _mCADEngine.setIsTranslatingEnabled(false);

            entity.setIsGrabbable(false)
                    .setAreGripsEnabled(true)
                    .getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4);

            // Radius grips resize a circle, with the radius equal to the distance from the center
            // to the touch. For example, center (0,0) and touch (3,4) give 5, and a TOP ghost line
            // puts the guide end at Y=5. A non-circle entity with this grip returns false without
            // changes.
            if(grip.getAction() == EGripAction.RADIUS_TRANSLATION){

                ABLEntity circleEntity = entity.asBLCircleEntity();
                if(circleEntity==null){
                    return false;
                }
                ACircleModel circleModel = (BLCircleModel) circleEntity.asModel();
                PointGmtModel center = (PointGmtModel) circleModel.getCenterPoint();
                circleModel.setRadius(center.calcDistanceFromPoint(ssCurrentTouchPoint));

                if(grip.getGhostLineTranslation()==EGripGhostLineTranslation.TOP){
                    guideLineModel.getPoint1().setY(center.getY()+circleModel.getRadius());
                }
                else if(grip.getGhostLineTranslation()==EGripGhostLineTranslation.BOTTOM){
                    guideLineModel.getPoint1().setY(center.getY()-circleModel.getRadius());
                }
                else if(grip.getGhostLineTranslation()==EGripGhostLineTranslation.RIGHT){
                    guideLineModel.getPoint1().setX(center.getX()+circleModel.getRadius());
                }
                else if(grip.getGhostLineTranslation()==EGripGhostLineTranslation.LEFT){
                    guideLineModel.getPoint1().setX(center.getX()-circleModel.getRadius());
                }
            }
            else if(gripPoint!=null){
                // Offsets are the grip minus the touch: grip (10,4) and touch (12,4) give x=-2,
                // y=0. The threshold flag needs more than 0.01 on either axis, while hasMoved
                // turns true on any nonzero offset and stays so until UP or TAP. For example,
                // x=-0.005 sets hasMoved but not the threshold flag.
                double x = (gripPoint.getX()-ssCurrentTouchPoint.getX());
                double y = (gripPoint.getY()-ssCurrentTouchPoint.getY());
                isOffsetBeyondThreshold = Math.abs(x)>0.01 || Math.abs(y)>0.01;
                if(hasMoved==false){
                    hasMoved = x!=0 || y!=0;
                }
                PointAligner.alignWithY(ssCurrentTouchPoint, gripPoint).setY(ssCurrentTouchPoint.getY());
                PointAligner.alignWithY(ssCurrentTouchPoint, guideLineModel.getPoint1()).setY(ssCurrentTouchPoint.getY());

                // Position grips translate only lines and polylines by (x,y), which is (-2,0) in
                // the example, and the event then returns false; other entity types are not
                // translated here.
                if(grip.getAction() == EGripAction.POSITION_TRANSLATION){

                    ABLEntity lineEntity = entity.asBLLineEntity();
                    if(lineEntity!=null){
                        ((BLLineModel)lineEntity.asModel()).translate(x,y);
                        return false;
                    }
                    ABLEntity polyLineEntity = entity.asBLPolyLineEntity();
                    if(polyLineEntity!=null){
                        ((BLPolyLineModel)polyLineEntity.asModel()).translate(x,y);
                        return false;
                    }
                }
            }
        }
        else if(evt.getAction() == TEAction.UP || evt.getAction() == TEAction.TAP) {

            // Releasing ends the drag. The tool stops only if a snapshot was taken or the grip
            // moved, so a tap that grabbed nothing leaves it running.
            resetState();
            if(originalModel!=null || hasMoved==true) {
                onStop();
            }
            hasMoved = false;
        }

        return true;
    }

    public void setOnEntityMoveEvent(AEventTModel<AEntity> value){
        _mEvnTOnEntityMove = value;
    }
}
