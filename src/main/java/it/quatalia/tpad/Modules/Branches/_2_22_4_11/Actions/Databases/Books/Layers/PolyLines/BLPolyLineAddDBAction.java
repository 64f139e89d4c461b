/*
 * Builds the polyline to be added by forwarding every getter and setter to the inherited _oModel,
 * so the action keeps no state of its own. Setters return this for chaining. Vertices can be given
 * either as bare PointGmtModel points or as BLPLVertexModel entries, and the layer either as a
 * model or by ID.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BLPolyLineAddDBAction extends ABLPolyLineDBAction {

    /**
     * Both addVertex overloads hand the vertex to the same model, so how each form is stored is
     * decided by BLPolyLineModel.
     */
    public BLPolyLineAddDBAction addVertex(PointGmtModel vertex) {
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

    public PointGmtModel getFirstVertex() {
        return _oModel.getFirstVertex();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    public BLPLVertexModel[] getVertexs() {
        return _oModel.getVertexs();
    }

    public int getVertexsSize() {
        return _oModel.getVertexsSize();
    }

    public boolean isClosed() {
        return _oModel.isClosed();
    }

    public BLPolyLineAddDBAction setBLayer(BLayerModel bLayer) {
        _oModel.setBLayer(bLayer);
        return this;
    }

    /**
     * Takes a boxed Integer while getBLayerID returns int, so handling of a null ID rests with
     * BLPolyLineModel.setBLayerID.
     */
    public BLPolyLineAddDBAction setBLayerID(Integer bLayerID) {
        _oModel.setBLayerID(bLayerID);
        return this;
    }

    public BLPolyLineAddDBAction setImportedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
}
