/*
 * Builds a new polyline for a layer in the inherited model. Vertices are appended one at a time,
 * and the layer can be given as a model or as an ID. The getters read derived views back from that
 * model, such as the first vertex, the vertex count and whether the line is closed. Every mutator
 * returns this so a whole polyline can be built in one chain.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BLPolyLineAddDBAction
        extends ABLPolyLineDBAction
{
    /**
     * Two overloads append a vertex, either as a bare PointGmtModel or as a BLPLVertexModel, and
     * both delegate to the matching overload in the model.
     */
    public BLPolyLineAddDBAction addVertex(PointGmtModel vertex)
    {
        _oModel.addVertex(vertex);
        return this;
    }

    public BLPolyLineAddDBAction addVertex(BLPLVertexModel vertex)
    {
        _oModel.addVertex(vertex);
        return this;
    }

    public BLayerModel getBLayer()
    {
        return _oModel.getBLayer();
    }

    public int getBLayerID()
    {
        return _oModel.getBLayerID();
    }

    /**
     * Comes back as a PointGmtModel even though getVertexs returns BLPLVertexModel items.
     */
    public PointGmtModel getFirstVertex()
    {
        return _oModel.getFirstVertex();
    }

    public EImportedFrom getImportedFrom()
    {
        return _oModel.getImportedFrom();
    }

    public BLPLVertexModel[] getVertexs()
    {
        return _oModel.getVertexs();
    }

    public int getVertexsSize()
    {
        return _oModel.getVertexsSize();
    }

    /**
     * Worked out by the model, since this action holds no closed flag of its own.
     */
    public boolean isClosed()
    {
        return _oModel.isClosed();
    }

    /**
     * setBLayer and setBLayerID write separately, and nothing here keeps the layer object and the
     * ID in step.
     */
    public BLPolyLineAddDBAction setBLayer(BLayerModel bLayer)
    {
        _oModel.setBLayer(bLayer);
        return this;
    }

    public BLPolyLineAddDBAction setBLayerID(Integer bLayerID)
    {
        _oModel.setBLayerID(bLayerID);
        return this;
    }

    public BLPolyLineAddDBAction setImportedFrom(EImportedFrom importedFrom)
    {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
}
