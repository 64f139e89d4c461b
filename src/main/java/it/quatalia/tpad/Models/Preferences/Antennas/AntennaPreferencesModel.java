/*
 * Holds the preference flag for the internal antenna, off by default, with a setter that returns
 * this for chaining.
 */
package it.quatalia.tpad.Models.Preferences.Antennas;

import it.quatalia.gsark.Utils.BooleanUtils;

public class AntennaPreferencesModel {
    private boolean _bIsInternalEnabled = false;

    //region Getter
    public boolean getIsInternalEnabled() {
        return _bIsInternalEnabled;
    }
    //endregion Getter

    //region Setter
    public AntennaPreferencesModel setIsInternalEnabled(Boolean isInternalEnabled) {
        // The nullable Boolean is reduced to a primitive through BooleanUtils before storing.
        _bIsInternalEnabled = BooleanUtils.parseToNotNullable(isInternalEnabled);
        return this;
    }
    //endregion Setter
}
