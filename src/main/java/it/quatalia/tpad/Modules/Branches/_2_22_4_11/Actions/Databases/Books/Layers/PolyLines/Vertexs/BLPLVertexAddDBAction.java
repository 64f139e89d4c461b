/*
 * Describes a vertex to add: its owning polyline, given as a model or an ID, and its X, Y and Z
 * coordinates, all forwarded to the inherited _oModel. Setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;

public class BLPLVertexAddDBAction extends ABLPLVertexDBAction {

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

    public BLPLVertexAddDBAction setBLPolyLine(BLPolyLineModel blPolyLine) {
        _oModel.setBLPolyLine(blPolyLine);
        return this;
    }

    public BLPLVertexAddDBAction setBLPolyLineID(Integer blPolyLineID) {
        _oModel.setBLPolyLineID(blPolyLineID);
        return this;
    }

    /**
     * Coordinate setters take boxed Double while the getters return double, so any null handling
     * rests with BLPLVertexModel.
     */
    public BLPLVertexAddDBAction setX(Double x) {
        _oModel.setX(x);
        return this;
    }

    public BLPLVertexAddDBAction setY(Double y) {
        _oModel.setY(y);
        return this;
    }

    public BLPLVertexAddDBAction setZ(Double z) {
        _oModel.setZ(z);
        return this;
    }
}
