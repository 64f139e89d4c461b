/*
 * Draws a survey point from its model through a CAD engine and handles grips and hit tests for it.
 * Only knocking and trust points are drawn: when zoomed out past a threshold they become a plain
 * point, otherwise a knocking point becomes a labelled cross and a trust point a red ring with a
 * white centre. onDraw stores the point's real coordinates in instance fields. The addBlock
 * methods then read those fields to place block circles and lines relative to this point, so they
 * only give correct positions after onDraw has run for the point in question. All sizes are turned
 * from real units to screen units through the engine's transformation factor and its realToScreen
 * conversions.
 */
package it.quatalia.tpad.Modules.Root.Entities.Points;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Utils.DeviceUtils;

/**
 * General point
 *
 */
public class BLPointEntity extends ABLEntity<BLPointEntity, BLPointModel> {

    /**
     * Public, non-final and static, so it is shared by every instance and stays null until
     * something assigns it; onDraw hands it to the paint attributes as the alpha for trust points.
     */
    public static Integer ALPHA_TRUST_POINT;

    /***************************************************
     * ATTRIBUTES
     ***************************************************/
    public static final double SCALE_TEXT = 1.0;
    /**
     * Radius of a point in real units; onDraw multiplies it by the engine's transformation factor
     * to get the cross half-length and the trust circle radius.
     */
    public static final double RADIUS = 1.0;
    /**
     * Zoom thresholds per orientation, compared with the absolute real X difference from the
     * engine; onDraw reads only the last entry, 150 in portrait.
     */
    private static final double[] DEVICE__PORTRAIT_MODE___ZOOM_LEVELS = new double[]{50.0D, 70.0D, 90.0D, 110.0D, 130D, 150};
    /**
     * Landscape counterpart of the portrait thresholds; onDraw compares against its last entry,
     * 160.
     */
    private static final double[] DEVICE__LANDSCAPE_MODE___ZOOM_LEVELS = new double[]{65.0D, 80.0D, 90.0D, 120.0D, 140D, 160};
    /**
     * Stroke widths paired with the zoom levels; onDraw uses only the last entry (30 in portrait)
     * for the zoomed-out plain point.
     */
    private static final float[] DEVICE__PORTRAIT_MODE___STROKE_WIDTH_LEVELS = new float[]{55f, 50f, 45f, 40f, 35f, 30f};
    /**
     * Landscape stroke widths; the zoomed-out point is drawn with the last entry, 15.
     */
    private static final float[] DEVICE__LANDSCAPE_MODE___STROKE_WIDTH_LEVELS = new float[]{40f, 35f, 30f, 25f, 20f, 15f};

    /**
     * Marked transient, so Java serialization skips it and a deserialized instance has no engine.
     */
    private transient CADEngine _oCADEngine;

    /**
     * Real X of the last point drawn by onDraw; the addBlock methods use it as the anchor for
     * block shapes.
     */
    private double _dCartesianRealX;
    /**
     * Real Y counterpart of the anchor set in onDraw.
     */
    private double _dCartesianRealY;

    /***************************************************
     * CONSTRUCTORS
     ***************************************************/
    public BLPointEntity(CADEngine oCADEngineParam) {
        // The model class lets the base class handle this entity's BLPointModel; the engine is
        // kept again below for direct use.
        super(oCADEngineParam, BLPointModel.class);

        _oCADEngine = oCADEngineParam;
    }

    /***************************************************
     * PUBLIC
     ***************************************************/

