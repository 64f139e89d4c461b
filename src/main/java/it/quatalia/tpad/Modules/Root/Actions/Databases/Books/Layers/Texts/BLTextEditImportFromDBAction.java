/*
 * Edit action that changes only the import source of an existing text, picked by its ID. Both
 * values go into the inherited text model, and each setter returns this.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;

public class BLTextEditImportFromDBAction extends ABLTextDBAction
{
    public int getID() {
        return _oModel.getID();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    public BLTextEditImportFromDBAction setID(Integer p_iID)
    {
        _oModel.setID(p_iID);
        return this;
    }

    public BLTextEditImportFromDBAction setImportedFrom(EImportedFrom p_eImportedFrom)
    {
        _oModel.setImportedFrom(p_eImportedFrom);
        return this;
    }
}
