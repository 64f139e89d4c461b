/*
 * Holds four nullable String fields for modem authentication, including username and password.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Modems.Authentications;

public class REMLIDMAuthenticationRemoteModel {
    public String type;
    public String username;
    public String password;
    public String apn;
}
