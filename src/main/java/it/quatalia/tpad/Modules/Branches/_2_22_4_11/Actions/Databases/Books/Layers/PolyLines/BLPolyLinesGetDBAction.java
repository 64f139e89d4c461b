/*
 * Holds the filter options for fetching book-layer polylines: an optional array of import sources,
 * null until set, and an EInclude choice that starts at NONE. Setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

public class BLPolyLinesGetDBAction extends ABLayeredEntitiesDBAction<BLPolyLinesGetDBAction> {

    public EImportedFrom[] importedFrom;
    public EInclude include;

    public BLPolyLinesGetDBAction() {
        include = EInclude.NONE;
    }

    public EImportedFrom[] getImportedFrom() {
        return importedFrom;
    }

    public EInclude getInclude() {
        return include;
    }

    public BLPolyLinesGetDBAction setImportedFrom(EImportedFrom[] importedFrom) {
        this.importedFrom = importedFrom;
        return this;
    }

    public BLPolyLinesGetDBAction setInclude(EInclude include) {
        this.include = include;
        return this;
    }

    /**
     * Lists the two include options; allValues builds a new array on each call holding both
     * constants in declaration order.
     */
    public enum EInclude {
        NONE, BLPL_VERTEX;

        public static EInclude[] allValues() {
            return new EInclude[]{
                NONE, BLPL_VERTEX
            };
        }

        EInclude() {
        }
    }
}
