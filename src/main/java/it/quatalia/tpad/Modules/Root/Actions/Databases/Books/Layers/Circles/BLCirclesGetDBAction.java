/*
 * Query parameters for reading layered circles. It passes its own class as the type argument of
 * ABLayeredEntitiesDBAction and adds an EImportedFrom array.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;

public class BLCirclesGetDBAction extends ABLayeredEntitiesDBAction<BLCirclesGetDBAction> {
    /**
     * Starts null. The setter stores the caller's array reference as given and the getter returns
     * that same reference, so later changes to the array show through.
     */
    public EImportedFrom[] importedFrom = null;

    public EImportedFrom[] getImportedFrom() { return importedFrom;}
    public BLCirclesGetDBAction setImportedFrom(EImportedFrom[] eImportedFroms) { importedFrom = eImportedFroms; return this; }

}
