/*
 * Collects the data for adding a city. Each chained setter writes one value into the inherited
 * _oModel and returns the same action, so a caller can fill everything in one expression. The
 * getters read those values back from the model. The remote province ID is the exception: it is
 * not written to the model but kept on the action itself.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;

public class CityAddDBAction extends ACityDBAction {
    /**
     * Lives on the action, not the model; being a primitive int, it reads 0 until
     * setRemoteProvinceID is called.
     */
    public int remoteProvinceID;

    public CityAddDBAction setRemoteProvinceID(Integer remoteProvinceID) {
        // The boxed argument passes through IntegerUtils.parseToNotNullable before it is stored in
        // the primitive field.
        this.remoteProvinceID = IntegerUtils.parseToNotNullable(remoteProvinceID);
        return this;
    }

    public CityAddDBAction setName(String name) {
        _oModel.setName(name);
        return this;
    }

    public CityAddDBAction setCadastreCode(String cadastreCode) {
        _oModel.setCadastreCode(cadastreCode);
        return this;
    }

    public CityAddDBAction setRemoteID(Integer remoteID) {
        _oModel.setRemoteID(remoteID);
        return this;
    }

    public CityAddDBAction setPostalCode(String postalCode) {
        _oModel.setPostalCode(postalCode);
        return this;
    }

    public CityAddDBAction setProvinceID(Integer provinceID) {
        _oModel.setProvinceID(provinceID);
        return this;
    }

    public CityAddDBAction setPostalCodeOffset(Integer postalCodeOffset) {
        _oModel.setPostalCodeOffset(postalCodeOffset);
        return this;
    }

    public CityAddDBAction setProvince(ProvinceModel province) {
        _oModel.setProvince(province);
        return this;
    }

    public String getCadastreCode() {
        return _oModel.getCadastreCode();
    }

    public String getName() {
        return _oModel.getName();
    }

    public String getPostalCode() {
        return _oModel.getPostalCode();
    }

    public int getProvinceID() {
        return _oModel.getProvinceID();
    }

    public int getPostalCodeOffset() {
        return _oModel.getPostalCodeOffset();
    }

    public ProvinceModel getProvince() {
        return _oModel.getProvince();
    }

    public int getRemoteProvinceID() {
        return remoteProvinceID;
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }
}
