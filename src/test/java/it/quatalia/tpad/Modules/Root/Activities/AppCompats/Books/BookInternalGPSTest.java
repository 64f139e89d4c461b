/*
 * Knocks one point with the phone's own GPS on the book screen. Robolectric's LocationManager
 * shadow acts as the GPS. gps() feeds it a fix and a few recorded NMEA lines each time an await
 * evaluates its condition. The test starts the radio tool, opens the knock dialog and waits for
 * the precision error. It then forces the measure, names the point G1, and checks its stored
 * latitude and longitude. tearDown stops the tool and closes the radio link.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.app.Dialog;
import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A point knocked on the book screen with the internal GPS (radio settings, antenna "internal"): the platform
 * location is Robolectric's LocationManager, reached through the fused location client that the host installs.
 */
@RunWith(RobolectricTestRunner.class)
public class BookInternalGPSTest {

    /**
     * Shared screen fixture, providing setUp, open, book and the confirm and stored helpers.
     */
    private final BookAppCompatActivityTest screen = new BookAppCompatActivityTest();

    /**
     * Robolectric's LocationManager, used by gps() to feed fixes and NMEA.
     */
    private LocationManager locationManager;
    /**
     * Four recorded NMEA sentences, replayed with each fix.
     */
    private List<String> nmea;

    @Before
    public void setUp() throws Exception {
        screen.setUp();
        // Location permissions are granted before anything asks for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so updates on it are delivered.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // An internal antenna has no network model, hence null.
        Devices.radio(ERType.INTERNAL, DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC, null);
        Application.getPreferences().getReliefPreferences().setAccumulationTime(1);
        // The first four lines of the recorded NMEA file.
        nmea = Files.readAllLines(Devices.NMEA).subList(0, 4);
    }

    @After
    public void tearDown() {
        // controller is null when the test failed before the screen was opened.
        BookAppCompatActivity activity = screen.controller == null ? null : screen.controller.get();
        if (activity != null && activity.radioTool != null)
            activity.cadEngine.stopCommandTool(activity.radioTool);
        if (Module.getRadioController() != null)
            Module.getRadioController().closeConnection();
    }

    /** The GPS gives a fix (and its NMEA) at each turn of the looper while the test waits. */
    private boolean gps() {
        // The fix carries the recorded latitude and longitude, with a fixed altitude and an
        // accuracy of 3 (metres, per the Location API).
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Devices.LATITUDE);
        fix.setLongitude(Devices.LONGITUDE);
        fix.setAltitude(69.5);
        fix.setAccuracy(3f);
        // Wall-clock time and elapsed-realtime are both taken now, so each fix is current.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        for (String line : nmea)
            shadowOf(locationManager).simulateNmeaMessage(line + "\r\n", System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Always false. Inside an || it only feeds the GPS, and the await still depends on the
        // condition to its right.
        return false;
    }

    @Test
    public void knocksAPointWithTheInternalGPS() throws Exception {
        BookAppCompatActivity activity = screen.open();
        activity.toolLayouts[1].performClick();
        // Same start condition as the network test: tool running, arrow drawn.
        assertTrue(RootTestApp.await(() -> gps() || activity.antennaPending && activity.completedArrowEntity != null, 15000));
        activity.buttonLayouts[2].performClick();
        // A phone's GPS is metres off: the dialog waits for more precision until the user forces the measure.
        Dialog knock = ShadowDialog.getLatestDialog();
        // The error text becoming visible is the wait-for-precision state; the force button is
        // pressed after it.
        assertTrue(RootTestApp.await(() -> gps() || knock.findViewById(R.id.x_tvError).getVisibility() == View.VISIBLE, 15000));
        knock.findViewById(R.id.x_bttForce).performClick();
        // Forcing the measure leads to the edit dialog, where the point is named.
        assertTrue(RootTestApp.await(() -> gps() || ShadowDialog.getLatestDialog() instanceof REditPointDialog, 15000));
        REditPointDialog edit = (REditPointDialog) ShadowDialog.getLatestDialog();
        edit.nameEdit.setText("G1");
        BookAppCompatActivityTest.confirm(edit);

        // Exactly one stored point, the forced knock.
        assertTrue(RootTestApp.await(() -> gps() || BookAppCompatActivityTest.stored(activity, BLPointEntity.class) == 1, 10000));
        BLPointModel point = screen.book.getSQLDBController(BLPointDBController.class).getUsingName(new BLPointGetUsingNameDBAction().setName("G1"));
        assertNotNull(point);
        // Checked to 1e-6, tighter than the network test's 1e-4, since each fix carries the exact
        // values.
        assertEquals(Devices.LATITUDE, Devices.latitude(point), 1e-6);
        assertEquals(Devices.LONGITUDE, Devices.longitude(point), 1e-6);
    }
}
