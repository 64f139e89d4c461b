/*
 * Draws a measure as a chain of marked points: each stored point gets a small solid square, and
 * each point after the first is joined by a dashed segment to the last point drawn. The entity
 * takes no part in grips or selection, so every grip method returns nothing and every grab test is
 * false. All drawing goes through the CAD engine it was built with, which converts real
 * coordinates to screen coordinates and collects the lines. The paint attributes are set on the
 * caller's paint model before each line is queued.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Measures;

import android.graphics.DashPathEffect;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;

public class BMeasureEntity extends AEntity<BMeasureEntity, BMeasureModel>
{

    /**
     * Engine used for coordinate conversion and line queuing in onDraw; it is transient, so Java
     * serialization leaves it out, and only the constructor sets it.
     */
    private transient CADEngine _oCADEngine;
    /**
     * Half the side of the square drawn around each point, in real drawing units: a point at (10,
     * 20) gets a square from (9.75, 19.75) to (10.25, 20.25). It is static and not final, so
     * changing it affects every measure entity.
     */
    private static double RADIUS = 0.25;

    public BMeasureEntity(CADEngine oCADEngine)
    {
        super (oCADEngine, BMeasureModel.class);
        this._oCADEngine = oCADEngine;
    }

    @Override
    @Nullable
    public GripModel[] onGripsCalculation(BMeasureModel oModel)
    {
        // An empty array rather than null: measures expose no grips, so callers get nothing to
        // draw or hit-test.
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(BMeasureModel oModel, GripModel[] oGrips, PaintModel oPaintModel)
    {
        // Reports that nothing was drawn, matching the empty grip array from onGripsCalculation.
        return false;
    }

    @Override
    @Nullable
    public BMeasureModel toModel()
    {
        return this.asModel().toBMeasureModel();
    }

    @Override
    public boolean onDraw(BMeasureModel oBMeasureModel, PaintModel oPaintModel)
    {
        boolean bResult = false;
        BLPointModel[] aPoints = oBMeasureModel.getPointsAsBLPoints();

        // A null or empty point list draws nothing and returns false. Otherwise the method returns
        // true after the loop, because the results of addLine2Draw are not checked.
        if (aPoints != null
                && aPoints.length >= 1
        ) {
            // Runs exactly once; the do/while(false) block only groups the drawing steps.
            do {
                Point1DTpgModel oPoint = null;
                Point1DTpgModel oPrevPoint = null;
                Point3DGmtModel oPt = null;
                // These attributes belong to the caller's paint model and are changed in place.
                // After the call they stay as last set, which is dashed when two or more points
                // were drawn.
                PAttributesModel oPAttr = oPaintModel.getAttributes();

                for (int i=0; i< aPoints.length; i++) {
                    // Each element is used as a Point1DTpgModel, and getCartesianPoint supplies
                    // the real X and Y used below; Z plays no part in the drawing.
                    oPoint = aPoints[i];

                    if (oPoint == null) {
                        // Null entries are skipped without touching oPrevPoint, so the dashed link
                        // bridges the gap: points A, null, B give a link from B back to A.
                        continue;
                       }

                    //-------------------------------------------------------
                    // RIQUADRO ATTORNO A OGNI SINGOLO PUNTO
                    oPt = oPoint.getCartesianPoint();

                    // The path effect is cleared for every point because the previous iteration
                    // may have left the dashed effect on the shared attributes.
                    oPAttr
                            .setStrokeWidth(5f)
                            .setPathEffect(null)
                            .setColor(Application.Color.PURPLE__LIGHT__2)
                    ;

                    // Top edge of the square, left to right at Y + RADIUS; the next three calls go
                    // down the right edge, back along the bottom and up the left edge to close it.
                    this._oCADEngine.addLine2Draw (
                            this._oCADEngine.realToScreenX(oPt.getX() - RADIUS),
                            this._oCADEngine.realToScreenY(oPt.getY() + RADIUS),
                            this._oCADEngine.realToScreenX(oPt.getX() + RADIUS),
                            this._oCADEngine.realToScreenY(oPt.getY() + RADIUS),
                            oPaintModel
                    );

                    this._oCADEngine.addLine2Draw (
                            this._oCADEngine.realToScreenX(oPt.getX() + RADIUS),
                            this._oCADEngine.realToScreenY(oPt.getY() + RADIUS),
                            this._oCADEngine.realToScreenX(oPt.getX() + RADIUS),
                            this._oCADEngine.realToScreenY(oPt.getY() - RADIUS),
                            oPaintModel
                    );

                    this._oCADEngine.addLine2Draw (
                            this._oCADEngine.realToScreenX(oPt.getX() + RADIUS),
                            this._oCADEngine.realToScreenY(oPt.getY() - RADIUS),
                            this._oCADEngine.realToScreenX(oPt.getX() - RADIUS),
                            this._oCADEngine.realToScreenY(oPt.getY() - RADIUS),
                            oPaintModel
                    );

                    this._oCADEngine.addLine2Draw (
                            this._oCADEngine.realToScreenX(oPt.getX() - RADIUS),
                            this._oCADEngine.realToScreenY(oPt.getY() - RADIUS),
                            this._oCADEngine.realToScreenX(oPt.getX() - RADIUS),
                            this._oCADEngine.realToScreenY(oPt.getY() + RADIUS),
                            oPaintModel
                    );

                    //-------------------------------------------------------
                    // COLLEGAMENTI TRA I VARI PUNTI
                    if (oPrevPoint != null) {
                        Point3DGmtModel oPrec = oPrevPoint.getCartesianPoint();

                        // Only stroke width and dash are set here, so the purple set for the
                        // square is kept for the link. The dash pattern is 8 on and 8 off,
                        // starting 16 into the pattern.
                        oPAttr
                                .setStrokeWidth(5f)
                                .setPathEffect(new DashPathEffect(new float[]{8,8},16))
                        ;

                        this._oCADEngine.addLine2Draw(
                                this._oCADEngine.realToScreenX(oPt.getX()),
                                this._oCADEngine.realToScreenY(oPt.getY()),
                                this._oCADEngine.realToScreenX(oPrec.getX()),
                                this._oCADEngine.realToScreenY(oPrec.getY()),
                                oPaintModel
                        );
                    }

                    // Reached only for non-null points, so oPrevPoint always holds the last point
                    // actually drawn.
                    oPrevPoint = aPoints[i];
                }

                bResult = true;
            } while(false);
        }

        return bResult;
    }

    @Override
    public boolean onGrab(BMeasureModel oModel, Point2DGmtModel oPoint, Double dEpsilon)
    {
        // Measures cannot be picked by point, line or rectangle; all three grab overloads return
        // false.
        return false;
    }

    @Override
    public boolean onGrab(BMeasureModel oModel, Line2DGmtModel oLine, Double dEpsilon)
    {
        return false;
    }

    @Override
    public boolean onGrab(BMeasureModel oModel, Rectangle2DGmtModel oRectangle, Double dEpsilon)
    {
        return false;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] aGrips, Point2DGmtModel oPoint, Double dEpsilon)
    {
        // With no grips there is nothing to hit, so all three onGrabGrip overloads return null.
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] aGrips, Line2DGmtModel oLine, Double dEpsilon)
    {
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] aGrips, Rectangle2DGmtModel oRectangle, Double dEpsilon)
    {
        return null;
    }
}
