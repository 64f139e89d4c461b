/*
 * Holds base coordinates as height, latitude and longitude, each of which may be null.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.BaseMode.BaseCoordinates;

public class REMLIDCBMBCCoordinatesRemoteModel {

    public Double height;
    public Double latitude;
    public Double longitude;

}
