/*
 * Base activity that turns Android lifecycle callbacks, sensor readings and USB attach/detach
 * notices into events set on its AACConfigModel. The constructor hooks config changes to refresh
 * methods, so toggling a sensor, the USB receiver or the USB scanner takes effect at once.
 * onResume applies all three and onPause tears them down. USB notices arrive from onNewIntent, the
 * broadcast receiver and the background scanner, and all end in the four handle methods, which use
 * the attached and detached sets to report each change once. lifecycleLock guards registration and
 * teardown, and sensorLock serializes sensor events.
 */
package it.quatalia.gsark.Activities.AppCompats;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import it.quatalia.gsark.Broadcasts.Receivers.USBBroadcastReceiver;
import it.quatalia.gsark.Controllers.ActivityController;
import it.quatalia.gsark.Controllers.SensorController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.USBController;
import it.quatalia.gsark.Enums.Activities.AppCompats.EAACStatus;
import it.quatalia.gsark.Filters.LowPassFilter;
import it.quatalia.gsark.Models.Configs.Activities.AppCompats.AACConfigModel;
import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers.Entities.AACBREConfigModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.gsArk;

import java.lang.reflect.Method;
import java.util.HashSet;

public abstract class AAppCompatActivity extends AppCompatActivity {

    // Reflective handle to the USB receiver config's IntentFilter builder
    public Method intentFilterMethod;

    /**
     * Being final, the config the constructor hooks into is the same object every later read sees.
     */
    protected final AACConfigModel Config = new AACConfigModel();
    /**
     * Set by each lifecycle override; callers read it through getStatus.
     */
    public EAACStatus status = EAACStatus.Unknown;

    public final Object lifecycleLock = new Object();
    public final Object sensorLock = new Object();

    /**
     * Id of the USB scanner task from ThreadController. It is kept after the task ends, so
     * startUsbScanner asks isRunning rather than testing for null.
     */
    public Integer backgroundTaskId = null;

    /**
     * Last reading per sensor, written only inside sensorLock. With the low-pass filter on it
     * holds the previous raw sample, otherwise the event's own values array.
     */
    public float[] accelerometerValues;
    public float[] magnetometerValues;
    public float[] gyroscopeValues;

    /**
     * Looked up while fields initialize, before the constructor body runs; the sensor listener
     * matches events to these objects by reference.
     */
    public final Sensor accelerometerSensor = SensorController.get(Sensor.TYPE_ACCELEROMETER);
    public final Sensor magnetometerSensor = SensorController.get(Sensor.TYPE_MAGNETIC_FIELD);
    public final Sensor gyroscopeSensor = SensorController.get(Sensor.TYPE_GYROSCOPE);

    /**
     * The handle methods keep each attached/detached pair disjoint, so an item sits in at most one
     * set of its pair; stopUsbScanner empties all four.
     */
    public final HashSet<UsbAccessory> attachedAccessories = new HashSet<>();
    public final HashSet<UsbAccessory> detachedAccessories = new HashSet<>();
    public final HashSet<UsbDevice> attachedDevices = new HashSet<>();
    public final HashSet<UsbDevice> detachedDevices = new HashSet<>();

    public final LowPassFilter lowPassFilter = new LowPassFilter();

    public USBBroadcastReceiver usbReceiver;

