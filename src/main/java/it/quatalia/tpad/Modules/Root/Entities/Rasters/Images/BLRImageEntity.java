/*
 * Draws an image layer model in the way its EUsing mode selects, and it declines every grab and
 * grip interaction. canDraw accepts every model, so all filtering happens in onDraw. onDraw
 * returns false for UNKNOWN mode, a null bitmap, or off-screen bounds in USE_BOUNDS mode. In
 * USE_BOUNDS mode it queues the bitmap between the screen positions of the bounds' corners. Any
 * other mode returns true without drawing anything. hashCode follows the wrapped model's hash.
 */
package it.quatalia.tpad.Modules.Root.Entities.Rasters.Images;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.Images.BLRImageModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rasters.Images.RImageModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class BLRImageEntity extends ABLEntity<BLRImageEntity, BLRImageModel> {
    /**
     * The engine is used for culling and coordinate conversion. Because it is transient, default
     * Java serialization skips it.
     */
    private transient CADEngine _oCADEngine;
    private static final double RADIUS = 0.25;

    public BLRImageEntity(CADEngine cadEngine) {
        super(cadEngine, BLRImageModel.class);
        this._oCADEngine = cadEngine;
    }

    @Override
    public boolean onGrab(BLRImageModel entity, PointGmtModel point, Double epsilon) {
        return false;
    }

    @Override
    public boolean onGrab(BLRImageModel entity, LineGmtModel line, Double epsilon) {
        return false;
    }

    @Override
    public boolean onGrab(BLRImageModel entity, RectangleGmtModel rectangle, Double epsilon) {
        return false;
    }

    @Nullable
    @Override
    public BLRImageModel toModel() {
        return asModel().toBLRImageModel();
    }

    @Override
    public boolean canDraw(BLRImageModel entity) {
        // Always true, so the mode, bitmap and visibility checks are all left to onDraw.
        return true;
    }

    @Override
    public boolean onDraw(BLRImageModel entity, PaintModel paint) {
        RImageModel.EUsing using = entity.getUsing();
        // A model with unknown mode draws nothing and reports failure.
        if(using == RImageModel.EUsing.UNKNOWN) {
            return false;
        }
        Bitmap bitmap = entity.getBitmap();
        if(bitmap == null) {
            return false;
        }
        // Only USE_BOUNDS draws here. Any other known mode skips this block and still returns
        // true.
        if(using == RImageModel.EUsing.USE_BOUNDS) {
            RectangleGmtModel mBounds = entity.getBounds();
            // TODO: verificare nel caso di img ruotata se va bene lo stesso
            if(_oCADEngine.isRealRectangleOutOfScreen(mBounds)) {
                // The bounds are culled before any coordinate conversion, so off-screen images
                // cost no conversion work.
                return false;
            }
            // Disegno il raster layer
            PointGmtModel nordEstPoint = mBounds.getNordEstPoint(),
                    sudOvestPoint = mBounds.getSouthWestPoint();

            // As in the other raster drawing, each corner passes its screen Y before its screen X,
            // north-east first.
            this._oCADEngine.addBitmap2Draw(
                bitmap,
                _oCADEngine.realToScreenY(nordEstPoint.getY()),
                _oCADEngine.realToScreenX(nordEstPoint.getX()),
                _oCADEngine.realToScreenY(sudOvestPoint.getY()),
                _oCADEngine.realToScreenX(sudOvestPoint.getX()),
                paint,
                0
            );
        }
        // Also reached for modes other than USE_BOUNDS, where nothing was queued.
        return true;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLRImageModel entity) {
        // Returns null rather than an empty array, so callers must handle a missing grip list.
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, PointGmtModel grip, Double epsilon) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, LineGmtModel line, Double epsilon) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, RectangleGmtModel grip, Double epsilon) {
        return null;
    }

    @Override
    public boolean onGripsDraw(BLRImageModel entity, GripModel[] grips, PaintModel paint) {
        return false;
    }

    @Override
    public int hashCode() {
        BLRImageModel entity = asModel();
        // The hash comes from the model returned by asModel, so it changes whenever that model's
        // hash changes.
        return entity.hashCode();
    }
}
