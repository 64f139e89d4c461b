/*
 * Tests the launcher screen under Robolectric: each test starts from RootTestApp.initialize and a
 * launcher built through setup, works it through its views, dialogs and BookHelper, and reads
 * results back from the launcher's fields, the stored books and the latest dialog. The tests cover
 * book creation and the demo limit, archive export and import, sending to assistance, sorting, the
 * details drawer, a book opened then renamed, and the connectivity bar. Background work is waited
 * for with RootTestApp.await, whose always-false form serves as a plain pause.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Actions.Books.BImportFromArchiveAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.BooksController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.BCreateNewEditRenameDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.LauncherSortMenuDialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.BookViewHolder;
import it.quatalia.tpad.Modules.ZipModule.Controllers.ZipController;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherAppCompatActivityTest {

    /**
     * Kept beside the activity so a test can drive its lifecycle, as the rename test does while
     * the book screen is over it.
     */
    private ActivityController<LauncherAppCompatActivity> controller;
    private LauncherAppCompatActivity launcher;

    @Before
    public void setUp() {
        RootTestApp.initialize();
        // setup runs create, start and resume, so the launcher's views and receivers exist before
        // each test.
        controller = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup();
        launcher = controller.get();
    }

    /** The book cards that the grid shows. */
    private List<BookViewHolder> cards() {
        // Reads only the children the recycler has attached, so the list is what is laid out, not
        // every book in the adapter.
        List<BookViewHolder> cards = new ArrayList<>();
        for (int i = 0; i < launcher.booksRecycler.getChildCount(); i++)
            cards.add((BookViewHolder) launcher.booksRecycler.getChildViewHolder(launcher.booksRecycler.getChildAt(i)));
        return cards;
    }

    @Test
    public void createsABookFromTheDialogThenTheDemoLimitStopsTheNext() throws Exception {
        launcher.createBookFab.performClick();
        BCreateNewEditRenameDialog dialog = (BCreateNewEditRenameDialog) ShadowDialog.getLatestDialog();
        // Confirming with the name still empty must leave the dialog open.
        dialog.findViewById(it.quatalia.tpad.R.id.x_bttConfirm).performClick();
        assertTrue(dialog.isShowing());

        dialog.nameEditText.setText("Rilievo via Roma");
        dialog.findViewById(it.quatalia.tpad.R.id.x_bttConfirm).performClick();
        assertTrue(RootTestApp.await(() -> BookHelper.exists("Rilievo via Roma"), 10000));

        // The second create must not show the create dialog again; some other dialog is showing in
        // its place.
        launcher.createBookFab.performClick();
        RootTestApp.await(() -> false, 300);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof BCreateNewEditRenameDialog);
        assertTrue(latest.isShowing());
    }

    @Test
    public void exportsABookToAnArchiveAndImportsItBackUnderAFreeName() throws Exception {
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Originale")).getBook();
        // The import is given the extracted result, not the zip itself.
        File zip = BookHelper.export2Archive(book, null);
        assertNotNull(zip);

        File extracted;
        try (FileInputStream in = new FileInputStream(zip)) {
            extracted = ZipController.extract(in, 8192);
        }
        assertNotNull(extracted);

        assertEquals(EBHStatus.OKAY, launcher.importBookFromArchive(new BImportFromArchiveAction().setArchive(extracted)));
        BookModel imported = LauncherAppCompatActivity.getImportedBook(launcher);
        // The import must take a name other than the source's, carry its description over and
        // leave the source book in place.
        assertNotEquals("Rilievo", imported.getName());
        assertTrue(BookHelper.exists(imported.getName()));
        assertEquals("Originale", BookHelper.modelFromName(imported.getName()).getMetas().getDescription());
        assertTrue(BookHelper.exists("Rilievo"));
    }

    @Test
    public void sendingABookToAssistanceIsRefusedWhileNoLicenceIsInForce() throws Exception {
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo")).getBook();
        // Makes this book the one the details actions act on, without going through a card.
        LauncherAppCompatActivity.setCurrentBook(launcher, book);

        launcher.sendLayout.getChildAt(0).performClick();
        RootTestApp.await(() -> false, 300);

        // No assistance dialog is made; another dialog is showing instead.
        assertEquals(null, LauncherAppCompatActivity.getAssistenzaDialog(launcher));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sortsTheBooksGridByNameBothWays() throws Exception {
        BookHelper.createNew(new BCreateNewAction().setName("Alfa"));
        BookHelper.createNew(new BCreateNewAction().setName("Beta"));
        // A new launcher is built so its grid loads the two books created after setUp's launcher.
        launcher = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup().get();

        launcher.sortMenuImage.performClick();
        LauncherSortMenuDialog menu = (LauncherSortMenuDialog) ShadowDialog.getLatestDialog();
        // The first click on the name item puts Beta first, so names run descending; the second
        // click reverses the order.
        menu.itemLayouts.get(it.quatalia.tpad.R.id.x_mrlName).getChildAt(0).performClick();
        assertEquals("Beta", launcher.booksAdapter.getItems()[0].getName());

        menu.itemLayouts.get(it.quatalia.tpad.R.id.x_mrlName).getChildAt(0).performClick();
        assertEquals("Alfa", launcher.booksAdapter.getItems()[0].getName());
    }

    @Test
    public void aBookMenuOpensTheDetailsDrawerOnThatBook() throws Exception {
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName("Rilievo").setDescription("Via Roma 1")).getBook();

        // Dispatches the card-menu event straight with the model, then pauses 300 ms for the
        // drawer.
        launcher.booksAdapter.menuClickEvent.dispatch(book);
        RootTestApp.await(() -> false, 300);

        // An unlocked end drawer with this book's name and description in its labels shows the
        // drawer opened on it.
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
        // Confirms with the name the duplicate dialog proposes.
        dialog.findViewById(it.quatalia.tpad.R.id.x_bttConfirm).performClick();
        RootTestApp.await(() -> false, 500);

        // The name is checked non-null first, so the exists check below is on a real name.
        assertNotNull(dialog.getName());
        assertFalse(BookHelper.exists(dialog.getName()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BCreateNewEditRenameDialog);
    }

    @Test
    public void aBookOpenedThenRenamedFromItsDetailsLeavesOneCardWithTheNewName() throws Exception {
        launcher.createBookFab.performClick();
        BCreateNewEditRenameDialog dialog = (BCreateNewEditRenameDialog) ShadowDialog.getLatestDialog();
        dialog.nameEditText.setText("Rilievo via Roma");
        dialog.findViewById(it.quatalia.tpad.R.id.x_bttConfirm).performClick();
        // The book is made through the dialog so its card appears; waits for exactly one card.
        assertTrue(RootTestApp.await(() -> cards().size() == 1, 10000));

        // Opened from the details of its card, then left with back: the stopped launcher gets the book screen's
        // result before it starts again, as Android delivers it.
        cards().get(0).menuView.performClick();
        RootTestApp.await(() -> false, 300);
        // Open is clicked from the details drawer, and the intent it starts is captured so the
        // book screen can be built from it by hand.
        launcher.openLayout.getChildAt(0).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(RootTestApp.await(() -> (started[0] = shadowOf(launcher).getNextStartedActivityForResult()) != null, 10000));
        // The launcher is paused and stopped before the book screen is set up, as when one
        // activity covers another.
        controller.pause().stop();
        ActivityController<BookAppCompatActivity> book = Robolectric.buildActivity(BookAppCompatActivity.class, started[0].intent).setup();
        assertTrue(RootTestApp.await(() -> book.get().cadEngine.getIsInitialized(), 10000));
        // Back folds the open tab page first, then leaves the book.
        for (int i = 0; i < 3 && !book.get().isFinishing(); i++)
            book.get().onBackPressed();
        // At most three presses are made, and the loop stops at the first that finishes the
        // screen.
        assertTrue(book.get().isFinishing());
        book.pause();
        // The result reaches the launcher while it is stopped; it restarts and resumes next, and
        // only then is the book screen stopped and destroyed.
        shadowOf(launcher).receiveResult(started[0].intent, shadowOf(book.get()).getResultCode(), shadowOf(book.get()).getResultIntent());
        controller.restart().resume();
        book.stop().destroy();
        RootTestApp.await(() -> false, 300);

        // Renamed from the details, still open on the book.
        launcher.editLayout.getChildAt(0).performClick();
        BCreateNewEditRenameDialog rename = (BCreateNewEditRenameDialog) ShadowDialog.getLatestDialog();
        rename.nameEditText.setText("Rilievo via Milano");
        rename.findViewById(it.quatalia.tpad.R.id.x_bttConfirm).performClick();
        assertTrue(RootTestApp.await(() -> BookHelper.exists("Rilievo via Milano"), 10000));
        // A 500 ms pause so the grid shows the rename before its cards are read.
        RootTestApp.await(() -> false, 500);

        List<String> names = new ArrayList<>();
        for (BookViewHolder card : cards())
            names.add(card.titleView.getText().toString());
        // One card with the new title and one book in the controller: the rename replaced the book
        // instead of adding a second.
        assertEquals(Collections.singletonList("Rilievo via Milano"), names);
        assertEquals(1, BooksController.get().length);
    }

    @Test
    public void theConnectivityBarWaitsWhileOfflineAndHidesOnceTheInternetIsThere() throws Exception {
        View bar = launcher.findViewById(it.quatalia.tpad.R.id.x_llConnectivityStatus);
        TextView message = launcher.findViewById(it.quatalia.tpad.R.id.x_tvMessage);
        assertNotNull(bar);
        // The start's sticky broadcast finds the internet (the status stand-in): the bar hides.
        assertTrue(RootTestApp.await(() -> launcher.connectivityStatusHidden && bar.getHeight() == 0, 10000));

        // The active network is saved and put back in finally, so a failing assert does not leave
        // later tests offline.
        ConnectivityManager manager = NetworkController.connectivityManager;
        NetworkInfo online = manager.getActiveNetworkInfo();
        try {
            // With no active network, the connectivity broadcast makes the launcher see no
            // internet and show the waiting text.
            shadowOf(manager).setActiveNetworkInfo(null);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(RootTestApp.await(() -> !launcher.connectivityStatusHidden && bar.getHeight() > 0
                    && Application.String.AAPPCOMPATACTIVITY_IN_ATTESA_DI_CONNESSIONE.equals(message.getText().toString()), 10000));
            assertEquals(View.VISIBLE, bar.getVisibility());
        } finally {
            shadowOf(manager).setActiveNetworkInfo(online);
        }
        // Broadcasts again after the network is restored, so the launcher hides the bar.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(RootTestApp.await(() -> launcher.connectivityStatusHidden && bar.getHeight() == 0, 10000));
    }

    @Test
    public void aStatusShownWithoutATextColourStillGetsItsBackgroundAndKeepsTheTextColour() throws Exception {
        View bar = launcher.findViewById(it.quatalia.tpad.R.id.x_llConnectivityStatus);
        TextView message = launcher.findViewById(it.quatalia.tpad.R.id.x_tvMessage);
        assertTrue(RootTestApp.await(() -> launcher.connectivityStatusHidden, 10000));
        // The text colour is read while the bar is hidden, to compare once a status is shown.
        int colour = message.getCurrentTextColor();

        // Shown with a background colour and two nulls; the test expects the background to be set
        // and the text colour left as it was.
        launcher.showConnectivityStatus("Sincronizzazione", true, Application.Color.BLUE__0, null, null);
        assertTrue(RootTestApp.await(() -> "Sincronizzazione".equals(message.getText().toString()), 10000));
        // A further 200 ms after the text appears, so the background is set too before it is read.
        RootTestApp.await(() -> false, 200);
        // The background is read as a ColorDrawable, so any other kind of drawable fails the cast.
        assertEquals(Application.Color.BLUE__0.intValue(), ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
        assertEquals(colour, message.getCurrentTextColor());
    }
}
