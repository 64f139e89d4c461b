package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.NMEASettings;

/**
 * One NMEA sentence: enabled and its rate in Hz. Boxed, so an unreported value stays null.
 */
public class REMLIDCNMEASCommandRemoteModel {
    public Boolean enabled;
    public Integer update_rate;
}
