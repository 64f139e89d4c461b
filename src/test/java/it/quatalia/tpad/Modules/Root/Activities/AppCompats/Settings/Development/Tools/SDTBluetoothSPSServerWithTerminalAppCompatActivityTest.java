/*
 * Checks the Bluetooth serial server screen with Robolectric's Bluetooth shadows: a connection on
 * the first server socket must move it to the client socket and clear the server socket, and
 * closing the client's input feed must bring up a different server socket.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Bluetooth serial server serves one client at a time and listens again once that client is gone. */
@RunWith(RobolectricTestRunner.class)
public class SDTBluetoothSPSServerWithTerminalAppCompatActivityTest {

    @Test
    public void aClientThatDisconnectsLeavesTheServerListeningAgain() throws Exception {
        Devices.startApp();
        SDTBluetoothSPSServerWithTerminalAppCompatActivity screen = Robolectric.buildActivity(SDTBluetoothSPSServerWithTerminalAppCompatActivity.class).setup().get();
        assertTrue(RootTestApp.await(() -> screen.serverSocket != null, 5000));
        BluetoothServerSocket first = screen.serverSocket;
        // deviceConnected hands the listening server socket a client for this address.
        BluetoothSocket client = shadowOf(first).deviceConnected(screen.bluetoothAdapter.getRemoteDevice("00:11:22:33:44:55"));
        assertTrue(RootTestApp.await(() -> screen.clientSocket == client && screen.serverSocket == null, 5000));

        // The client goes away: the server offers itself again.
        shadowOf(client).getInputStreamFeeder().close();
        // A different object from the first server socket, so a new one was opened.
        assertTrue(RootTestApp.await(() -> screen.serverSocket != null && screen.serverSocket != first, 5000));
    }
}
