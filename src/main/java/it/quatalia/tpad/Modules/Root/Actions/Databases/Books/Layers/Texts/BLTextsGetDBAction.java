/*
 * Text query that adds an array of import sources to the parameters of the layered-entities base.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;

public class BLTextsGetDBAction extends ABLayeredEntitiesDBAction<BLTextsGetDBAction>
{
    /**
     * Stored and returned as the same array reference, without copying, and null until
     * setImportedFrom is called.
     */
    public EImportedFrom[] importedFrom;

    public EImportedFrom[] getImportedFrom()
    {
        return importedFrom;
    }

    public BLTextsGetDBAction setImportedFrom(EImportedFrom[] p_eImportedFroms)
    {
        importedFrom = p_eImportedFroms;
        return this;
    }

}
