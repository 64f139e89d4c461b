/*
 * Passes CityModel.class to the entity action base, so the city actions extending it read and
 * write a CityModel.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;

public abstract class ACityDBAction extends AEntityDBAction<CityModel> {
    public ACityDBAction() {
        super(CityModel.class);
    }
}
