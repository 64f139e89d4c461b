/*
 * Groups a book's preferences into five sub-models: GNSS, CAD, reference system, map and PREGEO.
 * Each is built in the constructor and held in a final field, so the getters of a constructed
 * instance never return null. Callers change settings by mutating the returned sub-model.
 * toBPreferencesModel produces a separate copy through JSON.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Preferences;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.Maps.BMapPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.PREGEO.BPREGEOPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;

public class BPreferencesModel extends AModel {
    private final BGNSSPreferencesModel _mBGNSSPreferences;
    private final BCADPreferencesModel _mBCADPreferences;
    private final BReferenceSystemPreferencesModel _mBReferenceSystemPreferences;
    private final BMapPreferencesModel _mBMapPreferences;
    private final BPREGEOPreferencesModel _mBPREGEOPreferences;

    public BPreferencesModel() {
        _mBGNSSPreferences = new BGNSSPreferencesModel();
        _mBCADPreferences = new BCADPreferencesModel();
        _mBReferenceSystemPreferences = new BReferenceSystemPreferencesModel();
        _mBMapPreferences = new BMapPreferencesModel();
        _mBPREGEOPreferences = new BPREGEOPreferencesModel();
    }

    public BCADPreferencesModel getCADPreferences() {
        return _mBCADPreferences;
    }

    public BGNSSPreferencesModel getGNSSPreferences() {
        return _mBGNSSPreferences;
    }

    public BMapPreferencesModel getMapPreferences() {
        return _mBMapPreferences;
    }

    public BPREGEOPreferencesModel getPREGEOPreferences() {
        return _mBPREGEOPreferences;
    }

    public BReferenceSystemPreferencesModel getReferenceSystemPreferences() {
        return _mBReferenceSystemPreferences;
    }

    /**
     * Copies by encoding this object with JSONUtils and decoding the text into a new
     * BPreferencesModel instead of copying fields by hand. A field reaches the copy only if it
     * survives that encode and decode round trip.
     */
    public BPreferencesModel toBPreferencesModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BPreferencesModel.class);
    }
}
