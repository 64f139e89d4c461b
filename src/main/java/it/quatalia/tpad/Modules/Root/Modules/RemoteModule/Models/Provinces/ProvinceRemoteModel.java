/*
 * Holds one province with an ID, name, acronym and two timestamps; isWhole requires a positive ID
 * and a Name and Acronym that both fail StringUtils.isNullOrEmpty, while the timestamps are not
 * checked.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Provinces;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class ProvinceRemoteModel extends ARemoteModel {

    ///region properties
    public String Name;
    public String Acronym;
    public Long LastModifiedDate;
    public Long InsertDate;
    ///endregion

    ///region remote methods
    @Override
    public boolean isWhole(){
        return super.isWhole() &&
                !StringUtils.isNullOrEmpty(Name) &&
                !StringUtils.isNullOrEmpty(Acronym);
    }
    ///endregion
}
