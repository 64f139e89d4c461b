/*
 * Handles a text placed in a book layer of the CAD view: it draws the string, offers one grip for
 * moving it, and tests whether a pointer, a line or a rectangle touches its anchor point. For
 * point-based grabs, a margin that is null or not positive is replaced by an epsilon the engine
 * derives from RADIUS. Grip circles use that same epsilon, scaled by the engine's transformation
 * factor. onGripsCalculation makes the single grip that onGrabGrip searches and onGripsDraw
 * paints. Nothing is drawn when the text is blank or its estimated extent lies off screen.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Texts;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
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

public class BLTextEntity extends ABLEntity<BLTextEntity, BLTextModel> {

    private transient CADEngine _oCADEngine;
    /**
     * Size in real units that calcEntityEpsilon turns into the default hit margin and the grip
     * circle radius.
     */
    private static final double RADIUS = 0.25;

    @Nullable
    @Override
    public BLTextModel toModel() {
        return this.asModel().toBLTextModel();
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, Point2DGmtModel point, Double margin) {
        // A missing or non-positive margin falls back to the engine epsilon for RADIUS, so callers
        // may pass null or 0.
        if(margin == null || margin <= 0) margin = this._oCADEngine.calcEntityEpsilon(RADIUS);

        // Scans in array order and returns the first grip whose point lies within the margin of
        // the pointer; null entries are skipped, and null is returned when nothing matches.
        for (int i = 0; i < grips.length; i++) {
            GripModel grip = grips[i];
            if (grip == null) continue;
            boolean isMouseInside = GeometricUtils.isPointIntersectingPoint(point, grip.getPoint(), margin);
            if (isMouseInside) return grips[i];
        }

        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] arr, Line2DGmtModel line2DGmtModel, Double margin) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] arr, Rectangle2DGmtModel rectangle2DGmtModel, Double margin) {
        return null;
    }

    @Override
    public boolean onGrab(BLTextModel model, Point2DGmtModel point, Double margin) {
        // The text model itself is passed as the point to test, so only the anchor position counts
        // as a hit; the margin defaults the same way as in onGrabGrip.
        return GeometricUtils.isPointIntersectingPoint(point, model, margin == null || margin <=0 ? this._oCADEngine.calcEntityEpsilon(RADIUS) : margin.doubleValue());
    }

    @Override
    public boolean onGrab(BLTextModel model, Line2DGmtModel line2DGmtModel, Double margin) {
        // Here the margin is passed on as received, with no fallback to the RADIUS epsilon.
        return GeometricUtils.isLineIntersectingPoint(line2DGmtModel, model, margin);
    }

    @Override
    public boolean onGrab(BLTextModel model, Rectangle2DGmtModel rectangle2DGmtModel, Double margin) {
        return GeometricUtils.isRectangleIntersectingPoint(rectangle2DGmtModel, model, margin);
    }

    public BLTextEntity(CADEngine oCADEngine) {
        super(oCADEngine, BLTextModel.class);
        this._oCADEngine = oCADEngine;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) return true;
        if(!(obj instanceof  BLTextEntity)) return  false;

        BLTextEntity entity = ((BLTextEntity)obj);
        // Two text entities are equal when their models are equal; otherwise the result is
        // whatever the base class equality gives.
        if(entity.asModel().equals(this.asModel())) return true;
        if(super.equals(obj)) return true;
        return false;
     }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLTextModel model) {
        // A single grip placed on the text model, which moves its position, with ghost lines set
        // to ALL.
        return new GripModel[]{
            new GripModel(model, EGripAction.POSITION_TRANSLATION, EGripGhostLineTranslation.ALL)
        };
    }

    @Override
    public boolean onGripsDraw(BLTextModel model, GripModel[] grips, PaintModel paint)
    {
        // The paint's attributes are changed in place, so after this call they keep the fill
        // settings of the last pass.
        PAttributesModel oAttributes = paint.getAttributes();
        double texRadius = this._oCADEngine.calcEntityEpsilon(RADIUS);
        for (int i = 0; i < grips.length; i++) {
            if(grips[i] == null) continue;

            // Disegno il grip con un cerchio vuoto blu e con riempimento blu molto trasparente
            for (int type = 0; type < 2; type++) {
                //Definisco il tipo di disegno, vuoto o pieno
                if(type == 0)
                {
                    //Vuoto con perimetro 2
                    oAttributes.setColor(Application.Color.BLUE__LIGHT__2)
                            .setStyle(Paint.Style.STROKE)
                            .setStrokeWidth(2.0F);
                }
                else
                {
                    //Blu chiaro semitrasparente
                    oAttributes.setColor(Application.Color.BLUE__LIGHT__2__40)
                            .setStyle(Paint.Style.FILL)
                            .setStrokeWidth(0.0F)
                            .setAlpha(50)  ;
                }

                //Takeup position
                Point3DGmtModel P = grips[i].getPoint();
                // Each grip is drawn twice at the same center: first as a stroked outline, then as
                // a translucent fill. The screen radius is the transformation factor times the
                // RADIUS epsilon.
                this._oCADEngine.addCircle2Draw(
                        this._oCADEngine.realToScreenX(P.getX()),
                        this._oCADEngine.realToScreenY(P.getY()),
                        this._oCADEngine.calcTransformationFactor() * texRadius,
                        paint
                );
            }
        }
        return true;
    }

    @Override
    public boolean onDraw(BLTextModel model, PaintModel paint)
    {
        String sText = model.getText();
        // Null, empty or whitespace-only text draws nothing and returns false.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(sText)) return false;
        double dSize = model.getSize();

        //Uso una linea fittizia che ha una lunghezza proporzionale alla dimensione del testo
        Line2DGmtModel virtualSize = new Line2DGmtModel();
        virtualSize.getPoint0().setX(model.getX()).setY(model.getY());
        // Estimates the text width as length times size divided by 2.75, laid out horizontally
        // from the anchor and ignoring rotation; for example, 11 characters at size 2.75 give a
        // segment 11 units long.
        virtualSize.getPoint1().setX(model.getX() + ( (sText.length() * dSize) / 2.75 )).setY(model.getY());

        //Questa la passo alla verifica per vedere se disegnare, altrimenti ritorno false
        if(this._oCADEngine.isRealLineOutOfScreen(virtualSize))
        {
            // When the estimated extent is entirely off screen, the text is not queued.
            return false;
        }

        // Returns the result reported by addText2Draw; the size is scaled to the screen by the
        // transformation factor, and the rotation is passed through unchanged.
        return this._oCADEngine.addText2Draw(
                model.getText(),
                this._oCADEngine.realToScreenX(model.getX()),
                this._oCADEngine.realToScreenY(model.getY()),
                model.getRotation(),
                this._oCADEngine.calcTransformationFactor()* dSize,
                paint
        );
    }

}
