/*
 * Groups the top-level configuration sections, each a nested model whose fields are public and may
 * be null. Base mode nests down to latitude, longitude and height through base_coordinates and
 * then coordinates, while correction input nests to an io_type and its settings. Every field is a
 * reference type, so an absent section stays null rather than taking a default value.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.BaseMode.REMLIDCBaseModeRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.REMLIDCCorrectionInputRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.Device.REMLIDCDeviceRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.REMLIDCPositionOutputRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.REMLIDCPositionSettingsRemoteModel;

public class REMLIDConfigurationRemoteModel {

    public REMLIDCBaseModeRemoteModel base_mode;
    public REMLIDCDeviceRemoteModel device;
    public REMLIDCPositionOutputRemoteModel position_output;
    public REMLIDCCorrectionInputRemoteModel correction_input;
    public REMLIDCPositionSettingsRemoteModel positioning_settings;

}
