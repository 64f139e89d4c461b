/*
 * Edit action that moves an existing text: setID selects it and setX, setY and setZ give the new
 * coordinates, all written to the inherited model; rotation, size and content are not set by this
 * class.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts;

public class BLTextEditPositionDBAction extends ABLTextDBAction{
    public BLTextEditPositionDBAction() { }
    //region Getters
    public int getID() {
        return _oModel.getID();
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
    public BLTextEditPositionDBAction setID(Integer bID) {
        _oModel.setID(bID);
        return this;
    }
    /**
     * Each coordinate setter takes a boxed Double and returns this for chaining.
     */
    public BLTextEditPositionDBAction setX(Double dX) {
        _oModel.setX(dX);
        return this;
    }
    public BLTextEditPositionDBAction setY(Double dY) {
        _oModel.setY(dY);
        return this;
    }
    public BLTextEditPositionDBAction setZ(Double dZ) {
        _oModel.setZ(dZ);
        return this;
    }
    //endregion
}
