/*
 * Base activity for the app's screens. onCreate binds this activity to the app-wide services held
 * by Application, sets window options, creates the lifecycle event lists that subscribers join
 * through the addEditOn... methods, and prepares one sensor listener that fans readings out to
 * per-sensor callbacks. It also drives a connectivity status bar: updateConnectivityStatus picks
 * text and colours from an ECStatus and applies them on the UI thread, then starts a chain of
 * package-private runnables that collapse or restore the bar. Those runnables share state through
 * this class's public fields (hidden flag, cached height, animator, task ids), guarded by the
 * static locks. setContentView must be called with a layout carrying the expected view ids for the
 * bar and swipe-refresh features to work.
 */
package it.quatalia.tpad.Activities.AppCompats;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTTTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsfirebasecloudmessagingclient.gsFCMClient;
import it.quatalia.gslocalization.gsLocalization;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Broadcasts.Receivers.NetworkBroadcastReceiver;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.SpeechRecognizerController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Controllers.ThumbnailBatchController;
import it.quatalia.tpad.Enums.Connectivity.ECStatus;
import it.quatalia.tpad.Enums.Sensors.ESensor;
import it.quatalia.tpad.Interfaces.Activities.AppCompats.IAppCompatActivity;
import it.quatalia.tpad.Interfaces.Controllers.SharedPreferences.ISPController;
import it.quatalia.tpad.Models.Preferences.EnergySaving.EnergySavingPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.Firebase.CloudMessaging.Helpers.FCMHelper;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.R;

public abstract class AAppCompatActivity extends AppCompatActivity implements IAppCompatActivity
{
    /*
    public - Members
    */
    public static final Object sensorLock = new Object();
    /**
     * Static locks, so they are shared by every activity instance: connectivityLock serializes
     * updateConnectivityStatus, animationLock serializes the hide and show runnables, and
     * localizationLock guards localization.save and is handed out by getMutex.
     */
    public static final Object connectivityLock = new Object();
    public static final Object animationLock = new Object();
    public static final Object localizationLock = new Object();

    /**
     * Static and reassigned by each invalidateReferences call, so it holds the preferences fetched
     * by the activity that last ran onCreate or onResume.
     */
    public static PreferencesModel appPreferences;

    /**
     * Caller-supplied bar appearance stored by showConnectivityStatus; it is only displayed while
     * the status is IS_INTERNET_AVAILABLE and hasConnectivityStatusData is true.
     */
    public Integer connectivityBackgroundColor;
    public Integer connectivityTextColor;
    /**
     * Also overwritten by applyConnectivityStatus on every redraw, and read later by the UI-thread
     * runnable there.
     */
    public Integer progressTintColor;

    public boolean refreshEnabled;
    /**
     * True while a pull-to-refresh is running; it blocks a second onRefresh and stops
     * updateSwipeRefreshState from removing the listener mid-refresh.
     */
    public boolean refreshing;
    public boolean refreshListenerSet;
    /**
     * Set to true by FinishHideRunnable once the bar is collapsed and back to false by
     * FinishShowRunnable; the show and hide paths both branch on it.
     */
    public boolean connectivityStatusHidden;
    public boolean viewLoaded;
    /**
     * Raised by updateConnectivityStatus before cancelling statusAnimator so animation frames and
     * a pending animator start are skipped; StartHideAnimationRunnable lowers it again for a new
     * hide.
     */
    public boolean animationCancelled;
    /**
     * When true, onResume neither registers the network receiver nor does onPause unregister it;
     * it must be set before onResume to have effect.
     */
    public boolean skipNetworkReceiver;

    public SwipeRefreshLayout swipeRefreshLayout;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;
    public ProgressBar progressBar;
    public TextView messageView;
    public AAppCompatActivity activity;
    public Context context;
    public LinearLayout connectivityStatusLayout;
    public ECStatus connectivityStatus;
    /**
     * Id returned by Application for the connectivity subscription made in onStart and removed in
     * onStop.
     */
    public Integer connectivityEventId;
    /**
     * Ids of background tasks from ThreadController; updateConnectivityStatus interrupts them, and
     * the hide chain polls them for interrupt requests to abandon a stale hide.
     */
    public Integer showTaskId;
    public Integer hideTaskId;
    public Integer animationTaskId;
    /**
     * Full pixel height of the status bar, measured once from the laid-out view and reused to
     * restore the bar after it was collapsed to 0.
     */
    public Integer statusHeight;
    public String connectivityMessage;
    /**
     * Tri-state: null leaves the progress bar visibility unchanged when applied.
     */
    public Boolean progressVisible;
    public Boolean pendingProgressVisible;
    public ValueAnimator statusAnimator;
    public Sensor accelerometerSensor;
    public Sensor gyroscopeSensor;
    public Sensor magnetometerSensor;
    public int localeLanguage;

    @Nullable
    public View contentView;
    public Window window;
    /**
     * One callback slot per sensor, replaced rather than appended by the setOn...SensorReadEvent
     * methods; null stops delivery for that sensor.
     */
    public AEventTModel<float[]> accelerometerReadEvent;
    public AEventTModel<float[]> gyroscopeReadEvent;
    public AEventTModel<float[]> magnetometerReadEvent;

