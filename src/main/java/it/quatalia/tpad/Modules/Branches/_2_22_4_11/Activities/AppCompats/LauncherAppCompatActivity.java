/*
 * Runs the launcher screen: it lists the books, shows the license and subscription state, and
 * handles the actions on each book. onCreate binds every view, wires the click handlers and builds
 * the books adapter. refreshViews then fills in the license banners, the labels and the selected
 * book's details. Choosing a book's menu sets currentBook and opens the right drawer, where edit,
 * duplicate, delete, restore and assistance do their file work on background threads and report
 * back on the UI thread through one shared progressDialog. openBook opens a book's database,
 * starts a watcher thread and launches the book screen, and onActivityResult undoes that state. In
 * the SiMa flavor, remote projects are merged into the book list.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.SizeUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gsark.Utils.Views.NavigationViewUtils;
import it.quatalia.gsark.Utils.WindowUtils;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.ProjectsRemoteHelper;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;
import it.quatalia.tpad.Activities.AppCompats.ActivationAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.HRequestQuotationAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Controllers.GeoidController;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Controllers.PackageController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Controllers.SpeechRecognizerController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Enums.Connectivity.ECStatus;
import it.quatalia.tpad.Helpers.Quotations.QuotationHelper;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.SettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.BooksRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.BooksController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Assistenza.AssistenzaDialog1;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.BCreateNewEditRenameDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Karonte.KaronteDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.HumanTimeUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;
import it.quatalia.tpad.Utils.ScreenUtils;
import it.quatalia.tpad.Utils.UriUtils;

/**
 * Launcher activity whose public fields are shared state between lifecycle callbacks, click
 * handlers and the background runnables started here. Fields are read and written from both the UI
 * thread and background threads, so any new background work should post its view changes through
 * ThreadController.runOnForeground as the existing code does.
 */
public class LauncherAppCompatActivity extends AAppCompatActivity{

    /**
     * Static monitor held for the whole of SiMa__addEditProjects, so project merges from
     * background refresh, connectivity events and custom events run one at a time even across
     * activity instances. The method calls itself after a permission grant while holding it; Java
     * monitors are reentrant, so that inner call does not block.
     */
    public static final Object projectsLock = new Object();

    /**
     * Holds two drawers. The left one is the main navigation with license, settings and manuals.
     * The right one is the book navigation, which stays locked closed except while a book's menu
     * has opened it.
     */
    public DrawerLayout drawerLayout;

    /**
     * Every view here is looked up in onCreate, mostly inside the main drawer header or the book
     * history header, and is then only written by updateLicenseViews, updateBookDetails and
     * updateNavigationLabels.
     */
    public TextView
        licenseToggleView,
        subscriptionDaysView,
        daysView,

        coreVersionView,

        moduleVersionView,

        customerNameView,
        customerTagView,
        customerEmailView,
        settingsView,
        subscriptionSuffixView,
        suffixView,

        duplicateLabel,
        deleteLabel,
        detailsLabel,
        createLabel,
        dimensionLabel,
        backupsLabel,
        rapidActionLabel,
        modifyLabel,
        noHistoryLabel,

        licenseActivationView,
        renewalRequestView,
        renewalRequestLabel,

        bookNameView,
        creationVersionView,
        bookDescriptionView,
        sizeView,
        updatingTimeView,
        creationTimeView,

        noHistoryView,

        remoteConnectionLabel0,
        remoteConnectionLabel1,

        videoTutorialsView,
        userManualView,
        backupProcedureView;

    /**
     * Most of these ripple wrappers get their listeners through
     * MaterialRippleLayoutUtils.setOnClickListener. The per-book actions (edit, duplicate, delete,
     * send, remote connection) use the plain View.setOnClickListener instead.
     */
    public MaterialRippleLayout
        licenseToggleButton,

        licenseActivationButton,
        renewalButton,
        renewalSubscriptionButton,

        settingsButton,
        videoTutorialsButton,
        userManualButton,
        backupButton,

        editButton,
        duplicateButton,
        deleteButton,
        sendButton,
        remoteConnectionButton;

    public ImageView
        menuButton,
        navigationIcon,
        licenseStatusIcon,
        backButton;

    public RecyclerView
        booksRecycler,
        historyRecycler;

    /**
     * Matches sectionLayouts and sectionContainers index for index, because all three arrays are
     * filled in the same order in onCreate. A click on sectionLayouts[i] shows
     * sectionContainers[i] and turns sectionSymbols[i] from "+" into "-".
     */
    public TextView[] sectionSymbols;
    /**
     * selectedSectionLayout remembers the container chosen last, so selectSection can tell a
     * second click on the same open section (which collapses it) from a click on a new one.
     */
    public GridLayout
        quotationLayout,
        subscriptionLayout,
        drawerSubscriptionLayout,
        actionsContainer,
        selectedSectionLayout;
    public GridLayout[]
        sectionLayouts,
        sectionContainers;

    /**
     * Opening or closing this menu shows or hides overlayFrame0 through its toggle listener;
     * tapping outside the menu closes it.
     */
    public FloatingActionMenu actionMenu;
    public FloatingActionButton createBookFab;

    /**
     * overlayFrame0 follows the floating action menu, and overlayFrame1 is shown while a drawer is
     * sliding open. Both start hidden in onCreate.
     */
    public FrameLayout
        drawerOverlayFrame,
        overlayFrame0,
        overlayFrame1;

    public NavigationView
        mainNavigationView,
        bookNavigationView;

    public LinearLayout
        headerContainer,
        drawerOuterLayout,
        drawerInnerLayout;

    public CircleImageView customerImageView;

    /**
     * Only one assistance dialog exists at a time: the send button dismisses the old one before
     * building a new one for currentBook.
     */
    public AssistenzaDialog1 assistanceDialog;

    public ActionBar actionBar;
    public Toolbar toolbar;

    public View
        actionBarView,
        drawerHeaderView,
        historyHeaderView;

    /**
     * booksAdapter holds every book and is rebuilt from BooksController in onStart. historyAdapter
     * is replaced on each updateBookDetails call with the history entries of currentBook.
     */
    public BooksRVAdapter
        booksAdapter,
        historyAdapter;

    /**
     * The book the drawer actions and openBook work on. It is set by the item menu click or by
     * openBook, and cleared whenever any drawer finishes closing. Background runnables read it
     * without a lock, so an action that closes the drawer must use it before the close callback
     * runs.
     */
    public BookModel
        currentBook;

    /**
     * One progress dialog shared by every flow. Each flow dismisses the old instance before making
     * a new one, and the background results dismiss it again on the UI thread, so a single spinner
     * is showing at most.
     */
    public ProgressDialog
        progressDialog;

    /**
     * Boxed so that null can mean "not set". permissionRequestResult is polled by
     * SiMa__addEditProjects until onRequestPermissionsResult stores 0. backgroundTaskId names the
     * book watcher thread and is written under watcherLock. statusBarHeight stays null when
     * WindowUtils cannot report it.
     */
    public Integer
        pendingQuotationRequestId,
        pendingQuotationRequestIdAfterLicenseActivation,
        statusBarHeight,
        addProjectEventId,
        editProjectEventId,
        deleteProjectEventId,
        backgroundTaskId,
        connectivityListenerId,
        permissionRequestResult;

    /**
     * Index of the section clicked at the end of onCreate, used only if ArrayUtils says it is a
     * valid index into sectionLayouts. The int default of 0 picks the first section.
     */
    public int startingSection;

    public MenuItem
        menuItem0,
        menuItem1,
        menuItem2;

    public ReliefPreferencesModel reliefPreferences;

    public KaronteDialog karonteDialog;

    /**
     * License handler, read from the activity in onCreate and replaced whenever the license status
     * event fires. updateLicenseViews treats a null handler or null data as an unactivated
     * license.
     */
    public gsSoftwareHandler softwareHandler8;

    public Text2SpeechController textToSpeechController;
    public SpeechRecognizerController speechRecognizerController;

    /**
     * isBookOpening blocks a second openBook until onActivityResult or a failure clears it.
     * booksChanged turns true after a SiMa merge has updated the list, and from then on
     * connectivity events stop resyncing. backgroundRefreshing stops onBackgroundRefresh from
     * re-entering itself.
     */
    public boolean isBookOpening, isLicenseActive, isLicenseBlocked, isLifetimeLicense, isSubscriptionExpired, booksChanged, isAnyDeskInstalled, backgroundRefreshing;

    /**
     * Makes the connectivity handler's check of booksChanged and the sync that follows a single
     * step, so two connectivity events cannot both pass the check.
     */
    public static final Object connectivitySyncLock = new Object();
    /**
     * Guards backgroundTaskId. openBook stores the new watcher's id while holding this lock, and
     * the watcher reads its id under the same lock. That read therefore waits until the store is
     * done, and the watcher polls its own id, not the one before it.
     */
    private final Object watcherLock = new Object();

