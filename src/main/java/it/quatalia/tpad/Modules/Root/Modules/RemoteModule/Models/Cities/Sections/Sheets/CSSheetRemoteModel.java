/*
 * Holds one sheet with an ID, a name and the ID of its section; isWhole accepts it only with a
 * positive ID, a positive CSectionID and a Name that fails StringUtils.isNullOrEmpty.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class CSSheetRemoteModel extends ARemoteModel {

    ///region properties
    public String Name;
    public Integer CSectionID;
    ///endregion

    ///region remote methods
    @Override
    public boolean isWhole(){
        return super.isWhole() &&
                !StringUtils.isNullOrEmpty(Name) &&
                CSectionID != null && CSectionID > 0;
    }
    ///endregion
}
