package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.NMEASettings.REMLIDCPOONMEASettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.Settings.REMLIDCPOOSettingsRemoteModel;

/**
 * One position output (/configuration/position_output/outputN/): io_type such as "tcpsvr", the NMEA
 * sentences per protocol and the protocol settings.
 */
public class REMLIDCPOOutputRemoteModel {
    public String io_type;
    public REMLIDCPOONMEASettingsRemoteModel nmea_settings;
    public REMLIDCPOOSettingsRemoteModel settings;
}
