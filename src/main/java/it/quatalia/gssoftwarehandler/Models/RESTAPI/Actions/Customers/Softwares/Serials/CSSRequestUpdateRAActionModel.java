/*
 * Public-field model for an update request with serial, release, market number and a nested
 * request token.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials;

import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Tokens.RequestTokenRAActionModel;

public class CSSRequestUpdateRAActionModel {
    public String Serial = "";
    public String ProductRelease = "";
    public Integer ProductMarket = 0;
    /**
     * Preset to a new token model, so it is non-null unless a caller replaces it with null.
     */
    public RequestTokenRAActionModel RequestToken = new RequestTokenRAActionModel();
}
