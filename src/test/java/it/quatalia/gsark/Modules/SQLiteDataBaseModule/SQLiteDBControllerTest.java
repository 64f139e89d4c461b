/*
 * Creates a table in a new database file and inserts two rows with bound values. It then queries
 * with an ArrayList<Object> of arguments, checking that the list binds the same values the inserts
 * stored.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.quatalia.gsark.DataTypes.SmartCursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SQLiteDBControllerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void listArgumentsMatchWhatBoundInsertsStored() throws Exception {
        // The database file lives in the temporary folder, so each run starts empty.
        SQLiteDBController controller = new SQLiteDBController(new File(temp.getRoot(), "_.tpddb"));
        assertTrue(controller.openConnection());
        assertTrue(controller.executeNoQuery("CREATE TABLE tblBLayers(iBLayerID INTEGER PRIMARY KEY, sBLayerName TEXT, bBLayerIsVisible BOOLEAN)"));
        // As BLayerDBController.add binds its values, then a search with an ArrayList<Object>.
        assertTrue(controller.executeNoQuery("INSERT INTO tblBLayers(sBLayerName, bBLayerIsVisible) VALUES (?, ?)", "Layer 1", true));
        assertTrue(controller.executeNoQuery("INSERT INTO tblBLayers(sBLayerName, bBLayerIsVisible) VALUES (?, ?)", "Layer 2", false));

        // With the arguments true and 1, both rows pass the ID check, but only the first row's
        // visibility equals true.
        SmartCursor cursor = controller.executeQuery(new StringBuilder("SELECT sBLayerName FROM tblBLayers WHERE bBLayerIsVisible = ? AND iBLayerID >= ?"),
                new ArrayList<Object>(Arrays.asList(true, 1)));
        assertTrue(cursor.moveToFirst());
        assertEquals("Layer 1", cursor.getString("sBLayerName"));
        // A count of one proves the false row was filtered out, not just passed over by
        // moveToFirst.
        assertEquals(1, cursor.cursor.getCount());
        cursor.close();
        controller.closeConnection();
    }
}
