package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.Device;

/**
 * The "device" section of the receiver configuration (/configuration/device/). antenna_height is in
 * metres and is a plain double, compared directly with the relief preferences.
 */
public class REMLIDCDeviceRemoteModel {
    public double antenna_height;
}
