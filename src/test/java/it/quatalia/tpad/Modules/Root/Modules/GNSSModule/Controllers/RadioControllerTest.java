/*
 * Builds each RadioController through Devices.radio for one link type, opens it, and reads one fix
 * with Devices.readFix, comparing coordinates with the Devices constants. Some tests call
 * NMEAParser's static parsing directly on hand-written sentences and read NMEAParser.getLastPoint
 * instead. Every peer a test starts is kept in peers; tearDown closes the controller's connection
 * first, then each peer. In the Bluetooth tests the peer can only be attached after
 * openConnection, because that is what gives the controller the bluetoothSocket to shadow.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import devices.NmeaPeer;
import devices.ReachPeer;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol.Settings.HandsetNetRoverSetting;
import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.ByteUtil;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Parsers.NMEAParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RadioController through each link the code has, against the stand-in receivers of stubs/devices: TCP, the EMLID
 * Reach HTTP configuration, Bluetooth SPP (Robolectric's Bluetooth shadows carry the bytes) and the internal GPS
 * (Robolectric's LocationManager).
 */
@RunWith(RobolectricTestRunner.class)
public class RadioControllerTest {

    /**
     * Every NmeaPeer or ReachPeer a test starts is added here, so tearDown closes it even when an
     * assertion fails partway through.
     */
    private final List<AutoCloseable> peers = new ArrayList<>();
    private RadioController radioController;

    @Before
    public void setUp() {
        // Runs before every test, including those that only use NMEAParser's static methods.
        Devices.startApp();
    }

    @After
    public void tearDown() throws Exception {
        // The parser-only tests never set a controller, hence the null check.
        if (this.radioController != null) this.radioController.closeConnection();
        for (AutoCloseable peer : this.peers) peer.close();
    }

    @Test
    public void tcpReceiverStreamsNmeaThatGivesAPosition() throws IOException {
        this.radioController = this.tcpRadio(DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC);

        assertTrue(this.radioController.openConnection());
        PointTpgModel point = Devices.readFix(this.radioController);

        assertNotNull(point);
        assertEquals(Devices.LATITUDE, Devices.latitude(point), 1e-5);
        assertEquals(Devices.LONGITUDE, Devices.longitude(point), 1e-5);
        // The altitude is checked with a 0.1 tolerance, looser than the 1e-5 used for the
        // coordinates.
        assertEquals(21.345, point.getGeographicPoint().getAltitude(), 0.1);
    }

    @Test
    public void withNmeaLoggingOnAndNoBookOpenTheReceiverStillGivesAPosition() throws IOException {
        this.radioController = this.tcpRadio(DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC);
        // Both the NMEA-logging preference and the global logger switch are turned on, and no book
        // is opened, so logging runs with no book available.
        Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel().setLoggerActiveNMEA(true);
        LoggerSingleton.setLoggerActive(true);
        try {
            assertTrue(this.radioController.openConnection());
            assertNotNull(Devices.readFix(this.radioController));
        } finally {
            LoggerSingleton.setLoggerActive(false);
            Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel().setLoggerActiveNMEA(false);
        }
    }

    @Test
    public void emlidReachWithNtripOnOpensWhenItsConfigurationCantBeRead() throws IOException {
        // No configuration server answers on the Reach's address: only its NMEA port streams.
        Application.getPreferences().getNTRIPPreferences().setNTRIPActive(true);
        // tcpRadio gives this brand's controller only the NMEA peer's port; the test expects
        // openConnection to return true and a fix to arrive with NTRIP on anyway.
        this.radioController = this.tcpRadio(DRadio.EBrand.EMLID, DRadio.EModel.EMLID__REACH_RS2);

        assertTrue(this.radioController.openConnection());
        assertNotNull(Devices.readFix(this.radioController));
    }

    @Test
    public void satellitesOfAShortLastGsvAndTheFourthSnrReachThePoint() {
        // Per NMEA, the first GSV says 2 messages and 5 satellites in view, and carries four
        // groups of PRN, elevation, azimuth and SNR. The second message carries only satellite 05.
        // Expecting 5 satellites proves the short last message is read, not skipped for lacking
        // four groups. The GGA line then gives the point that getLastPoint returns.
        NMEAParser.parseLines(new String[] {
                "$GPGSV,2,1,05,01,40,083,41,02,17,308,42,03,07,344,43,04,22,228,45*70",
                "$GPGSV,2,2,05,05,10,100,30*4A",
                "$GNGGA,120000.00,4153.4126000,N,01229.5338000,E,4,24,0.6,21.345,M,48.123,M,1.0,0000*61"}, false);

        SatelliteModel[] satellites = NMEAParser.getLastPoint().getSatellitesInView();
        assertEquals(5, satellites.length);
        // Only PRN 04 is checked. Its SNR, 45, is the last field of the first sentence's fourth
        // group, just before the checksum.
        for (SatelliteModel satellite : satellites) if ("04".equals(satellite.getPRN())) assertEquals(45, satellite.getSNR());
    }

