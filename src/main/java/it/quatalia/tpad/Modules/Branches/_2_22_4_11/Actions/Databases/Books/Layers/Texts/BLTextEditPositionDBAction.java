/*
 * Carries the ID of an existing layer text together with its new x, y and z coordinates, all
 * stored on the inherited BLTextModel, and each setter returns this so the ID and position can be
 * chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts;

public class BLTextEditPositionDBAction extends ABLTextDBAction {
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

    /**
     * This class sets no rotation, size or text, only the ID and the three coordinates.
     */
    public BLTextEditPositionDBAction setID(Integer p_n) {
        _oModel.setID(p_n);
        return this;
    }

    public BLTextEditPositionDBAction setX(Double p_n) {
        _oModel.setX(p_n);
        return this;
    }

    public BLTextEditPositionDBAction setY(Double p_n) {
        _oModel.setY(p_n);
        return this;
    }

    public BLTextEditPositionDBAction setZ(Double p_n) {
        _oModel.setZ(p_n);
        return this;
    }
}
