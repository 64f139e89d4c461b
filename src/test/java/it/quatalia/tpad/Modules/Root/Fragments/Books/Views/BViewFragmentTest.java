/*
 * Robolectric tests for the book screen's view tab: its window and extents zoom rows and its CAD
 * background colour. viewTab selects tab 1 and waits until the fragment's rows exist. click taps a
 * row the way a user would, with the row's first child tried before the row itself. The zoom test
 * checks that each zoom hides the tab pager while the activity stays open, and that the CAD
 * engine's state follows. It also checks that a back press with nothing left open finishes the
 * activity. The background test checks the body layout's colour against the CAD style, and the
 * first layer's colour index after a light colour is picked.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.Views;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BViewFragmentTest {

    /**
     * Returns the view fragment only once windowZoomLayout is non-null, within up to 5 s, then
     * waits a further 100 ms so the rows get laid out.
     */
    private static BViewFragment viewTab(BookAppCompatActivity activity) throws InterruptedException {
        activity.tabLayout.getTabAt(1).select();
        BViewFragment fragment = (BViewFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 1);
        assertTrue(RootTestApp.await(() -> fragment.windowZoomLayout != null, 5000));
        RootTestApp.await(() -> false, 100);
        return fragment;
    }

    /** The user's tap on a row, which has room on the page: MaterialRippleLayout hands the listener to its child. */
    private static void click(View row) {
        // A height of zero means the row was never laid out, so a user could not have tapped it.
        assertTrue(row.getHeight() > 0);
        // performClick returns false when the child has no click listener. Only then does the row
        // itself get the click.
        if (!((ViewGroup) row).getChildAt(0).performClick())
            row.performClick();
    }

    @Test
    public void zoomsFoldTheTabsAndKeepTheBookOpenUntilNothingIsOpen() throws Exception {
        BookModel book = BookScreen.newBook();
        BookScreen.addPoint(book, "A", 1000.0, 2000.0);
        BookScreen.addPoint(book, "B", 1040.0, 2030.0);
        // Opens the book and waits for its two stored points.
        BookAppCompatActivity activity = BookScreen.openWithPoints(2);

        click(viewTab(activity).windowZoomLayout);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.viewPager.getVisibility());
        // The window zoom waits for the user's drag on the CAD.
        assertTrue(activity.cadEngine.isCommandToolActive());

        // Recentres the view on the origin, far from both points, so the extents zoom has
        // something to undo.
        activity.cadEngine.resizeRealBoundsUsingPoint(new PointGmtModel().setX(0.0).setY(0.0), 1.0);
        click(viewTab(activity).extensionsZoomLayout);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.viewPager.getVisibility());
        // Both points are in view again.
        assertTrue(activity.cadEngine.screenToRealX(0) <= 1000.0 && activity.cadEngine.screenToRealX(activity.cadView.getWidth()) >= 1040.0);

        activity.onBackPressed();
        // With the pager already hidden, one back press closes the book screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenBackgroundShowsBehindTheCAD() throws Exception {
        BookModel book = BookScreen.newBook();
        BookAppCompatActivity activity = BookScreen.open();
        BViewFragment fragment = viewTab(activity);
        int before = ((ColorDrawable) activity.bodyLayout.getBackground()).getColor();
        // A new book's body background must be the colour stored in the CAD style.
        assertEquals(fragment.cadPreferences.getStyle().getBackgroundColor(), before);
        // A new book's dark background is one of the chooser's dark colours.
        assertTrue(fragment.isDarkColor(before));

        click(fragment.cadBackgroundColorLayout);
        // The chooser is the latest dialog shown by the background row's tap.
        ColorChooserDialog chooser = (ColorChooserDialog) ShadowDialog.getLatestDialog();
        GridView colours = chooser.findViewById(R.id.x_oGridView);
        // The last one is light (palette 7, white).
        colours.performItemClick(null, 6, 6);
        BLayerDBController layers = book.getSQLDBController(BLayerDBController.class);
        BLayerGetUsingNameDBAction byName = new BLayerGetUsingNameDBAction();
        // A new book's layer is looked up by the name "Layer 1".
        byName.setName("Layer 1");
        // The new book's white layer (255) turns dark (0) on the light background.
        assertTrue(RootTestApp.await(() -> layers.getUsingName(byName).getColorIndex() == 0, 5000));

        int after = ((ColorDrawable) activity.bodyLayout.getBackground()).getColor();
        assertNotEquals(before, after);
        // The background changed and still matches the style colour, so the view and the
        // preferences agree.
        assertEquals(fragment.cadPreferences.getStyle().getBackgroundColor(), after);
    }
}
