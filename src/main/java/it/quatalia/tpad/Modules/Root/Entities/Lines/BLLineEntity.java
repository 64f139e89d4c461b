/*
 * Represents a line segment that can be drawn and grabbed in the CAD engine, working on
 * BLLineModel values passed in by the caller. canDraw culls lines the engine reports as out of
 * screen. onDraw then moves off-screen endpoints onto the edges of the screen rectangle before
 * queueing the line in screen coordinates. onGripsCalculation builds the grips that onGrabGrip
 * searches and onGripsDraw paints. The default grab threshold and the drawn grip size both come
 * from calcEntityEpsilon applied to the same RADIUS.
 */
package it.quatalia.tpad.Modules.Root.Entities.Lines;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PointAligner;

public class BLLineEntity extends ABLEntity<BLLineEntity, BLLineModel> {
    /**
     * Size handed to calcEntityEpsilon; the result is both the default grab threshold and the
     * drawn grip half-size, so the grip shown on screen matches the area that can be picked.
     */
    private static final double RADIUS = 0.25;
    /**
     * Marked transient, so it is left out of the entity's serialized state and is supplied only
     * through the constructor.
     */
    private transient CADEngine _oCADEngine;


    public BLLineEntity(CADEngine oCADEngine) {
        super(oCADEngine, BLLineModel.class);
        _oCADEngine = oCADEngine;
    }

