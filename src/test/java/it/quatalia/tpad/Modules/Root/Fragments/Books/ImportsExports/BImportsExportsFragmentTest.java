/*
 * Drives the book's imports/exports tab as a user would under Robolectric. Each test taps a
 * button, answers the system file picker with a temporary file, fills in the step dialogs, and
 * then checks the written file or the rows the import stored. setUp builds a fresh book with two
 * points and one line, opens the book screen on the tab at position 3, and keeps that tab's
 * fragment. The helpers share the fragment and activity: click and shown find dialogs, pick
 * answers the picker, tap and choose send real touch events, and points counts stored rows. pick
 * must follow the tap that starts a picker, since it waits for that pending request.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.ImportsExports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.DXF.BEDDXFDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.DXF.BIDDXFDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BImportsExportsFragmentTest {

    /**
     * Set again by setUp before every test: the current book, the activity showing it, and the tab
     * fragment whose buttons the helpers press.
     */
    private BookModel book;
    private BookAppCompatActivity activity;
    private BImportsExportsFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a new application while static fields carry over, so the
        // flag is cleared before RootTestApp.initialize() runs.
        Module.initialized = false;
        RootTestApp.initialize();
        // Storage permissions are granted through the shadow application so no prompt stands
        // between a tap and the file work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Prova")).getBook();
        // Asserting here makes setUp fail at once if the new book cannot be made current, instead
        // of failing in a later step.
        assertTrue(Module.wholeBook(book));
        // Exports are checked against these values, e.g. P2 at x 1010.5 and z 11.5, and the
        // 10-long line from (1000, 2000) to (1010, 2000).
        addPoint("P1", 1000.0, 2000.0, 10.0);
        addPoint("P2", 1010.5, 2003.25, 11.5);
        LineGmtModel line = new LineGmtModel();
        line.getPoint0().setX(1000.0).setY(2000.0).setZ(0.0);
        line.getPoint1().setX(1010.0).setY(2000.0).setZ(0.0);
        BLLineDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLLineDBController.class), line);
        // The screen opens only after the rows exist, and the count check confirms both points
        // were stored before any test acts.
        activity = BookScreen.open();
        assertEquals(2, points());
        // Selecting tab 3 makes the pager create its page. instantiateItem for the same position
        // then returns that page's existing fragment.
        activity.tabLayout.getTabAt(3).select();
        RootTestApp.await(() -> false, 200);
        fragment = (BImportsExportsFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 3);
        // The fragment binds its buttons only once its views exist, so the test waits up to 5 s
        // for the DXF export button.
        assertTrue(RootTestApp.await(() -> fragment.exportDxfButton != null, 5000));
    }

    private void addPoint(String name, double x, double y, double z) {
        // Every point gets code "PT", the same description and type KNOCKING. The ASCII round trip
        // later expects the code "PT" back on an imported point.
        PointTpgModel point = new PointTpgModel();
        point.setName(name);
        point.setCode("PT");
        point.setDescription("Punto");
        point.setType(PointTpgModel.EType.KNOCKING);
        point.getCartesianPoint().setX(x).setY(y).setZ(z);
        BLPointDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLPointDBController.class), point);
    }

    private int points() {
        // Counts by searching the book's database directly, so assertions see what an import
        // stored regardless of what any screen shows.
        return book.getSQLDBController(it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController.class)
                .search(new it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction().setRowsPerPage(-1).setPageNumber(1)).length;
    }

    /** A DXF file of the given group code / value lines. */
    private static File dxf(String name, String... pairs) throws java.io.IOException {
        // Lines are joined with CRLF and closed by one more, and written as ISO-8859-1, the
        // charset the tests also use to read DXF exports back.
        File dxf = File.createTempFile(name, ".dxf");
        Files.write(dxf.toPath(), (String.join("\r\n", pairs) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return dxf;
    }

    /** Taps the DXF import, picks the file and returns the dialog that opens. */
    private BIDDXFDialog importDxf(File dxf) throws InterruptedException {
        // The ripple layout wraps the real button as its first child, and that child takes the
        // click.
        fragment.importDxfButton.getChildAt(0).performClick();
        pick(dxf);
        // The picker's result is handled asynchronously, so the import dialog is awaited for up to
        // 10 s.
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof BIDDXFDialog, 10000));
        return (BIDDXFDialog) ShadowDialog.getLatestDialog();
    }

    /** The user's choice in the system file picker: the file the test made, answered as the picker would. */
    private void pick(File file) throws InterruptedException {
        // The picker starts asynchronously, so Robolectric's record of startActivityForResult
        // calls is polled. The one-element array lets the lambda keep what it read. Each read
        // consumes that entry, so each pick answers exactly one earlier tap.
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(RootTestApp.await(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null, 10000));
        Uri uri = Uri.fromFile(file);
        // An export asks with ACTION_CREATE_DOCUMENT and gets an output stream that writes into
        // the file. Any other action is answered with an input stream that reads it. Each supplier
        // call opens a new stream, and FileOutputStream empties the file first.
        String action = started[0].intent.getAction();
        if (Intent.ACTION_CREATE_DOCUMENT.equals(action))
            shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                try { return new FileOutputStream(file); } catch (Exception e) { throw new IllegalStateException(e); }
            });
        else
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try { return new FileInputStream(file); } catch (Exception e) { throw new IllegalStateException(e); }
            });
        // The result goes straight to onActivityResult with the original request code, so whoever
        // asked receives the file as if the user had picked it.
        activity.onActivityResult(started[0].requestCode, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The user's tap on one of the tab's buttons; the next dialog it shows, of the given type. */
    private static <D extends Dialog> D click(com.balysv.materialripple.MaterialRippleLayout button, Class<D> type) throws InterruptedException {
        // Same first-child click as the DXF import. The wait polls until the latest dialog has the
        // requested type.
        button.getChildAt(0).performClick();
        assertTrue(RootTestApp.await(() -> type.isInstance(ShadowDialog.getLatestDialog()), 10000));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The last shown dialog of the given type (a step can open the next one before it shows itself). */
    private static <D extends Dialog> D shown(Class<D> type) {
        // Walks from the newest shown dialog backwards. It returns null when none matches, so
        // callers wrap it in await until it is non-null.
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (type.isInstance(dialogs.get(i)))
                return type.cast(dialogs.get(i));
        return null;
    }

    private static void confirm(Dialog dialog) {
        // Clicks regardless of visibility. Where the layout matters, tests first await
        // confirmOnScreen.
        dialog.findViewById(R.id.x_bttConfirm).performClick();
    }

    /** The dialog's confirm stands whole on the screen, where a finger can tap it (a long body scrolls above it). */
    private static boolean confirmOnScreen(Dialog dialog) {
        android.view.View button = dialog.findViewById(R.id.x_bttConfirm);
        android.graphics.Rect seen = new android.graphics.Rect();
        // For example, a 48 px button with its lower half cut off has a visible rect 24 px high
        // and fails. A button not yet laid out has height 0 and fails as well.
        return button.isShown() && button.getGlobalVisibleRect(seen) && seen.height() > 0 && seen.height() == button.getHeight();
    }

    /** The user's tap on the spinner of a list's row, then on the item at the given place in the list that it opens. */
    private static void choose(androidx.recyclerview.widget.RecyclerView list, int row, int item) throws InterruptedException {
        // The spinner is opened by a real touch so its popup list appears as it does for a finger.
        tap(list, list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.x_oSpinner));
        // The popup is read from the shadow application as its most recent one, so it must be the
        // list this tap opened.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the spinner's list opens", popup != null && popup.isShowing());
        android.widget.ListView items = (android.widget.ListView) popup.getContentView();
        // item is an adapter position, and the list has children only for visible rows. The child
        // index is therefore shifted, e.g. item 7 with first visible 5 is child 2, and the wait
        // lasts until that child exists.
        assertTrue(RootTestApp.await(() -> items.getChildCount() > item - items.getFirstVisiblePosition(), 2000));
        tap(popup.getContentView(), items.getChildAt(item - items.getFirstVisiblePosition()));
    }

    /** A finger's tap: DOWN and UP at the target's visible centre, dispatched to the given view that holds it. */
    private static void tap(android.view.View holder, android.view.View target) throws InterruptedException {
        int[] at = new int[2];
        // The holder receives events in its own coordinates: the target's on-screen centre minus
        // the holder's position in the window.
        holder.getLocationInWindow(at);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(target.getGlobalVisibleRect(seen));
        // DOWN and UP share one timestamp, so the pair reads as a quick tap rather than a press
        // held over time.
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            holder.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, seen.exactCenterX() - at[0], seen.exactCenterY() - at[1], 0));
        // The pause lets the click handlers and any popup they open run before the caller looks.
        RootTestApp.await(() -> false, 300);
    }

    @Test
    public void exportsTheBookToDXFAndImportsItBack() throws Exception {
        // The file starts empty, so its length becoming positive later shows the export wrote into
        // it.
        File dxf = File.createTempFile("rilievo", ".dxf");
        BEDDXFDialog export = click(fragment.exportDxfButton, BEDDXFDialog.class);
        // The export dialog's confirm must fit fully on screen before it is pressed, as a user's
        // tap would need.
        assertTrue(RootTestApp.await(() -> confirmOnScreen(export), 2000));
        confirm(export);
        pick(dxf);
        // Waits for bytes in the file and for the fragment's progress dialog to exist and be
        // closed, meaning the export finished, not merely began.
        assertTrue(RootTestApp.await(() -> dxf.length() > 0 && fragment.progressDialog != null && !fragment.progressDialog.isShowing(), 15000));
        String text = new String(Files.readAllBytes(dxf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.contains("P2"));
        // The harmless mistake: an entity of a kind the import does not know, ahead of the book's own.
        int entities = text.indexOf("ENTITIES") + "ENTITIES".length();
        Files.write(dxf.toPath(), (text.substring(0, entities) + "\r\n  0\r\nSOLIDO\r\n  8\r\n0\r\n 10\r\n1.0" + text.substring(entities)).getBytes(StandardCharsets.ISO_8859_1));

        BIDDXFDialog dialog = importDxf(dxf);
        RootTestApp.await(() -> false, 200);
        // After the 200 ms pause, the import's confirm must also be fully visible before it is
        // pressed.
        assertTrue(RootTestApp.await(() -> confirmOnScreen(dialog), 2000));
        confirm(dialog);
        // The two setUp points plus P1 and P2 read from the file make 4. The unknown entity adds
        // none and does not stop the read of the entities after it.
        assertTrue(RootTestApp.await(() -> points() == 4, 15000));
    }

    @Test
    public void aPointWithoutANameComesBackFromItsDXFAsAPoint() throws Exception {
        // A third point with an empty name, so the book holds 3 points before the export.
        addPoint("", 1020.0, 2010.0, 12.0);
        File dxf = File.createTempFile("rilievo", ".dxf");
        // No on-screen check here: the confirm is pressed as soon as the export dialog is the
        // latest one.
        confirm(click(fragment.exportDxfButton, BEDDXFDialog.class));
        pick(dxf);
        assertTrue(RootTestApp.await(() -> dxf.length() > 0 && fragment.progressDialog != null && !fragment.progressDialog.isShowing(), 15000));

        BIDDXFDialog dialog = importDxf(dxf);
        // "Trasforma i simboli in punti topografici" ticked: each point's block comes back as one point.
        dialog.findViewById(R.id.x_glTransformEntitiesIn2TopographicPoints).performClick();
        RootTestApp.await(() -> false, 200);
        // From 3 points before, only the unnamed one is added, so the count becomes 4.
        confirm(dialog);
        // P1 and P2 keep their places (their names are taken); the point without a name comes back,
        // named anew.
        assertTrue(RootTestApp.await(() -> points() == 4, 15000));
    }

    @Test
    public void importsTheLinesOfADXFBlockThatIsNoPointCross() throws Exception {
        // A block of two lines of the same length whose centres lie 5 m apart: not a point's cross.
        File dxf = dxf("blocco", "0", "SECTION", "2", "BLOCKS", "0", "BLOCK", "2", "B1", "8", "0",
                "0", "LINE", "8", "0", "10", "-6.0", "20", "0.0", "30", "0.0", "11", "-4.0", "21", "0.0", "31", "0.0",
                "0", "LINE", "8", "0", "10", "0.0", "20", "-1.0", "30", "0.0", "11", "0.0", "21", "1.0", "31", "0.0",
                "0", "ENDBLK", "0", "ENDSEC", "0", "SECTION", "2", "ENTITIES",
                "0", "INSERT", "8", "0", "2", "B1", "10", "100.0", "20", "200.0", "30", "0.0",
                "0", "ENDSEC", "0", "EOF");
        // The block's first line runs from (-6, 0) to (-4, 0) and its second from (0, -1) to (0,
        // 1): both 2 long, with centres (-5, 0) and (0, 0). The block is inserted once at (100,
        // 200).
        it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLinesDBController lines = book.getSQLDBController(it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLinesDBController.class);
        // The count before is taken so the check does not depend on setUp's one line.
        int before = lines.count();

        BIDDXFDialog dialog = importDxf(dxf);
        // "Trasforma i simboli in punti topografici" ticked.
        dialog.findViewById(R.id.x_glTransformEntitiesIn2TopographicPoints).performClick();
        RootTestApp.await(() -> false, 200);
        confirm(dialog);
        // Both block lines arrive as lines and no point is made from the block, so points stay at
        // setUp's 2.
        assertTrue(RootTestApp.await(() -> lines.count() == before + 2, 15000));
        assertEquals(2, points());
    }

    @Test
    public void importsCirclesPolyLinesAndTextsOfADXFAsTheyStand() throws Exception {
        // Group 40 is the circle's radius 5 and the text's height 0.5. The LWPOLYLINE declares 2
        // vertices in group 90 and flag 0 in group 70, then lists (0, 0) and (10, 0).
        File dxf = dxf("cerchio", "0", "SECTION", "2", "ENTITIES",
                "0", "CIRCLE", "8", "0", "10", "100.0", "20", "200.0", "30", "0.0", "40", "5.0",
                "0", "LWPOLYLINE", "8", "0", "90", "2", "70", "0", "10", "0.0", "20", "0.0", "10", "10.0", "20", "0.0",
                "0", "TEXT", "8", "0", "10", "1.0", "20", "2.0", "30", "0.0", "40", "0.5", "1", "Quota 12; lato B",
                "0", "ENDSEC", "0", "EOF");
        it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController circles = book.getSQLDBController(it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController.class);
        it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController polyLines = book.getSQLDBController(it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController.class);
        it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts.BLTextsDBController texts = book.getSQLDBController(it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts.BLTextsDBController.class);

        BIDDXFDialog dialog = importDxf(dxf);
        RootTestApp.await(() -> false, 200);
        confirm(dialog);
        // setUp adds no circles, polylines or texts, so a count of 1 for each is the file's own
        // entity.
        assertTrue(RootTestApp.await(() -> circles.count() == 1 && polyLines.count() == 1 && texts.get().length == 1, 15000));
        // Stored with the DXF file as origin: the circle reads it back, the polyline is found by it.
        assertEquals(it.quatalia.tpad.Modules.Root.Enums.EImportedFrom.DXF_FILE, circles.get()[0].getImportedFrom());
        assertEquals(1, polyLines.get(new it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction()
                .setImportedFrom(new it.quatalia.tpad.Modules.Root.Enums.EImportedFrom[]{it.quatalia.tpad.Modules.Root.Enums.EImportedFrom.DXF_FILE})
                .setPageNumber(1).setRowsPerPage(-1)).length);
        // A text holding the DXF's ";" stays whole.
        assertEquals("Quota 12; lato B", texts.get()[0].getText());
    }

    @Test
    public void exportsThePointsAndLinesToKML() throws Exception {
        File kml = File.createTempFile("rilievo", ".kml");
        // The KML export needs only its dialog's confirm; the picker then receives the file.
        confirm(click(fragment.exportKmlButton, it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.KML.ExportKMLDialog.class));
        pick(kml);
        assertTrue(RootTestApp.await(() -> kml.length() > 0, 15000));
        // KML is read back as UTF-8, while the DXF and ASCII exports are read as ISO-8859-1.
        String text = new String(Files.readAllBytes(kml.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("<kml") && text.contains("P2") && text.contains("<coordinates>"));
    }

    @Test
    public void exportsTheLinesToKMLInTheirLayersColour() throws Exception {
        // A layer colour whose bytes are not mirrored within themselves, e.g. 0x123456.
        it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel layer = book.getSQLDBController(it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayersDBController.class).get()[0];
        // For 0x123456, reversing the string gives 654321 but swapping bytes gives 563412, so
        // index i is chosen. For 0x112233 both give 332211, and a wrong order could not be told
        // apart. If no index qualifies, the layer keeps its colour.
        for (int i = 0; i < 64; i++) {
            Integer c = it.quatalia.tpad.Modules.Root.Controllers.ColorController.getUsingIndex(i);
            String hex = c == null ? null : String.format("%06X", c & 0xFFFFFF);
            if (hex != null && !new StringBuilder(hex).reverse().toString().equals(hex.substring(4) + hex.substring(2, 4) + hex.substring(0, 2))) {
                layer.setColorIndex(i);
                break;
            }
        }
        // The colour must be saved to the database before the export, which reads the layers from
        // there.
        assertTrue(it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.BLayerDBHelper.edit(book.getSQLDBController(BLayerDBController.class), layer));
        File kml = File.createTempFile("rilievo", ".kml");
        confirm(click(fragment.exportKmlButton, it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.KML.ExportKMLDialog.class));
        pick(kml);
        assertTrue(RootTestApp.await(() -> kml.length() > 0, 15000));
        String text = new String(Files.readAllBytes(kml.toPath()), StandardCharsets.UTF_8);
        // KML colours are aabbggrr: 0x123456 is written FF563412.
        int c = layer.getColor();
        String abgr = String.format("FF%02X%02X%02X", c & 0xFF, (c >> 8) & 0xFF, (c >> 16) & 0xFF);
        assertTrue(text, text.contains("<LineStyle><color>" + abgr + "</color>"));
    }

    /**
     * The fixed 360 by 740 dp screen decides whether the long column dialogs still fit their
     * confirm buttons on screen, which confirmOnScreen checks.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void exportsThePointsToGenericASCIIAndImportsThemBack() throws Exception {
        File txt = File.createTempFile("rilievo", ".txt");
        // No saved format yet: the columns step opens at once; name, east, north, height, code.
        it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII1Dialog columns = exportColumnsOfAllPoints();
        // The same five types, in the same order, are used for the export and again for the
        // import, so the round trip lines up column by column.
        it.quatalia.tpad.Defines.Datas.DData.EType[] types = {it.quatalia.tpad.Defines.Datas.DData.EType.POINT__NAME, it.quatalia.tpad.Defines.Datas.DData.EType.CARTESIAN_POINT__X, it.quatalia.tpad.Defines.Datas.DData.EType.CARTESIAN_POINT__Y, it.quatalia.tpad.Defines.Datas.DData.EType.CARTESIAN_POINT__Z, it.quatalia.tpad.Defines.Datas.DData.EType.POINT__CODE};
        // The first column's type chosen by touch, in its spinner's list.
        choose(columns.recyclerView, 0, java.util.Arrays.asList(columns.columnsAdapter.dataTypes).indexOf(types[0]));
        // The touch selection reaches the adapter's map through the spinner listener, so the test
        // polls until position 0 holds the name type.
        assertTrue(RootTestApp.await(() -> columns.columnsAdapter.getCPositions2CDataTypes().get(0) == types[0], 2000));
        // Each pass adds a column and types it by writing the adapter's map and dispatching the
        // event a spinner selection sends, giving 5 columns in all.
        for (int i = 1; i < types.length; i++) {
            columns.addColumnLayout.getChildAt(0).performClick();
            columns.columnsAdapter.getCPositions2CDataTypes().put(i, types[i]);
            columns.columnsAdapter.onItemSpinnerItemSelectedEvent.dispatch(i);
        }
        assertTrue(RootTestApp.await(() -> confirmOnScreen(columns), 2000));
        confirm(columns);

        // shown is used because the next step may already have opened before this one shows
        // itself.
        assertTrue(RootTestApp.await(() -> shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII2Dialog.class) != null, 5000));
        it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII2Dialog format = shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII2Dialog.class);
        // The spinners are set by each value's index in the dialog's own arrays. The ";" that this
        // separator gives is what the "P2;1010.5" check expects.
        format.spnSeparatorToken.setSelection(java.util.Arrays.asList(format.separatorTokens).indexOf(it.quatalia.tpad.Defines.Separators.DSeparator.EToken.DOT_AND_COMMA));
        format.spnDecimalPrecision.setSelection(java.util.Arrays.asList(format.decimalPrecisions).indexOf(it.quatalia.tpad.Defines.Decimals.DDecimal.EPrecision.DOT_000));
        // A format name makes the export save the format, which the count of 1 saved formats
        // checks afterwards.
        format.etFormatName.setText("Rilievi");
        RootTestApp.await(() -> false, 200);
        confirm(format);
        // The picker starts only after the format step's confirm, so pick follows that confirm.
        pick(txt);
        // The export ends: its progress closes (the result message follows).
        assertTrue(RootTestApp.await(() -> txt.length() > 0 && fragment.progressDialog != null && !fragment.progressDialog.isShowing(), 15000));
        String text = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.contains("P2;1010.5"));
        assertEquals(1, fragment.asciiPreferences.getFormatsSize());

        // Back in, renamed, with a harmless mistake: the file's lines end the Windows way.
        Files.write(txt.toPath(), text.replace("P1;", "Q1;").replace("P2;", "Q2;").replace("\r\n", "\n").replace("\n", "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        Dialog cols = importAsciiColumns(txt);
        // The adapter holds both the offered column types and the chosen type for each column
        // index.
        it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII.BIDGASCIIRVAdapter adapter = (it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII.BIDGASCIIRVAdapter) ((androidx.recyclerview.widget.RecyclerView) cols.findViewById(R.id.x_oRecyclerView)).getAdapter();
        choose((androidx.recyclerview.widget.RecyclerView) cols.findViewById(R.id.x_oRecyclerView), 0, java.util.Arrays.asList(adapter.columnTypes).indexOf(types[0]));
        assertTrue(RootTestApp.await(() -> adapter.selectedTypesByIndex.get(0) == types[0], 2000));
        // As on export, only the first column is chosen by touch; the rest are set directly and
        // announced by the event.
        for (int i = 1; i < types.length; i++) {
            adapter.selectedTypesByIndex.put(i, types[i]);
            adapter.onItemSpinnerItemSelectedEvent.dispatch(i);
        }
        assertTrue(RootTestApp.await(() -> confirmOnScreen(cols), 2000));
        confirm(cols);
        // The report dialog shows once the import has run, so the counts below are read after it.
        assertTrue(RootTestApp.await(() -> shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.Reports.BIDReportDialog.class) != null, 15000));
        // The two setUp points plus Q1 and Q2 make 4.
        assertEquals(4, points());
        it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel q2 = book.getSQLDBController(BLPointDBController.class).getUsingName(new it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction().setName("Q2"));
        // Q2 carries P2's values back: x 1010.5 and z 11.5 within 0.001, and the code "PT" given
        // by addPoint.
        assertEquals(1010.5, q2.getCartesianPoint().getX(), 0.001);
        assertEquals(11.5, q2.getCartesianPoint().getZ(), 0.001);
        assertEquals("PT", q2.getCode());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void aColumnDeletedFromTheASCIIExportTakesItsTypeAway() throws Exception {
        it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII1Dialog columns = exportColumnsOfAllPoints();

        // A second column takes the code, is deleted, and a new second column is added.
        columns.addColumnLayout.getChildAt(0).performClick();
        columns.columnsAdapter.getCPositions2CDataTypes().put(1, it.quatalia.tpad.Defines.Datas.DData.EType.POINT__CODE);
        columns.columnsAdapter.onItemSpinnerItemSelectedEvent.dispatch(1);
        // The delete event removes position 1, leaving one column.
        columns.columnsAdapter.onItemDeleteEvent.dispatch(1);
        RootTestApp.await(() -> false, 200);
        columns.addColumnLayout.getChildAt(0).performClick();
        RootTestApp.await(() -> false, 200);
        // 1 column, plus 1 added, minus 1 deleted, plus 1 added again, gives 2.
        assertEquals(2, columns.columnsAdapter.getItemCount());
        // The new column at position 1 must not inherit the type of the deleted column that held
        // the same position.
        assertTrue(columns.columnsAdapter.getCPositions2CDataTypes().get(1) != it.quatalia.tpad.Defines.Datas.DData.EType.POINT__CODE);
    }

    @Test
    public void readsTheChosenFileAgainOnTheNextConfirm() throws Exception {
        // Chosen while still empty: the read error shows and the dialog stays for another try.
        File txt = File.createTempFile("rilievo", ".txt");
        // The file dialog is the first step of the generic ASCII import.
        it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII0Dialog file = click(fragment.importAsciiButton, it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII0Dialog.class);
        ((android.view.ViewGroup) file.findViewById(R.id.x_mrlSelectFile)).getChildAt(0).performClick();
        pick(txt);
        // The confirm button turns visible only once a file has been picked, so the test waits for
        // it.
        assertTrue(RootTestApp.await(() -> file.findViewById(R.id.x_bttConfirm).getVisibility() == android.view.View.VISIBLE, 5000));
        confirm(file);
        // ProgressDialog is a subclass of AlertDialog, so it is excluded, and the dialog matched
        // is the read error message.
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 10000));
        // Dismissing the message leaves the file dialog as the one the next confirm acts on.
        ShadowDialog.getLatestDialog().dismiss();

        // The file now holds the points: the next confirm reads them.
        Files.write(txt.toPath(), "P1;1000.000;2000.000;10.000\r\nP2;1010.500;2003.250;11.500\r\n".getBytes(StandardCharsets.ISO_8859_1));
        confirm(file);
        // The second confirm reaches step 1, showing the file is read at each confirm and not only
        // when it was picked.
        assertTrue(RootTestApp.await(() -> shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII1Dialog.class) != null, 10000));
    }

    @Test
    public void theClosedCoordinateTypeStepNoLongerFollowsRotations() throws Exception {
        File txt = File.createTempFile("rilievo", ".txt");
        Files.write(txt.toPath(), "P1;1000.000;2000.000;10.000\r\n".getBytes(StandardCharsets.UTF_8));
        it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII0Dialog file = click(fragment.importAsciiButton, it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII0Dialog.class);
        ((android.view.ViewGroup) file.findViewById(R.id.x_mrlSelectFile)).getChildAt(0).performClick();
        pick(txt);
        assertTrue(RootTestApp.await(() -> file.findViewById(R.id.x_bttConfirm).getVisibility() == android.view.View.VISIBLE, 5000));
        confirm(file);
        assertTrue(RootTestApp.await(() -> shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII1Dialog.class) != null, 10000));
        // The activity's configuration listeners are counted while step 1 is open.
        int listeners = activity.configurationEvents.getEventsSize();

        shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII1Dialog.class).findViewById(R.id.x_bttClose).performClick();

        // Closing step 1 takes away exactly one listener, so a closed step is no longer told of
        // configuration changes.
        assertEquals(listeners - 1, activity.configurationEvents.getEventsSize());
    }

    @Test
    public void readsAUTF8FileWithAccentedLettersAsWritten() throws Exception {
        File txt = File.createTempFile("rilievo", ".txt");
        // In UTF-8, à is the two bytes C3 A0. Read as ISO-8859-1, they would become two other
        // characters, and no piece would equal "Città".
        Files.write(txt.toPath(), "P1;1000.000;2000.000;10.000;Città\r\n".getBytes(StandardCharsets.UTF_8));
        // The columns step lists the first line's pieces, the place name as the file wrote it.
        Dialog cols = importAsciiColumns(txt);
        String[] pieces = ((it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII.BIDGASCIIRVAdapter) ((androidx.recyclerview.widget.RecyclerView) cols.findViewById(R.id.x_oRecyclerView)).getAdapter()).getItems();
        assertTrue(java.util.Arrays.toString(pieces), java.util.Arrays.asList(pieces).contains("Città"));
    }

    @Test
    public void readsAFileSplitByACustomPipe() throws Exception {
        File txt = File.createTempFile("rilievo", ".txt");
        Files.write(txt.toPath(), "P1|1000.000|2000.000|10.000\r\n".getBytes(StandardCharsets.UTF_8));
        // Here the pipe is typed into the custom separator field instead of choosing ";".
        Dialog cols = importAsciiColumns(txt, it.quatalia.tpad.Defines.Separators.DSeparator.EToken.CUSTOM, "|");
        String[] pieces = ((it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII.BIDGASCIIRVAdapter) ((androidx.recyclerview.widget.RecyclerView) cols.findViewById(R.id.x_oRecyclerView)).getAdapter()).getItems();
        // Read as a regular expression, "|" would split between every character and put "1" in
        // pieces[1]; the expected "1000.000" tells the two apart.
        assertEquals(java.util.Arrays.toString(pieces), "1000.000", pieces[1]);
    }

    /** Reads the file in the generic ASCII import, as Cartesian points split by ';', and returns its columns step. */
    private Dialog importAsciiColumns(File txt) throws Exception {
        // The default call uses the ";" token and types no custom separator.
        return importAsciiColumns(txt, it.quatalia.tpad.Defines.Separators.DSeparator.EToken.DOT_AND_COMMA, null);
    }

    /** As above, split by the given separator (a custom one typed in its field). */
    private Dialog importAsciiColumns(File txt, it.quatalia.tpad.Defines.Separators.DSeparator.EToken separator, String custom) throws Exception {
        // The steps run in order: pick the file, confirm, set the kind step's spinners, confirm,
        // then wait for the columns step.
        it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII0Dialog file = click(fragment.importAsciiButton, it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII0Dialog.class);
        ((android.view.ViewGroup) file.findViewById(R.id.x_mrlSelectFile)).getChildAt(0).performClick();
        pick(txt);
        assertTrue(RootTestApp.await(() -> file.findViewById(R.id.x_bttConfirm).getVisibility() == android.view.View.VISIBLE, 5000));
        confirm(file);
        assertTrue(RootTestApp.await(() -> shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII1Dialog.class) != null, 10000));
        Dialog kind = shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII1Dialog.class);
        ((android.widget.Spinner) kind.findViewById(R.id.x_spnCoordinateType)).setSelection(java.util.Arrays.asList(it.quatalia.tpad.Modules.Root.Helpers.Defines.DCoordinateHelper.getOrderedTypesEnums()).indexOf(it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate.EType.CARTESIAN));
        ((android.widget.Spinner) kind.findViewById(R.id.x_spnSeparatorToken)).setSelection(java.util.Arrays.asList(it.quatalia.tpad.Modules.Root.Helpers.Defines.DSeparatorHelper.getOrderedTokensEnums()).indexOf(separator));
        // The pause lets the selection's listener run before a custom token is typed into its
        // field.
        RootTestApp.await(() -> false, 200);
        // custom is null for the built-in tokens, which need no typed text.
        if (custom != null) {
            ((android.widget.EditText) kind.findViewById(R.id.x_etSeparatorToken)).setText(custom);
            RootTestApp.await(() -> false, 200);
        }
        confirm(kind);
        assertTrue(RootTestApp.await(() -> shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII2Dialog.class) != null, 5000));
        return shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII2Dialog.class);
    }

    /** Chooses every point for the generic ASCII export and returns its columns step. */
    private it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII1Dialog exportColumnsOfAllPoints() throws Exception {
        it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog points = click(fragment.exportAsciiButton, it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog.class);
        RootTestApp.await(() -> false, 300);
        // The select-all box chooses every point, so the export covers P1, P2 and any point a test
        // added.
        points.selectUnselectAllCheckBox.setChecked(true);
        confirm(points);
        assertTrue(RootTestApp.await(() -> shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII1Dialog.class) != null, 5000));
        return shown(it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII1Dialog.class);
    }

    @Test
    public void theDeleteKeyEditsTheSearchOfThePointsToExport() throws Exception {
        it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog points = click(fragment.exportAsciiButton, it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog.class);
        RootTestApp.await(() -> false, 300);
        // Focus goes to the search field first because key events are delivered to the focused
        // view.
        points.searchEditText.requestFocus();
        points.searchEditText.setText("P12");
        // The cursor stands after "P12", so DEL removes the "2" before it, leaving "P1".
        points.searchEditText.setSelection(3);
        // The delete key, as a hardware keyboard (or an input method that sends keys) gives it.
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP})
            points.searchEditText.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("P1", points.searchEditText.getText().toString());
    }

    @Test
    public void exportsThePointsToTabula() throws Exception {
        File csv = File.createTempFile("rilievo", ".csv");
        // The row has room on the tab page, below the other exports.
        assertTrue(fragment.exportTabulaButton.getHeight() > 0);
        // No options dialog comes between: the tap starts the picker directly, so pick follows at
        // once.
        fragment.exportTabulaButton.getChildAt(0).performClick();
        pick(csv);
        assertTrue(RootTestApp.await(() -> csv.length() > 0, 15000));
        // split drops trailing empty strings, so the final newline adds no empty line. A CR, if
        // present, stays inside each line but does not affect the prefix and contains checks.
        String[] lines = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.ISO_8859_1).split("\n");
        assertTrue(lines[0].startsWith("index,name,longitude,latitude"));
        // The header plus one row each for P1 and P2 gives 3 lines.
        assertEquals(3, lines.length);
        assertTrue(lines[2], lines[1].contains(",P1,") && lines[2].contains(",P2,"));
    }
}
