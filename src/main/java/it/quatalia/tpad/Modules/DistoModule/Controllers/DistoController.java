package it.quatalia.tpad.Modules.DistoModule.Controllers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.UUIDUtils;
import it.quatalia.tpad.Controllers.BluetoothController;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Preferences.Distos.DistoPreferencesModel;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;
import it.quatalia.tpad.Modules.DistoModule.Enums.EDStatus;
import it.quatalia.tpad.Modules.Root.Enums.Bluetooths.Gatts.EBGActionStatus;
import it.quatalia.tpad.Modules.Root.Enums.Bluetooths.Gatts.EBGConnectivityStatus;
import it.quatalia.tpad.Modules.Root.Enums.Bluetooths.Gatts.EBGDiscoveryStatus;
import it.quatalia.tpad.Utils.MetersUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Connects over GATT to the device stored in the preferences and enables notifications or
 * indications on it. Each reading is dispatched in meters through the data event, while status and
 * connectivity changes go to their own listeners.
 */
public class DistoController {

    /* PROPERTIES */

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private DistoPreferencesModel preferences;
    private volatile EDStatus status;

    /**
     * Milliseconds: the preference value times 1000. For example, 10 gives 10000, which the
     * connection wait polls as about 250 sleeps of 40 ms.
     */
    private Integer connectionTimeoutMillis;
    private DDisto.EModel model;
    /**
     * Selects the UUIDs, the enable bytes and how notification payloads are decoded.
     */
    private DDisto.EBrand brand;
    private NDBluetoothModel bluetoothNetworkDevice;
    private BluetoothDevice device;
    private volatile BluetoothGatt gatt;

    private volatile boolean stopRequested;
    private Integer connectTaskId;
    private Integer watchdogTaskId;

    /**
     * Both hold System.currentTimeMillis values and are null until the first RSSI request after a
     * reset.
     */
    private volatile Long lastRssiRequestMillis;
    private volatile Long lastRssiResponseMillis;

    private volatile EBGConnectivityStatus lastConnectivityStatus;
    private volatile EBGConnectivityStatus connectivityStatus;
    private volatile EBGDiscoveryStatus discoveryStatus;
    private volatile EBGActionStatus writeDescriptorStatus;
    private volatile EBGActionStatus writeCharacteristicStatus;

    /**
     * Null means no filter, and all services are used. When the brand is neither LEICA nor
     * GEO_FENNEL, null strings are passed to UUIDUtils.parse.
     */
    private java.util.UUID serviceUuid;
    private java.util.UUID characteristicUuid;

    private AEventTModel<EDStatus> statusChangedEvent;
    private AEventTModel<Float> bgDataChangedEvent;
    private AEventTModel<EBGConnectivityStatus> bgConnectivityStatusChangedEvent;

    /* CONSTRUCTORS */

    public DistoController(Context context, DistoPreferencesModel preferences){
        this.context = context;
        this.bluetoothAdapter = BluetoothController.getAdapter();
        this.preferences = preferences;

        // Reset the model
        reset();

    }

    /* GETTERS */

    public boolean onDataCollecting(){
        return status == EDStatus.DATA_COLLECTING;
    }

    public boolean isWhole(){
        // Starting requires complete preferences, a context and a Bluetooth adapter.
        return preferences != null && preferences.isWhole() && context != null && bluetoothAdapter != null;
    }

    /* SETTERS */

    private void setStatus(EDStatus status){
        this.status = status;
        // Listeners run on whichever thread changes the status, including GATT callback threads
        // and background tasks.
        if(statusChangedEvent != null) statusChangedEvent.dispatch(status);
    }

    public void setBGConnectivityStatus(EBGConnectivityStatus connectivityStatus){
        this.connectivityStatus = connectivityStatus;
        if(bgConnectivityStatusChangedEvent != null) bgConnectivityStatusChangedEvent.dispatch(connectivityStatus);
    }

    /* SETTERS WITH RETURN */

    public DistoController setOnBGConnectivityStatusChangedEvent(AEventTModel<EBGConnectivityStatus> eBGConnectivityStatusChangedEvent) {
        this.bgConnectivityStatusChangedEvent = eBGConnectivityStatusChangedEvent;
        // Re-dispatches the current value at once so a newly attached listener starts in sync.
        setBGConnectivityStatus(connectivityStatus);
        return this;
    }

