/*
 * Checks that moving and photographing a plant both reach the remote SiMa host through
 * BRemoteSynchronizationService, and that a photo listed by the host comes back as a local
 * attachment. The test creates a staff and a project on RemoteHosts.sima, links a new book to that
 * project and adds a plant. It runs the service once per local change and polls with
 * RootTestApp.await until the change shows up, either on the host or in the book's database. The
 * remote IDs read after each round feed the next step: the plant's remote ID is checked against
 * the attachment's EntityID, and the attachment's remote JSON drives the download.
 */
package it.quatalia.sima.Services.Books;

import com.google.gson.JsonObject;

import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantGetUsingIDDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentsDBController;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantDBController;
import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.sima.Helpers.Databases.Books.Layers.Projects.Plants.BLPPlantDBHelper;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.SiMaTestApp;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.tpad.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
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

import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A synchronized plant moved on the device sends its new coordinates (editCoordinates); a photo attached to it is
 * uploaded (multipart) and, as the server lists it back, downloaded again by HEAD then GET. A remote attachment
 * whose file the server doesn't have is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BRemoteSynchronizationMovesAndPhotosTest {

    @Before
    public void setUp() {
        // Sets the sima flavor property, starts RemoteHosts and clears Module.initialized, so each
        // test initializes the module again.
        SiMaTestApp.start();
    }

    @After
    public void tearDown() {
        // Clears the flavor property and kills the module, so no state carries into the next test.
        SiMaTestApp.stop();
    }

    @Test
    public void movedPlantAndItsPhotoAreSynchronized() throws Exception {
        // The staff and project must exist on the host first, because linkedBook signs in with
        // this same mail and password and stores projectID as the book's remote ID.
        int staffID = RemoteHosts.sima.addStaff("anna.neri@example.it", "pali", "Anna", "Neri");
        int projectID = RemoteHosts.sima.addProject("Via Aurelia", "Impianti", staffID);
        BookModel book = SiMaTestApp.linkedBook("anna.neri@example.it", "pali", "Via Aurelia", projectID);
        // getSQLDBController below needs this connection open.
        assertTrue(book.openSQLDBConnection());
        BLPPlantDBController plants = book.getSQLDBController(BLPPlantDBController.class);
        // create() runs the service's onCreate, and each round is then started directly with
        // start(book) instead of through an Intent.
        BRemoteSynchronizationService service = Robolectric.buildService(BRemoteSynchronizationService.class).create().get();

        BLPointModel point = new BLPointModel();
        point.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(42.10)).setLongitude(new DDAngleModel().setDecimalDegrees(12.20)).setAltitude(50d);
        // The visual state is set because BRemoteSynchronizationServiceTest shows that a plant
        // without one is refused by addEdit.
        BLPPlantModel plant = plants.addEdit(new BLPPlantAddEditDBAction().setName("Impianto A").setNote("Palo").setIsConform(true)
                .setVisualState(EVisualState.GOOD).setBLPoint(point));
        service.start(book);
        // Polls for up to 15000 ms, reading the row by ID each time, until the synchronization
        // round has stored a positive remote ID.
        assertTrue(RootTestApp.await(() -> plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(plant.getID())).getRemoteID() > 0, 15000));
        int remoteID = plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(plant.getID())).getRemoteID();

        // Moved: only the coordinates go to the server.
        BLPPlantModel moved = plants.getUsingID(new BLPPlantGetUsingIDDBAction().setID(plant.getID()).setInclude(DBLPPlant.Database.EInclude.ALL));
        // Only the latitude changes, from 42.10 to 42.15; the longitude stays at 12.20 and the
        // altitude at 50.
        moved.getBLPoint().getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(42.15));
        assertNotNull(BLPPlantDBHelper.editCoordinates(book, moved));
        service.start(book);
        // Compares within 1e-9 because the latitude returns as a JSON double and may not equal
        // 42.15 bit for bit.
        assertTrue(RootTestApp.await(() -> Math.abs(RemoteHosts.sima.getPlant(remoteID).get("GeographicPointLatitude").getAsDouble() - 42.15) < 1e-9, 15000));

        // A photo: uploaded, then listed back by the server.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        AttachmentModel photo = new AttachmentModel().setMimeType(DMimeType.parse("jpg"));
        // The model's file path is derived by the model, so its parent directories are created
        // before the bytes are written there.
        photo.getFile().getParentFile().mkdirs();
        Files.write(photo.getFile().toPath(), jpeg);
        // The action built from moved and the one-photo array ties the new attachment to this
        // plant.
        assertNotNull(BLPPlantDBHelper.addEditDeleteAttachments(book, BLPPlantDBHelper.newAddEditDBAction(moved, new AttachmentModel[]{photo})));
        service.start(book);
        BAttachmentsDBController attachments = book.getSQLDBController(BAttachmentsDBController.class);
        assertTrue(RootTestApp.await(() -> {
            // The cast is needed because setEntityID returns a type other than
            // BAttachmentsGetDBAction; the entity is the plant's local ID.
            BAttachmentModel[] found = attachments.get((BAttachmentsGetDBAction) new BAttachmentsGetDBAction().setEntityID(plant.getID()));
            // The loop ends only when there is exactly one attachment and it has a positive remote
            // ID, so an upload still in progress keeps it waiting, for up to 20000 ms.
            return found != null && found.length == 1 && found[0].getSiMaRemoteMetas().getRemoteID() > 0;
        }, 20000));
        int attachmentID = attachments.get((BAttachmentsGetDBAction) new BAttachmentsGetDBAction().setEntityID(plant.getID()))[0].getSiMaRemoteMetas().getRemoteID();
        JsonObject remote = RemoteHosts.sima.getAttachment(attachmentID);
        // The host links the attachment to the plant's remote ID, not to its local one.
        assertEquals(remoteID, remote.get("EntityID").getAsInt());

        // Downloaded: HEAD (Last-Modified) then GET, into a new local file.
        BAttachmentDBController attachment = book.getSQLDBController(BAttachmentDBController.class);
        // The host's JSON goes through a string and JSONUtils.decode into an
        // AttachmentRemoteModel, the input that newAddEditDBAction takes.
        BAttachmentModel downloaded = attachment.addEdit(BAttachmentDBHelper.newAddEditDBAction(JSONUtils.decode(remote.toString(), AttachmentRemoteModel.class)));
        assertNotNull(downloaded);
        // The downloaded file must hold exactly the bytes that were uploaded.
        assertArrayEquals(jpeg, Files.readAllBytes(downloaded.getFile().toPath()));

        // The harmless mistake: a remote attachment whose file the server doesn't hold.
        remote.addProperty("ID", attachmentID + 1000);
        remote.addProperty("Name", "missing");
        // addEdit returns null, so no local attachment is made for the missing file.
        assertNull(attachment.addEdit(BAttachmentDBHelper.newAddEditDBAction(JSONUtils.decode(remote.toString(), AttachmentRemoteModel.class))));
    }
}
