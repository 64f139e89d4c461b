/*
 * Robolectric tests that drive the book screen's reference-systems tab and its planimetry,
 * altimetry and roto-translation settings screens, then read the results back from the book's
 * point table. Most tests create a book with BookScreen.newBook(), sometimes store a point through
 * BLPointDBHelper.add, and open the book activity with BookScreen.open(). They then select tab 5,
 * wait for the fragment's rows and tap one. The settings screen is built from the intent the
 * shadow activity captured. A settings screen saves when back is pressed, so tests wait for
 * isFinishing before they read the stored point. Two tests check a grid's interpolation and a
 * local origin's longitude directly, with no database.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.ReferenceSystems;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import it.quatalia.tpad.Models.Geoids.Grids.GGridModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.Altimetry.BSRSAltimetryAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.Planimetry.BSRSPlanimetryAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations.BSRSRotoTranslationAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BReferenceSystemsFragmentTest {

    /**
     * Reads the point named "G1" back through the book's point controller, so the Z is what the
     * settings screens wrote to the database and not the value on the in-memory model.
     */
    private double z(BookModel book) {
        return book.getSQLDBController(BLPointDBController.class).getUsingName(new BLPointGetUsingNameDBAction().setName("G1")).getCartesianPoint().getZ();
    }

    @Test
    public void theScreensCloseWithoutAnOpenBook() {
        BookScreen.newBook();
        // With no book left open, each of the three settings screens is expected to finish as soon
        // as it is created.
        Module.unwholeBook();
        // Only create() runs, so the screen must decide to finish in onCreate and not in a later
        // lifecycle step.
        assertTrue(Robolectric.buildActivity(BSRSPlanimetryAppCompatActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(BSRSAltimetryAppCompatActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(BSRSRotoTranslationAppCompatActivity.class).create().get().isFinishing());
    }

    @Test
    public void aConstantUndulationLowersTheHeightsOfThePoints() throws Exception {
        BookModel book = BookScreen.newBook();
        // A point measured by the receiver (RTK fix): geographic coordinates, ellipsoidal height 100 m.
        PointTpgModel point = new PointTpgModel();
        point.setName("G1");
        point.setType(PointTpgModel.EType.KNOCKING);
        point.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(41.9)).setLongitude(new DDAngleModel().setDecimalDegrees(12.5)).setAltitude(100.0);
        // The fix quality is stored as the enum's ordinal.
        point.setFixQuality(PointTpgModel.EFixQualityLevel.RTK.ordinal());
        point.getCartesianPoint().setX(0.0).setY(0.0).setZ(100.0);
        assertNotNull(BLPointDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLPointDBController.class), point));

        BookAppCompatActivity activity = BookScreen.open();
        // The returned intent carries the extras the book screen sent. Both altimetry screens
        // below are built from it.
        ShadowActivity.IntentForResult started = openAltimetry(activity);
        assertEquals(BSRSAltimetryAppCompatActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() runs the whole lifecycle up to resumed, so the screen's layouts and listeners
        // exist before the taps.
        ActivityController<BSRSAltimetryAppCompatActivity> altimetry = Robolectric.buildActivity(BSRSAltimetryAppCompatActivity.class, started.intent).setup();
        // Tapping the row selects the constant-undulation mode before its value is typed.
        altimetry.get().constantOndulationLayout.performClick();
        altimetry.get().constantOndulationEdit.setText("40");
        // Pressing back is what saves the setting and finishes with a result.
        altimetry.get().onBackPressed();
        assertTrue(RootTestApp.await(() -> altimetry.get().isFinishing(), 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(altimetry.get()).getResultCode());
        // 100 m ellipsoidal − 40 m undulation = 60 m, within 1 mm.
        assertEquals(60.0, z(book), 0.001);
        // The planimetry defaults to UTM: the point now stands at its easting (zone 33, west of the meridian).
        assertTrue(book.getSQLDBController(BLPointDBController.class).getUsingName(new BLPointGetUsingNameDBAction().setName("G1")).getCartesianPoint().getX() > 200000.0);

        // Then the undulation read from the EGM2008 grid shipped in res/raw (about 43 m over Rome).
        ActivityController<BSRSAltimetryAppCompatActivity> grid = Robolectric.buildActivity(BSRSAltimetryAppCompatActivity.class, started.intent).setup();
        // Selecting the EGM2008 grid starts its loading.
        grid.get().ondulationEgm2008Layout.performClick();
        // The condition never holds, so this just waits the full 500 ms to give the grid time to
        // load before back is pressed.
        RootTestApp.await(() -> false, 500);
        grid.get().onBackPressed();
        assertTrue(RootTestApp.await(() -> grid.get().isFinishing(), 10000));
        double z = z(book);
        // The accepted band is 100 − 43.7 = 56.3 m to 100 − 42.5 = 57.5 m. The message shows the
        // actual z if the check fails.
        assertTrue(String.valueOf(z), z > 100.0 - 43.7 && z < 100.0 - 42.5);

        // The book screen hears the result and reloads its points.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // A fixed 300 ms wait lets the reload run. Nothing is asserted afterwards.
        RootTestApp.await(() -> false, 300);
    }

    @Test
    public void aPointPlacedByItsCartesianCoordinatesTakesTheAltitudeOfItsHeight() throws Exception {
        BookScreen.newBook();
        BookAppCompatActivity activity = BookScreen.open();
        // UTM zone 33, a point surveyed on a 2 m pole. A stored point moved on the map (as a SiMa plant is)
        // has its geographic coordinates worked out again from the cartesian ones.
        activity.bookPreferences.getReferenceSystemPreferences().getPlanimetryPreferences().setUTMFuse((short) 33);
        it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel point = placedAt50(activity, "G1", false);
        // The geographic altitude is the receiver's, as a measured point stores it: the ground's
        // 50 m plus the 2 m pole.
        assertTrue(point.getGeographicPoint().isValid());
        // Worked number: 50 m of ground Z plus the 2 m pole gives 52 m of geographic altitude.
        assertEquals(52.0, point.getGeographicPoint().getAltitude(), 0.001);
        assertEquals(50.0, point.getCartesianPoint().getZ(), 0.001);

        // A point measured by the laser pole: its position is the target's, no antenna height on it.
        point = placedAt50(activity, "L1", true);
        // The laser flag drops the 2 m pole, so the altitude equals the cartesian Z of 50.
        assertEquals(50.0, point.getGeographicPoint().getAltitude(), 0.001);
        assertEquals(50.0, point.getCartesianPoint().getZ(), 0.001);
    }

    /**
     * Builds an unsaved point at easting 291000, northing 4641000 and Z 50 with a 2 m pole, and
     * runs BLPointHelper.extend on it with the activity's preferences and controllers. It asserts
     * that extend returned a non-null value and hands back the same point object, now filled in by
     * extend.
     */
    private static it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel placedAt50(BookAppCompatActivity activity, String name, boolean laser) {
        it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel point = new it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel();
        point.setID(1);
        point.setName(name);
        point.setType(PointTpgModel.EType.KNOCKING);
        point.setPoleHeight(2.0);
        // isLaserSurveyed is used here as a setter that takes the flag.
        point.isLaserSurveyed(laser);
        point.getCartesianPoint().setX(291000.0).setY(4641000.0).setZ(50.0);
        assertNotNull(it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points.BLPointHelper.extend(point, activity.reliefPreferences, activity.bookPreferences, activity.metaDbController, activity.referenceSystemDbController, true));
        return point;
    }

    @Test
    public void aRotoTranslationMovesThePoints() throws Exception {
        BookModel book = BookScreen.newBook();
        PointTpgModel point = new PointTpgModel();
        point.setName("G1");
        point.setType(PointTpgModel.EType.KNOCKING);
        point.setFixQuality(PointTpgModel.EFixQualityLevel.RTK.ordinal());
        point.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(41.9)).setLongitude(new DDAngleModel().setDecimalDegrees(12.5)).setAltitude(100.0);
        assertNotNull(BLPointDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLPointDBController.class), point));
        BookAppCompatActivity activity = BookScreen.open();
        // Tab 5 is the reference-systems tab, as in openAltimetry.
        activity.tabLayout.getTabAt(5).select();
        RootTestApp.await(() -> false, 200);
        BReferenceSystemsFragment fragment = (BReferenceSystemsFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 5);
        // Waits up to 5 s for the fragment's views to be inflated. Until then
        // rotoTranslationLayout is null.
        assertTrue(RootTestApp.await(() -> fragment.rotoTranslationLayout != null, 5000));

        ((ViewGroup) fragment.rotoTranslationLayout).getChildAt(0).performClick();
        // The roto-translation screen is started for a result, so the shadow records its intent
        // and request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Below, the switch turns the transformation on. A 0° rotation and a scale of 1 leave only
        // the translation of −290000 and −4640000.
        ActivityController<it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations.BSRSRotoTranslationAppCompatActivity> roto = Robolectric.buildActivity(it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations.BSRSRotoTranslationAppCompatActivity.class, started.intent).setup();
        ((android.widget.CompoundButton) roto.get().findViewById(it.quatalia.tpad.R.id.x_scRotoTranslation)).setChecked(true);
        ((android.widget.EditText) roto.get().findViewById(it.quatalia.tpad.R.id.x_etRotationAngle)).setText("0");
        ((android.widget.EditText) roto.get().findViewById(it.quatalia.tpad.R.id.x_etScaleFactor)).setText("1");
        ((android.widget.EditText) roto.get().findViewById(it.quatalia.tpad.R.id.x_etXTranslation)).setText("-290000");
        ((android.widget.EditText) roto.get().findViewById(it.quatalia.tpad.R.id.x_etYTranslation)).setText("-4640000");
        // Back saves the transformation and applies it to the stored points.
        roto.get().onBackPressed();
        assertTrue(RootTestApp.await(() -> roto.get().isFinishing(), 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(roto.get()).getResultCode());

        // The UTM easting and northing (about 291000, 4641000 over Rome) shifted by the translation.
        it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel moved = book.getSQLDBController(BLPointDBController.class).getUsingName(new BLPointGetUsingNameDBAction().setName("G1"));
        // Worked number: 291000 − 290000 ≈ 1000 and 4641000 − 4640000 ≈ 1000. A 5000 m bound
        // leaves room for the exact UTM values, and the message prints both coordinates.
        assertTrue(moved.getCartesianPoint().getX() + " " + moved.getCartesianPoint().getY(), Math.abs(moved.getCartesianPoint().getX()) < 5000.0 && Math.abs(moved.getCartesianPoint().getY()) < 5000.0);
    }

    /** Opens the reference-systems tab of the book screen and taps its altimetry row. */
    private static ShadowActivity.IntentForResult openAltimetry(BookAppCompatActivity activity) throws Exception {
        activity.tabLayout.getTabAt(5).select();
        // The condition never holds, so this waits the full 200 ms for the tab change to settle.
        RootTestApp.await(() -> false, 200);
        BReferenceSystemsFragment fragment = (BReferenceSystemsFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 5);
        assertTrue(RootTestApp.await(() -> fragment.altimetryLayout != null, 5000));
        ((ViewGroup) fragment.altimetryLayout).getChildAt(0).performClick();
        // The altimetry screen must have been started for a result, otherwise there is nothing to
        // return.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void aResultForAnotherRequestLeavesTheSettingsOpen() throws Exception {
        BookScreen.newBook();
        BookAppCompatActivity activity = BookScreen.open();
        ShadowActivity.IntentForResult started = openAltimetry(activity);

        // A result that answers another request of the book screen.
        activity.onActivityResult(started.requestCode + 1000, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());

        // The altimetry screen's own result takes the settings back.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, activity.viewPager.getVisibility());
    }

    @Test
    public void aTapWhileAGridLoadsIsUndone() throws Exception {
        BookScreen.newBook();
        BookAppCompatActivity activity = BookScreen.open();
        ShadowActivity.IntentForResult started = openAltimetry(activity);
        BSRSAltimetryAppCompatActivity altimetry = Robolectric.buildActivity(BSRSAltimetryAppCompatActivity.class, started.intent).setup().get();
        // This tap starts loading the ITALGEO90 grid, which sets the screen's updating flag.
        altimetry.ondulationItalgeo90Layout.performClick();
        // The ellipsoid row is tapped before the ITALGEO90 grid has loaded.
        altimetry.ellipsoidQuoteLayout.performClick();
        // Waits up to 10 s for the load to end. The grid choice must survive and the ellipsoid tap
        // made during the load must be reverted.
        assertTrue(RootTestApp.await(() -> !altimetry.updating, 10000));
        assertTrue(altimetry.ondulationItalgeo90CheckBox.isChecked());
        assertFalse(altimetry.ellipsoidQuoteCheckBox.isChecked());
    }

    @Test
    public void theGridUndulationIsBilinearBetweenTheNodes() {
        // Nodes 1 apart in latitude and 2 apart in longitude, holding 3 lat + lon + lat lon.
        Double[][] values = {{null, null, null}, {null, 0.0, 2.0}, {null, 3.0, 7.0}};
        // Origin at 0,0 with steps of 1 in latitude and 2 in longitude, as the comment above
        // describes.
        GGridModel grid = new GGridModel(0.0, 0.0, 1.0, 2.0, values);
        // Worked number: 3·0.5 + 1 + 0.5·1 = 3. This is also the mean of the four nodes, (0 + 2 +
        // 3 + 7) / 4 = 3, since bilinear interpolation reproduces a + b·lat + c·lon + d·lat·lon
        // exactly.
        assertEquals(3.0, grid.calculateOndulation(0.5, 1.0), 1e-9);
    }

    @Test
    public void aLocalOriginWestOfGreenwichKeepsItsNegativeDegrees() throws Exception {
        BookScreen.newBook();
        BookScreen.open();
        // No intent is given. The screen relies on the book that BookScreen.open() left open,
        // since with no book it would finish at once.
        BSRSPlanimetryAppCompatActivity planimetry = Robolectric.buildActivity(BSRSPlanimetryAppCompatActivity.class).setup().get();
        // Typing alone updates the preferences, with no back press. The minus sign must not be
        // dropped when the text is parsed.
        planimetry.originLongitudeXText.setText("-70");
        assertEquals(-70.0, planimetry.preferences.getLocalOrigin().getLongitude().toDDAngle().getDecimalDegrees(), 1e-9);
    }
}
