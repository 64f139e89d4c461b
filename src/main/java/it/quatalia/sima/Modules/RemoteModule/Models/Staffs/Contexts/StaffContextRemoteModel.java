/*
 * Pairs a staff record with the session's access and initialize tokens. isWhole passes only when
 * the access token is non-empty and the embedded staff record matches StaffID.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.StaffRemoteModel;

public class StaffContextRemoteModel {

    public String AccessToken;
    public String InitializeToken;
    public boolean isAccessTokenWhole(){
        return !StringUtils.isNullOrEmpty(this.AccessToken);
    }


    public Integer StaffID;
    public StaffRemoteModel Staff;
    public boolean isStaffWhole(){
        // equals compares the boxed values, so Staff.ID 12 with StaffID 12 passes, while a null
        // StaffID always fails.
        return this.Staff != null && this.Staff.ID != null && this.Staff.ID > 0 && this.Staff.ID.equals(this.StaffID);
    }

    public boolean isWhole() {
        return this.isStaffWhole() && this.isAccessTokenWhole();
    }
}
