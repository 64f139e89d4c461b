package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.REMLIDCPOOutputRemoteModel;

/**
 * The "position_output" section: the two position outputs of the receiver, each null when absent.
 */
public class REMLIDCPositionOutputRemoteModel {
    public REMLIDCPOOutputRemoteModel output1;
    public REMLIDCPOOutputRemoteModel output2;
}
