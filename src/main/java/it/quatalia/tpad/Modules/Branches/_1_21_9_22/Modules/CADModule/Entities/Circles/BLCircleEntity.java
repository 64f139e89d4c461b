/*
 * Represents a circle layer entity for the CAD engine. It draws the circle from its model, builds
 * grips for moving it and changing its radius, draws those grips, and decides whether a point,
 * line or rectangle pick hits the circle or one of its grips. All geometry stays in real
 * coordinates until it goes through the engine's realToScreenX/realToScreenY conversions and
 * transformation factor at draw time. The grip array built by onGripsCalculation is what
 * onGripsDraw and onGrabGrip receive, so the order chosen there decides which grip a pick finds
 * first. Grip size and the default pick tolerance both come from calcEntityEpsilon applied to the
 * RADIUS constant.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Circles;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the generic base entity to BLCircleModel; the engine reference is also kept here in a
 * transient field, so Java serialization leaves it out.
 */
public class BLCircleEntity extends ABLEntity<BLCircleEntity, BLCircleModel> {

    /*
    ************
    ATTRIBUTI
    ************
    */

    private static final double RADIUS = 0.25;

    /*
    ************
    OGGETTI
    ************
    */

    private transient CADEngine _oCADEngine;

    /*
   ************
   COSTRUTTORI
   ************
   */

    public BLCircleEntity(CADEngine oCADEngine) {
        super(oCADEngine, BLCircleModel.class);

        // Kept locally as well as in the base, so every conversion and draw call below goes
        // through this engine.
        this._oCADEngine = oCADEngine;
    }


    /*
   ************
   EQUALS
   ************
   */

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;

        if (!(obj instanceof BLCircleEntity)) {
            return false;
        }

        // OGGETTO GIA' FORMATTATO
        BLCircleEntity tempBLCircleEntity = (BLCircleEntity) obj;

        // The entity is rejected only when both the model comparison and the base comparison fail,
        // so a match on either one makes the two entities equal.
        if (!tempBLCircleEntity.asModel().equals(asModel()) && !super.equals(obj)) {
            return false;
        }

