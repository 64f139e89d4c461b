/*
 * Draws a layer polyline, builds and draws its editing grips, and tests whether a tap or selection
 * rectangle touches it. Drawing converts the model to 3D line segments and queues each one on the
 * CAD engine in screen coordinates. Grips are computed from the vertices, one per vertex plus one
 * at the centre. They are drawn as squares or a circle and then hit-tested by onGrabGrip. When a
 * caller passes no usable tolerance, point tests fall back to the engine's tolerance for RADIUS,
 * which is also the half-size of the drawn grips.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.PolyLines;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import java.util.ArrayList;

public class BLPolyLineEntity extends ABLEntity<BLPolyLineEntity, BLPolyLineModel>
{
    /**
     * Engine used for conversion, queuing and tolerances; it is transient, so Java serialization
     * leaves it out, and only the constructor sets it.
     */
    private transient CADEngine _oCADEngine;
    /**
     * The float literal 0.25f widens exactly to 0.25. It is passed to calcEntityEpsilon both for
     * the default grab tolerance and for the grip size.
     */
    private static final double RADIUS = 0.25f;

    public BLPolyLineEntity(CADEngine oCADEngine)
    {
        super (oCADEngine, BLPolyLineModel.class);
        this._oCADEngine = oCADEngine;
    }

    @Override
    public boolean equals(Object o)
    {
        // Two polyline entities count as equal when either their models are equal or the
        // superclass equals says so; the result is false only when both checks fail. Anything that
        // is not a BLPolyLineEntity, including null, is unequal.
        boolean bResult = true;

        if (this == o) {
            bResult = true;
        } else if (!(o instanceof BLPolyLineEntity)) {
            bResult = false;
        } else if (
                !((BLPolyLineEntity) o).asModel().equals(this.asModel())
                        && !super.equals(o)
        ) {
            bResult = false;
        }

        return bResult;
    }

    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] aGrips, Point2DGmtModel oPoint, Double dEpsilon)
    {
        GripModel oGrip = null;

        if (dEpsilon == null
                || dEpsilon <= 0
        ) {
            // A null, zero or negative tolerance is replaced by the engine's tolerance for RADIUS,
            // so callers can pass null to get the default.
            dEpsilon = this._oCADEngine.calcEntityEpsilon(RADIUS);
        }

        // Returns the first non-null grip within dEpsilon of the point, in array order. Where
        // grips overlap the earlier one wins, and vertex grips come before the centre grip from
        // onGripsCalculation. aGrips must not be null, and no match returns null.
        for (int i=0; i<aGrips.length; i++) {
            if (
                    aGrips[i] == null
                            || !GeometricUtils.isPointIntersectingPoint(oPoint, aGrips[i].getPoint(), dEpsilon)
            ) {
                continue;
            }
            oGrip = aGrips[i];

            break;
        }

        return oGrip;
    }

    @Override
    public boolean onDraw(BLPolyLineModel oModel, PaintModel oPaintModel)
    {
        boolean bResult = false;
        // Each element is one segment between consecutive points; only X and Y reach the screen.
        Line3DGmtModel[] aLines = oModel.toLinesArray();

        if (aLines != null
                && aLines.length >= 1
        ) {
            // Starts true, so an array holding only null segments still reports success.
            bResult = true;

            // ci si ferma alla prima linea che non si riesce ad aggiungere al disegno
            for (int i=0; i<aLines.length && bResult; i++) {
                if (aLines[i] == null) {
                    continue;
                }

                //------------------------------------------------
                // LINEA SINGOLA
                Point3DGmtModel oPoint0 = aLines[i].getPoint0();
                Point3DGmtModel oPoint1 = aLines[i].getPoint1();

                // A false result from addLine2Draw ends the loop, so the method returns false and
                // later segments are not queued. When every segment is queued it returns true.
                bResult = this._oCADEngine.addLine2Draw(
                        this._oCADEngine.realToScreenX(oPoint0.getX()),
                        this._oCADEngine.realToScreenY(oPoint0.getY()),
                        this._oCADEngine.realToScreenX(oPoint1.getX()),
                        this._oCADEngine.realToScreenY(oPoint1.getY()),
                        oPaintModel
                );
            }
        }

        return bResult;
    }

    @Override
    @Nullable
    public GripModel[] onGripsCalculation(BLPolyLineModel oModel)
    {
        // Stays null when there are no vertices, so callers get null rather than an empty array.
        // If both grip actions are disabled, the result is an empty array instead.
        GripModel[] aResult = null;
        Point3DGmtModel[] aVertexs = oModel.getVertexs();

        if (aVertexs != null
                && aVertexs.length >= 1
        ) {
            // costruiamo i grip possibili (totali)
            ArrayList<GripModel> aGrips = new ArrayList<>();
            Point3DGmtModel oPoint = null;

            do {
                //------------------------------------------------------------
                // VERTEX
                if (!this.isGripActionDisabled(EGripAction.VERTEX_TRANSLATION)) {
                    // One VERTEX_TRANSLATION grip per non-null vertex, in vertex order. Null
                    // vertices add no grip, so grip indexes need not match vertex indexes.
                    for (int i=0; i< aVertexs.length; i++) {
                        oPoint = aVertexs[i];
                        if (oPoint == null) {
                            continue;
                        }

                        aGrips.add(new GripModel(
                                oPoint,
                                EGripAction.VERTEX_TRANSLATION,
                                EGripGhostLineTranslation.ALL
                        ));
                    }
                }

                //------------------------------------------------------------
                // MIDDLE CENTER
                if (!this.isGripActionDisabled(EGripAction.POSITION_TRANSLATION)) {
                    // A single POSITION_TRANSLATION grip at the point
                    // GeometricUtils.calcAveragePoint derives from the whole vertex array, added
                    // after all vertex grips.
                    oPoint = GeometricUtils.calcAveragePoint(aVertexs);
                    aGrips.add(new GripModel(
                            oPoint,
                            EGripAction.POSITION_TRANSLATION,
                            EGripGhostLineTranslation.ALL
                    ));
                }
            } while (false);

            //------------------------------------------------------------
            // TO ARRAY
            aResult = aGrips.toArray (new GripModel[0]);
        }

        return aResult;
    }

    @Override
    public boolean onGripsDraw(BLPolyLineModel oModel, GripModel[] oGrips, PaintModel oPaintModel)
    {
        // When grips are hidden nothing is drawn, yet the method still returns true, as it does in
        // every case.
        if (this.getAreGripsVisible()) {
            //------------------------------------------------------------------
            // VARIABLES
            Point3DGmtModel oPoint = null;
            PAttributesModel oPAttr = oPaintModel.getAttributes();
            // Grip half-size in real units, the same value onGrabGrip uses as its default
            // tolerance.
            double dPixel = this._oCADEngine.calcEntityEpsilon(RADIUS);

            //------------------------------------------------------------------
            // CICLO DI DISEGNO
            for (int i=0; i<oGrips.length; i++) {
                if (oGrips[i] == null) {
                    continue;
                }

                oPoint = oGrips[i].getPoint();
                // Grips whose real point lies outside the visible area are skipped before any
                // drawing work.
                if (this._oCADEngine.isRealPointOutOfScreen(oPoint)) {
                    continue;
                }

                // Two passes per grip: first a 2-pixel stroke outline, then a translucent fill
                // with alpha 50 over the same shape. The shared attributes are left in the fill
                // state after the loop.
                for (int j=0; j<2; j++) {
                    // ciclo sulle modalità di riempimento dei contorni per ogni grip disegnabile

                    //------------------------------------------------------------------
                    // ATTRIBUTES
                    if (j==0) {
                        // stroke
                        oPAttr
                            .setColor(Application.Color.BLUE__LIGHT__2)
                            .setStyle(Paint.Style.STROKE)
                            .setStrokeWidth(2)
                        ;

                    } else {
                        // fill
                        oPAttr
                            .setColor(Application.Color.BLUE__LIGHT__2__40)
                            .setStyle(Paint.Style.FILL)
                            .setStrokeWidth(0f)
                            .setAlpha(50)
                        ;
                    }

                    //------------------------------------------------------------------
                    // DRAW
                    if (oGrips[i].getAction() == EGripAction.POSITION_TRANSLATION) {
                        // Position grips are circles: the centre is converted to screen
                        // coordinates, and the radius is dPixel scaled by
                        // calcTransformationFactor().
                        this._oCADEngine.addCircle2Draw(
                            this._oCADEngine.realToScreenX(oPoint.getX()),
                            this._oCADEngine.realToScreenY(oPoint.getY()),
                            this._oCADEngine.calcTransformationFactor() * dPixel,
                            oPaintModel
                        );

                    } else {
                        // Other grips are squares whose corners are the point offset by plus and
                        // minus dPixel in real units before conversion. With dPixel at 0.5, a grip
                        // at (3, 4) spans (2.5, 3.5) to (3.5, 4.5).
                        this._oCADEngine.addRectangle2Draw(
                            this._oCADEngine.realToScreenX(oPoint.getX() + dPixel),
                            this._oCADEngine.realToScreenY(oPoint.getY() + dPixel),
                            this._oCADEngine.realToScreenX(oPoint.getX() - dPixel),
                            this._oCADEngine.realToScreenY(oPoint.getY() - dPixel),
                            oPaintModel
                        );
                    }
                }
            }
        }

        return true;
    }

    @Override
    @Nullable
    public BLPolyLineModel toModel()
    {
        return this.asModel().toBLPolyLineModel();
    }

    @Override
    public boolean onGrab(BLPolyLineModel oModel, Point2DGmtModel oPoint, Double dEpsilon)
    {
        if (dEpsilon == null
                || dEpsilon <= 0
        ) {
            dEpsilon = this._oCADEngine.calcEntityEpsilon(RADIUS);
        }

        // Tests the tap against the 2D form of the polyline, using the same default tolerance rule
        // as onGrabGrip.
        return GeometricUtils.isPointIntersectingPolyLine (oPoint, oModel.toPolyLine2DGmtModel(), dEpsilon);
    }

    @Override
    public boolean onGrab(BLPolyLineModel oModel, Rectangle2DGmtModel oRectangle, Double dEpsilon)
    {
        // The tolerance is not used here; the test is a plain intersection between the rectangle
        // and the 2D polyline.
        return GeometricUtils.isRectangleIntersectingPolyLine (oRectangle, oModel.toPolyLine2DGmtModel());
    }

    // == NOT IMPLEMENTED HERE ==
    //
    @Override
    public boolean onGrab(BLPolyLineModel oModel, Line2DGmtModel oLine, Double dEpsilon)
    {
        return false;
    }
    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] aGrips, Line2DGmtModel oLine, Double dEpsilon)
    {
        // Grips can be hit only by a point, so the line and rectangle overloads return null.
        return null;
    }
    @Override
    @Nullable
    public GripModel onGrabGrip(GripModel[] aGrips, Rectangle2DGmtModel oRectangle, Double dEpsilon)
    {
        return null;
    }
}
