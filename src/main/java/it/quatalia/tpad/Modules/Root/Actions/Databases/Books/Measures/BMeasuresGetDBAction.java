/*
 * Parameters for fetching measures: it adds to the generic entities-get action an include option,
 * which starts as NONE, with a getter and a chaining setter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Root.Defines.Books.Measures.DBMeasure;

public class BMeasuresGetDBAction extends AEntitiesGetDBAction<BMeasuresGetDBAction> {
    public DBMeasure.Database.EInclude include = DBMeasure.Database.EInclude.NONE;
    public DBMeasure.Database.EInclude getInclude() { return this.include; }
    /**
     * Stores the value exactly as given, null included; the NONE default is not restored.
     */
    public BMeasuresGetDBAction setInclude(DBMeasure.Database.EInclude include) { this.include = include; return this; }
}
