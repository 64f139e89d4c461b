/*
 * Pairs a base corrections input type, kept as a free string, with its settings object, and either
 * of them may be null.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.REMLIDCCIBCSettingsRemoteModel;

public class REMLIDCCIBaseCorrectionsRemoteModel {

    public String io_type;
    public REMLIDCCIBCSettingsRemoteModel settings;

}
