/*
 * JUnit tests of DirectoryController.copy and of FileController.copy and move. Each works on real
 * files in a TemporaryFolder, which two helpers write and read back as UTF-8 text.
 */
package it.quatalia.gsark.Controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileControllerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Creates or overwrites the named file with the text and returns it.
     */
    private File file(File directory, String name, String text) throws Exception {
        File file = new File(directory, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void directoryCopyPutsEachFileUnderItsName() throws Exception {
        File source = temp.newFolder("book");
        file(source, "_.tpddb", "database");
        // Not created beforehand, so the copy has to make the target directory itself.
        File target = new File(temp.getRoot(), "Autosave");

        assertTrue(DirectoryController.copy(source, target));
        assertEquals("database", text(new File(target, "_.tpddb")));
    }

    @Test
    public void copyOntoAnExistingFileReplacesItsContent() throws Exception {
        File source = file(temp.getRoot(), "a.txt", "new");
        // The target's old text is longer than the new one. If only the first three bytes were
        // overwritten, reading back would give "newer content" instead of "new".
        File target = file(temp.getRoot(), "b.txt", "older content");

        assertTrue(FileController.copy(source, target, 8192));
        assertEquals("new", text(target));
    }

    @Test
    public void moveIntoADirectoryKeepsTheNameAndLeavesNoSource() throws Exception {
        File source = file(temp.getRoot(), "_.tpdsp", "preferences");
        File directory = temp.newFolder("restore");

        assertTrue(FileController.move(source, directory));
        assertFalse(source.exists());
        assertEquals("preferences", text(new File(directory, "_.tpdsp")));
        // A second move of the same source returns false, since the first move left nothing at
        // that path.
        assertFalse(FileController.move(source, directory));
    }
}
