/*
 * Creates a book with three points and saved PREGEO forms, opens its screen on tab 3 and clicks
 * through the export dialog. The census, technician, base and surveyed-point sub-dialogs are each
 * opened with clicked and confirmed or dismissed. Confirming the export starts an activity for
 * result; the test answers with a temporary file's Uri, whose output stream the shadow
 * ContentResolver supplies, then waits for the file to fill and checks its rows. A second test
 * shows a census dialog built from a model directly and checks its office-operation box.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Exports.Datas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ImportsExports.BImportsExportsFragment;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Sections.CSSSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DBook;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas.BPREGEOCensusDataDialog;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas.BPREGEOTechnicianDataDialog;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DPrecision;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DRover;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DUpdate;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.CensusDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.StatisticsDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PREGEO export from the book's imports/exports tab: the forms saved by an earlier export, the base and the
 * surveyed points picked from the book, then the file the user creates holds the PREGEO text. On a phone-sized
 * screen: below the points dialog's title, search and select-all rows, Robolectric's default 470dp leave the list no
 * room, so no row is bound and nothing shows the confirm button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class BEDPREGEODialogTest {

    /**
     * Clicks the ripple layout's first child, polls up to 10 s until the latest dialog is of the
     * requested type, then waits the full 300 ms, since that condition is never true, before
     * returning the latest dialog cast to that type.
     */
    private static <D extends Dialog> D clicked(com.balysv.materialripple.MaterialRippleLayout button, Class<D> type) throws InterruptedException {
        button.getChildAt(0).performClick();
        assertTrue(RootTestApp.await(() -> type.isInstance(ShadowDialog.getLatestDialog()), 10000));
        RootTestApp.await(() -> false, 300);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exportsTheBaseAndThePointsToAPREGEOFile() throws Exception {
        Module.initialized = false;
        RootTestApp.initialize();
        // Write permission is granted before export, as the export writes a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Prova")).getBook();
        // The freshly created book must count as whole before points are added.
        assertTrue(Module.wholeBook(book));
        // Each KNOCKING point is stored through both the book's layer controller and its point
        // controller.
        for (String name : new String[]{"P1", "P2", "P3"}) {
            PointTpgModel point = new PointTpgModel();
            point.setName(name);
            point.setType(PointTpgModel.EType.KNOCKING);
            BLPointDBHelper.add(book.getSQLDBController(BLayerDBController.class), book.getSQLDBController(BLPointDBController.class), point);
        }
        // These saved forms stand in for an earlier export. The city code H501, section A,
        // particle 16 and the technician's name are what the final assertion looks for in the
        // text.
        book.getPreferences().getPREGEOPreferences()
                .setStatisticsData(new StatisticsDataModel().setVersion("PREGEO 10.60-G,APAG 2.15").setBookType(DBook.EType.Standard).setUpdateType(DUpdate.EType.Fractionament)
                        .setLinearPrecision(DPrecision.ELinear.Distancemeter).setAngularPrecision(DPrecision.EAngular.Theodolite))
                .setTechnicianData(new TechnicianDataModel().setLastName("Rossi").setFirstName("Mario").setJob("Geometra").setInstrumentation("Stonex S9")
                        .setRoverType(DRover.EType.L5).setProvince(new ProvinceModel().setName("Roma")))
                .setCensusData(new CensusDataModel().setAcquisitionTime(book.getMetas().getCreationTimeAsTimeStamp()).setProtocol("12345").setAverageEast("12")
                        .setCity(new CityModel().setCadastreCode("H501")).setCSection(new CSectionModel().setName("A")).setCSSheet(new CSSheetModel().setName("1"))
                        .setCSSSection(new CSSSectionModel().setName("0")).setCSSParticle(new CSSParticleModel().setName("16")));
        BookAppCompatActivity activity = BookScreen.open();
        activity.tabLayout.getTabAt(3).select();
        // The fragment is taken from the pager adapter at the same position as the selected tab.
        // exportPregeoButton is only set once its view exists, hence the wait.
        BImportsExportsFragment fragment = (BImportsExportsFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 3);
        assertTrue(RootTestApp.await(() -> fragment.exportPregeoButton != null, 5000));

        BEDPREGEODialog dialog = clicked(fragment.exportPregeoButton, BEDPREGEODialog.class);
        // The census form opens on the saved section and keeps it, with the sheet and particle below it.
        BPREGEOCensusDataDialog census = clicked(dialog.censusButton, BPREGEOCensusDataDialog.class);
        // The census form must come back whole from the saved data before it is confirmed.
        assertTrue(census.censusData.isWhole());
        census.findViewById(R.id.x_bttConfirm).performClick();
        // A letter typed inside the province leaves the cursor after it, not at the end.
        BPREGEOTechnicianDataDialog technician = clicked(dialog.technicianButton, BPREGEOTechnicianDataDialog.class);
        // The cursor is put after the first letter and "o" inserted there. Expecting selection
        // start 2 means the cursor sits right after the inserted letter.
        technician.provinceEdit.setSelection(1);
        technician.provinceEdit.getText().insert(1, "o");
        assertEquals(2, technician.provinceEdit.getSelectionStart());
        // Dismissed without confirming, so the saved technician data is what gets exported.
        technician.dismiss();
        BLPointsDialog base = clicked(dialog.baseButton, BLPointsDialog.class);
        // Only P1 is selected as the base, found by name among the dialog's adapter items.
        for (BLPointModel point : base.getItemsRVAdapter().getItems())
            if ("P1".equals(point.getName()))
                base.selectItem(point);
        base.findViewById(R.id.x_bttConfirm).performClick();
        BLPointsDialog points = clicked(dialog.topographicButton, BLPointsDialog.class);
        // Select-all also picks P1, the base, so the final text must list P1 as the base row and
        // never as a surveyed row.
        points.selectUnselectAllCheckBox.setChecked(true);
        points.findViewById(R.id.x_bttConfirm).performClick();
        // The export dialog becomes complete only once every part is set; the test polls for it
        // before confirming.
        assertTrue(RootTestApp.await(dialog::isComplete, 5000));
        dialog.findViewById(R.id.x_bttConfirm).performClick();

        // The user's new file in the system file picker.
        File file = File.createTempFile("rilievo", ".dat");
        // A one-element array lets the lambda below store the started intent for later use.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Polls until the export starts the file picker for result.
        assertTrue(RootTestApp.await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 10000));
        Uri uri = Uri.fromFile(file);
        // When the app opens the Uri for writing, the shadow resolver hands back a stream to the
        // temporary file. The supplier cannot throw checked exceptions, so they are wrapped.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
            try { return new FileOutputStream(file); } catch (Exception e) { throw new IllegalStateException(e); }
        });
        // The result is delivered with the picker's own request code, RESULT_OK and the file Uri,
        // as the system picker would return it.
        activity.onActivityResult(started[0].requestCode, Activity.RESULT_OK, new Intent().setData(uri));
        // Writing is asynchronous, so the test waits up to 15 s for the file to be non-empty.
        assertTrue(RootTestApp.await(() -> file.length() > 0, 15000));
        // The file is read as ISO-8859-1.
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // The text itself is the failure message. The row type follows each newline: 0 opens the
        // file, 1 is the base and 2 each surveyed point; the census fields and the upper-cased
        // technician name sit in one pipe-separated run.
        assertTrue(text, text.startsWith("0|") && text.contains("|H501A|0010|16|ROSSI MARIO|") && text.contains("\n1|P1|")
                && text.contains("\n2|P2|") && text.contains("\n2|P3|") && !text.contains("\n2|P1|"));
    }

    @Test
    public void theCensusFormOpensOnTheSavedOfficeOperation() throws Exception {
        // A book is created and its screen opened so the dialog has a screen to show on.
        BookScreen.newBook();
        BookScreen.open();
        // The dialog is built straight from a model with office operation set, skipping saved
        // preferences, and must show that state as soon as it is shown.
        BPREGEOCensusDataDialog census = new BPREGEOCensusDataDialog(new CensusDataModel().setProtocol("12345").setIsOfficeOperation(true));
        census.show();
        assertTrue(census.officeOperationCheck.isChecked());
    }
}
