/*
 * Carries the fields of a quotation request as public fields with no checks; until assigned,
 * ProductID is 0, the flags are false and the strings are null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Servers.Quotations;

public class QuotationServerModel {
    public int ProductID;
    public boolean IsProductUpdate;
    public boolean SkipFiscalValidation;
    public String CustomerFullName;
    public String CustomerTaxCode;
    public String CustomerVATNumber;
    public String CustomerMobilephone;
    public String CustomerEmail;
    public String CustomerMessage;
} // end public class QuotationServerModel
