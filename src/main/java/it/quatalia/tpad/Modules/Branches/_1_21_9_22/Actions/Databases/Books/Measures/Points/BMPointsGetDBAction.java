/*
 * Collects the filters for reading measure points: the owning measure ID and an include setting,
 * both public fields with chaining setters.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.Points;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Measures.Points.DBMPoint;

public class BMPointsGetDBAction extends AEntitiesDBAction<BMPointsGetDBAction> {
    /**
     * Stays zero until setBMeasureID is called.
     */
    public int bMeasureID = 0;
    public DBMPoint.Database.EInclude include = DBMPoint.Database.EInclude.NONE;

    public int getBMeasureID() {
        return this.bMeasureID;
    }

    public DBMPoint.Database.EInclude getInclude() {
        return this.include;
    }

    public BMPointsGetDBAction setBMeasureID(Integer num) {
        // The boxed argument goes through IntegerUtils.parseToNotNullable before it is stored,
        // because the field is a primitive int and cannot hold null.
        this.bMeasureID = IntegerUtils.parseToNotNullable(num);
        return this;
    }

    public BMPointsGetDBAction setInclude(DBMPoint.Database.EInclude eInclude) {
        this.include = eInclude;
        return this;
    }
}
