/*
 * Public-field model with product ID, serial, release, customer machine number, market and name;
 * every field starts at zero or an empty string.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials;

public class CSSCanUpdateRAActionModel {
    public Integer ProductID = 0;
    public String Serial = "";
    public String ProductRelease = "";
    public String CustomerMachineNumber = "";
    public Integer ProductMarket = 0;
    public String ProductName = "";
}
