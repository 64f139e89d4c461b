/*
 * Holds two GNSS display switches for the CAD view: centring starts enabled and drawing starts
 * disabled. Setters pass boxed values through BooleanUtils.parseToNotNullable and return this for
 * chaining.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.GNSS;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Models.AModel;

public class BGNSSPreferencesModel extends AModel {

    private boolean _bIsCenterOnCADEnabled;
    private boolean _bIsDrawOnCADEnabled;

    public BGNSSPreferencesModel() {
        this._bIsCenterOnCADEnabled = true;
        this._bIsDrawOnCADEnabled = false;
    }

    public boolean getIsCenterOnCADEnabled() {
        return this._bIsCenterOnCADEnabled;
    }

    public boolean getIsDrawOnCADEnabled() {
        return this._bIsDrawOnCADEnabled;
    }

    public BGNSSPreferencesModel setIsCenterOnCADEnabled(Boolean val) {
        this._bIsCenterOnCADEnabled = BooleanUtils.parseToNotNullable(val);
        return this;
    }

    public BGNSSPreferencesModel setIsDrawOnCADEnabled(Boolean val) {
        this._bIsDrawOnCADEnabled = BooleanUtils.parseToNotNullable(val);
        return this;
    }
}
