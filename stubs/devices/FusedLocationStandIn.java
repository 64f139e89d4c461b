/*
 * Proxies FusedLocationProviderClient over LocationManager. Any call other than
 * requestLocationUpdates(request, callback, looper), removeLocationUpdates(callback) or an Object
 * method throws UnsupportedOperationException.
 */
package devices;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider (not available off a device): a
 * FusedLocationProviderClient whose location updates are the platform LocationManager's GPS fixes, handed to the
 * LocationCallback as LocationResults. Only requestLocationUpdates(request, callback, looper) and
 * removeLocationUpdates(callback), the calls RadioController makes, are served.
 */
public final class FusedLocationStandIn {

    private FusedLocationStandIn() {
    }

    public static FusedLocationProviderClient create(Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] { FusedLocationProviderClient.class }, (proxy, method, args) -> {
                    if (method.getName().equals("requestLocationUpdates") && args.length == 3 && args[1] instanceof LocationCallback) {
                        final LocationCallback callback = (LocationCallback) args[1];
                        LocationListener listener = (Location location) -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                        listeners.put(callback, listener);
                        // Fixes come from the GPS provider alone, with no minimum distance, and
                        // only the request's interval is used. The fused provider instead weighs
                        // the request's priority and mixes location sources.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, ((LocationRequest) args[0]).getIntervalMillis(), 0, listener, (Looper) args[2]);
                        return Tasks.forResult(null);
                    }
                    if (method.getName().equals("removeLocationUpdates") && args.length == 1 && args[0] instanceof LocationCallback) {
                        LocationListener listener = listeners.remove(args[0]);
                        if (listener != null) locationManager.removeUpdates(listener);
                        return Tasks.forResult(null);
                    }
                    if (method.getDeclaringClass() == Object.class) return method.invoke(listeners, args);
                    throw new UnsupportedOperationException("fused location stand-in: " + method.getName());
                });
    }
}
