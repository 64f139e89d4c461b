/*
 * Robolectric tests of the radio settings screen. Most tests seed the radio and relief preferences
 * through Application, store them with putPreferences, open the screen, and check that the shown
 * model and the stored values agree. stored() reads the preferences back through the controller
 * each time, so the assertions see what was persisted. Two tests drive the configure dialog: one
 * goes through Bluetooth and manual with location off and later back on, and one goes through
 * internet and automatic, where a ReachPeer on the loopback answers the dialog's scan.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import devices.ReachPeer;
import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Dialogs.Radios.Configures.RConfigure0Dialog;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radio settings screen keeps the receiver's model and its radio height, whether chosen before or found by the
 * configure dialog (the Reach stand-in of stubs/devices answers the dialog's scan of the network).
 */
@RunWith(RobolectricTestRunner.class)
public class SRadioAppCompatActivityTest {

    /**
     * A fresh read on every call, so an assertion made after an action sees the state written by
     * that action.
     */
    private static PreferencesModel stored() {
        return PreferencesSPHelper.get(Application.getSPController());
    }

    /**
     * setup() takes the activity through creation to resumed; the never-true 200 ms wait lets work
     * posted during start-up finish before the caller looks at the screen.
     */
    private static SRadioAppCompatActivity open() throws InterruptedException {
        SRadioAppCompatActivity screen = Robolectric.buildActivity(SRadioAppCompatActivity.class).setup().get();
        RootTestApp.await(() -> false, 200);
        return screen;
    }

    @Test
    public void theScreenReopenedKeepsTheModelAndItsRadioHeight() throws Exception {
        Devices.startApp();
        // These values are only in memory until putPreferences below writes them, so the screen
        // would not see them without that call.
        Application.getPreferences().getRadioPreferences().setType(ERType.EXTERNAL).setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS2)
                .setNetworkDevice(new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(9001));
        Application.getPreferences().getReliefPreferences().setRadioHeight(0.134d);
        Application.putPreferences();

