/*
 * Holds one particle with an ID, a name and the ID of its sheet; isWhole accepts it only with a
 * positive ID, a positive CSSheetID and a Name that fails StringUtils.isNullOrEmpty.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Particles;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class CSSParticleRemoteModel extends ARemoteModel {

    ///region properties
    public String Name;
    public Integer CSSheetID;
    ///endregion

    ///region remote methods
    @Override
    public boolean isWhole() {
        return super.isWhole() &&
                !StringUtils.isNullOrEmpty(Name) &&
                CSSheetID != null && CSSheetID > 0;
    }
    ///endregion
}
