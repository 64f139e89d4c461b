/*
 * Edit action for moving an existing text. The text is picked by its ID, and its new X, Y and Z go
 * into the inherited text model, with each setter returning this.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts;

public class BLTextEditPositionDBAction extends ABLTextDBAction
{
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

    public BLTextEditPositionDBAction setID(Integer p_iID)
    {
        _oModel.setID(p_iID);
        return this;
    }

    /**
     * Each axis has its own setter, so a caller that sets only some axes leaves the others as the
     * model currently holds them.
     */
    public BLTextEditPositionDBAction setX(Double p_dX)
    {
        _oModel.setX(p_dX);
        return this;
    }

    public BLTextEditPositionDBAction setY(Double p_dY)
    {
        _oModel.setY(p_dY);
        return this;
    }

    public BLTextEditPositionDBAction setZ(Double p_dZ)
    {
        _oModel.setZ(p_dZ);
        return this;
    }
}
