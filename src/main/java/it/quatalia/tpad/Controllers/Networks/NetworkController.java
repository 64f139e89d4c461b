/*
 * Scans for nearby devices in two ways. Bluetooth discovery registers the one shared receiver,
 * collects found devices through a handler and blocks the calling thread in 20 ms steps until the
 * timeout or an interrupt request, then tears everything down. The local network scan works out
 * the subnet of the Wi‑Fi connection or hotspot, starts one background ping task per host address,
 * records their ids in the shared list guarded by scanLock so they can be interrupted from
 * elsewhere, and returns the devices that answered. Each new scan of either kind first stops the
 * previous scan of that kind.
 */
package it.quatalia.tpad.Controllers.Networks;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Networks.IPUtils;
import it.quatalia.gsark.Utils.Networks.MACAddressUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Broadcasts.Receivers.BluetoothBroadcastReceiver;
import it.quatalia.tpad.Controllers.BluetoothController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class NetworkController
{
    /**
     * Single receiver shared by every Bluetooth scan, so only one scan's handlers can be attached
     * at a time.
     */
    public static final BluetoothBroadcastReceiver bluetoothReceiver = new BluetoothBroadcastReceiver();
    /**
     * Guards every read and write of backgroundThreadIds between scanning and interrupting
     * threads.
     */
    public static final Object scanLock = new Object();
    /**
     * Null when no local scan is being tracked; filled lazily during a scan and reset to null only
     * by an interrupt.
     */
    public static List<Integer> backgroundThreadIds;

    // METHODS
    public static void interruptScanetBluetoothDevices() {
        interruptScanetBluetoothDevices(Application.getContext());
    }
    public static void interruptScanetLocalInternetDevices() {
        // Interrupting every recorded id and clearing the list in one locked block keeps a running
        // scan from adding an id that would then be missed.
        synchronized (scanLock) {
            if (backgroundThreadIds != null)
                for (int i = 0; i < backgroundThreadIds.size(); i++)
                    ThreadController.interruptBackground(backgroundThreadIds.get(i));
            backgroundThreadIds = null;
        }
    }
    public static void scanetBluetoothDevices(Integer timeoutMs) {
        scanetBluetoothDevices(Application.getContext(), timeoutMs, null);
    }
    public static NDInternetModel[] scanetLocalInternetDevices(final Integer timeoutMs) {
        return scanetLocalInternetDevices(Application.getContext(), timeoutMs, null);
    }

    public static void interruptScanetBluetoothDevices(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothController.getAdapter();
        // Discovery is cancelled only under the same adapter and permission conditions the scan
        // requires.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && PermissionController.has(Manifest.permission.ACCESS_COARSE_LOCATION))
            bluetoothAdapter.cancelDiscovery(); /* Don't forget to unregister the ACTION_FOUND receiver. */

        if (context != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException on
            // Android, so failures are swallowed and teardown can run any number of times.
            try { context.unregisterReceiver(bluetoothReceiver); } catch (Exception ignored) { }
        }

        // Dropping the handlers keeps the next scan from receiving callbacks meant for this one.
        bluetoothReceiver.removeOnFoundEvents();
        bluetoothReceiver.removeOnBondStateChangedEvents();
    }
    public static void scanetBluetoothDevices(final Integer timeoutMs, final AEventTModel<NDBluetoothModel> onFoundBluetooth) {
        scanetBluetoothDevices(Application.getContext(), timeoutMs, onFoundBluetooth);
    }
    public static NDInternetModel[] scanetLocalInternetDevices(final Integer timeoutMs, final AEventTModel<NDInternetModel> onFoundInternet) {
        return scanetLocalInternetDevices(Application.getContext(), timeoutMs, onFoundInternet);
    }

    public static void scanetBluetoothDevices(Context context, Integer timeoutMs) {
        scanetBluetoothDevices(context, timeoutMs, null);
    }
    public static NDInternetModel[] scanetLocalInternetDevices(Context context, final Integer timeoutMs) {
        return scanetLocalInternetDevices(context, timeoutMs, null);
    }
    public static void scanetBluetoothDevices(Context context, final Integer timeoutMs, final AEventTModel<NDBluetoothModel> onFoundBluetooth) {
        if (context == null)
            return;

        BluetoothAdapter bluetoothAdapter = BluetoothController.getAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && PermissionController.has(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Clears any earlier discovery, registration and handlers before this scan attaches
            // its own.
            NetworkController.interruptScanetBluetoothDevices(context);

            final HashMap<String, NDBluetoothModel> bluetoothDevices = new HashMap<>();
            IntentFilter bluetoothIntentFilter = new IntentFilter();
            bluetoothIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            // If registration fails the scan ends before discovery starts.
            try { context.registerReceiver(bluetoothReceiver, bluetoothIntentFilter); } catch (Exception ignored) { return; }
            bluetoothReceiver.addEditOnFoundEvent(new AEventTModel<NDBluetoothModel>() {
                @Override
                public boolean dispatch(NDBluetoothModel device) {
                    // Devices without a MAC address are rejected because the MAC is the map key; a
                    // device found again replaces its earlier entry.
                    if (device == null || StringUtils.isNullOrEmpty(device.getMACAddress()))
                        return false;

                    // Cerco gli UUIDs
                    device.fetchUuidsWithSdp();

                    // Aggiungo alla lista
                    bluetoothDevices.put(device.getMACAddress(), device);
                    if (onFoundBluetooth != null)
                        onFoundBluetooth.dispatch(device);
                    return true;
                }
            });
            // When discovery does not start, the wait is skipped and teardown runs at once.
            if (bluetoothAdapter.startDiscovery()) {
                // Polls in 20 ms steps, so a timeout of 1000 ms gives at most 50 sleeps, ending
                // early if this thread is asked to stop.
                for (int msLoop = 0; timeoutMs > msLoop && !ThreadController.isBackgroundInterruptRequested(Thread.currentThread()); msLoop += 20)
                    ThreadController.sleep(20);
            }
            // Runs after the wait whether it timed out or was interrupted, cancelling discovery
            // and detaching this scan's handlers.
            NetworkController.interruptScanetBluetoothDevices(context);
        }
    }

    public static NDInternetModel[] scanetLocalInternetDevices(Context context, final AEventTModel<NDInternetModel> onFoundInternet) {
        // Uses a default timeout of 5000 ms per pinged address.
        return scanetLocalInternetDevices(context, 5000, onFoundInternet);
    }

    @Nullable
    public static NDInternetModel[] scanetLocalInternetDevices(Context context, final Integer timeoutMs, final AEventTModel<NDInternetModel> onFoundInternet) {
        if (context == null)
            return null;

        // Controllo le due opzioni di rete wireless
        boolean isWiFiConnected = it.quatalia.gsark.Controllers.Networks.NetworkController.isWiFiConnected(context);

        String ipWiFiRouterAddress = null;
        if (isWiFiConnected) {
            Integer intWiFiRouterAddress = it.quatalia.gsark.Controllers.Networks.NetworkController.getWiFiIPAddress(context);
            // A missing or zero address is treated as having no usable Wi‑Fi connection.
            if (intWiFiRouterAddress == null || intWiFiRouterAddress == 0)
                return null;

            ipWiFiRouterAddress = IPUtils.parseToIPv4(intWiFiRouterAddress);
        }
        else if (it.quatalia.gsark.Controllers.Networks.NetworkController.isWiFiHotSpotEnabled())
            ipWiFiRouterAddress = it.quatalia.gsark.Controllers.Networks.NetworkController.getWiFiHotSpotIPAddress();
        else
            return null;

        // Calcolo la subnet
        final String ipWiFiRouterSubnet = IPUtils.getIPv4Subnet(ipWiFiRouterAddress, IPUtils.ESubnetClass.C);
        // Both the base address and its class C subnet must be non-empty before any host can be
        // built.
        if (StringUtils.isNullOrEmpty(ipWiFiRouterAddress) || StringUtils.isNullOrEmpty(ipWiFiRouterSubnet))
            return null;

        final String ipWildCard = ipWiFiRouterSubnet + "TOREPLACE";

        // ping di tutti gli ip
        NetworkController.interruptScanetLocalInternetDevices();
        final ConcurrentHashMap<String, NDInternetModel> internetDeviceList = new ConcurrentHashMap<String, NDInternetModel>();
        Set<Integer> threadIds = new HashSet<Integer>();
        // Host numbers run from 1 to 254, leaving out the .0 network and .255 broadcast addresses,
        // so 254 tasks are started.
        for (int netIp = 1; netIp < 255; netIp++) {
            // Calcolo l'ip da testare
            final String ipToReach = ipWildCard.replace(".0TOREPLACE", "." + netIp);

            Integer threadInternetId = ThreadController.runOnBackground(new Runnable() {
                public void run() {
                    // Esegui ping
                    try {
                        // Each task waits up to timeoutMs for its own host; lookup or IO errors
                        // count as no reply.
                        boolean isReachable = InetAddress.getByName(ipToReach).isReachable(timeoutMs);
                        if (!isReachable)
                            return;
                    }
                    catch (Exception ignored) {
                        return;
                    }

                    // Check che il thread non sia stato requestato a morire
                    if (ThreadController.isBackgroundInterruptRequested(Thread.currentThread()))
                        return;

                    // Recupero dettagli IP
                    NDInternetModel newInternetDevice = new NDInternetModel();
                    newInternetDevice.setIPv4(ipToReach);
                    newInternetDevice.setMACAddress(MACAddressUtils.getFromIP(ipToReach));

                    if (ThreadController.isBackgroundInterruptRequested(Thread.currentThread()))
                        return;

                    // Check Nome
                    if (StringUtils.isNullOrEmpty(newInternetDevice.getName()) || newInternetDevice.getIPv4().equalsIgnoreCase(newInternetDevice.getName()))
                        newInternetDevice.setName("");

                    // Aggiungo alla lista
                    internetDeviceList.put(ipToReach, newInternetDevice);
                    if (onFoundInternet != null)
                        onFoundInternet.dispatch(newInternetDevice);
                }
            });
            // Each id is recorded in the shared list so another thread can interrupt it, and in a
            // local set used only for this call's wait.
            synchronized (NetworkController.scanLock) {
                if (NetworkController.backgroundThreadIds == null)
                    NetworkController.backgroundThreadIds = new ArrayList<>(256);
                NetworkController.backgroundThreadIds.add(threadInternetId);
            }
            threadIds.add(threadInternetId);
        }


        for (Integer idLoop : threadIds) {
            // Null ids or ids below 1 are treated as tasks that never started and are not waited
            // on.
            if (idLoop == null || idLoop < 1)
                continue;

            // Each still-running task adds one 20 ms pause, checked once per id.
            if (ThreadController.isRunning(idLoop))
                ThreadController.sleep(20);
        }

        // Return List
        return internetDeviceList.values().toArray(new NDInternetModel[0]);
    }
}
