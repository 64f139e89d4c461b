/*
 * Lists USB devices and accessories attached to the Android device through UsbManager, either once
 * or by polling on a background thread. initUsbManager fetches the manager lazily and caches it
 * for every method. hasPermission depends on an earlier list or scan call having set it. Each scan
 * kind stores its thread ID in a static field so only one of each runs. The stop calls request
 * interruption through ThreadController, and the poll loop checks for it before every round.
 */
package it.quatalia.gsark.Controllers;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.gsArk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

abstract public class USBController {

    /**
     * Guards the manager's initialisation and the start and stop of scans.
     */
    public static final Object lock = new Object();
    /**
     * Null until initUsbManager succeeds, then reused whatever context later calls pass.
     */
    public static UsbManager usbManager;
    /**
     * ID of the current or last device scan; once that thread ends, ThreadController no longer
     * knows it, so the running check turns false.
     */
    public static Integer devicesScanID;
    public static Integer accessoriesScanID;

    static public @Nullable UsbAccessory[] getAccessories() {
        return getAccessories(gsArk.getContext());
    }

    static public @Nullable UsbDevice[] getDevices() {
        return getDevices(gsArk.getContext());
    }

    /**
     * Returns false for a null device, a manager not yet set (the exception is caught), or any
     * failure.
     */
    static public boolean hasPermission(final UsbDevice usbDevice) {
        if (usbDevice != null)
            try {
                return (usbManager.hasPermission(usbDevice));
            } catch (Exception ignored) {
            }
        return false;
    }

    public static void startScanAndGetAccessories(final AEventTModel<UsbAccessory[]> event, final int timeout, final int interval) {
        startScanAndGetAccessories(gsArk.getContext(), event, timeout, interval);
    }

    public static void startScanAndGetDevices(final AEventTModel<UsbDevice[]> event, final int timeout, final int interval) {
        startScanAndGetDevices(gsArk.getContext(), event, timeout, interval);
    }

    /**
     * Interrupts the scan thread's sleep, since scan threads start as MORTAL. The loop then sees
     * the recorded request and exits without another dispatch.
     */
    public static void stopScanAndGetAccessories() {
        synchronized (lock) {
            ThreadController.interruptBackground(accessoriesScanID);
        }
    }

    public static void stopScanAndGetDevices() {
        synchronized (lock) {
            ThreadController.interruptBackground(devicesScanID);
        }
    }

    /**
     * A true result means a manager is cached; once it is set, the context is ignored.
     */
    public static boolean initUsbManager(final Context context) {
        if (usbManager == null)
            synchronized (lock) {
                usbManager = (UsbManager) ServiceController.getFromSystem(context, Context.USB_SERVICE);
            }
        return (usbManager != null);
    }

    public static @Nullable UsbAccessory[] getAccessories(final Context context) {
        if (!initUsbManager(context))
            return null;
        try {
            return usbManager.getAccessoryList();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns null when no manager can be obtained or the device list can't be read; otherwise the
     * map's values go into an array.
     */
    public static @Nullable UsbDevice[] getDevices(final Context context) {
        if (!initUsbManager(context))
            return null;
        HashMap<String, UsbDevice> deviceList = null;
        try {
            deviceList = usbManager.getDeviceList();
        } catch (Exception ignored) {
        }
        if (deviceList == null)
            return null;
        final ArrayList<UsbDevice> result = new ArrayList<>();
        final Set<Map.Entry<String, UsbDevice>> entries = deviceList.entrySet();
        for (Map.Entry<String, UsbDevice> entry : entries) {
            if (entry == null)
                continue;
            result.add(entry.getValue());
        }
        return ArrayUtils.from(result, UsbDevice.class);
    }

    static public boolean hasPermission(final UsbAccessory usbAccessory) {
        if (usbAccessory != null)
            try {
                return (usbManager.hasPermission(usbAccessory));
            } catch (Exception ignored) {
            }
        return false;
    }

    /**
     * Does nothing while a previous accessory scan runs. The interval is floored at 40 ms, so 10
     * becomes 40. A timeout below 1 polls until stopped. Elapsed time is the sum of intervals, not
     * wall time: with timeout 1000 and interval 300 there are dispatches at t=0, 300, 600 and 900,
     * and the loop stops at 1200. The event may receive null. An exception from the event ends the
     * scan, because runOnBackground's wrapper catches it.
     */
    public static void startScanAndGetAccessories(final Context context, final AEventTModel<UsbAccessory[]> event, final int timeout, final int interval) {
        synchronized (lock) {
            if (isScanAndGetAccessoriesRunning())
                return;
            final int ofThis = Math.max(interval, 40);
            accessoriesScanID = ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    int t = 0;
                    // The loop polls the request map because ThreadController.sleep swallows the
                    // interrupt that stop sends.
                    while (!ThreadController.isBackgroundInterruptRequested(Thread.currentThread())) {
                        if (timeout >= 1 && t >= timeout)
                            break;
                        event.dispatch(getAccessories(context));
                        ThreadController.sleep(ofThis);
                        t += ofThis;
                    }
                }
            });
        }
    }

    /**
     * Same polling and timeout rules as the accessory scan, dispatching device arrays instead.
     */
    public static void startScanAndGetDevices(final Context context, final AEventTModel<UsbDevice[]> event, final int timeout, final int interval) {
        synchronized (lock) {
            if (isScanAndGetDevicesRunning())
                return;
            final int ofThis = Math.max(interval, 40);
            devicesScanID = ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    int t = 0;
                    while (!ThreadController.isBackgroundInterruptRequested(Thread.currentThread())) {
                        if (timeout >= 1 && t >= timeout)
                            break;
                        event.dispatch(getDevices(context));
                        ThreadController.sleep(ofThis);
                        t += ofThis;
                    }
                }
            });
        }
    }

    /**
     * False before any scan has started, since the ID is still null.
     */
    static public boolean isScanAndGetAccessoriesRunning() {
        return ThreadController.isRunning(accessoriesScanID);
    }

    static public boolean isScanAndGetDevicesRunning() {
        return ThreadController.isRunning(devicesScanID);
    }

}