    public EnergySavingPreferencesModel energySavingPreferences;

    public gsFCMClient fcmClient;
    public gsSoftwareHandler softwareHandler;
    public gsLocalization localization;

    public SpeechRecognizerController srController;
    public Text2SpeechController t2sController;
    public RadioController radioController;
    public NetworkBroadcastReceiver networkReceiver;
    public SharedPreferencesController spController;
    public ThumbnailBatchController thumbnailController;

    /**
     * Created in onCreate, so the addEditOn..., removeOn... and dispatch calls rely on onCreate
     * having run past that point.
     */
    public EventsTHandler<Configuration> configurationEvents;
    public EventsHandler backPressedEvents;
    public EventsHandler resumeEvents;
    public EventsHandler pauseEvents;
    public EventsHandler viewLoadedEvents;
    public EventsTTTHandler<Integer, Integer, Intent> activityResultEvents;
    public EventsTTTHandler<Integer, String[], int[]> permissionResultEvents;

    /*
    public - Getters
    */
    @Override
    public AAppCompatActivity getActivity() { return this.activity; }
    /**
     * Returns the controller copied from Application by invalidateReferences.
     */
    public SharedPreferencesController getSPController() { return this.spController; }
    /**
     * Typed lookup that goes straight to Application rather than to the cached field.
     */
    public <SPControllerType extends ISPController> SPControllerType getSPController(Class<SPControllerType> classType)
    {
        return Application.getSPController(classType);
    }
    @Override
    public Context getContext() { return this.context; }
    public gsFCMClient getGSFCMClient() { return this.fcmClient; }
    public gsLocalization getGSLocalization() { return this.localization; }
    public int getLocaleLanguage() { return this.localeLanguage; }
    /**
     * Returns the static localizationLock, so code locking it excludes the background
     * localization.save started by saveGSLocalization in any activity.
     */
    public Object getMutex() { return localizationLock; }
    public NetworkBroadcastReceiver getNetworkBroadcastReceiver() { return this.networkReceiver; }
    public gsSoftwareHandler getGSSoftwareHandler() { return this.softwareHandler; }
    public PreferencesModel getPreferences() { return appPreferences; }
    public SpeechRecognizerController getSRController() { return this.srController; }
    public Text2SpeechController getT2SController() { return this.t2sController; }
    public boolean getIsRefreshEnabled() { return this.refreshEnabled; }
    public ThumbnailBatchController getThumbnailController() { return this.thumbnailController; }

    @Nullable
    @Override
    public View getView() { return this.contentView; }

    /*
    public - Getters above, Has Getters below
    */
    public boolean hasSensor(ESensor sensor) { return getSensor(sensor) != null; }

    /*
    public - Has Getters above - Is Getters below
    */
    public boolean isConnectorFlavor() { return Application.isConnectorFlavor(); }
    /**
     * Flavor checks delegate to Application and select the alternate colours, the flavor-specific
     * lifecycle hooks and module shutdown in this class.
     */
    public boolean isSiMaFlavor() { return Application.isSiMaFlavor(); }
    public boolean isViewLoaded() { return this.viewLoaded; }

    /*
    public - Is Getters above - Add Edit Methods below
    */
    @Override
    public Integer addEditOnActivityResultEvent(AEventTTTModel<Integer, Integer, Intent> pEvent) { return this.activityResultEvents.addEditEvent(pEvent); }
    /**
     * Each addEditOn... returns the id the handler assigns, which the Integer overloads of
     * removeOn... accept.
     */
    public Integer addEditOnBackPressedEvent(AEventModel pEvent) { return this.backPressedEvents.addEditEvent(pEvent); }
    @Override
    public Integer addEditOnConfigurationChangedEvent(AEventTModel<Configuration> pEvent) { return this.configurationEvents.addEditEvent(pEvent); }
    @Override
    public Integer addEditOnPauseEvent(AEventModel pEvent) { return this.pauseEvents.addEditEvent(pEvent); }
    @Override
    public Integer addEditOnRequestPermissionsResultEvent(AEventTTTModel<Integer, String[], int[]> pEvent) { return this.permissionResultEvents.addEditEvent(pEvent); }
    @Override
    public Integer addEditOnResumeEvent(AEventModel pEvent) { return this.resumeEvents.addEditEvent(pEvent); }
    @Override
    public Integer addEditOnViewLoadedEvent(AEventModel pEvent) { return viewLoadedEvents.addEditEvent(pEvent); }

