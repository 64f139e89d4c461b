/*
 * Robolectric tests of the sima module against RemoteHosts.sima. Each test adds a staff and a
 * project there, links a book to the project, opens it with wholeBook and refreshes it from remote
 * data. The first test uploads a plant through BRemoteSynchronizationService and waits for edits
 * made on the server to reach the local row over the websocket. The second test adds a plant
 * through the remote handler and compares the stored last message IDs. Every wait goes through
 * RootTestApp.await with a timeout, and tearDown stops the sync worker before closing the book and
 * the app.
 */
package it.quatalia.sima;

import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantGetUsingIDDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantDBController;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantsDBController;
import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;
import it.quatalia.sima.Defines.Projects.Plants.Events.DPPEvent;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Projects.Plants.PPlantRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.PPlantRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Utils.VisualStateRemoteUtils;
import it.quatalia.sima.Services.Books.BRemoteSynchronizationService;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Controllers.BooksController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * While a book linked to a SiMa project is open, the plant changes made on another device reach it through the
 * websocket (DPPEvent) and are stored in the book: an edit and a move. The launcher's list gives the book with its
 * metas (its project). A plant message without an ID is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulePlantMessagesTest {

    /**
     * Set only by the first test; tearDown checks it for null.
     */
    private BRemoteSynchronizationService sync;

    @Before
    public void setUp() {
        SiMaTestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        // The sync worker ends before the next test's start, so it opens no book in that test's directories.
        if (sync != null) {
            // After onDestroy, the test waits up to 5 seconds for the service's background task to
            // stop, before the book and the app are closed.
            sync.onDestroy();
            RootTestApp.await(() -> !it.quatalia.gsark.Controllers.ThreadController.isRunning(sync.backgroundTaskID), 5000);
        }
        it.quatalia.tpad.Modules.Root.Module.unwholeBook();
        SiMaTestApp.stop();
    }

    @Test
    public void plantChangedElsewhereReachesTheOpenBook() throws Exception {
        int staffID = RemoteHosts.sima.addStaff("paolo.gialli@example.it", "segnali", "Paolo", "Gialli");
        int projectID = RemoteHosts.sima.addProject("Via Salaria", "Impianti", staffID);
        BookModel book = SiMaTestApp.linkedBook("paolo.gialli@example.it", "segnali", "Via Salaria", projectID);
        // The launcher lists the book with its metas, so it is opened with its project.
        assertEquals(projectID, BooksController.get()[0].getMetas().getSiMaMetas().getRemoteID());
        assertTrue(it.quatalia.tpad.Modules.Root.Module.wholeBook(book));
        // Both calls must return true before any plant is added.
        assertTrue(Module.Inject.BookModel.refreshUsingRemoteData(book));

        BLPPlantDBController plants = book.getSQLDBController(BLPPlantDBController.class);
        BLPointModel point = new BLPointModel();
        // The plant's point is at 42.0, 12.5 with altitude 20; a later edit moves its latitude to
        // 42.25.
        point.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(42.0)).setLongitude(new DDAngleModel().setDecimalDegrees(12.5)).setAltitude(20d);
        // getID gives the local row ID that every lookup below uses; the remote ID is kept
        // separately.
        int id = plants.addEdit(new BLPPlantAddEditDBAction().setName("Impianto S").setNote("Palo").setIsConform(true)
                .setVisualState(EVisualState.GOOD).setBLPoint(point)).getID();
        sync = Robolectric.buildService(BRemoteSynchronizationService.class).create().get();
        sync.start(book);
        // A remote ID above 0 shows the sync has given the local plant its server ID; the wait
        // lasts up to 15 seconds.
        assertTrue(RootTestApp.await(() -> plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(id)).getRemoteID() > 0, 15000));
        int remoteID = plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(id)).getRemoteID();

        Module.openWSCController();
        // Exactly one client must be open before the server edits, so the edits arrive as
        // messages.
        assertTrue(RootTestApp.await(() -> Module.webSocketClients.size() == 1 && Module.webSocketClients.get(0).isOpened(), 10000));
        // The edited field and its new value are sent as text; the latitude below is sent the same
        // way, as "42.25".
        RemoteHosts.sima.editPlantElsewhere(remoteID, "Note", "Palo piegato");
        assertTrue(RootTestApp.await(() -> "Palo piegato".equals(plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(id)).getNote()), 15000));
        RemoteHosts.sima.editPlantElsewhere(remoteID, "GeographicPointLatitude", "42.25");
        assertTrue(RootTestApp.await(() -> {
            // Including ALL loads the plant's point, which the latitude check reads; the decimal
            // degrees must match 42.25 to within 1e-9.
            BLPPlantModel plant = plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(id).setInclude(DBLPPlant.Database.EInclude.ALL));
            return Math.abs(plant.getBLPoint().getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees() - 42.25) < 1e-9;
        }, 15000));

        // The harmless mistake: a plant message that names no plant.
        assertArrayEquals(new boolean[]{false}, Application.dispatchCustomEvents(DPPEvent.OnEdit, new PPlantRemoteModel()));
    }

    @Test
    public void openBookKeepsTheLastMessageIDOfItsProject() throws Exception {
        int staffID = RemoteHosts.sima.addStaff("marta.blu@example.it", "segnali", "Marta", "Blu");
        int projectID = RemoteHosts.sima.addProject("Via Tiburtina", "Impianti", staffID);
        BookModel book = SiMaTestApp.linkedBook("marta.blu@example.it", "segnali", "Via Tiburtina", projectID);
        assertTrue(it.quatalia.tpad.Modules.Root.Module.wholeBook(book));
        assertTrue(Module.Inject.BookModel.refreshUsingRemoteData(book));
        Module.openWSCController();
        assertTrue(RootTestApp.await(() -> Module.webSocketClients.size() == 1 && Module.webSocketClients.get(0).isOpened(), 10000));

        // A plant added on another device comes as a new message: the book's project keeps its ID, so the next
        // opening asks only for the messages after it.
        PPlantAddEditRemoteAction added = new PPlantAddEditRemoteAction();
        // Uses the same project as the open book.
        added.ProjectID = projectID;
        added.Name = "Impianto T";
        added.Note = "Palo";
        added.IsConform = true;
        // The visual state is sent to the server as its integer code.
        added.VisualState = VisualStateRemoteUtils.Enum2Integer(EVisualState.GOOD);
        added.GeographicPointLatitude = 41.9;
        added.GeographicPointLongitude = 12.6;
        added.GeographicPointAltitude = 30d;
        assertNotNull(PPlantRemoteHandler.addEdit(added).Result);
        // Waits up to 15 seconds for the book to hold one plant and for the module to record a
        // message ID for the project.
        assertTrue(RootTestApp.await(() -> book.getSQLDBController(BLPPlantsDBController.class).get().length == 1
                && Module.lastMessageIDsByProject.get(projectID) != null, 15000));
        // The module's recorded ID and the book's transient project must hold the same value.
        assertEquals(Module.lastMessageIDsByProject.get(projectID), book.getMetas().getSiMaMetas().getTransientRemoteProject().LastWSPMessageID);
    }
}
