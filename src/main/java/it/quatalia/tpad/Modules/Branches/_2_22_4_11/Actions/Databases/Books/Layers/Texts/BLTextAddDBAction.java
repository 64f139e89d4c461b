/*
 * Collects the fields of a new layer text on the BLTextModel held in the inherited _oModel: the
 * owning layer as object and as ID, import source, rotation, size, text and x, y, z position. Each
 * getter reads straight from that model, and each setter writes to it and returns this. A caller
 * can therefore build the whole record in one chained expression before the action is run.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public class BLTextAddDBAction extends ABLTextDBAction {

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

    public BLTextAddDBAction setBLayer(BLayerModel p_o) {
        _oModel.setBLayer(p_o);
        return this;
    }

    /**
     * The setters take boxed Integer and Double values while the matching getters return int and
     * double, so the conversion between the two happens inside BLTextModel.
     */
    public BLTextAddDBAction setBLayerID(Integer p_n) {
        _oModel.setBLayerID(p_n);
        return this;
    }

    public BLTextAddDBAction setImportedFrom(EImportedFrom p_iImportedFrom) {
        _oModel.setImportedFrom(p_iImportedFrom);
        return this;
    }

    public BLTextAddDBAction setRotation(Double p_n) {
        _oModel.setRotation(p_n);
        return this;
    }

    public BLTextAddDBAction setSize(Double p_n) {
        _oModel.setSize(p_n);
        return this;
    }

    public BLTextAddDBAction setText(String p_s) {
        _oModel.setText(p_s);
        return this;
    }

    public BLTextAddDBAction setX(Double p_n) {
        _oModel.setX(p_n);
        return this;
    }

    public BLTextAddDBAction setY(Double p_n) {
        _oModel.setY(p_n);
        return this;
    }

    public BLTextAddDBAction setZ(Double p_n) {
        _oModel.setZ(p_n);
        return this;
    }
}
