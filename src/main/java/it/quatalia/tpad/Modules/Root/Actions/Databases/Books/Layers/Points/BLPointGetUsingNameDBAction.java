/*
 * Looks up a point by its name rather than its ID; the name is kept in the inherited model, and
 * setName returns this.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

public class BLPointGetUsingNameDBAction
        extends ABLPointDBAction
{

    public String getName()
    {
        return _oModel.getName();
    }

    public BLPointGetUsingNameDBAction setName(String name)
    {
        _oModel.setName(name);
        return this;
    }

}
