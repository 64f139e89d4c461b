/*
 * Describes a raster image stored under a book's rasterImages folder, placed by a 3D origin point
 * and per-axis scales. The file path is built from the book name and the image name. getBitmap
 * decodes that file once and keeps the result. calculateBounds then turns the bitmap's pixel size
 * into a rectangle anchored at the origin. Unless a bitmap is supplied through setBitmap, a
 * non-blank name must be set before anything can be loaded.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rasters.Images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;

import java.io.File;

public class RImageWithOriginPointModel
		extends AModel {
	private double              scaleFactorX;
	private double              scaleFactorY;
	private double              scaleFactorZ;
	private Point3DGmtModel     originPoint = new Point3DGmtModel();
	private Bitmap              _oBitmap;
	private String              _sNameBook;
	private String              _sName;
	
	/**
	 * The origin starts at (0, 0, 0), so an image with no origin set is anchored at the world
	 * origin.
	 */
	public RImageWithOriginPointModel() {
		super();
		originPoint.setX(0D);
		originPoint.setY(0D);
		originPoint.setZ(0D);
	}
	
	@Nullable
	private File getFile() {
		// A blank or missing name means there is no file, which makes getBitmap return null.
		if (StringUtils.isNullOrEmptyOrWhiteSpace(_sName))
			return null;
		return PathController.parse(
				DirectoryController.getExternal("Books/" + getNameBook() + "/rasterImages"),
				getName()
		);
	}
	
	@Nullable
	public Rectangle2DGmtModel calculateBounds() {
		Rectangle2DGmtModel mRectangle = new Rectangle2DGmtModel();
		mRectangle.getSouthWestPoint().setX(
				originPoint.getX()
		);
		mRectangle.getSouthWestPoint().setY(
				originPoint.getY()
		);
		Bitmap oBitmap = getBitmap();
		if (oBitmap == null)
			return null;
		Point2DGmtModel mNordEstPoint = mRectangle.getNordEstPoint();
		// Scales are used as given: origin (10, 20), a 100x50 bitmap and both scales at 0.5 give a
		// north-east corner of (60, 45). A negative scale puts that corner below or to the left of
		// the origin, because the corners are not reordered here.
		mNordEstPoint.setX(
				originPoint.getX()
						+ (oBitmap.getWidth() * scaleFactorX)
		);
		mRectangle.getNordEstPoint().setY(
				originPoint.getY()
						+ (oBitmap.getHeight() * scaleFactorY)
		);
		mRectangle.calcBounds();
		return mRectangle;
	}
	
	@Nullable
	public Bitmap getBitmap() {
		if (_oBitmap != null)
			return _oBitmap;
		if (getFile() == null)
			return null;
		// The bitmap is cached only when decoding returns one; a failed decode is tried again on
		// the next call.
		return _oBitmap = BitmapFactory.decodeFile(getFile().toString());
	}
	
	public String getName() {
		return _sName;
	}
	
	public String getNameBook() {
		return _sNameBook;
	}
	
	public Point3DGmtModel getOriginPoint() {
		return originPoint;
	}
	
	public double getScaleFactorX() {
		return scaleFactorX;
	}
	
	public double getScaleFactorY() {
		return scaleFactorY;
	}
	
	public double getScaleFactorZ() {
		return scaleFactorZ;
	}
	
	public void setBitmap(Bitmap oBitmap) {
		_oBitmap = oBitmap;
	}
	
	public void setName(String sName) {
		_sName = StringUtils.parseToNotNullable(sName);
	}
	
	public void setNameBook(String sName) {
		_sNameBook = StringUtils.parseToNotNullable(sName);
	}
	
	public void setScaleFactorX(double d) {
		scaleFactorX = d;
	}
	
	public void setScaleFactorY(double d) {
		scaleFactorY = d;
	}
	
	public void setScaleFactorZ(double d) {
		scaleFactorZ = d;
	}
	
	@Nullable
	public RImageWithOriginPointModel toRImageWithOrigiPointModel() {
		// Copies the model by encoding it to JSON and decoding it back with JSONUtils, so the copy
		// holds only what that encoding carries; the result may be null.
		return JSONUtils.decode(
				JSONUtils.encode(this),
				RImageWithOriginPointModel.class
		);
	}
}
