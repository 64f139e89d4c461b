package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.NMEASettings;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.NMEASettings.REMLIDCNMEASettingsRemoteModel;

/**
 * NMEA sentences of an output, one set per protocol (TCP server, TCP client).
 */
public class REMLIDCPOONMEASettingsRemoteModel {
    public REMLIDCNMEASettingsRemoteModel tcpsvr;
    public REMLIDCNMEASettingsRemoteModel tcpcli;
}