    public AAppCompatActivity() {

        super();

        try {

            // If the lookup throws, intentFilterMethod stays null, the guarded calls in
            // registerUsbReceiver then fail quietly, and no USB receiver gets registered.
            intentFilterMethod = AACBREConfigModel.class.getDeclaredMethod("getIntentFilter");

        } catch (Exception ignored) {

            intentFilterMethod = null;

        }

        // Toggling the USB receiver in config registers or unregisters it straight away.
        Config.BroadcastReceivers.USB.Events.OnEnabledChanged.addEditEvent(new AEventModel() {
            @Override
            public boolean dispatch() {

                refreshUsbReceiver();

                return true;

            }
        });

        // One shared event re-evaluates the scanner whenever its enabled flag or either fetch flag
        // changes.
        AEventModel refreshUsbScannerEvent = new AEventModel() {
            @Override
            public boolean dispatch() {

                refreshUsbScanner();

                return true;

            }
        };

        Config.Scanners.USB.Events.OnEnabledChanged.addEditEvent(refreshUsbScannerEvent);
        Config.Scanners.USB.Events.OnFetchDevicesEnabledChanged.addEditEvent(refreshUsbScannerEvent);
        Config.Scanners.USB.Events.OnFetchAccessoriesEnabledChanged.addEditEvent(refreshUsbScannerEvent);

        // applySensorConfig re-checks all three sensors, so one event serves every enabled flag.
        AEventModel applySensorConfigEvent = new AEventModel() {
            @Override
            public boolean dispatch() {

                applySensorConfig();

                return true;

            }
        };

        Config.Sensors.Magnetometer.Events.OnEnabledChanged.addEditEvent(applySensorConfigEvent);
        Config.Sensors.Gyroscope.Events.OnEnabledChanged.addEditEvent(applySensorConfigEvent);
        Config.Sensors.Accelerometer.Events.OnEnabledChanged.addEditEvent(applySensorConfigEvent);

        // The sensor is unregistered before applySensorConfig registers it again, so the new delay
        // is used. lifecycleLock is taken here and again inside applySensorConfig, which Java
        // monitors allow because they are reentrant.
        Config.Sensors.Magnetometer.Events.OnDelayChanged.addEditEvent(new AEventModel() {

            @Override
            public boolean dispatch() {

                synchronized (lifecycleLock) {
                    SensorController.unregisterListener(magnetometerSensor, sensorListener);
                    applySensorConfig();
                    return true;
                }

            }

        });

        // Same unregister-then-reapply step as the magnetometer, for the gyroscope.
        Config.Sensors.Gyroscope.Events.OnDelayChanged.addEditEvent(new AEventModel() {

            @Override
            public boolean dispatch() {

                synchronized (lifecycleLock) {
                    SensorController.unregisterListener(gyroscopeSensor, sensorListener);
                    applySensorConfig();
                    return true;
                }

            }

        });

        // Same unregister-then-reapply step, for the accelerometer.
        Config.Sensors.Accelerometer.Events.OnDelayChanged.addEditEvent(new AEventModel() {

            @Override
            public boolean dispatch() {

                synchronized (lifecycleLock) {
                    SensorController.unregisterListener(accelerometerSensor, sensorListener);
                    applySensorConfig();
                    return true;
                }

            }

        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // status and the gsArk references are set before the config OnCreate events fire, so
        // handlers see this activity as current.
        status = EAACStatus.OnCreate;

        invalidateReferences();

        // Installs a VM policy built with no checks enabled; any exception is ignored.
        try {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception ignored) { }

        Config.Events.OnCreate.dispatchEvents();

    }

    @Override
    public void onStart() {
        super.onStart();

        status = EAACStatus.OnStart;

        // Re-pointing gsArk on every start makes the activity coming back to the foreground the
        // current one again.
        invalidateReferences();

        Config.Events.OnStart.dispatchEvents();

    }

    @Override
    public void onStop() {

        // Stop handlers run while status still reads the previous state.
        Config.Events.OnStop.dispatchEvents();

        status = EAACStatus.OnStop;

        super.onStop();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Config handlers receive the result before the superclass does.
        Config.Events.OnActivityResult.dispatchEvents(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        Config.Events.OnConfigurationChanged.dispatchEvents(newConfig);

        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {

        Config.Events.OnDestroy.dispatchEvents();

        status = EAACStatus.OnDestroy;

        super.onDestroy();

    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {

        super.onNewIntent(intent);

        // A USB intent that relaunches this activity is handled the same way as one from the
        // broadcast receiver.
        handleUsbIntent(intent);

    }

    /**
     * Maps the four UsbManager actions to flags; any other action sets none, and the method ends
     * with no effect. The extra is read under the key for its kind, EXTRA_ACCESSORY or
     * EXTRA_DEVICE, and passed on as read, even when it is absent.
     */
    public final void handleUsbIntent(Intent intent) {

        if(intent == null || intent.getAction() == null) {
            return ;
        }

        String strAction = intent.getAction();

        boolean accessoryAttached = false, accessoryDetached = false, deviceAttached = false, deviceDetached = false;

        if(strAction.equals(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)) {

            accessoryAttached = true;

        } else if(strAction.equals(UsbManager.ACTION_USB_ACCESSORY_DETACHED)) {

            accessoryDetached = true;

        } else if(strAction.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {

            deviceAttached = true;

        } else if(strAction.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {

            deviceDetached = true;

        }

        if(accessoryDetached || accessoryAttached) {

            UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);

            if (accessoryAttached) {

                handleAccessoryAttached(accessory);

            } else {

                handleAccessoryDetached(accessory);

            }

        } else if(deviceAttached || deviceDetached) {

            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            if (deviceAttached) {

                handleDeviceAttached(device);

            } else {

                handleDeviceDetached(device);

            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Config.Events.OnRequestPermissionsResult.dispatchEvents(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
    @Override
    public void onPause() {

        // Teardown order: handlers first, then receiver, scanner and sensors, and status last just
        // before super.
        Config.Events.OnPause.dispatchEvents();

        unregisterUsbReceiver();
        stopUsbScanner();

        unregisterSensors();

        status = EAACStatus.OnPause;

        super.onPause();

    }

    /**
     * Drops all three registrations whatever the config says; applySensorConfig restores them on
     * resume.
     */
    public final void unregisterSensors() {

        synchronized (lifecycleLock) {

            SensorController.unregisterListener(magnetometerSensor, sensorListener);
            SensorController.unregisterListener(gyroscopeSensor, sensorListener);
            SensorController.unregisterListener(accelerometerSensor, sensorListener);

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        status = EAACStatus.OnResume;

        // References are set before sensors, receiver and scanner restart, and OnResume handlers
        // run last, after all three are live.
        invalidateReferences();

        applySensorConfig();

        refreshUsbReceiver();
        refreshUsbScanner();

        Config.Events.OnResume.dispatchEvents();

    }

    /**
     * Registers each enabled sensor with its configured delay and unregisters each disabled one,
     * so calling it again brings registrations back in line with the config.
     */
    public final void applySensorConfig() {

        synchronized (lifecycleLock) {

            if(Config.Sensors.Gyroscope.isEnabled()) {

                SensorController.registerListener(gyroscopeSensor, sensorListener, Config.Sensors.Gyroscope.getDelay());

            } else {

                SensorController.unregisterListener(gyroscopeSensor, sensorListener);

            }

            if(Config.Sensors.Accelerometer.isEnabled()) {

                SensorController.registerListener(accelerometerSensor, sensorListener, Config.Sensors.Accelerometer.getDelay());

            } else {

                SensorController.unregisterListener(accelerometerSensor, sensorListener);

            }

            if(Config.Sensors.Magnetometer.isEnabled()) {

                SensorController.registerListener(magnetometerSensor, sensorListener, Config.Sensors.Magnetometer.getDelay());

            } else {

                SensorController.unregisterListener(magnetometerSensor, sensorListener);

            }

        }

    }

    @Override
    public void setContentView(int layoutResID) {

        // Window setup comes before super.setContentView because Android requires requestFeature
        // calls before content is added. Colors and decor visibility are applied only when
        // configured; null leaves the default.
        Window w = getWindow();

        if(w != null) {

            if(Config.Window.StatusBarColor != null) {

                w.setStatusBarColor(Config.Window.StatusBarColor);

            }

            if(Config.Window.NavigationBarColor != null) {

                w.setNavigationBarColor(Config.Window.NavigationBarColor);

            }

            int[] fr = Config.Window.getRequestedFeatures();

            for(int i = 0; i < fr.length; ++i) {

                w.requestFeature(fr[i]);

            }

            int[] f = Config.Window.getFlags();

            for(int i = 0; i < f.length; ++i) {

                w.addFlags(f[i]);

            }

            View v = w.getDecorView();

            if(v != null && Config.Window.Decor.SystemUiVisibility != null) {

                v.setSystemUiVisibility(Config.Window.Decor.SystemUiVisibility);

            }

        }

        super.setContentView(layoutResID);

    }

    /**
     * Overridable; onCreate, onStart and onResume call it to make this activity gsArk's current
     * activity and context.
     */
    public void invalidateReferences() {

        gsArk.setActivity(this);
        gsArk.setContext(this);

    }

    /**
     * One listener serves all three sensors, and events are matched to the cached Sensor objects.
     * A reading that arrives after its sensor was disabled makes the listener unregister that
     * sensor instead of dispatching.
     */
    public final SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            if(event != null && event.sensor != null) {

                synchronized (sensorLock) {

                    if(event.sensor == gyroscopeSensor) {

                        if (!Config.Sensors.Gyroscope.isEnabled()) {

                            SensorController.unregisterListener(gyroscopeSensor, sensorListener);

                        } else if(Config.Sensors.Gyroscope.isLowPassFilterEnabled()) {

                            // Listeners get the filtered values. Afterwards the field holds a
                            // copy of the raw values, so the next cutoff compares against the
                            // previous raw sample, not the previous filtered output.
                            gyroscopeValues = lowPassFilter.cutoff(event.values, gyroscopeValues);

                            Config.Sensors.Gyroscope.Events.OnValuesChanged.dispatchEvents(gyroscopeValues);

                            gyroscopeValues = event.values.clone();

                        } else {

                            Config.Sensors.Gyroscope.Events.OnValuesChanged.dispatchEvents(gyroscopeValues = event.values);

                        }
                    } else if(event.sensor == accelerometerSensor) {

                        if(!Config.Sensors.Accelerometer.isEnabled()) {

                            SensorController.unregisterListener(accelerometerSensor, sensorListener);

                        } else if(Config.Sensors.Accelerometer.isLowPassFilterEnabled()) {

                            // Same filtering and raw-copy handling as the gyroscope branch.
                            accelerometerValues = lowPassFilter.cutoff(event.values, accelerometerValues);

                            Config.Sensors.Accelerometer.Events.OnValuesChanged.dispatchEvents(accelerometerValues);

                            accelerometerValues = event.values.clone();

                        } else {

                            // Without the filter, the field keeps the event's own array and
                            // handlers receive that same array.
                            Config.Sensors.Accelerometer.Events.OnValuesChanged.dispatchEvents(accelerometerValues = event.values);

                        }

                    } else if(event.sensor == magnetometerSensor) {

                        if(!Config.Sensors.Magnetometer.isEnabled()) {

                            SensorController.unregisterListener(magnetometerSensor, sensorListener);

                        } else if(Config.Sensors.Magnetometer.isLowPassFilterEnabled()) {

                            magnetometerValues = lowPassFilter.cutoff(event.values, magnetometerValues);

                            Config.Sensors.Magnetometer.Events.OnValuesChanged.dispatchEvents(magnetometerValues);

                            magnetometerValues = event.values.clone();

                        } else {

                            Config.Sensors.Magnetometer.Events.OnValuesChanged.dispatchEvents(magnetometerValues = event.values);

                        }

                    }

                }

            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    };

    /**
     * Either branch can run repeatedly; registerUsbReceiver re-checks the enabled flag under
     * lifecycleLock.
     */
    public final void refreshUsbReceiver() {

        if(!Config.BroadcastReceivers.USB.isEnabled()) {

            unregisterUsbReceiver();

        } else {

            registerUsbReceiver();

        }

    }

    /**
     * The receiver object is created once and then reused. Its existing receive events are removed
     * so that its only handler forwards to handleUsbIntent. The filter comes from invoking
     * getIntentFilter on the config at each registration.
     */
    public final void registerUsbReceiver() {

        synchronized (lifecycleLock) {

            if (!Config.BroadcastReceivers.USB.isEnabled()) {
                return;
            }

            if (usbReceiver == null) {

                usbReceiver = new USBBroadcastReceiver();

                usbReceiver.removeOnReceiveEvents();

                usbReceiver.addEditOnReceiveEvent(new AEventTModel<Intent>() {

                    @Override
                    public boolean dispatch(Intent parameter) {

                        handleUsbIntent(parameter);

                        return true;

                    }
                });

            }

            try {

                // setAccessible is turned on only around the invoke so that method "getIntentFilter" can be
                // called even when it is not public. Each step swallows its own failure.
                intentFilterMethod.setAccessible(true);

            } catch (Exception ignored) {
            }

            try {

                ActivityController.registerReceiver(usbReceiver, (IntentFilter) intentFilterMethod.invoke(Config.BroadcastReceivers.USB));

            } catch (Exception ignored) {
            }

            try {

                intentFilterMethod.setAccessible(false);

            } catch (Exception ignored) {
            }

        }

    }

    public final void unregisterUsbReceiver() {

        synchronized (lifecycleLock) {

            // Passes usbReceiver even when it was never created; the field is kept, so a later
            // register reuses the same object.
            ActivityController.unregisterReceiver(usbReceiver);

        }

    }

    public final void refreshUsbScanner() {

        if(!Config.Scanners.USB.isEnabled()) {

            stopUsbScanner();

        } else {

            startUsbScanner();

        }

    }

    /**
     * Starts a task only if scanning is enabled and the previous task is not running. Each loop
     * pass starts whichever fetch scan is enabled and idle, then sleeps getSleep. The loop ends on
     * interrupt, when scanning is disabled, or when both fetch flags are off.
     */
    public final void startUsbScanner() {

        synchronized (lifecycleLock) {

            if (Config.Scanners.USB.isEnabled() && !ThreadController.isRunning(backgroundTaskId)) {

                backgroundTaskId = ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        while (!ThreadController.isBackgroundInterruptRequested(Thread.currentThread()) && Config.Scanners.USB.isEnabled() && (Config.Scanners.USB.isFetchDevicesEnabled() || Config.Scanners.USB.isFetchAccessoriesEnabled())) {

                            if (Config.Scanners.USB.isFetchAccessoriesEnabled() && !USBController.isScanAndGetAccessoriesRunning()) {

                                USBController.startScanAndGetAccessories(new AEventTModel<UsbAccessory[]>() {
                                    @Override
                                    public boolean dispatch(UsbAccessory[] parameter) {

                                        // A null result returns false and handles nothing.
                                        // Accessories already in attachedAccessories are skipped
                                        // by handleAccessoryAttached, so a scan that repeats the
                                        // same list dispatches only new ones.
                                        if (parameter == null) {

                                            return false;

                                        }

                                        for (UsbAccessory ua : parameter) {

                                            handleAccessoryAttached(ua);

                                        }

                                        return true;

                                    }
                                }, Config.Scanners.USB.getTimeOut(), Config.Scanners.USB.getSleep());
                            }

                            if (Config.Scanners.USB.isFetchDevicesEnabled() && !USBController.isScanAndGetDevicesRunning()) {

                                USBController.startScanAndGetDevices(new AEventTModel<UsbDevice[]>() {

                                    @Override
                                    public boolean dispatch(UsbDevice[] parameter) {

                                        // Same null check and repeat skipping as the accessory
                                        // callback, through handleDeviceAttached.
                                        if (parameter == null) {

                                            return false;

                                        }

                                        for (UsbDevice ud : parameter) {

                                            handleDeviceAttached(ud);

                                        }

                                        return true;

                                    }
                                }, Config.Scanners.USB.getTimeOut(), Config.Scanners.USB.getSleep());

                            }

                            ThreadController.sleep(Config.Scanners.USB.getSleep());

                        }
                    }
                });

            }

        }

    }

    /**
     * Clearing all four sets means that, after the next resume, items still connected are reported
     * as attached again when the scanner or an intent sees them.
     */
    public final void stopUsbScanner() {

        synchronized (lifecycleLock) {

            ThreadController.interruptBackground(backgroundTaskId);

            USBController.stopScanAndGetDevices();
            USBController.stopScanAndGetAccessories();

            if (!attachedDevices.isEmpty()) {

                attachedDevices.clear();

            }

            detachedDevices.clear();
            detachedAccessories.clear();

            if (!attachedAccessories.isEmpty()) {

                attachedAccessories.clear();

            }

        }

    }

    /**
     * Returns false without dispatching when the accessory is already attached. Otherwise it moves
     * the accessory from detached to attached and dispatches on the scanner config's
     * OnAccessoryAttached event.
     */
    public final boolean handleAccessoryAttached(UsbAccessory accessory) {

        Log.d("USB_onAccessoryAttached", "0");

        if (attachedAccessories.contains(accessory)) {

            return false;

        }

        Log.d("USB_onAccessoryAttached", "1");

        try {

            detachedAccessories.remove(accessory);

        } catch (Exception ignored) { }

        try {

            attachedAccessories.add(accessory);

        } catch (Exception ignored) { }

        Config.Scanners.USB.Events.OnAccessoryAttached.dispatchEvents(accessory);

        return true;

    }

    /**
     * Mirror of handleAccessoryAttached, but it dispatches on the receiver config's
     * OnAccessoryDetached event.
     */
    public final boolean handleAccessoryDetached(UsbAccessory accessory) {

        Log.d("USB_onAccessoryDetached", "0");

        if (detachedAccessories.contains(accessory)) {

            return false;

        }

        Log.d("USB_onAccessoryDetached", "1");

        try {

            attachedAccessories.remove(accessory);

        } catch (Exception ignored) { }

        try {

            detachedAccessories.add(accessory);

        } catch (Exception ignored) { }

        Config.BroadcastReceivers.USB.Events.OnAccessoryDetached.dispatchEvents(accessory);

        return true;

    }

    /**
     * Example: device D attached returns true and dispatches; attached again returns false;
     * detached moves it to detachedDevices; attached once more removes it from there and returns
     * true.
     */
    public final boolean handleDeviceAttached(UsbDevice device) {

        if (attachedDevices.contains(device)) {

            return false;

        }

        detachedDevices.remove(device);
        attachedDevices.add(device);

        Config.Scanners.USB.Events.OnDeviceAttached.dispatchEvents(device);

        return true;

    }

    /**
     * Dispatches on the receiver config's OnDeviceDetached event; a second detach of the same
     * device returns false.
     */
    public final boolean handleDeviceDetached(UsbDevice device) {

        if (detachedDevices.contains(device)) {

            return false;

        }

        attachedDevices.remove(device);
        detachedDevices.add(device);

        Config.BroadcastReceivers.USB.Events.OnDeviceDetached.dispatchEvents(device);

        return true;

    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward, clearing
     * activities above it, instead of stacking a new one; a null class does nothing.
     */
    public void startActivity(Class<? extends Activity> ref) {

        if(ref == null) {
            return ;
        }

        ActivityController.start(new Intent(this, ref).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }

    /**
     * Same null check and flags as startActivity, launched through
     * ActivityController.startForResult.
     */
    public void startActivityForResult(Class<? extends Activity> ref) {

        if(ref == null) {
            return ;
        }

        ActivityController.startForResult(new Intent(this, ref).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }

    public EAACStatus getStatus() {

        return status;

    }

}
