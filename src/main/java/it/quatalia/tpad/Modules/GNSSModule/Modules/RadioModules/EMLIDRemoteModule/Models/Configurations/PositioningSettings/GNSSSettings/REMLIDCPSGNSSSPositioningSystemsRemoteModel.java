/*
 * Holds one nullable Boolean flag per satellite constellation; the GNSS settings model nests it.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.GNSSSettings;

public class REMLIDCPSGNSSSPositioningSystemsRemoteModel {
    public Boolean glonass;
    public Boolean gps;
    public Boolean galileo;
    public Boolean qzss;
    public Boolean beidou;
}
