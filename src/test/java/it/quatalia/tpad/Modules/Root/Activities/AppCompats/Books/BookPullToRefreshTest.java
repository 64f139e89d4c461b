/*
 * Checks that a downward drag is routed by where it starts on the book screen. A drag that starts
 * on the CAD view pans the drawing and does not refresh. A pull that starts on the tab strip
 * starts the swipe-refresh. dragDown sends one gesture as raw touch events to the window's decor
 * view, so the screen's own touch handling decides which view takes it.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookPullToRefreshTest {

    /** The user's drag downwards, in window coordinates, from (x, y). */
    private static void dragDown(View root, float x, float y) {
        // All events share one down time, as the events of one gesture do.
        long time = SystemClock.uptimeMillis();
        // Ten moves follow, each 30 px lower and 20 ms later, ending at y + 300 at 300 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, y + 30 * i, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    @Test
    public void aDragOnTheCADPansItWhileAPullOnTheTabsRefreshes() throws Exception {
        // Two points give the CAD something to fit in view, so a pan can be measured.
        BookModel book = BookScreen.newBook();
        BookScreen.addPoint(book, "A", 1000.0, 2000.0);
        BookScreen.addPoint(book, "B", 1040.0, 2030.0);
        BookAppCompatActivity activity = BookScreen.openWithPoints(2);
        // The pull reloads the language strings: it is on while they come from the server.
        Application.getGSLocalization().setIsDownloadLanguageFromServerEnabled(true);
        activity.updateSwipeRefreshState();
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];

        activity.cadView.getLocationInWindow(at);
        // The real y at the top screen edge before the drag; a pan shifts it.
        double top = activity.cadEngine.screenToRealY(0);
        dragDown(root, at[0] + activity.cadView.getWidth() / 2f, at[1] + 10);
        // A 300 ms pause lets the pan settle before the check.
        RootTestApp.await(() -> false, 300);
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        // The top edge must have moved by more than 1.0 in real units.
        assertNotEquals(top, activity.cadEngine.screenToRealY(0), 1.0);

        activity.tabLayout.getLocationInWindow(at);
        dragDown(root, at[0] + 100, at[1] + 10);
        // The pull from the tabs starts refreshing straight away, with no wait.
        assertTrue(activity.swipeRefreshLayout.isRefreshing());
    }
}
