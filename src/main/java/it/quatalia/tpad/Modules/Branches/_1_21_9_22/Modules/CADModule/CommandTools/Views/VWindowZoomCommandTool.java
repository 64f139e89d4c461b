/*
 * Lets the user drag a window on the CAD view and then zooms the view to fit that window. onStart
 * posts the drag prompt and turns off the engine's own panning and scaling, so touches reach this
 * tool. onTouch maps both touch points to real coordinates. It creates the rectangle entity on
 * DOWN, reshapes and restyles it on each MOVE, and on UP resizes the engine's real bounds to the
 * rectangle and calls onStop. onStop clears the message, deletes the rectangle and turns panning
 * and scaling back on, so it must run for the engine to get its gestures back.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Views;

import android.graphics.DashPathEffect;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class VWindowZoomCommandTool extends ACommandTool<RectangleEntity> {

    //CONTAINERs
    public RectangleEntity zoomWindowEntity;
    public CADEngine engine;

    //CTOR
    public VWindowZoomCommandTool(CADEngine engine2D) {
        super(engine2D);
        this.engine = engine2D;
    }


    @Override
    public boolean onStart() {
        // If the base start fails, onStop still runs so the message and the gesture flags are left
        // as they were before the tool started.
        if (!super.onStart()) {
            onStop(); //cleaning
            return false;
        }
        //IMPLEMENTATION
        engine.setCommandMessage(Application.String.VWINDOWZOOMCOMMANDTOOL__DRAG_FOR_DRAW_POINT);
        engine.setIsTranslatingEnabled(false);
        engine.setIsScalingEnabled(false);
        return true;
    }

    @Override
    public boolean onStop() {
        //IMPLEMENTATION
        engine.setCommandMessage(null);
        if (zoomWindowEntity != null) {
            zoomWindowEntity.delete();
        }
        engine.setIsTranslatingEnabled(true);
        engine.setIsScalingEnabled(true);
        return super.onStop();
    }

    @Override
    public boolean onTouch(final TouchEventModel event) {
        if (!super.onTouch(event)) {
            return false;
        }
        //IMPLEMENTATION
        double lpoint0X = engine.screenToRealX(event.getPoint0().getX());
        double lpoint0Y = engine.screenToRealY(event.getPoint0().getY());
        double lpoint1X = engine.screenToRealX(event.getPoint1().getX());
        double lpoint1Y = engine.screenToRealY(event.getPoint1().getY());
        if (event.getAction() == TEAction.DOWN) {
            if (zoomWindowEntity == null) {
                // The rectangle is created only once per drag; if the engine cannot create it, the
                // touch is reported as not handled.
                zoomWindowEntity = engine.newEntity(RectangleEntity.class);
                if (zoomWindowEntity == null) {
                    return false;
                }
            }
        } else if (event.getAction() == TEAction.MOVE) {
            if (zoomWindowEntity == null) {
                // A MOVE with no rectangle from a prior DOWN is ignored but still counts as
                // handled.
                return true; //no startPoint subscribed
            }
            engine.setCommandMessage(Application.String.VWINDOWZOOMCOMMANDTOOL__REALASE_FOR_COMPLETE);
            // The dashed green style is set again on every move, before the entity is completed.
            zoomWindowEntity.getPaintAttributes()
                    .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16))
                    .setStrokeWidth(2)
                    .setColor(Application.Color.GREEN__FLUO__0);
            zoomWindowEntity.asModel().getSouthWestPoint().setX(lpoint0X).setY(lpoint0Y);
            zoomWindowEntity.asModel().getNordEstPoint().setX(lpoint1X).setY(lpoint1Y);
            // The corners are written straight from the touch points, so fixBounds and then
            // calcBounds run on the model before complete() is called.
            zoomWindowEntity.asModel().fixBounds();
            zoomWindowEntity.asModel().calcBounds();
            zoomWindowEntity.complete();
        } else if (event.getAction() == TEAction.UP) {
            if (zoomWindowEntity != null) {
                engine.resizeRealBoundsUsingRectangle((Rectangle2DGmtModel) zoomWindowEntity.asModel(), 0);
                // Once the zoom is applied, onStop ends the command, deleting the window rectangle
                // and re-enabling translation and scaling.
                onStop();
            }
        }
        return true;
    }
}
