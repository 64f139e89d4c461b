/*
 * Guides the user through the phone-side prerequisites for finding a field device over Bluetooth
 * or Wi-Fi, then scans for devices and picks one, either from a list or automatically. The
 * constructor validates its arguments, registers one broadcast receiver and a resume event on the
 * host activity, and calls updateState. updateState shows a progress screen and starts a
 * background check, which either stops on a message screen whose button reruns updateState or
 * hands over to setupContent, which builds the list or automatic screen and calls startScan. The
 * volatile setupStep is shared by the receivers, the resume event, click handlers and background
 * wait loops that poll it every 40 ms until another party resets it. Scan results are matched to
 * radio or disto descriptors by applyDescriptor, and the chosen device is left in selectedDevice
 * for getSelectedNetworkDevice after the dialog closes.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Radios.Configures;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.LocationController;
import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Networks.MACAddressUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Enums.Radios.ERConfigurationMode;
import it.quatalia.tpad.Enums.Radios.ERConnectionType;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Networks.Devices.NetworkDevicesRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.MACAddresses.DMACAddresses;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Devices.EDType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.HTTPRequestModule.HTTPRequestController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.HTTPRequestModule.Models.HTTPResponseModel;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;
import it.quatalia.tpad.Modules.DistoModule.Models.DDescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.R;

import unnamed.RadioDescriptorFactory;

/**
 * Dialog whose grid holds one swappable content view: setup screens (progress, or a message with
 * an action button) and, once setup passes, a device list or an automatic-search screen. Polling
 * and scanning run on background threads through ThreadController, and every screen change is
 * handed back to the UI thread through runOnForeground.
 */
