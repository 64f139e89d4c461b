/*
 * Holds the fields for adding a line to a layer. Every getter reads straight from the inherited
 * line model, and every setter writes to it and returns this, so a caller can chain calls such as
 * setBLayerID(3).setImportedFrom(value). The two end points are read from the model as it stands.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BLLineAddDBAction extends ABLLineDBAction {

    /**
     * The layer is exposed both as a BLayerModel object and as an int ID, and each has its own
     * setter below.
     */
    public BLayerModel getBLayer() { return _oModel.getBLayer(); }

    public int getBLayerID() { return _oModel.getBLayerID(); }

    public EImportedFrom getImportedFrom() { return _oModel.getImportedFrom(); }

    public PointGmtModel getPoint0() { return _oModel.getPoint0(); }

    public PointGmtModel getPoint1() { return _oModel.getPoint1(); }

    public BLLineAddDBAction setBLayer(BLayerModel value) { _oModel.setBLayer(value); return this; }

    /**
     * The boxed Integer is passed on as given, so a null reaches the model unchanged.
     */
    public BLLineAddDBAction setBLayerID(Integer value) { _oModel.setBLayerID(value); return this; }

    public BLLineAddDBAction setImportedFrom(EImportedFrom value) { _oModel.setImportedFrom(value); return this; }

}
