/*
 * Query action for the points of one measure, adding a measure ID filter and a choice of related
 * data to include to the generic entities query.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.Points;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Measures.Points.DBMPoint;

public class BMPointsGetDBAction extends AEntitiesGetDBAction<BMPointsGetDBAction> {
    /**
     * Stays 0 until setBMeasureID is called, and a direct write to this public field skips the
     * conversion the setter applies.
     */
    public int bMeasureID = 0;
    public DBMPoint.Database.EInclude include = DBMPoint.Database.EInclude.NONE;

    /* GETTER */

    public int getBMeasureID() {
        return bMeasureID;
    }

    public DBMPoint.Database.EInclude getInclude() {
        return include;
    }

    /* SETTER */

    public BMPointsGetDBAction setBMeasureID(Integer p_n) {
        // The boxed argument goes through IntegerUtils.parseToNotNullable so the result fits this
        // primitive int field.
        bMeasureID = IntegerUtils.parseToNotNullable(p_n);
        return this;
    }

    public BMPointsGetDBAction setInclude(DBMPoint.Database.EInclude p_iInclude) {
        include = p_iInclude;
        return this;
    }
}
