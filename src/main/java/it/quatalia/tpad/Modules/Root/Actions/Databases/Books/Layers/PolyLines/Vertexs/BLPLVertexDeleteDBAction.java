/*
 * Fluent delete action on the vertex model that exposes only the owning polyline, as an object or
 * as an identifier; unlike the add action it sets no coordinates.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;

public class BLPLVertexDeleteDBAction extends ABLPLVertexDBAction
{
    /**
     * Only the identifier can be read back, since the polyline object set by setBLPolyLine has no
     * getter here.
     */
    public int getBLPolyLineID() {
        return _oModel.getBLPolyLineID();
    }

    public BLPLVertexDeleteDBAction setBLPolyLine(BLPolyLineModel p_oBLPolyLine)
    {
        _oModel.setBLPolyLine(p_oBLPolyLine);
        return this;
    }

    public BLPLVertexDeleteDBAction setBLPolyLineID(Integer p_iBLPolyLineID)
    {
        _oModel.setBLPolyLineID(p_iBLPolyLineID);
        return this;
    }
}
