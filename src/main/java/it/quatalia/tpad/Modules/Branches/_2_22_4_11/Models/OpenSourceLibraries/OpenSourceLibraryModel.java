/*
 * Holds a display name and URL for one open-source library; both start as empty strings, and each
 * setter passes its possibly null argument through StringUtils.parseToNotNullable and returns this
 * so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.OpenSourceLibraries;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;

public class OpenSourceLibraryModel extends AModel {
    private String _sName = "";
    private String _sURL = "";

    public String getName(){ return _sName; }
    public String getURL(){ return _sURL; }
    public OpenSourceLibraryModel setName(@Nullable String sName){
        _sName = StringUtils.parseToNotNullable(sName);
        return this;
    }
    public OpenSourceLibraryModel setURL(@Nullable String sURL){
        _sURL = StringUtils.parseToNotNullable(sURL);
        return this;
    }
} // end public class OpenSourceLibraryModel extends AModel
