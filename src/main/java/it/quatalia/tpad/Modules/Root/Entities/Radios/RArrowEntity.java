/*
 * Draws a GNSS position as a screen-space triangular arrow turned to the point's cartesian
 * azimuth, with a dark centre dot, an optional green label holding a time string and, in the SiMa
 * flavor, a circle sized by the horizontal RMS. The entity offers no editing or selection: every
 * grip and grab method returns null, false or an empty array. setTime stores the label text read
 * by the next onDraw, and canDraw culls positions whose cartesian point is off screen.
 */
package it.quatalia.tpad.Modules.Root.Entities.Radios;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DGeometric;
import it.quatalia.tpad.Utils.ScreenUtils;

import unnamed.ArcMathY;

/**
 * Arrow-shaped entity drawn at a GNSS position, colored by its fix quality.
 */
public class RArrowEntity extends AEntity<RArrowEntity, PointTpgModel> {

    /**
     * Kept for coordinate conversion and draw queueing in onDraw and canDraw; transient so it is
     * left out of serialization.
     */
    private transient CADEngine _oCADEngine;
    /**
     * Label text; while null, no label box or text is drawn.
     */
    private String _sTime;

    private static final double MOVEMENT_THRESHOLD = .03D;

    /**
     * @param cadEngine The CADEngine used to draw the entity on the screen.
     */
    public RArrowEntity(CADEngine cadEngine) {
        super(cadEngine, PointTpgModel.class);
        this._oCADEngine = cadEngine;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] aGripModels,
                                PointGmtModel point,
                                Double newCutOff) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] aGripModels,
                                LineGmtModel segment,
                                Double newCutOff) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] aGripModels,
                                RectangleGmtModel rectangle,
                                Double newCutOff) {
        return null;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(PointTpgModel entity) {
        // An empty array rather than null, so callers find no grips to draw or grab.
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(PointTpgModel entity, GripModel[] aGripModels, PaintModel paintModel) {
        return false;
    }

    @Nullable
    @Override
    public PointTpgModel toModel() {
        return this.asModel().toPointTpgModel();
    }

    @Override
    public boolean onDraw(PointTpgModel entity, PaintModel paintModel) {
        // Read once because it decides both the arrow colour and whether the accuracy circle is
        // drawn.
        boolean isSiMaFlavor = Application.isSiMaFlavor();
        PointGmtModel oCartesianAddressPoint = entity.getCartesianPoint();
        PAttributesModel oPAttributesModel = paintModel.getAttributes();
        oPAttributesModel
                .setStyle(Paint.Style.FILL_AND_STROKE)
                .setStrokeWidth(3);
        // Heading in radians; the back corners use sin for the X offset and subtract the cos term
        // from ry, so a heading of 0 points up the screen and larger angles turn clockwise.
        double nAngleInRadiansHint = entity.getCartesianAzimutAngle().toRAngle().getRadians();
        double rx = this._oCADEngine.realToScreenX(oCartesianAddressPoint.getX());
        double ry = this._oCADEngine.realToScreenY(oCartesianAddressPoint.getY());
        // Arrow size depends on the screen density
        //**********************************************************************
        double lenghtOfTheArrow = 40.0D;
        double sideLength = 25.0D;
        // 130 degrees converted to radians; with the second back corner at 230 degrees, the two
        // sit 50 degrees either side of straight behind the heading.
        double ontAngle = DGeometric.PI_ABOVE_180 * 130.0D;
        double centralCircleRadius = 8.5D;
        // The defaults apply to every density not listed. Each bucket keeps the arrow length at
        // 1.6 times the side length.
        switch (ScreenUtils.getDensityDPI()) {
            // Each density step adds 5 to the length, 3.125 to the side and 1.5625 to the dot
            // radius, starting from 40, 25 and 8.5.
            case XHIGH:
                lenghtOfTheArrow = 45.0D;
                sideLength = 28.125D;
                centralCircleRadius = 10.0625D;
                break;
            case XXHIGH:
                lenghtOfTheArrow = 50.0D;
                sideLength = 31.25D;
                centralCircleRadius = 11.625D;
                break;
            case XXXHIGH:
                lenghtOfTheArrow = 55.0D;
                sideLength = 34.375D;
                centralCircleRadius = 13.1875D;
                break;
        }
        // The tip's Y is ry minus cos(heading) times the length because screen Y grows downward;
        // with heading 0 and the default length 40 it lies 40 pixels above the position.
        double rCenterX = ArcMathY.computeArc(nAngleInRadiansHint, lenghtOfTheArrow, rx);
        double rCenterY = ry - (Math.cos(nAngleInRadiansHint) * lenghtOfTheArrow);
        // Back corners lie sideLength from the position at heading plus 130 and plus 230 degrees;
        // with heading 0 and side 25 the first is at about (rx + 19.2, ry + 16.1), below and right
        // of the centre.
        double rpt11 = Math.sin(ontAngle + nAngleInRadiansHint) * sideLength + rx;
        double rpt12 = ry - Math.cos(ontAngle + nAngleInRadiansHint) * sideLength;
        double rpt21 = Math.sin(nAngleInRadiansHint + (DGeometric.PI_ABOVE_180 * 230.0D)) * (sideLength) + rx;
        double rpt22 = ry - Math.cos(nAngleInRadiansHint + (DGeometric.PI_ABOVE_180 * 230.0D)) * (sideLength);

        PointTpgModel.EFixQualityLevel eFixLevel = entity.getFixQualityLevel();
        // The SiMa flavor always uses a fixed blue; otherwise FLOAT_RTK and RTK get their own
        // colours, every other known level shares the NO_RTK colour and UNKNOWN has its own.
        if (isSiMaFlavor) {
            oPAttributesModel.setColor(Application.Color.BLUE__0);
        } else {
            if (eFixLevel == PointTpgModel.EFixQualityLevel.FLOAT_RTK) {
                oPAttributesModel.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
            } else if (eFixLevel == PointTpgModel.EFixQualityLevel.RTK) {
                oPAttributesModel.setColor(DFix.Quality.Color.Light.RTK);
            } else if (eFixLevel != PointTpgModel.EFixQualityLevel.UNKNOWN) {
                oPAttributesModel.setColor(DFix.Quality.Color.Light.NO_RTK);
            } else {
                oPAttributesModel.setColor(DFix.Quality.Color.Light.UNKNOWN);
            }
        }

        // Create and empty path
        final Path oPathShape = new Path();
        // Move to the first point
        oPathShape.moveTo((float) rCenterX, (float) rCenterY);
        // Add a line from the first point to the second point
        oPathShape.lineTo((float) rpt11, (float) rpt12);
        // Add a line from the second point to the third point
        oPathShape.lineTo((float) rpt21, (float) rpt22);
        // Add a line from the third point to the first point
        oPathShape.lineTo((float) rCenterX, (float) rCenterY);
        // Close the path
        oPathShape.close();

        // If the arrow cannot be queued, drawing stops and returns false before the dot, label and
        // circle are queued.
        if (!this._oCADEngine.putPath2Draw(
                oPathShape,
                paintModel,
                2)) return false;

        // The dot keeps the FILL_AND_STROKE style and width 3 set at the start; only the colour
        // changes.
        oPAttributesModel.setColor(Application.Color.GREY__DARK__2);
        this._oCADEngine.addCircle2Draw(
                rx,
                ry,
                centralCircleRadius,
                paintModel,
                3);


        // The label box is 220 by 50 pixels, centred on rx and spanning 120 to 70 pixels above the
        // position; the text starts 12.5 pixels inside its left edge and 10 pixels above its
        // bottom.
        if (_sTime != null){
            oPAttributesModel
                    .setStyle(Paint.Style.FILL)
                    .setColor(Application.Color.GREEN__FLUO__0);
            _oCADEngine.addRectangle2Draw(
                    rx - 110, ry - 120,
                    rx + 110, ry - 70,
                    paintModel,
                    9);
            // The shared paint is switched to a dark stroke only after the box is queued, so the
            // box keeps its green fill.
            oPAttributesModel
                    .setStyle(Paint.Style.STROKE)
                    .setColor(Application.Color.DARK);
            _oCADEngine.addText2Draw(_sTime,
                    rx - 97.5, ry - 80, 0, 40, paintModel,
                    11);
        }

        if (isSiMaFlavor){
            double nHRMS = entity.getHRMS();
            // HRMS below 1 is raised to 1, so the circle radius never drops under one real unit;
            // an HRMS of 0.4 is drawn as 1.0, then scaled to screen by calcTransformationFactor.
            if (nHRMS < 1.0D){
                nHRMS = 1.0D;
            }

            // Two passes through the shared paint, first a 2-pixel light blue outline, then a
            // translucent fill with alpha 50, each queued at the same centre and radius.
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    oPAttributesModel
                            .setColor(Application.Color.BLUE__LIGHT__2)
                            .setStyle(Paint.Style.STROKE)
                            .setStrokeWidth(2);
                } else {
                    oPAttributesModel
                            .setColor(Application.Color.BLUE__LIGHT__2__40)
                            .setStyle(Paint.Style.FILL)
                            .setStrokeWidth(0.0f)
                            .setAlpha(50);
                }
                this._oCADEngine.addCircle2Draw(
                        rx,
                        ry,
                        nHRMS * this._oCADEngine.calcTransformationFactor(),
                        paintModel,
                        0);
            }
        }

        return true;
    }

    @Override
    public boolean onGrab(PointTpgModel entity, LineGmtModel segment, Double newCutOff) {
        return false;
    }

    @Override
    public boolean onGrab(PointTpgModel entity, RectangleGmtModel rectangle, Double newCutOff) {
        return false;
    }

    @Override
    public boolean onGrab(PointTpgModel entity,
                          PointGmtModel point,
                          Double newCutOff) {
        return false;
    }

    @Override
    public boolean canDraw(PointTpgModel entity) {
        // Culling checks only the cartesian position, not the extent of the arrow or label.
        return !this._oCADEngine.isRealPointOutOfScreen(entity.getCartesianPoint());
    }

    /**
     * Takes effect at the next onDraw; null removes the label.
     */
    public void setTime(String time){
        this._sTime = time;
    }

}
