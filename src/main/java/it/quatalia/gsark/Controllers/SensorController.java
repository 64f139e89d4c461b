/*
 * Wraps the Android SensorManager to look up default sensors and to register or unregister
 * listeners on them. One manager is fetched lazily and kept in a static field, and every overload
 * without a manager argument goes through getManager. Each method answers a bad argument or a
 * thrown exception with null or false instead of letting it escape. Typical use is to get a Sensor
 * by type, register a listener, and later unregister the same listener and sensor pair.
 */
package it.quatalia.gsark.Controllers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

public abstract class SensorController {

    /**
     * Public and static, so it is shared by every caller and can also be set directly; getManager
     * fills it on first use.
     */
    public static SensorManager manager;
    public static final Object lock = new Object();

    @Nullable
    public static SensorManager getManager() {
        // The lock stops two threads from both running the first lookup, which ServiceController
        // also caches in its own map.
        synchronized (lock) {
            if(manager == null)
                manager = ServiceController.getFromSystem(Context.SENSOR_SERVICE);
            return manager;
        }
    }

    @Nullable
    public static Sensor get(SensorManager manager, int type) {
        if(manager == null)
            return null;
        // Sensor type constants for real sensors are positive, so zero or negative is rejected
        // without asking the manager.
        if(type <= 0)
            return null;

        try {
            return manager.getDefaultSensor(type);
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean unregisterListener(SensorManager manager, Sensor sensor, SensorEventListener listener) {
        if(manager == null || sensor == null)
            return false;
        if(listener == null)
            return false;

        try {
            // The manager gives no result for unregistering, so true means only that no exception
            // was thrown.
            manager.unregisterListener(listener, sensor);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean registerListener(SensorManager manager, Sensor sensor, SensorEventListener listener) {
        //SensorManager.SENSOR_DELAY_NORMAL is the default value
        return registerListener(manager, sensor, listener, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static boolean registerListener(SensorManager manager, Sensor sensor, SensorEventListener listener, int samplingRate) {
        if(manager == null || sensor == null)
            return false;
        if(listener == null)
            return false;
        // Negative rates are rejected; 0 to 3 are the SensorManager delay constants and larger
        // values are read by Android as a period in microseconds.
        if(samplingRate <= -1)
            return false;

        try {
            return manager.registerListener(listener, sensor, samplingRate);
        } catch (Exception ex) {
            return false;
        }
    }

    @Nullable
    public static Sensor get(int type) {
        return get(getManager(), type);
    }

    public static boolean unregisterListener(Sensor sensor, SensorEventListener listener) {
        return unregisterListener(getManager(), sensor, listener);
    }

    public static boolean registerListener(Sensor sensor, SensorEventListener listener) {
        //SensorManager.SENSOR_DELAY_NORMAL is the default value
        return registerListener(getManager(), sensor, listener, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static boolean registerListener(Sensor sensor, SensorEventListener listener, int samplingRate) {
        return registerListener(getManager(), sensor, listener, samplingRate);
    }
}
