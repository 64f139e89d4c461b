/*
 * Gathers the filters for a query over a layer's poly-lines: a set of import sources, plus an
 * include option that says whether vertices come back with each line. Both values add to what the
 * generic base ABLayeredEntitiesDBAction holds, and the setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;

public class BLPolyLinesGetDBAction extends ABLayeredEntitiesDBAction<BLPolyLinesGetDBAction> {

    public enum EInclude {
        NONE,
        BLPL_VERTEX;

        /**
         * Builds a new array on each call, listing NONE and BLPL_VERTEX in declaration order, so a
         * caller can change its copy without affecting other callers.
         */
        public static EInclude[] getAll() {
            return new EInclude[] {
                    NONE,
                    BLPL_VERTEX
            };
        }
    }

    /**
     * importedFrom stays null until set, while include defaults to NONE.
     */
    public EImportedFrom[] importedFrom;
    public EInclude include = EInclude.NONE;

    public EImportedFrom[] getImportedFrom() {
        return importedFrom;
    }

    public EInclude getInclude() {
        return include;
    }

    /**
     * Stores the caller's array reference itself rather than a copy.
     */
    public BLPolyLinesGetDBAction setImportedFrom(EImportedFrom[] importedFrom) {
        this.importedFrom = importedFrom;

        return this;
    }

    public BLPolyLinesGetDBAction setInclude(EInclude include) {
        this.include = include;

        return this;
    }
}
