/*
 * Integer market codes: 0 unknown, 1 Google Play Store, 2 Apple App Store.
 */
package it.quatalia.gsfirebasecloudmessagingclient.Defines;

public class DFCMCMarket
{
    public static final int UNKNOWN = 0;
    public static final int GOOGLE_PLAY_STORE = 1;
    public static final int APPLE_APP_STORE = 2;
}