    @Test
    public void aSentenceWhoseChecksumDoesNotMatchMovesNoPoint() {
        // The second sentence is the first with HDOP 9.6 instead of 0.6 but the same *61 checksum.
        // Under the NMEA XOR checksum a changed character changes the sum, so it cannot match, and
        // an unchanged HDOP of 0.6 shows the sentence was dropped.
        NMEAParser.parseLines(new String[] {"$GNGGA,120000.00,4153.4126000,N,01229.5338000,E,4,24,0.6,21.345,M,48.123,M,1.0,0000*61"}, false);
        NMEAParser.parseLines(new String[] {"$GNGGA,120000.00,4153.4126000,N,01229.5338000,E,4,24,9.6,21.345,M,48.123,M,1.0,0000*61"}, false);

        assertEquals(0.6, NMEAParser.getLastPoint().getHDoP(), 1e-9);
    }

    @Test
    public void aFixJustWestOfGreenwichStaysWest() {
        // LLA parsing is on only around this one sentence and switched off in finally, so other
        // tests parse with it off.
        NMEAParser.enableLLAParsing();
        try {
            // Longitude 00007.5000000,W is 0 degrees and 7.5 minutes: 7.5 / 60 = 0.125 degrees,
            // and W makes it -0.125. With zero degree digits, the sign can only come from the
            // hemisphere letter.
            NMEAParser.parseLines(new String[] {"$GNGGA,120000.00,5130.0000000,N,00007.5000000,W,4,24,0.6,21.345,M,48.123,M,1.0,0000*71"}, false);
        } finally {
            NMEAParser.disableLLAParsing();
        }

        assertEquals(-0.125, Devices.longitude(NMEAParser.getLastPoint()), 1e-9);
    }

    @Test
    public void emlidReachIsConfiguredOverHttpThenStreamsNmea() throws IOException {
        // The Reach's HTTP configuration is on port 80 of the address typed in the settings: binding it needs root,
        // as the CI runs.
        ReachPeer reach = new ReachPeer(Devices.NMEA, "rs2", ReachPeer.HTTP_PORT);
        this.peers.add(reach);
        // The check below compares the uploaded antenna_height with getAntennaHeight, not with the
        // raw 1.8 pole height, so it holds however that height is derived from the preferences.
        Application.getPreferences().getReliefPreferences().setPoleHeight(1.8d);
        Application.getPreferences().getRadioPreferences().setIsEmlidAutoConfigurationEnabled(true);
        // Port 0 here means no NMEA port is given. The assertion on primarySocket expects the
        // controller to connect on the port written into the receiver's configuration instead.
        this.radioController = Devices.radio(ERType.EXTERNAL, DRadio.EBrand.EMLID, DRadio.EModel.EMLID__REACH_RS2, new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(0));

        assertTrue(this.radioController.openConnection());
        JsonObject configuration = reach.getConfiguration();
        assertEquals(Application.getPreferences().getReliefPreferences().getAntennaHeight(), configuration.getAsJsonObject("device").get("antenna_height").getAsDouble(), 1e-9);
        // Walks position_output, output1, settings, tcpsvr, port in the JSON the peer received.
        int output1 = configuration.getAsJsonObject("position_output").getAsJsonObject("output1").getAsJsonObject("settings").getAsJsonObject("tcpsvr").get("port").getAsInt();
        // Proves the controller connected where it told the receiver to serve, not to the port
        // typed in the settings.
        assertEquals(output1, this.radioController.primarySocket.getPort());
        assertNotNull(Devices.readFix(this.radioController));
    }

    @Test
    public void bluetoothReceiverAcknowledgesItsConfigurationAndGivesAPosition() throws Exception {
        // bondedDevice makes a shadowed device the adapter's only bonded one, so the Bluetooth
        // model can reach it.
        BluetoothDevice device = this.bondedDevice("S9 stand-in");
        this.radioController = Devices.radio(ERType.EXTERNAL, DRadio.EBrand.STONEX, DRadio.EModel.STONEX__S9, new NDBluetoothModel(device));

        assertTrue(this.radioController.openConnection());
        NmeaPeer peer = new NmeaPeer(Devices.NMEA, 100);
        this.peers.add(peer);
        ShadowBluetoothSocket socket = shadowOf(this.radioController.bluetoothSocket);
        // The peer reads what the controller writes from the shadow socket's output sink and
        // answers through its input feeder.
        peer.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());