    @Override
    public boolean equals(final @Nullable Object object) {
        if (object == this) return true;
        if (object instanceof BLLineEntity) {
            final BLLineEntity oTemp = (BLLineEntity) object;

            // Model comparison
            final BLLineModel oModel = oTemp.asModel();
            // When the two models are equal the entities are equal; only when they differ does the
            // base class's equals decide, so passing either test is enough.
            if (!oModel.equals(this.asModel())) {
                if (!super.equals(object)) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onGrab(
            final @Nullable BLLineModel oBLLine,
            final @Nullable PointGmtModel oPointGmt,
            final @Nullable Double dThreshold
    ) {
        // A null, zero or negative threshold falls back to the engine epsilon for RADIUS; for
        // example, passing 0.0 gives calcEntityEpsilon(0.25).
        final double dThresholdFinal = (dThreshold != null && dThreshold > 0) ? dThreshold : _oCADEngine.calcEntityEpsilon(RADIUS);
        final BLLineModel oResult = oBLLine.toBLLineModel();
        return GeometricUtils.isPointIntersectingLine(oPointGmt, oResult, dThresholdFinal);
    }

    @Override
    public boolean onGrab(
            final @Nullable BLLineModel oBLLine,
            final @Nullable LineGmtModel oLine,
            final @Nullable Double dThreshold
    ) {
        final BLLineModel oResult = oBLLine.toBLLineModel();
        // Grabbing with a line or a rectangle ignores dThreshold and tests only for plain
        // intersection.
        return GeometricUtils.isLineIntersectingLine(oLine, oResult);
    }

    @Override
    public boolean onGrab(
            final @Nullable BLLineModel oBLLine,
            final @Nullable RectangleGmtModel oRectangle,
            final @Nullable Double dThreshold
    ) {
        final BLLineModel oResult = oBLLine.toBLLineModel();
        return GeometricUtils.isRectangleIntersectingLine(oRectangle, oResult);
    }

    @Override
    public @Nullable GripModel onGrabGrip(
            final @Nullable GripModel[] aoGrips,
            final @Nullable PointGmtModel oPointGmt,
            final @Nullable Double dThreshold
    ) {
        final double dThresholdFinal = (dThreshold != null && dThreshold > 0) ? dThreshold : _oCADEngine.calcEntityEpsilon(RADIUS);
        // Returns the first grip within the threshold, in array order. With the order built by
        // onGripsCalculation, an endpoint grip wins over the middle grip when both are near the
        // touch, as happens on a very short line.
        for (int i = 0; i < aoGrips.length; i++) {
            final GripModel oGrip = aoGrips[i];
            if (oGrip != null && GeometricUtils.isPointIntersectingPoint(oPointGmt, oGrip.getPoint(), dThresholdFinal)) {
                return aoGrips[i];
            }
        }
        return null;
    }

    @Override
    public @Nullable GripModel onGrabGrip(
            final @Nullable GripModel[] aoGrips,
            final @Nullable LineGmtModel oLineGmt,
            final @Nullable Double dThreshold
    ) {
        // Grips can only be grabbed by a point; a line or rectangle selection never returns one.
        return null;
    }

    @Override
    public @Nullable GripModel onGrabGrip(
            @Nullable GripModel[] aoGrips,
            @Nullable RectangleGmtModel oRectangle,
            @Nullable Double dThreshold
    ) {
        return null;
    }

    @Override
    public boolean canDraw(
            final @Nullable BLLineModel oBLLine
    ) {
        // onDraw runs only for lines the engine does not report as out of screen.
        return !_oCADEngine.isRealLineOutOfScreen(oBLLine);
    }


    @Override
    public boolean onDraw(
            final @Nullable BLLineModel oBLLine,
            final @Nullable PaintModel oPM
    ) {
        // These locals are reassigned below to toPointGmtModel results when an endpoint is moved
        // onto a screen edge.
        PointGmtModel oPoint0 = oBLLine.getPoint0();
        PointGmtModel oPoint1 = oBLLine.getPoint1();

        boolean bRestorePoint0 = _oCADEngine.isRealPointOutOfScreen(oPoint0);
        boolean bRestorePoint1 = _oCADEngine.isRealPointOutOfScreen(oPoint1);

        // Only when an endpoint lies off screen, each edge of the real-coordinate screen rectangle
        // is intersected with the line; edges with no intersection, and edges that are neither
        // vertical nor horizontal, are skipped.
        if (bRestorePoint0 || bRestorePoint1) {
            final RectangleGmtModel oRectangle = _oCADEngine.getRealBounds();
            final LineGmtModel[] aoBounds = oRectangle.getLines();
            for(final LineGmtModel oBound : aoBounds) {
                if (oBound != null) {
                    final PointGmtModel oRestore = GeometricUtils.findIntersectionPointBetween2Lines(oBound, oBLLine);
                    if (oRestore != null){
                        final double dXLength = oBound.getXLength();
                        final double dYLength = oBound.getYLength();
                        final PointGmtModel oBoundPoint0 = oBound.getPoint0();
                        final PointGmtModel oBoundPoint1 = oBound.getPoint1();
                        boolean bRight0 = false;
                        boolean bRight1 = false;
                        // For a vertical edge below the max real X, endpoints at or left of it are
                        // flagged; otherwise, if the edge is above the min real X, endpoints at or
                        // right of it are flagged. For example, with real X from 0 to 100, the
                        // edge at 0 flags an endpoint at x -5, and the edge at 100 flags one at x
                        // 120.
                        if (dXLength == 0) {
                            // Is right
                            if (oBoundPoint0.getX() < _oCADEngine.getMaxRealX()) {
                                bRight0 = (oPoint0.getX() <= oBoundPoint0.getX());
                                bRight1 = (oPoint1.getX() <= oBoundPoint0.getX());
                            } else if (oBoundPoint0.getX() > _oCADEngine.getMinRealX()) {
                                bRight0 = (oPoint0.getX() >= oBoundPoint0.getX());
                                bRight1 = (oPoint1.getX() >= oBoundPoint0.getX());
                            }
                        } else if (dYLength == 0) {
                            // Is right
                            if (oBoundPoint0.getY() < _oCADEngine.getMaxRealY()) {
                                bRight0 = (oPoint0.getY() <= oBoundPoint0.getY());
                                bRight1 = (oPoint1.getY() <= oBoundPoint0.getY());
                            } else if (oBoundPoint0.getY() > _oCADEngine.getMinRealY()) {
                                bRight0 = (oPoint0.getY() >= oBoundPoint0.getY());
                                bRight1 = (oPoint1.getY() >= oBoundPoint0.getY());
                            }
                        } else {
                            // Bound line is neither vertical nor horizontal
                            continue;
                        }

                        // At most one endpoint changes per edge, with point0 taking priority. Its
                        // toPointGmtModel result is passed to PointAligner.align with the
                        // intersection, then given the intersection's Y.
                        if (bRight0) {
                            oPoint0 = oPoint0.toPointGmtModel();
                            PointAligner
                                    .align(oRestore, oPoint0)
                                    .setY(oRestore.getY())
                            ;
                        } else if (bRight1) {
                            oPoint1 = oPoint1.toPointGmtModel();
                            PointAligner
                                    .align(oRestore, oPoint1)
                                    .setY(oRestore.getY())
                            ;
                        }
                    }
                }
            }
        }

        // The endpoints, adjusted or not, are converted from real to screen coordinates and
        // queued; the method returns whatever addLine2Draw reports.
        return _oCADEngine.addLine2Draw(
                _oCADEngine.realToScreenX(oPoint0.getX()),
                _oCADEngine.realToScreenY(oPoint0.getY()),
                _oCADEngine.realToScreenX(oPoint1.getX()),
                _oCADEngine.realToScreenY(oPoint1.getY()),
                oPM,
                0
        );
    }

    @Override
    public boolean onGripsDraw(
            final @Nullable BLLineModel oBLLine,
            final @Nullable GripModel[] aoGrips,
            final @Nullable PaintModel oPM
    ) {
        // Hidden grips count as handled, so the method returns true without drawing anything.
        if (!this.getAreGripsVisible()) return true;
        final PAttributesModel oPA = oPM.getAttributes();
        // This is the same epsilon used as the default grab threshold, so the drawn grip matches
        // the pickable area.
        final double dRealRadius = _oCADEngine.calcEntityEpsilon(RADIUS);

        for (int i = 0; i < aoGrips.length; i++) {
            final GripModel oGrip = aoGrips[i];
            if (oGrip == null) {
                continue;
            }
            final PointGmtModel oPointGmt = oGrip.getPoint();
            // Null grips and grips whose point lies off screen are skipped.
            if (_oCADEngine.isRealPointOutOfScreen(oPointGmt)) {
                continue;
            }

            // Each grip is queued twice using the shared attributes: first a light-blue border of
            // stroke width 2, then a translucent fill. The attributes keep the fill settings after
            // the loop, so later users of oPM see them.
            for (int j = 0; j < 2; j++) {
                if (j == 0) {
                    // Border
                    oPA
                            .setColor(Application.Color.BLUE__LIGHT__2)
                            .setStyle(Paint.Style.STROKE)
                            .setStrokeWidth(2)
                    ;
                } else {
                    // Fill
                    oPA
                            .setColor(Application.Color.BLUE__LIGHT__2__40)
                            .setStyle(Paint.Style.FILL)
                            .setStrokeWidth(0)
                            .setAlpha(50)
                    ;
                }

                // The position grip is a circle whose radius is dRealRadius scaled by the
                // transformation factor. Other grips are squares with corners offset by
                // dRealRadius on each axis; for example, a grip at (10,10) with a radius of 0.5
                // spans (9.5,9.5) to (10.5,10.5) in real units.
                if (aoGrips[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                    _oCADEngine.addCircle2Draw(
                            _oCADEngine.realToScreenX(oPointGmt.getX()),
                            _oCADEngine.realToScreenY(oPointGmt.getY()),
                            _oCADEngine.calcTransformationFactor() * dRealRadius,
                            oPM,
                            0
                    );
                } else {
                    _oCADEngine.addRectangle2Draw(
                            _oCADEngine.realToScreenX(oPointGmt.getX() + dRealRadius),
                            _oCADEngine.realToScreenY(oPointGmt.getY() + dRealRadius),
                            _oCADEngine.realToScreenX(oPointGmt.getX() - dRealRadius),
                            _oCADEngine.realToScreenY(oPointGmt.getY() - dRealRadius),
                            oPM,
                            0
                    );
                }
            }
        }
        // Returns true whenever grips are visible, including when none end up drawn.
        return true;
    }

    @Override
    public @Nullable BLLineModel toModel() {
        // Converts the entity's current model through toBLLineModel.
        return this.asModel().toBLLineModel();
    }


    @Override
    public @Nullable GripModel[] onGripsCalculation(
            final @Nullable BLLineModel oBLLine
    ) {
        final PointGmtModel oP0 = oBLLine.getPoint0();
        final PointGmtModel oP1 = oBLLine.getPoint1();

        final List<GripModel> oGripsRes = new ArrayList<>();
        // The grip order is fixed: both endpoint grips come first, then the middle position grip.
        // This gives 0 to 3 grips depending on which actions are disabled, and onGrabGrip's
        // priority depends on this order.
        if (!this.isGripActionDisabled(EGripAction.VERTEX_TRANSLATION)) {
            oGripsRes.add(new GripModel(
                    oP0,
                    EGripAction.VERTEX_TRANSLATION,
                    EGripGhostLineTranslation.ALL
            ));
            oGripsRes.add(new GripModel(
                    oP1,
                    EGripAction.VERTEX_TRANSLATION,
                    EGripGhostLineTranslation.ALL
            ));
        }
        if (!this.isGripActionDisabled(EGripAction.POSITION_TRANSLATION)) {
            // The position grip sits at the point calcAveragePoint returns for the two endpoints.
            final PointGmtModel oPointMedium = GeometricUtils.calcAveragePoint(oP0, oP1);
            oGripsRes.add(new GripModel(
                    oPointMedium,
                    EGripAction.POSITION_TRANSLATION,
                    EGripGhostLineTranslation.ALL
            ));
        }
        return oGripsRes.toArray(new GripModel[0]);
    }
}
