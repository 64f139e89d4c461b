/*
 * Carries a polyline ID and the import source to assign, both stored in the inherited model. The
 * two setters return this so they can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;

public class BLPolyLineEditImportedFromDBAction
        extends ABLPolyLineDBAction
{
    public int getID()
    {
        return _oModel.getID();
    }

    /**
     * Reads back the value passed to setImporetedFrom.
     */
    public EImportedFrom getImportedFrom()
    {
        return _oModel.getImportedFrom();
    }

    /**
     * Imposta l'<b>ID</b> della polilinea da modificare.
     */
    public BLPolyLineEditImportedFromDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }

    /**
     * Imposta <b>L'importedFrom</b> da assegnare.
     */
    public BLPolyLineEditImportedFromDBAction setImporetedFrom(EImportedFrom importedFrom)
    {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
}
