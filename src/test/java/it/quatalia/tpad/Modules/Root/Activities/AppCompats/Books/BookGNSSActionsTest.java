/*
 * Tests the book screen's GNSS buttons end to end under Robolectric. Each test opens a book
 * through BookAppCompatActivityTest and points an external network receiver at a local TCP peer
 * that replays recorded NMEA. It then starts the radio tool, presses footer buttons and checks
 * stored and drawn points, dialogs and background threads. setUp must bind the peer before
 * Devices.radio is given its port. tearDown stops the tool, closes the radio link and only then
 * the peer. Preferences, the module's radio controller and ThreadController are static, so every
 * test sets the preferences it relies on.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import devices.NmeaPeer;
import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.SRadioAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.IntersectionPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GNSS action buttons of the book screen, with the radio tool started on a receiver that streams the NMEA of
 * stubs/devices over TCP (the NmeaPeer stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class BookGNSSActionsTest {

    /**
     * Shared screen fixture: its setUp, open, book, controller and helpers (confirm, tap, tapReal,
     * stored, addPoint) are reused here rather than repeated.
     */
    private final BookAppCompatActivityTest screen = new BookAppCompatActivityTest();
    /**
     * Created for each test in setUp and closed last in tearDown.
     */
    private NmeaPeer peer;

    @Before
    public void setUp() throws Exception {
        screen.setUp();
        peer = wifiConnectedPeer();
        // Port 0 lets the system pick a free TCP port. The port actually bound is the one handed
        // to the receiver below, so runs never clash on a fixed number.
        int port = peer.listenTcp(0);
        // An external generic receiver reached on the loopback address at the peer's port, so the
        // radio tool reads the peer's stream.
        Devices.radio(ERType.EXTERNAL, DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC, new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(port));
        // A short accumulation keeps each knock measurement brief. The thread test raises it to 60
        // to keep a measurement running.
        Application.getPreferences().getReliefPreferences().setAccumulationTime(1);
    }

    /** A network receiver needs Wi-Fi on and connected; the peer streams the NMEA of stubs/devices. */
    static NmeaPeer wifiConnectedPeer() throws Exception {
        // Clears NetworkController's static wifiManager, which as a static outlives a single test,
        // before the platform Wi-Fi below is configured.
        NetworkController.wifiManager = null;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // COMPLETED is the supplicant state the platform reports for a finished association, so
        // the shadow Wi-Fi reads as connected.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        // Devices.NMEA is the recorded sentence file, the same one BookInternalGPSTest reads line
        // by line.
        return new NmeaPeer(Devices.NMEA, 100);
    }

    @After
    public void tearDown() throws Exception {
        // The radio tool's reading thread ends with the tool, before the next test's receiver connects.
        BookAppCompatActivity activity = screen.controller == null ? null : screen.controller.get();
        if (activity != null && activity.radioTool != null)
            activity.cadEngine.stopCommandTool(activity.radioTool);
        // The link is closed even if the tool had already stopped, before the peer goes away
        // below.
        if (Module.getRadioController() != null)
            Module.getRadioController().closeConnection();
        peer.close();
    }

    /** Opens the book and starts the radio tool (footer tool 1): the GNSS buttons work once its arrow is drawn. */
    private BookAppCompatActivity startRadio() throws InterruptedException {
        BookAppCompatActivity activity = screen.open();
        // Footer tool 1 is the radio tool.
        activity.toolLayouts[1].performClick();
        // Both flags together mean the tool is running with its arrow drawn. 15 s leaves time for
        // the TCP connection and the first fixes.
        boolean started = RootTestApp.await(() -> activity.antennaPending && activity.completedArrowEntity != null, 15000);
        // On timeout the message lists the tool's connection, last point, error and stopped flag,
        // plus the arrow, the pending flag and the latest dialog, to show where start-up stalled.
        assertTrue("radio tool " + activity.radioTool + (activity.radioTool == null ? "" : " open " + activity.radioTool.radioController.isConnectionOpened()
                + " last point " + activity.radioTool.lastPoint + " error " + activity.radioTool.errorMessage + " stopped " + activity.radioTool.stopped)
                + " arrow " + activity.completedArrowEntity + " pending " + activity.antennaPending + ", last dialog " + ShadowDialog.getLatestDialog(), started);
        return activity;
    }

    private BLPointModel point(String name) {
        // Looks the point up by name in the book's point table. The intersection test polls it
        // against null until the save lands.
        return screen.book.getSQLDBController(BLPointDBController.class).getUsingName(new BLPointGetUsingNameDBAction().setName(name));
    }

    /** A ripple layout passes its click listener to its child. */
    private static void click(android.view.View ripple) {
        ((android.view.ViewGroup) ripple).getChildAt(0).performClick();
    }

    /**
     * Walks the CAD engine's entity chain from getFirstEntity through getNextEntity, counting
     * completed BLPointEntity objects. Unlike knocked, this also counts points that are drawn but
     * not stored, such as intersection results.
     */
    private static int drawnPoints(BookAppCompatActivity activity) {
        int count = 0;
        for (it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity entity = activity.cadEngine.getFirstEntity(); entity != null; entity = entity.getNextEntity())
            if (entity instanceof BLPointEntity && entity.getIsCompleted())
                count++;
        return count;
    }

    private static int knocked(BookAppCompatActivity activity) {
        // Stored point count as the screen fixture reports it. It rises only once a knock is
        // saved.
        return BookAppCompatActivityTest.stored(activity, BLPointEntity.class);
    }

    @Test
    public void measuresAndSavesAPointFromTheReceiver() throws Exception {
        // The speech engine reports itself ready; the radio tool then announces the receiver's fix.
        android.speech.tts.TextToSpeech speech = Application.getT2SController().engine;
        // Firing the captured init listener with SUCCESS makes the shadow engine ready, so text
        // spoken by the tool can be read back.
        shadowOf(speech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        BookAppCompatActivity activity = startRadio();
        // The spoken "FIX" shows the receiver's fix has reached the tool before any knock is
        // tried.
        assertTrue(RootTestApp.await(() -> "FIX".equals(shadowOf(speech).getLastSpokenText()), 5000));
        // Button 2 starts a single knock, and its measuring dialog shows at once.
        activity.buttonLayouts[2].performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RKnockPointDialog);

        // A new book has no last code and description: the edit dialog asks for them.
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof REditPointDialog, 15000));
        REditPointDialog edit = (REditPointDialog) ShadowDialog.getLatestDialog();
        edit.nameEdit.setText("K1");
        BookAppCompatActivityTest.confirm(edit);

        // The new book started empty, so a count of exactly 1 is the knock just confirmed.
        assertTrue(RootTestApp.await(() -> knocked(activity) == 1, 10000));
        BLPointModel point = point("K1");
        assertNotNull(point);
        assertEquals(PointTpgModel.EType.KNOCKING, point.getType());
        // The stored latitude matches the recorded stream to within 1e-4.
        assertEquals(Devices.LATITUDE, Devices.latitude(point), 1e-4);
    }

    /** The threads that ThreadController runs in the background now. */
    private static Set<Integer> backgrounds() {
        // The key set is copied while ThreadController's class monitor is held. Later comparisons
        // then work on a fixed snapshot, not the live map.
        synchronized (ThreadController.class) {
            return new HashSet<>(ThreadController.backgrounds.keySet());
        }
    }

    @Test
    public void closingTheKnockDialogMidMeasurementEndsItsThread() throws Exception {
        // 60 instead of setUp's 1 keeps the knock still measuring when its dialog is dismissed two
        // seconds in.
        Application.getPreferences().getReliefPreferences().setAccumulationTime(60);
        BookAppCompatActivity activity = startRadio();
        // The snapshot is taken before the knock, so no thread the knock starts is in it.
        Set<Integer> before = backgrounds();
        activity.buttonLayouts[2].performClick();
        Dialog knock = ShadowDialog.getLatestDialog();
        assertTrue(knock instanceof RKnockPointDialog);
        // A condition that is never true turns await into a 2 s pause, letting the measurement get
        // going.
        RootTestApp.await(() -> false, 2000);

        knock.dismiss();
        // Passes once every running background thread was already there before the knock, meaning
        // the knock's thread has ended. Threads that ended in the meantime do not fail it.
        assertTrue(RootTestApp.await(() -> before.containsAll(backgrounds()), 5000));
    }

    @Test
    public void continuousKnockAddsPointsWhileTheReceiverStreams() throws Exception {
        // Continuous knocks are gated by time alone, with a minimum of 1.
        Application.getPreferences().getReliefPreferences().setMinTimeForContinueRelief(1);
        Application.getPreferences().getReliefPreferences().setContinuosMinTimeEnabled(true);
        BookAppCompatActivity activity = startRadio();
        // Button 3 starts the continuous knock tool.
        activity.buttonLayouts[3].performClick();
        assertTrue(activity.cadEngine.isCommandToolActive(activity.continueKnockTool.getClass()));

        // Two or more points show the tool keeps adding while the stream goes on, not just once.
        assertTrue(RootTestApp.await(() -> knocked(activity) >= 2, 15000));
    }

    @Test
    public void continuousKnockDoesNotStartWhenItsOnlyEnabledLimitIsZero() throws Exception {
        // Distance on at 0, time off with a time still stored: no limit would gate the points.
        Application.getPreferences().getReliefPreferences().setMinDistanceForContinueRelief(0.0);
        Application.getPreferences().getReliefPreferences().setContinuosMinDistanceEnabled(true);
        Application.getPreferences().getReliefPreferences().setMinTimeForContinueRelief(5);
        Application.getPreferences().getReliefPreferences().setContinuosMinTimeEnabled(false);
        BookAppCompatActivity activity = startRadio();
        activity.buttonLayouts[3].performClick();

        // Checked by class: with no limit gating the points, no continuous knock tool may be
        // active.
        assertFalse(activity.cadEngine.isCommandToolActive(it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool.class));
    }

    @Test
    public void drawGoesOnDuringAContinuousKnockAndStopEndsIt() throws Exception {
        Application.getPreferences().getReliefPreferences().setMinTimeForContinueRelief(1);
        Application.getPreferences().getReliefPreferences().setContinuosMinTimeEnabled(true);
        BookAppCompatActivity activity = startRadio();
        activity.buttonLayouts[3].performClick();
        // One point is saved first, so drawing is switched on while knocking is already under way.
        assertTrue(RootTestApp.await(() -> knocked(activity) >= 1, 15000));

        // "Disegna" turns drawing on and the knock goes on.
        activity.buttonLayouts[6].performClick();
        assertTrue(activity.gnssPreferences.getIsDrawOnCADEnabled());
        assertTrue(activity.cadEngine.isCommandToolActive(activity.continueKnockTool.getClass()));
        // Counted after the toggle, so a later rise proves knocking went on with drawing on.
        int before = knocked(activity);
        assertTrue(RootTestApp.await(() -> knocked(activity) > before, 15000));

        // "Stop" ends it.
        activity.buttonLayouts[0].performClick();
        // Stop both removes the tool from the engine and marks it stopped.
        assertFalse(activity.cadEngine.isCommandToolActive(activity.continueKnockTool.getClass()));
        assertTrue(activity.continueKnockTool.getIsStopped());
    }

    @Test
    public void continuousKnockStopsAtTheDemoLimit() throws Exception {
        // 14 stored points leave room for one more under the limit of 15 asserted below, so 14 + 1
        // knock = 15.
        for (int i = 0; i < 14; i++)
            screen.addPoint("P" + i, 1000.0 + i, 2000.0);
        Application.getPreferences().getReliefPreferences().setMinTimeForContinueRelief(1);
        Application.getPreferences().getReliefPreferences().setContinuosMinTimeEnabled(true);
        BookAppCompatActivity activity = startRadio();
        activity.buttonLayouts[3].performClick();

        // The tool stops by itself, with no button pressed.
        assertTrue(RootTestApp.await(() -> activity.continueKnockTool.getIsStopped(), 15000));
        // A 300 ms pause lets a save still in flight finish before the count is read.
        RootTestApp.await(() -> false, 300);
        // Exactly 15 knocked points, with a dialog still showing.
        assertEquals(Integer.valueOf(15), screen.book.getKnockedPointsNumber());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawsALineWhoseEndsAreMeasuredWithTheReceiver() throws Exception {
        BookAppCompatActivity activity = startRadio();
        // Button 6 turns drawing on before the lateral line tool is started.
        activity.buttonLayouts[6].performClick();
        activity.lateralLineLayout.performClick();
        // The line command tool must be active before the taps.
        assertTrue(activity.cadEngine.isCommandToolActive());

        // The first tap ends with one measured, stored point.
        BookAppCompatActivityTest.tap(activity, 60, 60);
        assertTrue(RootTestApp.await(() -> knocked(activity) == 1, 10000));
        // The second tap adds the other end and stores the line, so after it there are two points
        // and one line.
        BookAppCompatActivityTest.tap(activity, 160, 120);
        assertTrue(RootTestApp.await(() -> knocked(activity) == 2 && BookAppCompatActivityTest.stored(activity, BLLineEntity.class) == 1, 10000));
    }

    @Test
    public void intersectionSavesThePointChosenBetweenTheTwoResults() throws Exception {
        // A and B lie 10 apart on y = 2000.
        screen.addPoint("A", 1000.0, 2000.0);
        screen.addPoint("B", 1010.0, 2000.0);
        BookAppCompatActivity activity = startRadio();
        // The view stays on the two points instead of following the receiver (button 7).
        if (activity.gnssPreferences.getIsCenterOnCADEnabled())
            activity.buttonLayouts[7].performClick();
        // Button 5 opens the intersection dialog.
        activity.buttonLayouts[5].performClick();
        IntersectionPointDialog dialog = (IntersectionPointDialog) ShadowDialog.getLatestDialog();
        // Fits the view to the entities so the real coordinates tapped below map onto the screen.
        activity.cadEngine.resizeRealBoundsUsingEntities(5.0);

        // Each end is picked on the CAD.
        for (int i = 0; i < 2; i++) {
            // For i = 0 the A selector is used and the tap lands on A at (1000, 2000); for i = 1
            // it is B at (1010, 2000). Each choice goes through the From CAD option.
            click(dialog.findViewById(i == 0 ? R.id.x_mrlSelectPointA : R.id.x_mrlSelectPointB));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.x_mrlFromCAD));
            BookAppCompatActivityTest.tapReal(activity, 1000.0 + 10 * i, 2000.0);
        }
        ((android.widget.EditText) dialog.findViewById(R.id.x_etDistanceAP)).setText("6");
        ((android.widget.EditText) dialog.findViewById(R.id.x_etDistanceBP)).setText("6");
        BookAppCompatActivityTest.confirm(dialog);
        // Confirming closes the dialog at once. The results are drawn afterwards.
        assertFalse(dialog.isShowing());
        // The two results are drawn once the dialog's dismissal is delivered.
        assertTrue(RootTestApp.await(() -> drawnPoints(activity) == 4, 5000));

        // A tap on one of the two results names it and saves it.
        BookAppCompatActivityTest.tapReal(activity, 1005.0, 2000.0 + Math.sqrt(11.0));
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof REditPointDialog, 5000));
        REditPointDialog edit = (REditPointDialog) ShadowDialog.getLatestDialog();
        edit.nameEdit.setText("I1");
        BookAppCompatActivityTest.confirm(edit);
        // Three stored points: A, B and the new I1.
        assertTrue(RootTestApp.await(() -> point("I1") != null && knocked(activity) == 3, 10000));
        // Both results have x = 1005.
        assertEquals(1005.0, point("I1").getCartesianPoint().getX(), 1e-3);
    }

    @Test
    public void trackingShowsTheDistanceToTheTrackedPoint() throws Exception {
        // The target is stored at the origin.
        screen.addPoint("T", 0.0, 0.0);
        BookAppCompatActivity activity = startRadio();
        // The count of 1 is T, once the screen has loaded it.
        assertTrue(RootTestApp.await(() -> knocked(activity) == 1, 10000));
        BLPointModel target = point("T");
        // Cleared first, so the wait below can only pass on text written by tracking.
        activity.distanceLabel.setText("");

        // Only the target is given; the other two arguments are null.
        activity.trackBLPoint(null, target, null);

        assertTrue(activity.trackPointTool.getIsStarted());
        // A distance ending in the unit "m" shows the tracker wrote a measure to the label.
        assertTrue(RootTestApp.await(() -> activity.distanceLabel.getText().toString().endsWith("m"), 10000));
    }

    @Test
    public void theStopButtonStopsTheRadioToolAndClosesTheLink() throws Exception {
        BookAppCompatActivity activity = startRadio();
        // Button 0 is Stop.
        activity.buttonLayouts[0].performClick();

        // radioTool and antennaPending are cleared after the click, hence the wait.
        assertTrue(RootTestApp.await(() -> activity.radioTool == null && !activity.antennaPending, 5000));
        assertFalse(Module.getRadioController().isConnectionOpened());
    }

    @Test
    public void theSettingsButtonOpensTheRadioSettings() throws Exception {
        BookAppCompatActivity activity = startRadio();
        // Button 8 opens the radio settings.
        activity.buttonLayouts[8].performClick();

        // Robolectric records the started intent rather than launching it, so the target class is
        // read from that intent.
        assertEquals(SRadioAppCompatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The book screen keeps its CAD view after the settings screen is started.
        assertNotNull(activity.findViewById(R.id.ab_cvCAD));
    }

    @Test
    public void theDemoLimitRefusesTheSixteenthKnockedPoint() throws Exception {
        // 15 stored points already reach the limit.
        for (int i = 0; i < 15; i++)
            screen.addPoint("P" + i, 1000.0 + i, 2000.0);
        BookAppCompatActivity activity = startRadio();

        activity.buttonLayouts[2].performClick();

        // A dialog is showing but it is not the knock dialog, and the count stays at 15: no
        // measurement started.
        Dialog demo = ShadowDialog.getLatestDialog();
        assertNotNull(demo);
        assertFalse(demo instanceof RKnockPointDialog);
        assertTrue(demo.isShowing());
        assertEquals(Integer.valueOf(15), screen.book.getKnockedPointsNumber());
    }
}
