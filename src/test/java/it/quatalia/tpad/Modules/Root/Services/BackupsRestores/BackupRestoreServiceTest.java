/*
 * Checks BackupRestoreService end to end under Robolectric: each test initializes the application,
 * creates books through BookHelper, then backs up into a file in the app's cache folder or
 * restores from one. Both directions follow one path: request() wraps the file and its open stream
 * in a request model, startBackup or startRestore takes it, and run() turns the main looper until
 * the service is stopping or stopped. The stream's try block closes it only after run() returns,
 * so it stays open for the whole of the service's work. The cases are a round trip, an input that
 * is not an archive, a restore that fails partway, and preferences carried across two backups.
 */
package it.quatalia.tpad.Modules.Root.Services.BackupsRestores;

import android.net.Uri;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Applications.EARFStatus;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;
import it.quatalia.tpad.Models.Requests.Inners.ARequestFile2InnerModel;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Enums.Services.ESBRStatus;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreServiceTest {

    @Before
    public void setUp() {
        // RootTestApp.initialize clears the statics an earlier test of this JVM left and
        // initializes the Application again, so the books below are the only ones present.
        RootTestApp.initialize();
    }

    /**
     * Builds the request the service takes from a file and a stream the caller has already opened.
     * The name and Uri come from the file, the MIME type is a generic binary one, and the status
     * is OKAY. T is an OutputStream for a backup and an InputStream for a restore, and the caller
     * closes it.
     */
    private static <T extends Closeable> ARequestFile2Model<T> request(File file, T stream) {
        ARequestFile2InnerModel<T> inner = new ARequestFile2InnerModel<>();
        inner.Source.Name = file.getName();
        inner.Source.MimeType = "application/octet-stream";
        inner.Source.Uri = Uri.fromFile(file);
        inner.Source.Stream = stream;
        return inner.toRequestFile2Model(EARFStatus.OKAY);
    }

    /**
     * Returns false if the service is not stopping or stopped within 30 seconds. The check runs
     * after each 20 ms of main looper time, because the service's background work posts its
     * results there.
     */
    private static boolean run(BackupRestoreService service) throws InterruptedException {
        return RootTestApp.await(service::isStoppingOrIsStopped, 30000);
    }

    @Test
    public void backsUpTwoBooksAndRestoresOneAfterItWasDeleted() throws Exception {
        // The first book gets a description so the restore can be checked on a field of the book's
        // metadata, not only on the book existing.
        assertEquals(EBHStatus.OKAY, BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Da salvare")).getStatus());
        assertEquals(EBHStatus.OKAY, BookHelper.createNew(new BCreateNewAction().setName("Confini")).getStatus());
        // The cache folder belongs to this test's Robolectric file system, so the archive is
        // written outside the books being backed up.
        File backup = new File(RuntimeEnvironment.getApplication().getCacheDir(), "TPad.tpdbck");

        // create() only runs onCreate; the work itself starts when startBackup is called.
        BackupRestoreService service = Robolectric.buildService(BackupRestoreService.class).create().get();
        try (OutputStream out = new FileOutputStream(backup)) {
            assertTrue(service.startBackup(request(backup, out)));
            assertTrue(run(service));
        }
        // The archive's size is the only check here; the restore below proves what it holds.
        assertTrue(backup.length() > 0);

        // One book is deleted between the backup and the restore. Finding it again afterwards
        // shows it came back from the archive.
        assertTrue(BookHelper.delete("Rilievo"));
        assertFalse(BookHelper.exists("Rilievo"));

        BackupRestoreService restore = Robolectric.buildService(BackupRestoreService.class).create().get();
        try (InputStream in = new FileInputStream(backup)) {
            assertTrue(restore.startRestore(request(backup, in)));
            assertTrue(run(restore));
        }
        assertTrue(BookHelper.exists("Rilievo"));
        assertTrue(BookHelper.exists("Confini"));
        // The description set when the book was created survives the round trip.
        assertEquals("Da salvare", BookHelper.modelFromName("Rilievo").getMetas().getDescription());
    }

    @Test
    public void aFileThatIsNoBackupRestoresNothingAndKeepsTheBooks() throws Exception {
        // A plain text file with the backup extension is given to the restore. It still starts and
        // stops, but it must leave the existing book in place.
        assertEquals(EBHStatus.OKAY, BookHelper.createNew(new BCreateNewAction().setName("Rilievo")).getStatus());
        File notABackup = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.tpdbck");
        java.nio.file.Files.write(notABackup.toPath(), "non un archivio".getBytes());

        BackupRestoreService restore = Robolectric.buildService(BackupRestoreService.class).create().get();
        try (InputStream in = new FileInputStream(notABackup)) {
            assertTrue(restore.startRestore(request(notABackup, in)));
            assertTrue(run(restore));
        }
        // restartPending must stay false for an input that is not an archive.
        assertFalse(restore.restartPending);
        assertTrue(BookHelper.exists("Rilievo"));
    }

    @Test
    public void aRestoreThatFailsPutsTheCurrentBooksBack() throws Exception {
        assertEquals(EBHStatus.OKAY, BookHelper.createNew(new BCreateNewAction().setName("Rilievo")).getStatus());
        // The archive's Temps folder can't take the place of the application's own, so the restore fails after the
        // current entries were moved aside.
        File archive = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Temps.tpdbck");
        // The archive holds a single entry under Temps/ and nothing else.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("Temps/nota.txt"));
            zip.write("nota".getBytes());
        }

        // Unlike the other tests, this one keeps the controller, so the service can be destroyed
        // after the failure.
        ServiceController<BackupRestoreService> controller = Robolectric.buildService(BackupRestoreService.class).create();
        BackupRestoreService restore = controller.get();
        try (InputStream in = new FileInputStream(archive)) {
            assertTrue(restore.startRestore(request(archive, in)));
            assertTrue(run(restore));
        }
        controller.destroy();
        // After destroy, the test waits for STOPPED before checking that the failed restore
        // neither asks for a restart nor loses the current book.
        assertTrue(RootTestApp.await(() -> restore.getStatus() == ESBRStatus.STOPPED, 30000));
        assertFalse(restore.restartPending);
        assertTrue(BookHelper.exists("Rilievo"));
    }

    @Test
    public void aBackupAfterARestoreHoldsTheCurrentPreferences() throws Exception {
        File first = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Prima.tpdbck");
        File second = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Seconda.tpdbck");
        // The pole height takes four values. It is 1.5 in the first backup, which is then
        // restored. It is set to 2.0 and saved in the second backup, then set to 1.0 before that
        // backup is restored. The final check expects 2.0, so the second archive held the value at
        // its own backup time, not the one restored from the first archive.
        Application.getPreferences().getReliefPreferences().setPoleHeight(1.5d);
        BackupRestoreService service = Robolectric.buildService(BackupRestoreService.class).create().get();
        try (OutputStream out = new FileOutputStream(first)) {
            assertTrue(service.startBackup(request(first, out)));
            assertTrue(run(service));
        }
        BackupRestoreService restore = Robolectric.buildService(BackupRestoreService.class).create().get();
        try (InputStream in = new FileInputStream(first)) {
            assertTrue(restore.startRestore(request(first, in)));
            assertTrue(run(restore));
        }

        // The pole height changed after the restore is the one the next backup keeps.
        Application.getPreferences().getReliefPreferences().setPoleHeight(2.0d);
        // Each operation gets a new service instance, since each earlier one has already stopped.
        BackupRestoreService again = Robolectric.buildService(BackupRestoreService.class).create().get();
        try (OutputStream out = new FileOutputStream(second)) {
            assertTrue(again.startBackup(request(second, out)));
            assertTrue(run(again));
        }
        Application.getPreferences().getReliefPreferences().setPoleHeight(1.0d);
        BackupRestoreService last = Robolectric.buildService(BackupRestoreService.class).create().get();
        try (InputStream in = new FileInputStream(second)) {
            assertTrue(last.startRestore(request(second, in)));
            assertTrue(run(last));
        }
        assertEquals(2.0d, Application.getPreferences().getReliefPreferences().getPoleHeight(), 0.0);
    }
}
