/*
 * Selects vertices for deletion by their owning polyline, set either as a BLPolyLineModel or as
 * its ID on the inherited _oModel; only the ID can be read back here.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;

public class BLPLVertexDeleteDBAction extends ABLPLVertexDBAction {

    public int getBLPolyLineID() {
        return _oModel.getBLPolyLineID();
    }

    public BLPLVertexDeleteDBAction setBLPolyLine(BLPolyLineModel blPolyLine) {
        _oModel.setBLPolyLine(blPolyLine);
        return this;
    }

    public BLPLVertexDeleteDBAction setBLPolyLineID(Integer blPolyLineID) {
        _oModel.setBLPolyLineID(blPolyLineID);
        return this;
    }
}
