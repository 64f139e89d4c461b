/*
 * Draws a polyline layer entity as screen-space line segments and handles its editing grips and
 * hit tests. onGripsCalculation builds one vertex grip per non-null vertex, then one centre grip
 * at the vertices' average point, each only while its action is enabled; onGripsDraw and the point
 * form of onGrabGrip then work on that grip array. Drawing, grip picking and point grabs share one
 * size: when the caller passes no positive cut-off, the engine's calcEntityEpsilon(RADIUS) is
 * used, which also sets how large the grips are drawn. Segment and rectangle grip grabs always
 * return null.
 */
package it.quatalia.tpad.Modules.Root.Entities.PolyLines;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Lines.BLPLLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import java.util.ArrayList;
import java.util.List;

public class BLPolyLineEntity extends ABLEntity<BLPolyLineEntity, BLPolyLineModel> {

    /**
     * Kept alongside the engine given to the superclass because every draw and hit-test method
     * here calls it for coordinate conversion, off-screen checks and epsilon scaling; transient so
     * it is left out of serialization.
     */
    private transient CADEngine _oCADEngine;
    /**
     * Base grip half-size and default hit tolerance in real units, always passed through
     * calcEntityEpsilon before use.
     */
    private static final double RADIUS = .250D;

    public BLPolyLineEntity(CADEngine cadEngine) {
        super(cadEngine, BLPolyLineModel.class);
        this._oCADEngine = cadEngine;
    }

    @Override
    public boolean equals(Object object) {
        // Equal when it is the same object, or when both are BLPolyLineEntity and either their
        // models compare equal or the superclass equality holds.
        return object == this || object instanceof BLPolyLineEntity && (((BLPolyLineEntity)object).asModel().equals(this.asModel()) || super.equals(object));
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLPolyLineModel arc) {
        final PointGmtModel[] vertexs = arc.getVertexs();
        // Null or empty vertices give null rather than an empty array, so no centre grip is
        // produced either.
        if (vertexs == null || vertexs.length < 1) return null;
        //First of all the vertex
        final List<GripModel> oGripModels = new ArrayList<>();
        // Null vertices are skipped, so the grip array can be shorter than the vertex array; with
        // 3 vertices of which one is null and both actions enabled, the result holds 2 vertex
        // grips followed by the centre grip.
        if (!this.isGripActionDisabled(EGripAction.VERTEX_TRANSLATION)) {
            for (int i = 0; i < vertexs.length; i++) {
                PointGmtModel pointGmtModel = vertexs[i];
                if (pointGmtModel != null) {
                    oGripModels.add(new GripModel(
                            pointGmtModel,
                            EGripAction.VERTEX_TRANSLATION,
                            EGripGhostLineTranslation.ALL));
                }
            }
        }

        //Second the translation center
        if (!this.isGripActionDisabled(EGripAction.POSITION_TRANSLATION)) {
            // The centre grip is appended last, at the average of the vertices, and tagged
            // POSITION_TRANSLATION.
            oGripModels.add(new GripModel(
                    GeometricUtils.calcAveragePoint(vertexs),
                    EGripAction.POSITION_TRANSLATION,
                    EGripGhostLineTranslation.ALL));
        }
        return oGripModels.toArray(new GripModel[0]);
    }

