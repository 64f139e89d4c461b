/*
 * Keeps one process-wide map, guarded by stackLock, holding three kinds of entries: service
 * instances keyed by class name, system services keyed by the name passed to getSystemService, and
 * the fused location client under a fixed key. putIntoApplicationStack and
 * removeFromApplicationStack add and drop a service instance, and isInApplicationStack and
 * waitStartupForApplication read the map to learn whether a service is up. The start and stop
 * methods build an Intent from a service class and pass it to the Context, and the overloads
 * without a Context use gsArk's.
 */
package it.quatalia.gsark.Controllers;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import it.quatalia.gsark.Services.AService;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;

import java.util.HashMap;

public class ServiceController {

    /**
     * All keys share one namespace, so a system service name and a service class name must differ
     * or one entry overwrites the other; every access happens under stackLock because HashMap is
     * not thread-safe.
     */
    public static final HashMap<String, Object> applicationStack = new HashMap<>();
    public static final Object stackLock = new Object();

    /**
     * Holds the fixed map key for the fused location client, kept apart from class names and
     * system service names.
     */
    public class ServiceKeys {
        public static final String fusedLocationProviderClientKey = "ServiceController.Key.FusedLocationProviderClient";
    }

    @Nullable
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        if(activity == null)
            return null;

        synchronized (stackLock) {
            // Once a client is stored, it is returned for every later call whatever activity is
            // passed; only a call that finds the map empty creates one.
            FusedLocationProviderClient toReturn = cast(applicationStack.get(ServiceKeys.fusedLocationProviderClientKey));
            if(toReturn == null) {
                try {
                    toReturn = LocationServices.getFusedLocationProviderClient(activity);
                } catch (Exception ex) {

                }
            }
            // Re-putting a client taken from the map changes nothing, and a newly created client
            // is stored for the next call.
            if(toReturn != null)
                applicationStack.put(ServiceKeys.fusedLocationProviderClientKey, toReturn);
            return toReturn;
        }
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient() {
        return getFusedLocationProviderClient(gsArk.getActivity());
    }

    /**
     * Uses Class.getName, the same key putIntoApplicationStack takes from the instance's runtime
     * class, so the concrete service class must be passed.
     */
    public static <Type extends AService> boolean isInApplicationStack(Class<Type> service) {
        if(service == null)
            return false;

        return isInApplicationStack(service.getName());
    }

    public static boolean isInApplicationStack(String serviceName) {
        synchronized (stackLock) {
            return applicationStack.containsKey(serviceName);
        }
    }

    public static boolean putIntoApplicationStack(Service serviceInstance) {
        if(serviceInstance == null)
            return false;

        synchronized (stackLock) {
            applicationStack.put(serviceInstance.getClass().getName(), serviceInstance);
            return true;
        }
    }

    public static boolean removeFromApplicationStack(Service serviceInstance) {
        if(serviceInstance == null)
            return false;

        synchronized (stackLock) {
            applicationStack.remove(serviceInstance.getClass().getName());
            return true;
        }
    }

