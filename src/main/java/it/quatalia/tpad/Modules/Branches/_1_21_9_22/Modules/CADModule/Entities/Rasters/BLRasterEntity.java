/*
 * Draws a raster layer as a bitmap stretched over its real-world bounds on the CAD canvas. onDraw
 * rejects an unknown raster type, computes the bounds and skips rasters outside the screen. It
 * then projects the bounds' corners to screen with the CADEngine and queues the bitmap there. The
 * entity cannot be selected and exposes no grips.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rasters;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;

public class BLRasterEntity extends ABLEntity<BLRasterEntity, BLRasterModel> {

    /**
     * Engine used for visibility tests, projection and queueing; transient, so Java serialization
     * leaves it out.
     */
    private transient CADEngine _oCADEngine;

    public BLRasterEntity(final CADEngine $oCADEngine) {
        super( $oCADEngine, BLRasterModel.class);
        _oCADEngine = $oCADEngine;
    }

    /**
     * Returns true only when a bitmap is queued. An UNKNOWN type, null bounds, bounds wholly off
     * screen or a null bitmap each return false.
     */
    @Override
    public boolean onDraw(BLRasterModel $oRaster, PaintModel $oPaintModel) {
        if ($oRaster.getType() == EFType.UNKNOWN)
            return false;
        Rectangle2DGmtModel oRectangle = $oRaster.calculateBounds();
        if( oRectangle != null ) {
            if (!_oCADEngine.isRealRectangleOutOfScreen(oRectangle)) {
                // The bitmap is requested only after the visibility test, so a raster off screen
                // never reaches getBitmap.
                Bitmap oBitmap = $oRaster.getBitmap();
                if (oBitmap == null)
                    return false;

                Point2DGmtModel oTR = oRectangle.getNordEstPoint();
                Point2DGmtModel oBL = oRectangle.getSouthWestPoint();
                // Arguments run north-east Y, north-east X, south-west Y, south-west X, each
                // projected to screen, with Y before X in each pair.
                _oCADEngine.addBitmap2Draw(oBitmap, _oCADEngine.realToScreenY(oTR.getY()), _oCADEngine.realToScreenX(oTR.getX()), _oCADEngine.realToScreenY(oBL.getY()), _oCADEngine.realToScreenX(oBL.getX()), $oPaintModel);
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public BLRasterModel toModel() {
        // Turns the superclass model view into the concrete raster model type.
        return asModel().toBLRasterModel();
    }

    @Override
    public boolean onGrab(BLRasterModel $oModel, Line2DGmtModel $oLine, Double $dRealWorldTolerance) {
        // All onGrab overloads return false, so selection never picks a raster.
        return false;
    }

    @Override
    public boolean onGrab(BLRasterModel $oModel, Point2DGmtModel $oPoint, Double $dRealWorldTolerance) {
        return false;
    }

    @Override
    public boolean onGrab(BLRasterModel $oModel, Rectangle2DGmtModel $oRectangle, Double $dRealWorldTolerance) {
        return false;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] $aoGripModel, Line2DGmtModel $oLine, Double $dRealWorldTolerance) {
        // No grip is ever matched.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] $aoGripModel, Point2DGmtModel $oPoint, Double $dRealWorldTolerance) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] $aoGripModel, Rectangle2DGmtModel $oRectangle, Double $dRealWorldTolerance) {
        return null;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLRasterModel $oModel) {
        // Returns an empty array rather than null, so callers see no grips.
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(BLRasterModel $oModel, GripModel[] $aoGripModel, PaintModel $oPaintModel) {
        // Nothing is drawn for grips.
        return false;
    }
}
