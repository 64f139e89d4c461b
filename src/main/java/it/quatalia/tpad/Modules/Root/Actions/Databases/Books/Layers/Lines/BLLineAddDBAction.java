/*
 * Collects the fields of a line to be added. Chainable setters write the layer, layer ID and
 * imported-from value into the inherited model, and getters read them back with the two endpoints.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BLLineAddDBAction extends ABLLineDBAction {
    public BLayerModel getBLayer() { return _oModel.getBLayer(); }
    public int getBLayerID() { return _oModel.getBLayerID(); }
    public EImportedFrom getImportedFrom() { return _oModel.getImportedFrom();}
    /**
     * Both endpoints are only read here; unlike the layer and imported-from values, they have no
     * setter in this class.
     */
    public PointGmtModel getPoint0() { return _oModel.getPoint0();}
    public PointGmtModel getPoint1() { return _oModel.getPoint1();}

    public BLLineAddDBAction setBLayer(BLayerModel oBLayerModel) { _oModel.setBLayer(oBLayerModel); return this;}
    public BLLineAddDBAction setBLayerID(Integer iBLayerID) { _oModel.setBLayerID(iBLayerID); return this;}
    public BLLineAddDBAction setImportedFrom(EImportedFrom eImportedFrom) { _oModel.setImportedFrom(eImportedFrom); return this;}
}
