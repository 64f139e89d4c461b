/*
 * Holds an in-memory bitmap, three scale factors and a bounds rectangle, and records which
 * placement a caller last asked for. Calling getBounds or getOriginPoint sets the EUsing flag as a
 * side effect. As a result, getUsing reports whichever of the two was read most recently, or
 * UNKNOWN if neither was.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rasters.Images;

import android.graphics.Bitmap;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;

public class RImageModel
    extends AModel {
    private Bitmap _oBitmap;
    private double        _dScaleFactorX;
    private double        _dScaleFactorY;
    private double        _dScaleFactorZ;
    
    public Rectangle2DGmtModel getBounds() {
        _eUsing = EUsing.USE_BOUNDS;
        return _mBounds;
    }
    
    public Point2DGmtModel getOriginPoint() {
        _eUsing = EUsing.USE_ORIGIN_POINT;
        // The origin is the bounds' own south-west corner, so changing the returned point also
        // moves the rectangle.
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
    
    public void setBitmap(Bitmap oBitmap) {
        _oBitmap = oBitmap;
    }
    
    public void setScaleFactorX(double dScaleFactor) {
        _dScaleFactorX = dScaleFactor;
    }
    
    public void setScaleFactorY(double dScaleFactor) {
        _dScaleFactorY = dScaleFactor;
    }
    
    public void setScaleFactorZ(double dScaleFactor) {
        _dScaleFactorZ = dScaleFactor;
    }
    
    /**
     * UNKNOWN is the starting value, and each of the other two is set only by its matching getter.
     */
    public enum EUsing {
        UNKNOWN,
        USE_BOUNDS,
        USE_ORIGIN_POINT
    }
    
    private EUsing  _eUsing = EUsing.UNKNOWN;
    private Rectangle2DGmtModel _mBounds = new Rectangle2DGmtModel();
}
