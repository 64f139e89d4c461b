package it.quatalia.tpad.Modules.Root.Entities.Circles;

import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Layer circle entity. It draws a circle from its center and radius. It offers a move grip at the
 * center and four radius grips at the ends of the horizontal and vertical axes.
 */
public class BLCircleEntity extends ABLEntity<BLCircleEntity, BLCircleModel> {
// region CONSTANTS

    /**
     * Indica il raggio dei grip.
     */
    private static final double RADIUS = 0.25d;

    // endregion CONSTANTS


    // region PROPERTIES (PRIVATE)

    /**
     * Riferimento all'engine CAD.
     */
    private transient CADEngine _oCADEngine;

    // endregion PROPERTIES (PRIVATE)


    // region IMPLEMENTED (PRIVATE)

    @Override
    public boolean equals(Object obj) {
        // effettua il controllo di base
        if (obj == this) return true;
        // controlla il tipo
        if (!(obj instanceof BLCircleEntity)) return false;

        // Entities are equal when their models are equal. Otherwise the base comparison decides.
        return ((BLCircleEntity) obj).asModel().equals(this.asModel()) || super.equals(obj);
    }

    /**
     * A radius of zero or less is never drawn, and circles outside the screen are skipped.
     */
    @Override
    public boolean canDraw(@NonNull BLCircleModel circle) {
        // se il raggio è maggiore di zero e il cerchio non è fuori schermo
        return circle.getRadius() > 0 && !this._oCADEngine.isRealCircleOutOfScreen(circle);
    }

    /**
     * The center is converted to screen coordinates and the radius is scaled by the transformation
     * factor. For example, radius 2 with factor 10 gives a screen radius of 20.
     */
    @Override
    public boolean onDraw(@NonNull BLCircleModel circle, @NonNull PaintModel paintModel) {
        // ottiene il punto "centro" del cerchio
        PointGmtModel circlePoint = circle.getCenterPoint();

        // aggiunge il cerchio alla lista delle entità da disegnare
        this._oCADEngine.addCircle2Draw(
                this._oCADEngine.realToScreenX(circlePoint.getX()),
                this._oCADEngine.realToScreenY(circlePoint.getY()),
                circle.getRadius() * this._oCADEngine.calcTransformationFactor(),
                paintModel,
                0);

        return true;
    }

