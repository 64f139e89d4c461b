/*
 * Draws a measurement as a chain of its points: each point gets a small solid purple square and is
 * joined to the previous non-null point by a dashed line. Measures cannot be grabbed and expose no
 * grips. canDraw lets every measure through to onDraw with no off-screen check.
 */
package it.quatalia.tpad.Modules.Root.Entities.Measures;

import android.graphics.DashPathEffect;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class BMeasureEntity extends AEntity<BMeasureEntity, BMeasureModel> {
    /**
     * Half-side of the square drawn around each point. It is used directly as an offset in real
     * coordinates rather than passed through calcEntityEpsilon, so 0.25 gives a square 0.5 real
     * units wide.
     */
    private static double RADIUS = 0.25;
    private transient CADEngine _oCADEngine;

    public BMeasureEntity(CADEngine oCADEngine) {
        super(oCADEngine, BMeasureModel.class);
        _oCADEngine = oCADEngine;
    }

    @Override
    public boolean canDraw(BMeasureModel oBMeasure) {
        // Every measure is drawn; no visibility test is made here.
        return true;
    }

    @Override
    public boolean onGrab(BMeasureModel oBMeasure, PointGmtModel oPointGmt, Double aDouble) {
        // Measures are never hit by any kind of grab, whatever the threshold.
        return false;
    }

    @Override
    public boolean onGrab(BMeasureModel oBMeasure, LineGmtModel oLineGmt, Double aDouble) {
        return false;
    }

    @Override
    public boolean onGrab(BMeasureModel oBMeasure, RectangleGmtModel oRectangleGmt, Double aDouble) {
        return false;
    }

    @Override
    public boolean onDraw(
            final @Nullable BMeasureModel oMeasure,
            final @Nullable PaintModel oPM
    ) {
        // Becomes true as soon as the points array has at least one entry, even when every entry
        // is null and nothing is queued.
        boolean bRedraw = false;
        BLPointModel[] aoQuotes = oMeasure.getPointsAsBLPoints();
        if (aoQuotes != null && aoQuotes.length >= 1) {
            bRedraw = true;
            final PAttributesModel oPA = oPM.getAttributes();

            // index0 holds the index of the last non-null point and stays -1 until one is seen, so
            // null gaps are skipped and the chain continues. For example, the points A, null, B
            // draw squares at A and B and one dashed line from B to A.
            for (int i = 0, length = aoQuotes.length, index0 = -1; i < length; i++) {
                if (aoQuotes[i] == null) {
                    continue;
                }

                final PointGmtModel oPointI = aoQuotes[i].getCartesianPoint();

                // The solid style is reset for each point because the previous iteration may have
                // left the dashed effect on the shared attributes.
                oPA
                        .setStrokeWidth(5)
                        .setPathEffect(null)
                        .setColor(Application.Color.PURPLE__LIGHT__2)
                ;

                // Draw a square around the point
                _oCADEngine.addLine2Draw(
                        _oCADEngine.realToScreenX(oPointI.getX() - RADIUS),
                        _oCADEngine.realToScreenY(oPointI.getY() + RADIUS),
                        _oCADEngine.realToScreenX(oPointI.getX() + RADIUS),
                        _oCADEngine.realToScreenY(oPointI.getY() + RADIUS),
                        oPM,
                        0
                );
                // The four edges of the square are queued corner to corner, with both ends of each
                // converted from real to screen coordinates.
                _oCADEngine.addLine2Draw(
                        _oCADEngine.realToScreenX(oPointI.getX() + RADIUS),
                        _oCADEngine.realToScreenY(oPointI.getY() + RADIUS),
                        _oCADEngine.realToScreenX(oPointI.getX() + RADIUS),
                        _oCADEngine.realToScreenY(oPointI.getY() - RADIUS),
                        oPM,
                        0
                );
                _oCADEngine.addLine2Draw(
                        _oCADEngine.realToScreenX(oPointI.getX() + RADIUS),
                        _oCADEngine.realToScreenY(oPointI.getY() - RADIUS),
                        _oCADEngine.realToScreenX(oPointI.getX() - RADIUS),
                        _oCADEngine.realToScreenY(oPointI.getY() - RADIUS),
                        oPM,
                        0
                );
                _oCADEngine.addLine2Draw(
                        _oCADEngine.realToScreenX(oPointI.getX() - RADIUS),
                        _oCADEngine.realToScreenY(oPointI.getY() - RADIUS),
                        _oCADEngine.realToScreenX(oPointI.getX() - RADIUS),
                        _oCADEngine.realToScreenY(oPointI.getY() + RADIUS),
                        oPM,
                        0
                );

                // The connector to the previous point uses dashes and gaps of 8 with phase 16, at
                // the same width as the square.
                if (index0 != -1) {
                    oPA
                            .setStrokeWidth(5)
                            .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16))
                    ;

                    // aoQuotes[index0] is non-null here, because index0 is only ever set to the
                    // index of a non-null entry.
                    final PointGmtModel oPointJ = aoQuotes[index0].getCartesianPoint();
                    _oCADEngine.addLine2Draw(
                            _oCADEngine.realToScreenX(oPointI.getX()),
                            _oCADEngine.realToScreenY(oPointI.getY()),
                            _oCADEngine.realToScreenX(oPointJ.getX()),
                            _oCADEngine.realToScreenY(oPointJ.getY()),
                            oPM,
                            0
                    );
                }
                // Updated only for non-null points, since null entries continue before reaching
                // this line.
                index0 = i;
            }

        }

        return bRedraw;
    }

    @Override
    public @Nullable GripModel onGrabGrip(GripModel[] aoGripModels, LineGmtModel oLineGmt, Double aDouble) {
        return null;
    }

    @Override
    public @Nullable GripModel onGrabGrip(GripModel[] aoGripModels, PointGmtModel oPointGmt, Double aDouble) {
        return null;
    }

    @Override
    public @Nullable GripModel onGrabGrip(GripModel[] aoGripModels, RectangleGmtModel oRectangle, Double aDouble) {
        return null;
    }

    @Override
    public @Nullable GripModel[] onGripsCalculation(BMeasureModel oBMeasure) {
        // With no grips, the grip search and grip drawing hooks have nothing to work on.
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(BMeasureModel oBMeasure, GripModel[] aoGripModels, PaintModel oPM) {
        // Reports false, since measure grips are never drawn.
        return false;
    }

    @Override
    public @Nullable BMeasureModel toModel() {
        // Converts the entity's current model through toBMeasureModel.
        return this.asModel().toBMeasureModel();
    }
}
