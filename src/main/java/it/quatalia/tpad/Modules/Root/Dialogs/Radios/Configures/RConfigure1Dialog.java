/*
 * Walks the user through the prerequisites for a Bluetooth or local-network connection, then scans
 * for devices and names each one from its name, HTTP page content or MAC address. In automatic
 * mode it picks a device by itself; in manual mode the user picks one from a list. The constructor
 * checks its arguments, registers a state receiver and calls showStatus. showStatus shows a
 * progress view and runs checkBluetoothState or checkWifiState on a background thread; each step
 * either shows a prompt whose button leads back to showStatus, waits by polling dialogState, or
 * ends in setupContent, which starts scanDevices. dialogState is shared by the receivers, the
 * click handlers, the resume event and the polling loops, and scanLock serializes scan start and
 * stop with list updates. Callers read getSelectedNetworkDevice once the dialog has been
 * dismissed.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Radios.Configures;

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
import it.quatalia.gsark.Controllers.PermissionController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Networks.MACAddressUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Enums.Radios.ERConfigurationMode;
import it.quatalia.tpad.Enums.Radios.ERConnectionType;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;
import it.quatalia.tpad.Modules.DistoModule.Models.DDescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Networks.Devices.NetworkDevicesRVAdapter;
import it.quatalia.tpad.Modules.Root.Defines.MACAddresses.DMACAddresses;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Enums.Devices.EDType;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Modules.HTTPRequestModule.HTTPRequestController;
import it.quatalia.tpad.Modules.Root.Modules.HTTPRequestModule.Models.HTTPResponseModel;
import it.quatalia.tpad.R;

import java.util.ArrayList;

/**
 * The dialog layout is handed to the ADialog constructor, and the content area inside it is
 * swapped by showContentLayout as the flow moves from one step to the next.
 */
public class RConfigure1Dialog extends ADialog {


  //--------------------------------------------------------------------------------------------------------------------
  //  Definition enumerations
  //--------------------------------------------------------------------------------------------------------------------
  private enum EnableStep {

    /**
     * UNKNOWN means the next showStatus runs every check from the start. A TRY_ state means the
     * user asked for an action and the next check pass must start a wait. An IS_ state means a
     * wait loop is already polling, so a further check pass returns without starting a second one.
     */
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
     * Lists every constant in declaration order, the same contents values() would give.
     */
    public static EnableStep[] all() {

      return new EnableStep[]{

        EnableStep.UNKNOWN,
        EnableStep.TRY_LOCATION_GPS_PROVIDER_ENABLING,
        EnableStep.IS_LOCATION_GPS_PROVIDER_ENABLING,
        EnableStep.TRY_BLUETOOTH_ENABLING,
        EnableStep.IS_BLUETOOTH_ENABLING,
        EnableStep.TRY_WIFI_ENABLING,
        EnableStep.IS_WIFI_ENABLING,
        EnableStep.TRY_WIFI_CONNECTING,
        EnableStep.IS_WIFI_CONNECTING,
      };
    }
  }
  /**
   * Tells the Wi-Fi receiver which prompt it is following. ON_ENABLING is set when the
   * enable-Wi-Fi prompt is shown and ON_CONNECTING when the connect prompt is shown. Under UNKNOWN
   * only hotspot broadcasts have an effect.
   */
  private enum WifiStep {

    UNKNOWN,
    ON_ENABLING,
    ON_CONNECTING,
    ;

    /**
     * Lists all three constants in declaration order.
     */
    public static WifiStep[] all() {

      return new WifiStep[]{

        WifiStep.UNKNOWN,
        WifiStep.ON_ENABLING,
        WifiStep.ON_CONNECTING,
      };
    }
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  Declaration
  //--------------------------------------------------------------------------------------------------------------------
  //  INSTANCE STATIC
  //--------------------------------------------------------------------------------------------------------------------
  private static final String WIFI_AP_STATE_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
  /**
   * Static, so one lock is shared by every instance of this dialog. It guards the scanGeneration
   * increment, scanTask replacement in stopScan, the end-of-scan generation check, and the adapter
   * edits posted by the scan callbacks.
   */
  private static final Object scanLock = new Object();


  //--------------------------------------------------------------------------------------------------------------------
  //  INSTANCE
  //--------------------------------------------------------------------------------------------------------------------
  private GridLayout gridLayout;
  /**
   * The content child currently inside gridLayout. Each showContentLayout call replaces it, and
   * the four view fields below are looked up again in the new child.
   */
  private View contentView;

  /**
   * Runtime permissions requested in Bluetooth mode: location, Bluetooth and, from API 31, the
   * newer Bluetooth scan, advertise and connect permissions.
   */
  private String[] permissions;

  private Resources resources;
  /**
   * The host activity, through which resume and permission-result events are registered and the
   * system settings screens are started.
   */
  private IActivity activity;
  private Context context;

  /**
   * Icons are loaded once in the constructor, and detectDescriptor puts them on devices as it
   * recognizes them.
   */
  private Drawable geomaxIcon;
  private Drawable emlidIcon;
  private Drawable emlidRs2Icon;
  private Drawable emlidRsPlusIcon;
  private Drawable emlidRs4Icon;
  private Drawable emlidRxIcon;
  private Drawable fjdIcon;
  private Drawable laserIcon;
  private Drawable stonexIcon;
  private Drawable kolidaIcon;
  private Drawable tersusIcon;
  private Drawable tersusOscarIcon;
  private Drawable wifiIcon;
  private Drawable bluetoothIcon;
  private Drawable closeIcon;
  private Drawable emptyIcon;
  private Drawable unverifiedIcon;
  private Drawable gpsIcon;

  private LayoutInflater layoutInflater;

  /**
   * The Wi-Fi fields are filled only for non-Bluetooth connections and the Bluetooth fields only
   * for Bluetooth. The other pair stays null.
   */
  private WifiManager wifiManager;
  private BluetoothAdapter bluetoothAdapter;
  private BroadcastReceiver wifiReceiver;
  private BroadcastReceiver bluetoothReceiver;

  /**
   * These refer to views inside the current content layout. After showContentLayout swaps the
   * layout they may be null, since not every layout holds every id.
   */
  private Button actionButton;
  private ImageView statusIcon;
  private TextView messageView;
  private MaterialRippleLayout updateLayout;
  private MaterialRippleLayout actionLayout;
  private SwipeRefreshLayout swipeRefresh;

  /**
   * Filled only by setupContent in manual mode. In automatic mode they stay null, which is why
   * scanDevices touches them only under a MANUAL check.
   */
  private Button refreshButton;
  private ProgressBar progressBar;
  private TextView selectLabel;
  private RecyclerView deviceList;
  private NetworkDevicesRVAdapter deviceAdapter;
  private TextView deviceLabel;
  /**
   * How long each blocking scan call runs before the scan thread decides whether to select,
   * restart or stop.
   */
  private int scanIntervalMs;

  // Object states
  private ANetworkDeviceModel selectedDevice;
  /**
   * In automatic mode this is the best device seen so far. In manual mode it is the row the user
   * tapped. It is copied into selectedDevice, the value callers read, only on confirm or when the
   * automatic scan finishes.
   */
  private ANetworkDeviceModel candidateDevice;
  /**
   * Volatile because background loops poll it every 40 ms while receivers, click handlers and the
   * resume event change it from other threads.
   */
  private volatile EnableStep dialogState;
  private WifiStep wifiState;

