/*
 * Guides the user through the permission, location and radio steps that a Bluetooth or Wi-Fi link
 * needs. It then scans for nearby devices, recognises known receivers by name, web page text or
 * MAC address, and either picks one itself or lets the user choose. updateState shows a progress
 * screen and runs checkBluetooth or checkWifi on a background thread, and these post the next
 * screen to the UI thread. The volatile state field is shared by receivers, the resume event,
 * click handlers and waiting threads. Setting it to UNKNOWN ends a wait and leads back to
 * updateState.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Radios.Configures;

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

import java.net.HttpURLConnection;

import it.quatalia.gsark.Controllers.LocationController;
import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.Networks.MACAddressUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Enums.Radios.ERConfigurationMode;
import it.quatalia.tpad.Enums.Radios.ERConnectionType;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Networks.Devices.NetworkDevicesRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.MACAddresses.DMACAddresses;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.HTTPRequestModule.HTTPRequestController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.HTTPRequestModule.Models.HTTPResponseModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.R;

/**
 * The whole flow starts inside the constructor, so an instance is usable only while an activity
 * implementing IActivity is current. The outcome is read through getSelectedNetworkDevice once the
 * dialog has been dismissed.
 */
public class RConfigure1Dialog extends ADialog {

    // Typify
    public enum ETypeDevice{
        /**
         * RADIO and DISTO each pick a dialog title, and only RADIO makes Bluetooth scan results go
         * through name matching. UNKNOWN leaves the title as the base dialog sets it. all() builds
         * a new array on every call, so callers may change the array they receive.
         */
        UNKNOWN, RADIO, DISTO;
        public static ETypeDevice[] all(){ return new ETypeDevice[]{UNKNOWN, RADIO, DISTO};};
    };
    public enum WifiState {
        /**
         * Records which Wi-Fi prompt checkWifi last showed, so wifiReceiver knows whether a Wi-Fi
         * broadcast reports progress on enabling or on connecting. UNKNOWN is set once Wi-Fi is
         * connected or a hotspot is on, and it lets a hotspot-enabled broadcast reset the state
         * without stopping the scan.
         */
        UNKNOWN, ON_ENABLING, ON_CONNECTING;
        public static WifiState[] all(){ return new WifiState[]{ UNKNOWN, ON_ENABLING, ON_CONNECTING };};
    };
    /**
     * TRY_ values mean a step has been asked for, and IS_ values mean it is under way. Each wait
     * loop spins while the state is one of its pair. The receivers and the resume event end a wait
     * by writing UNKNOWN, and the checks then start again from the top.
     */
    public enum EnablingState{
        UNKNOWN,
        TRY_LOCATION_GPS_PROVIDER_ENABLING,
        IS_LOCATION_GPS_PROVIDER_ENABLING,
        TRY_BLUETOOTH_ENABLING,
        IS_BLUETOOTH_ENABLING,
        TRY_WIFI_ENABLING,
        IS_WIFI_ENABLING,
        TRY_WIFI_CONNECTING,
        IS_WIFI_CONNECTING;
        public static EnablingState[] all(){ return new EnablingState[]{
                UNKNOWN,
                TRY_LOCATION_GPS_PROVIDER_ENABLING,
                IS_LOCATION_GPS_PROVIDER_ENABLING,
                TRY_BLUETOOTH_ENABLING,
                IS_BLUETOOTH_ENABLING,
                TRY_WIFI_ENABLING,
                IS_WIFI_ENABLING,
                TRY_WIFI_CONNECTING,
                IS_WIFI_CONNECTING
        };};
    };

    // Constants
    public static final String wifiApStateAction="android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * The outcome of the dialog. It is set by the confirm button in manual mode and by the scan in
     * automatic mode. It stays null when nothing was chosen.
     */
    private ANetworkDeviceModel selectedDevice;
    /**
     * In manual mode this is the first item checked in the list. In automatic mode it is the best
     * device seen so far in the current scan round. It is not cleared between rounds.
     */
    private ANetworkDeviceModel candidateDevice;
    private ETypeDevice deviceType;
    private ERConnectionType connectionType;
    private ERConfigurationMode configurationMode;
    private ProgressBar loadingBar;
    private Button actionButton;
    private ImageView iconView;
    private TextView messageView;
    private TextView hintView;
    private TextView selectDeviceLabel;
    private Button updateDevicesButton;
    private MaterialRippleLayout actionRipple;
    private MaterialRippleLayout updateDevicesRipple;
    private RecyclerView devicesList;
    private View contentView;
    private NetworkDevicesRVAdapter devicesAdapter;
    private SwipeRefreshLayout refreshLayout;
    private BluetoothAdapter bluetoothAdapter;
    private WifiManager wifiManager;
    private LayoutInflater layoutInflater;
    /**
     * Volatile because it is written on the main thread by receivers, click handlers and the
     * resume event, and on background threads by the enabling tasks. The busy-wait loops re-read
     * it every 40 ms, so they must see each write.
     */
    private volatile EnablingState state;
    private IActivity hostActivity;
    private GridLayout contentLayout;
    private Context context;
    private Resources res;
    private BroadcastReceiver bluetoothReceiver;
    private BroadcastReceiver wifiReceiver;
    private Integer checkTask;
    /**
     * Holds the id returned by the last permission request. Wait loops spin while it is positive,
     * and the permission-result event sets it to null to release them.
     */
    private Integer permissionRequestId;
    private Integer permissionResultEventId;
    private Integer activityResultEventId;
    private Integer resumeEventId;
    /**
     * Non-null while a scan thread is running. startScan uses it as a toggle, and stopScan clears
     * it.
     */
    private Integer scanTask;
    /**
     * Raised under lock by every startScan call. A finishing scan thread acts on its end only if
     * the value it captured still matches, so a stale thread cannot stop or restart a newer scan.
     */
    private int scanGeneration;
    /**
     * Set once in the dismiss wrapper. The Wi-Fi wait loops and the automatic re-scan check it so
     * that background work ends after the dialog closes.
     */
    private volatile boolean dismissed;
    private WifiState wifiState;
    /**
     * Passed to both scan calls. It is 5000 ms in automatic mode, so rounds repeat quickly, and
     * 60000 ms in manual mode, so the list keeps filling for a minute.
     */
    private int scanTimeoutMs;

