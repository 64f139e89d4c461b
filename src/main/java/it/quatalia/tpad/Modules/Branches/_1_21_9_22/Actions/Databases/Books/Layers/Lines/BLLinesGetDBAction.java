/*
 * Reads lines by layer through ABLayeredEntitiesDBAction and can narrow the result by import
 * source. The filter values are kept in a public array field.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;

public class BLLinesGetDBAction extends ABLayeredEntitiesDBAction<BLLinesGetDBAction>{

    /**
     * Stays null until setImportedFrom is called. The setter stores the caller's array itself, so
     * later changes to that array show up here.
     */
    public EImportedFrom[] importedFrom;

    public EImportedFrom[] getImportedFrom() {
        return this.importedFrom;
    }

    public BLLinesGetDBAction setImportedFrom(EImportedFrom[] importedFrom) {
        this.importedFrom = importedFrom;
        return this;
    }
    
}
