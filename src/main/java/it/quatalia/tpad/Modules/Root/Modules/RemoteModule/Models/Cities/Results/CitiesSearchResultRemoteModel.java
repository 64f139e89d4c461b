/*
 * Wraps an array of city results with a total count; isWhole is true only when Cities is non-null
 * and holds at least one entry, whatever TotalCities says.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Results;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.CityRemoteModel;

public class CitiesSearchResultRemoteModel {

    ///region properties
    public CityRemoteModel[] Cities;
    public Integer TotalCities;
    ///endregion

    ///region remote methods
    public boolean isWhole(){
        return Cities != null && Cities.length > 0;
    }
    ///endregion
}
