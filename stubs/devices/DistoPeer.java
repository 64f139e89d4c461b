package devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the GATT server of a Bluetooth laser meter (the real Leica DISTO / geo-FENNEL can't be had here): the
 * distance service with its notifying characteristic and client configuration descriptor, and measurements sent
 * as the meters do, Leica as a little-endian float32 in metres, geo-FENNEL as text such as "1.234m". The GATT link
 * itself is Robolectric's (ShadowBluetoothGatt serves connect, discovery, descriptor writes and RSSI): hand it
 * {@link #getService()} as a discoverable service, then {@link #measure} calls the app's GATT callback.
 */
public class DistoPeer {

    public static final UUID LEICA_SERVICE = UUID.fromString("3ab10100-f831-4395-b29d-570977d5bf94");
    public static final UUID LEICA_DISTANCE = UUID.fromString("3ab10101-f831-4395-b29d-570977d5bf94");
    public static final UUID GEO_FENNEL_SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID GEO_FENNEL_DISTANCE = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final boolean leica;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic distance;

    public DistoPeer(boolean leica) {
        this.leica = leica;
        this.service = new BluetoothGattService(leica ? LEICA_SERVICE : GEO_FENNEL_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        this.distance = new BluetoothGattCharacteristic(leica ? LEICA_DISTANCE : GEO_FENNEL_DISTANCE,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | (leica ? BluetoothGattCharacteristic.PROPERTY_INDICATE : BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        this.distance.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        this.service.addCharacteristic(this.distance);
    }

    public BluetoothGattService getService() {
        return this.service;
    }

    public BluetoothGattCharacteristic getDistanceCharacteristic() {
        return this.distance;
    }

    /** The bytes the meter sends for a distance. */
    public byte[] encode(float metres) {
        if (this.leica) return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(metres).array();
        return String.format(Locale.ROOT, "%.3fm", metres).getBytes();
    }

    /** A measurement: the characteristic takes the distance and the app's callback is notified of the change. */
    public void measure(BluetoothGatt gatt, BluetoothGattCallback callback, float metres) {
        this.distance.setValue(this.encode(metres));
        callback.onCharacteristicChanged(gatt, this.distance);
    }
}
