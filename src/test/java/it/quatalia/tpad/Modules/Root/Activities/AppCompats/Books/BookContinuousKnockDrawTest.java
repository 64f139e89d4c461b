package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import devices.NmeaPeer;
import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Disegna" during a continuous knock, with the radio tool started on the NmeaPeer receiver stand-in over TCP. */
@RunWith(RobolectricTestRunner.class)
public class BookContinuousKnockDrawTest {

    private final BookAppCompatActivityTest screen = new BookAppCompatActivityTest();
    private NmeaPeer peer;

    @Before
    public void setUp() throws Exception {
        screen.setUp();
        NetworkController.wifiManager = null;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        peer = new NmeaPeer(Devices.NMEA, 100);
        int port = peer.listenTcp(0);
        Devices.radio(ERType.EXTERNAL, DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC, new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(port));
        Application.getPreferences().getReliefPreferences().setAccumulationTime(1);
    }

    @After
    public void tearDown() throws Exception {
        BookAppCompatActivity activity = screen.controller == null ? null : screen.controller.get();
        if (activity != null && activity.radioTool != null)
            activity.cadEngine.stopCommandTool(activity.radioTool);
        if (Module.getRadioController() != null)
            Module.getRadioController().closeConnection();
        peer.close();
    }

    @Test
    public void drawGoesOnDuringAContinuousKnockAndStopEndsIt() throws Exception {
        Application.getPreferences().getReliefPreferences().setMinTimeForContinueRelief(1);
        Application.getPreferences().getReliefPreferences().setContinuosMinTimeEnabled(true);
        BookAppCompatActivity activity = screen.open();
        activity.toolLayouts[1].performClick();
        assertTrue(RootTestApp.await(() -> activity.antennaPending && activity.completedArrowEntity != null, 15000));
        activity.buttonLayouts[3].performClick();
        assertTrue(RootTestApp.await(() -> BookAppCompatActivityTest.stored(activity, BLPointEntity.class) >= 1, 15000));

        // "Disegna" turns drawing on and the knock goes on.
        activity.buttonLayouts[6].performClick();
        assertTrue(activity.gnssPreferences.getIsDrawOnCADEnabled());
        assertTrue(activity.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class));
        int knocked = BookAppCompatActivityTest.stored(activity, BLPointEntity.class);
        assertTrue(RootTestApp.await(() -> BookAppCompatActivityTest.stored(activity, BLPointEntity.class) > knocked, 15000));

        // "Stop" ends it.
        activity.buttonLayouts[0].performClick();
        assertFalse(activity.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class));
        assertTrue(activity.continueKnockTool.getIsStopped());
    }
}
