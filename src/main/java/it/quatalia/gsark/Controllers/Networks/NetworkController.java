/*
 * Answers connectivity questions for the app. It checks active-network state through
 * ConnectivityManager, Wi-Fi client state and IP through WifiManager, and hotspot state through a
 * reflectively found method. It finds the hotspot address by scanning network interfaces and tests
 * internet reachability with a quick HTTP HEAD request. The managers and the Method are cached in
 * static fields, filled lazily under a shared lock by the init methods, which the manager-based
 * queries call first. Each query has an overload that uses gsArk's application context, and most
 * failures become null or false rather than exceptions.
 */
package it.quatalia.gsark.Controllers.Networks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.gsArk;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public abstract class NetworkController {
    /*<editor-fold desc="Costants">*/
    public static final int wifiApDisabling = 10;
    public static final int wifiApDisabled = 11;
    public static final int wifiApEnabling = 12;
    public static final int wifiApEnabled = 13;
    public static final int wifiApFailed = 14;
    /*</editor-fold>*/

    /*<editor-fold desc="Fields">*/
    public static final Object lock = new Object();
    public static ConnectivityManager connectivityManager;
    public static WifiManager wifiManager;
    /**
     * Stays null if the reflective lookup fails, in which case every hotspot-state query returns
     * false.
     */
    public static Method wifiApStateMethod;
    /*</editor-fold>*/

    /*<editor-fold desc="Public Static Methods">*/
    /*-- network controls --*/
    @Nullable
    public static NetworkInfo getNetworkInfo(Context context) {
        // Returns null rather than throwing when no ConnectivityManager can be obtained or the
        // active-network lookup fails. Callers read null as not connected.
        if (!initConnectivityManager(context))
            return null;

        try {
            return connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean initConnectivityManager(Context context) {
        // Fetched from the system once and then reused. A null result leaves the field null, so
        // the next call tries again.
        if (connectivityManager == null)
            synchronized (lock) {
                connectivityManager = (ConnectivityManager) ServiceController.getFromSystem(context,
                        Context.CONNECTIVITY_SERVICE);
            }
        return connectivityManager != null;
    }

    public static boolean initWifiManager(Context context) {
        if (wifiManager == null)
            synchronized (lock) {
                wifiManager = (WifiManager) ServiceController.getFromSystem(context,
                        Context.WIFI_SERVICE);
            }

        // hidden API, looked up by reflection
        if (wifiManager != null && wifiApStateMethod == null)
            synchronized (lock) {
                try {
                    wifiApStateMethod = wifiManager.getClass().getDeclaredMethod("getWifiApState");
                    wifiApStateMethod.setAccessible(true);
                } catch (Exception ignored) {

                }
            }

        // Reports only whether the manager exists; hotspot callers check wifiApStateMethod
        // separately.
        return wifiManager != null;
    }

    public static boolean isConnected() {
        return isConnected(gsArk.getContext());
    }

    public static boolean isConnected(Context context) {

        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnectedOrConnecting() {
        return isConnectedOrConnecting(gsArk.getContext());
    }

    public static boolean isConnectedOrConnecting(Context context) {

        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * Blocks on a HEAD request with one-second connect and response timeouts. The request goes to
     * a status URL read from a system property, with a built-in default.
     */
    public static boolean isInternetAvailable() {
        HTTPResponseModel response = new HTTPRequestController<>(HTTPApplicationURLEncodedEntity.class)
                .setURL(System.getProperty("tpad.host.status", "https://status.example/"))
                .setConnectionTimeout(1000)
                .setResponseTimeout(1000)
                .setRequestMethod(EHTTPRequestMethod.HEAD)
                .setReadBufferSize(8192)
                .execute();

        // Any HTTP status counts as reachable, so a 404 or 500 reply still returns true. Only a
        // missing response, or a null or zero code, returns false. The connection is closed before
        // returning.
        if (response == null)
            return false;
        else {
            Integer code = response.getCode();
            response.disconnect();
            return code != null && code != 0;
        }
    }
    /*-- ---------------- --*/


    /*-- wifi net controls --*/
    public static Integer getWiFiIPAddress() {
        return getWiFiIPAddress(gsArk.getContext());
    }

    public static Integer getWiFiIPAddress(Context context) {
        if (!initWifiManager(context))
            return null;

        // WifiInfo gives the address as an int. The value 0 means no address yet and is mapped to
        // null, which isWiFiIPAddressAvailable tests for.
        WifiInfo info = wifiManager.getConnectionInfo();
        return (info != null && info.getIpAddress() != 0) ? info.getIpAddress() : null;
    }

    @Nullable
    public static String getWiFiHotSpotIPAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String interfaceName = networkInterface.getName();
                // Takes the first non-loopback IPv4 address (four address bytes) on any interface
                // whose name contains wlan. IPv6 addresses are skipped.
                if (interfaceName.contains("wlan")) {
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress =  inetAddresses.nextElement();
                        if(!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4){
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }


    public static boolean isWiFiConnected() {
        return isWiFiConnected(gsArk.getContext());
    }

    public static boolean isWiFiConnected(Context context) {
        if (!initWifiManager(context))
            return false;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null)
            return false;

        // Connected here means the supplicant reached COMPLETED, whether or not an IP address has
        // been assigned yet.
        SupplicantState state = wifiInfo.getSupplicantState();
        boolean isConnected = (state == SupplicantState.COMPLETED);

        return isConnected;
    }

    public static boolean isWiFiConnecting() {
        return isWiFiConnecting(gsArk.getContext());
    }

    public static boolean isWiFiConnecting(Context context) {
        if (!initWifiManager(context))
            return false;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null)
            return false;

        SupplicantState state = wifiInfo.getSupplicantState();
        // Only the ASSOCIATING and AUTHENTICATING states count, so other intermediate states such
        // as FOUR_WAY_HANDSHAKE return false.
        boolean isConnecting = (state == SupplicantState.ASSOCIATING || state == SupplicantState.AUTHENTICATING);

        return isConnecting;
    }

    public static boolean isWiFiDisabled() {
        return isWiFiDisabled(gsArk.getContext());
    }

    public static boolean isWiFiDisabled(Context context) {
        // A missing WifiManager yields false, so false from this and the other three Wi-Fi state
        // checks does not prove the opposite state.
        if (!initWifiManager(context))
            return false;

        return (initWifiManager(context) && wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED);
    }

    public static boolean isWiFiDisabling() {
        return isWiFiDisabling(gsArk.getContext());
    }

    public static boolean isWiFiDisabling(Context context) {
        if (!initWifiManager(context))
            return false;

        return (initWifiManager(context) && wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING);
    }

    public static boolean isWiFiEnabled() {
        return isWiFiEnabled(gsArk.getContext());
    }

    public static boolean isWiFiEnabled(Context context) {
        if (!initWifiManager(context))
            return false;

        return (initWifiManager(context) && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
    }

    public static boolean isWiFiEnabling() {
        return isWiFiEnabling(gsArk.getContext());
    }

    public static boolean isWiFiEnabling(Context context) {
        if (!initWifiManager(context))
            return false;

        return (initWifiManager(context) && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING);
    }


    public static boolean isWiFiHotSpotDisabled() {
        return isWiFiHotSpotDisabled(gsArk.getContext());
    }

    public static boolean isWiFiHotSpotDisabled(Context context) {
        // Returns false when the manager or the reflected method is missing, or when the call
        // throws. It also returns false when the call returns null, because unboxing fails inside
        // the try. So false does not prove the hotspot is on.
        if (!initWifiManager(context) || wifiApStateMethod == null)
            return false;

        try {
            return (Integer) wifiApStateMethod.invoke(wifiManager) == wifiApDisabled;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isWiFiHotSpotDisabling() {
        return isWiFiHotSpotDisabling(gsArk.getContext());
    }

    public static boolean isWiFiHotSpotDisabling(Context context) {
        if (!initWifiManager(context) || wifiApStateMethod == null)
            return false;

        try {
            return (Integer) wifiApStateMethod.invoke(wifiManager) == wifiApDisabling;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isWiFiHotSpotEnabled() {
        return isWiFiHotSpotEnabled(gsArk.getContext());
    }

    public static boolean isWiFiHotSpotEnabled(Context context) {
        if (!initWifiManager(context) || wifiApStateMethod == null)
            return false;

        try {
            return (Integer) wifiApStateMethod.invoke(wifiManager) == wifiApEnabled;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isWiFiHotSpotEnabling() {
        return isWiFiHotSpotEnabling(gsArk.getContext());
    }

    public static boolean isWiFiHotSpotEnabling(Context context) {
        if (!initWifiManager(context) || wifiApStateMethod == null)
            return false;

        try {
            return (Integer) wifiApStateMethod.invoke(wifiManager) == wifiApEnabling;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isWiFiIPAddressAvailable() {
        return isWiFiIPAddressAvailable(gsArk.getContext());
    }

    public static boolean isWiFiIPAddressAvailable(Context context) {
        return getWiFiIPAddress(context) != null;
    }

    public static boolean isWiFiHotSpotIPAddressAvailable() {
        // Goes through the interface scan, not WifiManager, so it needs no context.
        return getWiFiHotSpotIPAddress() != null;
    }
    /*-- --------------- --*/
    /*</editor-fold>*/
}
