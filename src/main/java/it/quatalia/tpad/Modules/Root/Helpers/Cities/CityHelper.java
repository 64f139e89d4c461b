/*
 * Returns true only for a non-null city model whose local ID and remote ID are both above zero.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Cities;

import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;

public abstract class CityHelper {

    public static boolean isWhole4Remote(CityModel cityModel) {
        return cityModel != null && cityModel.getID() > 0 && cityModel.getRemoteID() > 0;
    }

}
