/*
 * Turns Bluetooth device broadcasts into NDBluetoothModel events for registered listeners.
 * onReceive drops intents with no action, no device extra, or a device whose model has no name.
 * Otherwise it wraps the device and dispatches it to foundEvents for a discovery, with the signal
 * strength attached, or to bondStateChangedEvents for a bond change; other actions dispatch
 * nothing. The add, edit and remove methods pass straight through to the matching EventsTHandler,
 * so listeners registered through them are the ones notified by later broadcasts.
 */
package it.quatalia.tpad.Broadcasts.Receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {

    public EventsTHandler<NDBluetoothModel> foundEvents = new EventsTHandler<>();
    public EventsTHandler<NDBluetoothModel> genericEvents = new EventsTHandler<>();
    public EventsTHandler<NDBluetoothModel> bondStateChangedEvents = new EventsTHandler<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String sAction = intent.getAction();

        if (StringUtils.isNullOrEmpty(sAction))
            return;

        // Every dispatched event carries a model built from this device, so a broadcast without
        // the device extra produces no event at all.
        final BluetoothDevice bluetoothDevice = (BluetoothDevice) IntentController.getParcelable(intent, "android.bluetooth.device.extra.DEVICE");
        if (bluetoothDevice == null)
            return;
        final NDBluetoothModel networkDeviceModel = new NDBluetoothModel(bluetoothDevice);

        // Unnamed devices are dropped for both actions, so listeners never receive a model whose
        // name is null or empty.
        if (StringUtils.isNullOrEmpty(networkDeviceModel.getName()))
            return;

        if (sAction.equals(BluetoothDevice.ACTION_FOUND)) {
            // RSSI is read only for discovery broadcasts; models for bond-state changes are
            // dispatched without it being set.
            networkDeviceModel.setRSSI(IntentController.getShort(intent, "android.bluetooth.device.extra.RSSI"));
            foundEvents.dispatchEvents(networkDeviceModel);
        } else if (sAction.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
            bondStateChangedEvents.dispatchEvents(networkDeviceModel);
        }
    }

    public int addEditOnBondStateChangedEvent(AEventTModel<NDBluetoothModel> aEventT) {
        return bondStateChangedEvents.addEditEvent(aEventT);
    }
    public int addEditOnFoundEvent(AEventTModel<NDBluetoothModel> aEventT) {
        return foundEvents.addEditEvent(aEventT);
    }

    public boolean removeOnBondStateChangedEvent(AEventTModel<NDBluetoothModel> aEventT) {
        return bondStateChangedEvents.removeEvent(aEventT);
    }
    public boolean removeOnFoundEvent(AEventTModel<NDBluetoothModel> aEventT) {
        return foundEvents.removeEvent(aEventT);
    }

    public boolean removeOnBondStateChangedEvent(Integer integer) {
        return bondStateChangedEvents.removeEvent(integer);
    }
    public boolean removeOnFoundEvent(Integer integer) {
        return foundEvents.removeEvent(integer);
    }

    public void removeOnBondStateChangedEvents() {
        bondStateChangedEvents.removeEvents();
    }

    public void removeOnFoundEvents() {
        foundEvents.removeEvents();
    }
}
