/*
 * Measures a distance with the measure tool and reads the result from the latest toast. The
 * repeated tap on the first spot must be ignored, so the distance runs from the first spot to the
 * third: 1030 - 1010 = 20.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Measures;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ABMeasureCommandToolTest {

    @Test
    public void aSecondTapOnTheFirstPointDoesNotEndTheDistance() throws Exception {
        BookModel book = BookScreen.newBook();
        BookScreen.addPoint(book, "A", 1000.0, 2000.0);
        BookScreen.addPoint(book, "B", 1040.0, 2000.0);
        BookAppCompatActivity activity = BookScreen.openWithPoints(2);
        activity.findViewById(R.id.ab_vMeasureDistance).performClick();

        // The first end is tapped twice on the same spot, away from the points.
        BookScreen.tapReal(activity, 1010.0, 2010.0);
        BookScreen.tapReal(activity, 1010.0, 2010.0);
        BookScreen.tapReal(activity, 1030.0, 2010.0);
        // The toast text doubles as the failure message, so a wrong value shows up in the report.
        // The leading space and trailing dot match 20 as a whole part followed by decimals, so 120
        // would not match.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(" 20."));
    }
}
