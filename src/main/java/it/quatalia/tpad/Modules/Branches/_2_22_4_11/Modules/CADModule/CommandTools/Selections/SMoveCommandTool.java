/*
 * Lets the user drag a grip of the one selected entity to edit it, with undo support. onStart
 * takes the single entity from the shared selected-entities list, styles it through resetState and
 * starts a background loop that fires the move event every 40 ms. onTouch grabs a grip on the
 * first MOVE and draws a dashed ghost line from the touch start to the grip. On each move it then
 * either resizes a circle's radius or translates a line or polyline by the grip's offset. UP or
 * TAP snapshots the result and calls onStop, which records the before/after pair as one undo edit.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Selections;

import android.graphics.DashPathEffect;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.ACircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import unnamed.PointAligner;

public class SMoveCommandTool extends ASnappizedCommandTool<AEntity> {

    public CADEngine _engine;
    public AEntity _entity;
    public BLLineEntity _ghostLineEntity;
    public BLLineModel _ghostLineModel;
    public PointGmtModel _pressPoint;
    public PointGmtModel _gripPoint;
    public GripModel _grip;
    public boolean _isDragging;
    /**
     * Latched true by the first MOVE whose grip offset is non-zero and cleared only at the end of
     * UP/TAP handling; together with _beforeModel it decides whether a release stops the tool.
     */
    public boolean _hasMoved;
    /**
     * True when the latest MOVE offset is larger than 0.01 in x or in y.
     */
    public boolean _hasDisplacement;
    public boolean _isDispatching;
    /**
     * Id returned by ThreadController.runOnBackground; the loop polls it for interruption and
     * onStop passes it to interruptBackground.
     */
    public Integer _backgroundTaskId;
    /**
     * Entity snapshot taken on the first MOVE of a drag and kept until onStop, so undo goes back
     * to the state from before any edit.
     */
    public IModel _beforeModel;
    /**
     * Latest entity snapshot, refreshed on every MOVE and again on UP/TAP; an undo entry is
     * recorded only when both snapshots are present.
     */
    public IModel _afterModel;
    /**
     * Fired every 40 ms by the background loop; it must be set through setOnEntityMoveEvent before
     * onStart, otherwise the loop ends at its first tick.
     */
    public AEventTModel<AEntity> _mEvnTOnEntityMove;

    /**
     * Returns the tool to its idle grip state between drags. The entity becomes grabbable again,
     * with visible, enabled grips except AVERAGE_TRANSLATION, unhighlighted and drawn light blue
     * at 4 px. The grip, grip point, press point and ghost line are dropped, so the next MOVE
     * grabs afresh.
     */
    public final void resetState() {
        _pressPoint = null;
        _isDragging = false;
        if(_entity != null) {
            _entity
                .setIsGrabbable(true)
                .setAreGripsEnabled(true)
                .setDisabledGripActions(new EGripAction[]{EGripAction.AVERAGE_TRANSLATION})
                .setAreGripsVisible(true)
                .setIsHighlighted(false)
                .getPaintAttributes()
                .setColor(Application.Color.BLUE__LIGHT__2)
                .setStrokeWidth(4f);

        }
        _gripPoint = null;
        _grip = null;
        if(_ghostLineEntity != null) {
            _ghostLineEntity.delete();
        }
        _ghostLineModel = null;
    }

    public SMoveCommandTool(CADEngine engine, BCADSnapsPreferencesModel snaps) {
        super(engine, snaps);
        this._engine = engine;
    }


    @Override
    public boolean onStart() {
        if(!super.onStart()) {
            onStop();
            return false;
        }
        // Same key that SelectionCommandTool fills, so this tool edits what that tool selected.
        ConcurrentEntitiesList list = _engine.addgetEntitiesList("DConcurrentEntitiesList.Key.SELECTED_ENTITIES");
        if(list == null) {
            onStop();
            return false;
        }
        AEntity[] entities = list.getEntities();
        // Only a selection of exactly one non-null entity can be moved; an empty selection or
        // several entities stop the tool at once.
        if(entities == null || entities.length != 1 || entities[0] == null) {
            onStop();
            return false;
        }
        _engine.setCommandMessage(Application.String.SMOVECOMMANDTOOL__DRAG_FOR_COMPLETE);
        _entity = entities[0];
        // Applies the editing style to the chosen entity; resetState also clears any grip left
        // from an earlier run.
        resetState();
        _engine.invalidate();

        if(_entity != null) {
            // Each pass checks for interruption, sleeps 40 ms and then dispatches the move event
            // for the entity, so listeners get about 25 calls a second while the tool runs.
            _backgroundTaskId = ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    while (!ThreadController.isBackgroundInterruptRequested(_backgroundTaskId)) {
                        ThreadController.sleep(40);
                        // The loop also returns when the entity or the event is missing, or when
                        // the base tool reports it has stopped.
                        if(_entity == null || _mEvnTOnEntityMove == null || getIsStopped()) {
                            return;
                        }
                        // A tick is skipped while _isDispatching is set; this loop sets it around
                        // its own dispatch call.
                        if(_isDispatching) {
                            continue;
                        }
                        _isDispatching = true;
                        _mEvnTOnEntityMove.dispatch(_entity);
                        _isDispatching = false;
                    }
                }
            });
        }

        return true;
    }

    @Override
    public boolean onStop() {
        ThreadController.interruptBackground(_backgroundTaskId);
        _engine.setCommandMessage(null);
        // Gives back the view's pan and zoom, which a drag turns off, and leaves the entity
        // highlighted, with grips off and its paint attributes cleared.
        _engine.setIsScalingEnabled(true);
        _engine.setIsTranslatingEnabled(true);
        if(_entity != null) {
            _entity.setAreGripsEnabled(false)
                    .setIsHighlighted(true)
                    .setDisabledGripActions(null)
                    .getPaintAttributes()
                    .clear();
            // Before is the first-move snapshot and after is the last one, so a whole drag,
            // however many MOVE events it has, becomes a single EDIT_ACTION entry.
            if(_afterModel != null && _beforeModel != null) {
                UndoRedoController undoRedoCon = UndoRedoController.getInstance();
                UndoRedoObject undoRedoObj = new UndoRedoObject(_beforeModel);
                undoRedoObj.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.EDIT_ACTION;
                undoRedoObj.setCurrentObject(_afterModel);
                undoRedoCon.addObjectToMemory(undoRedoObj);
            }
            setEntity(_entity);
            dispatchEntityEvents();
        }
        // Clearing both snapshots keeps a later stop from recording the same edit again.
        _beforeModel = null;
        _afterModel = null;
        _engine.invalidate();
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel pointEvent) {
        if(!super.onTouch(pointEvent)) {
            return false;
        }

        // Pointer copies the real-coordinate second touch point supplied by the base class.
        PointGmtModel pointer = new PointGmtModel()
                .setX(getTERealPoint1().getX())
                .setY(getTERealPoint1().getY());

        if(pointEvent.getAction() == TEAction.MOVE) {
            _isDragging = false;
            // The grip is grabbed only once per drag, at the first MOVE; later moves reuse it
            // until resetState clears it, even if the finger leaves the grip area.
            if(_grip == null) {
                _grip = _entity.grabGrip(pointer);
            }
            if(_grip == null) {
                resetState();
                return false;
            }
            _entity.setIsGrabbable(false);
            _gripPoint = _grip.getPoint();
            if(_gripPoint == null) {
                resetState();
                return false;
            }
            // The ghost line entity is created once and reused; its point0 sits at the touch's
            // real point0 and its point1 follows the grip.
            if(_ghostLineEntity == null) {
                _ghostLineEntity = _engine.newEntity(BLLineEntity.class);
            }
            if(_ghostLineEntity == null) {
                resetState();
                return false;
            }
            _ghostLineEntity.setIsGrabbable(false);

            _ghostLineModel = _ghostLineEntity.asModel();

            _ghostLineModel
                    .<PointGmtModel>getPoint0()
                    .setX(getTERealPoint0().getX())
                    .setY(getTERealPoint0().getY());

            // PointAligner.copyX is given the grip point and the ghost line's point1, and its
            // result then takes the grip point's y.
            PointAligner.copyX(
                    _gripPoint,
                    _ghostLineModel.getPoint1()
            ).setY(_gripPoint.getY());

            _ghostLineEntity
                .getPaintAttributes()
                .setPathEffect(new DashPathEffect(new float[]{8f, 8f}, 16))
                .setColor(Application.Color.BLUE__LIGHT__2);

            _ghostLineEntity.complete();

            _pressPoint = pointer;
            _isDragging = true;

            // Only the first MOVE of a drag captures the undo "before" state; later MOVEs skip
            // this because the field stays set until onStop.
            if(_beforeModel == null) {
                _beforeModel = _entity.toModel();
            }
            _isDragging = false;
            _engine.setIsScalingEnabled(true);
            _engine.setIsTranslatingEnabled(true);
            _engine.setCommandMessage(Application.String.SMOVECOMMANDTOOL__DRAG_FOR_COMPLETE);

            if(_entity != null) {
                // This snapshot is taken before this MOVE's edit is applied below, so it holds the
                // state after the previous move; UP/TAP takes the final one.
                _afterModel = _entity.toModel();
            }
            _engine.setCommandMessage(Application.String.SMOVECOMMANDTOOL__RELESE_FOR_COMPLETE);
            // Pan and zoom are off for the rest of the drag, so finger motion edits the entity
            // instead of moving the view; onStop turns them back on.
            _engine.setIsScalingEnabled(false);
            _engine.setIsTranslatingEnabled(false);
            _entity
                    .setIsGrabbable(false)
                    .setAreGripsEnabled(true)
                    .getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4f);
            // A radius grip resizes a circle. The radius becomes the distance from the center to
            // the pointer, e.g. center (0,0) and pointer (3,4) give 5. The ghost line's point1
            // then moves to the edge on the grip's side, e.g. TOP sets its y to 0 + 5.
            if(_grip.getAction() == EGripAction.RADIUS_TRANSLATION) {

                ABLEntity _circleEntity = _entity.asBLCircleEntity();

                // A radius grip on an entity that is not a circle ends handling with false and
                // changes nothing.
                if(_circleEntity == null) {
                    return false;
                }

                ACircleModel circleModel = _circleEntity.<BLCircleModel>asModel();
                PointGmtModel center = circleModel.<PointGmtModel>getCenterPoint();

                circleModel
                        .setRadius(
                                center.calcDistanceFromPoint(pointer)
                        );

                if(_grip.getGhostLineTranslation() == EGripGhostLineTranslation.TOP) {
                    _ghostLineModel
                            .<PointGmtModel>getPoint1()
                            .setY(
                                    center.getY() + circleModel.getRadius()
                            );
                } else if(_grip.getGhostLineTranslation() == EGripGhostLineTranslation.BOTTOM) {
                    _ghostLineModel
                            .<PointGmtModel>getPoint1()
                            .setY(
                                    center.getY() - circleModel.getRadius()
                            );
                } else if(_grip.getGhostLineTranslation() == EGripGhostLineTranslation.RIGHT) {
                    _ghostLineModel
                            .<PointGmtModel>getPoint1()
                            .setX(
                                    center.getX() + circleModel.getRadius()
                            );
                } else if(_grip.getGhostLineTranslation() == EGripGhostLineTranslation.LEFT) {
                    _ghostLineModel
                            .<PointGmtModel>getPoint1()
                            .setX(
                                    center.getX() - circleModel.getRadius()
                            );
                }

            } else if(_gripPoint != null) {

                // The offset is grip point minus pointer: grip (10,10) and pointer (12,10) give
                // (-2, 0), which passes the 0.01 threshold and marks the drag as moved.
                double tXFromFirstGripTouch = _gripPoint.getX() - pointer.getX();
                double tYFromFirstGripTouch = _gripPoint.getY() - pointer.getY();

                _hasDisplacement = (Math.abs(tXFromFirstGripTouch) > 0.01 || Math.abs(tYFromFirstGripTouch) > 0.01);

                if(!_hasMoved) {
                    _hasMoved = (tXFromFirstGripTouch != 0 || tYFromFirstGripTouch != 0);
                }

                // The grip point then jumps to the pointer, so the next MOVE measures only the new
                // motion: after the example it is (12,10), and a pointer at (13,10) gives (-1, 0).
                PointAligner.copyX(
                        pointer,
                        _gripPoint
                ).setY(
                        pointer.getY()
                );

                // The ghost line's far end follows the pointer in the same way.
                PointAligner.copyX(
                        pointer,
                        _ghostLineModel.getPoint1()
                ).setY(
                        pointer.getY()
                );

                // Position grips translate only lines and polylines, by the offset computed above,
                // and return false once translated; other entity types fall through with no
                // translation and the method returns true.
                if(_grip.getAction() == EGripAction.POSITION_TRANSLATION) {
                    ABLEntity ent = _entity.asBLLineEntity();
                    if(ent != null) {
                        ent.<BLLineModel>asModel().translate(tXFromFirstGripTouch, tYFromFirstGripTouch);
                        return false;
                    }
                    ent = _entity.asBLPolyLineEntity();
                    if(ent != null) {
                        ent.<BLPolyLineModel>asModel().translate(tXFromFirstGripTouch, tYFromFirstGripTouch);
                        return false;
                    }
                }

            }

        } else if(pointEvent.getAction() == TEAction.UP || pointEvent.getAction() == TEAction.TAP) {
            // On release the final state is snapshotted only if a drag captured a before state;
            // the grip state is reset after that.
            if(_beforeModel != null && _entity != null) {
                _afterModel = _entity.toModel();
            }
            resetState();
            // The tool stops, and so records its undo entry, only after a MOVE grabbed a grip; a
            // release without one leaves the tool running for another try.
            if(_beforeModel != null || _hasMoved) {
                onStop();
            }
            _hasMoved = false;
        }
        return true;
    }

    public void setOnEntityMoveEvent(AEventTModel<AEntity> value) {
        this._mEvnTOnEntityMove = value;
    }
}
