/*
 * Fetches Android system services by name and caches them in a shared map guarded by lock, so each
 * name is looked up through a Context once and then served from the map.
 */
package it.quatalia.gsark.Utils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;

import java.util.HashMap;

public class ServiceUtils
{
    //<editor-fold desc="Cache management">
    public static final HashMap<String, Object>
            serviceCache = new HashMap<>();
    public static final Object lock = new Object();
    //</editor-fold>

    @SuppressLint("ServiceCast")
    @Nullable
    public static <Type> Type getFromSystem(String serviceName)
    {
        return getFromSystem(gsArk.getContext(), serviceName);
    }

    @SuppressLint("ServiceCast")
    @Nullable
    public static <Type> Type getFromSystem(Context context, String serviceName)
    {
        if (context == null || StringUtils.isNullOrEmpty(serviceName))
            return null;

        Type service = null;
        synchronized (lock)
        {
            // Entries are keyed by service name alone, so later callers get the instance obtained
            // through whichever context asked first; the cast is unchecked, so a wrong expected
            // type fails in the caller.
            service = (Type)
                    serviceCache.get(serviceName);

            if (service == null)
            {
                try {service = (Type) context.getSystemService(serviceName);}
                catch (Exception e) {}
            }

            // Only non-null services are stored, so a name that failed or returned null is looked
            // up again on the next call.
            if (service != null)
                serviceCache.put(serviceName, service);
        }

        return service;
    }
}
