/*
 * Groups a reference system's altimetry, planimetry and roto-translation settings. Each part is
 * created when this object is built and has only a getter, so changes are made on the returned
 * objects in place.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.tpad.Models.AModel;

public class BReferenceSystemPreferencesModel
    extends
        AModel
{
    //region Properties
    private BRSAltimetryPreferencesModel            _mBRSAltimetryPreferences               = new BRSAltimetryPreferencesModel();
    private BRSPlanimetryPreferencesModel           _mBRSPlanimetryPreferences              = new BRSPlanimetryPreferencesModel();
    private BRSRotoTranslationPreferencesModel      _mBRSRotoTranslationPreferences         = new BRSRotoTranslationPreferencesModel();
    //endregion

    //region Getter Methods
    public  BRSAltimetryPreferencesModel getAltimetryPreferences() { return _mBRSAltimetryPreferences; }
    public  BRSPlanimetryPreferencesModel getPlanimetryPreferences() { return _mBRSPlanimetryPreferences; }
    public  BRSRotoTranslationPreferencesModel getRotoTranslationPreferences() {return _mBRSRotoTranslationPreferences; }
    //endregion
}
