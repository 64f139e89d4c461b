package it.quatalia.gsfirebasecloudmessagingclient.Defines;

public abstract class DFCMCURL
{
    // The system property tpad.host.fcm points the token registry elsewhere (tests: the stand-in).
    public static String baseUrl = System.getProperty("tpad.host.fcm", "https://api.example/");

    /**
     * Built once when the class loads, so later changes to baseUrl do not reach ADD_EDIT.
     */
    public static final String ADD_EDIT = baseUrl + "google/firebase/cloudMessaging/client/addEdit/";
}
