package it.quatalia.gsfirebasecloudmessagingclient.Models.RESTAPI.Actions.Tokens;

public class FCMCAddEditRAActionModel
{
    /**
     * Market holds a DFCMCMarket code, and the default 0 is UNKNOWN.
     */
    public Integer Market = 0;
    public Integer LeadID = 0;
    public Integer CustomerID = 0;
    public String LastToken = "";
    public String PackageName = "";
    public String CurrentToken = "";
}
