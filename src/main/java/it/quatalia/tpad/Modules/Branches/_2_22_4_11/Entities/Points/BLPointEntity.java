/*
 * Draws and hit-tests a single point on the CAD canvas by handing screen-space primitives to the
 * CADEngine add…2Draw calls. canDraw culls by RADIUS, onDraw picks a marker by point type and
 * zoom, and the grip and onGrab methods let the point be picked and moved through GeometricUtils
 * tests. onDraw records the drawn point in cartesianX/cartesianY, and the addBlock helpers read
 * those fields on their off-screen path, so they rely on onDraw having run for a KNOCKING or
 * TRUST_POINT model first. The paint passed in is changed in place, so colours, alpha and stroke
 * set here stay on it after each call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application.Color;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel.EType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Utils.DeviceUtils;

/**
 * Entity bound to BLPointModel; the engine is passed to the superclass and also kept locally for
 * coordinate conversion and drawing.
 */
public class BLPointEntity extends ABLEntity<BLPointEntity, BLPointModel> {

    /**
     * Point radius in real units; it sets the culling margin, the on-screen marker size and the
     * default grab tolerance through calcEntityEpsilon.
     */
    public static final double RADIUS = 1;
    /**
     * Multiplier on the transformation factor that gives label size when zoomed in, so labels
     * scale with the view.
     */
    public static final double SCALE_TEXT = 1;

    //region TRANSIENT
    public transient CADEngine cadEngine;
    //endregion

    //region CURRENT POINT
    public double cartesianX;
    /**
     * Real coordinates of the last point drawn; onDraw sets them only for KNOCKING and TRUST_POINT
     * types, and the off-screen block helpers use them as the anchor.
     */
    public double cartesianY;
    //endregion

