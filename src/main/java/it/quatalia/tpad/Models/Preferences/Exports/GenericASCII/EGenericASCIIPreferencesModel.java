/*
 * Keeps a list of generic ASCII export formats, with add, remove, a name lookup and an array copy
 * of the list.
 */
package it.quatalia.tpad.Models.Preferences.Exports.GenericASCII;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;

import java.util.ArrayList;

public class EGenericASCIIPreferencesModel {
    private ArrayList<EDGenericASCIIFormatModel> _alModels = new ArrayList<>();

    //region Public Methods
    public boolean existsFormatByName (String strName)
    {
        // Names compare case-insensitively after trimming, so "  csv " matches a stored "CSV"; a
        // null or blank name returns false and null entries are skipped.
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(strName)) {
            for (EDGenericASCIIFormatModel oModel : _alModels)
                if (oModel != null && oModel.getName().toUpperCase().trim().equals(strName.toUpperCase().trim()))
                    return true;
        }
        return false;
    }

    public boolean addFormat (EDGenericASCIIFormatModel oModel)
    {
        if (oModel == null)
            return false;
        // No duplicate check is made here; existsFormatByName is the separate name test.
        _alModels.add(oModel);
        return true;
    }

    public EDGenericASCIIFormatModel[] getFormats() {
        return _alModels.toArray(new EDGenericASCIIFormatModel[0]);
    }

    public int getFormatsSize() {
        return _alModels.size();
    }

    public boolean removeFormat (EDGenericASCIIFormatModel oModel)
    {
        if (oModel == null)
            return false;
        // Removes the first equal element; true is returned for any non-null argument even when
        // nothing matching was in the list.
        _alModels.remove(oModel);
        return true;
    }
    //endregion Public Methods
}
