/*
 * Builds a new poly-line for a layer. The layer can be given as a model or as an ID, and the
 * import source is set too. Vertices are added one at a time through the inherited _oModel, and
 * every mutator returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BLPolyLineAddDBAction extends ABLPolyLineDBAction {
    /**
     * There are two addVertex overloads. One takes a bare geometric point and the other a ready
     * BLPLVertexModel, and each passes its argument to the model's matching addVertex.
     */
    public BLPolyLineAddDBAction addVertex(Point3DGmtModel vertex) {
        _oModel.addVertex(vertex);
        return this;
    }

    public BLPolyLineAddDBAction addVertex(BLPLVertexModel vertex) {
        _oModel.addVertex(vertex);
        return this;
    }

    public BLayerModel getBLayer() {
        return _oModel.getBLayer();
    }

    public int getBLayerID() {
        return _oModel.getBLayerID();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    public BLPLVertexModel[] getVertexs() {
        return _oModel.getVertexs();
    }

    /**
     * The count is read from the model's getVertexsSize rather than from the length of getVertexs.
     */
    public int getVertexsSize() {
        return _oModel.getVertexsSize();
    }

    /**
     * This class has no setter for the closed state, so the value comes only from the model.
     */
    public boolean isClosed() {
        return _oModel.isClosed();
    }

    /**
     * setBLayer and setBLayerID call separate model setters, and nothing in this class keeps the
     * two in step.
     */
    public BLPolyLineAddDBAction setBLayer(BLayerModel bLayer) {
        _oModel.setBLayer(bLayer);
        return this;
    }

    public BLPolyLineAddDBAction setBLayerID(Integer bLayerID) {
        _oModel.setBLayerID(bLayerID);
        return this;
    }

    public BLPolyLineAddDBAction setImportedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
}
