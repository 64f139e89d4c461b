package it.quatalia.tpad;

import hosts.LicenceServer;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;

/**
 * Starts the stand-ins of stubs/ on 127.0.0.1 once per test JVM and points the app's URLs at them through the
 * system properties that the code reads where each base URL is defined. Call start() before the app's classes load.
 */
public final class Hosts {

    private static boolean started;

    private Hosts() {
    }

    public static synchronized void start() {
        if (started)
            return;

        try {
            System.setProperty("tpad.host.licence", new LicenceServer().getBaseUrl());
            new smtp.SMTPServer().pointProperties();
            RemoteHosts.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }
}
