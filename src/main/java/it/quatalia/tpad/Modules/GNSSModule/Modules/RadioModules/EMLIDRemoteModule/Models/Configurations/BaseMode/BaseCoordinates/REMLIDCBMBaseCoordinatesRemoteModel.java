/*
 * Describes how base coordinates are set: a mode, an accumulation, an antenna offset and the
 * nested coordinates.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.BaseMode.BaseCoordinates;

public class REMLIDCBMBaseCoordinatesRemoteModel {

    public Integer accumulation;
    public Double antenna_offset;
    public REMLIDCBMBCCoordinatesRemoteModel coordinates;
    public String mode;

}
