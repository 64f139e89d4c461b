/*
 * Draws, picks and moves a text layer model whose position is treated as a point by
 * GeometricUtils. canDraw culls text whose line bounds lie off screen. onDraw either queues the
 * text at its position, rotation and scaled size, or, when zoomed far out, queues a filled box
 * sized from the character count. Grabs test the text position against a point, line or rectangle
 * within a tolerance. The single position-translation grip can be found by onGrabGrip and is drawn
 * by onGripsDraw as an outline circle plus a translucent fill.
 */
package it.quatalia.tpad.Modules.Root.Entities.Texts;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;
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

public class BLTextEntity extends ABLEntity<BLTextEntity, BLTextModel> {
    /**
     * The engine is final and transient, so default Java serialization skips it. It supplies
     * culling, tolerances, transformation factors and draw queues.
     */
    private final transient CADEngine _oCADEngine;
    /**
     * Base radius passed to calcEntityEpsilon. It sets the default tolerance for point grabs and
     * grip lookup, and the size of the grip circles.
     */
    private static final double RADIUS = 0.25;
    private static final transient Object _oMutex = new Object();
    private static transient LineGmtModel _mCanDrawLineCache = new LineGmtModel();

    public BLTextEntity(CADEngine cadEngine) {
        super(cadEngine, BLTextModel.class);
        this._oCADEngine = cadEngine;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof BLTextEntity)) {
            return false;
        }
        BLTextEntity that = (BLTextEntity) obj;
        // Two entities are equal when their wrapped models are equal. Otherwise the superclass
        // decides.
        return that.asModel().equals(this.asModel()) || super.equals(obj);
    }

    @Override
    public boolean onGrab(BLTextModel entity, PointGmtModel point, Double epsilon) {
        if(epsilon == null || epsilon <= 0) {
            // A null, zero or negative tolerance is replaced with the engine default derived from
            // RADIUS.
            epsilon = _oCADEngine.calcEntityEpsilon(RADIUS);
        }
        return GeometricUtils.isPointIntersectingPoint(point, entity, epsilon);
    }

    @Override
    public boolean onGrab(BLTextModel entity, LineGmtModel line, Double epsilon) {
        // Line and rectangle grabs pass epsilon through as given, without the default substitution
        // used for point grabs.
        return GeometricUtils.isLineIntersectingPoint(line, entity, epsilon);
    }

    @Override
    public boolean onGrab(BLTextModel entity, RectangleGmtModel rectangle, Double epsilon) {
        return GeometricUtils.isRectangleIntersectingPoint(rectangle, entity, epsilon);
    }

    @Nullable
    @Override
    public BLTextModel toModel() {
        return asModel().toBLTextModel();
    }

    @Override
    public boolean canDraw(BLTextModel entity) {
        // Culling is based on the line bounds computed for the text, not on a rectangle.
        LineGmtModel mBound = GeometricUtils.calculateLineBounds(entity);
        return !_oCADEngine.isRealLineOutOfScreen(mBound);
    }

    @Override
    public boolean onDraw(BLTextModel entity, PaintModel paint) {
        double realWidthScreenWidthDifference = Math.abs(_oCADEngine.getRealXDifference());
        // Example: with size 2 the threshold is 300, so a visible real X difference of 400 draws
        // the box. For the text "Hello" the box is 5 × 0.5 × 2 = 5 real units wide and 2 tall.
        if(realWidthScreenWidthDifference > 150 * entity.getSize()) {
            // Text too small at this zoom: draw a filled box in its place
            paint.getAttributes().setStyle(Paint.Style.FILL_AND_STROKE);
            return _oCADEngine.addRectangle2Draw(
                    _oCADEngine.realToScreenX(entity.getX()),
                    _oCADEngine.realToScreenY(entity.getY()),
                    _oCADEngine.realToScreenX(entity.getX() + (entity.getText().length() * 0.5 * entity.getSize())),
                    _oCADEngine.realToScreenY(entity.getY() + entity.getSize()),
                    paint,
                    0
            );
        }
        // The real text size is multiplied by the transformation factor to get a screen size; the
        // rotation is passed as stored.
        return _oCADEngine.addText2Draw(
                entity.getText(),
                _oCADEngine.realToScreenX(entity.getX()),
                _oCADEngine.realToScreenY(entity.getY()),
                entity.getRotation(),
                entity.getSize() * _oCADEngine.calcTransformationFactor(),
                paint,
                0
        );
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLTextModel entity) {
        return new GripModel[] {
                new GripModel(entity, EGripAction.POSITION_TRANSLATION, EGripGhostLineTranslation.ALL)
        };
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, PointGmtModel grip, Double epsilon) {
        // Applies the same default tolerance rule as point grabs, so an absent or non-positive
        // epsilon falls back to RADIUS.
        final double eps = (epsilon != null &&epsilon > 0) ? epsilon : _oCADEngine.calcEntityEpsilon(RADIUS);
        // Null grips are skipped and the first match in array order wins. If no grip is within
        // tolerance, null is returned.
        for(int i = 0; i < grips.length; i++) {
            GripModel currentGrip = grips[i];
            if(currentGrip != null) {
                PointGmtModel gripPoint = currentGrip.getPoint();
                if(GeometricUtils.isPointIntersectingPoint(grip, gripPoint, eps)) {
                    return grips[i];
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, LineGmtModel line, Double epsilon) {
        // Line and rectangle selection never picks a grip of this text.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, RectangleGmtModel grip, Double epsilon) {
        return null;
    }

    @Override
    public boolean onGripsDraw(BLTextModel entity, GripModel[] grips, PaintModel paint) {
        final PAttributesModel attributes = paint.getAttributes();
        // TODO: portare l'epsilon in pixel e poi convertirlo in unità della matrice
        double eps = _oCADEngine.calcEntityEpsilon(RADIUS);
        for(int i = 0; i < grips.length; i++) {
            if(grips[i] == null) {
                continue;
            }
            // Each grip gets two circles with the same centre and radius, queued in order: a
            // stroked outline first, then a translucent fill.
            for(int j = 0; j < 2; j++) {
                if(j == 0) {
                    attributes
                            .setColor(Application.Color.BLUE__LIGHT__2)
                            .setStyle(Paint.Style.STROKE)
                            .setStrokeWidth(2f);
                } else {
                    // Fill pass: stroke width 0 and alpha 50 on the lighter colour.
                    attributes
                            .setColor(Application.Color.BLUE__LIGHT__2__40)
                            .setStyle(Paint.Style.FILL)
                            .setStrokeWidth(0f)
                            .setAlpha(50);
                }
                PointGmtModel currentPoint = grips[i].getPoint();
                _oCADEngine.addCircle2Draw(
                        _oCADEngine.realToScreenX(currentPoint.getX()),
                        _oCADEngine.realToScreenY(currentPoint.getY()),
                        eps * _oCADEngine.calcTransformationFactor(),
                        paint,
                        0
                );
            }
        }
        // Returns true even when the array is empty or every grip was null.
        return true;
    }
}
