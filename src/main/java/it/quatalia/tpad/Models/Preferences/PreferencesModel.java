/*
 * Aggregates nine preference sections into one root model; each section is created when the model
 * is built, and getters hand out the live section objects, so callers change settings by mutating
 * what they receive. Relief preferences are the exception: that getter may replace its section
 * before returning it.
 */
package it.quatalia.tpad.Models.Preferences;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Antennas.AntennaPreferencesModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.DeveloperPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Distos.DistoPreferencesModel;
import it.quatalia.tpad.Models.Preferences.EnergySaving.EnergySavingPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Exports.ExportPreferencesModel;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Trackings.TrackingPreferencesModel;

public class PreferencesModel {
    private AntennaPreferencesModel _mAPreferences = new AntennaPreferencesModel();
    private EnergySavingPreferencesModel _mEnergySavingPreferences = new EnergySavingPreferencesModel();
    private ReliefPreferencesModel _mRPreferences = new ReliefPreferencesModel();
    private TrackingPreferencesModel _mTPreferences = new TrackingPreferencesModel();
    private RadioPreferencesModel _oRRPreferences = new RadioPreferencesModel();
    private DistoPreferencesModel _oDPreferences = new DistoPreferencesModel();
    private NTRIPPreferencesModel _oNTRIPPreferences = new NTRIPPreferencesModel();
    private DeveloperPreferencesModel _mDeveloperPreferences = new DeveloperPreferencesModel();
    private ExportPreferencesModel _mExportPreferences = new ExportPreferencesModel();

    public ReliefPreferencesModel getReliefPreferences() {
        // A null section is replaced with a fresh instance. When Application.isSiMaFlavor() is
        // true a new ReliefPreferencesModel is created on every call, so changes made through an
        // earlier returned object are not kept here and each caller gets a freshly constructed
        // section.
        if (_mRPreferences == null || Application.isSiMaFlavor())
            _mRPreferences = new ReliefPreferencesModel();
        return _mRPreferences;
    }

    public AntennaPreferencesModel getAntennaPreferences() {
        return _mAPreferences;
    }

    public DeveloperPreferencesModel getDeveloperPreferences() {
        return _mDeveloperPreferences;
    }

    public DistoPreferencesModel getDistoPreferences() {
        return _oDPreferences;
    }

    public EnergySavingPreferencesModel getEnergySavingPreferences() {
        return _mEnergySavingPreferences;
    }

    public ExportPreferencesModel getExportPreferences() {
        return _mExportPreferences;
    }

    public NTRIPPreferencesModel getNTRIPPreferences() {
        return _oNTRIPPreferences;
    }

    public RadioPreferencesModel getRadioPreferences() {
        return _oRRPreferences;
    }

    public TrackingPreferencesModel getTrackingPreferences() {
        return _mTPreferences;
    }
}
