/*
 * Circle entity on a book layer. It hit-tests points, lines and rectangles against the circle and
 * picks the grip nearest a point. It draws the circle and its grips through the engine in screen
 * coordinates. Grips are one centre grip for moving plus four radius grips, one on each side.
 * Point and grip hit-tests fall back to an engine-derived tolerance when no positive epsilon is
 * given, while line and rectangle hit-tests pass epsilon on unchanged.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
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
import java.util.List;

public class BLCircleEntity
        extends ABLEntity<BLCircleEntity, BLCircleModel> {
    /**
     * Base tolerance handed to engine.calcEntityEpsilon; the derived value is also the half-size
     * of drawn grips.
     */
    public static final double defaultEpsilon = 0.25;

    /**
     * Same engine the superclass receives; transient keeps it out of Java serialisation.
     */
    public transient CADEngine engine;

    public BLCircleEntity(CADEngine CADEngine) {
        super(CADEngine, BLCircleModel.class);
        engine = CADEngine;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof BLCircleEntity)) {
            return false;
        } else {
            // Two circle entities are equal when their models are equal, or else when the
            // superclass says so; instanceof already rejects null.
            return ((BLCircleEntity) obj).asModel().equals(asModel()) || super.equals(obj);
        }
    }

    @Override
    public boolean onGrab(BLCircleModel circle, PointGmtModel point, Double epsilon) {
        // A null, zero or negative epsilon is replaced: for example, 0 becomes
        // engine.calcEntityEpsilon(0.25).
        return GeometricUtils.isPointIntersectingCircle(
                point,
                circle,
                epsilon == null || epsilon <= 0
                        ? engine.calcEntityEpsilon(defaultEpsilon)
                        : epsilon
        );
    }

    @Override
    public boolean onGrab(BLCircleModel circle, LineGmtModel line, Double epsilon) {
        // Epsilon is passed through as given, including null; no default tolerance is applied
        // here.
        return GeometricUtils.isLineIntersectingCircle(
                line,
                circle,
                epsilon
        );
    }

    @Override
    public boolean onGrab(BLCircleModel circle, RectangleGmtModel rectangle, Double epsilon) {
        return GeometricUtils.isRectangleIntersectingCircle(
                rectangle,
                circle,
                epsilon
        );
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, PointGmtModel point, Double epsilon) {
        // Same fallback as point grabbing, so grabbing a grip and grabbing the outline use one
        // tolerance by default.
        if (epsilon == null || epsilon <= 0) {
            epsilon = engine.calcEntityEpsilon(defaultEpsilon);
        }
        // The first grip in array order within epsilon wins, and null entries are skipped. With
        // onGripsCalculation's order, the centre grip beats any radius grip it overlaps. The
        // result is null when no grip matches.
        for (int i = 0; i < grips.length; i++) {
            GripModel grip = grips[i];
            if (grip != null && GeometricUtils.isPointIntersectingPoint(
                    point,
                    grip.getPoint(),
                    epsilon)
                    ) {
                return grips[i];
            }
        }
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, LineGmtModel line, Double epsilon) {
        // Lines and rectangles never select a grip on a circle.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, RectangleGmtModel rectangle, Double epsilon) {
        return null;
    }

    @Override
    public boolean canDraw(BLCircleModel model) {
        // Circles with zero or negative radius, or lying wholly off screen by the engine's test,
        // are skipped before onDraw.
        return model.getRadius() > 0 && !engine.isRealCircleOutOfScreen(model);
    }

    @Override
    public boolean onDraw(BLCircleModel model, PaintModel paintModel) {
        PointGmtModel cp = model.getCenterPoint();
        // The centre goes through the real-to-screen mapping, and the radius is scaled by the
        // transformation factor: radius 2 with factor 10 draws a 20-unit screen radius.
        engine.addCircle2Draw(
                engine.realToScreenX(cp.getX()),
                engine.realToScreenY(cp.getY()),
                model.getRadius() * engine.calcTransformationFactor(),
                paintModel,
                0
        );
        return true;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLCircleModel model) {
        PointGmtModel cp = model.getCenterPoint();
        List<GripModel> grips = new ArrayList<>();
        // Each disabled grip action drops its grips, so the array holds 0, 1, 4 or 5 entries. The
        // centre grip always comes first when it is present.
        if (!isGripActionDisabled(EGripAction.POSITION_TRANSLATION)) {
            // Posizione
            grips.add(
                    new GripModel(
                            cp,
                            EGripAction.POSITION_TRANSLATION,
                            EGripGhostLineTranslation.ALL
                    )
            );
        }
        // Radius grips sit on the circle's axis extremes: centre (5,5) with radius 2 gives (7,5),
        // (3,5), (5,7) and (5,3).
        if (!isGripActionDisabled(EGripAction.RADIUS_TRANSLATION)) {
            // Attorno al cerchio
            //R
            grips.add(
                    new GripModel(
                            cp.toPointGmtModel().setX(cp.getX() + model.getRadius()),
                            EGripAction.RADIUS_TRANSLATION,
                            EGripGhostLineTranslation.RIGHT
                    )
            );
            //L
            grips.add(
                    new GripModel(
                            cp.toPointGmtModel().setX(cp.getX() - model.getRadius()),
                            EGripAction.RADIUS_TRANSLATION,
                            EGripGhostLineTranslation.LEFT
                    )
            );
            //T
            grips.add(
                    new GripModel(
                            cp.toPointGmtModel().setY(cp.getY() + model.getRadius()),
                            EGripAction.RADIUS_TRANSLATION,
                            EGripGhostLineTranslation.TOP
                    )
            );
            //B
            grips.add(
                    new GripModel(
                            cp.toPointGmtModel().setY(cp.getY() - model.getRadius()),
                            EGripAction.RADIUS_TRANSLATION,
                            EGripGhostLineTranslation.BOTTOM
                    )
            );
        }
        return grips.toArray(new GripModel[]{});
    }

    @Override
    public boolean onGripsDraw(BLCircleModel model, GripModel[] grips, PaintModel paintModel) {
        // Hidden grips count as a successful draw even though nothing is queued.
        if (!getAreGripsVisible()) {
            return true;
        }
        PAttributesModel paintAttributes = paintModel.getAttributes();
        // Uses the same default tolerance as grip grabbing, so a drawn grip covers the area that
        // onGrabGrip accepts by default.
        double epsilonPadding = engine.calcEntityEpsilon(defaultEpsilon);
        for (int i = 0; i < grips.length; i++) {
            GripModel grip = grips[i];
            if (grip != null) {
                PointGmtModel gripPoint = grip.getPoint();
                if (!engine.isRealPointOutOfScreen(gripPoint)) {
                    // Disegna maniglie
                    for (int j = 0; j < 2; j++) {
                        if (j == 0) {
                            paintAttributes.setColor(Application.Color.BLUE__LIGHT__2)
                                    .setStyle(Paint.Style.STROKE)
                                    .setStrokeWidth(2);
                        } else {
                            paintAttributes.setColor(Application.Color.BLUE__LIGHT__2__40)
                                    .setStyle(Paint.Style.FILL)
                                    .setStrokeWidth(0)
                                    .setAlpha(50);
                        }
                        // The centre grip is drawn as a circle of radius epsilonPadding. Radius
                        // grips are squares whose corners are offset by epsilonPadding in real
                        // coordinates before conversion to screen.
                        if (grips[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                            engine.addCircle2Draw(
                                    engine.realToScreenX(gripPoint.getX()),
                                    engine.realToScreenY(gripPoint.getY()),
                                    epsilonPadding * engine.calcTransformationFactor(),
                                    paintModel,
                                    0
                            );
                        } else {
                            engine.addRectangle2Draw(
                                    engine.realToScreenX(gripPoint.getX() + epsilonPadding),
                                    engine.realToScreenY(gripPoint.getY() + epsilonPadding),
                                    engine.realToScreenX(gripPoint.getX() - epsilonPadding),
                                    engine.realToScreenY(gripPoint.getY() - epsilonPadding),
                                    paintModel,
                                    0
                            );
                        }
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    @Override
    public BLCircleModel toModel() {
        // Delegates to the current model's own conversion rather than building a new model from
        // entity state.
        return asModel().toBLCircleModel();
    }
}