    /**
     * Filled only in the SiMa flavor, in onCreate. Its StaffContext and ProjectsContext feed the
     * project sync and the staff name shown in the drawer.
     */
    public ContextsRemoteModel contextsRemoteModel;

//region methods
    public final boolean openBook(BookModel book) {
        // A second tap while a book is still opening is ignored and reported as not handled, so a
        // double click does not start two book screens.
        if (isBookOpening)
            return false;
        isBookOpening = true;
        if (book == null) {
            isBookOpening = false;
            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ERROR_OPEN);
            return false;
        }
        // Set before the background work starts, because every runnable below reads the book
        // through this field, not through the parameter.
        currentBook = book;
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_OPENING);
        if (progressDialog != null)
            progressDialog.show();
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The book must pass Module.wholeBook, and must then either open its SQL
                // connection or already have a whole one. Otherwise the opening flag is cleared
                // and showError, which also dismisses the progress dialog, reports the failure.
                if (!Module.wholeBook(currentBook)
                    || (!currentBook.openSQLDBConnection() && !currentBook.isSQLDBConnectionWhole())) {
                    isBookOpening = false;
                    showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ERROR_OPEN);
                    return;
                }
                // Stops the watcher left by an earlier open before a new one is started, so only
                // one thread polls for closure requests.
                ThreadController.interruptBackground(backgroundTaskId);
                synchronized (watcherLock) {
                // Watches for requests to close the book's database so that other software can use it
                backgroundTaskId = ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        int id;
                        synchronized (watcherLock) {
                            id = LauncherAppCompatActivity.this.backgroundTaskId;
                        }
                        // Loops until this watcher's own id is interrupted, which happens in
                        // onActivityResult, in the next openBook or right here on a closure
                        // request.
                        while (!ThreadController.isBackgroundInterruptRequested(id)) {
                            var book = LauncherAppCompatActivity.this.currentBook;
                            // The watcher also ends once currentBook becomes null, for example
                            // after a drawer closes.
                            if (book == null)
                                break;
                            // On a closure request the watcher stops itself and finishes the
                            // book's activity. It then polls every 40 ms until the app is in the
                            // foreground, so the notice dialog is shown on a visible screen, and
                            // then returns.
                            if (book.isSQLDBConnectionClosureRequested()) {
                                ThreadController.interruptBackground(id);
                                var activity = LauncherAppCompatActivity.this.currentBook.getAppCompatActivity();
                                if (activity != null)
                                    activity.finish();
                                while (!Application.isInForeground())
                                    ThreadController.sleep(40);
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        var dlgPermission = AlertDialogController.create(LauncherAppCompatActivity.this,
                                            AlertDialogController.EIcon.SUCCESS,
                                            "TPad",
                                            "Il libretto è stato chiuso automaticamente per consentire " +
                                                "l'importazione/esportazione su/da altro Software",
                                            "OK",
                                            null,
                                            null);
                                        if (dlgPermission != null)
                                            dlgPermission.show();
                                    }
                                });
                                return;
                            }
                            // The closure flag is checked once every 5000 ms, so another program's
                            // request can wait up to about five seconds before the book screen
                            // closes.
                            ThreadController.sleep(5000);
                        }
                    }
                });
                }
                // The altitude type chooses a raw geoid grid resource and its progress text. Any
                // type not listed in the switch leaves both null, and no grid is loaded.
                var altitudeType = LauncherAppCompatActivity.this.currentBook.getPreferences()
                    .getReferenceSystemPreferences().getAltimetryPreferences().getAltitudeType();
                Integer geoidGrid = null;
                String geoidGridText = null;
                switch (altitudeType) {
                    case ONDULATION_FROM_GEOID_ITG2009:
                        geoidGrid = R.raw.grid_it_itg2009;
                        geoidGridText = "Caricamento modello ITG2009 in corso ...";
                        break;
                    case ONDULATION_FROM_GEOID_EGM2008:
                        geoidGrid = R.raw.grid_it_egm2008;
                        geoidGridText = "Caricamento modello EGM2008 in corso ...";
                        break;
                    case ONDULATION_FROM_GEOID_ITALGEO90:
                        geoidGrid = R.raw.grid_it_italgeo90;
                        geoidGridText = "Caricamento modello ITALGEO90 in corso ...";
                        break;
                }
                // A grid is loaded only when it is not cached yet. For example, with EGM2008 on
                // the first open, the progress message is swapped on the UI thread and then
                // getGrid blocks this background thread while it loads. On the next open
                // isGridLoaded is true and this step is skipped.
                if (geoidGrid != null && !StringUtils.isNullOrEmpty(geoidGridText)
                    && !GeoidController.isGridLoaded(geoidGrid)) {
                    var message = geoidGridText;
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            if (LauncherAppCompatActivity.this.progressDialog != null)
                                LauncherAppCompatActivity.this.progressDialog.setMessage(message);
                        }
                    });
                    GeoidController.getGrid(geoidGrid);
                }
                // The book screen is started only after the connection, the watcher and the grid
                // are ready. Its result comes back through onActivityResult.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        LauncherAppCompatActivity.this.startAppCompatActivityForResult(BookAppCompatActivity.class);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Resets every section marker to "+" and skips null entries, so selectSection can then mark
     * just the chosen section.
     */
    public final void clearSectionSymbols() {
        for (var i = 0; i < sectionSymbols.length; i++) {
            var textView = sectionSymbols[i];
            if (textView != null)
                textView.setText("+");
        }
    }

    /**
     * Sends a renewal request built from the license data and customer contact details, and does
     * nothing if either is missing. QuotationHelper receives the texts for success, already
     * requested and failure. The already-requested text embeds the earlier request time formatted
     * as dd/MM/yyyy HH:mm:ss, and that text is built before the call whether or not it is used.
     */
    public final void sendRenewalRequest() {
        var softwareModel = softwareHandler8.getData();
        if (softwareModel == null)
            return;
        var customer = softwareModel.getCustomer();
        if (customer == null)
            return;
        QuotationHelper.send2ServerWithUX(
            Application.String.HREQUEST_QUOTATION_REQUEST_IN_PROGRESS_,
            "TPad",
            "Abbiamo ricevuto correttamente la tua richiesta di rinnovo. " +
                "Sarai contattato da un nostro commerciale\n\n" +
                "Grazie",
            null,
            "La tua richiesta di rinnovo è stata già presa in carico il giorno il " +
                TimeStampUtils.format(QuotationHelper.getWhenWasRequested(),
                    "dd/MM/yyyy HH:mm:ss") +
                ". Sarai contattato da un nostro commerciale",
            null,
            "Impossibile completare la richiesta di rinnovo. Riprova in un secondo momento",
            null,
            softwareModel.getProductID(),
            true,
            customer.getFullName(),
            customer.getEmail1(),
            customer.getMobilephone1());
    }

    /**
     * Gate used by the assistance actions. It returns false when assistance has not expired, so
     * the caller goes on. Otherwise it shows an error dialog and returns true so the caller stops.
     */
    public final boolean showAssistanceExpiredDialog() {
        if (!Application.isAssistanceExpired())
            return false;

        DialogInterface.OnClickListener positiveClickListener;
        String
            bodyResId,
            positiveBtnText;

        // Picks the dialog variant. With an expired subscription on a license that is not blocked,
        // the button sends a renewal request. In every other case, such as a blocked license or an
        // expired subscription flag still false, it opens the quotation request screen.
        if (isSubscriptionExpired && !isLicenseBlocked) {
            bodyResId = "L'assistenza è scaduta!\nRinnova la tua licenza e ottieni subito supporto per i tuoi lavori";
            positiveBtnText = "RICHIEDI RINNOVO";
            positiveClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            LauncherAppCompatActivity.this.sendRenewalRequest();
                            break;
                    }
                }
            };
        } else {
            bodyResId = "L'assistenza non è disponibile nella versione DEMO!\nRichiedi un preventivo, attiva la licenza e ottieni subito supporto per i tuoi lavori";
            positiveBtnText = "RICHIEDI PREVENTIVO";
            positiveClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // CLEAR_TOP with SINGLE_TOP reuses an existing quotation screen
                            // instead of stacking a second copy.
                            ActivityController.start(new Intent(LauncherAppCompatActivity.this, HRequestQuotationAppCompatActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            break;
                    }
                }
            };
        }

        String
            body = bodyResId,
            positiveBtn = positiveBtnText;
        DialogInterface.OnClickListener onClickListener = positiveClickListener;
        // The dialog is built on the UI thread, so the caller's thread does not matter. The true
        // return value is reported before the dialog actually appears.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                Dialog dlgInfo = AlertDialogController.create(AlertDialogController.EIcon.ERROR,
                    "TPad",
                    body,
                    positiveBtn,
                    "ANNULLA",
                    onClickListener);
                if (dlgInfo != null)
                    dlgInfo.show();
            }
        });
        return true;
    }

    /**
     * Collapses every section container and skips null entries. selectSection calls it before
     * showing at most one section.
     */
    public final void hideSectionLayouts() {
        for (var i = 0; i < sectionContainers.length; i++) {
            var gridLayout = sectionContainers[i];
            if (gridLayout != null)
                gridLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a single project in an array so add and edit events share the batch merge below.
     */
    public void SiMa__addEditProject(ProjectRemoteModel projectModel) {
        SiMa__addEditProjects(new ProjectRemoteModel[] { projectModel });
    }

    /**
     * Merges remote projects into local books while holding projectsLock. A whole project whose ID
     * matches a book's SiMa remote ID updates that book's description. A project with no match
     * creates a new book and tags it with the ID. Each saved book is then posted to the UI thread
     * to be added to the list. A null or empty array returns at once without showing the
     * connectivity status.
     */
    public void SiMa__addEditProjects(ProjectRemoteModel[] projectModels) {
        if (projectModels == null || projectModels.length < 1)
            return;
        synchronized (projectsLock) {
            showConnectivityStatusOnSynchronization();
            var books = booksAdapter.getItems();
            for (var pindex = 0; pindex < projectModels.length; pindex++) {
                var project = projectModels[pindex];
                // Projects that are null or not whole are skipped without error.
                if (project != null && project.isWhole()) {
                    BookModel book = null;
                    if (books != null) {
                        // Scans every book, so if two books carry the same remote ID the later one
                        // in the adapter's order wins.
                        for (var bindex = 0; bindex < books.length; bindex++) {
                            var tmpBook = books[bindex];
                            if (tmpBook != null
                                && tmpBook.getMetas().getSiMaMetas().getRemoteID() == project.ID)
                                book = tmpBook;
                        }
                    }
                    if (book == null) {
                        var bhResultModel = BookHelper.createNew(new BCreateNewAction().setName(project.Name)
                            .setDescription(project.Description)
                            .setCreationTime(project.CreationTime));
                        // When creating a book needs storage permission, the method asks for it
                        // and busy-waits every 40 ms until onRequestPermissionsResult resets the
                        // counter. If permission is denied, it shows an error and stops the loop.
                        // If granted, it restarts the whole batch, where any project already
                        // created now matches by remote ID and is updated instead of created
                        // twice.
                        if (bhResultModel.getStatus() == EBHStatus.WRITE_PERMISSION_REQUIRED) {
                            permissionRequestResult = PermissionController.request("android.permission.WRITE_EXTERNAL_STORAGE");
                            while (permissionRequestResult != null && permissionRequestResult > 0)
                                ThreadController.sleep(40);
                            if (!PermissionController.has("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_PERMISSION);
                                break;
                            }
                            // Returns right after the retry, because the inner call has already
                            // handled the full array and hidden the connectivity status.
                            SiMa__addEditProjects(projectModels);
                            return;
                        }
                        book = bhResultModel.getBook();
                        // Recording the remote ID is what lets later syncs find this book instead
                        // of creating it again.
                        book.getMetas().getSiMaMetas().setRemoteID(project.ID);
                    } else
                        book.getMetas().setDescription(project.Description);
                    book.saveMetas();
                    // Repoints currentBook at the freshly saved instance when it equals the edited
                    // book, so the drawer details show the new metas.
                    if (currentBook != null && currentBook.equals(book))
                        currentBook = book;
                    // A separate local is needed because book is reassigned inside the loop and so
                    // cannot be captured by the anonymous runnable.
                    var savedBook = book;
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            booksAdapter.addEditItem(savedBook);
                            booksAdapter.sortItems();
                            refreshBooks();
                            if (currentBook != null)
                                updateBookDetails();
                            // Set on the UI thread after the list update. From then on the
                            // connectivity handler in onStart skips further syncs.
                            booksChanged = true;
                        }
                    });
                }
            }
            hideConnectivityStatus();
        }
    }

    /**
     * Disables the list while it rebinds and enables it again in a posted runnable, which runs
     * after the current UI pass. A tap during the rebind therefore cannot reach a stale row.
     */
    public final void refreshBooks() {
        booksRecycler.setEnabled(false);
        booksAdapter.notifyDataSetChanged();
        booksRecycler.post(new Runnable() {
            @Override
            public void run() {
                booksRecycler.setEnabled(true);
            }
        });
    }
