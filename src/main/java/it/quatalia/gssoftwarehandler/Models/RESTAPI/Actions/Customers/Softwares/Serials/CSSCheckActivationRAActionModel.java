/*
 * Public-field model carrying product ID, serial, machine number, release and a skip flag.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials;

public class CSSCheckActivationRAActionModel {
    public Integer ProductID = 0;
    public String Serial = "";
    /**
     * Unlike the other fields, this one has no initializer, so it is null until assigned.
     */
    public String CustomerMachineNumber;
    public String ProductRelease = "";
    public Boolean SkipProductReleaseCheck = false;
}
