/*
 * Draws a measurement as a chain of its points. Each point gets a small square marker sized in
 * real units, and each point is joined to the previous one by a dashed segment. Drawing is the
 * entity's only behaviour: every grab test returns false and no grips are produced, so it cannot
 * be selected or edited through grips. One PaintModel is reused for all markers and segments, so
 * its attributes are switched between solid and dashed before each shape.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Measures;

import android.graphics.DashPathEffect;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class BMeasureEntity extends AEntity<BMeasureEntity, BMeasureModel> {
    /**
     * Half the side of each point marker in real units: 0.25 gives a 0.5 × 0.5 square centred on
     * the point. Because it is in real units, its on-screen size follows the zoom.
     */
    public static double MARKER_HALF_SIZE = 0.25;
    //-------------------------------------------------------------------------
    public transient CADEngine engine;
    //-------------------------------------------------------------------------
    public BMeasureEntity(CADEngine engine) {
        super(engine, BMeasureModel.class);
        this.engine = engine;
    }
    //-------------------------------------------------------------------------
    @Override
    public boolean onDraw(final BMeasureModel mDrawModel, final PaintModel mPnt) {
        boolean bReturnValue = false;
        // Obtain points for real values.
        BLPointModel[] aPnts = mDrawModel.getPointsAsBLPoints();
        // Returns false only when there are no points. A non-empty array yields true even if every
        // entry is null and nothing is drawn.
        if (aPnts != null && aPnts.length >= 1) {
            bReturnValue = true;
            // Holds the previous non-null point. Each dashed link therefore joins a point to the
            // one before it, and null entries are bridged rather than breaking the chain.
            PointTpgModel mNext = null;
            PAttributesModel mAttr = mPnt.getAttributes();
            PointGmtModel mPnt0;
            PointGmtModel mPnt1;
            PointGmtModel mPnt2;
            for (int i = 0; i < aPnts.length; i++) {
                if (aPnts[i] != null) {
                    mPnt0 = aPnts[i].getCartesianPoint();
                    // The path effect is cleared here because the previous iteration may have left
                    // the dash on the shared paint. Without this, every marker after the first
                    // segment would be drawn dashed.
                    mAttr.setStrokeWidth(5f).setPathEffect(null).setColor(Application.Color.PURPLE__LIGHT__2);
                    //  SQUARE MARK TOP SIDE
                    this.engine.addLine2Draw(this.engine.realToScreenX(mPnt0.getX() - MARKER_HALF_SIZE), this.engine.realToScreenY(mPnt0.getY() + MARKER_HALF_SIZE), this.engine.realToScreenX(mPnt0.getX() + MARKER_HALF_SIZE), this.engine.realToScreenY(mPnt0.getY() + MARKER_HALF_SIZE), mPnt, 0);
                    //  SQUARE MARK RIGHT SIDE
                    this.engine.addLine2Draw(this.engine.realToScreenX(mPnt0.getX() + MARKER_HALF_SIZE), this.engine.realToScreenY(mPnt0.getY() + MARKER_HALF_SIZE), this.engine.realToScreenX(mPnt0.getX() + MARKER_HALF_SIZE), this.engine.realToScreenY(mPnt0.getY() - MARKER_HALF_SIZE), mPnt, 0);
                    //  SQUARE MARK BOTTOM SIDE
                    this.engine.addLine2Draw(this.engine.realToScreenX(mPnt0.getX() + MARKER_HALF_SIZE), this.engine.realToScreenY(mPnt0.getY() - MARKER_HALF_SIZE), this.engine.realToScreenX(mPnt0.getX() - MARKER_HALF_SIZE), this.engine.realToScreenY(mPnt0.getY() - MARKER_HALF_SIZE), mPnt, 0);
                    //  SQUARE MARK LEFT SIDE
                    this.engine.addLine2Draw(this.engine.realToScreenX(mPnt0.getX() - MARKER_HALF_SIZE), this.engine.realToScreenY(mPnt0.getY() - MARKER_HALF_SIZE), this.engine.realToScreenX(mPnt0.getX() - MARKER_HALF_SIZE), this.engine.realToScreenY(mPnt0.getY() + MARKER_HALF_SIZE), mPnt, 0);

                    // The first non-null point has no predecessor, so only its marker is drawn.
                    // The dash is 8 on and 8 off, and the phase of 16 equals one full cycle, so
                    // the pattern starts as if unshifted.
                    if (mNext != null) {
                        mAttr.setStrokeWidth(5f).setPathEffect(new DashPathEffect(new float[]{8, 8}, 16f));
                        mPnt1 = mNext.getCartesianPoint();
                        mPnt2 = mPnt0;

                        this.engine.addLine2Draw(this.engine.realToScreenX(mPnt2.getX()), this.engine.realToScreenY(mPnt2.getY()), this.engine.realToScreenX(mPnt1.getX()), this.engine.realToScreenY(mPnt1.getY()), mPnt, 0);

                    }
                    mNext = aPnts[i];
                }
            }
        }
        return bReturnValue;
    }
    //-------------------------------------------------------------------------
    @Override
    public boolean canDraw(BMeasureModel mDrawModel) {
        // No screen culling is done, so every measure's markers and links are queued even when off
        // screen.
        return true;
    }
    //-------------------------------------------------------------------------
    @Override
    public boolean onGrab(BMeasureModel mDrawModel, LineGmtModel mLine, Double dEpsilon) {
        // Measures never respond to selection by line, rectangle or point.
        return false;
    }

    @Override
    public boolean onGrab(BMeasureModel mDrawModel, RectangleGmtModel mRect, Double dEpsilon) {
        return false;
    }

    @Override
    public boolean onGrab(BMeasureModel mDrawModel, PointGmtModel mPnt, Double dEpsilon) {
        return false;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BMeasureModel mDrawModel) {
        // Returns an empty array rather than null, so code iterating the grips simply finds none.
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(BMeasureModel mDrawModel, GripModel[] pGrips, PaintModel mPnt) {
        // Always reports that no grips were drawn.
        return false;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] pGrips, PointGmtModel mPnt, Double dEpsilon) {
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] pGrips, LineGmtModel mLine, Double dEpsilon) {
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] pGrips, RectangleGmtModel mRect, Double dEpsilon) {
        return null;
    }

    @Nullable
    @Override
    public BMeasureModel toModel() {
        return asModel().toBMeasureModel();
    }
}
