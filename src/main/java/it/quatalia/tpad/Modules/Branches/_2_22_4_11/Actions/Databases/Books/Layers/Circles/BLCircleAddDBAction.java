/*
 * Parameter object for creating a circle on a layer. It sets the layer (as a model or as an ID),
 * the import source and the radius on the inherited BLCircleModel. It reads these back together
 * with the center point, and each setter returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BLCircleAddDBAction extends ABLCircleDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public BLayerModel getBLayer() {
        return _oModel.getBLayer();
    }

    public int getBLayerID() {
        return _oModel.getBLayerID();
    }

    public PointGmtModel getCenterPoint() {
        return _oModel.getCenterPoint();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    public double getRadius() {
        return _oModel.getRadius();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLCircleAddDBAction setBLayer(BLayerModel pBLayer) {
        // The layer model and the layer ID have separate setters that delegate to the model; how
        // one affects the other is decided by BLCircleModel, not here.
        _oModel.setBLayer(pBLayer);
        return this;
    }

    public BLCircleAddDBAction setBLayerID(Integer pBLayerID) {
        _oModel.setBLayerID(pBLayerID);
        return this;
    }

    public BLCircleAddDBAction setImportedFrom(EImportedFrom pImportedFrom) {
        _oModel.setImportedFrom(pImportedFrom);
        return this;
    }

    /**
     * The radius arrives boxed as a Double, while getRadius returns a primitive double read from
     * the model.
     */
    public BLCircleAddDBAction setRadius(Double pRadius) {
        ((BLCircleModel)_oModel).setRadius(pRadius);
        return this;
    }

}
