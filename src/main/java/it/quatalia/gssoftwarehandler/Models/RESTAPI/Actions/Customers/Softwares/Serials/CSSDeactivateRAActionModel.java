/*
 * Minimal model with just a serial and a product ID, preset to an empty string and zero.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Customers.Softwares.Serials;

public class CSSDeactivateRAActionModel {
    public String Serial = "";
    public Integer ProductID = 0;
}
