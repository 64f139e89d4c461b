/*
 * Robolectric tests of the connector flavor's mock-position service, each run after
 * Devices.startApp. The first two tests enable developer mode, mock-location access and the GPS
 * provider, and point the radio at a local NMEA receiver. They then poll, idling the main looper
 * and sleeping on each pass, until a fix or a status text appears or a deadline passes. The third
 * test configures no radio and waits for the Stopped text. tearDown clears the flavor property and
 * closes whatever a test opened.
 */
package it.quatalia.connector.Services.MocksPositions;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import devices.NmeaPeer;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.connector.Activities.AppCompats.LauncherAppCompatActivity;
import it.quatalia.connector.Enums.Services.MockPositions.EMSPStatus;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.SRadioAppCompatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connector flavor: its launcher's button opens the receiver page, and the launcher starts MockPositionService,
 * which connects to the receiver stand-in and publishes each fix as the GPS test provider's location through gsark
 * LocationController.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTestProvidersLocationManager.class)
public class MockPositionServiceTest {

    /**
     * Kept in a field so tearDown can close it even when an assertion fails; the third test never
     * sets it.
     */
    private NmeaPeer receiver;
    private ServiceController<MockPositionService> service;

    @After
    public void tearDown() {
        System.clearProperty(Application.FLAVOR_PROPERTY);
        // The null checks cover a test that fails before building the service and a test that
        // never makes a receiver.
        if (this.service != null) this.service.get().stop();
        if (this.receiver != null) this.receiver.close();
    }

    @Test
    public void radioFixIsPublishedAsTheMockLocation() throws Exception {
        // Set before Devices.startApp and before the launcher and service are built; tearDown
        // clears it so the flavor does not carry into other tests.
        System.setProperty(Application.FLAVOR_PROPERTY, "connector");
        Context context = RuntimeEnvironment.getApplication();
        Devices.startApp();
        // The device's developer options: developer mode on and this app chosen as mock location app.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The assertions below read this same provider's last known location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        this.receiver = new NmeaPeer(Devices.NMEA, 100);
        // The radio address is the loopback host with the port that listenTcp returned, so the
        // service's connection reaches this test's receiver.
        Devices.radio(ERType.EXTERNAL, DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC, new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(this.receiver.listenTcp(0)));

        LauncherAppCompatActivity launcher = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup().get();
        // The root layout's first child is the button clicked next, and its second child, read at
        // the end, is the status text.
        ViewGroup content = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(0).performClick();
        // The click only records the requested activity in the shadow, so the test checks its
        // class name rather than a running page.
        assertEquals(SRadioAppCompatActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // create() runs onCreate only; the service is then left to connect and publish on its own.
        this.service = Robolectric.buildService(MockPositionService.class).create();
        Location fix = null;
        long end = System.currentTimeMillis() + 15000;
        while (fix == null && System.currentTimeMillis() < end) {
            // Work posted to the main looper runs only when the test idles it, so the fix and the
            // texts appear only through these calls. The sleep gives background threads time
            // between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        // Null here means 15 seconds passed without any location for the GPS provider.
        assertNotNull(fix);
        assertEquals(Devices.LATITUDE, fix.getLatitude(), 1e-5);
        assertEquals(Devices.LONGITUDE, fix.getLongitude(), 1e-5);
        // The launcher's text shows the position (latitude first), not the status that follows it.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) content.getChildAt(1);
        assertEquals(Devices.LATITUDE, Double.parseDouble(text.getText().toString().split("\n")[0]), 1e-5);
    }

    @Test
    public void waitingForAFixKeepsOneAnimation() throws Exception {
        System.setProperty(Application.FLAVOR_PROPERTY, "connector");
        Context context = RuntimeEnvironment.getApplication();
        Devices.startApp();
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A receiver still without a fix: its GGA has no position.
        java.io.File nmea = java.io.File.createTempFile("nofix", ".nmea");
        // The file holds only this one line.
        java.nio.file.Files.write(nmea.toPath(), "$GNGGA,120000.00,,,,,0,00,99.99,,,,,,*7B\r\n".getBytes());
        // This receiver serves the file's line instead of Devices.NMEA.
        this.receiver = new NmeaPeer(nmea.toPath(), 100);
        Devices.radio(ERType.EXTERNAL, DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC, new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(this.receiver.listenTcp(0)));
        LauncherAppCompatActivity launcher = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        this.service = Robolectric.buildService(MockPositionService.class).create();
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds until the status text equals the WaitingGNSSPosition name.
        while (!EMSPStatus.WaitingGNSSPosition.name().equals(text.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(EMSPStatus.WaitingGNSSPosition.name(), text.getText().toString());
        // Baseline count of running background tasks, taken once the waiting text is shown.
        int tasks = ThreadController.getBackgroundsThreadsRunningSize();

        // Each read without a position asks for the same waiting text again.
        end = System.currentTimeMillis() + 2000;
        // Two more seconds of idling and sleeping, long enough for further reads of the line
        // without a position.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // Allows at most one task above the baseline: with a baseline of 3, a count of 4 passes
        // and a count of 5 fails. The message reports both counts.
        assertTrue(ThreadController.getBackgroundsThreadsRunningSize() + " tasks, " + tasks + " before", ThreadController.getBackgroundsThreadsRunningSize() <= tasks + 1);
    }

    @Test
    public void serviceStoppedWithoutRadioReportsStopped() throws Exception {
        System.setProperty(Application.FLAVOR_PROPERTY, "connector");
        Devices.startApp();
        LauncherAppCompatActivity launcher = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // No radio is configured, so onCreate stops before taking the radio controller.
        this.service = Robolectric.buildService(MockPositionService.class).create();
        // Destroyed straight after create, with no radio configured and no receiver made.
        this.service.destroy();
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds, idling the main looper, for the text to equal the Stopped name.
        while (!EMSPStatus.Stopped.name().equals(text.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(EMSPStatus.Stopped.name(), text.getText().toString());
    }
}
