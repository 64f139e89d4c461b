/*
 * Draws a dashed selection rectangle between the touch's two points and, when the gesture ends,
 * fills the shared selected-entities list. onStart empties that list and turns engine translating
 * off while keeping scaling on. Every touch rewrites the rectangle's corners in real coordinates.
 * UP or TAP calls onStop, which deletes the rectangle and adds the first entity grabbed at its
 * south-west corner plus every entity grabbed inside the rectangle. onStop then re-enables
 * translating and scaling.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Selections;

import android.graphics.DashPathEffect;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

/**
 * Selection command tool.
 */
public class SelectionCommandTool extends ACommandTool<RectangleEntity> {

    /**
     * Created on the first touch and reused while the gesture goes on. onStop deletes it and sets
     * the field back to null.
     */
    public RectangleEntity selectionRectangle;

    public CADEngine _mCADEngine;
    /**
     * List stored under the shared selection key, which SMoveCommandTool later reads back.
     */
    public ConcurrentEntitiesList selectedEntities;

    public SelectionCommandTool(CADEngine engine) {
        super(engine);
        this._mCADEngine = engine;
    }

    @Override
    public boolean onStart() {
        if (!super.onStart()) {
            this.onStop();
            return false;
        }
        this.selectedEntities = this._mCADEngine
                .addgetEntitiesList("DConcurrentEntitiesList.Key.SELECTED_ENTITIES");
        if (this.selectedEntities == null) {
            this.onStop();
            return false;
        }
        // Emptied on each start, so a new selection replaces the old one instead of adding to it.
        this.selectedEntities.clearEntities();
        this._mCADEngine.setIsTranslatingEnabled(Boolean.FALSE);
        this._mCADEngine.setIsScalingEnabled(Boolean.TRUE);
        this._mCADEngine.setCommandMessage(
                Application.String.SELECTIONCOMMANDTOOL__TOUCH_FOR_SELECTION);
        return true;
    }

    @Override
    public boolean onStop() {
        this._mCADEngine.setCommandMessage(null);

        // The model is taken before the entity is deleted and the field nulled, and the grabs
        // below run on that model.
        if (this.selectionRectangle != null) {
            Rectangle2DGmtModel rectangle = (Rectangle2DGmtModel) this.selectionRectangle.asModel();
            rectangle.fixBounds();
            this.selectionRectangle.delete();
            this.selectionRectangle = null;
            // The point grab adds at most one entity, the first non-null one returned, so a tap
            // whose corners coincide still selects something under the finger. The area grab that
            // follows adds every non-null entity it returns.
            AEntity entities[] = this._mCADEngine.grabEntities(
                    rectangle.getSouthWestPoint());
            if (entities != null) {
                for (int i = 0; i < entities.length; i++) {
                    AEntity entity = entities[i];
                    if (entity != null) {
                        this.selectedEntities.addEditEntity(entity);
                        break;
                    }
                }
            }
            entities = this._mCADEngine.grabEntities(
                    rectangle
            );
            if (entities != null) {
                for (int i = 0; i < entities.length; i++) {
                    AEntity entity = entities[i];
                    if (entity != null) {
                        this.selectedEntities.addEditEntity(entity);
                    }
                }
            }
        }

        this._mCADEngine.setIsTranslatingEnabled(Boolean.TRUE);
        this._mCADEngine.setIsScalingEnabled(Boolean.TRUE);
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel model) {
        if(!super.onTouch(model)) {
            return false;
        }

        // Both touch points go from screen to real coordinates: point 0 becomes the south-west
        // corner and point 1 the north-east corner, with calcBounds run after both are set.
        double rX0 = this._mCADEngine.screenToRealX(
                model.getPoint0().getX());
        double rY0 = this._mCADEngine.screenToRealY(
                model.getPoint0().getY());
        double rX1 = this._mCADEngine.screenToRealX(
                model.getPoint1().getX());
        double rY1 = this._mCADEngine.screenToRealY(
                model.getPoint1().getY());

        if (this.selectionRectangle == null) {
            this.selectionRectangle = this._mCADEngine
                    .newEntity(RectangleEntity.class);
        }
        if (this.selectionRectangle == null) {
            return false;
        }
        this.selectionRectangle
                .getPaintAttributes()
                .setPathEffect(new DashPathEffect(new float[]{8f, 8f}, 16f))
                .setStrokeWidth(2)
                .setColor(Application.Color.GREEN__FLUO__0)
        ;
        this.selectionRectangle.asModel()
                .getNordEstPoint()
                .setX(rX1)
                .setY(rY1);
        this.selectionRectangle.asModel()
                .getSouthWestPoint()
                .setX(rX0)
                .setY(rY0);
        this.selectionRectangle.asModel().calcBounds();
        this.selectionRectangle.complete();

        if (model
                .getAction() == TEAction.UP ||
                model
                .getAction() == TEAction.TAP
        ) {

            if (this.selectionRectangle == null) {
                return false;
            }

            // Ending the gesture goes through onStop, which turns the rectangle into the selection
            // and ends the tool.
            this.onStop();

            return true;

        }

        return true;
    }

}
