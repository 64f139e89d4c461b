/*
 * Wraps an array of province results with a total count; isWhole is true only when Provinces is
 * non-null and non-empty, regardless of TotalProvinces.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Provinces.Results;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Provinces.ProvinceRemoteModel;

public class ProvincesSearchResultRemoteModel {

    public ProvinceRemoteModel[] Provinces;
    public Integer TotalProvinces;

    ///region remote methods
    public boolean isWhole(){
        return Provinces != null && Provinces.length > 0;
    }
    ///endregion

}
