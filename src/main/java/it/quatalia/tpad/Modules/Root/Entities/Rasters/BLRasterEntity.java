/*
 * Draws a raster layer model as a bitmap stretched over its real-world bounds, and it offers no
 * grab or grip interaction. canDraw rejects models with an unknown type, bounds that lie off
 * screen, or no bitmap. onDraw then queues the bitmap between the screen positions of the
 * north-east and south-west corners. Every grab check returns false, grip calculation returns an
 * empty array, and every grip lookup returns null, so the raster can be shown but not picked or
 * edited.
 */
package it.quatalia.tpad.Modules.Root.Entities.Rasters;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.ARectangleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class BLRasterEntity extends ABLEntity<BLRasterEntity, BLRasterModel> {
    /**
     * The engine is used for screen culling and real-to-screen conversion. Because it is
     * transient, default Java serialization skips it.
     */
    private transient CADEngine _oCADEngine;

    public BLRasterEntity(CADEngine cadEngine) {
        super(cadEngine, BLRasterModel.class);
        this._oCADEngine = cadEngine;
    }

    @Override
    public boolean onGrab(BLRasterModel entity, PointGmtModel point, Double epsilon) {
        return false;
    }

    @Override
    public boolean onGrab(BLRasterModel entity, LineGmtModel line, Double epsilon) {
        return false;
    }

    @Override
    public boolean onGrab(BLRasterModel entity, RectangleGmtModel rectangle, Double epsilon) {
        return false;
    }

    @Nullable
    @Override
    public BLRasterModel toModel() {
        return asModel().toBLRasterModel();
    }

    @Override
    public boolean canDraw(BLRasterModel entity) {
        // Models of unknown type are rejected before bounds are computed.
        if(entity.getType() == EFType.UNKNOWN) {
            return false;
        }
        RectangleGmtModel mBounds = entity.calculateBounds();
        // The model is drawable only when its bounds touch the screen and it has a bitmap. A null
        // bitmap fails the check even when the bounds are visible.
        return !_oCADEngine.isRealRectangleOutOfScreen(mBounds) && entity.getBitmap() != null;
    }

    @Override
    public boolean onDraw(BLRasterModel entity, PaintModel paint) {
        // The bounds are computed again here rather than shared with canDraw, so a draw cycle
        // calls calculateBounds twice.
        ARectangleModel mBounds = entity.calculateBounds();

        PointGmtModel nord_est_point = (PointGmtModel) mBounds.getNordEstPoint();
        PointGmtModel ovest_sud_point = (PointGmtModel) mBounds.getSouthWestPoint();

        // For each corner the screen Y comes before the screen X, with the north-east corner first
        // and the south-west corner second.
        this._oCADEngine.addBitmap2Draw(
                entity.getBitmap(),
                _oCADEngine.realToScreenY(nord_est_point.getY()),
                _oCADEngine.realToScreenX(nord_est_point.getX()),
                _oCADEngine.realToScreenY(ovest_sud_point.getY()),
                _oCADEngine.realToScreenX(ovest_sud_point.getX()),
                paint,
                0
        );
        // Success is reported once the bitmap is queued; nothing here checks the result of the
        // queueing call.
        return true;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(BLRasterModel entity) {
        // An empty array rather than null, so callers that loop over the grips simply find none.
        return new GripModel[0];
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
    public boolean onGripsDraw(BLRasterModel entity, GripModel[] grips, PaintModel paint) {
        // No grips exist, so there is nothing to draw and false is returned.
        return false;
    }
}
