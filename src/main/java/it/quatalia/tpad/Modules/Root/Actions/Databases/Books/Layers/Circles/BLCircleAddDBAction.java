/*
 * Collects the fields of a circle to be added. Each setter writes into the inherited _oModel and
 * returns this, so calls can be chained, and each getter reads the same model back.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BLCircleAddDBAction extends ABLCircleDBAction {
    public BLayerModel getBLayer() { return _oModel.getBLayer();}
    public int getBLayerID() { return _oModel.getBLayerID(); }
    /**
     * The center point is only read here, since this class has no setter for it.
     */
    public PointGmtModel getCenterPoint() { return _oModel.getCenterPoint();}
    public EImportedFrom getImportedFrom() { return _oModel.getImportedFrom();}
    public double getRadius() { return _oModel.getRadius(); }

    public BLCircleAddDBAction setBLayer(BLayerModel oBLayerModel) { _oModel.setBLayer(oBLayerModel); return this;}
    /**
     * Setters take boxed Integer and Double and pass them on unchanged while getters return
     * primitives, so any null handling belongs to the model.
     */
    public BLCircleAddDBAction setBLayerID(Integer iBLayerID) { _oModel.setBLayerID(iBLayerID); return this;}
    public BLCircleAddDBAction setImportedFrom(EImportedFrom eImportedFrom) { _oModel.setImportedFrom(eImportedFrom); return this;}
    public BLCircleAddDBAction setRadius(Double dRadius) { _oModel.setRadius(dRadius); return this;}
}
