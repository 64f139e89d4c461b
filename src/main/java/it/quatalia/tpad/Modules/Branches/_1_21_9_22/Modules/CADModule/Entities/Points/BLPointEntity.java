/*
 * Draws one survey point on the CAD canvas and answers hit tests and grip picks for it. onDraw
 * converts the point's real coordinates to screen coordinates through the shared CADEngine and
 * draws only KNOCKING and TRUST_POINT points. It picks the portrait or landscape threshold tables,
 * then either draws a compact labelled dot when the visible world width is above the last
 * threshold, or draws the model's text and symbol plus the trust-point rings. Grips are one
 * translation handle at the point, drawn as an outline and a translucent fill. The one
 * PaintModel's attributes are changed in place as drawing goes on, so colours and styles set by
 * one step carry into later calls that reuse it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Utils.DeviceUtils;

/**
 * Entity bound to BLPointModel; the base class is given this type and the model type, and calls
 * the overridden hooks below with the model to draw or hit-test.
 */
public class BLPointEntity
        extends ABLEntity<BLPointEntity, BLPointModel> {

    /* Class members */
    public static final double RADIUS = 1.;
    public static final double SCALE_TEXT = 1.;
    /**
     * Static and mutable, so it is shared by every point entity; onDraw applies it as the paint
     * alpha for TRUST_POINT points before any trust-point drawing.
     */
    public static Integer ALPHA_TRUST_POINT;

    //Modalità grafica responsiva per dimensione punti
    // >> Misure in metri
    private final static double[] DEVICE__PORTRAIT_MODE___ZOOM_LEVELS = { 50., 70., 90., 110., 130., 150. };
    /**
     * Zoom tables pair index by index with the stroke width tables below, but onDraw reads only
     * the last entry of each. For example, in landscape a visible world width above 160 switches
     * to the compact style, drawn with a 15 px stroke; in portrait the switch is at 150 with a 30
     * px stroke.
     */
    private final static double[] DEVICE__LANDSCAPE_MODE___ZOOM_LEVELS = { 65., 80., 90., 120., 140., 160. };

    // >> Misure in pixel:
    private final static float[] DEVICE__PORTRAIT_MODE___STROKE_WIDTH_LEVELS = { 55, 50, 45, 40, 35, 30 };
    /**
     * Stroke widths fall as the matching zoom level rises, so the compact dot stays smaller on
     * screen when more of the world is visible.
     */
    private final static float[] DEVICE__LANDSCAPE_MODE___STROKE_WIDTH_LEVELS = { 40, 35, 30, 25, 20, 15 };
    
    /* Members */
    private transient CADEngine _oCADEngine;



    /**************************************************************************
     *                                                              Initializers
     **************************************************************************/    
    public BLPointEntity(
            CADEngine oCADEngine) {

        super(oCADEngine, BLPointModel.class);
        // Kept apart from the reference handed to super so the drawing hooks can convert
        // coordinates and queue shapes; it is transient, so Java serialization leaves it out.
        _oCADEngine = oCADEngine;
    }
    
    @Override
    public boolean equals(Object oObject) {

        if(oObject == this) {

            return true;
        }

        if(!(oObject instanceof BLPointEntity)) {

            return false;
        }

        BLPointEntity oCompare = (BLPointEntity)oObject;
        // After the identity and type checks, two entities count as equal when their models are
        // equal; when the models differ, the base class's equality decides.
        return oCompare.asModel().equals(this.asModel()) || super.equals(oObject);
    }
    
    
    /**************************************************************************
     *                                                                Functions
     **************************************************************************/  
    public int getTextWidth(
            String strContent,
            Paint oPaint) {

        // A null paint or a null string gives width 0 rather than an exception.
        if(oPaint != null && strContent != null) {

            Rect oRect = new Rect();
            oPaint.getTextBounds(strContent, 0, strContent.length(), oRect);
            // left plus width equals the right edge of the text bounds, so any left bearing is
            // included; for bounds left=2 and width=40 the result is 42.
            return oRect.left + oRect.width();
        }

        return 0;
    }
    

    /**************************************************************************
     *                                                 Overrode/specialize ABLE
     **************************************************************************/
    @Nullable
    @Override
    public GripModel[] onGripsCalculation(
            BLPointModel oBLPointModel) {

        // A point has a single grip, placed on its Cartesian coordinates, that moves the whole
        // point and shows ghost lines in all directions.
        GripModel[] aoResult = {
                new GripModel(
                        oBLPointModel.getCartesianPoint(),
                        EGripAction.POSITION_TRANSLATION,
                        EGripGhostLineTranslation.ALL
                )
        };
        return aoResult;
    }

    @Override
    public boolean onGripsDraw(
            BLPointModel oBLPointModel,
            GripModel[] aoGripModels,
            PaintModel oPaintModel) {

        // With grips hidden nothing is queued, yet true is still returned, the same as after
        // drawing.
        if(getAreGripsVisible()) {

            PAttributesModel oPAttributes = oPaintModel.getAttributes();
            // World-space radius from the engine's epsilon for one unit; below, it is scaled by
            // the transformation factor to get the on-screen circle radius.
            final double dRadius = _oCADEngine.calcEntityEpsilon(1.);
            for(int i = 0; i < aoGripModels.length; i++) {

                // Null grip slots are skipped, so a sparse grip array can be passed safely.
                if(aoGripModels[i] == null)
                    continue;

                // Each grip is drawn twice at the same spot: pass 0 is a light-blue 2 px outline,
                // pass 1 a filled translucent disc with alpha 50. Because the attributes are
                // changed in place, the paint is left in the fill style when the loop ends.
                for(int j = 0; j < 2; j++) {

                    if(j == 0) {

                        oPAttributes
                                .setColor(Application.Color.BLUE__LIGHT__2)
                                .setStyle(Paint.Style.STROKE)
                                .setStrokeWidth(2);
                    }

                    else {

                        oPAttributes
                                .setColor(Application.Color.BLUE__LIGHT__2__40)
                                .setStyle(Paint.Style.FILL)
                                .setStrokeWidth(0)
                                .setAlpha(50);
                    }

                    Point3DGmtModel oPoint = aoGripModels[i].getPoint();
                    _oCADEngine.addCircle2Draw(
                            _oCADEngine.realToScreenX(oPoint.getX()),
                            _oCADEngine.realToScreenY(oPoint.getY()),
                            (double)_oCADEngine.calcTransformationFactor()*dRadius,
                            oPaintModel
                    );
                }
            }
        }

        return true;
    }

    @Override
    public boolean onDraw(
            BLPointModel oBLPointModel,
            PaintModel oPaintModel) {

        // Only KNOCKING and TRUST_POINT points are drawn here; every other type goes to the final
        // else, which queues nothing.
        if(
                oBLPointModel.getType() == APointTpgModel.EType.KNOCKING
                        ||
                        oBLPointModel.getType() == APointTpgModel.EType.TRUST_POINT) {

            Point3DGmtModel oPoint = oBLPointModel.getCartesianPoint();
            // Culling uses RADIUS in real units as the margin; a point off screen returns false
            // and queues nothing.
            if(_oCADEngine.isRealPointOutOfScreen(oPoint, RADIUS))
                return false;

            // Absolute visible world width, the value compared with the zoom threshold below to
            // choose between compact and detailed drawing.
            double dWorldXSize = Math.abs(_oCADEngine.getRealXDifference());
            // Screen radius shared by every symbol below; with RADIUS at 1 it equals the
            // transformation factor, so symbols grow and shrink with the zoom.
            double dRadius = (double)(_oCADEngine.calcTransformationFactor()*RADIUS);

            double dX = _oCADEngine.realToScreenX(oPoint.getX());
            double dY = _oCADEngine.realToScreenY(oPoint.getY());

            double[] aDeviceZoomLevels;
            float[] aDeviceStrokeWidthLevels;
            // Orientation picks the portrait or landscape pair of tables; both pairs are read at
            // the same index, so the zoom and stroke arrays must keep equal lengths.
            if(DeviceUtils.isPortraitOrientation()) {

                aDeviceZoomLevels = DEVICE__PORTRAIT_MODE___ZOOM_LEVELS;
                aDeviceStrokeWidthLevels = DEVICE__PORTRAIT_MODE___STROKE_WIDTH_LEVELS;
            }
            else {

                aDeviceZoomLevels = DEVICE__LANDSCAPE_MODE___ZOOM_LEVELS;
                aDeviceStrokeWidthLevels = DEVICE__LANDSCAPE_MODE___STROKE_WIDTH_LEVELS;

            }

            PAttributesModel oPAttributes = oPaintModel.getAttributes();

            // Set before the compact-versus-detailed split, so a trust point keeps its red colour
            // and alpha in both modes.
            if(oBLPointModel.getType() == APointTpgModel.EType.TRUST_POINT) {

                oPAttributes.setAlpha(ALPHA_TRUST_POINT);
                oPAttributes.setColor(Application.Color.RED__0);
            }

            //Norma
            if(
                    dWorldXSize > aDeviceZoomLevels[5]
            ) {
                // Compact mode: the view is wider than the last threshold (for example 200 > 150
                // in portrait), so the point becomes a single dot with an optional label at a
                // fixed size of 30, shifted 15 px further right than the radius. It returns early,
                // which means the symbol and trust-point rings below are not drawn at this zoom.
                if(!StringUtils.isNullOrEmpty(oBLPointModel.getName())) {

                    final double SHIFT_SIZE = 15;
                    _oCADEngine.addText2Draw(
                            oBLPointModel.getName(),
                            dX + (double)(_oCADEngine.calcTransformationFactor()*RADIUS) + SHIFT_SIZE,
                            dY - (double)(_oCADEngine.calcTransformationFactor()*RADIUS),
                            (double) 0,
                            (double) 30,
                            oPaintModel
                    );
                }
                // The stroke width decides the dot's on-screen size, because addPoint2Draw is
                // given only a position.
                oPAttributes.setStrokeWidth(aDeviceStrokeWidthLevels[5]);
                _oCADEngine.addPoint2Draw(dX, dY, oPaintModel);
                return true;
            }
            else {

                //Punti di battitura
                if (oBLPointModel.getType() == APointTpgModel.EType.KNOCKING) {

                    //Disegna il nome
                    if (
                            ( oBLPointModel.getDrawMode() == TPDrawMode.TEXT_AND_SYMBOL || oBLPointModel.getDrawMode() == TPDrawMode.ONLY_TEXT)
                                    && !StringUtils.isNullOrEmpty(oBLPointModel.getName())) {

                        // The detailed label is placed one screen radius right of the point and
                        // one radius toward smaller Y, and its size scales with the zoom through
                        // the transformation factor.
                        _oCADEngine.addText2Draw(
                                oBLPointModel.getName(),
                                dX + dRadius,
                                dY - dRadius,
                                (double) 0,
                                (double)(_oCADEngine.calcTransformationFactor()*RADIUS),
                                oPaintModel
                        );

                    }

                    // Disegna il simbolo
                    if (oBLPointModel.getDrawMode() == TPDrawMode.TEXT_AND_SYMBOL || oBLPointModel.getDrawMode() == TPDrawMode.ONLY_SYMBOL) {

                        //Simbolo: CROSS
                        if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.CROSS) {


                            // CROSS: a horizontal and a vertical segment through the centre, each
                            // 2·dRadius long.
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY,
                                    dX + dRadius,
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX,
                                    dY + dRadius,
                                    oPaintModel
                            );
                        }

                        //Simbolo: CIRCLE
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.CIRCLE) {

                            // CIRCLE: an inner circle of radius factor·0.2, one fifth of dRadius
                            // since RADIUS is 1, inside an outer circle of radius dRadius.
                            _oCADEngine.addCircle2Draw(
                                    dX,
                                    dY,
                                    _oCADEngine.calcTransformationFactor() * 0.2,
                                    oPaintModel
                            );
                            _oCADEngine.addCircle2Draw(
                                    dX,
                                    dY,
                                    dRadius,
                                    oPaintModel
                            );
                        }

                        //Simbolo: Square
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.SQAURE) {


                            _oCADEngine.addCircle2Draw(
                                    dX,
                                    dY,
                                    RADIUS,
                                    oPaintModel
                            );

                            // Square sides follow: the edge at dY − dRadius, then the left side,
                            // the right side and the edge at dY + dRadius, giving a square
                            // 2·dRadius wide.
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY - dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX + dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY + dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                        }

                        //Simbolo: Triangle
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.TRIANGLE) {


                            // Disegna un cerchio
                            _oCADEngine.addCircle2Draw(
                                    dX,
                                    dY,
                                    RADIUS,
                                    oPaintModel
                            );

                            //Disegna i tre lati
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            // Triangle: both slanted sides start at the apex (dX, dY − dRadius)
                            // and end at the corners at dY + dRadius, half a side to each side of
                            // dX.
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            // Base edge joining the two lower corners, which closes the triangle.
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY + dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                        }

                        //Simbolo: STAR
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.STAR) {


                            // STAR: horizontal, vertical and both diagonals, eight arms in all;
                            // the diagonal arms reach the square's corners, so they are about 1.41
                            // times longer than the straight ones.
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY,
                                    dX + dRadius,
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX + dRadius,
                                    dY - dRadius,
                                    dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                        }

                        //Simbolo: BOW
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.BOW) {

                            // BOW: the two diagonals plus the left and right vertical sides form a
                            // bow-tie shape inside the 2·dRadius square.
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX + dRadius,
                                    dY - dRadius,
                                    dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX + dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                        }

                        //Simbolo: CIRCLEPLUSCROSS
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.CIRCLEPLUSCROSS) {


                            // CIRCLEPLUSCROSS: a circle of radius dRadius with a cross whose arm
                            // ends touch the circle.
                            _oCADEngine.addCircle2Draw(
                                    dX,
                                    dY,
                                    dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY,
                                    dX + dRadius,
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX,
                                    dY + dRadius,
                                    oPaintModel
                            );

                        }

                        //Simbolo: SQUAREPLUSCROSS
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.SQUAREPLUSCROSS) {


                            // SQUAREPLUSCROSS: the same four square sides as SQUAREs, followed at
                            // 502 by the centre cross, which meets the midpoints of the sides.
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY - dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX + dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY + dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY,
                                    dX + dRadius,
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX,
                                    dY + dRadius,
                                    oPaintModel
                            );

                        }

                        //Simbolo: TRIANGLEPLUSCROSS
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.TRIANGLEPLUSCROSS) {


                            //Disegna i tre lati
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY + dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            // The centre cross added to the triangle; its horizontal arm runs past
                            // the slanted sides, which at dY are only dRadius/2 from dX.
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY,
                                    dX + dRadius,
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX,
                                    dY + dRadius,
                                    oPaintModel
                            );

                        }

                        //Simbolo: BUILDING LINE
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.BUILDINGEDGE) {


                            // BUILDINGEDGE: full-length arms toward −Y and −X and half-length arms
                            // toward +X and +Y. With dRadius 20 the long arms are 20 px and the
                            // short ones 10 px.
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY,
                                    dX,
                                    dY - dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY,
                                    dX - dRadius,
                                    dY,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY,
                                    dX + (dRadius / 2),
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY,
                                    dX,
                                    dY + (dRadius / 2),
                                    oPaintModel
                            );

                        }

                        //Simbolo: CIRCLEANDSTAR
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.CIRCLE_AND_STAR) {

                            // CIRCLE_AND_STAR: the diagonal offsets are divided by 1.4, close to
                            // √2, so the diagonal ends land about on the circle. With dRadius 14
                            // each offset is 10 px and the end lies about 14.14 px from the
                            // centre.
                            _oCADEngine.addCircle2Draw(
                                    dX,
                                    dY,
                                    dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY,
                                    dX + dRadius,
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - (dRadius / 1.4),
                                    dY - (dRadius / 1.4),
                                    dX + (dRadius / 1.4),
                                    dY + (dRadius / 1.4),
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX + (dRadius / 1.4),
                                    dY - (dRadius / 1.4),
                                    dX - (dRadius / 1.4),
                                    dY + (dRadius / 1.4),
                                    oPaintModel
                            );

                        }

                        //Simbolo: ARROW_NORD
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.ARROW_NORD) {

                            // ARROW_NORD: the head's two strokes start at dY − dRadius/2 and slope
                            // back to dY, the shaft runs from dY − dRadius/2 to dY + dRadius/2,
                            // and the two strokes at 678 and 686 form the tail from dY +
                            // dRadius/3, a quarter radius to each side.
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - (dRadius / 2),
                                    dX - (dRadius / 2),
                                    dY,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - (dRadius / 2),
                                    dX + (dRadius / 2),
                                    dY,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - (dRadius / 2),
                                    dX,
                                    dY + (dRadius / 2),
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - (dRadius / 2),
                                    dX + (dRadius / 2),
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY + (dRadius / 3),
                                    dX - (dRadius / 4),
                                    dY + (dRadius / 2),
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY + (dRadius / 3),
                                    dX + (dRadius / 4),
                                    dY + (dRadius / 2),
                                    oPaintModel
                            );

                        }

                        //Simbolo: SQUAREANDSTAR
                        else if (oBLPointModel.getDrawSymbol() == TPDrawSymbol.SQUARE_AND_STAR) {


                            // SQUARE_AND_STAR: the four square sides, the centre cross and both
                            // diagonals, so the diagonals end exactly at the square's corners.
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius, dX + dRadius,
                                    dY - dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX + dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY + dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY,
                                    dX + dRadius,
                                    dY,
                                    oPaintModel
                            );
                            _oCADEngine.addLine2Draw(
                                    dX,
                                    dY - dRadius,
                                    dX,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX - dRadius,
                                    dY - dRadius,
                                    dX + dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                            _oCADEngine.addLine2Draw(
                                    dX + dRadius,
                                    dY - dRadius, dX - dRadius,
                                    dY + dRadius,
                                    oPaintModel
                            );

                        }
                    }
                }
            }

            //Punti fiduciali
            if(oBLPointModel.getType() == APointTpgModel.EType.TRUST_POINT) {

                //Disegna la label del punto (nome)
                if (!StringUtils.isNullOrEmpty(oBLPointModel.getName()))
                    _oCADEngine.addText2Draw(
                            oBLPointModel.getName(),
                            _oCADEngine.realToScreenX(oBLPointModel.getCartesianPoint().getX()) +
                                    _oCADEngine.calcTransformationFactor() * 1.,
                            _oCADEngine.realToScreenY(oBLPointModel.getCartesianPoint().getY()) -
                                    _oCADEngine.calcTransformationFactor() * 1.,
                            (double) 0,
                            (double) (_oCADEngine.calcTransformationFactor() * RADIUS),
                            oPaintModel);

                // Reached only in detailed mode, because compact mode returned earlier; no symbol
                // branch runs for a trust point, so only its label and these rings are drawn.
                oPAttributes.setStyle(Paint.Style.FILL_AND_STROKE);

                //Disegna il simbolo del punto
                oPAttributes.setColor(Application.Color.RED__0);
                // Outer red disc with radius factor·RADIUS, the same size as the other symbols'
                // dRadius.
                _oCADEngine.addCircle2Draw(
                        _oCADEngine.realToScreenX(oBLPointModel.getCartesianPoint().getX()),
                        _oCADEngine.realToScreenY(oBLPointModel.getCartesianPoint().getY()),
                        (double) (_oCADEngine.calcTransformationFactor() * RADIUS),
                        oPaintModel);

                // White disc of half the radius drawn after the red one covers its centre and
                // leaves a red ring; the paint is still white when the method returns.
                oPAttributes.setColor(Application.Color.WHITE);
                _oCADEngine.addCircle2Draw(
                        _oCADEngine.realToScreenX(oBLPointModel.getCartesianPoint().getX()),
                        _oCADEngine.realToScreenY(oBLPointModel.getCartesianPoint().getY()),
                        (double) (_oCADEngine.calcTransformationFactor() * (RADIUS / 2)),
                        oPaintModel);
            }

            // True means the point was in view and handled, whether or not a symbol matched the
            // model's draw symbol.
            return true;
        }

        else
            return oBLPointModel.getType() == APointTpgModel.EType.MEASURING;
    }

    @Override
    public boolean onGrab(
            BLPointModel oBLPointModel,
            Point2DGmtModel oGrabPoint,
            Double dTolerance) {

        // A null or non-positive tolerance falls back to the engine's epsilon for RADIUS, so a tap
        // within about one point radius grabs the point.
        return GeometricUtils.isPointIntersectingPoint(
                oGrabPoint,
                oBLPointModel.getCartesianPoint(),
                dTolerance == null || dTolerance <= 0 ? _oCADEngine.calcEntityEpsilon(RADIUS) : dTolerance
        );
    }

    @Override
    public boolean onGrab(
            BLPointModel oBLPointModel,
            Line2DGmtModel oGrabLine,
            Double dTolerance) {

        // The tolerance is passed on unchanged, without the epsilon fallback the point variant
        // applies.
        return GeometricUtils.isLineIntersectingPoint(
                oGrabLine,
                oBLPointModel.getCartesianPoint(),
                dTolerance
        );
    }

    @Override
    public boolean onGrab(
            BLPointModel oBLPointModel,
            Rectangle2DGmtModel oGrabRect,
            Double dTolerance) {

        // As with the line variant, the tolerance goes straight to the geometry helper, with no
        // fallback.
        return GeometricUtils.isRectangleIntersectingPoint(
                oGrabRect,
                oBLPointModel.getCartesianPoint(),
                dTolerance
        );
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(
            GripModel[] aoGripModels,
            Point2DGmtModel oGrabPoint,
            Double dTolerance) {

        // Same fallback as the point grab: a positive tolerance is used as given, otherwise the
        // engine epsilon for RADIUS.
        final double f = dTolerance != null && dTolerance > 0 ? dTolerance : _oCADEngine.calcEntityEpsilon(RADIUS);
        // The first grip in array order within tolerance wins, so the order of the array sets
        // priority; null slots are skipped, and an empty or unmatched array gives null.
        for (int i = 0; i < aoGripModels.length; i++) {

            GripModel oGrip = aoGripModels[i];
            if (
                oGrip != null &&
                    GeometricUtils.isPointIntersectingPoint(
                        oGrabPoint,
                        oGrip.getPoint(),
                        f
                    )
            ) {

                return aoGripModels[i];
            }
        }

        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(
            GripModel[] aoGripModels,
            Rectangle2DGmtModel oRectangle2DGmtModel,
            Double dTolerance) {
        // Picking a grip with a rectangle is not supported for points, so the result is always
        // null.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(
            GripModel[] aoGripModels,
            Line2DGmtModel oLine2DGmtModel,
            Double dTolerance) {
        // Picking a grip with a line also always gives null.
        return null;
    }

    @Override
    @Nullable
    public BLPointModel toModel() {

        // The result is cast to BLPointModel, so the base model's conversion must produce that
        // type or the cast throws ClassCastException.
        return (BLPointModel)super.asModel().toBLPointModel();
    }

}
