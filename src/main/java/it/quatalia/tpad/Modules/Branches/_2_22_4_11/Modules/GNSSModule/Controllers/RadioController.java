/*
 * Drives a GNSS receiver reached over Bluetooth RFCOMM, TCP or the phone's own location services,
 * and turns its NMEA text into points. openConnection rebuilds state and queues model-specific
 * configuration commands. It may first edit an EMLID receiver's remote settings through
 * applyEmlidConfiguration to settle its ports, then opens the sockets or listeners and the streams
 * that canRead, canWrite and canSend test. sendConfigurationCommands writes the queued commands
 * and waits for each echo. readPoint starts one background reader that hands complete lines
 * through pendingNmea under the static lock, then parses them with NMEAParser, and with NTRIP
 * usable each GGA sentence is uploaded and the returned corrections are written back.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers;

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
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.Networks.TransportUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Broadcasts.Receivers.BluetoothBroadcastReceiver;
import it.quatalia.tpad.Controllers.BluetoothController;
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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.NTRIP.NTRIPService;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.Configurations.ECStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.Reads.ERStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Parsers.NMEAParser;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.CorrectionInput.BaseCorrections.REMLIDCCIBaseCorrectionsRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.PositionOutputs.Outputs.REMLIDCPOOutputRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.PositioningSettings.GNSSSettings.REMLIDCPSGNSSSettingsRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.REMLIDConfigurationRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Modems.REMLIDModemRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.REMLIDCCIBaseCorrectionsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.Protocols.REMLIDCCIBCSPNTRIPClientRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.Protocols.REMLIDCCIBCSPTCPServerRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.Settings.REMLIDCCIBCSettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.REMLIDCCorrectionInputRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.NMEASettings.REMLIDCNMEASCommandRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.NMEASettings.REMLIDCNMEASettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.NMEASettings.REMLIDCPOONMEASettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.REMLIDCPOOutputRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.Settings.Protocols.TCPs.REMLIDCPOOSPTCPServerRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.Settings.REMLIDCPOOSettingsRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.REMLIDCPositionOutputRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.REMLIDConfigurationRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Modems.Authentications.REMLIDMAuthenticationRemoteModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Modems.REMLIDModemRemoteModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Controller che effettua comunicazioni con i ricevitori GNSS attraverso Bluetooth o rete Internet.
 */
public class RadioController {

    /**
     * Base step in milliseconds for every polling and waiting loop here, and the lower bound of
     * the adaptive readIntervalMs.
     */
    private static final int READ_INTERVAL_MS = 40;

    /**
     * Static caches of LocationManager's reflective addNmeaListener/removeNmeaListener taking a
     * GpsStatus.NmeaListener, shared by every instance; the constructor looks each one up while it
     * is null and leaves it null when getMethod finds no such method.
     */
    public static Method addNmeaListenerMethod;
    public static Method removeNmeaListenerMethod;
    /**
     * Standard Bluetooth Serial Port Profile UUID, used for both the secure and the insecure
     * RFCOMM socket in openConnection.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static, so it is shared by all controllers: it serializes reconnect, the creation of the
     * reader task and every hand-off of pendingNmea and nmeaAccumulator between the reader thread
     * and readPoint.
     */
    public static final Object lock = new Object();
    /**
     * Used as the socket receive buffer, the BufferedInputStream size, the fixed read size for
     * EMLID models and the capacity of nmeaQueue; reset() and setReadBufferSize keep it at least
     * 1.
     */
    public int readBufferSize;
    public int writeBufferSize;
    /**
     * Computed in openConnection: true only when NTRIP preferences exist, are active and
     * NTRIPService reports them complete. While it is false the correction and modem update
     * helpers do nothing and their isOutdated checks return false.
     */
    public boolean ntripEnabled;
    public int connectionTimeout;
    /**
     * True only when NTRIP is enabled and the preferences ask for RTK on the antenna; then the
     * receiver is set up as its own NTRIP client with modem APN credentials, otherwise it gets a
     * TCP server for corrections and no modem credentials.
     */
    public boolean rtkActiveOnAntenna;
    /**
     * configurationTimeout and readyTimeout hold seconds until openConnection multiplies them by
     * 1000; the private Ms twins remember the converted value, so a second open sees 30000 equal
     * to 30000 and does not turn it into 30000000.
     */
    public int configurationTimeout;
    private int configurationTimeoutMs;
    public int readyTimeout;
    private int readyTimeoutMs;
    /**
     * Handed to ntripService in the constructor while still null;
     * setOnNTRIPServiceStatusChangedEvent stores a listener here and attaches it to the service.
     */
    public AEventTModel<NTRIPService.EStatus> onNtripStatusChanged;
    /**
     * Milliseconds already spent waiting for the read phase (waitedSettingsMs) and the edit phase
     * (waitedConfigMs) of applyEmlidConfiguration. Only resetState zeroes them, so all recursive
     * rounds of one open share the readyTimeout and configurationTimeout budgets.
     */
    public int waitedSettingsMs;
    public TimeStamp connectionStartTime;
    public int waitedConfigMs;
    public Integer configurationReadId;
    public boolean configurationReady;
    /**
     * The NeedsUpdate and Invalid flags are set by the read phase of applyEmlidConfiguration, the
     * Applied flags by its edit phase when the receiver accepts an edit; resetConfigurationFlags
     * clears all of them at the start of every round.
     */
    public boolean updateRateInvalid;
    public boolean gnssSettingsApplied;
    public boolean positionOutputNeedsUpdate;
    public boolean positionOutputApplied;
    public boolean correctionsNeedUpdate;
    public boolean baseCorrectionsApplied;
    public boolean output1NeedsUpdate;
    public boolean output2NeedsUpdate;
    public boolean authenticationNeedsUpdate;
    public boolean modem1AuthNeedsUpdate;
    public boolean modem2AuthNeedsUpdate;
    public boolean modemConfigApplied;
    /**
     * True only while reconnect() is between its close and open steps, and set back to false on
     * every exit from it.
     */
    public boolean reconnecting;
    /**
     * Set by the background reader after 5 s without internal-location data; readPoint then
     * reports NOT_WHOLE until resetState clears it.
     */
    public boolean readTimedOut;
    public boolean keepAlive;
    public boolean logEnabled;
    /**
     * Created by openConnection when logEnabled is set; readPoint appends every batch it parses.
     */
    public StringBuilder logBuffer;
    public String inputLoggerId;
    public String outputLoggerId;
    public DRadio.EModel model;
    public String nmeaLoggerId;
    public DRadio.EBrand brand;
    public DRadio.EProtocol protocol;
    public REMLIDConfigurationRemoteModel configurationModel;
    public NDInternetModel internetDevice;
    public REMLIDModemRemoteModel modem1Model;
    public NDBluetoothModel bluetoothDevice;
    public REMLIDModemRemoteModel modem2Model;
    public ERStatus lastReadStatus;
    public ECStatus configurationStatus;
    /**
     * ThreadController handles. A null readerHandle means readPoint has no reader and will start
     * one; interruptBackgroundTasks clears it so the next readPoint starts afresh.
     */
    public Integer readerHandle;
    public Socket dataSocket;
    public Integer backgroundHandle;
    public Socket correctionsSocket;
    public Integer applyHandle;
    /**
     * Adaptive sleep between point reads, clamped to 40–1000 ms by adjustReadInterval and set back
     * to 40 by resetState.
     */
    public int readIntervalMs;
    public Integer configurationHandle;
    public int pollCounter;
    public BufferedInputStream inputStream;
    public int bondListenerId;
    public BufferedOutputStream outputStream;
    public BluetoothSocket bluetoothSocket;
    /**
     * Same object as outputStream over Bluetooth and over TCP without a corrections socket; a
     * separate stream only when correctionsSocket is in use.
     */
    public BufferedOutputStream correctionsOutputStream;
    public LocationManager locationManager;
    public AEventModel onVerifyConfigurationEvent;
    public FusedLocationProviderClient fusedLocationClient;
    public AEventModel onConfigurationEvent;
    public OnNmeaMessageListener nmeaMessageListener;
    public ERType radioType;
    public GpsStatus.NmeaListener nmeaListener;
    /**
     * Ports found on the receiver's position outputs 1 and 2 by isOutputTcpServerOutdated; the
     * port of the first output found current becomes activePort.
     */
    public Integer output1Port;
    public LocationListener locationListener;
    public Integer output2Port;
    public LocationCallback locationCallback;
    /**
     * Data port chosen by applyEmlidConfiguration and written into internetDevice before the TCP
     * socket is opened; a freshly drawn port is also stored here by updateOutputTcpServer.
     */
    public Integer activePort;
    /**
     * Only for the internal radio: filled by the location callbacks and the NMEA listener with
     * capacity readBufferSize, so offer drops sentences once the reader falls that far behind.
     */
    public LinkedBlockingQueue<String> nmeaQueue;
    /**
     * Corrections server port read back from the receiver; activeCorrectionsPort is the one
     * actually given to internetDevice for the second socket.
     */
    public Integer correctionsServerPort;
    /**
     * Batch of complete lines handed from the reader thread to readPoint; readPoint sets it back
     * to null after taking it.
     */
    public String pendingNmea;
    public Integer activeCorrectionsPort;
    /**
     * Socket text after the last newline seen, carried over and completed by the next chunk.
     */
    public StringBuilder nmeaAccumulator;
    /**
     * Update rate read from the receiver's GNSS settings; NMEA commands are compared against it
     * and set to it, and while it is null their rates are left alone.
     */
    public Integer updateRate;
    public LogsPreferencesModel logsPreferences;
    public int readTimeout;
    public String[] configurationCommands;
    /**
     * Passed to the logger on every logged read and replaced by the value the logger returns.
     */
    public Integer inputLogId = 1;
    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothBroadcastReceiver bondStateReceiver;
    public RadioPreferencesModel radioPreferences;
    public NTRIPPreferencesModel ntripPreferences;
    /**
     * Opened near the end of openConnection and closed first by closeConnection; the GGA handler
     * installed by openConnection uploads through it and receives corrections from it.
     */
    public final NTRIPService ntripService;

    public RadioController(final Context context, @Nullable final RadioPreferencesModel radioPreferences, @Nullable final NTRIPPreferencesModel ntripPreferences) {
        this.context = context;
        this.bluetoothAdapter = BluetoothController.getAdapter();
        this.bondStateReceiver = new BluetoothBroadcastReceiver();
        this.radioPreferences = radioPreferences;
        // getMethod throws NoSuchMethodException when LocationManager lacks the method; the catch
        // leaves the cache null, and since only a null cache triggers a lookup, each later
        // instance tries again.
        if (addNmeaListenerMethod == null) {
            try {
                addNmeaListenerMethod = LocationManager.class.getMethod("addNmeaListener", GpsStatus.NmeaListener.class);
            } catch (Exception ignored) {
                addNmeaListenerMethod = null;
            }

        }
        if (removeNmeaListenerMethod == null) {
            try {
                removeNmeaListenerMethod = LocationManager.class.getMethod("removeNmeaListener", GpsStatus.NmeaListener.class);
            } catch (Exception ignored) {
                removeNmeaListenerMethod = null;
            }
        }
        this.ntripPreferences = ntripPreferences;
        // onNtripStatusChanged has not been assigned yet, so null is passed here; a listener
        // reaches the service only through setOnNTRIPServiceStatusChangedEvent.
        this.ntripService = new NTRIPService(ntripPreferences);
        this.ntripService.setOnStatusChangedEvent(onNtripStatusChanged);
    }