    /**
     * Add block CIRCLE to draw
     *
     * @param   dScaleFactor            Scale factor for block
     * @param   oOriginPoint            Origin point for blocks
     * @param   oBlockModel             Source circle
     * @param   bIsAbsoluteCoordinates  Whether the source coordinates are absolute
     * @param   oDestinationBlockModel  Destination block model
     */
    public void addBlockCircle2Draw(final Double dScaleFactor, final PointGmtModel oOriginPoint, final CircleGmtModel oBlockModel, final Boolean bIsAbsoluteCoordinates, final BlockModel oDestinationBlockModel, final PaintModel oPaintModel) {
        // Nothing is drawn or added unless both the circle and the block origin are given; a null
        // scale factor would fail on unboxing in the relative branch.
        if ((oBlockModel != null) && (oOriginPoint != null)) {
            Boolean bIsAbsoluteCoord;

            // A null flag becomes a non-null Boolean here, so the branch below never unboxes null.
            bIsAbsoluteCoord = BooleanUtils.parseToNotNullable(bIsAbsoluteCoordinates);

            PointGmtModel oSourceCenterPoint = oBlockModel.getCenterPoint();
            double dNewRadius;
            double dNewCenterX;
            double dNewCenterY;
            dNewRadius = oBlockModel.getRadius();

            // Absolute circles are drawn at their own real centre and radius, unscaled and not
            // anchored to this point, and are not added to the destination block.
            if (bIsAbsoluteCoord) {
                this._oCADEngine.addCircle2Draw(
                        this._oCADEngine.realToScreenX(oSourceCenterPoint.getX()), this._oCADEngine.realToScreenY(oSourceCenterPoint.getY()),
                        this._oCADEngine.calcTransformationFactor() * dNewRadius,
                        oPaintModel, 1);
            } else {
                // Relative centre = (anchor - origin) + source centre * scale. Example: anchor
                // (100, 200), origin (10, 20), source centre (2, 3), scale 2 give centre (94,
                // 186).
                dNewCenterX = ((this._dCartesianRealX - oOriginPoint.getX()) + (oSourceCenterPoint.getX() * dScaleFactor));
                dNewCenterY = ((this._dCartesianRealY - oOriginPoint.getY()) + (oSourceCenterPoint.getY() * dScaleFactor));
                // The radius scales by the same factor, so with scale 2 a source radius of 5
                // becomes 10 real units.
                dNewRadius = (dScaleFactor * dNewRadius);

                CircleGmtModel oNewShapeModel;
                oNewShapeModel = new CircleGmtModel();
                // The new circle keeps real coordinates, unlike the screen values passed to the
                // engine below.
                oNewShapeModel.setRadius(dNewRadius).getCenterPoint().setX(dNewCenterX).setY(dNewCenterY);

                this._oCADEngine.addCircle2Draw(
                        this._oCADEngine.realToScreenX(dNewCenterX), this._oCADEngine.realToScreenY(dNewCenterY),
                        this._oCADEngine.calcTransformationFactor() * dNewRadius,
                        oPaintModel, 1);

                ((oDestinationBlockModel == null) ? new BlockModel() : oDestinationBlockModel).add(oNewShapeModel);
            }
        }
    }

    /**
     * Add block circles to draw
     *
     * @param   dScaleFactor            Scale factor for block
     * @param   oOriginPoint            Origin point for blocks
     * @param   oBlockCircleModels      Source circles
     * @param   bIsAbsoluteCoordinates  Whether the source coordinates are absolute
     * @param   oDestinationBlockModel  Destination block model
     */
    public void addBlockCircles2Draw(final Double dScaleFactor, final PointGmtModel oOriginPoint, final CircleGmtModel oBlockCircleModels[], final Boolean bIsAbsoluteCoordinates, final BlockModel oDestinationBlockModel, final PaintModel oPaintModel) {
        // A null array draws nothing; null entries inside it are skipped by addBlockCircle2Draw's
        // own null check.
        if (oBlockCircleModels == null) {
            return;
        }

        for (int i = 0; i < oBlockCircleModels.length; i++) {
            CircleGmtModel oCurrentModel;

            oCurrentModel = oBlockCircleModels[i];
            // Every circle shares the same scale, origin, paint and destination, so they keep
            // their relative layout.
            this.addBlockCircle2Draw(dScaleFactor, oOriginPoint, oCurrentModel, bIsAbsoluteCoordinates, oDestinationBlockModel, oPaintModel);
        }
    }

