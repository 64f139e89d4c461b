/*
 * Carries the polyline reference used to delete vertices; only the polyline, as a model or an ID,
 * can be set, with no vertex coordinates.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;

public class BLPLVertexDeleteDBAction extends ABLPLVertexDBAction {
    public BLPLVertexDeleteDBAction() { }
    //region Getters
    public int getBLPolyLineID() {
        return _oModel.getBLPolyLineID();
    }
    //endregion

    //region Setters
    public BLPLVertexDeleteDBAction setBLPolyLine(BLPolyLineModel oBLPolyLine) {
        _oModel.setBLPolyLine(oBLPolyLine);
        return this;
    }
    /**
     * Takes a boxed Integer although getBLPolyLineID returns a primitive int.
     */
    public BLPLVertexDeleteDBAction setBLPolyLineID(Integer bBLPolyLineID) {
        _oModel.setBLPolyLineID(bBLPolyLineID);
        return this;
    }
    //endregion
}
