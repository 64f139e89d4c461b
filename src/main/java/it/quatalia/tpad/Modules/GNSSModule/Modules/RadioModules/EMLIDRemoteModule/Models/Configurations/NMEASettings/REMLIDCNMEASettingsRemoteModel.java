package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.NMEASettings;

/**
 * NMEA sentences sent on one protocol, and whether GGA/GST carry the tilt-compensated position.
 */
public class REMLIDCNMEASettingsRemoteModel {
    public REMLIDCNMEASCommandRemoteModel gga;
    public REMLIDCNMEASCommandRemoteModel gsa;
    public REMLIDCNMEASCommandRemoteModel gst;
    public REMLIDCNMEASCommandRemoteModel rmc;
    public REMLIDCNMEASCommandRemoteModel vtg;
    public REMLIDCNMEASCommandRemoteModel gsv;
    public REMLIDCNMEASCommandRemoteModel zda;
    public boolean is_gga_gst_compensated;
}
