/*
 * Holds the options for fetching measures: an include setting that starts at NONE and can be
 * changed through a chaining setter.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Measures.DBMeasure;

public class BMeasuresGetDBAction extends AEntitiesDBAction<BMeasuresGetDBAction> {
    /**
     * Public as well as reachable through getInclude, so it can be read or written directly.
     */
    public DBMeasure.Database.EInclude include = DBMeasure.Database.EInclude.NONE;

    public DBMeasure.Database.EInclude getInclude() {
        return this.include;
    }

    public BMeasuresGetDBAction setInclude(DBMeasure.Database.EInclude eInclude) {
        this.include = eInclude;
        return this;
    }
}