    /**
     * Aggiorna il client NTRIP.
     */
    public final void updateNtripClient(REMLIDCCIBCSPNTRIPClientRemoteModel client) {
        // Only when the receiver itself runs the NTRIP client: every connection setting comes from
        // the NTRIP preferences, so the model sent back by applyEmlidConfiguration matches what
        // isNtripClientOutdated compares against.
        if (client != null && ntripEnabled && rtkActiveOnAntenna) {
            client.username = ntripPreferences.getUsernameNTRIP();
            client.password = ntripPreferences.getPasswordNTRIP();
            client.address = ntripPreferences.getIPAddressNTRIP();
            client.port = IntegerUtils.parseToNotNullable(ntripPreferences.getPortaNTRIP());
            client.mount_point = ntripPreferences.getNameOfMountPointSelected();
            client.send_position_to_base = true;
        }
    }

    /**
     * Aggiorna la connessione TCP.
     */
    public final void updateCorrectionsTcpServer(REMLIDCCIBCSPTCPServerRemoteModel connection) {
        if (connection != null && ntripEnabled && !rtkActiveOnAntenna) {
            // An invalid port is replaced by IntegerUtils.random(9000, 10000), redrawn while it
            // equals activePort so the drawn corrections port differs from the data port; it is
            // also kept in activeCorrectionsPort. Position output is edited before correction
            // input, so a port just drawn for the output is already in activePort here.
            if (!TransportUtils.isValidPort(connection.port))
                do {
                    connection.port = activeCorrectionsPort = IntegerUtils.random(9000, 10000);
                } while (activePort != null && activePort.equals(connection.port));

            connection.send_position_to_base = true;
        }
    }

    /**
     * Aggiorna le impostazioni delle correzioni.
     */
    public final void updateCorrectionsSettings(REMLIDCCIBCSettingsRemoteModel settings) {
        if (settings != null && ntripEnabled) {
            if (rtkActiveOnAntenna)// NMEA -> Client NTRIP
                updateNtripClient(settings.ntripcli);
            else// NMEA -> TCP Server (correzioni)
                updateCorrectionsTcpServer(settings.tcpsvr);
        }
    }

    /**
     * Aggiorna le correzioni di base.
     */
    public final void updateBaseCorrections(REMLIDCCIBaseCorrectionsRemoteModel corrections) {
        if (corrections != null && ntripEnabled) {
            // These are the two strings isBaseCorrectionsOutdated expects, so after an accepted
            // edit the next verification round finds the mode current.
            corrections.io_type = rtkActiveOnAntenna ? "ntripcli" : "tcpsvr";
            updateCorrectionsSettings(corrections.settings);
        }
    }

    /**
     * Aggiorna le impostazioni della connessione TCP per l'uscita.
     */
    public final void updateOutputTcpServer(REMLIDCPOOSPTCPServerRemoteModel connection) {
        if (connection == null)
            return;

        // Only an invalid port is replaced; a valid one is kept. The drawn port also becomes
        // activePort, which updateCorrectionsTcpServer then avoids.
        if (!TransportUtils.isValidPort(connection.port))
            connection.port = activePort = IntegerUtils.random(9000, 10000);

        connection.format = "NMEA";
    }

    /**
     * Aggiorna l'uscita di posizione.
     */
    public final void updatePositionOutput(REMLIDCPOOutputRemoteModel output) {
        if (output == null)
            return;

        // Forces the output to a TCP server, then enables its NMEA sentences and ensures a valid
        // port, the three conditions isOutputOutdated checks.
        output.io_type = "tcpsvr";
        updateOutputNmeaSettings(output.nmea_settings);
        updateOutputSettings(output.settings);
    }

    /**
     * Aggiorna l'autenticazione.
     */
    public final void updateAuthentication(REMLIDMAuthenticationRemoteModel authentication) {
        // With RTK off every credential is cleared; with it on, APN, user and password come from
        // the preferences, blank values become null, and type is "pap_chap" only when a user or a
        // password is left. Example: APN "web" with empty user and password gives apn "web" and
        // username, password and type all null.
        if (authentication != null && ntripEnabled)
            if (!rtkActiveOnAntenna) {
                authentication.type = null;
                authentication.password = null;
                authentication.username = null;
                authentication.apn = null;
            } else {
                authentication.apn = ntripPreferences.getApn();
                if (StringUtils.isNullOrEmpty(authentication.apn))
                    authentication.apn = null;

                authentication.username = ntripPreferences.getApnUser();
                if (StringUtils.isNullOrEmpty(authentication.username))
                    authentication.username = null;

                authentication.password = ntripPreferences.getAPNPassword();
                if (StringUtils.isNullOrEmpty(authentication.password))
                    authentication.password = null;

                if (authentication.username == null && authentication.password == null)
                    authentication.type = null;
                else
                    authentication.type = "pap_chap";
            }
    }

    /**
     * Aggiorna il modem.
     */
    public final void updateModem(REMLIDModemRemoteModel modem) {
        // Turns on autoconnect, data sharing and roaming, turns off GSM upgrades, then applies the
        // credential rules of updateAuthentication to the modem's authentication block.
        if (modem != null && ntripEnabled) {
            modem.autoconnect = true;
            modem.data_sharing = true;
            modem.roaming = true;
            modem.gsm_upgrades = false;
            updateAuthentication(modem.authentication);
        }
    }

    /**
     * Aggiorna il comando NMEA.
     */
    public final void updateNmeaCommand(REMLIDCNMEASCommandRemoteModel command) {
        if (command == null)
            return;

        // Every command is enabled; its rate is set to updateRate only when one was read, matching
        // what isNmeaCommandOutdated checks.
        command.enabled = true;
        if (updateRate != null)
            command.update_rate = updateRate;
    }

    /**
     * Aggiorna le impostazioni NMEA.
     */
    public final void updateNmeaSettings(REMLIDCNMEASettingsRemoteModel settings) {
        if (settings == null)
            return;

        // The same seven sentence types that isNmeaSettingsOutdated inspects; a missing one is
        // skipped by updateNmeaCommand.
        updateNmeaCommand(settings.gga);
        updateNmeaCommand(settings.gsa);
        updateNmeaCommand(settings.gst);
        updateNmeaCommand(settings.rmc);
        updateNmeaCommand(settings.vtg);
        updateNmeaCommand(settings.gsv);
        updateNmeaCommand(settings.zda);
    }

    /**
     * Calcola il checksum della stringa.
     */
    @Nullable
    public String computeChecksum(String string) {
        if (string == null)
            return null;

        // XOR of every byte, in hex. For example, "AB" gives 0x41 ^ 0x42 = 3, returned as "03". A byte
        // above 0x7F is negative in Java, so its hex form does not fit an int, the parse throws
        // and the result is null.
        int check = 0x0;
        byte[] bytes = string.getBytes();
        for (int c = 0; c < string.length(); c++)
            try {
                check = check ^ Integer.parseInt(Integer.toHexString(bytes[c]), 16);
            } catch (Exception e) {
                check = -1;
                break;
            }

        return check < 0 ? null : StringUtils.padLeft(Integer.toHexString(check).toUpperCase(), "0", 2);
    }