    /*
    public - Add Edit Methods above
    */
    public void hideConnectivityStatus()
    {
        // Forces the current status hidden and, when the collapse finishes, clears the stored
        // appearance by calling showConnectivityStatus with all nulls. The hide only starts when
        // the status is IS_INTERNET_AVAILABLE and the bar is shown; otherwise the callback never
        // fires. Trace: the cleared overrides make reapplyConnectivityStatus fall to the default
        // connected text with hidden true, but connectivityStatusHidden is already true, so no new
        // task starts.
        this.updateCurrentConnectivityStatusEvents(true, null, new AEventModel()
        {
            @Override
            public boolean dispatch()
            {
                AAppCompatActivity.this.showConnectivityStatus(null, null, null, null, null);
                return true;
            }
        });
    }
    public void invalidateAlwaysScreenOn()
    {
        // No-op until onCreate has set window and invalidateReferences has set the energy-saving
        // preferences.
        if (this.window == null || this.energySavingPreferences == null) return;
        if (this.energySavingPreferences.getIsScreenAlwaysOn())
            this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Makes this activity the current one in Application and copies the app-wide singletons into
     * fields. It runs in onCreate and again in onResume, so the activity in front re-registers
     * itself and picks up instances Application may have replaced; onPause and onResume use
     * t2sController straight after, so it must have run first.
     */
    public final void invalidateReferences()
    {
        this.activity = this;
        this.context = this;
        Application.setActivity(this);
        Application.setContext(this.context);
        Application.setFragmentManager(AAppCompatActivity.this.getSupportFragmentManager());

        this.thumbnailController = Application.getThumbnailController();
        this.fcmClient = Application.getGSFCMClient();
        this.spController = Application.getSPController();
        this.t2sController = Application.getT2SController();
        this.srController = Application.getSRController();
        this.softwareHandler = Application.getGSSoftwareHandler();
        this.localization = Application.getGSLocalization();

        this.localeLanguage = Application.getLocaleLanguage();
        appPreferences = Application.getPreferences();
        // Dereferences appPreferences directly, so Application.getPreferences must return an
        // object here.
        this.energySavingPreferences = appPreferences.getEnergySavingPreferences();
    }
    @SuppressWarnings({"unused", "deprecation"})
    public void invalidateScreenBrightness()
    {
        if (this.window == null || this.energySavingPreferences == null) return;

        WindowManager.LayoutParams params = this.window.getAttributes();
        // screenBrightness takes 0 to 1, so 1 means full brightness; BRIGHTNESS_OVERRIDE_NONE
        // hands control back to the system setting.
        params.screenBrightness = this.energySavingPreferences.getIsScreenOnMaxBrightness() ? 1 : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        this.window.setAttributes(params);
    }
    // Called on a background thread when the SwipeRefreshLayout is pulled
    public abstract void onBackgroundRefresh();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Subscribers run after the framework handler, receiving the same request code, result
        // code and data.
        this.activityResultEvents.dispatchEvents(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed()
    {
        // Subscribers run after the framework back handling, which may already have started
        // finishing the activity.
        super.onBackPressed();
        this.backPressedEvents.dispatchEvents();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Subscribers get the new configuration after the base class has processed it.
        this.configurationEvents.dispatchEvents(newConfig);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Stops here when Application has not been initialized, so every field set below stays
        // null for this instance.
        if (!Application.isInitialized()) { finish(); return; }
        // References must be bound before the FCM callback below reads fcmClient.
        this.invalidateReferences();

        // Force Theme to Light (avoiding Dark Theme Mode)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Reset StrictMode VM policy
        try { StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build()); }
        catch (Exception ignore) {}

        // Instantiate network connectivity broadcast receiver (for network change connection status)
        this.networkReceiver = new NetworkBroadcastReceiver();

        // Window settings and FCM Token registration
        this.window = this.getWindow();
        // RGB_565 selects a 16-bit window surface format.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.window.setFormat(PixelFormat.RGB_565);
        // Fetches the messaging token asynchronously and, only on success, registers it on the
        // remote server with the shared fcmClient; a failed task is dropped.
        if (Application.isFirebaseAppWhole())
        {
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>()
                {
                    @Override
                    public void onComplete(@NonNull Task<String> task)
                    {
                        if (task.isSuccessful()) FCMHelper.addEditTokenOnRemoteServer(AAppCompatActivity.this.fcmClient, task.getResult());
                    }
                });
        }

        // Events
        this.backPressedEvents = new EventsHandler();
        // Before these assignments every addEditOn.../removeOn... call would hit a null handler.
        this.resumeEvents = new EventsHandler();
        this.pauseEvents = new EventsHandler();
        this.configurationEvents = new EventsTHandler<>();
        this.activityResultEvents = new EventsTTTHandler<>();
        this.permissionResultEvents = new EventsTTTHandler<>();
        this.viewLoadedEvents = new EventsHandler();

        // Remove default Action Bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        // Default only; updateSwipeRefreshState later recomputes it from the localization
        // settings.
        this.refreshEnabled = true;

        // Sensors
        this.sensorManager = (SensorManager) ServiceController.getFromSystem(Context.SENSOR_SERVICE);
        // Without the sensor service the method ends here, leaving all sensors and sensorListener
        // null, so hasSensor is false and register/unregister return false.
        if (this.sensorManager == null) return;
        // getDefaultSensor returns null on devices without that sensor type; getSensor then
        // reports it missing.
        this.magnetometerSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.accelerometerSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.gyroscopeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.sensorListener = new SensorEventListener()
        {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {}

            @Override
            public void onSensorChanged(SensorEvent event)
            {
                if (event == null) return;
                // Dispatch runs under sensorLock so a setOn...SensorReadEvent call cannot swap the
                // callback mid-dispatch.
                synchronized (AAppCompatActivity.sensorLock)
                {
                    // Matches by identity against the cached default sensors, so only those three
                    // sensors are forwarded.
                    if (AAppCompatActivity.this.isSensorOfType(event.sensor, ESensor.ACCELEROMETER))
                    {
                        if (AAppCompatActivity.this.accelerometerReadEvent != null)
                            AAppCompatActivity.this.accelerometerReadEvent.dispatch(event.values.clone());
                    }
                    else if (AAppCompatActivity.this.isSensorOfType(event.sensor, ESensor.MAGNETOMETER))
                    {
                        if (AAppCompatActivity.this.magnetometerReadEvent != null)
                            AAppCompatActivity.this.magnetometerReadEvent.dispatch(event.values.clone());
                    }
                    else if (AAppCompatActivity.this.isSensorOfType(event.sensor, ESensor.GYROSCOPE))
                    {
                        if (AAppCompatActivity.this.gyroscopeReadEvent != null)
                            AAppCompatActivity.this.gyroscopeReadEvent.dispatch(event.values.clone());
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy()
    {
        // Hides the keyboard of the focused view and shuts down modules if the app was killed,
        // before the base teardown.
        KeyboardUtils.hide(this.getCurrentFocus());
        stopModulesIfKilled();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Order: pause speech output, save localization in the background, persist preferences,
        // run the flavor hook, notify subscribers, then drop the network receiver.
        this.t2sController.pause();
        this.saveGSLocalization();
        this.putPreferences();
        if (this.isSiMaFlavor()) it.quatalia.sima.Module.Inject.AAppCompatActivity.onPause();
        this.pauseEvents.dispatchEvents();
        if (!this.skipNetworkReceiver)
        {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // registration in onResume failed; that exception is swallowed.
            try { this.activity.unregisterReceiver(this.networkReceiver); } catch (Exception ex) {}
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Subscribers receive the raw request code, permissions and grant results after the base
        // class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissionResultEvents.dispatchEvents(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebinding here points Application back to this activity when it returns to the front.
        this.invalidateReferences();
        this.invalidateScreenBrightness();
        this.invalidateAlwaysScreenOn();
        // Re-evaluated on each resume because localization may have finished initializing since
        // setContentView.
        this.updateSwipeRefreshState();
        this.t2sController.resume();
        if (this.isSiMaFlavor()) it.quatalia.sima.Module.Inject.AAppCompatActivity.onResume();
        this.resumeEvents.dispatchEvents();
        // Registers for connectivity and Wi-Fi state broadcasts; paired with the unregister in
        // onPause through the same skip flag.
        if (!this.skipNetworkReceiver)
        {
            final IntentFilter networkIntentFilter = new IntentFilter();
            networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try { this.activity.registerReceiver(networkReceiver, networkIntentFilter); } catch (Exception ignore) {}
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The SiMa flavor hook can veto the start; when it returns false the activity finishes
        // without subscribing to connectivity changes.
        if (this.isSiMaFlavor() && !it.quatalia.sima.Module.Inject.AAppCompatActivity.onStart()) { this.finish(); return; }
        // Each app-wide connectivity change stores the new status and redraws the bar through
        // reapplyConnectivityStatus.
        this.connectivityEventId = Application.addEditOnConnectivityStatusChangedEvent(new AEventTModel<ECStatus>()
        {
            @Override
            public boolean dispatch(ECStatus ecStatus)
            {
                AAppCompatActivity.this.connectivityStatus = ecStatus;
                AAppCompatActivity.this.reapplyConnectivityStatus();
                return true;
            }
        });
    }

    @Override
    public void onStop()
    {
        // Unsubscribing here keeps a stopped activity from redrawing its bar; the module shutdown
        // check runs here and again in onDestroy.
        Application.removeOnConnectivityStatusChangedEvent(this.connectivityEventId);
        stopModulesIfKilled();
        super.onStop();
    }

    /**
     * Overloads remove one subscriber by the event object passed to addEditOn....
     */
    @Override
    public boolean removeOnActivityResultEvent(AEventTTTModel<Integer, Integer, Intent> pEvent) { return this.activityResultEvents.removeEvent(pEvent); }
    public boolean removeOnBackPressedEvent(AEventModel pEvent) { return this.backPressedEvents.removeEvent(pEvent); }
    @Override
    public boolean removeOnConfigurationChangedEvent(AEventTModel<Configuration> pEvent) { return this.configurationEvents.removeEvent(pEvent); }
    @Override
    public boolean removeOnPauseEvent(AEventModel pEvent) { return this.pauseEvents.removeEvent(pEvent); }
    @Override
    public boolean removeOnRequestPermissionsResultEvent(AEventTTTModel<Integer, String[], int[]> pEvent) { return this.permissionResultEvents.removeEvent(pEvent); }
    @Override
    public boolean removeOnResumeEvent(AEventModel pEvent) { return this.resumeEvents.removeEvent(pEvent); }
    @Override
    public boolean removeOnViewLoadedEvent(AEventModel pEvent) { return viewLoadedEvents.removeEvent(pEvent); }

    /*
    public - removeOn...Event Methods above
    */
    @Override
    public boolean removeOnActivityResultEvent(Integer pEventId) { return this.activityResultEvents.removeEvent(pEventId); }
    /**
     * Id overloads take the value returned by the matching addEditOn... method.
     */
    public boolean removeOnBackPressedEvent(Integer pEventId) { return this.backPressedEvents.removeEvent(pEventId); }
    @Override
    public boolean removeOnConfigurationChangedEvent(Integer pEventId) { return this.configurationEvents.removeEvent(pEventId); }
    @Override
    public boolean removeOnPauseEvent(Integer pEventId) { return this.pauseEvents.removeEvent(pEventId); }
    @Override
    public boolean removeOnRequestPermissionsResultEvent(Integer pEventId) { return this.permissionResultEvents.removeEvent(pEventId); }
    @Override
    public boolean removeOnResumeEvent(Integer pEventId) { return this.resumeEvents.removeEvent(pEventId); }
    @Override
    public boolean removeOnViewLoadedEvent(Integer pEventId) { return this.viewLoadedEvents.removeEvent(pEventId); }

    /*
    public - removeOn...Events Methods below
    */
    @Override
    public void removeOnActivityResultEvents() { this.activityResultEvents.removeEvents(); }
    /**
     * These clear every subscriber of one kind.
     */
    public void removeOnBackPressedEvents() { this.backPressedEvents.removeEvents(); }
    @Override
    public void removeOnConfigurationChangedEvents() { this.configurationEvents.removeEvents(); }
    @Override
    public void removeOnPauseEvents() { this.pauseEvents.removeEvents(); }
    @Override
    public void removeOnRequestPermissionsResultEvents() { this.permissionResultEvents.removeEvents(); }
    @Override
    public void removeOnResumeEvents() { this.resumeEvents.removeEvents(); }
    @Override
    public void removeOnViewLoadedEvents() { this.viewLoadedEvents.removeEvents(); }

    public void putPreferences() { Application.putPreferences(); }
    /**
     * Saves on a background thread under the static localizationLock, so saves started by
     * different activities run one at a time.
     */
    public void saveGSLocalization() { ThreadController.runOnBackground(new Runnable() { public void run() { synchronized (localizationLock) { localization.save(); } } }); }
    public AAppCompatActivity setSkipRegisterNetworkBroadcastReceiver(Boolean skip)
    {
        // Returns this so it can be chained before the activity resumes.
        this.skipNetworkReceiver = BooleanUtils.parseToNotNullable(skip);
        return this;
    }
    @Override
    public void setContentView(int layoutID)
    {
        // After inflating, caches the android.R.id.content root and looks up the optional swipe
        // and status views by id; any absent view leaves its field null and its feature idle, for
        // example applyConnectivityStatus returns early without the bar.
        super.setContentView(layoutID);
        this.contentView = findViewById(android.R.id.content);

        // - SwipeRefreshLayout -------------------------
        this.swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.x_oSwipeRefreshLayout);

        // - Progress bar Status ------------------------
        this.connectivityStatusLayout = (LinearLayout)this.findViewById(R.id.x_llConnectivityStatus);
        if (this.connectivityStatusLayout != null)
        {
            this.progressBar = (ProgressBar)this.connectivityStatusLayout.findViewById(R.id.x_oProgressBar);
            // The progress bar and message are searched only inside the status bar layout.
            this.messageView = (TextView)this.connectivityStatusLayout.findViewById(R.id.x_tvMessage);
        }
        if (this.contentView != null)
        {
            // Queued to the UI thread, so viewLoaded flips and subscribers fire after
            // setContentView returns and the current UI work completes.
            this.contentView.post(new Runnable()
            {
                public void run()
                {
                    AAppCompatActivity.this.viewLoaded = true;
                    AAppCompatActivity.this.viewLoadedEvents.dispatchEvents();
                }
            });
        }
        // Wires pull-to-refresh now that swipeRefreshLayout is known.
        this.updateSwipeRefreshState();
    }
    public void setIsRefreshEnabled(Boolean enabled)
    {
        // The value can be overwritten by the next updateSwipeRefreshState, which derives it from
        // localization settings.
        this.refreshEnabled = BooleanUtils.parseToNotNullable(enabled);
        if (this.swipeRefreshLayout == null) return;
        this.swipeRefreshLayout.setEnabled(this.refreshEnabled);
    }
    /**
     * Null clears the slot; the sensor listener stays registered but drops that sensor's readings.
     */
    public void setOnAccelerometerSensorReadEvent(AEventTModel<float[]> pEvent) { synchronized (sensorLock) { this.accelerometerReadEvent = pEvent; } }
    public void setOnGyroscopeSensorReadEvent(AEventTModel<float[]> pEvent) { synchronized (sensorLock) { this.gyroscopeReadEvent = pEvent; } }
    public void setOnMagnetometerSensorReadEvent(AEventTModel<float[]> pEvent) { synchronized (sensorLock) { this.magnetometerReadEvent = pEvent; } }
    /**
     * Stores the appearance as overrides and redraws; null arguments clear them. The overrides
     * only show while the status is IS_INTERNET_AVAILABLE: with IS_CONNECTED the fixed in-progress
     * text and colours are used regardless.
     */
    public void showConnectivityStatus(String text, Boolean progressIndeterminateAsVisible, Integer backgroundColor, Integer textColor, Integer progressBarTint)
    {
        this.connectivityMessage = text;
        this.progressVisible = progressIndeterminateAsVisible;
        this.connectivityBackgroundColor = backgroundColor;
        this.connectivityTextColor = textColor;
        this.progressTintColor = progressBarTint;

        this.reapplyConnectivityStatus();
    }
    public void showConnectivityStatusOnSynchronization()
    {
        // Preset shown with an indeterminate progress bar, using flavor-specific colours.
        this.showConnectivityStatus(Application.String.AAPPCOMPATACTIVITY_SINCRONIZZAZIONE_CORSO,
                true,
                this.isSiMaFlavor() ? Application.Color.BEAU_BLEU : Application.Color.BLUE__0,
                this.isSiMaFlavor() ? Application.Color.SAPHIRE_BLUE : Application.Color.WHITE,
                this.isSiMaFlavor() ? Application.Color.SAPHIRE_BLUE : Application.Color.WHITE
        );
    }
    public void startAppCompatActivity(Class<?> pClass)
    {
        if (pClass == null) return;
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task,
        // finishing activities above it, instead of stacking a new one; a null class is ignored.
        ActivityController.start(new Intent(this, pClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
    public void startAppCompatActivityForResult(Class<?> pClass)
    {
        if (pClass == null) return;
        ActivityController.startForResult(new Intent(this, pClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
    public void startSensorsListening()
    {
        // Missing sensors are skipped because registerSensorListener returns false for null.
        this.registerSensorListener(this.accelerometerSensor);
        this.registerSensorListener(this.gyroscopeSensor);
        this.registerSensorListener(this.magnetometerSensor);
    }
    public void stopSensorsListening()
    {
        this.unregisterSensorListener(this.accelerometerSensor);
        this.unregisterSensorListener(this.gyroscopeSensor);
        this.unregisterSensorListener(this.magnetometerSensor);
    }
    /**
     * Returns false when the sensor is absent or sensor setup did not complete in onCreate.
     */
    public boolean startSensorListening(ESensor pSensor) { return this.registerSensorListener(this.getSensor(pSensor)); }
    public boolean stopSensorListening(ESensor pSensor) { return this.unregisterSensorListener(this.getSensor(pSensor)); }

    /*
    public final - Methods
    */
    @Nullable
    public final Sensor getSensor(ESensor sensor)
    {
        // Null, UNKNOWN or a missing sensor manager all yield null, as does any enum value not
        // listed below.
        if (sensor == null || sensor == ESensor.UNKNOWN || this.sensorManager == null) return null;
        switch (sensor)
        {
            case ACCELEROMETER: return this.accelerometerSensor;
            case GYROSCOPE: return this.gyroscopeSensor;
            case MAGNETOMETER: return this.magnetometerSensor;
            default: return null;
        }
    }
    public final boolean hasConnectivityStatusData()
    {
        // Text colour and tint alone do not count: showConnectivityStatus(null, null, null, WHITE,
        // WHITE) returns false here, so the default connected text is shown and the bar
        // auto-hides.
        return !StringUtils.isNullOrEmpty(this.connectivityMessage)
                || this.connectivityBackgroundColor != null
                || this.progressVisible != null;
    }
    public final boolean isSensorOfType(Sensor pSensor, ESensor sensor)
    {
        // Reference comparison with the cached default sensor, so another sensor of the same type
        // does not match.
        return pSensor != null && this.getSensor(sensor) == pSensor;
    }
    public final boolean registerSensorListener(Sensor sensor)
    {
        if (this.sensorManager == null || this.sensorListener == null || sensor == null) return false;
        // The single listener is registered once per sensor at the game-rate delay and told apart
        // in onSensorChanged.
        this.sensorManager.registerListener(this.sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }
    public final boolean unregisterSensorListener(Sensor sensor)
    {
        if (this.sensorManager == null || this.sensorListener == null || sensor == null) return false;
        this.sensorManager.unregisterListener(this.sensorListener, sensor);
        return true;
    }
    public final void stopModulesIfKilled()
    {
        // Acts only once Application reports killed: stops the root module, interrupts background
        // threads, and stops the SiMa module on that flavor.
        if (!Application.isKilled()) return;
        it.quatalia.tpad.Modules.Root.Module.kill();
        ThreadController.interruptBackgrounds();
        if (this.isSiMaFlavor()) it.quatalia.sima.Module.kill();
    }

    /**
     * Interrupts previous show, hide and animation tasks and cancels the animator so a
     * half-finished hide cannot overwrite the new state. Under connectivityLock it picks text and
     * colours from the status, then decides visibility: only IS_INTERNET_AVAILABLE without
     * overrides hides on its own, and forceHide only takes effect when the status is
     * IS_INTERNET_AVAILABLE. The hide is started in the background and not awaited; the show is
     * awaited. onShowEvent and onHideEvent fire only when the bar actually changes from hidden to
     * shown or the reverse.
     */
    public final void updateConnectivityStatus(ECStatus forceConnectivity, Boolean forceHide, AEventModel onShowEvent, AEventModel onHideEvent)
    {
        ThreadController.interruptBackground(this.animationTaskId);
        ThreadController.interruptBackground(this.hideTaskId);
        ThreadController.interruptBackground(this.showTaskId);
        if (this.statusAnimator != null)
        {
            // The flag is set before cancel so animation frames and a queued animator start are
            // skipped.
            this.animationCancelled = true;
            try { this.statusAnimator.cancel(); } catch (Exception ignore) {}
        }
        synchronized (AAppCompatActivity.connectivityLock)
        {
            this.connectivityStatus = forceConnectivity;
            // A null status falls to the default branch as UNKNOWN.
            if (this.connectivityStatus == null) this.connectivityStatus = ECStatus.UNKNOWN;

            // States
            boolean hidden = false;
            switch (this.connectivityStatus)
            {
                // Both connected states show the in-progress text with a spinner and never
                // auto-hide.
                case IS_CONNECTED:
                case IS_CONNECTED_OR_CONNECTING:
                {
                    this.applyConnectivityStatus(
                        Application.String.AAPPCOMPATACTIVITY_CONNESSIONE_IN_CORSO,
                        true,
                        this.isSiMaFlavor() ? Application.Color.ORANGE_APRICOT : Application.Color.YELLOW__0,
                        this.isSiMaFlavor() ? Application.Color.GHOST_WHITE : Application.Color.WHITE,
                        this.isSiMaFlavor() ? Application.Color.ORANGE_APRICOT : Application.Color.WHITE);
                } break;
                case IS_INTERNET_AVAILABLE:
                {
                    // Caller overrides win and keep the bar visible; otherwise the default
                    // connected text is shown without a spinner and the bar is marked to hide.
                    if (this.hasConnectivityStatusData())
                        this.applyConnectivityStatus(this.connectivityMessage, this.progressVisible, this.connectivityBackgroundColor, this.connectivityTextColor, this.progressTintColor);
                    else
                    {
                        this.applyConnectivityStatus(
                            Application.String.AAPPCOMPATACTIVITY_CONNESSO_AD_INTERNET,
                            false,
                            this.isSiMaFlavor() ? Application.Color.GREEN_HONEYDEW : Application.Color.GREEN__0,
                            this.isSiMaFlavor() ? Application.Color.GREEN_PANTONE : Application.Color.WHITE,
                            this.isSiMaFlavor() ? Application.Color.GREEN_PANTONE : Application.Color.WHITE);
                        hidden = true;
                    }
                } break;
                // Every other status, UNKNOWN included, shows the waiting text with a spinner.
                default:
                {
                    this.applyConnectivityStatus(
                        Application.String.AAPPCOMPATACTIVITY_IN_ATTESA_DI_CONNESSIONE,
                        true,
                        this.isSiMaFlavor() ? Application.Color.SPANISH_PINK : Application.Color.RED__0,
                        this.isSiMaFlavor() ? Application.Color.INTERNATIONAL_ORANGE : Application.Color.WHITE,
                        this.isSiMaFlavor() ? Application.Color.INTERNATIONAL_ORANGE : Application.Color.WHITE);
                } break;
            }
            if (BooleanUtils.parseToNotNullable(forceHide)) hidden = true;

            // Hiding connectivity status (if already hidden, nothing happens)
            if (hidden && !this.connectivityStatusHidden && this.connectivityStatus == ECStatus.IS_INTERNET_AVAILABLE)
            {
                // Starts the hide chain in the background and returns immediately while still
                // inside the lock's block.
                this.hideTaskId = ThreadController.runOnBackground(new HideConnectivityStatusRunnable(this, onHideEvent));
                return;
            }
            // Showing connectivity status
            if (!hidden && this.connectivityStatusHidden)
            {
                // The show task only posts FinishShowRunnable to the UI thread, so this 40 ms
                // polling wait ends once the post is queued, not when the bar is visible.
                this.showTaskId = ThreadController.runOnBackground(new ShowConnectivityStatusRunnable(this, onShowEvent));
                // Wait for Hide/Show task to be done
                while (ThreadController.isRunning(this.hideTaskId) || ThreadController.isRunning(this.showTaskId)) ThreadController.sleep(40);
            }
        }
    }
    public final void reapplyConnectivityStatus()
    {
        // Redraws the stored status with no forced hide and no callbacks; used after overrides
        // change and by the onStart subscription.
        this.updateConnectivityStatus(this.connectivityStatus, null, null, null);
    }
    public final void updateConnectivityStatusWithEvents(AEventModel onShowEvent, AEventModel onHideEvent)
    {
        // Keeps the current status and attaches callbacks that fire only if this call actually
        // shows or hides the bar.
        this.updateCurrentConnectivityStatusEvents(null, onShowEvent, onHideEvent);
    }
    public final void updateConnectivityStatusTo(ECStatus forceConnectivity)
    {
        this.updateConnectivityStatus(forceConnectivity, null, null, null);
    }
    public final void updateConnectivityStatusWithFlag(ECStatus forceConnectivity, Boolean forceHide)
    {
        this.updateConnectivityStatus(forceConnectivity, forceHide, null, null);
    }
    public final void updateCurrentConnectivityStatus(Boolean forceHide)
    {
        this.updateConnectivityStatus(this.connectivityStatus, forceHide, null, null);
    }
    public final void updateCurrentConnectivityStatusEvents(Boolean forceHide, AEventModel onShowEvent, AEventModel onHideEvent)
    {
        this.updateConnectivityStatus(this.connectivityStatus, forceHide, onShowEvent, onHideEvent);
    }

    public final void updateSwipeRefreshState()
    {
        // Does nothing until the layout has a swipe view and localization is initialized.
        // refreshEnabled is then set from the server-download setting alone, replacing any value
        // from setIsRefreshEnabled. When it is off, the listener is removed unless a refresh is
        // running, in which case removal waits for a later call; when it is on, the listener is
        // installed only once.
        if (this.swipeRefreshLayout == null) return;
        if (this.localization == null || !this.localization.getIsInitialized()) return;
        this.refreshEnabled = this.localization.getIsDownloadLanguageFromServerEnabled();
        this.swipeRefreshLayout.setEnabled(this.refreshEnabled);
        if (!this.localization.getIsDownloadLanguageFromServerEnabled() || !this.refreshEnabled)
        {
            if (!this.refreshListenerSet || this.refreshing) return;
            this.swipeRefreshLayout.setEnabled(false);
            this.refreshListenerSet = false;
            this.swipeRefreshLayout.setOnRefreshListener(null);
            return;
        }
        if (this.refreshListenerSet) return;
        this.refreshing = false;
        // Disabled while the listener is swapped in and re-enabled at the end.
        this.swipeRefreshLayout.setEnabled(false);
        this.refreshListenerSet = true;
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Ignores pulls while a refresh is still running.
                if (AAppCompatActivity.this.refreshing) return;
                AAppCompatActivity.this.refreshing = true;
                ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Reloads language strings before the subclass refresh; any exception
                            // from either is swallowed so the spinner is always stopped below.
                            Application.initializeLanguageStrings();
                            AAppCompatActivity.this.onBackgroundRefresh();
                        }
                        catch (Exception e) {}
                        ThreadController.runOnForeground(new Runnable()
                        {
                            @Override
                            public void run() { AAppCompatActivity.this.swipeRefreshLayout.setRefreshing(AAppCompatActivity.this.refreshing = false); }
                        });
                    }
                });
            }
        });
        this.swipeRefreshLayout.setEnabled(true);
    }
    public final void applyConnectivityStatus(final String text, final Boolean progressIndeterminateAsVisible, final Integer backgroundColor, final Integer textColor, Integer progressBarTint)
    {
        // Returns when the layout has no status bar. Null text, progress flag, text colour or
        // background leave that part unchanged; text colour is only applied together with text.
        // The tint is read from the field when the UI runnable runs, so a later call before then
        // decides the tint.
        if (this.connectivityStatusLayout == null) return;
        this.progressTintColor = progressBarTint;
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                if (text != null)
                {
                    AAppCompatActivity.this.messageView.setText(text);
                    if (textColor != null) AAppCompatActivity.this.messageView.setTextColor(textColor);
                }
                if (progressIndeterminateAsVisible != null)
                    AAppCompatActivity.this.progressBar.setVisibility(progressIndeterminateAsVisible ? View.VISIBLE : View.INVISIBLE);
                if (AAppCompatActivity.this.progressTintColor != null)
                    AAppCompatActivity.this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(AAppCompatActivity.this.progressTintColor));

                if (backgroundColor != null) AAppCompatActivity.this.connectivityStatusLayout.setBackgroundColor(backgroundColor);
            }
        });
    }
    public final void applyLayoutHeight(Integer height)
    {
        // Sets an explicit pixel height, where 0 collapses the bar; a null height is ignored.
        if (this.connectivityStatusLayout == null || height == null) return;
        ViewGroup.LayoutParams params = this.connectivityStatusLayout.getLayoutParams();
        params.height = height;
        this.connectivityStatusLayout.setLayoutParams(params);
        this.connectivityStatusLayout.requestLayout();
    }
}
