/*
 * Result-side counterpart of the token action model, with the same Value and Key strings preset to
 * empty.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Results.Tokens.Requests;

public class RequestTokenRARResultModel {
    public String Value = "";
    public String Key = "";
}
