/*
 * Keeps one Bluetooth LE GATT link to the device saved in the application preferences, and reports
 * state changes and incoming float readings through event objects. connectionToDisto loads the
 * saved device, sets the static address, adapter and receiver, then calls connect. The connection
 * callback starts an RSSI polling task and service discovery, and the discovery result feeds
 * enableServiceNotifications on a worker thread. The state and writePending fields are shared
 * between GATT callbacks, the polling task and that worker. stopConnectionToDistro and the
 * disconnect branch of the callback end the link.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Broadcasts.Receivers.BluetoothBroadcastReceiver;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Owns the GATT connection to the saved device: connect opens it, enableServiceNotifications arms
 * notifications, and onCharacteristicChanged dispatches each reading as a float.
 */
public class DistoController
{
    //region Members
    public enum DISTO_STATE
    {
        UNKNOWN,
        ON_CONNECTION,
        CONNECTED,
        /**
         * Set only at the end of the enableServiceNotifications worker loop.
         */
        READY,
        /**
         * Set only by stopConnectionToDistro; the characteristic-changed and write callbacks
         * ignore events while in this state.
         */
        DISCONNECTED;
    }

    public enum DISTO_STATE_DATA
    {
        UNKNOWN,
        IDLE,
        /**
         * Set after a characteristic write completes, while OLD_DATA is set once a notified
         * reading has been dispatched.
         */
        NEW_DATA_AVAIABLE,
        OLD_DATA;
    }

    public int pollCount = 0;
    public Context context;
    public BluetoothDevice bluetoothDevice;
    public BluetoothGatt gatt;
    public DISTO_STATE state;
    public DISTO_STATE_DATA stateData;
    public boolean discovering;
    /**
     * Volatile because the notification worker thread sets it true and spins until GATT callbacks
     * or a disconnect clear it.
     */
    public volatile boolean writePending;
    /**
     * lastActivityTime is stamped by each RSSI reply and currentTime by each polling iteration,
     * and the gap between them ends the polling loop.
     */
    public long lastActivityTime = 0L;
    public long currentTime = 0L;
    public AEventTModel<Float> dataChangedEvent;
    public AEventTModel<DISTO_STATE> stateChangedEvent;
    public AEventTModel<DISTO_STATE_DATA> stateDataChangedEvent;
    public NDBluetoothModel bluetoothNetworkDevice;    // The remote disto bluetooth device
    public MutableLiveData<String> mutableData;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothBroadcastReceiver receiver;
    public int mode;
    /**
     * Handle returned by ThreadController for the RSSI polling task; connect uses it to interrupt
     * an earlier task before reconnecting.
     */
    public Integer backgroundTask;
    public int attempts;
    public List<BluetoothGattService> services = null;
    public int flags;
    /**
     * Created when a connection comes up and set to null on any other state change;
     * enableServiceNotifications does nothing while either map is null.
     */
    public HashMap<BluetoothGattService, List<BluetoothGattCharacteristic>> characteristicsByService;
    public HashMap<BluetoothGattCharacteristic, List<BluetoothGattDescriptor>> descriptorsByCharacteristic;
    /**
     * Static, so shared by every instance; set by connectionToDisto and read by connect.
     */
    public static String macAddress;
    /**
     * Set together with macAddress in connectionToDisto and only logged in this class.
     */
    public static String deviceName;
    //endregion


    //region Constructor
    public DistoController(Context context)
    {
        // Reset the disto model
        resetDisto();

        // Set the context
        this.context = context;
    }
    //endregion


    //region Public Methods
    public boolean connectionToDisto()
    {
        // Load the saved device (if available) from the internal preferences
        if (bluetoothNetworkDevice == null)
            bluetoothNetworkDevice = loadSavedDevice();
        // With no saved device nothing is started and the result is false. A true result means
        // connect was started, not that a link exists.
        if (bluetoothNetworkDevice == null)
            return false;

        macAddress = bluetoothNetworkDevice.getMACAddress();
        deviceName = bluetoothNetworkDevice.getName();
        Log.e("Info Device",macAddress + " " + deviceName);

        // Adapter and receiver are created once and reused by every later connect call.
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (receiver == null)
            receiver = new BluetoothBroadcastReceiver();

        connect();

        return true;
    }