    // Resources
    private Drawable wifiIcon;
    private Drawable bluetoothIcon;
    private Drawable emlidIcon;
    private Drawable kolidaS680Icon;
    private Drawable tersusIcon;
    private Drawable tersusOscarIcon;
    private Drawable stonexS8Icon;
    private Drawable reachRs2Icon;
    private Drawable reachRsPlusIcon;
    private Drawable closeIcon;
    private Drawable emptyIcon;
    /**
     * Shown on the screens that ask for missing permissions.
     */
    private Drawable unverifiedShieldIcon;
    private Drawable gpsIcon;

    // Constructors
    public RConfigure1Dialog(ERConnectionType connectionType, ETypeDevice deviceType, ERConfigurationMode configurationMode) {
        // The layout passed up holds the GridLayout into which showLayout swaps every content
        // screen. The title is set from deviceType before any checks, so an invalid setup still
        // gets a title before it is dismissed.
        super(R.layout._1_21_9_22__dialog__radio__configure__1);
        this.deviceType = deviceType;
        if(deviceType == ETypeDevice.RADIO){
            this.setTitle(Application.String.RCONFIGURE__TITLE_DIALOG_RADIO);
        }else if(deviceType == ETypeDevice.DISTO){
            this.setTitle(Application.String.RCONFIGURE__TITLE_DIALOG_DISTO);
        }
        // A missing or UNKNOWN connection type or mode closes the dialog at once, before any
        // receiver or host event is registered.
        if(connectionType==null || connectionType == ERConnectionType.UNKNOWN || configurationMode==null || configurationMode== ERConfigurationMode.UNKNOWN){ this.dismiss(); return; }
        // Example: AUTOMATIC gives 5*1000 = 5000 ms per scan round. MANUAL and any other valid
        // mode give 60*1000 = 60000 ms.
        if(configurationMode == ERConfigurationMode.AUTOMATIC) this.scanTimeoutMs = 5*1000;
        else this.scanTimeoutMs = 60*1000;
        this.configurationMode = configurationMode;
        Activity host = this.getActivity();
        // The host must implement IActivity, because the resume, permission-result and
        // activity-result hooks are all registered through that interface.
        if( !(host instanceof IActivity) ){ this.dismiss(); return; }
        this.res = this.getResources();
        this.hostActivity = (IActivity) host;
        this.context = getContext();
        // The drawables are loaded once here, so applyDescriptor can hand the same instances to
        // every recognised device.
        this.emlidIcon=res.getDrawable(R.drawable.emlid);
        this.reachRs2Icon=res.getDrawable(R.drawable.emlid__reach__rs2);
        this.reachRsPlusIcon=res.getDrawable(R.drawable.emlid__reach__rs_plus);
        this.stonexS8Icon=res.getDrawable(R.drawable.stonex__s8_s9);
        this.kolidaS680Icon=res.getDrawable(R.drawable.kolida__s680);
        this.tersusIcon=res.getDrawable(R.drawable.tersus);
        this.tersusOscarIcon=res.getDrawable(R.drawable.tersus__oscar);
        this.wifiIcon=res.getDrawable(R.drawable.wifi__000000);
        this.bluetoothIcon=res.getDrawable(R.drawable.bluetooth__000000);
        this.closeIcon=res.getDrawable(R.drawable.close__000000);
        this.emptyIcon=res.getDrawable(R.drawable.empty__000000);
        this.unverifiedShieldIcon=res.getDrawable(R.drawable.shield__unverified__000000);
        this.gpsIcon=res.getDrawable(R.drawable.gps__000000);
        this.layoutInflater=this.getLayoutInflater();
        this.connectionType=connectionType;
        this.state= EnablingState.UNKNOWN;
        // Only the Bluetooth type gets a Bluetooth receiver. Every other valid type takes the
        // Wi-Fi branch, registers wifiReceiver and sets wifiManager.
        if(connectionType== ERConnectionType.BLUETOOTH) {
            this.bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
            this.bluetoothReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action;
                    int tmp;
                    if(intent==null) return;
                    action = intent.getAction();
                    if(StringUtils.isNullOrEmptyOrWhiteSpace(action)) return;
                    // Only adapter state changes are handled. An intent that lacks EXTRA_STATE
                    // yields ERROR and simply resets the state.
                    if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                        tmp=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        if(tmp!=BluetoothAdapter.ERROR){
                            // Bluetooth turning on outside the dialog's own request is recorded as
                            // TRY, so the checks show the progress screen and wait. When the
                            // dialog enabled the radio itself, the state is already IS and the
                            // broadcast is ignored.
                            if(tmp == BluetoothAdapter.STATE_TURNING_ON) {
                                if (state != EnablingState.TRY_BLUETOOTH_ENABLING && state != EnablingState.IS_BLUETOOTH_ENABLING) {
                                    state = EnablingState.TRY_BLUETOOTH_ENABLING;
                                    updateState();
                                }
                            }else if(tmp == BluetoothAdapter.STATE_TURNING_OFF){
                                RConfigure1Dialog.this.stopScan();
                                RConfigure1Dialog.this.state = EnablingState.UNKNOWN;
                                RConfigure1Dialog.this.updateState();
                            }else{
                                // STATE_ON, STATE_OFF and other values only reset the state
                                // without calling updateState. The enabling wait loop sees UNKNOWN
                                // and calls updateState itself. Trace: tap enable, TRY, then IS
                                // and enable(); TURNING_ON is ignored, STATE_ON writes UNKNOWN,
                                // the loop exits, and the device list appears.
                                state = EnablingState.UNKNOWN;
                            }
                        }else{
                            state = EnablingState.UNKNOWN;
                        }
                    }
                }
            };
            this.context.registerReceiver(this.bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }else{
            this.wifiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action;
                    boolean isWifiConnectionEvent, isWifiHotSpotConnectionEvent;
                    if(intent==null) return;
                    action = intent.getAction();
                    if(StringUtils.isNullOrEmptyOrWhiteSpace(action)) return;
                    // Plain Wi-Fi state and network broadcasts are told apart from hotspot
                    // broadcasts. Any other action is ignored.
                    isWifiConnectionEvent = action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    isWifiHotSpotConnectionEvent = action.equals(wifiApStateAction);
                    if(!isWifiConnectionEvent && !isWifiHotSpotConnectionEvent) return;
                    if(isWifiConnectionEvent){
                        // While a connect prompt is pending, a connection in progress starts the
                        // connecting wait, a finished connection ends it by writing UNKNOWN, and
                        // any other outcome stops the scan and re-runs the checks.
                        if(wifiState == WifiState.ON_CONNECTING){
                            if(NetworkController.isWiFiConnecting()) {
                                if (state != EnablingState.TRY_WIFI_CONNECTING && state != EnablingState.IS_WIFI_CONNECTING) {
                                    state = EnablingState.TRY_WIFI_CONNECTING;
                                    updateState();
                                }
                            }
                            else if (NetworkController.isWiFiConnected()) {
                                state = EnablingState.UNKNOWN;
                            }else{
                                RConfigure1Dialog.this.stopScan();
                                RConfigure1Dialog.this.state = EnablingState.UNKNOWN;
                                RConfigure1Dialog.this.updateState();
                            }
                        }else if(wifiState == WifiState.ON_ENABLING){
                            if(NetworkController.isWiFiEnabling()) {
                                if (state != EnablingState.TRY_WIFI_ENABLING && state != EnablingState.IS_WIFI_ENABLING) {
                                    state = EnablingState.TRY_WIFI_ENABLING;
                                    updateState();
                                }
                            }
                            else if (NetworkController.isWiFiEnabled()) {
                                state = EnablingState.UNKNOWN;
                            }else{
                                RConfigure1Dialog.this.stopScan();
                                RConfigure1Dialog.this.state = EnablingState.UNKNOWN;
                                RConfigure1Dialog.this.updateState();
                            }
                        }
                    }else {
                        // A hotspot that is switching on counts as a connection attempt, so the
                        // connecting wait is used.
                        if(NetworkController.isWiFiHotSpotEnabling()) {
                            if (state != EnablingState.TRY_WIFI_CONNECTING && state != EnablingState.IS_WIFI_CONNECTING) {
                                state = EnablingState.TRY_WIFI_CONNECTING;
                                updateState();
                            }
                        }
                        else if (NetworkController.isWiFiHotSpotEnabled() && wifiState == WifiState.UNKNOWN)
                                state = EnablingState.UNKNOWN;
                        else{
                            RConfigure1Dialog.this.stopScan();
                            RConfigure1Dialog.this.state = EnablingState.UNKNOWN;
                            RConfigure1Dialog.this.updateState();
                        }
                    }
                }
            };
            // Besides giving the dialog a manager instance, this is the value the Wi-Fi path is
            // tested on just below.
            this.wifiManager = (WifiManager) ServiceController.getFromSystem(Context.WIFI_SERVICE);
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // The hotspot action sits in the same filter as the two WifiManager actions, so one
            // receiver sees both kinds of change.
            intentFilter.addAction(wifiApStateAction);
            this.context.registerReceiver(this.wifiReceiver, intentFilter);
        }
        // On the Bluetooth path wifiManager stays null, so the dialog closes when the device has
        // no default adapter. On the Wi-Fi path it closes when no Wi-Fi service is returned.
        if(this.bluetoothAdapter==null && this.wifiManager==null){ this.dismiss(); return; }
        // Resume handling. The first resume after opening the location settings moves TRY to IS
        // and runs the checks again. A later resume, or a resume with any other pending step, resets
        // the state and re-runs the checks so the dialog reflects what the user changed in
        // settings.
        this.resumeEventId = this.hostActivity.addEditOnResumeEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                if(state == EnablingState.TRY_LOCATION_GPS_PROVIDER_ENABLING){
                    state = EnablingState.IS_LOCATION_GPS_PROVIDER_ENABLING;
                    updateState();
                    return false;
                }
                if(state != EnablingState.UNKNOWN) {
                    state = EnablingState.UNKNOWN;
                    updateState();
                    return true;
                }
                return false;
            }
        });
        // Must be bound before the first updateState, because showLayout inflates every screen
        // into this grid.
        this.contentLayout = (GridLayout) this.findViewById(R.id.x_oGridLayout);
        // The first check runs while the constructor is still executing. Its background thread may
        // finish before the dialog is shown.
        this.updateState();
    }

    /**
     * Each call throws away the previous screen and re-binds the four shared view fields from the
     * new one. A layout without one of those ids leaves that field null, which is why callers test
     * messageView before touching the others. A null layout id keeps the current screen.
     */
    private void showLayout(Integer layoutResId){
        if(layoutResId == null) return;
        this.contentLayout.removeAllViews();
        this.contentView = this.layoutInflater.inflate(layoutResId, this.contentLayout, false);
        this.contentLayout.addView(this.contentView);
        this.actionButton=this.contentView.findViewById(R.id.x_oButton);
        this.iconView=this.contentView.findViewById(R.id.x_oImageView);
        this.messageView=this.contentView.findViewById(R.id.x_oTextView);
        this.actionRipple=this.contentView.findViewById(R.id.x_oMaterialRippleLayout);
    }
    /**
     * Builds the final screen once every check has passed, wires the list in manual mode and then
     * starts scanning in either mode.
     */
    private void setupDeviceList(){
        if(this.configurationMode == ERConfigurationMode.MANUAL) this.showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__select_network_device);
        else{ this.showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__find_gnss_automatically);
            // In automatic mode a layout without a message view ends here, and no scan is started.
            if(this.messageView == null) return;
            this.messageView.setText("Avvicina TPad all'antenna");
        }
        // Called after the content has been swapped, so the base dialog can react to the new view
        // tree.
        this.onContentChanged();
        if(this.contentView == null) return;
        // All list widgets, including the confirm button, exist only in manual mode. In automatic
        // mode the confirm button is never set up, and the choice comes from the scan alone.
        if(this.configurationMode == ERConfigurationMode.MANUAL){
            this.updateDevicesRipple = this.contentView.findViewById(R.id.x_mrlUpdateDevicesList);
            this.devicesList = this.contentView.findViewById(R.id.x_oRecyclerView);
            this.loadingBar = this.contentView.findViewById(R.id.x_oProgressBar);
            this.updateDevicesButton = this.contentView.findViewById(R.id.x_bttUpdateDevicesList);
            this.selectDeviceLabel = this.contentView.findViewById(R.id.DIALOG_RADIO_CONFIGURE_SELECT_NETWORK_DEVICE__SELECT_DEVICE);
            this.selectDeviceLabel.setText(Application.String.DIALOG_RADIO_CONFIGURE_SELECT_NETWORK_DEVICE__SELECT_DEVICE);
            // Invisible rather than gone, so the layout keeps its space while startScan toggles
            // it.
            this.loadingBar.setVisibility(View.INVISIBLE);
            this.setConfirmButtonText(Application.String.CONFERMA);
            // Confirming copies the checked device into the result and closes the dialog. The
            // caller then reads it through getSelectedNetworkDevice.
            this.setOnConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDevice = candidateDevice;
                    dismiss();
                }
            });
            this.devicesAdapter = new NetworkDevicesRVAdapter(context, ESelection.SINGLE);
            // With single selection, the candidate is the first selected device, and confirm is
            // shown only while one exists. Example: unchecking the only checked row leaves an
            // empty selection, so candidateDevice becomes null and confirm is hidden.
            this.devicesAdapter.setOnItemCheckedChangeEvent(new AEventTTModel<ANetworkDeviceModel, Boolean>() {
                @Override
                public boolean dispatch(ANetworkDeviceModel device, Boolean isChecked) {
                    if (device == null || isChecked == null) return false;
                    ANetworkDeviceModel[] selected = devicesAdapter.getSelectedNDevices();
                    candidateDevice = selected!=null && selected.length>0 ? selected[0] : null;
                    setIsConfirmButtonVisible(candidateDevice!=null);
                    return true;
                }
            });
            this.devicesList.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            this.devicesList.setLayoutManager(layoutManager);
            this.devicesList.setAdapter(this.devicesAdapter);
            // The refresh button calls startScan, which stops a running scan instead of starting a
            // second one.
            this.updateDevicesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { startScan(); }
            });
        }
        // Scanning starts as soon as the screen is ready, so in manual mode the user never needs
        // to press refresh for the first list.
        this.startScan();
    }
    /**
     * Every change of state returns here. It shows the progress screen with the guided-tour text
     * and then re-runs the checks for the chosen connection type from the start.
     */
    private void updateState(){
        this.showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__progress);
        if(this.messageView == null) return;
        this.messageView.setText(Application.String.RCONFIGURE__MESSAGE_GUIDED_TOUR);
        if(this.connectionType == ERConnectionType.BLUETOOTH){
            this.checkBluetooth();
        }else{
            this.checkWifi();
        }
    }
    /**
     * Runs on a background thread and moves through permissions, then location, then enabling the
     * radio. It stops at the first unmet step and posts that step's screen to the UI thread. When
     * every step passes it hands over to setupDeviceList.
     */
    private void checkBluetooth(){
        this.checkTask = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean isPermissionEnabled, isLocationEnabled;
                isPermissionEnabled = PermissionController.has(Manifest.permission.ACCESS_COARSE_LOCATION)
                        && PermissionController.has(Manifest.permission.ACCESS_FINE_LOCATION)
                        && PermissionController.has(Manifest.permission.BLUETOOTH)
                        && PermissionController.has(Manifest.permission.BLUETOOTH_ADMIN);
                // The permission request is asynchronous, so this thread is parked polling every
                // 40 ms until the result event clears permissionRequestId. If the request returns
                // null or a non-positive id, no wait happens.
                if(!isPermissionEnabled) {
                    permissionResultEventId = hostActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                        @Override
                        public boolean dispatch(Integer requestCode, String[] permissions, int[] grantResults) {
                            // The handler removes itself after the first result and releases the
                            // waiting thread by clearing the id.
                            hostActivity.removeOnRequestPermissionsResultEvent(permissionResultEventId);
                            permissionRequestId = null;
                            return true;
                        }
                    });
                    permissionRequestId = PermissionController.request(new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                    });
                    while (permissionRequestId != null && permissionRequestId>0) {
                        try { Thread.sleep(40); } catch (Exception ex) { }
                    }
                }
                // This branch tests the value read before the request. Its button calls
                // updateState, and the permissions are read again on that next run.
                if(!isPermissionEnabled) {
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__message);
                            if(messageView == null) return;
                            iconView.setImageDrawable(unverifiedShieldIcon);
                            messageView.setText(Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_PERMISSION);
                            actionButton.setText(Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_PERMISSION_BUTTON);
                            actionRipple.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) { updateState(); }
                            });
                        }
                    });
                }else{
                    // Location services are needed only above Android 9 (API 28). Example: on API
                    // 29 a disabled GPS provider shows the location prompt, while on API 28 the
                    // prompt is skipped.
                    isLocationEnabled = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || LocationController.isGPSProviderEnabled();
                    if(!isLocationEnabled){
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__message);
                                if(messageView == null) return;
                                iconView.setImageDrawable(gpsIcon);
                                messageView.setText("Ho bisogno che attivi la localizzazione"+'\n'+"per trovare le antenne Bluetooth");
                                actionButton.setText("Attiva localizzazione");
                                actionRipple.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the system location settings. The TRY state lets
                                        // the first resume change it to IS and run the checks
                                        // again, which then see the provider's new state.
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityController.startForResult((Activity) hostActivity, intent);
                                        state = EnablingState.TRY_LOCATION_GPS_PROVIDER_ENABLING;
                                        showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__progress);
                                        if(messageView == null) return;
                                        messageView.setText("Attivazione localizzazione in corso");
                                    }
                                });
                            }
                        });
                    }else if (state != EnablingState.IS_BLUETOOTH_ENABLING) {
                        if (state == EnablingState.TRY_BLUETOOTH_ENABLING) {
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__progress);
                                    if(messageView == null) return;
                                    messageView.setText(Application.String.RCONFIGURE__MESSAGE_ENABLE_IN_PROGRESS);
                                    // Enabling and its wait run on a further background thread, so
                                    // the UI thread is free as soon as the progress screen is
                                    // shown.
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // IS is written before enable() is called, so the
                                                // TURNING_ON broadcast that follows does not restart
                                                // the flow as if enabling had come from outside.
                                                state = EnablingState.IS_BLUETOOTH_ENABLING;
                                                // A refusal (false, no broadcast follows) ends the
                                                // loop the same way.
                                                if(!bluetoothAdapter.enable()) state = EnablingState.UNKNOWN;
                                            } catch (Exception ex) {
                                                state = EnablingState.UNKNOWN;
                                            }
                                            // Spins every 40 ms until the receiver, the resume
                                            // event or a failed enable() moves the state off the
                                            // enabling pair. It then re-runs the checks on the UI
                                            // thread.
                                            while (state == EnablingState.TRY_BLUETOOTH_ENABLING || state == EnablingState.IS_BLUETOOTH_ENABLING)
                                                ThreadController.sleep(40);
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() { updateState(); }
                                            });
                                        }
                                    });
                                }
                            });
                        } else if (!bluetoothAdapter.isEnabled()) {
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__message);
                                    if(messageView == null) return;
                                    iconView.setImageDrawable(bluetoothIcon);
                                    messageView.setText(Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_BLUETOOTH_NOT_ACTIVE);
                                    actionButton.setText(Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_NOT_ACTIVE_BUTTON);
                                    actionRipple.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            state = EnablingState.TRY_BLUETOOTH_ENABLING;
                                            updateState();
                                        }
                                    });
                                }
                            });
                        } else {
                            // Every step has passed. The list screen must be built on the UI
                            // thread, so it is posted there.
                            try { Thread.sleep(20); } catch (Exception ex) { }
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() { setupDeviceList(); }
                            });
                        }
                    }
                }
            }
        });
    }
    /**
     * The Wi-Fi version of the checks. It runs on a background thread and moves through
     * permissions, enabling Wi-Fi, joining a network (a running hotspot also counts) and waiting
     * for an IP address. After a permission request it reads the permissions again, so a grant
     * goes straight on.
     */
    private void checkWifi(){
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean isPermissionEnabled, isIPAssignmentWaiting;
                isPermissionEnabled = PermissionController.has(Manifest.permission.CHANGE_WIFI_STATE)
                        && PermissionController.has(Manifest.permission.ACCESS_WIFI_STATE)
                        && PermissionController.has(Manifest.permission.WAKE_LOCK);
                if(!isPermissionEnabled) {
                    permissionResultEventId = hostActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                        @Override
                        public boolean dispatch(Integer requestCode, String[] permissions, int[] grantResults) {
                            hostActivity.removeOnRequestPermissionsResultEvent(permissionResultEventId);
                            permissionRequestId = null;
                            return true;
                        }
                    });
                    permissionRequestId = PermissionController.request(new String[]{
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.WAKE_LOCK
                    });
                    while (permissionRequestId != null && permissionRequestId>0) {
                        try { Thread.sleep(40); } catch (Exception ex) { }
                    }
                }
                isPermissionEnabled = PermissionController.has(Manifest.permission.CHANGE_WIFI_STATE)
                        && PermissionController.has(Manifest.permission.ACCESS_WIFI_STATE)
                        && PermissionController.has(Manifest.permission.WAKE_LOCK);
                if(isPermissionEnabled){
                    // While enabling is under way (IS), a re-run posts nothing, just as in the
                    // Bluetooth path.
                    if (state != EnablingState.IS_WIFI_ENABLING) {
                        if (state == EnablingState.TRY_WIFI_ENABLING) {
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__progress);
                                    if(messageView == null) return;
                                    messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_ACTIVATION_IN_PROGRESS);
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Moving to IS starts the enabling wait. The
                                                // receiver writes UNKNOWN once Wi-Fi is on, and the
                                                // resume event writes it when the user returns from
                                                // settings; either one ends the loop.
                                                state = EnablingState.IS_WIFI_ENABLING;
                                            } catch (Exception ex) {
                                                state = EnablingState.UNKNOWN;
                                            }
                                            // Besides the state, the loop also watches dismissed,
                                            // so a closed dialog does not leave the thread
                                            // spinning. In that case no further check is posted.
                                            while (!dismissed && (state == EnablingState.TRY_WIFI_ENABLING || state == EnablingState.IS_WIFI_ENABLING)) {
                                                try { Thread.sleep(40); } catch (Exception ex) { }
                                            }
                                            if(dismissed) return;
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() { updateState(); }
                                            });
                                        }
                                    });
                                }
                            });
                        } else if (!NetworkController.isWiFiEnabled() && !NetworkController.isWiFiHotSpotEnabled(getContext())) {
                            wifiState = WifiState.ON_ENABLING;
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__message);
                                    if(messageView == null) return;
                                    iconView.setImageDrawable(wifiIcon);
                                    messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION);
                                    actionButton.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_NOT_ACTIVE_BUTTON);
                                    actionRipple.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Sends the user to the Wi-Fi settings and moves
                                            // straight into the enabling wait, which resume or a
                                            // Wi-Fi broadcast will end.
                                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ActivityController.startForResult((Activity) hostActivity, intent);
                                            state = EnablingState.TRY_WIFI_ENABLING;
                                            updateState();
                                        }
                                    });
                                }
                            });
                        } else if (state == EnablingState.IS_WIFI_CONNECTING) {
                            // A connection is already in progress, nothing to do
                        } else {
                            // Same pattern as the enabling wait, but for the connecting pair. The
                            // receiver ends it on a finished or failed connection.
                            if (state == EnablingState.TRY_WIFI_CONNECTING) {
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__progress);
                                        if(messageView == null) return;
                                        messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_CONNECTION_IN_PROGRESS);
                                        ThreadController.runOnBackground(new Runnable() {
                                            @Override
                                            public void run() {
                                                while (!dismissed && (state == EnablingState.TRY_WIFI_CONNECTING || state == EnablingState.IS_WIFI_CONNECTING)) {
                                                    try { Thread.sleep(40); } catch (Exception ex) { }
                                                }
                                                if(dismissed) return;
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() { updateState(); }
                                                });
                                            }
                                        });
                                    }
                                });
                            } else if (!NetworkController.isWiFiConnected() && !NetworkController.isWiFiHotSpotEnabled(getContext())) {
                                wifiState = WifiState.ON_CONNECTING;
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__message);
                                        if(messageView == null) return;
                                        iconView.setImageDrawable(wifiIcon);
                                        messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_DIRECT_CONNECTION);
                                        actionButton.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_DIRECT_CONNECTION_BUTTON);
                                        actionRipple.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Unlike the enable prompt, this intent gets no
                                                // FLAG_ACTIVITY_NEW_TASK before it is started.
                                                ActivityController.startForResult((Activity) hostActivity, new Intent(Settings.ACTION_WIFI_SETTINGS));
                                                state = EnablingState.TRY_WIFI_CONNECTING;
                                                updateState();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Connected, or serving a hotspot. wifiState goes back to UNKNOWN,
                                // so a hotspot-enabled broadcast no longer stops the scan.
                                wifiState = WifiState.UNKNOWN;
                                if (!NetworkController.isWiFiIPAddressAvailable() && !NetworkController.isWiFiHotSpotIPAddressAvailable()) {
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__progress);
                                            if(messageView == null) return;
                                            messageView.setText(Application.String.RCONFIGURE__MESSAGE_IP_CHECK);
                                        }
                                    });
                                    // Polls every 40 ms until either the Wi-Fi interface or the
                                    // hotspot has an address. It then waits one more second before
                                    // the list screen is built.
                                    while (!NetworkController.isWiFiIPAddressAvailable() && !NetworkController.isWiFiHotSpotIPAddressAvailable())
                                        try { Thread.sleep(40); } catch (Exception ex) { }
                                    try { Thread.sleep(1000); } catch (Exception ex) { }
                                }
                                try { Thread.sleep(20); } catch (Exception ex) { }
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() { setupDeviceList(); }
                                });
                            }
                        }
                    }
                }
                else{
                    // Permissions are still missing after the request. The button re-runs the
                    // checks, which ask again.
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            showLayout(R.layout._1_21_9_22__dialog__radio__configure__1__content__message);
                            if(messageView == null) return;
                            iconView.setImageDrawable(unverifiedShieldIcon);
                            messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION);
                            actionButton.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION_BUTTON);
                            actionRipple.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) { updateState(); }
                            });
                        }
                    });
                }
            }
        });
    }
    /**
     * Matches on the name the device reports. It returns false for a null device, and
     * applyDescriptor returns false for an empty name.
     */
    private boolean applyNameDescriptor(ANetworkDeviceModel device){
        if(device==null) return false;
        return applyDescriptor(device, device.getName());
    }
    /**
     * Matches a lower-cased, trimmed text against fixed brand patterns, tests first and fall back
     * to MAC address tables. The first rule that matches sets the icon and a descriptor tag. Order
     * matters: "stns98" and "stns99" come before "stns9", because "stns980".startsWith("stns9") is
     * also true; this way "STNS980 " gives the S980 model rather than the S9.
     */
    private boolean applyDescriptor(ANetworkDeviceModel device, String name){
        RDescriptorModel descriptor = null;
        if(device==null || StringUtils.isNullOrEmptyOrWhiteSpace(name)) return false;
        name = name.toLowerCase().trim();
        if(name.contains("tersus")){
            device.setIcon(this.tersusOscarIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.TERSUS).setModel(DRadio.EModel.TERSUS__OSCAR);
        }else if(name.contains("rs2")){
            device.setIcon(this.reachRs2Icon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS2);
        }else if(name.contains("rs+")){
            device.setIcon(this.reachRsPlusIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS_PLUS);
        }else if(name.startsWith("stns8")){
            device.setIcon(this.stonexS8Icon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S8);
        }else if(name.startsWith("stns98")){
            device.setIcon(this.bluetoothIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S980);
        }else if(name.startsWith("stns99")){
            device.setIcon(this.bluetoothIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S990A);
        }else if(name.startsWith("stns9")){
            device.setIcon(this.stonexS8Icon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S9);
        }else if(name.startsWith("stns10")){
            device.setIcon(this.bluetoothIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S10);
        }else if(name.startsWith("k68")){
            device.setIcon(this.kolidaS680Icon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.KOLIDA).setModel(DRadio.EModel.KOLIDA__S680);
        }else if(name.startsWith("k96")){
            device.setIcon(this.bluetoothIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.KOLIDA).setModel(DRadio.EModel.KOLIDA__K96T);
        }else if(MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.TERSUS[0])){
            device.setIcon(this.tersusOscarIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.TERSUS).setModel(DRadio.EModel.TERSUS__OSCAR);
        }else if(MACAddressUtils.contains(device.getMACAddress(),DMACAddresses.EMLID[7] )){
            device.setIcon(this.reachRs2Icon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS2);
        }else if(MACAddressUtils.contains(device.getMACAddress(),DMACAddresses.EMLID[5] )){
            device.setIcon(this.reachRsPlusIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS_PLUS);
        }else if(name.contains("reach")||MACAddressUtils.contains(device.getMACAddress(),DMACAddresses.EMLID )){
            device.setIcon(this.emlidIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.GENERIC);
        }else if(name.contains("stn")){
            device.setIcon(this.bluetoothIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.GENERIC);
        }else if(name.contains("kolida")){
            device.setIcon(this.bluetoothIcon);
            descriptor = new RDescriptorModel().setBrand(DRadio.EBrand.KOLIDA).setModel(DRadio.EModel.GENERIC);
        }
        // An unmatched device keeps its icon and tag. Callers treat false as "not recognised".
        if(descriptor==null) return false;
        device.setTag(descriptor);
        // A device with no name takes the model string from its descriptor, so it can pass the
        // empty-name filters in the scan handlers.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(device.getName())) device.setName(descriptor.getModelAsString());
        return true;
    }
    /**
     * Static, so all instances of this dialog share one lock. It guards the generation counter,
     * the stop of the scan thread and the adapter updates.
     */
    private static final Object lock= new Object();
    /**
     * Starts a scan or, when one is running, stops it, so the refresh button works as a start/stop
     * switch. In automatic mode it does nothing once a device has been selected, and it touches no
     * views, so the scan thread may call it directly.
     */
    private void startScan(){
        // In manual mode the spinner is shown first. If this call turns out to be a stop, the
        // spinner is hidden again below.
        if(this.configurationMode==ERConfigurationMode.MANUAL) this.loadingBar.setVisibility(View.VISIBLE);
        else if(this.selectedDevice!=null) return;
        if(this.scanTask!=null){
            this.stopScan();
            if(this.configurationMode==ERConfigurationMode.MANUAL){
                this.updateDevicesButton.setText(Application.String.RCONFIGURE__MESSAGE_REFRESH_DEVICE);
                this.loadingBar.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Clears the list for a fresh scan. The list is disabled during the refresh and enabled
        // again by a runnable posted to its queue, which runs after the current pass.
        if(this.configurationMode == ERConfigurationMode.MANUAL){
            this.devicesList.setEnabled(false);
            this.devicesAdapter.removeItems();
            this.devicesAdapter.notifyDataSetChanged();
            this.devicesList.post(new Runnable() {
                @Override
                public void run() { devicesList.setEnabled(true); }
            });
            this.updateDevicesButton.setText(Application.String.RCONFIGURE__MESSAGE_STOP_REFRESH_DEVICE);
        }
        final int generation;
        // The captured generation ties this scan thread to this call. A later startScan makes it
        // stale.
        synchronized (lock) { generation = ++this.scanGeneration; }
        this.scanTask = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if(connectionType==ERConnectionType.BLUETOOTH){
                    // Blocks this thread for up to scanTimeoutMs and calls dispatch once for each
                    // device found.
                    it.quatalia.tpad.Controllers.Networks.NetworkController.scanetBluetoothDevices(scanTimeoutMs, new AEventTModel<NDBluetoothModel>() {
                        @Override
                        public boolean dispatch(NDBluetoothModel device) {
                            // Devices without a MAC address are dropped. RADIO mode tries name
                            // matching first, because matching may fill in an empty name before
                            // the nameless filter on the next lines.
                            if(device==null || StringUtils.isNullOrEmpty(device.getMACAddress())) return false;
                            if(deviceType == ETypeDevice.RADIO) applyNameDescriptor(device);
                            if(StringUtils.isNullOrEmptyOrWhiteSpace(device.getName())) return false;
                            // In automatic mode, recognised devices are admitted at any signal
                            // strength, while unrecognised ones need an RSSI above -50 dBm.
                            // Example: an unrecognised device at -60 is dropped, and one at -45 is
                            // admitted.
                            if(configurationMode == ERConfigurationMode.AUTOMATIC){
                                boolean isKnownMake, hasGoodSignal;
                                isKnownMake = device.getTag() instanceof RDescriptorModel;
                                hasGoodSignal = device.getRSSI() > -50;
                                if(!isKnownMake && !hasGoodSignal) return false;
                                // Example: a recognised device at -60 becomes the candidate, and a
                                // later unrecognised one at -45 is not taken. Between two devices
                                // of the same kind, the stronger one wins, so -55 replaces -58.
                                if(candidateDevice==null) candidateDevice = device;
                                if(candidateDevice.getTag() instanceof RDescriptorModel && !isKnownMake) {
                                    // A known candidate is never replaced by an unknown device
                                }
                                else if(device.getRSSI() > candidateDevice.getRSSI()) candidateDevice = device;
                                // A recognised device with a good signal ends the scan at once.
                                // The winner is this device, even over an earlier, stronger
                                // unrecognised candidate.
                                if(hasGoodSignal && isKnownMake) {
                                    selectedDevice = candidateDevice = device;
                                    stopScan();
                                    dismiss();
                                }
                                return true;
                            }
                            // In manual mode each device is added on the UI thread. addEditItem
                            // returning false means nothing changed, and the refresh is skipped.
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (lock) {
                                        if(!devicesAdapter.addEditItem(device)) return;
                                        devicesList.setEnabled(false);
                                        devicesAdapter.sortItems();
                                        devicesAdapter.notifyDataSetChanged();
                                        devicesList.post(new Runnable() {
                                            @Override
                                            public void run() { devicesList.setEnabled(true); }
                                        });
                                    }
                                }
                            });
                            return true;
                        }
                    });
                }else{
                    // The Wi-Fi scan hands over each host found on the local network. Hosts
                    // without an IPv4 address are dropped.
                    it.quatalia.tpad.Controllers.Networks.NetworkController.scanetLocalInternetDevices(scanTimeoutMs, new AEventTModel<NDInternetModel>() {
                        @Override
                        public boolean dispatch(NDInternetModel device) {
                            boolean hasManufactureName = false;
                            if(device==null || StringUtils.isNullOrEmpty(device.getIPv4())) return false;
                            // Requests the host's root page over plain HTTP with an 8192-byte read
                            // buffer. The whole response body is then tested as if it were a name,
                            // so brand text anywhere on the page can identify the device.
                            HTTPRequestController httpRequestController = new HTTPRequestController();
                            HTTPResponseModel response = httpRequestController.setURL("http://"+device.getIPv4()+"/")
                                    .setReadBufferSize(8192)
                                    .execute();
                            if(response!=null){
                                Integer tmp=response.getCode();
                                // Only a 200 response is read. Every other code just closes the
                                // connection.
                                if(tmp!=null && tmp==HttpURLConnection.HTTP_OK){
                                    String body = response.getStreamAsString();
                                    response.disconnect();
                                    hasManufactureName = applyDescriptor(device, body);
                                }else response.disconnect();
                            }
                            // When the page gives no match, the host's own name is tried. A host
                            // matching neither is dropped, in both modes.
                            if(!hasManufactureName) hasManufactureName = applyNameDescriptor(device);
                            if(!hasManufactureName) return false;
                            if(StringUtils.isNullOrEmptyOrWhiteSpace(device.getName())) return false;
                            // In automatic Wi-Fi mode the first recognised host wins at once. No
                            // signal comparison is made.
                            if(configurationMode == ERConfigurationMode.AUTOMATIC){
                                selectedDevice = candidateDevice = device;
                                stopScan();
                                dismiss();
                                return true;
                            }
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (lock) {
                                        if(!devicesAdapter.addEditItem(device)) return;
                                        devicesList.setEnabled(false);
                                        devicesAdapter.sortItems();
                                        devicesAdapter.notifyDataSetChanged();
                                        devicesList.post(new Runnable() {
                                            @Override
                                            public void run() { devicesList.setEnabled(true); }
                                        });
                                    }
                                }
                            });
                            return true;
                        }
                    });
                }
                // Reached when the scan call returns, on timeout or after an interrupt. In
                // automatic mode the best candidate is taken. If none was found, a new scan
                // starts, so automatic scanning repeats in 5 s rounds until a device is found. A
                // newer scan started meanwhile is left running.
                synchronized (lock) {
                    // A stale thread returns without touching scanTask, which now belongs to the
                    // newer scan.
                    if(generation != scanGeneration) return;
                    stopScan();
                }
                if(configurationMode == ERConfigurationMode.AUTOMATIC){
                    // When the round ends without an immediate winner, the best candidate becomes
                    // the result.
                    if(candidateDevice!=null) selectedDevice = candidateDevice;
                    if(selectedDevice!=null){ dismiss(); return; }
                    // A dialog closed meanwhile scans no more.
                    else if(dismissed){ return; }
                    else{ startScan(); return; }
                }
                // Manual mode only. The refresh button text and spinner are reset on the UI
                // thread, so the user can scan again.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        updateDevicesButton.setText(Application.String.RCONFIGURE__MESSAGE_REFRESH_DEVICE);
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }
    /**
     * Interrupts both kinds of scan, whatever the connection type, along with the scan thread
     * itself. Clearing scanTask makes the next startScan begin a new scan rather than treat the
     * call as a stop.
     */
    private void stopScan(){
        synchronized (lock) {
            it.quatalia.tpad.Controllers.Networks.NetworkController.interruptScanetLocalInternetDevices();
            it.quatalia.tpad.Controllers.Networks.NetworkController.interruptScanetBluetoothDevices();
            ThreadController.interruptBackground(this.scanTask);
            this.scanTask = null;
        }
    }

    // GETters
    @Nullable
    public ANetworkDeviceModel getSelectedNetworkDevice() { return this.selectedDevice; }

    // SETters
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener dismissListener) {
        // The caller's listener is wrapped so the dialog's cleanup runs before it. That way the
        // caller sees a stopped scan and a final selectedDevice.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Ends the Wi-Fi wait loops, whose state no receiver changes any more, and the
                // scan, whose list nobody sees any more.
                dismissed = true;
                stopScan();
                if(context!=null){
                    // The try covers the case where no receiver was registered, since the
                    // constructor can return early before registering one.
                    try {
                        if(connectionType == ERConnectionType.BLUETOOTH) context.unregisterReceiver(bluetoothReceiver);
                        else context.unregisterReceiver(wifiReceiver);
                    }catch(Exception ex){ }
                }
                // Removing the host events stops the host from calling into a dialog that has
                // closed.
                if(hostActivity!=null){
                    if(resumeEventId!=null) hostActivity.removeOnResumeEvent(resumeEventId);
                    if(activityResultEventId!=null) hostActivity.removeOnActivityResultEvent(activityResultEventId);
                }
                // The caller's listener runs last, once all cleanup is done.
                if(dismissListener!=null) dismissListener.onDismiss(dialogInterface);
            }
        });
    }

}
