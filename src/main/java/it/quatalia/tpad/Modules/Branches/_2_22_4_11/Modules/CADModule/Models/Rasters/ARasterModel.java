/*
 * Base for raster files that load their bitmap lazily from the model's file and place it in a
 * plane using an origin point and per-axis scale factors. calculateBounds combines the bitmap's
 * pixel size, the X and Y scales and the origin into a rectangle. The file and positive X and Y
 * scales must be set before it can give a result. The setters return the concrete subtype so calls
 * can be chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rasters;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Files.AFileModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Utils.BitmapUtils;

import unnamed.PointAligner;

public abstract class ARasterModel<ModelType extends ARasterModel> extends AFileModel<ModelType> {
    private double _dScaleFactorX;
    private double _dScaleFactorY;
    private double _dScaleFactorZ;
    private PointGmtModel _mOriginPoint = new PointGmtModel();

    private Bitmap _oBitmap;

    /**
     * The south-west corner is passed with the origin to PointAligner.alignX and takes the
     * origin's Y. The north-east corner is the origin plus pixels times scale: origin (100, 200),
     * a 50x40 bitmap and scales of 0.5 give north-east (125, 220). Returns null when no bitmap
     * loads or when either the X or the Y scale is zero or negative.
     */
    public @Nullable RectangleGmtModel calculateBounds() {
        final RectangleGmtModel mNewRectangleGmtModel = new RectangleGmtModel();
        PointGmtModel oNewSouthWestPoint = PointAligner.alignX(_mOriginPoint, mNewRectangleGmtModel.getSouthWestPoint());
        oNewSouthWestPoint.setY(_mOriginPoint.getY());
        Bitmap oBitmap = getBitmap();
        if (oBitmap != null) {
            if (_dScaleFactorX <= 0) {
                return null;
            }
            if (_dScaleFactorY <= 0) {
                return null;
            }

            PointGmtModel oNewNordEstPoint = mNewRectangleGmtModel.getNordEstPoint();
            oNewNordEstPoint.setX(_mOriginPoint.getX() + (oBitmap.getWidth() * _dScaleFactorX))
                    .setY(_mOriginPoint.getY() + (oBitmap.getHeight() * _dScaleFactorY));

            // calcBounds builds the sides from the corners, then fixBounds swaps coordinates so
            // that north-east is not below or left of south-west.
            mNewRectangleGmtModel.calcBounds();
            mNewRectangleGmtModel.fixBounds();
            return mNewRectangleGmtModel;
        }
        return null;
    }

    /**
     * The parsed bitmap is cached. A null result is not cached, so parsing is tried again on the
     * next call.
     */
    public @Nullable Bitmap getBitmap() {
        if (_oBitmap == null) {
            _oBitmap = BitmapUtils.parse(getFile());
        }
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

    /**
     * The unchecked cast assumes each subclass passes itself as ModelType.
     */
    public ModelType setScaleFactorX(Double dScaleFactorX_) {
        _dScaleFactorX = DoubleUtils.parseToNotNullable(dScaleFactorX_);
        return (ModelType) this;
    }

    public ModelType setScaleFactorY(Double dScaleFactorY_) {
        _dScaleFactorY = DoubleUtils.parseToNotNullable(dScaleFactorY_);
        return (ModelType) this;
    }

    public ModelType setScaleFactorZ(Double dScaleFactorZ_) {
        _dScaleFactorZ = DoubleUtils.parseToNotNullable(dScaleFactorZ_);
        return (ModelType) this;
    }
}
