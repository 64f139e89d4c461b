/*
 * Drives the book screen under Robolectric against a local NMEA peer and the SiMa host in
 * RemoteHosts. Each test creates staff and a project on that host, links a book to the project and
 * makes it the whole book, then checks either the measured plant, the signal catalogue or the
 * point-naming rule. The fields hold what tearDown must release: the peer made in setUp, the
 * activity whose radio tool and radio connection are stopped, and the synchronization service,
 * which is destroyed and waited for before the book is unloaded and the app stopped. Background
 * work is waited for with RootTestApp.await.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import devices.NmeaPeer;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantsGetDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantsDBController;
import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;
import it.quatalia.sima.Dialogs.Books.Layers.Projects.Plants.BLPPlantAddEditDialog;
import it.quatalia.sima.Dialogs.Projects.Plants.Signals.BPPSignalAddEditDialog;
import it.quatalia.sima.Dialogs.Signals.SChooseDialog;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Services.Books.BRemoteSynchronizationService;
import it.quatalia.sima.SiMaTestApp;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Devices;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SiMa: on the book screen of a project's book, with the radio tool started on a receiver stand-in, "Misura" opens
 * the plant dialog; the plant saved takes the receiver's position and, once synchronized, is one row in the book
 * and one on the server (whose websocket also tells this device of the plant it added).
 */
@RunWith(RobolectricTestRunner.class)
public class BookSiMaPlantTest {

    /**
     * Made in setUp by BookGNSSActionsTest.wifiConnectedPeer; the first test has it listen on a
     * TCP port for the radio, and tearDown closes it after every test.
     */
    private NmeaPeer peer;
    /**
     * Set only by the tests that open the book screen; tearDown checks it for null before stopping
     * the radio tool.
     */
    private BookAppCompatActivity activity;
    /**
     * Set only after the first test has built the started service, so it is null in the other
     * tests and tearDown skips it there.
     */
    private BRemoteSynchronizationService sync;

    @Before
    public void setUp() throws Exception {
        // The app is started before the peer is made, so the peer and every test run against it;
        // SiMaTestApp.stop at the end of tearDown is its pair.
        SiMaTestApp.start();
        peer = BookGNSSActionsTest.wifiConnectedPeer();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the setup from the top down: the radio tool first, then the radio connection,
        // then the peer the radio was reading from.
        if (activity != null && activity.radioTool != null)
            activity.cadEngine.stopCommandTool(activity.radioTool);
        if (Module.getRadioController() != null)
            Module.getRadioController().closeConnection();
        peer.close();
        // The sync worker ends before the next test's start, so it opens no book in that test's directories.
        if (sync != null) {
            sync.onDestroy();
            // Waits up to 5 seconds for the worker's thread to stop; the result is not asserted,
            // so a slow worker lets tearDown carry on instead of failing it.
            RootTestApp.await(() -> !it.quatalia.gsark.Controllers.ThreadController.isRunning(sync.backgroundTaskID), 5000);
        }
        // Runs only after the worker has stopped or the wait has run out; the app is stopped last.
        Module.unwholeBook();
        SiMaTestApp.stop();
    }

    /**
     * Reads every plant of the book with ALL includes, page 1 and -1 rows per page, and returns an
     * empty array in place of null so callers can check length before reading index 0.
     */
    private static BLPPlantModel[] plants(BookModel book) {
        BLPPlantModel[] plants = book.getSQLDBController(BLPPlantsDBController.class).get(new BLPPlantsGetDBAction()
                .setInclude(DBLPPlant.Database.EInclude.ALL).setPageNumber(1).setRowsPerPage(-1));
        return plants == null ? new BLPPlantModel[0] : plants;
    }

