/*
 * Public-field result model with a customer's names, phone numbers, business name, VAT number, tax
 * code, PEC and two emails, all starting empty, plus an int Type.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Customers;

public class CustomerRARResultModel {
    public String Firstname = "";
    public String Lastname = "";
    public String Mobilephone2 = "";
    public String Mobilephone1 = "";
    public String Telephone = "";
    public String BusinessName = "";
    public String VATNumber = "";
    public String TaxCode = "";
    public String PEC = "";
    public String Email2 = "";
    public String Email1 = "";
    /**
     * Primitive int, so it can never be null, unlike the Integer fields in the action models.
     */
    public int Type = 0;
}
