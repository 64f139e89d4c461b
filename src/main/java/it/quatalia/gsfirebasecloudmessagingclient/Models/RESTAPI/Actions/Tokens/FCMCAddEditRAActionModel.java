/*
 * Request body for the token add/edit action: a market code, lead and customer ids, the package
 * name and the previous and current tokens, each starting at zero or empty.
 */
package it.quatalia.gsfirebasecloudmessagingclient.Models.RESTAPI.Actions.Tokens;

import it.quatalia.gsfirebasecloudmessagingclient.Defines.DFCMCMarket;

public class FCMCAddEditRAActionModel
{
    public Integer Market = DFCMCMarket.UNKNOWN;
    public Integer LeadID = 0;
    public Integer CustomerID = 0;
    public String LastToken = "";
    public String PackageName = "";
    public String CurrentToken = "";
}
