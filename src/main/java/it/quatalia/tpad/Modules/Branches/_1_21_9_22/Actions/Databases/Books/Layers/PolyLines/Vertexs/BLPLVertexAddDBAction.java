/*
 * Carries the fields needed to add one polyline vertex: the owning polyline, given as a model or
 * an ID, and the X, Y and Z coordinates. Every getter and setter reads or writes the inherited
 * _oModel, so the action keeps no state of its own.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;

public class BLPLVertexAddDBAction extends ABLPLVertexDBAction {
    public BLPLVertexAddDBAction() { }
    //region Getters
    public BLPolyLineModel getBLPolyLine() {
        return _oModel.getBLPolyLine();
    }
    public int getBLPolyLineID() {
        return _oModel.getBLPolyLineID();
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
    public BLPLVertexAddDBAction setBLPolyLine(BLPolyLineModel oBLPolyLine) {
        _oModel.setBLPolyLine(oBLPolyLine);
        return this;
    }
    public BLPLVertexAddDBAction setBLPolyLineID(Integer bBLPolyLineID) {
        _oModel.setBLPolyLineID(bBLPolyLineID);
        return this;
    }
    public BLPLVertexAddDBAction setX(Double dX) {
        _oModel.setX(dX);
        return this;
    }
    public BLPLVertexAddDBAction setY(Double dY) {
        _oModel.setY(dY);
        return this;
    }
    public BLPLVertexAddDBAction setZ(Double dZ) {
        _oModel.setZ(dZ);
        return this;
    }
    //endregion
}
