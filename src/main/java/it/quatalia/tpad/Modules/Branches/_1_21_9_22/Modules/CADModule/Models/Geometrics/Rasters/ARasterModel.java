/*
 * Describes a file-backed raster image placed in CAD space by an origin point and per-axis scale
 * factors, and computes its footprint as a rectangle. The bitmap is decoded from the model's file
 * on first request and kept, and calculateBounds combines its pixel size with the origin and the X
 * and Y scales. The Z scale is stored but not used in the bounds. Setters return the concrete
 * subtype so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rasters;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Files.AFileModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Utils.BitmapUtils;

public abstract class ARasterModel<ModelType extends ARasterModel>
		extends AFileModel<ModelType> {
	private double _dScaleFactorX;
	private double _dScaleFactorY;
	private double _dScaleFactorZ;
	private Bitmap _oBitmap;
	private Point3DGmtModel _mOriginPoint = new Point3DGmtModel();
	
	@Nullable
	public Rectangle2DGmtModel calculateBounds() {
		Rectangle2DGmtModel mRectangle = new Rectangle2DGmtModel();
		mRectangle.getSouthWestPoint().setX(
				_mOriginPoint.getX()
		).setY(
				_mOriginPoint.getY()
		);
		Bitmap oBitmap = getBitmap();
		// Without a decoded bitmap, or with a zero or negative X or Y scale, there is no footprint
		// and the method returns null.
		if (oBitmap == null
				|| _dScaleFactorX <= 0
				|| _dScaleFactorY <= 0)
			return null;
		Point2DGmtModel mNordEstPoint = mRectangle.getNordEstPoint();
		// The far corner is the origin plus pixel size times scale: origin (100, 200), a 400x300
		// bitmap and scales 0.25 and 0.5 give (200, 350).
		mNordEstPoint.setX(
				_mOriginPoint.getX()
						+ (oBitmap.getWidth() * _dScaleFactorX)
		).setY(
				_mOriginPoint.getY()
						+ (oBitmap.getHeight() * _dScaleFactorY)
		);
		// The edges are built first, then the corners are put in order.
		mRectangle.calcBounds();
		mRectangle.fixBounds();
		return mRectangle;
	}
	
	@Nullable
	public Bitmap getBitmap() {
		// A null parse result is not cached, so each later call reads the file again.
		if (_oBitmap == null)
			_oBitmap = BitmapUtils.parse(getFile());
		return _oBitmap;
	}
	
	public Point3DGmtModel getOriginPoint() {
		// This is the live origin object, so changing it moves the bounds on the next calculation.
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
	
	public ModelType setScaleFactorX(Double dScaleFactor) {
		_dScaleFactorX = DoubleUtils.parseToNotNullable(dScaleFactor);
		return (ModelType)this;
	}
	
	public ModelType setScaleFactorY(Double dScaleFactor) {
		_dScaleFactorY = DoubleUtils.parseToNotNullable(dScaleFactor);
		return (ModelType)this;
	}
	
	public ModelType setScaleFactorZ(Double dScaleFactor) {
		_dScaleFactorZ = DoubleUtils.parseToNotNullable(dScaleFactor);
		return (ModelType)this;
	}
}
