package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.Protocols;

/**
 * TCP server on the receiver that takes the corrections written by the app.
 */
public class REMLIDCCIBCSPTCPServerRemoteModel {
    public Integer port;
    public Boolean send_position_to_base;
}
