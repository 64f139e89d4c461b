/*
 * Collects what is needed to add a raster to a layer: the target layer as a model or ID, the book
 * name, scale factors on three axes, and the file to import. Apart from the file, every value is
 * read from and written to the inherited _oModel, and setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

import java.io.File;

public class BLRasterAddDBAction  extends ABLRasterDBAction{
    public BLRasterAddDBAction() { }

    /**
     * Unlike every other value here, the file lives on the action itself, not in _oModel.
     */
    public File file2Import;

    //region Getters
    public BLayerModel getBLayer() {
        return _oModel.getBLayer();
    }
    public int getBLayerID() {
        return _oModel.getBLayerID();
    }
    public String getBookName() { return _oModel.getBookName(); }
    public File getFile2Import() {
        return file2Import;
    }
    public Point3DGmtModel getOriginPoint() {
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
    //endregion

    //region Setters
    public BLRasterAddDBAction setBLayer(BLayerModel oBLayer) {
        _oModel.setBLayer(oBLayer);
        return this;
    }
    public BLRasterAddDBAction setBLayerID(Integer bBLayerID) {
        _oModel.setBLayerID(bBLayerID);
        return this;
    }
    public BLRasterAddDBAction setBookName(String sBookName) {
        _oModel.setBookName(sBookName);
        return this;
    }
    /**
     * Stores the reference as given; the file is not opened or checked here.
     */
    public BLRasterAddDBAction setFile2Import(File oFile2Import) {
        file2Import=  oFile2Import;
        return this;
    }
    /**
     * Scale factors are set per axis; each setter takes a boxed Double while the matching getter
     * returns a primitive double.
     */
    public BLRasterAddDBAction setScaleFactorX(Double dScaleFactorX) {
        _oModel.setScaleFactorX(dScaleFactorX);
        return this;
    }
    public BLRasterAddDBAction setScaleFactorY(Double dScaleFactorY) {
        _oModel.setScaleFactorY(dScaleFactorY);
        return this;
    }
    public BLRasterAddDBAction setScaleFactorZ(Double dScaleFactorZ) {
        _oModel.setScaleFactorZ(dScaleFactorZ);
        return this;
    }
    //endregion
}