    /**
     * Add block LINE to draw
     *
     * @param   dScaleFactor            Scale factor for block
     * @param   oOriginPoint            Origin point for blocks
     * @param   oBlockModel             Source line
     * @param   bIsAbsoluteCoordinates  Whether the source coordinates are absolute
     * @param   oDestinationBlockModel  Destination block model
     */
    public void addBlockLine2Draw(final Double dScaleFactor, final PointGmtModel oOriginPoint, final LineGmtModel oBlockModel, final Boolean bIsAbsoluteCoordinates, final BlockModel oDestinationBlockModel, final PaintModel oPaintModel) {
        // As with circles, a missing line or origin means nothing is drawn or added.
        if ((oBlockModel != null) && (oOriginPoint != null)) {
            Boolean bIsAbsoluteCoord;

            bIsAbsoluteCoord = BooleanUtils.parseToNotNullable(bIsAbsoluteCoordinates);

            PointGmtModel oSourceCoordinatePoint0;
            PointGmtModel oSourceCoordinatePoint1;
            double dNewCoordinatePoint0X;
            double dNewCoordinatePoint1X;
            double dNewCoordinatePoint0Y;
            double dNewCoordinatePoint1Y;

            oSourceCoordinatePoint0 = oBlockModel.getPoint0();
            oSourceCoordinatePoint1 = oBlockModel.getPoint1();

            // Absolute lines keep their source endpoints and are only converted to screen
            // coordinates; nothing is added to the destination block.
            if (bIsAbsoluteCoord) {
                this._oCADEngine.addLine2Draw(
                        /* X0 */ (this._oCADEngine.realToScreenX(oSourceCoordinatePoint0.getX())), /* Y0 */ (this._oCADEngine.realToScreenY(oSourceCoordinatePoint0.getY())),
                        /* X1 */ (this._oCADEngine.realToScreenX(oSourceCoordinatePoint1.getX())), /* Y1 */ (this._oCADEngine.realToScreenY(oSourceCoordinatePoint1.getY())),
                        oPaintModel, 1);
            } else {
                PointGmtModel oSourceCenterPoint;
                double dSourceCoordinatePoint0X;
                double dSourceCoordinatePoint0Y;
                double dSourceCoordinatePoint1X;
                double dSourceCoordinatePoint1Y;
                double dNewCenterX;
                double dNewCenterY;
                double dDeltaX;
                double dDeltaY;

                // The line is rebuilt around its middle point: the centre is placed like a circle
                // centre, and the half-length vector is scaled in both directions from it.
                oSourceCenterPoint = oBlockModel.getMiddlePoint();
                dSourceCoordinatePoint0X = oSourceCoordinatePoint0.getX();
                dSourceCoordinatePoint0Y = oSourceCoordinatePoint0.getY();
                dSourceCoordinatePoint1X = oSourceCoordinatePoint1.getX();
                dSourceCoordinatePoint1Y = oSourceCoordinatePoint1.getY();
                // Half of the vector from point 0 to point 1, so centre minus it gives point 0 and
                // centre plus it gives point 1.
                dDeltaX = (dSourceCoordinatePoint1X - dSourceCoordinatePoint0X) / 2.0;
                dDeltaY = (dSourceCoordinatePoint1Y - dSourceCoordinatePoint0Y) / 2.0;

                // Same anchoring as circles: (anchor - origin) + middle point * scale.
                dNewCenterX = ((this._dCartesianRealX - oOriginPoint.getX()) + (oSourceCenterPoint.getX() * dScaleFactor));
                dNewCenterY = ((this._dCartesianRealY - oOriginPoint.getY()) + (oSourceCenterPoint.getY() * dScaleFactor));

                // Example: line (0,0)-(4,2), scale 3, anchor (100,200), origin (0,0). The middle
                // (2,1) maps to centre (106,203), the half vector (2,1) scales to (6,3), so point
                // 0 is (100,200) and point 1 is (112,206).
                dNewCoordinatePoint0X = (dNewCenterX + (dDeltaX * -dScaleFactor));
                dNewCoordinatePoint0Y = (dNewCenterY + (dDeltaY * -dScaleFactor));
                dNewCoordinatePoint1X = (dNewCenterX + (dDeltaX * dScaleFactor));
                dNewCoordinatePoint1Y = (dNewCenterY + (dDeltaY * dScaleFactor));

                LineGmtModel oNewShapeModel;
                oNewShapeModel = new LineGmtModel();
                // Endpoints are stored in real units, matching what circles store.
                oNewShapeModel.getPoint0().setX(dNewCoordinatePoint0X).setY(dNewCoordinatePoint0Y);
                oNewShapeModel.getPoint1().setX(dNewCoordinatePoint1X).setY(dNewCoordinatePoint1Y);

                this._oCADEngine.addLine2Draw(
                        /* X0 */ (this._oCADEngine.realToScreenX(dNewCoordinatePoint0X)), /* Y0 */ (this._oCADEngine.realToScreenY(dNewCoordinatePoint0Y)),
                        /* X1 */ (this._oCADEngine.realToScreenX(dNewCoordinatePoint1X)), /* Y1 */ (this._oCADEngine.realToScreenY(dNewCoordinatePoint1Y)),
                        oPaintModel, 1);

                ((oDestinationBlockModel == null) ? new BlockModel() : oDestinationBlockModel).add(oNewShapeModel);
            }
        }
    }

