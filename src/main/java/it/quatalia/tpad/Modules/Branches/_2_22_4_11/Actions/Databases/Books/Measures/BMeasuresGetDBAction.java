/*
 * Query action for book measures that extends the generic entities query with a choice of related
 * data to include, kept in one field with a getter and a chaining setter.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Measures.DBMeasure;

public class BMeasuresGetDBAction extends AEntitiesGetDBAction<BMeasuresGetDBAction> {

    /**
     * Defaults to NONE until setInclude is called or the public field is written directly.
     */
    public DBMeasure.Database.EInclude include = DBMeasure.Database.EInclude.NONE;

    /* GETTER */

    public DBMeasure.Database.EInclude getInclude() {
        return include;
    }

    /* SETTER */

    public BMeasuresGetDBAction setInclude(DBMeasure.Database.EInclude p_iInclude) {
        include = p_iInclude;
        return this;
    }

}
