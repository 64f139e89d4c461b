/*
 * Wraps the base coordinate settings as the single field of the base mode section, and a null
 * field leaves them unset.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.BaseMode;

import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.BaseMode.BaseCoordinates.REMLIDCBMBaseCoordinatesRemoteModel;

public class REMLIDCBaseModeRemoteModel {

    public REMLIDCBMBaseCoordinatesRemoteModel base_coordinates;

}
