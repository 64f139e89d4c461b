package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.Settings;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.Settings.Protocols.TCPs.REMLIDCPOOSPTCPServerRemoteModel;

/**
 * Protocol settings of an output; only the TCP server is read.
 */
public class REMLIDCPOOSettingsRemoteModel {
    public REMLIDCPOOSPTCPServerRemoteModel tcpsvr;
}
