/*
 * Describes a raster image placed by an origin point and three scale factors. Its file is found by
 * image name in a book's rasterImages folder in external storage. The bitmap is decoded from that
 * file on first use and then cached, and calculateBounds combines it with the origin and scales
 * into a geometric rectangle. The origin starts at (0, 0, 0), and the name setters pass their
 * input through StringUtils.parseToNotNullable.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rasters.Images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

import java.io.File;

public class RImageWithOriginPointModel extends AModel {
    //<editor-fold desc="Private members">
    private Bitmap _oBitmap;
    private String _sName;
    private String _sNameBook;
    private PointGmtModel originPoint = new PointGmtModel();
    private double scaleFactorX;
    private double scaleFactorY;
    private double scaleFactorZ;
    //</editor-fold>
    //<editor-fold desc="Constructor">
    public RImageWithOriginPointModel() {
        // Because the origin starts at zero, bounds can be computed before an origin is ever set.
        originPoint.setX(0d);
        originPoint.setY(0d);
        originPoint.setZ(0d);
    }
    //</editor-fold>
    //<editor-fold desc="Methods">
    @Nullable
    private File getFile() {
        // A blank name gives no file, so getBitmap returns null and calculateBounds returns null
        // in turn.
        if (StringUtils.isNullOrEmptyOrWhiteSpace(_sName))
            return null;
        // The path is the external directory, then Books/<book name>/rasterImages, then the image
        // name.
        return PathController.parse(DirectoryController.getExternal("Books/" + getNameBook() + "/rasterImages"), getName());
    }

    @Nullable
    public RectangleGmtModel calculateBounds() {
        // South-west takes the origin, and north-east adds the bitmap's width and height times the
        // X and Y scales. Example: origin (0, 0), a 200x100 bitmap and scales 0.1 and 0.1 give
        // north-east (20, 10). fixBounds is not called, so a negative scale leaves north-east
        // below or left of south-west.
        RectangleGmtModel bounds = new RectangleGmtModel();
        bounds.getSouthWestPoint().setX(originPoint.getX());
        bounds.getSouthWestPoint().setY(originPoint.getY());
        Bitmap bitmap = getBitmap();
        if (bitmap == null)
            return null;
        bounds.getNordEstPoint().setX(originPoint.getX() + bitmap.getWidth() * scaleFactorX);
        bounds.getNordEstPoint().setY(originPoint.getY() + bitmap.getHeight() * scaleFactorY);
        bounds.calcBounds();
        return bounds;
    }
    //</editor-fold>
    //<editor-fold desc="Getters | Setters">
    @Nullable
    public Bitmap getBitmap() {
        // A bitmap that was set directly or decoded earlier is returned without touching the file.
        if (_oBitmap != null)
            return _oBitmap;
        if (getFile() == null)
            return null;
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
        // cache empty, so a failed load is retried on the next call.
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

    public void setBitmap(Bitmap bitmap) {
        this._oBitmap = bitmap;
    }

    public void setName(String name) {
        this._sName = StringUtils.parseToNotNullable(name);
    }

    public void setNameBook(String nameBook) {
        this._sNameBook = StringUtils.parseToNotNullable(nameBook);
    }

    public void setScaleFactorX(double scaleFactorX) {
        this.scaleFactorX = scaleFactorX;
    }

    public void setScaleFactorY(double scaleFactorY) {
        this.scaleFactorY = scaleFactorY;
    }

    public void setScaleFactorZ(double scaleFactorZ) {
        this.scaleFactorZ = scaleFactorZ;
    }
    //</editor-fold>
    //<editor-fold desc="toModel">
    @Nullable
    public RImageWithOriginPointModel toRImageWithOrigiPointModel() {
        // Builds a separate instance by encoding this object to JSON with JSONUtils and decoding
        // that text as this class. The result holds only what survives the round trip and may be
        // null.
        String sJSONRImageWithOriginPoint = JSONUtils.encode(this);
        return JSONUtils.decode(sJSONRImageWithOriginPoint, RImageWithOriginPointModel.class);
    }
    //</editor-fold>
}
