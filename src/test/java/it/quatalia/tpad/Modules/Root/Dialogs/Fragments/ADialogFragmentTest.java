/*
 * Checks that dialog fragments cope with being built without what they need. A constructor missing
 * its input leaves its field null instead of throwing. A fragment with no content dismisses itself
 * once shown. The last test shows a results dialog for a resolved calculation, recreates the
 * activity through Robolectric's controller, and expects the framework's rebuilt copy, which lacks
 * the calculation, to close rather than stay. Each test starts from BookScreen.newBook(), and the
 * later ones pause on RootTestApp.await so posted work runs before the assertions.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Fragments;

import androidx.fragment.app.FragmentManager;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ABookDialogFragment;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCResultsDialogFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ADialogFragmentTest {

    @Test
    public void aConstructionThatStopsEarlyEndsQuietly() {
        BookScreen.newBook();
        // No complete calculation.
        assertNull(new BRSRTCResultsDialogFragment(null).calculation);
        // No open book.
        Module.unwholeBook();
        // The layout passed is a real results layout, so only the book unloaded just above can
        // make getBook() come back null.
        assertNull(new ABookDialogFragment(R.layout.dialog__book__reference_system__rototranslation__calculation__results).getBook());
    }

    @Test
    public void aDialogWithoutContentClosesWhenShown() throws Exception {
        BookScreen.newBook();
        BookAppCompatActivity activity = BookScreen.open();
        // Both fragments below are shown on the same manager: one as the framework rebuilds it
        // through the no-argument constructor, one with a null calculation.
        FragmentManager manager = activity.getSupportFragmentManager();
        // As the framework makes it again, and as a construction that stopped early leaves it.
        new ABookDialogFragment().show(manager);
        new BRSRTCResultsDialogFragment(null).show(manager);
        // The condition never holds, so the call only gives posted work up to 300 ms to run: the
        // show and any self-dismissal.
        RootTestApp.await(() -> false, 300);

        // Matching on the base type ADialogFragment covers both fragments shown above with one
        // check.
        assertFalse(manager.getFragments().stream().anyMatch(f -> f instanceof ADialogFragment));
    }

    @Test
    public void theResultsDialogClosesOnARotationInsteadOfCrashing() throws Exception {
        BookScreen.newBook();
        // Built through a controller rather than BookScreen.open() so that recreate() can later be
        // called on this same activity.
        ActivityController<BookAppCompatActivity> controller = Robolectric.buildActivity(BookAppCompatActivity.class).setup();
        // The CAD engine must finish initializing, within up to 10 s, before the dialog is shown
        // over the activity.
        RootTestApp.await(() -> controller.get().cadEngine.getIsInitialized(), 10000);
        BRSRTCalculationModel calculation = new BRSRTCalculationModel();
        // Three local points not on one line: the origin and 100 along each axis. Each absolute
        // point is its local one plus 10 in x, so the pairs describe a shift of (10, 0) with no
        // rotation.
        double[][] local = {{0, 0}, {100, 0}, {0, 100}};
        for (int i = 0; i < 3; i++) {
            BRSRTPairPointModel pair = new BRSRTPairPointModel().setWeight(1.0);
            // IDs run 1, 2, 3 from i + 1, one per pair, each with weight 1.0.
            pair.setID(i + 1);
            pair.getRelativeCartesianPoint().setX(local[i][0]).setY(local[i][1]).setZ(0.0);
            pair.getAbsoluteCartesianPoint().setX(local[i][0] + 10).setY(local[i][1]).setZ(0.0);
            calculation.addPoint(pair);
        }
        // Local points shifted 10 m east: a whole result.
        calculation.resolve();
        new BRSRTCResultsDialogFragment(calculation).show(controller.get().getSupportFragmentManager());
        RootTestApp.await(() -> false, 300);
        // The dialog is confirmed present before recreating, so its absence afterwards comes from
        // the recreation and not from a failed show.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BRSRTCResultsDialogFragment));
        // Recreation destroys the activity and builds a new one, whose fragment manager restores
        // the dialog through the no-argument constructor, without the calculation.
        controller.recreate();
        RootTestApp.await(() -> false, 300);

        // The manager is read from controller.get() again, because the recreated activity is a new
        // instance with its own manager.
        FragmentManager manager = controller.get().getSupportFragmentManager();
        assertFalse(manager.getFragments().stream().anyMatch(f -> f instanceof BRSRTCResultsDialogFragment));
    }
}
