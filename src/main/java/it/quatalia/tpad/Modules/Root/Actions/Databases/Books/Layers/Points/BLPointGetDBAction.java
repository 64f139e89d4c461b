/*
 * Carries only the ID of the point to fetch, kept in the inherited model, and setID returns this
 * so the call can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

public class BLPointGetDBAction
        extends ABLPointDBAction
{

    public int getID()
    {
        return _oModel.getID();
    }

    public BLPointGetDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }

}
