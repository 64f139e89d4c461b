/*
 * Query action for layer texts that adds a filter on import sources to the layered-entities query
 * base.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

public class BLTextsGetDBAction extends ABLayeredEntitiesDBAction<BLTextsGetDBAction> {

    /**
     * Stays null until setImportedFrom is called, and the setter stores the caller's array
     * reference, so later changes to that array show through here.
     */
    public EImportedFrom[] importedFrom;

    public EImportedFrom[] getImportedFrom() {
        return importedFrom;
    }

    public BLTextsGetDBAction setImportedFrom(EImportedFrom[] p_iaImportedFrom) {
        importedFrom = p_iaImportedFrom;
        return this;
    }
}
