/*
 * Draws a rectangle entity as its separate outline segments and takes no part in grip editing or
 * hit testing. The CAD engine given to the constructor is kept both here and in the AEntity base.
 * onDraw uses it to convert each segment's end points from real to screen coordinates and queue
 * them with addLine2Draw. The grip and grab callbacks return an empty grip array, null or false,
 * so the rectangle shows no grips and these callbacks never report it as grabbed.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rectangles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;

public class RectangleEntity extends AEntity<RectangleEntity, Rectangle2DGmtModel> {

    /**
     * Marked transient so it is left out when the entity is serialized; onDraw uses it for
     * coordinate conversion and for the line draw queue.
     */
    private transient CADEngine _oCADEngine;
    private static final double RADIUS = 0.5;

    public RectangleEntity(CADEngine oCADEngine) {
        super(oCADEngine, Rectangle2DGmtModel.class);
        this._oCADEngine = oCADEngine;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(Rectangle2DGmtModel model) {
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(Rectangle2DGmtModel model, GripModel[] grips, PaintModel paint) {
        return false;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, Point2DGmtModel point, Double margin) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, Line2DGmtModel line, Double margin) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, Rectangle2DGmtModel rect, Double margin) {
        return null;
    }

    @Override
    public boolean onGrab(Rectangle2DGmtModel model, Point2DGmtModel point, Double margin) {
        return false;
    }

    @Override
    public boolean onGrab(Rectangle2DGmtModel model, Line2DGmtModel line, Double margin) {
        return false;
    }

    @Override
    public boolean onGrab(Rectangle2DGmtModel model, Rectangle2DGmtModel rect, Double margin) {
        return false;
    }

    @Nullable
    @Override
    public Rectangle2DGmtModel toModel() {
        // Builds the rectangle model by converting the base model with toRectangle2DGmtModel.
        return this.asModel().toRectangle2DGmtModel();
    }

    @Override
    public boolean onDraw(Rectangle2DGmtModel model, PaintModel paint)
    {
        // Each segment is queued on its own, so four sides give four addLine2Draw calls; the
        // method returns false for a null or empty array and true for any non-empty one, even when
        // every entry is null.
        Line2DGmtModel lines[] = model.getLines();
        if(lines != null && lines.length >= 1) {
            CADEngine engine = this._oCADEngine;
            for (int i = 0; i < lines.length; i++) {
                Line2DGmtModel l = lines[i];
                // Null segments are skipped, but they still count towards the array being
                // non-empty.
                if(l == null) continue;
                Point2DGmtModel p0 = l.getPoint0();
                Point2DGmtModel p1 = lines[i].getPoint1();
                engine.addLine2Draw(
                    engine.realToScreenX(p0.getX()),
                    engine.realToScreenY(p0.getY()),
                    engine.realToScreenX(p1.getX()),
                    engine.realToScreenY(p1.getY()),
                    paint
                );
            }
            return true;
        }
        return false;
    }

}
