/*
 * Gathers the fields for adding a line to a layer. Every getter and setter forwards to the
 * inherited _oModel. Setters return this for chaining, and a line is defined by its layer, its
 * import source and two end points, point0 and point1.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BLLineAddDBAction extends ABLLineDBAction {

    public BLayerModel getBLayer() {
        return super._oModel.getBLayer();
    }

    public int getBLayerID() {
        return super._oModel.getBLayerID();
    }

    public EImportedFrom getImportedFrom() {
        return super._oModel.getImportedFrom();
    }

    /**
     * The two end points are only read back from the model here, and this class never assigns
     * them.
     */
    public Point3DGmtModel getPoint0() {
        return super._oModel.getPoint0();
    }

    public Point3DGmtModel getPoint1() {
        return super._oModel.getPoint1();
    }

    public BLLineAddDBAction setBLayer(BLayerModel bLayer) {
        super._oModel.setBLayer(bLayer);
        return this;
    }

    /**
     * Accepts a boxed Integer and passes it to the model as given, even though getBLayerID returns
     * a primitive int.
     */
    public BLLineAddDBAction setBLayerID(Integer bLayerID) {
        super._oModel.setBLayerID(bLayerID);
        return this;
    }

    public BLLineAddDBAction setImportedFrom(EImportedFrom importedFrom) {
        super._oModel.setImportedFrom(importedFrom);
        return this;
    }

}
