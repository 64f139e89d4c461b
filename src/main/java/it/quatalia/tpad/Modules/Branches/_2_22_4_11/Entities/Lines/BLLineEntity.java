/*
 * Renders and edits a two-point line entity in the CAD engine. Grips are the two endpoints plus
 * their midpoint; they are drawn as squares and a circle and are hit-tested by distance. onDraw
 * clips an endpoint that lies off screen against the horizontal or vertical screen-bound edges the
 * line crosses, then converts real coordinates to screen coordinates. Whenever a caller passes a
 * null or non-positive epsilon, the engine's scaling of DEFAULT_EPSILON is used instead. The
 * engine given to the constructor is kept and used for every drawing call and coordinate
 * conversion.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import java.util.ArrayList;

import unnamed.PointAligner;

public class BLLineEntity extends ABLEntity<BLLineEntity, BLLineModel> {
    /**
     * Base tolerance in real units. It is scaled through engine.calcEntityEpsilon before it sets
     * the size of grip markers or the hit radius for point grabs.
     */
    public static final double DEFAULT_EPSILON = 0.25;
    //-------------------------------------------------------------------------
    public transient CADEngine engine;
    //-------------------------------------------------------------------------
    public BLLineEntity(CADEngine engine) {
        super(engine, BLLineModel.class);
        this.engine = engine;
    }
    //-------------------------------------------------------------------------
    //<editor-fold desc=" EQUALS ">
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BLLineEntity)) {
            return false;
        }
        // Two line entities match when their models are equal; otherwise the base class comparison
        // decides.
        return ((BLLineEntity) obj).asModel().equals(this.asModel()) || super.equals(obj);
    }
    //</editor-fold>
    //-------------------------------------------------------------------------
    //<editor-fold desc=" GRIPS ">
    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLLineModel mDrawModel) {
        PointGmtModel point0 = mDrawModel.getPoint0();
        PointGmtModel point1 = mDrawModel.getPoint1();
        // Order matters here: onGrabGrip returns the first grip within tolerance. On a very short
        // line, where the midpoint lies within epsilon of an endpoint, the endpoint grip therefore
        // wins.
        ArrayList<GripModel> oGrips = new ArrayList<>();
        if (!isGripActionDisabled(EGripAction.VERTEX_TRANSLATION)) {
            //  VERTEX POINTS
            oGrips.add(new GripModel(point0, EGripAction.VERTEX_TRANSLATION, EGripGhostLineTranslation.ALL));
            oGrips.add(new GripModel(point1, EGripAction.VERTEX_TRANSLATION, EGripGhostLineTranslation.ALL));
        }
        // The midpoint grip is governed by its own action flag. If both actions are disabled, an
        // empty array is returned rather than null.
        if (!isGripActionDisabled(EGripAction.POSITION_TRANSLATION)) {
            //  VERTEX MIDDLE POINT
            oGrips.add(new GripModel(GeometricUtils.calcAveragePoint(point0, point1), EGripAction.POSITION_TRANSLATION, EGripGhostLineTranslation.ALL));
        }
        return oGrips.toArray(new GripModel[0]);
    }


    @Override
    public boolean onGripsDraw(final BLLineModel mDrawModel, final GripModel[] pGrips, final PaintModel mPnt) {
        // Never changes, so the method reports true whether or not grips were visible or queued.
        boolean bReturnValue = true;
        if (getAreGripsVisible()) {
            PAttributesModel mAttr = mPnt.getAttributes();
            PointGmtModel mPnt1;
            // One epsilon in real units serves as both the circle radius and the half-side of the
            // square markers.
            double dEpsilon = engine.calcEntityEpsilon(DEFAULT_EPSILON);
            for (int i = 0; i < pGrips.length; i++) {
                if (pGrips[i] != null) {
                    mPnt1 = pGrips[i].getPoint();
                    if (!this.engine.isRealPointOutOfScreen(mPnt1)) {
                        // Each visible grip is queued twice on the shared paint: pass 0 as a 2px
                        // stroke outline, pass 1 as a translucent fill. The paint's attributes are
                        // left in the fill state after the loop.
                        for (int j = 0; j < 2; j++) {
                            if (j == 0) {
                                mAttr.setColor(Application.Color.BLUE__LIGHT__2).setStyle(Paint.Style.STROKE).setStrokeWidth(2f);
                            } else {
                                mAttr.setColor(Application.Color.BLUE__LIGHT__2__40).setStyle(Paint.Style.FILL).setStrokeWidth(0f).setAlpha(50);
                            }
                            // Midpoint grips become circles, with the real radius turned into
                            // pixels by the transformation factor. Vertex grips become squares of
                            // side 2 × epsilon, whose corners are converted one by one; for
                            // example, epsilon 0.25 around (3, 4) gives corners (3.25, 4.25) and
                            // (2.75, 3.75).
                            if (pGrips[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                                engine.addCircle2Draw(engine.realToScreenX(mPnt1.getX()), engine.realToScreenY(mPnt1.getY()), dEpsilon * engine.calcTransformationFactor(), mPnt, 0);
                            } else {
                                engine.addRectangle2Draw(engine.realToScreenX(mPnt1.getX() + dEpsilon), engine.realToScreenY(mPnt1.getY() + dEpsilon), engine.realToScreenX(mPnt1.getX() - dEpsilon), engine.realToScreenY(mPnt1.getY() - dEpsilon), mPnt, 0);
                            }
                        }
                    }
                }
            }
        }
        return bReturnValue;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] pGrips, PointGmtModel mPnt, Double dEpsilon) {
        // A null or non-positive tolerance falls back to the engine-scaled default.
        if (dEpsilon == null || dEpsilon <= 0) {
            dEpsilon = engine.calcEntityEpsilon(DEFAULT_EPSILON);
        }

        for (int i = 0; i < pGrips.length; i++) {
            if (pGrips[i] == null) {
                continue;
            }
            // Null grips are skipped and the first grip within dEpsilon of the point is returned;
            // null means no grip was hit.
            if (GeometricUtils.isPointIntersectingPoint(mPnt, pGrips[i].getPoint(), dEpsilon)) {
                return pGrips[i];
            }
        }
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] pGrips, LineGmtModel mLine, Double dEpsilon) {
        // Grips can only be grabbed by a point; line and rectangle grabs never select one.
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] pGrips, RectangleGmtModel mRect, Double dEpsilon) {
        return null;
    }
    //</editor-fold>
    //-------------------------------------------------------------------------
    @Override
    public boolean onDraw(final BLLineModel mDrawModel, final PaintModel mPnt) {
        boolean bToClip0 = false;
        boolean bToClip1 = false;
        PointGmtModel p0, p1;
        p0 = mDrawModel.getPoint0();
        p1 = mDrawModel.getPoint1();
        // Clipping runs only when at least one endpoint is off screen; otherwise the stored points
        // are drawn directly.
        boolean bIsP0Outscreen = this.engine.isRealPointOutOfScreen(p0);
        boolean bIsP1Outscreen = this.engine.isRealPointOutOfScreen(p1);
        if (bIsP0Outscreen || bIsP1Outscreen) {
            LineGmtModel mBoundLine;
            PointGmtModel iPnt;
            // Each screen-bound edge is tested in turn. The clip flags are recomputed for every
            // edge the line crosses, so a later edge can adjust the other endpoint.
            for (LineGmtModel o : this.engine.getRealBounds().getLines()) {
                mBoundLine = o;
                if (mBoundLine != null) {
                    iPnt = GeometricUtils.findIntersectionPointBetween2Lines(mBoundLine, mDrawModel);
                    if (iPnt != null) {
                        double dBoundDX_t_DY = mBoundLine.getXLength();
                        double dBoundDY_t_DX = mBoundLine.getYLength();
                        PointGmtModel mBoundPoint0 = mBoundLine.getPoint0();
                        PointGmtModel mBoundPoint1 = mBoundLine.getPoint1();
                        // A bound edge with zero X length is handled by comparing X. If its X is
                        // below the maximum real X, it acts as the left edge and flags endpoints
                        // at or left of it; otherwise, if above the minimum, it flags endpoints at
                        // or right of it. For example, with bounds X 0..10 and a line from (-5, 2)
                        // to (5, 2), the edge at X 0 flags p0, which is then adjusted using the
                        // intersection (0, 2).
                        if (dBoundDX_t_DY == 0) {
                            if (mBoundPoint0.getX() < this.engine.getMaxRealX()) {
                                bToClip0 = p0.getX() <= mBoundPoint0.getX();
                                bToClip1 = p1.getX() <= mBoundPoint0.getX();
                            } else if (mBoundPoint0.getX() > this.engine.getMinRealX()) {
                                bToClip0 = p0.getX() >= mBoundPoint0.getX();
                                bToClip1 = p1.getX() >= mBoundPoint0.getX();
                            } else {
                                bToClip0 = false;
                                bToClip1 = false;
                            }
                        } else if (dBoundDY_t_DX == 0) {
                            if (mBoundPoint0.getY() < this.engine.getMaxRealY()) {
                                bToClip0 = p0.getY() <= mBoundPoint0.getY();
                                bToClip1 = p1.getY() <= mBoundPoint0.getY();
                            } else if (mBoundPoint0.getY() > this.engine.getMinRealY()) {
                                bToClip0 = p0.getY() >= mBoundPoint0.getY();
                                bToClip1 = p1.getY() >= mBoundPoint0.getY();
                            } else {
                                bToClip0 = false;
                                bToClip1 = false;
                            }
                        } else {
                            // Bound edges with neither length zero are ignored.
                            continue;
                        }
                        // At most one endpoint is adjusted per edge, p0 first when both are
                        // flagged. The adjustment acts on the object returned by toPointGmtModel
                        // and takes its Y from the intersection.
                        if (bToClip0) {
                            p0 = p0.toPointGmtModel();
                            PointAligner.alignX(iPnt, p0).setY(iPnt.getY());
                        } else if (bToClip1) {
                            p1 = p1.toPointGmtModel();
                            PointAligner.alignX(iPnt, p1).setY(iPnt.getY());
                        }
                    }
                }
            }
        }
        // The result reports whatever the engine's addLine2Draw returns for the possibly clipped
        // endpoints.
        return this.engine.addLine2Draw(
                this.engine.realToScreenX(p0.getX()), this.engine.realToScreenY(p0.getY()),
                this.engine.realToScreenX(p1.getX()), this.engine.realToScreenY(p1.getY()), mPnt, 0);
    }
    //-------------------------------------------------------------------------
    @Override
    public boolean canDraw(BLLineModel mDrawModel) {
        // Lines lying wholly off screen are rejected here. A line that crosses the screen with an
        // endpoint outside is left to onDraw's clipping.
        return !engine.isRealLineOutOfScreen(mDrawModel);
    }
    //-------------------------------------------------------------------------
    @Override
    public boolean onGrab(BLLineModel mDrawModel, LineGmtModel mLine, Double dEpsilon) {
        // Line and rectangle grabs are pure intersection tests that ignore dEpsilon; only the
        // point grab uses a tolerance.
        return GeometricUtils.isLineIntersectingLine(mLine, mDrawModel.toBLLineModel());
    }

    @Override
    public boolean onGrab(BLLineModel mDrawModel, RectangleGmtModel mRect, Double dEpsilon) {
        return GeometricUtils.isRectangleIntersectingLine(mRect, mDrawModel.toBLLineModel());
    }

    @Override
    public boolean onGrab(BLLineModel mDrawModel, PointGmtModel mPnt, Double dEpsilon) {
        // A null or non-positive tolerance falls back to the engine-scaled default before the
        // point-to-line distance test.
        dEpsilon = dEpsilon != null && dEpsilon > 0 ? dEpsilon : engine.calcEntityEpsilon(DEFAULT_EPSILON);
        return GeometricUtils.isPointIntersectingLine(mPnt, mDrawModel.toBLLineModel(), dEpsilon);
    }
    //-------------------------------------------------------------------------
    @Nullable
    @Override
    public BLLineModel toModel() {
        return asModel().toBLLineModel();
    }
}
