/*
 * Collects the data for adding a city section. The section's own values go into the inherited
 * model through chained setters and come back through getters. The remote city ID is kept on the
 * action itself rather than on the model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;

public class CSectionAddDBAction extends ACSectionDBAction {
    /**
     * Primitive int outside the model; it reads 0 until setRemoteCityID is called.
     */
    public int remoteCityID;

    public CSectionAddDBAction setRemoteCityID(Integer remoteCityID) {
        // The boxed argument is unboxed through IntegerUtils.parseToNotNullable before it is
        // stored.
        this.remoteCityID = IntegerUtils.parseToNotNullable(remoteCityID);
        return this;
    }

    public CSectionAddDBAction setCity(CityModel city) {
        _oModel.setCity(city);
        return this;
    }

    public CSectionAddDBAction setName(String name) {
        _oModel.setName(name);
        return this;
    }

    public CSectionAddDBAction setCityID(Integer cityID) {
        _oModel.setCityID(cityID);
        return this;
    }

    public CityModel getCity() {
        return _oModel.getCity();
    }

    public String getName() {
        return _oModel.getName();
    }

    public int getCityID() {
        return _oModel.getCityID();
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }

    public CSectionAddDBAction setRemoteID(Integer remoteID) {
        _oModel.setRemoteID(remoteID);
        return this;
    }

    public int getRemoteCityID() {
        return remoteCityID;
    }
}
