/*
 * Pairs an Integer update rate with the constellation flags; both are boxed or object types, so
 * either may be null.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.GNSSSettings;

public class REMLIDCPSGNSSSettingsRemoteModel {
    public Integer update_rate;
    public REMLIDCPSGNSSSPositioningSystemsRemoteModel positioning_systems;
}
