/*
 * Gathers the fields for adding a circle to a layer. Each getter reads from the inherited _oModel
 * and each setter writes to it. Setters return this, so a caller can fill the layer, layer ID,
 * import source and radius in one chained expression.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BLCircleAddDBAction extends ABLCircleDBAction{

    /**
     * The layer object and its numeric ID have separate accessors, and each one forwards only to
     * the model's matching member.
     */
    public BLayerModel getBLayer() {
        return _oModel.getBLayer();
    }

    public int getBLayerID() {
        return _oModel.getBLayerID();
    }

    /**
     * The center point can only be read through this class. It returns whatever _oModel currently
     * holds.
     */
    public Point3DGmtModel getCenterPoint() {
        return _oModel.getCenterPoint();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    public double getRadius() {
        return _oModel.getRadius();
    }

    public BLCircleAddDBAction setBLayer(BLayerModel bLayer) {
        _oModel.setBLayer(bLayer);
        return this;
    }

    /**
     * Setters take boxed values (Integer, Double), so null is handed unchanged to the model, while
     * the getters above return primitives.
     */
    public BLCircleAddDBAction setBLayerID(Integer bLayerID) {
        _oModel.setBLayerID(bLayerID);
        return this;
    }

    public BLCircleAddDBAction setImportedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }

    public BLCircleAddDBAction setRadius(Double radius) {
        _oModel.setRadius(radius);
        return this;
    }
    
}
