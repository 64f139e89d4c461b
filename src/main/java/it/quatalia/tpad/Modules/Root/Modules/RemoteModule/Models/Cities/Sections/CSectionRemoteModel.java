/*
 * Holds one section with an ID, a name and its city's ID; isWhole accepts it only with a positive
 * ID, a Name failing StringUtils.isNullOrEmpty and a positive CityID.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class CSectionRemoteModel extends ARemoteModel {

    public String Name;
    public Integer CityID;

    ///region remote methods
    @Override
    public boolean isWhole() {
        return  super.isWhole() &&
                !StringUtils.isNullOrEmpty(Name) &&
                CityID != null && CityID > 0;
    }
    ///endregion
}
