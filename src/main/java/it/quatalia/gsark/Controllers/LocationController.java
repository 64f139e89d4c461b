/*
 * Wraps the system LocationManager and AppOpsManager, reached through gsArk's context, for two
 * jobs: reading whether the GPS provider is on, and driving mock locations. The mock-location
 * steps are checking that a package is the allowed mock app, registering a test provider, enabling
 * it, setting its status and publishing locations on it, with the provider removed afterwards.
 * Each call catches exceptions and reports success as a boolean, so callers get false rather than
 * a crash when the app is not allowed to mock.
 */
package it.quatalia.gsark.Controllers;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;

/**
 * Static helpers over the system LocationManager: provider state and the test (mock) providers.
 * Failures, such as a missing mock-location permission, come back as false.
 */
public abstract class LocationController {

    /**
     * Null while gsArk has no context, which makes every caller return false.
     */
    @Nullable
    private static LocationManager getLocationManager() {
        Context context = gsArk.getContext();
        return context != null ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : null;
    }

    public static boolean isGPSProviderEnabled() {
        return isGPSProviderEnabled(getLocationManager());
    }

    public static boolean isGPSProviderEnabled(LocationManager locationManager) {
        try {
            // A null manager or an exception from the platform counts as disabled.
            return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the package is the one chosen as mock location app in the developer options.
     */
    public static boolean isMockEnabled(String packageName) {
        Context context = gsArk.getContext();
        if (context == null || packageName == null)
            return false;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Looking up an uninstalled package throws, and the catch turns that into false.
            int uid = context.getPackageManager().getApplicationInfo(packageName, 0).uid;
            // Only MODE_ALLOWED counts. Default, ignored or errored modes for that uid and package
            // give false.
            return appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, uid, packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean addTestProvider(String provider) {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || provider == null)
            return false;
        // The GPS test provider describes a satellite receiver, any other a network one.
        boolean isGPS = LocationManager.GPS_PROVIDER.equals(provider);
        try {
            // Arguments in order are requiresNetwork, requiresSatellite, requiresCell,
            // hasMonetaryCost, supportsAltitude, supportsSpeed, supportsBearing, power and
            // accuracy. GPS therefore needs satellites, reports altitude, speed and bearing, and
            // is high power and fine. Any other provider needs the network, reports none of these,
            // and is low power and coarse.
            locationManager.addTestProvider(provider, !isGPS, isGPS, false, false, isGPS, isGPS, isGPS,
                    isGPS ? Criteria.POWER_HIGH : Criteria.POWER_LOW, isGPS ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean removeTestProvider(String provider) {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || provider == null)
            return false;
        try {
            // Removing a provider that was never added as a test provider fails and gives false.
            locationManager.removeTestProvider(provider);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setTestProviderEnabled(String provider, boolean enabled) {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || provider == null)
            return false;
        try {
            locationManager.setTestProviderEnabled(provider, enabled);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean setTestProviderStatus(String provider, int status) {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || provider == null)
            return false;
        try {
            // No extras are passed, and the update time is the current wall clock.
            locationManager.setTestProviderStatus(provider, status, null, System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Publishes the location on the test provider that the location names.
     */
    public static boolean setTestProviderLocation(Location location) {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || location == null || location.getProvider() == null)
            return false;
        try {
            // The provider name must match a test provider already added and enabled. A location
            // the platform rejects, for instance as incomplete, gives false.
            locationManager.setTestProviderLocation(location.getProvider(), location);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