    /**
     * Verifica la configurazione del ricevitore EMLID e la applica finché non risulta aggiornata.
     */
    public final boolean applyEmlidConfiguration() {
        // Clearing the flags first means each round judges the receiver only by what it reports
        // now, including the ports read back after a previous round's edits.
        this.resetConfigurationFlags();

        if (onVerifyConfigurationEvent != null)
            onVerifyConfigurationEvent.dispatch();

        // Read phase: fetches the configuration and both modems from the receiver's IPv4 address
        // and records what is outdated. internetDevice must already be set, as openConnection does
        // before calling this.
        configurationHandle = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String address = internetDevice.getIPv4();
                configurationModel = REMLIDConfigurationRemoteHandler.get(address);

                if (configurationModel != null) {
                    if (configurationModel.positioning_settings != null && configurationModel.positioning_settings.gnss_settings != null) {
                        // updateRate is read before the position outputs are checked, since
                        // isNmeaCommandOutdated compares each command's rate with it. A rate
                        // outside 1..10 marks the GNSS settings for rewriting.
                        updateRate = configurationModel.positioning_settings.gnss_settings.update_rate;
                        if (updateRate < 1 || updateRate > 10)
                            updateRateInvalid = true;
                    }

                    positionOutputNeedsUpdate = isPositionOutputOutdated(configurationModel.position_output);
                    // isPositionOutputOutdated leaves output1NeedsUpdate false when output 1 is
                    // current, so output 1's port wins; output 2's port is used only when output 1
                    // is outdated and output 2 is not. Example: output 1 on "tcpsvr" with port
                    // 9001 and current NMEA commands gives activePort 9001 and no position-output
                    // edit.
                    if (!output1NeedsUpdate)
                        activePort = output1Port;
                    else if (!output2NeedsUpdate)
                        activePort = output2Port;

                    correctionsNeedUpdate = isCorrectionInputOutdated(configurationModel.correction_input);
                    // When correction input is current, the port recorded by
                    // isCorrectionsTcpServerOutdated becomes the corrections port; it stays null
                    // when the receiver runs the NTRIP client, since that check is then never
                    // made.
                    if (!correctionsNeedUpdate)
                        activeCorrectionsPort = correctionsServerPort;
                }

                modem1Model = REMLIDModemRemoteHandler.get1(address);
                if (modem1Model != null)
                    modem1AuthNeedsUpdate = isAuthenticationOutdated(modem1Model.authentication);

                modem2Model = REMLIDModemRemoteHandler.get2(address);
                if (modem2Model != null)
                    modem2AuthNeedsUpdate = isAuthenticationOutdated(modem2Model.authentication);

                // Either modem being outdated marks authentication for the edit phase, where modem
                // 2 is chosen when its own flag is set.
                if (modem1AuthNeedsUpdate || modem2AuthNeedsUpdate)
                    authenticationNeedsUpdate = true;
            }
        });

        // The read phase is given up to readyTimeout ms in total across all rounds; if it is still
        // running when that runs out, whatever flags it has set so far are used.
        while (ThreadController.isRunning(configurationHandle) && readyTimeout > waitedSettingsMs) {
            ThreadController.sleep(READ_INTERVAL_MS);
            waitedSettingsMs += READ_INTERVAL_MS;
        }

        // Ports go into internetDevice only when valid; openConnection reads them right after this
        // method returns to open the data and corrections sockets.
        if (TransportUtils.isValidPort(activePort))
            this.internetDevice.setPortNumber(activePort);

        if (TransportUtils.isValidPort(activeCorrectionsPort))
            this.internetDevice.setPortNumberForCorrections(activeCorrectionsPort);

        // Nothing outdated ends the verify-and-apply recursion with success.
        boolean updateIsRequested = updateRateInvalid || positionOutputNeedsUpdate || correctionsNeedUpdate || authenticationNeedsUpdate;
        if (!updateIsRequested)
            return true;

        if (onConfigurationEvent != null)
            onConfigurationEvent.dispatch();

        // Edit phase: rewrites the outdated parts of the fetched models and sends them back;
        // without a fetched configuration nothing is edited.
        applyHandle = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (configurationModel == null)
                    return;

                String address = internetDevice.getIPv4();

                // Update rate
                if (configurationModel.positioning_settings != null && configurationModel.positioning_settings.gnss_settings != null) {
                    if (updateRateInvalid) {
                        // An out-of-range rate becomes 5; the rate is then copied back into
                        // updateRate before the position output is rewritten, so its NMEA commands
                        // take the rate actually set on the receiver.
                        if (configurationModel.positioning_settings.gnss_settings.update_rate < 1 || configurationModel.positioning_settings.gnss_settings.update_rate > 10)
                            configurationModel.positioning_settings.gnss_settings.update_rate = 5;

                        // Retries every READ_INTERVAL_MS until the receiver accepts the edit. It
                        // stops once the caller's wait reaches configurationTimeout, as do the
                        // other edits below.
                        while (!gnssSettingsApplied && configurationTimeout > waitedConfigMs) {
                            gnssSettingsApplied = REMLIDCPSGNSSSettingsRemoteHandler.edit(address, configurationModel.positioning_settings.gnss_settings);

                            ThreadController.sleep(READ_INTERVAL_MS);
                        }
                    }

                    updateRate = configurationModel.positioning_settings.gnss_settings.update_rate;
                }

                // Position output
                if (positionOutputNeedsUpdate) {
                    // This branch runs only when both outputs were judged outdated, so
                    // output2NeedsUpdate is true here and output 2 is the one rewritten and sent
                    // through edit2.
                    updatePositionOutput(output2NeedsUpdate ? configurationModel.position_output.output2 : configurationModel.position_output.output1);
                    while (!positionOutputApplied && configurationTimeout > waitedConfigMs) {
                        positionOutputApplied = !output2NeedsUpdate ?
                                REMLIDCPOOutputRemoteHandler.edit1(address, configurationModel.position_output.output1) :
                                REMLIDCPOOutputRemoteHandler.edit2(address, configurationModel.position_output.output2);

                        ThreadController.sleep(READ_INTERVAL_MS);
                    }
                }

                // Correction inputs
                if (correctionsNeedUpdate) {
                    // Sets the receiver's correction mode and its NTRIP client or TCP server, then
                    // retries the edit on the same schedule as the others.
                    updateBaseCorrections(configurationModel.correction_input.base_corrections);
                    while (!baseCorrectionsApplied && configurationTimeout > waitedConfigMs) {
                        baseCorrectionsApplied = REMLIDCCIBaseCorrectionsRemoteHandler.edit(address, configurationModel.correction_input.base_corrections);

                        ThreadController.sleep(READ_INTERVAL_MS);
                    }
                }

                // Authentication
                if (authenticationNeedsUpdate) {
                    // Modem 2 is rewritten when its authentication was found outdated, otherwise
                    // modem 1; the same test picks edit2 or edit1 below.
                    updateModem(!modem2AuthNeedsUpdate ? modem1Model : modem2Model);
                    while (!modemConfigApplied && configurationTimeout > waitedConfigMs) {
                        modemConfigApplied = !modem2AuthNeedsUpdate ?
                                REMLIDModemRemoteHandler.edit1(address, modem1Model) :
                                REMLIDModemRemoteHandler.edit2(address, modem2Model);

                        ThreadController.sleep(READ_INTERVAL_MS);
                    }
                }
            }
        });

        // Only this loop advances waitedConfigMs, which the edit loops inside the task read to
        // know when to stop.
        while (ThreadController.isRunning(applyHandle) && configurationTimeout > waitedConfigMs) {
            ThreadController.sleep(READ_INTERVAL_MS);
            waitedConfigMs += READ_INTERVAL_MS;
        }

        // Any requested change not confirmed fails the whole configuration; otherwise the method
        // calls itself to read the receiver again and confirm the edits took. Since waitedConfigMs
        // keeps growing across rounds, once configurationTimeout is spent the edit loops no longer
        // run, a round that still finds something outdated reaches this check with nothing
        // applied, and the recursion ends with false.
        if (updateRateInvalid && !gnssSettingsApplied
                || positionOutputNeedsUpdate && !positionOutputApplied
                || correctionsNeedUpdate && !baseCorrectionsApplied
                || authenticationNeedsUpdate && !modemConfigApplied)
            return false;
        else
            return applyEmlidConfiguration();
    }

    /**
     * Determina se è possibile leggere dal ricevitore.
     */
    public final boolean canRead() {
        // Socket checks come first; for the internal radio an open connection is enough, since its
        // points come from nmeaQueue rather than a stream.
        if (!this.isConnectionOpened())
            return false;
        else if (this.inputStream != null && this.bluetoothSocket != null)
            return true;
        else if (this.inputStream != null && this.dataSocket != null && !this.dataSocket.isInputShutdown())
            return true;
        else
            return this.radioType == ERType.INTERNAL;
    }

    /**
     * Determina se è possibile scrivere le correzioni sul ricevitore.
     */
    public final boolean canWrite() {
        // Corrections need their own stream reference. Over Bluetooth the connected socket
        // suffices; over TCP the corrections socket is tested when one exists, otherwise the data
        // socket that then carries them.
        if (!this.isConnectionOpened())
            return false;
        else if (this.correctionsOutputStream == null)
            return false;
        else if (this.bluetoothSocket != null)
            return true;
        else if (this.correctionsSocket == null)
            return this.dataSocket != null && !this.dataSocket.isOutputShutdown();
        else
            return !this.correctionsSocket.isOutputShutdown();
    }

    /**
     * Determina se è possibile inviare dati al ricevitore.
     */
    public final boolean canSend() {
        // Mirrors canRead on the output side: commands go through outputStream over the data or
        // Bluetooth socket.
        if (!this.isConnectionOpened())
            return false;
        else if (this.outputStream != null && this.bluetoothSocket != null)
            return true;
        else if (this.outputStream != null && this.dataSocket != null && !this.dataSocket.isOutputShutdown())
            return true;
        else
            return this.radioType == ERType.INTERNAL;
    }

    /**
     * Reimposta lo stato del controller.
     */
    public final void resetState() {
        // openConnection calls this only when no connection is open, and nothing here closes
        // sockets or streams; it only drops references and stops background work.
        waitedSettingsMs = 0;
        this.waitedConfigMs = 0;
        this.lastReadStatus = ERStatus.UNKNOWN;
        configurationStatus = ECStatus.UNKNOWN;
        this.radioType = ERType.UNKNOWN;
        this.protocol = DRadio.EProtocol.UNKNOWN;
        this.bondListenerId = 0;
        this.readTimedOut = false;
        // Stops the reader and clears its handle, so the next readPoint starts a new one instead
        // of reusing the old task.
        this.interruptBackgroundTasks();
        this.bluetoothDevice = null;
        this.internetDevice = null;
        this.dataSocket = null;
        this.bluetoothSocket = null;
        this.inputStream = null;
        this.outputStream = null;
        this.readIntervalMs = READ_INTERVAL_MS;
        this.pollCounter = 0;
        // Location listeners are unregistered before nmeaQueue is dropped; nulling locationManager
        // also makes isConnectionOpened false for the internal radio.
        this.removeLocationListeners();
        this.nmeaQueue = null;
        this.configurationCommands = null;
        this.resetConfigurationFlags();
    }

    /**
     * Legge un blocco di dati dal ricevitore.
     */
    public final String readNmeaChunk() {
        if (this.inputStream == null)
            return null;

        byte[] buffer;
        int readBytes = -1;
        // Leggi intero buffer
        if (model == DRadio.EModel.EMLID__REACH_RS2 || model == DRadio.EModel.EMLID__REACH_RS_PLUS || model == DRadio.EModel.EMLID__REACH_M2) {
            buffer = new byte[this.readBufferSize];
        } else {
            // Leggi buffer
            int available = -1;
            try {
                available = this.inputStream.available();
            } catch (Exception e) {
                available = -1;
            }

            // A failed available() leaves -1, which is taken as a broken link: the connection is
            // closed before returning null.
            if (available < 0) {
                this.closeConnection();
                return null;
            }

            buffer = new byte[available];
        }

        try {
            readBytes = this.inputStream.read(buffer, 0, buffer.length);
        } catch (Exception e) {
            readBytes = -1;
        }

        // Covers end of stream and a failed or timed-out read (both -1) as well as an empty read
        // (0).
        if (readBytes < 1)
            return null;

        try {

            // Logging runs before the text is returned, inside the same try: with preferences
            // missing, or with NMEA logging on and no open book, requireNonNull throws and the
            // bytes already read are returned as null.
            PreferencesModel settings = Application.getPreferences();
            Objects.requireNonNull(settings);
            LogsPreferencesModel logSettings = settings.getDeveloperPreferences().getLogsPreferencesModel();
            LoggerSingleton logger = LoggerSingleton.getInstance();
            if (logger != null && logSettings.isLoggerActiveNMEA()) {
                // The controller registers itself with the logger on every logged read; entries go
                // to the book folder under RADIO_ANTENNA_IN.
                this.inputLoggerId = logger.registerToLogger(this);
                if (this.inputLoggerId != null) {
                    this.inputLogId = logger.addNewValue(this, this.model.name(), this.inputLogId);
                    logger.addNewValue(this, new String(buffer, 0, readBytes));
                    BookModel book = Module.getBook();
                    Objects.requireNonNull(book);
                    logger.writeOnFile(this, book.getName() + "/RADIO" + "_" + "ANTENNA" + "_" + "IN");
                }
            }

            return new String(buffer, 0, readBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Riconnette al ricevitore.
     */
    public final boolean reconnect() {
        // Uses the static lock, so it cannot interleave with another controller's reconnect or
        // with the reader's hand-off of pendingNmea. A failed close aborts before reopening.
        synchronized (lock) {
            this.reconnecting = true;
            if (this.isConnectionOpened())
                if (!this.closeConnection()) {
                    this.reconnecting = false;
                    return false;
                }

            // openConnection refuses to run while a connection is open, which is why the close has
            // to succeed first.
            if (!this.openConnection()) {
                this.reconnecting = false;
                return false;
            }

            this.reconnecting = false;
            return true;
        }
    }

    /**
     * Reimposta i flag di configurazione.
     */
    public final void resetConfigurationFlags() {
        // Ports are cleared as well, so a round's ports come only from what that round reads back.
        configurationModel = null;
        modem2Model = null;
        modem1Model = null;
        configurationReady = false;
        baseCorrectionsApplied = false;
        correctionsNeedUpdate = false;
        output2NeedsUpdate = false;
        output1NeedsUpdate = false;
        positionOutputApplied = false;
        positionOutputNeedsUpdate = false;
        gnssSettingsApplied = false;
        updateRateInvalid = false;
        modemConfigApplied = false;
        modem2AuthNeedsUpdate = false;
        modem1AuthNeedsUpdate = false;
        authenticationNeedsUpdate = false;
        output2Port = null;
        correctionsServerPort = null;
        activeCorrectionsPort = null;
        output1Port = null;
        activePort = null;
        updateRate = null;
    }

    /**
     * Rimuove i listener di posizione.
     */
    public final void removeLocationListeners() {
        // Each listener is unregistered only if it exists; then every location field is cleared,
        // which makes isConnectionOpened false for the internal radio.
        if (this.locationManager != null) {
            if (this.locationListener != null)
                this.locationManager.removeUpdates(locationListener);

            if (this.nmeaMessageListener != null)
                this.locationManager.removeNmeaListener(nmeaMessageListener);
        }

        if (this.fusedLocationClient != null) {
            if (locationCallback != null)
                fusedLocationClient.removeLocationUpdates(locationCallback);
        }

        locationManager = null;
        locationCallback = null;
        fusedLocationClient = null;
        locationListener = null;
        nmeaListener = null;
        nmeaMessageListener = null;
    }

    /**
     * Requests interruption of the reader and background tasks and forgets their handles; the
     * reader loop checks ThreadController.isBackgroundInterruptRequested on each pass.
     */
    public final void interruptBackgroundTasks() {
        ThreadController.interruptBackground(this.readerHandle);
        ThreadController.interruptBackground(backgroundHandle);
        backgroundHandle = null;
        this.readerHandle = null;
    }

    /**
     * Invia un comando al ricevitore.
     */
    public final boolean sendCommand(String command) {
        if (!canSend() || command == null)
            return false;

        // Every command ends with CRLF; a command already ending with it is not given a second
        // one.
        if (!command.endsWith("\r\n"))
            command += "\r\n";

        // A null result from BytesUtils.parse rejects the command before anything is logged or
        // written.
        byte[] bytes = BytesUtils.parse(command, StandardCharsets.US_ASCII);
        if (bytes == null)
            return false;

        try {

            // Logging comes before the write in the same try: with preferences missing, or with
            // logging on and no open book, requireNonNull throws and the method returns false
            // without writing.
            PreferencesModel settings = Application.getPreferences();
            Objects.requireNonNull(settings);
            LogsPreferencesModel logSettings = settings.getDeveloperPreferences().getLogsPreferencesModel();
            LoggerSingleton logger = LoggerSingleton.getInstance();
            if (logger != null && logSettings.isLoggerActiveNMEA()) {
                this.outputLoggerId = logger.registerToLogger(this);
                if (this.outputLoggerId != null) {
                    logger.addNewValue(this, model.name(), 1);
                    logger.addNewValue(this, command);
                    BookModel book = Module.getBook();
                    Objects.requireNonNull(book);
                    logger.writeOnFile(this, book.getName() + "/RADIO" + "_" + "ANTENNA" + "_" + "OUT");
                }
            }

            // outputStream buffers up to writeBufferSize bytes, so the flush pushes the command
            // out at once.
            this.outputStream.write(bytes);
            this.outputStream.flush();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Determina se il client NTRIP del ricevitore differisce dalle preferenze NTRIP.
     */
    public final boolean isNtripClientOutdated(REMLIDCCIBCSPNTRIPClientRemoteModel client) {
        // A client with any field missing is treated as current. Otherwise a different port,
        // address, mount point or credential, compared ignoring case, or position sending off
        // marks it outdated; a preference getter returning null also counts as different, because
        // equalsIgnoreCase(null) is false.
        if (rtkActiveOnAntenna && client != null
                && client.port != null && client.address != null && client.mount_point != null && client.username != null && client.password != null && client.send_position_to_base != null)
            return !TransportUtils.isValidPort(client.port)
                    || !client.port.equals(IntegerUtils.parseToNotNullable(ntripPreferences.getPortaNTRIP()))
                    || !client.address.equalsIgnoreCase(ntripPreferences.getIPAddressNTRIP())
                    || !client.mount_point.equalsIgnoreCase(ntripPreferences.getNameOfMountPointSelected())
                    || !client.username.equalsIgnoreCase(ntripPreferences.getUsernameNTRIP())
                    || !client.password.equalsIgnoreCase(ntripPreferences.getPasswordNTRIP())
                    || !client.send_position_to_base;

        return false;
    }

    /**
     * Accoda la posizione ricevuta come sentenza NMEA.
     */
    public final boolean offerLocation(Location location) {
        if (location == null)
            return false;

        // Builds a sentence with latitude, longitude, altitude, horizontal accuracy and, on API 26
        // and later, vertical accuracy, ending with a literal "0*00". Example: 45.5, 9.2, 120.0,
        // 3.0 and 4.0 give "$TPCN0,45.5,9.2,120.0,3.0,4.0,0*00".
        String nmea = "$TPCN0," + location.getLatitude() + "," + location.getLongitude() + "," + location.getAltitude() + "," + location.getAccuracy() + ","
                + (Build.VERSION.SDK_INT > 25 ? String.valueOf(location.getVerticalAccuracyMeters()) : "") + ",0*00";
        // offer returns false and drops the sentence when the queue is full; this method still
        // returns true.
        this.nmeaQueue.offer(nmea);

        return true;
    }

    /**
     * Determina se il server TCP delle correzioni richiede un aggiornamento, memorizzandone la porta.
     */
    public final boolean isCorrectionsTcpServerOutdated(REMLIDCCIBCSPTCPServerRemoteModel connection) {
        // Records the receiver's port in correctionsServerPort as a side effect, which
        // applyEmlidConfiguration uses when correction input needs no change. Outdated means an
        // invalid port or position sending switched off.
        if (!rtkActiveOnAntenna && connection != null && connection.port != null && connection.send_position_to_base != null) {
            this.correctionsServerPort = connection.port;
            return !TransportUtils.isValidPort(connection.port) || !connection.send_position_to_base;
        }

        return false;
    }

    /**
     * With NTRIP disabled nothing is outdated; otherwise only the check matching the RTK mode is
     * made, NTRIP client or TCP server.
     */
    public final boolean isCorrectionsSettingsOutdated(REMLIDCCIBCSettingsRemoteModel settings) {
        return settings != null && ntripEnabled
                && (rtkActiveOnAntenna ? isNtripClientOutdated(settings.ntripcli) : isCorrectionsTcpServerOutdated(settings.tcpsvr));
    }

    public final boolean isBaseCorrectionsOutdated(REMLIDCCIBaseCorrectionsRemoteModel base) {
        // A mode other than the expected one is outdated without looking further, so in that case
        // the TCP server's port is not recorded. A missing mode counts as current.
        if (base != null && base.io_type != null && ntripEnabled)
            return !base.io_type.equalsIgnoreCase(rtkActiveOnAntenna ? "ntripcli" : "tcpsvr")
                    || isCorrectionsSettingsOutdated(base.settings);
        else
            return false;
    }

    public boolean closeConnection() {
        // A controller that is not open returns false without touching anything.
        if (!this.isConnectionOpened())
            return false;

        // The NTRIP session is closed before the streams its corrections are written to.
        if (ntripService != null)
            ntripService.closeConnection();

        if (this.radioType == ERType.INTERNAL) {
            this.removeLocationListeners();
        } else if (internetDevice != null) {
            // Each stream or socket reference is cleared only when its close succeeds.
            if (this.inputStream != null)
                try {
                    this.inputStream.close();
                    this.inputStream = null;
                } catch (Exception ignored) {
                }

            if (this.outputStream != null)
                try {
                    this.outputStream.close();
                    this.outputStream = null;
                } catch (Exception ignored) {
                }

            if (this.correctionsOutputStream != null)
                try {
                    this.correctionsOutputStream.close();
                    this.correctionsOutputStream = null;
                } catch (Exception ignored) {
                }

            try {
                this.dataSocket.close();
                this.dataSocket = null;
            } catch (Exception ignored) {
            }

            if (this.correctionsSocket != null)
                try {
                    this.correctionsSocket.close();
                    this.correctionsSocket = null;
                } catch (Exception ignored) {
                }
        } else {
            try {
                this.bluetoothSocket.close();
                this.bluetoothSocket = null;
            } catch (Exception ignored) {
            }
        }

        // The result is recomputed from socket and listener state rather than assumed.
        return this.isConnectionClosed();
    }

    /**
     * A position output's NMEA commands are checked only under its tcpsvr entry.
     */
    public final boolean isOutputNmeaSettingsOutdated(REMLIDCPOONMEASettingsRemoteModel settings) {
        return settings != null && isNmeaSettingsOutdated(settings.tcpsvr);
    }

    /**
     * Determina se il server TCP dell'uscita richiede un aggiornamento, memorizzandone la porta.
     */
    public final boolean isOutputTcpServerOutdated(REMLIDCPOOSPTCPServerRemoteModel connection, int index) {
        // Index below 2 stores into output1Port, any other into output2Port; the port is recorded
        // even when invalid, and only its validity decides the result.
        if (connection == null || connection.port == null)
            return false;

        if (index < 2)
            output1Port = connection.port;
        else
            output2Port = connection.port;

        return !TransportUtils.isValidPort(connection.port);
    }

    public final boolean isOutputSettingsOutdated(REMLIDCPOOSettingsRemoteModel settings, int index) {
        if (settings != null)
            return isOutputTcpServerOutdated(settings.tcpsvr, index);
        else
            return false;
    }

    /**
     * An io_type other than "tcpsvr", outdated NMEA commands or an invalid port make an output
     * outdated; || stops at the first true check, so the port is recorded only when the first two
     * pass. An output with no io_type counts as current.
     */
    public final boolean isOutputOutdated(REMLIDCPOOutputRemoteModel output, int index) {
        if (output != null && output.io_type != null)
            return !output.io_type.equalsIgnoreCase("tcpsvr")
                    || isOutputNmeaSettingsOutdated(output.nmea_settings)
                    || isOutputSettingsOutdated(output.settings, index);
        else
            return false;
    }

    /**
     * Restituisce true solo se entrambe le uscite di posizione richiedono un aggiornamento.
     */
    public final boolean isPositionOutputOutdated(REMLIDCPositionOutputRemoteModel output) {
        // Output 2 is examined only when output 1 is outdated, because && short-circuits;
        // otherwise output2NeedsUpdate keeps its previous value, false after
        // resetConfigurationFlags.
        if (output != null)
            return (this.output1NeedsUpdate = isOutputOutdated(output.output1, 1))
                    && (this.output2NeedsUpdate = isOutputOutdated(output.output2, 2));
        else
            return false;
    }

    public final boolean isCorrectionInputOutdated(REMLIDCCorrectionInputRemoteModel correction) {
        if (correction != null)
            return isBaseCorrectionsOutdated(correction.base_corrections);
        else
            return false;
    }

    /**
     * A TCP device without a live socket counts as closed outright; otherwise the answer is the
     * negation of isConnectionOpened.
     */
    public boolean isConnectionClosed() {
        if (internetDevice != null && (this.dataSocket == null || this.dataSocket.isClosed()))
            return true;

        return !this.isConnectionOpened();
    }

    public boolean isConnectionOpened() {
        // TCP is checked first, then Bluetooth, then the internal radio, which counts as open
        // while the location manager exists and the GPS or network provider is enabled, whether or
        // not data has arrived.
        if (internetDevice != null && (this.dataSocket != null && this.dataSocket.isConnected()) && !this.dataSocket.isClosed())
            return true;
        else if (bluetoothDevice != null && (this.bluetoothSocket != null && this.bluetoothSocket.isConnected()))
            return true;
        else if (this.locationManager == null)
            return false;
        else
            return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isWhole() {
        // openConnection refuses to start unless radio preferences are complete and a Context is
        // present.
        return radioPreferences != null && radioPreferences.isWhole() && this.context != null;
    }

    /**
     * Determina se l'autenticazione del modem differisce dalle preferenze NTRIP.
     */
    public final boolean isAuthenticationOutdated(REMLIDMAuthenticationRemoteModel authentication) {
        if (ntripEnabled && authentication != null) {
            // Normalizes the receiver's fields in place with StringUtils.parseToNotNullable before
            // any comparison; the password is dropped first when there is neither username nor
            // type.
            authentication.username = StringUtils.parseToNotNullable(authentication.username);
            authentication.apn = StringUtils.parseToNotNullable(authentication.apn);
            authentication.type = StringUtils.parseToNotNullable(authentication.type);
            if (StringUtils.isNullOrEmpty(authentication.username) && StringUtils.isNullOrEmpty(authentication.type))
                authentication.password = null;
            authentication.password = StringUtils.parseToNotNullable(authentication.password);
            // With RTK off the modem should carry no credentials, so any non-empty field is
            // outdated. With RTK on the fields must equal the preferences ignoring case, and type
            // must agree with the credentials: a type while user or password is empty, or
            // credentials without "pap_chap" or without an APN, is outdated. These mirror what
            // updateAuthentication writes.
            if (!rtkActiveOnAntenna && (!StringUtils.isNullOrEmpty(authentication.apn) || !StringUtils.isNullOrEmpty(authentication.username) || !StringUtils.isNullOrEmpty(authentication.password) || !StringUtils.isNullOrEmpty(authentication.type))) {
                return true;
            } else if (rtkActiveOnAntenna)
                return !authentication.username.equalsIgnoreCase(ntripPreferences.getApnUser())
                        || !authentication.password.equalsIgnoreCase(ntripPreferences.getAPNPassword())
                        || !authentication.apn.equalsIgnoreCase(ntripPreferences.getApn())
                        || (StringUtils.isNullOrEmpty(authentication.username)
                        || StringUtils.isNullOrEmpty(authentication.password))
                        && !StringUtils.isNullOrEmpty(authentication.type)
                        || (!StringUtils.isNullOrEmpty(authentication.username)
                        || !StringUtils.isNullOrEmpty(authentication.password))
                        && (!authentication.type.equalsIgnoreCase("pap_chap")
                        || StringUtils.isNullOrEmpty(authentication.apn));
            else
                return false;
        } else {
            return false;
        }
    }

    public final boolean isNmeaCommandOutdated(REMLIDCNMEASCommandRemoteModel command) {
        // A command with unknown fields, or no updateRate read yet, counts as current; otherwise
        // it is outdated when disabled or set to a different rate.
        if (command != null && command.enabled != null && command.update_rate != null && updateRate != null)
            return (!command.enabled || !command.update_rate.equals(updateRate));
        else
            return false;
    }

    public final boolean isNmeaSettingsOutdated(REMLIDCNMEASettingsRemoteModel settings) {
        // One outdated sentence type among the seven is enough.
        return settings != null && (
                isNmeaCommandOutdated(settings.gga)
                        || isNmeaCommandOutdated(settings.gsa)
                        || isNmeaCommandOutdated(settings.gst)
                        || isNmeaCommandOutdated(settings.rmc)
                        || isNmeaCommandOutdated(settings.vtg)
                        || isNmeaCommandOutdated(settings.gsv)
                        || isNmeaCommandOutdated(settings.zda)
        );
    }

    /**
     * Apre la connessione con il ricevitore.
     */
    public boolean openConnection() {
        // Refuses an already open connection and incomplete preferences; resetState then wipes
        // everything left from an earlier session.
        if (isConnectionOpened() || !isWhole())
            return false;

        this.resetState();
        this.connectionStartTime = TimeStamp.getCurrent();
        this.radioType = radioPreferences.getType();
        this.protocol = radioPreferences.getProtocol();
        PreferencesModel preferences = Application.getPreferences();
        this.logsPreferences = preferences != null ? preferences.getDeveloperPreferences().getLogsPreferencesModel() : null;
        this.nmeaAccumulator = new StringBuilder();
        this.connectionTimeout = radioPreferences.getConnectionTimeout();
        // A non-positive connection timeout becomes 30 s.
        if (this.connectionTimeout < 1)
            this.connectionTimeout = 30;

        // From here on the three timeouts hold milliseconds, so 30 seconds becomes 30000.
        // configurationTimeout and readyTimeout are multiplied in place; a value already
        // converted by an earlier open (a second open without reset()) is kept.
        this.connectionTimeout = this.connectionTimeout * 1000;
        if (configurationTimeout != configurationTimeoutMs)
            this.configurationTimeout = configurationTimeout * 1000;
        if (readyTimeout != readyTimeoutMs)
            this.readyTimeout = readyTimeout * 1000;
        this.configurationTimeoutMs = configurationTimeout;
        this.readyTimeoutMs = readyTimeout;

        // The command list is rebuilt on every open so commands do not pile up across
        // reconnections; sendConfigurationCommands sends them in the order added.
        radioPreferences.clearConfigurationCommands();
        this.model = radioPreferences.getModel();
        brand = radioPreferences.getBrand();
        // arePreferencesWhole is asked of the service built from the constructor's NTRIP
        // preferences.
        ntripEnabled = this.ntripPreferences != null
                && this.ntripPreferences.getNTRIPActive()
                && ntripService.arePreferencesWhole();

        this.rtkActiveOnAntenna = ntripEnabled && ntripPreferences.getIsRTKActiveOnAntenna();

        // Inizializzazione ricevitore
        if (this.model == DRadio.EModel.GEOMAX__ZENITH_10_20
                || this.model == DRadio.EModel.GEOMAX__ZENITH_35_35_PRO
                || this.model == DRadio.EModel.STONEX__S8
                || this.model == DRadio.EModel.STONEX__S9
                || this.model == DRadio.EModel.STONEX__S10
                || this.model == DRadio.EModel.PENTAX__G6
                || this.model == DRadio.EModel.GINTEC__G9
                || this.model == DRadio.EModel.GEOSAT__ZEUS
                || this.model == DRadio.EModel.GEOPOS__G9
                || this.model == DRadio.EModel.ACNOVO__GX9
                || this.model == DRadio.EModel.PREXISO__G4
                || this.model == DRadio.EModel.PREXISO__G5
        ) {
            radioPreferences.addConfigurationCommand("UNLOGALL");
            radioPreferences.addConfigurationCommand("UNLOG,GGA");
            radioPreferences.addConfigurationCommand("UNLOG,GSA");
            radioPreferences.addConfigurationCommand("UNLOG,GST");
            radioPreferences.addConfigurationCommand("SET,DEVICE.CUR_LANGUAGE,ENGLISH");
            radioPreferences.addConfigurationCommand("SET,DEVICE.STOPBASE");
            radioPreferences.addConfigurationCommand("SET,DEVICE.SYS_MODE,ROVER");
            radioPreferences.addConfigurationCommand("SET,DEVICE.RECORD.PDOP_THRESHOLD,99.0");
            radioPreferences.addConfigurationCommand("SET,DEVICE.RECORD.CUTANGLE,15");
            radioPreferences.addConfigurationCommand("SET,DEVICE.ANT_HEIGHT,0");
            radioPreferences.addConfigurationCommand("SET,DEVICE.RTK.RECORD_RAW,NO");
            radioPreferences.addConfigurationCommand("SET,GPS.ELE_MASK,5");
            radioPreferences.addConfigurationCommand("SET,GPS.GLONASS,ENABLE");
            radioPreferences.addConfigurationCommand("SET,GPS.SBAS,DISABLE");
            radioPreferences.addConfigurationCommand("SET,GPS.BASE.PDOP_THRESHOLD,99.0");
            // With NTRIP and RTK on the antenna, the receiver gets the network datalink and every
            // NTRIP and APN setting; without RTK on the antenna the datalink is Bluetooth and the
            // APN fields are sent empty.
            if (ntripEnabled) {
                radioPreferences.addConfigurationCommand("SET,NETWORK.RESET");
                radioPreferences.addConfigurationCommand("SET,NETWORK.AUTO_CONNECT,YES");
                if (rtkActiveOnAntenna) {
                    radioPreferences.addConfigurationCommand("SET,DEVICE.CUR_DATALINK,NETWORK");
                    radioPreferences.addConfigurationCommand("SET,NETWORK.ADDR," + ntripPreferences.getIPAddressNTRIP());
                    radioPreferences.addConfigurationCommand("SET,NETWORK.PORT," + ntripPreferences.getPortaNTRIP());
                    radioPreferences.addConfigurationCommand("SET,NETWORK.APN," + ntripPreferences.getApn());
                    radioPreferences.addConfigurationCommand("SET,NETWORK.APNUSER," + ntripPreferences.getApnUser());
                    radioPreferences.addConfigurationCommand("SET,NETWORK.APNPASS," + ntripPreferences.getAPNPassword());
                    radioPreferences.addConfigurationCommand("SET,NETWORK.MOUNTPOINT," + ntripPreferences.getNameOfMountPointSelected());
                    radioPreferences.addConfigurationCommand("SET,NETWORK.MOUNTPOINTUSERPASS," + ntripPreferences.getUsernameNTRIP() + "|" + ntripPreferences.getPasswordNTRIP());
                    radioPreferences.addConfigurationCommand("SET,NETWORK.RECONNECT");
                } else {
                    radioPreferences.addConfigurationCommand("SET,DEVICE.CUR_DATALINK,BLUE");
                    radioPreferences.addConfigurationCommand("SET,NETWORK.MODE,NTRIP");
                    radioPreferences.addConfigurationCommand("SET,NETWORK.APN,");
                    radioPreferences.addConfigurationCommand("SET,NETWORK.APNUSER,");
                    radioPreferences.addConfigurationCommand("SET,NETWORK.APNPASS,");
                }

                radioPreferences.addConfigurationCommand("SET,NETWORK.UPLOADGGA,1");
                // The RTCM type loses its spaces and is upper-cased, so "rtcm 3.2" becomes
                // "RTCM3.2"; an empty value falls back to "RTCM3".
                String rtcm = ntripPreferences.getNTRIPTypeRTCM().replace(" ", "").trim().toUpperCase();
                if (StringUtils.isNullOrEmptyOrWhiteSpace(rtcm))
                    radioPreferences.addConfigurationCommand("SET,GPS.BASE.DIFF_TYPE,RTCM3");
                else
                    radioPreferences.addConfigurationCommand("SET,GPS.BASE.DIFF_TYPE," + rtcm);
            }
            radioPreferences.addConfigurationCommand("LOG,GGA,ONTIME,5HZ");
            radioPreferences.addConfigurationCommand("LOG,GSA,ONTIME,5HZ");
            radioPreferences.addConfigurationCommand("LOG,GST,ONTIME,5HZ");
        } else if (brand == DRadio.EBrand.KOLIDA || this.model == DRadio.EModel.GEODETIC__GS1) {
            radioPreferences.addConfigurationCommand("#sic,,set,device.sic_version,sic_2.0");
            // Two models are remapped to generic variants so the branches below match them; the
            // remapped value stays in this.model for the rest of the session, including the model
            // test in readNmeaChunk.
            if (this.model == DRadio.EModel.KOLIDA__K5)
                this.model = DRadio.EModel.KOLIDA__GENERIC_INERTIAL;
            else if (this.model == DRadio.EModel.KOLIDA__S680)
                this.model = DRadio.EModel.KOLIDA__GENERIC;

            if (this.model == DRadio.EModel.GENERIC) {
                radioPreferences.addConfigurationCommand("#sic,,unlog,rawdata");
                radioPreferences.addConfigurationCommand("#sic,,log,gga,ontime,1");
                radioPreferences.addConfigurationCommand("#sic,,log,gsa,ontime,1");
                radioPreferences.addConfigurationCommand("#sic,,log,zda,ontime,1");
                radioPreferences.addConfigurationCommand("#sic,,log,gst,ontime,1");
                radioPreferences.addConfigurationCommand("#sic,,log,gsv,ontime,5");
                radioPreferences.addConfigurationCommand("#sic,,log,bpq,ontime,10");
            }

            if (this.model == DRadio.EModel.KOLIDA__GENERIC
                    || this.model == DRadio.EModel.KOLIDA__GENERIC_PSIC
                    || this.model == DRadio.EModel.KOLIDA__GENERIC_INERTIAL
                    || this.model == DRadio.EModel.GEODETIC__GS1) {
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.all,off");
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.all,off");
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicpst,1");
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicgsi,5");
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicbsi,5");
                // The inertial variant skips this setting.
                if (this.model != DRadio.EModel.KOLIDA__GENERIC_INERTIAL)
                    radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicaat,onchanged");

                radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sictcm,off");
                // The PSIC variant skips the four NMEA sentence settings.
                if (this.model != DRadio.EModel.KOLIDA__GENERIC_PSIC) {
                    radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.gga,1");
                    radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.gsa,1");
                    radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.zda,1");
                    radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.gst,1");
                }
            }

            if (this.model == DRadio.EModel.KOLIDA__GENERIC
                    || this.model == DRadio.EModel.KOLIDA__GENERIC_PSIC
                    || this.model == DRadio.EModel.KOLIDA__GENERIC_INERTIAL) {
                if (this.model == DRadio.EModel.KOLIDA__GENERIC)
                    radioPreferences.addConfigurationCommand("#sic,,log,gpxxx");

                if (this.model == DRadio.EModel.KOLIDA__GENERIC_PSIC
                        || this.model == DRadio.EModel.KOLIDA__GENERIC_INERTIAL) {
                    radioPreferences.addConfigurationCommand("#sic,,set,device.cur_datalink,BLUETOOTH");
                    radioPreferences.addConfigurationCommand("#sic,,set,gnss.cutangle,15");
                } else {
                    radioPreferences.addConfigurationCommand("#sic,,set,device.cur_datalink,blue");
                    radioPreferences.addConfigurationCommand("#sic,,set,gnss.rover.cutangle,15");
                }

                radioPreferences.addConfigurationCommand("#sic,,set,device.record.stop_record");
                radioPreferences.addConfigurationCommand("#sic,,set,device.record.rtk_record,off");
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.satellite.enable.gps,all");
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.satellite.enable.glonass,all");
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.satellite.enable.sbas,all");
                radioPreferences.addConfigurationCommand("#sic,,set,gnss.satellite.enable.bds,all");
            }
        } else if (this.model == DRadio.EModel.NOVATEL) {
            radioPreferences.addConfigurationCommand("UNLOGALL");
            radioPreferences.addConfigurationCommand("UNASSIGNALL");
            radioPreferences.addConfigurationCommand("ASSIGNALL ALL AUTO");
            radioPreferences.addConfigurationCommand("BLUETOOTHCONTROLLER ENABLE");
            radioPreferences.addConfigurationCommand("DGPSTXID RTCM 3");
            radioPreferences.addConfigurationCommand("DYNAMICS AUTO");
            radioPreferences.addConfigurationCommand("GGAQUALITY 0");
            radioPreferences.addConfigurationCommand("ELEVATIONCUTOFF ALL 5.0");
            radioPreferences.addConfigurationCommand("NMEAFORMAT GGA_LATITUDE 9.4");
            radioPreferences.addConfigurationCommand("NMEAFORMAT GGA_LONGITUDE 10.4");
            radioPreferences.addConfigurationCommand("NMEAFORMAT GGA_ALTITUDE .2");
            radioPreferences.addConfigurationCommand("NMEAFORMAT GGALONG_LATITUDE 12.7");
            radioPreferences.addConfigurationCommand("NMEAFORMAT GGALONG_LONGITUDE 13.7");
            radioPreferences.addConfigurationCommand("NMEAFORMAT GGALONG_ALTITUDE .3");
            radioPreferences.addConfigurationCommand("NMEATALKER auto");
            radioPreferences.addConfigurationCommand("NMEAVERSION v31");
            radioPreferences.addConfigurationCommand("RTKSOURCE AUTO ANY");
        }
        // Taken after the list is complete; sendConfigurationCommands and hasConfigurationCommands
        // read this array.
        this.configurationCommands = radioPreferences.getConfigurationCommands();
        if (radioType == ERType.INTERNAL) {
            // The parser switches are static, so LLA and RMS parsing follow the type of the last
            // opened controller; the socket path below turns them on again.
            NMEAParser.disableLLAParsing();
            NMEAParser.disableRMSParsing();

            locationManager = (LocationManager) ServiceController.getFromSystem(Context.LOCATION_SERVICE);
            if (locationManager == null)
                return false;

            fusedLocationClient = ServiceController.getFusedLocationProviderClient();
            // LinkedBlockingQueue rejects a capacity below 1, so readBufferSize must already be
            // set by reset() or setReadBufferSize before an internal radio is opened.
            this.nmeaQueue = new LinkedBlockingQueue<String>(this.readBufferSize);
            // Fails when neither fine nor coarse location permission is granted, the protocol is
            // not NMEA or the GPS provider is off; clearing the two fields keeps
            // isConnectionOpened false.
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || this.protocol != DRadio.EProtocol.NMEA
                    || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager = null;
                fusedLocationClient = null;
                return false;
            }

            // The fused client is used when available and delivers batches through
            // locationCallback; otherwise a plain LocationListener is used. Either way each fix
            // becomes a $TPCN0 sentence in nmeaQueue.
            if (fusedLocationClient != null) {
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull LocationResult locationResult) {
                        List<Location> locations = locationResult.getLocations();
                        for (int i = 0; i < locations.size(); i++)
                            offerLocation(locations.get(i));
                    }
                };
            } else {
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        offerLocation(location);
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
            }

            // Registration runs on the foreground thread, whose Looper is handed to the fused
            // client. The final isConnectionOpened only checks provider state, so it does not wait
            // for this to run.
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    if (fusedLocationClient != null) {
                        LocationRequest request = LocationRequest.create();
                        // Fixes are requested every 200 ms at high accuracy with no minimum
                        // displacement.
                        request.setInterval(200);
                        request.setFastestInterval(200);
                        request.setWaitForAccurateLocation(false);
                        request.setSmallestDisplacement(0);
                        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.myLooper());
                    } else {
                        // Without the fused client, all three providers feed the same listener
                        // with no time or distance filter.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);
                    }

                    // Raw platform NMEA shares nmeaQueue with the $TPCN0 sentences, so the reader
                    // sees both in arrival order.
                    nmeaMessageListener = new OnNmeaMessageListener() {
                        @Override
                        public void onNmeaMessage(String s, long l) {
                            nmeaQueue.offer(s);
                        }
                    };

                    // If the NMEA listener cannot be added, every listener is removed, which nulls
                    // locationManager and leaves the connection closed.
                    try {
                        locationManager.addNmeaListener(nmeaMessageListener);
                    } catch (Exception e) {
                        removeLocationListeners();
                    }
                }
            });

            if (this.logEnabled)
                this.logBuffer = new StringBuilder();

            return this.isConnectionOpened();
        }

        NMEAParser.enableRMSParsing();
        NMEAParser.enableLLAParsing();
        ANetworkDeviceModel device = radioPreferences.getNetworkDevice();
        if (device instanceof NDInternetModel) {
            this.internetDevice = (NDInternetModel) device;
        } else if (device instanceof NDBluetoothModel) {
            this.bluetoothDevice = (NDBluetoothModel) device;

            // Cerca il device usando l'indirizzo MAC (usato per catturare i device virtuali)
            try {
                BluetoothDevice physical = this.bluetoothAdapter.getRemoteDevice(this.bluetoothDevice.getMACAddress());
                if (physical != null)
                    this.bluetoothDevice = new NDBluetoothModel(physical);
            } catch (Exception ignored) {
            }
        } else {
            this.internetDevice = null;
            this.bluetoothDevice = null;
        }

        // Neither device type configured means there is nothing to connect to.
        if (bluetoothDevice == null && this.internetDevice == null)
            return false;

        // Accoppia prima
        boolean needsBroadcastReceiver = false;
        int waited = 0;
        if (this.internetDevice == null) {
            // An unbonded device is bonded first, with any running discovery cancelled beforehand.
            if (this.bluetoothDevice.getState() != ENDBState.BONDED) {
                if (this.bluetoothAdapter.isDiscovering())
                    this.bluetoothAdapter.cancelDiscovery();

                // The listener runs on every bond-state broadcast but acts only when this device's
                // MAC reaches BONDED: it removes itself, unregisters the receiver and stores the
                // fresh model that the wait loop below then reads.
                this.bondListenerId = this.bondStateReceiver.addEditOnBondStateChangedEvent(new AEventTModel<NDBluetoothModel>() {
                    @Override
                    public boolean dispatch(NDBluetoothModel value) {
                        if (value != null
                                && !StringUtils.isNullOrEmpty(value.getMACAddress())
                                && value.getMACAddress().equals(bluetoothDevice.getMACAddress())
                                && value.getState() == ENDBState.BONDED) {
                            bondStateReceiver.removeOnBondStateChangedEvent(bondListenerId);
                            context.unregisterReceiver(bondStateReceiver);
                            bluetoothDevice = value;

                            return true;
                        } else
                            return false;
                    }
                });

                this.context.registerReceiver(this.bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
                // createBond returning false means bonding could not start, so the listener and
                // receiver are removed at once.
                if (!this.bluetoothDevice.createBond()) {
                    this.bondStateReceiver.removeOnBondStateChangedEvent(bondListenerId);
                    this.context.unregisterReceiver(bondStateReceiver);
                    return false;
                }

                needsBroadcastReceiver = true;
                waited = 0;
            }

            // Attendi accoppiamento
            while (this.bluetoothDevice.getState() != ENDBState.BONDED && this.connectionTimeout > waited) {
                ThreadController.sleep(READ_INTERVAL_MS);
                waited += READ_INTERVAL_MS;
            }

            // The listener may already have unregistered the receiver, in which case
            // unregisterReceiver throws IllegalArgumentException, which is ignored.
            if (needsBroadcastReceiver) {
                this.bondStateReceiver.removeOnBondStateChangedEvent(bondListenerId);
                try {
                    this.context.unregisterReceiver(bondStateReceiver);
                } catch (IllegalArgumentException ignored) {
                }
            }

            // Controlla se l'accoppiamento è riuscito
            if (this.bluetoothDevice.getState() != ENDBState.BONDED)
                return false;

            if (needsBroadcastReceiver)
                // Cerca il device usando l'indirizzo MAC (usato per catturare i device virtuali)
                try {
                    BluetoothDevice physical = this.bluetoothAdapter.getRemoteDevice(this.bluetoothDevice.getMACAddress());
                    if (physical != null)
                        this.bluetoothDevice = new NDBluetoothModel(physical);
                } catch (Exception ignored) {
                }

            // Connettiti
            this.bluetoothSocket = this.bluetoothDevice.createRfcommSocketToServiceRecord(sppUuid);
            if (this.bluetoothSocket != null)
                try {
                    this.bluetoothSocket.connect();
                } catch (Exception e) {
                    try { this.bluetoothSocket.close(); } catch (Exception ignored) { }
                    this.bluetoothSocket = null;
                }

            if (this.bluetoothSocket == null) {
                this.bluetoothSocket = this.bluetoothDevice.createInsecureRfcommSocketToServiceRecord(sppUuid);
                if (this.bluetoothSocket != null)
                    try {
                        this.bluetoothSocket.connect();
                    } catch (Exception e) {
                        try { this.bluetoothSocket.close(); } catch (Exception ignored) { }
                        this.bluetoothSocket = null;
                    }
            }

            if (this.bluetoothSocket == null)
                return false;
        } else {
            // Auto configurazione se abilitata
            if (this.radioPreferences.getIsEmlidAutoConfigurationEnabled())
                if (this.model == DRadio.EModel.EMLID__REACH_RS2 || this.model == DRadio.EModel.EMLID__REACH_RS_PLUS || this.model == DRadio.EModel.EMLID__REACH_M2)
                    if (!this.applyEmlidConfiguration())
                        return false;

            // Connetti TCP
            try {
                this.dataSocket = new Socket();
                // readTimeout becomes SO_TIMEOUT, so a blocking read in readNmeaChunk throws after
                // that many milliseconds and yields null.
                dataSocket.setSoTimeout(this.readTimeout);
                dataSocket.setReuseAddress(false);
                dataSocket.setReceiveBufferSize(this.readBufferSize);
                dataSocket.setSendBufferSize(this.writeBufferSize);
                dataSocket.setTcpNoDelay(true);
                dataSocket.setKeepAlive(this.keepAlive);
                // connectionTimeout is in milliseconds by now; a failed connect leaves dataSocket
                // null and the check below fails.
                dataSocket.connect(new InetSocketAddress(this.internetDevice.getIPv4(), this.internetDevice.getPortNumber()), this.connectionTimeout);
            } catch (Exception e) {
                this.dataSocket = null;
            }

            // A corrections port outside 0–65535 skips the second socket, and corrections then
            // share the data stream below; a failed corrections connect is tolerated the same way.
            int correctionsPort = this.internetDevice.getPortNumberForCorrections();
            if (correctionsPort > -1 && correctionsPort < 65536)
                try {
                    this.correctionsSocket = new Socket();
                    correctionsSocket.setSoTimeout(this.readTimeout);
                    correctionsSocket.setReuseAddress(false);
                    correctionsSocket.setReceiveBufferSize(this.readBufferSize);
                    correctionsSocket.setSendBufferSize(this.writeBufferSize);
                    correctionsSocket.setTcpNoDelay(true);
                    correctionsSocket.setKeepAlive(this.keepAlive);
                    correctionsSocket.connect(new InetSocketAddress(this.internetDevice.getIPv4(), correctionsPort), this.connectionTimeout);
                } catch (Exception e) {
                    this.correctionsSocket = null;
                }
        }

        // Only the data or Bluetooth socket decides success; a corrections socket opened without
        // it is closed.
        if (!this.isConnectionOpened()) {
            if (this.correctionsSocket != null)
                try {
                    this.correctionsSocket.close();
                } catch (Exception ignored) {
                }
            this.correctionsSocket = null;
            return false;
        }

        if (this.dataSocket != null) {
            try {
                this.inputStream = new BufferedInputStream(this.dataSocket.getInputStream(), this.readBufferSize);
            } catch (Exception e) {
                this.inputStream = null;
            }

            try {
                this.outputStream = new BufferedOutputStream(this.dataSocket.getOutputStream(), this.writeBufferSize);
            } catch (Exception e) {
                this.outputStream = null;
            }

            if (this.correctionsSocket != null) {
                try {
                    this.correctionsOutputStream = new BufferedOutputStream(this.correctionsSocket.getOutputStream(), this.writeBufferSize);
                } catch (Exception e) {
                    this.correctionsOutputStream = null;
                }
            } else {
                // Without a corrections socket, corrections are written on the data stream.
                this.correctionsOutputStream = this.outputStream;
            }
        } else {
            try {
                // Bluetooth streams use default buffer sizes and a single output stream for
                // commands and corrections.
                this.inputStream = new BufferedInputStream(this.bluetoothSocket.getInputStream());
            } catch (Exception e) {
                this.inputStream = null;
            }

            try {
                this.outputStream = this.correctionsOutputStream = new BufferedOutputStream(this.bluetoothSocket.getOutputStream());
            } catch (Exception e) {
                this.correctionsOutputStream = null;
                this.outputStream = null;
            }
        }

        // A missing stream closes the connection and unregisters the logger entries; there is no
        // return here, so canWrite below fails and the final isConnectionOpened yields false.
        if (this.inputStream == null || this.outputStream == null) {
            this.closeConnection();
            LoggerSingleton logger = LoggerSingleton.getInstance();
            if (logger != null) {
                logger.unRegisterObjFromLogger(this.inputLoggerId);
                logger.unRegisterObjFromLogger(this.outputLoggerId);
                logger.unRegisterObjFromLogger(this.nmeaLoggerId);
            }
        }

        if (this.logEnabled)
            this.logBuffer = new StringBuilder();

        // Client NTRIP per correzioni
        if (this.canWrite() && ntripService.openConnection())
            NMEAParser.setOnGGAReceivedEvent(new AEventTModel<String>() {
                @Override
                public boolean dispatch(final String value) {
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            byte[] corrections = ntripService.uploadNMEAGGAAndGetCorrection(value);
                            // canWrite is checked again, since the connection may have closed
                            // while the upload ran.
                            if (corrections != null
                                    && corrections.length >= 1
                                    && canWrite()) {
                                // Invia le correzioni
                                try {
                                    correctionsOutputStream.write(corrections);
                                    correctionsOutputStream.flush();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    });

                    return true;
                }
            });
        else
            NMEAParser.setOnGGAReceivedEvent(null);

        return this.isConnectionOpened();
    }

    /**
     * Ottiene un punto GNSS.
     */
    @Nullable
    public PointTpgModel readPoint() {
        // Sleeping first paces callers to one point per readIntervalMs.
        ThreadController.sleep(readIntervalMs);
        if (!this.canRead() || this.readTimedOut) {
            this.lastReadStatus = ERStatus.NOT_WHOLE;
            return null;
        }

        this.lastReadStatus = ERStatus.OKAY;
        // Checked again under lock so that only one reader task is started.
        if (this.readerHandle == null) {
            synchronized (lock) {
                if (this.readerHandle == null)
                    // Leggi sequenzialmente
                    this.readerHandle = ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                // The creator holds lock until the handle from runOnBackground is
                                // stored, so once this block gets the lock readerHandle holds that
                                // result; the task quits when it is null or below 1.
                                if (readerHandle == null || readerHandle < 1)
                                    return;
                            }

                            readLoop:
                            while (true) {
                                // continue readLoop starts a fresh waitStart, while a plain
                                // continue keeps it; every readLoop continue follows received
                                // data, so both timeouts below measure time since data last
                                // arrived.
                                Long waitStart = null; // Momento della richiesta, usato per il timeout

                                // Loop di lettura
                                while (!ThreadController.isBackgroundInterruptRequested(readerHandle)) {
                                    // Leggi
                                    ThreadController.sleep(readIntervalMs / 2);
                                    if ((waitStart == null || waitStart < 1))
                                        waitStart = System.currentTimeMillis();

                                    // Leggi il prossimo blocco di dati
                                    if (radioType == ERType.INTERNAL) {
                                        // Five seconds without internal data ends the reader and
                                        // sets readTimedOut, so readPoint reports NOT_WHOLE from
                                        // then on.
                                        if (System.currentTimeMillis() - waitStart > 5 * 1000) {
                                            readTimedOut = true;
                                            return;
                                        }

                                        int count = nmeaQueue.size();
                                        if (count < 1)
                                            continue;

                                        ArrayList<String> elements = new ArrayList<String>(count);
                                        // Draining only the counted elements leaves sentences
                                        // arriving meanwhile for the next pass.
                                        nmeaQueue.drainTo(elements, count);
                                        if (elements.size() < 1)
                                            continue;

                                        StringBuilder readChunk = new StringBuilder();
                                        for (int i = 0; i < elements.size(); i++) {
                                            String element = elements.get(i);
                                            if (!StringUtils.isNullOrEmptyOrWhiteSpace(element)) {
                                                readChunk.append(element);
                                                // Each sentence lacking a line end gets CRLF, since
                                                // readPoint splits the batch on \r?\n.
                                                if (!element.endsWith("\n"))
                                                    readChunk.append("\r\n");
                                            }
                                        }

                                        if (readChunk.length() < 1)
                                            continue;

                                        synchronized (lock) {
                                            // The internal path replaces pendingNmea outright,
                                            // whereas the socket path below keeps accumulating
                                            // until readPoint has taken the previous batch.
                                            pendingNmea = readChunk.toString();
                                        }
                                        continue readLoop;
                                    }

                                    // Leggi il dato
                                    String chunk = readNmeaChunk();

                                    // Uses the logging preferences captured at openConnection;
                                    // every read result, empty ones included, goes to the book's
                                    // NMEA file.
                                    LogsPreferencesModel logSettings = logsPreferences;
                                    if (logSettings != null && logSettings.isLoggerActiveNMEA()) {
                                        LoggerSingleton logger = LoggerSingleton.getInstance();
                                        if (logger != null) {
                                            nmeaLoggerId = logger.registerToLogger(this);
                                            if (nmeaLoggerId != null) {
                                                logger.addNewValue(this, chunk);
                                                BookModel book = Module.getBook();
                                                Objects.requireNonNull(book);
                                                logger.writeOnFile(this, book.getName() + "/" + "NMEA");
                                            }
                                        }
                                    }

                                    if (StringUtils.isNullOrEmpty(chunk)) {
                                        // Nessun messaggio NMEA ricevuto entro x tempo
                                        if (System.currentTimeMillis() - waitStart > 2 * 1000) {
                                            PointTpgModel emptyPoint = NMEAParser.getLastPoint();
                                            emptyPoint.setFixQuality(PointTpgModel.EFixQualityLevel.GPS.ordinal());
                                            emptyPoint.setKnockingTime(0);
                                            emptyPoint.clearActiveSatellites();
                                            emptyPoint.clearSatellitesInView();
                                            emptyPoint.setPDoP(0);
                                            emptyPoint.setGDoP(0);
                                            emptyPoint.setVDoP(0);
                                            emptyPoint.setHDoP(0);
                                            emptyPoint.setHRMS(0);
                                            emptyPoint.setVRMS(0);
                                            emptyPoint.setGeoidHeight(0);
                                        }
                                        continue;
                                    }

                                    // Sincronizzazione
                                    synchronized (lock) {
                                        // Every chunk joins the accumulator; while readPoint has
                                        // not yet taken the previous batch, data keeps
                                        // accumulating instead of being handed over.
                                        nmeaAccumulator.append(chunk);
                                        if (!StringUtils.isNullOrEmpty(pendingNmea))
                                            continue readLoop;

                                        pendingNmea = nmeaAccumulator.toString();
                                        if (StringUtils.isNullOrEmpty(pendingNmea))
                                            continue readLoop;

                                        int index = pendingNmea.lastIndexOf("\n");
                                        if (index < 0)
                                            continue readLoop;

                                        // Everything before the last '\n' goes out as the batch
                                        // and the rest stays for the next chunk. Example:
                                        // "A\r\nB\r\nC" gives batch "A\r\nB\r" and remainder
                                        // "\nC"; the '\n' at the cut travels with the remainder.
                                        nmeaAccumulator.setLength(0);

                                        String incompleteLine = pendingNmea.substring(index);
                                        pendingNmea = pendingNmea.substring(0, index);
                                        if (!StringUtils.isNullOrEmpty(incompleteLine))
                                            nmeaAccumulator.append(incompleteLine);
                                    }
                                    continue readLoop;
                                }

                                return;
                            }
                        }
                    });
            }

            // A reader that could not be started is forgotten, so the next call tries again.
            if (this.readerHandle == null || this.readerHandle < 1) {
                this.readerHandle = null;
                return null;
            }
        }

        PointTpgModel point;
        String[] data;
        // The batch is taken and cleared under lock, which frees the reader to publish the next
        // one.
        if (!StringUtils.isNullOrEmpty(this.pendingNmea)) {
            synchronized (lock) {
                if (this.logEnabled)
                    this.logBuffer.append(this.pendingNmea);

                // Splits into lines on LF or CRLF; only the NMEA protocol parses them, while other
                // protocols discard the batch and return the last point.
                data = this.pendingNmea.split("\\r?\\n");
                this.pendingNmea = null;
            }

            if (protocol == DRadio.EProtocol.NMEA)
                point = NMEAParser.parseLines(data);
            else
                point = NMEAParser.getLastPoint();
        } else
            point = NMEAParser.getLastPoint();

        // Tunes the next sleep from the point's knocking time.
        adjustReadInterval(point);
        return point;
    }

    /**
     * Resetta il controller.
     */
    public void reset() {
        // Defaults: 8192-byte buffers, a 1000 ms socket read timeout, and 30 s for the ready and
        // configuration waits, which openConnection converts to milliseconds.
        this.logEnabled = false;
        this.keepAlive = false;
        this.writeBufferSize = 8192;
        this.readBufferSize = 8192;
        this.readTimeout = 1000;
        this.readyTimeout = 30;
        this.configurationTimeout = 30;
    }

    /**
     * Invia i comandi di configurazione al ricevitore.
     */
    public boolean sendConfigurationCommands() {
        // Needs an open connection that can send and a non-empty command list, which
        // openConnection builds.
        if (!this.canSend() || !this.hasConfigurationCommands())
            return false;

        // Stays OKAY unless a send fails or the sender outlives configurationTimeout.
        this.configurationStatus = ECStatus.OKAY;

        // Invia comandi
        Integer handle = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // retries resets only when the loop reaches a new index; i-- makes the same index
                // run again with lastIndex unchanged, so its count carries over.
                int lastIndex = -1, retries = 0;

                for (int i = 0; i < configurationCommands.length; i++) {
                    if (lastIndex != i) {
                        retries = 0;
                        lastIndex = i;
                    }

                    String command = configurationCommands[i];
                    // Blank entries are skipped.
                    if (StringUtils.isNullOrEmpty(command))
                        continue;

                    if (!sendCommand(command)) {
                        configurationStatus = ECStatus.ERROR;
                        return;
                    }

                    ThreadController.sleep(READ_INTERVAL_MS);

                    // The echo is matched on the command without its prefixes and case. Example:
                    // "#sic,,set,gnss.nmea.gga,1" is looked for as "SET,GNSS.NMEA.GGA,1" inside
                    // any received line.
                    command = command.toUpperCase().replace("#SIC,,", "").replace("#SIC,", "").replace("$PLEIR,", "").replace("$PLEIQ,", "").replace("$PLEIS,", "");
                    int addedTime = 0;
                    boolean acknowledged = false;

                    // Attendi la conferma del comando, altrimenti lo reinvia
                    while (true) {
                        // Reads come straight from the stream here and consume whatever the
                        // receiver sends meanwhile, NMEA included.
                        String chunk = readNmeaChunk();
                        if (!StringUtils.isNullOrEmpty(chunk)) {
                            String[] rows = chunk.split("\n");
                            for (String row : rows)
                                if (!StringUtils.isNullOrEmpty(row))
                                    if (row.toUpperCase().contains(command)) {
                                        acknowledged = true;
                                        break;
                                    }

                            if (acknowledged)
                                break;
                        }
                        ThreadController.sleep(READ_INTERVAL_MS);
                        addedTime += READ_INTERVAL_MS;

                        // After more than 400 ms of reads without the acknowledgement (11 waits of
                        // 40 ms) the same command is sent again, up to 4 more times. After that the
                        // loop moves on, and the missing acknowledgement does not change
                        // configurationStatus.
                        if (addedTime > READ_INTERVAL_MS * 10) {
                            if (retries < 4) {
                                i--;
                                retries++;
                            }
                            break;
                        }
                    }
                }
            }
        });

        // A sender that could not be started fails at once.
        if (handle == null || handle < 1)
            return false;

        int waited = 0;
        // This waits at most configurationTimeout milliseconds. A sender still running by then
        // counts as ERROR.
        while (ThreadController.isRunning(handle) && this.configurationTimeout > waited) {
            ThreadController.sleep(READ_INTERVAL_MS);
            waited += READ_INTERVAL_MS;
        }
        if (ThreadController.isRunning(handle))
            this.configurationStatus = ECStatus.ERROR;

        try {
            // Pushes out anything still buffered; errors are ignored.
            this.outputStream.flush();
        } catch (Exception ignored) {
        }

        return this.configurationStatus == ECStatus.OKAY;
    }

    /**
     * Imposta il timeout di configurazione.
     */
    public void setConfigurationTimeout(Integer configurationTimeout) {
        // Seconds; a non-positive value becomes 30. The next openConnection multiplies it by 1000
        // because it differs from the stored millisecond value, so 20 becomes 20000.
        this.configurationTimeout = IntegerUtils.parseToNotNullable(configurationTimeout);
        if (this.configurationTimeout < 1)
            this.configurationTimeout = 30;
    }

    /**
     * Imposta l'evento da richiamare quando lo stato del client NTRIP cambia.
     */
    public RadioController setOnNTRIPServiceStatusChangedEvent(AEventTModel<NTRIPService.EStatus> event) {
        // Fluent: stores the event and attaches it to the NTRIP service.
        this.onNtripStatusChanged = event;
        if (this.ntripService != null)
            this.ntripService.setOnStatusChangedEvent(event);

        return this;
    }

    /**
     * Imposta la dimensione del buffer di lettura della NMEA.
     */
    public void setReadBufferSize(Integer bufferSize) {
        // Non-positive becomes 8192; sockets, streams and the queue pick it up at the next
        // openConnection.
        this.readBufferSize = IntegerUtils.parseToNotNullable(bufferSize);
        if (this.readBufferSize < 1)
            this.readBufferSize = 8192;
    }

    /**
     * Imposta il timeout di lettura della NMEA.
     */
    public void setReadTimeout(Integer timeout) {
        // Milliseconds with a floor of 1000, so 500 becomes 1000; used as SO_TIMEOUT by the next
        // openConnection.
        this.readTimeout = IntegerUtils.parseToNotNullable(timeout);
        if (this.readTimeout < 1000)
            this.readTimeout = 1000;
    }

    /**
     * Imposta la dimensione del buffer di scrittura della NMEA.
     */
    public void setWriteBufferSize(Integer bufferSize) {
        // Non-positive becomes 8192; used for socket send buffers and the TCP output streams at
        // the next openConnection.
        this.writeBufferSize = IntegerUtils.parseToNotNullable(bufferSize);
        if (this.writeBufferSize < 1)
            this.writeBufferSize = 8192;
    }

    /**
     * Adatta l'intervallo di lettura al tempo di ricezione del punto.
     */
    public final void adjustReadInterval(PointTpgModel point) {
        if (point == null)
            return;

        int knockingTime = point.getKnockingTime();
        // The filtered interval is shortened by a fifth of the knocking time and clamped to
        // 40–1000 ms. Example: a filtered 300 with knocking time 500 gives 300 - 100 = 200, while
        // a result of 20 becomes 40.
        readIntervalMs = LowPassFilter.filter(knockingTime, readIntervalMs) - knockingTime / 5;

        if (readIntervalMs < READ_INTERVAL_MS)
            readIntervalMs = READ_INTERVAL_MS;
        else if (readIntervalMs > 1000)
            readIntervalMs = 1000;
    }

    /**
     * A position output's NMEA commands live under tcpsvr, the same place
     * isOutputNmeaSettingsOutdated reads.
     */
    public final void updateOutputNmeaSettings(REMLIDCPOONMEASettingsRemoteModel settings) {
        if (settings == null)
            return;

        updateNmeaSettings(settings.tcpsvr);
    }

    public final void updateOutputSettings(REMLIDCPOOSettingsRemoteModel settings) {
        if (settings == null)
            return;

        updateOutputTcpServer(settings.tcpsvr);
    }

    public final void updateCorrectionInput(REMLIDCCorrectionInputRemoteModel correction) {
        if (correction == null)
            return;

        updateBaseCorrections(correction.base_corrections);
    }

    /**
     * Ottiene il timeout di configurazione.
     */
    public int getConfigurationTimeout() {
        // Seconds before openConnection has run and milliseconds after it.
        return configurationTimeout;
    }

    /**
     * Ottiene un value che specifica se la connessione TCP è persistente.
     */
    public boolean getIsKeepAliveConnection() {
        return this.keepAlive;
    }

    /**
     * Ottiene un value che specifica se il log è abilitato.
     */
    public boolean getIsLogEnabled() {
        return this.logEnabled;
    }

    /**
     * OKAY or NOT_WHOLE as set by readPoint, UNKNOWN after resetState.
     */
    public ERStatus getLastReadStatus() {
        return lastReadStatus;
    }

    @Nullable
    public RadioPreferencesModel getRadioPreferences() {
        return radioPreferences;
    }

    /**
     * Ottiene la dimensione del buffer di lettura della NMEA.
     */
    public int getReadBufferSize() {
        return readBufferSize;
    }

    /**
     * Ottiene il timeout di lettura per la NMEA.
     */
    public int getReadTimeout() {
        return this.readTimeout;
    }

    /**
     * Ottiene la dimensione del buffer di scrittura della NMEA.
     */
    public int getWriteBufferSize() {
        return this.writeBufferSize;
    }

    public boolean hasConfigurationCommands() {
        return this.configurationCommands != null && this.configurationCommands.length > 0;
    }

    /**
     * Determina se la connessione sta riconnettendo.
     */
    public boolean isConnectionReconnecting() {
        return this.reconnecting;
    }

    /**
     * Imposta un value che specifica se la connessione TCP è persistente.
     */
    public void setIsKeepAliveConnection(Boolean status) {
        // Applied to sockets created by the next openConnection.
        this.keepAlive = BooleanUtils.parseToNotNullable(status);
    }

    /**
     * Imposta se abilitare il log delle operazioni svolte.
     */
    public void setIsLogEnabled(Boolean status) {
        // Read at openConnection to create logBuffer and by readPoint when appending to it.
        this.logEnabled = BooleanUtils.parseToNotNullable(status);
    }

    /**
     * Dispatched by applyEmlidConfiguration just before the edit phase of each round that found
     * something outdated.
     */
    public RadioController setOnConfigurationEvent(AEventModel event) {
        this.onConfigurationEvent = event;
        return this;
    }

    /**
     * Dispatched at the start of every applyEmlidConfiguration round, before the receiver is read.
     */
    public RadioController setOnVerifyConfigurationEvent(AEventModel event) {
        this.onVerifyConfigurationEvent = event;
        return this;
    }
}
