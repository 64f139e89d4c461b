package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers;

import android.Manifest;
import android.annotation.SuppressLint;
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
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Broadcasts.Receivers.BluetoothBroadcastReceiver;
import it.quatalia.tpad.Controllers.BluetoothController;
import it.quatalia.tpad.Enums.Networks.Devices.Bluetooths.ENDBState;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.NTRIP.NTRIPService;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.Configurations.ECStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.Reads.ERStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Parsers.NMEAParser;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds one radio connection at a time, chosen by radioPreferences: internal location services, a
 * Bluetooth SPP socket or a TCP socket. Call reset and the setters before openConnection.
 * readPoint then starts a background reader that feeds NMEAParser.
 */
public class RadioController {

	/* ==========	PRIVATE PROPERTIES	========== */
	private static final UUID sppUuid =
			UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); /* SERIAL PORT PROFILE PROTOCOL UUID */

	/**
	 * This lock is static, so every RadioController shares it. While reconnect holds it across
	 * openConnection, which can wait up to connectionTimeout for bonding, the read threads and
	 * readPoint of all instances block at their synchronized blocks.
	 */
	private static final Object lock = new Object();

	private Context context;

	private Integer loggerValueId = 1;

	private NTRIPService ntripService;

	private AEventTModel<NTRIPService.EStatus> ntripEvent;

	private BluetoothAdapter bluetoothAdapter;

	private BluetoothBroadcastReceiver bondReceiver;

	private int bondListenerId;

	private TimeStamp connectionTime;

	private RadioPreferencesModel radioPreferences;

	private NDBluetoothModel bluetoothDevice;

	private NDInternetModel internetDevice;

	private Socket socket;

	private BluetoothSocket bluetoothSocket;

	private String[] configCommands;

	private BufferedInputStream inputStream;

	private BufferedOutputStream outputStream;

	private Integer readThreadId;

	private Integer configThreadId;

	private ERType type;

	private String rxLoggerToken;

	private String txLoggerToken;

	private String nmeaLoggerToken;

	private DRadio.EProtocol protocol;

	private DRadio.EModel model;

	private boolean keepAlive;

	private boolean logEnabled;

	private int readTimeout;

	private int configTimeout;

	private int connectionTimeout;

	private int readBufferSize;

	private int writeBufferSize;

	private LocationManager locationManager;

	private FusedLocationProviderClient fusedClient;

	private LinkedBlockingQueue<String> nmeaQueue;

	private LocationListener locationListener;

	private GpsStatus.NmeaListener gpsNmeaListener;

	private OnNmeaMessageListener nmeaListener;

	private static Method addNmeaMethod;

	private static Method removeNmeaMethod;

	private LocationCallback locationCallback;

	private String pendingNmea;

	private StringBuilder nmeaBuffer;

	private LogsPreferencesModel logsPreferences;

	private ERStatus lastReadStatus;

	private StringBuilder logBuilder;

	private boolean reconnecting;

	private ECStatus configStatus;

	/* ==========	CONSTRUCTORS	========== */
	public RadioController(Context context, RadioPreferencesModel radioPreferences) {
		this.context = context;
		bluetoothAdapter = BluetoothController.getAdapter();
		bondReceiver = new BluetoothBroadcastReceiver();
		this.radioPreferences = radioPreferences;
		if (RadioController.addNmeaMethod == null) {
			try {
				RadioController.addNmeaMethod = LocationManager.class.getMethod(
						"addNmeaListener", GpsStatus.NmeaListener.class);
			} catch (Exception ex) {
				RadioController.addNmeaMethod = null;
			}
		}

		if (RadioController.removeNmeaMethod == null) {
			try {
				RadioController.removeNmeaMethod = LocationManager.class.getMethod(
						"removeNmeaListener", GpsStatus.NmeaListener.class);
			} catch (Exception ex) {
				RadioController.removeNmeaMethod = null;
			}
		}

		ntripService = new NTRIPService(Application.getPreferences().getNTRIPPreferences());
	}

	/* ==========	PRIVATE METHODS	========== */
	/* CHECKSUM (XOR OF ALL BYTES, AS UPPERCASE HEX STRING PADDED TO 2 CHARACTERS) */
	@Nullable
	private String checksum(String cmd){
		if(cmd == null) return null;
		byte[] bytes = cmd.getBytes();
		int cDec = 0;
		for(int i=0; i<cmd.length(); i++) {
			int cHex = 0;
			try { cHex = Integer.parseInt(Integer.toHexString(bytes[i]), 16); }
			catch (Exception ignored) { return null; }
			cDec = cDec ^ cHex;
		}
		String rtn = Integer.toHexString(cDec).toUpperCase();
		return StringUtils.padLeft(rtn, "0", 2);
	}//END METHOD

	/* IS INPUT OPEN */
	private boolean isInputOpen(){
		/* CHECK IF CONNECTION IS NOT OPEN */
		if(!isConnectionOpened())
			return false;

		/* CHECK IF THERE IS AN INPUT STREAM (SERIAL OR INTERNAL GPS) */
		if((inputStream == null || (bluetoothSocket == null && (socket == null || socket.isInputShutdown())))
				&& type != ERType.INTERNAL)
			return false;

		// INTERNAL has no streams, so an open connection alone is enough there.
		return true;
	}//END METHOD

	/* IS OUTPUT OPEN */
	private boolean isOutputOpen(){
		/* CHECK IF CONNECTION IS OPEN */
		if(!isConnectionOpened())
			return false;

		/* CHECK IF THERE IS AN OUTPUT STREAM (SERIAL OR INTERNAL GPS) */
		if((outputStream == null || (bluetoothSocket == null && (socket == null || socket.isOutputShutdown())))
				&& type != ERType.INTERNAL)
			return false;

		return true;
	}//END METHOD

	/* READ FROM RADIO */
	private String readFromRadio(){
		/* CHECK FOR VALID INPUT STREAM */
		if(inputStream == null)
			return  null;

		/* VARIABLES */
		int bufferLength = -1, readedBytes;
		byte[] buffer;

		/* LOAD BUFFER */
		if(model == DRadio.EModel.EMLID__REACH_RS2 || model == DRadio.EModel.EMLID__REACH_RS_PLUS)
			bufferLength = readBufferSize;
		else {
			/* GET AVAILABLE BYTES */
			try { bufferLength = inputStream.available(); } catch (Exception ignored) { }

			/* CHECK FOR CORRECTNESS */
			if (bufferLength < 0) {
				/* TRY CLOSE CONNECTION */
				closeConnection();

				/* RETURN */
				return null;
			}
		}

		// Emlid models read into a fixed readBufferSize, and the read blocks until data arrives or
		// the socket times out. Other models size the buffer from available(). With nothing
		// pending that buffer is empty, the read returns 0 and the method returns null. If
		// available() throws, bufferLength stays -1 and the connection is closed.
		buffer = new byte[bufferLength];

		/* TRY READ BUFFER */
		try { readedBytes = inputStream.read(buffer, 0, buffer.length); }
		catch (Exception ex) { readedBytes = -1; }

		/* CHECK FOR CORRECTNESS */
		if(readedBytes < 1)
			return null;

		try {
			/* GET LOG PREFERENCES */
			LogsPreferencesModel prefs = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

			LoggerSingleton logger = LoggerSingleton.getInstance();
			if(logger != null && prefs.isLoggerActiveNMEA()){
				/* REGISTER INSTANCE */
				rxLoggerToken = logger.registerToLogger(this);

				/* LOAD */
				if(rxLoggerToken != null){
					/* ADD NEW VALUES */
					loggerValueId = logger.addNewValue(this, model.name(), loggerValueId);
					logger.addNewValue(this, new String(buffer, 0, readedBytes));

					/* SAVE */
					logger.writeOnFile(this,
							it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getName()+"/RADIO_ANTENNA_IN");
				}
			}
			// Only the bytes actually read are returned, decoded with the platform default
			// charset.
			return new String(buffer, 0, readedBytes);
		}//END TRY BLOCK
		catch (Exception ex) { return null; }//END CATCH BLOCK
	}//END METHOD

	/* RECONNECT */
	private boolean reconnect(){
		/* ACTIVATE BUSY FLAG */
		synchronized (RadioController.lock) {
			/* SET RECONNECTING FLAG */
			reconnecting = true;

			/* CLOSE CONNECTION */
			if (isConnectionOpened()) {
				/* TRY CLOSE CONNECTION */
				boolean closed = closeConnection();

				/* CHECK FOR CORRECT */
				if (!closed) {
					/* SET RECONNECTING FLAG */
					reconnecting = false;

					/*RETURN FALSE */
					return false;
				}
			}

			/* OPEN CONNECTION */
			boolean opened = openConnection();

			/* CHECK FOR CORRECTNESS */
			if (!opened) {
				/* SET RECONNECTING FLAG */
				reconnecting = false;

				/* RETURN */
				return false;
			}

			/* SET RECONNECTING FLAG */
			reconnecting = false;

			/* DEFAULT RETURN TRUE */
			return true;
		}//END SYNC
	}//END METHOD

	/* RELEASE LOCATION SERVICES */
	private void releaseLocationResources(){
		// Listeners are unregistered before the references are dropped. Otherwise they would keep
		// offering into nmeaQueue.
		if(locationManager != null) {
			if(locationListener != null)
				locationManager.removeUpdates(locationListener);
			if(nmeaListener != null)
				locationManager.removeNmeaListener(nmeaListener);
		}//END IF

		if(fusedClient != null && locationCallback != null){
			fusedClient.removeLocationUpdates(locationCallback);
		}//END IF

		locationManager = null;
		locationCallback = null;
		fusedClient = null;
		locationListener = null;
		gpsNmeaListener = null;
		nmeaListener = null;
	}//END METHOD

	/* SEND STRING VIA SERIAL PORT */
	private boolean sendLine(String line) {
		/* CHECK FOR VALID */
		if(outputStream == null || line == null)
			return false;

		/* ADD \r\n (IF NOT ALREADY CARRIED) */
		if(!line.endsWith("\r\n"))
			line = line.concat("\r\n");

		/* GET BYTES FOR NMEA STRING */
		byte[] data = BytesUtils.parse(line, StandardCharsets.US_ASCII);

		/* CHECK BYTES */
		if(data == null)
			return false;

		/* TRY WRITE */
		try {
			/* GET LOG PREFERENCES */
			LogsPreferencesModel prefs = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

			LoggerSingleton logger = LoggerSingleton.getInstance();
			if(logger != null && prefs.isLoggerActiveNMEA()){
				/* REGISTER INSTANCE */
				txLoggerToken = logger.registerToLogger(this);

				/* LOAD */
				if(txLoggerToken != null){
					/* MASK CREDENTIALS BEFORE LOGGING */
					int credentialsIndex = line.startsWith("SET,NETWORK.MOUNTPOINTUSERPASS,") ||
							line.startsWith("SET,NETWORK.APNPASS,") ? line.indexOf(',', 4) + 1 : -1;
					// Example: "SET,NETWORK.APNPASS,pw\r\n" is logged as
					// "SET,NETWORK.APNPASS,***\r\n". The search starts at index 4, past the comma
					// after "SET", so it finds the comma after the key. The bytes written to the
					// radio are not masked.
					String logLine = credentialsIndex > 0 ? line.substring(0, credentialsIndex) + "***\r\n" : line;

					/* ADD NEW VALUES */
					logger.addNewValue(this, model.name(), 1);
					logger.addNewValue(this, logLine);

					/* SAVE */
					logger.writeOnFile(this,
							it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getName()+"/RADIO_ANTENNA_OUT");
				}
			}

			// data already carries the "\r\n" added above. flush pushes it through the buffered
			// stream at once.
			outputStream.write(data);
			outputStream.flush();
		}//END TRY BLOCK
		catch (Exception ex) { return false; }//END catch BLOCK

		/* DEFAULT RETURN */
		return true;
	}//END METHOD

	/* ENQUEUE ANDROID LOCATION */
	private boolean enqueueLocation(Location location){
		/* CHECK FOR NULLABILITY */
		if(location == null)
			return false;

		/* CREATE DUMMY DOP DATA */
		String dumpDOPData = "0*00";

		/* BUILD SENTENCE */
		String sentence = new StringBuilder()
				.append("$TPCN0")
				.append(",")
				.append(location.getLatitude())
				.append(",")
				.append(location.getLongitude())
				.append(",")
				.append(location.getAltitude())
				.append(",")
				.append(location.getAccuracy())
				.append(",")
				.append(Build.VERSION.SDK_INT > 25 ? location.getVerticalAccuracyMeters() : "")
				.append(",")
				.append(dumpDOPData)
				.toString();

		/* ENQUEUE SENTENCE */
		nmeaQueue.offer(sentence);

		/* DEFAULT RETURN */
		return true;
	}//END METHOD

	/* PUBLIC METHODS */
	/* CLOSE CONNECTION */
	public boolean closeConnection(){
		/* CHECK FOR ALREADY CLOSE CONNECTION */
		if(!isConnectionOpened())
			return false;

		/* CHECK FOR INTERNAL DEVICE */
		if(type == ERType.INTERNAL){
			/* RELEASE MANAGER */
			releaseLocationResources();

			/* STOP READ THREAD */
			ThreadController.interruptBackground(readThreadId);

			// INTERNAL returns right after releasing location resources and stopping the read
			// thread. The steps below apply to socket connections only.
			return true;
		}//END IF

		/* CHECK FOR INTERNET TYPE (NOT BLUETOOTH) */
		if(internetDevice != null){
			/* CLOSE INPUT STREAM */
			if(inputStream != null){
				try {
					inputStream.close();
					inputStream = null;
				} catch (Exception ignored) { }
			}//END IF

			/* CLOSE OUTPUT STREAM */
			if(outputStream != null){
				try {
					outputStream.close();
					outputStream = null;
				} catch (Exception ignored) { }
			}//END IF

			/* CLOSE SOCKET */
			try {
				socket.close();
				socket = null;
			} catch (Exception ignored) { }
		}//END IF
		else {
			/* CLOSE SOCKET */
			try {
				bluetoothSocket.close();
				bluetoothSocket = null;
			} catch (Exception ignored) { }
		}//END ELSE

		/* STOP READ AND CONFIG THREADS */
		ThreadController.interruptBackground(readThreadId);
		// Threads are interrupted only after the sockets are closed. Closing a socket also ends
		// any read blocked on it.
		ThreadController.interruptBackground(configThreadId);

		/* CHECK IF CONNECTION IS CLOSED */
		boolean closed = isConnectionClosed();

		/* RETURN */
		return closed;
	}//END METHOD

	/* IS CONNECTION CLOSED */
	public boolean isConnectionClosed(){
		/* INTERNET SOCKET MISSING OR CLOSED */
		if(internetDevice != null && (socket == null || socket.isClosed()))
			return true;

		/* ANY TRANSPORT STILL OPEN */
		if(isConnectionOpened())
			return false;
		return true;
	}//END METHOD

	/* IS CONNECTION OPENED */
	public boolean isConnectionOpened(){
		// Any one transport counts as open: a TCP socket that is connected and not closed, a
		// connected Bluetooth socket with a device, or a location manager with the GPS or network
		// provider enabled.
		if((internetDevice != null && socket != null && socket.isConnected() && !socket.isClosed()) ||
				(bluetoothDevice != null && bluetoothSocket != null && bluetoothSocket.isConnected()) ||
				(locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
						locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))))
			return true;
		return false;
	}//END METHOD

	/* IS SYSTEM WHOLE */
	public boolean isWhole() {
		if (radioPreferences == null ||
				!radioPreferences.isWhole() ||
				this.context == null)
			return false;
		return true;
	}//END METHOD

	/* OPEN CONNECTION */
	@SuppressLint({"HardwareIds", "MissingPermission"})
	public boolean openConnection(){
		/* CHECK CONDITION */
		if(isConnectionOpened() || !isWhole())
			return false;

		/* SET CONNECTION TIME */
		connectionTime = TimeStamp.getCurrent();

		/* GET MAIN DATA */
		type = radioPreferences.getType();
		protocol = radioPreferences.getProtocol();
		PreferencesModel preferences = Application.getPreferences();
		logsPreferences = preferences != null ? preferences.getDeveloperPreferences().getLogsPreferencesModel() : null;
		// A new buffer on each open drops any partial line left over from a previous connection.
		nmeaBuffer = new StringBuilder();

		/* SET TIMEOUTS */
		this.connectionTimeout = radioPreferences.getConnectionTimeout();
		if(this.connectionTimeout < 1)
			this.connectionTimeout = 30;
		// Preferences hold seconds, and values below 1 fall back to 30. Example: 5 becomes 5000
		// ms, 0 becomes 30000 ms.
		this.connectionTimeout *= 1000;
		this.configTimeout = radioPreferences.getConfigurationTimeout();
		if(this.configTimeout < 1)
			this.configTimeout = 30;
		this.configTimeout *= 1000;

		/* CLEAR CONFIGURATION COMMANDS */
		radioPreferences.clearConfigurationCommands();

		/* CHECK IF CONFIGURATION COMMANDS ARE REQUIRED */
		this.model = radioPreferences.getModel();
		if(model == DRadio.EModel.GEOMAX__ZENITH_10_20 ||
				model == DRadio.EModel.GEOMAX__ZENITH_35_35_PRO ||
				model == DRadio.EModel.STONEX__S8 ||
				model == DRadio.EModel.STONEX__S9 ||
				model == DRadio.EModel.STONEX__S10 ||
				model == DRadio.EModel.PENTAX__G6 ||
				model == DRadio.EModel.GINTEC__G9 ||
				model == DRadio.EModel.GEOSAT__ZEUS ||
				model == DRadio.EModel.GEOPOS__G9 ||
				model == DRadio.EModel.ACNOVO__GX9 ||
				model == DRadio.EModel.PREXISO__G4 ||
				model == DRadio.EModel.PREXISO__G5) {
			/* RTK */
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
			// Spaces are removed and the result is uppercased, e.g. "rtcm 3.2" becomes "RTCM3.2".
			// A blank value falls back to RTCM3.
			String diffType = Application.getPreferences().getNTRIPPreferences().getNTRIPTypeRTCM().replace(" ", "").trim().toUpperCase();
			if (StringUtils.isNullOrEmptyOrWhiteSpace(diffType))
				radioPreferences.addConfigurationCommand("SET,GPS.BASE.DIFF_TYPE," + "RTCM3");
			else
				radioPreferences.addConfigurationCommand("SET,GPS.BASE.DIFF_TYPE," + diffType);
			radioPreferences.addConfigurationCommand("SET,GPS.BASE.PDOP_THRESHOLD,99.0");
			radioPreferences.addConfigurationCommand("SET,NETWORK.RESET");
			// In the first block the receiver connects to the caster itself, using the NTRIP
			// credentials. The second block sets the datalink to BLUE and enables GGA upload,
			// which matches the path further down where this class forwards GGA to ntripService
			// and writes corrections to the radio.
			if (Application.getPreferences().getNTRIPPreferences().getNTRIPActive() && Application.getPreferences().getNTRIPPreferences().getIsRTKActiveOnAntenna() && ntripService.isConnectionInformationsWhole()) {
				radioPreferences.addConfigurationCommand("SET,NETWORK.AUTO_CONNECT,YES");
				radioPreferences.addConfigurationCommand("SET,DEVICE.CUR_DATALINK,NETWORK");
				radioPreferences.addConfigurationCommand("SET,NETWORK.ADDR," + Application.getPreferences().getNTRIPPreferences().getIPAddressNTRIP());
				radioPreferences.addConfigurationCommand("SET,NETWORK.PORT," + Application.getPreferences().getNTRIPPreferences().getPortaNTRIP());
				radioPreferences.addConfigurationCommand("SET,NETWORK.APN," + Application.getPreferences().getNTRIPPreferences().getApn());
				radioPreferences.addConfigurationCommand("SET,NETWORK.APNUSER," + Application.getPreferences().getNTRIPPreferences().getApnUser());
				radioPreferences.addConfigurationCommand("SET,NETWORK.APNPASS," + Application.getPreferences().getNTRIPPreferences().getAPNPassword());
				radioPreferences.addConfigurationCommand("SET,NETWORK.MOUNTPOINT," + Application.getPreferences().getNTRIPPreferences().getNameOfMountPointSelected());
				radioPreferences.addConfigurationCommand("SET,NETWORK.MOUNTPOINTUSERPASS," + Application.getPreferences().getNTRIPPreferences().getUsernameNTRIP() + "|" + Application.getPreferences().getNTRIPPreferences().getPasswordNTRIP());
				radioPreferences.addConfigurationCommand("SET,NETWORK.RECONNECT");
			}
			else if (Application.getPreferences().getNTRIPPreferences().getNTRIPActive() && !Application.getPreferences().getNTRIPPreferences().getIsRTKActiveOnAntenna() && ntripService.isConnectionInformationsWhole()) {
				radioPreferences.addConfigurationCommand("SET,NETWORK.AUTO_CONNECT,YES");
				radioPreferences.addConfigurationCommand("SET,NETWORK.MODE,NTRIP");
				radioPreferences.addConfigurationCommand("SET,GNSS.BASE.DIFF_TYPE,RTCM3");
				radioPreferences.addConfigurationCommand("SET,DEVICE.CUR_DATALINK,BLUE");
				radioPreferences.addConfigurationCommand("SET,NETWORK.APN,");
				radioPreferences.addConfigurationCommand("SET,NETWORK.APNUSER,");
				radioPreferences.addConfigurationCommand("SET,NETWORK.APNPASS,");
				radioPreferences.addConfigurationCommand("SET,NETWORK.UPLOADGGA,1");
			}
			// Sentence output is switched back on last, so GGA, GSA and GST logging resumes only
			// after all settings above have been sent.
			radioPreferences.addConfigurationCommand("LOG,GGA,ONTIME,5HZ");
			radioPreferences.addConfigurationCommand("LOG,GSA,ONTIME,5HZ");
			radioPreferences.addConfigurationCommand("LOG,GST,ONTIME,5HZ");
		} else if (model == DRadio.EModel.KOLIDA__S680 ||
				model == DRadio.EModel.GEODETIC__GS1) {
			/* KOLIDA/GEODETIC */
			radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.all,off");
			radioPreferences.addConfigurationCommand("#sic,,unlog,all");
			radioPreferences.addConfigurationCommand("#sic,,set,device.sic_version,sic_2.0");
			radioPreferences.addConfigurationCommand("#sic,,set,device.cur_sysmode,ROVER");
			radioPreferences.addConfigurationCommand("#sic,,set,device.voice_enable,on");
			radioPreferences.addConfigurationCommand("#sic,,set,network.cellular_net.enable,off");
			radioPreferences.addConfigurationCommand("#sic,,set,gnss.psic.sicaat,off");
			radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.all,off");
			radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.GGA,0.2");
			radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.GSA,0.2");
			radioPreferences.addConfigurationCommand("#sic,,set,gnss.nmea.GST,0.2");
		} else if (model == DRadio.EModel.NOVATEL) {
			/* NOVATEL */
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
		}//END ELSE

		/* GET CONFIGURATION COMMANDS */
		configCommands = radioPreferences.getConfigurationCommands();

		/* CHECK FOR INTERNAL DEVICE */
		if(type == ERType.INTERNAL){
			/* SET PARAMETERS */
			NMEAParser.enableLowPassFilter();
			// NMEAParser settings are static and are switched on every open. Internal input uses
			// the low-pass filter and turns off LLA and RMS parsing; the serial branch reverses
			// all three.
			NMEAParser.disableLLAParsing();
			NMEAParser.disableRMSParsing();

			locationManager = (LocationManager) ServiceController.getFromSystem(Context.LOCATION_SERVICE);

			if (locationManager == null) {
				return false;
			}//END IF

			fusedClient = ServiceController.getFusedLocationProviderClient();

			// The queue capacity is readBufferSize, and offer silently drops sentences once the
			// queue is full. readBufferSize stays 0 until reset or setReadBufferSize runs, and a
			// capacity of 0 makes this constructor throw, so one of them must run before opening.
			nmeaQueue = new LinkedBlockingQueue<>(readBufferSize);

			/* CHECK FOR LOCATION PERMISSIONS */
			if ((ContextCompat.checkSelfPermission(
					context, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(
							context, Manifest.permission.ACCESS_COARSE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) ||
					protocol != DRadio.EProtocol.NMEA ||
					(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
				// Either fine or coarse permission is enough, but the protocol must be NMEA and
				// the GPS provider enabled. Any failed check nulls locationManager, so
				// isConnectionOpened reports false.
				locationManager = null;
				fusedClient = null;
				return false;
			}//END IF

			// The fused client is preferred. The plain LocationListener is built only when the
			// fused client is null, and it then listens on the network, GPS and passive providers.
			if (fusedClient != null) {
				locationCallback = new LocationCallback() {
					@Override
					public void onLocationResult(@NonNull LocationResult locationResult) {
						List<Location> locations = locationResult.getLocations();
						for (int i = 0; i < locations.size(); i++) {
							enqueueLocation(locations.get(i));
						}//END FOR
					}//END METHOD
				};//END OBJECT
			}//END IF
			else {
				locationListener = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						enqueueLocation(location);
					}//END METHOD

					/* PROVIDER STATUS CHANGE */
					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}//END METHOD

					@Override
					public void onProviderEnabled(String provider) {
					}//END METHOD

					@Override
					public void onProviderDisabled(String provider) {
					}//END METHOD
				};//END OBJECT
			}//END ELSE

			// Registration runs on the foreground thread, so Looper.myLooper() gives the fused
			// client that thread's looper.
			ThreadController.runOnForeground(new Runnable() {
				@SuppressLint("MissingPermission")
				@Override
				public void run() {
					if (fusedClient != null) {
						LocationRequest request = LocationRequest
								.create()
								.setInterval(200)
								.setFastestInterval(200)
								.setWaitForAccurateLocation(false)
								.setSmallestDisplacement(0)
								.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
						fusedClient.requestLocationUpdates(request, locationCallback, Looper.myLooper());
					}//END IF
					else {
						locationManager.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, 0, 0, locationListener);
						locationManager.requestLocationUpdates(
								LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);
					}//END ELSE

					nmeaListener = new OnNmeaMessageListener() {
						@Override
						public void onNmeaMessage(String message, long timestamp) {
							nmeaQueue.offer(message);
						}//END METHOD
					};//END OBJECT

					// If the NMEA listener cannot be added, all location resources are released
					// and the connection no longer counts as open.
					try {
						locationManager.addNmeaListener(nmeaListener);
					} catch (Exception ignored) {
						releaseLocationResources();
					}//END CATCH
				}//END METHOD
			});//END THREAD

			if (logEnabled) {
				logBuilder = new StringBuilder();
			}//END IF

			// For INTERNAL, "opened" only means locationManager is set and the GPS or network
			// provider is enabled. It does not show that any location has arrived.
			return isConnectionOpened();
		}//END IF
		else{
			/* SET PARAMETERS */
			NMEAParser.enableRMSParsing();
			NMEAParser.enableLLAParsing();
			NMEAParser.disableLowPassFilter();

			/* FROM TYPE GET PROPER CONNECTION DEVICE */
			ANetworkDeviceModel connectionDevice = radioPreferences.getNetworkDevice();

			/* FROM DEVICE INITIALIZE PROPER CONNECTION DEVICE */
			if(connectionDevice instanceof NDInternetModel)
				internetDevice = (NDInternetModel) connectionDevice;
			else if(connectionDevice instanceof NDBluetoothModel) {
				bluetoothDevice = (NDBluetoothModel)connectionDevice;

				try {
					// The device is reloaded by MAC so its bond state is current before deciding
					// whether to bond.
					BluetoothDevice device = bluetoothAdapter.getRemoteDevice(bluetoothDevice.getMACAddress());
					if (device != null)
						bluetoothDevice = new NDBluetoothModel(device);
				}//END TRY BLOCK
				catch (Exception ignored) { }//END CATCH BLOCK
			}//END ELSE IF
			else {
				internetDevice = null;
				bluetoothDevice = null;
			}//END ELSE

			/* CHECK FOR DEVICE CORRECTNESS */
			if(bluetoothDevice == null && internetDevice == null)
				return  false;

			/* CHECK IF BLUETOOTH CONNECTION */
			if(internetDevice == null) {
				/* CHECK FOR BOND STATE */
				boolean alreadyBonded = bluetoothDevice.getState() == ENDBState.BONDED;

				/* IF NOT PAIRED, TRY BOND */
				if(!alreadyBonded) {
					if (bluetoothAdapter.isDiscovering())
						bluetoothAdapter.cancelDiscovery();

					// The listener and receiver are registered before createBond so the BONDED
					// broadcast is not missed. On a match the listener swaps in the bonded model,
					// which ends the wait loop below.
					bondListenerId = bondReceiver.addEditOnBondStateChangedEvent(new AEventTModel<NDBluetoothModel>() {
						@Override
						public boolean dispatch(NDBluetoothModel data) {
							/* IF DATA IS CORRECT */
							if (data != null &&
									!StringUtils.isNullOrEmpty(data.getMACAddress()) &&
									data.getMACAddress().equals(bluetoothDevice.getMACAddress())) {
								if (data.getState() == ENDBState.BONDED) {
									bondReceiver.removeOnBondStateChangedEvent(bondListenerId);
									context.unregisterReceiver(bondReceiver);
									bluetoothDevice = data;

									return true;
								}
							}//END

							return false;
						}//END METHOD
					});//END LISTENER

					context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

					// If bonding cannot start, the receiver is removed again and no socket is
					// attempted.
					if (!bluetoothDevice.createBond()) {
						bondReceiver.removeOnBondStateChangedEvent(bondListenerId);
						context.unregisterReceiver(bondReceiver);
						return false;
					}//END IF
				}//END NOT PAIRED

				/* WAIT FOR BOND STATE */
				int sleepTime = 0;

				// Polls every 20 ms for up to connectionTimeout ms. An already bonded device
				// leaves the loop at once.
				while (bluetoothDevice.getState() != ENDBState.BONDED &&
						this.connectionTimeout > sleepTime) {
					ThreadController.sleep(20);
					sleepTime += 20;
				}//END WHILE LOOP

				if (!alreadyBonded) {
					bondReceiver.removeOnBondStateChangedEvent(bondListenerId);
					try { context.unregisterReceiver(bondReceiver); }
					catch (IllegalArgumentException ignored) { }
				}//END IF

				if (bluetoothDevice.getState() != ENDBState.BONDED)
					return false;

				if (!alreadyBonded)
				{
					try {
						// After a new bond the device is reloaded, so the socket is created from a
						// fresh BluetoothDevice.
						BluetoothDevice device = bluetoothAdapter.getRemoteDevice(bluetoothDevice.getMACAddress());
						if (device != null)
							bluetoothDevice = new NDBluetoothModel(device);
					}//END TRY BLOCK
					catch (Exception ignored) { }//END CATCH BLOCK
				}//END IF

				/* CREATE SECURE SOCKET */
				BluetoothSocket tempSocket = bluetoothDevice.createRfcommSocketToServiceRecord(sppUuid);

				/* TRY CONNECT TO TEMP SOCKET */
				if(tempSocket != null) {
					// A secure RFCOMM socket is tried first. If it fails to connect, an insecure
					// socket to the same SPP UUID is tried.
					try { tempSocket.connect(); }
					catch (Exception ex) { try { tempSocket.close(); } catch (Exception ignored) { } tempSocket = null; }
				}//END IF

				/* CHECK FOR CORRECTNESS */
				if(tempSocket == null) {
					/* CREATE A NON SECURE SOCKET */
					tempSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(sppUuid);

					/* TRY CONNECT TO TEMP SOCKET */
					if(tempSocket != null) {
						try { tempSocket.connect(); }
						catch (Exception ex) { try { tempSocket.close(); } catch (Exception ignored) { } tempSocket = null; }
					}//END IF
				}//END IF

				/* ASSIGN SOCKET TO CURRENT */
				bluetoothSocket = tempSocket;

				/* CHECK FOR CORRECTNESS */
				if(bluetoothSocket == null)
					return false;
			}//END IF
			else { //NETWORK
				/* CREATE SOCKET FOR INTERNET TCPIP NETWORK */
				try {
					// Timeouts are in ms. Reads block up to readTimeout, which setReadTimeout
					// keeps at 1000 or more, and connect waits up to connectionTimeout. Any
					// exception leaves socket null, which the check below turns into a false
					// return.
					socket = new Socket();
					socket.setSoTimeout(readTimeout);
					socket.setReuseAddress(false);
					socket.setReceiveBufferSize(readBufferSize);
					socket.setTcpNoDelay(true);
					socket.setKeepAlive(keepAlive);
					socket.connect(new InetSocketAddress(
							internetDevice.getIPv4(), internetDevice.getPortNumber()), connectionTimeout);
				}//END TRY BLOCK
				catch (Exception ex) { socket = null; }//END CATCH BLOCK
			}//END ELSE

			/* CHECK FOR CORRECTNESS */
			if(!isConnectionOpened())
				return false;

			/* OPEN READ AND WRITE BUFFER STREAMS*/
			/* CHECK FOR INTERNET SOCKET */
			if(socket != null) {
				/* TRY INITIALIZE INPUT AND OUTPUT STREAM BUFFER */
				try { inputStream = new BufferedInputStream(socket.getInputStream(), readBufferSize); }
				catch (Exception ex) { inputStream = null; }
				// TCP streams use the configured buffer sizes. The Bluetooth streams below use the
				// default buffer size of BufferedInputStream and BufferedOutputStream.
				try { outputStream = new BufferedOutputStream(socket.getOutputStream(), writeBufferSize); }
				catch (Exception ex) { outputStream = null; }
			}//END IF
			else {
				/* TRY INITIALIZE INPUT AND OUTPUT STREAM BUFFER */
				try { inputStream = new BufferedInputStream(bluetoothSocket.getInputStream()); }
				catch (Exception ex) { inputStream = null; }
				try { outputStream = new BufferedOutputStream(bluetoothSocket.getOutputStream()); }
				catch (Exception ex) { outputStream = null; }
			}//END ELSE

			/* CHECK FOR CORRECTNESS */
			if(inputStream == null || outputStream == null) {
				/* TRY CLOSE CONNECTION */
				closeConnection();

				// Logger tokens are released when either stream could not be opened.
				LoggerSingleton logger = LoggerSingleton.getInstance();
				if(logger != null){
					logger.unRegisterObjFromLogger(rxLoggerToken);
					logger.unRegisterObjFromLogger(txLoggerToken);
					logger.unRegisterObjFromLogger(nmeaLoggerToken);
				}//END IF
			}//END IF

			if(logEnabled)
				logBuilder = new StringBuilder();

			/* FORWARD GGA TO NTRIP AND WRITE CORRECTIONS TO THE RADIO */
			if (ntripService.openConnection()) {
				// Each GGA sentence the parser reports is uploaded on a background thread.
				// Correction bytes go straight to outputStream, bypassing sendLine, so no line
				// ending is added and nothing is logged. Null or empty replies are not written.
				NMEAParser.setOnGGAReceivedEvent(new AEventTModel<String>() {
					@Override
					public boolean dispatch(String data) {
						ThreadController.runOnBackground(new Runnable() {
							@Override
							public void run() {
								byte[] ntripBytes = ntripService.uploadGGAAndGetCorrection(data);
								if (ntripEvent != null)
									ntripEvent.dispatch(ntripService.getStatus());
								if (ntripBytes != null &&
										ntripBytes.length >= 1) {
									try {
										outputStream.write(ntripBytes);
										outputStream.flush();
									} catch (Exception ignored) { }//END CATCH
								}//END IF
							}//END RUN METHOD
						});//END THREAD

						return true;
					}//END METHOD
				});//END LISTENER
			}//END NTRIP OPENED CONNECTION
			else
				NMEAParser.setOnGGAReceivedEvent(null);

			if (ntripEvent != null)
				ntripEvent.dispatch(ntripService.getStatus());

			/**** RETURN AND DEFAULT ****/
			return isConnectionOpened();
		}//END IF
	}//END METHOD

	/* READ POINT */
	@Nullable
	public APointTpgModel readPoint(){
		/* SHORT WAIT BEFORE READING */
		ThreadController.sleep(40);

		/* CHECK FOR INPUT STREAM (SERIAL PORT) IF PRESENT */
		if(!isInputOpen()){
			// The status is set on every call, before any data is read.
			lastReadStatus = ERStatus.NOT_WHOLE;
			return null;
		}//END IF
		else {
			lastReadStatus = ERStatus.OKAY;
		}//END ELSE

		/* CHECK IF THREAD IS ALREADY PRESENT AND FRESH */
		if(readThreadId == null) {
			// Checked again under the lock, so only one read thread is started even when readPoint
			// runs on several threads.
			synchronized (RadioController.lock) {
				/* CHECK AGAIN INSIDE THE LOCK */
				if (readThreadId == null) {
					/* BUILD READING BACKGROUND THREAD */
					readThreadId = ThreadController.runOnBackground(new Runnable() {
						@Override
						public void run() {
							/* CHECK THREAD ID */
							if (readThreadId == null || readThreadId < 1) {
								// The thread exits at once unless a positive id is already stored
								// in readThreadId.
								return;
							}//END IF

							/* STABLE WHILE LOOP */
							String data;
							Long waitTimeStamp = null;
							// Polls every 40 ms until closeConnection interrupts this id.
							while (!ThreadController.isBackgroundInterruptRequested(readThreadId)) {
								/* WAIT */
								ThreadController.sleep(40);
								/* INTERNAL DEVICE: COLLECT QUEUED SENTENCES */
								if (type == ERType.INTERNAL) {
									/* CHECK COUNT */
									int count = nmeaQueue.size();
									if (count < 1) continue;

									/* DRAIN UP TO THE CURRENT SIZE */
									List<String> batch = new ArrayList<>(count);
									// drainTo is capped at the size read above, so sentences
									// offered in the meantime wait for the next pass.
									nmeaQueue.drainTo(batch, count);
									if (batch.size() < 1) {
										continue;
									}//END IF

									/* MERGE INTO STRING BUILDER */
									StringBuilder sb = new StringBuilder();
									for (int i = 0; i < batch.size(); i++) {
										String s = batch.get(i);
										if (!StringUtils.isNullOrEmptyOrWhiteSpace(s)) {
											sb.append(s);
											if (!s.endsWith("\n"))
												sb.append("\r\n");
										}
									}//END FOR

									if (sb.length() < 1) {
										continue;
									}//END IF

									synchronized (RadioController.lock) {
										// Internal batches bypass nmeaBuffer. Sentences are joined
										// in arrival order and blank ones are skipped.
										pendingNmea = sb.toString();
									}//END SYNC

									continue;
								}//END IF

								// waitTimeStamp marks the start of the current stretch without
								// data. It is cleared whenever data arrives.
								if (waitTimeStamp == null || waitTimeStamp < 1)
									waitTimeStamp = System.currentTimeMillis();

								/* READ FROM RADIO */
								data = readFromRadio();

								/* GET LOG PREFERENCES */
								LogsPreferencesModel prefs = logsPreferences;

								/* NMEA LOG (IF ACTIVE) */
								if (prefs != null && prefs.isLoggerActiveNMEA()) {
									LoggerSingleton logger = LoggerSingleton.getInstance();
									if (logger != null) {
										/* REGISTER INSTANCE */
										nmeaLoggerToken = logger.registerToLogger(this);

										/* LOAD */
										if (nmeaLoggerToken != null) {
											/* ADD NEW VALUES */
											logger.addNewValue(this, data);

											/* SAVE */
											logger.writeOnFile(this,
													it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getName() + "/NMEA");
										}
									}
								}//END IF

								/* CHECK FOR EMPTY OR NULL STRING */
								if (StringUtils.isNullOrEmpty(data)) {
									/* RESET LAST POINT QUALITY (AFTER 2 SECONDS WITHOUT DATA) */
									if (System.currentTimeMillis() - waitTimeStamp > 2000) {
										// After more than 2000 ms without data, the last point is
										// stripped of fix quality, satellites, DOPs, RMS and geoid
										// height. Its coordinates are left as they are.
										APointTpgModel lastPoint = NMEAParser.getLastPoint();
										lastPoint.setFixQuality(APointTpgModel.EFixQualityLevel.GPS.ordinal());
										lastPoint.setKnockingTime(0);
										lastPoint.clearActiveSatellites();
										lastPoint.clearSatellitesInView();
										lastPoint.setPDoP(0);
										lastPoint.setGDoP(0);
										lastPoint.setVDoP(0);
										lastPoint.setHDoP(0);
										lastPoint.setHRMS(0);
										lastPoint.setVRMS(0);
										lastPoint.setGeoidHeight(0);
									}//END IF

									/* CONTINUE TO LOOP */
									continue;
								}//END IF

								/* ENTER IN SYNCHRONIZATION */
								synchronized (RadioController.lock) {
									nmeaBuffer.append(data);

									/* DATA RECEIVED: RESTART WAIT TIME */
									waitTimeStamp = null;

									/* CHECK IF THERE ARE LINES TO MANAGE */
									if (!StringUtils.isNullOrEmpty(pendingNmea)) {
										// While readPoint has not yet taken the previous
										// pendingNmea, new data stays in nmeaBuffer and keeps
										// growing. Nothing is dropped on this path.
										continue;
									}//END IF
									pendingNmea = nmeaBuffer.toString();
									if (StringUtils.isNullOrEmpty(pendingNmea)) {
										continue;
									}

									/* FROM LOAD FIND LAST \n ESCAPE CHARACTER */
									int nCount = pendingNmea.lastIndexOf("\n");
									if (nCount < 0) {
										continue;
									}

									/* RETAIN INCOMPLETE PART */
									String leftOver = pendingNmea.substring(nCount);
									// Only complete lines reach the parser. pendingNmea is cut at
									// the last "\n", and the tail from that "\n" on goes back into
									// nmeaBuffer. Example: a buffer of "A\r\nB" leaves pendingNmea
									// "A\r" and nmeaBuffer "\nB".
									nmeaBuffer.setLength(0);
									pendingNmea = pendingNmea.substring(0, nCount);
									if (!StringUtils.isNullOrEmpty(leftOver))
										nmeaBuffer.append(leftOver);
								}//END SYNCHRONIZED
							}//END INFINITE LOOP
						}//END BACKGROUND THREAD METHOD
					});//END BACKGROUND THREAD
				}//END IF
			}//END SYNCHRONIZATION BLOCK

			/* CHECK FOR CORRECTNESS */
			if (readThreadId == null || readThreadId < 1) {
				// A non-positive id means the thread did not start. It is cleared so the next call
				// tries again.
				readThreadId = null;
				return null;
			}//END IF
		}//END IF

		/* IF THERE ARE LINES TO MANAGE */
		if (!StringUtils.isNullOrEmpty(pendingNmea)) {
			/* ENTER IN SYNCHRONIZATION */
			String[] fEls;
			// pendingNmea is taken and cleared under the lock so the read thread can fill it
			// again. Lines are split on "\n" with an optional "\r". A non-NMEA protocol returns
			// null, and no pending data returns the last point.
			synchronized (RadioController.lock) {
				/* UPDATE LOG BUILDER */
				if(logEnabled)
					logBuilder.append(pendingNmea);

				/* SPLIT INTO LINES */
				fEls = pendingNmea.split("\\r?\\n");

				/* REINITIALIZE LINES */
				pendingNmea = null;
			}//END SYNCHRONIZED

			/* CHECK FOR DETECTED PROTOCOL AND START PROCESS */
			if (protocol == DRadio.EProtocol.NMEA)
				return NMEAParser.parseLines(fEls);

			/* DEFAULT RETURN IF NO COMPLETE PROTOCOL */
			return null;
		}//END IF
		else{
			/* DEFAULT RETURN */
			return NMEAParser.getLastPoint();
		}//END ELSE
	}//END METHOD

	/* RESET */
	public void reset(){
		// Must run before openConnection. It sets the defaults: 8192-byte buffers, a 1000 ms read
		// timeout, and 30000 ms for configuration and connection. Left at 0, the queue and socket
		// setup in openConnection fail. It also drops all device, socket and stream references
		// without closing them, so close the connection first.
		lastReadStatus = ERStatus.UNKNOWN;
		configStatus = ECStatus.UNKNOWN;
		type = ERType.UNKNOWN;
		protocol = DRadio.EProtocol.UNKNOWN;
		logEnabled = false;
		keepAlive = false;
		writeBufferSize = 8192;
		readBufferSize = 8192;
		readTimeout = 1000;
		configTimeout = 30000;
		connectionTimeout = 30000;
		bondListenerId = 0;
		configThreadId = null;
		readThreadId = null;
		bluetoothDevice = null;
		internetDevice = null;
		socket = null;
		bluetoothSocket = null;
		inputStream = null;
		outputStream = null;
		releaseLocationResources();
		nmeaQueue = null;
		configCommands = null;
	}//END METHOD

	/* SEND CONFIGURATION COMMANDS */
	public boolean sendConfigurationCommands() {
		/* CHECK IF OUTPUT IS OPENED AND SOME COMMAND IS THERE */
		if(!isOutputOpen() || !hasConfigurationCommands())
			return false;

		/* RESET CONFIG STATUS */
		configStatus = ECStatus.OKAY;

		/* START UNIQUE BACKGROUND THREAD FOR SENDING COMMANDS */
		Integer sendThreadId = ThreadController.runOnBackground(new Runnable() {
			@Override
			public void run() {
				int sleepTime, rCount = 0;
				String cLatest, readedData;
				// Commands go out one at a time. Each waits for its echo, or for a resend, before
				// the next is sent, so the order built in openConnection is the order of sending.
				for(int i=0; i<configCommands.length; i++){
					/* GET CURRENT COMMAND */
					cLatest = configCommands[i];

					/* CHECK FOR VALIDITY */
					if(StringUtils.isNullOrEmpty(cLatest))
						continue;

					/* SEND CURRENT COMMAND */
					if(!sendLine(cLatest)) {
						configStatus = ECStatus.ERROR;
						return;
					}//END IF

					/* WAIT FOR RESPONSE DATA */
					ThreadController.sleep(20);
					/* SLEEP TIME STARTS WITH THE FIRST 20MS OF PREVIOUS */
					sleepTime = 20;

					/* CREATE A CONFIGURATION FILTERED STRING */
					String configContainmentStringPre = cLatest
							.toUpperCase()
							.replace("#SIC,,", "")
							.replace("#SIC,", "")
							.replace("$PLEIR,", "")
							.replace("$PLEIQ,", "")
							.replace("$PLEIS,", "");

					/* RETRIEVE THE RESPONSE */
					boolean isLineReceived = false;
					// The reply is matched as a substring of each uppercased received line.
					// Example: "#sic,,set,gnss.nmea.GGA,0.2" becomes "SET,GNSS.NMEA.GGA,0.2", and
					// any line containing that counts as the reply.
					while(true){
						/* READ FROM RADIO */
						readedData = readFromRadio();

						/* SEARCH THE RESPONSE TO THE COMMAND IN THE RECEIVED DATA */
						if(!StringUtils.isNullOrEmpty(readedData)) {
							String[] buffRadio = readedData.split("\n");
							for (String row : buffRadio) {
								/* CHECK FOR EMPTY DATA */
								if(StringUtils.isNullOrEmpty(row))
									continue;

								/* UPPERCASE LINE FOR SEARCH */
								String configContainmentString = row.toUpperCase();

								/* IF THE RESPONSE IS FOUND, BREAK THE RETRY CYCLE */
								if (configContainmentString.contains(configContainmentStringPre)) {
									/* KOLIDA S680 RESPONSE MUST CONTAIN OK (EXCEPT FOR UNLOG AND NMEA OFF COMMANDS) */
									if(!(configContainmentString.contains("OK")) &&
											radioPreferences.getModel() ==
													DRadio.EModel.KOLIDA__S680 &&
													!configContainmentStringPre.contains("UNLOG,ALL") &&
													!configContainmentStringPre.contains("SET,GNSS.NMEA.ALL,OFF")) {
										// For KOLIDA__S680, a matching line without "OK" ends the
										// whole sequence with ERROR. The "unlog,all" and
										// "set,gnss.nmea.all,off" commands are the exception and
										// are accepted on a match alone.
										configStatus = ECStatus.ERROR;
										return;
									}//END IF

									isLineReceived = true;
									rCount = 0;
									break;
								}//END IF
							}//END FOR LOOP

							if(isLineReceived) break;
						}//END IF

						// Empty reads and data that does not match add to sleepTime. It starts at
						// 20 and grows by 20, so the resend comes after five such reads, about
						// 120 ms plus read time.
						ThreadController.sleep(20);
						sleepTime += 20;

						/* NO RESPONSE IN TIME: RESEND THE COMMAND */
						if(sleepTime > 100){
							// With no reply in time, rCount counts the resend and i is stepped back,
							// so the next pass of the for loop sends the same command again. After
							// 10 resends the command is skipped.
							if (rCount < 10) {
								i--;
								rCount++;
							}
							else
								rCount = 0;

							break;
						}//END IF
					}//END LOOP
				}//END FORLOOP
			}//END LISTENER
		});//END THREAD

		/* CHECK FOR THREAD STARTING */
		if(sendThreadId == null || sendThreadId < 1)
			return false;

		/* WAIT FOR THE THREAD OR THE CONFIGURATION TIMEOUT */
		int sleepTime = 0;
		// Waits in 20 ms steps up to configTimeout. With the 30 s default that is 1500 polls. The
		// sending thread is not interrupted here.
		while(ThreadController.isRunning(sendThreadId)){
			/* CHECK FOR TIMEOUT */
			if(this.configTimeout > sleepTime) {
				ThreadController.sleep(20);
				sleepTime += 20;
			}//END IF
			else {
				configStatus = ECStatus.ERROR;
				break;
			}
		}//END WHILE

		try { outputStream.flush(); } catch (Exception ignored){ }

		// The result reflects configStatus only. It is ERROR if a send failed, an S680 reply
		// lacked OK, or configTimeout was reached while the thread still ran.
		if(configStatus == ECStatus.OKAY)
			return true;
		return false;
	}//END METHOD

	/* GETTERS */
	public boolean getIsKeepAliveConnection(){
		return keepAlive;
	}//END METHOD

	public boolean getIsLogEnabled(){
		return logEnabled;
	}//END METHOD

	public ERStatus getLastReadStatus(){
		return lastReadStatus;
	}//END METHOD

	public DRadio.EProtocol getProtocol(){
		return protocol;
	}//END METHOD

	@Nullable
	public RadioPreferencesModel getRadioPreferences(){
		return radioPreferences;
	}//END METHOD

	public int getReadBufferSize(){
		return readBufferSize;
	}//END METHOD

	public int getReadTimeout(){
		return readTimeout;
	}//END METHOD

	public ERType getType(){
		return type;
	}//END METHOD

	public int getWriteBufferSize(){
		return writeBufferSize;
	}//END METHOD

	public boolean hasConfigurationCommands(){
		if(configCommands == null || configCommands.length <= 0)
			return false;
		return true;
	}//END METHOD

	public boolean isConnectionReconnecting(){
		return reconnecting;
	}//END METHOD

	/* SETTERS */
	public void setIsKeepAliveConnection(Boolean isKeepAliveConnection){
		/* SET KEEP ALIVE */
		keepAlive = BooleanUtils.parseToNotNullable(isKeepAliveConnection);
	}//END METHOD

	public void setIsLogEnabled(Boolean isLogEnabled){
		/* SET IF LOG IS ENABLED */
		logEnabled = BooleanUtils.parseToNotNullable(isLogEnabled);
	}//END METHOD

	public void setProtocol(DRadio.EProtocol protocol){
		/* SET PROTOCOL */
		this.protocol = protocol;
	}//END METHOD

	/* SETTERS */
	public void setReadBufferSize(Integer readBufferSize){
		/* SET READ BUFFER SIZE */
		this.readBufferSize = IntegerUtils.parseToNotNullable(readBufferSize);

		/* CHECK FOR ERROR OR WRONG VALUE */
		if(this.readBufferSize < 1)
			this.readBufferSize = 8192;
	}//END METHOD

	/**
	 * Values under 1000 ms are raised to 1000.
	 */
	public void setReadTimeout(Integer readTimeout){
		/* SET READ TIMEOUT */
		this.readTimeout = IntegerUtils.parseToNotNullable(readTimeout);

		/* CHECK FOR MINIMUM VALUE */
		if(this.readTimeout < 1000)
			this.readTimeout = 1000;
	}//END METHOD

	public void setStateNTRIPEvent(AEventTModel<NTRIPService.EStatus> ntripEvent){
		this.ntripEvent = ntripEvent;
	}//END METHOD

	public void setType(ERType type){
		/* SET TYPE */
		this.type = type;
	}//END METHOD

	/* SETTERS */
	public void setWriteBufferSize(Integer writeBufferSize){
		/* SET WRITE BUFFER SIZE */
		this.writeBufferSize = IntegerUtils.parseToNotNullable(writeBufferSize);

		/* CHECK FOR ERROR OR WRONG VALUE */
		if(this.writeBufferSize < 1)
			this.writeBufferSize = 8192;
	}//END METHOD

	/* ==========	INNER CLASSES	========== */
	/* LEGACY NMEA LISTENER FEEDING THE NMEA QUEUE */
	private class NmeaQueueListener implements GpsStatus.NmeaListener {
		private final RadioController holder;
		NmeaQueueListener(RadioController holder) {
			this.holder = holder;
		}
		@Override
		public void onNmeaReceived(long timestamp, String nmea) {
			holder.nmeaQueue.offer(nmea);
		}//END METHOD
	}//END CLASS
}//END CLASS
