/*
 * Draws a circle with the tool reached through toolLayouts[2] and cadLayouts[4], snapping its
 * centre and rim on two stored points. It then reads the book's circle table until exactly one
 * circle appears and checks its centre row and radius.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBLCircleCommandToolTest {

    @Test
    public void aCircleWithItsRimPointLevelWithItsCentreIsStored() throws Exception {
        BookModel book = BookScreen.newBook();
        BookScreen.addPoint(book, "C", 1000.0, 2000.0);
        BookScreen.addPoint(book, "R", 1040.0, 2000.0);
        BookAppCompatActivity activity = BookScreen.openWithPoints(2);
        activity.toolLayouts[2].performClick();
        activity.cadLayouts[4].performClick();

        // The centre and the rim are snapped on the two points, on the same row.
        BookScreen.tapReal(activity, 1000.0, 2000.0);
        BookScreen.tapReal(activity, 1040.0, 2000.0);
        // The controller reads the circle table of this book, so the await below sees what the
        // tool stored.
        BLCirclesDBController circles = book.getSQLDBController(BLCirclesDBController.class);
        // Polls for up to ten seconds for exactly one stored circle; get() may return null until
        // then.
        assertTrue(RootTestApp.await(() -> circles.get() != null && circles.get().length == 1, 10000));
        BLCircleModel circle = circles.get()[0];
        // With the centre at (1000, 2000) and the rim at (1040, 2000), the centre keeps y 2000 and
        // the radius is 1040 - 1000 = 40.
        assertEquals(2000.0, circle.getCenterPoint().getY(), 1e-9);
        assertEquals(40.0, circle.getRadius(), 1e-9);
    }
}