    public MutableLiveData<String> getMutableData()
    {
        // Created on first request so all callers share one LiveData instance.
        if (mutableData == null)
            mutableData = new MutableLiveData<>();
        return mutableData;
    }

    /**
     * Needs connectionToDisto to have run first, since it reads the static macAddress and the
     * adapter and receiver set there.
     */
    public final void connect()
    {
        try {
            // Unregistering first keeps the receiver registered only once across repeated
            // connects; the platform throws IllegalArgumentException when it was never registered.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Not registered yet
        }
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
        if (bluetoothDevice == null)
            return;

        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // createBond only starts pairing, and the connection below is opened without waiting for
        // it.
        if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED)
            bluetoothDevice.createBond();


        try {
            // The previous polling task and GATT handle are released first. stopConnectionToDistro
            // returns false unless the state is CONNECTED or READY, and in that case close is
            // called directly.
            if (backgroundTask != null)
                ThreadController.interruptBackground(backgroundTask);
            if (gatt != null)
            {
                if (!stopConnectionToDistro())
                    gatt.close();
            }

            // autoConnect true lets the platform connect when the device becomes reachable; every
            // result comes back through this callback.
            gatt = bluetoothDevice.connectGatt(context, true, new BluetoothGattCallback() {


                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    // Readings that arrive after stopConnectionToDistro are dropped.
                    if (DistoController.this.state == DISTO_STATE.DISCONNECTED)
                    {
                        return;
                    }

                    ByteBuffer wrapped = ByteBuffer.wrap(characteristic.getValue());
                    // Payloads shorter than four bytes are ignored, and longer ones contribute
                    // only their first four bytes.
                    if (wrapped.remaining() < 4) // A float is 4 bytes
                        return;

                    // Example: bytes 00 00 80 3F decode as 1.0f in little-endian order.
                    float value = wrapped.order(ByteOrder.LITTLE_ENDIAN).getFloat();


                    if (dataChangedEvent != null) dataChangedEvent.dispatch(value);


                    wrapped.clear();
                    stateData = DISTO_STATE_DATA.OLD_DATA;
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    Log.e("DISTO UUID Car.",""+characteristic.getUuid().toString());
                    Log.e("Car",""+ Arrays.toString(characteristic.getValue()));
                    Log.e("Caratteristica","" + characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 0));
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    // Cleared before the state check so the wait loop in
                    // enableServiceNotifications is released even after a disconnect.
                    writePending = false;
                    if (DistoController.this.state == DISTO_STATE.DISCONNECTED)
                    {
                        return;
                    }


                    Log.e("DISTO","Caratteristica scritta onWrite");
                    writePending = false;
                    stateData = DISTO_STATE_DATA.NEW_DATA_AVAIABLE;

                }

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
                {
                    super.onConnectionStateChange(gatt, status, newState);
                    // Any state other than connected resets the maps, the pending write and both
                    // states. Clearing writePending also frees a worker waiting on a write that
                    // can no longer complete.
                    if (newState != BluetoothGatt.STATE_CONNECTED)
                    {
                        characteristicsByService = null;
                        descriptorsByCharacteristic = null;
                        writePending = false;
                        setCurrentStateDisto(DISTO_STATE.UNKNOWN, "onConnectionStateChange se != STATE_CONNECTED");
                        stateData = DISTO_STATE_DATA.UNKNOWN;
                        Log.e("DISTO CurrentState","Stato "+status+" NewState "+newState);
                        // The state was set to UNKNOWN just above, so stopConnectionToDistro
                        // returns false here and close is always called directly.
                        if (DistoController.this.gatt != null && newState == BluetoothGatt.STATE_DISCONNECTED)
                        {
                            DistoController.this.gatt.disconnect();
                            if (!stopConnectionToDistro())
                                DistoController.this.gatt.close();
                        }
                        return;
                    }
                    setCurrentStateDisto(DISTO_STATE.CONNECTED, "onConnectionStateChange");
                    stateData = DISTO_STATE_DATA.IDLE;
                    if(newState == BluetoothGatt.STATE_CONNECTED){
                        // Both stamps start equal so the first loop check passes.
                        lastActivityTime = currentTime = System.currentTimeMillis();

                        // Poll the RSSI until the device stops answering, then close the connection
                        backgroundTask = ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // The check compares the stamp taken before the last sleep with
                                // the last RSSI reply. With a reply at 1000 ms, a stamp of 1100
                                // keeps looping, while a stamp of 1225 ends the loop after that
                                // sleep. A reply that lands after the stamp gives a negative gap
                                // and also keeps it looping.
                                while (currentTime - lastActivityTime < 125) {

                                    currentTime = System.currentTimeMillis();
                                    DistoController.this.gatt.readRemoteRssi();

                                    try {

                                        Thread.sleep(125);
                                    } catch (Exception e) {

                                    }
                                }

                                // This closes the link and sets DISCONNECTED only if the state is
                                // still CONNECTED or READY.
                                stopConnectionToDistro();
                            }
                        });

                    }

                    Log.e("DISTO","Bond effettuato");
                    // Discovery is posted to the main looper, and its result arrives in
                    // onServicesDiscovered.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            boolean started = gatt.discoverServices();
                            Log.e("DISTO","Discover Services started: " + started);
                        }
                    });
                    // The maps are recreated here after a disconnect has nulled them.
                    if (characteristicsByService == null)
                        characteristicsByService = new HashMap();
                    if (descriptorsByCharacteristic == null)
                        descriptorsByCharacteristic = new HashMap();


                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorRead(gatt, descriptor, status);
                    Log.e("DISTO Descriptor","Leggo: " + descriptor.toString());
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    if (status == 0)
                        Log.e("DISTO DescriptorWrite","scritto");
                    else
                        Log.e("DISTO DescriptorWrite","non scritto");

                    // Releases the descriptor wait loop whatever the write status.
                    writePending = false;
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    super.onReadRemoteRssi(gatt, rssi, status);
                    // Each reply refreshes the activity stamp that keeps the polling loop running.
                    lastActivityTime = System.currentTimeMillis();
                }

                @Override
                public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    Log.e("DISTO","onServiceDiscovered");

                    enableServiceNotifications(gatt, status);
                }
            });

            gatt.connect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void resetDisto()
    {
        // Load the saved device (if available) from the internal preferences
        bluetoothNetworkDevice = loadSavedDevice();

        // In the constructor no listener is set yet, so this only stores and logs the state.
        setCurrentStateDisto(DISTO_STATE.UNKNOWN, "resetDisto");
        stateData = DISTO_STATE_DATA.UNKNOWN;
    }

    public final void enableServiceNotifications(final BluetoothGatt gatt, final int status) {
        // Status 0 is GATT success; a failed discovery or null handle leaves the state at
        // CONNECTED.
        if(gatt==null||status!=0)
            return;
        if (descriptorsByCharacteristic==null||characteristicsByService==null)
        {
            return;
        }

        discovering = true;
        // Local copies keep the worker filling these map instances even if a disconnect nulls the
        // fields meanwhile.
        final HashMap<BluetoothGattService, List<BluetoothGattCharacteristic>> charsByService = characteristicsByService;
        final HashMap<BluetoothGattCharacteristic, List<BluetoothGattDescriptor>> descsByChar = descriptorsByCharacteristic;
        // Writes run on their own thread because each one is waited on by polling before the next
        // is issued.
        new Thread(new Runnable(){
            @Override
            public void run()
            {
                services = gatt.getServices();

                for(BluetoothGattService service : services){
                    Log.e("Servizio",service.getUuid().toString());

                    List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
                    charsByService.put(service,chars);
                    for(BluetoothGattCharacteristic c : chars){
                        Log.e("Caratteristica", c.getUuid().toString());



                        List<BluetoothGattDescriptor> ds = c.getDescriptors();

                        descsByChar.put(c,ds);
                        // The indication-enable bytes are written as the value of every
                        // characteristic, then of each of its descriptors.
                        c.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        writePending = true;
                        // A refused write call resets the flag at once, so the loop below does not
                        // wait for a callback that will not come.
                        if (!gatt.writeCharacteristic(c))
                            writePending = false;

                        // Wait for the write callback
                        while(writePending){
                            try{
                                Thread.sleep(40);
                            }catch (Exception e)
                            {

                            }
                        }

                        for(BluetoothGattDescriptor d: ds){
                            Log.e("Descrittore",d.getUuid().toString());
                            d.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);


                            writePending = true;
                            if (!gatt.writeDescriptor(d))
                                writePending = false;

                            while(writePending){
                                try{
                                    Thread.sleep(40);
                                }catch (Exception e)
                                {

                                }
                            }

                        }
                        // Local delivery to onCharacteristicChanged is turned on only after all
                        // descriptor writes for this characteristic have finished.
                        gatt.setCharacteristicNotification(c, true);


                    }
                }

                // READY follows once every characteristic of every service has been processed,
                // even if single writes were refused.
                setCurrentStateDisto(DISTO_STATE.READY,"");
            }
        }).start();
    }

    /**
     * The state is stored before dispatching, so getCurrentStateOfDisto already returns the new
     * value during dispatch. It is called from the constructor, GATT callbacks and worker threads.
     */
    public void setCurrentStateDisto(DISTO_STATE state, String methodName)
    {

        Log.e("METODO_STATE_DISTO", methodName + "STATO " + state);
        Log.e("Prova",state.toString());
        this.state = state;
        if (stateChangedEvent != null)
            stateChangedEvent.dispatch(state);
        else Log.e("Disto","L'evento _mEvnTOnStateChanged è NULL");
    }

    public DISTO_STATE getCurrentStateOfDisto()
    {
        return state;
    }

    public BluetoothGatt getGattBluetooth()
    {
        return gatt;
    }

    public boolean stopConnectionToDistro()
    {
        Log.e("Disto", "stopConnectionToDistro");
        // Returns false without touching the handle unless the state is CONNECTED or READY.
        if (!isDistoConnected())
        {
            return false;
        }

        // Refresh the device cache through the hidden API, then close the connection
        try{
            // getMethod throws when refresh is absent; the exception is swallowed so closing still
            // goes on.
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                localMethod.invoke(gatt);
            }
        }catch (Exception e1)
        {}
        setCurrentStateDisto(DISTO_STATE.DISCONNECTED, "stopConnectionToDistro");
        gatt.close();
        // Clearing the device makes the next connectionToDisto reload it from preferences.
        bluetoothNetworkDevice = null;

        return true;
    }

    public boolean isDistoConnected()
    {
        return (state == DISTO_STATE.CONNECTED || state == DISTO_STATE.READY);
    }

    public boolean isDistoReady()
    {
        return (state == DISTO_STATE.READY);
    }

    /**
     * A null result is treated by connectionToDisto as nothing to connect.
     */
    public final NDBluetoothModel loadSavedDevice()
    {
        return Application.getPreferences().getDistoPreferences().getBluetoothNetworkDevice();
    }

    /**
     * Each setter replaces any earlier listener; for data and state events, a null listener turns
     * dispatch off.
     */
    public void setOnDataChangedEvent(AEventTModel<Float> evnTOnDataChanged){
        this.dataChangedEvent = evnTOnDataChanged;
    }

    public void setOnStateChangeEvent(AEventTModel<DISTO_STATE> evnTOnStateChanged)
    {
        this.stateChangedEvent = evnTOnStateChanged;
    }

    public void setOnStateDataChanged(AEventTModel<DISTO_STATE_DATA> evnTOnStateChanged)
    {
        this.stateDataChangedEvent = evnTOnStateChanged;
    }

    //endregion
}
