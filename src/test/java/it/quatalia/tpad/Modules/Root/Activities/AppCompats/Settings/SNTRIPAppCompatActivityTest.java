/*
 * Robolectric tests of the NTRIP settings screen against a local NtripCaster that serves two mount
 * points. Each test points the screen's address and port fields at the caster, clicks the download
 * button, and checks the mount points in the stored NTRIP preferences or in the screen's spinner.
 * The results are not there when the click returns, so both tests poll against a deadline, idling
 * the main looper so that posted work can run.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import devices.NtripCaster;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The NTRIP settings screen downloads the caster stand-in's sourcetable and keeps its mount points.
 */
@RunWith(RobolectricTestRunner.class)
public class SNTRIPAppCompatActivityTest {

    @Test
    public void mountPointsComeFromTheCasterSourcetable() throws Exception {
        Devices.startApp();
        // Port 0, read back below through getPort, lets the caster listen on whichever port is
        // free.
        try (NtripCaster caster = new NtripCaster(0, "rover", "secret", 100,
                new NtripCaster.Mount("ROMA_RTCM3", "Roma", "RTCM 3.2", 41.89, 12.49, 69.5),
                new NtripCaster.Mount("MILANO_RTCM3", "Milano", "RTCM 3.1", 45.46, 9.19, 160.0))) {
            SNTRIPAppCompatActivity screen = Robolectric.buildActivity(SNTRIPAppCompatActivity.class).setup().get();
            screen.ipEdit.setText("127.0.0.1");
            screen.portEdit.setText(String.valueOf(caster.getPort()));

            screen.downloadButton.performClick();
            List<String> mountPoints = null;
            // This gives a 10-second deadline; the loop ends as soon as a non-empty list has been
            // stored.
            long end = System.currentTimeMillis() + 10000;
            while ((mountPoints == null || mountPoints.isEmpty()) && System.currentTimeMillis() < end) {
                // Idling the main looper runs any callbacks the download posted, and the 50 ms
                // sleep gives the caster side time between checks.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                mountPoints = Application.getPreferences().getNTRIPPreferences().getAllNamesOfMounthpoints();
            }

            // One more idle flushes work posted after the list was first seen, before the list is
            // edited and compared.
            shadowOf(Looper.getMainLooper()).idle();
            // The screen shows them after its "select" placeholder.
            mountPoints.remove(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);
            // The expected order is the order in which the two mounts were given to the caster.
            assertEquals(Arrays.asList("ROMA_RTCM3", "MILANO_RTCM3"), mountPoints);
        }
    }

    @Test
    public void aMountPointCanBePickedAfterTheCasterStopsAnswering() throws Exception {
        Devices.startApp();
        SNTRIPAppCompatActivity screen = Robolectric.buildActivity(SNTRIPAppCompatActivity.class).setup().get();
        // NTRIP on, with the antenna's mobile data: the caster's parameters and mount points are shown.
        screen.activeSwitch.setChecked(true);
        // Spinner position 0 is the mobile-data connection type described in the comment above.
        screen.connectionTypeSpinner.setSelection(0);
        // The condition never holds, so this simply waits the full 200 ms for the switch and
        // spinner changes to take effect.
        RootTestApp.await(() -> false, 200);
        try (NtripCaster caster = new NtripCaster(0, "rover", "secret", 100,
                new NtripCaster.Mount("ROMA_RTCM3", "Roma", "RTCM 3.2", 41.89, 12.49, 69.5),
                new NtripCaster.Mount("MILANO_RTCM3", "Milano", "RTCM 3.1", 45.46, 9.19, 160.0))) {
            screen.ipEdit.setText("127.0.0.1");
            screen.portEdit.setText(String.valueOf(caster.getPort()));
            screen.downloadButton.performClick();
            // A count of 3 means the "select" placeholder plus the caster's two mount points.
            assertTrue(RootTestApp.await(() -> screen.mountpointSpinner.getAdapter().getCount() == 3, 10000));
        }
        // A second download finds the caster gone: its error leaves the listed mount points on screen.
        screen.downloadButton.performClick();
        // The failed download empties mountpointNames; the spinner's adapter is then expected to
        // still list the earlier entries.
        assertTrue(RootTestApp.await(() -> screen.mountpointNames.isEmpty(), 10000));

        assertTrue(screen.mountpointSpinner.isShown());
        // Position 1 is the first entry after the placeholder, which is ROMA_RTCM3; the 200 ms
        // wait lets the selection be stored.
        screen.mountpointSpinner.setSelection(1);
        RootTestApp.await(() -> false, 200);
        assertEquals("ROMA_RTCM3", Application.getPreferences().getNTRIPPreferences().getNameOfMountPointSelected());
    }
}
