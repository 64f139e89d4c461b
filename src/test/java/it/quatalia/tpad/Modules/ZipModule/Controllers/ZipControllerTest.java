/*
 * Plain JUnit tests of ZipController's static compress and extract, run in a TemporaryFolder that
 * JUnit empties after each test. file() writes UTF-8 text and creates any parent folders; text()
 * reads it back. Each test builds a tree, compresses it, extracts it into another folder and
 * compares the contents. The cases are a backup-like archive of a file and a folder, an archive
 * written over an older one, and extraction of a missing archive.
 */
package it.quatalia.tpad.Modules.ZipModule.Controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import it.quatalia.tpad.Modules.ZipModule.Models.Compressions.Options.ZCompressionOptionsModel;

public class ZipControllerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Creating the parent folders lets a name carry subfolders, as in "b1/_.tpddb".
     */
    private static File file(File directory, String name, String text) throws Exception {
        File file = new File(directory, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void backupArchiveRestoresFilesAndFolders() throws Exception {
        // The options BackupRestoreService builds its archive with.
        ZCompressionOptionsModel options = new ZCompressionOptionsModel()
                .setBufferSize(8 * 1024)
                .setLevel(CompressionLevel.FASTEST)
                .setMethod(CompressionMethod.STORE);
        File source = temp.newFolder("backup");
        File preferences = file(source, "_.tpdsp", "preferences");
        File book = new File(source, "Books");
        file(book, "b1/_.tpddb", "database");
        File archive = new File(temp.getRoot(), "backup.zip");

        // The file sits at the archive's root and the folder keeps its own name, which is why the
        // extracted path is Books/b1/_.tpddb. The returned length must equal the archive file's
        // size.
        long length = ZipController.compress(archive, new File[] { preferences, book }, options);

        assertEquals(archive.length(), length);
        File restored = new File(temp.getRoot(), "restored");
        assertTrue(ZipController.extract(archive, restored));
        assertEquals("preferences", text(new File(restored, "_.tpdsp")));
        assertEquals("database", text(new File(restored, "Books/b1/_.tpddb")));
    }

    @Test
    public void compressingOntoAnOldArchiveReplacesItsEntries() throws Exception {
        File archive = new File(temp.getRoot(), "export.zip");
        // This overload takes no options. The second compress writes to the same path, and the
        // extraction must show only the new entry.
        assertTrue(ZipController.compress(archive, file(temp.newFolder("old"), "old.txt", "old")) > 0);

        assertTrue(ZipController.compress(archive, file(temp.newFolder("new"), "new.txt", "new")) > 0);

        File restored = new File(temp.getRoot(), "restored");
        assertTrue(ZipController.extract(archive, restored));
        assertFalse(new File(restored, "old.txt").exists());
        assertEquals("new", text(new File(restored, "new.txt")));
    }

    @Test
    public void extractingAMissingArchiveFails() {
        // A missing archive is reported as false, not as an exception.
        assertFalse(ZipController.extract(new File(temp.getRoot(), "none.zip"), new File(temp.getRoot(), "out")));
    }
}
