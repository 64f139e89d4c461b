/*
 * Robolectric tests of the roto-translation pair-points dialog and the calculation it feeds.
 * Helpers drive the screens as a user would. Each test then compares the stored rotation, scale
 * and translation with values worked out by hand, or checks the title and the paged count. One
 * test instead calls BRSRTCalculationModel.resolve directly. Short fixed waits after each confirm
 * let posted dialog work finish before the next step.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations.BSRSRotoTranslationAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.Calculations.Options.BRSRTCOptionsDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCResultsDialogFragment;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ReferenceSystems.BReferenceSystemsFragment;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BRSRTPairsPointsDialogTest {

    /** The user's tap on a row: MaterialRippleLayout hands the listener to its child. */
    private static void click(View row) {
        // performClick returns false when no listener ran, so the row itself is tapped when its
        // child has none.
        if (!((ViewGroup) row).getChildAt(0).performClick())
            row.performClick();
    }

    /** One side of a pair, typed in its define dialog. */
    private static void define(BRSRTPPAddDialog add, int row, double x, double y) throws InterruptedException {
        // The click opens the define dialog, which is then the latest dialog shown.
        click(add.findViewById(row));
        BRSRTPPDefinePointDialog point = (BRSRTPPDefinePointDialog) ShadowDialog.getLatestDialog();
        ((EditText) point.findViewById(R.id.x_etX)).setText(String.valueOf(x));
        ((EditText) point.findViewById(R.id.x_etY)).setText(String.valueOf(y));
        BookScreen.confirm(point);
        // The never-true condition makes this a plain 100 ms wait for the add dialog to take the
        // point.
        RootTestApp.await(() -> false, 100);
    }

    /**
     * The order is the local point, then the absolute point, then the weight, and only then
     * confirming the add dialog; the final 300 ms lets the pair list refresh.
     */
    private static void addPair(BRSRTPairsPointsDialog pairs, double[] local, double[] absolute, double weight) throws InterruptedException {
        click(pairs.findViewById(R.id.x_mrlAddPairPoint));
        BRSRTPPAddDialog add = (BRSRTPPAddDialog) ShadowDialog.getLatestDialog();
        define(add, R.id.x_mrlDefineRP, local[0], local[1]);
        define(add, R.id.x_mrlDefineAP, absolute[0], absolute[1]);
        click(add.findViewById(R.id.x_mrlDefineWeight));
        BRSRTPPDefineWeightDialog weighting = (BRSRTPPDefineWeightDialog) ShadowDialog.getLatestDialog();
        weighting.weightEditText.setText(String.valueOf(weight));
        BookScreen.confirm(weighting);
        RootTestApp.await(() -> false, 100);
        BookScreen.confirm(add);
        RootTestApp.await(() -> false, 300);

    }

    /** The book's roto-translation page, switched on. */
    private static BSRSRotoTranslationAppCompatActivity openRotoTranslation() throws InterruptedException {
        BookAppCompatActivity activity = BookScreen.open();
        // Tab 5 is the reference-systems page, the same position the fragment is read from below.
        activity.tabLayout.getTabAt(5).select();
        BReferenceSystemsFragment fragment = (BReferenceSystemsFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 5);
        assertTrue(RootTestApp.await(() -> fragment.rotoTranslationLayout != null, 5000));
        ((ViewGroup) fragment.rotoTranslationLayout).getChildAt(0).performClick();
        // Tapping the row starts the page for a result; Robolectric does not launch it, so the
        // captured intent is used to build it here.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The roto-translation switch is turned on right after the page is built, before any pair
        // or calculation.
        BSRSRotoTranslationAppCompatActivity roto = Robolectric.buildActivity(BSRSRotoTranslationAppCompatActivity.class, started.intent).setup().get();
        ((android.widget.CompoundButton) roto.findViewById(R.id.x_scRotoTranslation)).setChecked(true);
        return roto;
    }

    /** The calculation: all three pairs, 2D, no scale variation, "Con pesi" or "Senza pesi" (the default), then save. */
    private static void calculate(BSRSRotoTranslationAppCompatActivity roto, boolean withWeights) throws InterruptedException {
        click(roto.findViewById(R.id.x_mrlCalculateRotoTranslation));
        BRSRTPairsPointsDialog selection = (BRSRTPairsPointsDialog) ShadowDialog.getLatestDialog();
        // The dialog loads its rows later; this waits for all three and for the select-all box to
        // exist.
        assertTrue(RootTestApp.await(() -> selection.itemsCount == 3 && selection.selectUnselectAllCheckBox != null, 5000));
        selection.selectUnselectAllCheckBox.setChecked(true);
        // The rows are selected as they are shown: the list is scrolled to its last one.
        ((androidx.recyclerview.widget.RecyclerView) selection.findViewById(R.id.x_oRecyclerView)).scrollToPosition(2);
        // This has no assert; if fewer than three rows were selected, the checks on the result
        // fail instead.
        RootTestApp.await(() -> selection.getItemsRVAdapter().getSelectedItemsSize() == 3, 2000);
        BookScreen.confirm(selection);
        // Confirming the selection opens the options dialog.
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof BRSRTCOptionsDialog, 5000));
        BRSRTCOptionsDialog options = (BRSRTCOptionsDialog) ShadowDialog.getLatestDialog();
        // Tapping the weights layout picks "Con pesi"; otherwise the default "Senza pesi" stays.
        if (withWeights)
            options.transformationWithWeightsLayout.performClick();
        BookScreen.confirm(options);
        // This matches only a results fragment not yet saved, so one left saved by an earlier call
        // in the same test is skipped.
        java.util.function.Predicate<androidx.fragment.app.Fragment> open = f -> f instanceof BRSRTCResultsDialogFragment && ((BRSRTCResultsDialogFragment) f).getStatus() != BRSRTCResultsDialogFragment.EStatus.POINTS_SAVED;
        assertTrue(RootTestApp.await(() -> roto.getSupportFragmentManager().getFragments().stream().anyMatch(open), 10000));
        BRSRTCResultsDialogFragment results = (BRSRTCResultsDialogFragment) roto.getSupportFragmentManager().getFragments().stream().filter(open).findFirst().get();
        RootTestApp.await(() -> false, 300);
        results.getDialog().findViewById(R.id.x_bttConfirm).performClick();
        // The result counts as stored in the book's preferences only once the status reaches
        // POINTS_SAVED.
        assertTrue(RootTestApp.await(() -> results.getStatus() == BRSRTCResultsDialogFragment.EStatus.POINTS_SAVED, 10000));
    }

    @Test
    public void threePairsAreKeptAndGiveTheRotoTranslation() throws Exception {
        BookModel book = BookScreen.newBook();
        BSRSRotoTranslationAppCompatActivity roto = openRotoTranslation();

        // Local (0,0), (100,0), (0,100) rotated 30 degrees anticlockwise and shifted (+100, +200).
        click(roto.findViewById(R.id.x_mrlPairsPoints));
        BRSRTPairsPointsDialog pairs = (BRSRTPairsPointsDialog) ShadowDialog.getLatestDialog();
        // Here c is about 0.866 and s is exactly 0.5.
        double c = Math.cos(Math.toRadians(30)), s = Math.sin(Math.toRadians(30));
        addPair(pairs, new double[] {0, 0}, new double[] {100, 200}, 1);
        // Here (100,0) maps to (186.603, 250).
        addPair(pairs, new double[] {100, 0}, new double[] {100 + 100 * c, 200 + 100 * s}, 1);
        // Here (0,100) maps to (50, 286.603).
        addPair(pairs, new double[] {0, 100}, new double[] {100 - 100 * s, 200 + 100 * c}, 1);
        assertTrue(RootTestApp.await(() -> pairs.itemsCount == 3, 5000));
        assertEquals(3, pairs.getItemsRVAdapter().getItemCount());
        // The dialog is dismissed so that calculate opens a fresh one from the page.
        pairs.dismiss();

        calculate(roto, false);

        BRSRotoTranslationPreferencesModel found = book.getPreferences().getReferenceSystemPreferences().getRotoTranslationPreferences();
        // The book's angles turn clockwise: the 30 degrees anticlockwise of the pairs is -30.
        assertEquals(-30.0, found.getRotationAngle().toDDAngle().getDecimalDegrees(), 1e-6);
        // A rotation keeps distances, so the fitted scale is 1.
        assertEquals(1.0, found.getScaleFactor(), 1e-6);
        // The first pair maps the local origin to (100,200), so that is the translation.
        assertEquals(100.0, found.getTranslationPoint().getX(), 1e-6);
        assertEquals(200.0, found.getTranslationPoint().getY(), 1e-6);
        // By hand: local (50, 50) -> (100 + 50c - 50s, 200 + 50s + 50c) = (118.301, 268.301).
        PointGmtModel moved = GeodesicUtils.CartesianoToRototraslato(new PointGmtModel().setX(50.0).setY(50.0).setZ(0.0), found.getTranslationPoint(), found.getRotationAngle(), found.getScaleFactor());
        // The tolerance is 0.001, against an expected value of about 118.301.
        assertEquals(100 + 50 * c - 50 * s, moved.getX(), 0.001);
        assertEquals(200 + 50 * s + 50 * c, moved.getY(), 0.001);
    }

    @Test
    public void theTitleCountsAPairJustAdded() throws Exception {
        BookScreen.newBook();
        BSRSRotoTranslationAppCompatActivity roto = openRotoTranslation();
        click(roto.findViewById(R.id.x_mrlPairsPoints));
        BRSRTPairsPointsDialog pairs = (BRSRTPairsPointsDialog) ShadowDialog.getLatestDialog();
        addPair(pairs, new double[] {0, 0}, new double[] {100, 200}, 1);
        assertTrue(RootTestApp.await(() -> pairs.itemsCount == 1, 5000));
        // The title reads as the count, then the lowercase word for point, then the classification
        // text.
        assertEquals("1 " + Application.String.POINT_LOWERCASE + " " + Application.String.BRSRTPAIRSPOINT__TITLE_CLASSIFICATION,
                ((TextView) pairs.findViewById(R.id.x_tvTitle)).getText().toString());
    }

    @Test
    public void aCoordinateTypedAndCancelledLeavesThePointAsDefined() throws Exception {
        BookScreen.newBook();
        BSRSRotoTranslationAppCompatActivity roto = openRotoTranslation();
        click(roto.findViewById(R.id.x_mrlPairsPoints));
        BRSRTPairsPointsDialog pairs = (BRSRTPairsPointsDialog) ShadowDialog.getLatestDialog();
        click(pairs.findViewById(R.id.x_mrlAddPairPoint));
        BRSRTPPAddDialog add = (BRSRTPPAddDialog) ShadowDialog.getLatestDialog();
        // Both sides of the pair are defined before the local point is reopened.
        define(add, R.id.x_mrlDefineRP, 10, 20);
        define(add, R.id.x_mrlDefineAP, 110, 220);

        // The local point opened again, its X typed over, then the dialog left with back.
        click(add.findViewById(R.id.x_mrlDefineRP));
        BRSRTPPDefinePointDialog point = (BRSRTPPDefinePointDialog) ShadowDialog.getLatestDialog();
        ((EditText) point.findViewById(R.id.x_etX)).setText("99");
        // Back leaves the dialog without confirming, so the typed 99 must be dropped.
        point.onBackPressed();
        RootTestApp.await(() -> false, 100);

        click(add.findViewById(R.id.x_mrlDefineWeight));
        BRSRTPPDefineWeightDialog weighting = (BRSRTPPDefineWeightDialog) ShadowDialog.getLatestDialog();
        weighting.weightEditText.setText("1");
        BookScreen.confirm(weighting);
        RootTestApp.await(() -> false, 100);
        BookScreen.confirm(add);
        // X stays at the confirmed 10, not the abandoned 99.
        assertEquals(10.0, add.getRelativeCartesianPoint().getX(), 1e-9);
        assertEquals(20.0, add.getRelativeCartesianPoint().getY(), 1e-9);
    }

    @Test
    public void weightsOneOneAndFourMoveTheTranslationToTheWeightedCentroids() throws Exception {
        BookModel book = BookScreen.newBook();
        BSRSRotoTranslationAppCompatActivity roto = openRotoTranslation();

        // Three pairs on a line, shifted (+100, +200); the third, weight 4, is off by 0.3 m in X.
        double[][] local = {{0, 0}, {100, 0}, {200, 0}}, absolute = {{100, 200}, {200, 200}, {300.3, 200}};
        double[] weights = {1, 1, 4};
        click(roto.findViewById(R.id.x_mrlPairsPoints));
        BRSRTPairsPointsDialog pairs = (BRSRTPairsPointsDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++)
            addPair(pairs, local[i], absolute[i], weights[i]);
        assertTrue(RootTestApp.await(() -> pairs.itemsCount == 3, 5000));
        pairs.dismiss();

        // No rotation and scale 1: the translation is the absolute centroid less the local one,
        // each the sum of w * point over the sum of w (w = 1 for every pair "Senza pesi").
        double sw = 0, sx = 0, swx = 0;
        // sx = 300.3 gives 100.1 without weights; swx = 100 + 100 + 4 × 100.3 = 601.2 over sw = 6
        // gives 100.2 with weights.
        for (int i = 0; i < 3; i++) {
            sx += absolute[i][0] - local[i][0];
            swx += weights[i] * (absolute[i][0] - local[i][0]);
            sw += weights[i];
        }
        calculate(roto, false);
        BRSRotoTranslationPreferencesModel found = book.getPreferences().getReferenceSystemPreferences().getRotoTranslationPreferences();
        double without = found.getTranslationPoint().getX();
        assertEquals(sx / 3, without, 1e-6);
        // All Y offsets are 200, so weighting cannot move Y.
        assertEquals(200.0, found.getTranslationPoint().getY(), 1e-6);
        // This is the second calculation in the same test; calculate skips the earlier saved
        // results fragment.
        calculate(roto, true);
        found = book.getPreferences().getReferenceSystemPreferences().getRotoTranslationPreferences();
        assertEquals(swx / sw, found.getTranslationPoint().getX(), 1e-6);
        assertEquals(200.0, found.getTranslationPoint().getY(), 1e-6);
        // The points lie along X and shift uniformly in Y, so no rotation is fitted.
        assertEquals(0.0, found.getRotationAngle().toDDAngle().getDecimalDegrees(), 1e-6);
        // 100.2 against 100.1 differs by 0.1, which is above the 0.05 margin.
        assertTrue(Math.abs(found.getTranslationPoint().getX() - without) > 0.05);
    }

    @Test
    public void aWeightOfTwoFitsAsThePairGivenTwice() {
        // The third pair pulls the rotation; with weights on, weight 2 must fit as that pair twice with no weights.
        double[][] local = {{0, 0}, {100, 0}, {0, 100}, {0, 100}}, absolute = {{0, 0}, {100, 0}, {-20, 100}, {-20, 100}};
        BRSRTCalculationModel weighted = new BRSRTCalculationModel(), twice = new BRSRTCalculationModel();
        weighted.setAreWeightsUsed(true);
        for (int i = 0; i < 4; i++) {
            // Weight 2 goes on the third pair, and weight 1 on every other pair.
            BRSRTPairPointModel pair = new BRSRTPairPointModel().setWeight(i == 2 ? 2.0 : 1.0);
            pair.setID(i + 1);
            pair.getRelativeCartesianPoint().setX(local[i][0]).setY(local[i][1]).setZ(0.0);
            pair.getAbsoluteCartesianPoint().setX(absolute[i][0]).setY(absolute[i][1]).setZ(0.0);
            // Weighted holds the first three pairs; twice holds all four, and setAreWeightsUsed is
            // never called on it.
            if (i < 3) weighted.addPoint(pair);
            twice.addPoint(pair);
        }
        RSRTBaricentricResultModel a = weighted.resolve(), b = twice.resolve();
        assertEquals(b.getRotationAngle().toDDAngle().getDecimalDegrees(), a.getRotationAngle().toDDAngle().getDecimalDegrees(), 1e-9);
        assertEquals(b.getTranslationPoint().getX(), a.getTranslationPoint().getX(), 1e-9);
        assertEquals(b.getTranslationPoint().getY(), a.getTranslationPoint().getY(), 1e-9);
    }

    @Test
    public void theCountStaysTheTotalOnceTheSecondPageIsShown() throws Exception {
        BookScreen.newBook();
        BSRSRotoTranslationAppCompatActivity roto = openRotoTranslation();

        // 30 pairs, more than the list's 25 rows a page.
        click(roto.findViewById(R.id.x_mrlPairsPoints));
        BRSRTPairsPointsDialog first = (BRSRTPairsPointsDialog) ShadowDialog.getLatestDialog();
        // The 30 pairs are written straight into the database through the helper, with absolute
        // (100+i, 200) and local (i, 0).
        for (int i = 0; i < 30; i++)
            BRSRTPairPointDBHelper.add(first.pointDBController, new PointGmtModel().setX(100.0 + i).setY(200.0).setZ(0.0), "A" + i, null, null, new PointGmtModel().setX((double) i).setY(0.0).setZ(0.0), "R" + i, null, null, 1.0);
        // The dialog is closed and reopened below, so the new dialog loads the rows just written.
        first.dismiss();

        click(roto.findViewById(R.id.x_mrlPairsPoints));
        BRSRTPairsPointsDialog pairs = (BRSRTPairsPointsDialog) ShadowDialog.getLatestDialog();
        // itemsCount already reports 30 before all rows are loaded.
        assertTrue(RootTestApp.await(() -> pairs.itemsCount == 30, 5000));
        // Scrolling to the page's last row loads the second page.
        ((androidx.recyclerview.widget.RecyclerView) pairs.findViewById(R.id.x_oRecyclerView)).scrollToPosition(24);
        assertTrue(RootTestApp.await(() -> pairs.getItemsRVAdapter().getItemCount() == 30, 5000));
        // After the second page arrives, the reported count is still the total of 30.
        assertEquals(30, pairs.onItemsCount());
    }
}
