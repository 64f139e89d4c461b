package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import it.quatalia.gsark.Controllers.LocationController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.Networks.TransportUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Broadcasts.Receivers.BluetoothBroadcastReceiver;
import it.quatalia.tpad.Controllers.BluetoothController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Controllers.ToastController;
import it.quatalia.tpad.Enums.Networks.Devices.Bluetooths.ENDBState;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Filters.LowPassFilter;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.CorrectionInput.BaseCorrections.REMLIDCCIBaseCorrectionsRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.Device.REMLIDCDeviceRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.PositionOutputs.Outputs.REMLIDCPOOutputRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.PositioningSettings.GNSSSettings.REMLIDCPSGNSSSettingsRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.PositioningSettings.TiltCompensation.REMLIDCPSTiltCompensationRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.REMLIDConfigurationRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Modems.REMLIDModemRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.BaseMode.BaseCoordinates.REMLIDCBMBaseCoordinatesRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.BaseMode.REMLIDCBaseModeRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.REMLIDCCIBaseCorrectionsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.Protocols.REMLIDCCIBCSPNTRIPClientRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.Protocols.REMLIDCCIBCSPTCPServerRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.REMLIDCCIBCSettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.REMLIDCCorrectionInputRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.Device.REMLIDCDeviceRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.NMEASettings.REMLIDCNMEASCommandRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.NMEASettings.REMLIDCNMEASettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.NMEASettings.REMLIDCPOONMEASettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.REMLIDCPOOutputRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.Settings.Protocols.TCPs.REMLIDCPOOSPTCPServerRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.Settings.REMLIDCPOOSettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.REMLIDCPositionOutputRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.TiltCompensation.REMLIDCPSTiltCompensationRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.REMLIDConfigurationRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Modems.Authentications.REMLIDMAuthenticationRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Modems.REMLIDModemRemoteModel;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.NTRIP.NTRIPService;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Request.RequestImuUsed;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.ResAutoLaserStatus;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.ResKeyMarkingEventReport;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.ResLaserDistance;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.ResTiltCalibration;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.ResTiltStatus;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.RespBaseRtcmData;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.RespElectronicBubble;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.RespImuCalib;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.RespImuUsed;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.RespSNVersion;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.ElectronicBubbleOpen;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.GGAFrequencyOutput;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.HandsetNetRoverSetting;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.IMUCalibrationOpen;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.ImuUsed;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.LaserOpen;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.MaskAngleSetting;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.PoleHeight;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.PowerKeyFunctionOpen;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.RtcmData2Rover;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.ByteUtil;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.PackDataManager;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.TiltSnapshot;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.Configurations.ECStatus;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.Reads.ERStatus;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Parsers.NMEAParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class RadioController {
    /**
     * Stores the context and the two preference models, takes the Bluetooth adapter from
     * BluetoothController and creates the bond-state receiver that openConnection registers while
     * pairing. The NTRIPService is built from the same NTRIP preferences that openConnection later
     * reads, so both work from one configuration object.
     */
    public RadioController(Context _context,
                           RadioPreferencesModel _radioPreferences,
                           NTRIPPreferencesModel _ntripPreferences) {
        this.context = _context;
        this.bluetoothAdapter = BluetoothController.getAdapter();
        this.bondStateReceiver = new BluetoothBroadcastReceiver();
        this.radioPreferences = _radioPreferences;
        // The legacy GpsStatus.NmeaListener add and remove methods are looked up by reflection
        // into static fields shared by all instances; a found method is kept for later
        // constructions, while a failed lookup leaves the field null and the next construction
        // tries again.
        if (addNmeaListenerMethod == null) {
            try {
                addNmeaListenerMethod = LocationManager.class.getMethod("addNmeaListener", GpsStatus.NmeaListener.class);
            } catch (Exception e) {
                addNmeaListenerMethod = null;
            }
        }
        if (removeNmeaListenerMethod == null) {
            try {
                removeNmeaListenerMethod = LocationManager.class.getMethod("removeNmeaListener", GpsStatus.NmeaListener.class);
            } catch (Exception e) {
                removeNmeaListenerMethod = null;
            }
        }
        this.ntripPreferences = _ntripPreferences;
        this.ntripService = new NTRIPService(_ntripPreferences);
        // ntripStatusEvent has no initializer, so the service receives null here; a real listener
        // reaches it only through setOnNTRIPServiceStatusChangedEvent.
        this.ntripService.setOnStatusChangedEvent(ntripStatusEvent);
    }

    /**
     * Log tag used by the frame handlers and by the methods that send packed commands.
     */
    public static final String TAG = "FJD";
    /**
     * HEAD_HEX_1 and HEAD_HEX_2 are the two leading bytes of an EB90 frame; processPacket routes a
     * frame on them and handleProtocolPacket checks them again.
     */
    public final static byte HEAD_HEX_1 = (byte) 0xEB;
    public final static byte HEAD_HEX_2 = (byte) 0x90;
    /**
     * CR and LF close every frame: findCrLfIndex cuts rawBuffer at the first CR LF pair, and both
     * EB90 handlers drop a frame whose last two bytes are not these.
     */
    public static final byte CR = 0x0D;  // \r
    public static final byte LF = 0x0A;  // \n
    /**
     * A frame whose first byte is '$' is taken as an NMEA sentence in processPacket; every other
     * frame goes to the EB90 handlers.
     */
    public static final byte NMEA_START = 0x24;  // $ (0x24)
    /**
     * Largest slice of correction data wrapped in one RtcmData2Rover packet by writeRtcmData; for
     * example 2500 bytes go out as 1024, 1024 and 452.
     */
    public static final int RTCM_CHUNK_LENGTH = 1024;
    public static final long INTERNAL_TILT_REQUEST_INTERVAL_MS = 300L;
    /**
     * The well-known Serial Port Profile UUID; openConnection uses it for both the secure and the
     * insecure RFCOMM socket.
     */
    public final static UUID FIXED_SERIALPORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static, so every RadioController shares one lock: it serialises reconnect, the lazy start of
     * the read task and the handoff of pendingNmeaText and nmeaBuffer between the read task and
     * readPoint.
     */
    public static final Object _ctrlConnLocker = new Object();
    /**
     * Set in seconds by reset and setConfigurationTimeout and turned into milliseconds by
     * openConnection; afterwards it bounds the write pass of syncConfiguration and the wait in
     * sendConfigurationCommands.
     */
    public int configurationTimeout;
    /**
     * Remembers the millisecond value produced by the last openConnection, so a later open can
     * tell a converted value from a fresh one: 30 becomes 30000 and stays 30000 on the next open,
     * while a setter call with 45 in between becomes 45000.
     */
    private int configurationTimeoutMs;
    /**
     * Plays the same role for configReadTimeout that configurationTimeoutMs plays for
     * configurationTimeout.
     */
    private int configReadTimeoutMs;
    /**
     * Read from the radio preferences in seconds on each open, 30 when below 1, then multiplied by
     * 1000; it bounds the Bluetooth bonding wait and each socket connect.
     */
    public int connectionTimeout;
    public TimeStamp openTimeStamp;
    /**
     * Byte sizes, 8192 by default; readBufferSize also sizes the read chunk in readNmea, the
     * socket receive buffer and the capacity of the INTERNAL nmeaQueue.
     */
    public int readBufferSize;
    public int writeBufferSize;
    /**
     * Socket read timeout in milliseconds, at least 1000 through its setter; a readNmea call on a
     * silent TCP link blocks up to this long.
     */
    public int readTimeout;
    /**
     * Budget for the read pass of syncConfiguration, converted from seconds in openConnection in
     * the same way as configurationTimeout.
     */
    public int configReadTimeout;
    public Integer spareInteger;
    /**
     * Port of the receiver's correction-input TCP server; syncConfiguration copies it into
     * internetDevice so openConnection opens correctionsSocket on it.
     */
    public Integer correctionsPort;
    /**
     * Port last seen by needsTcpServerCorrectionUpdate; syncConfiguration adopts it as
     * correctionsPort only when the correction input needs no change.
     */
    public Integer correctionsPortCandidate;
    /**
     * The *Changed flags hold what the read pass of syncConfiguration found out of line with the
     * preferences, and the matching *Sent flags record that the write pass got true from the edit
     * handler; a change without its send makes syncConfiguration return false.
     */
    public boolean correctionInputChanged;
    /**
     * Set from a key-marking event report (event 0x63) and cleared only by resetEventOccurred, so
     * callers poll it and then reset it.
     */
    public boolean eventOccurred = false;
    /**
     * Update rate read from the receiver's GNSS settings; every NMEA output sentence is compared
     * with it and set to it. It stays null until a configuration has been read.
     */
    public Integer gnssUpdateRate;
    public boolean gnssRateChanged;
    public boolean positionOutputChanged;
    /**
     * True when the read pass found that output must be rewritten; output2 is only inspected when
     * output1 is already marked invalid.
     */
    public boolean output1Invalid;
    public boolean output2Invalid;
    public boolean tiltCompensationChanged;
    public boolean deviceHeightChanged;
    public boolean modem1AuthChanged;
    public boolean modem2AuthChanged;
    public boolean modemChanged;
    public boolean correctionsSent;
    public boolean gnssSettingsSent;
    public boolean positionOutputSent;
    public boolean tiltCompensationSent;
    public boolean deviceSent;
    public boolean modemSent;
    public boolean spareFlag;

    /**
     * Platform handles are marked transient, so Java serialization of the controller skips them.
     */
    public transient Context context;
    public transient BluetoothAdapter bluetoothAdapter;
    public transient BluetoothBroadcastReceiver bondStateReceiver;
    /**
     * After openConnection, bluetoothSocket serves a Bluetooth device and primarySocket a
     * networked one; correctionsSocket is a second connection to the receiver's correction port,
     * opened only when that port is in range.
     */
    public transient BluetoothSocket bluetoothSocket;
    public transient Socket primarySocket;
    public transient Socket correctionsSocket;
    /**
     * Bytes from the FJDYNAMICS__TRION_V4E stream not yet closed by CR LF; readNmea appends each
     * read, cuts complete frames off the front and clears it past 10240 bytes or on any error.
     */
    public List<Byte> rawBuffer = new ArrayList<>();
    /**
     * NMEA sentences taken from FJDYNAMICS__TRION_V4E frames, each with CR LF restored by
     * handleNmeaBytes; readNmea hands the whole content over at once and empties it.
     */
    public final StringBuilder nmeaTextBuffer = new StringBuilder();
    /**
     * For TCP these wrap the socket streams with readBufferSize and writeBufferSize; for Bluetooth
     * default buffers are used. correctionsOutputStream is the very object in outputStream unless
     * a separate correctionsSocket exists.
     */
    public transient BufferedInputStream inputStream;
    public transient BufferedOutputStream outputStream;
    public transient BufferedOutputStream correctionsOutputStream;
    /**
     * Set only on the INTERNAL path; releaseLocationSources unregisters the callbacks and nulls
     * all six of these fields.
     */
    public transient LocationManager locationManager;
    public transient FusedLocationProviderClient fusedLocationClient;
    public transient GpsStatus.NmeaListener gpsNmeaListener;
    public transient OnNmeaMessageListener nmeaMessageListener;
    public transient LocationListener locationListener;
    public transient LocationCallback locationCallback;
    /**
     * Filled once by reflection in the constructor and shared by every instance.
     */
    public transient static Method addNmeaListenerMethod;
    public transient static Method removeNmeaListenerMethod;
    /**
     * True only while reconnect runs, readable through isConnectionReconnecting.
     */
    public boolean connectionReconnecting;
    public boolean keepAlive; //default: false
    public boolean logEnabled; //default: false
    /**
     * Set by the INTERNAL read task after 5000 ms without queued messages; readPoint then reports
     * NOT_WHOLE and returns null until resetState clears it on the next open.
     */
    public boolean noDataTimedOut;
    /**
     * Computed in openConnection from the NTRIP preferences; every apply and needs method for
     * corrections, authentication and modems returns early or false while it is off.
     */
    public boolean ntripActive;
    /**
     * When true the receiver is set up as an NTRIP client with the preference credentials and its
     * modem gets the APN; when false its correction input is a TCP server and the modem
     * credentials are cleared. It is only true while ntripActive is.
     */
    public boolean rtkOnAntenna;
    /**
     * Millisecond counters for the two waits in syncConfiguration; only resetState zeroes them, so
     * the recursive passes of one sync share one read budget and one write budget.
     */
    public int configReadElapsed;
    public int configWriteElapsed;
    public int spareCounter;

    /**
     * ntripStatusEvent is passed on to the NTRIP service; configurationEvent fires when
     * syncConfiguration starts writing, and verifyConfigurationEvent at the start of every sync
     * pass.
     */
    public AEventTModel<NTRIPService.EStatus> ntripStatusEvent;
    public AEventModel configurationEvent;
    public AEventModel verifyConfigurationEvent;

    public LogsPreferencesModel logsPreferences;
    public RadioPreferencesModel radioPreferences;
    public ReliefPreferencesModel reliefPreferences;
    public NTRIPPreferencesModel ntripPreferences;

    /**
     * Model, brand and protocol are copied from the preferences on each open; openConnection may
     * replace KOLIDA__K5 and KOLIDA__S680 with generic models, and every later check then sees the
     * replacement.
     */
    public DRadio.EModel radioModel;
    public DRadio.EBrand radioBrand;
    public DRadio.EProtocol radioProtocol;
    public ERType connectionType;
    /**
     * readStatus is OKAY or NOT_WHOLE after each readPoint call; configurationStatus reports the
     * outcome of the last sendConfigurationCommands run.
     */
    public ERStatus readStatus;
    public ECStatus configurationStatus;

    /**
     * Set from the preferences' network device on the non-INTERNAL path; which of the two is
     * non-null selects the TCP or Bluetooth branch in openConnection, isConnectionOpened and
     * closeConnection.
     */
    public NDInternetModel internetDevice;
    public NDBluetoothModel bluetoothDevice;
    /**
     * Receiver configuration and modem settings as last fetched; syncConfiguration edits these
     * objects in place and sends them back, and getBasePoint reads the base coordinates from
     * configurationModel.
     */
    public REMLIDModemRemoteModel modem1Model;
    public REMLIDModemRemoteModel modem2Model;
    public REMLIDConfigurationRemoteModel configurationModel;
    /**
     * Snapshot of the commands built during openConnection; sendConfigurationCommands sends them
     * in this order.
     */
    public String[] configurationCommands;
    /**
     * Background task ids from ThreadController; readTaskId is null while no read task exists,
     * which is what lets readPoint start one.
     */
    public Integer readTaskId;
    public Integer configReadTaskId;
    public Integer configWriteTaskId;
    public Integer secondaryTaskId;
    /**
     * output1Port and output2Port hold the NMEA output ports read from the receiver; mainPort is
     * the one chosen for primarySocket.
     */
    public Integer output1Port;
    public Integer output2Port;
    public Integer mainPort;
    /**
     * Text handed from the read task to readPoint; the TCP and Bluetooth paths fill it only when
     * it is empty, and readPoint takes it and sets it to null, both under _ctrlConnLocker.
     */
    public String pendingNmeaText;
    /**
     * Milliseconds readPoint sleeps before each call; the read task sleeps half of it per pass.
     * resetState sets 40 and updateKnockingTime keeps it between 40 and 200.
     */
    public int loopDelay;
    public int bondEventId;

    /**
     * Sequence value returned by the logger for incoming chunks and passed back to it on the next
     * call.
     */
    public Integer loggerValueId = 1;
    /**
     * Keys returned by logger registration for outgoing commands, incoming chunks and parsed NMEA;
     * openConnection unregisters all three when a stream could not be opened.
     */
    public String loggerKeyA;
    public String loggerKeyB;
    public String loggerKeyC;
    /**
     * Raw text from readNmea waiting for a newline; text after the last newline stays here until a
     * later read completes it.
     */
    public StringBuilder nmeaBuffer;
    /**
     * Copy of every text block readPoint takes, kept only when logging is enabled.
     */
    public StringBuilder debugLogBuffer;
    public final NTRIPService ntripService;
    /**
     * INTERNAL only: bounded queue of platform NMEA messages and $TPCN0 position lines, written by
     * the location callbacks and drained by the read task.
     */
    public LinkedBlockingQueue<String> nmeaQueue;
    public Text2SpeechController text2SpeechController;

    /**
     * Base point taken from the last parsed point that carried one.
     */
    public PointTpgModel rtkBasePoint;

    // FJD protocol related fields
    public volatile TiltSnapshot tiltSnapshot = null;
    /**
     * Follows the last power-key command sent; nothing in this class reads a confirmation from the
     * device.
     */
    public boolean powerKeyEnabled = false;

    /**
     * laserOn and tiltOn change both when commands are sent and when the device reports its state
     * through response 0x59 or events 0x62 and 0x04.
     */
    public boolean laserOn = false;
    public boolean tiltOn = false;
    /**
     * Treated as millimetres by the getters, which divide by 1000 for metres and accept only
     * values strictly between 0 and 40000.
     */
    public float laserDistance = 0.0f;
    public int laserSignal = 0;
    /**
     * readPoint maps 1 to tilt quality 5 and state 30, 0 or 2 to quality 3 and state 20, and
     * anything else, including this -1, to quality 0 and state -1.
     */
    public int imuCalibration = -1; // -1 = unknown
    /**
     * Angles from the electronic-bubble event, passed to points as decimal degrees; they are
     * zeroed while neither tilt nor laser is on.
     */
    public float tiltAngle = 0.0f;
    public float azimuthAngle = 0.0f;
    public float psiAngle = 0.0f;
    /**
     * Main-looper handler, used to request the IMU state 2000 ms after the device reports tilt
     * switching on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the given controller's queue, which exists only while an INTERNAL connection is
     * open.
     */
    public static LinkedBlockingQueue<String> getNmeaQueue(RadioController radioController) {
        return radioController.nmeaQueue;
    }

    /**
     * Returns the controller to its pre-connection state: background tasks are interrupted,
     * device, socket and stream references are dropped without being closed, location callbacks
     * are unregistered and configuration state is cleared. openConnection calls it first, and only
     * after isConnectionOpened reported false.
     */
    public final void resetState() {
        this.configReadElapsed = 0;
        this.configWriteElapsed = 0;
        this.readStatus = ERStatus.UNKNOWN;
        this.configurationStatus = ECStatus.UNKNOWN;
        this.connectionType = ERType.UNKNOWN;
        this.radioProtocol = DRadio.EProtocol.UNKNOWN;
        this.bondEventId = 0;
        this.noDataTimedOut = false;
        // Clearing the task ids here lets the next readPoint start a fresh read task.
        this.interruptBackgroundTasks();
        this.bluetoothDevice = null;
        this.internetDevice = null;
        this.primarySocket = null;
        this.bluetoothSocket = null;
        this.inputStream = null;
        this.outputStream = null;
        this.loopDelay = 40;
        this.spareCounter = 0;
        // Also nulls locationManager, which makes the location branch of isConnectionOpened report
        // false.
        this.releaseLocationSources();
        this.nmeaQueue = null;
        this.configurationCommands = null;
        this.clearConfigurationState();
    }

    /**
     * Drops the fetched models, the change and sent flags and the remembered ports, so each
     * syncConfiguration pass recomputes them from a fresh read.
     */
    public final void clearConfigurationState() {
        this.configurationModel = null;
        this.modem1Model = this.modem2Model = null;
        this.deviceHeightChanged = this.tiltCompensationChanged = this.spareFlag = false;
        this.correctionsSent = this.correctionInputChanged = false;
        this.output1Invalid = this.output2Invalid = false;
        this.positionOutputSent = this.positionOutputChanged = false;
        this.gnssSettingsSent = this.gnssRateChanged = false;
        this.modemSent = this.modem1AuthChanged = this.modem2AuthChanged = this.modemChanged = false;
        this.correctionsPortCandidate = this.correctionsPort = this.output1Port = this.output2Port = this.mainPort = this.gnssUpdateRate = null;
    }

    /**
     * Connector builds remove the GPS and network test providers added by openConnection;
     * callbacks are removed only from a manager or client that exists, and then all six references
     * are nulled, so a second call only repeats the test-provider removal.
     */
    public final void releaseLocationSources() {
        if (Application.isConnectorFlavor()) {
            LocationController.removeTestProvider(LocationManager.GPS_PROVIDER);
            LocationController.removeTestProvider(LocationManager.NETWORK_PROVIDER);
        }
        if (this.locationManager != null) {
            if (this.locationListener != null) this.locationManager.removeUpdates(this.locationListener);
            if (this.nmeaMessageListener != null) this.locationManager.removeNmeaListener(this.nmeaMessageListener);
        }
        if (this.fusedLocationClient != null && this.locationCallback != null)
            this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
        this.locationManager = null;
        this.locationCallback = null;
        this.fusedLocationClient = null;
        this.locationListener = null;
        this.gpsNmeaListener = null;
        this.nmeaMessageListener = null;
    }

    /**
     * Requests interruption of the read and secondary tasks; the read loop checks
     * isBackgroundInterruptRequested on every pass and closes the connection once it sees the
     * request.
     */
    public final void interruptBackgroundTasks() {
        ThreadController.interruptBackground(this.readTaskId);
        ThreadController.interruptBackground(this.secondaryTaskId);
        this.secondaryTaskId = this.readTaskId = null;
    }

    /**
     * Copies host, port, mount point and credentials from the NTRIP preferences into the
     * receiver's NTRIP client model and asks it to send its position to the base, only with NTRIP
     * active and RTK on the antenna. The port text goes through IntegerUtils.parseToNotNullable.
     */
    public final void applyNtripClientSettings(REMLIDCCIBCSPNTRIPClientRemoteModel clientSettings) {
        if (clientSettings == null || !this.ntripActive || !this.rtkOnAntenna) return;
        clientSettings.username = this.ntripPreferences.getUsernameNTRIP();
        clientSettings.password = this.ntripPreferences.getPasswordNTRIP();
        clientSettings.address = this.ntripPreferences.getIPAddressNTRIP();
        clientSettings.port = IntegerUtils.parseToNotNullable(this.ntripPreferences.getPortaNTRIP());
        clientSettings.mount_point = this.ntripPreferences.getNameOfMountPointSelected();
        clientSettings.send_position_to_base = true;
    }

    /**
     * Keeps a valid existing port; otherwise draws one with IntegerUtils.random(9000, 10000) and
     * draws again while it equals a set mainPort, so the correction server and the NMEA output
     * server get different ports. Example: mainPort 9500 and a draw of 9500 loops again; a draw of
     * 9731 is stored in both tcpSettings.port and correctionsPort.
     */
    public final void applyTcpServerSettings(REMLIDCCIBCSPTCPServerRemoteModel tcpSettings) {
        if (tcpSettings == null || !this.ntripActive || this.rtkOnAntenna) return;
        if (!TransportUtils.isValidPort(tcpSettings.port)) do
            this.correctionsPort = tcpSettings.port = IntegerUtils.random(9000, 10000);
        while (this.mainPort != null && this.mainPort.equals(tcpSettings.port));
        tcpSettings.send_position_to_base = true;
    }

    /**
     * Picks the NTRIP client branch when RTK runs on the antenna and the TCP server branch
     * otherwise, the same split applyBaseCorrections uses for io_type.
     */
    public final void applyCorrectionSettings(REMLIDCCIBCSettingsRemoteModel settings) {
        if (settings == null || !this.ntripActive) return;
        if (this.rtkOnAntenna) this.applyNtripClientSettings(settings.ntripcli); else
            this.applyTcpServerSettings(settings.tcpsvr);
    }

    /**
     * The io_type strings set here are exactly the ones needsBaseCorrectionsUpdate compares, so a
     * model written through this method passes that check on the next read.
     */
    public final void applyBaseCorrections(REMLIDCCIBaseCorrectionsRemoteModel baseCorrections) {
        if (baseCorrections == null || !this.ntripActive) return;
        if (this.rtkOnAntenna) baseCorrections.io_type = "ntripcli"; else
            baseCorrections.io_type = "tcpsvr";
        this.applyCorrectionSettings(baseCorrections.settings);
    }

    /**
     * Entry point used by openConnection; a missing correction input leaves the model untouched.
     */
    public final void applyCorrectionInput(REMLIDCCorrectionInputRemoteModel correctionInput) {
        if (correctionInput == null) return;
        this.applyBaseCorrections(correctionInput.base_corrections);
    }

    /**
     * Enables all seven NMEA sentences of the TCP server output at the current update rate.
     */
    public final void applyNmeaOutput(REMLIDCPOONMEASettingsRemoteModel nmeaSettings) {
        if (nmeaSettings == null) return;
        this.enableNmeaSettings(nmeaSettings.tcpsvr);
    }

    /**
     * Gives the output a port from IntegerUtils.random(9000, 10000) when its own is invalid and
     * records that port as mainPort, then forces the NMEA format.
     */
    public final void applyTcpServerOutput(REMLIDCPOOSPTCPServerRemoteModel tcpSettings) {
        if (tcpSettings == null) return;
        if (!TransportUtils.isValidPort(tcpSettings.port)) tcpSettings.port = this.mainPort = IntegerUtils.random(9000, 10000);
        tcpSettings.format = "NMEA";
    }

    public final void applyOutputSettings(REMLIDCPOOSettingsRemoteModel outputSettings) {
        if (outputSettings == null) return;
        this.applyTcpServerOutput(outputSettings.tcpsvr);
    }

    /**
     * Turns the output into a TCP server with every NMEA sentence enabled, which is the state
     * needsOutputUpdate accepts.
     */
    public final void applyOutput(REMLIDCPOOutputRemoteModel output) {
        if (output == null) return;
        output.io_type = "tcpsvr";
        this.applyNmeaOutput(output.nmea_settings);
        this.applyOutputSettings(output.settings);
    }

    /**
     * Without RTK on the antenna all four fields are nulled. With it, APN, user and password come
     * from the NTRIP preferences with empty text turned into null, and the type is "pap_chap" only
     * when a user or a password remains; for example an APN with both credentials empty gives type
     * null.
     */
    public final void applyAuthentication(REMLIDMAuthenticationRemoteModel authentication) {
        if (authentication == null || !this.ntripActive) return;
        if (!this.rtkOnAntenna) {
            authentication.type = authentication.password = authentication.username = authentication.apn = null;
        } else {
            authentication.apn = this.ntripPreferences.getApn();
            if (StringUtils.isNullOrEmpty(authentication.apn)) authentication.apn = null;
            authentication.username = this.ntripPreferences.getApnUser();
            if (StringUtils.isNullOrEmpty(authentication.username)) authentication.username = null;
            authentication.password = this.ntripPreferences.getAPNPassword();
            if (StringUtils.isNullOrEmpty(authentication.password)) authentication.password = null;
            if (authentication.username == null && authentication.password == null) authentication.type = null; else
                authentication.type = "pap_chap";
        }
    }

    /**
     * Turns on autoconnect, data sharing and roaming, turns off GSM upgrades and applies the
     * authentication rules; nothing changes without NTRIP active.
     */
    public final void applyModem(REMLIDModemRemoteModel modem) {
        if (modem == null || !this.ntripActive) return;
        modem.autoconnect = modem.data_sharing = modem.roaming = true;
        modem.gsm_upgrades = false;
        this.applyAuthentication(modem.authentication);
    }

    /**
     * Checks the same branch that applyCorrectionSettings would write: the NTRIP client fields
     * with RTK on the antenna, the TCP server otherwise.
     */
    public final boolean needsCorrectionSettingsUpdate(REMLIDCCIBCSettingsRemoteModel settings) {
        if (settings == null || !this.ntripActive) return false;
        return this.rtkOnAntenna ? this.needsNtripClientUpdate(settings.ntripcli) : this.needsTcpServerCorrectionUpdate(settings.tcpsvr);
    }

    /**
     * Every compared field must be present, otherwise it returns false and asks for no rewrite.
     * With all present, an invalid port, a port differing from the preferences, a host, mount
     * point, user or password differing ignoring case, or position sending switched off yields
     * true.
     */
    public final boolean needsNtripClientUpdate(REMLIDCCIBCSPNTRIPClientRemoteModel clientSettings) {
        return this.rtkOnAntenna && clientSettings != null && clientSettings.port != null && clientSettings.address != null && clientSettings.mount_point != null && clientSettings.username != null && clientSettings.password != null && clientSettings.send_position_to_base != null && (!TransportUtils.isValidPort(clientSettings.port) || !clientSettings.port.equals(IntegerUtils.parseToNotNullable(this.ntripPreferences.getPortaNTRIP())) || !clientSettings.address.equalsIgnoreCase(this.ntripPreferences.getIPAddressNTRIP()) || !clientSettings.mount_point.equalsIgnoreCase(this.ntripPreferences.getNameOfMountPointSelected()) || !clientSettings.username.equalsIgnoreCase(this.ntripPreferences.getUsernameNTRIP()) || !clientSettings.password.equalsIgnoreCase(this.ntripPreferences.getPasswordNTRIP()) || !clientSettings.send_position_to_base);
    }

    /**
     * Records the receiver's port in correctionsPortCandidate as a side effect, even when it then
     * reports an update; true for an invalid port or position sending off. RTK on the antenna or
     * missing fields give false.
     */
    public final boolean needsTcpServerCorrectionUpdate(REMLIDCCIBCSPTCPServerRemoteModel tcpSettings) {
        if (this.rtkOnAntenna || tcpSettings == null || tcpSettings.port == null || tcpSettings.send_position_to_base == null) return false;
        return !TransportUtils.isValidPort(this.correctionsPortCandidate = tcpSettings.port) || !tcpSettings.send_position_to_base;
    }

    /**
     * False when the input or its base corrections are missing.
     */
    public final boolean needsCorrectionInputUpdate(REMLIDCCorrectionInputRemoteModel correctionInput) {
        return correctionInput != null && this.needsBaseCorrectionsUpdate(correctionInput.base_corrections);
    }

    /**
     * A wrong io_type alone is enough: with RTK on the antenna and io_type "tcpsvr" it returns
     * true without looking at the settings. Without NTRIP active it is always false.
     */
    public final boolean needsBaseCorrectionsUpdate(REMLIDCCIBaseCorrectionsRemoteModel baseCorrections) {
        return baseCorrections != null && baseCorrections.io_type != null && this.ntripActive && (!baseCorrections.io_type.equalsIgnoreCase(this.rtkOnAntenna ? "ntripcli" : "tcpsvr") || this.needsCorrectionSettingsUpdate(baseCorrections.settings));
    }

    /**
     * Only the TCP server NMEA settings are inspected.
     */
    public final boolean needsNmeaOutputUpdate(REMLIDCPOONMEASettingsRemoteModel nmeaSettings) {
        return nmeaSettings != null && this.needsNmeaSettingsUpdate(nmeaSettings.tcpsvr);
    }

    /**
     * True when any of the seven sentences needs an update, or when is_gga_gst_compensated differs
     * from the tilt-compensation flag of internetDevice; the last two clauses together test for
     * that difference. internetDevice is read directly, so it must be set when those clauses are
     * reached.
     */
    public final boolean needsNmeaSettingsUpdate(REMLIDCNMEASettingsRemoteModel nmeaSettings) {
        return nmeaSettings != null && (this.needsNmeaCommandUpdate(nmeaSettings.gga) || this.needsNmeaCommandUpdate(nmeaSettings.gsa) || this.needsNmeaCommandUpdate(nmeaSettings.gst) || this.needsNmeaCommandUpdate(nmeaSettings.rmc) || this.needsNmeaCommandUpdate(nmeaSettings.vtg) || this.needsNmeaCommandUpdate(nmeaSettings.gsv) || this.needsNmeaCommandUpdate(nmeaSettings.zda) || (!nmeaSettings.is_gga_gst_compensated && this.internetDevice.isEnabledTiltCompensation()) || (nmeaSettings.is_gga_gst_compensated && !this.internetDevice.isEnabledTiltCompensation()));
    }

    /**
     * Missing fields or an unknown gnssUpdateRate give false. Example: with rate 5, a sentence
     * enabled at 1 gives true, one enabled at 5 gives false, and a disabled one gives true.
     */
    public final boolean needsNmeaCommandUpdate(REMLIDCNMEASCommandRemoteModel command) {
        return command != null && command.enabled != null && command.update_rate != null && this.gnssUpdateRate != null && (!command.enabled || !command.update_rate.equals(this.gnssUpdateRate));
    }

    /**
     * An io_type other than "tcpsvr" needs an update by itself; otherwise the NMEA settings or the
     * port decide. outputIndex is passed on so the port lands in the matching field.
     */
    public final boolean needsOutputUpdate(REMLIDCPOOutputRemoteModel output, int outputIndex) {
        return output != null && output.io_type != null && (!output.io_type.equalsIgnoreCase("tcpsvr") || this.needsNmeaOutputUpdate(output.nmea_settings) || this.needsOutputSettingsUpdate(output.settings, outputIndex));
    }

    public final boolean needsOutputSettingsUpdate(REMLIDCPOOSettingsRemoteModel outputSettings, int outputIndex) {
        return outputSettings != null && this.needsTcpPortUpdate(outputSettings.tcpsvr, outputIndex);
    }

    /**
     * Stores the port read from the receiver in output1Port for index 1 and in output2Port
     * otherwise, even when it is invalid, then reports whether it is invalid.
     */
    public final boolean needsTcpPortUpdate(REMLIDCPOOSPTCPServerRemoteModel tcpSettings, int outputIndex) {
        if (tcpSettings == null || tcpSettings.port == null) return false;
        if (outputIndex < 2) this.output1Port = tcpSettings.port; else this.output2Port = tcpSettings.port;
        return !TransportUtils.isValidPort(tcpSettings.port);
    }

    /**
     * output2 is inspected only when output1 needs an update, and the result is true only when
     * both do; after clearConfigurationState an output1 that passes leaves output2Invalid false.
     * syncConfiguration then takes mainPort from the first output not marked invalid.
     */
    public final boolean needsPositionOutputUpdate(REMLIDCPositionOutputRemoteModel positionOutput) {
        if (positionOutput == null) return false;
        this.output1Invalid = this.needsOutputUpdate(positionOutput.output1, 1);
        if (this.output1Invalid) this.output2Invalid = this.needsOutputUpdate(positionOutput.output2, 2);
        return this.output1Invalid && this.output2Invalid;
    }

    /**
     * Rewrites the model's null fields through StringUtils.parseToNotNullable so the
     * equalsIgnoreCase calls can run, clearing the password first when username and type are both
     * empty. Without RTK on the antenna any non-empty field means an update, since
     * applyAuthentication would clear it; with it, an update is needed when APN, user or password
     * differ from the preferences, or the type does not fit the credentials: a type without both,
     * or credentials without "pap_chap" or an APN.
     */
    public final boolean needsAuthenticationUpdate(REMLIDMAuthenticationRemoteModel authentication) {
        if (!this.ntripActive || authentication == null) return false;
        authentication.username = StringUtils.parseToNotNullable(authentication.username);
        authentication.apn = StringUtils.parseToNotNullable(authentication.apn);
        authentication.type = StringUtils.parseToNotNullable(authentication.type);
        if (StringUtils.isNullOrEmpty(authentication.username) && StringUtils.isNullOrEmpty(authentication.type))
            authentication.password = null;
        authentication.password = StringUtils.parseToNotNullable(authentication.password);
        return (!this.rtkOnAntenna && (!StringUtils.isNullOrEmpty(authentication.apn) || !StringUtils.isNullOrEmpty(authentication.username) || !StringUtils.isNullOrEmpty(authentication.password) || !StringUtils.isNullOrEmpty(authentication.type))) || (this.rtkOnAntenna && (!authentication.username.equalsIgnoreCase(this.ntripPreferences.getApnUser()) || !authentication.password.equalsIgnoreCase(this.ntripPreferences.getAPNPassword()) || !authentication.apn.equalsIgnoreCase(this.ntripPreferences.getApn()) || ((StringUtils.isNullOrEmpty(authentication.username) || StringUtils.isNullOrEmpty(authentication.password)) && !StringUtils.isNullOrEmpty(authentication.type)) || ((!StringUtils.isNullOrEmpty(authentication.username) || !StringUtils.isNullOrEmpty(authentication.password)) && (!authentication.type.equalsIgnoreCase("pap_chap") || StringUtils.isNullOrEmpty(authentication.apn)))));
    }

    /**
     * An internet device takes precedence over a Bluetooth one; with neither device, or no remote
     * model, no update is reported.
     */
    public final boolean needsTiltCompensationUpdate(REMLIDCPSTiltCompensationRemoteModel tiltCompensation) {
        // true when the device state and the remote setting differ
        if (this.internetDevice != null && tiltCompensation != null)
            return !((!this.internetDevice.isEnabledTiltCompensation() || tiltCompensation.enabled) &&
                    (this.internetDevice.isEnabledTiltCompensation() || !tiltCompensation.enabled));
        if (this.bluetoothDevice != null && tiltCompensation != null)
            return !((!this.bluetoothDevice.isEnabledTiltCompensation() || tiltCompensation.enabled) &&
                    (this.bluetoothDevice.isEnabledTiltCompensation() || !tiltCompensation.enabled));
        return false;
    }

    /**
     * Compares the receiver's antenna height with the relief preference by exact inequality;
     * without relief preferences no update is reported.
     */
    public final boolean needsAntennaHeightUpdate(REMLIDCDeviceRemoteModel device) {
        return device != null && this.reliefPreferences != null && device.antenna_height != this.reliefPreferences.getAntennaHeight();
    }

    /**
     * Without a known gnssUpdateRate only the enabled flag changes and the receiver's rate is
     * kept.
     */
    public final void enableNmeaCommand(REMLIDCNMEASCommandRemoteModel command) {
        if (command == null) return;
        command.enabled = true;
        if (this.gnssUpdateRate != null) command.update_rate = this.gnssUpdateRate;
    }

    /**
     * is_gga_gst_compensated is set true whatever the tilt setting of the device is.
     */
    public final void enableNmeaSettings(REMLIDCNMEASettingsRemoteModel nmeaSettings) {
        if (nmeaSettings == null) return;
        this.enableNmeaCommand(nmeaSettings.gga);
        this.enableNmeaCommand(nmeaSettings.gsa);
        this.enableNmeaCommand(nmeaSettings.gst);
        this.enableNmeaCommand(nmeaSettings.rmc);
        this.enableNmeaCommand(nmeaSettings.vtg);
        this.enableNmeaCommand(nmeaSettings.gsv);
        this.enableNmeaCommand(nmeaSettings.zda);
        nmeaSettings.is_gga_gst_compensated = true;
    }

    /**
     * Wraps a platform fix in a "$TPCN0" sentence: latitude, longitude, altitude, horizontal
     * accuracy, vertical accuracy, then a fixed "0*00" tail and CR LF, as the platform's NMEA
     * sentences end, since the read task joins the queued messages as they are. Below API 26, Location has no
     * getVerticalAccuracyMeters, so that field is left empty. offer silently drops the fix when
     * the queue is full, and true is returned anyway.
     */
    public final boolean queueGpsLocation(Location location) {
        if (location == null) return false;
        // The queue exists only on the INTERNAL path of openConnection, which is also the only
        // place the location callbacks that call this are registered.
        this.nmeaQueue.offer("$TPCN0," + location.getLatitude() + "," + location.getLongitude() + "," + location.getAltitude() + "," + location.getAccuracy() + "," + (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? location.getVerticalAccuracyMeters() : "") + ",0*00\r\n");
        return true;
    }

    /**
     * Appends CR LF when missing ("UNLOGALL" goes out as "UNLOGALL\r\n"), encodes the text as
     * UTF-8, logs it when NMEA logging is on, then writes and flushes; any exception, including
     * one from the logger, gives false.
     */
    public final boolean sendCommand(String command) {
        if (!this.isOutputReady()) return false;
        if (command == null) return false;
        if (!command.endsWith("\r\n")) command += "\r\n";
        byte[] commandBytes = BytesUtils.parse(command, StandardCharsets.UTF_8);
        if (commandBytes == null) return false;
        try {
            PreferencesModel preferences = Application.getPreferences();
            LogsPreferencesModel logsPreferences = preferences.getDeveloperPreferences().getLogsPreferencesModel();
            LoggerSingleton logger = LoggerSingleton.getInstance();
            if (logger != null && logsPreferences.isLoggerActiveNMEA()) {
                this.loggerKeyB = logger.registerToLogger(this);
                if (this.loggerKeyB != null && it.quatalia.tpad.Modules.Root.Module.getBook() != null) {
                    logger.addNewValue(this, this.radioModel.name(), 1);
                    logger.addNewValue(this, command);
                    logger.writeOnFile(this, Objects.requireNonNull(it.quatalia.tpad.Modules.Root.Module.getBook()).getName() + "/RADIO_ANTENNA_OUT");
                }
            }
            this.outputStream.write(commandBytes);
            this.outputStream.flush();
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Reads one chunk from inputStream. For models outside the listed EMLID__REACH_* group the
     * size is what available() reports, and a negative result closes the connection; when that
     * gives nothing, or for the listed models, readBufferSize is used, and the two
     * FJDYNAMICS__TRION_V4E models always read 1024. On a TCP link the read blocks up to
     * readTimeout.
     */
    public final String readNmea() {
        if (this.inputStream == null) return null;
        int maxChunkLength;
        // Models in this list skip available() and always read with the full buffer size.
        if (this.radioModel != DRadio.EModel.EMLID__REACH_RS2 && this.radioModel != DRadio.EModel.EMLID__REACH_RS_PLUS && this.radioModel != DRadio.EModel.EMLID__REACH_M2 && this.radioModel != DRadio.EModel.EMLID__REACH_RS3 && this.radioModel != DRadio.EModel.EMLID__REACH_RS4 && this.radioModel != DRadio.EModel.EMLID__REACH_RS4_PRO && this.radioModel != DRadio.EModel.EMLID__REACH_RX && this.radioModel != DRadio.EModel.EMLID__REACH_RX2) {
            maxChunkLength = -1;
            try {
                maxChunkLength = this.inputStream.available();
            } catch (Exception ignored) {
            }
            // maxChunkLength keeps its -1 when available() throws, so an exception there also
            // closes the connection.
            if (maxChunkLength < 0) {
                this.closeConnection();
                return null;
            }
        } else maxChunkLength = 0;
        // Example: available() reporting 0 on a quiet link gives a read of readBufferSize, 8192 by
        // default.
        if (maxChunkLength < 1) maxChunkLength = this.readBufferSize;
        if (this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E || this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) {
            maxChunkLength = 1024;
        }
        byte[] buffer = new byte[maxChunkLength];
        int totalRead = -1;
        try {
            totalRead = this.inputStream.read(buffer, 0, maxChunkLength);
        } catch (Exception ignored) {
        }
        // A timeout, an error or the end of the stream leaves totalRead below 1 and returns null,
        // which the read task treats as no data.
        if (totalRead < 1) return null;

        // FJDYNAMICS__TRION_V4E bytes are framed here instead of returned as they are: complete
        // frames go to processPacket, and only the NMEA text they produce is returned further
        // down.
        if (this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E || this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) {
            byte[] chunk = new byte[totalRead];
            System.arraycopy(buffer, 0, chunk, 0, totalRead);

            try {
                for (byte b : chunk) {
                    this.rawBuffer.add(b);
                }

                // split the raw stream into CR LF terminated frames
                int frameEnd;
                // Each frame runs up to and including the first CR LF. Example:
                // "$GPGGA,...\r\n$GPG" yields one frame holding the GGA sentence and leaves "$GPG"
                // in rawBuffer for a later read to complete.
                while ((frameEnd = this.findCrLfIndex()) >= 0) {
                    int frameLength = frameEnd + 2;
                    byte[] completePacket = new byte[frameLength];

                    for (int j = 0; j < frameLength; j++) {
                        completePacket[j] = this.rawBuffer.get(j);
                    }

                    for (int j = 0; j < frameLength; j++) {
                        this.rawBuffer.remove(0);
                    }

                    this.processPacket(completePacket);
                }

                // Past 10240 bytes without a CR LF the partial data is dropped, so the list cannot
                // grow without bound.
                if (this.rawBuffer.size() > 10240) {
                    Log.w(TAG, "Data buffer too large, clearing");
                    this.rawBuffer.clear();
                }

            } catch (Exception e) {
                Log.e(TAG, "Failed to handle received data", e);
                this.rawBuffer.clear();
            }
        }
        // Every raw chunk is logged when NMEA logging is on, FJDYNAMICS__TRION_V4E chunks
        // included.
        try {
            PreferencesModel preferences = Application.getPreferences();
            LogsPreferencesModel logsPreferences = preferences.getDeveloperPreferences().getLogsPreferencesModel();
            LoggerSingleton logger = LoggerSingleton.getInstance();
            if (logger != null && logsPreferences.isLoggerActiveNMEA()) {
                this.loggerKeyA = logger.registerToLogger(this);
                if (this.loggerKeyA != null && it.quatalia.tpad.Modules.Root.Module.getBook() != null) {
                    this.loggerValueId = logger.addNewValue(this, this.radioModel.name(), this.loggerValueId);
                    logger.addNewValue(this, new String(buffer, 0, totalRead));
                    logger.writeOnFile(this, Objects.requireNonNull(it.quatalia.tpad.Modules.Root.Module.getBook()).getName() + "/RADIO_ANTENNA_IN");
                }
            }

            // The FJDYNAMICS__TRION_V4E models return the collected NMEA text only once it holds a
            // newline, then empty the buffer; a chunk that carried only EB90 frames returns null
            // even though bytes were read.
            if (radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E || radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) {
                if (this.nmeaTextBuffer.length() == 0) return null;
                String nmeaData = this.nmeaTextBuffer.toString();
                if (!nmeaData.contains("\n")) return null;
                this.nmeaTextBuffer.setLength(0);
                return nmeaData;
            } else {
                return new String(buffer, 0, totalRead);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Smooths loopDelay toward the previous point's knocking time with LowPassFilter, subtracts a
     * fifth of that knocking time and clamps the result to 40..200 ms. Example: a filter result of
     * 230 for a knocking time of 100 gives 230 - 20 = 210, which clamps to 200.
     */
    public final void updateKnockingTime(PointTpgModel previousPoint) {
        if (previousPoint == null) return;
        int previousKnockingTime = previousPoint.getKnockingTime();
        int filteredLoopDelay = LowPassFilter.filter(previousKnockingTime, this.loopDelay);
        filteredLoopDelay -= previousKnockingTime / 5;
        this.loopDelay = filteredLoopDelay;
        if (filteredLoopDelay < 40) this.loopDelay = 40; else if (filteredLoopDelay > 200) this.loopDelay = 200;
    }

    /**
     * Under the shared lock, closes an open connection and opens a new one; a failed close or open
     * returns false, and connectionReconnecting is true only for the duration of the call.
     */
    public final boolean reconnect() {
        synchronized (_ctrlConnLocker) {
            this.connectionReconnecting = true;
            if (this.isConnectionOpened()) if (!this.closeConnection()) {
                this.connectionReconnecting = false;
                return false;
            }
            if (!this.openConnection()) {
                this.connectionReconnecting = false;
                return false;
            }
            this.connectionReconnecting = false;
            return true;
        }
    }

    /**
     * Reads the receiver configuration and both modems on a background task and derives the change
     * flags and ports; if anything differs, it writes the changes on a second task and calls
     * itself to verify. true means a read pass found nothing left to change, and internetDevice
     * must be set. Both waits poll every 40 ms against counters only resetState zeroes, so all
     * passes share the two budgets.
     */
    public final boolean syncConfiguration() {
        this.clearConfigurationState();
        if (this.verifyConfigurationEvent != null) this.verifyConfigurationEvent.dispatch();
        this.configReadTaskId = ThreadController.runOnBackground(() -> {
            // The read task works through internetDevice while the caller only polls its state
            // below.
            String ipAddress = RadioController.this.internetDevice.getIPv4();
            configurationModel = REMLIDConfigurationRemoteHandler.get(ipAddress);
            if (configurationModel != null) {
                if (configurationModel.positioning_settings != null && configurationModel.positioning_settings.gnss_settings != null) {
                    gnssUpdateRate = configurationModel.positioning_settings.gnss_settings.update_rate;
                    // A rate outside 1..10 counts as a change; the write pass replaces it with 5.
                    if (gnssUpdateRate < 1 || gnssUpdateRate > 10) gnssRateChanged = true;
                }
                // Evaluated before the port choice below, because it fills output1Port,
                // output2Port and the two invalid flags that choice reads.
                positionOutputChanged = needsPositionOutputUpdate(configurationModel.position_output);
                // Example: output1 fine on port 9100 gives mainPort 9100; output1 invalid and
                // output2 fine on 9200 gives 9200; both invalid leaves mainPort null until
                // applyTcpServerOutput assigns one in the write pass.
                if (!output1Invalid) mainPort = output1Port; else if (!output2Invalid) mainPort = output2Port;
                correctionInputChanged = needsCorrectionInputUpdate(configurationModel.correction_input);
                // When the correction input must be rewritten the candidate is not adopted;
                // applyTcpServerSettings may then pick the port during the write pass.
                if (!correctionInputChanged) correctionsPort = correctionsPortCandidate;
                tiltCompensationChanged = needsTiltCompensationUpdate(configurationModel.positioning_settings.tilt_compensation);
                deviceHeightChanged = needsAntennaHeightUpdate(configurationModel.device);
            }
            modem1Model = REMLIDModemRemoteHandler.get1(ipAddress);
            if (modem1Model != null) modem1AuthChanged = needsAuthenticationUpdate(modem1Model.authentication);
            modem2Model = REMLIDModemRemoteHandler.get2(ipAddress);
            if (modem2Model != null) modem2AuthChanged = needsAuthenticationUpdate(modem2Model.authentication);
            // A change in either modem's authentication marks the modems as changed.
            if (modem1AuthChanged || modem2AuthChanged) modemChanged = true;
        });
        // Waits in 40 ms steps until the read task ends or configReadElapsed reaches
        // configReadTimeout.
        while (ThreadController.isRunning(this.configReadTaskId) && this.configReadTimeout > this.configReadElapsed) {
            ThreadController.sleep(40);
            this.configReadElapsed += 40;
        }
        // Ports are pushed into internetDevice here, before openConnection connects its sockets,
        // so the sockets use the receiver's output and correction ports.
        if (TransportUtils.isValidPort(this.mainPort)) this.internetDevice.setPortNumber(this.mainPort);
        if (TransportUtils.isValidPort(this.correctionsPort)) this.internetDevice.setPortNumberForCorrections(this.correctionsPort);
        // Nothing to change: this is the normal end of the recursion.
        if (!this.gnssRateChanged && !this.positionOutputChanged && !this.correctionInputChanged && !this.modemChanged && !this.tiltCompensationChanged && !this.deviceHeightChanged)
            return true;
        if (this.configurationEvent != null) this.configurationEvent.dispatch();
        // Each edit below is retried every 40 ms until its handler returns true, or until the
        // caller's wait below reaches configurationTimeout.
        this.configWriteTaskId = ThreadController.runOnBackground(() -> {
            // Edits run in a fixed order: update rate, tilt compensation, antenna height, position
            // output, correction input, modem. Without a configuration model the task ends at once
            // and the sent flags stay false.
            if (RadioController.this.configurationModel == null) return;
            String ipv4Str = RadioController.this.internetDevice.getIPv4();
            if (RadioController.this.configurationModel.positioning_settings != null && RadioController.this.configurationModel.positioning_settings.gnss_settings != null) {
                if (RadioController.this.gnssRateChanged) {
                    // Example: a receiver reporting 20 is written back with 5.
                    if (RadioController.this.configurationModel.positioning_settings.gnss_settings.update_rate < 1 || RadioController.this.configurationModel.positioning_settings.gnss_settings.update_rate > 10) RadioController.this.configurationModel.positioning_settings.gnss_settings.update_rate = 5;
                    while (!RadioController.this.gnssSettingsSent && RadioController.this.configurationTimeout > RadioController.this.configWriteElapsed) {
                        RadioController.this.gnssSettingsSent = REMLIDCPSGNSSSettingsRemoteHandler.edit(ipv4Str, RadioController.this.configurationModel.positioning_settings.gnss_settings);
                        ThreadController.sleep(40);
                    }
                }
                REMLIDCPSTiltCompensationRemoteModel tiltCompensationModel = RadioController.this.configurationModel.positioning_settings.tilt_compensation;

                if (tiltCompensationModel != null && RadioController.this.tiltCompensationChanged) {
                    // The device's flag is copied into the model before sending, so the receiver
                    // takes the app's setting.
                    if (RadioController.this.internetDevice != null)
                        tiltCompensationModel.enabled = RadioController.this.internetDevice.isEnabledTiltCompensation();
                    else if (RadioController.this.bluetoothDevice != null)
                        tiltCompensationModel.enabled = RadioController.this.bluetoothDevice.isEnabledTiltCompensation();
                    while (!RadioController.this.tiltCompensationSent && RadioController.this.configurationTimeout > RadioController.this.configWriteElapsed) {
                        RadioController.this.tiltCompensationSent = REMLIDCPSTiltCompensationRemoteHandler.edit(ipv4Str, RadioController.this.configurationModel.positioning_settings.tilt_compensation);
                        ThreadController.sleep(40);
                    }
                }

                REMLIDCDeviceRemoteModel deviceModel = RadioController.this.configurationModel.device;
                if (deviceModel != null && RadioController.this.deviceHeightChanged && RadioController.this.reliefPreferences != null) {
                    deviceModel.antenna_height = RadioController.this.reliefPreferences.getAntennaHeight();
                    while (!RadioController.this.deviceSent && RadioController.this.configurationTimeout > RadioController.this.configWriteElapsed) {
                        RadioController.this.deviceSent = REMLIDCDeviceRemoteHandler.edit(ipv4Str, RadioController.this.configurationModel.device);
                        ThreadController.sleep(40);
                    }
                }
                // Refreshed after the rate edit so that applyOutput below enables the NMEA
                // sentences at the rate just written.
                RadioController.this.gnssUpdateRate = RadioController.this.configurationModel.positioning_settings.gnss_settings.update_rate;
            }
            if (RadioController.this.positionOutputChanged) {
                // output2 is edited only when both outputs failed the check, since output2Invalid
                // is computed only then; otherwise output1 is rewritten.
                RadioController.this.applyOutput(!RadioController.this.output2Invalid ? RadioController.this.configurationModel.position_output.output1 : RadioController.this.configurationModel.position_output.output2);
                while (!RadioController.this.positionOutputSent && RadioController.this.configurationTimeout > RadioController.this.configWriteElapsed) {
                    RadioController.this.positionOutputSent = !RadioController.this.output2Invalid ? REMLIDCPOOutputRemoteHandler.edit1(ipv4Str, RadioController.this.configurationModel.position_output.output1) : REMLIDCPOOutputRemoteHandler.edit2(ipv4Str, RadioController.this.configurationModel.position_output.output2);
                    ThreadController.sleep(40);
                }
            }
            if (RadioController.this.correctionInputChanged) {
                // applyBaseCorrections sets io_type and the NTRIP client or TCP server settings
                // before the edit is retried.
                RadioController.this.applyBaseCorrections(RadioController.this.configurationModel.correction_input.base_corrections);
                while (!RadioController.this.correctionsSent && RadioController.this.configurationTimeout > RadioController.this.configWriteElapsed) {
                    RadioController.this.correctionsSent = REMLIDCCIBaseCorrectionsRemoteHandler.edit(ipv4Str, RadioController.this.configurationModel.correction_input.base_corrections);
                    ThreadController.sleep(40);
                }
            }
            if (RadioController.this.modemChanged) {
                // modem2 is sent when its authentication changed, otherwise modem1; with both
                // changed only modem2 is sent in this pass and the verifying pass finds modem1
                // again.
                RadioController.this.applyModem(!RadioController.this.modem2AuthChanged ? RadioController.this.modem1Model : RadioController.this.modem2Model);
                while (!RadioController.this.modemSent && RadioController.this.configurationTimeout > RadioController.this.configWriteElapsed) {
                    RadioController.this.modemSent = !RadioController.this.modem2AuthChanged ? REMLIDModemRemoteHandler.edit1(ipv4Str, RadioController.this.modem1Model) : REMLIDModemRemoteHandler.edit2(ipv4Str, RadioController.this.modem2Model);
                    ThreadController.sleep(40);
                }
            }
        });
        // The caller measures the write budget; the task's own retry loops stop once
        // configWriteElapsed reaches configurationTimeout.
        while (ThreadController.isRunning(this.configWriteTaskId) && this.configurationTimeout > this.configWriteElapsed) {
            ThreadController.sleep(40);
            this.configWriteElapsed += 40;
        }
        // Any change the write pass did not get accepted ends the sync with false.
        if ((this.gnssRateChanged && !this.gnssSettingsSent) || (this.positionOutputChanged && !this.positionOutputSent) || (this.correctionInputChanged && !this.correctionsSent) || (this.modemChanged && !this.modemSent) || (this.tiltCompensationChanged && !this.tiltCompensationSent) || (this.deviceHeightChanged && !this.deviceSent))
            return false;
        // A fresh pass re-reads the receiver and returns true only when that read finds nothing
        // left to change.
        return this.syncConfiguration();
    }

    /**
     * Writes and flushes on the main output stream; failures, a null stream included, are only
     * logged and never reported to the caller.
     */
    public final void writeToOutput(byte[] data) {
        try {
            outputStream.write(data);
            outputStream.flush();
        } catch (Exception e) {
            Log.d(TAG, "Failed to write outputstream", e);
        }
    }

    /**
     * A socket-backed stream counts as ready while its input side is open; INTERNAL reads come
     * from nmeaQueue, so that link is ready as soon as its location providers report open.
     */
    public final boolean isInputReady() {
        if (!this.isConnectionOpened()) return false;
        if (this.inputStream != null) {
            if (this.bluetoothSocket != null) return true;
            if (this.primarySocket != null && !this.primarySocket.isInputShutdown()) return true;
        }
        return this.connectionType == ERType.INTERNAL;
    }

    /**
     * With no separate correctionsSocket the primary socket's output side decides, since
     * correctionsOutputStream is then the same object as outputStream.
     */
    public final boolean isCorrectionsOutputReady() {
        if (!this.isConnectionOpened()) return false;
        if (this.correctionsOutputStream == null) return false;
        if (this.bluetoothSocket != null) return true;
        if (this.correctionsSocket == null && this.primarySocket != null && !this.primarySocket.isOutputShutdown()) return true;
        return this.correctionsSocket != null && !this.correctionsSocket.isOutputShutdown();
    }

    /**
     * INTERNAL counts as ready once open, whatever outputStream holds.
     */
    public final boolean isOutputReady() {
        if (!this.isConnectionOpened()) return false;
        if (this.outputStream != null) {
            if (this.bluetoothSocket != null) return true;
            if (this.primarySocket != null && !this.primarySocket.isOutputShutdown()) return true;
        }
        return this.connectionType == ERType.INTERNAL;
    }

    public float getAzimuthAngle() {
        return this.azimuthAngle;
    }

    public int getCalibrationAccuracy() {
        return this.imuCalibration;
    }


    public int getConfigurationTimeout() {
        return this.configurationTimeout;
    }

    public boolean getIsKeepAliveConnection() {
        return this.keepAlive;
    }

    public boolean getIsLogEnabled() {
        return this.logEnabled;
    }

    /**
     * Example: 1523 gives 1.523; 0 or anything from 40000 up gives 0.
     */
    public double getLaserDistance() {
        if (this.laserDistance <= 0 || this.laserDistance >= 40000) return 0.;
        return DoubleUtils.parse(this.laserDistance / 1000.f);
    }

    public Boolean getLaserStatus() {
        return this.laserOn;
    }

    /**
     * A signal of 0 or below gives empty text.
     */
    public String getLaserSignalAsString() {
        return this.laserSignal > 0 ? String.format("%d", this.laserSignal) : "";
    }

    /**
     * Example: 850 gives "85.0 cm", 1523 gives "1.52 m" and 40000 gives "N/A". String.format uses
     * the default locale, so the decimal separator follows it.
     */
    public String getLaserDistanceAsString() {
        if (this.laserDistance <= 0 || this.laserDistance >= 40000) return "N/A";
        if (this.laserDistance / 1000.0f < 1) return String.format("%.1f cm", this.laserDistance / 10.f);
        return String.format("%.2f m", this.laserDistance / 1000.0f);
    }

    public ERStatus getLastReadStatus() {
        return this.readStatus;
    }

    @Nullable
    public NTRIPPreferencesModel getNTRIPPreferences() {
        return this.ntripPreferences;
    }


    public float getPsiAngle() {
        return this.psiAngle;
    }

    @Nullable
    public RadioPreferencesModel getRadioPreferences() {
        return this.radioPreferences;
    }

    public int getReadBufferSize() {
        return this.readBufferSize;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public float getTiltAngle() {
        return this.tiltAngle;
    }

    public Boolean getTiltStatus() {
        return this.tiltOn;
    }

    public int getWriteBufferSize() {
        return this.writeBufferSize;
    }

    /**
     * Builds a point named "1000" from the base-mode coordinates of the last fetched
     * configuration; null when any level of that model is missing.
     */
    public PointTpgModel getBasePoint() {
        if (this.configurationModel == null) return null;
        REMLIDCBaseModeRemoteModel baseMode = this.configurationModel.base_mode;
        if (baseMode == null) return null;
        REMLIDCBMBaseCoordinatesRemoteModel baseCoordinates = baseMode.base_coordinates;
        if (baseCoordinates == null || baseCoordinates.coordinates == null) return null;
        PointTpgModel basePoint = new PointTpgModel();
        basePoint.setName("1000");
        basePoint.getGeographicPoint().setAltitude(DoubleUtils.parse(baseCoordinates.coordinates.height));
        basePoint.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(baseCoordinates.coordinates.latitude));
        basePoint.getGeographicPoint().setLongitude(new DDAngleModel().setDecimalDegrees(baseCoordinates.coordinates.longitude));
        return basePoint;
    }

    /**
     * Renames the stored point to "1000" on each call; null until a parsed point has carried a
     * base.
     */
    public PointTpgModel getRTKBasePoint() {
        if (this.rtkBasePoint != null) this.rtkBasePoint.setName("1000");
        return this.rtkBasePoint;
    }

    public boolean hasConfigurationCommands() {
        return this.configurationCommands != null && this.configurationCommands.length > 0;
    }

    /**
     * For a networked device a missing or closed primary socket alone means closed; in every other
     * case the result is the negation of isConnectionOpened.
     */
    public boolean isConnectionClosed() {
        if (this.internetDevice != null && (this.primarySocket == null || this.primarySocket.isClosed())) return true;
        return !this.isConnectionOpened();
    }

    /**
     * Checked in order: a connected TCP primary socket, a connected Bluetooth socket, then the
     * location providers. Only INTERNAL sets locationManager, so for the other links the last
     * check gives false; for INTERNAL the state of the GPS and network providers decides, not
     * whether callbacks were registered.
     */
    public boolean isConnectionOpened() {
        if (this.internetDevice != null && this.primarySocket != null && (this.primarySocket.isConnected() && !this.primarySocket.isClosed())) return true;
        if (this.bluetoothDevice != null && this.bluetoothSocket != null && this.bluetoothSocket.isConnected()) return true;
        if (this.locationManager == null) return false;
        return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isConnectionReconnecting() {
        return this.connectionReconnecting;
    }

    public Boolean isEnabledPowerKeyFunction() {
        return this.powerKeyEnabled;
    }

    public boolean isEventOccurred() {
        return this.eventOccurred;
    }

    public void resetEventOccurred() {
        this.eventOccurred = false;
    }

    public boolean isWhole() {
        return this.radioPreferences != null && this.radioPreferences.isWhole() && this.context != null;
    }

    /**
     * XORs every byte of the argument, so only the text between '$' and '*' should be passed.
     * Example: "GPGGA" gives 0x56, returned as "56". A byte of 0x80 or above is sign-extended;
     * its hex form, such as "ffffffc3", overflows parseInt, and null is returned.
     */
    @Nullable
    public String calculateChecksum(String sentence) {
        if (sentence == null) return null;
        byte[] sentenceBytes = sentence.getBytes();
        int index = 0;
        int checksum = 0;
        while (index < sentence.length()) {
            try {
                checksum ^= Integer.parseInt(Integer.toHexString(sentenceBytes[index]), 16);
                index++;
            } catch (Exception e) {
                return null;
            }
        }
        // Two upper-case hex digits, left-padded: a checksum of 0x5 gives "05".
        return StringUtils.padLeft(Integer.toHexString(checksum).toUpperCase(), "0", 2);
    }

    /**
     * Does nothing and returns false when nothing is open. Otherwise it closes the NTRIP service,
     * then either releases the location sources or closes the streams and sockets of the current
     * link; each reference is nulled only when its close succeeds. The result comes from
     * isConnectionClosed.
     */
    public boolean closeConnection() {
        if (!this.isConnectionOpened()) return false;
        if (this.ntripService != null) this.ntripService.closeConnection();
        if (this.connectionType == ERType.INTERNAL) this.releaseLocationSources(); else if (this.internetDevice != null) {
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                    this.inputStream = null;
                } catch (Exception ignored) {
                }
            }
            if (this.outputStream != null) {
                try {
                    this.outputStream.close();
                    this.outputStream = null;
                } catch (Exception ignored) {
                }
            }
            if (this.correctionsOutputStream != null) {
                try {
                    this.correctionsOutputStream.close();
                    this.correctionsOutputStream = null;
                } catch (Exception ignored) {
                }
            }
            try {
                this.primarySocket.close();
                this.primarySocket = null;
            } catch (Exception ignored) {
            }
            if (this.correctionsSocket != null) {
                try {
                    this.correctionsSocket.close();
                    this.correctionsSocket = null;
                } catch (Exception ignored) {
                }
            }
        } else {

            // The laser-off and tilt-off commands require the stream and an open connection, so
            // they are sent before the socket is closed.
            if (this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) {
                if (getLaserStatus()) turnOffLaser();
                if (getTiltStatus()) turnOffFJDTilt();
                // The device model's tilt flag is cleared locally as well.
                this.bluetoothDevice.isEnabledTiltCompensation(false);
            }

            try {
                // The Bluetooth stream fields are not nulled here; resetState drops them on the
                // next open.
                this.bluetoothSocket.close();
                this.bluetoothSocket = null;
            } catch (Exception ignored) {
            }
        }
        return this.isConnectionClosed();
    }

    /**
     * Packs ElectronicBubbleOpen(false); true only means a packet was produced and handed to
     * writeToOutput, which logs write failures without reporting them.
     */
    public Boolean disableElectronicBubble() {
        if (this.outputStream == null || !this.isConnectionOpened()) return false;
        try {
            ElectronicBubbleOpen command = new ElectronicBubbleOpen(false);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                Log.d(TAG, "Electronic Bubble OFF command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn off Electronic Bubble", e);
            return false;
        }
    }

    /**
     * Applies the tilt-compensation switch to the Bluetooth device flag, the internet device flag
     * and the relief preferences, then saves the preferences; these local updates do not wait for
     * the receiver. Networked receivers whose model text contains "RS3" or "RS4" also get the
     * setting pushed on a background task.
     */
    public void emlid__activeDeactiveTiltCompensation(boolean enabled) {
        if (this.bluetoothDevice != null)
            this.bluetoothDevice.isEnabledTiltCompensation(enabled);
        if (this.internetDevice != null) {

            final String model = this.internetDevice.getDescriptor().getModelAsString();

            if (model.contains("RS3") || model.contains("RS4") || model.contains("RS4 Pro")) {
                // Re-fetches the configuration so only the tilt field changes against the
                // receiver's current state; a missing model, positioning section or tilt section
                // ends the task without sending.
                ThreadController.runOnBackground(() -> {
                    String ipv4Str = RadioController.this.internetDevice.getIPv4();
                    RadioController.this.configurationModel = REMLIDConfigurationRemoteHandler.get(ipv4Str);
                    // Update with current preferences
                    if (this.configurationModel != null) {
                        if (this.configurationModel.positioning_settings != null) {
                            if (this.configurationModel.positioning_settings.tilt_compensation != null) {
                                this.configurationModel.positioning_settings.tilt_compensation.enabled = enabled;
                            } else
                                return;
                        } else
                            return;
                    } else
                        return;

                    // Apply settings
                    Boolean updateResultBoolean = false;

                    // Retries every 300 ms with no limit until the handler returns true.
                    while (!updateResultBoolean) {
                        updateResultBoolean = REMLIDCPSTiltCompensationRemoteHandler.edit(RadioController.this.internetDevice.getIPv4(), this.configurationModel.positioning_settings.tilt_compensation);
                        ThreadController.sleep(300);
                    }

                    // When enabling, output2's NMEA TCP server and TCP client must both report GGA
                    // and GST as compensated; if both already do, nothing more is sent.
                    if (enabled) {
                        if (this.configurationModel.position_output != null && this.configurationModel.position_output.output2.nmea_settings != null) {

                            boolean update = false;

                            if (!this.configurationModel.position_output.output2.nmea_settings.tcpsvr.is_gga_gst_compensated ||
                                    !this.configurationModel.position_output.output2.nmea_settings.tcpcli.is_gga_gst_compensated
                            )
                                update = true;
                            if (!update)
                                return;

                            // Both outputs are marked compensated and output2 is sent with the
                            // same unbounded 300 ms retry.
                            this.configurationModel.position_output.output2.nmea_settings.tcpsvr.is_gga_gst_compensated = true;
                            this.configurationModel.position_output.output2.nmea_settings.tcpcli.is_gga_gst_compensated = true;

                            // Apply settings
                            updateResultBoolean = false;

                            while (!updateResultBoolean) {
                                updateResultBoolean = REMLIDCPOOutputRemoteHandler.edit2(RadioController.this.internetDevice.getIPv4(),this.configurationModel.position_output.output2);
                                ThreadController.sleep(300);
                            }
                        }
                    }
                });
            }

            this.internetDevice.isEnabledTiltCompensation(enabled);
        }
        if (this.reliefPreferences != null)
            this.reliefPreferences.setIsTiltCompensationEnabled(enabled);

        Application.putPreferences();
    }

    /**
     * Opens the configured link: resets state and converts the timeouts, builds the model's
     * configuration commands, then either registers location callbacks (INTERNAL) or connects a
     * Bluetooth or TCP link, sets up its streams and hooks NTRIP corrections to GGA sentences.
     * Returns false when already open, when preferences or context are incomplete, or when no link
     * ends up open.
     */
    public boolean openConnection() {
        if (this.isConnectionOpened()) return false;
        if (!this.isWhole()) return false;

        //Init connection parameters
        this.resetState();
        this.openTimeStamp = TimeStamp.getCurrent();
        this.connectionType = this.radioPreferences.getType();
        this.radioProtocol = this.radioPreferences.getProtocol();

        // Init log parameters
        PreferencesModel preferences = Application.getPreferences();
        // Logging and relief preferences are reloaded on each open; reliefPreferences stays null
        // when there are no preferences, and readPoint expects it set.
        this.logsPreferences = preferences != null ? preferences.getDeveloperPreferences().getLogsPreferencesModel() : null;
        //Load reliefPreferences
        this.reliefPreferences = preferences != null ? preferences.getReliefPreferences() : null;

        // Init NMEA buffer
        this.nmeaBuffer = new StringBuilder();

        // Set connection timeout
        this.connectionTimeout = this.radioPreferences.getConnectionTimeout();
        // Example: a preference of 0 becomes 30, then 30000 ms.
        if (this.connectionTimeout < 1) this.connectionTimeout = 30;
        this.connectionTimeout *= 1000;
        // configurationTimeout and configReadTimeout are in seconds until converted here; a value
        // already converted by an earlier open is kept. reset() and the setters default them to
        // 30, which becomes 30000 ms.
        if (this.configurationTimeout != this.configurationTimeoutMs) this.configurationTimeout *= 1000;
        if (this.configReadTimeout != this.configReadTimeoutMs) this.configReadTimeout *= 1000;
        this.configurationTimeoutMs = this.configurationTimeout;
        this.configReadTimeoutMs = this.configReadTimeout;

        // Build configuration commands
        this.radioPreferences.clearConfigurationCommands();
        this.radioModel = this.radioPreferences.getModel();
        this.radioBrand = this.radioPreferences.getBrand();
        // ntripActive needs the preference switch and complete NTRIP settings; rtkOnAntenna can
        // only be true when it is.
        this.ntripActive = this.ntripPreferences != null && this.ntripPreferences.getNTRIPActive() && this.ntripService.arePreferencesWhole();
        this.rtkOnAntenna = this.ntripActive && this.ntripPreferences.getIsRTKActiveOnAntenna();
        // These models get plain text commands: output is stopped first, rover settings follow,
        // then the network setup when NTRIP is active, and the GGA, GSA and GST LOG commands at
        // 5HZ come last.
        if (this.radioModel == DRadio.EModel.GEOMAX__ZENITH_10_20 || this.radioModel == DRadio.EModel.GEOMAX__ZENITH_35_35_PRO || this.radioModel == DRadio.EModel.STONEX__S8 || this.radioModel == DRadio.EModel.STONEX__S9 || this.radioModel == DRadio.EModel.STONEX__S10 || this.radioModel == DRadio.EModel.PENTAX__G6 || this.radioModel == DRadio.EModel.GINTEC__G9 || this.radioModel == DRadio.EModel.GEOSAT__ZEUS || this.radioModel == DRadio.EModel.GEOPOS__G9 || this.radioModel == DRadio.EModel.ACNOVO__GX9 || this.radioModel == DRadio.EModel.PREXISO__G4 || this.radioModel == DRadio.EModel.PREXISO__G5) {
            this.radioPreferences.addConfigurationCommand("UNLOGALL");
            this.radioPreferences.addConfigurationCommand("UNLOG,GGA");
            this.radioPreferences.addConfigurationCommand("UNLOG,GSA");
            this.radioPreferences.addConfigurationCommand("UNLOG,GST");
            this.radioPreferences.addConfigurationCommand("SET,DEVICE.CUR_LANGUAGE,ENGLISH");
            this.radioPreferences.addConfigurationCommand("SET,DEVICE.STOPBASE");
            this.radioPreferences.addConfigurationCommand("SET,DEVICE.SYS_MODE,ROVER");
            this.radioPreferences.addConfigurationCommand("SET,DEVICE.RECORD.PDOP_THRESHOLD,99.0");
            this.radioPreferences.addConfigurationCommand("SET,DEVICE.RECORD.CUTANGLE,15");
            this.radioPreferences.addConfigurationCommand("SET,DEVICE.ANT_HEIGHT,0");
            this.radioPreferences.addConfigurationCommand("SET,DEVICE.RTK.RECORD_RAW,NO");
            this.radioPreferences.addConfigurationCommand("SET,GPS.ELE_MASK,5");
            this.radioPreferences.addConfigurationCommand("SET,GPS.GLONASS,ENABLE");
            this.radioPreferences.addConfigurationCommand("SET,GPS.SBAS,DISABLE");
            this.radioPreferences.addConfigurationCommand("SET,GPS.BASE.PDOP_THRESHOLD,99.0");
            if (this.ntripActive) {
                // With RTK on the antenna the receiver gets its own network link with the NTRIP
                // host, port, APN, mount point and credentials from the preferences; otherwise its
                // data link is set to Bluetooth and its APN fields are blanked.
                this.radioPreferences.addConfigurationCommand("SET,NETWORK.RESET");
                this.radioPreferences.addConfigurationCommand("SET,NETWORK.AUTO_CONNECT,YES");
                if (this.rtkOnAntenna) {
                    this.radioPreferences.addConfigurationCommand("SET,DEVICE.CUR_DATALINK,NETWORK");
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.ADDR," + this.ntripPreferences.getIPAddressNTRIP());
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.PORT," + this.ntripPreferences.getPortaNTRIP());
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.APN," + this.ntripPreferences.getApn());
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.APNUSER," + this.ntripPreferences.getApnUser());
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.APNPASS," + this.ntripPreferences.getAPNPassword());
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.MOUNTPOINT," + this.ntripPreferences.getNameOfMountPointSelected());
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.MOUNTPOINTUSERPASS," + this.ntripPreferences.getUsernameNTRIP() + "|" + this.ntripPreferences.getPasswordNTRIP());
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.RECONNECT");
                } else {
                    this.radioPreferences.addConfigurationCommand("SET,DEVICE.CUR_DATALINK,BLUE");
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.MODE,NTRIP");
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.APN,");
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.APNUSER,");
                    this.radioPreferences.addConfigurationCommand("SET,NETWORK.APNPASS,");
                }
                this.radioPreferences.addConfigurationCommand("SET,NETWORK.UPLOADGGA,1");
                // The preferred RTCM type with spaces removed and upper-cased, for example "rtcm
                // 3.2" gives "RTCM3.2"; empty text falls back to RTCM3.
                String ntripDifferentialType = this.ntripPreferences.getNTRIPTypeRTCM().replace(" ", "").trim().toUpperCase();
                if (StringUtils.isNullOrEmptyOrWhiteSpace(ntripDifferentialType))
                    this.radioPreferences.addConfigurationCommand("SET,GPS.BASE.DIFF_TYPE,RTCM3");
                else
                    this.radioPreferences.addConfigurationCommand("SET,GPS.BASE.DIFF_TYPE," + ntripDifferentialType);
            }
            this.radioPreferences.addConfigurationCommand("LOG,GGA,ONTIME,5HZ");
            this.radioPreferences.addConfigurationCommand("LOG,GSA,ONTIME,5HZ");
            this.radioPreferences.addConfigurationCommand("LOG,GST,ONTIME,5HZ");
        } else if (this.radioBrand == DRadio.EBrand.KOLIDA || this.radioModel == DRadio.EModel.GEODETIC__GS1) {
            this.radioPreferences.addConfigurationCommand("#sic,,set,device.sic_version,sic_2.0");
            if (this.radioModel == DRadio.EModel.KOLIDA__K5) this.radioModel = DRadio.EModel.KOLIDA__GENERIC_INERTIAL; else if (this.radioModel == DRadio.EModel.KOLIDA__S680) this.radioModel = DRadio.EModel.KOLIDA__GENERIC;
            if (this.radioModel == DRadio.EModel.GENERIC) {
                this.radioPreferences.addConfigurationCommand("#sic,,unlog,rawdata");
                this.radioPreferences.addConfigurationCommand("#sic,,log,gga,ontime,1");
                this.radioPreferences.addConfigurationCommand("#sic,,log,gsa,ontime,1");
                this.radioPreferences.addConfigurationCommand("#sic,,log,zda,ontime,1");
                this.radioPreferences.addConfigurationCommand("#sic,,log,gst,ontime,1");
                this.radioPreferences.addConfigurationCommand("#sic,,log,gsv,ontime,5");
                this.radioPreferences.addConfigurationCommand("#sic,,log,bpq,ontime,10");
            }
            // KOLIDA__GENERIC, its PSIC and INERTIAL variants and GEODETIC__GS1 turn every output
            // off and then enable the PSIC set; INERTIAL skips sicaat and PSIC skips the plain
            // NMEA sentences.
            if (this.radioModel == DRadio.EModel.KOLIDA__GENERIC || this.radioModel == DRadio.EModel.KOLIDA__GENERIC_PSIC || this.radioModel == DRadio.EModel.KOLIDA__GENERIC_INERTIAL || this.radioModel == DRadio.EModel.GEODETIC__GS1) {
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.all,off");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.all,off");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicpst,1");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicgsi,5");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicbsi,5");
                if (this.radioModel != DRadio.EModel.KOLIDA__GENERIC_INERTIAL) this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicaat,onchanged");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sictcm,off");
                if (this.radioModel != DRadio.EModel.KOLIDA__GENERIC_PSIC) {
                    this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.gga,1");
                    this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.gsa,1");
                    this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.zda,1");
                    this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.gst,1");
                }
            }
            // Data link and cut angle are set with different keys for the PSIC and INERTIAL
            // variants than for KOLIDA__GENERIC.
            if (this.radioModel == DRadio.EModel.KOLIDA__GENERIC || this.radioModel == DRadio.EModel.KOLIDA__GENERIC_PSIC || this.radioModel == DRadio.EModel.KOLIDA__GENERIC_INERTIAL) {
                if (this.radioModel == DRadio.EModel.KOLIDA__GENERIC) this.radioPreferences.addConfigurationCommand("#sic,,log,gpxxx");
                if (this.radioModel == DRadio.EModel.KOLIDA__GENERIC_PSIC || this.radioModel == DRadio.EModel.KOLIDA__GENERIC_INERTIAL) {
                    this.radioPreferences.addConfigurationCommand("#sic,,set,device.cur_datalink,BLUETOOTH");
                    this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.cutangle,15");
                } else {
                    this.radioPreferences.addConfigurationCommand("#sic,,set,device.cur_datalink,blue");
                    this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.rover.cutangle,15");
                }
                this.radioPreferences.addConfigurationCommand("#sic,,set,device.record.stop_record");
                this.radioPreferences.addConfigurationCommand("#sic,,set,device.record.rtk_record,off");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.satellite.enable.gps,all");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.satellite.enable.glonass,all");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.satellite.enable.sbas,all");
                this.radioPreferences.addConfigurationCommand("#sic,,set,gnss.satellite.enable.bds,all");
            }
        } else if (this.radioModel == DRadio.EModel.NOVATEL) {
            this.radioPreferences.addConfigurationCommand("UNLOGALL");
            this.radioPreferences.addConfigurationCommand("UNASSIGNALL");
            this.radioPreferences.addConfigurationCommand("ASSIGNALL ALL AUTO");
            this.radioPreferences.addConfigurationCommand("BLUETOOTHCONTROLLER ENABLE");
            this.radioPreferences.addConfigurationCommand("DGPSTXID RTCM 3");
            this.radioPreferences.addConfigurationCommand("DYNAMICS AUTO");
            this.radioPreferences.addConfigurationCommand("GGAQUALITY 0");
            this.radioPreferences.addConfigurationCommand("ELEVATIONCUTOFF ALL 5.0");
            this.radioPreferences.addConfigurationCommand("NMEAFORMAT GGA_LATITUDE 9.4");
            this.radioPreferences.addConfigurationCommand("NMEAFORMAT GGA_LONGITUDE 10.4");
            this.radioPreferences.addConfigurationCommand("NMEAFORMAT GGA_ALTITUDE .2");
            this.radioPreferences.addConfigurationCommand("NMEAFORMAT GGALONG_LATITUDE 12.7");
            this.radioPreferences.addConfigurationCommand("NMEAFORMAT GGALONG_LONGITUDE 13.7");
            this.radioPreferences.addConfigurationCommand("NMEAFORMAT GGALONG_ALTITUDE .3");
            this.radioPreferences.addConfigurationCommand("NMEATALKER auto");
            this.radioPreferences.addConfigurationCommand("NMEAVERSION v31");
            this.radioPreferences.addConfigurationCommand("RTKSOURCE AUTO ANY");
        }
        // Connector builds must add, enable and mark available the GPS test provider or the open
        // fails; the network test provider is set up without checking the results.
        if (Application.isConnectorFlavor()) {
            if (!LocationController.addTestProvider(LocationManager.GPS_PROVIDER) || !LocationController.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true) || !LocationController.setTestProviderStatus(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE)) return false;
            LocationController.addTestProvider(LocationManager.NETWORK_PROVIDER);
            LocationController.setTestProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            LocationController.setTestProviderStatus(LocationManager.NETWORK_PROVIDER, LocationProvider.AVAILABLE);
        }
        // Taken after all commands were added, so sendConfigurationCommands sends exactly this
        // open's list.
        this.configurationCommands = this.radioPreferences.getConfigurationCommands();
        // INTERNAL turns LLA and RMS parsing off; the other path turns them back on.
        if (this.connectionType == ERType.INTERNAL) {
            NMEAParser.disableLLAParsing();
            NMEAParser.disableRMSParsing();
            this.locationManager = (LocationManager) ServiceController.getFromSystem(Context.LOCATION_SERVICE);
            if (this.locationManager == null) return false;
            this.fusedLocationClient = ServiceController.getFusedLocationProviderClient();
            // Capacity readBufferSize, 8192 messages by default; offers beyond it are dropped.
            this.nmeaQueue = new LinkedBlockingQueue<>(this.readBufferSize);
            // Both location permissions, the NMEA protocol and an enabled GPS provider are
            // required; otherwise the references are dropped and the open fails.
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || this.radioProtocol != DRadio.EProtocol.NMEA || !LocationController.isGPSProviderEnabled(this.locationManager)) {
                this.locationManager = null;
                this.fusedLocationClient = null;
                return false;
            }
            // The fused client is preferred; without it a LocationManager listener on the network,
            // GPS and passive providers is used. Both feed queueGpsLocation.
            if (this.fusedLocationClient != null) {
                this.locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull LocationResult locationResult) {
                        List<Location> locationList = locationResult.getLocations();
                        for (int i = 0; i < locationList.size(); i++)
                            queueGpsLocation(locationList.get(i));
                    }
                };
            } else this.locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    queueGpsLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Registration runs on the foreground thread: the fused request is bound to
            // Looper.myLooper() there and the NMEA listener is added there too. If adding that
            // listener throws, every location source is released.
            ThreadController.runOnForeground(() -> {
                if (RadioController.this.fusedLocationClient != null) {
                    // 200 ms interval, high accuracy and no minimum displacement.
                    LocationRequest request = LocationRequest.create();
                    request.setInterval(200);
                    request.setFastestInterval(200);
                    request.setWaitForAccurateLocation(false);
                    request.setSmallestDisplacement(0);
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    fusedLocationClient.requestLocationUpdates(request, RadioController.this.locationCallback, Looper.myLooper());
                } else {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, RadioController.this.locationListener);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, RadioController.this.locationListener);
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, RadioController.this.locationListener);
                }
                RadioController.this.nmeaMessageListener = new OnNmeaMessageListener() {
                    @Override
                    public void onNmeaMessage(String message, long timestamp) {
                        // offer drops a message when the queue is full.
                        nmeaQueue.offer(message);
                    }

                };
                try {
                    locationManager.addNmeaListener(RadioController.this.nmeaMessageListener);
                } catch (Exception ignored) {

                    releaseLocationSources();
                    return;
                }

            });
            if (this.logEnabled) this.debugLogBuffer = new StringBuilder();
            // The result reflects whether the GPS or the network provider is enabled.
            return this.isConnectionOpened();
        } else {
            // Every non-INTERNAL link parses LLA and RMS sentences.
            NMEAParser.enableRMSParsing();
            NMEAParser.enableLLAParsing();
            // The preferences' device picks the link; any other device type clears both fields and
            // the open fails.
            ANetworkDeviceModel networkDevice = this.radioPreferences.getNetworkDevice();
            if (networkDevice instanceof NDInternetModel) this.internetDevice = (NDInternetModel) networkDevice; else if(networkDevice instanceof NDBluetoothModel) {
                this.bluetoothDevice = (NDBluetoothModel) networkDevice;
                // hasIMU and the tilt flag are saved first, because the model is rebuilt from the
                // adapter's BluetoothDevice and the flags are copied back onto it. Names
                // containing "V4ED" get tilt compensation forced off. An exception leaves the
                // model as it was.
                Boolean hasIMU = this.bluetoothDevice.hasIMU();
                Boolean tiltCompensation = this.bluetoothDevice.isEnabledTiltCompensation();

                try {
                    BluetoothDevice bDevice = this.bluetoothAdapter.getRemoteDevice(this.bluetoothDevice.getMACAddress());
                    if (bDevice != null) {
                        this.bluetoothDevice = new NDBluetoothModel(bDevice);
                    }

                    if (this.bluetoothDevice.getName().contains("V4ED")) {
                        tiltCompensation = false;
                    }

                    this.bluetoothDevice.hasIMU(hasIMU);
                    this.bluetoothDevice.isEnabledTiltCompensation(tiltCompensation);
                } catch (Exception ignored) {
                }
            } else {
                this.bluetoothDevice = null;
                this.internetDevice = null;
            }
            if (this.bluetoothDevice == null && this.internetDevice == null) return false;
            if (this.internetDevice == null) {
                // An unbonded device is paired first: discovery is cancelled, a bond listener and
                // the receiver are registered and createBond is requested; the loop below then
                // waits up to connectionTimeout in 40 ms steps for the BONDED state.
                int elapsedTime = 0;
                boolean hasToBond = false;

                // Bond devices
                if (this.bluetoothDevice.getState() != ENDBState.BONDED) {

                    // I stop discover process if active
                    if (this.bluetoothAdapter.isDiscovering())
                        this.bluetoothAdapter.cancelDiscovery();

                    // I listen for bluetooth BOND STATE CHANGE broadcast
                    this.bondEventId = this.bondStateReceiver.addEditOnBondStateChangedEvent(new AEventTModel<NDBluetoothModel>() {
                        @Override
                        public boolean dispatch(NDBluetoothModel bluetoothDevice) {
                            // Only a BONDED report for this device's MAC address counts; it
                            // removes the listener, unregisters the receiver and replaces
                            // bluetoothDevice with the reported model, which ends the wait loop.
                            if (bluetoothDevice == null ||
                                    StringUtils.isNullOrEmpty(bluetoothDevice.getMACAddress()) ||
                                    !bluetoothDevice.getMACAddress().equals(RadioController.this.bluetoothDevice.getMACAddress()) ||
                                    bluetoothDevice.getState() != ENDBState.BONDED) return false;

                            bondStateReceiver.removeOnBondStateChangedEvent(bondEventId);
                            context.unregisterReceiver(bondStateReceiver);
                            RadioController.this.bluetoothDevice = bluetoothDevice;
                            return true;
                        }
                    });
                    // Register receiver
                    this.context.registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
                    //I request the bonding
                    if (!this.bluetoothDevice.createBond()) {
                        // A refused bond request removes the listener and unregisters the receiver
                        // before failing.
                        bondStateReceiver.removeOnBondStateChangedEvent(this.bondEventId);
                        this.context.unregisterReceiver(bondStateReceiver);
                        return false;
                    }
                    hasToBond = true;

                }

                // I wait for bonding
                while (this.bluetoothDevice.getState() != ENDBState.BONDED && this.connectionTimeout > elapsedTime) {
                    ThreadController.sleep(40);
                    elapsedTime += 40;
                }

                // Unregister receiver
                if (hasToBond) {
                    // The listener may already have unregistered the receiver, hence the ignored
                    // IllegalArgumentException.
                    this.bondStateReceiver.removeOnBondStateChangedEvent(this.bondEventId);
                    try {
                        this.context.unregisterReceiver(bondStateReceiver);
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                // I control the timeout
                if (this.bluetoothDevice.getState() != ENDBState.BONDED) return false;

                // After fresh bonding the model is rebuilt from the adapter so it carries the
                // bonded state.
                if (hasToBond) {
                    try {
                        BluetoothDevice bDevice = this.bluetoothAdapter.getRemoteDevice(this.bluetoothDevice.getMACAddress());
                        if (bDevice != null) {
                            this.bluetoothDevice = new NDBluetoothModel(bDevice);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // The secure RFCOMM socket is tried first and the insecure one only when the
                // secure one is missing or fails to connect; a failed socket is closed before
                // being dropped.
                this.bluetoothSocket = this.bluetoothDevice.createRfcommSocketToServiceRecord(FIXED_SERIALPORT_UUID);

                if (this.bluetoothSocket != null) {
                    try {
                        this.bluetoothSocket.connect();
                    } catch (Exception connectException) {
                        try { this.bluetoothSocket.close(); } catch (Exception ignored) { }
                        this.bluetoothSocket = null;
                    }
                }

                if (this.bluetoothSocket == null) {
                    this.bluetoothSocket = this.bluetoothDevice.createInsecureRfcommSocketToServiceRecord(FIXED_SERIALPORT_UUID);
                    if (this.bluetoothSocket != null) {
                        try {
                            this.bluetoothSocket.connect();
                        } catch (Exception connectException) {
                            try { this.bluetoothSocket.close(); } catch (Exception ignored) { }
                            this.bluetoothSocket = null;
                        }
                    }
                    // With both attempts failed the open fails.
                    if (this.bluetoothSocket == null) return false;
                }

            } else {
                //ntrip
                if (this.ntripPreferences.getNTRIPActive()) {
                    // With NTRIP on, the listed EMLID__REACH_* models get their correction input
                    // rewritten before the full sync; the edit is retried every 40 ms with no
                    // limit until it returns true. applyCorrectionInput changes the model only
                    // while ntripActive.
                    if (this.radioModel == DRadio.EModel.EMLID__REACH_RS2 || this.radioModel == DRadio.EModel.EMLID__REACH_RS_PLUS || this.radioModel == DRadio.EModel.EMLID__REACH_M2 || this.radioModel == DRadio.EModel.EMLID__REACH_RS3 || this.radioModel == DRadio.EModel.EMLID__REACH_RS4 || this.radioModel == DRadio.EModel.EMLID__REACH_RS4_PRO) {
                        if (this.configurationModel == null)
                            this.configurationModel = REMLIDConfigurationRemoteHandler.get(this.internetDevice.getIPv4());
                        // An unread configuration leaves the correction input as it is, as
                        // syncConfiguration and updateAntennaHeight do.
                        if (this.configurationModel != null) {
                            this.applyCorrectionInput(this.configurationModel.correction_input);
                            while (!this.correctionsSent) {
                                this.correctionsSent = REMLIDCCIBaseCorrectionsRemoteHandler.edit(this.internetDevice.getIPv4(), this.configurationModel.correction_input.base_corrections);
                                ThreadController.sleep(40);
                            }
                        }

                    }
                }

                // Auto configuration runs syncConfiguration, whose failure fails the open; it also
                // sets the ports that the sockets below connect to.
                if (this.radioPreferences.getIsEmlidAutoConfigurationEnabled()) {
                    if (this.radioModel == DRadio.EModel.EMLID__REACH_RS2 || this.radioModel == DRadio.EModel.EMLID__REACH_RS_PLUS || this.radioModel == DRadio.EModel.EMLID__REACH_M2 || this.radioModel == DRadio.EModel.EMLID__REACH_RS3 || this.radioModel == DRadio.EModel.EMLID__REACH_RS4 || this.radioModel == DRadio.EModel.EMLID__REACH_RS4_PRO) {
                        if (!this.syncConfiguration()) return false;
                    }
                }

                // The antenna height is pushed on every open of these models, with or without auto
                // configuration.
                if (this.radioModel == DRadio.EModel.EMLID__REACH_RS2 || this.radioModel == DRadio.EModel.EMLID__REACH_RS_PLUS || this.radioModel == DRadio.EModel.EMLID__REACH_M2 || this.radioModel == DRadio.EModel.EMLID__REACH_RS3 || this.radioModel == DRadio.EModel.EMLID__REACH_RS4 || this.radioModel == DRadio.EModel.EMLID__REACH_RS4_PRO)
                    this.updateAntennaHeight();

                // The primary socket carries NMEA in and commands out; a failed connect leaves it
                // null, which isConnectionOpened then reports.
                try {
                    this.primarySocket = new Socket();
                    this.primarySocket.setSoTimeout(this.readTimeout);
                    this.primarySocket.setReuseAddress(false);
                    this.primarySocket.setReceiveBufferSize(this.readBufferSize);
                    this.primarySocket.setSendBufferSize(this.writeBufferSize);
                    this.primarySocket.setTcpNoDelay(true);
                    this.primarySocket.setKeepAlive(this.keepAlive);
                    this.primarySocket.connect(new InetSocketAddress(this.internetDevice.getIPv4(), this.internetDevice.getPortNumber()), connectionTimeout);
                } catch (Exception connectException) {
                    this.primarySocket = null;
                }
                // A correction port from 0 to 65535 opens a second socket; a failure there leaves
                // correctionsSocket null and corrections share the primary socket.
                int correctionPort = this.internetDevice.getPortNumberForCorrections();
                if (correctionPort > -1 && correctionPort < 65536) {
                    try {
                        this.correctionsSocket = new Socket();
                        this.correctionsSocket.setSoTimeout(this.readTimeout);
                        this.correctionsSocket.setReuseAddress(false);
                        this.correctionsSocket.setReceiveBufferSize(this.readBufferSize);
                        this.correctionsSocket.setSendBufferSize(this.writeBufferSize);
                        this.correctionsSocket.setTcpNoDelay(true);
                        this.correctionsSocket.setKeepAlive(this.keepAlive);
                        this.correctionsSocket.connect(new InetSocketAddress(this.internetDevice.getIPv4(), correctionPort), connectionTimeout);
                    } catch (Exception connectException) {
                        this.correctionsSocket = null;
                    }
                }
            }
            // With no link open, a corrections socket that did connect is closed before failing.
            if (!this.isConnectionOpened()) {
                if (this.correctionsSocket != null)
                    try {
                        this.correctionsSocket.close();
                    } catch (Exception ignored) {
                    }
                this.correctionsSocket = null;
                return false;
            }
            // A separate corrections stream exists only with a correctionsSocket; otherwise
            // corrections go through outputStream.
            if (this.primarySocket != null) {
                try {
                    this.inputStream = new BufferedInputStream(this.primarySocket.getInputStream(), this.readBufferSize);
                } catch (Exception ignored) {
                    this.inputStream = null;
                }
                try {
                    this.outputStream = new BufferedOutputStream(this.primarySocket.getOutputStream(), this.writeBufferSize);
                } catch (Exception ignored) {
                    this.outputStream = null;
                }
                if (this.correctionsSocket != null) {
                    try {
                        this.correctionsOutputStream = new BufferedOutputStream(this.correctionsSocket.getOutputStream(), this.writeBufferSize);
                    } catch (Exception ignored) {
                        this.correctionsOutputStream = null;
                    }
                } else this.correctionsOutputStream = this.outputStream;

            } else {
                // Bluetooth uses one output stream for both commands and corrections.
                try {
                    this.inputStream = new BufferedInputStream(this.bluetoothSocket.getInputStream());
                } catch (Exception ignored) {
                    this.inputStream = null;
                }
                try {
                    this.correctionsOutputStream = this.outputStream = new BufferedOutputStream(this.bluetoothSocket.getOutputStream());
                } catch (Exception ignored) {
                    this.correctionsOutputStream = this.outputStream = null;
                }

                // EMLID__REACH_RX and EMLID__REACH_RX2 get one JSON set request covering
                // correction input, antenna height and tilt compensation, followed by a 300 ms
                // pause; reliefPreferences must be set here.
                if (this.radioModel == DRadio.EModel.EMLID__REACH_RX2 || this.radioModel == DRadio.EModel.EMLID__REACH_RX) {
                    String sCorrectionInputBluetoothCommand = "{\"id\": 1," +
                            "\"method\": \"set\"," +
                            "\"params\": {" +
                            "\"correction_input.base_corrections.io_type\": \"bluetooth\"," +
                            "\"correction_input.base_corrections.settings.bluetooth.send_position_to_base\": \"true\"," +
                            "\"device.antenna_height\": " + this.reliefPreferences.getAntennaHeight() + "," +
                            "\"positioning_settings.tilt_compensation.enabled\": true," +
                            "\"position_output.output1.nmea_settings.bluetooth.is_gga_gst_compensated\": true" +
                            "}" +
                            "}\r\n";

                    try {
                        this.outputStream.write(sCorrectionInputBluetoothCommand.getBytes(StandardCharsets.UTF_8));
                        this.outputStream.flush();
                        ThreadController.sleep(300);
                    } catch (Exception ignored) {
                        Log.d("RadioController", "sCorrectionInputBluetoothCommand --- Comando non inviato");
                    }
                }

                // The FJDYNAMICS__TRION_V4E models get a packed HandsetNetRoverSetting command
                // once the socket is connected.
                if ((this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E) || (this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO)) {
                    if ((this.outputStream != null) && (this.bluetoothSocket.isConnected())) {
                        writeToOutput(PackDataManager.getInstance().pack(new HandsetNetRoverSetting()));
                    }
                }
            }
            // A missing stream closes the connection and unregisters all three logger keys; the
            // final isConnectionOpened check then reports the failure.
            if ((this.inputStream == null) || (this.outputStream == null)) {
                this.closeConnection();
                LoggerSingleton logger = LoggerSingleton.getInstance();
                if (logger != null) {
                    logger.unRegisterObjFromLogger(this.loggerKeyA);
                    logger.unRegisterObjFromLogger(this.loggerKeyB);
                    logger.unRegisterObjFromLogger(this.loggerKeyC);
                }
            }
            if (this.logEnabled) this.debugLogBuffer = new StringBuilder();
            // When corrections can be written and the NTRIP service opens, every GGA sentence
            // NMEAParser reports is uploaded on a background task and the returned corrections are
            // written to the receiver; otherwise the GGA hook is set to null so no earlier
            // connection's handler keeps uploading.
            if (this.isCorrectionsOutputReady() && this.ntripService.openConnection()) {
                NMEAParser.setOnGGAReceivedEvent(new AEventTModel<String>() {
                    @Override
                    public boolean dispatch(String ggaSentence) {
                        ThreadController.runOnBackground(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 byte[] dataToWrite = ntripService.uploadNMEAGGAAndGetCorrection(ggaSentence + "\r\n");
                                                                 if (dataToWrite == null || dataToWrite.length < 1) return;
                                                                 if (!isCorrectionsOutputReady()) return;

                                                                 if (
                                                                         radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E ||
                                                                                 radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO
                                                                 ) {
                                                                     // The FJDYNAMICS__TRION_V4E models receive
                                                                     // corrections through writeRtcmData, wrapped in RTCM
                                                                     // packets on outputStream; all other models get the
                                                                     // raw bytes on correctionsOutputStream.
                                                                     writeRtcmData(dataToWrite);
                                                                     return;
                                                                 }

                                                                 try {
                                                                     correctionsOutputStream.write(dataToWrite);
                                                                     correctionsOutputStream.flush();
                                                                 } catch (Exception exception) {
                                                                 }
                                                             }
                                                         }
                        );
                        return true;
                    }
                });
            } else NMEAParser.setOnGGAReceivedEvent(null);
            return this.isConnectionOpened();
        }
    }

    /**
     * Sends full 1024-byte slices while more than 1024 bytes remain, then the rest as one slice,
     * each wrapped by PackDataManager. Example: 2048 bytes send one slice in the loop and the
     * second as the tail; empty data sends nothing. synchronized keeps two correction uploads from
     * interleaving their packets.
     */
    public final synchronized void writeRtcmData(byte[] data) {
        if (this.outputStream == null) return;

        byte[] chunk;
        int offset = 0;

        while (offset + RTCM_CHUNK_LENGTH < data.length) {
            chunk = new byte[RTCM_CHUNK_LENGTH];
            System.arraycopy(data, offset, chunk, 0, RTCM_CHUNK_LENGTH);
            offset += RTCM_CHUNK_LENGTH;

            byte[] rtcmData = PackDataManager.getInstance().pack(new RtcmData2Rover(chunk));
            try {
                outputStream.write(rtcmData);
                outputStream.flush();
            } catch (Exception ex) {
                Log.e(TAG, "Failed to send RTCM", ex);
            }
        }

        if (offset < data.length) {
            chunk = new byte[data.length - offset];
            System.arraycopy(data, offset, chunk, 0, chunk.length);

            byte[] rtcmData = PackDataManager.getInstance().pack(new RtcmData2Rover(chunk));
            try {
                this.outputStream.write(rtcmData);
                this.outputStream.flush();
            } catch (Exception ex) {
                Log.e(TAG, "Failed to send RTCM", ex);
            }
        }
    }

    /**
     * Sleeps loopDelay, fails with NOT_WHOLE when no input is ready or the INTERNAL feed timed
     * out, starts the read task on the first call, then parses any pending text into a point or
     * falls back to the parser's last point. FJDYNAMICS__TRION_V4E_PRO points also get tilt and
     * laser data, and Connector builds publish valid positions as mock locations.
     */
    @Nullable
    public PointTpgModel readPoint() {
        ThreadController.sleep(this.loopDelay);
        if (!this.isInputReady() || this.noDataTimedOut) {
            this.readStatus = ERStatus.NOT_WHOLE;
            return null;
        }
        this.readStatus = ERStatus.OKAY;

        if (this.readTaskId == null) {
            synchronized (_ctrlConnLocker) {
                // Checked again under the lock so that two callers cannot start two read tasks.
                if (this.readTaskId == null) this.readTaskId = ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The caller stores readTaskId under _ctrlConnLocker only after the task has started.
                        synchronized (_ctrlConnLocker) { if (readTaskId == null || readTaskId < 1) return; }
                        readLoop:
                        while (true) {
                            // the timestamp restarts whenever new data has been handed over
                            Long anchorTimestamp = null;
                            // Runs until interruptBackgroundTasks requests a stop; anchorTimestamp
                            // marks the start of the current wait for data.
                            while (!ThreadController.isBackgroundInterruptRequested(readTaskId)) {
                                ThreadController.sleep(loopDelay / 2);
                                if (anchorTimestamp == null || anchorTimestamp < 1) anchorTimestamp = System.currentTimeMillis();
                                // INTERNAL: 5000 ms without queued messages sets noDataTimedOut
                                // and ends the task without closing the connection.
                                if (connectionType == ERType.INTERNAL) {
                                    if (System.currentTimeMillis() - anchorTimestamp > 5000) {
                                        noDataTimedOut = true;
                                        return;
                                    }
                                    int numberOfMessages = nmeaQueue.size();
                                    if (numberOfMessages < 1) continue;
                                    ArrayList<String> nmeaChunks = new ArrayList<>(numberOfMessages);
                                    // Takes only the messages counted above; messages arriving
                                    // meanwhile wait for the next pass.
                                    nmeaQueue.drainTo(nmeaChunks, numberOfMessages);
                                    if (nmeaChunks.size() < 1) continue;
                                    StringBuilder console = new StringBuilder();
                                    for (int i = 0; i < nmeaChunks.size(); i++) {
                                        String v = nmeaChunks.get(i);
                                        if (StringUtils.isNullOrEmptyOrWhiteSpace(v)) continue;
                                        console.append(v);
                                    }
                                    if (console.length() < 1) continue;
                                    synchronized (_ctrlConnLocker) {
                                        // INTERNAL text replaces any pending text readPoint has
                                        // not taken yet.
                                        pendingNmeaText = console.toString();
                                    }
                                    // continue readLoop restarts the outer loop, which resets
                                    // anchorTimestamp to null.
                                    continue readLoop;
                                }

                                Log.d("RadioController TILT STATUS", tiltOn ? "ON" : "OFF");

                                // Blocks up to readTimeout on a TCP link.
                                String nmeaData = readNmea();
                                // Log NMEA
                                if (logsPreferences != null && logsPreferences.isLoggerActiveNMEA()) {
                                    LoggerSingleton logger = LoggerSingleton.getInstance();
                                    if (logger != null) {
                                        loggerKeyC = logger.registerToLogger(this);
                                        if (loggerKeyC != null && it.quatalia.tpad.Modules.Root.Module.getBook() != null) {
                                            logger.addNewValue(this, nmeaData);
                                            logger.writeOnFile(this, Objects.requireNonNull(it.quatalia.tpad.Modules.Root.Module.getBook()).getName() + "/NMEA");
                                        }
                                    }
                                }

                                // Example: with loopDelay 40, 5200 ms without data marks the
                                // parser's last point with GPS quality; empty reads do not reset
                                // anchorTimestamp, so every later empty pass marks it again.
                                if (StringUtils.isNullOrEmpty(nmeaData)) {
                                    // force a single fix if no data arrives in time
                                    if (((System.currentTimeMillis() - anchorTimestamp) > (5000 + (loopDelay * 5)))) {
                                        Log.d("RadioController", "SINGLE FORCED");
                                        NMEAParser.getLastPoint().setFixQuality(PointTpgModel.EFixQualityLevel.GPS.ordinal());
                                    }
                                    continue;
                                }
                                // New text is appended to nmeaBuffer and only accumulates while
                                // readPoint has not taken the previous text. Otherwise everything
                                // before the last newline becomes pendingNmeaText and the rest
                                // stays: "A\nB\nC" hands over "A\nB" and keeps "\nC".
                                synchronized (_ctrlConnLocker) {
                                    nmeaBuffer.append(nmeaData);
                                    if (!StringUtils.isNullOrEmpty(pendingNmeaText)) continue readLoop;
                                    pendingNmeaText = nmeaBuffer.toString();
                                    if (StringUtils.isNullOrEmpty(pendingNmeaText))
                                        continue readLoop;
                                    int _ctrlEndPosition = pendingNmeaText.lastIndexOf("\n");
                                    if (_ctrlEndPosition < 0)
                                        continue readLoop;
                                    nmeaBuffer.setLength(0);
                                    String _ctrlTmp = pendingNmeaText.substring(_ctrlEndPosition);
                                    pendingNmeaText = pendingNmeaText.substring(0, _ctrlEndPosition);
                                    if (!StringUtils.isNullOrEmpty(_ctrlTmp)) nmeaBuffer.append(_ctrlTmp);
                                    continue readLoop;
                                }
                            }
                            // Reached only after an interrupt request; the task closes the
                            // connection itself.
                            closeConnection();
                            return;
                        }
                    }
                });
                // A task that could not start is forgotten so the next call tries again.
                if (this.readTaskId == null || this.readTaskId < 1) {
                    this.readTaskId = null;
                    return null;
                }
            }
        }
        PointTpgModel returnPoint;
        // Taken and cleared under the lock, which lets the read task hand over the next block.
        if (!StringUtils.isNullOrEmpty(this.pendingNmeaText)) {
            String nmeaText;
            synchronized (_ctrlConnLocker) {
                if (this.logEnabled) this.debugLogBuffer.append(this.pendingNmeaText);
                nmeaText = this.pendingNmeaText;
                this.pendingNmeaText = null;
            }
            // For the NMEA protocol the text is split on CR LF or LF and parsed, with the laser or
            // tilt state passed to the parser; other protocols use the parser's last point.
            if (this.radioProtocol == DRadio.EProtocol.NMEA)
                returnPoint = NMEAParser.parseLines(nmeaText.split("\\r?\\n"), this.laserOn || this.tiltOn);
            else returnPoint = NMEAParser.getLastPoint();
            // Keeps the last base point seen, so getRTKBasePoint still has it when later points
            // carry none.
            if (returnPoint.hasRTKBasePoint()) this.rtkBasePoint = returnPoint.getRTKBasePoint();

        } else returnPoint = NMEAParser.getLastPoint();
        // reliefPreferences must be set, which openConnection does whenever application
        // preferences exist.
        returnPoint.isIMUSurveyed(this.reliefPreferences.getIsTiltCompensationEnabled());

        // EMLID__REACH_RX2 mirrors the preference onto the Bluetooth device flag on every read.
        if (this.radioModel == DRadio.EModel.EMLID__REACH_RX2)
            this.bluetoothDevice.isEnabledTiltCompensation(this.reliefPreferences.getIsTiltCompensationEnabled());

        // For FJDYNAMICS__TRION_V4E_PRO the IMU flag follows the laser and tilt state instead of
        // the preference, and the bubble angles are copied onto the point.
        if (this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) {
            returnPoint.isIMUSurveyed(this.laserOn || this.tiltOn);
            if (this.laserOn) {
                returnPoint.isLaserSurveyed(true);
                returnPoint.setLaserDistance(this.getLaserDistance());
            }
            returnPoint.setTiltAngle(new DDAngleModel().setDecimalDegrees(
                    DoubleUtils.parse(this.tiltAngle)
            ));
            returnPoint.setTiltHeading(
                    new DDAngleModel().setDecimalDegrees(
                            DoubleUtils.parse(this.azimuthAngle)
                    )
            );
            returnPoint.setCartesianAzimutAngle(
                    new DDAngleModel().setDecimalDegrees(
                            DoubleUtils.parse(this.azimuthAngle)
                    )
            );
            returnPoint.setTiltDirection(
                    new DDAngleModel().setDecimalDegrees(
                            DoubleUtils.parse(this.psiAngle)
                    )
            );
            // Example: imuCalibration 2 gives tilt quality 3 and state 20.
            if (imuCalibration == 1) {
                returnPoint.setTiltQuality(5);
                returnPoint.setTiltState(30);
            } else if (imuCalibration == 0 || imuCalibration == 2) {
                returnPoint.setTiltQuality(3);
                returnPoint.setTiltState(20);
            } else {
                returnPoint.setTiltQuality(0);
                returnPoint.setTiltState(-1);
            }

        }

        // The returned point's knocking time tunes the delay before the next read.
        this.updateKnockingTime(returnPoint);
        // Connector builds publish each point with a valid position (as MockPositionService does)
        // as a mock location on both the GPS and the network test providers. One Location object is
        // reused, and only its provider changes between the two calls.
        if (Application.isConnectorFlavor() && returnPoint.getGeographicPoint().isValid()) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(returnPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees());
            location.setLongitude(returnPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees());
            location.setAltitude(returnPoint.getGeographicPoint().getAltitude());
            location.setAccuracy(FloatUtils.parseToNotNullable(returnPoint.getHRMS()));
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            LocationController.setTestProviderLocation(location);
            location.setProvider(LocationManager.NETWORK_PROVIDER);
            LocationController.setTestProviderLocation(location);
        }
        return returnPoint;
    }

    /**
     * Packs a RequestImuUsed query; the device answers with response 0x59, which handleResponse
     * stores.
     */
    public Boolean requestImuUsed() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            RequestImuUsed command = new RequestImuUsed();
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                Log.d(TAG, "RequestIMU command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to RequestIMU", e);
            return false;
        }
    }

    /**
     * Defaults: logging and keep-alive off, 8192-byte buffers, 1000 ms read timeout, and 30 s for
     * both configuration budgets, converted to milliseconds on the next open.
     */
    public void reset() {
        this.logEnabled = this.keepAlive = false;
        this.writeBufferSize = this.readBufferSize = 8192;
        this.readTimeout = 1000;
        this.configReadTimeout = 30;
        this.configurationTimeout = 30;
    }

    /**
     * Sends configurationCommands one at a time on a background task and waits for each one to be
     * echoed back. A failed send, or commands still outstanding at configurationTimeout, set ERROR.
     * An unanswered command is resent up to 4 times (5 sends in all) and then skipped.
     */
    public boolean sendConfigurationCommands() {
        if (!this.isOutputReady()) return false;
        if (!this.hasConfigurationCommands()) return false;
        this.configurationStatus = ECStatus.OKAY;
        Integer loopTaskId = ThreadController.runOnBackground(() -> {
            int errorRetries = 0;
            int lineIndex = -1;
            for (int i = 0; i < configurationCommands.length; i++) {
                // A new index resets the retry count; a retry repeats the same index through i--,
                // so lineIndex still matches and the count keeps growing.
                if (lineIndex != i) {
                    lineIndex = i;
                    errorRetries = 0;
                }
                String command = configurationCommands[i];
                if (StringUtils.isNullOrEmpty(command)) continue;
                // A failed send ends the whole run with ERROR.
                if (!sendCommand(command)) {
                    configurationStatus = ECStatus.ERROR;
                    break;
                }
                ThreadController.sleep(40);

                // Prefixes are stripped so the acknowledgment matches the command body:
                // "#sic,,set,gnss.nmea.gga,1" is looked for as "SET,GNSS.NMEA.GGA,1",
                // case-insensitively, in each response line.
                String ackTag = command.toUpperCase().replace("#SIC,,", "").replace("#SIC,", "").replace("$PLEIR,", "").replace("$PLEIQ,", "").replace("$PLEIS,", "");
                boolean commandAcknowledged = false;
                int ackElapsed = 0;
                // Non-empty responses that do not match are consumed and, like empty reads, count
                // toward the 400 ms limit.
                while (true) {
                    // Responses are read through readNmea directly on this task.
                    String responseText = this.readNmea();
                    boolean hasResponse = !StringUtils.isNullOrEmpty(responseText);

                    if (hasResponse) {
                        String[] responseLines = responseText.split("\n");
                        for (String responseLine : responseLines) {
                            if (StringUtils.isNullOrEmpty(responseLine)) continue;
                            if (!responseLine.toUpperCase().contains(ackTag)) continue;
                            commandAcknowledged = true;
                            break;
                        }
                        if (commandAcknowledged) break;
                    }
                    ThreadController.sleep(40);
                    ackElapsed += 40;
                    // 400 ms of reads without the ack, in 40 ms steps, ends the wait for this command.
                    if (ackElapsed > 400) {
                        if (errorRetries < 4) {
                            errorRetries++;
                            i--;
                        }
                        break;
                    }
                }
            }
        });
        // A task that did not start fails the call.
        if (loopTaskId == null || loopTaskId < 1) return false;
        int elapsed = 0;
        // Waiting stops after configurationTimeout ms (30000 by default); a task still running
        // then sets ERROR. The output stream is flushed in both cases and stays open.
        while (ThreadController.isRunning(loopTaskId) && this.configurationTimeout > elapsed) {
            ThreadController.sleep(40);
            elapsed += 40;
        }
        if (ThreadController.isRunning(loopTaskId)) this.configurationStatus = ECStatus.ERROR;
        try {
            this.outputStream.flush();
        } catch (Exception exception) { /* IGNORED */ }
        return this.configurationStatus == ECStatus.OKAY;
    }

    /**
     * Fluent setters for the configuration events; each returns the controller for chaining.
     */
    public RadioController setOnConfigurationEvent(AEventModel onConfigurationEvent) {
        this.configurationEvent = onConfigurationEvent;
        return this;
    }

    /**
     * The listener is also handed to the NTRIP service built in the constructor, which was wired
     * with null there.
     */
    public RadioController setOnNTRIPServiceStatusChangedEvent(AEventTModel<NTRIPService.EStatus> onNTRIPServiceStatusChangedEvent) {
        this.ntripStatusEvent = onNTRIPServiceStatusChangedEvent;
        if (this.ntripService != null)
            this.ntripService.setOnStatusChangedEvent(this.ntripStatusEvent);
        return this;
    }

    public RadioController setOnVerifyConfigurationEvent(AEventModel onVerifyConfigurationEvent) {
        this.verifyConfigurationEvent = onVerifyConfigurationEvent;
        return this;
    }

    public void setIsKeepAliveConnection(Boolean isKeepAliveConnection) {
        this.keepAlive = BooleanUtils.parseToNotNullable(isKeepAliveConnection);
    }

    public void setIsLogEnabled(Boolean isLogEnabled) {
        this.logEnabled = BooleanUtils.parseToNotNullable(isLogEnabled);
    }

    /**
     * Sends a JSON set request with the antenna height over the Bluetooth link, only for a
     * Bluetooth device and a positive height. A null outputStream ends in the catch and returns
     * false.
     */
    public Boolean setEmlidAntennaHeight(final float antennaHeight) {
        if (
                bluetoothDevice == null ||
                        antennaHeight <= 0
        ) return false; // error

        String sDeviceHeightBluetoothCommand = "{\"id\": 3," +
                "\"method\": \"set\"," +
                "\"params\": {" +
                "\"device.antenna_height\": " + antennaHeight +
                "}" +
                "}\r\n";

        try {
            this.outputStream.write(sDeviceHeightBluetoothCommand.getBytes(StandardCharsets.UTF_8));
            this.outputStream.flush();
            return true;
        } catch (Exception ignored) {
            Log.d("RadioController", "sDeviceHeightBluetoothCommand --- Comando non inviato");
        }

        return false;
    }

    /**
     * Heights of 0 or below are refused; true only means a packed command went to writeToOutput,
     * which logs write failures without reporting them.
     */
    public Boolean setFJDPoleHeight(final float poleHeight) {
        if (this.outputStream == null || !isConnectionOpened()) return false;
        if (poleHeight <= 0) return false; // error
        try {
            PoleHeight command = new PoleHeight(poleHeight);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                Log.d(TAG, "Pole Height command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to change Pole Height", e);
            return false;
        }
    }

    /**
     * Null goes through IntegerUtils.parseToNotNullable; anything below 1 becomes 8192.
     */
    public void setReadBufferSize(Integer readBufferSize) {
        this.readBufferSize = IntegerUtils.parseToNotNullable(readBufferSize);
        if (this.readBufferSize < 1) this.readBufferSize = 8192;
    }

    /**
     * Example: 500 becomes 1000, while 2500 is kept.
     */
    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = IntegerUtils.parseToNotNullable(readTimeout);
        if (this.readTimeout < 1000) this.readTimeout = 1000;
    }

    public void setWriteBufferSize(Integer writeBufferSize) {
        this.writeBufferSize = IntegerUtils.parseToNotNullable(writeBufferSize);
        if (this.writeBufferSize < 1) this.writeBufferSize = 8192;
    }

    /**
     * Packs a GGA output interval; failures are ignored and nothing is reported.
     */
    public void setGGAOutputFrequency(int intervalMs) {
        try {
            GGAFrequencyOutput command = new GGAFrequencyOutput(intervalMs);
            byte[] data = PackDataManager.getInstance().pack(command);
            if (data != null) writeToOutput(data);
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same pattern as setGGAOutputFrequency for the mask angle.
     */
    public void setMaskAngle(MaskAngleSetting.MASK_ANGLE angle) {
        try {
            MaskAngleSetting command = new MaskAngleSetting(angle);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Seconds; below 1 becomes 30. openConnection converts it to milliseconds.
     */
    public void setConfigurationTimeout(Integer configurationTimeout) {
        this.configurationTimeout = IntegerUtils.parseToNotNullable(configurationTimeout);
        if (this.configurationTimeout < 1) this.configurationTimeout = 30;
    }

    /**
     * Writes the relief antenna height into the receiver's device settings, fetching the
     * configuration first when none is cached. deviceSent is reset so the loop runs even after
     * syncConfiguration already sent it; the edit is retried every 40 ms with no limit. Returns
     * true whenever a configuration exists, even when no write happened.
     */
    public boolean updateAntennaHeight() {
        if (this.internetDevice == null) return false;
        if (this.configurationModel == null)
            this.configurationModel = REMLIDConfigurationRemoteHandler.get(this.internetDevice.getIPv4());
        if (this.configurationModel == null) return false;
        REMLIDCDeviceRemoteModel deviceModel = this.configurationModel.device;
        if (deviceModel != null && this.reliefPreferences != null) {
            deviceModel.antenna_height = this.reliefPreferences.getAntennaHeight();
            this.deviceSent = false;
            while (!this.deviceSent) {
                this.deviceSent = REMLIDCDeviceRemoteHandler.edit(this.internetDevice.getIPv4(), this.configurationModel.device);
                ThreadController.sleep(40);
            }
        }
        return true;
    }

    /**
     * Packs ElectronicBubbleOpen(true); handleEvent calls it when the device reports tilt
     * switching on.
     */
    public Boolean enableElectronicBubble() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            ElectronicBubbleOpen command = new ElectronicBubbleOpen(true);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                Log.d(TAG, "Electronic Bubble ON command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn on Electronic Bubble", e);
            return false;
        }
    }

    /**
     * laserOn is set as soon as the packet is handed over; later device reports overwrite it.
     */
    public Boolean turnOnLaser() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            LaserOpen command = new LaserOpen(true);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                laserOn = true;
                ToastController.make("LASER ON - TILT ON");
                Log.d(TAG, "Laser ON command sent");
                return true;
            }
            // Reached when PackDataManager returns null for the command.
            laserOn = false;
            ToastController.make("LASER ON - TILT ON - ERROR");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn on laser", e);
            ToastController.make("LASER ON - TILT ON - EXCEPTION");
            return false;
        }
    }

    public Boolean turnOffLaser() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            LaserOpen command = new LaserOpen(false);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                laserOn = false;
                Log.d(TAG, "Laser OFF command sent");
                ToastController.make("LASER OFF - TILT OFF");
                return true;
            }
            ToastController.make("LASER OFF - TILT OFF - ERROR");
            return false;
        } catch (Exception e) {
            ToastController.make("LASER OFF - TILT OFF - EXCEPTION");
            Log.e(TAG, "Failed to turn off laser", e);
            return false;
        }
    }

    /**
     * Sends the pole height first, computed as pole height plus radio height plus adapter height
     * from the relief preferences (for example 2000 + 100 + 50 gives 2150), then the IMU-on
     * command. tiltOn is not set here; it changes when the device reports.
     */
    public Boolean turnOnFJDTilt() {
        if (outputStream == null || !isConnectionOpened()) return false;

        double poleHeight = this.reliefPreferences.getPoleHeight();
        double tilt_sensor_eccentricity = this.reliefPreferences.getRadioHeight();

        // Set pole height
        double finalPoleHeightMM = poleHeight + tilt_sensor_eccentricity;
        double antenna_adapter_high = this.reliefPreferences.getAdapterOrQuickReleaseHeight();
        finalPoleHeightMM += antenna_adapter_high;

        this.setFJDPoleHeight(FloatUtils.parseToNotNullable(finalPoleHeightMM));

        try {
            ImuUsed command = new ImuUsed(true);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                if (reliefPreferences != null)
                    reliefPreferences.setIsTiltCompensationEnabled(true);
                Log.d(TAG, "Tilt ON command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn on tilt", e);
            return false;
        }
    }

    /**
     * Unlike turnOnFJDTilt, tiltOn is cleared at once.
     */
    public Boolean turnOffFJDTilt() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            ImuUsed command = new ImuUsed(false);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                if (reliefPreferences != null)
                    reliefPreferences.setIsTiltCompensationEnabled(false);
                tiltOn = false;
                Log.d(TAG, "Tilt OFF command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn off tilt", e);
            return false;
        }
    }

    /**
     * Packs IMUCalibrationOpen(true); progress arrives through response 0x58 or electronic-bubble
     * events.
     */
    public Boolean turnOnFJDIMUCalibration() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            IMUCalibrationOpen command = new IMUCalibrationOpen(true);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                Log.d(TAG, "IMU calibration ON command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn on IMU calibration", e);
            return false;
        }
    }

    public Boolean turnOffFJDIMUCalibration() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            IMUCalibrationOpen command = new IMUCalibrationOpen(false);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                Log.d(TAG, "IMU calibration OFF command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn off IMU calibration", e);
            return false;
        }
    }

    /**
     * Follows the same packing pattern and records powerKeyEnabled after handing the packet over.
     */
    public Boolean turnOnPowerKeyFunction() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            PowerKeyFunctionOpen command = new PowerKeyFunctionOpen(true);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                powerKeyEnabled = true;
                Log.d(TAG, "PowerKey Function ON command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn on power key function", e);
            return false;
        }
    }

    public Boolean turnOffPowerKeyFunction() {
        if (outputStream == null || !isConnectionOpened()) return false;
        try {
            PowerKeyFunctionOpen command = new PowerKeyFunctionOpen(false);
            byte[] data = PackDataManager.getInstance().pack(command);

            if (data != null) {
                writeToOutput(data);
                powerKeyEnabled = false;
                Log.d(TAG, "PowerKey Function OFF command sent");
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to turn off power key function", e);
            return false;
        }
    }

    /**
     * Routes a CR LF terminated frame: '$' frames lose their last two bytes and go to
     * handleNmeaBytes, EB 90 frames to handleEb90Packet, and anything else to
     * handleProtocolPacket. Frames shorter than 2 bytes are ignored after logging.
     */
    public final void processPacket(byte[] data) {
        Log.d(TAG, "processPacket : data = [" + ByteUtil.byte2hex(data) + "]");
        if (data == null || data.length < 2) return;
        try {
            // Check if it's NMEA
            if (data[0] == NMEA_START) {
                // It's NMEA - remove trailing \r\n
                int length = data.length - 2;

                byte[] sentence = new byte[length];
                System.arraycopy(data, 0, sentence, 0, length);

                handleNmeaBytes(sentence);
                return;
            }

            // Check if it's EB90 protocol
            if (data[0] == HEAD_HEX_1 && data[1] == HEAD_HEX_2) {
                // It's EB90 protocol
                handleEb90Packet(data);
            } else {
                // It's other protocol
                handleProtocolPacket(data);
            }


        } catch (Exception e) {
            Log.e(TAG, "Failed to process packet", e);
        }
    }

    /**
     * Handles response packets: 0x50 version information is logged, 0x58 stores the IMU
     * calibration, and 0x59 stores the tilt and laser state and announces the tilt state with a
     * toast and speech on the foreground thread. Other codes are ignored.
     */
    public final void handleResponse(byte command, int length_state, byte[] body) {
        if (command == 0x50) {
            // VER - Version information
            final RespSNVersion verData = new RespSNVersion();
            if (verData.resolveBody(length_state, body)) {
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Version info received - " +
                                "SN: " + verData.getSN() +
                                ", PN: " + verData.getPN() +
                                ", Version: " + verData.getVersionName());
                    }
                });
            }
        } else if (command == 0x58) {
            // IMU calibration status
            final RespImuCalib imuCalib = new RespImuCalib();
            if (imuCalib.resolveBody(length_state, body)) {

                // Stored before logging, so the next readPoint maps quality from the new value.
                this.imuCalibration = imuCalib.getImuCalib();

                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Calibration status - " +
                                "imuCalib: " + imuCalib.getImuCalib() +
                                " calibrated: " + imuCalib.getImuCalibStstus());
                    }
                });
            }
        } else if (command == 0x59) {
            // IMU and laser usage
            final RespImuUsed imuUsed = new RespImuUsed();
            if (imuUsed.resolveBody(length_state, body)) {
                // Both flags come from the device here, replacing any value set when a command was
                // sent.
                this.tiltOn = imuUsed.isImuUsed();
                this.laserOn = imuUsed.getLaserUsed();
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        ToastController.make("Tilt " + (tiltOn ? "ON" : "OFF"));

                        if (tiltOn) Application.getT2SController().speak("Tilt ON");
                        else Application.getT2SController().speak("Tilt OFF");

                    }
                });
            }
        }
    }

    /**
     * Handles event packets by code: 0x61 laser distance and signal, 0x62 laser state, 0x04 tilt
     * state, 0x07 tilt calibration, 0x0A bubble angles and calibration, 0x5E base correction data,
     * 0x63 key marking. Bodies that fail to resolve leave the fields unchanged.
     */
    public final void handleEvent(byte event, int length_state, byte[] body) {
        if (event == 0x61) {
            ResLaserDistance laserData = new ResLaserDistance();
            if (laserData.resolveBody(length_state, body)) {
                this.laserDistance = laserData.getDistance();
                this.laserSignal = laserData.getSignal();
            }
        } else if (event == 0x62) {
            // AUTO_LASER_STATUS
            ResAutoLaserStatus laserStatus = new ResAutoLaserStatus();
            if (laserStatus.resolveBody(length_state, body)) {
                // The device's own laser state replaces the one tracked from commands.
                this.laserOn = laserStatus.isOpened();

            }
        } else if (event == 0x04) {
            // SEND_TILT_STATUS
            Log.i(TAG, "SEND_TILT_STATUS");
            ResTiltStatus tiltStatus = new ResTiltStatus();
            if (tiltStatus.resolveBody(length_state, body)) {
                boolean state = tiltStatus.isOpened();

                // Only an off-to-on change schedules the IMU query after 2000 ms and turns the
                // electronic bubble on.
                if ((this.tiltOn == false) && (state == true)) {

                    mainHandler.postDelayed(this::requestImuUsed, 2000);
                    enableElectronicBubble();
                }

                this.tiltOn = state;
            }
        } else if (event == 0x07) {
            // SEND_TILT_CALIBRATION
            Log.i(TAG, "SEND_TILT_CALIBRATION");
            ResTiltCalibration calibData = new ResTiltCalibration();
            calibData.resolveBody(length_state, body);
        } else if (event == 0x0A) {
            // SEND_ELECTRONIC_BUBBLE_ANGLE
            Log.i(TAG, "SEND_ELECTRONIC_BUBBLE_ANGLE");
            RespElectronicBubble bubbleData = new RespElectronicBubble();

            if (bubbleData.resolveBody(length_state, body)) {

                this.imuCalibration = bubbleData.getImuCalib();

                // Angles are zeroed whenever neither tilt nor laser is on, so points built in that
                // state carry 0.
                if ((this.tiltOn == false) && (this.laserOn == false)) {
                    // No tilt and no laser: angles are reset
                    tiltAngle = 0.0f;
                    azimuthAngle = 0.0f;
                    psiAngle = 00.f;

                } else {
                    tiltAngle = bubbleData.getTiltAngle();
                    azimuthAngle = bubbleData.getAzimuth();
                    psiAngle = bubbleData.getPsi();
                }
            }
        } else if (event == 0x5E) {
            // RECVR_SEND_BASE_SENTENCE
            Log.i(TAG, "RECVR_SEND_BASE_SENTENCE");
            final RespBaseRtcmData rtcmData = new RespBaseRtcmData();

            if (rtcmData.resolveBody(length_state, body)) {
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "RTCM Base Data: " + Arrays.toString(rtcmData.getRtcmData()));
                    }
                });
            }
        } else if (event == 0x63) {
            // KEY_MARKING_EVENT_REPORT
            ResKeyMarkingEventReport eventData = new ResKeyMarkingEventReport();

            if (eventData.resolveBody(length_state, body)) {
                // Each report overwrites the flag with the device's value; resetEventOccurred
                // clears it between reports.
                this.eventOccurred = eventData.isEventOccurred();

            }
        }
    }

    /**
     * CR LF is appended after decoding, so readNmea's newline check and the parser's line split
     * see whole sentences.
     */
    public final void handleNmeaBytes(byte[] nmeaBytes) {
        try {
            String nmeaSentence = new String(nmeaBytes, "UTF-8");

            this.nmeaTextBuffer.append(nmeaSentence).append("\r\n");

            Log.d(TAG, "receive NMEA: " + nmeaSentence);

        } catch (Exception e) {
            Log.e(TAG, "Failed to parse NMEA data", e);
        }
    }

    /**
     * Parses an EB90 frame: frames under 15 bytes or without the CR LF tail are dropped, the
     * 32-bit length-state and the 16-bit data length n are read at fixed offsets, and n + 2 bytes
     * from offset 10 give the command type, command code and body. Type 0x02 goes to
     * handleResponse and 0x03 to handleEvent; other types are ignored.
     */
    public final void handleEb90Packet(byte[] data) {
        if (data.length < 15) {
            Log.w(TAG, "eb90 command data too short: " + data.length);
            return;
        }
        try {
            // EB90 packet layout:
            // 0-2: Header (EB 90)
            // 2-6: length + state (32-bit)
            // 6-8: command and state (16-bit)
            // 8-10: data length (16-bit)
            // 10-10+n: command type, command and body
            // last 2 bytes: CR LF

            // 1. Verify buffer end (CR LF)
            int crLfIndex = data.length - 2;
            if (data[crLfIndex] != CR || data[crLfIndex + 1] != LF) {
                Log.w(TAG, "eb90 packet tail incorrect");
                return;
            }

            // 2. Parse length + state
            int length_offset = 2;
            byte[] lengthStateBytes = ByteUtil.subBytes(data, length_offset, length_offset + 4);
            int length_state = ByteUtil.bytesTo32Int(lengthStateBytes);

            int cmd_offset = length_offset + 4;
            byte[] cmdStateBytes = ByteUtil.subBytes(data, cmd_offset, cmd_offset + 2);
            ByteUtil.bytesToShort(cmdStateBytes);

            int dataLength_offset = cmd_offset + 2;
            int data_offset = dataLength_offset + 2;
            // Example: a data length of 4 ends the slice at 10 + 4 + 2 = 16, so commandData holds
            // bytes 10 to 15: type, code and a 4-byte body.
            int dataLen_offset = data_offset + ByteUtil.bytesToShort(ByteUtil.subBytes(data, dataLength_offset, data_offset));

            // 3. Extract command data
            byte[] commandData = ByteUtil.subBytes(data, data_offset, dataLen_offset + 2);

            if (commandData == null || commandData.length < 2) {
                Log.w(TAG, "eb90 command data too short");
                return;
            }

            byte commandType = commandData[0];
            byte cmd = commandData[1];
            byte[] body = ByteUtil.subBytes(commandData, 2, commandData.length);
            Log.d(TAG, "handleEB90CommandData : data = [" + ByteUtil.byte2hex(data) + "]");
            switch (commandType) {
                case 0x02: // RESPONSE
                    handleResponse(cmd, length_state, body);
                    break;

                case 0x03: // EVENT
                    handleEvent(cmd, length_state, body);
                    break;
            }

        } catch (Exception e) {
            Log.e(TAG, "Failed to parse eb90 command data", e);
        }
    }

    /**
     * Reads the same layout as handleEb90Packet after requiring the EB 90 header itself.
     */
    public final void handleProtocolPacket(byte[] data) {
        if (data.length < 15) return;
        try {
            // Same layout as the EB90 packet

            if (data[0] != HEAD_HEX_1 || data[1] != HEAD_HEX_2) {
                return;
            }

            // 1. Verify buffer end (CR LF)
            int crLfIndex = data.length - 2;
            if (data[crLfIndex] != CR || data[crLfIndex + 1] != LF) {
                Log.w(TAG, "Packet tail incorrect");
                return;
            }

            // 2. Parse length + state
            int length_offset = 2;
            byte[] lengthStateBytes = ByteUtil.subBytes(data, length_offset, length_offset + 4);
            int length_state = ByteUtil.bytesTo32Int(lengthStateBytes);

            int cmd_offset = length_offset + 4;
            byte[] cmdStateBytes = ByteUtil.subBytes(data, cmd_offset, cmd_offset + 2);
            ByteUtil.bytesToShort(cmdStateBytes);

            int dataLength_offset = cmd_offset + 2;
            int data_offset = dataLength_offset + 2;
            int dataLen_offset = data_offset + ByteUtil.bytesToShort(ByteUtil.subBytes(data, dataLength_offset, data_offset));

            // 3. Extract command data
            byte[] commandData = ByteUtil.subBytes(data, data_offset, dataLen_offset + 2);

            if (commandData == null || commandData.length < 2) {
                Log.w(TAG, "Command data too short");
                return;
            }

            byte commandType = commandData[0];
            byte cmd = commandData[1];
            byte[] body = ByteUtil.subBytes(commandData, 2, commandData.length);

            switch (commandType) {
                case 0x02: // RESPONSE
                    handleResponse(cmd, length_state, body);
                    break;

                case 0x03: // EVENT
                    handleEvent(cmd, length_state, body);
                    break;
            }

        } catch (Exception e) {
            Log.e(TAG, "Failed to parse protocol packet", e);
        }
    }

    /**
     * Returns the index of the first CR directly followed by LF, or -1; each call scans from the
     * start. The Byte elements are unboxed for the comparison with the byte constants, so values
     * are compared.
     */
    public final int findCrLfIndex() {
        if (rawBuffer == null) return -1;
        for (int i = 0; i < rawBuffer.size() - 1; i++) {
            if (rawBuffer.get(i) == CR && rawBuffer.get(i + 1) == LF) {
                return i;
            }
        }
        return -1;
    }
}
