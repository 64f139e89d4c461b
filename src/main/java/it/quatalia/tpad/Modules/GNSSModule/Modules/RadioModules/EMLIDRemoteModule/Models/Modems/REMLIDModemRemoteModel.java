/*
 * Modem settings holder: a nested authentication model plus four nullable Boolean switches.
 * Unboxing a null switch to boolean throws NullPointerException.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Modems;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Modems.Authentications.REMLIDMAuthenticationRemoteModel;

public class REMLIDModemRemoteModel {
    public REMLIDMAuthenticationRemoteModel authentication;
    public Boolean data_sharing;
    public Boolean autoconnect;
    public Boolean gsm_upgrades;
    public Boolean roaming;
}
