/*
 * Parameters for fetching the points of one measure: a measure ID, which starts at 0, and an
 * include option, which starts at NONE, each with a getter and a chaining setter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.Points;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Root.Defines.Books.Measures.Points.DBMPoint;

public class BMPointsGetDBAction extends AEntitiesGetDBAction<BMPointsGetDBAction> {
    /* VARIABLES */
    public int bMeasureID = 0;
    /**
     * Both fields are public, so callers may assign them directly; for the measure ID, that skips
     * the IntegerUtils conversion the setter applies to its Integer argument.
     */
    public DBMPoint.Database.EInclude include = DBMPoint.Database.EInclude.NONE;

    /* GETTERS */
    public int getBMeasureID() { return this.bMeasureID; }
    public DBMPoint.Database.EInclude getInclude() { return this.include; }

    /* SETTERS */
    public BMPointsGetDBAction setBMeasureID(Integer bMeasureID) { this.bMeasureID = IntegerUtils.parseToNotNullable(bMeasureID); return this; }
    public BMPointsGetDBAction setInclude(DBMPoint.Database.EInclude include) { this.include = include; return this; }
}
