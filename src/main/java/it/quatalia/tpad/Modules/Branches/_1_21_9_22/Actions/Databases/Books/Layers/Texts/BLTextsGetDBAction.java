/*
 * Text query that adds a filter on import source to the layer filters inherited from
 * ABLayeredEntitiesDBAction.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;

public class BLTextsGetDBAction extends ABLayeredEntitiesDBAction<BLTextsGetDBAction> {
    public BLTextsGetDBAction() { }

    /**
     * Null until set; the setter stores the caller's array by reference, so later changes to that
     * array show here.
     */
    public EImportedFrom[] importedFrom;

    public EImportedFrom[] getImportedFrom() {
        return importedFrom;
    }

    public BLTextsGetDBAction setImportedFrom(EImportedFrom[] importedFrom) {
        this.importedFrom = importedFrom;
        return this;
    }
}
