package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

/**
 * Class that manages the values of the Book Reference System Preferences
 */
public class BReferenceSystemPreferencesModel extends AModel {

    /** The model of the altimetry reference system preferences */
    private BRSAltimetryPreferencesModel    _mBRSAltimetryPreferences;
    /** The model of the planimetry reference system preferences */
    private BRSPlanimetryPreferencesModel   _mBRSPlanimetryPreferences;
    /** The model of the roto tranlsation reference system preferences */
    private BRSRotoTranslationPreferencesModel  _mBRSRotoTranslationPreferences;

    /**
     * Constructor
     */
    public BReferenceSystemPreferencesModel() {
        // All three sub-models are built here, and this class has no setters for them. The getters
        // return these instances, so changes made through them become part of this model and of
        // its JSON copies.
        super();
        _mBRSAltimetryPreferences        = new BRSAltimetryPreferencesModel();
        _mBRSPlanimetryPreferences       = new BRSPlanimetryPreferencesModel();
        _mBRSRotoTranslationPreferences  = new BRSRotoTranslationPreferencesModel();
    }

    /**
     * Returns the model of the altimetry reference system preferences
     * @return The model of the altimetry reference system preferences
     */
    public BRSAltimetryPreferencesModel getAltimetryPreferences() { return _mBRSAltimetryPreferences; }

    /**
     * Returns the model of the planimetry reference system preferences
     * @return The model of the planimetry reference system preferences
     */
    public BRSPlanimetryPreferencesModel getPlanimetryPreferences() { return _mBRSPlanimetryPreferences; }

    /**
     * Returns the model of the roto translation reference system preferences
     * @return The model of the roto translation reference system preferences
     */
    public BRSRotoTranslationPreferencesModel getRotoTranslationPreferences() { return _mBRSRotoTranslationPreferences; }

}
