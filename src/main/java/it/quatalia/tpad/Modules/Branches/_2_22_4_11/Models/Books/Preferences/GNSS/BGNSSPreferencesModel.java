/*
 * Holds two GNSS-to-CAD switches; centering starts on and drawing starts off. Both setters take a
 * boxed Boolean, store it through BooleanUtils.parseToNotNullable and return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.GNSS;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Models.AModel;

public class BGNSSPreferencesModel
    extends
        AModel
{
    //region Properties
    private boolean _bIsCenterOnCADEnabled  = true;
    private boolean _bIsDrawOnCADEnabled    = false;
    //endregion

    //region Getter Methods
    public boolean getIsCenterOnCADEnabled() { return _bIsCenterOnCADEnabled; }
    public boolean getIsDrawOnCADEnabled() { return _bIsDrawOnCADEnabled; }
    //endregion

    //region Setter Methods
    public BGNSSPreferencesModel setIsCenterOnCADEnabled(Boolean bIsCenterOnCADEnabled) { _bIsCenterOnCADEnabled = BooleanUtils.parseToNotNullable(bIsCenterOnCADEnabled); return this; }
    public BGNSSPreferencesModel setIsDrawOnCADEnabled(Boolean bIsDrawOnCADEnabled) { _bIsDrawOnCADEnabled = BooleanUtils.parseToNotNullable(bIsDrawOnCADEnabled); return this; }
    //endregion
}
