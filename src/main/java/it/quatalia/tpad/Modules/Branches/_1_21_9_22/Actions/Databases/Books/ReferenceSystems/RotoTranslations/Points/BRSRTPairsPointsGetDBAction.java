/*
 * Filters for listing pair points: an include setting that starts at NONE and an optional
 * selection flag, both public fields with chaining setters.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.ReferenceSystems.Points.RotoTranslations.DBRSRTPairPoint;

public class BRSRTPairsPointsGetDBAction extends AEntitiesDBAction<BRSRTPairsPointsGetDBAction> {
    public DBRSRTPairPoint.Database.EInclude include = DBRSRTPairPoint.Database.EInclude.NONE;
    /**
     * It is boxed so it can stay null, a third state apart from true and false, and it is null
     * until setIsSelected is given a value.
     */
    public Boolean isSelected = null;

    public DBRSRTPairPoint.Database.EInclude getInclude() {
        return this.include;
    }

    @Nullable
    public Boolean getIsSelected() {
        return this.isSelected;
    }

    public BRSRTPairsPointsGetDBAction setInclude(DBRSRTPairPoint.Database.EInclude eInclude) {
        this.include = eInclude;
        return this;
    }

    /**
     * Accepts null, which puts the flag back to its unset state.
     */
    public BRSRTPairsPointsGetDBAction setIsSelected(@Nullable Boolean bool) {
        this.isSelected = bool;
        return this;
    }
}
