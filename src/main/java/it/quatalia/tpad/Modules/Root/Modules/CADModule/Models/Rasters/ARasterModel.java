/*
 * Base for raster models backed by a file. The image is decoded from the file on first use and
 * cached. Its pixel size, times a scale factor on each axis and measured from an origin point,
 * gives a geometric bounding rectangle. The scale setters return the concrete subtype so calls can
 * be chained.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rasters;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Root.Models.Files.AFileModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Utils.BitmapUtils;

import unnamed.PointAligner;

public abstract class ARasterModel<ModelType extends ARasterModel> extends AFileModel<ModelType> {
    //<editor-fold desc="Private members">
    private PointGmtModel _mOriginPoint = new PointGmtModel();
    private double _dScaleFactorX, _dScaleFactorY, _dScaleFactorZ;
    private Bitmap _oBitmap;
    //</editor-fold>
    //<editor-fold desc="Methods">
    @Nullable
    public RectangleGmtModel calculateBounds() {
        // The south-west corner is filled from the origin through PointAligner and given the
        // origin's Y. The north-east corner adds the bitmap's width and height, each times its own
        // scale. Example: origin (10, 20), a 100x50 bitmap and scales 0.5 and 2 give north-east
        // (60, 120). The method returns null when no bitmap loads or when the X or Y scale is zero
        // or negative.
        RectangleGmtModel oBounds = new RectangleGmtModel();
        PointGmtModel mNordEastPoint = oBounds.getSouthWestPoint();
        PointAligner.align(_mOriginPoint, mNordEastPoint).setY(_mOriginPoint.getY());
        Bitmap oBitmap = getBitmap();
        if (oBitmap == null || _dScaleFactorX <= 0 || _dScaleFactorY <= 0)
            return null;
        PointGmtModel nordEstPoint = oBounds.getNordEstPoint();
        nordEstPoint.setX(_mOriginPoint.getX() + oBitmap.getWidth() * _dScaleFactorX);
        nordEstPoint.setY(_mOriginPoint.getY() + oBitmap.getHeight() * _dScaleFactorY);
        // calcBounds builds the edge lines from the two corners, then fixBounds swaps any X or Y
        // where north-east is smaller than south-west.
        oBounds.calcBounds();
        oBounds.fixBounds();
        return oBounds;
    }
    //</editor-fold>
    //<editor-fold desc="Getters | Setters">
    @Nullable
    public Bitmap getBitmap() {
        // The bitmap is parsed from getFile on first request and kept. A null parse leaves the
        // cache empty, so the next call tries again.
        if (_oBitmap == null)
            _oBitmap = BitmapUtils.parse(getFile());
        return _oBitmap;
    }

    public PointGmtModel getOriginPoint() {
        return _mOriginPoint;
    }

    public double getScaleFactorX() {
        return _dScaleFactorX;
    }

    public double getScaleFactorY() {
        return _dScaleFactorY;
    }

    public double getScaleFactorZ() {
        return _dScaleFactorZ;
    }

    public ModelType setScaleFactorX(Double dScaleFactorX) {
        // The boxed input goes through DoubleUtils.parseToNotNullable before it is stored. The
        // unchecked cast returns this as ModelType and holds only when a subclass names itself as
        // the type argument.
        _dScaleFactorX = DoubleUtils.parseToNotNullable(dScaleFactorX);
        return (ModelType) this;
    }

    public ModelType setScaleFactorY(Double dScaleFactorY) {
        _dScaleFactorY = DoubleUtils.parseToNotNullable(dScaleFactorY);
        return (ModelType) this;
    }

    public ModelType setScaleFactorZ(Double dScaleFactorZ) {
        _dScaleFactorZ = DoubleUtils.parseToNotNullable(dScaleFactorZ);
        return (ModelType) this;
    }
    //</editor-fold>
}