    public BLPointEntity(CADEngine cadEngine) {
        super(cadEngine, BLPointModel.class);
        // Stored in a transient field, so Java serialization skips it and it must be set again
        // after deserializing.
        this.cadEngine = cadEngine;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof BLPointEntity))return false;
        BLPointEntity other = (BLPointEntity) obj;
        // Two entities are equal when their models compare equal, otherwise the superclass rule
        // decides.
        return other.asModel().equals(asModel()) || super.equals(obj);
    }

    //region not_reviewed
    public static final double[] portraitDistances = new double[]{50, 70, 90, 110, 130, 150};
    /**
     * Indexed by zoom step; onDraw reads only index 5 (150 in portrait, 160 in landscape) as the
     * zoom-out threshold.
     */
    public static final double[] landscapeDistances = new double[]{65, 80, 90, 120, 140, 160};
    public static final float[] portraitStrokeWidths = new float[]{55, 50, 45, 40, 35, 30};
    /**
     * Stroke widths paired by index with the distance arrays; onDraw uses only index 5 (30 in
     * portrait, 15 in landscape).
     */
    public static final float[] landscapeStrokeWidths = new float[]{40, 35, 30, 25, 20, 15};
    /**
     * Static and shared by every instance; onDraw applies it as the alpha of trust points.
     */
    public static Integer ALPHA_TRUST_POINT;
    //endregion

    //region Override Inherits ABLEntity
    @Override
    public boolean canDraw(BLPointModel model) {
        // The point is drawn unless the engine reports it off screen, with RADIUS as the margin,
        // so a point just outside the edge still draws while its marker could show.
        return !(cadEngine.isRealPointOutOfScreen(model.getCartesianPoint(), RADIUS));
    }

    @Override
    public boolean onDraw(BLPointModel model, PaintModel paint) {
        EType type = model.getType();

        double radiusPixel;

        if (type == EType.KNOCKING || type == EType.TRUST_POINT) {
            PointGmtModel cartesianPoint = model.getCartesianPoint();
            cartesianX = cartesianPoint.getX();
            cartesianY = cartesianPoint.getY();

            // Absolute size of the visible real extent, used as the zoom level: a larger value
            // means the view is more zoomed out.
            double xw = Math.abs(cadEngine.getRealXDifference());

            // Marker radius in pixels; for example a factor of 20 gives 20 px.
            radiusPixel = RADIUS * cadEngine.calcTransformationFactor();

            double cX = cadEngine.realToScreenX(cartesianX);
            double cY = cadEngine.realToScreenY(cartesianY);

            double[] dst;
            float[] strokeWidth;
            if (DeviceUtils.isPortraitOrientation()) {
                dst = portraitDistances;
                strokeWidth = portraitStrokeWidths;
            } else {
                dst = landscapeDistances;
                strokeWidth = landscapeStrokeWidths;
            }

            PAttributesModel pAttributes = paint.getAttributes();
            // Trust points get their alpha and red colour before the zoom branch, so both the
            // compact and the detailed drawing use them.
            if (type == EType.TRUST_POINT) {
                pAttributes.setAlpha(ALPHA_TRUST_POINT);
                pAttributes.setColor(Color.RED__0);
            }
            // Zoomed out: in portrait a width of 200 exceeds 150, so the point is a single dot
            // with stroke 30 and a label 15 px to the right at fixed size 30.
            if (xw > dst[5]) {
                if (!StringUtils.isNullOrEmpty(model.getName())) {
                    cadEngine.addText2Draw(model.getName(), cX + radiusPixel + 15, cY - radiusPixel, 0, 30, paint, 1);
                }
                pAttributes.setStrokeWidth(strokeWidth[5]);
                cadEngine.addPoint2Draw(cX, cY, paint, 1);
            } else {
                // Zoomed in, a knocking point becomes a cross of two lines, each 2 × radiusPixel
                // long and centred on the point, with its name above and to the right.
                if (type == EType.KNOCKING) {
                    cadEngine.addText2Draw(model.getName(), cX + radiusPixel, cY - radiusPixel, 0, SCALE_TEXT * cadEngine.calcTransformationFactor(), paint, 1);
                    cadEngine.addLine2Draw(cX - radiusPixel, cY,
                            cX + radiusPixel, cY,
                            paint, 1);
                    cadEngine.addLine2Draw(cX, cY - radiusPixel,
                            cX, cY + radiusPixel,
                            paint, 1);
                } else if (type == EType.TRUST_POINT) {
                    if (!StringUtils.isNullOrEmpty(model.getName())) {
                        // A trust point's label is drawn only when its name is non-empty, placed
                        // at the marker's upper right.
                        cadEngine.addText2Draw(model.getName(), cadEngine.realToScreenX(model.getCartesianPoint().getX()) + radiusPixel, cadEngine.realToScreenY(model.getCartesianPoint().getY()) - radiusPixel, 0, SCALE_TEXT * cadEngine.calcTransformationFactor(), paint, 1);
                    }
                    // Filled red circle of RADIUS, then a white circle of half that radius at the
                    // same centre, giving a red ring around a white core.
                    pAttributes.setStyle(Paint.Style.FILL_AND_STROKE);
                    pAttributes.setColor(Color.RED__0);
                    cadEngine.addCircle2Draw(cadEngine.realToScreenX(model.getCartesianPoint().getX()), cadEngine.realToScreenY(model.getCartesianPoint().getY()), RADIUS * cadEngine.calcTransformationFactor(), paint, 1);
                    // The paint is left white after this call.
                    pAttributes.setColor(Color.WHITE);
                    cadEngine.addCircle2Draw(cadEngine.realToScreenX(model.getCartesianPoint().getX()), cadEngine.realToScreenY(model.getCartesianPoint().getY()), 0.5 * cadEngine.calcTransformationFactor(), paint, 1);
                }
            }
        } else if (type == EType.MEASURING) {
            // Measuring points are accepted but nothing is drawn
        } else return false;
        return true;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLPointModel model) {
        // One grip, at the point itself, which moves the whole point and shows ghost lines in all
        // directions.
        return new GripModel[]{
                new GripModel(model.getCartesianPoint(), EGripAction.POSITION_TRANSLATION, EGripGhostLineTranslation.ALL)
        };
    }

    @Override
    public boolean onGripsDraw(BLPointModel entityModel, GripModel[] grips, PaintModel paintModel) {
        PAttributesModel pAttributes = paintModel.getAttributes();
        // Each non-null grip is drawn twice at radius epsilon × transformation factor: first a 2
        // px light-blue outline, then a translucent fill with alpha 50.
        double epsilon = cadEngine.calcEntityEpsilon(RADIUS);
        for (int i = 0; i < grips.length; i++) {
            if (grips[i] == null) continue;
            for (int a = 0; a < 2; a++) {
                if (a == 0) {
                    pAttributes.setColor(Color.BLUE__LIGHT__2).setStyle(Paint.Style.STROKE).setStrokeWidth(2);
                } else {
                    pAttributes.setColor(Color.BLUE__LIGHT__2__40).setStyle(Paint.Style.FILL).setStrokeWidth(0).setAlpha(50);
                }
                PointGmtModel p = grips[i].getPoint();
                cadEngine.addCircle2Draw(cadEngine.realToScreenX(p.getX()), cadEngine.realToScreenY(p.getY()), cadEngine.calcTransformationFactor() * epsilon, paintModel, 1);
            }
        }
        return true;
    }

    @Nullable
    @Override
    public BLPointModel toModel() {
        // Converts through the model the entity currently wraps.
        return asModel().toBLPointModel();
    }

    @Override
    public boolean onGrab(BLPointModel model, PointGmtModel point, Double epsilon) {
        // A null or non-positive tolerance falls back to the engine's epsilon for RADIUS; the line
        // and rectangle overloads pass the tolerance through unchanged.
        if (epsilon == null || epsilon <= 0) {
            epsilon = cadEngine.calcEntityEpsilon(RADIUS);
        }
        return GeometricUtils.isPointIntersectingPoint(point, model.getCartesianPoint(), epsilon);
    }

    @Override
    public boolean onGrab(BLPointModel model, LineGmtModel line, Double epsilon) {
        return GeometricUtils.isLineIntersectingPoint(line, model.getCartesianPoint(), epsilon);
    }

    @Override
    public boolean onGrab(BLPointModel model, RectangleGmtModel rectangle, Double epsilon) {
        return GeometricUtils.isRectangleIntersectingPoint(rectangle, model.getCartesianPoint(), epsilon);
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, PointGmtModel point, Double epsilon) {
        // Returns the first non-null grip within the tolerance of the point, or null when none
        // matches or the array is empty.
        if (epsilon == null || epsilon <= 0) {
            epsilon = cadEngine.calcEntityEpsilon(RADIUS);
        }
        for (int i = 0; i < grips.length; i++) {
            GripModel grip = grips[i];
            if (grip == null) continue;

            if (GeometricUtils.isPointIntersectingPoint(point, grip.getPoint(), epsilon)) {
                return grips[i];
            }
        }
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, LineGmtModel line, Double epsilon) {
        // Grips of a point cannot be picked by a line.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, RectangleGmtModel rectangle, Double epsilon) {
        // Grips cannot be picked by a rectangle either.
        return null;
    }

    public int getTextWidth(String text, Paint paint) {
        if (paint == null || text == null) return 0;
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adds the left offset to the bounds width so the result spans from the text origin to its
        // right edge; a null text or paint gives 0.
        return (bounds.width() + bounds.left);
    }
    //endregion

    //region Util
    public void addBlockCircle2Draw(Double scaleFactor, PointGmtModel offset, CircleGmtModel auxCircle, Boolean onScreen, BlockModel blockModel, PaintModel paint) {
        if (auxCircle == null || offset == null) return;
        // A null onScreen is turned into a non-null value by BooleanUtils before the branch.
        onScreen = BooleanUtils.parseToNotNullable(onScreen);

        PointGmtModel p = auxCircle.getCenterPoint();
        double rescaledR = auxCircle.getRadius();

        // On-screen mode treats the circle as real coordinates and draws it as is, with no scaling
        // and nothing added to a block.
        if (onScreen) {
            cadEngine.addCircle2Draw(cadEngine.realToScreenX(p.getX()),
                    cadEngine.realToScreenY(p.getY()),
                    rescaledR * cadEngine.calcTransformationFactor(), paint, 1);
        } else {
            // The centre is scaled and shifted so that offset lands on the current point; e.g.
            // point (100,50), offset (10,0), centre (2,3), scale 2 gives (94,56), and radius 1.5
            // becomes 3.
            double rescaledCX = (cartesianX - offset.getX()) + p.getX() * scaleFactor;
            double rescaledCY = (cartesianY - offset.getY()) + p.getY() * scaleFactor;
            rescaledR = rescaledR * scaleFactor;

            // The transformed circle is rebuilt as a model so it can be added to the block after
            // drawing.
            CircleGmtModel circle = new CircleGmtModel();
            circle.setRadius(rescaledR).getCenterPoint().setX(rescaledCX).setY(rescaledCY);

            cadEngine.addCircle2Draw(cadEngine.realToScreenX(rescaledCX),
                    cadEngine.realToScreenY(rescaledCY),
                    rescaledR * cadEngine.calcTransformationFactor(), paint, 1);
            if (blockModel == null) blockModel = new BlockModel();
            blockModel.add(circle);
        }
    }

    public void addBlockCircles2Draw(Double scaleFactor, PointGmtModel offset, CircleGmtModel[] auxCircles, Boolean onScreen, BlockModel block, PaintModel paintGray) {
        // Each element goes through the single-circle method, which returns early on a null
        // element or offset.
        if (auxCircles == null) return;
        for (int i = 0; i < auxCircles.length; i++) {
            addBlockCircle2Draw(scaleFactor, offset, auxCircles[i], onScreen, block, paintGray);
        }
    }

    public void addBlockLine2Draw(Double scaleFactor, PointGmtModel offset, LineGmtModel auxLine, Boolean onScreen, BlockModel block, PaintModel paint) {
        if (auxLine == null || offset == null) return;
        onScreen = BooleanUtils.parseToNotNullable(onScreen);

        final PointGmtModel p0 = auxLine.getPoint0();
        final PointGmtModel p1 = auxLine.getPoint1();

        // On-screen mode draws the endpoints directly as real coordinates without adding to a
        // block.
        if (onScreen) {
            cadEngine.addLine2Draw(cadEngine.realToScreenX(p0.getX()),
                    cadEngine.realToScreenY(p0.getY()),
                    cadEngine.realToScreenX(p1.getX()),
                    cadEngine.realToScreenY(p1.getY()),
                    paint, 1);
        } else {
            // Off-screen mode scales around the line's middle: the middle point is placed like a
            // circle centre, and each endpoint is offset by half of (p1 − p0) times scaleFactor.
            final PointGmtModel centerPoint = auxLine.getMiddlePoint();

            final double midX = p0.getX();
            final double midY = p0.getY();
            final double p1X = p1.getX();
            final double p1Y = p1.getY();
            final double difX = (p1X - midX) / 2;
            final double difY = (p1Y - midY) / 2;
            // Example: p0 (0,0), p1 (4,2), middle (2,1), half difference (2,1), scale 3, current
            // point (10,10), offset (0,0) gives centre (16,13) and endpoints (10,10) and (22,16).
            double rescaledCX = (cartesianX - offset.getX()) + centerPoint.getX() * scaleFactor;
            double rescaledCY = (cartesianY - offset.getY()) + centerPoint.getY() * scaleFactor;
            double rescaledP0X = rescaledCX + (-difX) * scaleFactor;
            double rescaledP0Y = rescaledCY + (-difY) * scaleFactor;
            double rescaledP1X = rescaledCX + (difX) * scaleFactor;
            double rescaledP1Y = rescaledCY + (difY) * scaleFactor;

            // The rescaled line is kept as a model so the block receives the same geometry that is
            // drawn.
            LineGmtModel line = new LineGmtModel();
            line.getPoint0().setX(rescaledP0X).setY(rescaledP0Y);
            line.getPoint1().setX(rescaledP1X).setY(rescaledP1Y);

            cadEngine.addLine2Draw(cadEngine.realToScreenX(rescaledP0X),
                    cadEngine.realToScreenY(rescaledP0Y),
                    cadEngine.realToScreenX(rescaledP1X),
                    cadEngine.realToScreenY(rescaledP1Y),
                    paint, 1);

            if (block == null) block = new BlockModel();
            block.add(line);
        }
    }

    public void addBlockLines2Draw(Double scaleFactor, PointGmtModel offset, LineGmtModel[] auxLines, Boolean onScreen, BlockModel block, PaintModel paintGray) {
        // Lines are processed in array order; a null entry is skipped by the single-line method.
        if (auxLines == null) return;
        for (int i = 0; i < auxLines.length; i++) {
            addBlockLine2Draw(scaleFactor, offset, auxLines[i], onScreen, block, paintGray);
        }
    }
    //endregion

}
