/*
 * Draws an image raster layer as a bitmap stretched over stored real-world bounds on the CAD
 * canvas. onDraw reads the model's using mode and its bitmap. Only in the USE_BOUNDS mode does it
 * test the bounds against the screen and queue the bitmap through the CADEngine. The entity's hash
 * follows its model, and it cannot be grabbed or gripped.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rasters.Images;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.Images.BLRImageModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rasters.Images.RImageModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;

public class BLRImageEntity extends ABLEntity<BLRImageEntity, BLRImageModel> {

    private static final double RADIUS = 0.25d;

    /**
     * Engine used for visibility tests, projection and queueing; transient, so Java serialization
     * leaves it out.
     */
    private transient CADEngine _oCADEngine;

    public BLRImageEntity(final CADEngine $oCADEngine) {
        super( $oCADEngine, BLRImageModel.class);
        _oCADEngine = $oCADEngine;
    }

    /**
     * Returns false for an UNKNOWN mode, a null bitmap or bounds off screen. It returns true
     * otherwise, including for modes other than USE_BOUNDS, where nothing is queued.
     */
    @Override
    public boolean onDraw(BLRImageModel $oRaster, PaintModel $oPaintModel) {
        //Usa i bounds o deve calcolarli
        RImageModel.EUsing enUsing = $oRaster.getUsing();
        if (enUsing == RImageModel.EUsing.UNKNOWN)
            return false;

        // The bitmap is fetched before the mode branch, so a null bitmap returns false in any
        // mode.
        Bitmap oBitmap = $oRaster.getBitmap();
        if( oBitmap == null )
            return false;

        if( enUsing == RImageModel.EUsing.USE_BOUNDS) {
            Rectangle2DGmtModel oRectangle = $oRaster.getBounds();
            if (_oCADEngine.isRealRectangleOutOfScreen(oRectangle))
                return false;

            Point2DGmtModel oTR = oRectangle.getNordEstPoint();
            Point2DGmtModel oBL = oRectangle.getSouthWestPoint();
            // Corner arguments go north-east Y, north-east X, south-west Y, south-west X, each
            // projected from real to screen coordinates.
            _oCADEngine.addBitmap2Draw( oBitmap, _oCADEngine.realToScreenY(oTR.getY())
                    , _oCADEngine.realToScreenX(oTR.getX())
                    , _oCADEngine.realToScreenY(oBL.getY())
                    , _oCADEngine.realToScreenX(oBL.getX()), $oPaintModel);
        }

        return true;
    }

    @Nullable
    @Override
    public BLRImageModel toModel() {
        // Turns the superclass model view into the concrete image layer model type.
        return asModel().toBLRImageModel();
    }

    @Override
    public int hashCode() {
        // The hash is taken from the wrapped model, so two entities over models with equal hashes
        // hash equally.
        return asModel().hashCode();
    }

    @Override
    public boolean onGrab(BLRImageModel $oTPoint, Line2DGmtModel $oTc2DPG, Double $dRealWorldTolerance) {
        // All onGrab overloads return false, so selection never picks an image.
        return false;
    }

    @Override
    public boolean onGrab(BLRImageModel $oTPoint, Point2DGmtModel $oTc2DPG, Double $dRealWorldTolerance) {
        return false;
    }

    @Override
    public boolean onGrab(BLRImageModel $oTPoint, Rectangle2DGmtModel $oTc2DPG, Double $dRealWorldTolerance) {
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
    public GripModel[] onGripsCalculation(BLRImageModel $oModel) {
        // Returns null rather than an empty array, as @Nullable allows, so callers must check for
        // null.
        return null;
    }

    @Override
    public boolean onGripsDraw(BLRImageModel $oModel, GripModel[] $aoGripModel, PaintModel $oPaintModel) {
        // Nothing is drawn for grips, and false is returned.
        return false;
    }
}
