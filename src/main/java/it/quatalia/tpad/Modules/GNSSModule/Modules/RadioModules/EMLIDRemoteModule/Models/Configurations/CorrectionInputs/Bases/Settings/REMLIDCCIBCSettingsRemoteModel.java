/*
 * Plain data holder grouping the protocol settings of the base corrections input: one nested model
 * for the NTRIP client and one for the TCP server, with public fields and no logic.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.Protocols.REMLIDCCIBCSPNTRIPClientRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.Protocols.REMLIDCCIBCSPTCPServerRemoteModel;

/**
 * Settings of the base corrections input, one section per io_type ("ntripcli", "tcpsvr").
 */
public class REMLIDCCIBCSettingsRemoteModel {
    /**
     * Stays null unless it is set.
     */
    public REMLIDCCIBCSPNTRIPClientRemoteModel ntripcli;
    /**
     * Stays null unless it is set.
     */
    public REMLIDCCIBCSPTCPServerRemoteModel tcpsvr;
}