public class RConfigure1Dialog
        extends ADialog
{
    /**
     * Records which Wi-Fi prompt was last shown, so the Wi-Fi receiver knows whether a state
     * broadcast should be judged as enabling progress or as connection progress; UNKNOWN means no
     * prompt is pending, and hotspot broadcasts are then judged on their own.
     */
    public enum WifiStatus
    {
        UNKNOWN,
        ON_ENABLING,
        ON_CONNECTING,
        ;
        /**
         * Builds a new array on each call, listing the constants in declaration order.
         */
        public static WifiStatus[] getAll()
        {
            return new WifiStatus[] {
                UNKNOWN,
                ON_ENABLING,
                ON_CONNECTING,
            };
        }
    };

    /**
     * Progress of the setup checks. TRY_ values mark a step that was requested and still needs its
     * waiting screen, IS_ values mark a step whose wait loop is running, and UNKNOWN is the idle
     * value that ends every wait loop and lets the checks run again from the start.
     */
    public enum SetupStep
    {
        UNKNOWN,
        TRY_LOCATION_GPS_PROVIDER_ENABLING,
        IS_LOCATION_GPS_PROVIDER_ENABLING,
        TRY_BLUETOOTH_ENABLING,
        IS_BLUETOOTH_ENABLING,
        TRY_WIFI_ENABLING,
        IS_WIFI_ENABLING,
        TRY_WIFI_CONNECTING,
        IS_WIFI_CONNECTING,
        ;
        /**
         * Builds a new array on each call with every constant in declaration order, UNKNOWN first.
         */
        public static SetupStep[] getAll()
        {
            return new SetupStep[] {
                UNKNOWN,
                TRY_LOCATION_GPS_PROVIDER_ENABLING,
                IS_LOCATION_GPS_PROVIDER_ENABLING,
                TRY_BLUETOOTH_ENABLING,
                IS_BLUETOOTH_ENABLING,
                TRY_WIFI_ENABLING,
                IS_WIFI_ENABLING,
                TRY_WIFI_CONNECTING,
                IS_WIFI_CONNECTING,
            };
        }
    };

    /**
     * Action string of the hotspot state broadcast; it is added to the Wi-Fi intent filter next to
     * the two WifiManager actions and compared by string in the Wi-Fi receiver, which then
     * consults the hotspot checks of NetworkController.
     */
    public static final String WIFI_AP_STATE_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    /**
     * Static, so a single monitor is shared by every instance of this dialog; it guards scanTask
     * and scanGeneration and serialises the list updates that scan callbacks post to the UI
     * thread.
     */
    public static final Object scanLock = new Object();

    //region Attributes
    public ANetworkDeviceModel selectedDevice;
    /**
     * In automatic Bluetooth mode, the best device seen so far during a scan, promoted to
     * selectedDevice when the round ends; in manual mode, the device checked in the list, which
     * the confirm button copies into selectedDevice.
     */
    public ANetworkDeviceModel candidateDevice;
    /**
     * Id returned by addEditOnResumeEvent, kept so the dismiss wrapper can remove this same event
     * from the host activity.
     */
    public Integer resumeEventId;
    public IActivity hostActivity;
    /**
     * Volatile because it is written on the main thread by receivers, click handlers and the
     * resume event, and also by background threads, while wait loops on other background threads
     * poll it every 40 ms; without it a loop could keep reading a stale TRY_ or IS_ value and
     * never leave.
     */
    public volatile SetupStep setupStep;
    /**
     * Set by startWifiCheck just before it shows the enable or connect prompt, and reset to
     * UNKNOWN once Wi-Fi or the hotspot is ready; the Wi-Fi receiver reads it to choose its
     * branch.
     */
    public WifiStatus wifiStatus;
    public ERConnectionType connectionType;
    public BluetoothAdapter bluetoothAdapter;
    public WifiManager wifiManager;
    public BroadcastReceiver bluetoothReceiver;
    public BroadcastReceiver wifiReceiver;
    /**
     * Id of the running scan thread, or null when no scan runs. startScan treats a non-null value
     * as a request to stop, which is how the refresh button toggles between starting and stopping;
     * stopScan clears it under scanLock.
     */
    public Integer scanTask;
    /**
     * Counts the scans started by this dialog. Each scan thread keeps the value it started with
     * and compares it under scanLock when its scan call returns, so a scan that was replaced by a
     * newer one does not clear the newer scanTask.
     */
    private int scanGeneration;
    /**
     * Set by the dismiss wrapper and read by the Wi-Fi wait loops and the automatic rescan, so
     * background work started before the dialog closed ends instead of rebuilding screens
     * afterwards.
     */
    private volatile boolean isDismissed;
    public Integer activityResultEventId;
    public Integer permissionEventId;
    /**
     * Request code of a pending permission request. A background wait loop polls it and ends when
     * the permission result event sets it to null, or at once when the request yields null or a
     * value of zero or less.
     */
    public Integer permissionRequestCode;
    /**
     * Id of the background thread started by startBluetoothCheck.
     */
    public Integer permissionTask;
    public TextView selectDeviceText;
    public ProgressBar progressBar;
    public Resources resources;
    public NetworkDevicesRVAdapter devicesAdapter;
    public RecyclerView devicesRecycler;
    public Context appContext;
    public ERConfigurationMode configurationMode;
    public GridLayout gridLayout;
    public View contentView;
    public Button updateDevicesButton;
    public Button actionButton;
    public MaterialRippleLayout updateListRipple;
    public MaterialRippleLayout actionRipple;
    public LayoutInflater layoutInflater;
    public ImageView messageImage;
    public TextView messageText;
    /**
     * Scan duration in milliseconds, passed to each scan call; it is chosen once in the
     * constructor from the mode and the device type.
     */
    public int scanTimeout;
    public Drawable gpsIcon;
    public Drawable wifiIcon;
    public Drawable bluetoothIcon;
    public Drawable emptyIcon;
    public Drawable closeIcon;
    public Drawable shieldIcon;
    public Drawable tersusIcon;
    public Drawable tersusOscarIcon;
    public Drawable stonexIcon;
    public Drawable laserIcon;
    public Drawable geomaxIcon;
    public Drawable kolidaIcon;
    public Drawable emlidIcon;
    public Drawable emlidRs2Icon;
    public Drawable emlidRsPlusIcon;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Kind of device being looked for; it decides the title, the automatic find layout, the list
     * hint, and which descriptor class applyDescriptor and the automatic Bluetooth filter accept.
     */
    public EDType deviceType;
    public TextView titleView4;
    //endregion
    /** ______________________
     * @name Constructor
     */
    public RConfigure1Dialog(
        ERConnectionType connectionType,
        EDType deviceType,
        ERConfigurationMode configurationMode
    )
    {
        // The base dialog gets the outer layout, whose grid receives whichever content layout
        // inflateContent swaps in.
        super(R.layout._2_22_4_11__dialog__radio__configure__1);

        //region Values control
        this.deviceType = deviceType;
        // A missing or UNKNOWN type ends construction before any receiver or event is registered,
        // so the dialog holds nothing that needs undoing.
        if( this.deviceType == null || this.deviceType == EDType.UNKNOWN )
        {
            dismiss();
            return;
        }
        else if( this.deviceType == EDType.RADIO )
        {
            setTitle( Application.String.RCONFIGURE__TITLE_DIALOG_RADIO );
        }
        else if( this.deviceType == EDType.DISTO )
        {
            setTitle( "Configurazione disto (2/2)" );
        }
        // Connection type and mode are checked only after the title is set, and they likewise
        // leave the dialog before anything is registered.
        if( connectionType == null || connectionType == ERConnectionType.UNKNOWN ||
            configurationMode == null || configurationMode == ERConfigurationMode.UNKNOWN )
        {
            dismiss();
            return;
        }
        this.configurationMode = configurationMode;
        // Worked values: automatic search for a radio scans 5000 ms per round, automatic search
        // for any other type 2500 ms, and manual mode 60000 ms for every type. Automatic rounds
        // repeat until a device is found or the dialog closes, so the short rounds keep
        // re-evaluating candidates often.
        scanTimeout = this.configurationMode == ERConfigurationMode.AUTOMATIC ? (this.deviceType == EDType.RADIO ? 5000 : 2500) : 60000;
        // The host activity must implement IActivity, because the resume event, the permission
        // result events and the settings screens are all attached to it; any other host closes the
        // dialog.
        final Activity HostActivity = getActivity();
        if( !(HostActivity instanceof IActivity) )
        {
            dismiss();
            return;
        }
        //endregion
        //region Initialization
        resources = getResources();
        hostActivity = (IActivity)HostActivity;
        appContext = getContext();
        // Icons are loaded once here; applyDescriptor hands the brand icons to the descriptor
        // factory, and the message screens use the gps, Wi-Fi, Bluetooth and shield icons.
        geomaxIcon = DrawableUtils.get( R.drawable.geomax );
        emlidIcon = DrawableUtils.get( R.drawable.emlid );
        emlidRs2Icon = DrawableUtils.get( R.drawable.emlid__reach__rs2 );
        emlidRsPlusIcon = DrawableUtils.get( R.drawable.emlid__reach__rs_plus );
        laserIcon = DrawableUtils.get( R.drawable.laser );
        stonexIcon = DrawableUtils.get( R.drawable.stonex__s8_s9 );
        kolidaIcon = DrawableUtils.get( R.drawable.kolida__s680 );
        tersusIcon = DrawableUtils.get( R.drawable.tersus );
        tersusOscarIcon = DrawableUtils.get( R.drawable.tersus__oscar );
        wifiIcon = DrawableUtils.get( R.drawable.wifi__000000 );
        bluetoothIcon = DrawableUtils.get( R.drawable.bluetooth__000000 );
        closeIcon = DrawableUtils.get( R.drawable.close__000000 );
        emptyIcon = DrawableUtils.get( R.drawable.empty__000000 );
        shieldIcon = DrawableUtils.get( R.drawable.shield__unverified__000000 );
        gpsIcon = DrawableUtils.get( R.drawable.gps__000000 );
        layoutInflater = getLayoutInflater();
        this.connectionType = connectionType;
        // Starts idle, so the first updateState runs every check from the beginning with no wait
        // loop active.
        setupStep = SetupStep.UNKNOWN;
        // Only the receiver for the chosen connection type is created and registered; the dismiss
        // wrapper picks which one to unregister by the same test on connectionType.
        if( this.connectionType == ERConnectionType.BLUETOOTH )
        {
            // getDefaultAdapter returns null on hardware without Bluetooth; wifiManager is still
            // null on this path, so the guard after this block then closes the dialog.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Reacts to adapter state broadcasts, whether they come from the enable call in
            // startBluetoothCheck or from the user switching Bluetooth in system settings.
            bluetoothReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(
                    Context context,
                    Intent intent
                )
                {
                    //region Event params control
                    if( intent == null )
                    {
                        return;
                    }
                    final String Action = intent.getAction();
                    if( StringUtils.isNullOrEmptyOrWhiteSpace( Action ) ||
                        !Action.equals( BluetoothAdapter.ACTION_STATE_CHANGED ) )
                    {
                        return;
                    }
                    // Integer.MIN_VALUE is never a valid adapter state, so it stands for a
                    // broadcast without the state extra; that case only resets the step.
                    final int BluetoothState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        Integer.MIN_VALUE
                    );
                    if( BluetoothState == Integer.MIN_VALUE )
                    {
                        setupStep = SetupStep.UNKNOWN;
                        return;
                    }
                    //endregion
                    if( BluetoothState == BluetoothAdapter.STATE_TURNING_ON )
                    {
                        // Turning on that this dialog did not start moves to the waiting screen.
                        // When the step is already TRY_ or IS_, the enable call in
                        // startBluetoothCheck is behind the broadcast and its wait loop is already
                        // showing progress, so nothing is redrawn.
                        if( setupStep != SetupStep.TRY_BLUETOOTH_ENABLING &&
                            setupStep != SetupStep.IS_BLUETOOTH_ENABLING )
                        {
                            setupStep = SetupStep.TRY_BLUETOOTH_ENABLING;
                            updateState();
                        }
                    }
                    else if( BluetoothState == BluetoothAdapter.STATE_TURNING_OFF )
                    {
                        // Bluetooth going off ends any running scan and reruns the checks, which
                        // then reach the not-active prompt.
                        stopScan();
                        setupStep = SetupStep.UNKNOWN;
                        updateState();
                    }
                    else
                    {
                        // Every other state, including on and off, resets the step; that releases
                        // the Bluetooth wait loop, which then calls updateState to run the checks
                        // again with the adapter's new state.
                        setupStep = SetupStep.UNKNOWN;
                    }
                }
            };
            appContext.registerReceiver(
                bluetoothReceiver,
                new IntentFilter( BluetoothAdapter.ACTION_STATE_CHANGED )
            );
        }
        else
        {
            // Follows Wi-Fi state, network state and hotspot broadcasts; wifiStatus says which
            // prompt, if any, the user was sent to answer.
            wifiReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(
                    Context context,
                    Intent intent
                )
                {
                    //region Event params control
                    if( intent == null )
                    {
                        return;
                    }
                    final String Action = intent.getAction();
                    if( StringUtils.isNullOrEmptyOrWhiteSpace( Action ) )
                    {
                        return;
                    }
                    final boolean IsWifiStateChanged =
                        Action.equals( WifiManager.WIFI_STATE_CHANGED_ACTION ) ||
                        Action.equals( WifiManager.NETWORK_STATE_CHANGED_ACTION );
                    final boolean IsWifiApStateChanged = Action.equals( WIFI_AP_STATE_ACTION );
                    if( !IsWifiStateChanged && !IsWifiApStateChanged )
                    {
                        return;
                    }
                    //endregion
                    if( IsWifiStateChanged )
                    {
                        // The user was sent to turn Wi-Fi on: while enabling is still under way
                        // the waiting screen is entered once, otherwise the step is reset so the
                        // Wi-Fi wait loop ends.
                        if( wifiStatus == WifiStatus.ON_ENABLING)
                        {
                            if( NetworkController.isWiFiEnabling() )
                            {
                                if( setupStep != SetupStep.TRY_WIFI_ENABLING &&
                                    setupStep != SetupStep.IS_WIFI_ENABLING )
                                {
                                    setupStep = SetupStep.TRY_WIFI_ENABLING;
                                    updateState();
                                }
                            }
                            else
                            {
                                // Wi-Fi now on only resets the step and lets the wait loop call
                                // updateState; Wi-Fi still off also stops any scan and reruns the
                                // checks at once, bringing the prompt back.
                                if( NetworkController.isWiFiEnabled() )
                                {
                                    setupStep = SetupStep.UNKNOWN;
                                }
                                else
                                {
                                    stopScan();
                                    setupStep = SetupStep.UNKNOWN;
                                    updateState();
                                }
                            }
                        }
                        else if( wifiStatus == WifiStatus.ON_CONNECTING )
                        {
                            // Same pattern for the connect prompt: a connection in progress enters
                            // the waiting screen, a finished connection releases the wait loop,
                            // and anything else stops the scan and reruns the checks.
                            if( NetworkController.isWiFiConnecting() )
                            {
                                if( setupStep != SetupStep.TRY_WIFI_CONNECTING &&
                                    setupStep != SetupStep.IS_WIFI_CONNECTING )
                                {
                                    setupStep = SetupStep.TRY_WIFI_CONNECTING;
                                    updateState();
                                }
                            }
                            else
                            {
                                if( NetworkController.isWiFiConnected() )
                                {
                                    setupStep = SetupStep.UNKNOWN;
                                }
                                else
                                {
                                    stopScan();
                                    setupStep = SetupStep.UNKNOWN;
                                    updateState();
                                }
                            }
                        }
                    }
                    else
                    {
                        // Hotspot broadcasts: a hotspot coming up is treated as connecting, since
                        // a running hotspot later satisfies both the enable and the connect tests
                        // in startWifiCheck.
                        if( NetworkController.isWiFiHotSpotEnabling() )
                        {
                            if( setupStep != SetupStep.TRY_WIFI_CONNECTING &&
                                setupStep != SetupStep.IS_WIFI_CONNECTING )
                            {
                                setupStep = SetupStep.TRY_WIFI_CONNECTING;
                                updateState();
                            }
                        }
                        else
                        {
                            // A hotspot that is up while no Wi-Fi prompt is pending only releases
                            // any wait loop; in every other case the scan is stopped and the
                            // checks rerun, for example when the hotspot goes down during a scan.
                            if( NetworkController.isWiFiHotSpotEnabled() &&
                                wifiStatus == WifiStatus.UNKNOWN )
                            {
                                setupStep = SetupStep.UNKNOWN;
                            }
                            else
                            {
                                stopScan();
                                setupStep = SetupStep.UNKNOWN;
                                updateState();
                            }
                        }
                    }
                }
            };
            // Fetched only on this path, so on the Bluetooth path wifiManager stays null and the
            // null test below depends on the adapter alone.
            wifiManager = (WifiManager) ServiceController.getFromSystem( Context.WIFI_SERVICE );
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( WifiManager.WIFI_STATE_CHANGED_ACTION );
            intentFilter.addAction( WifiManager.NETWORK_STATE_CHANGED_ACTION );
            intentFilter.addAction( WIFI_AP_STATE_ACTION );
            appContext.registerReceiver( wifiReceiver, intentFilter );
        }
        // One of the two must be present: on the Bluetooth path that is the adapter, on the Wi-Fi
        // path the manager returned by the system service lookup.
        if( bluetoothAdapter == null && wifiManager == null )
        {
            dismiss();
            return;
        }
        // Runs when the host activity resumes, usually after returning from a settings screen.
        // Returning from the location settings moves the step to IS_LOCATION_GPS_PROVIDER_ENABLING
        // and runs the checks again. Any other step except UNKNOWN is reset and the checks restart, which
        // also releases any wait loop that is polling.
        resumeEventId = hostActivity.addEditOnResumeEvent(
            new AEventModel()
            {
                @Override
                public boolean dispatch()
                {
                    if( setupStep != SetupStep.TRY_LOCATION_GPS_PROVIDER_ENABLING )
                    {
                        if( setupStep == SetupStep.UNKNOWN )
                        {
                            return false;
                        }
                        setupStep = SetupStep.UNKNOWN;
                        updateState();
                        return true;
                    }
                    // IS_LOCATION_GPS_PROVIDER_ENABLING is tested by no branch of
                    // startBluetoothCheck, so the rerun goes straight back to the provider check;
                    // a later resume with this step still set takes the reset path above.
                    setupStep = SetupStep.IS_LOCATION_GPS_PROVIDER_ENABLING;
                    updateState();
                    return false;
                }
            }
        );
        //endregion

        gridLayout = (GridLayout)findViewById( R.id.x_oGridLayout );
        // Starts the first round of checks; from here on all screen changes go through
        // inflateContent.
        updateState();
    }
    /** ______________________
     * @name Getter
     */
    @Nullable
    public ANetworkDeviceModel getSelectedNetworkDevice()
    {
        // Null until a device is chosen: automatic mode sets it when a scan finds or promotes a
        // device, manual mode when the confirm button is pressed; reading it from a dismiss
        // listener gives the final choice.
        return selectedDevice;
    }
    /** ______________________
     * @name Override
     */
    @Override
    public void setOnDismissListener(
        @Nullable final DialogInterface.OnDismissListener onDismissListener
    )
    {
        // The cleanup runs inside a wrapper installed by this call, so it takes effect once some
        // caller sets a dismiss listener, even a null one; the caller's own listener runs after
        // the cleanup.
        super.setOnDismissListener(
            new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    // Ends the Wi-Fi wait loops, whose step no receiver changes any more, and the
                    // scan, whose list nobody sees any more.
                    isDismissed = true;
                    stopScan();
                    if( appContext != null )
                    {
                        // unregisterReceiver throws for a receiver that is not registered, for
                        // example on a second dismissal; catching Exception here lets the event
                        // removal and the caller's listener still run.
                        try
                        {
                            if( connectionType == ERConnectionType.BLUETOOTH )
                            {
                                appContext.unregisterReceiver( bluetoothReceiver );
                            }
                            else
                            {
                                appContext.unregisterReceiver( wifiReceiver );
                            }
                        }
                        catch( Exception Exception )
                        {
                            ;
                        }
                    }
                    if( hostActivity != null )
                    {
                        // Each event id is removed through its own remover.
                        if( resumeEventId != null )
                        {
                            hostActivity.removeOnResumeEvent( resumeEventId );
                        }
                        if( activityResultEventId != null )
                        {
                            hostActivity.removeOnActivityResultEvent( activityResultEventId );
                        }
                    }
                    // A null listener is allowed; only the cleanup then runs.
                    if( onDismissListener != null )
                    {
                        onDismissListener.onDismiss( dialogInterface );
                    }
                }
            }
        );
    }
    /** ______________________
     * @name Methods
     */
    public final void inflateContent(
        final Integer LayoutId
    )
    {
        // A null layout id leaves the current content and all view fields untouched.
        if( LayoutId == null )
        {
            return;
        }
        // Clearing the grid first keeps exactly one content view in it; the view is inflated
        // without attaching so that addView places it.
        gridLayout.removeAllViews();
        contentView = layoutInflater.inflate( LayoutId, gridLayout, false );
        gridLayout.addView( contentView );
        // The four view fields are re-read from each new content, and findViewById gives null for
        // an id the layout lacks, which is why callers test messageText before filling a message
        // screen.
        actionButton = (Button)contentView.findViewById( R.id.x_oButton );
        messageImage = (ImageView)contentView.findViewById( R.id.x_oImageView );
        messageText = (TextView)contentView.findViewById( R.id.x_oTextView );
        actionRipple = (MaterialRippleLayout)contentView.findViewById(
            R.id.x_oMaterialRippleLayout
        );
    }
    /**
     * Starts a background scan, or stops the running one when scanTask is set, so the manual
     * refresh button works as a start/stop toggle. In automatic mode nothing starts once a device
     * is selected, and the scan thread restarts itself after each empty round.
     */
    public final void startScan()
    {
        if( configurationMode == ERConfigurationMode.MANUAL )
        {
            // The progress bar is shown before the toggle test, so a stop press shows it briefly
            // too; the stop branch hides it again.
            progressBar.setVisibility( View.VISIBLE );
        }
        else
        {
            if( selectedDevice != null )
            {
                return;
            }
        }
        if( scanTask != null )
        {
            stopScan();
            if( configurationMode == ERConfigurationMode.MANUAL )
            {
                updateDevicesButton.setText( Application.String.RCONFIGURE__MESSAGE_REFRESH_DEVICE );
                progressBar.setVisibility( View.INVISIBLE );
            }
            return;
        }
        if( configurationMode == ERConfigurationMode.MANUAL )
        {
            // The list stays disabled from the clear until the posted runnable runs, which is
            // after the redraw queued by notifyDataSetChanged.
            devicesRecycler.setEnabled( false );
            devicesAdapter.removeItems();
            devicesAdapter.notifyDataSetChanged();
            devicesRecycler.post(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        devicesRecycler.setEnabled( true );
                    }
                }
            );
            updateDevicesButton.setText( Application.String.RCONFIGURE__MESSAGE_STOP_REFRESH_DEVICE );
        }
        final int ScanGeneration;
        synchronized( scanLock )
        {
            // Each scan takes the next number under scanLock, e.g. the third scan of this dialog
            // keeps 3; its thread later compares that copy with the field.
            ScanGeneration = ++scanGeneration;
        }
        scanTask = ThreadController.runOnBackground(
            new Runnable()
            {
                @Override
                public void run()
                {
                    if( connectionType == ERConnectionType.BLUETOOTH )
                    {
                        // The call blocks this thread for the scan and calls dispatch for each
                        // device it reports.
                        it.quatalia.tpad.Controllers.Networks.NetworkController.scanetBluetoothDevices(
                            scanTimeout,
                            new AEventTModel<NDBluetoothModel>()
                            {
                                @Override
                                public boolean dispatch(
                                    final NDBluetoothModel NDBluetoothModel
                                )
                                {
                                    //region Event params control
                                    if( NDBluetoothModel == null ||
                                        StringUtils.isNullOrEmpty(
                                            NDBluetoothModel.getMACAddress()
                                        ) )
                                    {
                                        return false;
                                    }
                                    //endregion
                                    identifyDevice( NDBluetoothModel );
                                    // The result of identifyDevice is not needed: a kind mismatch
                                    // clears the name and this test drops the unnamed device,
                                    // while a named device with no recognised descriptor still
                                    // passes on.
                                    if( StringUtils.isNullOrEmptyOrWhiteSpace(
                                        NDBluetoothModel.getName()
                                    ) )
                                    {
                                        return false;
                                    }
                                    if( configurationMode == ERConfigurationMode.AUTOMATIC )
                                    {
                                        // A device counts as matched when identifyDevice gave it
                                        // the descriptor class of the requested type.
                                        final boolean IsDeviceDescriptorValid =
                                            deviceType == EDType.RADIO ?
                                            NDBluetoothModel.getDescriptor() instanceof
                                                RDescriptorModel :
                                            NDBluetoothModel.getDescriptor() instanceof
                                                DDescriptorModel;
                                        // Near means RSSI strictly above -50 dBm: -45 counts as
                                        // near, -50 and -60 do not.
                                        final boolean IsDeviceNear =
                                            NDBluetoothModel.getRSSI() > -50;
                                        // In automatic mode a device that is neither matched nor
                                        // near is ignored.
                                        if( IsDeviceDescriptorValid || IsDeviceNear )
                                        {
                                            // The first qualifying device seeds the candidate, so
                                            // the comparison below then compares it with itself
                                            // and keeps it.
                                            if( candidateDevice == null )
                                            {
                                                candidateDevice = NDBluetoothModel;
                                            }
                                            final boolean IsDeviceDescriptorValidOfCandidate =
                                                deviceType == EDType.RADIO ?
                                                candidateDevice.getDescriptor() instanceof
                                                    RDescriptorModel :
                                                candidateDevice.getDescriptor() instanceof
                                                    DDescriptorModel;
                                            // A stronger signal replaces the candidate unless that
                                            // would swap a matched candidate for an unmatched
                                            // device. Trace: candidate unmatched at -45, new
                                            // matched at -60: -60 is not above -45, so the
                                            // candidate stays; candidate matched at -70, new
                                            // unmatched at -40: the outer test fails and the
                                            // matched one stays.
                                            if( !IsDeviceDescriptorValidOfCandidate ||
                                                IsDeviceDescriptorValid )
                                            {
                                                if( NDBluetoothModel.getRSSI() >
                                                    candidateDevice.getRSSI() )
                                                {
                                                    candidateDevice = NDBluetoothModel;
                                                }
                                            }
                                            // A device that is both matched and near ends the scan
                                            // at once and is itself the selection, even over a
                                            // stronger unmatched candidate. Otherwise the best
                                            // candidate is only taken when the scan times out.
                                            if( IsDeviceDescriptorValid && IsDeviceNear )
                                            {
                                                candidateDevice = NDBluetoothModel;
                                                selectedDevice = NDBluetoothModel;
                                                // stopScan interrupts the scan this callback runs
                                                // inside; when the scan call returns, the thread's
                                                // end step finds selectedDevice set and dismisses
                                                // instead of rescanning.
                                                stopScan();
                                                dismiss();
                                            }
                                            return true;
                                        }
                                        return false;
                                    }
                                    // Manual mode offers every named device in the list, matched
                                    // or not; the adapter change is made on the UI thread under
                                    // scanLock.
                                    ThreadController.runOnForeground(
                                        new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                synchronized( scanLock )
                                                {
                                                    final boolean DeviceWasAdded =
                                                        devicesAdapter.addEditItem(
                                                            NDBluetoothModel
                                                        );
                                                    // A false result from addEditItem skips the re-sort
                                                    // and the redraw.
                                                    if( !DeviceWasAdded )
                                                    {
                                                        return;
                                                    }
                                                    // Same disable, redraw and posted re-enable as in
                                                    // startScan, with a sort first so each new device
                                                    // lands in order.
                                                    devicesRecycler.setEnabled( false );
                                                    devicesAdapter.sortItems();
                                                    devicesAdapter.notifyDataSetChanged();
                                                    devicesRecycler.post(
                                                        new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                devicesRecycler.setEnabled(
                                                                    true
                                                                );
                                                            }
                                                        }
                                                    );
                                                }
                                            }
                                        }
                                    );
                                    return true;
                                }
                            }
                        );
                    }
                    else
                    {
                        // Local network scan: each reported host gets an HTTP probe before
                        // identification, all on the scan thread, so a slow host delays the next
                        // callback.
                        it.quatalia.tpad.Controllers.Networks.NetworkController.scanetLocalInternetDevices(
                            scanTimeout,
                            new AEventTModel<NDInternetModel>()
                            {
                                @Override
                                public boolean dispatch(
                                    final NDInternetModel NDInternetModel
                                )
                                {
                                    //region Event params control
                                    if( NDInternetModel == null ||
                                        StringUtils.isNullOrEmpty(
                                            NDInternetModel.getIPv4()
                                        ) )
                                    {
                                        return false;
                                    }
                                    //endregion
                                    boolean DeviceIsValid = false;
                                    //region Try to get AP descriptor using the web service
                                    final HTTPResponseModel HTTPResponse = new HTTPRequestController()
                                        .setURL( "http://" + NDInternetModel.getIPv4() + "/" )
                                        .setReadBufferSize( 8192 )
                                        .execute();
                                    // A null response or any status other than 200 leaves
                                    // DeviceIsValid false, so identification falls back to the
                                    // host's own name.
                                    if( HTTPResponse != null )
                                    {
                                        final Integer StatusCode = HTTPResponse.getCode();
                                        if( StatusCode != null && StatusCode == 200 )
                                        {
                                            final String StreamData =
                                                HTTPResponse.getStreamAsString();
                                            // The connection is closed after the body is read and
                                            // before parsing, and in the non-200 branch as well.
                                            HTTPResponse.disconnect();
                                            DeviceIsValid = applyDescriptor(
                                                NDInternetModel,
                                                StreamData
                                            );
                                        }
                                        else
                                        {
                                            HTTPResponse.disconnect();
                                        }
                                    }
                                    //endregion
                                    if( !DeviceIsValid )
                                    {
                                        DeviceIsValid = identifyDevice( NDInternetModel );
                                    }
                                    // Unlike the Bluetooth path, an unrecognised host is dropped
                                    // here even when it has a name.
                                    if( !DeviceIsValid ||
                                        StringUtils.isNullOrEmptyOrWhiteSpace(
                                            NDInternetModel.getName()
                                        ) )
                                    {
                                        return false;
                                    }
                                    if( configurationMode == ERConfigurationMode.AUTOMATIC )
                                    {
                                        // Automatic mode takes the first valid host at once,
                                        // without any signal comparison; stopScan interrupts the
                                        // local scan this callback runs in.
                                        selectedDevice = NDInternetModel;
                                        candidateDevice = NDInternetModel;
                                        stopScan();
                                        dismiss();
                                        return true;
                                    }
                                    ThreadController.runOnForeground(
                                        new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                synchronized( scanLock )
                                                {
                                                    final boolean DeviceWasAdded =
                                                        devicesAdapter.addEditItem(
                                                            NDInternetModel
                                                        );
                                                    if( !DeviceWasAdded )
                                                    {
                                                        return;
                                                    }
                                                    devicesRecycler.setEnabled( false );
                                                    devicesAdapter.sortItems();
                                                    devicesAdapter.notifyDataSetChanged();
                                                    devicesRecycler.post(
                                                        new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                devicesRecycler.setEnabled( true );
                                                            }
                                                        }
                                                    );
                                                }
                                            }
                                        }
                                    );
                                    return true;
                                }
                            }
                        );
                    }
                    // The scan call returns when it times out or is interrupted. Clearing scanTask
                    // here means the startScan call below starts a new scan instead of acting as a
                    // stop toggle. A newer scan started meanwhile is left running.
                    synchronized( scanLock )
                    {
                        // Trace: scan 1 is stopped from the button and scan 2 started, raising the
                        // field to 2; when scan 1's call returns its copy 1 differs, so it returns
                        // before touching scanTask or the screen.
                        if( ScanGeneration != scanGeneration )
                        {
                            return;
                        }
                        // stopScan is called while scanLock is already held; Java monitors are
                        // reentrant, so its own synchronized block does not block.
                        stopScan();
                    }
                    if( configurationMode == ERConfigurationMode.AUTOMATIC )
                    {
                        // With no device both matched and near during the round, the best
                        // candidate is taken at the end; the internet path sets both fields
                        // together, so this only changes something on the Bluetooth path.
                        if( candidateDevice != null )
                        {
                            selectedDevice = candidateDevice;
                        }
                        if( selectedDevice != null )
                        {
                            dismiss();
                            return;
                        }
                        // A dialog closed meanwhile scans no more.
                        if( isDismissed )
                        {
                            return;
                        }
                        // Nothing found: another round of scanTimeout starts, so automatic search
                        // keeps going round after round until a device appears or the dialog
                        // closes.
                        startScan();
                        return;
                    }
                    // A manual scan ends by restoring the refresh label and hiding the progress
                    // bar on the UI thread.
                    ThreadController.runOnForeground(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                updateDevicesButton.setText(
                                    Application.String.RCONFIGURE__MESSAGE_REFRESH_DEVICE
                                );
                                progressBar.setVisibility( View.INVISIBLE );
                            }
                        }
                    );
                }
            }
        );
    }
    /**
     * Interrupts both scan kinds whatever connectionType is, then the scan thread, and clears
     * scanTask under scanLock so the toggle test in startScan sees no scan.
     */
    public final void stopScan()
    {
        synchronized( scanLock )
        {
            it.quatalia.tpad.Controllers.Networks.NetworkController.interruptScanetLocalInternetDevices();
            it.quatalia.tpad.Controllers.Networks.NetworkController.interruptScanetBluetoothDevices();
            ThreadController.interruptBackground( scanTask );
            scanTask = null;
        }
    }
    /**
     * Entry point for every recheck: swaps in the progress screen, then hands over to the check
     * for the connection type, which runs on a background thread and ends on a message screen, in
     * a wait loop, or in setupContent.
     */
    public final void updateState()
    {
        inflateContent( R.layout._2_22_4_11__dialog__radio__configure__1__content__progress );
        // The progress layout is expected to provide messageText; without it no check starts.
        if( messageText == null )
        {
            return;
        }
        messageText.setText( Application.String.RCONFIGURE__MESSAGE_GUIDED_TOUR );
        if( connectionType == ERConnectionType.BLUETOOTH )
        {
            startBluetoothCheck();
        }
        else
        {
            startWifiCheck();
        }
    }
    /**
     * Bluetooth checks, in order: permissions, location provider on API 29 and later, a pending
     * enable step, adapter state. The first unmet one shows its screen or waits and ends the
     * thread; passing all of them builds the device content.
     */
    public final void startBluetoothCheck()
    {
        permissionTask = ThreadController.runOnBackground(
            new Runnable()
            {
                @Override
                public void run()
                {
                    boolean ContentApproved = false;
                    // All four permissions must be held; one missing triggers a request for the
                    // whole set.
                    if( PermissionController.has( Manifest.permission.ACCESS_COARSE_LOCATION ) &&
                        PermissionController.has( Manifest.permission.ACCESS_FINE_LOCATION ) &&
                        PermissionController.has( Manifest.permission.BLUETOOTH ) &&
                        PermissionController.has( Manifest.permission.BLUETOOTH_ADMIN ) )
                    {
                        ContentApproved = true;
                    }
                    if( !ContentApproved )
                    {
                        // The one-shot result handler removes itself and clears
                        // permissionRequestCode, which ends the wait loop below whatever the user
                        // answered.
                        permissionEventId = hostActivity.addEditOnRequestPermissionsResultEvent(
                            new AEventTTTModel<Integer, String[], int[]>()
                            {
                                @Override
                                public boolean dispatch(
                                    Integer RequestCode,
                                    String[] PermissionsId,
                                    int[] PermissionsGrantResults
                                )
                                {
                                    hostActivity.removeOnRequestPermissionsResultEvent( permissionEventId );
                                    permissionRequestCode = null;
                                    return true;
                                }
                            }
                        );
                        permissionRequestCode = PermissionController.request(
                            new String[] {
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN,
                            }
                        );
                        // Waits until the permission request result clears the request code
                        while( true )
                        {
                            final Integer PendingRequestCode = permissionRequestCode;
                            if( PendingRequestCode == null || PendingRequestCode <= 0 )
                            {
                                break;
                            }
                            try
                            {
                                Thread.sleep( 40 );
                            }
                            catch( Exception Exception )
                            {
                                ;
                            }
                        }
                    }
                    // ContentApproved keeps its value from before the request, so after a request
                    // the permission screen is shown; pressing its button reruns updateState,
                    // whose fresh check passes once the permissions are held.
                    if( !ContentApproved )
                    {
                        ThreadController.runOnForeground(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    inflateContent(
                                        R.layout._2_22_4_11__dialog__radio__configure__1__content__message
                                    );
                                    if( messageText == null )
                                    {
                                        return;
                                    }
                                    messageImage.setImageDrawable( shieldIcon );
                                    messageText.setText(
                                        Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_PERMISSION
                                    );
                                    actionButton.setText(
                                        Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_PERMISSION_BUTTON
                                    );
                                    actionRipple.setOnClickListener(
                                        new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                updateState();
                                            }
                                        }
                                    );
                                }
                            }
                        );
                        return;
                    }
                    // SDK_INT > 28 means API 29 or later; only there must the GPS location
                    // provider be on before scanning.
                    if( Build.VERSION.SDK_INT > 28 && !LocationController.isGPSProviderEnabled() )
                    {
                        ThreadController.runOnForeground(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    inflateContent(
                                        R.layout._2_22_4_11__dialog__radio__configure__1__content__message
                                    );
                                    if( messageText == null )
                                    {
                                        return;
                                    }
                                    messageImage.setImageDrawable( gpsIcon );
                                    messageText.setText(
                                        "Ho bisogno che attivi la localizzazione\n" +
                                        "per trovare le antenne Bluetooth"
                                    );
                                    actionButton.setText( "Attiva localizzazione" );
                                    actionRipple.setOnClickListener(
                                        new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                final Intent LocalizationIntent = new Intent(
                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                                );
                                                LocalizationIntent.addFlags(
                                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                                );
                                                ActivityController.startForResult(
                                                    (Activity)hostActivity,
                                                    LocalizationIntent
                                                );
                                                // Set after launching the settings screen, so on
                                                // return the resume event turns it into
                                                // IS_LOCATION_GPS_PROVIDER_ENABLING and reruns the
                                                // checks.
                                                setupStep = SetupStep.TRY_LOCATION_GPS_PROVIDER_ENABLING;
                                                // The progress screen replaces the prompt at once,
                                                // so a waiting state is shown while the user is in
                                                // settings and after returning.
                                                inflateContent(
                                                    R.layout._2_22_4_11__dialog__radio__configure__1__content__progress
                                                );
                                                if( messageText == null )
                                                {
                                                    return;
                                                }
                                                messageText.setText(
                                                    "Attivazione localizzazione in corso"
                                                );
                                            }
                                        }
                                    );
                                }
                            }
                        );
                        return;
                    }
                    // A wait loop is already running for the enable call; returning leaves its
                    // progress screen as it is.
                    if( setupStep == SetupStep.IS_BLUETOOTH_ENABLING )
                    {
                        return;
                    }
                    // An enable was requested, by the button below or by the receiver seeing
                    // Bluetooth turn on: show progress, then call enable and wait on another
                    // background thread.
                    if( setupStep == SetupStep.TRY_BLUETOOTH_ENABLING )
                    {
                        ThreadController.runOnForeground(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    inflateContent(
                                        R.layout._2_22_4_11__dialog__radio__configure__1__content__progress
                                    );
                                    if( messageText == null )
                                    {
                                        return;
                                    }
                                    messageText.setText(
                                        Application.String.RCONFIGURE__MESSAGE_ENABLE_IN_PROGRESS
                                    );
                                    ThreadController.runOnBackground(
                                        new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                try
                                                {
                                                    // Marking the step IS_ before enable() means the
                                                    // turning-on broadcast it causes is seen by the
                                                    // receiver as expected and does not restart the
                                                    // checks.
                                                    setupStep = SetupStep.IS_BLUETOOTH_ENABLING;
                                                    // A refusal (false, no broadcast follows)
                                                    // ends the loop the same way.
                                                    if( !bluetoothAdapter.enable() )
                                                    {
                                                        setupStep = SetupStep.UNKNOWN;
                                                    }
                                                }
                                                catch( Exception Exception )
                                                {
                                                    setupStep = SetupStep.UNKNOWN;
                                                }
                                                // Ends when the receiver resets the step on the on
                                                // or off state, when the resume event resets it, or
                                                // at once after a refusal or exception; each way
                                                // leads to updateState, which re-reads the adapter.
                                                while( setupStep == SetupStep.TRY_BLUETOOTH_ENABLING ||
                                                    setupStep == SetupStep.IS_BLUETOOTH_ENABLING )
                                                {
                                                    try
                                                    {
                                                        Thread.sleep( 40 );
                                                    }
                                                    catch( Exception Exception )
                                                    {
                                                        ;
                                                    }
                                                }
                                                ThreadController.runOnForeground(
                                                    new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            updateState();
                                                        }
                                                    }
                                                );
                                            }
                                        }
                                    );
                                }
                            }
                        );
                        return;
                    }
                    // Adapter off and no enable pending: prompt the user, whose button requests
                    // the enable step and reruns the checks.
                    if( !bluetoothAdapter.isEnabled() )
                    {
                        ThreadController.runOnForeground(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    inflateContent(
                                        R.layout._2_22_4_11__dialog__radio__configure__1__content__message
                                    );
                                    if( messageText == null )
                                    {
                                        return;
                                    }
                                    messageImage.setImageDrawable( bluetoothIcon );
                                    messageText.setText(
                                        Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_BLUETOOTH_NOT_ACTIVE
                                    );
                                    actionButton.setText(
                                        Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_NOT_ACTIVE_BUTTON
                                    );
                                    actionRipple.setOnClickListener(
                                        new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                setupStep = SetupStep.TRY_BLUETOOTH_ENABLING;
                                                updateState();
                                            }
                                        }
                                    );
                                }
                            }
                        );
                        return;
                    }
                    // A short pause before the device content is built; the Wi-Fi path pauses the
                    // same way.
                    try
                    {
                        Thread.sleep( 20 );
                    }
                    catch( Exception Exception )
                    {
                        ;
                    }
                    ThreadController.runOnForeground(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setupContent();
                            }
                        }
                    );
                }
            }
        );
    }
    /**
     * Wi-Fi checks, in order: permissions, a pending enable step, Wi-Fi or hotspot on, a pending
     * connect step, Wi-Fi connected or hotspot on, an IP address on either. The first unmet one
     * shows its screen or waits; passing all builds the device content.
     */
    public final void startWifiCheck()
    {
        ThreadController.runOnBackground(
            new Runnable()
            {
                @Override
                public void run()
                {
                    boolean ContentApproved = false;
                    // The negated OR of negations equals an AND, so ContentApproved is true only
                    // when all three permissions are held.
                    if( !( !PermissionController.has( Manifest.permission.CHANGE_WIFI_STATE ) ||
                        !PermissionController.has( Manifest.permission.ACCESS_WIFI_STATE ) ||
                        !PermissionController.has( Manifest.permission.WAKE_LOCK ) ) )
                    {
                        ContentApproved = true;
                    }
                    if( !ContentApproved )
                    {
                        permissionEventId = hostActivity.addEditOnRequestPermissionsResultEvent(
                            new AEventTTTModel<Integer, String[], int[]>()
                            {
                                @Override
                                public boolean dispatch(
                                    Integer RequestCode,
                                    String[] PermissionsId,
                                    int[] PermissionsGrantResults
                                )
                                {
                                    hostActivity.removeOnRequestPermissionsResultEvent( permissionEventId );
                                    permissionRequestCode = null;
                                    return true;
                                }
                            }
                        );
                        permissionRequestCode = PermissionController.request(
                            new String[] {
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.WAKE_LOCK,
                            }
                        );
                        // Waits until the permission request result clears the request code
                        while( true )
                        {
                            final Integer PendingRequestCode = permissionRequestCode;
                            if( PendingRequestCode == null || PendingRequestCode <= 0 )
                            {
                                break;
                            }
                            try
                            {
                                Thread.sleep( 40 );
                            }
                            catch( Exception Exception )
                            {
                                ;
                            }
                        }
                    }
                    // The permissions are read again here, so a grant made in the request just
                    // answered passes at once; otherwise the else branch shows the permission
                    // screen.
                    if( PermissionController.has( Manifest.permission.CHANGE_WIFI_STATE ) &&
                        PermissionController.has( Manifest.permission.ACCESS_WIFI_STATE ) &&
                        PermissionController.has( Manifest.permission.WAKE_LOCK ) )
                    {
                        if( setupStep == SetupStep.IS_WIFI_ENABLING )
                        {
                            return;
                        }
                        // Enable requested from the prompt: show progress and wait on another
                        // background thread until the Wi-Fi receiver or the resume event resets
                        // the step.
                        if( setupStep == SetupStep.TRY_WIFI_ENABLING )
                        {
                            ThreadController.runOnForeground(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        inflateContent(
                                            R.layout._2_22_4_11__dialog__radio__configure__1__content__progress
                                        );
                                        if( messageText == null )
                                        {
                                            return;
                                        }
                                        messageText.setText(
                                            Application.String.RCONFIGURE__MESSAGE_WIFI_ACTIVATION_IN_PROGRESS
                                        );
                                        ThreadController.runOnBackground(
                                            new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    try
                                                    {
                                                        setupStep = SetupStep.IS_WIFI_ENABLING;
                                                    }
                                                    catch( Exception Exception )
                                                    {
                                                        setupStep = SetupStep.UNKNOWN;
                                                    }
                                                    // Polled every 40 ms; the dismissal flag is part of
                                                    // the test, and after a dismissal no screen is
                                                    // rebuilt.
                                                    while( !isDismissed &&
                                                        ( setupStep == SetupStep.TRY_WIFI_ENABLING ||
                                                        setupStep == SetupStep.IS_WIFI_ENABLING ) )
                                                    {
                                                        try
                                                        {
                                                            Thread.sleep( 40 );
                                                        }
                                                        catch( Exception Exception )
                                                        {
                                                            ;
                                                        }
                                                    }
                                                    if( isDismissed )
                                                    {
                                                        return;
                                                    }
                                                    ThreadController.runOnForeground(
                                                        new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                updateState();
                                                            }
                                                        }
                                                    );
                                                }
                                            }
                                        );
                                    }
                                }
                            );
                            return;
                        }
                        // Neither Wi-Fi nor a hotspot is on. wifiStatus is set before the prompt
                        // so the receiver tracks enabling from then on.
                        if( !NetworkController.isWiFiEnabled() &&
                            !NetworkController.isWiFiHotSpotEnabled( getContext() ) )
                        {
                            wifiStatus = WifiStatus.ON_ENABLING;
                            ThreadController.runOnForeground(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        inflateContent(
                                            R.layout._2_22_4_11__dialog__radio__configure__1__content__message
                                        );
                                        if( messageText == null )
                                        {
                                            return;
                                        }
                                        messageImage.setImageDrawable( wifiIcon );
                                        messageText.setText(
                                            Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION
                                        );
                                        actionButton.setText(
                                            Application.String.RCONFIGURE__MESSAGE_WIFI_NOT_ACTIVE_BUTTON
                                        );
                                        actionRipple.setOnClickListener(
                                            new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    final Intent WiFiIntent = new Intent(
                                                        Settings.ACTION_WIFI_SETTINGS
                                                    );
                                                    WiFiIntent.setFlags(
                                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                                    );
                                                    ActivityController.startForResult(
                                                        (Activity)hostActivity,
                                                        WiFiIntent
                                                    );
                                                    // Set after launching Wi-Fi settings; updateState
                                                    // then enters the enable branch above and shows
                                                    // progress until the receiver sees Wi-Fi settle, or
                                                    // the resume event on return resets the step.
                                                    setupStep = SetupStep.TRY_WIFI_ENABLING;
                                                    updateState();
                                                }
                                            }
                                        );
                                    }
                                }
                            );
                            return;
                        }
                        if( setupStep == SetupStep.IS_WIFI_CONNECTING )
                        {
                            return;
                        }
                        // Connect requested: same waiting pattern as the enable branch, released
                        // by the receiver's connecting branch or by the resume event.
                        if( setupStep == SetupStep.TRY_WIFI_CONNECTING )
                        {
                            ThreadController.runOnForeground(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        inflateContent(
                                            R.layout._2_22_4_11__dialog__radio__configure__1__content__progress
                                        );
                                        if( messageText == null )
                                        {
                                            return;
                                        }
                                        messageText.setText(
                                            Application.String.RCONFIGURE__MESSAGE_WIFI_CONNECTION_IN_PROGRESS
                                        );
                                        ThreadController.runOnBackground(
                                            new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    while( !isDismissed &&
                                                        ( setupStep == SetupStep.TRY_WIFI_CONNECTING ||
                                                        setupStep == SetupStep.IS_WIFI_CONNECTING ) )
                                                    {
                                                        try
                                                        {
                                                            Thread.sleep( 40 );
                                                        }
                                                        catch( Exception Exception )
                                                        {
                                                            ;
                                                        }
                                                    }
                                                    if( isDismissed )
                                                    {
                                                        return;
                                                    }
                                                    ThreadController.runOnForeground(
                                                        new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                updateState();
                                                            }
                                                        }
                                                    );
                                                }
                                            }
                                        );
                                    }
                                }
                            );
                            return;
                        }
                        // Wi-Fi is on but not connected and no hotspot runs: the user is sent to
                        // Wi-Fi settings to connect. A running hotspot satisfies this test as it
                        // did the previous one.
                        if( !NetworkController.isWiFiConnected() &&
                            !NetworkController.isWiFiHotSpotEnabled( getContext() ) )
                        {
                            wifiStatus = WifiStatus.ON_CONNECTING;
                            ThreadController.runOnForeground(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        inflateContent(
                                            R.layout._2_22_4_11__dialog__radio__configure__1__content__message
                                        );
                                        if( messageText == null )
                                        {
                                            return;
                                        }
                                        messageImage.setImageDrawable( wifiIcon );
                                        messageText.setText(
                                            Application.String.RCONFIGURE__MESSAGE_WIFI_DIRECT_CONNECTION
                                        );
                                        actionButton.setText(
                                            Application.String.RCONFIGURE__MESSAGE_WIFI_DIRECT_CONNECTION_BUTTON
                                        );
                                        actionRipple.setOnClickListener(
                                            new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    ActivityController.startForResult(
                                                        (Activity)hostActivity,
                                                        new Intent( Settings.ACTION_WIFI_SETTINGS )
                                                    );
                                                    setupStep = SetupStep.TRY_WIFI_CONNECTING;
                                                    updateState();
                                                }
                                            }
                                        );
                                    }
                                }
                            );
                            return;
                        }
                        // Both Wi-Fi tests have passed, so no prompt is pending; UNKNOWN lets the
                        // receiver's hotspot branch release waits without rerunning the checks.
                        wifiStatus = WifiStatus.UNKNOWN;
                        // Without an IP address on Wi-Fi or on the hotspot, a progress message is
                        // shown and this thread polls every 40 ms, then waits a further 1000 ms
                        // once an address appears, before the scan content is built.
                        if( !NetworkController.isWiFiIPAddressAvailable() &&
                            !NetworkController.isWiFiHotSpotIPAddressAvailable() )
                        {
                            ThreadController.runOnForeground(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        inflateContent(
                                            R.layout._2_22_4_11__dialog__radio__configure__1__content__progress
                                        );
                                        if( messageText == null )
                                        {
                                            return;
                                        }
                                        messageText.setText(
                                            Application.String.RCONFIGURE__MESSAGE_IP_CHECK
                                        );
                                    }
                                }
                            );
                            // Ends only when one of the two address checks succeeds.
                            while( !NetworkController.isWiFiIPAddressAvailable() &&
                                !NetworkController.isWiFiHotSpotIPAddressAvailable() )
                            {
                                try
                                {
                                    Thread.sleep( 40 );
                                }
                                catch( Exception Exception )
                                {
                                    ;
                                }
                            }
                            try
                            {
                                Thread.sleep( 1000 );
                            }
                            catch( Exception Exception )
                            {
                                ;
                            }
                        }
                        try
                        {
                            Thread.sleep( 20 );
                        }
                        catch( Exception Exception )
                        {
                            ;
                        }
                        ThreadController.runOnForeground(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    setupContent();
                                }
                            }
                        );
                    }
                    else
                    {
                        // Permissions still missing after the request: show the shield prompt,
                        // whose button reruns every check.
                        ThreadController.runOnForeground(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    inflateContent(
                                        R.layout._2_22_4_11__dialog__radio__configure__1__content__message
                                    );
                                    if( messageText == null )
                                    {
                                        return;
                                    }
                                    messageImage.setImageDrawable( shieldIcon );
                                    messageText.setText(
                                        Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION
                                    );
                                    actionButton.setText(
                                        Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION_BUTTON
                                    );
                                    actionRipple.setOnClickListener(
                                        new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                updateState();
                                            }
                                        }
                                    );
                                }
                            }
                        );
                    }
                }
            }
        );
    }
    /**
     * Builds the screen that follows the checks. Manual mode gets the list layout with its views
     * and handlers; automatic mode gets a find layout chosen by device type. Both start a scan at
     * once.
     */
    public final void setupContent()
    {
        if( configurationMode == ERConfigurationMode.MANUAL )
        {
            inflateContent(
                R.layout._2_22_4_11__dialog__radio__configure__1__content__select_network_device
            );
        }
        else
        {
            inflateContent(
                deviceType == EDType.RADIO ?
                    R.layout.
                        _2_22_4_11__dialog__radio__configure__1__content__find_gnss_automatically :
                    R.layout.
                        _2_22_4_11__dialog__radio__configure__1__content__find_disto_automatically
            );
        }
        onContentChanged();
        if( contentView == null )
        {
            return;
        }
        if( configurationMode == ERConfigurationMode.MANUAL )
        {
            updateListRipple = (MaterialRippleLayout)contentView.findViewById(
                R.id.x_mrlUpdateDevicesList
            );
            devicesRecycler = (RecyclerView)contentView.findViewById( R.id.x_oRecyclerView );
            progressBar = (ProgressBar)contentView.findViewById( R.id.x_oProgressBar );
            updateDevicesButton = (Button)contentView.findViewById(
                R.id.x_bttUpdateDevicesList
            );
            selectDeviceText = (TextView)contentView.findViewById(
                R.id.DIALOG_RADIO_CONFIGURE_SELECT_NETWORK_DEVICE__SELECT_DEVICE
            );
            if( deviceType == EDType.RADIO )
            {
                selectDeviceText.setText( Application.String.DIALOG_RADIO_CONFIGURE_SELECT_NETWORK_DEVICE__SELECT_DEVICE );
            }
            else
            {
                selectDeviceText.setText("Seleziona il disto dalla lista dei dispositivi trovati");
            }
            progressBar.setVisibility( View.INVISIBLE );
            // The confirm button copies the checked device into selectedDevice and closes; its
            // visibility follows the list selection below.
            setConfirmButtonText( Application.String.CONFERMA );
            setOnConfirmButtonClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectedDevice = candidateDevice;
                    dismiss();
                }
            });
            // Single selection, so at most one device is checked; the handler below reads the
            // first selected entry.
            devicesAdapter = new NetworkDevicesRVAdapter(
                appContext,
                ESelection.SINGLE
            );
            devicesAdapter.setOnItemCheckedChangeEvent(
                new AEventTTModel<ANetworkDeviceModel, Boolean>()
                {
                    @Override
                    public boolean dispatch(
                        final ANetworkDeviceModel Device,
                        final Boolean IsChecked
                    )
                    {
                        //region Event params control
                        if( Device == null || IsChecked == null )
                        {
                            return false;
                        }
                        //endregion
                        final ANetworkDeviceModel[] Dendevices = devicesAdapter.getSelectedNDevices();
                        candidateDevice =
                            Dendevices == null || Dendevices.length <= 0 ? null : Dendevices[0];
                        setIsConfirmButtonVisible( candidateDevice != null );
                        return true;
                    }
                }
            );
            devicesRecycler.setHasFixedSize( true );
            final LinearLayoutManager LinearLayoutManager = new LinearLayoutManager( appContext );
            LinearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
            devicesRecycler.setLayoutManager( LinearLayoutManager );
            devicesRecycler.setAdapter( devicesAdapter );
            // The refresh button calls startScan, which starts a scan or stops the one running.
            updateDevicesButton.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        startScan();
                    }
                }
            );
        }
        // Manual mode also starts here, so the list begins filling without a press; automatic mode
        // is started here and then restarts itself after each round.
        startScan();
    }
    /**
     * Identifies a device by its own advertised name through applyDescriptor; a null device or a
     * blank name returns false.
     */
    public final boolean identifyDevice(
        final ANetworkDeviceModel NetworkDevice
    )
    {
        if( NetworkDevice == null )
        {
            return false;
        }
        return applyDescriptor(
            NetworkDevice,
            NetworkDevice.getName()
        );
    }
    /**
     * Matches ReportedName, and in some branches the MAC address, against known patterns in a
     * fixed order, the first hit giving a radio or disto descriptor. It returns true only when the
     * descriptor's kind matches deviceType; on success it stores the descriptor and fills a blank
     * name from the model, on a kind mismatch it clears the name, and with no hit it returns false
     * without setting a descriptor.
     */
    public final boolean applyDescriptor(
        final ANetworkDeviceModel NetworkDevice,
        final String ReportedName
    )
    {
        //region Params control
        if( NetworkDevice == null || StringUtils.isNullOrEmptyOrWhiteSpace( ReportedName ) )
        {
            return false;
        }
        // Lowercased and trimmed, so '  AbC ' becomes 'abc'; every name test below works on this
        // copy.
        String ReportedNameTemp = ReportedName.toLowerCase().trim();
        ADescriptorModel Descriptor = null;
        boolean IsRadio = deviceType == EDType.RADIO;
        //endregion
        if( ReportedNameTemp.contains( "tersus" ) )
        {
            // Branches run top to bottom and the first hit wins, so order decides: specific name
            // substrings first, then prefixes, then single MAC table entries, then broader name or
            // whole-table tests.
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, tersusOscarIcon)
                .setBrand( DRadio.EBrand.TERSUS )
                .setModel( DRadio.EModel.TERSUS__OSCAR );
        }
        else if( ReportedNameTemp.contains( "rs2" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, emlidRs2Icon)
                .setBrand( DRadio.EBrand.EMLID )
                .setModel( DRadio.EModel.EMLID__REACH_RS2 );
        }
        else if( ReportedNameTemp.contains( "rs+" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, emlidRsPlusIcon)
                .setBrand( DRadio.EBrand.EMLID )
                .setModel( DRadio.EModel.EMLID__REACH_RS_PLUS );
        }
        else if( ReportedNameTemp.contains( "m2" ) )
        {
            // 'm2' is a plain substring test, so any name containing those two characters that
            // missed the earlier tests lands here.
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, emlidIcon)
                .setBrand( DRadio.EBrand.EMLID )
                .setModel( DRadio.EModel.EMLID__REACH_M2 );
        }
        else if( ReportedNameTemp.startsWith( "stns8" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, stonexIcon)
                .setBrand( DRadio.EBrand.STONEX )
                .setModel( DRadio.EModel.STONEX__S8 );
        }
        else if( ReportedNameTemp.startsWith( "stns98" ) )
        {
            // Prefix order matters: a name starting with this prefix also starts with the shorter
            // prefix tested two branches later, so the longer prefixes must come first.
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, bluetoothIcon)
                .setBrand( DRadio.EBrand.STONEX )
                .setModel( DRadio.EModel.STONEX__S980 );
        }
        else if( ReportedNameTemp.startsWith( "stns99" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, bluetoothIcon)
                .setBrand( DRadio.EBrand.STONEX )
                .setModel( DRadio.EModel.STONEX__S990A );
        }
        else if( ReportedNameTemp.startsWith( "stns9" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, stonexIcon)
                .setBrand( DRadio.EBrand.STONEX )
                .setModel( DRadio.EModel.STONEX__S9 );
        }
        else if( ReportedNameTemp.startsWith( "stns10" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, bluetoothIcon)
                .setBrand( DRadio.EBrand.STONEX )
                .setModel( DRadio.EModel.STONEX__S10 );
        }
        else if( ReportedNameTemp.startsWith( "k68" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, kolidaIcon)
                .setBrand( DRadio.EBrand.KOLIDA )
                .setModel( DRadio.EModel.KOLIDA__S680 );
        }
        else if( ReportedNameTemp.startsWith( "k5" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, bluetoothIcon)
                .setBrand( DRadio.EBrand.KOLIDA )
                .setModel( DRadio.EModel.KOLIDA__K5 );
        }
        else if( ReportedNameTemp.startsWith( "k96" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, bluetoothIcon)
                .setBrand( DRadio.EBrand.KOLIDA )
                .setModel( DRadio.EModel.KOLIDA__K96T );
        }
        else if( MACAddressUtils.contains(
            NetworkDevice.getMACAddress(),
            DMACAddresses.TERSUS[0]
        ) )
        {
            // MAC tests are reached only when no name test above hit. These take single entries of
            // the address tables, while later branches test a whole table.
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, tersusOscarIcon)
                .setBrand( DRadio.EBrand.TERSUS )
                .setModel( DRadio.EModel.TERSUS__OSCAR );
        }
        else if( MACAddressUtils.contains(
            NetworkDevice.getMACAddress(),
            DMACAddresses.EMLID[7]
        ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, emlidRs2Icon)
                .setBrand( DRadio.EBrand.EMLID )
                .setModel( DRadio.EModel.EMLID__REACH_RS2 );
        }
        else if( MACAddressUtils.contains(
            NetworkDevice.getMACAddress(),
            DMACAddresses.EMLID[5]
        ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, emlidRsPlusIcon)
                .setBrand( DRadio.EBrand.EMLID )
                .setModel( DRadio.EModel.EMLID__REACH_RS_PLUS );
        }
        else if( MACAddressUtils.contains(
            NetworkDevice.getMACAddress(),
            DMACAddresses.EMLID[15]
        ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, emlidIcon)
                .setBrand( DRadio.EBrand.EMLID )
                .setModel( DRadio.EModel.EMLID__REACH_M2 );
        }
        else if( ReportedNameTemp.contains( "reach" ) ||
            MACAddressUtils.contains(
                NetworkDevice.getMACAddress(),
                DMACAddresses.EMLID
            ) )
        {
            // Broad fallback: either a name substring or any entry of the table gives the generic
            // model of that brand.
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, emlidIcon)
                .setBrand( DRadio.EBrand.EMLID )
                .setModel( DRadio.EModel.GENERIC );
        }
        else if( ReportedNameTemp.contains( "zenith10" ) ||
            ReportedNameTemp.contains( "zenith 10" ) ||
            ReportedNameTemp.contains( "zenith20" ) ||
            ReportedNameTemp.contains( "zenith 20" ) ||
            ReportedNameTemp.contains( "10/20" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, geomaxIcon)
                .setBrand( DRadio.EBrand.GEOMAX )
                .setModel( DRadio.EModel.GEOMAX__ZENITH_10_20 );
        }
        else if( ReportedNameTemp.contains( "zgp800a" ) ||
            MACAddressUtils.contains(
                NetworkDevice.getMACAddress(),
                DMACAddresses.GEOMAX[0]
            ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, geomaxIcon)
                .setBrand( DRadio.EBrand.GEOMAX )
                .setModel( DRadio.EModel.GEOMAX__ZGP800A );
        }
        else if( ReportedNameTemp.contains( "zenith35" ) ||
            ReportedNameTemp.contains( "zenith 35" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, geomaxIcon)
                .setBrand( DRadio.EBrand.GEOMAX )
                .setModel( DRadio.EModel.GEOMAX__ZENITH_35_35_PRO );
        }
        else if( ReportedNameTemp.contains( "dist" ) )
        {
            // The laser icon is set as soon as the name contains 'dist', before either sub-branch
            // is tried; a name matching neither still gets the icon while Descriptor stays null.
            NetworkDevice.setIcon( laserIcon );
            // A disto is recognised by name or by MAC table; only these two sub-branches produce a
            // DDescriptorModel.
            if( ReportedNameTemp.contains( "leica" ) ||
                MACAddressUtils.contains(
                    NetworkDevice.getMACAddress(),
                    DMACAddresses.LEICA
                ) )
            {
                Descriptor = new DDescriptorModel()
                    .setBrand( DDisto.EBrand.LEICA )
                    .setModel( DDisto.EModel.GENERIC );
            }
            else if( ReportedNameTemp.contains( "geodist" ) ||
                MACAddressUtils.contains(
                    NetworkDevice.getMACAddress(),
                    DMACAddresses.GEO_FENNEL
                ) )
            {
                DDisto.EModel GfModel = DDisto.EModel.GENERIC;
                // Model by substring, '80' before '100-touch': a name containing '80' gets that
                // model even if it also contains '100-touch', and a name with neither keeps
                // GENERIC.
                if( ReportedNameTemp.contains( "80" ) )
                {
                    GfModel = DDisto.EModel.GEO_FENNEL__GEODIST_80;
                }
                else if( ReportedNameTemp.contains( "100-touch" ) )
                {
                    GfModel = DDisto.EModel.GEO_FENNEL__GEODIST_100_TOUCH;
                }
                Descriptor = new DDescriptorModel()
                    .setBrand( DDisto.EBrand.GEO_FENNEL )
                    .setModel( GfModel );
            }
        }
        else if( ReportedNameTemp.contains( "stn" ) )
        {
            // This three-letter test runs after all the prefix tests, so it catches names that
            // contain it elsewhere or start with an unlisted prefix; a name that also contains
            // 'dist' already went to the disto branch.
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, bluetoothIcon)
                .setBrand( DRadio.EBrand.STONEX )
                .setModel( DRadio.EModel.GENERIC );
        }
        else if( ReportedNameTemp.contains( "kolida" ) )
        {
            Descriptor = RadioDescriptorFactory.create(NetworkDevice, bluetoothIcon)
                .setBrand( DRadio.EBrand.KOLIDA )
                .setModel( DRadio.EModel.GENERIC );
        }
        //region Apply descriptor
        if( Descriptor == null )
        {
            // No pattern hit: nothing is stored and the device counts as unidentified.
            return false;
        }
        // The descriptor kind must match the requested device type
        if( IsRadio && Descriptor instanceof DDescriptorModel ||
            !IsRadio && Descriptor instanceof RDescriptorModel )
        {
            // Clearing the name is what makes both scan callbacks drop the device, since they
            // reject blank names.
            NetworkDevice.setName( null );
            return false;
        }
        NetworkDevice.setDescriptor( Descriptor );
        // An existing name is kept; only a blank one is replaced by the model text.
        if( StringUtils.isNullOrEmptyOrWhiteSpace( NetworkDevice.getName() ) )
        {
            NetworkDevice.setName( Descriptor.getModelAsString() );
        }
        //endregion
        return true;
    }
}