  /**
   * True only above API 30. The same test decides whether the Android 12 Bluetooth permissions are
   * added to the list.
   */
  private boolean permissionsGranted;

  // Events
  private Integer resultEventId;
  private Integer activityResultId;
  /**
   * Id of the one-shot permission-result listener. The listener removes itself through this id
   * when it fires.
   */
  private Integer permissionListenerId;
  /**
   * Handle of the background task started by checkBluetoothState.
   */
  private Integer permissionTask;
  /**
   * Non-null while a scan runs, so a scanDevices call stops the running scan instead of starting
   * one.
   */
  private Integer scanTask;
  /**
   * Incremented for each scan started. A finishing scan thread compares the value it captured with
   * this one, so that a scan which has been replaced does not stop or act for the newer one.
   */
  private int scanGeneration;
  /**
   * Set by the dismiss listener. The Wi-Fi wait loops and the automatic rescan test it so they end
   * once the dialog is closed.
   */
  private volatile boolean dismissed;
  /**
   * Code of the permission request in flight. The background thread polls until it is null or not
   * positive, and the result listener sets it to null.
   */
  private Integer pendingRequestCode;


  // Class types
  private EDType deviceType;
  private ERConnectionType connectionType;
  private ERConfigurationMode configMode;


  //--------------------------------------------------------------------------------------------------------------------
  //  Initialization
  //--------------------------------------------------------------------------------------------------------------------
  //  METHODS
  //--------------------------------------------------------------------------------------------------------------------
  private void showContentLayout(Integer layoutId) {

    // A null id leaves the current content and the view fields as they are.
    if (layoutId == null) {

      return;
    }

    // Clearing first keeps exactly one content child in the grid.
    this.gridLayout.removeAllViews();
    // Inflated with attachToRoot false so the grid's layout params are applied, then added
    // explicitly.
    this.contentView = this.layoutInflater.inflate(layoutId, this.gridLayout, false);
    this.gridLayout.addView(this.contentView);
    // A lookup yields null when the new layout lacks that id. Callers test messageView before
    // using it and the other three.
    this.actionButton = this.contentView.findViewById(R.id.x_oButton);
    this.statusIcon = this.contentView.findViewById(R.id.x_oImageView);
    this.messageView = this.contentView.findViewById(R.id.x_oTextView);
    this.actionLayout = this.contentView.findViewById(R.id.x_oMaterialRippleLayout);
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  INSTANCE ANDROID FROM ACTIVITIES AND COMPONENTS
  //--------------------------------------------------------------------------------------------------------------------
  public RConfigure1Dialog(ERConnectionType connectionType, EDType deviceType, ERConfigurationMode configMode) {

    //--------------------------------------------------------------------------------------------------------------------
    super(R.layout.dialog__radio__configure__1);

    //--------------------------------------------------------------------------------------------------------------------
    this.deviceType = deviceType;
    // Each invalid argument dismisses the dialog and returns at once, so no receiver or event is
    // registered and later fields stay unset. A RADIO or DISTO type sets the title; any other
    // known type keeps the default title.
    if (this.deviceType == null || this.deviceType == EDType.UNKNOWN) {

      this.dismiss();

      return;
    }
    else if (this.deviceType == EDType.RADIO) {

      this.setTitle(Application.String.RCONFIGURE__TITLE_DIALOG_RADIO);
    }
    else if (this.deviceType == EDType.DISTO) {

      this.setTitle(Application.String.RCONFIGURE__CONFIGURA_DISTO_2);
    }

    //--------------------------------------------------------------------------------------------------------------------
    if(connectionType == null || connectionType == ERConnectionType.UNKNOWN) {

      this.dismiss();

      return;
    }

    if(configMode == null || configMode == ERConfigurationMode.UNKNOWN) {

      this.dismiss();

      return;
    }

    //--------------------------------------------------------------------------------------------------------------------
    this.configMode = configMode;
    // Example: AUTOMATIC with RADIO gives 5000 ms, AUTOMATIC with any other type (such as DISTO)
    // gives 2500 ms, and MANUAL gives 60000 ms whatever the type.
    this.scanIntervalMs = this.configMode == ERConfigurationMode.AUTOMATIC ? this.deviceType == EDType.RADIO ? 5000 : 2500 : 60000;

    //--------------------------------------------------------------------------------------------------------------------
    Activity activity = this.getActivity();
    // The host must implement IActivity, because the resume and permission-result events are
    // registered through that interface.
    if(!(activity instanceof IActivity)) {

      this.dismiss();

      return;
    }

    //--------------------------------------------------------------------------------------------------------------------
    ArrayList<String> permissions = new ArrayList<>();

    // GPS
    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    // Both location permissions are part of the Bluetooth-mode set requested by
    // checkBluetoothState.
    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

    // Bluetooth
    permissions.add(Manifest.permission.BLUETOOTH);

    // Bluetooth (Android 12+)
    this.permissionsGranted = Build.VERSION.SDK_INT > Build.VERSION_CODES.R;
    // Example: on API 31 or later the list holds six permissions; below that it holds three.
    if(this.permissionsGranted) {

      permissions.add(Manifest.permission.BLUETOOTH_SCAN);
      permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
      permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
    }

    // Converted to an array because PermissionController.has and request take arrays.
    this.permissions = ArrayUtils.from(permissions, String.class);

    //--------------------------------------------------------------------------------------------------------------------
    this.resources = this.getResources();
    // The cast rests on the instanceof check above.
    this.activity = (IActivity)activity;
    this.context = this.getContext();

    // Icons
    this.geomaxIcon = DrawableUtils.get(R.drawable.geomax);
    this.emlidIcon = DrawableUtils.get(R.drawable.emlid);
    this.emlidRs2Icon = DrawableUtils.get(R.drawable.emlid__reach__rs2);
    this.emlidRsPlusIcon = DrawableUtils.get(R.drawable.emlid__reach__rs_plus);
    this.emlidRs4Icon = DrawableUtils.get(R.drawable.emlid__reach__rs4__rs4pro);
    this.emlidRxIcon = DrawableUtils.get(R.drawable.emlid__reach__rx_rx2);
    this.fjdIcon = DrawableUtils.get(R.drawable.fjd__trion__v4e);
    this.laserIcon = DrawableUtils.get(R.drawable.laser);
    this.stonexIcon = DrawableUtils.get(R.drawable.stonex__s8_s9);
    this.kolidaIcon = DrawableUtils.get(R.drawable.kolida__s680);
    this.tersusIcon = DrawableUtils.get(R.drawable.tersus);
    this.tersusOscarIcon = DrawableUtils.get(R.drawable.tersus__oscar);
    this.wifiIcon = DrawableUtils.get(R.drawable.wifi__000000);
    this.bluetoothIcon = DrawableUtils.get(R.drawable.bluetooth__000000);
    this.closeIcon = DrawableUtils.get(R.drawable.close__000000);
    this.emptyIcon = DrawableUtils.get(R.drawable.empty__000000);
    this.unverifiedIcon = DrawableUtils.get(R.drawable.shield__unverified__000000);
    this.gpsIcon = DrawableUtils.get(R.drawable.gps__000000);

    //--------------------------------------------------------------------------------------------------------------------
    this.layoutInflater = this.getLayoutInflater();
    this.connectionType = connectionType;
    // Starting at UNKNOWN makes the first showStatus run the full check chain.
    this.dialogState = EnableStep.UNKNOWN;

    //--------------------------------------------------------------------------------------------------------------------
    if(this.connectionType == ERConnectionType.BLUETOOTH) {

      // Bluetooth controller
      this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

      // Reacts only to adapter on/off transitions. Each transition either resets the flow or moves
      // it into the enabling wait that checkBluetoothState runs.
      this.bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

          if(intent == null) {

            return;
          }

          String action = intent.getAction();
          if(StringUtils.isNullOrEmptyOrWhiteSpace(action)) {

            return;
          }

          if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            // A missing extra reads as ERROR and only clears the state, without a new check pass.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if(state == BluetoothAdapter.ERROR) {

              dialogState = EnableStep.UNKNOWN;

              return;
            }

            // TURNING_OFF stops any scan and reruns the checks, which end at the
            // Bluetooth-not-active prompt. TURNING_ON started elsewhere moves the flow to TRY so
            // the progress wait is shown, unless a wait is already running. Any other state, such
            // as ON or OFF, resets to UNKNOWN, which ends the 40 ms loop in checkBluetoothState;
            // that loop then calls showStatus.
            switch (state) {

              case BluetoothAdapter.STATE_TURNING_OFF:

                stopScan();
                dialogState = EnableStep.UNKNOWN;
                showStatus();

                return;

              case BluetoothAdapter.STATE_TURNING_ON:

                if(dialogState == EnableStep.TRY_BLUETOOTH_ENABLING || dialogState == EnableStep.IS_BLUETOOTH_ENABLING) {
                  return;
                }

                dialogState = EnableStep.TRY_BLUETOOTH_ENABLING;
                showStatus();

                return;

              default:

                dialogState = EnableStep.UNKNOWN;

                return;
            }
          }
        }
      };

