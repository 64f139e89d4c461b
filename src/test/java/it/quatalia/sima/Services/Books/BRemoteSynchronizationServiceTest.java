/*
 * Checks that a plant added, edited and then deleted in a linked book reaches the remote SiMa
 * host, one BRemoteSynchronizationService round per change. After each round the test polls both
 * the host's plant list and the local row, so the remote ID and the SYNCHRONIZED state are both
 * confirmed before the next change. A second test gives the service a book with no signed-in staff
 * and expects start to refuse it.
 */
package it.quatalia.sima.Services.Books;

import com.google.gson.JsonObject;

import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantGetUsingIDDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantDBController;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.SiMaTestApp;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Plants of a book linked to a SiMa project, added, edited and deleted on the device, reach the SiMa server
 * stand-in through BRemoteSynchronizationService; the server's ID comes back to the local plant. A plant without
 * a visual state is refused locally and never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BRemoteSynchronizationServiceTest {

    @Before
    public void setUp() {
        SiMaTestApp.start();
    }

    @After
    public void tearDown() {
        SiMaTestApp.stop();
    }

    /**
     * Returns the project's only remote plant, or null when there are none or more than one, so a
     * duplicate upload also fails the waits below.
     */
    private static JsonObject remotePlant(int projectID) {
        List<JsonObject> plants = RemoteHosts.sima.getPlants(projectID);
        return plants.size() == 1 ? plants.get(0) : null;
    }

    @Test
    public void plantAddedEditedAndDeletedIsSynchronized() throws Exception {
        int staffID = RemoteHosts.sima.addStaff("luca.verdi@example.it", "segnali", "Luca", "Verdi");
        int projectID = RemoteHosts.sima.addProject("Via Cassia", "Cartelli", staffID);
        BookModel book = SiMaTestApp.linkedBook("luca.verdi@example.it", "segnali", "Via Cassia", projectID);
        assertTrue(book.openSQLDBConnection());
        BLPPlantDBController plants = book.getSQLDBController(BLPPlantDBController.class);
        BRemoteSynchronizationService service = Robolectric.buildService(BRemoteSynchronizationService.class).create().get();

        // Without a visual state addEdit returns null, and no row exists for the service to send.
        assertNull(plants.addEdit(new BLPPlantAddEditDBAction().setName("Impianto 1").setNote("Senza stato")));
        BLPPlantModel plant = plants.addEdit(new BLPPlantAddEditDBAction().setName("Impianto 1").setNote("Palo singolo").setIsConform(true).setVisualState(EVisualState.GOOD));
        service.start(book);
        // Polls for up to 15000 ms until the host lists exactly one plant for the project.
        assertTrue(RootTestApp.await(() -> remotePlant(projectID) != null, 15000));
        assertEquals("Palo singolo", remotePlant(projectID).get("Note").getAsString());
        // The round stores the remote ID before it marks the plant synchronized: a change saved in between is overwritten.
        java.util.function.BooleanSupplier synchronizedLocally = () -> plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(plant.getID())).getOutRemoteState() == ERemoteState.SYNCHRONIZED;
        // Both conditions must hold together: a positive remote ID, and the state set once the
        // round has finished.
        assertTrue(RootTestApp.await(() -> plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(plant.getID())).getRemoteID() > 0 && synchronizedLocally.getAsBoolean(), 5000));

        // Setting the ID makes addEdit change the existing row instead of adding a second plant.
        plants.addEdit(new BLPPlantAddEditDBAction().setID(plant.getID()).setName("Impianto 1").setNote("Palo doppio").setIsConform(true).setVisualState(EVisualState.NOT_GOOD));
        service.start(book);
        assertTrue(RootTestApp.await(() -> "Palo doppio".equals(remotePlant(projectID).get("Note").getAsString()), 15000));
        assertTrue(RootTestApp.await(synchronizedLocally, 5000));

        // requestRemoteDelete marks the plant for deletion on the host; the host keeps listing it,
        // so remotePlant still finds it.
        assertTrue(plants.requestRemoteDelete(new BLPPlantDeleteDBAction().setID(plant.getID())));
        service.start(book);
        assertTrue(RootTestApp.await(() -> remotePlant(projectID).get("IsDeleted").getAsBoolean(), 15000));
    }

    @Test
    public void bookQueuedWithNoStaffSignedInIsNotSynchronized() throws Exception {
        // linkedBook is not used here, so no staff is signed in and the book has no remote
        // project.
        RootTestApp.initialize();
        assertNotNull(it.quatalia.sima.Module.initializeAndGetLauncherClass());
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Senza accesso")).getBook();
        BRemoteSynchronizationService service = Robolectric.buildService(BRemoteSynchronizationService.class).create().get();

        // start returns false when no staff is signed in.
        assertFalse(service.start(book));
    }
}
