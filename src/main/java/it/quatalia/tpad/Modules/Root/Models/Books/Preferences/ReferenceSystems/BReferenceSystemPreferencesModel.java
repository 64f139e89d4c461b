package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.tpad.Models.AModel;

/**
 * Collects some preferences relative to reference system.
 */
public class BReferenceSystemPreferencesModel extends AModel {

    //#region FIELDS

    private BRSAltimetryPreferencesModel _mBRSAltimetryPreferences;
    /**
     * All three sub-models are built once in the constructor and there are no setters. The getters
     * therefore always return the same non-null instances.
     */
    private BRSPlanimetryPreferencesModel _mBRSPlanimetryPreferences;
    private BRSRotoTranslationPreferencesModel _mBRSRotoTranslationPreferences;

    //#endregion

    //#region CONSTRUCTORS

    /**
     * Constructor.
     */
    public BReferenceSystemPreferencesModel() {
        // Preferences are changed by editing these objects through their getters, never by
        // replacing them.
        _mBRSAltimetryPreferences = new BRSAltimetryPreferencesModel();
        _mBRSPlanimetryPreferences = new BRSPlanimetryPreferencesModel();
        _mBRSRotoTranslationPreferences = new BRSRotoTranslationPreferencesModel();
    }

    //#endregion

    //#region GETTERS

    /**
     * Get altimetry preferences.
     *
     * @return altimetry preferences.
     */
    public BRSAltimetryPreferencesModel getAltimetryPreferences() {
        return _mBRSAltimetryPreferences;
    }

    /**
     * Get planimetry preferences.
     *
     * @return planimetry preferences.
     */
    public BRSPlanimetryPreferencesModel getPlanimetryPreferences() {
        return _mBRSPlanimetryPreferences;
    }

    /**
     * Get roto-translation Preferences.
     *
     * @return Roto-translation Preferences.
     */
    public BRSRotoTranslationPreferencesModel getRotoTranslationPreferences() {
        return _mBRSRotoTranslationPreferences;
    }

    //#endregion
}
