/*
 * Holds the mail, password and environment name sent together in a staff sign-in request.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Staffs;

public class SSignInRemoteAction {
    /// Variables
    public String                   Mail;
    public String                   Password;
    public String                   Environment;
}
