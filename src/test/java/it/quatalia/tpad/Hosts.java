package it.quatalia.tpad;

import android.content.Intent;
import android.net.ConnectivityManager;

import devices.FusedLocationStandIn;
import hosts.LicenceServer;
import hosts.StatusServer;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the stand-ins of stubs/ on 127.0.0.1 once per test JVM and points the app's URLs at them through the
 * system properties that the code reads where each base URL is defined. Call start() before the app's classes load.
 * Each call also gives this test's application what a device has: external storage whose path holds no "files" or
 * "cache" (Robolectric's own is .../external-files/Android/data/<package>, and the backup leaves out any path holding
 * either), and Google Play services' fused location client, the stand-in over the platform location, where
 * gsark's ServiceController keeps it, and the sticky connectivity broadcast that a device's system keeps, which
 * each receiver of it gets on registering (the app's network receiver then probes the internet, see tpad.host.status).
 */
public final class Hosts {

    public static LicenceServer licence;
    private static boolean started;

    private Hosts() {
    }

    public static synchronized void start() {
        ShadowEnvironment.setExternalStoragePublicDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard"));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        synchronized (ServiceController.stackLock) {
            // gsark caches system services across tests; each test has its own application.
            ServiceController.applicationStack.clear();
            ServiceController.applicationStack.put(ServiceController.ServiceKeys.fusedLocationProviderClientKey, FusedLocationStandIn.create(RuntimeEnvironment.getApplication()));
        }
        if (started)
            return;

        try {
            System.setProperty("tpad.host.licence", (licence = new LicenceServer()).getBaseUrl());
            System.setProperty("tpad.host.status", new StatusServer().getBaseUrl());
            new smtp.SMTPServer().pointProperties();
            RemoteHosts.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }
}
