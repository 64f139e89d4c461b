/*
 * Holds the ID of the point a draw edit applies to, kept in the inherited model, and setID returns
 * this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

public class BLPointEditDrawDBAction
        extends ABLPointDBAction
{

    public int getID()
    {
        return _oModel.getID();
    }

    public BLPointEditDrawDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }

}