    /**
     * No initial dispatch here; the listener only sees values from later notifications.
     */
    public DistoController setOnBGDataChangedEvent(AEventTModel<Float> bgDataChangedEvent) {
        this.bgDataChangedEvent = bgDataChangedEvent;
        return this;
    }

    public DistoController setOnStatusChangedEvent(AEventTModel<EDStatus> statusChangedEvent) {
        this.statusChangedEvent = statusChangedEvent;
        // Same immediate re-dispatch of the current status to the new listener.
        setStatus(status);
        return this;
    }

    /* METHODS */

    public boolean startDataCollection(){

        // Blocks the caller for up to the connection timeout. It returns true as soon as the link
        // is CONNECTED, while DATA_COLLECTING is set later by enableNotifications on another
        // thread. A second call while starting or collecting is rejected.
        if(isWhole() && status != EDStatus.START_DATA_COLLECTION && !onDataCollecting()){

            // Reset the model
            this.reset();
            stopRequested = false;

            // Set the new status
            setStatus(EDStatus.START_DATA_COLLECTION);

            // Get the connection timeout, the model and the brand
            connectionTimeoutMillis = preferences.getConnectionTimeout() * 1000;
            model = preferences.getModel();
            brand = preferences.getBrand();

            // Get the bluetooth device UUIDs
            String serviceUuidString = null;
            String characteristicUuidString = null;
            if(brand == DDisto.EBrand.LEICA){
                serviceUuidString = "3ab10100-f831-4395-b29d-570977d5bf94";
                characteristicUuidString = "3ab10101-f831-4395-b29d-570977d5bf94";
            }else if(brand == DDisto.EBrand.GEO_FENNEL){
                serviceUuidString = "0000ffb0-0000-1000-8000-00805f9b34fb";
                characteristicUuidString = "0000ffb2-0000-1000-8000-00805f9b34fb";
            }
            serviceUuidString = serviceUuidString != null ? serviceUuidString.toLowerCase() : null;
            characteristicUuidString = characteristicUuidString != null ? characteristicUuidString.toLowerCase() : null;
            this.serviceUuid = UUIDUtils.parse(serviceUuidString);
            this.characteristicUuid = UUIDUtils.parse(characteristicUuidString);

            // Get the bluetooth device
            bluetoothNetworkDevice = preferences.getBluetoothNetworkDevice();
            if(bluetoothNetworkDevice != null){
                // This may yield null, in which case the device is looked up again by its MAC
                // address below.
                device = bluetoothNetworkDevice.asBDevice();
            }else{
                setStatus(EDStatus.IMPOSSIBLE_TO_START_DATA_COLLECTION);
                return false;
            }

            // Stop scanning for bluetooth devices
            if(bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();

            // If bluetooth device is null, let's try to get it from MAC address
            if(device == null){
                // getRemoteDevice rejects malformed MAC addresses with an exception, which leaves
                // device null and fails the start.
                try{
                    // Get the bluetooth device from MAC
                    device = bluetoothAdapter.getRemoteDevice(bluetoothNetworkDevice.getMACAddress());

                    // Build the bluetooth network device
                    if(device != null){
                        // Only this controller's copy is replaced; the preferences model is not
                        // updated here.
                        bluetoothNetworkDevice = new NDBluetoothModel(device);
                    }
                }catch (Exception ex){ /* NOT IMPORTANT */ }
            }

            // Return if the bluetooth device is null
            if(device == null){

                // Set the status
                setStatus(EDStatus.IMPOSSIBLE_TO_START_DATA_COLLECTION);

                // Error
                return false;
            }

            // The client of an earlier start is closed before it is replaced, so it neither leaks
            // nor sends its late callbacks into this connection.
            if(gatt != null) try { gatt.close(); } catch (Exception ignored) { }

            // Connect to the bluetooth device
            gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);

                    // Ignore the new state if the operation failed
                    newState = status != BluetoothGatt.GATT_SUCCESS ? -1 : newState;

                    // Detect the status
                    EBGConnectivityStatus bleStatus = EBGConnectivityStatus.UNKNOWN;
                    // A non-success status was mapped to -1, which matches no case, so bleStatus
                    // stays UNKNOWN.
                    switch (newState) {
                        case BluetoothProfile.STATE_CONNECTING:
                            bleStatus = EBGConnectivityStatus.CONNECTING;
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            bleStatus = EBGConnectivityStatus.CONNECTED;
                            break;
                        case BluetoothProfile.STATE_DISCONNECTING:
                            bleStatus = EBGConnectivityStatus.DISCONNECTING;
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            bleStatus = EBGConnectivityStatus.DISCONNECTED;
                            break;
                    }

                    // Return if the status isn't changed
                    if(bleStatus == lastConnectivityStatus){
                        // Repeated states are ignored so listeners aren't notified twice and
                        // service discovery isn't started again for the same CONNECTED.
                        return;
                    }else{
                        // Dispatch the event
                        setBGConnectivityStatus(bleStatus);

                        // Update the last status
                        lastConnectivityStatus = bleStatus;
                    }

                    // Do some operations
                    if(bleStatus == EBGConnectivityStatus.CONNECTED){

                        // Discover the services
                        discoverServices();

                    }else if(bleStatus == EBGConnectivityStatus.DISCONNECTED){

                        // Disconnect
                        disconnectGatt(false);
                    }

                }

                @Override
                public void onReadRemoteRssi(android.bluetooth.BluetoothGatt gatt, int rssi, int status) {
                    // Any RSSI callback counts as a response, whatever its status; the watchdog
                    // only compares timestamps.
                    super.onReadRemoteRssi(gatt, rssi, status);

                    // Get the date time
                    lastRssiResponseMillis = System.currentTimeMillis();
                }

                @Override
                public void onServicesDiscovered(android.bluetooth.BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);

                    // Return if the status isn't connected or the discovery failed
                    if(connectivityStatus != EBGConnectivityStatus.CONNECTED || status != BluetoothGatt.GATT_SUCCESS){

                        // Set the status
                        discoveryStatus = EBGDiscoveryStatus.NOT_DISCOVERED;

                        // Set the status
                        setStatus(EDStatus.IMPOSSIBLE_TO_START_DATA_COLLECTION);

                        // Disconnect
                        disconnectGatt(false);
                        return;
                    }

                    // Set the status
                    discoveryStatus = EBGDiscoveryStatus.DISCOVERED;

                    // Enable the notifications
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the callback thread because the write helpers sleep-poll
                            // for WRITTEN or NOT_WRITTEN, which only later GATT callbacks set.
                            enableNotifications();
                        }
                    });
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);

                    // Check
                    boolean done = connectivityStatus == EBGConnectivityStatus.CONNECTED && status == BluetoothGatt.GATT_SUCCESS;
                    // WRITE_NOT_PERMITTED while connected is recorded as NOT_WRITTEN but keeps the
                    // link up. Any other failure, or any result after the link left CONNECTED,
                    // disconnects.
                    boolean disconnect = connectivityStatus == EBGConnectivityStatus.CONNECTED && status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED;
                    if(done){

                        // Update the status
                        writeCharacteristicStatus = EBGActionStatus.WRITTEN;

                    }else{

                        // Update the status
                        writeCharacteristicStatus = EBGActionStatus.NOT_WRITTEN;

                        // Disconnect
                        if(!disconnect) disconnectGatt(false);
                    }

                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);

                    // Return if the status isn't connected
                    if(connectivityStatus != EBGConnectivityStatus.CONNECTED){
                        // Notifications arriving while not CONNECTED are dropped, so nothing is
                        // dispatched during or after a disconnect.
                        return;
                    }

                    // Get the value
                    byte[] bytes = characteristic.getValue();

                    // Return if the bytes are null
                    if(bytes == null) return;

                    // Initializes the value
                    Float value = null;

                    // Check the brand
                    if(brand == DDisto.EBrand.LEICA){

                        // Allocate a buffer with the array
                        ByteBuffer buffer = ByteBuffer.wrap(bytes);

                        // Return if there is not enough data
                        if(buffer.remaining() < 4) return;

                        // Get the value
                        value = buffer.order(ByteOrder.LITTLE_ENDIAN).getFloat();

                        // Clear the buffer
                        buffer.clear();

                    }else{

                        // Get the text
                        String valueString = StringUtils.parse(bytes);

                        // Check the measure unit
                        boolean feet = false;
                        boolean inches = false;
                        // Unit detection works on a lowercase copy; null or empty text drops the
                        // notification without dispatching.
                        String lower = StringUtils.isNullOrEmpty(valueString) ? null : valueString.toLowerCase();

                        // Return if the string is empty
                        if(lower == null) return;

                        // Check for the feet
                        if(lower.contains("ft") || lower.contains("feet") || lower.contains("foot")){

                            // Feet wins when both unit words appear, and text with neither unit is
                            // taken as meters and left unconverted. Unit words are then stripped
                            // longest first, so "3 inches" becomes "3 " rather than "3 ches".
                            feet = true;

                        }else if(lower.contains("in") || lower.contains("inch")){

                            inches = true;
                        }

                        // Format the value string
                        valueString = valueString.toLowerCase().replace("meters", "").replace("m", "").replace("inches", "").replace("inch", "").replace("in", "").replace("feet", "").replace("foot", "").replace("ft", "");

                        // Get the float
                        value = FloatUtils.parse(valueString);

                        // Convert the value to international system
                        if(feet){

                            // Calling this method will convert a number that represent feets to a number that represent meters.
                            value = MetersUtils.fromFeet(value);

                        }else if(inches){

                            // Calling this method will convert a number that represent inches to a number that represent meters.
                            value = MetersUtils.fromInches(value);
                        }

                    }

                    // Format the value
                    if(value != null) value = Math.abs(value);

                    // Dispatch the event
                    if(bgDataChangedEvent != null){
                        // The sign is discarded before dispatch. A null value skips Math.abs and
                        // is dispatched as null.
                        bgDataChangedEvent.dispatch(value);
                    }

                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorRead(gatt, descriptor, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);

                    // Check
                    boolean done = connectivityStatus == EBGConnectivityStatus.CONNECTED && status == BluetoothGatt.GATT_SUCCESS;
                    // Same rule as for characteristic writes: WRITE_NOT_PERMITTED while connected
                    // keeps the connection, and every other failure disconnects.
                    boolean disconnect = connectivityStatus == EBGConnectivityStatus.CONNECTED && status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED;

                    if(done){

                        // Update the status
                        writeDescriptorStatus = EBGActionStatus.WRITTEN;

                    }else{

                        // Update the status
                        writeDescriptorStatus = EBGActionStatus.NOT_WRITTEN;

                        // Disconnect
                        if(!disconnect) disconnectGatt(false);
                    }

                }
            });

            // Run the connection task
            connectTaskId = ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {

                    // Loop
                    while(!ThreadController.isBackgroundInterruptRequested(Thread.currentThread())){

                        // Return if the connection is established
                        if(connectivityStatus == EBGConnectivityStatus.CONNECTED || stopRequested){
                            break;
                        }

                        // Sleep
                        ThreadController.sleep(40);

                        // Connect
                        try{
                            // Retried every 40 ms until CONNECTED or a stop is requested; the
                            // first exception ends the retries and marks the start as failed.
                            gatt.connect();
                        }catch (Exception ex){
                            setStatus(EDStatus.IMPOSSIBLE_TO_START_DATA_COLLECTION);
                            break;
                        }

                    }
                }
            });

            // Wait until the connection is established
            for(int i = 0 ; connectivityStatus != EBGConnectivityStatus.CONNECTED && i < connectionTimeoutMillis && !stopRequested ; i += 40 ) ThreadController.sleep(40);

            // Return if the bluetooth is not connected
            if(connectivityStatus != EBGConnectivityStatus.CONNECTED){

                // Return because the request is stopped
                if(stopRequested){
                    return false;
                }

                // Set the status
                setStatus(EDStatus.IMPOSSIBLE_TO_START_DATA_COLLECTION);

                // Disconnect
                disconnectGatt(false);

                // Exit
                return false;
            }

            // Run the watchdog task
            watchdogTaskId = ThreadController.runOnBackground(new Runnable() {
                // Watchdog: every 40 ms it requests RSSI and disconnects if the request fails or
                // the last request is more than 160 ms newer than the last response. For example,
                // a request at 1000 with the last response at 800 gives 1000 > 960, so it
                // disconnects.
                @Override
                public void run() {

                    // Loop
                    while(!ThreadController.isBackgroundInterruptRequested(Thread.currentThread())){

                        // Sleep
                        ThreadController.sleep(40);

                        // Read the remote RSSI
                        if(!readRemoteRssi() || lastRssiRequestMillis == null || lastRssiResponseMillis == null || lastRssiRequestMillis > lastRssiResponseMillis + 160){

                            // Disconnect
                            disconnectGatt(false);

                            // Exit from the while loop
                            break;
                        }

                    }
                }
            });

            // Return the result
            return true;
        }

        // Error
        return false;
    }

    public boolean stopDataCollection(){
        return disconnectGatt(true);
    }

    /**
     * Stops both background tasks and clears the RSSI timestamps so a new watchdog starts fresh.
     * It dispatches UNKNOWN for both statuses to any listeners, and the UUIDs, brand and device
     * are left as they were.
     */
    private void reset(){
        ThreadController.interruptBackground(connectTaskId);
        ThreadController.interruptBackground(watchdogTaskId);
        lastRssiRequestMillis = null;
        lastRssiResponseMillis = null;
        lastConnectivityStatus = EBGConnectivityStatus.UNKNOWN;
        discoveryStatus = EBGDiscoveryStatus.UNKNOWN;
        writeDescriptorStatus = EBGActionStatus.UNKNOWN;
        writeCharacteristicStatus = EBGActionStatus.UNKNOWN;
        setStatus(EDStatus.UNKNOWN);
        setBGConnectivityStatus(EBGConnectivityStatus.UNKNOWN);
    }

    private boolean readRemoteRssi(){

        // Read the remote RSSI
        if(gatt != null){
            try{
                // Call the method
                gatt.readRemoteRssi();

                // Get the date time
                lastRssiRequestMillis = System.currentTimeMillis();
                // The first request seeds the response time with the request time, so the
                // watchdog's first check passes before any RSSI answer has arrived.
                lastRssiResponseMillis = lastRssiResponseMillis == null ? System.currentTimeMillis() : lastRssiResponseMillis;

                // Done
                return true;
            }catch (Exception ex){ /* NOT IMPORTANT */ }
        }

        // Error
        return false;
    }

    /**
     * Called from stopDataCollection, the watchdog and GATT callbacks. While status is
     * STOP_DATA_COLLECTION, a further call only records the stop flag and does nothing else.
     */
    private boolean disconnectGatt(Boolean stopRequested){
        this.stopRequested = this.stopRequested || BooleanUtils.parseToNotNullable(stopRequested);

        // Disconnect from GATT
        if(gatt != null && status != EDStatus.STOP_DATA_COLLECTION){

            // Set the status
            setStatus(EDStatus.STOP_DATA_COLLECTION);

            // Disconnect the bluetooth gatt
            try{
                // reset() below runs only if this didn't throw, so
                // IMPOSSIBLE_TO_STOP_DATA_COLLECTION stays visible to listeners after a failed
                // disconnect.
                gatt.disconnect();
            }catch (Exception ex){ setStatus(EDStatus.IMPOSSIBLE_TO_STOP_DATA_COLLECTION); }

            // Reset the model if there are not errors
            boolean stopped = status == EDStatus.STOP_DATA_COLLECTION;
            if(status != EDStatus.IMPOSSIBLE_TO_STOP_DATA_COLLECTION) this.reset();

            // Return the result
            return stopped;
        }

        // Error
        return false;
    }

    /**
     * The DISCOVERING guard keeps a second CONNECTED callback from starting a parallel discovery.
     */
    private boolean discoverServices(){

        // Return if the connectivity is not good
        if(gatt == null || connectivityStatus != EBGConnectivityStatus.CONNECTED || discoveryStatus == EBGDiscoveryStatus.DISCOVERING) return false;

        // Update the status
        discoveryStatus = EBGDiscoveryStatus.DISCOVERING;

        // Discover the services
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {

                // Return if the connection is not active
                if(gatt == null || connectivityStatus != EBGConnectivityStatus.CONNECTED) return;

                // Discover the services
                try{
                    // A failed request resets discovery to UNKNOWN so the DISCOVERING guard
                    // doesn't block a later attempt.
                    gatt.discoverServices();
                }catch (Exception ex){
                    // Update the status
                    discoveryStatus = EBGDiscoveryStatus.UNKNOWN;
                }

            }
        });

        // Return the result
        return true;
    }

    /**
     * Only one characteristic write can be pending, guarded by WRITING. The result comes from
     * onCharacteristicWrite, polled in 40 ms steps. The default 1000 ms allows 25 polls, and a
     * timeout counts as NOT_WRITTEN.
     */
    private boolean writeCharacteristicAndWait(BluetoothGattCharacteristic gattCharacteristic, Integer timeoutMillis){

        // Write the characteristic and wait for the response
        if(gattCharacteristic != null && writeCharacteristicStatus != EBGActionStatus.WRITING){

            // Set the status as writing
            writeCharacteristicStatus = EBGActionStatus.WRITING;

            // Write the characteristic
            try{
                gatt.writeCharacteristic(gattCharacteristic);
            }catch (Exception ex){
                // Update the status
                writeCharacteristicStatus = EBGActionStatus.NOT_WRITTEN;

                // Error
                return false;
            }

            // Set the default value
            timeoutMillis = timeoutMillis == null || timeoutMillis < 1 ? 1000 : timeoutMillis;

            // Wait...
            for(int i = 0; i < timeoutMillis && writeCharacteristicStatus == EBGActionStatus.WRITING ; i += 40){
                ThreadController.sleep(40);
            }

            // Mark as not written if there is a timeout
            if(writeCharacteristicStatus == EBGActionStatus.WRITING){

                // Set the status
                writeCharacteristicStatus = EBGActionStatus.NOT_WRITTEN;

            }

            // Return the result
            return writeCharacteristicStatus == EBGActionStatus.WRITTEN;
        }

        // Error
        return false;
    }

    private boolean writeCharacteristic(BluetoothGattCharacteristic gattCharacteristic){
        return writeCharacteristicAndWait(gattCharacteristic , null);
    }

    /**
     * Same scheme for descriptors, with a 500 ms default: polls at 0, 40 … 480, which is 13 sleeps
     * before timing out as NOT_WRITTEN.
     */
    private boolean writeDescriptorAndWait(BluetoothGattDescriptor gattDescriptor, Integer timeoutMillis){

        // Write the descriptor and wait for the response
        if(gattDescriptor != null && writeDescriptorStatus != EBGActionStatus.WRITING){

            // Set the status as writing
            writeDescriptorStatus = EBGActionStatus.WRITING;

            // Write the descriptor
            try{
                gatt.writeDescriptor(gattDescriptor);
            }catch (Exception ex){
                // Update the status
                writeDescriptorStatus = EBGActionStatus.NOT_WRITTEN;

                // Error
                return false;
            }

            // Set the default value
            timeoutMillis = timeoutMillis == null || timeoutMillis < 1 ? 500 : timeoutMillis;

            // Wait...
            for(int i = 0; i < timeoutMillis && writeDescriptorStatus == EBGActionStatus.WRITING ; i += 40){
                ThreadController.sleep(40);
            }

            // Mark as not written if there is a timeout
            if(writeDescriptorStatus == EBGActionStatus.WRITING){

                // Set the status
                writeDescriptorStatus = EBGActionStatus.NOT_WRITTEN;

            }

            // Return the result
            return writeDescriptorStatus == EBGActionStatus.WRITTEN;
        }

        // Error
        return false;
    }
    private boolean writeDescriptor(BluetoothGattDescriptor gattDescriptor){
        return writeDescriptorAndWait(gattDescriptor , null);
    }

    /**
     * For each matching service and characteristic: it writes the enable bytes to the
     * characteristic, then to each descriptor, then enables notifications locally. Failed writes
     * don't abort the run. DATA_COLLECTING is set only after every loop completes.
     */
    private void enableNotifications(){

        // Return if the connectivity status is not right
        if(gatt == null || connectivityStatus != EBGConnectivityStatus.CONNECTED || discoveryStatus != EBGDiscoveryStatus.DISCOVERED){
            return;
        }

        // Set the data
        EDStatus successResult = EDStatus.DATA_COLLECTING;
        EDStatus errorResult = EDStatus.IMPOSSIBLE_TO_START_DATA_COLLECTION;
        // LEICA devices get the indication value and all other brands the notification value; the
        // same bytes go to characteristics and descriptors.
        byte[] enableBytes = brand == DDisto.EBrand.LEICA ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;

        // Get the services
        List<BluetoothGattService> services = null;
        // A null serviceUuid makes every discovered service a candidate; likewise a null
        // characteristicUuid below takes every characteristic.
        if(serviceUuid != null){
            BluetoothGattService gattService = null;
            try{
                gattService = gatt.getService(serviceUuid);
            }catch (Exception ex){ /* NOT IMPORTANT */ }

            // Add the service
            if(gattService != null){
                services = new ArrayList<>();
                services.add(gattService);
            }
        }else{
            try{
                services = gatt.getServices();
            }catch (Exception ex){ /* NOT IMPORTANT */ }
        }

        // Return the error
        if(services == null || services.size() < 1){
            setStatus(errorResult);
            return;
        }

        // Loop through the services
        for(BluetoothGattService service : services){

            // Check the service
            if(service == null) continue;

            // Get the characteristics
            List<BluetoothGattCharacteristic> characteristics = null;
            if(characteristicUuid != null){
                BluetoothGattCharacteristic characteristic = null;
                try{
                    characteristic = service.getCharacteristic(characteristicUuid);
                }catch (Exception ex){ /* NOT IMPORTANT */ }

                // Add the characteristic
                if(characteristic != null){
                    characteristics = new ArrayList<>();
                    characteristics.add(characteristic);
                }
            }else{
                try{
                    characteristics = service.getCharacteristics();
                }catch (Exception ex){ /* NOT IMPORTANT */ }
            }

            // Return the error
            if(characteristics == null || characteristics.size() < 1){
                // One service lacking the characteristic aborts the whole run with the error
                // status, even if earlier services were already set up.
                setStatus(errorResult);
                return;
            }

            // Loop through the characteristics
            for(BluetoothGattCharacteristic characteristic : characteristics){

                // Check the characteristic
                if(characteristic == null) continue;

                // Set the value and the write type
                try{
                    characteristic.setValue(enableBytes);
                }catch (Exception ex){ /* NOT IMPORTANT */ characteristic = null; }
                if(characteristic != null){
                    try{
                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    }catch (Exception ex){ /* NOT IMPORTANT */ characteristic = null; }
                }

                // Make the first write
                writeCharacteristic(characteristic);

                // Get the descriptors
                List<BluetoothGattDescriptor> descriptors = null;
                try{
                    // If the characteristic was set to null above, this call throws and is caught.
                    // The characteristic is then skipped with no descriptor writes and no
                    // notification enabling.
                    descriptors = characteristic.getDescriptors();
                }catch (Exception ex){ /* NOT IMPORTANT */ }

                // Skip if there are no descriptors
                if(descriptors == null || descriptors.size() < 1){
                    // A characteristic without descriptors also skips
                    // setCharacteristicNotification below, so it never gets notifications enabled
                    // locally.
                    continue;
                }

                // Loop through the descriptors
                for(BluetoothGattDescriptor descriptor : descriptors){

                    // Check the descriptor
                    if(descriptor == null) continue;

                    // Set the value
                    try{
                        descriptor.setValue(enableBytes);
                    }catch (Exception ex){ /* NOT IMPORTANT */ descriptor = null; }

                    // Set the value to the GATT server
                    writeDescriptor(descriptor);

                }

                // Enable the characteristic indication
                try{
                    gatt.setCharacteristicNotification(characteristic, true);
                }catch (Exception ex){
                    // Return the error
                    setStatus(errorResult);
                    return;
                }

            }

        }

        // Set the status
        setStatus(successResult);
    }
}
