/*
 * Extends the layered-entities base action with a filter listing the import sources of lines.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

/**
 * Passes its own type as the base's type argument.
 */
public class BLLinesGetDBAction extends ABLayeredEntitiesDBAction<BLLinesGetDBAction> {

    /**
     * Stored exactly as given by setImportedFrom, with no copy, so later changes to the caller's
     * array show here and a null stays null.
     */
    public EImportedFrom[] importedFrom;

    public EImportedFrom[] getImportedFrom() { return importedFrom; }

    public BLLinesGetDBAction setImportedFrom(EImportedFrom[] value) { importedFrom = value; return this; }

}
