/*
 * Draws a line between two taps and checks the stored line in the book's line table. The taps at
 * (1005, 2010) and (1035, 2010) are away from A and B, so no point is snapped. The test requires
 * only that both ends share a y and that the line spans more than 20 along x, out of the 30
 * tapped.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLinesDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBLLineCommandToolTest {

    @Test
    public void aHorizontalLineIsFinishedAndStored() throws Exception {
        BookModel book = BookScreen.newBook();
        // A and B only give the screen points to show, and neither of them is tapped.
        BookScreen.addPoint(book, "A", 1000.0, 2000.0);
        BookScreen.addPoint(book, "B", 1040.0, 2030.0);
        BookAppCompatActivity activity = BookScreen.openWithPoints(2);
        activity.toolLayouts[2].performClick();
        // Same toolLayouts index as the circle and polyline tests, with a different cadLayouts
        // entry.
        activity.cadLayouts[2].performClick();

        BookScreen.tapReal(activity, 1005.0, 2010.0);
        BookScreen.tapReal(activity, 1035.0, 2010.0);
        BLLinesDBController lines = book.getSQLDBController(BLLinesDBController.class);
        // Polls up to ten seconds for exactly one stored line.
        assertTrue(RootTestApp.await(() -> lines.get() != null && lines.get().length == 1, 10000));
        BLLineModel line = lines.get()[0];
        assertEquals(line.getPoint0().getY(), line.getPoint1().getY(), 1e-9);
        // Point1 must lie to the right of point0, so the stored ends keep the order of the taps.
        assertTrue(line.getPoint1().getX() - line.getPoint0().getX() > 20.0);
    }
}
