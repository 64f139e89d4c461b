/*
 * Describes a raster image stored under a book's raster image directory and placed by an origin
 * point and scale factors. The file path is built from the book name and the image name. The
 * bitmap is decoded from that file on first request and then cached. calculateBounds turns the
 * bitmap's pixel size into a rectangle. Unless a bitmap is supplied through setBitmap, the name
 * must be set before any bitmap can load.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rasters.Images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

import java.io.File;

public class RImageWithOriginPointModel extends AModel {
    private PointGmtModel originPoint = new PointGmtModel();
    private double scaleFactorX;
    private double scaleFactorY;
    private double scaleFactorZ;
    private Bitmap _oBitmap;

    private String _sNameBook;
    private String _sName;

    /**
     * The origin starts at (0, 0, 0), so bounds are measured from the plane's zero point until the
     * origin is moved.
     */
    public RImageWithOriginPointModel() {
        Double d = 0.0;
        originPoint.setX(d);
        originPoint.setY(d);
        originPoint.setZ(d);
    }

    /**
     * Returns null when the name is null, empty or whitespace. Otherwise it resolves the name
     * inside the external directory Books/<book name>/rasterImages.
     */
    private @Nullable File getFile(){
        if (StringUtils.isNullOrEmptyOrWhiteSpace(_sName)) return null;

        File dir = DirectoryController.getExternal("Books/" + getNameBook() + "/rasterImages");
        return PathController.parse(dir,getName());
    }

    /**
     * Example: origin (10, 20), a 200x100 bitmap and scales of 0.5 and 2 give south-west (10, 20)
     * and north-east (110, 220). Returns null when no bitmap can be obtained.
     */
    public @Nullable RectangleGmtModel calculateBounds() {
        final RectangleGmtModel mNewRectangleGmtModel = new RectangleGmtModel();
        mNewRectangleGmtModel.getSouthWestPoint().setX(this.originPoint.getX());
        mNewRectangleGmtModel.getSouthWestPoint().setY(this.originPoint.getY());
        Bitmap oBitmap = getBitmap();
        if (oBitmap == null) {
            return null;
        }
        mNewRectangleGmtModel.getNordEstPoint().setX(this.originPoint.getX() + (oBitmap.getWidth() * this.scaleFactorX));
        mNewRectangleGmtModel.getNordEstPoint().setY(this.originPoint.getY() + (oBitmap.getHeight() * this.scaleFactorY));
        mNewRectangleGmtModel.calcBounds();
        return mNewRectangleGmtModel;
    }

    /**
     * A bitmap set through setBitmap is returned without reading the file. A failed decode leaves
     * the cache null, so the file is tried again on the next call.
     */
    public @Nullable Bitmap getBitmap() {
        if (_oBitmap != null) {
            return _oBitmap;
        }
        if (getFile() == null) {
            return null;
        }
        _oBitmap = BitmapFactory.decodeFile(getFile().toString());
        return _oBitmap;
    }

    public String getName() {
        return _sName;
    }

    public String getNameBook() {
        return _sNameBook;
    }

    public PointGmtModel getOriginPoint() {
        return this.originPoint;
    }

    public double getScaleFactorX() {
        return this.scaleFactorX;
    }

    public double getScaleFactorY() {
        return this.scaleFactorY;
    }

    public double getScaleFactorZ() {
        return this.scaleFactorZ;
    }

    public void setBitmap(Bitmap oBitmap_) {
        _oBitmap = oBitmap_;
    }

    public void setName(String sName_) {
        _sName = StringUtils.parseToNotNullable(sName_);
    }

    public void setNameBook(String sNameBook_) {
        _sNameBook = StringUtils.parseToNotNullable(sNameBook_);
    }

    public void setScaleFactorX(double dScaleFactorX_) {
        this.scaleFactorX = dScaleFactorX_;
    }

    public void setScaleFactorY(double dScaleFactorY_) {
        this.scaleFactorY = dScaleFactorY_;
    }

    public void setScaleFactorZ(double dScaleFactorZ_) {
        this.scaleFactorZ = dScaleFactorZ_;
    }

    /**
     * Builds a separate instance by encoding this one with JSONUtils and decoding the result back.
     * The returned value may be null.
     */
    public @Nullable RImageWithOriginPointModel toRImageWithOrigiPointModel() {
        String sJson = JSONUtils.encode(this);
        return JSONUtils.decode(sJson, RImageWithOriginPointModel.class);
    }
}
