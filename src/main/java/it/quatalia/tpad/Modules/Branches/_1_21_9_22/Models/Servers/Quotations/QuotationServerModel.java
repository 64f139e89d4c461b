/*
 * Plain data holder for a quotation request: customer contact and tax details, a free message, the
 * product ID and two boolean flags.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Servers.Quotations;

public class QuotationServerModel {

    //# MEMBERS
    public String CustomerEmail;
    public String CustomerFullName;
    public String CustomerMessage;
    public String CustomerMobilephone;
    public String CustomerTaxCode;
    public String CustomerVATNumber;
    public boolean IsProductUpdate;
    public int ProductID;
    public boolean SkipFiscalValidation;

}
