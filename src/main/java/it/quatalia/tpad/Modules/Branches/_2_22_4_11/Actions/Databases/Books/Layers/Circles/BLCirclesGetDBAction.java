/*
 * Query parameters for circles on one layer, filtered by a list of import sources. Layer handling
 * comes from ABLayeredEntitiesDBAction, whose chained setters return this class because it passes
 * itself as the type argument.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

public class BLCirclesGetDBAction extends ABLayeredEntitiesDBAction<BLCirclesGetDBAction> {

    public EImportedFrom[] importedFrom;


    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public EImportedFrom[] getImportedFrom() {
        return importedFrom;
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLCirclesGetDBAction setImportedFrom(EImportedFrom[] pImportedFrom) {
        // The array reference is stored, not copied, so later edits by the caller show through
        // here; the field stays null until set.
        importedFrom = pImportedFrom;
        return this;
    }

}
