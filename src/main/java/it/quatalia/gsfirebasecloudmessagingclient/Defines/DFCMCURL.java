package it.quatalia.gsfirebasecloudmessagingclient.Defines;

public abstract class DFCMCURL
{
    public static String baseUrl = "https://api.example/";

    /**
     * Built once when the class loads, so later changes to baseUrl do not reach ADD_EDIT.
     */
    public static final String ADD_EDIT = baseUrl + "google/firebase/cloudMessaging/client/addEdit/";
}
