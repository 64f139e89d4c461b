/*
 * Lets the user drag a grip of the one selected entity to resize or move it, and records the edit
 * as a single undo entry. onStart reads the shared selected-entities list that
 * SelectionCommandTool fills, and needs exactly one non-null entity in it. On each MOVE touch the
 * tool grabs a grip once and draws a dashed ghost line from the touch's point 0 to the grip. It
 * snapshots the entity on the first move. A RADIUS_TRANSLATION grip then sets a circle's radius,
 * and a POSITION_TRANSLATION grip shifts a line or polyline by the touch-minus-grip delta. UP or
 * TAP resets the drag and, if a snapshot exists, calls onStop, which pushes an EDIT_ACTION undo
 * object and dispatches entity events.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Selections;

import android.graphics.DashPathEffect;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import unnamed.GeometryUtils;

/**
 * Selected move command tool.
 */
public class SMoveCommandTool extends ASnappizedCommandTool<AEntity> {

    /**
     * The single entity taken from the shared selection in onStart. reset and onStop restyle it,
     * and MOVE touches reshape or move it.
     */
    public AEntity selectedEntity;
    public AEntity pendingEntity;
    public BLLineEntity ghostLineEntity;
    public BLLineModel ghostLineModel;

    public CADEngine _mCADEngine;
    /**
     * Snapshot taken on the first MOVE of a drag. reset does not clear it, so UP or TAP can still
     * see that a drag happened, and onStop uses it as the undo before-state.
     */
    public IModel originalModel;
    /**
     * Refreshed on every MOVE. onStop records an undo entry only when this and originalModel are
     * both non-null, and then clears both.
     */
    public IModel currentModel;
    public boolean dragging;
    public Point3DGmtModel lastPoint;
    /**
     * Grabbed on the first MOVE and kept until reset, so later moves act on the same grip even
     * when the touch is no longer over it.
     */
    public GripModel grip;
    /**
     * Re-read from the grip on each MOVE. In the line and polyline branch it is then overwritten
     * with the touch point.
     */
    public Point3DGmtModel gripPoint;

    /**
     * Constructor.
     */
    public SMoveCommandTool(CADEngine engine,
                            BCADSnapsPreferencesModel cadSnapsPreferencesModel
    ) {
        super(engine, cadSnapsPreferencesModel);
        this._mCADEngine = engine;
    }

