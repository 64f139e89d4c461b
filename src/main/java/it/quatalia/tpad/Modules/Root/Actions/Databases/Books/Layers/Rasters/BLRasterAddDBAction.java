/*
 * Fluent action for adding a raster to a layer. The layer, the book name and the per-axis scale
 * factors go into the inherited raster model. The file to import is held in a separate field on
 * the action itself. Every setter returns this, so calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import java.io.File;

public class BLRasterAddDBAction extends ABLRasterDBAction
{
    /**
     * Lives outside the model, so it can be reached only through this action and not through the
     * model held by the base class.
     */
    public File file2Import;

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
        return file2Import;
    }

    /**
     * The origin point can be read, but this class has no setter for it, so it returns whatever
     * the model already holds.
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

    public BLRasterAddDBAction setBLayer(BLayerModel p_oBLayer)
    {
        _oModel.setBLayer(p_oBLayer);
        return this;
    }

    public BLRasterAddDBAction setBLayerID(Integer p_iBLayerID)
    {
        _oModel.setBLayerID(p_iBLayerID);
        return this;
    }

    public BLRasterAddDBAction setBookName(String p_sBookName)
    {
        _oModel.setBookName(p_sBookName);
        return this;
    }

    public BLRasterAddDBAction setFile2Import(File p_oFile)
    {
        this.file2Import = p_oFile;
        return this;
    }

    /**
     * Scale factors are set one axis at a time as a boxed Double and read back as a primitive
     * double.
     */
    public BLRasterAddDBAction setScaleFactorX(Double p_dX)
    {
        _oModel.setScaleFactorX(p_dX);
        return this;
    }

    public BLRasterAddDBAction setScaleFactorY(Double p_dY)
    {
        _oModel.setScaleFactorY(p_dY);
        return this;
    }

    public BLRasterAddDBAction setScaleFactorZ(Double p_dZ)
    {
        _oModel.setScaleFactorZ(p_dZ);
        return this;
    }
}
