package it.quatalia.tpad.Modules.Root.Models.NTRIP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import devices.NmeaPeer;
import devices.NtripCaster;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * NTRIP in the app: the receiver's GGA goes up to the caster stand-in and the RTCM it streams comes down to the
 * receiver stand-in, through RadioController and NTRIPService.
 */
@RunWith(RobolectricTestRunner.class)
public class NTRIPServiceTest {

    /**
     * Holds the casters and peers opened in a test, and tearDown closes each of them even after a
     * failed assertion.
     */
    private final List<AutoCloseable> peers = new ArrayList<>();
    /**
     * Set only by the flow test; tearDown closes its connection first when it was set.
     */
    private RadioController radioController;

    @Before
    public void setUp() {
        // Runs before each test, ahead of any use of Application.getPreferences or Devices.radio.
        Devices.startApp();
    }

    @After
    public void tearDown() throws Exception {
        if (this.radioController != null) this.radioController.closeConnection();
        for (AutoCloseable peer : this.peers) peer.close();
    }

    private NTRIPPreferencesModel caster(NtripCaster caster, String password) {
        // The flow test passes nothing NTRIP-related to RadioController, so it can only take these
        // settings from the shared preferences.
        NTRIPPreferencesModel ntrip = Application.getPreferences().getNTRIPPreferences();
        ntrip.setNTRIPActive(true);
        ntrip.setIsRTKActiveOnAntenna(false);
        ntrip.setIPAddressNTRIP("127.0.0.1");
        // The port is read back from the caster itself, so the service dials whatever port the
        // caster reports.
        ntrip.setPortaNTRIP(String.valueOf(caster.getPort()));
        // The mount name and user must match those given to NtripCaster in newCaster; between
        // tests only the password varies.
        ntrip.setNameOfMountPointSelected("ROMA_RTCM3");
        ntrip.setUsernameNTRIP("rover");
        ntrip.setPasswordNTRIP(password);
        return ntrip;
    }

    private NtripCaster newCaster() throws Exception {
        // User "rover", password "secret" and one mount named ROMA_RTCM3 at the Devices
        // coordinates; it is registered in peers before any assertion can fail.
        NtripCaster caster = new NtripCaster(0, "rover", "secret", 100, new NtripCaster.Mount("ROMA_RTCM3", "Roma", "RTCM 3.2", Devices.LATITUDE, Devices.LONGITUDE, 69.5));
        this.peers.add(caster);
        return caster;
    }

    @Test
    public void correctionsFlowFromTheCasterToTheReceiver() throws Exception {
        NtripCaster caster = this.newCaster();
        this.caster(caster, "secret");
        NmeaPeer receiver = new NmeaPeer(Devices.NMEA, 100);
        this.peers.add(receiver);
        // The radio reaches the receiver peer over TCP on the port returned by listenTcp(0).
        this.radioController = Devices.radio(ERType.EXTERNAL, DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC, new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(receiver.listenTcp(0)));

        // With NTRIP active in the preferences, the test expects this connection to bring up
        // ntripService as well, whose status is checked at the end.
        assertTrue(this.radioController.openConnection());
        // Ten-second deadline; the loop calls readPoint repeatedly and stops as soon as an RTCM
        // frame is found in what the receiver got.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && indexOfRtcm(receiver.getReceivedBytes()) < 0) this.radioController.readPoint();

        // The first line the caster received must be a GGA sentence, showing the receiver's
        // position was sent up.
        assertTrue(caster.getGGAReceived().get(0).contains("GGA,"));
        assertTrue(indexOfRtcm(receiver.getReceivedBytes()) >= 0);
        assertEquals(NTRIPService.EStatus.CASTER_WORKING, this.radioController.ntripService.getStatus());
    }

    @Test
    public void wrongPasswordIsRefusedByTheCaster() throws Exception {
        NtripCaster caster = this.newCaster();
        // Built straight from the preferences without a radio, so only the caster login is
        // exercised.
        NTRIPService service = new NTRIPService(this.caster(caster, "wrong"));
        List<NTRIPService.EStatus> statuses = new ArrayList<>();
        // Every status change is recorded, so the credentials status is found even if other
        // statuses follow it.
        service.setOnStatusChangedEvent(new AEventTModel<NTRIPService.EStatus>() {
            @Override
            public boolean dispatch(NTRIPService.EStatus status) {
                return statuses.add(status);
            }
        });

        assertFalse(service.openConnection());
        assertTrue(statuses.contains(NTRIPService.EStatus.BAD_CASTER_CREDENTIALS_OR_CASTER_SERVICE_IN_USE));
        // A refused login leaves the connection closed.
        assertTrue(service.isConnectionClosed());
    }

    @Test
    public void wrongPasswordKeepsTheCredentialsStatus() throws Exception {
        NTRIPService service = new NTRIPService(this.caster(this.newCaster(), "wrong"));

        assertFalse(service.openConnection());
        // Unlike the previous test, this checks the final status: the refusal status must still be
        // the one reported after openConnection returns.
        assertEquals(NTRIPService.EStatus.BAD_CASTER_CREDENTIALS_OR_CASTER_SERVICE_IN_USE, service.getStatus());
    }

    /** Where an RTCM 3 frame (preamble 0xD3, message 1005) starts in what the receiver got, or -1. */
    private static int indexOfRtcm(byte[] bytes) {
        // The 12-bit message number follows the three header bytes and is made of all of byte i+3
        // plus the top four bits of byte i+4; bytes 0x3E, 0xD0 give 0x3E0 | 0xD = 992 + 13 = 1005.
        // The bound keeps i+4 inside the array, so fewer than five bytes return -1.
        for (int i = 0; i + 4 < bytes.length; i++)
            if ((bytes[i] & 0xFF) == 0xD3 && (((bytes[i + 3] & 0xFF) << 4) | ((bytes[i + 4] & 0xFF) >> 4)) == 1005) return i;
        return -1;
    }
}
