package it.quatalia.tpad.Controllers.Networks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;

@RunWith(RobolectricTestRunner.class)
public class NetworkControllerTest {

    @Test
    public void localScanWithoutTimeoutFindsReachableHosts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // WiFi connected on the loopback subnet, whose hosts all answer.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
        it.quatalia.gsark.Controllers.Networks.NetworkController.wifiManager = wifiManager;

        // Devices are added while this thread polls the set, so the set must allow concurrent
        // access.
        final Set<String> found = ConcurrentHashMap.newKeySet();
        NetworkController.scanetLocalInternetDevices(context, new AEventTModel<NDInternetModel>() {
            @Override
            public boolean dispatch(NDInternetModel device) {
                found.add(device.getIPv4());
                // Returns true for every device; the test does not depend on this value.
                return true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!found.contains("127.0.0.1") && System.currentTimeMillis() < end) Thread.sleep(50);
        NetworkController.interruptScanetLocalInternetDevices();
        // The cached manager goes, so later tests don't see this WiFi.
        it.quatalia.gsark.Controllers.Networks.NetworkController.wifiManager = null;
        assertTrue(found.contains("127.0.0.1"));
    }
}
