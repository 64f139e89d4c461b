/*
 * Plain data holder for a quotation request: customer contact and fiscal details, a product ID and
 * two flags, all exposed as public fields.
 */
package it.quatalia.tpad.Modules.Root.Models.Servers.Quotations;

public class QuotationServerModel
{
    //region Fields

    public String CustomerEmail;
    public String CustomerFullName;
    public String CustomerMessage;
    public String CustomerMobilephone;
    public String CustomerTaxCode;
    public String CustomerVATNumber;
    public boolean IsProductUpdate;
    public int ProductID;
    public boolean SkipFiscalValidation;

    //endregion
}
