package it.quatalia.tpad.Modules.DistoModule.Controllers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.DistoPeer;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CPointIrradiationDialog;
import it.quatalia.tpad.Modules.Root.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Leica DISTO over BLE (Robolectric's GATT shadows and the DistoPeer stand-in): DistoController connects,
 * subscribes to the distance characteristic, and a measurement fills the distance of the COGO irradiation dialog
 * (an ADistoDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class DistoControllerTest {

    @Test
    public void measuredDistanceFillsTheCOGODialog() throws Exception {
        Devices.startApp();
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("DISTO D510");
        final DistoPeer disto = new DistoPeer(true);
        final BluetoothGatt[] gatt = new BluetoothGatt[1];
        // Runs when the controller opens the connection. It keeps that connection for the later
        // notification, makes the peer's service discoverable and lets its distance characteristic
        // notify.
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt[0] = newGatt;
            shadowOf(newGatt).addDiscoverableService(disto.getService());
            shadowOf(newGatt).allowCharacteristicNotification(disto.getDistanceCharacteristic());
        });
        Application.getPreferences().getDistoPreferences().setBrand(DDisto.EBrand.LEICA).setModel(DDisto.EModel.LEICA__D510).setBluetoothNetworkDevice(new NDBluetoothModel(device)).setConnectionTimeout(5);
        Module.initDistoController();
        CPointIrradiationDialog dialog = new CPointIrradiationDialog();

        // The tap starts collection. Work posted to the main looper runs only when the test idles
        // it, so the loop idles every 40 ms for at most 10 s until the controller reports
        // collecting.
        dialog.distoIcon.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!Module.getDistoController().onDataCollecting() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        assertTrue(Module.getDistoController().onDataCollecting());
        disto.measure(gatt[0], shadowOf(gatt[0]).getGattCallback(), 12.345f);
        shadowOf(Looper.getMainLooper()).idle();

        // 12.345f widened to double differs from 12.345 by about 3e-7, well inside 1e-4.
        assertEquals(12.345, Double.parseDouble(dialog.distanceEditText.getText().toString()), 1e-4);
        assertEquals(12.345, dialog.pendingDistanza, 1e-4);
        Module.getDistoController().stopDataCollection();
    }

    /** A Disto that never answers the connection: cancelling the wait stops the start at once, and the stop says so. */
    @Test
    public void stopWhileWaitingForTheConnectionEndsTheStart() throws Exception {
        Devices.startApp();
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:77");
        // The connection gets an empty callback, so no connection event reaches the controller and
        // its start keeps waiting.
        shadowOf(device).setGattConnectionInterceptor(newGatt -> shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() { }));
        Application.getPreferences().getDistoPreferences().setBrand(DDisto.EBrand.LEICA).setModel(DDisto.EModel.LEICA__D510).setBluetoothNetworkDevice(new NDBluetoothModel(device)).setConnectionTimeout(10);
        Module.initDistoController();
        final DistoController controller = Module.getDistoController();
        final boolean[] started = { true };
        // startDataCollection blocks while it waits, so it runs on its own thread. started[0]
        // begins true, so the later check shows the call returned false.
        Thread start = new Thread(() -> started[0] = controller.startDataCollection());
        long begin = System.currentTimeMillis();
        start.start();
        Thread.sleep(500);

        assertTrue(controller.stopDataCollection());
        start.join(15000);
        assertFalse(started[0]);
        // With only 0.5 s spent before the stop, ending within 4 s shows the stop ended the wait.
        assertTrue(System.currentTimeMillis() - begin < 4000);
    }
}