//endregion methods

//region override
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (currentBook != null) {
            booksAdapter.addEditItem(currentBook);
            booksAdapter.sortItems();
            refreshBooks();
            ThreadController.interruptBackground(backgroundTaskId);
        }
        Module.flushSingletons();
        isBookOpening = false;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT) || drawerLayout.isDrawerOpen(Gravity.RIGHT))
            closeDrawers();
        else
            super.onBackPressed();
    }

    @Override
    public void onBackgroundRefresh() {
        if (backgroundRefreshing)
            return;
        backgroundRefreshing = true;
        if (isSiMaFlavor())
            SiMa__addEditProjects(ProjectsRemoteHelper.search(contextsRemoteModel.StaffContext));
        updateNavigationLabels();
        backgroundRefreshing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SiMa contexts must be loaded before refreshViews at the end, since
        // updateLicenseViews reads the staff details from them.
        if (isSiMaFlavor()) {
            contextsRemoteModel = getSiMaContexts();
        }

        textToSpeechController = getT2SController();
        speechRecognizerController = getSRController();

        softwareHandler8 = getGSSoftwareHandler();

        reliefPreferences = getPreferences().getReliefPreferences();

        // When the license status changes, the new handler is stored and the license views are
        // rebuilt on the UI thread, because this event may fire on another thread.
        Application.addEditOnLicenseStatusChangedEvent(new AEventTModel<gsSoftwareHandler>() {
            @Override
            public boolean dispatch(gsSoftwareHandler softwareHandler) {
                LauncherAppCompatActivity.this.softwareHandler8 = softwareHandler;
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        updateLicenseViews();
                    }
                });
                return true;
            }
        });

        // Lays content out under the status bar with dark status icons. That is why
        // statusBarHeight is added to the toolbar and drawer padding further down.
        var decor = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(uiOptions);
        setContentView(R.layout._2_22_4_11__app_compat_activity__launcher);

        drawerLayout = findViewById(R.id.x_oDrawerLayout);
        overlayFrame0 = findViewById(R.id.x_flOverlay0);
        overlayFrame1 = findViewById(R.id.x_flOverlay1);
        actionMenu = findViewById(R.id.x_oFloatingActionMenu);
        booksRecycler = findViewById(R.id.x_oRecyclerView);
        createBookFab = findViewById(R.id.x_fabCreateNewBook);

        subscriptionLayout = findViewById(R.id.x_glSubscription);
        // These lookups are scoped to subscriptionLayout because ids such as x_glSubscription and
        // x_tvRequestSubscriptionRenewal are also used inside the drawer header, and a global
        // findViewById could return the wrong copy.
        quotationLayout = subscriptionLayout.findViewById(R.id.x_oGridLayout);
        daysView = subscriptionLayout.findViewById(R.id.x_tvDays);
        suffixView = subscriptionLayout.findViewById(R.id.x_tvSuffix);
        licenseActivationButton = subscriptionLayout.findViewById(R.id.x_mrlRequestLicenseActivation);
        renewalButton = subscriptionLayout.findViewById(R.id.x_mrlRequestSubscriptionRenewal);
        licenseActivationView = subscriptionLayout.findViewById(R.id.x_tvRequestLicenseActivation);
        renewalRequestView = subscriptionLayout.findViewById(R.id.x_tvRequestSubscriptionRenewal);

        toolbar = findViewById(R.id.x_oToolBar);
        // The toolbar must be installed before getSupportActionBar returns the action bar
        // configured below.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        mainNavigationView = findViewById(R.id.x_oNavigationView0);
        bookNavigationView = findViewById(R.id.x_oNavigationView1);

        //region drawerHeaderView
        drawerHeaderView = mainNavigationView.getHeaderView(0);
        // The main drawer's controls live in its first header view, so each lookup is scoped to
        // that header.
        coreVersionView = drawerHeaderView.findViewById(R.id.x_tvCoreVersion);
        moduleVersionView = drawerHeaderView.findViewById(R.id.x_tvModuleVersion);
        actionsContainer = drawerHeaderView.findViewById(R.id.x_glAContainer);
        drawerOverlayFrame = drawerHeaderView.findViewById(R.id.x_oFrameLayout);
        drawerOuterLayout = drawerHeaderView.findViewById(R.id.x_llOuter);
        drawerInnerLayout = drawerHeaderView.findViewById(R.id.x_llInner);
        customerNameView = drawerHeaderView.findViewById(R.id.x_tvCFullName);
        customerImageView = drawerHeaderView.findViewById(R.id.x_civCImage);
        customerTagView = drawerHeaderView.findViewById(R.id.x_tvCTagName);
        customerEmailView = drawerHeaderView.findViewById(R.id.x_tvCEmail1);
        drawerSubscriptionLayout = drawerHeaderView.findViewById(R.id.x_glSubscription);
        licenseStatusIcon = drawerHeaderView.findViewById(R.id.x_ivActiveDeactiveLicense);
        licenseToggleView = drawerHeaderView.findViewById(R.id.x_tvActiveDeactiveLicense);
        settingsView = drawerHeaderView.findViewById(R.id.x_tvSettings);
        videoTutorialsView = drawerHeaderView.findViewById(R.id.x_tvVideoTutorials);
        userManualView = drawerHeaderView.findViewById(R.id.x_tvUserManual);
        backupProcedureView = drawerHeaderView.findViewById(R.id.x_tvBackupProcedure);
        subscriptionDaysView = drawerHeaderView.findViewById(R.id.x_tvSubscriptionDays);
        subscriptionSuffixView = drawerHeaderView.findViewById(R.id.x_tvSubscriptionSuffix);
        licenseToggleButton = drawerHeaderView.findViewById(R.id.x_mrlActiveDeactiveLicense);
        settingsButton = drawerHeaderView.findViewById(R.id.x_mrlSettings);
        videoTutorialsButton = drawerHeaderView.findViewById(R.id.x_mrlVideoTutorials);
        userManualButton = drawerHeaderView.findViewById(R.id.x_mrlUserManual);
        backupButton = drawerHeaderView.findViewById(R.id.x_mrlBackupProcedure);
        renewalSubscriptionButton = drawerHeaderView.findViewById(R.id.x_mrlRequestSubscriptionRenewal);
        renewalRequestLabel = drawerHeaderView.findViewById(R.id.x_tvRequestSubscriptionRenewal);
        //endregion drawerHeaderView

        //region historyHeaderView
        historyHeaderView = bookNavigationView.getHeaderView(0);
        // The book drawer's details, history list and actions all come from the first header of
        // the second navigation view.
        headerContainer = historyHeaderView.findViewById(R.id.x_oLinearLayout);
        bookNameView = historyHeaderView.findViewById(R.id.x_tvName);
        creationVersionView = historyHeaderView.findViewById(R.id.x_tvCreationVersionName);
        bookDescriptionView = historyHeaderView.findViewById(R.id.x_tvDescription);
        historyRecycler = historyHeaderView.findViewById(R.id.x_oRecyclerView);
        creationTimeView = historyHeaderView.findViewById(R.id.x_tvCreationTime);
        updatingTimeView = historyHeaderView.findViewById(R.id.x_tvUpdatingTime);
        sizeView = historyHeaderView.findViewById(R.id.x_tvSize);
        noHistoryView = historyHeaderView.findViewById(R.id.x_tvCDescription);
        editButton = historyHeaderView.findViewById(R.id.x_mrlEdit);
        duplicateButton = historyHeaderView.findViewById(R.id.x_mrlDuplicate);
        deleteButton = historyHeaderView.findViewById(R.id.x_mrlDelete);
        sendButton = historyHeaderView.findViewById(R.id.x_mrlSend);
        remoteConnectionButton = historyHeaderView.findViewById(R.id.x_mrlRemoteConnection);
        remoteConnectionLabel0 = historyHeaderView.findViewById(R.id.x_tvRCLabel0);
        remoteConnectionLabel1 = historyHeaderView.findViewById(R.id.x_tvRCLabel1);
        backButton = historyHeaderView.findViewById(R.id.x_ivBack);
        // All three arrays follow the same order (actions, details, history, assistance), and the
        // section click handlers depend on that shared index.
        sectionLayouts = new GridLayout[]{
            historyHeaderView.findViewById(R.id.x_glActions),
            historyHeaderView.findViewById(R.id.x_glDetails),
            historyHeaderView.findViewById(R.id.x_glHistory),
            historyHeaderView.findViewById(R.id.x_glAssistance)
        };
        sectionContainers = new GridLayout[]{
            historyHeaderView.findViewById(R.id.x_glAContainer),
            historyHeaderView.findViewById(R.id.x_glDContainer),
            historyHeaderView.findViewById(R.id.x_glHContainer),
            historyHeaderView.findViewById(R.id.x_glAsContainer)
        };
        sectionSymbols = new TextView[]{
            historyHeaderView.findViewById(R.id.x_tvASymbol),
            historyHeaderView.findViewById(R.id.x_tvDSymbol),
            historyHeaderView.findViewById(R.id.x_tvHSymbol),
            historyHeaderView.findViewById(R.id.x_tvAsSymbol)
        };
        // The SiMa flavor hides the first section entirely. The start-up code later clicks index 1
        // so that a visible section opens.
        if (isSiMaFlavor()) {
            sectionLayouts[0].setVisibility(View.GONE);
            sectionContainers[0].setVisibility(View.GONE);
            sectionSymbols[0].setVisibility(View.GONE);
        }
        // The history list scrolls vertically and has a fixed size, so it does not resize when its
        // items change.
        historyRecycler.setHasFixedSize(true);
        var layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);
        //endregion historyHeaderView

        //region actionBarView
        actionBarView = getLayoutInflater().inflate(R.layout._2_22_4_11__app_compat_activity__launcher__action_bar, null);
        // The stock home icon and title are hidden and replaced by a custom view whose menu button
        // opens the left drawer.
        menuButton = actionBarView.findViewById(R.id.x_ivMenu);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actionBarView);
        //endregion actionBarView

        var sendRequest = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an active license the request becomes a quotation screen. With one, the
                // user confirms and sendRenewalRequest runs.
                if (!LauncherAppCompatActivity.this.isLicenseActive) {
                    ActivityController.start(new Intent(LauncherAppCompatActivity.this, HRequestQuotationAppCompatActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    var dlgSendQuotationConfirmation = AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
                        "TPad",
                        "Sei sicuro di voler procedere con la richiesta di rinnovo della licenza?",
                        "Si",
                        "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        LauncherAppCompatActivity.this.sendRenewalRequest();
                                        break;
                                }
                            }
                        });
                    if (dlgSendQuotationConfirmation != null)
                        dlgSendQuotationConfirmation.show();
                }
            }
        };
        var activation = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the license. An inactive license opens the activation screen for result.
                // An active one asks for confirmation and then deactivates in the background.
                // NO_CONNECTION shows the handler's own message, any other non-OKAY status shows a
                // generic deactivation error, and OKAY refreshes all views.
                if (!LauncherAppCompatActivity.this.isLicenseActive) {
                    startAppCompatActivityForResult(ActivationAppCompatActivity.class);
                } else {
                    Dialog dlgDelete = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, "TPad", Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__LICENSE_QUESTION, Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    if (progressDialog != null) progressDialog.dismiss();
                                    progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_DEACTIVATION_MESSAGE_LICENSE);
                                    if (progressDialog != null)
                                        progressDialog.show();
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Deactivation runs off the UI thread, and both status
                                            // and message are read there before being passed to
                                            // the UI runnable.
                                            var status = softwareHandler8.deactivate();
                                            var errorMessage = softwareHandler8.getErrorMessage(status);
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                    if (status != gsSoftwareHandler.EResponseStatus.OKAY) {
                                                        var dlgError = AlertDialogController.createError(
                                                            "TPad",
                                                            (status == gsSoftwareHandler.EResponseStatus.NO_CONNECTION) ? errorMessage : Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__LICENSE_DEACTIVATION_ERROR,
                                                            null);
                                                        dlgError.setCancelable(false);
                                                        dlgError.show();
                                                    } else
                                                        refreshViews();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    if (dlgDelete != null)
                        dlgDelete.show();
                }
            }
        };
        // The banner renewal button and the drawer renewal button share one listener, so both
        // follow the same quotation or renewal logic.
        MaterialRippleLayoutUtils.setOnClickListener(renewalButton, sendRequest);
        MaterialRippleLayoutUtils.setOnClickListener(licenseActivationButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the license is active, so this button never triggers
                // deactivation.
                if (LauncherAppCompatActivity.this.isLicenseActive)
                    return;
                // Registered before the activation screen starts, so it is ready when the result
                // arrives. It clicks the menu button to open the left drawer only if the license
                // data now reports activated and the drawer is not already open; otherwise it
                // returns false.
                LauncherAppCompatActivity.this.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
                    @Override
                    public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
                        SoftwareModel gsm = null;
                        if (LauncherAppCompatActivity.this.softwareHandler8 != null)
                            gsm = LauncherAppCompatActivity.this.softwareHandler8.getData();
                        if (gsm == null || !(gsm.getIsActivated()) || LauncherAppCompatActivity.this.drawerLayout.isDrawerOpen(Gravity.LEFT))
                            return false;
                        LauncherAppCompatActivity.this.menuButton.performClick();
                        return true;
                    }
                });
                activation.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(renewalSubscriptionButton, sendRequest);
        // The drawer toggle reuses the activation listener directly, without the
        // open-drawer-on-result hook, so it can also deactivate.
        MaterialRippleLayoutUtils.setOnClickListener(licenseToggleButton, activation);
        MaterialRippleLayoutUtils.setOnClickListener(settingsButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherAppCompatActivity.this.startAppCompatActivity(SettingsAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(videoTutorialsButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a video playlist in an external viewer. NEW_TASK is set because
                // ActivityController may start it outside this activity's task.
                ActivityController.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(userManualButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a provider URI for the manual PDF in the app's manuals directory and
                // offers a chooser for the application/pdf type. The backup guide below works the
                // same way with a different file name.
                var manual = UriUtils.providing(PathController.parse(Application.Directory.DOCUMENTS_MANUALS, "Manuale_TPad.pdf"));
                var intent = IntentController.createViewChooser(manual, LauncherAppCompatActivity.this.getApplication().getApplicationContext().getPackageName(), "application/pdf");
                startActivity(intent);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(backupButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                var manual = UriUtils.providing(PathController.parse(Application.Directory.DOCUMENTS_MANUALS, "Manuale_TPad_Backup.pdf"));
                var intent = IntentController.createViewChooser(manual, LauncherAppCompatActivity.this.getApplication().getApplicationContext().getPackageName(), "application/pdf");
                startActivity(intent);
            }
        });
        // Both overlays start hidden. Only the menu toggle and the drawer slide listener show them
        // again.
        overlayFrame0.setVisibility(View.GONE);
        overlayFrame1.setVisibility(View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing without a selected book. Otherwise it opens the rename dialog
                // prefilled from the book and treats a blank name on dismiss as a cancel.
                var book = LauncherAppCompatActivity.this.currentBook;
                if (book == null)
                    return;
                var dialog = new BCreateNewEditRenameDialog(currentBook);
                dialog.setTitle("Modifica libretto");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        var name = dialog.getName();
                        if (StringUtils.isNullOrEmptyOrWhiteSpace(name))
                            return;
                        if (LauncherAppCompatActivity.this.progressDialog != null)
                            LauncherAppCompatActivity.this.progressDialog.dismiss();
                        LauncherAppCompatActivity.this.progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_1 + "\"" + LauncherAppCompatActivity.this.currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_RENEAME_2);
                        if (LauncherAppCompatActivity.this.progressDialog != null)
                            LauncherAppCompatActivity.this.progressDialog.show();
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // The edit runs in the background and the outcome is handled on
                                // the UI thread. ALREADY_EXISTS and UNKNOWN show an error, and any
                                // other status updates the list, refreshes the drawer details and
                                // shows a toast.
                                var bookHelperModel = BookHelper.edit(currentBook, name, dialog.getDescription());
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (LauncherAppCompatActivity.this.progressDialog != null)
                                            LauncherAppCompatActivity.this.progressDialog.dismiss();
                                        if (bookHelperModel.getStatus() == EBHStatus.ALREADY_EXISTS)
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST);
                                        else if(bookHelperModel.getStatus() == EBHStatus.UNKNOWN)
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                        else {
                                            booksAdapter.addEditItem(bookHelperModel.getBook());
                                            booksAdapter.sortItems();
                                            refreshBooks();
                                            updateBookDetails();
                                            ToastController.make("Libretto modificato correttamente", true);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting needs a selected book. The confirmation text embeds its name.
                if (LauncherAppCompatActivity.this.currentBook == null)
                    return;
                Dialog dlgDelete = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, Application.String.LAUNCHER_SET_TITLE_ALERT_DIALOG__DELETE_BOOK,
                    Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETE_BOOK + "\"" + LauncherAppCompatActivity.this.currentBook.getName() + "\"?", Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // After confirmation the book is closed and backed up before deletion.
                            // Any failure shows an error and leaves the book in place.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (LauncherAppCompatActivity.this.progressDialog != null)
                                    LauncherAppCompatActivity.this.progressDialog.dismiss();
                                LauncherAppCompatActivity.this.progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_1 + "\"" + LauncherAppCompatActivity.this.currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_2);
                                if (LauncherAppCompatActivity.this.progressDialog != null)
                                    LauncherAppCompatActivity.this.progressDialog.show();
                                ThreadController.runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        var book = currentBook;
                                        // An open database connection must close first. If closing
                                        // fails, nothing is copied or deleted.
                                        if ((book.isSQLDBConnectionWhole()) && (!book.closeSQLDBConnection())) {
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                            return;
                                        }
                                        var databaseFile = LauncherAppCompatActivity.this.currentBook.getFile(EBFile.DATABASE);
                                        var metasFile = LauncherAppCompatActivity.this.currentBook.getFile(EBFile.METAS);
                                        var snapShotDir = LauncherAppCompatActivity.this.currentBook.getDirectory(EBDirectory.SNAP_SHOTS);
                                        var bookDir = LauncherAppCompatActivity.this.currentBook.getDirectory();
                                        // The database file, snapshot directory and book directory
                                        // are all required. The metas file is copied only if it
                                        // exists.
                                        if (databaseFile == null || snapShotDir == null || bookDir == null) {
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                            return;
                                        }
                                        // Back up the book into a snapshot before deleting it
                                        var autosaveDir = PathController.parse(snapShotDir, "Autosave-" + TimeStamp.getCurrent().toString());
                                        // Creates a new folder under the snapshot directory named
                                        // "Autosave-" plus the current timestamp, to hold the
                                        // copies made with an 8192-byte buffer.
                                        DirectoryController.make(autosaveDir);
                                        // Short-circuit order keeps the delete last: the database
                                        // is copied first, the metas only if present, and
                                        // BookHelper.delete runs only when both copies succeeded.
                                        if ((!FileController.copy(databaseFile, autosaveDir, 8192))
                                            || (FileController.exists(metasFile) && (!FileController.copy(metasFile, autosaveDir, 8192)))
                                            || !BookHelper.delete(currentBook)) {
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                            return;
                                        }
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();
                                                // The book is removed before the drawers close,
                                                // because the drawer close callback sets currentBook
                                                // to null.
                                                booksAdapter.removeItem(LauncherAppCompatActivity.this.currentBook);
                                                refreshBooks();
                                                closeDrawers();
                                                ToastController.make("Libretto eliminato correttamente", true);
                                            }
                                        });
                                    }
                                });
                            }
                            // Dismisses the confirmation for either button, including a negative
                            // answer.
                            if (dialogInterface != null)
                                dialogInterface.dismiss();
                        }
                    });
                if (dlgDelete == null)
                    return;
                dlgDelete.show();
            }
        });
        remoteConnectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remote assistance is gated by the expiry dialog. If the remote-support package
                // is missing, its download opens in a new task; otherwise it is launched by
                // package name.
                if (LauncherAppCompatActivity.this.showAssistanceExpiredDialog())
                    return;
                if (!LauncherAppCompatActivity.this.isAnyDeskInstalled) {
                    var intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://my.anydesk.com/v2/api/v2/custom-clients/downloads/CUSTOM_CLIENT_ID/Supporto.apk")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityController.start(intent);
                } else {
                    var intent = IntentController.getLaunchForPackage("com.anydesk.anydeskandroid.custom");
                    ActivityController.start(intent);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LauncherAppCompatActivity.this.showAssistanceExpiredDialog())
                    return;
                if (LauncherAppCompatActivity.this.assistanceDialog != null)
                    LauncherAppCompatActivity.this.assistanceDialog.dismiss();
                // The send dialog is built for currentBook, and the old instance is dismissed
                // first so only one is shown.
                LauncherAppCompatActivity.this.assistanceDialog = new AssistenzaDialog1(LauncherAppCompatActivity.this.currentBook);
                LauncherAppCompatActivity.this.assistanceDialog.show();
            }
        });
        duplicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The duplicate dialog is prefilled with "Copia di " and the current name and
                // description. A blank name on dismiss cancels the copy.
                var dialog = new BCreateNewEditRenameDialog(
                    "Copia di " + currentBook.getName(),
                    currentBook.getMetas().getDescription());
                dialog.setTitle("Duplica libretto");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        var name = dialog.getName();
                        if (StringUtils.isNullOrEmptyOrWhiteSpace(name))
                            return;
                        if (LauncherAppCompatActivity.this.progressDialog != null)
                            LauncherAppCompatActivity.this.progressDialog.dismiss();
                        LauncherAppCompatActivity.this.progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_DUBLICATE_1 + "\"" + LauncherAppCompatActivity.this.currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_DUBLICATE_2);
                        if (LauncherAppCompatActivity.this.progressDialog != null)
                            LauncherAppCompatActivity.this.progressDialog.show();
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // The copy runs in the background. On success the new book is
                                // added and sorted and the drawers close. ALREADY_EXISTS and
                                // UNKNOWN show errors instead.
                                var bookHelperModel = BookHelper.duplicate(LauncherAppCompatActivity.this.currentBook, name, dialog.getDescription());
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (LauncherAppCompatActivity.this.progressDialog != null)
                                            LauncherAppCompatActivity.this.progressDialog.dismiss();
                                        if (bookHelperModel.getStatus() == EBHStatus.ALREADY_EXISTS)
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST);
                                        else if(bookHelperModel.getStatus() == EBHStatus.UNKNOWN)
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                        else {
                                            booksAdapter.addEditItem(bookHelperModel.getBook());
                                            booksAdapter.sortItems();
                                            refreshBooks();
                                            closeDrawers();
                                            ToastController.make("Libretto duplicato correttamente", true);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        // Seeded from BooksController and sorted here; onStart rebuilds it on every start. A tap
        // on an item opens that book, and its result decides whether the tap counts as handled.
        booksAdapter = new BooksRVAdapter(BooksController.get());
        booksAdapter.sortItems();
        booksAdapter.setOnItemClickEvent(new AEventTModel<BookModel>() {
            @Override
            public boolean dispatch(BookModel selectedItem) {
                return openBook(selectedItem);
            }
        });
        booksAdapter.setOnItemMenuClickEvent(new AEventTModel<BookModel>() {
            @Override
            public boolean dispatch(BookModel selectedItem) {
                if (selectedItem == null)
                    return false;
                // Selecting an item's menu makes it current, refreshes every view for it, unlocks
                // the right drawer and opens it. This is the only place the right drawer is
                // unlocked.
                LauncherAppCompatActivity.this.currentBook = selectedItem;
                LauncherAppCompatActivity.this.refreshViews();
                LauncherAppCompatActivity.this.drawerLayout.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED,
                    Gravity.END);
                LauncherAppCompatActivity.this.drawerLayout.openDrawer(Gravity.RIGHT);
                return true;
            }
        });
        booksRecycler.setHasFixedSize(true);
        var booksLayoutManager = new LinearLayoutManager(this);
        booksLayoutManager.setOrientation(RecyclerView.VERTICAL);
        booksRecycler.setLayoutManager(booksLayoutManager);
        booksRecycler.setAdapter(booksAdapter);

        // No dim behind the drawers. The right drawer starts locked closed, so a swipe cannot open
        // it with no book selected.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        // With a known status bar height, the drawer's inner padding and outer height grow by it
        // after layout. The nested posts wait until the inner layout has been measured. For
        // example, a height of 24 and an inner height of 300 give an outer height of 324.
        statusBarHeight = WindowUtils.getStatusBarHeight();
        if (statusBarHeight != null) {
            drawerOuterLayout.post(new Runnable() {
                @Override
                public void run() {
                    drawerInnerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            drawerInnerLayout.setPadding(
                                drawerInnerLayout.getPaddingLeft(),
                                drawerInnerLayout.getPaddingTop() + statusBarHeight,
                                drawerInnerLayout.getPaddingRight(),
                                drawerInnerLayout.getPaddingBottom());
                            ViewGroup.LayoutParams layoutParams = drawerOuterLayout.getLayoutParams();
                            var height = drawerInnerLayout.getHeight();
                            layoutParams.height = height + statusBarHeight;
                            drawerOuterLayout.setLayoutParams(layoutParams);
                        }
                    });
                }
            });
            toolbar.setPadding(
                toolbar.getPaddingLeft(),
                toolbar.getPaddingTop() + statusBarHeight,
                toolbar.getPaddingRight(),
                toolbar.getPaddingBottom());
            // Runs after layout, when the taller toolbar has been measured. Example: status 24,
            // toolbar height 112 and back-button top padding 16 give 24 + (112 - 16) / 2 = 72 for
            // the header's top padding, using integer division.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    headerContainer.setPadding(
                        headerContainer.getPaddingLeft(),
                        statusBarHeight + (toolbar.getHeight() - backButton.getPaddingTop()) / 2,
                        headerContainer.getPaddingRight(),
                        headerContainer.getPaddingBottom());
                }
            });
        } else {
            // Without a status bar height the outer drawer layout simply takes the inner layout's
            // measured height.
            drawerOuterLayout.post(new Runnable() {
                @Override
                public void run() {
                    drawerInnerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = drawerOuterLayout.getLayoutParams();
                            layoutParams.height = drawerInnerLayout.getHeight();
                            drawerOuterLayout.setLayoutParams(layoutParams);
                        }
                    });
                }
            });
        }

        // The SiMa flavor hides the create menu, since its books come from remote projects.
        if (isSiMaFlavor())
            actionMenu.setVisibility(View.GONE);
        actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                LauncherAppCompatActivity.this.overlayFrame0.setVisibility(opened ? View.VISIBLE : View.GONE);
            }
        });
        actionMenu.setClosedOnTouchOutside(true);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherAppCompatActivity.this.drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            public float previousOffset;
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // overlayFrame1 is shown while the offset grows and hidden while it shrinks. For
                // example, 0.2 then 0.5 shows it, and 0.5 then 0.3 hides it. previousOffset is
                // kept per listener.
                if (slideOffset - previousOffset > 0)
                    LauncherAppCompatActivity.this.overlayFrame1.setVisibility(View.VISIBLE);
                else
                    LauncherAppCompatActivity.this.overlayFrame1.setVisibility(View.GONE);
                previousOffset = slideOffset;
            }
            @Override
            public void onDrawerOpened(@NonNull View drawerView) { }
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Closing either drawer clears the selection and locks the right drawer again. The
                // delete and restore flows take this into account.
                currentBook = null;
                LauncherAppCompatActivity.this.drawerLayout.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                    Gravity.END);
            }
            @Override
            public void onDrawerStateChanged(int newState) { }
        });
        createBookFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops early when the book limit dialog is shown. Otherwise it closes the menu
                // and hands the entered name and description to showDialog on dismiss.
                if (Application.showMaxBooksToCreateDialogIfReached())
                    return;
                LauncherAppCompatActivity.this.actionMenu.toggle(false);
                var dialog = new BCreateNewEditRenameDialog();
                dialog.setTitle("Nuovo libretto");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        LauncherAppCompatActivity.this.showDialog(dialog.getName(), dialog.getDescription());
                    }
                });
                dialog.show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the right drawer through the back icon clears currentBook through the
                // drawer listener.
                LauncherAppCompatActivity.this.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        // These labels are only looked up here. updateNavigationLabels fills their text, so
        // refreshViews must run after this point.
        duplicateLabel = historyHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DUPLICATE);
        deleteLabel = historyHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DELETE);
        detailsLabel = historyHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DETAILS);
        createLabel = historyHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__CREATE);
        dimensionLabel = historyHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DIMENSION);
        backupsLabel = historyHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__BACKUPS);
        rapidActionLabel = historyHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RAPID_ACTION);
        modifyLabel = historyHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__MODIFY);
        // Uses the same id as noHistoryView, so both fields refer to the same view.
        noHistoryLabel = historyHeaderView.findViewById(R.id.x_tvCDescription);

        // Each section header opens its matching container. position is copied per iteration so
        // every listener keeps its own index.
        for (var i = 0; i < sectionLayouts.length; i++) {
            var section = sectionLayouts[i];
            if (section == null)
                continue;
            var position = i;
            section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSection(sectionContainers[position], sectionSymbols[position]);
                }
            });
        }
        // Clicking the start section goes through selectSection. In the SiMa flavor section 1 is
        // clicked afterwards, and since selectSection hides all containers first, section 1 wins
        // even when section 0 was clicked.
        if (ArrayUtils.isValidIndex(sectionLayouts, startingSection))
            sectionLayouts[startingSection].performClick();
        if (isSiMaFlavor())
            sectionLayouts[1].performClick();

        // Runs last, once every view and field used by the license, label and detail updates is
        // bound.
        refreshViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequestResult = 0;
    }

    @Override
    public void onResume() {
        Module.unwholeBook();
        updateLicenseViews();
        updateBookDetails();
        super.onResume();
        if (isSiMaFlavor())
            setIsRefreshEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (booksAdapter != null) {
            booksAdapter.removeItems();
            booksAdapter.addEditItems(BooksController.get());
            booksAdapter.sortItems();
        }
        if (isSiMaFlavor()) {
            connectivityListenerId = Application.addEditOnConnectivityStatusChangedEvent(
                new AEventTModel<ECStatus>() {
                    @Override
                    public boolean dispatch(ECStatus status) {
                        // Only an internet-available status triggers a sync. Any other status
                        // returns false.
                        if (status != ECStatus.IS_INTERNET_AVAILABLE)
                            return false;
                        synchronized (connectivitySyncLock) {
                            // After one successful merge has set booksChanged, later connectivity
                            // events do nothing.
                            if (booksChanged)
                                return false;
                            // Uses the cached projects when the projects context and its list are
                            // whole, and otherwise searches the projects again from the staff
                            // context.
                            if (contextsRemoteModel.isProjectsContextWhole()
                                && contextsRemoteModel.ProjectsContext.areProjectsWhole())
                                SiMa__addEditProjects(contextsRemoteModel.ProjectsContext.Projects);
                            else
                                SiMa__addEditProjects(ProjectsRemoteHelper.search(contextsRemoteModel.StaffContext));
                            return true;
                        }
                    }
                });
            // Add and edit events both pass the single project to the same merge, which updates a
            // matching book or creates one.
            addProjectEventId = Application.addEditCustomEvent("DPEvent.OnAdd",
                new AEventTModel<ProjectRemoteModel>() {
                    @Override
                    public boolean dispatch(ProjectRemoteModel selectedItem) {
                        SiMa__addEditProject(selectedItem);
                        return true;
                    }
                });
            editProjectEventId = Application.addEditCustomEvent("DPEvent.OnEdit",
                new AEventTModel<ProjectRemoteModel>() {
                    @Override
                    public boolean dispatch(ProjectRemoteModel selectedItem) {
                        SiMa__addEditProject(selectedItem);
                        return true;
                    }
                });
            // The delete event is acknowledged with true and changes no books.
            deleteProjectEventId = Application.addEditCustomEvent("DPEvent.OnDelete",
                new AEventTModel<ProjectRemoteModel>() {
                    @Override
                    public boolean dispatch(ProjectRemoteModel selectedItem) {
                        return true;
                    }
                });
        }
    }

    @Override
    public void onStop() {
        if (isSiMaFlavor()) {
            Application.removeOnConnectivityStatusChangedEvent(connectivityListenerId);
            Application.removeCustomEvent(addProjectEventId);
            Application.removeCustomEvent(editProjectEventId);
            Application.removeCustomEvent(deleteProjectEventId);
        }
        super.onStop();
    }