        // The screen is opened twice so that the second opening reads whatever the first one left
        // stored.
        for (int i = 0; i < 2; i++) {
            SRadioAppCompatActivity screen = open();
            // The models array is indexed by spinner position, so this is the model the screen
            // shows.
            assertEquals(DRadio.EModel.EMLID__REACH_RS2, screen.models[screen.modelSpinner.getSelectedItemPosition()]);
            assertEquals(DRadio.EModel.EMLID__REACH_RS2, stored().getRadioPreferences().getModel());
            assertEquals(0.134d, stored().getReliefPreferences().getRadioHeight(), 1e-9);
        }
    }

    @Test
    public void aSavedBrandWithItsOwnModelsIsKept() throws Exception {
        Devices.startApp();
        // A brand other than EMLID, with its own model list; opening the screen must keep PENTAX
        // and G6 rather than switch to another brand's models.
        Application.getPreferences().getRadioPreferences().setType(ERType.EXTERNAL).setBrand(DRadio.EBrand.PENTAX).setModel(DRadio.EModel.PENTAX__G6)
                .setNetworkDevice(new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(9001));
        Application.putPreferences();

        SRadioAppCompatActivity screen = open();
        assertEquals(DRadio.EModel.PENTAX__G6, screen.models[screen.modelSpinner.getSelectedItemPosition()]);
        assertEquals(DRadio.EBrand.PENTAX, stored().getRadioPreferences().getBrand());
        assertEquals(DRadio.EModel.PENTAX__G6, stored().getRadioPreferences().getModel());
    }

    @Test
    public void aPortFieldLeftEmptyKeepsTheStoredPort() throws Exception {
        Devices.startApp();
        Application.getPreferences().getRadioPreferences().setType(ERType.EXTERNAL).setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS2)
                .setNetworkDevice(new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(9001));
        Application.putPreferences();

        SRadioAppCompatActivity screen = open();
        // The field is focused, emptied and then left, as a user would do, so handling tied to
        // losing focus runs. The stored port must still be 9001.
        screen.portNumberInput.requestFocus();
        screen.portNumberInput.setText("");
        screen.portNumberInput.clearFocus();
        RootTestApp.await(() -> false, 200);
        assertEquals(9001, ((NDInternetModel) stored().getRadioPreferences().getNetworkDevice()).getPortNumber());
    }

    @Test
    public void theEmlidAutoConfigurationSwitchIsStored() throws Exception {
        Devices.startApp();
        // The current value is read first so the flip below works whatever the default is.
        boolean before = stored().getRadioPreferences().getIsEmlidAutoConfigurationEnabled();

        SRadioAppCompatActivity screen = open();
        screen.autoConfigSwitch.setChecked(!before);
        // There is no wait here: the switch's change must already be stored when setChecked
        // returns.
        assertEquals(!before, stored().getRadioPreferences().getIsEmlidAutoConfigurationEnabled());
    }

    @Test
    public void backFromTheLocationSettingsTheBluetoothConfigurationGoesOn() throws Exception {
        Devices.startApp();
        Application.getPreferences().getRadioPreferences().setType(ERType.EXTERNAL);
        Application.putPreferences();
        // All location and Bluetooth permissions are granted, so the configuration gets past its
        // permission checks and reaches the location check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off so that the configuration has to ask for location.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The controller is kept, not just the activity, so the test can pause and resume the page
        // later.
        ActivityController<SRadioAppCompatActivity> controller = Robolectric.buildActivity(SRadioAppCompatActivity.class).setup();
        RootTestApp.await(() -> false, 200);
        ((ViewGroup) controller.get().configureRipple).getChildAt(0).performClick();
        RConfigure0Dialog choice = (RConfigure0Dialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) choice.bluetoothRipple).getChildAt(0).performClick();
        ((ViewGroup) choice.manualRipple).getChildAt(0).performClick();
        // The confirm button is expected once both the Bluetooth and manual choices are made.
        assertTrue(RootTestApp.await(() -> choice.findViewById(R.id.x_bttConfirm).isShown(), 5000));
        choice.findViewById(R.id.x_bttConfirm).performClick();

        // The configuration asks for the location, and the user goes to its settings.
        Dialog configure = ShadowDialog.getLatestDialog();
        // The dialog's message must contain the request to turn location on before its button is
        // pressed.
        assertTrue(RootTestApp.await(() -> message(configure).contains(Application.String.RCONFIGURE__RICHIESTA_ATTIVAZIONE_LOCALIZZAZIONE_1), 5000));
        ((ViewGroup) configure.findViewById(R.id.x_oMaterialRippleLayout)).getChildAt(0).performClick();
        // Pressing the button leaves the dialog showing that location is being turned on.
        assertEquals(Application.String.RCONFIGURE__ATTIVAVAZIONE_LOCALIZZAZIONE_IN_CORSO, message(configure));

        // Turned on there; back on the page, the configuration goes on to the next step.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pausing and resuming plays the return from the system location settings; GPS is on by
        // now.
        controller.pause().resume();
        // Passes once the message moves past "in progress", showing that the resume let the
        // configuration continue.
        assertTrue(RootTestApp.await(() -> !Application.String.RCONFIGURE__ATTIVAVAZIONE_LOCALIZZAZIONE_IN_CORSO.equals(message(configure)), 5000));
    }

    /**
     * This returns an empty string when the dialog has no such text view, so the await predicates
     * compare against "" instead of failing on null.
     */
    private static String message(Dialog dialog) {
        android.widget.TextView text = dialog.findViewById(R.id.x_oTextView);
        return text == null ? "" : String.valueOf(text.getText());
    }

    @Test
    public void aReachFoundByTheConfigureDialogIsStoredAsItsModel() throws Exception {
        Devices.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK);
        // The Wi-Fi is connected, with this machine's address: the dialog scans its network and reads each host's page.
        NetworkController.wifiManager = null;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The dialog's scan uses the Wi-Fi state, so the shadowed manager is enabled and given a
        // completed connection.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // The loopback address puts the scanned network on this machine, where ReachPeer listens.
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        // ReachPeer serves on its HTTP port for the rest of the test, and try-with-resources
        // closes it afterwards.
        try (ReachPeer reach = new ReachPeer(Devices.NMEA, "rs2", ReachPeer.HTTP_PORT)) {
            SRadioAppCompatActivity screen = open();
            ((ViewGroup) screen.configureRipple).getChildAt(0).performClick();
            RConfigure0Dialog dialog = (RConfigure0Dialog) ShadowDialog.getLatestDialog();
            ((ViewGroup) dialog.internetRipple).getChildAt(0).performClick();
            ((ViewGroup) dialog.automaticRipple).getChildAt(0).performClick();
            assertTrue(RootTestApp.await(() -> dialog.findViewById(R.id.x_bttConfirm).isShown(), 5000));
            dialog.findViewById(R.id.x_bttConfirm).performClick();

            // The page stores the device at once, then selects the found brand and model.
            assertTrue(RootTestApp.await(() -> stored().getRadioPreferences().getNetworkDevice() != null, 30000));
            // This is a fixed wait for the brand and model selection that follows storing the
            // device.
            RootTestApp.await(() -> false, 1000);
            assertEquals(DRadio.EModel.EMLID__REACH_RS2, stored().getRadioPreferences().getModel());
            // The same 0.134 height that the first test pairs with REACH_RS2; this test does not
            // seed it, so it must come from the model being chosen.
            assertEquals(0.134d, stored().getReliefPreferences().getRadioHeight(), 1e-9);
        }
    }
}
