/*
 * Holds only a cadastre code on the inherited city model, written by a chained setter and read
 * back by its getter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities;

public class CityGetUsingCadastreCodeDBAction extends ACityDBAction {
    public CityGetUsingCadastreCodeDBAction setCadastreCode(String cadastreCode) {
        _oModel.setCadastreCode(cadastreCode);
        return this;
    }

    public String getCadastreCode() {
        return _oModel.getCadastreCode();
    }
}