    /**
     * Add block lines to draw
     *
     * @param   dScaleFactor            Scale factor for block
     * @param   oOriginPoint            Origin point for blocks
     * @param   oBlockLineModels        Source lines
     * @param   bIsAbsoluteCoordinates  Whether the source coordinates are absolute
     * @param   oDestinationBlockModel  Destination block model
     */
    public void addBlockLines2Draw(final Double dScaleFactor, final PointGmtModel oOriginPoint, final LineGmtModel oBlockLineModels[], final Boolean bIsAbsoluteCoordinates, final BlockModel oDestinationBlockModel, final PaintModel oPaintModel) {
        // A null array is ignored; each element is then checked by addBlockLine2Draw.
        if (oBlockLineModels == null) {
            return;
        }

        for (int i = 0; i < oBlockLineModels.length; i++) {
            LineGmtModel oCurrentModel;

            oCurrentModel = oBlockLineModels[i];
            // Lines are handled one by one in array order with the same shared parameters.
            this.addBlockLine2Draw(dScaleFactor, oOriginPoint, oCurrentModel, bIsAbsoluteCoordinates, oDestinationBlockModel, oPaintModel);
        }
    }

    /**
     * Equal when the other object is a BLPointEntity and either its model equals this entity's
     * model or the base class equality holds; it returns false only when both checks fail.
     */
    @Override
    public boolean equals(Object oObject) {
        if (oObject == this) {
            return true;
        }
        if (!(oObject instanceof BLPointEntity)) {
            return false;
        }
        if ((!((BLPointEntity) oObject).asModel().equals(this.asModel())) && (!super.equals(oObject))) {
            return false;
        }

        return true;
    }

    /**
     * Measures text with Paint.getTextBounds and returns the right edge of the bounds (left +
     * width) in pixels; null text or paint gives 0.
     */
    public int getTextWidth(final String sText, final Paint oPaintAttributes) {
        if ((oPaintAttributes != null) && (sText != null)) {
            Rect tBounds;

            tBounds = new Rect();
            oPaintAttributes.getTextBounds(/* text */ sText, /* start */ 0, /* end */ sText.length(), /* bounds */ tBounds);

            // Adding left includes any leading offset the font reports, not just the glyph extent.
            return tBounds.left + tBounds.width();
        }

        return 0;
    }

    /***************************************************
     * Override
     ***************************************************/

