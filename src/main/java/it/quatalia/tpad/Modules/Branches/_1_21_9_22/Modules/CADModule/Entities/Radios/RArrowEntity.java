/*
 * Draws a position marker for a Point3DTpgModel on the CAD canvas: a filled triangular arrow
 * turned to the point's cartesian azimuth and coloured by its fix quality, a dark grey circle on
 * the point, and an optional time label above it. onDraw projects the point to screen through the
 * shared CADEngine and picks sizes by screen density. It then hands the arrow path, the circle and
 * the label to that engine in that order. The entity cannot be grabbed and has no grips, and
 * setTime is its only mutable state.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DGeometric;
import it.quatalia.tpad.Utils.ScreenUtils;

import unnamed.ArcMathY;

public class RArrowEntity extends AEntity<RArrowEntity, Point3DTpgModel> {

    /**
     * Label text drawn above the marker on every onDraw; null leaves out both the label box and
     * the text.
     */
    private String _sTime;
    /**
     * Engine used to project points to screen and to queue draw calls; transient, so Java
     * serialization of the entity leaves it out.
     */
    private transient CADEngine _oCADEngine;

    public RArrowEntity(CADEngine $oCADEngine) {
        super(  $oCADEngine, Point3DTpgModel.class);
        _oCADEngine = $oCADEngine;
    }

    /**
     * Returns false when nothing is drawn: a null model, a point off screen, a null path from the
     * engine or a path the engine refuses. Returns true once the arrow and circle are queued.
     */
    @Override
    public boolean onDraw(Point3DTpgModel $oModel, PaintModel $oPaintModel) {
        if( $oModel == null )
            return false;

        //Coordinate cartesiane con assi invertiti
        Point3DGmtModel oCA = $oModel.getCartesianPoint();

        //Verifica se sono fuori schermo
        if( _oCADEngine.isRealPointOutOfScreen(oCA))
            return false;

        //region Definizioni per l'angolo del vettore
        //Calcolo l'angolo con CA
        double dCA = $oModel.getCartesianAzimutAngle().toRAngle().getRadians();
        //endregion

        //Attributi
        PAttributesModel oAttributes = $oPaintModel.getAttributes();
        // These attributes belong to the PaintModel passed in, so each style and colour set here
        // stays in force for later draw calls until it is set again.
        oAttributes.setStyle(Paint.Style.FILL_AND_STROKE)
                .setStrokeWidth(3);

        //Coordinate a schermo
        double dScrX = _oCADEngine.realToScreenX(oCA.getX());
        double dScrY = _oCADEngine.realToScreenY(oCA.getY());

        //Dimensioni in base alla densità dello schermo
        double dCircleRadius;
        double dOffsettoCircle;
        double dVectorDim;
        // Pixel sizes grow with density and keep the same order: tip distance, base corner
        // distance and circle radius. For example, XXHIGH uses 50, 31.25 and 11.625 where the
        // default uses 40, 25 and 8.5. Any density not listed takes the default.
        switch ( ScreenUtils.getDensityDPI()) {
            case XXXHIGH:
                dVectorDim = 34.375d;
                dCircleRadius = 13.1875d;
                dOffsettoCircle = 55d;
                break;
            case XXHIGH:
                dVectorDim = 31.25d;
                dCircleRadius = 11.625d;
                dOffsettoCircle = 50d;
                break;
            case XHIGH:
                dVectorDim = 28.125d;
                dCircleRadius = 10.0625d;
                dOffsettoCircle = 45d;
                break;
            default:
                dVectorDim = 25d;
                dCircleRadius = 8.5d;
                dOffsettoCircle = 40d;
                break;
        }

        //Punto della punta della freccia
        double dArrowPtX = ArcMathY.getTipX(dCA, dOffsettoCircle, dScrX);
        // Screen Y grows downward, so subtracting the cosine moves the tip up the screen for an
        // angle of zero. With dCA = 0 and the default offset, the tip lands at dScrY - 40.
        double dArrowPtY = dScrY - Math.cos(dCA) * dOffsettoCircle;

        // The base corners sit at the heading turned by 130 and 230 degrees, scaled by
        // DGeometric.PI_ABOVE_180 to match the radian angle. For dCA = 0 and dVectorDim = 25 they
        // fall near (dScrX + 19.15, dScrY + 16.07) and (dScrX - 19.15, dScrY + 16.07), a triangle
        // symmetric about the heading.
        double dArrowP1X = dScrX + dVectorDim * Math.sin(dCA + 130 * DGeometric.PI_ABOVE_180);
        double dArrowP1Y = dScrY - dVectorDim * Math.cos(dCA + 130 * DGeometric.PI_ABOVE_180);
        double dArrowP2X = dScrX + dVectorDim * Math.sin(dCA + 230 * DGeometric.PI_ABOVE_180);
        double dArrowP2Y = dScrY - dVectorDim * Math.cos(dCA + 230 * DGeometric.PI_ABOVE_180);

        //Freccia per l'utente
        APointTpgModel.EFixQualityLevel enFixQLevel = $oModel.getFixQualityLevel();
        // A level other than FLOAT_RTK, RTK or UNKNOWN, null included, gets the NO_RTK colour.
        if( enFixQLevel == APointTpgModel.EFixQualityLevel.FLOAT_RTK )
            oAttributes.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
        else if( enFixQLevel == APointTpgModel.EFixQualityLevel.RTK )
            oAttributes.setColor(DFix.Quality.Color.Light.RTK);
        else if( enFixQLevel == APointTpgModel.EFixQualityLevel.UNKNOWN )
            oAttributes.setColor(DFix.Quality.Color.Light.UNKNOWN);
        else
            oAttributes.setColor(DFix.Quality.Color.Light.NO_RTK);

        // The triangle is built in its own Path, added to the engine's path and handed back
        // through putPath2Draw. A failure at either step ends the draw before the circle and label
        // are queued.
        Path oPath = _oCADEngine.requestPath2Draw($oPaintModel);
        if( oPath == null )
            return false;
        Path oPathShape = new Path();
        oPathShape.moveTo((float)dArrowPtX,(float)dArrowPtY);
        oPathShape.lineTo((float)dArrowP1X,(float)dArrowP1Y);
        oPathShape.lineTo((float)dArrowP2X,(float)dArrowP2Y);
        oPathShape.lineTo((float)dArrowPtX,(float)dArrowPtY);
        oPathShape.close();
        oPath.addPath(oPathShape);
        if( !_oCADEngine.putPath2Draw(oPath, $oPaintModel) )
            return false;

        //circle
        oAttributes.setColor(Application.Color.GREY__DARK__2);
        // The circle is centred on the point itself, and its colour is set only after the arrow
        // path has been handed over.
        _oCADEngine.addCircle2Draw(dScrX, dScrY, dCircleRadius, $oPaintModel);

        if( _sTime != null ) {
            //Rettangolo dell'orario
            oAttributes.setStyle(Paint.Style.FILL)
                    .setColor(Application.Color.GREEN__FLUO__0);
            // The label box is in fixed pixels and does not scale with density. It is 220 wide and
            // 50 tall, centred on the point horizontally, and runs from 120 to 70 pixels above it.
            _oCADEngine.addRectangle2Draw(dScrX - 110, dScrY - 120
                    , dScrX + 110, dScrY - 70, $oPaintModel);

            //Scrittura dell'orario
            oAttributes.setStyle(Paint.Style.STROKE)
                    .setColor(Application.Color.DARK);
            _oCADEngine.addText2Draw(_sTime, dScrX - 97.5, dScrY - 80, 0D, 40D, $oPaintModel);
        }

        return true;
    }

    @Nullable
    @Override
    public Point3DTpgModel toModel() {
        // Turns the superclass model view into the concrete topographic point type.
        return asModel().toPoint3DTpgModel();
    }

    @Override
    public boolean onGrab(Point3DTpgModel $oMine, Line2DGmtModel $oLine, Double $dRealWorldTolerance) {
        // Every onGrab overload returns false, so line, point and rectangle selection never pick
        // this marker.
        return false;
    }

    @Override
    public boolean onGrab(Point3DTpgModel $oMine, Point2DGmtModel $oPoint, Double $dRealWorldTolerance) {
        return false;
    }

    @Override
    public boolean onGrab(Point3DTpgModel $oMine, Rectangle2DGmtModel $oRectangle, Double $dRealWorldTolerance) {
        return false;
    }

    /**
     * Takes effect on the next onDraw; null removes the label.
     */
    public void setTime(String $sTime) {
        _sTime = $sTime;
    }

    /*
     * onGrip
     * */

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] $aoGripModel, Line2DGmtModel $oLine, Double $dRealWorldTolerance) {
        // No grip is ever matched, in keeping with the empty grip set below.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] $aoGripModel, Point2DGmtModel $oPoint, Double $dRealWorldTolerance) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] $aoGripModel, Rectangle2DGmtModel $oRectangle, Double $dRealWorldTolerance) {
        return null;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(Point3DTpgModel $oModel) {
        // Returns an empty array rather than null, so callers see no grips.
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(Point3DTpgModel $oModel, GripModel[] $aoGripModel, PaintModel $oPaintModel) {
        // Nothing is drawn for grips, and false is returned.
        return false;
    }
}