    /**
     * reset tool state.
     */
    public final void reset() {
        // Ends any drag and gives the entity its editable look: grabbable, grips enabled and
        // visible, not highlighted, light blue with stroke width 4, and AVERAGE_TRANSLATION
        // excluded from the grip actions. The ghost line entity, if any, is deleted and its model
        // dropped. originalModel and currentModel are left untouched.
        this.lastPoint = null;
        this.dragging = false;
        if (this.selectedEntity != null) {
            this.selectedEntity
                    .setIsGrabbable(Boolean.TRUE)
                    .setAreGripsEnabled(Boolean.TRUE)
                    .setDisabledGripActions(new EGripAction[]{EGripAction.AVERAGE_TRANSLATION})
                    .setAreGripsVisible(Boolean.TRUE)
                    .setIsHighlighted(Boolean.FALSE)
                    .getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4)
            ;
        }
        this.gripPoint = null;
        this.grip = null;
        if (this.ghostLineEntity != null) {
            this.ghostLineEntity.delete();
        }
        this.ghostLineModel = null;
    }

    /**
     * Succeeds only when the shared selection holds exactly one non-null entity. Each failure path
     * calls onStop first, so the message and engine flags are restored even though no drag took
     * place.
     */
    @Override
    public boolean onStart() {
        if (!super.onStart()) {
            this.onStop();
            return false;
        }
        ConcurrentEntitiesList selectedEntitiesList = null;
        // Same key that SelectionCommandTool fills through addEditEntity, which is how a selection
        // made there reaches this tool.
        selectedEntitiesList = this._mCADEngine
                .addgetEntitiesList("DConcurrentEntitiesList.Key.SELECTED_ENTITIES");
        if (selectedEntitiesList == null) {
            this.onStop();
            return false;
        }
        AEntity[] selectedEntities = selectedEntitiesList.getEntities();
        if (
                selectedEntities == null ||
                        selectedEntities.length != 1 ||
                        selectedEntities[0] == null
        ) {
            this.onStop();
            return false;
        }

        this._mCADEngine.setCommandMessage(
                Application.String.SMOVECOMMANDTOOL__DRAG_FOR_COMPLETE);

        // The entity must be assigned before reset, because reset styles whatever selectedEntity
        // holds. invalidate then redraws it in that style.
        this.selectedEntity = selectedEntities[0];
        this.reset();
        this._mCADEngine.invalidate();
        return true;
    }

    /**
     * Re-enables engine scaling and translating, which MOVE turns off. Gives the entity back its
     * selection look: highlighted, grips disabled, no disabled actions and cleared paint. An undo
     * entry is recorded only when a drag left both snapshots set.
     */
    @Override
    public boolean onStop() {

        this._mCADEngine.setCommandMessage(null);

        this._mCADEngine.setIsScalingEnabled(Boolean.TRUE);
        this._mCADEngine.setIsTranslatingEnabled(Boolean.TRUE);

        if (this.selectedEntity != null) {
            this.selectedEntity
                    .setAreGripsEnabled(Boolean.FALSE)
                    .setIsHighlighted(Boolean.TRUE)
                    .setDisabledGripActions(null)
                    .getPaintAttributes()
                    .clear();
            if (this.currentModel != null &&
                    this.originalModel != null
            ) {
                // The before-state is originalModel, while the after-state is a fresh toModel of
                // the entity rather than the currentModel field.
                UndoRedoController undoRedoController = UndoRedoController.getInstance();
                UndoRedoObject undoRedoObject =
                        new UndoRedoObject(this.originalModel);
                undoRedoObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.EDIT_ACTION;
                undoRedoObject.setCurrentObject(this.selectedEntity.toModel());
                undoRedoController.addObjectToMemory(undoRedoObject);
            }

            this.setEntity(this.selectedEntity);
            this.dispatchEntityEvents();
        }
        // Clearing the snapshots stops a later onStop from pushing the same edit a second time.
        this.originalModel = null;
        this.currentModel = null;
        this._mCADEngine.invalidate();
        return super.onStop();
    }

    /**
     * on touch.
     */
    @Override
    public boolean onTouch(TouchEventModel model) {
        if(!super.onTouch(model)) {
            return false;
        }

        // Only X and Y are copied from the base tool's real point 1, while the ghost line starts
        // at real point 0.
        Point3DGmtModel p = new Point3DGmtModel()
                .setX(this.getTERealPoint1().getX())
                .setY(this.getTERealPoint1().getY());

        if (model
                .getAction() == TEAction.MOVE
        ) {

            this.dragging = false;

            // A grip is looked up only while none is held. A MOVE that misses every grip resets
            // the tool and returns false.
            if (this.grip == null) {
                this.grip = this.selectedEntity
                        .grabGrip(p);
            }
            if (this.grip == null) {
                this.reset();
                return false;
            }

            this.selectedEntity
                    .setIsGrabbable(Boolean.FALSE);

            this.gripPoint = this.grip.getPoint();
            if (this.gripPoint == null) {
                this.reset();
                return false;
            }

            // The ghost line is created once and reused on later moves. Each move then redraws it
            // from touch point 0 to the current grip position.
            if (this.ghostLineEntity == null) {
                this.ghostLineEntity = this._mCADEngine
                        .newEntity(BLLineEntity.class);
            }
            if (this.ghostLineEntity == null) {
                this.reset();
                return false;
            }
            this.ghostLineEntity
                    .setIsGrabbable(Boolean.FALSE);
            this.ghostLineModel = this.ghostLineEntity.asModel();
            this.ghostLineModel.getPoint0()
                    .setX(this.getTERealPoint0().getX())
                    .setY(this.getTERealPoint0().getY());
            GeometryUtils.copyX(this.gripPoint,
                    this.ghostLineModel
                            .getPoint1()
            ).setY(this.gripPoint.getY());
            // Dashed as 8 units drawn and 8 skipped, starting 16 units into the pattern.
            this.ghostLineEntity
                    .getPaintAttributes()
                    .setPathEffect(new DashPathEffect(new float[]{8f, 8f}, 16f))
                    .setColor(Application.Color.BLUE__LIGHT__2)
            ;
            this.ghostLineEntity.complete();

            this.lastPoint = p;
            this.dragging = true;

            // The snapshot is taken only once per drag, so undo restores the shape from before the
            // first move and not from the previous move.
            if (this.originalModel == null) {
                this.originalModel = this.selectedEntity.toModel();
            }

            this.dragging = false;

            this._mCADEngine.setIsScalingEnabled(Boolean.TRUE);
            this._mCADEngine.setIsTranslatingEnabled(Boolean.TRUE);

            this._mCADEngine.setCommandMessage(
                    Application.String.SMOVECOMMANDTOOL__DRAG_FOR_COMPLETE);

            if (this.selectedEntity != null) {
                // currentModel is refreshed and entity events are sent before this move's change
                // is applied below.
                this.currentModel = this.selectedEntity.toModel();
                this.setEntity(this.selectedEntity);
                this.dispatchEntityEvents();
            }

            // The message and engine flags are set twice in this block. What remains is the
            // release message with scaling and translating off, until onStop turns them back on.
            this._mCADEngine.setCommandMessage(
                    Application.String.SMOVECOMMANDTOOL__RELESE_FOR_COMPLETE);

            this._mCADEngine.setIsScalingEnabled(Boolean.FALSE);
            this._mCADEngine.setIsTranslatingEnabled(Boolean.FALSE);

            this.selectedEntity
                    .setIsGrabbable(Boolean.FALSE)
                    .setAreGripsEnabled(Boolean.TRUE)
                    .getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4);

            // The radius becomes the distance from the center to the touch, for example center
            // (0,0) and touch (3,4) give 5. The ghost line end then moves along one axis only:
            // with TOP its Y becomes center Y + 5, and its X is kept.
            if (this.grip.getAction() == EGripAction.RADIUS_TRANSLATION) {
                ABLEntity entity = this.selectedEntity
                        .asBLCircleEntity();
                if (entity == null) {
                    return false;
                }
                BLCircleModel circle = (BLCircleModel) entity
                        .asModel();
                Point3DGmtModel centerPoint = circle.getCenterPoint();
                circle.setRadius(centerPoint.calcDistanceFromPoint(p));

                if (this.grip.getGhostLineTranslation() == EGripGhostLineTranslation.TOP) {
                    this.ghostLineModel.getPoint1().setY(centerPoint.getY() + circle.getRadius());
                } else if (this.grip.getGhostLineTranslation() == EGripGhostLineTranslation.BOTTOM) {
                    this.ghostLineModel.getPoint1().setY(centerPoint.getY() - circle.getRadius());
                } else if (this.grip.getGhostLineTranslation() == EGripGhostLineTranslation.RIGHT) {
                    this.ghostLineModel.getPoint1().setX(centerPoint.getX() + circle.getRadius());
                } else if (this.grip.getGhostLineTranslation() == EGripGhostLineTranslation.LEFT) {
                    this.ghostLineModel.getPoint1().setX(centerPoint.getX() - circle.getRadius());
                }

            } else if (this.gripPoint != null) { // is line or poly line
                // dX and dY are touch minus grip and must be read before gripPoint is overwritten
                // with p below, or both would be 0. For example, grip (10,10) and touch (12,9)
                // give dX 2 and dY -1.
                double dX = p.getX() - this.gripPoint.getX();
                double dY = p.getY() - this.gripPoint.getY();
                // The grip point and the ghost line end both take the touch point's X and Y.
                GeometryUtils.copyX(p, this.gripPoint
                ).setY(p.getY());
                GeometryUtils.copyX(p, this.ghostLineModel
                                .getPoint1()
                ).setY(p.getY());
                // Only POSITION_TRANSLATION moves the whole shape. A line is tried first, then a
                // polyline, and each returns false after translating. Other grip actions change
                // only gripPoint and the ghost line here.
                if (this.grip.getAction() == EGripAction.POSITION_TRANSLATION) {
                    ABLEntity entity = this.selectedEntity
                            .asBLLineEntity();
                    if (entity != null) {
                        BLLineModel line = (BLLineModel) entity
                                .asModel();
                        line.translate(dX, dY);
                        return false;
                    }
                    entity = this.selectedEntity
                            .asBLPolyLineEntity();
                    if (entity != null) {
                        BLPolyLineModel polyLine = (BLPolyLineModel) entity
                                .asModel();
                        polyLine.translate(dX, dY);
                        return false;
                    }
                }
            }

            return true;
        } else if (model
                .getAction() == TEAction.UP ||
                model
                .getAction() == TEAction.TAP
        ) {

            // reset keeps originalModel, so a drag that had at least one MOVE is still recorded by
            // onStop. A TAP with no earlier MOVE leaves it null and the tool keeps running.
            this.reset();
            if (this.originalModel != null) {
                this.onStop();
            }
            return true;
        }

        return true;
    }

}
