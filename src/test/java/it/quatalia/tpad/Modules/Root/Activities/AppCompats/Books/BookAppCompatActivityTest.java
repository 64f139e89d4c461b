/*
 * Drives the book activity under Robolectric as a user would. setUp seeds a new book, and each
 * test opens the activity, waits for the CAD engine, then clicks tools, dispatches touches at
 * screen positions converted from real coordinates and confirms dialogs. Tests check both the
 * engine's entities and the rows in the book's databases. Persistence is checked through reopen,
 * which destroys the activity, loads the whole book again and opens a new activity. The helpers
 * share the book and controller fields, so setUp and open must run before reopen.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Root.Dialogs.Antenna.AHeightDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.BLAddEditDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointFastActionsDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Points.BasePointRTKInfoDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.CodesDescriptions.CDAddEditDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CPointIrradiationDialog;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Draws.Texts.DTextDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookAppCompatActivityTest {

    /**
     * The book made in setUp; helpers store rows through its database controllers before the
     * activity opens.
     */
    BookModel book;
    /**
     * Set by open; reopen takes this activity through pause, stop and destroy before opening
     * another.
     */
    ActivityController<BookAppCompatActivity> controller;

    @Before
    public void setUp() {
        // A new process starts with the module uninitialized, so the first start seeds the default codes again.
        Module.initialized = false;
        RootTestApp.initialize();
        book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Prova")).getBook();
        // The book has to be loaded whole before any activity of it opens, and it is loaded again
        // in reopen.
        assertTrue(Module.wholeBook(book));
    }

    BookAppCompatActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(BookAppCompatActivity.class).setup();
        BookAppCompatActivity activity = controller.get();
        // Waits up to 10 s for the engine. The second wait can never succeed, so it is a fixed 300
        // ms pause for loading and layout to settle. The same pattern gives the other fixed
        // pauses.
        assertTrue(RootTestApp.await(() -> activity.cadEngine.getIsInitialized(), 10000));
        RootTestApp.await(() -> false, 300);
        return activity;
    }

    private BookAppCompatActivity reopen() throws InterruptedException {
        controller.pause().stop().destroy();
        assertTrue(Module.wholeBook(book));
        return open();
    }

    /**
     * A tap is a down and an up at the same view pixel, 40 ms apart.
     */
    static void tap(BookAppCompatActivity activity, float x, float y) {
        long time = SystemClock.uptimeMillis();
        activity.cadView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.cadView.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** One frame of the CAD view, as the display would draw it: entities can be grabbed once drawn. */
    static void frame(BookAppCompatActivity activity) {
        // Needs a laid-out view, because Bitmap.createBitmap rejects a zero width or height.
        activity.cadView.draw(new Canvas(Bitmap.createBitmap(activity.cadView.getWidth(), activity.cadView.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void tapReal(BookAppCompatActivity activity, double x, double y) {
        frame(activity);
        // Drawing first lets the engine know its entities before the real coordinates are turned
        // into the pixel to tap.
        tap(activity, (float) activity.cadEngine.realToScreenX(x), (float) activity.cadEngine.realToScreenY(y));
    }

    /**
     * Walks the engine's linked entity list. An entity counts only if it is complete and has a
     * positive database ID, so an entity still being drawn or not yet saved is left out.
     */
    static int stored(BookAppCompatActivity activity, Class<?> type) {
        int count = 0;
        for (AEntity entity = activity.cadEngine.getFirstEntity(); entity != null; entity = entity.getNextEntity())
            if (type.isInstance(entity) && entity.getIsCompleted() && ((IDBModel<?>) entity.asModel()).getID() > 0)
                count++;
        return count;
    }

    /** The user's tap on the dialog's confirm button. */
    static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.x_bttConfirm).performClick();
    }

    private void addLine() {
        // A horizontal line from (100,100) to (110,100), stored before the activity opens so it is
        // loaded with the book.
        LineGmtModel line = new LineGmtModel();
        line.getPoint0().setX(100.0).setY(100.0).setZ(0.0);
        line.getPoint1().setX(110.0).setY(100.0).setZ(0.0);
        assertNotNull(BLLineDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLLineDBController.class), line));
    }

    /** Opens the book with its stored line, shown with the given margin, and taps it with the select tool at (x, 100). */
    private BookAppCompatActivity tapTheLineAt(double margin, double x) throws InterruptedException {
        addLine();
        BookAppCompatActivity activity = open();
        assertTrue(RootTestApp.await(() -> stored(activity, BLLineEntity.class) == 1, 10000));
        // The margin widens the view beyond the line's ends; callers pass 5 or 30.
        activity.cadEngine.resizeRealBoundsUsingEntities(margin);
        activity.toolLayouts[0].performClick();
        tapReal(activity, x, 100.0);
        return activity;
    }

    /** The first end of the line is dragged to the right. */
    private static void dragTheFirstEnd(BookAppCompatActivity activity) throws InterruptedException {
        frame(activity);
        // The line's first end in pixels. Five moves of 4 pixels each end the drag 20 pixels to
        // the right, and the 500 ms pause lets the move be saved.
        float x = (float) activity.cadEngine.realToScreenX(100.0), y = (float) activity.cadEngine.realToScreenY(100.0);
        long time = SystemClock.uptimeMillis();
        activity.cadView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            activity.cadView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x + 4 * i, y, 0));
        activity.cadView.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x + 20, y, 0));
        RootTestApp.await(() -> false, 500);
    }

    /** Opens the book, takes the point tool and taps at 100,100: the point's edit dialog shows. */
    private REditPointDialog openPointDialog() throws InterruptedException {
        BookAppCompatActivity activity = open();
        activity.toolLayouts[2].performClick();
        activity.cadLayouts[1].performClick();
        // These are view pixels, not real coordinates; the tap places a new point there.
        tap(activity, 100, 100);
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof REditPointDialog, 5000));
        return (REditPointDialog) ShadowDialog.getLatestDialog();
    }

    void addPoint(String name, double x, double y) {
        PointTpgModel point = new PointTpgModel();
        point.setName(name);
        point.setCode("PT");
        point.setDescription("Punto");
        // Knocking points are the ones the demo-limit test counts.
        point.setType(PointTpgModel.EType.KNOCKING);
        point.getCartesianPoint().setX(x).setY(y).setZ(0.0);
        assertNotNull(BLPointDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLPointDBController.class), point));
    }

    @Test
    public void opensTheBookWithItsTabsAndAttachesTheEngine() throws Exception {
        BookAppCompatActivity activity = open();

        assertSame(activity, book.getAppCompatActivity());
        assertSame(activity.cadEngine, book.getCADEngine());
        // Seven tabs, and the pager holds one page for each.
        assertEquals(7, activity.tabLayout.getTabCount());
        assertEquals(7, activity.pagerAdapter.getCount());
        // Each tab opens its page (layers, view, snaps, imports/exports, reports, reference systems, settings).
        for (int i = 6; i >= 0; i--) {
            // The pager starts on item 0, so going from the last tab down makes each selection a
            // change of page.
            activity.tabLayout.getTabAt(i).select();
            RootTestApp.await(() -> false, 100);
            assertEquals(i, activity.viewPager.getCurrentItem());
            assertNotNull(activity.pagerAdapter.instantiateItem(activity.viewPager, i));
        }
    }

    @Test
    public void drawsALineAndATextThatAreSavedAndDrawnAgainOnReopen() throws Exception {
        BookAppCompatActivity activity = open();
        // The draw tools: the third cad entry draws a line from two taps, and the first places a
        // text.
        activity.toolLayouts[2].performClick();
        activity.cadLayouts[2].performClick();
        assertTrue(activity.cadEngine.isCommandToolActive());

        tap(activity, 60, 60);
        tap(activity, 160, 120);
        assertTrue(RootTestApp.await(() -> stored(activity, BLLineEntity.class) == 1, 10000));

        activity.cadLayouts[0].performClick();
        tap(activity, 100, 40);
        DTextDialog text = (DTextDialog) ShadowDialog.getLatestDialog();
        text.textEdit.setText("Pozzetto");
        confirm(text);
        assertTrue(RootTestApp.await(() -> stored(activity, BLTextEntity.class) == 1, 10000));

        BookAppCompatActivity reopened = reopen();
        assertTrue(RootTestApp.await(() -> stored(reopened, BLLineEntity.class) == 1 && stored(reopened, BLTextEntity.class) == 1, 10000));
    }

    @Test
    public void selectsAndDeletesALineAfterConfirming() throws Exception {
        addLine();
        BookAppCompatActivity activity = open();
        assertTrue(RootTestApp.await(() -> stored(activity, BLLineEntity.class) == 1, 10000));
        activity.cadEngine.resizeRealBoundsUsingEntities();

        activity.toolLayouts[0].performClick();
        tapReal(activity, 105.0, 100.0);
        // 105 is the midpoint of the line from 100 to 110.
        assertTrue(RootTestApp.await(() -> activity.selectedEntities.getEntitiesSize() == 1, 5000));

        // Deletion asks first; its positive button confirms.
        activity.actionLayouts[1].performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(RootTestApp.await(() -> stored(activity, BLLineEntity.class) == 0, 10000));

        BookAppCompatActivity reopened = reopen();
        // A count of zero also holds before the book has loaded, so it cannot be awaited; a fixed
        // pause comes first.
        RootTestApp.await(() -> false, 500);
        assertEquals(0, stored(reopened, BLLineEntity.class));
    }

    @Test
    public void aTapOnTheLinesExtensionBeyondItsEndSelectsNothing() throws Exception {
        // The line ends at x = 110, so 130 lies 20 past its end on the same line.
        BookAppCompatActivity activity = tapTheLineAt(30.0, 130.0);
        RootTestApp.await(() -> false, 500);
        assertEquals(0, activity.selectedEntities.getEntitiesSize());
    }

    @Test
    public void movesASelectedLineAndSavesItsNewPosition() throws Exception {
        BookAppCompatActivity activity = tapTheLineAt(5.0, 105.0);
        // The first action is move, which starts a command tool that the finished drag ends.
        activity.actionLayouts[0].performClick();
        assertTrue(activity.cadEngine.isCommandToolActive());
        dragTheFirstEnd(activity);
        assertFalse(activity.cadEngine.isCommandToolActive());

        BookAppCompatActivity reopened = reopen();
        assertTrue(RootTestApp.await(() -> stored(reopened, BLLineEntity.class) == 1, 10000));
        AEntity line = reopened.cadEngine.getFirstEntity();
        // Other entities may come before the line in the list, so the walk skips them.
        while (!(line instanceof BLLineEntity))
            line = line.getNextEntity();
        assertTrue(((BLLineEntity) line).asModel().getPoint0().getX() > 100.0);
    }

    @Test
    public void movingOnALockedLayerShowsAnErrorAndStartsNoTool() throws Exception {
        BookAppCompatActivity activity = tapTheLineAt(5.0, 105.0);
        BLayerDBController layers = book.getSQLDBController(BLayerDBController.class);
        // The active layer is locked after the line is selected, so only the move itself is
        // refused.
        assertTrue(BLayerDBHelper.editIsLocked(layers, layers.getActive().getID(), true));

        activity.actionLayouts[0].performClick();
        assertFalse(activity.cadEngine.isCommandToolActive());
        // The error is shown as a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theUndoRecordOfAMoveHoldsTheLineWhereTheDragEnded() throws Exception {
        BookAppCompatActivity activity = tapTheLineAt(5.0, 105.0);
        activity.actionLayouts[0].performClick();
        dragTheFirstEnd(activity);
        assertFalse(activity.cadEngine.isCommandToolActive());

        AEntity line = activity.cadEngine.getFirstEntity();
        while (!(line instanceof BLLineEntity))
            line = line.getNextEntity();
        // Undoing gives back the move's record, whose current object must match where the drag
        // left the line.
        UndoRedoObject record = UndoRedoController.getInstance().undoAction();
        assertEquals(((BLLineEntity) line).asModel().getPoint0().getX(), ((LineGmtModel) record.getCurrentObject()).getPoint0().getX(), 1e-9);
    }

    @Test
    public void cogoIrradiationMakesAPointFromTwoPoints() throws Exception {
        // Two points 10 apart on the same northing; the COGO tool takes them in the order tapped.
        addPoint("S", 1000.0, 2000.0);
        addPoint("F", 1010.0, 2000.0);
        BookAppCompatActivity activity = open();
        assertTrue(RootTestApp.await(() -> stored(activity, BLPointEntity.class) == 2, 10000));
        activity.cadEngine.resizeRealBoundsUsingEntities(5.0);

        activity.toolLayouts[3].performClick();
        activity.findViewById(R.id.ab_vCOGOPointIrradiation).performClick();
        tapReal(activity, 1000.0, 2000.0);
        tapReal(activity, 1010.0, 2000.0);
        CPointIrradiationDialog dialog = (CPointIrradiationDialog) ShadowDialog.getLatestDialog();

        // The distance is left empty first: the dialog cannot be confirmed yet.
        dialog.angleEditText.setText("90");
        confirm(dialog);
        // Without a distance the confirm is refused and the dialog stays open.
        assertTrue(dialog.isShowing());
        dialog.distanceEditText.setText("5");
        confirm(dialog);
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof REditPointDialog, 5000));

        REditPointDialog edit = (REditPointDialog) ShadowDialog.getLatestDialog();
        edit.nameEdit.setText("C1");
        confirm(edit);
        BLPointDBController points = book.getSQLDBController(BLPointDBController.class);
        assertTrue(RootTestApp.await(() -> {
            BLPointModel made = points.getUsingName(new BLPointGetUsingNameDBAction().setName("C1"));
            return made != null && made.getID() > 0;
        }, 10000));

        BookAppCompatActivity reopened = reopen();
        // The two seed points plus C1.
        assertTrue(RootTestApp.await(() -> stored(reopened, BLPointEntity.class) == 3, 10000));
    }

    /** The control is shown whole on the screen, where a finger can reach it. */
    static boolean onScreen(View view) {
        // Idling runs the pending layout. A visible height equal to the view's height means
        // nothing cut the view off.
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /**
     * A phone-sized screen, on which the fields and the confirm button must still fit.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aPointTypedInTheCoordinateTabIsSavedByItsConfirm() throws Exception {
        REditPointDialog edit = openPointDialog();
        // The dialog proposes a name, and the saved row is found by it.
        String name = edit.nameEdit.getText().toString();

        edit.coordinateTab.view.performClick();
        int[] fields = {R.id.x_etCartesianX, R.id.x_etCartesianY, R.id.x_etGeographicQuoteOrCartesianZ};
        String[] typed = {"1000.5", "2000.25", "12.75"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = edit.findViewById(fields[i]);
            assertTrue(onScreen(field));
            field.setText(typed[i]);
        }
        View confirm = edit.findViewById(R.id.x_bttConfirm);
        assertTrue(onScreen(confirm));
        confirm.performClick();

        BLPointDBController points = book.getSQLDBController(BLPointDBController.class);
        BLPointModel[] made = new BLPointModel[1];
        assertTrue(RootTestApp.await(() -> (made[0] = points.getUsingName(new BLPointGetUsingNameDBAction().setName(name))) != null && made[0].getID() > 0, 10000));
        assertEquals(1000.5, made[0].getCartesianPoint().getX(), 1e-6);
        assertEquals(2000.25, made[0].getCartesianPoint().getY(), 1e-6);
        assertEquals(12.75, made[0].getCartesianPoint().getZ(), 1e-6);
    }

    @Test
    public void typedCoordinatesAreKeptWhenTheAntennaHeightChanges() throws Exception {
        // Sets a UTM zone for the book's reference system; the eastings and northings typed below
        // are in that range.
        book.getPreferences().getReferenceSystemPreferences().getPlanimetryPreferences().setUTMFuse((short) 33);
        REditPointDialog edit = openPointDialog();
        String name = edit.nameEdit.getText().toString();
        edit.coordinateTab.view.performClick();
        // The second entry of the spinner is the cartesian type, which the dialog sets only after
        // the selection is handled.
        edit.coordinateTypeSpinner.setSelection(1);
        assertTrue(RootTestApp.await(() -> edit.coordinateType == DCoordinate.EType.CARTESIAN, 2000));
        ((EditText) edit.findViewById(R.id.x_etCartesianX)).setText("450000.5");
        ((EditText) edit.findViewById(R.id.x_etCartesianY)).setText("4600000.25");

        edit.antennaHeightImage.performClick();
        AHeightDialog height = (AHeightDialog) ShadowDialog.getLatestDialog();
        ((EditText) height.findViewById(R.id.x_etPHeight)).setText("1.5");
        confirm(height);
        RootTestApp.await(() -> false, 300);
        confirm(edit);

        BLPointDBController points = book.getSQLDBController(BLPointDBController.class);
        BLPointModel[] made = new BLPointModel[1];
        assertTrue(RootTestApp.await(() -> (made[0] = points.getUsingName(new BLPointGetUsingNameDBAction().setName(name))) != null && made[0].getID() > 0, 10000));
        // The antenna height must leave the typed easting and northing as they were.
        assertEquals(450000.5, made[0].getCartesianPoint().getX(), 1e-3);
        assertEquals(4600000.25, made[0].getCartesianPoint().getY(), 1e-3);
    }

    @Test
    public void theAddCodeDialogOfAPointShowsItsCodeField() throws Exception {
        openPointDialog().addCodeImage.performClick();
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof CDAddEditDialog, 5000));
        CDAddEditDialog add = (CDAddEditDialog) ShadowDialog.getLatestDialog();

        // The code and its description come first; the point style is a tab away, when there is one.
        assertTrue(add.codeEdit.isShown() && add.descriptionEdit.isShown());
        // The style tabs show only when there are categories to choose from.
        assertEquals(add.pStyleHandler.getAreThereBCategories(), add.tabLayout.isShown());
    }

    @Test
    public void theDemoLimitStopsThePointToolAtFifteenPoints() throws Exception {
        // Fifteen knocking points fill the demo allowance before the activity opens.
        for (int i = 0; i < 15; i++)
            addPoint("P" + i, 1000.0 + i, 2000.0);
        BookAppCompatActivity activity = open();

        activity.toolLayouts[2].performClick();
        activity.cadLayouts[1].performClick();

        // The point tool refuses to start and shows a dialog instead.
        assertFalse(activity.cadEngine.isCommandToolActive());
        Dialog demo = ShadowDialog.getLatestDialog();
        assertNotNull(demo);
        assertTrue(demo.isShowing());
        assertEquals(Integer.valueOf(15), book.getKnockedPointsNumber());
    }

    @Test
    public void theFastActionsOfATappedPointConvertItToBase() throws Exception {
        addPoint("P", 1000.0, 2000.0);
        BookAppCompatActivity activity = open();
        assertTrue(RootTestApp.await(() -> stored(activity, BLPointEntity.class) == 1, 10000));
        activity.cadEngine.resizeRealBoundsUsingEntities();
        tapReal(activity, 1000.0, 2000.0);
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof BLPointFastActionsDialog, 5000));

        // The ripple hands its listener to its row.
        View convert = ShadowDialog.getLatestDialog().findViewById(R.id.x_mrlConvertToBase);
        ((android.view.ViewGroup) convert).getChildAt(0).performClick();
        // Converting to a base opens its RTK info dialog at once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BasePointRTKInfoDialog);
    }

    @Test
    public void zoomExtentsOnASinglePointKeepsAWindowAroundIt() throws Exception {
        addPoint("P", 1000.0, 2000.0);
        BookAppCompatActivity activity = open();
        assertTrue(RootTestApp.await(() -> stored(activity, BLPointEntity.class) == 1, 10000));

        activity.findViewById(R.id.ab_vZoomExtents).performClick();
        // A single point has no extent, yet the view must keep a non-zero window centred on it.
        assertTrue(activity.cadEngine.getRealYDifference() > 0);
        assertTrue(activity.cadEngine.getRealXDifference() > 0);
        assertEquals(1000.0, activity.cadEngine.getRealXCenter(), 1e-6);
        assertEquals(2000.0, activity.cadEngine.getRealYCenter(), 1e-6);
    }

    @Test
    public void theLayerColourIsChosenByTappingTheSwatch() throws Exception {
        BookAppCompatActivity activity = open();
        activity.tabLayout.getTabAt(0).select();
        RootTestApp.await(() -> false, 100);
        activity.findViewById(R.id.FRAGMENT_BOOK_LAYERS__NUOVO_LAYER).performClick();
        BLAddEditDialog dialog = (BLAddEditDialog) ShadowDialog.getLatestDialog();
        String name = ((EditText) dialog.findViewById(R.id.x_etName)).getText().toString();
        // On a new book's dark background the new layer is offered white (7), not black.
        assertEquals((int) ColorsController.get()[7], dialog.colorFrame.getBackgroundTintList().getDefaultColor());

        // The swatch row has room to be tapped; it opens the chooser, whose colours can be tapped too.
        View swatch = dialog.findViewById(R.id.x_glChooseColor);
        assertTrue(RootTestApp.await(() -> swatch.isShown() && swatch.getHeight() > 0, 2000));
        swatch.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorChooserDialog);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.x_oGridView);
        assertTrue(RootTestApp.await(() -> grid.getChildCount() > 3 && grid.getChildAt(3).getHeight() > 0, 2000));
        View colour = grid.getChildAt(3);
        // Picks the fourth swatch, colour index 3, which is then checked on the saved layer.
        grid.performItemClick(colour, 3, 0);
        RootTestApp.await(() -> false, 100);
        confirm(dialog);

        BLayerDBController layers = book.getSQLDBController(BLayerDBController.class);
        BLayerGetUsingNameDBAction byName = new BLayerGetUsingNameDBAction();
        byName.setName(name);
        assertTrue(RootTestApp.await(() -> layers.getUsingName(byName) != null, 10000));
        // Both the index and the colour it maps to are stored with the layer.
        assertEquals(3, layers.getUsingName(byName).getColorIndex());
        assertEquals((int) ColorsController.get()[3], layers.getUsingName(byName).getColor());
    }
}
