/*
 * Plain public-field model with a product ID, serial, release, name and a boolean skip flag, each
 * preset to zero, empty or false.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials;

public class CSSCanActivateRAActionModel {
    public Integer ProductID = 0;
    public String Serial = "";
    public String ProductRelease = "";
    public String ProductName = "";
    public Boolean SkipProductReleaseCheck = false;
}
