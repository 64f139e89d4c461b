/*
 * Holds a bitmap, scale factors and a bounds rectangle, and records which accessor was last used
 * to reach its placement. The origin point is the south-west corner of the bounds, so both getters
 * expose the same rectangle state.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rasters.Images;

import android.graphics.Bitmap;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class RImageModel extends AModel {
    private EUsing _eUsing = EUsing.UNKNOWN;
    private RectangleGmtModel _mBounds = new RectangleGmtModel();
    private double _dScaleFactorX;
    private double _dScaleFactorY;
    private double _dScaleFactorZ;
    private Bitmap _oBitmap;

    public enum EUsing {
        UNKNOWN
        , USE_BOUNDS
        , USE_ORIGIN_POINT
    }

    /**
     * This getter has a side effect: it marks USE_BOUNDS. getUsing therefore reports whichever of
     * this method and getOriginPoint ran last, and it stays UNKNOWN if neither has run.
     */
    public RectangleGmtModel getBounds() {
        _eUsing = EUsing.USE_BOUNDS;
        return _mBounds;
    }

    /**
     * Returns the live south-west corner of the bounds, so edits made through it change the bounds
     * too.
     */
    public PointGmtModel getOriginPoint() {
        _eUsing = EUsing.USE_ORIGIN_POINT;
        return _mBounds.getSouthWestPoint();
    }

    public Bitmap getBitmap() {
        return _oBitmap;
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

    public EUsing getUsing() {
        return _eUsing;
    }

    public void setBitmap(Bitmap oBitmap_) {
        _oBitmap = oBitmap_;
    }

    public void setScaleFactorX(double dScaleFactorX_) {
        _dScaleFactorX = dScaleFactorX_;
    }

    public void setScaleFactorY(double dScaleFactorY_) {
        _dScaleFactorY = dScaleFactorY_;
    }

    public void setScaleFactorZ(double dScaleFactorZ_) {
        _dScaleFactorZ = dScaleFactorZ_;
    }
}
