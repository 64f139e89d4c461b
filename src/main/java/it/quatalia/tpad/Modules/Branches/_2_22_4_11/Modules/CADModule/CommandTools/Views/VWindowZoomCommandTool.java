/*
 * Lets the user drag a rectangle on screen and then zooms the view to fit it. onStart shows a drag
 * prompt and turns off engine panning and scaling so that drags draw the rectangle instead of
 * moving the view. In onTouch, DOWN creates the rectangle entity, each MOVE sets its corners from
 * the two touch points converted to real coordinates, and UP resizes the view to the rectangle and
 * stops the tool. onStop removes the preview rectangle and turns panning and scaling back on.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Views;

import android.graphics.DashPathEffect;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class VWindowZoomCommandTool extends ACommandTool<RectangleEntity> {
    // region attributes
    public CADEngine engine;
    // endregion attributes

    // region owned attributes
    public RectangleEntity entity;
    // endregion owned attributes

    // region public methods
    public VWindowZoomCommandTool(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }
    // endregion public methods

    // region life cycle
    @Override
    public boolean onStart() {
        if(!super.onStart()) {
            this.onStop();
            return false;
        }
        this.engine.setCommandMessage(Application.String.VWINDOWZOOMCOMMANDTOOL__DRAG_FOR_DRAW_POINT);
        // These are turned back on only in onStop, so the tool must always end through onStop or
        // the view stays locked.
        this.engine.setIsTranslatingEnabled(false);
        this.engine.setIsScalingEnabled(false);
        return true;
    }

    @Override
    public boolean onStop() {
        this.engine.setCommandMessage(null);
        // The rectangle is only a preview, so it is deleted both after a zoom and when the tool is
        // cancelled.
        if (this.entity != null) {
            entity.delete();
        }
        this.engine.setIsTranslatingEnabled(true);
        this.engine.setIsScalingEnabled(true);
        // The base stop runs last, after the engine state is restored, and its result is returned.
        return super.onStop();
    }

    // endregion life cycle

    // region overridden methods

    @Override
    public boolean onTouch(TouchEventModel event) {
        if (!super.onTouch(event)) {
            return false;
        }
        // Both touch points are converted on every event, even though only MOVE uses them. Point0
        // goes to the south-west corner and point1 to the north-east corner as given.
        double nordX = this.engine.screenToRealX(event.getPoint0().getX());
        double nordY = this.engine.screenToRealY(event.getPoint0().getY());
        double southX = this.engine.screenToRealX(event.getPoint1().getX());
        double southY = this.engine.screenToRealY(event.getPoint1().getY());
        if (event.getAction() == TEAction.DOWN) {
            //se non c'é creo il rettangolo
            if(this.entity == null) {
                // Returns false if the engine could not create the entity. A second DOWN while a
                // rectangle exists falls through and returns true.
                this.entity = this.engine.newEntity(RectangleEntity.class);
                return this.entity != null;
            }
        }
        else if (event.getAction() == TEAction.MOVE) {
            //se c'é lo aggiorno
            if (this.entity != null) {
                this.engine.setCommandMessage(Application.String.VWINDOWZOOMCOMMANDTOOL__REALASE_FOR_COMPLETE);
                this.entity.getPaintAttributes()
                    .setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 16))
                    .setStrokeWidth(2)
                    .setColor(Application.Color.GREEN__FLUO__0);
                this.entity.asModel().getSouthWestPoint().setX(nordX).setY(nordY);
                this.entity.asModel().getNordEstPoint().setX(southX).setY(southY);
                this.entity.asModel().fixBounds();
                this.entity.asModel().calcBounds();
                this.entity.complete();
            }
        }
        else if (event.getAction() == TEAction.UP) {
            //se c'é zoomo sul rettangolo e concludo
            if (this.entity != null) {
                // After the zoom, onStop deletes the preview rectangle and restores panning and
                // scaling.
                this.engine.resizeRealBoundsUsingRectangle(this.entity.asModel(), 0);
                this.onStop();
            }
        }
        // Any accepted event returns true, including an UP or MOVE that arrives before a rectangle
        // exists.
        return true;
    }

    // endregion overridden methods
}
