package it.quatalia.tpad.Modules.Root.Modules.RemoteModule;

import it.quatalia.gslocalization.Enums.ELanguage;
import it.quatalia.tpad.Application;

import remote.CadastreServer;
import remote.FCMRegistry;
import remote.LocalizationServer;
import remote.SiMaServer;

import java.nio.file.Path;

/**
 * Test support: starts the remote stand-ins of stubs/remote once per test JVM and points the app's base URLs at
 * them (tpad.host.remote, tpad.host.sima, tpad.host.sima.ws, tpad.host.fcm, tpad.host.localization).
 * Call start() before the app's classes load (before RootTestApp.initialize()).
 */
public final class RemoteHosts {

    public static CadastreServer cadastre;
    public static SiMaServer sima;
    public static FCMRegistry fcm;
    public static LocalizationServer localization;

    private RemoteHosts() {
    }

    public static synchronized void start() {
        if (cadastre == null)
            try {
                cadastre = new CadastreServer();
                sima = new SiMaServer();
                fcm = new FCMRegistry();
                // The Italian language file of the app.
                localization = new LocalizationServer().addLanguageFile(Application.PRODUCT_ID, ELanguage.ITALIAN, Path.of("src/main/res/raw/it"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        // The properties are the JVM's, these fields the sandbox's: a test of another Robolectric sandbox (another
        // @Config or @GraphicsMode) points them at its own stand-ins, so each start points them back at this one's.
        System.setProperty("tpad.host.remote", cadastre.getBaseUrl());
        System.setProperty("tpad.host.sima", sima.getBaseUrl());
        System.setProperty("tpad.host.sima.ws", sima.getWebSocketBaseUrl());
        System.setProperty("tpad.host.fcm", fcm.getBaseUrl());
        System.setProperty("tpad.host.localization", localization.getBaseUrl());
    }
}
