/*
 * Draws a GNSS position marker on the CAD canvas: a triangular pointer rotated to the point's
 * azimuth, a dark centre circle, an optional time label above it and, in the SiMa flavor, a circle
 * sized by HRMS. canDraw culls markers whose point is off screen. onDraw then converts the point
 * to screen coordinates and queues each shape, choosing sizes by screen density and the pointer
 * color by fix quality. Every shape rewrites the attributes of the passed paintModel before it is
 * queued, so the order of the steps sets each shape's colors. The marker cannot be picked and has
 * no grips.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DGeometric;
import it.quatalia.tpad.Utils.ScreenUtils;

import unnamed.ArcMathY;

public class RArrowEntity extends AEntity<RArrowEntity, PointTpgModel> {

    /**
     * Label text drawn above the marker; null means no label is drawn.
     */
    public String time;

    /**
     * Engine used for screen culling, coordinate conversion and queueing; transient so Java
     * serialization skips it.
     */
    public transient CADEngine cadEngine;

    public RArrowEntity(CADEngine cadEngine) {
        super(cadEngine, PointTpgModel.class);
        this.cadEngine = cadEngine;
    }

    // ---------------------------------------------------------------------------------------------
    // [PUBLIC - Override]
    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean canDraw(PointTpgModel model) {
        // Point is out of screen, the arrow isn't drawn
        if (cadEngine.isRealPointOutOfScreen(model.getCartesianPoint()))
            return false;
        return true;
    }

    @Override
    public boolean onDraw(PointTpgModel model, PaintModel paintModel) {
        boolean siMaFlavor = Application.isSiMaFlavor();
        PointGmtModel pt = model.getCartesianPoint();

        PAttributesModel attributes = paintModel.getAttributes();
        attributes
            .setStyle(Paint.Style.FILL_AND_STROKE)
            .setStrokeWidth(3);

        // Azimuth in radians, used directly with Math.sin and Math.cos below.
        double gradAzimut = model.getCartesianAzimutAngle().toRAngle().getRadians();

        double circleRadius;
        double pointerHeight;
        double pointerWing;
        // Sizes are screen pixels chosen per density bucket, and in every bucket the wing length
        // is 0.625 of the pointer height, for example 40 × 0.625 = 25 by default. Densities not
        // listed use the default values.
        switch (ScreenUtils.getDensityDPI()) {
            case XHIGH:
                pointerHeight = 45;
                pointerWing = 28.125;
                circleRadius = 10.0625;
                break;
            case XXHIGH:
                pointerHeight = 50;
                pointerWing = 31.25;
                circleRadius = 11.625;
                break;
            case XXXHIGH:
                pointerHeight = 55;
                pointerWing = 34.375;
                circleRadius = 13.1875;
                break;
            default:
                pointerHeight = 40;
                pointerWing = 25;
                circleRadius = 8.5;
                break;
        }

        // Pointer
        double x = cadEngine.realToScreenX(pt.getX());
        double y = cadEngine.realToScreenY(pt.getY());
        double xy0x = ArcMathY.calcPointX(gradAzimut, pointerHeight, x);
        // Screen y grows downward, so subtracting cos(azimuth) × height puts the tip above the
        // point for an azimuth of 0, at y - 40 with the default size.
        double xy0y = y - Math.cos(gradAzimut) * pointerHeight;
        // The wing points sit at 130 and 230 degrees from the azimuth. With azimuth 0 and a wing
        // of 25, the right one lands near (x + 19.2, y + 16.1) and the left one near (x - 19.2, y
        // + 16.1), giving a triangle whose tip points up.
        double xyARx = Math.sin(DGeometric.PI_ABOVE_180 * 130.0 + gradAzimut) * pointerWing + x;
        double xyARy = y - Math.cos(DGeometric.PI_ABOVE_180 * 130.0 + gradAzimut) * pointerWing;
        double xyALx = Math.sin(DGeometric.PI_ABOVE_180 * 230.0 + gradAzimut) * pointerWing + x;
        double xyALy = y - Math.cos(DGeometric.PI_ABOVE_180 * 230.0 + gradAzimut) * pointerWing;


        // Color FIX type
        PointTpgModel.EFixQualityLevel fixQL = model.getFixQualityLevel();
        // The SiMa flavor ignores fix quality; otherwise each listed level has its own light
        // color, and any other level gets the NO_RTK color.
        if (siMaFlavor) {
            attributes.setColor(Application.Color.BLUE__0);
        } else if (fixQL == PointTpgModel.EFixQualityLevel.FLOAT_RTK) {
            attributes.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
        } else if (fixQL == PointTpgModel.EFixQualityLevel.RTK) {
            attributes.setColor(DFix.Quality.Color.Light.RTK);
        } else if (fixQL == PointTpgModel.EFixQualityLevel.UNKNOWN) {
            attributes.setColor(DFix.Quality.Color.Light.UNKNOWN);
        }else {
            attributes.setColor(DFix.Quality.Color.Light.NO_RTK);
        }

        // Draw pointer
        Path path = new Path();
        path.moveTo((float)xy0x, (float)xy0y);
        path.lineTo((float)xyARx, (float)xyARy);
        path.lineTo((float)xyALx, (float)xyALy);
        path.lineTo((float)xy0x, (float)xy0y);
        path.close();

        // If the pointer cannot be queued the method fails early, so the centre circle, the label
        // and the HRMS circle are not queued either.
        if (! this.cadEngine.putPath2Draw(path,
                                          paintModel,
                                          2))
            return false;

        // Center circle
        attributes.setColor(Application.Color.GREY__DARK__2);
        this.cadEngine.addCircle2Draw(x, y, circleRadius, paintModel, 3);

        // Arrow time label
        if (time != null) {
            attributes
                .setStyle(Paint.Style.FILL)
                .setColor(Application.Color.GREEN__FLUO__0);
            // The label uses fixed pixel offsets rather than the density sizes: a 220 × 50 box
            // from 120 to 70 pixels above the point, with text starting 97.5 pixels left of centre
            // at 80 pixels above it.
            this.cadEngine.addRectangle2Draw(x - 110, y - 120, x + 110, y - 70, paintModel, 0);

            attributes
                .setStyle(Paint.Style.STROKE)
                .setColor(Application.Color.DARK);
            this.cadEngine.addText2Draw(time,
                                        x - 97.5,
                                        y - 80,
                                        0, 40,
                                        paintModel,
                                        0);
        }

        // Circle sized by HRMS, centered on the point
        if (siMaFlavor) {
            // HRMS
            double hrms = model.getHRMS();
            // HRMS below 1 is raised to 1, so an HRMS of 0.3 draws a radius of 1 × transformation
            // factor.
            if (hrms < 1)
                hrms = 1;
            // Two passes at the same radius, a width-2 outline and then a translucent fill, which
            // leaves paintModel in fill state.
            for (int j = 0; j < 2; j++) {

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
                cadEngine.addCircle2Draw(x,
                    y,
                    cadEngine.calcTransformationFactor() * hrms,
                    paintModel,
                    0);
            }
        }

        return true;
    }

    @Override
    public boolean onGrab(PointTpgModel model, PointGmtModel pt, Double epsilon) {
        // The marker is display-only: no point, line or rectangle ever picks it.
        return false;
    }

    @Override
    public boolean onGrab(PointTpgModel model, LineGmtModel line, Double epsilon) {
        return false;
    }

    @Override
    public boolean onGrab(PointTpgModel model, RectangleGmtModel rect, Double epsilon) {
        return false;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] grips, PointGmtModel pt, Double epsilon) {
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
    public GripModel[] onGripsCalculation(PointTpgModel model) {
        // An empty array, not null, so there are no grips to draw or grab.
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(PointTpgModel model, GripModel[] grips, PaintModel paintModel) {
        // NOT NEEDED
        return false;
    }

    @Override
    @Nullable
    public PointTpgModel toModel() {
        // Converts the generic model from asModel into a PointTpgModel.
        return asModel().toPointTpgModel();
    }

    // ---------------------------------------------------------------------------------------------
    // [PUBLIC]
    // ---------------------------------------------------------------------------------------------
    public void setTime(String time) {
        // Passing null hides the label on the next draw.
        this.time = time;
    }
}
