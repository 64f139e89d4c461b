/*
 * Carries only the ID of the polyline to delete, kept in the inherited model, and setID returns
 * this.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines;

public class BLPolyLineDeleteDBAction
        extends ABLPolyLineDBAction
{

    public int getID()
    {
        return _oModel.getID();
    }

    public BLPolyLineDeleteDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }
}