      // Registered on the dialog context and unregistered in the dismiss listener.
      this.context.registerReceiver(this.bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
    else {

      // Listens for Wi-Fi state, network state and hotspot state broadcasts, and turns them into
      // dialogState changes for the step named by wifiState.
      this.wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

          if (intent == null) {
            return;
          }

          String action = intent.getAction();
          if (StringUtils.isNullOrEmptyOrWhiteSpace(action)) {
            return;
          }

          boolean wiFiState = action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION);
          boolean hotSpotState = action.equals(WIFI_AP_STATE_ACTION);

          if (!(wiFiState || hotSpotState)) {

            return;
          }

          // For hotspot broadcasts: while the hotspot is being enabled, the flow shows the
          // connection wait (once only). When it is on and no prompt is being followed, the state
          // resets quietly. In every other case, such as hotspot off or on during an enabling
          // prompt, the scan stops and the checks run again.
          if(hotSpotState) {

            if (NetworkController.isWiFiHotSpotEnabling()) {

              if (dialogState == EnableStep.TRY_WIFI_CONNECTING || dialogState == EnableStep.IS_WIFI_CONNECTING) {
                return;
              }

              dialogState = EnableStep.TRY_WIFI_CONNECTING;
              showStatus();
            } else if (NetworkController.isWiFiHotSpotEnabled() && wifiState == WifiStep.UNKNOWN) {

              dialogState = EnableStep.UNKNOWN;
            }
            else {

              stopScan();
              dialogState = EnableStep.UNKNOWN;
              showStatus();
            }

            return;
          }

          // Under WifiStep.UNKNOWN neither branch applies, so plain Wi-Fi broadcasts change
          // nothing.
          if (wifiState == WifiStep.ON_CONNECTING) {

            if (NetworkController.isWiFiConnecting()) {

              if (dialogState == EnableStep.TRY_WIFI_CONNECTING || dialogState == EnableStep.IS_WIFI_CONNECTING) {
                return;
              }

              dialogState = EnableStep.TRY_WIFI_CONNECTING;
              showStatus();
            } else if (NetworkController.isWiFiConnected()) {

              // Setting UNKNOWN without showStatus ends the connection wait loop in
              // checkWifiState, and that loop calls showStatus itself.
              dialogState = EnableStep.UNKNOWN;
            }
            else {

              // Neither connecting nor connected: the scan is dropped and the checks restart,
              // which shows the connect prompt again.
              stopScan();
              dialogState = EnableStep.UNKNOWN;
              showStatus();
            }
          }
          else if (wifiState == WifiStep.ON_ENABLING) {

            if (NetworkController.isWiFiEnabling()) {

              if (dialogState == EnableStep.TRY_WIFI_ENABLING || dialogState == EnableStep.IS_WIFI_ENABLING) {
                return;
              }

              dialogState = EnableStep.TRY_WIFI_ENABLING;
              showStatus();
            }
            else if (NetworkController.isWiFiEnabled()) {

              // As above: UNKNOWN ends the enabling wait loop, which then calls showStatus.
              dialogState = EnableStep.UNKNOWN;
            }
            else {

              stopScan();
              dialogState = EnableStep.UNKNOWN;
              showStatus();
            }
          }
        }
      };

      // Obtained so that the adapter check below can tell whether a Wi-Fi service exists.
      this.wifiManager = (WifiManager) ServiceController.getFromSystem(Context.WIFI_SERVICE);

      IntentFilter filter = new IntentFilter();
      filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
      filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
      filter.addAction(WIFI_AP_STATE_ACTION);
      this.context.registerReceiver(this.wifiReceiver, filter);
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Nessun adattatore di rete disponibile
    if(this.bluetoothAdapter == null && this.wifiManager == null) {

      this.dismiss();

      return;
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Controllo di ritorno corretto al dialogo
    this.resultEventId = this.activity.addEditOnResumeEvent(new AEventModel() {

      @Override
      public boolean dispatch() {

        if(dialogState == EnableStep.TRY_LOCATION_GPS_PROVIDER_ENABLING) {

          dialogState = EnableStep.IS_LOCATION_GPS_PROVIDER_ENABLING;
          // Back from the location settings: the checks run again.
          showStatus();

          return false;
        }

        // Nothing pending, so the visible step is kept.
        if(dialogState == EnableStep.UNKNOWN) {

          return false;
        }

        // Any other pending step, such as a TRY_WIFI_ state after the Wi-Fi settings screen, is
        // reset and checked again from scratch.
        dialogState = EnableStep.UNKNOWN;
        showStatus();

        return true;
      }
    });

    //--------------------------------------------------------------------------------------------------------------------
    this.gridLayout = (GridLayout) this.findViewById(R.id.x_oGridLayout);
    this.showStatus();
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  Destruction
  //--------------------------------------------------------------------------------------------------------------------
  //  METHODS
  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener dismissListener) {

    // The given listener is wrapped so the cleanup runs first. A null listener still gets the
    // cleanup.
    super.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialogInterface) {

        // Ends the Wi-Fi wait loops, whose state no receiver changes any more, and the scan,
        // whose list nobody sees any more.
        dismissed = true;
        stopScan();

        if(context != null) {

          // unregisterReceiver throws when the receiver was never registered, as when the
          // constructor dismissed early. That exception is ignored here.
          try {

            if (connectionType == ERConnectionType.BLUETOOTH) {

              context.unregisterReceiver(bluetoothReceiver);
            } else {

              context.unregisterReceiver(wifiReceiver);
            }
          }
          catch (Exception exception) {

          }
        }

        // Removing the resume event stops it from rerunning checks on a closed dialog.
        if (activity != null) {

          if (resultEventId != null) {

            activity.removeOnResumeEvent(resultEventId);
          }

          if (activityResultId != null) {

            activity.removeOnActivityResultEvent(activityResultId);
          }
        }

        if (dismissListener != null) {

          dismissListener.onDismiss(dialogInterface);
        }
      }
    });

  }

  //--------------------------------------------------------------------------------------------------------------------
  //  Interaction
  //--------------------------------------------------------------------------------------------------------------------
  //  METHODS
  //--------------------------------------------------------------------------------------------------------------------
  @Nullable
  public ANetworkDeviceModel getSelectedNetworkDevice() {

    // Null until a device is chosen. Automatic scans set it before dismissing, and in manual mode
    // the confirm button sets it.
    return this.selectedDevice;
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  UI
  //--------------------------------------------------------------------------------------------------------------------
  //  METHODS
  //--------------------------------------------------------------------------------------------------------------------
  private boolean detectDescriptor(ANetworkDeviceModel device, String name) {

    // Looks for a descriptor and icon by testing the lowercase text, and the MAC against the
    // DMACAddresses lists, in a fixed order. Each block runs only while nothing has matched, so
    // the first match wins. The result is true only when the descriptor kind fits deviceType.
    if(device == null || StringUtils.isNullOrEmptyOrWhiteSpace(name)) {

      return false;
    }

    // Lowercased and trimmed so the tokens below match regardless of case and surrounding spaces.
    name = name.toLowerCase().trim();

    ADescriptorModel foundDescriptor = null;
    boolean checked = false;

    boolean isRadio = this.deviceType == EDType.RADIO;
    // For internet devices the text is an HTTP page body, and only the blocks without the
    // !isInternet guard apply: the Emlid and FJD name tokens and the MAC-only lists.
    boolean isInternet = this.connectionType == ERConnectionType.INTERNET;

    if(!isInternet && (checked = name.contains("tersus"))) {

      device.setIcon(this.tersusOscarIcon);
      foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.TERSUS).setModel(DRadio.EModel.TERSUS__OSCAR);
    }

    // Longer tokens are tested before their prefixes because contains would match both. Example:
    // "reach rs4pro" fails rs2, rs+, m2 and rs3, then matches rs4pro before rs4 is reached, giving
    // RS4_PRO; the same ordering applies to rx2 before rx and v4epro before v4e.
    if(!checked) {

      if ((checked = name.contains("rs2"))) {

        device.setIcon(this.emlidRs2Icon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS2);
      }
      else if ((checked = name.contains("rs+"))) {

        device.setIcon(this.emlidRsPlusIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS_PLUS);
      }
      else if ((checked = name.contains("m2"))) {

        device.setIcon(this.emlidIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_M2);
      }
      else if ((checked = name.contains("rs3"))) {

        device.setIcon(this.emlidRs2Icon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS3);
      }
      else if ((checked = name.contains("rs4pro"))) {

        device.setIcon(this.emlidRs4Icon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS4_PRO);
      }
      else if ((checked = name.contains("rs4"))) {

        device.setIcon(this.emlidRs4Icon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS4);
      }
      else if ((checked = name.contains("rx2") || MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID[23]))) {

        device.setIcon(this.emlidRxIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RX2);
      }
      else if ((checked = name.contains("rx"))) {

        device.setIcon(this.emlidRxIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RX);
      }
      else if ((checked = name.contains("v4epro") || MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.FJDYNAMICS[1]))) {

        device.setIcon(this.fjdIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.FJDYNAMICS).setModel(DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO);
      }
      else if ((checked = name.contains("v4e"))) {

        device.setIcon(this.fjdIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.FJDYNAMICS).setModel(DRadio.EModel.FJDYNAMICS__TRION_V4E);
      }
    }

    // Prefix tests come before the shorter prefixes they contain. Example: "stns990a" fails stns8
    // and stns98, then matches stns99 as S990A before stns9 is tried.
    if(!isInternet && !checked) {

      if((checked = name.startsWith("stns8"))) {

        device.setIcon(this.stonexIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S8);
      }
      else if((checked = name.startsWith("stns98"))) {

        device.setIcon(this.bluetoothIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S980);
      }
      else if((checked = name.startsWith("stns99"))) {

        device.setIcon(this.bluetoothIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S990A);
      }
      else if((checked = name.startsWith("stns9"))) {

        device.setIcon(this.stonexIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S9);
      }
      else if((checked = name.startsWith("stns10"))) {

        device.setIcon(this.bluetoothIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.STONEX__S10);
      }

      else if((checked = name.startsWith("k68"))) {

        device.setIcon(this.kolidaIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.KOLIDA).setModel(DRadio.EModel.KOLIDA__S680);
      }
      else if((checked = name.startsWith("k5"))) {

        device.setIcon(this.bluetoothIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.KOLIDA).setModel(DRadio.EModel.KOLIDA__K5);
      }
      else if((checked = name.startsWith("k96"))) {

        device.setIcon(this.bluetoothIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.KOLIDA).setModel(DRadio.EModel.KOLIDA__K96T);
      }

      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.TERSUS[0]))) {

        device.setIcon(this.tersusOscarIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.TERSUS).setModel(DRadio.EModel.TERSUS__OSCAR);
      }
    }

    // MAC-only matches. The specific EMLID list entries come before the test against the whole
    // EMLID list, so a known model is not reported as GENERIC.
    if(!checked) {

      if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID[7]))) {

        device.setIcon(this.emlidRs2Icon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS2);
      }
      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID[5]))) {

        device.setIcon(this.emlidRsPlusIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS_PLUS);
      }
      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID[15]))) {

        device.setIcon(this.emlidIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_M2);
      }
      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID[20]))) {

        device.setIcon(this.emlidRs2Icon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS3);
      }
      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID[21]))) {

        device.setIcon(this.emlidRs4Icon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RS4);
      }
      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID[22]))) {

        device.setIcon(this.emlidRxIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RX);
      }
      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID[23]))) {

        device.setIcon(this.emlidRxIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.EMLID__REACH_RX2);
      }
      else if ((checked = name.contains("reach") || MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.EMLID))) {

        device.setIcon(this.emlidIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.EMLID).setModel(DRadio.EModel.GENERIC);
      }
      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.FJDYNAMICS[1]))) {

        device.setIcon(this.fjdIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.FJDYNAMICS).setModel(DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO);
      }
      else if ((checked = MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.FJDYNAMICS[0]))) {

        device.setIcon(this.fjdIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.FJDYNAMICS).setModel(DRadio.EModel.FJDYNAMICS__TRION_V4E);
      }
    }

    // Name-only matches for GeoMax receivers, distance meters and generic Stonex or Kolida names.
    if(!isInternet && !checked) {

      if ((checked = name.contains("zenith10")) || name.contains("zenith 10") || name.contains("zenith20") || name.contains("zenith 20") || name.contains("10/20")) {

        device.setIcon(this.geomaxIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.GEOMAX).setModel(DRadio.EModel.GEOMAX__ZENITH_10_20);
      }
      else if ((checked = name.contains("zgp800a") || MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.GEOMAX[0]))) {

        device.setIcon(this.geomaxIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.GEOMAX).setModel(DRadio.EModel.GEOMAX__ZGP800A);
      }
      else if ((checked = name.contains("zenith35") || name.contains("zenith 35"))) {

        device.setIcon(this.geomaxIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.GEOMAX).setModel(DRadio.EModel.GEOMAX__ZENITH_35_35_PRO);
      }

      else if ((checked = name.contains("dist"))) {

        device.setIcon(this.laserIcon);

        if ((checked = name.contains("leica") || MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.LEICA))) {

          foundDescriptor = new DDescriptorModel().setBrand(DDisto.EBrand.LEICA).setModel(DDisto.EModel.GENERIC);
        }
        else if ((checked = name.contains("geodist") || MACAddressUtils.contains(device.getMACAddress(), DMACAddresses.GEO_FENNEL))) {

          DDisto.EModel model = DDisto.EModel.GENERIC;

          if ((checked = name.contains("80"))) {

            model = DDisto.EModel.GEO_FENNEL__GEODIST_80;
          }
          else if ((checked = name.contains("100-touch"))) {

            model = DDisto.EModel.GEO_FENNEL__GEODIST_100_TOUCH;
          }

          foundDescriptor = new DDescriptorModel().setBrand(DDisto.EBrand.GEO_FENNEL).setModel(model);
        }
      }
      else if ((checked = name.contains("stn"))) {

        device.setIcon(this.bluetoothIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.STONEX).setModel(DRadio.EModel.GENERIC);
      }
      else if ((checked = name.contains("kolida"))) {

        device.setIcon(this.bluetoothIcon);
        foundDescriptor = new RDescriptorModel().setBrand(DRadio.EBrand.KOLIDA).setModel(DRadio.EModel.GENERIC);
      }
    }

    if(foundDescriptor == null) {

      return false;
    }

    // A descriptor of the wrong kind clears the name. The Bluetooth scan callback drops devices
    // whose name is empty after matching, so this hides them from the list and from automatic
    // selection.
    if((isRadio && (foundDescriptor instanceof DDescriptorModel)) || (!isRadio && (foundDescriptor instanceof RDescriptorModel))) {

      device.setName(null);

      return false;
    }

    // The name is filled from the model only when the device has none.
    device.setDescriptor(foundDescriptor);
    if(StringUtils.isNullOrEmptyOrWhiteSpace(device.getName())) {

      device.setName(foundDescriptor.getModelAsString());
    }

    return true;
  }
  /**
   * Toggles scanning: it starts a scan when none runs and stops the running one otherwise. In
   * automatic mode it does nothing once a device has been selected.
   */
  private void scanDevices() {

    if (this.configMode == ERConfigurationMode.MANUAL) {

      this.progressBar.setVisibility(View.VISIBLE);
    }
    else if(this.selectedDevice != null) {

      return;
    }

    // A running scan means this call came from the refresh button during a scan, so it stops the
    // scan and restores the button.
    if (this.scanTask != null) {

      this.stopScan();

      if (this.configMode == ERConfigurationMode.MANUAL) {

        this.refreshButton.setText(Application.String.RCONFIGURE__MESSAGE_REFRESH_DEVICE);
        this.progressBar.setVisibility(View.INVISIBLE);
      }
    } else {

      // The list is cleared while touch is disabled. Touch is enabled again on a later
      // message-queue pass, after the adapter change has been posted.
      if (this.configMode == ERConfigurationMode.MANUAL) {

        // Interrompe i click sul menu
        this.deviceList.setEnabled(false);

        // Rimuove i dispositivi scansionati in precedenza
        this.deviceAdapter.removeItems();

        // Notifica l'adapter che ha eliminato i dispositivi scansionati in precedenza
        this.deviceAdapter.notifyDataSetChanged();

        // Riabilita i click sul menu
        this.deviceList.post(new Runnable() {

          @Override
          public void run() {

            deviceList.setEnabled(true);
          }
        });

        this.refreshButton.setText(Application.String.RCONFIGURE__MESSAGE_STOP_REFRESH_DEVICE);
      }

      // The generation is captured under the lock so the end-of-scan check compares against a
      // value no other start can interleave with.
      final int generation;
      synchronized (scanLock) {

        generation = ++this.scanGeneration;
      }

      // The background task runs one blocking scan for scanIntervalMs, with a callback for each
      // device found, then decides what to do next.
      this.scanTask = ThreadController.runOnBackground(new Runnable() {

        @Override
        public void run() {

          if (connectionType == ERConnectionType.BLUETOOTH) {

            it.quatalia.tpad.Controllers.Networks.NetworkController.scanetBluetoothDevices(scanIntervalMs, new AEventTModel<NDBluetoothModel>() {

              @Override
              public boolean dispatch(final NDBluetoothModel device) {

                // Devices without a MAC are ignored. matchDevice sets the descriptor, icon and
                // name. Devices still unnamed afterwards, or renamed empty for a wrong kind, are
                // dropped.
                if (device == null || StringUtils.isNullOrEmpty(device.getMACAddress())) {

                  return false;
                }

                matchDevice(device);

                if (StringUtils.isNullOrEmptyOrWhiteSpace(device.getName())) {

                  return false;
                }

                // A device is kept only if it fits the device type or is stronger than -50 dBm. A
                // newcomer replaces the candidate only with a higher RSSI, and when the candidate
                // fits the type the newcomer must fit too. Example: a fitting candidate at -70 and
                // a non-fitting newcomer at -45 leave the candidate unchanged.
                if (configMode == ERConfigurationMode.AUTOMATIC) {

                  boolean descriptorMatched = (deviceType == EDType.RADIO ? device.getDescriptor() instanceof RDescriptorModel : device.getDescriptor() instanceof DDescriptorModel);
                  boolean rssiMatched = device.getRSSI() > -50;

                  if (!(descriptorMatched || rssiMatched)) {

                    return false;
                  }

                  if (candidateDevice == null) {

                    candidateDevice = device;
                  }

                  boolean oldDescriptorMatched = deviceType == EDType.RADIO ? candidateDevice.getDescriptor() instanceof RDescriptorModel : candidateDevice.getDescriptor() instanceof DDescriptorModel;
                  if (!oldDescriptorMatched || descriptorMatched) {

                    if (device.getRSSI() > candidateDevice.getRSSI()) {

                      candidateDevice = device;
                    }
                  }

                  // A device that both fits the device type and is above -50 ends the search right
                  // away: it becomes the selection, even over a stronger candidate kept before
                  // that does not fit, and the dialog is dismissed from the scan thread.
                  if (rssiMatched && descriptorMatched) {

                    candidateDevice = device;
                    selectedDevice = device;

                    stopScan();
                    dismiss();
                  }

                  return true;
                }

                // In manual mode the device joins the list on the foreground thread under
                // scanLock. When addEditItem returns false the sort and refresh are skipped.
                ThreadController.runOnForeground(new Runnable() {

                  @Override
                  public void run() {

                    synchronized (scanLock) {

                      // Aggiunge un dispositivo Bluetooth
                      if (!deviceAdapter.addEditItem(device)) {

                        return;
                      }

                      //Interrompe i click sul menu
                      deviceList.setEnabled(false);

                      // Ordina la lista dei dispositivi
                      deviceAdapter.sortItems();

                      // Notifica le modifiche della lista dei dispositivi
                      deviceAdapter.notifyDataSetChanged();

                      // Riabilita i click sul menu e sotto-menu
                      deviceList.post(new Runnable() {

                        @Override
                        public void run() {

                          deviceList.setEnabled(true);
                        }
                      });
                    }
                  }
                });

                return true;
              }
            });
          } else {

            it.quatalia.tpad.Controllers.Networks.NetworkController.scanetLocalInternetDevices(scanIntervalMs, new AEventTModel<NDInternetModel>() {

              @Override
              public boolean dispatch(final NDInternetModel device) {

                // Devices without an IPv4 address are skipped. Every other device gets an HTTP
                // request to its root URL, and only a 200 reply is examined further.
                if (device == null || StringUtils.isNullOrEmpty(device.getIPv4())) {

                  return false;
                }

                HTTPResponseModel response = new HTTPRequestController()
                  .setURL("http://" + device.getIPv4() + "/")
                  .setReadBufferSize(8192)
                  .execute()
                ;

                if(response == null) {

                  return false;
                }

                Integer code = response.getCode();
                if(code == null || code != 200) {

                  // The connection is closed on every path that leaves after a response exists.
                  response.disconnect();

                  return false;
                }

                String content = response.getStreamAsString();
                response.disconnect();
                // The page body takes the place of the device name, so local-network devices are
                // identified by what their web page contains.
                if(!detectDescriptor(device, content)) {

                  return false;
                }

                // In automatic mode the first identified local-network device is chosen at once,
                // with no signal comparison.
                if (configMode == ERConfigurationMode.AUTOMATIC) {

                  selectedDevice = device;
                  candidateDevice = device;

                  stopScan();
                  dismiss();

                  return true;
                }

                ThreadController.runOnForeground(new Runnable() {

                  @Override
                  public void run() {

                    synchronized (scanLock) {

                      // Aggiunge un dispositivo LAN
                      if (!deviceAdapter.addEditItem(device)) {

                        return;
                      }

                      //Interrompe i click sul menu
                      deviceList.setEnabled(false);

                      // Ordina la lista dei dispositivi
                      deviceAdapter.sortItems();

                      // Notifica le modifiche della lista dei dispositivi
                      deviceAdapter.notifyDataSetChanged();

                      // Riabilita i click sul menu e sotto-menu
                      deviceList.post(new Runnable() {

                        @Override
                        public void run() {

                          deviceList.setEnabled(true);
                        }
                      });
                    }
                  }
                });

                return true;
              }
            });
          }

          // This runs once the scan call returns after its interval. In automatic mode the best
          // candidate becomes the selection and the dialog closes. With no candidate, the scan
          // starts again on this same thread. A newer scan started meanwhile is left running.
          synchronized (scanLock) {

            // A different value means a newer scan began after this one. Its scanTask must stay
            // set, so this thread leaves without acting.
            if (generation != scanGeneration) {

              return;
            }
            // Clears scanTask so the next scanDevices call starts a scan instead of stopping one.
            stopScan();
          }
          if (configMode == ERConfigurationMode.AUTOMATIC) {

            // In automatic mode the best candidate from this pass becomes the selection and closes
            // the dialog.
            if(candidateDevice != null) {

              selectedDevice = candidateDevice;
            }

            if(selectedDevice != null) {

              dismiss();

              return;
            }

            // A dialog closed meanwhile scans no more.
            if(dismissed) {

              return;
            }

            // Called from this background thread after stopScan, scanDevices finds scanTask null
            // and selectedDevice null, so it starts a fresh scan with a new generation.
            scanDevices();

            return;
          }

          // In manual mode the pass simply ends, and the refresh button and progress bar are reset
          // on the foreground thread.
          ThreadController.runOnForeground(new Runnable() {

            @Override
            public void run() {

              refreshButton.setText(Application.String.RCONFIGURE__MESSAGE_REFRESH_DEVICE);
              progressBar.setVisibility(View.INVISIBLE);
            }
          });
        }
      });
    }
  }
  /**
   * Interrupts both scan kinds whatever the connection type, and the scan's background task, then
   * clears the handle, all under scanLock.
   */
  private void stopScan() {

    synchronized (scanLock) {

      it.quatalia.tpad.Controllers.Networks.NetworkController.interruptScanetLocalInternetDevices();
      it.quatalia.tpad.Controllers.Networks.NetworkController.interruptScanetBluetoothDevices();
      ThreadController.interruptBackground(this.scanTask);
      this.scanTask = null;
    }
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  Flow
  //--------------------------------------------------------------------------------------------------------------------
  //  METHODS
  //--------------------------------------------------------------------------------------------------------------------
  private boolean hasPermissions() {

    // Checks the full Bluetooth-mode permission list built in the constructor.
    return BooleanUtils.accumulates(PermissionController.has(this.permissions), true);
  }
  /**
   * A Bluetooth device is identified by its advertised name, while local-network devices go
   * through detectDescriptor with their page body instead.
   */
  private boolean matchDevice(ANetworkDeviceModel device) {

    return device != null && this.detectDescriptor(device, device.getName());
  }
  /**
   * Runs the Wi-Fi chain in the background: permissions, enabling wait, enable prompt, connecting
   * wait, connect prompt, then IP address wait. Any step that shows UI returns. Only when every
   * step passes does it call setupContent on the foreground thread.
   */
  private void checkWifiState() {

    ThreadController.runOnBackground(new Runnable() {

      @Override
      public void run() {

        // Richiede le dovute autorizzazioni
        if(!it.quatalia.tpad.Controllers.PermissionController.has(Manifest.permission.CHANGE_WIFI_STATE) || !it.quatalia.tpad.Controllers.PermissionController.has(Manifest.permission.ACCESS_WIFI_STATE) || !it.quatalia.tpad.Controllers.PermissionController.has(Manifest.permission.WAKE_LOCK)) {

          permissionListenerId = activity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {

            @Override
            public boolean dispatch(Integer requestCode, String[] permissions, int[] grantResults) {

              activity.removeOnRequestPermissionsResultEvent(permissionListenerId);

              pendingRequestCode = null;

              return true;
            }
          });

          pendingRequestCode = it.quatalia.tpad.Controllers.PermissionController.request(new String[]{
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WAKE_LOCK
          });

          while (pendingRequestCode != null && pendingRequestCode > 0) {

            try {

              Thread.sleep(40);
            }
            catch (Exception exception) {

            }
          }
        }

        // Checked again, because the user may have denied the request.
        if(it.quatalia.tpad.Controllers.PermissionController.has(Manifest.permission.CHANGE_WIFI_STATE) && it.quatalia.tpad.Controllers.PermissionController.has(Manifest.permission.ACCESS_WIFI_STATE) && it.quatalia.tpad.Controllers.PermissionController.has(Manifest.permission.WAKE_LOCK)) {

          // An enabling wait loop is already polling, so a second one is not started.
          if((dialogState == EnableStep.IS_WIFI_ENABLING)) {

            return;
          }

          // Attende l'attivazione del Wi-Fi
          if ((dialogState == EnableStep.TRY_WIFI_ENABLING)) {

            // Shows the progress view, then starts a separate loop that marks the step as IS_ and
            // polls until the receiver, the resume event or dismissal moves dialogState on.
            ThreadController.runOnForeground(new Runnable() {

              @Override
              public void run() {

                showContentLayout(R.layout.dialog__radio__configure__1__content__progress);

                if (messageView == null) {

                  return;
                }

                messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_ACTIVATION_IN_PROGRESS);

                ThreadController.runOnBackground(new Runnable() {

                  @Override
                  public void run() {

                    try {

                      dialogState = EnableStep.IS_WIFI_ENABLING;
                    } catch (Exception exception) {

                      dialogState = EnableStep.UNKNOWN;
                    }

                    while (!dismissed && ((dialogState == EnableStep.TRY_WIFI_ENABLING) || (dialogState == EnableStep.IS_WIFI_ENABLING))) {

                      try {

                        Thread.sleep(40);
                      } catch (Exception exception) {
                      }
                    }

                    if (dismissed) {

                      return;
                    }

                    ThreadController.runOnForeground(new Runnable() {

                      @Override
                      public void run() {

                        showStatus();
                      }
                    });
                  }
                });
              }
            });

            return;
          }

          // Richiede l'attivazione del Wi-Fi
          if (!(NetworkController.isWiFiEnabled() || NetworkController.isWiFiHotSpotEnabled(getContext()))) {

            wifiState = WifiStep.ON_ENABLING;

            ThreadController.runOnForeground(new Runnable() {

              @Override
              public void run() {

                showContentLayout(R.layout.dialog__radio__configure__1__content__message);

                if (messageView == null) {

                  return;
                }

                statusIcon.setImageDrawable(wifiIcon);
                messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION);
                actionButton.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_NOT_ACTIVE_BUTTON);
                actionLayout.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View view) {

                    // Apre le impostazioni Wi-Fi
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityController.startForResult((Activity) activity, intent);
                    dialogState = EnableStep.TRY_WIFI_ENABLING;

                    showStatus();
                  }
                });
              }
            });

            return;
          }

          // A connection wait loop is already polling.
          if (dialogState == EnableStep.IS_WIFI_CONNECTING) {

            return;
          }

          // Attende la connessione alla rete Wi-Fi
          if ((dialogState == EnableStep.TRY_WIFI_CONNECTING)) {

            // Same pattern as the enabling wait, now waiting for the receiver to report the
            // connection result.
            ThreadController.runOnForeground(new Runnable() {

              @Override
              public void run() {

                showContentLayout(R.layout.dialog__radio__configure__1__content__progress);

                if (messageView == null) {

                  return;
                }

                messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_CONNECTION_IN_PROGRESS);

                ThreadController.runOnBackground(new Runnable() {

                  @Override
                  public void run() {

                    while (!dismissed && ((dialogState == EnableStep.TRY_WIFI_CONNECTING) || (dialogState == EnableStep.IS_WIFI_CONNECTING))) {

                      try {

                        Thread.sleep(40);
                      } catch (Exception exception) {
                      }
                    }

                    if (dismissed) {

                      return;
                    }

                    ThreadController.runOnForeground(new Runnable() {

                      @Override
                      public void run() {

                        showStatus();
                      }
                    });
                  }
                });
              }
            });

            return;
          }

          // Verifica se è connesso direttamente al dispositivo
          if (!(NetworkController.isWiFiConnected() || NetworkController.isWiFiHotSpotEnabled(getContext()))) {

            wifiState = WifiStep.ON_CONNECTING;

            ThreadController.runOnForeground(new Runnable() {

              @Override
              public void run() {

                showContentLayout(R.layout.dialog__radio__configure__1__content__message);

                if (messageView == null) {

                  return;
                }

                statusIcon.setImageDrawable(wifiIcon);
                messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_DIRECT_CONNECTION);
                actionButton.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_DIRECT_CONNECTION_BUTTON);
                actionLayout.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View view) {

                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    ActivityController.startForResult((Activity) activity, intent);
                    dialogState = EnableStep.TRY_WIFI_CONNECTING;

                    showStatus();
                  }
                });
              }
            });

            return;
          }

          // Connected or hotspot on: further plain Wi-Fi broadcasts are ignored from here.
          wifiState = WifiStep.UNKNOWN;

          // Verifica la presenza di un indirizzo IP
          if(!(NetworkController.isWiFiIPAddressAvailable() || NetworkController.isWiFiHotSpotIPAddressAvailable())) {

            // While no address is available the progress view is shown. The thread polls every 40
            // ms until a Wi-Fi or hotspot address appears, then waits one more second.
            ThreadController.runOnForeground(new Runnable() {

              @Override
              public void run() {

                showContentLayout(R.layout.dialog__radio__configure__1__content__progress);

                if (messageView == null) {

                  return;
                }

                messageView.setText(Application.String.RCONFIGURE__MESSAGE_IP_CHECK);
              }
            });

            while(!(NetworkController.isWiFiIPAddressAvailable() || NetworkController.isWiFiHotSpotIPAddressAvailable())) {

              try {

                Thread.sleep(40);
              }
              catch(Exception exception) {

              }
            }

            try {

              Thread.sleep(1000);
            }
            catch(Exception exception) {

            }
          }
        }
        else {

          // Permissions denied: the button reruns showStatus, which asks for them again.
          ThreadController.runOnForeground(new Runnable() {

            @Override
            public void run() {

              showContentLayout(R.layout.dialog__radio__configure__1__content__message);

              if (messageView == null) {

                return;
              }

              statusIcon.setImageDrawable(unverifiedIcon);
              messageView.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION);
              actionButton.setText(Application.String.RCONFIGURE__MESSAGE_WIFI_PERMISSION_BUTTON);
              actionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                  showStatus();
                }
              });
            }
          });

          return;
        }

        // Pauses 20 ms, then builds the scan content on the foreground thread.
        try {

          Thread.sleep(20);
        }
        catch (Exception exception) {

        }

        ThreadController.runOnForeground(new Runnable() {

          @Override
          public void run() {

            setupContent();
          }
        });
      }
    });
  }
  /**
   * Runs the Bluetooth chain in the background: permissions, location provider (API 29 and up),
   * enabling wait, enable prompt, then setupContent. Any step that shows UI returns.
   */
  private void checkBluetoothState() {

    permissionTask = ThreadController.runOnBackground(new Runnable() {

      @Override
      public void run() {

        // Richiede le dovute autorizzazioni
        if(!hasPermissions()) {

          permissionListenerId = activity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {

            @Override
            public boolean dispatch(Integer requestCode, String[] permissions, int[] grantResults) {

              activity.removeOnRequestPermissionsResultEvent(permissionListenerId);

              pendingRequestCode = null;

              return true;
            }
          });

          // Requests the whole list built in the constructor, including permissions already
          // granted.
          pendingRequestCode = it.quatalia.tpad.Controllers.PermissionController.request(permissions);

          while (pendingRequestCode != null && pendingRequestCode > 0) {

            try {

              Thread.sleep(40);
            }
            catch (Exception exception) {

            }
          }
        }

        // Checked again after the request, since the user may have denied it.
        if(!hasPermissions()) {

          ThreadController.runOnForeground(new Runnable() {

            @Override
            public void run() {

              showContentLayout(R.layout.dialog__radio__configure__1__content__message);

              if (messageView == null) {

                return;
              }

              statusIcon.setImageDrawable(unverifiedIcon);
              messageView.setText(Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_PERMISSION);
              actionButton.setText(Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_PERMISSION_BUTTON);
              actionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                  showStatus();
                }
              });
            }
          });

          return;
        }

        // Attiva il servizio di localizzazione
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !LocationController.isGPSProviderEnabled()) {

          ThreadController.runOnForeground(new Runnable() {

            @Override
            public void run() {

              showContentLayout(R.layout.dialog__radio__configure__1__content__message);

              if (messageView == null) {

                return;
              }

              statusIcon.setImageDrawable(gpsIcon);
              messageView.setText(Application.String.RCONFIGURE__RICHIESTA_ATTIVAZIONE_LOCALIZZAZIONE_1 + "\n" + Application.String.RCONFIGURE__RICHIESTA_ATTIVAZIONE_LOCALIZZAZIONE_2);
              actionButton.setText(Application.String.RCONFIGURE__ATTIVA_LOCALIZZAZIONE);
              actionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                  // Attiva il GPS
                  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  ActivityController.startForResult((Activity) activity, intent);
                  dialogState = EnableStep.TRY_LOCATION_GPS_PROVIDER_ENABLING;

                  showContentLayout(R.layout.dialog__radio__configure__1__content__progress);

                  if (messageView == null) {

                    return;
                  }

                  messageView.setText(Application.String.RCONFIGURE__ATTIVAVAZIONE_LOCALIZZAZIONE_IN_CORSO);
                }
              });
            }
          });

          return;
        }

        // An enable call and its wait loop are already running.
        if((dialogState == EnableStep.IS_BLUETOOTH_ENABLING)) {

          return;
        }

        // Richiede l'abilitazione alla tecnologia Bluetooth
        if((dialogState == EnableStep.TRY_BLUETOOTH_ENABLING)) {

          // Shows progress, then calls enable() in the background. The thread polls every 40 ms
          // until the state receiver sets UNKNOWN on the next adapter state and ends the loop.
          ThreadController.runOnForeground(new Runnable() {

            @Override
            public void run() {

              showContentLayout(R.layout.dialog__radio__configure__1__content__progress);

              if(messageView == null) {

                return;
              }

              messageView.setText(Application.String.RCONFIGURE__MESSAGE_ENABLE_IN_PROGRESS);

              ThreadController.runOnBackground(new Runnable() {

                @Override
                public void run() {

                  try {

                    dialogState = EnableStep.IS_BLUETOOTH_ENABLING;
                    // Where the platform refuses to enable it (false, no broadcast follows), the
                    // state drops to UNKNOWN as on an exception.
                    if(!bluetoothAdapter.enable()) {

                      dialogState = EnableStep.UNKNOWN;
                    }
                  }
                  catch(Exception exception) {

                    dialogState = EnableStep.UNKNOWN;
                  }

                  while((dialogState == EnableStep.TRY_BLUETOOTH_ENABLING) || (dialogState == EnableStep.IS_BLUETOOTH_ENABLING)) {

                    try {

                      Thread.sleep(40);
                    }
                    catch(Exception exception) {

                    }
                  }

                  ThreadController.runOnForeground(new Runnable() {

                    @Override
                    public void run() {

                      showStatus();
                    }
                  });
                }
              });
            }
          });

          return;
        }

        // Bluetooth is off: the button sets TRY and reruns the checks, which then take the
        // enabling branch above and call enable().
        if(!bluetoothAdapter.isEnabled()) {

          ThreadController.runOnForeground(new Runnable() {

            @Override
            public void run() {

              showContentLayout(R.layout.dialog__radio__configure__1__content__message);

              if(messageView == null) {

                return;
              }

              statusIcon.setImageDrawable(bluetoothIcon);
              messageView.setText(Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_BLUETOOTH_NOT_ACTIVE);
              actionButton.setText(Application.String.RCONFIGURE__MESSAGE_BLUETOOTH_NOT_ACTIVE_BUTTON);
              actionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                  dialogState = EnableStep.TRY_BLUETOOTH_ENABLING;

                  showStatus();
                }
              });
            }
          });

          return;
        }

        // Pauses 20 ms, then builds the scan content on the foreground thread.
        try {

          Thread.sleep(20);
        }
        catch(Exception exception) {

        }

        ThreadController.runOnForeground(new Runnable() {

          @Override
          public void run() {

            setupContent();
          }
        });
      }
    });
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  Active Layout
  //--------------------------------------------------------------------------------------------------------------------
  //  METHODS
  //--------------------------------------------------------------------------------------------------------------------
  private void setupContent() {

    // Example: MANUAL shows the selectable list; AUTOMATIC shows the GNSS search view for RADIO
    // and the distance-meter search view for any other type.
    int layout;
    if(this.configMode == ERConfigurationMode.MANUAL) {

      layout = R.layout.dialog__radio__configure__1__content__select_network_device;
    }
    else {

      layout = this.deviceType == EDType.RADIO ? R.layout.dialog__radio__configure__1__content__find_gnss_automatically : R.layout.dialog__radio__configure__1__content__find_disto_automatically;
    }

    this.showContentLayout(layout);
    this.onContentChanged();

    // contentView is still null only if gridLayout was never found and nothing was inflated.
    if(this.contentView == null) {

      return;
    }

    // Elementi GUI
    if(this.configMode == ERConfigurationMode.MANUAL) {

      this.updateLayout = this.contentView.findViewById(R.id.x_mrlUpdateDevicesList);
      this.deviceList = this.contentView.findViewById(R.id.x_oRecyclerView);
      this.progressBar = this.contentView.findViewById(R.id.x_oProgressBar);
      this.refreshButton = this.contentView.findViewById(R.id.x_bttUpdateDevicesList);

      this.selectLabel = this.contentView.findViewById(R.id.DIALOG_RADIO_CONFIGURE_SELECT_NETWORK_DEVICE__SELECT_DEVICE);

      if (this.deviceType == EDType.RADIO) {

        this.selectLabel.setText(Application.String.DIALOG_RADIO_CONFIGURE_SELECT_NETWORK_DEVICE__SELECT_DEVICE);
      }
      else {

        this.selectLabel.setText(Application.String.RCONFIGURE__SELEZIONA_DISTO_LISTA);
      }

      this.progressBar.setVisibility(View.INVISIBLE);

      // Settaggio dei pulsanti del dialogo
      this.setConfirmButtonText(Application.String.CONFERMA);
      // Confirm turns the tapped row into the result and closes the dialog.
      this.setOnConfirmButtonClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {

          selectedDevice = candidateDevice;
          dismiss();
        }
      });

      this.deviceAdapter = new NetworkDevicesRVAdapter(this.context);
      // The adapter allows a single selected row, set through setMaxItemsSelection with
      // REMOVE_FIRST as the overflow mode.
      this.deviceAdapter.setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST);
      this.deviceAdapter.setMaxItemsSelection(1);
      // Each selection change becomes the candidate. The confirm button shows only while a row is
      // selected.
      this.deviceAdapter.setOnItemSelectedEvent(new AEventTModel<ANetworkDeviceModel>() {

        @Override
        public boolean dispatch(ANetworkDeviceModel notifyItem) {

          candidateDevice = notifyItem;

          setIsConfirmButtonVisible(candidateDevice != null);

          return true;
        }
      });

      // Settaggio dell'adapter per il controllo listview selezionabili
      this.deviceList.setHasFixedSize(true);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
      linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
      this.deviceList.setLayoutManager(linearLayoutManager);
      this.deviceList.setAdapter(this.deviceAdapter);

      // Refresh goes through scanDevices, so it stops a running scan and starts a new one
      // otherwise.
      this.refreshButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {

          scanDevices();
        }
      });
    }

    // Starts scanning in both modes: automatic scans repeat until a selection, and manual scans
    // fill the list.
    this.scanDevices();
  }
  private void showStatus() {

    // The single re-entry point of the flow, reached from the receivers, the click handlers, the
    // resume event and foreground posts. It first shows the progress view, then runs the check
    // chain for the connection type in the background.
    this.showContentLayout(R.layout.dialog__radio__configure__1__content__progress);

    if(this.messageView == null) {

      return;
    }

    this.messageView.setText(Application.String.RCONFIGURE__MESSAGE_GUIDED_TOUR);

    if (this.connectionType == ERConnectionType.BLUETOOTH) {

      this.checkBluetoothState();
    }
    else {

      this.checkWifiState();
    }
  }
}