    @Test
    public void measuredPlantTakesTheReceiverPositionAndIsStoredOnce() throws Exception {
        // The project is made on the host first and the book is linked to its ID, so the saved
        // plant has a project to be synchronized to and counted under.
        int staffID = RemoteHosts.sima.addStaff("anna.neri@example.it", "segnali", "Anna", "Neri");
        int projectID = RemoteHosts.sima.addProject("Via Aurelia", "Cartelli", staffID);
        BookModel book = SiMaTestApp.linkedBook("anna.neri@example.it", "segnali", "Via Aurelia", projectID);
        assertTrue(Module.wholeBook(book));
        // Points an external generic radio at the peer; the port listenTcp(0) returns is the one
        // the radio is told to connect to.
        Devices.radio(ERType.EXTERNAL, DRadio.EBrand.GENERIC, DRadio.EModel.GENERIC, new NDInternetModel().setIPv4("127.0.0.1").setPortNumber(peer.listenTcp(0)));
        activity = BookScreen.open();
        // Up to 10 s for exactly one websocket client, and an open one, before measuring, so the
        // host's message about the new plant has somewhere to arrive.
        assertTrue(RootTestApp.await(() -> it.quatalia.sima.Module.webSocketClients.size() == 1 && it.quatalia.sima.Module.webSocketClients.get(0).isOpened(), 10000));
        // The second tool layout starts the radio tool; measuring waits for antennaPending and
        // completedArrowEntity, with up to 15 s for them to be set.
        activity.toolLayouts[1].performClick();
        assertTrue(RootTestApp.await(() -> activity.antennaPending && activity.completedArrowEntity != null, 15000));

        // "Misura" opens the plant dialog; a plant needs its conformity and one signal, picked from the catalogue.
        activity.buttonLayouts[1].performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BLPPlantAddEditDialog);
        BLPPlantAddEditDialog dialog = (BLPPlantAddEditDialog) ShadowDialog.getLatestDialog();
        // Ticks the conformity toggle, the first of the two things the plant needs before it can
        // be saved.
        dialog.findViewById(R.id.x_glConform).performClick();
        // With no signal yet the signals tab shows the empty-list row, which adds the first one.
        ((TabLayout) dialog.findViewById(R.id.x_oTabLayout)).getTabAt(1).select();
        // Idling the main looper lets the tab switch finish and lay out, so the row below has a
        // height to check.
        shadowOf(Looper.getMainLooper()).idle();
        View row = dialog.findViewById(R.id.x_glSignalsInner);
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        SChooseDialog choose = (SChooseDialog) ShadowDialog.getLatestDialog();
        // Index 1 is the same category the second test selects and finds a catalogue signal in.
        choose.categoriesSpinner.setSelection(1);
        assertTrue(RootTestApp.await(() -> choose.recyclerView.getChildCount() > 0, 5000));
        ((android.view.ViewGroup) choose.recyclerView.getChildAt(0).findViewById(R.id.x_oMaterialRippleLayout)).getChildAt(0).performClick();
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof BPPSignalAddEditDialog, 5000));
        BPPSignalAddEditDialog signal = (BPPSignalAddEditDialog) ShadowDialog.getLatestDialog();
        // Index 1 on each of these six spinners fills every field of the signal before it is
        // confirmed.
        for (int id : new int[]{R.id.x_spnProductionYears, R.id.x_spnDisplacementYears, R.id.x_spnVisualStates, R.id.x_spnRefractions, R.id.x_spnDimensions, R.id.x_spnMaterials})
            ((Spinner) signal.findViewById(id)).setSelection(1);
        // The condition is always false, so this is a plain 100 ms pause that lets the spinner
        // selections settle.
        RootTestApp.await(() -> false, 100);
        BookAppCompatActivityTest.confirm(signal);
        // Confirming the signal returns to the plant dialog, which must be showing again before it
        // is confirmed in turn.
        assertTrue(RootTestApp.await(() -> dialog.isShowing(), 5000));
        BookAppCompatActivityTest.confirm(dialog);

        // The system starts the synchronization service that the save asks for.
        assertTrue(RootTestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 5000));
        sync = Robolectric.buildService(BRemoteSynchronizationService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
        // Up to 20 s for the first plant to carry a remote ID above 0, set once the host has
        // stored it.
        assertTrue(RootTestApp.await(() -> plants(book).length > 0 && plants(book)[0].getRemoteID() > 0, 20000));
        // The plant takes the receiver's position and, once the server's message of it has come back, is one row
        // here and one on the server.
        assertEquals(Devices.LATITUDE, plants(book)[0].getBLPoint().getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees(), 1e-4);
        // A two-second pause gives the host's websocket message time to come back, so any second
        // row it caused would show in the counts below.
        RootTestApp.await(() -> false, 2000);
        assertEquals(1, plants(book).length);
        assertEquals(1, RemoteHosts.sima.getPlants(projectID).size());
    }

    @Test
    public void theSignalsToChooseFromShowTheirDescription() throws Exception {
        // Only the linked book is needed here; the catalogue dialog is shown directly, not from a
        // plant.
        int staffID = RemoteHosts.sima.addStaff("sara.verdi@example.it", "segnali", "Sara", "Verdi");
        int projectID = RemoteHosts.sima.addProject("Via Salaria", "Cartelli", staffID);
        assertTrue(Module.wholeBook(SiMaTestApp.linkedBook("sara.verdi@example.it", "segnali", "Via Salaria", projectID)));
        activity = BookScreen.open();
        SChooseDialog choose = new SChooseDialog();
        choose.show();
        // "Obbligo" (the spinner's names are sorted) holds one signal of the catalogue.
        choose.categoriesSpinner.setSelection(1);
        assertTrue(RootTestApp.await(() -> choose.recyclerView.getChildCount() > 0, 5000));
        assertEquals("Obbligo di procedere diritto", ((TextView) choose.recyclerView.getChildAt(0).findViewById(R.id.x_tvDescription)).getText().toString());
    }

    @Test
    public void aFirstNameSkipsTheIMPNamesAlreadyStored() throws Exception {
        int staffID = RemoteHosts.sima.addStaff("luca.bianchi@example.it", "segnali", "Luca", "Bianchi");
        int projectID = RemoteHosts.sima.addProject("Via Tiburtina", "Cartelli", staffID);
        BookModel book = SiMaTestApp.linkedBook("luca.bianchi@example.it", "segnali", "Via Tiburtina", projectID);
        assertTrue(Module.wholeBook(book));
        PointTpgModel point = new PointTpgModel();
        point.setName("IMP1");
        point.setType(PointTpgModel.EType.KNOCKING);
        // add must return non-null, so the point is stored before getNextName reads the names.
        assertNotNull(BLPointDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLPointDBController.class), point));
        // With no last used name the numbering starts at IMP1, which is taken.
        assertEquals("IMP2", book.getSQLDBController(BLPointDBController.class).getNextName(null));
    }
}
