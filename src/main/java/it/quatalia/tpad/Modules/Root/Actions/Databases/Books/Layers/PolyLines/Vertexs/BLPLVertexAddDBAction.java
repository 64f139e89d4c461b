/*
 * Fluent action for adding one vertex to a polyline. Each setter writes one value straight into
 * the inherited vertex model and returns this action, so calls can be chained. Each getter reads
 * the same value back from that model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;

public class BLPLVertexAddDBAction extends ABLPLVertexDBAction
{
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

    /**
     * The owning polyline can be set as an object here or as an identifier through
     * setBLPolyLineID, and this class does not keep the two in step.
     */
    public BLPLVertexAddDBAction setBLPolyLine(BLPolyLineModel p_oBLPolyLine)
    {
        _oModel.setBLPolyLine(p_oBLPolyLine);
        return this;
    }

    public BLPLVertexAddDBAction setBLPolyLineID(Integer p_iBLPolyLineID)
    {
        _oModel.setBLPolyLineID(p_iBLPolyLineID);
        return this;
    }

    /**
     * Setters take a boxed Double while getters return a primitive double, and what a null
     * argument turns into is left to the model.
     */
    public BLPLVertexAddDBAction setX(Double p_dX)
    {
        _oModel.setX(p_dX);
        return this;
    }

    public BLPLVertexAddDBAction setY(Double p_dY)
    {
        _oModel.setY(p_dY);
        return this;
    }

    public BLPLVertexAddDBAction setZ(Double p_dZ)
    {
        _oModel.setZ(p_dZ);
        return this;
    }
}
