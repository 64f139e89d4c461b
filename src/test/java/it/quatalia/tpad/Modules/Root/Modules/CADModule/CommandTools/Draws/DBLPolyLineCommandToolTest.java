/*
 * Draws a polyline by tapping the stored points A, B and C and ends it by clicking its tool again.
 * It then waits for one stored polyline and reads it back, with its vertices, through a
 * BLPolyLinesGetDBAction. The checks are the vertex count and the coordinates of the second and
 * third vertices.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBLPolyLineCommandToolTest {

    @Test
    public void aPolyLineOfLevelAndPlumbSegmentsIsStored() throws Exception {
        BookModel book = BookScreen.newBook();
        BookScreen.addPoint(book, "A", 1000.0, 2000.0);
        BookScreen.addPoint(book, "B", 1040.0, 2000.0);
        BookScreen.addPoint(book, "C", 1040.0, 2030.0);
        BookAppCompatActivity activity = BookScreen.openWithPoints(3);
        activity.toolLayouts[2].performClick();
        activity.cadLayouts[3].performClick();

        // A to B is level and B to C is plumb. A second click on the tool ends it.
        BookScreen.tapReal(activity, 1000.0, 2000.0);
        BookScreen.tapReal(activity, 1040.0, 2000.0);
        BookScreen.tapReal(activity, 1040.0, 2030.0);
        activity.cadLayouts[3].performClick();
        // The controller belongs to this book; its plain get() is only used to count polylines
        // while waiting.
        BLPolyLinesDBController polyLines = book.getSQLDBController(BLPolyLinesDBController.class);
        // Vertices are read through this action, which asks for them with BLPL_VERTEX; its paging
        // fields are set before it is passed to get.
        BLPolyLinesGetDBAction withVertexs = new BLPolyLinesGetDBAction().setInclude(BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX);
        withVertexs.setPageNumber(1);
        withVertexs.setRowsPerPage(0);
        // Waits up to ten seconds for exactly one stored polyline.
        assertTrue(RootTestApp.await(() -> polyLines.get() != null && polyLines.get().length == 1, 10000));
        BLPolyLineModel polyLine = polyLines.get(withVertexs)[0];
        BLPLVertexModel[] vertexs = polyLine.getVertexs();
        // Three taps give three vertices, in tap order: the second is B at (1040, 2000) and the
        // third has C's y of 2030.
        assertEquals(3, vertexs.length);
        assertEquals(1040.0, vertexs[1].getX(), 1e-9);
        assertEquals(2000.0, vertexs[1].getY(), 1e-9);
        assertEquals(2030.0, vertexs[2].getY(), 1e-9);
    }
}
