/*
 * Renders a polyline model as separate screen-space segments and lets the user pick and edit it
 * through the CAD engine. onDraw converts each segment from real to screen coordinates and queues
 * it, skipping segments that are off screen. onGrab tests either a point within a tolerance or a
 * rectangle against the whole polyline. onGripsCalculation builds one grip per vertex plus one
 * centre grip for moving the whole shape; onGripsDraw paints those grips and onGrabGrip finds the
 * one under a point. When no positive epsilon is passed, grabbing falls back to the engine epsilon
 * derived from DEFAULT_GRIP_EPSILON, the same value that sizes the drawn grips.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.PolyLines;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Lines.BLPLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import java.util.ArrayList;
import java.util.List;

public class BLPolyLineEntity extends ABLEntity<BLPolyLineEntity, BLPolyLineModel> {

    /**
     * Base value passed to cadEngine.calcEntityEpsilon whenever a caller supplies no positive
     * epsilon; the derived value also sizes the drawn grips.
     */
    public static final double DEFAULT_GRIP_EPSILON = 0.25;

    /**
     * Engine used for coordinate conversion, screen culling and draw queueing; marked transient so
     * Java serialization skips it.
     */
    public transient CADEngine cadEngine;

    public BLPolyLineEntity(CADEngine cadEngine) {
        super(cadEngine, BLPolyLineModel.class);
        this.cadEngine = cadEngine;
    }

    // ---------------------------------------------------------------------------------------------
    // [PUBLIC - Override]
    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;

        if (!(o instanceof BLPolyLineEntity))
            return false;

        // Two different entity instances count as equal when their models are equal; otherwise the
        // result falls back to the base class comparison.
        return ((BLPolyLineEntity) o).asModel().equals(asModel()) || super.equals(o);
    }

    // ---------------------------------------------------------------------------------------------
    // [PUBLIC - Override]
    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean onDraw(BLPolyLineModel model, PaintModel paintModel) {
        BLPLLineModel[] lines = model.toLinesArray();

        // A model without segments reports a failed draw rather than an empty success.
        if (lines == null || lines.length < 1)
            return false;

        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null)
                continue;

            // Culling happens here, segment by segment, which is why canDraw can return true
            // unconditionally; skipped segments do not make the draw fail.
            if (cadEngine.isRealLineOutOfScreen((ALineModel) lines[i]))
                continue;

            PointGmtModel pt0 = lines[i].getPoint0();
            PointGmtModel pt1 = lines[i].getPoint1();

            // A refused segment stops the loop with false; segments queued before it stay queued.
            if (! cadEngine.addLine2Draw(cadEngine.realToScreenX(pt0.getX()),
                                         cadEngine.realToScreenY(pt0.getY()),
                                         cadEngine.realToScreenX(pt1.getX()),
                                         cadEngine.realToScreenY(pt1.getY()),
                                         paintModel,
                                         0))

                return false;
        }

        return true;
    }

    @Override
    public boolean canDraw(BLPolyLineModel model) {
        return true;
    }

    @Override
    public boolean onGrab(BLPolyLineModel model, PointGmtModel pt, Double epsilon) {
        // A null, zero or negative epsilon falls back to the engine epsilon, so an epsilon of 0
        // tests with calcEntityEpsilon(0.25).
        return GeometricUtils.isPointIntersectingPolyLine(pt, model.toPolyLineGmtModel(),
            ((epsilon != null && epsilon > 0)? epsilon : cadEngine.calcEntityEpsilon(DEFAULT_GRIP_EPSILON)));
    }

    @Override
    public boolean onGrab(BLPolyLineModel model, LineGmtModel line, Double epsilon) {
        return false;
    }

    @Override
    public boolean onGrab(BLPolyLineModel model, RectangleGmtModel rect, Double epsilon) {
        // The epsilon argument is ignored here: rectangle picking depends only on intersection
        // with the polyline.
        return GeometricUtils.isRectangleIntersectingPolyLine(rect, model.toPolyLineGmtModel());
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] grips, PointGmtModel pt, Double epsilon) {
        if (epsilon == null || epsilon <= 0)
            epsilon = cadEngine.calcEntityEpsilon(DEFAULT_GRIP_EPSILON);

        // Grips are checked in array order and the first one within epsilon wins, so with the
        // array from onGripsCalculation a vertex grip takes priority over an overlapping centre
        // grip. The grips array itself must not be null.
        for (int i = 0; i < grips.length; i++) {
            // Skip null grips
            if (grips[i] == null)
                continue;

            // Point intersect grip point
            if (GeometricUtils.isPointIntersectingPoint(pt, grips[i].getPoint(), epsilon))
                return grips[i];
        }

        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] grips, LineGmtModel line, Double epsilon) {
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] grips, RectangleGmtModel rect, Double epsilon) {
        return null;
    }

    @Override
    @Nullable
    public GripModel[] onGripsCalculation(BLPolyLineModel polyLineModel) {
        PointGmtModel[] vertexs = polyLineModel.getVertexs();

        // No vertices yields null; if both grip actions are disabled, the result is an empty array
        // instead.
        if (vertexs == null || vertexs.length < 1)
            return null;

        List<GripModel> grips = new ArrayList<>();

        if (! isGripActionDisabled(EGripAction.VERTEX_TRANSLATION)) {
            // Add grips to adjust vertex position
            for (int i = 0; i < vertexs.length; i++) {
                if (vertexs[i] == null)
                    continue;

                // Null vertices get no grip, so there can be fewer vertex grips than vertices.
                grips.add(new GripModel(vertexs[i], EGripAction.VERTEX_TRANSLATION, EGripGhostLineTranslation.ALL));
            }
        }

        // The centre grip is appended after all vertex grips and is computed from the full vertex
        // array.
        if (! isGripActionDisabled(EGripAction.POSITION_TRANSLATION)) {
            // Add grip in the middle of polyLine, to translate the polyLine
            grips.add(new GripModel(GeometricUtils.calcAveragePoint(vertexs), EGripAction.POSITION_TRANSLATION, EGripGhostLineTranslation.ALL));
        }

        return grips.toArray(new GripModel[0]);
    }

    @Override
    public boolean onGripsDraw(BLPolyLineModel polyLineModel, GripModel[] grips, PaintModel paintModel) {

        // Hidden grips count as a successful draw with nothing queued.
        if (!getAreGripsVisible())
            return true;

        PAttributesModel attributes = paintModel.getAttributes();
        // Computed once so every grip has the same size; it equals the fallback tolerance of
        // onGrabGrip.
        double grip_epsilon = cadEngine.calcEntityEpsilon(DEFAULT_GRIP_EPSILON);

        for (int i = 0; i < grips.length; i++) {

            // NULL grip, continue
            if (grips[i] == null)
                continue;

            PointGmtModel pt = grips[i].getPoint();

            // Pt is out of screen, this grip doesn't be drawn
            if (cadEngine.isRealPointOutOfScreen(pt))
                continue;

            // Grip coordinates
            double x = cadEngine.realToScreenX(pt.getX());
            double y = cadEngine.realToScreenY(pt.getY());

            // Draw grip
            for (int j = 0; j < 2; j++) {

                // Each grip is queued twice with the same geometry: pass 0 draws a width-2
                // light-blue outline and pass 1 a translucent fill. Both passes overwrite the
                // attributes of the shared paintModel, so it is left in fill state for the caller.
                if (j == 0) {
                    // Stroke
                    attributes
                        .setColor(Application.Color.BLUE__LIGHT__2)
                        .setStyle(Paint.Style.STROKE)
                        .setStrokeWidth(2);
                } else {
                    // Fill
                    attributes
                        .setColor(Application.Color.BLUE__LIGHT__2__40)
                        .setStyle(Paint.Style.FILL)
                        .setStrokeWidth(0)
                        .setAlpha(50);
                }


                // The centre grip is a circle whose radius is grip_epsilon scaled by the
                // transformation factor. Vertex grips are squares spanning pt ± grip_epsilon in
                // real coordinates before conversion, so a grip_epsilon of 0.5 gives a square one
                // real unit wide.
                if (grips[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                    // Circle grip point
                    cadEngine.addCircle2Draw(x,
                        y,
                        cadEngine.calcTransformationFactor() * grip_epsilon,
                        paintModel,
                        0);

                } else {
                    // Rectangle grip point
                    cadEngine.addRectangle2Draw(cadEngine.realToScreenX(pt.getX() + grip_epsilon),
                        cadEngine.realToScreenY(pt.getY() + grip_epsilon),
                        cadEngine.realToScreenX(pt.getX() - grip_epsilon),
                        cadEngine.realToScreenY(pt.getY() - grip_epsilon),
                        paintModel,
                        0);
                }
            }
        }

        // The results of the queueing calls are not checked, so a visible grip set also reports
        // success.
        return true;
    }

    @Override
    @Nullable
    public BLPolyLineModel toModel() {
        // Converts the generic model from asModel into the concrete polyline model type.
        return asModel().toBLPolyLineModel();
    }
}
