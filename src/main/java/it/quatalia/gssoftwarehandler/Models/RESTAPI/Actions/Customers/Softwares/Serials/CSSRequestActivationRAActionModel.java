/*
 * Public-field model pairing a customer machine number and a serial with a nested request token.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials;

import it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Tokens.RequestTokenRAActionModel;

public class CSSRequestActivationRAActionModel {
    public String CustomerMachineNumber = "";
    public String Serial = "";
    /**
     * Created eagerly so the nested Value and Key can be reached without a null check unless a
     * caller reassigns the field.
     */
    public RequestTokenRAActionModel RequestToken = new RequestTokenRAActionModel();
}
