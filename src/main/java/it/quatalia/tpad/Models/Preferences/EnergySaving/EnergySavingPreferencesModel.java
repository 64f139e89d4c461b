/*
 * Holds two screen preferences, keeping the screen always on and running it at maximum brightness,
 * both off by default; setters take nullable Booleans and return this for chaining.
 */
package it.quatalia.tpad.Models.Preferences.EnergySaving;

import it.quatalia.gsark.Utils.BooleanUtils;

public class EnergySavingPreferencesModel {
    private boolean _bIsScreenAlwaysOn = false;
    private boolean _bIsScreenOnMaxBrightness = false;

    //region Getter
    public boolean getIsScreenAlwaysOn() {
        return _bIsScreenAlwaysOn;
    }
    public boolean getIsScreenOnMaxBrightness() {
        return _bIsScreenOnMaxBrightness;
    }
    //endregion Getter

    //region Setter
    public EnergySavingPreferencesModel setIsScreenAlwaysOn(Boolean isAlwaysOn) {
        // BooleanUtils turns the nullable argument into the primitive the field needs.
        _bIsScreenAlwaysOn = BooleanUtils.parseToNotNullable(isAlwaysOn);
        return this;
    }
    public EnergySavingPreferencesModel setIsScreenOnMaxBrightness(Boolean isOnMaxBrightness) {
        _bIsScreenOnMaxBrightness = BooleanUtils.parseToNotNullable(isOnMaxBrightness);
        return this;
    }
    //endregion Setter
}
