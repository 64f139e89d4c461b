/*
 * Value and key string pair, both empty by default, nested by the serial request models.
 */
package it.quatalia.gssoftwarehandler.Models.RESTAPI.Actions.Tokens;

public class RequestTokenRAActionModel {
    public String Value = "";
    public String Key = "";
}
