/*
 * Drives the COGO tools of the book screen as a user would: points are stored through BookScreen,
 * the screen is opened, the COGO panel and a tool are clicked, and points are tapped at their real
 * coordinates. Dialogs are taken as the latest shown dialog and filled through type.
 * RootTestApp.await polls a condition up to a timeout, and an always-false condition turns it into
 * a plain pause. The tests then count or look up the book's points to check that a computed point
 * is stored once, lands where the geometry puts it, or is not kept when a dialog is dismissed.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.widget.EditText;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CPointOnExtensionDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CPointSquareDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CRegularGridDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The COGO tools of the book screen's COGO panel, with the points a user would pick. */
@RunWith(RobolectricTestRunner.class)
public class COGOToolsTest {

    /**
     * Fields are found by view id, and the view behind the id must be an EditText or the cast
     * throws.
     */
    private static void type(android.app.Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Names the computed point in its edit dialog and confirms it; the point is then stored. */
    private static void namePoint(BookModel book, String name) throws InterruptedException {
        // The edit dialog opens only after the tool has computed the point, so the test waits up
        // to five seconds for it.
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof REditPointDialog, 5000));
        REditPointDialog edit = (REditPointDialog) ShadowDialog.getLatestDialog();
        edit.nameEdit.setText(name);
        BookScreen.confirm(edit);
        // A condition that never holds makes await wait its full 500 ms, giving the storing of the
        // point time to finish.
        RootTestApp.await(() -> false, 500);
    }

    /** With A (1000, 2000) and B (1010, 2000) stored, takes the COGO tool and taps A, then (x, 2000). */
    private static BookAppCompatActivity pickAThen(BookModel book, int tool, double x) throws Exception {
        BookScreen.addPoint(book, "A", 1000.0, 2000.0);
        BookScreen.addPoint(book, "B", 1010.0, 2000.0);
        BookAppCompatActivity activity = BookScreen.openWithPoints(2);
        // Index 3 of toolLayouts opens the COGO panel, whose tool buttons are then found by id.
        activity.toolLayouts[3].performClick();
        activity.findViewById(tool).performClick();
        // The first tap lands on A; the second lands on B when x is 1010 and on A again when x is
        // 1000.
        BookScreen.tapReal(activity, 1000.0, 2000.0);
        BookScreen.tapReal(activity, x, 2000.0);
        return activity;
    }

    @Test
    public void thePointSquareStoresItsPointOnce() throws Exception {
        BookModel book = BookScreen.newBook();
        pickAThen(book, R.id.ab_vCOGOPointSquare, 1010.0);
        // After two different points, the point square tool shows its distance dialog.
        CPointSquareDialog dialog = (CPointSquareDialog) ShadowDialog.getLatestDialog();
        // Distances 4 and 3 are the tool's two inputs; the test checks only how many points
        // result, not where the new point lies.
        type(dialog, R.id.x_etDistancePointSquare, "4");
        type(dialog, R.id.x_etDistancePointSquare2, "3");
        BookScreen.confirm(dialog);

        namePoint(book, "Q1");
        // Waits until the computed point is stored under the name Q1, giving three points together
        // with A and B.
        assertTrue(RootTestApp.await(() -> BookScreen.points(book).length == 3 && pointNamed(book, "Q1") != null, 10000));
        // After a further pause the count is read again and must still be three, so the point was
        // not stored a second time.
        RootTestApp.await(() -> false, 500);
        assertEquals(3, BookScreen.points(book).length);
    }

    private static BLPointModel pointNamed(BookModel book, String name) {
        // Linear search by name; it returns null when no point has that name, which keeps the
        // await condition above false.
        for (BLPointModel point : BookScreen.points(book))
            if (name.equals(point.getName()))
                return point;
        return null;
    }

    @Test
    public void theProjectionIsTheFootOfThePerpendicular() throws Exception {
        BookModel book = BookScreen.newBook();
        // A to B is level and 40 long, while C lies off it. The first two taps, A then C, give the
        // line, and the third, B, is the point dropped onto it.
        BookScreen.addPoint(book, "A", 1000.0, 2000.0);
        BookScreen.addPoint(book, "C", 1040.0, 2030.0);
        BookScreen.addPoint(book, "B", 1040.0, 2000.0);
        BookAppCompatActivity activity = BookScreen.openWithPoints(3);
        activity.toolLayouts[3].performClick();
        activity.findViewById(R.id.ab_vCOGOPointForProjection).performClick();
        BookScreen.tapReal(activity, 1000.0, 2000.0);
        BookScreen.tapReal(activity, 1040.0, 2030.0);
        BookScreen.tapReal(activity, 1040.0, 2000.0);

        namePoint(book, "P1");
        // A + (AB.AC / |AC|^2) AC = (1000, 2000) + 0.64 (40, 30).
        assertTrue(RootTestApp.await(() -> BookScreen.pointAt(book, 1025.6, 2019.2) != null, 10000));
    }

    @Test
    public void aGridFromAnExistingPointMakesEveryOtherNode() throws Exception {
        BookModel book = BookScreen.newBook();
        // D is the grid's origin and the only point the screen starts with.
        BookScreen.addPoint(book, "D", 1000.0, 2030.0);
        BookAppCompatActivity activity = BookScreen.openWithPoints(1);
        activity.toolLayouts[3].performClick();
        activity.findViewById(R.id.ab_vCOGORegularGrid).performClick();
        BookScreen.tapReal(activity, 1000.0, 2030.0);
        CRegularGridDialog dialog = (CRegularGridDialog) ShadowDialog.getLatestDialog();
        // Steps of 5 along x and 4 along y. The expected nodes below show that the rows value (2)
        // sets the count along x and the columns value (3) sets the count along y.
        type(dialog, R.id.x_etPassoX, "5");
        type(dialog, R.id.x_etPassoY, "4");
        type(dialog, R.id.x_etNumRighe, "2");
        type(dialog, R.id.x_etNumeroColonne, "3");
        BookScreen.confirm(dialog);

        // Two points a row, three rows: the origin and five new points.
        assertTrue(RootTestApp.await(() -> BookScreen.points(book).length == 6, 10000));
        // Each of the five new nodes must exist, and the message names the missing one; D at
        // (1000, 2030) is not added again, so the total stays at six.
        for (double[] node : new double[][] { {1005.0, 2030.0}, {1000.0, 2034.0}, {1005.0, 2034.0}, {1000.0, 2038.0}, {1005.0, 2038.0} })
            assertNotNull(node[0] + "," + node[1], BookScreen.pointAt(book, node[0], node[1]));
    }

    @Test
    public void aCancelledExtensionStoresNoPoint() throws Exception {
        BookModel book = BookScreen.newBook();
        // Once distance 5 is confirmed, the tool opens the edit dialog for the new point;
        // dismissing that dialog instead of confirming must leave only A and B.
        pickAThen(book, R.id.ab_vCOGOPointForExtension, 1010.0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CPointOnExtensionDialog);
        type(ShadowDialog.getLatestDialog(), R.id.x_etDistance, "5");
        BookScreen.confirm(ShadowDialog.getLatestDialog());
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof REditPointDialog, 5000));

        ShadowDialog.getLatestDialog().dismiss();
        // A one-second pause, so that any late storing would show up in the count.
        RootTestApp.await(() -> false, 1000);
        assertEquals(2, BookScreen.points(book).length);
    }

    @Test
    public void anExtensionClosedWithoutADistanceEnds() throws Exception {
        // Here the distance dialog itself is dismissed before any distance is typed, and the tool
        // must stop being the active command within five seconds.
        BookAppCompatActivity activity = pickAThen(BookScreen.newBook(), R.id.ab_vCOGOPointForExtension, 1010.0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CPointOnExtensionDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(RootTestApp.await(() -> !activity.cadEngine.isCommandToolActive(), 5000));
    }

    @Test
    public void aCancelledPointSquareStoresNoPoint() throws Exception {
        BookModel book = BookScreen.newBook();
        pickAThen(book, R.id.ab_vCOGOPointSquare, 1010.0);
        CPointSquareDialog dialog = (CPointSquareDialog) ShadowDialog.getLatestDialog();
        type(dialog, R.id.x_etDistancePointSquare, "4");
        type(dialog, R.id.x_etDistancePointSquare2, "3");
        BookScreen.confirm(dialog);
        // While the edit dialog is open, the computed point already counts among the book's
        // points, three in all.
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof REditPointDialog && BookScreen.points(book).length == 3, 10000));

        ShadowDialog.getLatestDialog().dismiss();
        RootTestApp.await(() -> false, 1000);
        // Dismissing the edit dialog takes that point away again, leaving A and B.
        assertEquals(2, BookScreen.points(book).length);
    }

    @Test
    public void thePointSquareTakesTwoDifferentPoints() throws Exception {
        // The second tap lands on A again, so no second different point is picked and the distance
        // dialog must not open.
        pickAThen(BookScreen.newBook(), R.id.ab_vCOGOPointSquare, 1000.0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CPointSquareDialog);
    }
}
