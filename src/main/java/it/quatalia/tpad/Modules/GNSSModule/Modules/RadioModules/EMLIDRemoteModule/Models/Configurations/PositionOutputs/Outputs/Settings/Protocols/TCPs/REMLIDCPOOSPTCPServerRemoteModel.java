package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.Settings.Protocols.TCPs;

/**
 * TCP server of an output: the port the receiver listens on and the stream format ("NMEA").
 */
public class REMLIDCPOOSPTCPServerRemoteModel {
    public Integer port;
    public String format;
}
