/*
 * Represents a straight-line layer entity for the CAD engine, defined by two end points taken from
 * its BLLineModel. It queues the segment for drawing in screen coordinates, builds grips for
 * moving each end and for moving the whole line, draws those grips, and tests whether a point,
 * line or rectangle pick hits the line or one of its grips. onGripsCalculation fixes the grip
 * order that onGripsDraw and onGrabGrip later iterate over. Grip size and the default pick
 * tolerance both come from calcEntityEpsilon applied to the RADIUS constant.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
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
 * Binds the generic base entity to BLLineModel; the engine is also held here in a transient field,
 * so Java serialization leaves it out.
 */
public class BLLineEntity extends ABLEntity<BLLineEntity, BLLineModel> {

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

    public BLLineEntity(CADEngine oCADEngine) {
        super(oCADEngine, BLLineModel.class);

        // Stored locally, so all screen conversions and draw calls below use this engine.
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

        if (!(obj instanceof BLLineEntity)) {
            return false;
        }

        // OGGETTO GIA' FORMATTATO
        BLLineEntity tempBLLineEntity = (BLLineEntity) obj;

        // The entity is rejected only when both the model comparison and the base comparison fail;
        // a match on either one is enough for equality.
        if (!tempBLLineEntity.asModel().equals(asModel()) && !super.equals(obj)) {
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
    public BLLineModel toModel() {
        BLLineModel oFinalObj = null;

        // The returned model is whatever toBLLineModel gives for the current model; the null
        // starting value never survives.
        oFinalObj = asModel().toBLLineModel();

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
    public boolean onDraw(BLLineModel oBLLineModel, PaintModel oPaintModel) {
        // CONTROLLI
        Point3DGmtModel oPoint0 = oBLLineModel.getPoint0();
        Point3DGmtModel oPoint1 = oBLLineModel.getPoint1();

        // The off-screen test runs on the 2D form of the segment. A line reported as off screen is
        // not queued, and false is returned.
        if (this._oCADEngine.isRealLineOutOfScreen(oBLLineModel.toLine2DGmtModel())) return false;

        // Both ends go through full coordinate conversion, and the result of addLine2Draw is
        // returned directly rather than a fixed true.
        return this._oCADEngine.addLine2Draw(
                    this._oCADEngine.realToScreenX(oPoint0.getX()),
                    this._oCADEngine.realToScreenY(oPoint0.getY()),
                    this._oCADEngine.realToScreenX(oPoint1.getX()),
                    this._oCADEngine.realToScreenY(oPoint1.getY()),
                    oPaintModel);
    }

    /*
     * Definizione delle griglie
     * */
    @Override
    @Nullable
    public GripModel[] onGripsCalculation(BLLineModel oBLLineModel) {
        // VARAIBLI
        Point3DGmtModel oPoint0 = oBLLineModel.getPoint0();
        Point3DGmtModel oPoint1 = oBLLineModel.getPoint1();
        // If both grip actions are disabled the list stays empty, and an empty array, not null, is
        // returned.
        List<GripModel> gripModels = new ArrayList<>();
        EGripAction eGripAction;

        // TRASLAZIONE VERTICI
        eGripAction = EGripAction.VERTEX_TRANSLATION;
        // The two end-point grips are added before the position grip, so onGrabGrip prefers an end
        // when a pick is in range of both, as can happen on a very short line.
        if (!isGripActionDisabled(eGripAction)) {
            gripModels.add(new GripModel(oPoint0, eGripAction, EGripGhostLineTranslation.ALL));
            gripModels.add(new GripModel(oPoint1, eGripAction, EGripGhostLineTranslation.ALL));
        }

        // TRASLAZIONE DI POSIZIONE
        eGripAction = EGripAction.POSITION_TRANSLATION;
        if (!isGripActionDisabled(eGripAction)) {
            // The position grip is placed at the point calcAveragePoint returns for the two ends,
            // and it may move in every direction.
            gripModels.add(new GripModel(GeometricUtils.calcAveragePoint(new Point3DGmtModel[]{oPoint0, oPoint1}),
                    eGripAction,
                    EGripGhostLineTranslation.ALL));
        }

        // RITORNO LOGICA
        return gripModels.toArray(new GripModel[0]);
    }

    /*
    * Gestione disegno dei grips dell'oggetto
    * */
    @Override
    public boolean onGripsDraw(BLLineModel oBLLineModel, GripModel[] oGripagetModels, PaintModel oPaintModel) {
        // When grips are hidden nothing is queued, though the call still reports success.
        if (!getAreGripsVisible()) return true;

        PAttributesModel oPAttributesModel = oPaintModel.getAttributes();

        // Worked out once per call, so every grip of this line is drawn at the same real size.
        double calcEntityEpsilon = this._oCADEngine.calcEntityEpsilon(RADIUS);
        for (int i = 0; i < oGripagetModels.length; i++) {
            GripModel oGripModel = oGripagetModels[i];
            if (oGripModel != null) {
                Point3DGmtModel oPoint0 = oGripModel.getPoint();

                // An off-screen grip is skipped on its own; the remaining grips are still drawn.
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

                    // The position grip is drawn as a circle of the screen-scaled epsilon; the
                    // vertex grips are drawn as squares.
                    if (oGripagetModels[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                        this._oCADEngine.addCircle2Draw(
                                this._oCADEngine.realToScreenX(oPoint0.getX()),
                                this._oCADEngine.realToScreenY(oPoint0.getY()),
                                calcEntityEpsilon * _oCADEngine.calcTransformationFactor(),
                                oPaintModel);
                    } else {
                        // The square's corners are offset by the epsilon in real units before
                        // conversion; epsilon 0.5 at an end point (2, 1) gives corners (2.5, 1.5)
                        // and (1.5, 0.5).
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
            // Grips are checked in array order, and the first one within the tolerance of the
            // point is returned; null means no grip was hit.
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
    public boolean onGrab(BLLineModel oBLEntity, Point2DGmtModel oPoint, Double dGripRealRadius) {
        // A null or non-positive tolerance is replaced by the grip epsilon, so callers may omit
        // it.
        if (dGripRealRadius == null || dGripRealRadius <= 0)
            dGripRealRadius = this._oCADEngine.calcEntityEpsilon(RADIUS);

        // The point is tested, with that tolerance, against the 2D segment built from the model.
        return GeometricUtils.isPointIntersectingLine(oPoint, oBLEntity.toLine2DGmtModel(), dGripRealRadius);
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] oGripModels, Line2DGmtModel oLine2DGmtModel, Double dGripRealRadius) {
        // Line picks never select a grip here.
        return null;
    }

    @Override
    public boolean onGrab(BLLineModel oBLEntity, Line2DGmtModel oLine2DGmtModel, Double dRealRadius) {
        // The tolerance argument is not used here: this is a plain intersection test between the
        // pick line and the segment.
        return GeometricUtils.isLineIntersectingLine(oLine2DGmtModel, oBLEntity.toLine2DGmtModel());
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] oGripModels, Rectangle2DGmtModel oRectangle2DGmtModel, Double dGripRealRadius) {
        // Rectangle picks never select a grip either.
        return null;
    }

    @Override
    public boolean onGrab(BLLineModel oBLEntity, Rectangle2DGmtModel oRectangle2DGmtModel, Double dRealRadius) {
        // The rectangle test also ignores the tolerance and checks only whether the segment meets
        // the rectangle.
        return GeometricUtils.isRectangleIntersectingLine(oRectangle2DGmtModel, oBLEntity.toLine2DGmtModel());
    }

}