        // RITORNO OGGETTO FINALE
        return true;
    }


    /*
   ************
   PUBLIC
   ************
   */

    /*
    * Ritorna un oggetto model formattato dalla classe corrente
    * */
    @Override
    @Nullable
    public BLCircleModel toModel() {
        BLCircleModel oFinalObj = null;

        // The result is whatever toBLCircleModel returns for the current model; the null starting
        // value is overwritten on every path.
        oFinalObj = asModel().toBLCircleModel();

        // RITORNO OGGETTO FINALE
        return oFinalObj;
    }



    /*
    ************
    PUBLIC METHODS
    ************
    */

    /*
     * Evento generico attivo quando la griglia viene disegnata
     * */
    @Override
    public boolean onDraw(BLCircleModel oBLEntity, PaintModel oPaintModel) {
        boolean isEntityDrawn = true;

        // CONTROLLI
        if (oBLEntity.getRadius() <= 0) return false;
        // A non-positive radius, or a circle the engine reports as off screen, is not queued, and
        // false tells the caller nothing was drawn.
        if (this._oCADEngine.isRealCircleOutOfScreen(oBLEntity)) return false;

        // VARIABILI
        Point3DGmtModel oCenterPoint = oBLEntity.getCenterPoint();
        Double dCenterPointX = this._oCADEngine.realToScreenX(oCenterPoint.getX());
        Double dCenterPointY = this._oCADEngine.realToScreenY(oCenterPoint.getY());
        Double dRadius = oBLEntity.getRadius();
        // The radius is a real length, so it only needs scaling: a radius of 2 with a
        // transformation factor of 10 becomes 20 screen units, while the centre needs full
        // coordinate conversion.
        Double dFinalRadius = dRadius * this._oCADEngine.calcTransformationFactor();

        // Once the circle is queued, the method reports the entity as drawn.
        this._oCADEngine.addCircle2Draw(dCenterPointX, dCenterPointY, dFinalRadius, oPaintModel);

        // RITORNO OGGETTO FINALE
        return isEntityDrawn;
    }

    /*
     * Definizione delle griglie
     * */
    @Override
    @Nullable
    public GripModel[] onGripsCalculation(BLCircleModel oBLEntity) {
        // VARAIBLI
        Point3DGmtModel oPoint0 = oBLEntity.getCenterPoint();
        // If both grip actions are disabled the list stays empty, and an empty array is returned
        // rather than null.
        List<GripModel> gripModels = new ArrayList<>();
        EGripAction eGripAction;

        // TRASLAZIONE DI POSIZIONE
        eGripAction = EGripAction.POSITION_TRANSLATION;
        // The centre grip is added first, which gives it priority in onGrabGrip when a pick is
        // also in range of a radius grip.
        if (!isGripActionDisabled(eGripAction)) {
            gripModels.add(new GripModel(oPoint0, eGripAction, EGripGhostLineTranslation.ALL));
        }

        // ALLARGAMENTO/RIMPICCOLIMENTO
        eGripAction = EGripAction.RADIUS_TRANSLATION;
        if (!isGripActionDisabled(eGripAction)) {
            // The four radius grips sit at the cardinal points of the circle. For centre (3, 4)
            // and radius 2 they are (5, 4), (1, 4), (3, 6) and (3, 2), each tagged with the
            // direction its ghost line may move.
            gripModels.add(new GripModel(oPoint0.toPoint3DGmtModel().setX(oPoint0.getX() + oBLEntity.getRadius()),
                    eGripAction,
                    EGripGhostLineTranslation.RIGHT));
            gripModels.add(new GripModel(oPoint0.toPoint3DGmtModel().setX(oPoint0.getX() - oBLEntity.getRadius()),
                    eGripAction,
                    EGripGhostLineTranslation.LEFT));
            gripModels.add(new GripModel(oPoint0.toPoint3DGmtModel().setY(oPoint0.getY() + oBLEntity.getRadius()),
                    eGripAction,
                    EGripGhostLineTranslation.TOP));
            gripModels.add(new GripModel(oPoint0.toPoint3DGmtModel().setY(oPoint0.getY() - oBLEntity.getRadius()),
                    eGripAction,
                    EGripGhostLineTranslation.BOTTOM));
        }

        // RITORNO LOGICA
        return gripModels.toArray(new GripModel[0]);
    }

    /*
    * Gestione disegno dei grips dell'oggetto
    * */
    @Override
    public boolean onGripsDraw(BLCircleModel oBLEntity, GripModel[] oGripagetModels, PaintModel oPaintModel) {
        // When grips are hidden nothing is queued, yet the call still reports success.
        if (!getAreGripsVisible()) return true;

        PAttributesModel oPAttributesModel = oPaintModel.getAttributes();

        // Computed once per call, so every grip of this entity is drawn at the same real size.
        double calcEntityEpsilon = this._oCADEngine.calcEntityEpsilon(RADIUS);
        for (int i = 0; i < oGripagetModels.length; i++) {
            GripModel oGripModel = oGripagetModels[i];
            if (oGripModel != null) {
                Point3DGmtModel oPoint0 = oGripModel.getPoint();

                // A grip whose real point lies off screen is skipped on its own; the other grips
                // are still drawn.
                if (this._oCADEngine.isRealPointOutOfScreen(oPoint0)) continue;

                // Each grip is queued twice with the same shape: first with a stroke of width 2,
                // then as a fill with alpha 50. The shared paint attributes are set before each
                // shape is added.
                for (int j = 0; j < 2; j++) {
                    if (j == 0) { // INSIDE FIRST
                        // COTORNO
                        oPAttributesModel.setColor(Application.Color.BLUE__LIGHT__2)
                                .setStyle(Paint.Style.STROKE)
                                .setStrokeWidth(2f);
                    } else {
                        // RIEMPIMENTO
                        oPAttributesModel.setColor(Application.Color.BLUE__LIGHT__2__40)
                                .setStyle(Paint.Style.FILL)
                                .setStrokeWidth(0f)
                                .setAlpha(50);
                    }

                    // The position grip is drawn as a circle whose radius is the epsilon scaled to
                    // the screen; every other grip is drawn as a square.
                    if (oGripagetModels[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                        this._oCADEngine.addCircle2Draw(
                                this._oCADEngine.realToScreenX(oPoint0.getX()),
                                this._oCADEngine.realToScreenY(oPoint0.getY()),
                                calcEntityEpsilon * _oCADEngine.calcTransformationFactor(),
                                oPaintModel);
                    } else {
                        // The square's corners are offset by the epsilon in real units and then
                        // converted; with epsilon 0.5 at grip (5, 4) they are (5.5, 4.5) and (4.5,
                        // 3.5).
                        this._oCADEngine.addRectangle2Draw(
                                this._oCADEngine.realToScreenX(oPoint0.getX() + calcEntityEpsilon),
                                this._oCADEngine.realToScreenY(oPoint0.getY() + calcEntityEpsilon),
                                this._oCADEngine.realToScreenX(oPoint0.getX() - calcEntityEpsilon),
                                this._oCADEngine.realToScreenY(oPoint0.getY() - calcEntityEpsilon),
                                oPaintModel);
                    }
                }
            }
        }

        // RITORNO OGGETTO FINALE
        return true;
    }

    // RITORNA IL PRIMO GRIP CHE INTERSECA IL PUNTO PASSATO
    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] oGripModels, Point2DGmtModel oPoint, Double dGripRealRadius) {
        // CONTROLLO RAGGIO
        if (dGripRealRadius == null || dGripRealRadius <= 0)
            dGripRealRadius = this._oCADEngine.calcEntityEpsilon(RADIUS);

        // INIZIALIZZAZIONE OGGETTO
        GripModel oFinalGripModel = null;

        // ITERO LE GRIGLIE
        for (int i = 0; i < oGripModels.length; i++) {
            // Grips are scanned in array order and the scan stops at the first one within
            // dGripRealRadius of the point. A pick in range of both the centre grip and a radius
            // grip therefore returns the centre grip, because it comes first.
            GripModel oGripModel = oGripModels[i];

            // CONTROLLO GRIGLIA
            if (oGripModel == null) continue;

            // VERIFICO SE IL PUNTO TROVA CORRISPONDENZA SULLA GRIGLIA
            if (!GeometricUtils.isPointIntersectingPoint(oPoint, oGripModel.getPoint(), dGripRealRadius))
                continue;

            oFinalGripModel = oGripModels[i];
            break;
        }

        // RITORNO OGGETTO FINALE
        return oFinalGripModel;
    }

    /*
     * Evento entrato per definire se l'Entity può andare in selezione
     * */
    @Override
    public boolean onGrab(BLCircleModel oBLEntity, Point2DGmtModel oPoint, Double dGripRealRadius) {
        // A missing or non-positive tolerance falls back to the same epsilon used for grip size,
        // so callers may pass null.
        if (dGripRealRadius == null || dGripRealRadius <= 0)
            dGripRealRadius = this._oCADEngine.calcEntityEpsilon(RADIUS);

        return GeometricUtils.isPointIntersectingCircle(oPoint, oBLEntity, dGripRealRadius);
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] oGripModels, Line2DGmtModel oLine2DGmtModel, Double dGripRealRadius) {
        // Line picks never select a grip of this entity; only the entity itself can be matched, by
        // onGrab.
        return null;
    }

    @Override
    public boolean onGrab(BLCircleModel oBLEntity, Line2DGmtModel oLine2DGmtModel, Double dRealRadius) {
        // The tolerance is passed on as received; unlike the point pick, no default epsilon is
        // applied here.
        return GeometricUtils.isLineIntersectingCircle(oLine2DGmtModel, oBLEntity, dRealRadius);
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] oGripModels, Rectangle2DGmtModel oRectangle2DGmtModel, Double dGripRealRadius) {
        // Rectangle picks likewise never return a grip.
        return null;
    }

    @Override
    public boolean onGrab(BLCircleModel oBLEntity, Rectangle2DGmtModel oRectangle2DGmtModel, Double dRealRadius) {
        // The tolerance also goes unchanged to the rectangle-circle test.
        return GeometricUtils.isRectangleIntersectingCircle(oRectangle2DGmtModel, oBLEntity, dRealRadius);
    }

}
