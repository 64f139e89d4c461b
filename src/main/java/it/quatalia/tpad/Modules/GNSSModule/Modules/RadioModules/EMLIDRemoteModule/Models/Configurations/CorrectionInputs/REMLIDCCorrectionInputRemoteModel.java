/*
 * Wraps the base corrections input as the only field of the correction input section.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.REMLIDCCIBaseCorrectionsRemoteModel;

public class REMLIDCCorrectionInputRemoteModel {

    public REMLIDCCIBaseCorrectionsRemoteModel base_corrections;

}