        // The peer records each text command it receives; two of the commands sent are checked by
        // content.
        assertTrue(this.radioController.sendConfigurationCommands());
        assertTrue(peer.getCommands().contains("SET,DEVICE.SYS_MODE,ROVER"));
        assertTrue(peer.getCommands().contains("LOG,GGA,ONTIME,5HZ"));
        PointTpgModel point = Devices.readFix(this.radioController);
        assertNotNull(point);
        assertEquals(Devices.LATITUDE, Devices.latitude(point), 1e-5);
    }

    @Test
    public void aCommandTheStreamingReceiverNeverAcknowledgesIsSkipped() throws Exception {
        BluetoothDevice device = this.bondedDevice("S9 stand-in");
        this.radioController = Devices.radio(ERType.EXTERNAL, DRadio.EBrand.STONEX, DRadio.EModel.STONEX__S9, new NDBluetoothModel(device));

        assertTrue(this.radioController.openConnection());
        // leaveUnanswered makes the peer never acknowledge that one command. The test expects
        // sendConfigurationCommands still to return true and the GGA logging command still to
        // reach the peer, so one silent command does not stop the sequence.
        NmeaPeer peer = new NmeaPeer(Devices.NMEA, 100).leaveUnanswered("SET,DEVICE.RECORD.CUTANGLE,15");
        this.peers.add(peer);
        ShadowBluetoothSocket socket = shadowOf(this.radioController.bluetoothSocket);
        peer.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());

        assertTrue(this.radioController.sendConfigurationCommands());
        assertTrue(peer.getCommands().contains("LOG,GGA,ONTIME,5HZ"));
    }

    @Test
    public void fjdReceiverGetsItsEB90SetupFrameAndItsNmeaGivesAPosition() throws Exception {
        BluetoothDevice device = this.bondedDevice("Trion V4E stand-in");
        this.radioController = Devices.radio(ERType.EXTERNAL, DRadio.EBrand.FJDYNAMICS, DRadio.EModel.FJDYNAMICS__TRION_V4E, new NDBluetoothModel(device));
        // The peer is created before openConnection but only attached after it, once
        // bluetoothSocket exists to shadow.
        NmeaPeer peer = new NmeaPeer(Devices.NMEA, 100);
        this.peers.add(peer);

        assertTrue(this.radioController.openConnection());
        ShadowBluetoothSocket socket = shadowOf(this.radioController.bluetoothSocket);
        peer.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        PointTpgModel point = Devices.readFix(this.radioController);

        assertNotNull(point);
        assertEquals(Devices.LATITUDE, Devices.latitude(point), 1e-5);
        // Only the first 15 received bytes are checked: header EB 90 at 0 and 1, SECOND_CMD at 11,
        // then a check byte at 12 that ByteUtil.sumCheck computes from the same frame with bounds
        // 2 and 12, then CR LF at 13 and 14.
        byte[] frame = peer.getReceivedBytes();
        assertEquals((byte) 0xEB, frame[0]);
        assertEquals((byte) 0x90, frame[1]);
        assertEquals(HandsetNetRoverSetting.SECOND_CMD, frame[11]);
        assertEquals(ByteUtil.sumCheck(frame, 2, 12), frame[12]);
        assertEquals(0x0D, frame[13]);
        assertEquals(0x0A, frame[14]);
    }

    /** A radio of the given brand and model on a TCP peer that streams the NMEA fix. */
    private RadioController tcpRadio(DRadio.EBrand brand, DRadio.EModel model) throws IOException {
        NmeaPeer peer = new NmeaPeer(Devices.NMEA, 100);
        this.peers.add(peer);
        // Port 0 lets the system pick a free port, which listenTcp returns, so tests never fight
        // over a fixed port.
        int port = peer.listenTcp(0);
        return Devices.radio(ERType.EXTERNAL, brand, model, new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(port));
    }

    private BluetoothDevice bondedDevice(String name) {
        BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter must be enabled in the shadow before the device is looked up and registered.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // Registered as the only bonded device, so any lookup among bonded devices finds exactly
        // this one.
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(device));
        return device;
    }

    @Test
    public void internalGpsNmeaAndFixesGiveAPosition() throws IOException {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled in the shadow before the internal radio is opened.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        this.radioController = Devices.radio(ERType.INTERNAL, DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC, null);

        assertTrue(this.radioController.openConnection());
        // Idling runs whatever openConnection posted to the main looper before the simulated NMEA
        // and location are delivered.
        shadowOf(Looper.getMainLooper()).idle();
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Devices.LATITUDE);
        fix.setLongitude(Devices.LONGITUDE);
        fix.setAltitude(69.5);
        fix.setAccuracy(3f);
        // The first four lines of Devices.NMEA are replayed; readAllLines strips line endings, so
        // CRLF is appended to each line.
        for (String line : Files.readAllLines(Devices.NMEA).subList(0, 4)) shadowOf(locationManager).simulateNmeaMessage(line + "\r\n", System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // A second idle delivers the simulated NMEA and location callbacks queued on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        PointTpgModel point = Devices.readFix(this.radioController);

        assertNotNull(point);
        assertEquals(Devices.LATITUDE, Devices.latitude(point), 1e-7);
        // 69.5 comes from the simulated Location, not from the NMEA lines, so the altitude shows
        // the fix was taken from the location.
        assertEquals(69.5, point.getGeographicPoint().getAltitude(), 1e-6);
    }
}
