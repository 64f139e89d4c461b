/*
 * Wraps one nullable Boolean that turns tilt compensation on or off.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.TiltCompensation;

public class REMLIDCPSTiltCompensationRemoteModel {
    public Boolean enabled;
}
