package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import android.app.Dialog;

import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Actions.Books.BImportFromArchiveAction;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.BCreateNewEditRenameDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.LauncherSortMenuDialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.Modules.ZipModule.Controllers.ZipController;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherAppCompatActivityTest {

    private LauncherAppCompatActivity launcher;

    @Before
    public void setUp() {
        RootTestApp.initialize();
        launcher = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup().get();
    }

    @Test
    public void createsABookFromTheDialogThenTheDemoLimitStopsTheNext() throws Exception {
        launcher.createBookFab.performClick();
        BCreateNewEditRenameDialog dialog = (BCreateNewEditRenameDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(it.quatalia.tpad.R.id.x_bttConfirm).performClick();
        assertTrue(dialog.isShowing());

        dialog.nameEditText.setText("Rilievo via Roma");
        dialog.findViewById(it.quatalia.tpad.R.id.x_bttConfirm).performClick();
        assertTrue(RootTestApp.await(() -> BookHelper.exists("Rilievo via Roma"), 10000));

        launcher.createBookFab.performClick();
        RootTestApp.await(() -> false, 300);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof BCreateNewEditRenameDialog);
        assertTrue(latest.isShowing());
    }

    @Test
    public void exportsABookToAnArchiveAndImportsItBackUnderAFreeName() throws Exception {
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Originale")).getBook();
        File zip = BookHelper.export2Archive(book, null);
        assertNotNull(zip);

        File extracted;
        try (FileInputStream in = new FileInputStream(zip)) {
            extracted = ZipController.extract(in, 8192);
        }
        assertNotNull(extracted);

        assertEquals(EBHStatus.OKAY, launcher.importBookFromArchive(new BImportFromArchiveAction().setArchive(extracted)));
        BookModel imported = LauncherAppCompatActivity.getImportedBook(launcher);
        assertNotEquals("Rilievo", imported.getName());
        assertTrue(BookHelper.exists(imported.getName()));
        assertEquals("Originale", BookHelper.modelFromName(imported.getName()).getMetas().getDescription());
        assertTrue(BookHelper.exists("Rilievo"));
    }

    @Test
    public void sendingABookToAssistanceIsRefusedWhileNoLicenceIsInForce() throws Exception {
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo")).getBook();
        LauncherAppCompatActivity.setCurrentBook(launcher, book);

        launcher.sendLayout.getChildAt(0).performClick();
        RootTestApp.await(() -> false, 300);

        assertEquals(null, LauncherAppCompatActivity.getAssistenzaDialog(launcher));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sortsTheBooksGridByNameBothWays() throws Exception {
        BookHelper.createNew(new BCreateNewAction().setName("Alfa"));
        BookHelper.createNew(new BCreateNewAction().setName("Beta"));
        launcher = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup().get();

        launcher.sortMenuImage.performClick();
        LauncherSortMenuDialog menu = (LauncherSortMenuDialog) ShadowDialog.getLatestDialog();
        menu.itemLayouts.get(it.quatalia.tpad.R.id.x_mrlName).getChildAt(0).performClick();
        assertEquals("Beta", launcher.booksAdapter.getItems()[0].getName());

        menu.itemLayouts.get(it.quatalia.tpad.R.id.x_mrlName).getChildAt(0).performClick();
        assertEquals("Alfa", launcher.booksAdapter.getItems()[0].getName());
    }

    @Test
    public void aBookMenuOpensTheDetailsDrawerOnThatBook() throws Exception {
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Via Roma 1")).getBook();

        launcher.booksAdapter.menuClickEvent.dispatch(book);
        RootTestApp.await(() -> false, 300);

        assertEquals(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED, launcher.drawerLayout.getDrawerLockMode(android.view.Gravity.END));
        assertEquals("Rilievo", launcher.bookNameLabel.getText().toString());
        assertEquals("Via Roma 1", launcher.descriptionLabel.getText().toString());
    }

    @Test
    public void theDemoLimitAlsoStopsADuplicate() throws Exception {
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo")).getBook();
        LauncherAppCompatActivity.setCurrentBook(launcher, book);

        launcher.duplicateLayout.getChildAt(0).performClick();
        BCreateNewEditRenameDialog dialog = (BCreateNewEditRenameDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(it.quatalia.tpad.R.id.x_bttConfirm).performClick();
        RootTestApp.await(() -> false, 500);

        assertNotNull(dialog.getName());
        assertFalse(BookHelper.exists(dialog.getName()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BCreateNewEditRenameDialog);
    }
}
