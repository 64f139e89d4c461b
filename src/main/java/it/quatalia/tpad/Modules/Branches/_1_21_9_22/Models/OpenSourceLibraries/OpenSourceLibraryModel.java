package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.OpenSourceLibraries;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

/**
 * Holds the name and link of one open-source library as two strings, each set through
 * StringUtils.parseToNotNullable with setters that return this for chaining.
 */
public class OpenSourceLibraryModel extends AModel {
    /**
     * Starts as an empty string, so getName returns "" until setName is called.
     */
    private String _sName = "";
    private String _sURL = "";

    public String getName() {
        return _sName;
    }

    public String getURL() {
        return _sURL;
    }

    public OpenSourceLibraryModel setName(String name) {
        this._sName = StringUtils.parseToNotNullable(name);
        return this;
    }

    public OpenSourceLibraryModel setURL(String url) {
        this._sURL = StringUtils.parseToNotNullable(url);
        return this;
    }
}