    /**
     * The cast is unchecked because the type is erased, so a wrong type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    @Nullable
    public static <Type> Type cast(Object value) {
        if(value != null)
            return (Type) value;
        return null;
    }

    @Nullable
    public static <Type> Type getFromApplication(Class<Type> key) {
        if(key == null)
            return null;
        return getFromApplication(key.getName());
    }

    @Nullable
    public static <Type> Type getFromApplication(String key) {
        if(StringUtils.isNullOrEmptyOrWhiteSpace(key))
            return null;
        synchronized (stackLock) {
            return cast(applicationStack.get(key));
        }
    }

    @Nullable
    public static <Type> Type getFromSystem(String systemContext) {
        return getFromSystem(gsArk.getContext(), systemContext);
    }

    @Nullable
    public static <Type> Type getFromSystem(Context context, String systemContext) {
        if(context == null || systemContext == null || systemContext.length() < 1)
            return null;

        synchronized (stackLock) {
            // Once getSystemService returns a non-null object, it is stored under the service
            // name, and later calls reuse it without asking the Context again.
            Object toReturn = applicationStack.get(systemContext);
            if(toReturn == null) {
                toReturn = context.getSystemService(systemContext);
            }
            if(toReturn != null) {
                applicationStack.put(systemContext, toReturn);
            }
            return cast(toReturn);
        }
    }

    public static <ServiceType extends AService> boolean start(Class<ServiceType> serviceInstance) {
        return start(gsArk.getContext(), serviceInstance);
    }

    public static boolean start(Intent serviceIntent) {
        return start(gsArk.getContext(), serviceIntent);
    }

    public static <ServiceType extends AService> boolean start(Context context, Class<ServiceType> serviceInstance) {
        return serviceInstance != null && start(context, new Intent(context, serviceInstance));
    }

    public static boolean start(Context context, Intent serviceIntent) {
        return startServiceInternal(context, serviceIntent, false);
    }

    public static <Type extends AService> boolean startForeground(Class<Type> serviceInstance) {
        return startForeground(gsArk.getContext(), serviceInstance);
    }

    public static boolean startForeground(Intent serviceIntent) {
        return startForeground(gsArk.getContext(), serviceIntent);
    }

    public static <Type extends AService> boolean startForeground(Context context, Class<Type> serviceInstance) {
        return serviceInstance != null && startForeground(context, new Intent(context, serviceInstance));
    }

    public static boolean startForeground(Context context, Intent serviceIntent) {
        return startServiceInternal(context, serviceIntent, true);
    }

    public static boolean startServiceInternal(Context context, Intent serviceIntent, boolean asForeground) {
        if(context == null || serviceIntent == null)
            return false;

        try {
            // startForegroundService exists only above N_MR1 (API 26 and up); on older devices, or
            // when asForeground is false, a plain startService is used. True means the call did
            // not throw, not that the service is running.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && asForeground) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        } catch (final Exception exception) {
            return false;
        }
        return true;
    }

    public static <Type extends AService> boolean stop(Class<Type> serviceInstance) {
        return stop(gsArk.getContext(), serviceInstance);
    }

    public static boolean stop(Intent serviceIntent) {
        return stop(gsArk.getContext(), serviceIntent);
    }

    public static <Type extends AService> boolean stop(Context context, Class<Type> serviceInstance) {
        return serviceInstance != null && stop(context, new Intent(context, serviceInstance));
    }

    public static boolean stop(Context context, Intent serviceIntent) {
        if(context == null || serviceIntent == null)
            return false;

        try {
            // stopService's own boolean result is discarded, so true here means only that no
            // exception was thrown.
            context.stopService(serviceIntent);
        } catch (final Exception exception) {
            return false;
        }
        return true;
    }

    public static <Type extends AService> void waitStartupForApplication(Class<Type> serviceInstance) {
        waitStartupForApplication(serviceInstance, null);
    }

    public static <Type extends AService> void waitStartupForApplication(Class<Type> serviceInstance, Integer timeout) {
        if(serviceInstance == null)
            return;

        waitStartupForApplication(serviceInstance.getName(), timeout);
    }

    public static void waitStartupForApplication(String serviceInstanceID) {
        waitStartupForApplication(serviceInstanceID, null);
    }

    /**
     * Blocks the calling thread, polling every 40 ms until the name is in the map, with no limit
     * for a null or non-positive timeout. With timeout 100 the counter goes 0, 40, 80, 120 over
     * three sleeps, and the fourth check breaks, so the wait can run a little past the timeout.
     */
    public static void waitStartupForApplication(String serviceInstanceID, Integer timeout) {
        if(StringUtils.isNullOrEmptyOrWhiteSpace(serviceInstanceID))
            return;

        int itimeout = 0;
        int ODELAY = 40;
        while(true) {
            if(isInApplicationStack(serviceInstanceID)) {
                break;
            }
            if(timeout != null && timeout > 0) {
                if(itimeout > timeout)
                    break;
                itimeout += ODELAY;
            }

            ThreadController.sleep(ODELAY);
        }
    }
}
