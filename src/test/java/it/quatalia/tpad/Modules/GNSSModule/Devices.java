package it.quatalia.tpad.Modules.GNSSModule;

import android.Manifest;
import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Hosts;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Parsers.NMEAParser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device tests share: the app started as the splash starts it, and the radio controller set up from the
 * radio settings as the radio tool sets it up (Module.initRadioController, reset, buffers).
 */
public final class Devices {

    /** NMEA the stand-in receivers stream (stubs/devices). */
    public static final Path NMEA = Path.of("stubs/devices/data/rover.nmea");
    public static final double LATITUDE = 41.89021, LONGITUDE = 12.49223;

    private Devices() {
    }

    public static Activity startApp() {
        // Goes first so the host URL properties are set before the app's classes read them.
        Hosts.start();
        RootTestApp.forgetEarlierTests();
        // Robolectric grants no runtime permission unless told to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initialize needs an activity; setup takes this plain one through create, start and
        // resume.
        assertTrue(Application.initialize(activity));
        return activity;
    }

    public static RadioController radio(ERType type, DRadio.EBrand brand, DRadio.EModel model, ANetworkDeviceModel device) {
        RadioPreferencesModel preferences = Application.getPreferences().getRadioPreferences();
        // A new current point, so a point parsed in an earlier test does not carry into this one.
        NMEAParser.currentPoint = new PointTpgModel();
        preferences.setType(type).setProtocol(DRadio.EProtocol.NMEA).setBrand(brand).setModel(model).setNetworkDevice(device).setConnectionTimeout(5);
        Module.initRadioController();
        RadioController radioController = Module.getRadioController();
        radioController.reset();
        radioController.setReadBufferSize(4096);
        radioController.setWriteBufferSize(4096);
        radioController.setIsKeepAliveConnection(true);
        radioController.setConfigurationTimeout(30);
        return radioController;
    }

    /** Reads points as the radio tool does until one has a valid position, for at most 10 s. */
    public static PointTpgModel readFix(RadioController radioController) {
        // readPoint may give null or a point without a valid position. The loop polls without
        // pausing and returns null once 10 s pass.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            PointTpgModel point = radioController.readPoint();
            if (point != null && point.getGeographicPoint().isValid()) return point;
        }
        return null;
    }

    public static double latitude(PointTpgModel point) {
        return point.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees();
    }

    public static double longitude(PointTpgModel point) {
        return point.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees();
    }
}