//endregion override

//region utility
    public final void closeDrawers() {
        this.drawerLayout.closeDrawer(Gravity.LEFT);
        this.drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Rebuilds the license state first, then the labels, then the selected book's details. The
     * detail step does nothing when no book is selected.
     */
    public final void refreshViews() {
        updateLicenseViews();
        updateNavigationLabels();
        updateBookDetails();
    }

    /**
     * Derives the license flags from the handler's data. Active means activated and not blocked,
     * so an activated but blocked license goes down the inactive branch. Null data resets the
     * flags and empties the version labels. The SiMa flavor then replaces the customer details
     * with the staff's.
     */
    public final void updateLicenseViews() {
        var gsm = (softwareHandler8 == null) ? null : softwareHandler8.getData();
        if (gsm != null) {
            isLicenseActive = gsm.getIsActivated() && !gsm.getIsBlocked();
            isLicenseBlocked = gsm.getIsBlocked();
            isSubscriptionExpired = gsm.getIsSubscriptionExpired();
            isLifetimeLicense = gsm.getIsLifetimeLicense();
            var coreTag = Application.getCoreTag();
            coreVersionView.setText("Core " + coreTag);
            var moduleTag = Application.getModuleTag();
            moduleVersionView.setText("Modulo " + moduleTag);
        } else {
            isLicenseActive = isLicenseBlocked = isLifetimeLicense = false;
            coreVersionView.setText("");
            moduleVersionView.setText("");
        }
        String
            msgTitle,
            msgVal;
        long daysLeft;
        // isLicenseActive can only be true here when gsm was non-null, so gsm is dereferenced
        // without a check in this branch.
        if (isLicenseActive) {
            daysLeft = gsm.getDays2SubscriptionEnd();
            // A subscription license shows the days left, for example "5 giorni" for 5. A lifetime
            // license stays active and uses the days only for the support period, with its own
            // text once the count drops below 1.
            if (!isLifetimeLicense) {
                if (daysLeft < 1) {
                    msgTitle = "Il tuo abbonamento è scaduto";
                    msgVal = "TPad è in modalità DEMO fino al prossimo rinnovo. Puoi creare 2 libretti " +
                        "e misurare 15 punti";
                } else {
                    msgTitle = daysLeft + " giorni";
                    msgVal = "alla scadenza dell'abbonamento";
                }
            } else {
                if (daysLeft < 1) {
                    msgTitle = "La tua licenza è attiva";
                    msgVal = "Non hai più diritto agli aggiornamenti e all'assistenza. " +
                        "Rinnova subito la tua sottoscrizione per riattivare questi servizi";
                } else {
                    msgTitle = "La tua licenza è attiva";
                    msgVal = "Hai diritto agli aggiornamenti e all'assistenza per altri " +
                        daysLeft + " giorni";
                }
            }
            subscriptionDaysView.setText(msgTitle);
            subscriptionSuffixView.setText(msgVal);
            renewalRequestLabel.setText("Richiedi rinnovo");
            daysView.setText(msgTitle);
            suffixView.setText(msgVal);
            renewalRequestView.setText("Richiedi rinnovo");
            licenseActivationButton.setVisibility(View.GONE);
            // Colour bands by days left: below 1 and 1 to 7 are red, 8 to 30 are yellow and show
            // the banner, and 31 or more are green and hide the banner and drawer renewal button.
            // Example: 12 days falls in yellow.
            if (daysLeft < 1) {
                subscriptionLayout.setVisibility(View.VISIBLE);
                renewalSubscriptionButton.setVisibility(View.VISIBLE);
                subscriptionDaysView.setTextColor(Application.Color.RED__0);
                subscriptionSuffixView.setTextColor(Application.Color.RED__0);
                renewalSubscriptionButton.setBackgroundColor(Application.Color.RED__0);
                drawerSubscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
                subscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
                daysView.setTextColor(Application.Color.RED__0);
                suffixView.setTextColor(Application.Color.RED__0);
                renewalButton.setBackgroundColor(Application.Color.RED__0);
            } else if (daysLeft < 8) {
                subscriptionLayout.setVisibility(View.VISIBLE);
                renewalSubscriptionButton.setVisibility(View.VISIBLE);
                subscriptionDaysView.setTextColor(Application.Color.RED__0);
                subscriptionSuffixView.setTextColor(Application.Color.RED__0);
                renewalSubscriptionButton.setBackgroundColor(Application.Color.RED__0);
                drawerSubscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
                subscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
                daysView.setTextColor(Application.Color.RED__0);
                suffixView.setTextColor(Application.Color.RED__0);
                renewalButton.setBackgroundColor(Application.Color.RED__0);
            } else if (daysLeft < 31) {
                subscriptionLayout.setVisibility(View.VISIBLE);
                renewalSubscriptionButton.setVisibility(View.VISIBLE);
                subscriptionDaysView.setTextColor(Application.Color.YELLOW__DARK__3);
                subscriptionSuffixView.setTextColor(Application.Color.YELLOW__DARK__3);
                renewalSubscriptionButton.setBackgroundColor(Application.Color.YELLOW__DARK__3);
                drawerSubscriptionLayout.setBackgroundColor(Application.Color.YELLOW__LIGHT__4);
                subscriptionLayout.setBackgroundColor(Application.Color.YELLOW__LIGHT__4);
                daysView.setTextColor(Application.Color.YELLOW__DARK__3);
                suffixView.setTextColor(Application.Color.YELLOW__DARK__3);
                renewalButton.setBackgroundColor(Application.Color.YELLOW__DARK__3);
            } else {
                subscriptionLayout.setVisibility(View.GONE);
                renewalSubscriptionButton.setVisibility(View.GONE);
                subscriptionDaysView.setTextColor(Application.Color.GREEN__DARK__3);
                subscriptionSuffixView.setTextColor(Application.Color.GREEN__DARK__3);
                renewalSubscriptionButton.setBackgroundColor(Application.Color.GREEN__DARK__3);
                drawerSubscriptionLayout.setBackgroundColor(Application.Color.GREEN__LIGHT__4);
            }
            licenseToggleView.setText(Application.String.LAUNCHER_SET_TITLE_LINCESE_DEACTIVE);
            // The customer is read without a null check in this branch.
            var customer = gsm.getCustomer();
            customerNameView.setText(customer.getFullName());
            customerTagView.setText(customer.getTagName());
            customerEmailView.setText(customer.getEmail1());
        } else {
            // An inactive license shows the demo text in red, with the title depending on whether
            // the license is blocked. The quotation controls are hidden for a blocked license and
            // offered otherwise.
            msgTitle = (isLicenseBlocked) ? "Licenza bloccata" : "Licenza non attivata";
            msgVal = "TPad è in modalità DEMO. Puoi creare 2 libretti e misurare 15 punti";
            renewalButton.setBackgroundColor(Application.Color.RED__0);
            licenseActivationButton.setVisibility(View.VISIBLE);
            subscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
            daysView.setTextColor(Application.Color.RED__0);
            suffixView.setTextColor(Application.Color.RED__0);
            daysView.setText(msgTitle);
            suffixView.setText(msgVal);
            subscriptionLayout.setVisibility(View.VISIBLE);
            if (isLicenseBlocked) {
                quotationLayout.setVisibility(View.GONE);
                renewalSubscriptionButton.setVisibility(View.GONE);
            } else {
                quotationLayout.setVisibility(View.VISIBLE);
                renewalRequestView.setText("Richiedi preventivo");
                renewalRequestLabel.setText("Richiedi preventivo");
                renewalSubscriptionButton.setVisibility(View.VISIBLE);
            }
            drawerSubscriptionLayout.setVisibility(View.VISIBLE);
            subscriptionDaysView.setTextColor(Application.Color.RED__0);
            subscriptionSuffixView.setTextColor(Application.Color.RED__0);
            renewalSubscriptionButton.setBackgroundColor(Application.Color.RED__0);
            drawerSubscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
            subscriptionDaysView.setText(msgTitle);
            subscriptionSuffixView.setText(msgVal);
            licenseToggleView.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_ACTIVE);
            customerTagView.setText("--");
            customerNameView.setText(Application.String.LAUNCHER_SET_TITLE_MESSAGE_LICENSE_DEMO_VER);
            customerEmailView.setText("modalita@demo.it");
        }
        // The SiMa flavor hides the subscription banners and shows the staff member's name, using
        // an empty string when the mail is null.
        if (isSiMaFlavor()) {
            customerTagView.setVisibility(View.GONE);
            drawerSubscriptionLayout.setVisibility(View.GONE);
            subscriptionLayout.setVisibility(View.GONE);
            customerNameView.setText(contextsRemoteModel.StaffContext.Staff.getFullName());
            customerEmailView.setText((contextsRemoteModel.StaffContext.Staff.Mail == null) ? "" :
                contextsRemoteModel.StaffContext.Staff.Mail);
        }
    }

    /**
     * Fills the right drawer for currentBook and returns if none is selected. It refreshes the
     * remote-support state, name, description, size and times, and rebuilds the history list with
     * its restore handler.
     */
    public final void updateBookDetails() {
        if (currentBook == null)
            return;
        // Stores the package check in the installed flag read by the remote-connection button. The
        // labels are set to match: a dark label with the hint hidden when installed, a grey label
        // with the hint shown when missing.
        if (isAnyDeskInstalled = PackageController.isInstalled("com.anydesk.anydeskandroid.custom")) {
            remoteConnectionLabel0.setTextColor(Application.Color.GREY__DARK__3);
            remoteConnectionLabel1.setVisibility(View.GONE);
        } else {
            remoteConnectionLabel0.setTextColor(Application.Color.GREY__0);
            remoteConnectionLabel1.setVisibility(View.VISIBLE);
        }
        var metas = currentBook.getMetas();
        var updatingTime = HumanTimeUtils.parse(currentBook.getUpdatingTime());
        var creationTime = HumanTimeUtils.parse(metas.getCreationTimeAsTimeStamp());
        // A zero timestamp is shown as "-" instead of the formatted value. A null formatted update
        // time also becomes "-" below.
        if (currentBook.getUpdatingTime().toLong() == 0)
            updatingTime = "-";
        if (metas.getCreationTime() == 0)
            creationTime = "-";
        bookNameView.setText(currentBook.getName());
        creationVersionView.setText(metas.getCreationVersionName());
        var description = currentBook.getMetas().getDescription();
        if(!StringUtils.isNullOrEmpty(description)) {
            bookDescriptionView.setVisibility(View.VISIBLE);
            bookDescriptionView.setText(description);
        } else
            bookDescriptionView.setVisibility(View.GONE);
        sizeView.setText(SizeUtils.parse(currentBook.getLength()));
        var total = (updatingTime != null) ? updatingTime : "-";
        updatingTimeView.setText(total);
        // An empty creation time hides its view. A zero creation time was already replaced by "-",
        // so it stays visible.
        if (!StringUtils.isNullOrEmpty(creationTime)) {
            creationTimeView.setVisibility(View.VISIBLE);
            creationTimeView.setText(creationTime);
        } else
            creationTimeView.setVisibility(View.GONE);
        // History entries for the book. Their names are used as folder names under the book's
        // snapshot directory when an entry is restored.
        var books = BooksController.get(currentBook);
        if (books != null && books.length >= 1) {
            noHistoryView.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.VISIBLE);
            historyAdapter = new BooksRVAdapter(books, EStyle.HISTORY);
            historyAdapter.sortItems();
            historyAdapter.setOnItemClickEvent(new AEventTModel<BookModel>() {
                @Override
                public boolean dispatch(BookModel selectedItem) {
                    // An entry without both a history title and a software version is ignored and
                    // reported as not handled.
                    if (selectedItem == null)
                        return false;
                    String title = BookHelper.getHistoryTitle(selectedItem),
                        version = BookHelper.getHistorySoftware(selectedItem);
                    if (StringUtils.isNullOrEmpty(title) || StringUtils.isNullOrEmpty(version))
                        return false;
                    var timeStamp = BookHelper.getHistoryCreationTime(selectedItem);
                    var sbMessage = new StringBuilder();
                    // The prompt quotes title and version and adds the entry's creation time as
                    // dd/MM/yyyy HH:mm:ss only when that time is known.
                    sbMessage.append(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__ARE_YOU_SURE_IMPORT + " \"");
                    sbMessage.append(title);
                    sbMessage.append(" - ");
                    sbMessage.append(version);
                    sbMessage.append("\"");
                    if (timeStamp != null)
                        sbMessage.append(" del " + TimeStampUtils.format(timeStamp, "dd/MM/yyyy HH:mm:ss"));
                    sbMessage.append("?");
                    Dialog dlgImport = AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
                        "TPad", sbMessage.toString(), Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    if (LauncherAppCompatActivity.this.progressDialog != null)
                                        LauncherAppCompatActivity.this.progressDialog.dismiss();
                                    LauncherAppCompatActivity.this.progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__RESTORE);
                                    if (LauncherAppCompatActivity.this.progressDialog != null)
                                        LauncherAppCompatActivity.this.progressDialog.show();

                                    // Restores in the background. It closes the connection,
                                    // autosaves the current database and metas into a new Autosave
                                    // folder, copies the selected entry's files over the book
                                    // directory, saves the metas, flags the book as migrating and
                                    // reopens it on the UI thread.
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            var book = currentBook;
                                            if ((book.isSQLDBConnectionWhole()) && (!book.closeSQLDBConnection())) {
                                                showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                                return;
                                            }
                                            var databaseFile = LauncherAppCompatActivity.this.currentBook.getFile(EBFile.DATABASE);
                                            var metasFile = LauncherAppCompatActivity.this.currentBook.getFile(EBFile.METAS);
                                            var snapShotDir = LauncherAppCompatActivity.this.currentBook.getDirectory(EBDirectory.SNAP_SHOTS);
                                            var bookDir = LauncherAppCompatActivity.this.currentBook.getDirectory();
                                            if (databaseFile == null || snapShotDir == null || bookDir == null) {
                                                showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                                return;
                                            }
                                            // Back up the current state before restoring the selected snapshot
                                            var autosaveDir = PathController.parse(snapShotDir, "Autosave-" + TimeStamp.getCurrent().toString());
                                            DirectoryController.make(autosaveDir);
                                            if ((!FileController.copy(databaseFile, autosaveDir, 8192))
                                                || (FileController.exists(metasFile) && (!FileController.copy(metasFile, autosaveDir, 8192)))) {
                                                showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                                return;
                                            }
                                            // Restored paths are snapshot directory / entry name /
                                            // original file name, so the selected folder must keep
                                            // the same file names as the live book.
                                            var restoredFile = PathController.parse(snapShotDir, selectedItem.getName() + "/" + databaseFile.getName());
                                            var restoredMetasFile = PathController.parse(snapShotDir, selectedItem.getName() + "/" + metasFile.getName());
                                            // The database copy is required. The metas copy
                                            // happens only when the snapshot folder contains a
                                            // metas file.
                                            if ((!FileController.copy(restoredFile, bookDir, 8192))
                                                || (FileController.exists(restoredMetasFile) && (!FileController.copy(restoredMetasFile, bookDir, 8192)))) {
                                                showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                                return;
                                            }
                                            currentBook.saveMetas();
                                            currentBook.getMetas().setIsOnMigration(true);
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                    // The drawers close without animation, so their close
                                                    // callback has already run before the book is opened.
                                                    final BookModel restoredBook = currentBook;
                                                    drawerLayout.closeDrawer(Gravity.LEFT, false);
                                                    drawerLayout.closeDrawer(Gravity.RIGHT, false);
                                                    openBook(restoredBook);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    if (dlgImport != null)
                        dlgImport.show();
                    return true;
                }
            });
            historyRecycler.setAdapter(historyAdapter);
        } else {
            noHistoryView.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called from any thread: the dismissal of the shared progress dialog and the error
     * dialog are both posted to the UI thread.
     */
    public final void showError(final String message) {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if (LauncherAppCompatActivity.this.progressDialog != null)
                    LauncherAppCompatActivity.this.progressDialog.dismiss();
                Dialog dlgLicense = AlertDialogController.createError(
                    Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1,
                    message,
                    null);
                if (dlgLicense != null)
                    dlgLicense.show();
            }
        });
    }

    /**
     * Uses the message as the first argument of showDialog with no description.
     */
    public final void showMessage(String message) {
        showDialog(message, null);
    }

    /**
     * Posts a CreateBookDialogRunnable with this activity and both strings to the UI thread. The
     * create button's dialog sends its name and description through here.
     */
    public final void showDialog(String message, String description) {
        ThreadController.runOnForeground(new CreateBookDialogRunnable(this, message, description));
    }

    /**
     * Marks a section as open with "-". It returns false, and changes nothing, for a null view.
     */
    public final boolean setDashText(TextView textView) {
        if (textView == null)
            return false;
        textView.setText("-");
        return true;
    }

    /**
     * Shows a container and returns false for null, so selectSection can pass entries that were
     * not found.
     */
    public final boolean showLayout(GridLayout gridLayout) {
        if (gridLayout == null)
            return false;
        gridLayout.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Works as a toggle. Clicking a section that is currently visible collapses all sections and
     * resets every symbol to "+". Clicking a different or hidden section shows only that section
     * and marks it "-". The section is remembered either way, so a third click on it reopens it.
     */
    public final void selectSection(GridLayout selectedLayout, TextView selectedSymbol) {
        var isLayoutVisible = false;
        if (selectedSectionLayout != null && selectedSectionLayout.getVisibility() == View.VISIBLE)
            isLayoutVisible = true;
        hideSectionLayouts();
        var showLayout = false;
        if (selectedLayout != selectedSectionLayout || !isLayoutVisible)
            showLayout = true;
        if (showLayout)
            showLayout(selectedLayout);
        selectedSectionLayout = selectedLayout;
        clearSectionSymbols();
        if (showLayout)
            setDashText(selectedSymbol);
    }

    /**
     * Two posts defer the measurement until the subscription block and header have been laid out.
     * If the screen is taller than the header, the header is stretched to the screen height and
     * scroll bars are disabled; otherwise it matches its parent and scroll bars are enabled.
     * Example: a 1920 screen with a 1500 header gives height 1920.
     */
    public final void adjustNavigationHeight() {
        this.drawerSubscriptionLayout.post(new Runnable() {
            @Override
            public void run() {
                LauncherAppCompatActivity.this.drawerHeaderView.post(new Runnable() {
                    @Override
                    public void run() {
                        var screenHeight = ScreenUtils.getHeight();
                        var navigationHeight = drawerHeaderView.getHeight();
                        var isScrollNeeded = screenHeight > navigationHeight;
                        var params = drawerHeaderView.getLayoutParams();
                        if (isScrollNeeded)
                            params.height = screenHeight;
                        else
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        drawerHeaderView.setLayoutParams(params);
                        NavigationViewUtils.setScrollBarsEnabled(mainNavigationView, !isScrollNeeded);
                    }
                });
            }
        });
    }

    public final void updateNavigationLabels() {
        // Posts every label write to the UI thread, so onBackgroundRefresh can call this method
        // from any thread.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                LauncherAppCompatActivity.this.settingsView.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_SETTING);
                LauncherAppCompatActivity.this.videoTutorialsView.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_VIDEO_TUTORIAL);

                LauncherAppCompatActivity.this.duplicateLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DUPLICATE);
                LauncherAppCompatActivity.this.deleteLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DELETE);
                LauncherAppCompatActivity.this.detailsLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DETAILS);
                LauncherAppCompatActivity.this.createLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__CREATE);
                LauncherAppCompatActivity.this.dimensionLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DIMENSION);
                LauncherAppCompatActivity.this.modifyLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__MODIFY);
                LauncherAppCompatActivity.this.backupsLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__BACKUPS);
                LauncherAppCompatActivity.this.rapidActionLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RAPID_ACTION);
                LauncherAppCompatActivity.this.noHistoryLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__NO_HYSTORY);

                LauncherAppCompatActivity.this.createBookFab.setLabelText(Application.String.ACTIVITY_BOOK_LAUNCHER_BUTTON_PLUS_CREATE_NEW_BOOK);
            }
        });
    }
//endregion utility
}