    /**
     * Grips are added only for actions that are not disabled. Their order is center, right, left,
     * top, bottom. For center (0,0) and radius 3, the radius grips are at (3,0), (-3,0), (0,3) and
     * (0,-3).
     */
    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLCircleModel circle) {
        // ottiene il punto "centro" del cerchio
        PointGmtModel circlePoint = circle.getCenterPoint();

        // crea un arraylist di punti rappresentanti i grip sul cerchio
        List<GripModel> lGripsPoints = new ArrayList<>();

        // grip "movimento cerchio"
        if (!this.isGripActionDisabled(EGripAction.POSITION_TRANSLATION))
            lGripsPoints.add(new GripModel(circlePoint, EGripAction.POSITION_TRANSLATION, EGripGhostLineTranslation.ALL));

        // grip "raggio del cerchio"
        if (!this.isGripActionDisabled(EGripAction.RADIUS_TRANSLATION)) {
            // orizzontale DESTRO
            lGripsPoints.add(new GripModel(circlePoint.toPointGmtModel().setX(circlePoint.getX() + circle.getRadius()), EGripAction.RADIUS_TRANSLATION, EGripGhostLineTranslation.RIGHT));
            // orizzontale SINISTRO
            lGripsPoints.add(new GripModel(circlePoint.toPointGmtModel().setX(circlePoint.getX() - circle.getRadius()), EGripAction.RADIUS_TRANSLATION, EGripGhostLineTranslation.LEFT));
            // verticale TOP
            lGripsPoints.add(new GripModel(circlePoint.toPointGmtModel().setY(circlePoint.getY() + circle.getRadius()), EGripAction.RADIUS_TRANSLATION, EGripGhostLineTranslation.TOP));
            // verticale BOTTOM
            lGripsPoints.add(new GripModel(circlePoint.toPointGmtModel().setY(circlePoint.getY() - circle.getRadius()), EGripAction.RADIUS_TRANSLATION, EGripGhostLineTranslation.BOTTOM));
        }

        // The array is empty when both grip actions are disabled.
        return lGripsPoints.toArray(new GripModel[]{});
    }

    /**
     * When grips are hidden, this returns true without drawing anything.
     */
    @Override
    public boolean onGripsDraw(@NonNull BLCircleModel circle, @NonNull GripModel[] gripModels, @NonNull PaintModel paintModel) {
        // se i grip non sono visibili
        if (!this.getAreGripsVisible()) return true;

        // The attributes are changed in place, so after return the passed paint keeps the fill
        // settings of the last grip drawn.
        final PAttributesModel paintAttributes = paintModel.getAttributes();
        double epsilon = this._oCADEngine.calcEntityEpsilon(RADIUS);

        // Null entries and grips outside the screen are skipped.
        for (int i = 0; i < gripModels.length; i++) {
            // se il grip è definito
            if (gripModels[i] != null) {
                PointGmtModel circlePoint;

                circlePoint = gripModels[i].getPoint();

                // se il punto non è fuori schermo
                if (!this._oCADEngine.isRealPointOutOfScreen(circlePoint)) {
                    // contatore
                    int tmpI;
                    // Each grip is drawn twice: first a stroke outline of width 2, then a
                    // translucent fill with alpha 50. The move grip is a circle of radius epsilon.
                    // Radius grips are squares with side 2 × epsilon centered on the grip point.
                    for (tmpI = 0; tmpI < 2; tmpI++) {
                        // stroke
                        if (tmpI == 0) {
                            // imposta il colore del pennello
                            paintAttributes.setColor(Application.Color.BLUE__LIGHT__2).setStyle(Paint.Style.STROKE).setStrokeWidth(2);
                        }
                        // fill
                        else {
                            // imposta il colore del pennello
                            paintAttributes.setColor(Application.Color.BLUE__LIGHT__2__40).setStyle(Paint.Style.FILL).setStrokeWidth(0).setAlpha(50);
                        }

                        // se la grip action è "POSITION TRANSLATION"
                        if (gripModels[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                            // aggiunge il cerchio alla lista delle entità da disegnare
                            this._oCADEngine.addCircle2Draw(
                                    this._oCADEngine.realToScreenX(circlePoint.getX()),
                                    this._oCADEngine.realToScreenY(circlePoint.getY()),
                                    this._oCADEngine.calcTransformationFactor() * epsilon,
                                    paintModel,
                                    0);
                        } else {
                            // aggiunge il rettangolo alla lista delle entità da disegnare
                            this._oCADEngine.addRectangle2Draw(
                                    this._oCADEngine.realToScreenX(circlePoint.getX() + epsilon),
                                    this._oCADEngine.realToScreenY(circlePoint.getY() + epsilon),
                                    this._oCADEngine.realToScreenX(circlePoint.getX() - epsilon),
                                    this._oCADEngine.realToScreenY(circlePoint.getY() - epsilon),
                                    paintModel,
                                    0);
                        }
                    }
                }
            }
        }

        return true;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] gripModels, @NonNull PointGmtModel grabPoint, @Nullable Double tolerance) {
        GripModel gripModel;

        // se la tolleranza non è definita
        if (tolerance == null || tolerance <= 0) {
            // A missing, zero or negative tolerance falls back to the grip epsilon.
            tolerance = this._oCADEngine.calcEntityEpsilon(RADIUS);
        }

        // controlla se il punto su cui il cerchio è stato "grabbed" corrisponde a uno dei grip
        for (int i = 0; i < gripModels.length; i++) {
            // ottiene il grip corrente
            gripModel = gripModels[i];

            // The first match in array order wins. Where grips overlap, for example with a very
            // small radius, the center grip is picked over the radius grips.
            if (gripModel != null && GeometricUtils.isPointIntersectingPoint(grabPoint, gripModel.getPoint(), tolerance)) {
                // ritorna l'azione da svolgere
                return gripModels[i];
            }
        }

        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] gripModels, @NonNull LineGmtModel grabLine, @Nullable Double tolerance) {
        // Grips can be grabbed only with a point, never with a line or a rectangle.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] gripModels, @NonNull RectangleGmtModel grabRectangle, @Nullable Double tolerance) {
        return null;
    }

    @Override
    public boolean onGrab(@NonNull BLCircleModel circle, @NonNull PointGmtModel grabPoint, @Nullable Double tolerance) {
        // A missing, zero or negative tolerance falls back to the grip epsilon, as for grips.
        return GeometricUtils.isPointIntersectingCircle(
                grabPoint,
                circle,
                (tolerance == null || tolerance <= 0 ? this._oCADEngine.calcEntityEpsilon(RADIUS) : tolerance));
    }

    @Override
    public boolean onGrab(@NonNull BLCircleModel circle, @NonNull LineGmtModel grabLine, @Nullable Double tolerance) {
        return GeometricUtils.isLineIntersectingCircle(grabLine, circle, tolerance);
    }

    @Override
    public boolean onGrab(@NonNull BLCircleModel circle, @NonNull RectangleGmtModel grabRectangle, @Nullable Double tolerance) {
        return GeometricUtils.isRectangleIntersectingCircle(grabRectangle, circle, tolerance);
    }

    @Nullable
    @Override
    public BLCircleModel toModel() {
        return this.asModel().toBLCircleModel();
    }


    // endregion IMPLEMENTED (PRIVATE)


    // region INITIALIZE

    /**
     * Costruttore.
     */
    public BLCircleEntity(CADEngine cadEngine) {
        super(cadEngine, BLCircleModel.class);
        // The engine is kept for the screen conversions and draw calls used throughout this class.
        this._oCADEngine = cadEngine;
    }

    // endregion INITIALIZE
}
