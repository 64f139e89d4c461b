/*
 * Roots a book's preference tree by grouping CAD, GNSS and reference-system settings. Each group
 * is created with its defaults when this object is built and is reachable only through its getter.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;

public class BPreferencesModel
    extends
        AModel
{
    //region Properties
    private BCADPreferencesModel            _mBCADPreferences                   = new BCADPreferencesModel();
    private BGNSSPreferencesModel           _mBGNSSPreferences                  = new BGNSSPreferencesModel();
    private BReferenceSystemPreferencesModel _mBReferenceSystemPreferences      = new BReferenceSystemPreferencesModel();
    //endregion

    //region Public Methods
    public BPreferencesModel toBPreferencesModel() {
        // Builds the result by encoding this object with JSONUtils and decoding that JSON as a
        // BPreferencesModel, so only state that survives the JSON encoding reaches the returned
        // model.
        return JSONUtils.decode(JSONUtils.encode(this), BPreferencesModel.class);
    }
    //endregion

    //region Getter Methods
    public BCADPreferencesModel getCADPreferences() { return _mBCADPreferences; }
    public BGNSSPreferencesModel getGNSSPreferences() { return _mBGNSSPreferences; }
    public BReferenceSystemPreferencesModel getReferenceSystemPreferences() { return _mBReferenceSystemPreferences; }
    //endregion
}