    @Override
    @Nullable
    public GripModel onGrabGrip(final GripModel[] oGripModels, final PointGmtModel oPoint, Double dEpsilon) {
        // A missing or non-positive tolerance falls back to the engine's entity epsilon for factor
        // 1.0.
        if ((dEpsilon == null) || (dEpsilon <= 0)) {
            dEpsilon = this._oCADEngine.calcEntityEpsilon(1.0);
        }

        // Returns the first grip whose point lies within epsilon of the touch point, so when grips
        // overlap the lower index wins; null grips are skipped.
        for (int i = 0; i < oGripModels.length; i++) {
            GripModel oCurrentGrip;

            oCurrentGrip = oGripModels[i];
            if (oCurrentGrip == null) {
                continue;
            }

            if (GeometricUtils.isPointIntersectingPoint(/* oPoint0 */ oPoint, /* oPoint1 */ oCurrentGrip.getPoint(), /* dEpsilon */ dEpsilon)) {
                return oGripModels[i];
            }
        }

        // No grip near the point gives null, which callers must handle as the annotation says.
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(final GripModel[] oGripModels, final LineGmtModel oLine, final Double dEpsilon) {
        //TODO: Creare un Model per il momento stubbato
        return null;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(final GripModel[] oGripModels, final RectangleGmtModel oRectangle, final Double dEpsilon) {
        //TODO: Creare un Model per il momento stubbato
        return null;
    }

    /***************************************************
     * Implements
     ***************************************************/

    @Override
    public boolean canDraw(BLPointModel oModel) {
        // A point counts as drawable unless the engine reports its real position off screen, using
        // an allowed horizontal margin of 1.0.
        return !this._oCADEngine.isRealPointOutOfScreen(
                /* oPoint */ oModel.getCartesianPoint(),
                /* dAllowedHorizontalArea */ 1.0
        );
    }

    /**
     * Returns whether the point was handled: true for drawn knocking and trust points and for
     * measuring points, false for any other type.
     */
    @Override
    public boolean onDraw(final BLPointModel oModel, final PaintModel oPaintModel) {
        PointGmtModel oPoint;
        PointTpgModel.EType tType;

        tType = oModel.getType();
        if ((tType != PointTpgModel.EType.KNOCKING) && (tType != PointTpgModel.EType.TRUST_POINT)) {
            // Measuring points are reported as drawn without drawing anything
            return tType == PointTpgModel.EType.MEASURING;
        }

        // These fields must be set before any addBlock call for this point, since those methods
        // anchor block shapes on them.
        oPoint = oModel.getCartesianPoint();
        this._dCartesianRealX = oPoint.getX();
        this._dCartesianRealY = oPoint.getY();

        double dRealDeltaX;
        double dScreenDeltaX;
        double dScreenDeltaY;
        double dScreenRadius;

        // The engine's real X difference, taken as an absolute value, is the zoom measure compared
        // with the thresholds below.
        dRealDeltaX = Math.abs(this._oCADEngine.getRealXDifference());
        // Screen radius = RADIUS * transformation factor, so the symbol grows and shrinks with
        // zoom.
        dScreenRadius = BLPointEntity.RADIUS * this._oCADEngine.calcTransformationFactor();
        dScreenDeltaX = this._oCADEngine.realToScreenX(this._dCartesianRealX);
        dScreenDeltaY = this._oCADEngine.realToScreenY(this._dCartesianRealY);

        double[] __DEVICE__ZOOM_LEVELS;
        float[] __DEVICE__STROKE_WIDTH_LEVELS;
        // The orientation is checked on every draw, so rotating the device switches tables on the
        // next frame.
        if (DeviceUtils.isPortraitOrientation()) {
            __DEVICE__ZOOM_LEVELS = BLPointEntity.DEVICE__PORTRAIT_MODE___ZOOM_LEVELS;
            __DEVICE__STROKE_WIDTH_LEVELS = BLPointEntity.DEVICE__PORTRAIT_MODE___STROKE_WIDTH_LEVELS;
        } else {
            __DEVICE__ZOOM_LEVELS = BLPointEntity.DEVICE__LANDSCAPE_MODE___ZOOM_LEVELS;
            __DEVICE__STROKE_WIDTH_LEVELS = BLPointEntity.DEVICE__LANDSCAPE_MODE___STROKE_WIDTH_LEVELS;
        }

        PAttributesModel oAttributes;

        oAttributes = oPaintModel.getAttributes();
        // Colour and alpha are set before the zoom check, so a trust point stays red even in the
        // zoomed-out form; the shared paint model keeps these changes after this call.
        if (tType == PointTpgModel.EType.TRUST_POINT) {
            oAttributes.setAlpha(BLPointEntity.ALPHA_TRUST_POINT);
            oAttributes.setColor(Application.Color.RED__0);
        }

        // Zoomed out beyond the last level: draw as a simple point
        if (dRealDeltaX > __DEVICE__ZOOM_LEVELS[5]) {
            // The label is offset 15 screen units right of the symbol and uses a fixed size of 30,
            // so it does not shrink with zoom.
            if (!StringUtils.isNullOrEmpty(oModel.getName())) {
                this._oCADEngine.addText2Draw(
                        oModel.getName(),
                        dScreenDeltaX + dScreenRadius + 15.0D, dScreenDeltaY - dScreenRadius,         // +15 = Costante!!
                        0.0D,
                        30.0D,
                        oPaintModel, 1);
            }
            // The stroke width sets the size of the dot drawn by addPoint2Draw; this width stays
            // on the paint model afterwards.
            oAttributes.setStrokeWidth(__DEVICE__STROKE_WIDTH_LEVELS[5]);
            this._oCADEngine.addPoint2Draw(dScreenDeltaX, dScreenDeltaY, oPaintModel, 1);
            return true;
        }

        // Knocking points get their name without an empty-name check, then a cross of two lines
        // each two screen radii long, centred on the point.
        if (tType == PointTpgModel.EType.KNOCKING) {
            this._oCADEngine.addText2Draw(
                    oModel.getName(),
                    dScreenDeltaX + dScreenRadius, dScreenDeltaY - dScreenRadius,
                    0.0D,
                    this._oCADEngine.calcTransformationFactor() * BLPointEntity.SCALE_TEXT,
                    oPaintModel, 1);


            this._oCADEngine.addLine2Draw(
                    dScreenDeltaX - dScreenRadius, dScreenDeltaY, dScreenDeltaX + dScreenRadius, dScreenDeltaY,
                    oPaintModel, 1);

            this._oCADEngine.addLine2Draw(
                    dScreenDeltaX, dScreenDeltaY - dScreenRadius, dScreenDeltaX, dScreenDeltaY + dScreenRadius,
                    oPaintModel, 1);

        } else if (tType == PointTpgModel.EType.TRUST_POINT) {
            // Unlike knocking points, an empty or null name adds no label.
            if (!StringUtils.isNullOrEmpty(oModel.getName())) {
                this._oCADEngine.addText2Draw(
                        oModel.getName(),
                        this._oCADEngine.realToScreenX(oModel.getCartesianPoint().getX()) + dScreenRadius, this._oCADEngine.realToScreenY(oModel.getCartesianPoint().getY()) - dScreenRadius,
                        0.0D,
                        this._oCADEngine.calcTransformationFactor() * BLPointEntity.SCALE_TEXT,
                        oPaintModel, 1);
            }

            // The red circle is filled at the full radius; the white one is queued after it at
            // half the radius, so when the queue is painted in order a white centre shows inside a
            // red ring.
            oAttributes.setStyle(Paint.Style.FILL_AND_STROKE);
            oAttributes.setColor(Application.Color.RED__0);
            this._oCADEngine.addCircle2Draw(
                    this._oCADEngine.realToScreenX(oModel.getCartesianPoint().getX()), this._oCADEngine.realToScreenY(oModel.getCartesianPoint().getY()),
                    this._oCADEngine.calcTransformationFactor() * BLPointEntity.RADIUS,
                    oPaintModel, 1);


            oAttributes.setColor(Application.Color.WHITE);
            this._oCADEngine.addCircle2Draw(
                    this._oCADEngine.realToScreenX(oModel.getCartesianPoint().getX()), this._oCADEngine.realToScreenY(oModel.getCartesianPoint().getY()),
                    this._oCADEngine.calcTransformationFactor() * (BLPointEntity.RADIUS / 2.0),
                    oPaintModel, 1);
        }

        return true;
    }

    /**
     * A point has exactly one grip: its own cartesian position, which moves the whole point and
     * draws ghost lines for all translation kinds.
     */
    @Override
    @Nullable
    public GripModel[] onGripsCalculation(final BLPointModel oModel) {
        GripModel oGrip;

        oGrip = new GripModel(
                /* oPoint */oModel.getCartesianPoint(),
                /* tGripAction */ EGripAction.POSITION_TRANSLATION,
                /* tGhostlineTranslationType */ EGripGhostLineTranslation.ALL);

        return new GripModel[]{oGrip};
    }

    /**
     * Each grip is drawn as two circles around its real position: a 2-pixel light blue outline,
     * then a translucent fill with alpha 50.
     */
    @Override
    public boolean onGripsDraw(final BLPointModel oModel, final GripModel[] oGripModels, final PaintModel oPaintModel) {
        double dBaseGripRadius;
        PAttributesModel oPaintAttr;

        oPaintAttr = oPaintModel.getAttributes();
        // The grip radius comes from the same epsilon used for grabbing, scaled to screen units,
        // so the drawn circle roughly matches the grab tolerance.
        dBaseGripRadius = this._oCADEngine.calcEntityEpsilon(1.0);

        for (int iIndex = 0; iIndex < oGripModels.length; iIndex++) {
            GripModel oGrip;

            oGrip = oGripModels[iIndex];
            if (oGrip == null) {
                continue;
            }

            //region GripFrame
            for (int iStep = 0; iStep < 2; iStep++) {
                // The paint model is reused for both passes, so it keeps the fill settings from
                // the second pass when this method returns.
                if (iStep == 0) {
                    oPaintAttr.setColor(Application.Color.BLUE__LIGHT__2)
                            .setStyle(Paint.Style.STROKE)
                            .setStrokeWidth(2.0f);
                } else {
                    oPaintAttr.setColor(Application.Color.BLUE__LIGHT__2__40)
                            .setStyle(Paint.Style.FILL)
                            .setStrokeWidth(0)
                            .setAlpha(50);
                }

                PointGmtModel oPoint;
                oPoint = oGrip.getPoint();
                this._oCADEngine.addCircle2Draw(
                        this._oCADEngine.realToScreenX(oPoint.getX()), this._oCADEngine.realToScreenY(oPoint.getY()),
                        (this._oCADEngine.calcTransformationFactor() * dBaseGripRadius),
                        oPaintModel, 1);
            }
            //endregion
        }

        return true;
    }

    @Nullable
    @Override
    public BLPointModel toModel() {
        // Converts whatever the base class holds as the model into a BLPointModel through its own
        // conversion.
        return this.asModel().toBLPointModel();
    }

    @Override
    public boolean onGrab(BLPointModel oModel, PointGmtModel oPoint, Double dEpsilon) {
        // A touch grabs the point when it lies within epsilon of the cartesian position; a null or
        // non-positive epsilon falls back to the engine's default, as in onGrabGrip.
        return GeometricUtils.isPointIntersectingPoint(
                /* oTestPoint */ oPoint,
                /* oPoint */ oModel.getCartesianPoint(),
                /* dEpsilon */ ((dEpsilon != null) && (dEpsilon > 0.0)) ? dEpsilon : this._oCADEngine.calcEntityEpsilon(1.0));
    }

    @Override
    public boolean onGrab(BLPointModel oModel, LineGmtModel oLine, Double dEpsilon) {
        // Unlike the point overload, the epsilon is passed on as given, with no default for null
        // or non-positive values.
        return GeometricUtils.isLineIntersectingPoint(
                /* oLineToTest */ oLine,
                /* oPoint */ oModel.getCartesianPoint(),
                /* dEpsilon */ dEpsilon);
    }

    @Override
    public boolean onGrab(BLPointModel oModel, RectangleGmtModel oRectangle, Double dEpsilon) {
        // Selection by rectangle, again passing the epsilon through unchanged.
        return GeometricUtils.isRectangleIntersectingPoint(
                /* oRectangleToTest */ oRectangle,
                /* oPoint */ oModel.getCartesianPoint(),
                /* dEpsilon */ dEpsilon);
    }
}