    @Override
    public boolean onGripsDraw(BLPolyLineModel entity,
                               GripModel[] aGripModels,
                               PaintModel paintModel) {
        // Hidden grips still report success, with nothing queued.
        if (!this.getAreGripsVisible()) return true;
        final PAttributesModel oAttributes = paintModel.getAttributes();
        // Half-size of each grip in real units: squares span plus and minus this around the point,
        // while circles scale it to screen units with calcTransformationFactor.
        double radius = this._oCADEngine.calcEntityEpsilon(RADIUS);
        for (int i = 0; i < aGripModels.length; i++) {
            if (aGripModels[i] != null) {
                PointGmtModel tPoint = aGripModels[i].getPoint();
                if (!this._oCADEngine.isRealPointOutOfScreen(tPoint)) {
                    // Each visible grip is queued twice through the same shared paint, first as a
                    // 2-pixel light blue outline, then as a translucent fill with alpha 50; the
                    // attributes are changed in place before each queue call, so this order
                    // decides which pass gets which look.
                    for (int j = 0; j < 2; j++) {
                        if (j == 0) {
                            oAttributes
                                    .setColor(Application.Color.BLUE__LIGHT__2)
                                    .setStyle(Paint.Style.STROKE)
                                    .setStrokeWidth(2);
                        } else {
                            oAttributes
                                    .setColor(Application.Color.BLUE__LIGHT__2__40)
                                    .setStyle(Paint.Style.FILL)
                                    .setStrokeWidth(0.0f)
                                    .setAlpha(50);
                        }
                        // The centre grip is drawn as a circle and vertex grips as squares, so the
                        // two kinds look different on screen.
                        if (aGripModels[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                            this._oCADEngine.addCircle2Draw(
                                    this._oCADEngine.realToScreenX(tPoint.getX()),
                                    this._oCADEngine.realToScreenY(tPoint.getY()),
                                    radius * this._oCADEngine.calcTransformationFactor(),
                                    paintModel,
                                    0);
                        } else {
                            // The square's opposite corners are the grip point shifted by plus
                            // radius and by minus radius on both axes, each corner converted to
                            // screen coordinates on its own.
                            this._oCADEngine.addRectangle2Draw(
                                    this._oCADEngine.realToScreenX(tPoint.getX() + radius),
                                    this._oCADEngine.realToScreenY(tPoint.getY() + radius),
                                    this._oCADEngine.realToScreenX(tPoint.getX() - radius),
                                    this._oCADEngine.realToScreenY(tPoint.getY() - radius),
                                    paintModel,
                                    0);
                        }
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    @Override
    public BLPolyLineModel toModel() {
        return this.asModel().toBLPolyLineModel();
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] aGripModels,
                                PointGmtModel point,
                                Double newCutOff) {
        // A null, zero or negative cut-off falls back to the engine-scaled RADIUS, the same size
        // the grips are drawn at.
        if (newCutOff == null || newCutOff <= 0) {
            newCutOff = this._oCADEngine.calcEntityEpsilon(RADIUS);
        }
        // Grips are tested in array order and the first within the cut-off wins, so where a vertex
        // grip and the centre grip overlap, the vertex grip is returned.
        for (int i = 0; i < aGripModels.length; i++) {
            GripModel tGripPoint = aGripModels[i];
            if (tGripPoint != null) {
                if (GeometricUtils.isPointIntersectingPoint(
                        point,
                        tGripPoint.getPoint(),
                        newCutOff)) {
                    return aGripModels[i];
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] aGripModels,
                                LineGmtModel segment,
                                Double newCutOff) {
        // Grips can be picked only through the point overload.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] aGripModels,
                                RectangleGmtModel rectangle,
                                Double newCutOff) {
        return null;
    }

    @Override
    public boolean onDraw(BLPolyLineModel entity,
                          PaintModel paintModel) {
        // The model is split into its segments; a null or empty result means nothing can be drawn
        // and reports failure.
        BLPLLineModel[] aPolyLine = entity.toLinesArray();
        if (aPolyLine == null || aPolyLine.length < 1) return false;
        for (int i = 0; i < aPolyLine.length; i++) {
            if (aPolyLine[i] != null) {
                // Segments lying entirely off screen are skipped without failing the draw.
                if (!this._oCADEngine.isRealLineOutOfScreen((ALineModel) aPolyLine[i])) {
                    PointGmtModel tPointT = aPolyLine[i].getPoint0();
                    PointGmtModel tPointS = aPolyLine[i].getPoint1();
                    // A queue failure stops at once and returns false, leaving any earlier
                    // segments already queued.
                    if (!this._oCADEngine.addLine2Draw(
                            this._oCADEngine.realToScreenX(tPointT.getX()),
                            this._oCADEngine.realToScreenY(tPointT.getY()),
                            this._oCADEngine.realToScreenX(tPointS.getX()),
                            this._oCADEngine.realToScreenY(tPointS.getY()),
                            paintModel,
                            0)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onGrab(BLPolyLineModel entity, LineGmtModel segment, Double newCutOff) {
        // Segment selection never grabs a polyline.
        return false;
    }

    @Override
    public boolean onGrab(BLPolyLineModel entity, RectangleGmtModel rectangle, Double newCutOff) {
        // Rectangle selection grabs the polyline when the rectangle meets it; the cut-off is not
        // used here.
        return GeometricUtils.isRectangleIntersectingPolyLine(rectangle, entity.toPolyLineGmtModel());
    }

    @Override
    public boolean onGrab(BLPolyLineModel entity, PointGmtModel point, Double newCutOff) {
        // Same fallback as in onGrabGrip: a missing or non-positive cut-off becomes the
        // engine-scaled RADIUS.
        if (newCutOff == null || newCutOff <= 0) {
            newCutOff = this._oCADEngine.calcEntityEpsilon(RADIUS);
        }
        return GeometricUtils.isPointIntersectingPolyLine(
                point,
                entity.toPolyLineGmtModel(),
                newCutOff);
    }

    @Override
    public boolean canDraw(BLPolyLineModel entity) {
        // Always drawable here; off-screen culling is done per segment in onDraw.
        return true;
    }

}
