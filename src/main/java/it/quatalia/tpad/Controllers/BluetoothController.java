/*
 * Lazily fetches the default Bluetooth adapter and keeps it in a static field; a null result is
 * fetched again on the next call.
 */
package it.quatalia.tpad.Controllers;

import android.bluetooth.BluetoothAdapter;

public abstract class BluetoothController {

    public static BluetoothAdapter adapter;

    public static BluetoothAdapter getAdapter() {
        if (adapter == null)
            adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter;
    }
}
