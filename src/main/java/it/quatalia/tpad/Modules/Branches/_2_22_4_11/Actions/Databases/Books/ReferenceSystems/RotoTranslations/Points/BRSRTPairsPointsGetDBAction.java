/*
 * Holds the filters for fetching a list of BRSRTPairPoint rows: an optional isSelected flag and an
 * EInclude choice. Both are public fields with defaults of null and NONE, which stay in place when
 * the matching setter is not called; setters return this so they chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.ReferenceSystems.Points.RotoTranslations.DBRSRTPairPoint;

/**
 * Passes itself as the type argument to AEntitiesGetDBAction.
 */
public class BRSRTPairsPointsGetDBAction extends AEntitiesGetDBAction<BRSRTPairsPointsGetDBAction> {

    /**
     * Boxed Boolean so it has three states, null, true and false, with null as the default.
     */
    public Boolean isSelected = null;
    public DBRSRTPairPoint.Database.EInclude include = DBRSRTPairPoint.Database.EInclude.NONE;

    public BRSRTPairsPointsGetDBAction() {
    }

    /* Getter */

    public DBRSRTPairPoint.Database.EInclude getInclude() {
        return include;
    }

    @Nullable
    public Boolean getIsSelected() {

        return isSelected;
    }

    /* Setter */

    public BRSRTPairsPointsGetDBAction setInclude(DBRSRTPairPoint.Database.EInclude include) {

        this.include = include;
        return this;
    }

    public BRSRTPairsPointsGetDBAction setIsSelected(Boolean isSelected) {

        this.isSelected = isSelected;
        return this;
    }
}
