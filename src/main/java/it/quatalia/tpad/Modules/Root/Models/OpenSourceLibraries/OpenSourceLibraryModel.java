package it.quatalia.tpad.Modules.Root.Models.OpenSourceLibraries;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;

/**
 * Both setters return this so calls can be chained. A null argument goes through
 * parseToNotNullable.
 */
public class OpenSourceLibraryModel extends AModel {
    private String _sName = "";

    //region GETTERS
    public String getName() {
        return _sName;
    }
    //endregion GETTERS

    //region SETTERS
    public OpenSourceLibraryModel setName(String sNewValue) {
        _sName = StringUtils.parseToNotNullable(sNewValue);
        return this;
    }
    //endregion SETTERS

    private String _sURL = "";

    //region GETTERS
    public String getURL() {
        return _sURL;
    }
    //endregion GETTERS

    //region SETTERS
    public OpenSourceLibraryModel setURL(String sNewValue) {
        _sURL = StringUtils.parseToNotNullable(sNewValue);
        return this;
    }
    //endregion SETTERS
}
