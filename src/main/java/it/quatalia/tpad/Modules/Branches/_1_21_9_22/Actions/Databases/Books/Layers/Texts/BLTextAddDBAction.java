/*
 * Gathers every field for adding a text entity to a layer: the layer as model or ID, its import
 * source, rotation, size, string and X, Y, Z position. Each accessor delegates to the inherited
 * _oModel and each setter returns this, so one chained expression can fill the whole action before
 * it is passed on.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

public class BLTextAddDBAction extends ABLTextDBAction {
    public BLTextAddDBAction() {}

    //region Getters
    public BLayerModel getBLayer() {
        return _oModel.getBLayer();
    }
    public int getBLayerID() {
        return _oModel.getBLayerID();
    }
    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }
    public double getRotation() {
        return _oModel.getRotation();
    }
    public double getSize() {
        return _oModel.getSize();
    }
    public String getText() {
        return _oModel.getText();
    }
    public double getX() {
        return _oModel.getX();
    }
    public double getY() {
        return _oModel.getY();
    }
    public double getZ() {
        return _oModel.getZ();
    }
    //endregion

    //region Setters
    public BLTextAddDBAction setBLayer(BLayerModel oBLayer) {
        _oModel.setBLayer(oBLayer);
        return this;
    }
    public BLTextAddDBAction setBLayerID(Integer bBLayerID) {
        _oModel.setBLayerID(bBLayerID);
        return this;
    }
    /**
     * BLTextEditImportFromDBAction writes this same model field for an existing text chosen by ID.
     */
    public BLTextAddDBAction setImportedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
    /**
     * Rotation and size are stored as given; no unit or range is enforced here.
     */
    public BLTextAddDBAction setRotation(Double dRotation) {
        _oModel.setRotation(dRotation);
        return this;
    }
    public BLTextAddDBAction setSize(Double dSize) {
        _oModel.setSize(dSize);
        return this;
    }
    public BLTextAddDBAction setText(String sText) {
        _oModel.setText(sText);
        return this;
    }
    /**
     * Position is set one axis at a time; BLTextEditPositionDBAction writes the same three fields.
     */
    public BLTextAddDBAction setX(Double dX) {
        _oModel.setX(dX);
        return this;
    }
    public BLTextAddDBAction setY(Double dY) {
        _oModel.setY(dY);
        return this;
    }
    public BLTextAddDBAction setZ(Double dZ) {
        _oModel.setZ(dZ);
        return this;
    }
    //endregion
}
