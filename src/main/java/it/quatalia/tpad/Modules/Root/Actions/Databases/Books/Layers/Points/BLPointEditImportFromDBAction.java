/*
 * Carries a point ID and the source it is marked as imported from, both stored in the inherited
 * model. Each setter returns this so both can be set in one chain.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;

public class BLPointEditImportFromDBAction
        extends ABLPointDBAction
{

    public int getID()
    {
        return _oModel.getID();
    }

    /**
     * The accessor is named ImportFrom but reads and writes the model's ImportedFrom property.
     */
    public EImportedFrom getImportFrom()
    {
        return _oModel.getImportedFrom();
    }

    public BLPointEditImportFromDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }

    public BLPointEditImportFromDBAction setImportFrom(EImportedFrom from)
    {
        _oModel.setImportedFrom(from);
        return this;
    }

}
