/*
 * Wraps export preferences under AModel, holding the generic ASCII format list, created eagerly so
 * its getter never returns null.
 */
package it.quatalia.tpad.Models.Preferences.Exports;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Models.Preferences.Exports.GenericASCII.EGenericASCIIPreferencesModel;

public class ExportPreferencesModel extends AModel {
    private EGenericASCIIPreferencesModel _mGenericASCIIPreferences = new EGenericASCIIPreferencesModel();

    //region Getter
    public EGenericASCIIPreferencesModel getGenericASCIIPreferences() {
        return _mGenericASCIIPreferences;
    }
    //endregion Getter
}
