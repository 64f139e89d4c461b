/*
 * Static helpers for book screen tests in other packages. A caller first creates a book with
 * newBook and adds stored points with addPoint. It then opens the screen with open or
 * openWithPoints, which wait until the CAD engine is ready or the points are loaded. After that it
 * taps, confirms and reads points back. tapReal and confirm pass straight through to
 * BookAppCompatActivityTest.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.app.Dialog;

import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Test support for the book screen's tools, in other packages: a new book, the screen opened on it, the user's taps. */
public final class BookScreen {

    /**
     * Only static helpers, so no instances.
     */
    private BookScreen() {
    }

    public static BookModel newBook() {
        // Clears the module's initialized flag so RootTestApp.initialize sets it up again for each
        // new book.
        Module.initialized = false;
        RootTestApp.initialize();
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Prova")).getBook();
        // Fails the test at once if the new book is not complete.
        assertTrue(Module.wholeBook(book));
        return book;
    }

    public static BookAppCompatActivity open() throws InterruptedException {
        // setup() runs the activity through its start-up lifecycle.
        BookAppCompatActivity activity = Robolectric.buildActivity(BookAppCompatActivity.class).setup().get();
        assertTrue(RootTestApp.await(() -> activity.cadEngine.getIsInitialized(), 10000));
        // A 300 ms pause after the engine is ready lets the first drawing finish.
        RootTestApp.await(() -> false, 300);
        return activity;
    }

    /** Opens the book with its points drawn and in view. */
    public static BookAppCompatActivity openWithPoints(int points) throws InterruptedException {
        BookAppCompatActivity activity = open();
        // Waits until exactly the given number of points is stored.
        assertTrue(RootTestApp.await(() -> BookAppCompatActivityTest.stored(activity, it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity.class) == points, 10000));
        // Fits the view to the loaded entities, so later taps in real coordinates land on them.
        activity.cadEngine.resizeRealBoundsUsingEntities(5.0);
        return activity;
    }

    /**
     * Public pass-through so tests outside this package can tap a real coordinate.
     */
    public static void tapReal(BookAppCompatActivity activity, double x, double y) {
        BookAppCompatActivityTest.tapReal(activity, x, y);
    }

    /**
     * Public pass-through for confirming a dialog.
     */
    public static void confirm(Dialog dialog) {
        BookAppCompatActivityTest.confirm(dialog);
    }

    public static void addPoint(BookModel book, String name, double x, double y) {
        PointTpgModel point = new PointTpgModel();
        point.setName(name);
        // Stored as a knocked point, the type the GNSS tests count.
        point.setType(PointTpgModel.EType.KNOCKING);
        point.getCartesianPoint().setX(x).setY(y).setZ(0.0);
        // Fails the test if the helper returns null for the add.
        assertNotNull(BLPointDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLPointDBController.class), point));
    }

    public static BLPointModel[] points(BookModel book) {
        // A null search result becomes an empty array, so callers can loop without a null check.
        BLPointModel[] points = book.getSQLDBController(BLPointsDBController.class).search();
        return points == null ? new BLPointModel[0] : points;
    }

    /** The stored point at (x, y), or null. */
    public static BLPointModel pointAt(BookModel book, double x, double y) {
        // Returns the first point within 0.001 of (x, y) on both axes. For example, a point at
        // (1000.0005, 2000) matches (1000, 2000).
        for (BLPointModel point : points(book))
            if (Math.abs(point.getCartesianPoint().getX() - x) < 0.001 && Math.abs(point.getCartesianPoint().getY() - y) < 0.001)
                return point;
        return null;
    }
}
