package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.Protocols;

/**
 * NTRIP client run by the receiver itself: caster address, port, mount point and credentials.
 */
public class REMLIDCCIBCSPNTRIPClientRemoteModel {
    public String address;
    public Integer port;
    public String mount_point;
    public String username;
    public String password;
    public Boolean send_position_to_base;
}
