/*
 * Draws a project plant as a map pin image on the CAD canvas and lets the user grab and move it by
 * one grip. Each method reads the plant's BL point (getBLPoint) and works in real coordinates,
 * converting to screen coordinates only when queuing shapes on the shared CAD engine. canDraw and
 * onGripsCalculation return early when the point is missing. onDraw picks a pin colour from
 * conformity and visual state and places the image just above the point. onGripsDraw puts the grip
 * circle at the centre of that image.
 */
package it.quatalia.sima.Entities.Books.Layers.Projects.Plants;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Utils.BitmapUtils;

public class BLPPlantEntity extends ABLEntity<BLPPlantEntity, BLPPlantModel> {

    /**
     * Real-space radius passed to calcEntityEpsilon for grab tolerances and pin size, and used as
     * the off-screen margin in canDraw.
     */
    private static final double RADIUS = 1d;

    private final transient CADEngine _oCADEngine;

    public BLPPlantEntity(CADEngine oCADEngine) {
        super(oCADEngine, BLPPlantModel.class);
        _oCADEngine = oCADEngine;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] aoGripModelList, @NonNull LineGmtModel oLine, @Nullable Double nEpsilon) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] aoGripModelList, @NonNull PointGmtModel oPoint, @Nullable Double nEpsilon) {
        // A null or non-positive tolerance falls back to the engine epsilon derived from RADIUS,
        // so callers may pass null.
        if (nEpsilon == null || nEpsilon <= 0) {
            nEpsilon = _oCADEngine.calcEntityEpsilon(RADIUS);
        }
        // Returns the first non-null grip whose point lies within the tolerance, so with
        // overlapping grips the earlier array entry wins. Null entries are skipped.
        for (int i = 0; i < aoGripModelList.length; i++) {
            GripModel oGrip = aoGripModelList[i];
            if (oGrip != null) {
                if (GeometricUtils.isPointIntersectingPoint(oPoint, oGrip.getPoint(), nEpsilon)) {
                    return aoGripModelList[i];
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] aoGripModelList, @NonNull RectangleGmtModel oRect, @Nullable Double nEpsilon) {
        return null;
    }

    /**
     * Drawing is refused when the plant has no BL point or when its cartesian point is off screen
     * given RADIUS.
     */
    @Override
    public boolean canDraw(@NonNull BLPPlantModel oEntityModelCAD) {
        PointTpgModel oPointTPGModel = oEntityModelCAD.getBLPoint();
        if (oPointTPGModel == null) {
            return false;
        }
        PointGmtModel oPointGMTModel = oPointTPGModel.getCartesianPoint();
        if (_oCADEngine.isRealPointOutOfScreen(oPointGMTModel, RADIUS)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onDraw(@NonNull BLPPlantModel oEntityModel, PaintModel oPaint) {
        String sImageName;
        // Non-conformity takes priority: a non-conforming plant is red whatever its visual state.
        // A conforming plant is yellow unless its state is GOOD, which gives green.
        if (!oEntityModel.getIsConform()) {
            sImageName = "pin__red";
        } else {
            if (oEntityModel.getVisualState() != EVisualState.GOOD) {
                sImageName = "pin__yellow";
            } else {
                sImageName = "pin__green";
            }
        }

        BitmapFactory.Options oOptions = new BitmapFactory.Options();
        // An inSampleSize of 2 makes BitmapFactory decode every second pixel in each direction,
        // giving half the width and height.
        oOptions.inSampleSize = 2; // 50%

        Bitmap oBitmap = BitmapUtils.parseFromResource("drawable", sImageName, oOptions);
        // If the named drawable cannot be decoded, nothing is queued and the draw reports failure.
        if (oBitmap == null) {
            return false;
        }

        PAttributesModel oAttributes = oPaint.getAttributes();
        // The BL point is read here without a null check, so it must be present, which canDraw
        // tests.
        PointGmtModel oPointTr = oEntityModel.getBLPoint().getCartesianPoint();
        oAttributes.setStyle(Paint.Style.STROKE);


        // TODO: mettere sta cosa in GMTModel...
        RectangleGmtModel oRect = new RectangleGmtModel();
        double nEpsilonY2PixelY = _oCADEngine.calcEntityEpsilon(RADIUS, 25d);
        // The pin box is 2e wide, centred on x, and runs from y up to y+2e, so the pin's base sits
        // on the point. For example, point (10, 5) with e = 0.5 gives SW (9.5, 5) and NE (10.5,
        // 6).
        oRect.getSouthWestPoint().setX(oPointTr.getX() - nEpsilonY2PixelY).setY(oPointTr.getY());
        oRect.getNordEstPoint().setX(oPointTr.getX() + nEpsilonY2PixelY).setY(oPointTr.getY() + (2 * nEpsilonY2PixelY));

        PointGmtModel oNE = oRect.getNordEstPoint();
        PointGmtModel oSW = oRect.getSouthWestPoint();


        // The corners are passed in Y-then-X order, north-east before south-west, each converted
        // with realToScreenY/realToScreenX.
        _oCADEngine.addBitmap2Draw(oBitmap,
                // DESTINATION POINT
                _oCADEngine.realToScreenY(oNE.getY()), _oCADEngine.realToScreenX(oNE.getX()),
                _oCADEngine.realToScreenY(oSW.getY()), _oCADEngine.realToScreenX(oSW.getX()),
                oPaint, 0);
        return true;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(@NonNull BLPPlantModel oEntityModelCAD) {
        // A plant has at most one grip, at its cartesian point, which translates the position.
        // Without a BL point there are no grips.
        PointTpgModel oPointTPGModel = oEntityModelCAD.getBLPoint();
        if (oPointTPGModel == null) {
            return null;
        }

        GripModel oGrip = new GripModel(
                oPointTPGModel.getCartesianPoint(),
                EGripAction.POSITION_TRANSLATION,
                EGripGhostLineTranslation.ALL);

        return new GripModel[]{oGrip};
    }

    @Override
    public boolean onGripsDraw(@NonNull BLPPlantModel oEntityModelCAD, @NonNull GripModel[] aoGripModelList, @NonNull PaintModel oPaint) {
        PAttributesModel oAttributes = oPaint.getAttributes();

        // The grip circle radius comes from the epsilon for a real radius of 1 and is scaled by
        // the transformation factor when queued.
        double nR = _oCADEngine.calcEntityEpsilon(1d);
        for (int i = 0; i < aoGripModelList.length; i++) {
            if (aoGripModelList[i] != null) {


                // Each grip is drawn twice with the same paint: first a light-blue outline of
                // width 2, then a translucent fill. The attributes are reset on each pass because
                // the paint object is shared.
                for (int j = 0; j < 2; j++) {

                    if (j == 0) {
                        oAttributes.setColor(Application.Color.BLUE__LIGHT__2)
                                .setStyle(Paint.Style.STROKE)
                                .setStrokeWidth(2);
                    } else {
                        oAttributes.setColor(Application.Color.BLUE__LIGHT__2__40)
                                .setStyle(Paint.Style.FILL)
                                .setStrokeWidth(0)
                                .setAlpha(50);
                    }


                    PointGmtModel oPoint = aoGripModelList[i].getPoint();

                    // The centre is raised by the same epsilon used for the pin box half-width
                    // (RADIUS is 1), which puts it at y+e, the vertical middle of the pin image.
                    _oCADEngine.addCircle2Draw(
                            _oCADEngine.realToScreenX(oPoint.getX()),
                            _oCADEngine.realToScreenY(oPoint.getY() + _oCADEngine.calcEntityEpsilon(1d, 25d)),
                            nR * _oCADEngine.calcTransformationFactor(),
                            oPaint, 0);

                }
            }

        }
        return true;
    }

    @Nullable
    @Override
    public BLPPlantModel toModel() {
        // Builds the model by deep-copying this entity into a new BLPPlantModel instance.
        return ObjectUtils.deepCopy(this, BLPPlantModel.class);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by identity only. Two entities with the same data are not equal.
        return this == obj;
    }

    @Override
    public boolean onGrab(@NonNull BLPPlantModel oEntityModelCAD, @NonNull LineGmtModel oLine, @Nullable Double nEpsilon) {
        PointTpgModel oPoint = oEntityModelCAD.getBLPoint();
        if (oPoint != null) {
            // Unlike the point variant, the tolerance is passed through unchanged, so it may be
            // null here.
            if (GeometricUtils.isLineIntersectingPoint(oLine, oPoint.getCartesianPoint(), nEpsilon)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onGrab(@NonNull BLPPlantModel oEntityModelCAD, @NonNull PointGmtModel oPoint, @Nullable Double nEpsilon) {
        if (oEntityModelCAD.getBLPoint() != null) {
            if (nEpsilon == null || nEpsilon <= 0) {
                nEpsilon = _oCADEngine.calcEntityEpsilon(RADIUS);
            }
            if (GeometricUtils.isPointIntersectingPoint(oPoint, oEntityModelCAD.getBLPoint().getCartesianPoint(), nEpsilon)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onGrab(@NonNull BLPPlantModel oEntityModelCAD, @NonNull RectangleGmtModel oRect, @Nullable Double nEpsilon) {
        PointTpgModel oPoint = oEntityModelCAD.getBLPoint();
        if (oPoint != null) {
            // The tolerance is passed through as given, including null, to the rectangle-point
            // test.
            if (GeometricUtils.isRectangleIntersectingPoint(oRect, oPoint.getCartesianPoint(), nEpsilon)) {
                return true;
            }
        }
        return false;
    }
}
