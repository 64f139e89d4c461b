/*
 * Gathers what is needed to add a raster to a book layer. The layer, book name and per-axis scale
 * factors go onto the inherited _oModel, while the file to import is kept in the action's own
 * field. Getters read those values back, plus the model's origin point, which this class offers no
 * setter for. Setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import java.io.File;

public class BLRasterAddDBAction extends ABLRasterDBAction {

    /**
     * The only value not stored on the model; it is written by setFile2Import and read by
     * getFile2Import.
     */
    public File fileToImport;

    public BLayerModel getBLayer() {
        return _oModel.getBLayer();
    }

    public int getBLayerID() {
        return _oModel.getBLayerID();
    }

    public String getBookName() {
        return _oModel.getBookName();
    }

    public File getFile2Import() {
        return fileToImport;
    }

    /**
     * There is no matching setter in this class, so the origin returned is whatever BLRasterModel
     * already holds.
     */
    public PointGmtModel getOriginPoint() {
        return _oModel.getOriginPoint();
    }

    public double getScaleFactorX() {
        return _oModel.getScaleFactorX();
    }

    public double getScaleFactorY() {
        return _oModel.getScaleFactorY();
    }

    public double getScaleFactorZ() {
        return _oModel.getScaleFactorZ();
    }

    public BLRasterAddDBAction setBLayer(BLayerModel bLayer) {
        _oModel.setBLayer(bLayer);
        return this;
    }

    public BLRasterAddDBAction setBLayerID(Integer bLayerID) {
        _oModel.setBLayerID(bLayerID);
        return this;
    }

    public BLRasterAddDBAction setBookName(String bookName) {
        _oModel.setBookName(bookName);
        return this;
    }

    public BLRasterAddDBAction setFile2Import(File file) {
        this.fileToImport = file;
        return this;
    }

    public BLRasterAddDBAction setScaleFactorX(Double scaleFactorX) {
        _oModel.setScaleFactorX(scaleFactorX);
        return this;
    }

    public BLRasterAddDBAction setScaleFactorY(Double scaleFactorY) {
        _oModel.setScaleFactorY(scaleFactorY);
        return this;
    }

    public BLRasterAddDBAction setScaleFactorZ(Double scaleFactorZ) {
        _oModel.setScaleFactorZ(scaleFactorZ);
        return this;
    }
}
