/*
 * Search parameters for pair points: it extends the generic entities-search action with a
 * selection filter and an include option, each with a getter and a setter that returns this for
 * chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Defines.Books.ReferenceSystems.Points.RotoTranslations.DBRSRTPairPoint;

public class BRSRTPairsPointsSearchDBAction extends AEntitiesSearchDBAction<BRSRTPairsPointsSearchDBAction> {
    //////////////
    // VARIABLE //
    //////////////
    public Boolean isSelected = null;
    public DBRSRTPairPoint.Database.EInclude include = DBRSRTPairPoint.Database.EInclude.NONE;

    ///////////////
    // FUNCTIONS //
    ///////////////
    public DBRSRTPairPoint.Database.EInclude getInclude() { return this.include; }
    /**
     * isSelected is a boxed Boolean that starts as null, so it has three states: null leaves the
     * filter unset, which true and false cannot express.
     */
    @Nullable public Boolean getIsSelected() { return this.isSelected; }

    /**
     * Stores the include option as given, null included; the NONE default applies only until this
     * is called.
     */
    public BRSRTPairsPointsSearchDBAction setInclude(DBRSRTPairPoint.Database.EInclude eInclude) { this.include = eInclude; return this; }
    /**
     * Passing null returns the selection filter to its unset starting state.
     */
    public BRSRTPairsPointsSearchDBAction setIsSelected(Boolean bIsSelected) { this.isSelected = bIsSelected; return this; }
}
