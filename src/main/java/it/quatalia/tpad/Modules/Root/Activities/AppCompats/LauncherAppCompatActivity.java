/*
 * Runs the launcher screen: a grid of books, a details drawer for the selected book and a side
 * drawer for licence and help entries. onCreate binds the views and wires the clicks, and onStart
 * reloads the grid and sets its column count. onResume and onPause attach and detach the
 * configuration and speech listeners as a pair. onActivityResult puts the opened book back in the
 * grid and clears the guard that openBook sets. Slow book work runs on background threads through
 * ThreadController and posts view changes to the foreground, sharing one progressDialog field.
 * currentBook feeds the details drawer and is cleared when a drawer closes.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import androidx.recyclerview.widget.GridLayoutManager;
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
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Enums.Views.EVAnimation;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.Enums.Orders.ESQLDBOrderMode;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.SizeUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gsark.Utils.Views.NavigationViewUtils;
import it.quatalia.gsark.Utils.Views.ViewUtils;
import it.quatalia.gsark.Utils.WindowUtils;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.ProjectsRemoteHelper;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;
import it.quatalia.tpad.Activities.AppCompats.ActivationAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.HInformationsAppCompatActivity;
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
import it.quatalia.tpad.Controllers.ToastController;
import it.quatalia.tpad.Dialogs.ADialog;
import it.quatalia.tpad.Enums.Applications.EARFStatus;
import it.quatalia.tpad.Enums.Connectivity.ECStatus;
import it.quatalia.tpad.Enums.ECopyStatus;
import it.quatalia.tpad.Helpers.Quotations.QuotationHelper;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Actions.Books.BImportFromArchiveAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Hiddens.BackupsRestores.HBackupRestoreAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.SettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.BooksRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.BooksController;
import it.quatalia.tpad.Modules.Root.Dialogs.Assistenza.AssistenzaDialog1;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.BCreateNewEditRenameDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.Archives.BEDArchiveDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Karonte.KaronteDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.LauncherSortMenuDialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Enums.Books.Orders.EBOrderProperty;
import it.quatalia.tpad.Modules.Root.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Helpers.ImportsExports.ImportExportHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Speeches.Recognizers.SRResultModel;
import it.quatalia.tpad.Modules.Root.Enums.Speeches.Recognizers.ESRAction;
import it.quatalia.tpad.Modules.Root.Enums.Speeches.Recognizers.ESREntity;
import it.quatalia.gsark.Modules.JaroWinkler.JKDistance;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Root.Models.Books.Helpers.BHIFAResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Helpers.BHResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetasModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Zips.B2ZipOptionsModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.Modules.ZipModule.Controllers.ZipController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.HumanTimeUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;
import it.quatalia.tpad.Utils.ScreenUtils;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The activity keeps its state in public fields and mirrors many of them through the static
 * getters and setters at the end of the class. The anonymous listeners below often use those
 * static helpers instead of touching the fields directly.
 */
public class LauncherAppCompatActivity extends AAppCompatActivity
{
    /**
     * Serialises SiMa__addEditProjects, so two batches of remote projects, for example one from
     * the connectivity event and one from onBackgroundRefresh, are not matched and turned into
     * books at the same time. The field is static, so every instance of this activity shares the
     * same lock.
     */
    public static final Object projectsLock = new Object();
    /**
     * Held by the connectivity listener registered in onStart while it checks projectsSynced and
     * starts a sync. Two internet-available events therefore cannot both pass that check together.
     * It is static, like projectsLock.
     */
    public static final Object connectivityLock = new Object();

    /**
     * Registered in onResume and removed in onPause. On a configuration change such as a rotation,
     * it recomputes the grid column count and redraws the books list through updateGridAndBooks.
     */
    public final AEventTModel<Configuration> configurationChangedEvent = new AEventTModel<Configuration>()
    {
        @Override
        public boolean dispatch(Configuration configuration)
        {
            LauncherAppCompatActivity.updateGridAndBooksOf(LauncherAppCompatActivity.this);
            return true;
        }
    };
    /**
     * Dispatched by BookHelper.loadThumbnails, or directly when the book has no screenshots. It
     * hides both thumbnail images on the foreground thread and then runs the shared finish step
     * that the constructor builds.
     */
    public final AEventModel hideThumbnailsEvent;
    /**
     * Counterpart of hideThumbnailsEvent, also passed to BookHelper.loadThumbnails. It makes both
     * thumbnail images visible on the foreground thread and then runs the same finish step.
     */
    public final AEventModel showThumbnailsEvent;
    /**
     * One layout manager serves the activity for its whole life. It is created with two columns,
     * and updateGridAndBooks later sets the real column count from device type, orientation and
     * flavor.
     */
    public final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    /**
     * One progress dialog is shared by the long operations in this class. Each operation dismisses
     * the dialog held here before it creates its own, and showError also dismisses it before the
     * error dialog appears.
     */
    public ProgressDialog progressDialog;
    public Integer pendingTaskId, pendingTaskId2;
    /**
     * Both controllers come from the base class in onCreate. When non-null, the recognizer is
     * started in onResume and stopped in onPause.
     */
    public Text2SpeechController text2SpeechController;
    public SpeechRecognizerController speechRecognizerController;
    /**
     * Replaced by the licence-status event registered in onCreate. When it is null,
     * updateLicenseStatus takes the same path as missing licence data.
     */
    public gsSoftwareHandler softwareHandler;
    /**
     * Set from PermissionController.request when SiMa__addEditProjects needs write access. A
     * positive value keeps that method polling, and onRequestPermissionsResult sets it to 0 to end
     * the wait.
     */
    public Integer permissionRequestCode;
    /**
     * These ids are returned when onStart registers the SiMa listeners. onStop passes them back to
     * remove exactly those listeners.
     */
    public Integer connectivityListenerId;
    public Integer addProjectListenerId, editProjectListenerId;
    public Integer deleteProjectListenerId;
    /**
     * Fetched in onCreate only in the SiMa flavor. updateLicenseStatus reads the staff name and
     * mail from it, and the connectivity listener reads its cached projects, both only in that
     * flavor.
     */
    public ContextsRemoteModel siMaContexts;
    public DrawerLayout drawerLayout;
    public FloatingActionMenu actionMenu;
    public FrameLayout overlayLayout;
    public RecyclerView booksRecycler;
    public FloatingActionButton createBookFab, importBookFab;
    public MenuItem toolbarMenuItem1, toolbarMenuItem2, toolbarMenuItem3;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public View actionBarView;
    public ImageView menuImage, sortMenuImage;
    public NavigationView detailsNavigationView;
    public GridLayout subscriptionLayout;
    public GridLayout subscriptionInnerLayout;
    public MaterialRippleLayout licenseActivationLayout, renewalLayout;
    public NavigationView sideNavigationView;
    public View sideHeaderView;
    public ImageView sideImage, licenseImage;
    public TextView coreVersionLabel, moduleVersionLabel;
    public GridLayout sideContainerLayout;
    public FrameLayout sideFrameLayout;
    public LinearLayout sideInnerLayout;
    public LinearLayout sideOuterLayout;
    public CircleImageView customerImage;
    public TextView customerNameLabel, customerTagLabel, customerEmailLabel;
    public GridLayout sideSubscriptionLayout;
    public TextView licenseStatusLabel;
    public MaterialRippleLayout activeDeactiveLicenseLayout, settingsLayout, videoTutorialsLayout;
    public MaterialRippleLayout backupsLayout, userManualLayout, backupProcedureLayout;
    public MaterialRippleLayout informationsLayout;
    public MaterialRippleLayout renewalSideLayout;
    public TextView settingsLabel, videoTutorialsLabel, userManualLabel, backupProcedureLabel;
    public TextView informationLabel;
    public TextView subscriptionDaysLabel, subscriptionSuffixLabel, sideRenewalLabel;
    public TextView daysLabel, suffixLabel, licenseActivationLabel, renewalRequestLabel;
    public View detailsHeaderView;
    public FrameLayout detailsFrame;
    public LinearLayout detailsLayout;
    public GridLayout detailsContainer;
    public GridLayout progressLayout;
    public TextView bookNameLabel;
    public ImageView coverThumbnail;
    public ImageView graphicThumbnail;
    public ImageView thumbnailCover;
    public GridLayout thumbnailBackground;
    public TextView creationVersionLabel;
    public GridLayout backLayout;
    public GridLayout activeSectionLayout;
    public TextView descriptionLabel;
    public MaterialRippleLayout openLayout, editLayout, duplicateLayout, deleteLayout;
    public MaterialRippleLayout exportLayout, sendLayout, remoteConnectionLayout;
    public TextView remoteLabel0, remoteLabel1, remoteLabel2, remoteLabel3;
    public MaterialRippleLayout openTicketLayout;
    public RecyclerView historyRecycler;
    public TextView creationTimeLabel, updatingTimeLabel, dimensionLabel;
    public ImageView backImage;
    /**
     * Three parallel arrays filled in onCreate, indexed 0 to 3 in the same section order. The tab
     * click handlers and toggleSection rely on a tab, its container and its symbol sharing one
     * index.
     */
    public GridLayout[] sectionTabs;
    public TextView[] sectionSymbols;
    public GridLayout[] sectionContainers;
    /**
     * Derived in updateLicenseStatus from the software handler data. licenseActivated is true only
     * when the licence is activated and not blocked, so a blocked licence counts as not activated.
     * When no data is available, licenseActivated, licenseBlocked and lifetimeLicense all become
     * false.
     */
    public boolean licenseActivated, licenseBlocked, subscriptionExpired, lifetimeLicense;
    /**
     * Relief preferences come from getPreferences, or a fresh model when there are none. The
     * antenna-height voice command writes the pole height here and then calls putPreferences.
     */
    public ReliefPreferencesModel reliefPreferences;
    /**
     * Refreshed by updateBookDetails each time the details drawer is filled. The ticket and
     * remote-connection handlers read these flags instead of querying the package manager again.
     */
    public boolean gecsoftInstalled = false, anyDeskInstalled = false;
    /**
     * True once the thumbnails for currentBook have been sized and requested. The detailsContainer
     * layout listener does that work only while this is false. Closing a drawer, a successful edit
     * and onActivityResult reset it, so the next drawer opening loads the thumbnails again.
     */
    public boolean thumbnailsReady;
    /**
     * Set while a drawer slides toward open. The detailsContainer layout listener checks it along
     * with the right drawer being open, so thumbnail loading can start before the drawer is fully
     * open.
     */
    public boolean sideMenuRequested;
    /**
     * booksAdapter feeds the main grid for the whole activity. historyAdapter is rebuilt by
     * updateBookDetails for each book's history list.
     */
    public BooksRVAdapter booksAdapter, historyAdapter;
    /**
     * Created on the first wake phrase and then reused. Any later voice result dismisses it before
     * acting.
     */
    public KaronteDialog karonteDialog;
    public Integer speechRecognizerListenerId;
    /**
     * Index into sectionTabs whose tab is clicked at the end of onCreate, so that section opens
     * first. It defaults to 0, the actions section, and an index outside the array is ignored.
     */
    public int initialSectionIndex;
    /**
     * Background id of the watcher thread that openBook starts. A later openBook and
     * onActivityResult interrupt the watcher through this id.
     */
    public Integer openBookTaskId;
    /**
     * Guards against opening two books at once. openBook refuses while this is true. Failed
     * openings clear it at once, and a successful opening keeps it set until onActivityResult
     * runs.
     */
    public boolean bookOpening;
    /**
     * The book shown in the details drawer and handed to the book screen. It is set by a card's
     * menu click and by openBook, and cleared when either drawer closes. onActivityResult puts it
     * back into the grid.
     */
    public BookModel currentBook;
    /**
     * projectsSynced becomes true on the foreground thread once the first project of a SiMa batch
     * is in the grid. After that, the connectivity listener ignores further internet-available
     * events.
     */
    public boolean projectsLoaded, projectsSynced;
    /**
     * Re-entry guard for onBackgroundRefresh, cleared when that method finishes.
     */
    public boolean refreshRunning;
    public TextView duplicateLabel, deleteLabel, detailsLabel, createLabel, backupsLabel;
    public TextView rapidActionLabel, modifyLabel, assistanceLabel, sendToAssistanceLabel;
    public TextView noHistoryLabel;
    /**
     * The latest assistance dialog. The send handler dismisses it before building a new one.
     */
    public AssistenzaDialog1 assistenzaDialog1;
    public TextView emptyListLabel, creationVersionCaption, dimensionCaption;
    /**
     * Both are set by importBookFromArchive. existingBook holds a copy of the book whose name
     * clashed, and importedBook holds the book finally created. The import handler uses both to
     * report a rename and then clears them.
     */
    public BookModel importedBook, existingBook;
    /**
     * Height reported by WindowUtils, or null when unknown. onCreate pads the toolbar and the side
     * header by this amount because the window is laid out behind the status bar.
     */
    public Integer statusBarHeight;
    public boolean subscriptionRefreshing;

    /**
     * The two thumbnail events are built here because they are final fields and both share the
     * local finishedEvent defined below.
     */
    public LauncherAppCompatActivity()
    {
        super();

        // Runs after the thumbnails are shown or hidden. It takes the style background colour from
        // the book's cached preferences; when the cache is empty, it reads them from the book
        // database, opening a connection when none is held, and closes it afterwards. It then
        // swaps the progress layout for the details, which fade in. Without preferences, the grey
        // background set by updateBookDetails stays.
        final AEventModel finishedEvent = new AEventModel()
        {
            @Override
            public boolean dispatch()
            {
                BPreferencesModel preferences = LauncherAppCompatActivity.getCurrentBook(LauncherAppCompatActivity.this).getMetas().getCache().getPreferences();

                // The condition short-circuits: when a connection is already held,
                // openSQLDBConnection is not called at all.
                if ((preferences == null) && (currentBook.isSQLDBConnectionWhole() || currentBook.openSQLDBConnection()))
                {
                    preferences = currentBook.getPreferences();
                    currentBook.closeSQLDBConnection();
                }
                if (preferences != null)
                {
                    thumbnailBackground.setBackgroundColor(preferences.getCADPreferences().getStyle().getBackgroundColor());
                }
                progressLayout.setVisibility(View.GONE);
                ViewUtils.animate(detailsLayout, EVAnimation.FADE_IN);

                return true;
            }
        };
        hideThumbnailsEvent = new AEventModel()
        {
            @Override
            public boolean dispatch()
            {
                // The view changes are posted to the foreground thread, so this event can be
                // dispatched from any thread.
                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LauncherAppCompatActivity.getGraphicThumbnail(LauncherAppCompatActivity.this).setVisibility(View.INVISIBLE);
                        LauncherAppCompatActivity.this.coverThumbnail.setVisibility(View.INVISIBLE);
                        finishedEvent.dispatch();
                    }
                });

                return true;
            }
        };
        showThumbnailsEvent = new AEventModel()
        {
            @Override
            public boolean dispatch()
            {
                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LauncherAppCompatActivity.getGraphicThumbnail(LauncherAppCompatActivity.this).setVisibility(View.VISIBLE);
                        LauncherAppCompatActivity.this.coverThumbnail.setVisibility(View.VISIBLE);
                        finishedEvent.dispatch();
                    }
                });

                return true;
            }
        };
    }

    /**
     * Wraps a single project in an array, so the add and edit custom events share the batch logic
     * below.
     */
    public void SiMa__addEditProject(ProjectRemoteModel project)
    {
        SiMa__addEditProjects(new ProjectRemoteModel[]{project});
    }

    /**
     * Turns remote projects into books. Each whole project is matched to a listed book by the
     * remote id stored in the book's metas. An unmatched project creates a new book with the
     * project's name, description and creation time and records its id there. A matched book only
     * takes the new description. Null or empty input returns at once, and null or incomplete
     * projects are skipped.
     */
    public void SiMa__addEditProjects(ProjectRemoteModel[] projects)
    {
        if ((projects == null) || (projects.length < 1))
        {
            return;
        }

        // The whole batch runs under projectsLock. Java monitors are reentrant, so the retry call
        // below can enter again on the same thread without blocking.
        synchronized (projectsLock)
        {
            showConnectivityStatusOnSynchronization();

            // The adapter items are read once per batch. Books created earlier in the same batch
            // are added to the adapter later, on the foreground thread, so they may not appear in
            // this array.
            BookModel[] books = booksAdapter.getItems();
            BookModel book;

            for (ProjectRemoteModel p : projects)
            {
                if ((p == null) || (!p.isWhole()))
                {
                    continue;
                }

                book = null;

                // verifica esistenza progetto
                if (books != null)
                {
                    // The loop does not break, so if two books carry the same remote id, the last
                    // one in the list is used.
                    for (BookModel b : books)
                    {
                        if (b == null)
                        {
                            continue;
                        }
                        if (b.getMetas().getSiMaMetas().getRemoteID() == p.ID)
                        {
                            book = b;
                        }
                    }
                }

                if (book == null)
                {
                    final BHResultModel result = BookHelper.createNew(new BCreateNewAction()
                            .setName(p.Name)
                            .setDescription(p.Description)
                            .setCreationTime(p.CreationTime));

                    // Without write permission, the progress dialog is dismissed and the
                    // permission is requested. This thread then polls every 40 ms until
                    // onRequestPermissionsResult resets permissionRequestCode. If access is still
                    // missing, an error is shown and the loop stops; otherwise the whole batch
                    // starts again.
                    if (result.getStatus() == EBHStatus.WRITE_PERMISSION_REQUIRED)
                    {
                        ThreadController.runOnForeground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (LauncherAppCompatActivity.getProgressDialog(LauncherAppCompatActivity.this) != null)
                                {
                                    LauncherAppCompatActivity.this.progressDialog.dismiss();
                                }
                            }
                        });

                        permissionRequestCode = PermissionController.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        while ((permissionRequestCode != null) && (permissionRequestCode > 0))
                        {
                            ThreadController.sleep(40);
                        }
                        if (!PermissionController.has(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_PERMISSION);
                            // This leaves the for loop, not the method, so hideConnectivityStatus
                            // below still runs.
                            break;
                        }
                        // Restarts the full batch now that permission is granted, then returns so
                        // the rest of this pass is not run a second time.
                        SiMa__addEditProjects(projects);
                        return;
                    }

                    book = result.getBook();
                    book.getMetas().getSiMaMetas().setRemoteID(p.ID);
                }
                else
                {
                    book.getMetas().setDescription(p.Description);
                }

                // Metas are saved on both paths, so a new book's remote id or an existing book's
                // new description is stored before the caches are cleared.
                book.saveMetas();
                // If the drawer shows a book equal to this one, it is replaced by the updated
                // instance, so the updateBookDetails call below reads the new description.
                if ((currentBook != null) && currentBook.equals(book))
                {
                    currentBook = book;
                }
                // Both caches are cleared so the grid and the details drawer redraw from the saved
                // state, not from earlier thumbnails or preferences.
                clearThumbnailsCache();
                clearBookCache(book);

                // An effectively final copy is needed for the anonymous Runnable, because book is
                // reassigned on each pass.
                final BookModel addedBook = book;
                // Adapter, list and drawer updates run on the foreground thread. projectsSynced is
                // also set there, after the book has been added.
                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LauncherAppCompatActivity.getBooksAdapter(LauncherAppCompatActivity.this).addEditItem(addedBook);
                        booksAdapter.sortItems();
                        refreshBooksList();
                        if (currentBook != null)
                        {
                            updateBookDetails();
                        }
                        projectsSynced = true;
                    }
                });
            }

            hideConnectivityStatus();
        }
    }

    /**
     * Drops one book's cached preferences and screenshots. It returns false only for a null book.
     */
    public final boolean clearBookCache(BookModel book)
    {
        if (book == null)
        {
            return false;
        }
        book.getMetas().getCache().clearPreferences().clearScreenShots();

        return true;
    }

    /**
     * Clears the thumbnail controller's cache, so the next grid or drawer draw loads its images
     * again.
     */
    public final void clearThumbnailsCache()
    {
        getThumbnailController().clearCache();
    }

    /**
     * Closes both drawers. Once a drawer is closed, the drawer listener clears currentBook and
     * locks the details drawer again.
     */
    public final void closeDrawers()
    {
        drawerLayout.closeDrawer(Gravity.LEFT);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    public final void createBookNamed(String bookName)
    {
        createBook(bookName, null);
    }

    /**
     * Hands the creation to CreateBookTask on the foreground thread. createBookNamed passes a null
     * description.
     */
    public final void createBook(String bookName, String bookDescription)
    {
        ThreadController.runOnForeground(new CreateBookTask(this, bookName, bookDescription));
    }

    /**
     * Imports one archive and returns a status. On a name clash it stores a copy of the clashing
     * book in existingBook, asks StringUtils.getNext for another name and calls itself with that
     * name. When the book is created, the extracted directory is copied into the book's own
     * directory, and the book goes into the grid and into importedBook. Any other status, a
     * missing output directory or a null book is returned unchanged.
     */
    public final EBHStatus importBookFromArchive(BImportFromArchiveAction action)
    {
        BHIFAResultModel result = BookHelper.importFromArchive(action);

        // A result without its inner data is reported as UNKNOWN and not read further.
        if (!result.isResultWhole())
        {
            return EBHStatus.UNKNOWN;
        }
        BHResultModel bhResult = result.Result;
        EBHStatus status = bhResult.getStatus();
        final BookModel book = bhResult.getBook();

        boolean exists = false, created = false;

        switch (status)
        {
            case ALREADY_EXISTS:
                exists = true;
                break;
            case OKAY:
                created = true;
                break;
        }
        // Only ALREADY_EXISTS and OKAY go on, and both also need an output directory and a book.
        if ((!exists && !created) || (!result.isOutputDirectoryWhole()) || (book == null))
        {
            return status;
        }

        if (exists)
        {
            existingBook = book.toBook();

            final String bookName = book.getName();

            // The list holds only the clashing name, so getNext is asked for a different name,
            // starting from 1. An empty answer gives up and returns ALREADY_EXISTS.
            String newBookName = StringUtils.getNext(null, bookName, new ArrayList<String>()
            {
                {
                    add(bookName);
                }
            }, 1);
            if (StringUtils.isNullOrEmpty(newBookName))
            {
                return status;
            }

            action.setName(newBookName);

            // The retry may clash again. In that case existingBook is overwritten with the newer
            // clash and another name is tried.
            return importBookFromArchive(action);
        }
        else
        {
            boolean success;

            // The copy counts as a success only on ECopyStatus.COMPLETED. Any other copy status
            // makes the method return UNKNOWN.
            success = DirectoryController.copy(result.OutputDirectory, book.getDirectory()) == ECopyStatus.COMPLETED;

            if (success)
            {
                clearThumbnailsCache();
                importedBook = book;
                clearBookCache(book);

                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LauncherAppCompatActivity.getBooksAdapter(LauncherAppCompatActivity.this).addEditItem(book);
                        booksAdapter.sortItems();
                        refreshBooksList();
                    }
                });
            }

            // The extracted directory is deleted after the copy, whether the copy succeeded or
            // not.
            DirectoryController.delete(result.OutputDirectory, true);

            return success ? EBHStatus.OKAY : EBHStatus.UNKNOWN;
        }
    }

    /**
     * An alias of updateViews. updateViews posts its work to the foreground thread, so this can be
     * called from any thread.
     */
    public final void refreshViews()
    {
        updateViews();
    }

    /**
     * The grid is disabled while it fades in and rebinds. It is enabled again through post, which
     * runs after the work already queued on the view's message queue.
     */
    public final void refreshBooksList()
    {
        booksRecycler.setEnabled(false);
        ViewUtils.animate(booksRecycler, 600, EVAnimation.FADE_IN);
        booksAdapter.notifyDataSetChanged();
        booksRecycler.post(new Runnable()
        {
            @Override
            public void run()
            {
                LauncherAppCompatActivity.getBooksRecycler(LauncherAppCompatActivity.this).setEnabled(true);
            }
        });
    }

    /**
     * Sets the column count by device and orientation: phone portrait 2, phone landscape 4, tablet
     * portrait 3, tablet landscape 5. The SiMa flavor then overrides these with 1 in portrait and
     * 2 in landscape. For example, a tablet in landscape gets 5 columns, or 2 under SiMa. After
     * setting the count, it clears the thumbnail cache and redraws the list.
     */
    public final void updateGridAndBooks()
    {
        int spanCount = 1;

        // Two classes named DeviceUtils are in use: the imported one gives the layout type, and
        // the gsark one, written with its full name, gives the orientation.
        if (!DeviceUtils.isPhoneLayout())
        {
            if (it.quatalia.gsark.Utils.DeviceUtils.isLandscapeOrientation())
            {
                spanCount = 5;
            }
            else
            {
                spanCount = 3;
            }
        }
        else
        {
            if (it.quatalia.gsark.Utils.DeviceUtils.isLandscapeOrientation())
            {
                spanCount = 4;
            }
            else
            {
                spanCount = 2;
            }
        }

        if (isSiMaFlavor())
        {
            if (!it.quatalia.gsark.Utils.DeviceUtils.isLandscapeOrientation())
            {
                spanCount = 1;
            }
            else
            {
                spanCount = 2;
            }
        }

        gridLayoutManager.setSpanCount(spanCount);

        clearThumbnailsCache();
        refreshBooksList();
    }

    /**
     * Recomputes the licence flags and paints both subscription banners: the one on the main
     * screen and the one in the side header. With an active licence, the colour follows the days
     * left: under 8 is red, under 31 yellow, otherwise green with both banners hidden. For
     * example, 20 days gives yellow and 45 days hides the banners. Without an active licence, a
     * red demo banner is shown.
     */
    public final void updateLicenseStatus()
    {
        // A null handler is treated the same as missing data.
        SoftwareModel softwareModel = softwareHandler != null ? softwareHandler.getData() : null;

        if (softwareModel != null)
        {
            // Blocked wins over activated. An activated but blocked licence leaves
            // licenseActivated false and takes the demo branch below.
            licenseActivated = softwareModel.getIsActivated() && !softwareModel.getIsBlocked();
            licenseBlocked = softwareModel.getIsBlocked();
            subscriptionExpired = softwareModel.getIsSubscriptionExpired();
            lifetimeLicense = softwareModel.getIsLifetimeLicense();

            coreVersionLabel.setText(Application.String.app_compat_activity__launcher__book__navigation_view__header__x_tvNV0HVCoreVersion + " " + Application.getCoreTag());
            moduleVersionLabel.setText(Application.String.app_compat_activity__launcher__book__navigation_view__header__x_tvNV0HVModuleVersion + " " + Application.getModuleTag());
        }
        else
        {
            licenseBlocked = licenseActivated = false;
            lifetimeLicense = false;
            coreVersionLabel.setText("");
            moduleVersionLabel.setText("");
        }

        if (licenseActivated)
        {
            // Only read on the activated path. There softwareModel is non-null, because
            // licenseActivated can be true only when data existed.
            long days2SubscriptionEnd = softwareModel.getDays2SubscriptionEnd();

            String daysText;
            String suffixText;
            String renewalRequestText = Application.String.ACTIVATIONAPPCOMPATACTIVITY_RICHIEDI_RINNOVO;

            // For a subscription licence, the days count is the main message. For a lifetime
            // licence, the message says the licence is active, and the days count only says how
            // long updates last.
            if (!lifetimeLicense)
            {
                if (days2SubscriptionEnd < 1)
                {
                    daysText = Application.String.LAUNCHER_ABBONAMENTO_SCADUTO;
                    suffixText = Application.String.LAUNCHER_TPAD_DEMO_15_PUNTI;
                }
                else
                {
                    daysText = days2SubscriptionEnd + " " + Application.String.HUMANTIMEUTILS_DAYS;
                    suffixText = Application.String.LAUNCHER_ALLA_SCADENZA_ABBONAMENTO;
                }
            }
            else
            {
                daysText = Application.String.LAUNCHER_LICENZA_ATTIVA;
                if (days2SubscriptionEnd < 1)
                {
                    suffixText = Application.String.LAUNCHER_NO_AGGIORNAMENTI_RINNOVA_LICENZA;
                }
                else
                {
                    suffixText = Application.String.LAUNCHER_AGGIORNAMENTI_PER_ALTRI_GIORNI + " " + days2SubscriptionEnd + " " + Application.String.HUMANTIMEUTILS_DAYS;
                }
            }

            subscriptionDaysLabel.setText(daysText);
            subscriptionSuffixLabel.setText(suffixText);
            sideRenewalLabel.setText(renewalRequestText);

            this.daysLabel.setText(daysText);
            this.suffixLabel.setText(suffixText);
            this.renewalRequestLabel.setText(renewalRequestText);
            // The activation request entry is hidden because the licence is already active.
            this.licenseActivationLayout.setVisibility(View.GONE);

            if (days2SubscriptionEnd < 1)
            {
                subscriptionLayout.setVisibility(View.VISIBLE);
                renewalSideLayout.setVisibility(View.VISIBLE);
                subscriptionDaysLabel.setTextColor(Application.Color.RED__0);
                subscriptionSuffixLabel.setTextColor(Application.Color.RED__0);
                renewalSideLayout.setBackgroundColor(Application.Color.RED__0);
                sideSubscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);

                subscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
                this.daysLabel.setTextColor(Application.Color.RED__0);
                this.suffixLabel.setTextColor(Application.Color.RED__0);
                this.renewalLayout.setBackgroundColor(Application.Color.RED__0);
            }
            else if (days2SubscriptionEnd < 8)
            {
                subscriptionLayout.setVisibility(View.VISIBLE);
                renewalSideLayout.setVisibility(View.VISIBLE);
                subscriptionDaysLabel.setTextColor(Application.Color.RED__0);
                subscriptionSuffixLabel.setTextColor(Application.Color.RED__0);
                renewalSideLayout.setBackgroundColor(Application.Color.RED__0);
                sideSubscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);

                subscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
                this.daysLabel.setTextColor(Application.Color.RED__0);
                this.suffixLabel.setTextColor(Application.Color.RED__0);
                this.renewalLayout.setBackgroundColor(Application.Color.RED__0);
            }
            else if (days2SubscriptionEnd < 31)
            {
                subscriptionLayout.setVisibility(View.VISIBLE);
                renewalSideLayout.setVisibility(View.VISIBLE);
                subscriptionDaysLabel.setTextColor(Application.Color.YELLOW__DARK__3);
                subscriptionSuffixLabel.setTextColor(Application.Color.YELLOW__DARK__3);
                renewalSideLayout.setBackgroundColor(Application.Color.YELLOW__DARK__3);
                sideSubscriptionLayout.setBackgroundColor(Application.Color.YELLOW__LIGHT__4);

                subscriptionLayout.setBackgroundColor(Application.Color.YELLOW__LIGHT__4);
                this.daysLabel.setTextColor(Application.Color.YELLOW__DARK__3);
                this.suffixLabel.setTextColor(Application.Color.YELLOW__DARK__3);
                this.renewalLayout.setBackgroundColor(Application.Color.YELLOW__DARK__3);
            }
            else
            {
                // In the green branch the main-screen banner is hidden, so only the side-header
                // colours are set, and the main banner keeps its earlier colours.
                subscriptionLayout.setVisibility(View.GONE);
                renewalSideLayout.setVisibility(View.GONE);
                subscriptionDaysLabel.setTextColor(Application.Color.GREEN__DARK__3);
                subscriptionSuffixLabel.setTextColor(Application.Color.GREEN__DARK__3);
                renewalSideLayout.setBackgroundColor(Application.Color.GREEN__DARK__3);
                sideSubscriptionLayout.setBackgroundColor(Application.Color.GREEN__LIGHT__4);
            }

            // The status entry gets the deactivation wording. This matches
            // activationClickListener, which offers deactivation when the licence is active.
            licenseStatusLabel.setText(Application.String.LAUNCHER_SET_TITLE_LINCESE_DEACTIVE);
            // Precondition: the software data must carry a customer here, because its name, tag
            // and e-mail are read without a null check.
            CustomerModel customerModel = softwareModel.getCustomer();
            customerNameLabel.setText(customerModel.getFullName());
            customerTagLabel.setText(customerModel.getTagName());
            this.customerEmailLabel.setText(customerModel.getEmail1());
        }
        else
        {
            String renewalRequestText = Application.String.APPLICATION_MESSAGE_DEMO__PREVENTIVO;
            String tag = Application.String.LAUNCHER_SET_TITLE_MESSAGE_LICENSE_NOT_ACTIVE;

            if (licenseBlocked)
            {
                tag = Application.String.LAUNCHER_LICENZA_BLOCCATA;
            }

            String suffixText = Application.String.LAUNCHER_TPAD_DEMO_15_PUNTI;

            this.renewalLayout.setBackgroundColor(Application.Color.RED__0);
            this.licenseActivationLayout.setVisibility(View.VISIBLE);

            this.subscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);
            this.daysLabel.setTextColor(Application.Color.RED__0);
            this.suffixLabel.setTextColor(Application.Color.RED__0);
            this.daysLabel.setText(tag);
            this.suffixLabel.setText(suffixText);
            this.subscriptionLayout.setVisibility(View.VISIBLE);

            // A blocked licence hides the inner banner and the side renewal entry, so neither a
            // renewal nor a quotation request is offered.
            if (licenseBlocked)
            {
                subscriptionInnerLayout.setVisibility(View.GONE);
                renewalSideLayout.setVisibility(View.GONE);
            }
            else
            {
                subscriptionInnerLayout.setVisibility(View.VISIBLE);
                this.renewalRequestLabel.setText(renewalRequestText);
                this.sideRenewalLabel.setText(renewalRequestText);
                renewalSideLayout.setVisibility(View.VISIBLE);
            }

            sideSubscriptionLayout.setVisibility(View.VISIBLE);
            subscriptionDaysLabel.setTextColor(Application.Color.RED__0);
            subscriptionSuffixLabel.setTextColor(Application.Color.RED__0);
            renewalSideLayout.setBackgroundColor(Application.Color.RED__0);
            sideSubscriptionLayout.setBackgroundColor(Application.Color.RED__LIGHT__4);

            subscriptionDaysLabel.setText(tag);
            subscriptionSuffixLabel.setText(suffixText);
            // The status entry gets the activation wording; in this state activationClickListener
            // starts the activation screen.
            licenseStatusLabel.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_ACTIVE);
            customerTagLabel.setText("--");
            customerNameLabel.setText(Application.String.LAUNCHER_SET_TITLE_MESSAGE_LICENSE_DEMO_VER);
            this.customerEmailLabel.setText("modalita@demo.example");
        }

        // This block runs last, so in the SiMa flavor it overrides what the branches above set.
        // Both banners and the customer tag are hidden, and the staff member's name and mail
        // replace the customer details. A null mail is shown as empty text.
        if (isSiMaFlavor())
        {
            customerTagLabel.setVisibility(View.GONE);
            sideSubscriptionLayout.setVisibility(View.GONE);
            subscriptionLayout.setVisibility(View.GONE);

            customerNameLabel.setText(siMaContexts.StaffContext.Staff.getFullName());
            String email = siMaContexts.StaffContext.Staff.Mail;
            this.customerEmailLabel.setText(email != null ? email : "");
        }
    }

    /**
     * Two nested posts wait until the subscription layout and the side header have been laid out.
     * If the header is shorter than the screen, it is stretched to the screen height and the
     * navigation view's scroll bars are turned off. Otherwise the header goes back to MATCH_PARENT
     * and the scroll bars are turned on.
     */
    public final void fitSideHeaderHeight()
    {
        sideSubscriptionLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                LauncherAppCompatActivity.getSideHeaderView(LauncherAppCompatActivity.this).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean growSideHeader = ScreenUtils.getHeight() > LauncherAppCompatActivity.getSideHeaderView(LauncherAppCompatActivity.this).getHeight();
                        ViewGroup.LayoutParams params = sideHeaderView.getLayoutParams();

                        if (growSideHeader)
                        {
                            params.height = ScreenUtils.getHeight();
                        }
                        else
                        {
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }

                        sideHeaderView.setLayoutParams(params);

                        NavigationViewUtils.setScrollBarsEnabled(sideNavigationView, !growSideHeader);
                    }
                });
            }
        });
    }

    /**
     * Fills the details drawer for currentBook and returns at once when there is none. While the
     * thumbnails are not ready, the details are hidden behind the progress layout on a grey
     * background; the finish step built in the constructor reverses this later. It also refreshes
     * the two package flags, name, times, size and description, and rebuilds the history list.
     */
    public final void updateBookDetails()
    {
        if (this.currentBook == null)
        {
            return;
        }

        if (!thumbnailsReady)
        {
            detailsLayout.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            thumbnailBackground.setBackgroundColor(Application.Color.GREY__LIGHT__2);
        }

        // The install state sets the colour of remoteLabel2 and whether remoteLabel3 shows. The
        // ticket button in onCreate reads the stored flag and opens the store page while the
        // package is missing.
        gecsoftInstalled = PackageController.isInstalled("it.quatalia");
        if (gecsoftInstalled)
        {
            remoteLabel2.setTextColor(Application.Color.GREY__DARK__3);
            remoteLabel3.setVisibility(View.GONE);
        }
        else
        {
            remoteLabel2.setTextColor(Application.Color.GREY__0);
            remoteLabel3.setVisibility(View.VISIBLE);
        }

        // The same pattern applies to the remote-support package: remoteLabel1 shows only while
        // the package is missing, and remoteConnectionLayout then opens a download page instead of
        // launching the app.
        anyDeskInstalled = PackageController.isInstalled("com.anydesk.anydeskandroid.custom");
        if (anyDeskInstalled)
        {
            remoteLabel0.setTextColor(Application.Color.GREY__DARK__3);
            remoteLabel1.setVisibility(View.GONE);
        }
        else
        {
            remoteLabel0.setTextColor(Application.Color.GREY__0);
            remoteLabel1.setVisibility(View.VISIBLE);
        }

        BMetasModel metas = this.currentBook.getMetas();
        String updatingTime = HumanTimeUtils.parse(currentBook.getUpdatingTime());
        String creationTime = HumanTimeUtils.parse(metas.getCreationTimeAsTimeStamp());

        // A time of zero means unset, so a dash is shown instead of a formatted date.
        if (currentBook.getUpdatingTime().toLong() == 0)
        {
            updatingTime = "-";
        }
        if (metas.getCreationTime() == 0)
        {
            creationTime = "-";
        }

        bookNameLabel.setText(currentBook.getName());
        creationVersionLabel.setText(metas.getCreationVersionName());

        String description = this.currentBook.getMetas().getDescription();
        if (!StringUtils.isNullOrEmpty(description))
        {
            descriptionLabel.setVisibility(View.VISIBLE);
            descriptionLabel.setText(description);
        }
        else
        {
            descriptionLabel.setVisibility(View.GONE);
        }

        dimensionLabel.setText(SizeUtils.parse(currentBook.getLength()));
        // HumanTimeUtils.parse can return null; that is also shown as a dash.
        updatingTimeLabel.setText(updatingTime != null ? updatingTime : "-");
        if (!StringUtils.isNullOrEmpty(creationTime))
        {
            creationTimeLabel.setVisibility(View.VISIBLE);
            creationTimeLabel.setText(creationTime);
        }
        else
        {
            creationTimeLabel.setVisibility(View.GONE);
        }

        // History entries come from BooksController.get for this book. The list is shown only when
        // there is at least one entry; otherwise the empty label takes its place.
        BookModel[] books = BooksController.get(currentBook);

        if ((books == null) || (books.length < 1))
        {
            emptyListLabel.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.GONE);
        }
        else
        {
            emptyListLabel.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.VISIBLE);
            // A new adapter is built on every call and sorted like the main list.
            historyAdapter = new BooksRVAdapter(books, EStyle.HISTORY);
            historyAdapter.sortItems();
            // Clicking a history entry asks the user to confirm restoring it. The question shows
            // the entry's title, its source software and, when known, its creation time as
            // dd/MM/yyyy HH:mm:ss. Entries without a title or software are ignored, and the click
            // returns false.
            historyAdapter.setOnItemClickEvent(new AEventTModel<BookModel>()
            {
                @Override
                public boolean dispatch(final BookModel book)
                {
                    if (book == null)
                    {
                        return false;
                    }

                    final String historyTitle = BookHelper.getHistoryTitle(book);
                    final String historySoftware = BookHelper.getHistorySoftware(book);

                    if (StringUtils.isNullOrEmpty(historyTitle) || StringUtils.isNullOrEmpty(historySoftware))
                    {
                        return false;
                    }

                    final TimeStamp historyCreationTime = BookHelper.getHistoryCreationTime(book);

                    StringBuilder messageBuilder = new StringBuilder();

                    messageBuilder.append(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__ARE_YOU_SURE_IMPORT + " \"");
                    messageBuilder.append(historyTitle);
                    messageBuilder.append(" - ");
                    messageBuilder.append(historySoftware);
                    messageBuilder.append("\"");

                    if (historyCreationTime != null)
                    {
                        messageBuilder.append(" del " + TimeStampUtils.format(historyCreationTime, "dd/MM/yyyy HH:mm:ss"));
                    }
                    messageBuilder.append("?");

                    Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, "TPad", messageBuilder.toString(), Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which)
                        {
                            // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the
                            // book untouched.
                            if (which != -1)
                            {
                                return;
                            }

                            if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                            {
                                progressDialog.dismiss();
                            }
                            progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__RESTORE);
                            if (progressDialog != null)
                            {
                                progressDialog.show();
                            }

                            // The restore runs in this order: close the book's database
                            // connection, copy the current database and metas into a new Autosave
                            // folder under the snapshots directory, then copy the chosen
                            // snapshot's files over the book directory. Each failure shows an
                            // error and stops, so the book's files are overwritten only after the
                            // autosave copy has succeeded.
                            ThreadController.runOnBackground(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (LauncherAppCompatActivity.getCurrentBook(LauncherAppCompatActivity.this).isSQLDBConnectionWhole())
                                    {
                                        if (!LauncherAppCompatActivity.this.currentBook.closeSQLDBConnection())
                                        {
                                            LauncherAppCompatActivity.this.showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                            return;
                                        }
                                    }

                                    File databaseFile = LauncherAppCompatActivity.this.currentBook.getFile(EBFile.DATABASE);
                                    File metasFile = LauncherAppCompatActivity.this.currentBook.getFile(EBFile.METAS);
                                    File snaphostsDirectory = LauncherAppCompatActivity.this.currentBook.getDirectory(EBDirectory.SNAP_SHOTS);
                                    File bookDirectory = LauncherAppCompatActivity.this.currentBook.getDirectory();

                                    if ((databaseFile == null) || (snaphostsDirectory == null) || (bookDirectory == null))
                                    {
                                        LauncherAppCompatActivity.this.showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                        return;
                                    }
                                    // The folder name is Autosave- followed by the current
                                    // TimeStamp, so each restore keeps a copy of the state it
                                    // replaces under its own time.
                                    File autosaveBackupDirectory = PathController.parse(snaphostsDirectory, "Autosave-" + TimeStamp.getCurrent().toString());
                                    DirectoryController.make(autosaveBackupDirectory);

                                    // The metas file is optional: a missing one is skipped, but a
                                    // failed copy of an existing one stops the restore.
                                    if (
                                            (!FileController.copy(databaseFile, autosaveBackupDirectory, 8192)) ||
                                                    (FileController.exists(metasFile) && (!FileController.copy(metasFile, autosaveBackupDirectory, 8192)))
                                            )
                                    {
                                        LauncherAppCompatActivity.this.showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                        return;
                                    }

                                    // The snapshot lives in a sub-folder named after the history
                                    // entry, and its files have the same names as the live
                                    // database and metas files.
                                    File realDatabaseFile = PathController.parse(snaphostsDirectory, book.getName() + "/" + databaseFile.getName());
                                    File realMetasFile = PathController.parse(snaphostsDirectory, book.getName() + "/" + metasFile.getName());

                                    // Same rule as the autosave: the snapshot database must copy,
                                    // and the snapshot metas only when that file exists.
                                    boolean isError1 = !(
                                            (FileController.copy(realDatabaseFile, bookDirectory, 8192)) &&
                                                    (
                                                            (!FileController.exists(realMetasFile)) ||
                                                                    (FileController.copy(realMetasFile, bookDirectory, 8192))
                                                    )
                                    );

                                    if (isError1)
                                    {
                                        LauncherAppCompatActivity.this.showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                        return;
                                    }

                                    // The metas are saved first, and then the book is flagged as
                                    // on migration before it is reopened on the foreground thread.
                                    LauncherAppCompatActivity.this.currentBook.saveMetas();
                                    LauncherAppCompatActivity.this.currentBook.getMetas().setIsOnMigration(true);
                                    ThreadController.runOnForeground(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                                            {
                                                progressDialog.dismiss();
                                            }
                                            // The drawers close without animation, so their close
                                            // callback has already cleared currentBook before the
                                            // restored book is opened.
                                            final BookModel restoredBook = LauncherAppCompatActivity.this.currentBook;
                                            drawerLayout.closeDrawer(Gravity.LEFT, false);
                                            drawerLayout.closeDrawer(Gravity.RIGHT, false);
                                            openBook(restoredBook);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    if (dialog != null)
                    {
                        dialog.show();
                    }

                    return true;
                }
            });
            // The adapter is attached only when there are entries. With none, the recycler keeps
            // its earlier adapter but stays hidden.
            historyRecycler.setAdapter(historyAdapter);
        }
    }

    /**
     * A minus sign marks the open section; resetSectionSymbols puts a plus on all of them.
     */
    public final boolean setCollapseSymbol(TextView view)
    {
        if (view == null)
        {
            return false;
        }
        view.setText("-");

        return true;
    }

    /**
     * Works as an accordion over the details sections. All containers are hidden first, and the
     * clicked one is shown again unless it was already the open one. For example, with details
     * open, a click on the details tab collapses everything and leaves every symbol as a plus. A
     * click on the history tab instead opens history and marks only its symbol with a minus.
     */
    public final void toggleSection(GridLayout layout, TextView symbolLabel)
    {
        boolean isAlreadySelected = (activeSectionLayout != null) && (activeSectionLayout.getVisibility() == View.VISIBLE);

        hideSectionContainers();

        // The section is shown when another tab was clicked, or when the same section was hidden.
        // Only a second click on the visible section collapses it.
        boolean showRequested = (layout != activeSectionLayout) || !isAlreadySelected;

        if (showRequested)
        {
            showLayout(layout);
        }
        // Recorded even on a collapse, so the next click on the same tab finds the section hidden
        // and opens it again.
        activeSectionLayout = layout;
        resetSectionSymbols();

        if (showRequested)
        {
            setCollapseSymbol(symbolLabel);
        }
    }

    /**
     * Voice commands: the wake phrase alone shows the Karonte dialog; "APRI LIBRETTO name" opens
     * the book whose name matches best (at least 0.75, as the recognizer scores its own words);
     * "IMPOSTA ALTEZZA ANTENNA metres" sets the pole height.
     */
    public final void onSpeechRecognizerResult(SRResultModel result)
    {
        // The wake phrase creates the dialog on first use and reuses it afterwards.
        if (result.getAction() == ESRAction.EHI)
        {
            if (karonteDialog == null) karonteDialog = new KaronteDialog();
            karonteDialog.show();
            return;
        }
        // Any other result closes the wake dialog before acting.
        if (karonteDialog != null) karonteDialog.dismiss();

        if (result.getAction() == ESRAction.OPEN && result.getEntity() == ESREntity.BOOK && booksAdapter.getItems() != null)
        {
            BookModel chosen = null;
            // Holds both the threshold and the best score so far. Book names are made non-null and
            // upper-cased before comparing. Because the test is >=, a later book with an equal
            // score replaces an earlier one. For example, scores of 0.80 then 0.92 pick the second
            // book, and if every score is below 0.75, nothing opens.
            float best = 0.75f;
            for (BookModel book : booksAdapter.getItems())
            {
                float distance = JKDistance.getDistance(StringUtils.parseToNotNullable(book.getName()).toUpperCase(), result.getEName());
                if (distance >= best)
                {
                    best = distance;
                    chosen = book;
                }
            }
            if (chosen != null) openBook(chosen);
        }
        else if (result.getAction() == ESRAction.EDIT && result.getEntity() == ESREntity.ANTENNA)
        {
            // The spoken number may use a comma as the decimal separator, so "1,65" becomes "1.65"
            // and parses to 1.65. A value that does not parse changes nothing.
            Double height = DoubleUtils.parse(result.getEName().replace(',', '.'));
            if (height != null)
            {
                reliefPreferences.setPoleHeight(height);
                putPreferences();
            }
        }
    }

    /**
     * Opens a book in the book screen. It refuses while another opening is in progress, shows an
     * error for null, and otherwise stores the book as currentBook and shows a progress dialog. A
     * background thread then prepares the book with Module.wholeBook, starts a watcher, loads the
     * geoid grid the altimetry needs, and starts BookAppCompatActivity for a result. Returns true
     * once that work has started.
     */
    public final boolean openBook(BookModel book)
    {
        if (bookOpening)
        {
            return false;
        }
        // The guard is set before the null check. Every early exit clears it again, and on success
        // it stays set until onActivityResult.
        bookOpening = true;

        if (book == null)
        {
            bookOpening = false;
            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ERROR_OPEN);
            return false;
        }
        currentBook = book;

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_OPENING);
        if (progressDialog != null)
        {
            progressDialog.show();
        }
        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // If preparing the book fails, the guard is released and an error is shown;
                // showError also dismisses the progress dialog.
                if (!it.quatalia.tpad.Modules.Root.Module.wholeBook(getCurrentBook(LauncherAppCompatActivity.this)))
                {
                    bookOpening = false;
                    showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ERROR_OPEN);
                    return;
                }

                // The watcher from any earlier opening is asked to stop before a new one starts.
                ThreadController.interruptBackground(openBookTaskId);
                // watches the opened book and closes it when its database connection must be released
                openBookTaskId = ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The watcher's own id, registered before it starts, whether or not
                        // openBookTaskId has been stored yet.
                        int taskId = ThreadController.getBackgroundID(Thread.currentThread());

                        // Polls every 5 seconds until the watcher is interrupted or no book is
                        // selected. When the book asks for its connection to be closed, the
                        // watcher flags itself as interrupted and finishes the book screen if one
                        // is attached. It then waits for the app to be in the foreground and posts
                        // a notice that the book was closed automatically.
                        while (!ThreadController.isBackgroundInterruptRequested(taskId))
                        {
                            if (currentBook == null)
                            {
                                break;
                            }
                            if (currentBook.isSQLDBConnectionClosureRequested())
                            {
                                // The watcher flags itself as finished; the return below ends it
                                // once the notice has been posted.
                                ThreadController.interruptBackground(taskId);

                                Activity bookActivity = currentBook.getAppCompatActivity();
                                if (bookActivity != null)
                                {
                                    bookActivity.finish();
                                }
                                // The notice is posted only after the app is in the foreground
                                // again, checked every 40 ms with no time limit.
                                while (!Application.isInForeground())
                                {
                                    ThreadController.sleep(40);
                                }

                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Dialog dialog = AlertDialogController.create(LauncherAppCompatActivity.this, AlertDialogController.EIcon.SUCCESS, "TPad", Application.String.LAUNCHER_LIBRETTO_CHIUSO_AUTOMATICAMENTE, "OK", null, null);
                                        if (dialog != null)
                                        {
                                            dialog.show();
                                        }
                                    }
                                });

                                return;
                            }
                            ThreadController.sleep(5_000);
                        }
                    }
                });

                Integer gridResourceId = null;
                String loadMessage = null;
                // Only the three geoid-based altitude types need a grid. Any other type leaves the
                // id null and skips loading. For example, ONDULATION_FROM_GEOID_ITG2009 selects
                // R.raw.grid_it_itg2009 and its own load message.
                ERSAAltitudeType altitudeType = currentBook.getPreferences().getReferenceSystemPreferences().getAltimetryPreferences().getAltitudeType();

                switch (altitudeType)
                {
                    case ONDULATION_FROM_GEOID_EGM2008:
                        gridResourceId = R.raw.grid_it_egm2008;
                        loadMessage = Application.String.BSRALTIMETRY__LOAD_EGM2008;
                        break;
                    case ONDULATION_FROM_GEOID_ITG2009:
                        gridResourceId = R.raw.grid_it_itg2009;
                        loadMessage = Application.String.BSRALTIMETRY__LOAD_ITG2009;
                        break;
                    case ONDULATION_FROM_GEOID_ITALGEO90:
                        gridResourceId = R.raw.grid_it_italgeo90;
                        loadMessage = Application.String.BSRALTIMETRY__LOAD_ITALGEO90;
                        break;
                }

                // A grid that is already loaded is not loaded again. While a grid loads, the
                // progress dialog shows that grid's message.
                if ((gridResourceId != null) && !StringUtils.isNullOrEmpty(loadMessage) && !GeoidController.isGridLoaded(gridResourceId))
                {
                    final String message = loadMessage;
                    ThreadController.runOnForeground(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                            {
                                progressDialog.setMessage(message);
                            }
                        }
                    });

                    GeoidController.getGrid(gridResourceId);
                }

                // The book screen is started on the foreground thread after preparation. Its
                // result returns to onActivityResult, which clears bookOpening.
                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        openBookActivity(LauncherAppCompatActivity.this, BookAppCompatActivity.class);
                    }
                });
            }
        });

        return true;
    }

    /**
     * Puts a plus on every non-null section symbol; toggleSection then marks the open one with a
     * minus.
     */
    public final void resetSectionSymbols()
    {
        for (int i = 0; i < sectionSymbols.length; ++i)
        {
            TextView symbolLabel = sectionSymbols[i];

            if (symbolLabel == null)
            {
                continue;
            }
            symbolLabel.setText("+");
        }
    }

    /**
     * Sends a renewal request for the licensed product with the customer's name, e-mail and mobile
     * number. It returns without a message when the handler has no data or no customer, and it
     * expects softwareHandler to be non-null. The helper also receives the texts to show while
     * sending, on success (including the time of the previous request) and on error.
     */
    public final void requestRenewal()
    {
        SoftwareModel softwareModel = softwareHandler.getData();

        if (softwareModel == null)
        {
            return;
        }
        CustomerModel customerModel = softwareModel.getCustomer();

        if (customerModel == null)
        {
            return;
        }

        QuotationHelper.send2ServerWithUX(Application.String.HREQUEST_QUOTATION_REQUEST_IN_PROGRESS_,
                "TPad", Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_1 + "\n\n" + Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_2,
                null, Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_4 + TimeStampUtils.format(QuotationHelper.getWhenWasRequested(), "dd/MM/yyyy HH:mm:ss") + ". " + Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_CONTATTO_COMMERCIALE,
                null, Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_ERRORE_RICHIESTA_RINNOVO, null,
                softwareModel.getProductID(),
                true, customerModel.getFullName(), customerModel.getEmail1(), customerModel.getMobilephone1(), null
        );
    }

    /**
     * Can be called from background threads because it posts to the foreground. There it dismisses
     * the current progress dialog and shows an error dialog.
     */
    public final void showError(final String title, final String message)
    {
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                {
                    progressDialog.dismiss();
                }
                Dialog dialog = AlertDialogController.createError(title, message, null);
                if (dialog != null)
                {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Returns false for a null layout, so toggleSection can pass an absent container without a
     * check.
     */
    public final boolean showLayout(GridLayout layout)
    {
        if (layout == null)
        {
            return false;
        }
        layout.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Returns false while assistance has not expired, so callers go on. Otherwise it posts a
     * dialog and returns true, which stops the remote-connection and send handlers. An expired
     * subscription on a licence that is not blocked offers a renewal request. Every other case,
     * such as demo use or a blocked licence, offers the quotation request screen.
     */
    public final boolean checkAssistanceExpired()
    {
        if (!Application.isAssistanceExpired())
        {
            return false;
        }

        String dialogMessage, dialogPositive;
        DialogInterface.OnClickListener onPositiveClickListener;

        if (subscriptionExpired && !licenseBlocked)
        {
            dialogMessage = Application.String.LAUNCHER_ASSISTENZA_SCADUTA_1 + "\n" + Application.String.LAUNCHER_ASSISTENZA_SCADUTA_2;
            dialogPositive = Application.String.ACTIVATIONAPPCOMPATACTIVITY_RICHIEDI_RINNOVO.toUpperCase();
            onPositiveClickListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which != -1)
                    {
                        return;
                    }
                    LauncherAppCompatActivity.requestRenewalOf(LauncherAppCompatActivity.this);
                }
            };
        }
        else
        {
            dialogMessage = Application.String.LAUNCHER_ASSISTENZA_NON_DISPONIBILE_DEMO_1 + "\n" + Application.String.LAUNCHER_ASSISTENZA_NON_DISPONIBILE_DEMO_2;
            dialogPositive = Application.String.APPLICATION_MESSAGE_DEMO__PREVENTIVO.toUpperCase();
            onPositiveClickListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which != -1)
                    {
                        return;
                    }
                    ActivityController.start(new Intent(LauncherAppCompatActivity.this, HRequestQuotationAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            };
        }

        // Final copies of the chosen texts and listener, for use in the anonymous Runnable.
        final String dialogMessage2 = dialogMessage, dialogPostive2 = dialogPositive;
        final DialogInterface.OnClickListener onPositiveClickListener2 = onPositiveClickListener;

        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", dialogMessage2, dialogPostive2, Application.String.ACTIVATIONAPPCOMPATACTIVITY_ANNULA.toUpperCase(), onPositiveClickListener2);

                if (dialog != null)
                {
                    dialog.show();
                }
            }
        });

        return true;
    }

    /**
     * Shows the message as a toast with the app's title.
     */
    public final void notifyMessage(String message)
    {
        showToast("TPad", message);
    }

    /**
     * Posts the toast to the foreground, so it can be called from the import thread.
     */
    public final void showToast(final String title, final String message)
    {
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                ToastController.make(title, message);
            }
        });
    }

    /**
     * Hides every non-null section container; an id missing from the header layout gives a null
     * entry, which is skipped.
     */
    public final void hideSectionContainers()
    {
        for (int i = 0; i < sectionContainers.length; ++i)
        {
            View v = sectionContainers[i];

            if (v == null)
            {
                continue;
            }
            v.setVisibility(View.GONE);
        }
    }

    /**
     * In one foreground Runnable, refreshes the licence banners and book details and sets the
     * labels' texts again. In the SiMa flavor it also hides the licence, tutorial, manual and
     * backup-procedure entries and gives the information entry its own label.
     */
    public final void updateViews()
    {
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                LauncherAppCompatActivity.updateLicenseStatusOf(LauncherAppCompatActivity.this);
                LauncherAppCompatActivity.this.updateBookDetails();
                if (LauncherAppCompatActivity.this.isSiMaFlavor())
                {
                    activeDeactiveLicenseLayout.setVisibility(View.GONE);
                    backupProcedureLayout.setVisibility(View.GONE);
                    videoTutorialsLayout.setVisibility(View.GONE);
                    userManualLayout.setVisibility(View.GONE);
                    informationLabel.setText(Application.String.ACTIVITY_SETTING_APP__INFORMATION_ON);
                }
                settingsLabel.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_SETTING);
                videoTutorialsLabel.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_VIDEO_TUTORIAL);
                userManualLabel.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_MANUALE_UTENTE);
                backupProcedureLabel.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_PROC_BACKUP);
                duplicateLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DUPLICATE);
                deleteLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DELETE);
                detailsLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DETAILS);
                createLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__CREATE);
                dimensionCaption.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DIMENSION);
                modifyLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__MODIFY);
                assistanceLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__ASSISTENZA);
                sendToAssistanceLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__INVIA_AD_ASSISTENZA);
                backupsLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__BACKUPS);
                rapidActionLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RAPID_ACTION);
                noHistoryLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__NO_HYSTORY);
                remoteLabel0.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__COLLEGAMENTO_REMOTO);
                createBookFab.setLabelText(Application.String.ACTIVITY_BOOK_LAUNCHER_BUTTON_PLUS_CREATE_NEW_BOOK);
                creationVersionCaption.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__VER_CREAZIONE);
            }
        });
    }

    /**
     * Sets up the whole screen. Controllers and preferences are fetched first. The content view is
     * set before any findViewById, views are bound before their listeners are attached, and the
     * books adapter is filled before it is attached. The method ends by opening the initial
     * section and refreshing the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isSiMaFlavor())
        {
            siMaContexts = getSiMaContexts();
        }

        text2SpeechController = getT2SController();
        speechRecognizerController = getSRController();
        softwareHandler = getGSSoftwareHandler();

        PreferencesModel preferences = getPreferences();

        if (preferences != null)
        {
            reliefPreferences = preferences.getReliefPreferences();
        }
        else
        {
            reliefPreferences = new ReliefPreferencesModel();
        }

        // When the licence status changes elsewhere, the new handler replaces the stored one and
        // the banners are redrawn on the foreground thread.
        Application.addEditOnLicenseStatusChangedEvent(new AEventTModel<gsSoftwareHandler>()
        {
            @Override
            public boolean dispatch(gsSoftwareHandler updatedSoftwareHandler)
            {
                LauncherAppCompatActivity.setSoftwareHandler(LauncherAppCompatActivity.this, updatedSoftwareHandler);

                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LauncherAppCompatActivity.updateLicenseStatusOf(LauncherAppCompatActivity.this);
                    }
                });
                return true;
            }
        });

        // Lays the content out behind the status bar and asks for dark status-bar icons. The
        // padding by statusBarHeight further down makes up for the space this takes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.app_compat_activity__launcher);

        drawerLayout = (DrawerLayout) findViewById(R.id.x_oDrawerLayout);
        overlayLayout = (FrameLayout) findViewById(R.id.x_flOverlay);
        actionMenu = (FloatingActionMenu) findViewById(R.id.x_oFloatingActionMenu);
        booksRecycler = (RecyclerView) findViewById(R.id.x_oRecyclerView);
        createBookFab = (FloatingActionButton) findViewById(R.id.x_fabCreateNewBook);
        importBookFab = (FloatingActionButton) findViewById(R.id.x_fabImportBookFromArchive);
        subscriptionLayout = (GridLayout) findViewById(R.id.x_glSubscription);
        // These lookups go through the subscription banner, because the side header uses the same
        // ids, such as x_glSubscription and x_tvRequestSubscriptionRenewal, for its own views.
        subscriptionInnerLayout = (GridLayout) subscriptionLayout.findViewById(R.id.x_oGridLayout);
        daysLabel = (TextView) subscriptionLayout.findViewById(R.id.x_tvDays);
        suffixLabel = (TextView) subscriptionLayout.findViewById(R.id.x_tvSuffix);
        licenseActivationLayout = (MaterialRippleLayout) subscriptionLayout.findViewById(R.id.x_mrlRequestLicenseActivation);
        renewalLayout = (MaterialRippleLayout) subscriptionLayout.findViewById(R.id.x_mrlRequestSubscriptionRenewal);
        licenseActivationLabel = (TextView) subscriptionLayout.findViewById(R.id.x_tvRequestLicenseActivation);
        renewalRequestLabel = (TextView) subscriptionLayout.findViewById(R.id.x_tvRequestSubscriptionRenewal);
        toolbar = (Toolbar) findViewById(R.id.x_oToolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        sideNavigationView = (NavigationView) findViewById(R.id.x_oNavigationView0);
        detailsNavigationView = (NavigationView) findViewById(R.id.x_oNavigationView1);
        // Lookups below go through each drawer's header, because both headers use ids such as
        // x_oFrameLayout, and x_oRecyclerView also names the main grid.
        sideHeaderView = sideNavigationView.getHeaderView(0);
        coreVersionLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvCoreVersion);
        moduleVersionLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvModuleVersion);
        sideContainerLayout = (GridLayout) sideHeaderView.findViewById(R.id.x_glAContainer);
        sideFrameLayout = (FrameLayout) sideHeaderView.findViewById(R.id.x_oFrameLayout);
        sideOuterLayout = (LinearLayout) sideHeaderView.findViewById(R.id.x_llOuter);
        sideInnerLayout = (LinearLayout) sideHeaderView.findViewById(R.id.x_llInner);
        customerNameLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvCFullName);
        customerImage = (CircleImageView) sideHeaderView.findViewById(R.id.x_civCImage);
        customerTagLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvCTagName);
        customerEmailLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvCEmail1);
        sideSubscriptionLayout = (GridLayout) sideHeaderView.findViewById(R.id.x_glSubscription);
        licenseImage = (ImageView) sideHeaderView.findViewById(R.id.x_ivActiveDeactiveLicense);
        licenseStatusLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvActiveDeactiveLicense);
        settingsLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvSettings);
        videoTutorialsLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvVideoTutorials);
        userManualLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvUserManual);
        backupProcedureLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvBackupProcedure);
        informationLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvInformazioni);
        subscriptionDaysLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvSubscriptionDays);
        subscriptionSuffixLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvSubscriptionSuffix);
        activeDeactiveLicenseLayout = (MaterialRippleLayout) sideHeaderView.findViewById(R.id.x_mrlActiveDeactiveLicense);
        settingsLayout = (MaterialRippleLayout) sideHeaderView.findViewById(R.id.x_mrlSettings);
        videoTutorialsLayout = (MaterialRippleLayout) sideHeaderView.findViewById(R.id.x_mrlVideoTutorials);
        userManualLayout = (MaterialRippleLayout) sideHeaderView.findViewById(R.id.x_mrlUserManual);
        backupProcedureLayout = (MaterialRippleLayout) sideHeaderView.findViewById(R.id.x_mrlBackupProcedure);
        backupsLayout = (MaterialRippleLayout) sideHeaderView.findViewById(R.id.x_mrlBackupsRestores);
        informationsLayout = (MaterialRippleLayout) sideHeaderView.findViewById(R.id.x_mrlInformationsOnTPadOnSideMenuSIMA);

        // The information entry is offered only in the SiMa flavor.
        if (isSiMaFlavor())
        {
            informationsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            informationsLayout.setVisibility(View.GONE);
        }

        renewalSideLayout = (MaterialRippleLayout) sideHeaderView.findViewById(R.id.x_mrlRequestSubscriptionRenewal);
        sideRenewalLabel = (TextView) sideHeaderView.findViewById(R.id.x_tvRequestSubscriptionRenewal);

        detailsHeaderView = detailsNavigationView.getHeaderView(0);
        detailsLayout = (LinearLayout) detailsHeaderView.findViewById(R.id.x_oLinearLayout);
        detailsFrame = (FrameLayout) detailsHeaderView.findViewById(R.id.x_oFrameLayout);
        detailsContainer = (GridLayout) detailsHeaderView.findViewById(R.id.x_glContainer);
        progressLayout = (GridLayout) detailsHeaderView.findViewById(R.id.x_glProgress);
        bookNameLabel = (TextView) detailsHeaderView.findViewById(R.id.x_tvName);
        coverThumbnail = (ImageView) detailsHeaderView.findViewById(R.id.x_ivCEThumbnail);
        graphicThumbnail = (ImageView) detailsHeaderView.findViewById(R.id.x_ivGMThumbnail);
        thumbnailCover = (ImageView) detailsHeaderView.findViewById(R.id.x_ivThumbnailCover);
        thumbnailBackground = (GridLayout) detailsHeaderView.findViewById(R.id.x_glThumbnailBackground);
        creationVersionLabel = (TextView) detailsHeaderView.findViewById(R.id.x_tvCreationVersionName);
        descriptionLabel = (TextView) detailsHeaderView.findViewById(R.id.x_tvDescription);
        historyRecycler = (RecyclerView) detailsHeaderView.findViewById(R.id.x_oRecyclerView);
        creationTimeLabel = (TextView) detailsHeaderView.findViewById(R.id.x_tvCreationTime);
        updatingTimeLabel = (TextView) detailsHeaderView.findViewById(R.id.x_tvUpdatingTime);
        dimensionLabel = (TextView) detailsHeaderView.findViewById(R.id.x_tvSize);
        emptyListLabel = (TextView) detailsHeaderView.findViewById(R.id.x_tvCDescription);
        openLayout = (MaterialRippleLayout) detailsHeaderView.findViewById(R.id.x_mrlOpen);
        editLayout = (MaterialRippleLayout) detailsHeaderView.findViewById(R.id.x_mrlEdit);
        duplicateLayout = (MaterialRippleLayout) detailsHeaderView.findViewById(R.id.x_mrlDuplicate);
        deleteLayout = (MaterialRippleLayout) detailsHeaderView.findViewById(R.id.x_mrlDelete);
        exportLayout = (MaterialRippleLayout) detailsHeaderView.findViewById(R.id.x_mrlExport2Archive);
        sendLayout = (MaterialRippleLayout) detailsHeaderView.findViewById(R.id.x_mrlSend);
        remoteConnectionLayout = (MaterialRippleLayout) detailsHeaderView.findViewById(R.id.x_mrlRemoteConnection);
        remoteLabel0 = (TextView) detailsHeaderView.findViewById(R.id.x_tvRCLabel0);
        remoteLabel1 = (TextView) detailsHeaderView.findViewById(R.id.x_tvRCLabel1);
        remoteLabel2 = (TextView) detailsHeaderView.findViewById(R.id.x_tvRCLabel2);
        remoteLabel3 = (TextView) detailsHeaderView.findViewById(R.id.x_tvRCLabel3);

        // Thumbnail loading is driven by layout. Once the details container is laid out while the
        // details drawer is opening or open, the thumbnails and their background are sized to the
        // container's height and loaded. When the book has no screenshots, they are hidden at once
        // instead. thumbnailsReady limits this to once per opening.
        detailsContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                if (getCurrentBook(LauncherAppCompatActivity.this) == null)
                {
                    return;
                }
                if (
                        (!thumbnailsReady) &&
                                (sideMenuRequested || drawerLayout.isDrawerOpen(Gravity.RIGHT))
                        )
                {
                    thumbnailsReady = true;
                    ViewUtils.setHeight(graphicThumbnail, detailsContainer.getHeight());
                    ViewUtils.setHeight(coverThumbnail, detailsContainer.getHeight());
                    ViewUtils.setHeight(thumbnailCover, detailsContainer.getHeight());
                    ViewUtils.setHeight(thumbnailBackground, detailsContainer.getHeight());

                    if (!currentBook.haveScreenShots())
                    {
                        hideThumbnailsEvent.dispatch();
                    }
                    else
                    {
                        BookHelper.loadThumbnails(currentBook, graphicThumbnail, coverThumbnail, hideThumbnailsEvent, showThumbnailsEvent);
                    }
                }
            }
        });

        // The SiMa flavor hides the send-to-assistance entry and its separator.
        if (isSiMaFlavor())
        {
            sendLayout.setVisibility(View.GONE);
            detailsHeaderView.findViewById(R.id.LineSeparetorCronologiaAssistenza).setVisibility(View.GONE);
        }

        openTicketLayout = (MaterialRippleLayout) detailsHeaderView.findViewById(R.id.x_mrlOpenTicket);
        openTicketLayout.setVisibility(View.VISIBLE);

        // The ticket button opens the store page for the package when the last updateBookDetails
        // found it missing, and launches the package otherwise.
        openTicketLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isGecsoftInstalled(LauncherAppCompatActivity.this))
                {
                    ActivityController.start(IntentController.createViewForGooglePlayStore("it.quatalia"));
                    return;
                }

                ActivityController.start(IntentController.getLaunchForPackage("it.quatalia"));
            }
        });

        backImage = (ImageView) detailsHeaderView.findViewById(R.id.x_ivBack);
        backLayout = (GridLayout) detailsHeaderView.findViewById(R.id.x_glBack);
        // Index 0 is actions, 1 details, 2 history and 3 assistance, for tabs, containers and
        // symbols alike.
        sectionTabs = new GridLayout[]{
                (GridLayout) detailsHeaderView.findViewById(R.id.x_glActions),
                (GridLayout) detailsHeaderView.findViewById(R.id.x_glDetails),
                (GridLayout) detailsHeaderView.findViewById(R.id.x_glHistory),
                (GridLayout) detailsHeaderView.findViewById(R.id.x_glAssistance)
        };
        sectionContainers = new GridLayout[]{
                (GridLayout) detailsHeaderView.findViewById(R.id.x_glAContainer),
                (GridLayout) detailsHeaderView.findViewById(R.id.x_glDContainer),
                (GridLayout) detailsHeaderView.findViewById(R.id.x_glHContainer),
                (GridLayout) detailsHeaderView.findViewById(R.id.x_glAsContainer)
        };
        sectionSymbols = new TextView[]{
                (TextView) detailsHeaderView.findViewById(R.id.x_tvASymbol),
                (TextView) detailsHeaderView.findViewById(R.id.x_tvDSymbol),
                (TextView) detailsHeaderView.findViewById(R.id.x_tvHSymbol),
                (TextView) detailsHeaderView.findViewById(R.id.x_tvAsSymbol)
        };

        // SiMa hides the actions and history tabs and the actions container. The details tab is
        // clicked for it at the end of onCreate.
        if (isSiMaFlavor())
        {
            sectionTabs[0].setVisibility(View.GONE);
            sectionTabs[2].setVisibility(View.GONE);
            sectionContainers[0].setVisibility(View.GONE);
            sectionSymbols[0].setVisibility(View.GONE);
        }
        historyRecycler.setHasFixedSize(true);
        LinearLayoutManager adsLinearLayoutManager = new LinearLayoutManager(LauncherAppCompatActivity.this);
        adsLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(adsLinearLayoutManager);

        // A custom action bar view holds the menu and sort buttons and fills the whole bar in
        // place of the title and home icon.
        actionBarView = getLayoutInflater().inflate(R.layout.app_compat_activity__launcher__action_bar, null);
        menuImage = (ImageView) actionBarView.findViewById(R.id.x_ivMenu);
        sortMenuImage = (ImageView) actionBarView.findViewById(R.id.x_ivSortMenu);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionBarView, lp);
        // The sort button opens the sort dialog preset with the adapter's current property and
        // mode, anchored top-right with a y of 100 and two thirds of the screen width. Integer
        // division applies first, so a 1080 wide screen gives 1080 / 3 * 2 = 720. Choosing options
        // re-sorts the adapter and redraws the list.
        sortMenuImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LauncherSortMenuDialog dialog = new LauncherSortMenuDialog(getBooksAdapter(LauncherAppCompatActivity.this).getOrderProperty(),
                        booksAdapter.getOrderMode());

                dialog.setGravity(Gravity.TOP | Gravity.END);
                dialog.setBehindEnabled(false);
                dialog.setX(0);
                dialog.setY(100);
                dialog.setWidth(ScreenUtils.getWidth() / 3 * 2);
                dialog.setOnOptionsChangedEvent(new AEventTTModel<EBOrderProperty, ESQLDBOrderMode>()
                {
                    @Override
                    public boolean dispatch(EBOrderProperty orderProperty, ESQLDBOrderMode orderMode)
                    {
                        LauncherAppCompatActivity.getBooksAdapter(LauncherAppCompatActivity.this)
                                .setOrderProperty(orderProperty)
                                .setOrderMode(orderMode)
                                .sortItems();
                        refreshBooksList();

                        return false;
                    }
                });
                dialog.show();
            }
        });

        // Shared by the main-screen and side-header renewal entries. Without an active licence it
        // opens the quotation request screen. With one, it asks for confirmation and then sends a
        // renewal request.
        final View.OnClickListener renewalClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isLicenseActivated(LauncherAppCompatActivity.this))
                {
                    ActivityController.start(new Intent(LauncherAppCompatActivity.this, HRequestQuotationAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    return;
                }

                Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, "TPad", Application.String.LAUNCHER_RINNOVO_LICENZA, Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        if (which != -1)
                        {
                            return;
                        }
                        LauncherAppCompatActivity.requestRenewalOf(LauncherAppCompatActivity.this);
                    }
                });
                if (dialog != null)
                {
                    dialog.show();
                }
            }
        };
        // Shared by the side-header licence entry and the banner's activation entry. Without an
        // active licence it starts the activation screen for a result. With one, it asks to
        // deactivate, runs the deactivation on a background thread, and then shows an error or
        // refreshes the views.
        final View.OnClickListener activationClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isLicenseActivated(LauncherAppCompatActivity.this))
                {
                    LauncherAppCompatActivity.this.startAppCompatActivityForResult(ActivationAppCompatActivity.class);
                    return;
                }

                Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, "TPad", Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__LICENSE_QUESTION, Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        if (which != -1)
                        {
                            return;
                        }

                        if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                        {
                            progressDialog.dismiss();
                        }
                        progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_DEACTIVATION_MESSAGE_LICENSE);
                        if (progressDialog != null)
                        {
                            progressDialog.show();
                        }

                        ThreadController.runOnBackground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                final gsSoftwareHandler.EResponseStatus status = getSoftwareHandler(LauncherAppCompatActivity.this).deactivate();
                                final String errorMessage = softwareHandler.getErrorMessage(status);

                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                                        {
                                            progressDialog.dismiss();
                                        }
                                        // A missing connection shows the handler's own message;
                                        // any other failure shows the general deactivation error.
                                        // The error dialog cannot be cancelled.
                                        if (status != gsSoftwareHandler.EResponseStatus.OKAY)
                                        {
                                            Dialog errorDialog = AlertDialogController.createError("TPad",
                                                    status == gsSoftwareHandler.EResponseStatus.NO_CONNECTION ? errorMessage : Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__LICENSE_DEACTIVATION_ERROR,
                                                    null);
                                            errorDialog.setCancelable(false);
                                            errorDialog.show();
                                            return;
                                        }
                                        refreshViews();
                                    }
                                });
                            }
                        });
                    }
                });
                if (dialog != null)
                {
                    dialog.show();
                }
            }
        };

        MaterialRippleLayoutUtils.setOnClickListener(renewalLayout, renewalClickListener);
        // Does nothing when the licence is already active. Otherwise it registers the result event
        // below and then delegates to activationClickListener, which starts the activation screen
        // in this state.
        MaterialRippleLayoutUtils.setOnClickListener(licenseActivationLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLicenseActivated(LauncherAppCompatActivity.this))
                {
                    return;
                }

                // after a successful activation the side menu is opened
                LauncherAppCompatActivity.this.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>()
                {
                    @Override
                    public boolean dispatch(Integer requestCode, Integer resultCode, Intent data)
                    {
                        SoftwareModel softwareModel;

                        if (getSoftwareHandler(LauncherAppCompatActivity.this) != null)
                        {
                            softwareModel = softwareHandler.getData();
                        }
                        else
                        {
                            softwareModel = null;
                        }
                        // Acts only when the data now says activated and the side drawer is
                        // closed. The menu button's click runs the same openDrawer call as a tap,
                        // and returning true marks the event as handled.
                        if ((softwareModel != null) && softwareModel.getIsActivated() && !drawerLayout.isDrawerOpen(Gravity.LEFT))
                        {
                            menuImage.performClick();
                            return true;
                        }
                        return false;
                    }
                });
                activationClickListener.onClick(v);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(renewalSideLayout, renewalClickListener);
        MaterialRippleLayoutUtils.setOnClickListener(activeDeactiveLicenseLayout, activationClickListener);
        MaterialRippleLayoutUtils.setOnClickListener(settingsLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startSettingsActivityOf(LauncherAppCompatActivity.this, SettingsAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(videoTutorialsLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the tutorial playlist in the browser in a new task through
                // ActivityController.
                ActivityController.start(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/playlist?list=PLCPu9gxtKihFlmVslx8K1vACBiQRSrvZP"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(backupsLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startBackupRestoreActivityOf(LauncherAppCompatActivity.this, HBackupRestoreAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(userManualLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The user manual is a PDF in the manuals directory. It is shared through
                // UriUtils.providing with the app's package name and offered in a viewer chooser.
                // The backup-procedure entry below does the same with its own file.
                Intent intent = IntentController.createViewChooser(UriUtils.providing(PathController.parse(Application.Directory.DOCUMENTS_MANUALS, "Manuale_TPad.pdf")),
                        LauncherAppCompatActivity.this.getApplication().getApplicationContext().getPackageName(),
                        "application/pdf");
                LauncherAppCompatActivity.this.startActivity(intent);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(backupProcedureLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = IntentController.createViewChooser(UriUtils.providing(PathController.parse(Application.Directory.DOCUMENTS_MANUALS, "Manuale_TPad_Backup.pdf")),
                        LauncherAppCompatActivity.this.getApplication().getApplicationContext().getPackageName(),
                        "application/pdf");
                LauncherAppCompatActivity.this.startActivity(intent);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(informationsLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startInformationsActivityOf(LauncherAppCompatActivity.this, HInformationsAppCompatActivity.class);
            }
        });

        // The overlay starts hidden; the action menu toggle and drawer slides show and hide it
        // later.
        overlayLayout.setVisibility(View.GONE);

        // Opens the book selected for the drawer; openBook shows an error if it is null.
        openLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openBook(getCurrentBook(LauncherAppCompatActivity.this));
            }
        });
        // The edit dialog is prefilled from currentBook. On dismiss with a usable name,
        // BookHelper.edit runs on a background thread and its result is handled on the foreground
        // thread. ALREADY_EXISTS and UNKNOWN show errors. Success replaces the card, resets
        // thumbnailsReady and requests a layout, so the drawer reloads its thumbnails with the new
        // details.
        editLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getCurrentBook(LauncherAppCompatActivity.this) == null)
                {
                    return;
                }

                final BCreateNewEditRenameDialog dialog = new BCreateNewEditRenameDialog(currentBook);
                dialog.setTitle(Application.String.LAUNCHER_EDIT_LIBRETTO);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        final String name = dialog.getName();

                        // A null, empty or whitespace-only name stops here, before any progress
                        // dialog is shown.
                        if (StringUtils.isNullOrEmptyOrWhiteSpace(name))
                        {
                            return;
                        }

                        if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                        {
                            progressDialog.dismiss();
                        }
                        progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_1 + "\"" + currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_RENEAME_2);
                        if (progressDialog != null)
                        {
                            progressDialog.show();
                        }

                        ThreadController.runOnBackground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                final BHResultModel result = BookHelper.edit(getCurrentBook(LauncherAppCompatActivity.this), name, dialog.getDescription());

                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                                        {
                                            progressDialog.dismiss();
                                        }
                                        if (result.getStatus() == EBHStatus.ALREADY_EXISTS)
                                        {
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST);
                                            return;
                                        }
                                        if (result.getStatus() == EBHStatus.UNKNOWN)
                                        {
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                            return;
                                        }

                                        BookModel book = result.getBook();
                                        clearThumbnailsCache();
                                        clearBookCache(book);
                                        booksAdapter.addEditItem(book);
                                        booksAdapter.sortItems();
                                        refreshBooksList();
                                        thumbnailsReady = false;
                                        updateBookDetails();
                                        detailsContainer.requestLayout();
                                        ToastController.make("Libretto > Azioni veloci", Application.String.LAUNCHER_LIBRETTO_MODIFICATO_CORRETTAMENTE);
                                    }
                                });
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        // The book is prepared with wholeBook before the options dialog opens and released with
        // unwholeBook when it closes, confirmed or not. On confirm, the target file is chosen on a
        // background thread. The archive, built with the chosen raster and attachment options, is
        // then written to that file.
        MaterialRippleLayoutUtils.setOnClickListener(exportLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if ((getCurrentBook(LauncherAppCompatActivity.this) == null) || !it.quatalia.tpad.Modules.Root.Module.wholeBook(currentBook))
                {
                    return;
                }

                final BEDArchiveDialog dialog = new BEDArchiveDialog();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        it.quatalia.tpad.Modules.Root.Module.unwholeBook();

                        if (!dialog.getIsConfirmButtonClicked())
                        {
                            return;
                        }

                        final boolean areAttachmentsIncluded = dialog.getAreAttachmentsIncluded();
                        final boolean areRastersIncluded = dialog.getAreRastersIncluded();

                        if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                        {
                            progressDialog.dismiss();
                        }
                        progressDialog = ProgressDialogController.create("Esportazione in corso ...");
                        if (progressDialog != null)
                        {
                            progressDialog.show();
                        }

                        ThreadController.runOnBackground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The suggested file name comes from the book for the zip MIME
                                // type.
                                ARequestFile2Model<OutputStream> file2Model = ImportExportHelper.requestFile2Write("Esporta libretto su archivio",
                                        getCurrentBook(LauncherAppCompatActivity.this).getFileName4Export("application/zip"));

                                // A null result means no target file was chosen, and nothing is
                                // exported. The progress dialog opened above is dismissed in
                                // this case.
                                if (file2Model == null)
                                {
                                    ThreadController.runOnForeground(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                                            {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                    return;
                                }

                                // BookHelper.export2Archive builds the archive, which is then
                                // opened as an input stream and written to the chosen target.
                                ImportExportHelper.writeRequestedFile("Esporta libretto su archivio", file2Model,
                                        FileController.getInputStream(BookHelper.export2Archive(currentBook,
                                                new B2ZipOptionsModel()
                                                        .setIncludeRasters(areRastersIncluded)
                                                        .setIncludeAttachments(areAttachmentsIncluded))), true);
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        // After confirmation, a background thread closes the database connection and copies the
        // database and metas into a new Autosave folder. Only then does it delete the book.
        // Success removes the card, closes the drawers and shows a toast; any failure shows an
        // error.
        MaterialRippleLayoutUtils.setOnClickListener(deleteLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getCurrentBook(LauncherAppCompatActivity.this) == null)
                {
                    return;
                }

                Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
                        Application.String.LAUNCHER_SET_TITLE_ALERT_DIALOG__DELETE_BOOK,
                        Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETE_BOOK + " \"" + currentBook.getName() + "\"?",
                        Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which)
                            {
                                // BUTTON_POSITIVE is the same -1 that the other dialogs here
                                // check.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                                    {
                                        progressDialog.dismiss();
                                    }
                                    progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_1 + " \"" + currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_2);
                                    if (progressDialog != null)
                                    {
                                        progressDialog.show();
                                    }

                                    ThreadController.runOnBackground(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (getCurrentBook(LauncherAppCompatActivity.this).isSQLDBConnectionWhole() && !currentBook.closeSQLDBConnection())
                                            {
                                                showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                                return;
                                            }

                                            File databaseFile = currentBook.getFile(EBFile.DATABASE);
                                            File metasFile = currentBook.getFile(EBFile.METAS);
                                            File snaphostsDirectory = currentBook.getDirectory(EBDirectory.SNAP_SHOTS);
                                            File bookDirectory = currentBook.getDirectory();

                                            if ((databaseFile == null) || (snaphostsDirectory == null) || (bookDirectory == null))
                                            {
                                                showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                                return;
                                            }

                                            File autosaveBackupDirectory = PathController.parse(snaphostsDirectory, "Autosave-" + TimeStamp.getCurrent().toString());
                                            DirectoryController.make(autosaveBackupDirectory);

                                            // The && chain stops at the first false step, so a
                                            // failed database or metas backup prevents
                                            // BookHelper.delete from running.
                                            if (FileController.copy(databaseFile, autosaveBackupDirectory, 8192)
                                                    && (!FileController.exists(metasFile) || FileController.copy(metasFile, autosaveBackupDirectory, 8192))
                                                    && BookHelper.delete(currentBook))
                                            {
                                                ThreadController.runOnForeground(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                                                        {
                                                            progressDialog.dismiss();
                                                        }
                                                        booksAdapter.removeItem(currentBook);
                                                        refreshBooksList();
                                                        closeDrawers();
                                                        ToastController.make("Libretto > Azioni veloci", Application.String.LAUNCHER_LIBRETTO_ELIMINATO_CORRETTAMENTE);
                                                    }
                                                });
                                                return;
                                            }

                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                        }
                                    });
                                }
                                // The confirmation dialog is dismissed whichever button was
                                // pressed.
                                if (dialogInterface != null)
                                {
                                    dialogInterface.dismiss();
                                }
                            }
                        });
                if (dialog == null)
                {
                    return;
                }
                dialog.show();
            }
        });
        // Stops with a dialog when assistance has expired. Otherwise it launches the
        // remote-support package, or opens its download page when updateBookDetails found it
        // missing.
        MaterialRippleLayoutUtils.setOnClickListener(remoteConnectionLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkAssistanceExpiredOf(LauncherAppCompatActivity.this))
                {
                    return;
                }
                if (!anyDeskInstalled)
                {
                    ActivityController.start(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://my.anydesk.com/v2/api/v2/custom-clients/downloads/CUSTOM_CLIENT_ID/Support.apk"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }

                ActivityController.start(IntentController.getLaunchForPackage("com.anydesk.anydeskandroid.custom"));
            }
        });
        // Checks assistance expiry first. Any earlier assistance dialog is dismissed before a new
        // one is built for currentBook.
        MaterialRippleLayoutUtils.setOnClickListener(sendLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkAssistanceExpiredOf(LauncherAppCompatActivity.this))
                {
                    return;
                }

                ADialog dialog = assistenzaDialog1;
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                assistenzaDialog1 = new AssistenzaDialog1(currentBook);
                assistenzaDialog1.show();
            }
        });
        // The dialog is prefilled with a copy-of name and the current description. On dismiss, the
        // book-count limit is checked before the name, and a blank name stops.
        // BookHelper.duplicate runs on a background thread. Success adds the new card, closes the
        // drawers and shows a toast; ALREADY_EXISTS and UNKNOWN show errors.
        MaterialRippleLayoutUtils.setOnClickListener(duplicateLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final BCreateNewEditRenameDialog dialog = new BCreateNewEditRenameDialog(Application.String.LAUNCHER_LIBRETTO_COPIA_DI + " " + getCurrentBook(LauncherAppCompatActivity.this).getName(),
                        currentBook.getMetas().getDescription());
                dialog.setTitle(Application.String.LAUNCHER_LIBRETTO_DUPLICATO);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        // The limit check runs after the dialog closes, so a user who reached the
                        // limit sees that message instead of a duplication.
                        if (Application.showMaxBooksToCreateDialogIfReached())
                        {
                            return;
                        }

                        final String name = dialog.getName();

                        if (StringUtils.isNullOrEmptyOrWhiteSpace(name))
                        {
                            return;
                        }

                        if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                        {
                            progressDialog.dismiss();
                        }
                        progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_DUBLICATE_1 + " \"" + currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_DUBLICATE_2);
                        if (progressDialog != null)
                        {
                            progressDialog.show();
                        }

                        ThreadController.runOnBackground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                final BHResultModel result = BookHelper.duplicate(getCurrentBook(LauncherAppCompatActivity.this), name, dialog.getDescription());

                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (getProgressDialog(LauncherAppCompatActivity.this) != null)
                                        {
                                            progressDialog.dismiss();
                                        }
                                        if (result.getStatus() == EBHStatus.ALREADY_EXISTS)
                                        {
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST);
                                            return;
                                        }
                                        if (result.getStatus() == EBHStatus.UNKNOWN)
                                        {
                                            showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
                                            return;
                                        }

                                        BookModel book = result.getBook();
                                        clearThumbnailsCache();
                                        clearBookCache(book);
                                        booksAdapter.addEditItem(book);
                                        booksAdapter.sortItems();
                                        refreshBooksList();
                                        closeDrawers();
                                        ToastController.make("Libretto > Azioni veloci", Application.String.LAUNCHER_LIBRETTO_DUPLICATO_CORRETTAMENTE);
                                    }
                                });
                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        // The grid starts invisible and fades in when an item finishes its layout, through
        // onItemLayoutChangedEvent. With no items no such event comes, so in that case the grid is
        // faded in directly below.
        booksRecycler.setVisibility(View.INVISIBLE);
        booksAdapter = new BooksRVAdapter();
        booksAdapter.setOnItemLayoutChangedEvent(new AEventTModel<BookModel>()
        {
            @Override
            public boolean dispatch(BookModel book)
            {
                ViewUtils.animate(getBooksRecycler(LauncherAppCompatActivity.this), 600, EVAnimation.FADE_IN);

                return true;
            }
        });
        // The adapter is filled from BooksController before sorting. onStart reloads it when
        // Application.Need2UpdateRVABooks is set.
        booksAdapter.addEditItems(BooksController.get());
        booksAdapter.sortItems();

        booksAdapter.setOnItemClickEvent(new AEventTModel<BookModel>()
        {
            @Override
            public boolean dispatch(BookModel book)
            {
                return openSelectedBook(LauncherAppCompatActivity.this, book);
            }
        });
        // A card's menu button selects that book, refreshes the drawer's contents, unlocks the end
        // drawer and opens it.
        booksAdapter.setOnItemMenuClickEvent(new AEventTModel<BookModel>()
        {
            @Override
            public boolean dispatch(BookModel book)
            {
                if (book == null)
                {
                    return false;
                }
                LauncherAppCompatActivity.setCurrentBook(LauncherAppCompatActivity.this, book);
                refreshViews();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                drawerLayout.openDrawer(Gravity.RIGHT);

                return true;
            }
        });

        if (booksAdapter.getItemsSize() < 1)
        {
            ViewUtils.animate(booksRecycler, 600, EVAnimation.FADE_IN);
        }
        booksRecycler.setHasFixedSize(true);
        booksRecycler.setLayoutManager(gridLayoutManager);
        booksRecycler.setAdapter(booksAdapter);

        // A transparent scrim leaves the grid visible beside an open drawer. The end drawer stays
        // locked closed until a card's menu opens it.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        // After layout, the progress layout's height is set to the full screen height.
        progressLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                getProgressLayout(LauncherAppCompatActivity.this).getLayoutParams().height = ScreenUtils.getHeight();
                progressLayout.requestLayout();
            }
        });

        // A known status-bar height is added to the top padding of the side header and the
        // toolbar. When the height is unknown, the outer side layout is only sized to match the
        // inner one.
        statusBarHeight = WindowUtils.getStatusBarHeight();

        if (statusBarHeight != null)
        {
            sideOuterLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    LauncherAppCompatActivity.getSideInnerLayout(LauncherAppCompatActivity.this).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The inner layout moves down by the status-bar height and the outer
                            // layout grows by the same amount. For example, an inner height of 400
                            // with a status bar of 24 gives an outer height of 424.
                            LauncherAppCompatActivity.getSideInnerLayout(LauncherAppCompatActivity.this).setPadding(
                                    sideInnerLayout.getPaddingLeft(),
                                    sideInnerLayout.getPaddingTop() + LauncherAppCompatActivity.this.statusBarHeight,
                                    sideInnerLayout.getPaddingRight(), sideInnerLayout.getPaddingBottom());

                            ViewGroup.LayoutParams params = LauncherAppCompatActivity.this.sideOuterLayout.getLayoutParams();
                            params.height = LauncherAppCompatActivity.this.sideInnerLayout.getHeight() + LauncherAppCompatActivity.this.statusBarHeight;
                            LauncherAppCompatActivity.this.sideOuterLayout.setLayoutParams(params);
                        }
                    });
                }
            });
            toolbar.setPadding(
                    toolbar.getPaddingLeft(),
                    toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());

            // BACK IMAGE CENTRATA
            toolbar.post(new Runnable()
            {
                @Override
                public void run()
                {
                    getDetailsContainer(LauncherAppCompatActivity.this).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getBackImage(LauncherAppCompatActivity.this).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The nested posts wait until the toolbar, container and back
                                    // image are all measured. delta is the toolbar height minus
                                    // the status bar, and the image is centred in it. For example,
                                    // toolbar 136, status bar 56 and image 48 give delta 80 and a
                                    // top padding of (80 - 48) / 2 + 56 = 72.
                                    int delta = getToolbar(LauncherAppCompatActivity.this).getHeight() - statusBarHeight;

                                    detailsContainer.setPadding(
                                            detailsContainer.getPaddingLeft(),
                                            (delta - backImage.getHeight()) / 2 + statusBarHeight,
                                            detailsContainer.getPaddingRight(), detailsContainer.getPaddingBottom());
                                }
                            });
                        }
                    });
                }
            });
        }
        else
        {
            sideOuterLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    LauncherAppCompatActivity.getSideInnerLayout(LauncherAppCompatActivity.this).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ViewGroup.LayoutParams params = LauncherAppCompatActivity.getSideOuterLayout(LauncherAppCompatActivity.this).getLayoutParams();
                            params.height = LauncherAppCompatActivity.this.sideInnerLayout.getHeight();
                            LauncherAppCompatActivity.this.sideOuterLayout.setLayoutParams(params);
                        }
                    });
                }
            });
        }

        // The SiMa flavor hides the create and import action menu.
        if (isSiMaFlavor())
        {
            actionMenu.setVisibility(View.GONE);
        }

        // The overlay is shown exactly while the action menu is open, and a touch outside the menu
        // closes it.
        actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener()
        {
            @Override
            public void onMenuToggle(boolean opened)
            {
                getOverlayLayout(LauncherAppCompatActivity.this).setVisibility(opened ? View.VISIBLE : View.GONE);
            }
        });
        actionMenu.setClosedOnTouchOutside(true);

        // MENU
        menuImage
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getDrawerLayout(LauncherAppCompatActivity.this).openDrawer(Gravity.LEFT);
                    }
                });

        // One listener serves both drawers. Closing either one clears currentBook, resets
        // thumbnailsReady and sideMenuRequested, and locks the details drawer again. When a drawer
        // has opened, the details container is asked for a new layout, which lets its layout
        // listener load the thumbnails.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            // The offset from the previous slide callback. Both drawers share this one field.
            float lastSlideOffset;

            @Override
            public void onDrawerClosed(@NonNull View drawerView)
            {
                // setThumbnailsReady returns the false it stores, so both flags become false in
                // one line.
                sideMenuRequested = LauncherAppCompatActivity.setThumbnailsReady(LauncherAppCompatActivity.this, false);
                currentBook = null;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset)
            {
                // A growing offset means the drawer is opening: sideMenuRequested is set and the
                // overlay shown. A shrinking or equal offset clears both.
                if ((slideOffset - lastSlideOffset) > 0)
                {
                    LauncherAppCompatActivity.setSideMenuRequested(LauncherAppCompatActivity.this, true);
                    overlayLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    LauncherAppCompatActivity.setSideMenuRequested(LauncherAppCompatActivity.this, false);
                    overlayLayout.setVisibility(View.GONE);
                }
                lastSlideOffset = slideOffset;
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView)
            {
                getDetailsContainer(LauncherAppCompatActivity.this).requestLayout();
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {
            }
        });

        // bottone (+)
        createBookFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stops when the book-count limit is reached. Otherwise it collapses the action
                // menu and opens an empty dialog. When that dialog is dismissed, createBookOf runs
                // with whatever name and description it holds.
                if (Application.showMaxBooksToCreateDialogIfReached())
                {
                    return;
                }

                getActionMenu(LauncherAppCompatActivity.this).toggle(false);

                // nuovo libretto
                final BCreateNewEditRenameDialog dialog = new BCreateNewEditRenameDialog();
                dialog.setTitle(Application.String.LAUNCHER_NUOVO_LIBRETTO);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog1)
                    {
                        LauncherAppCompatActivity.createBookOf(LauncherAppCompatActivity.this, dialog.getName(), dialog.getDescription());
                    }
                });
                dialog.show();
            }
        });

        // existingBook is cleared before the limit check, so the rename test at the end sees only
        // a clash from this import. On a background thread the user picks a zip. The source is
        // extracted and imported through importBookFromArchive, with a progress dialog shown while
        // this runs.
        importBookFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LauncherAppCompatActivity.setExistingBook(LauncherAppCompatActivity.this, null);

                if (Application.showMaxBooksToCreateDialogIfReached())
                {
                    return;
                }

                actionMenu.toggle(false);

                ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final ARequestFile2Model file2Model = Application.requestFile2Read("application/zip");

                        String message = "Impossibile completare l'operazione";

                        // Message and isError start as a generic failure. Only a cancelled pick
                        // and an OKAY import clear isError. For example, INVALID_PERMISSION keeps
                        // the error with the permission message, and an INVALID_RESOURCE import
                        // reports a damaged or incompatible archive.
                        boolean isError = true;

                        if (file2Model == null)
                        {
                            isError = true;
                        }
                        else if (file2Model.Status == EARFStatus.INVALID_RESULT_CODE)
                        {
                            message = "Operazione annullata";
                            isError = false;
                        }
                        else if ((file2Model.Status) == EARFStatus.INVALID_PERMISSION)
                        {
                            message = "Per importare il file sono necessari i permessi di lettura";
                        }
                        else if ((file2Model.Status) == EARFStatus.OKAY && (file2Model.isSourceWhole()))
                        {
                            ThreadController.runOnForeground(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (LauncherAppCompatActivity.getProgressDialog(LauncherAppCompatActivity.this) != null)
                                    {
                                        LauncherAppCompatActivity.this.progressDialog.dismiss();
                                    }

                                    LauncherAppCompatActivity.this.progressDialog = ProgressDialogController.create("Importazione in corso ...");
                                    if (LauncherAppCompatActivity.this.progressDialog != null)
                                    {
                                        LauncherAppCompatActivity.this.progressDialog.show();
                                    }
                                }
                            });

                            // A null extraction result is reported as a damaged or incompatible
                            // archive, and no import is tried.
                            File archive = ZipController.extract((InputStream) file2Model.Source.Stream, 8192);

                            if (archive == null)
                            {
                                message = "Archivio danneggiato o non compatibile con TPad";
                            }
                            else
                            {
                                BImportFromArchiveAction action = new BImportFromArchiveAction();
                                action.setArchive(archive);

                                EBHStatus bhiaStatus = LauncherAppCompatActivity.importBookFromArchiveOf(LauncherAppCompatActivity.this, action);

                                switch (bhiaStatus)
                                {
                                    case OKAY:
                                        message = "Operazione completata";
                                        isError = false;
                                        break;
                                    case INVALID_RESOURCE:
                                        message = "Archivio danneggiato o non compatibile con TPad";
                                        break;
                                }
                            }
                        }

                        ThreadController.runOnForeground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (LauncherAppCompatActivity.getProgressDialog(LauncherAppCompatActivity.this) != null)
                                {
                                    LauncherAppCompatActivity.this.progressDialog.dismiss();
                                }
                            }
                        });

                        // A name clash leaves both existingBook and importedBook set. The rename
                        // notice, naming both books, then replaces the result message and is shown
                        // as an error dialog, and both fields are cleared.
                        if ((LauncherAppCompatActivity.getExistingBook(LauncherAppCompatActivity.this) != null) && (LauncherAppCompatActivity.this.importedBook != null))
                        {
                            message = "Il libretto è stato importato dall'archivio ma il suo nome è stato modificato in \"" + LauncherAppCompatActivity.this.importedBook.getName() + "\", in quanto esiste già un libretto chiamato \"" + LauncherAppCompatActivity.this.existingBook.getName() + "\"";
                            existingBook = null;
                            importedBook = null;
                            isError = true;
                        }

                        final String message2 = message;

                        if (isError)
                        {
                            showError("Importa libretto da archivio", message2);
                        }
                        else
                        {
                            showToast("Importa libretto da archivio", message2);
                        }
                    }
                });
            }
        });

        // MENU CHIUDI

        View.OnClickListener closeClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeDrawersOf(LauncherAppCompatActivity.this);
            }
        };

        // The back image and the back strip both close the drawers.
        backImage.setOnClickListener(closeClickListener);
        backLayout.setOnClickListener(closeClickListener);

        // These labels are found here and their texts are set by updateViews, through the
        // refreshViews call at the end of onCreate. noHistoryLabel is the same view as
        // emptyListLabel, since both use x_tvCDescription.
        duplicateLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DUPLICATE);
        deleteLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DELETE);
        detailsLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DETAILS);
        createLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__CREATE);
        dimensionCaption = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DIMENSION);
        backupsLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__BACKUPS);
        rapidActionLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RAPID_ACTION);
        modifyLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__MODIFY);
        creationVersionCaption = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__VER_CREAZIONE);
        assistanceLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__ASSISTENZA);
        sendToAssistanceLabel = (TextView) detailsHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__INVIA_AD_ASSISTENZA);
        noHistoryLabel = (TextView) detailsHeaderView.findViewById(R.id.x_tvCDescription);

        // Each tab toggles the container and symbol at its own index; the index is copied into a
        // final local for the listener.
        for (int i = 0; i < sectionTabs.length; ++i)
        {
            final int index = i;
            View v = sectionTabs[i];

            if (v == null)
            {
                continue;
            }

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    toggleSection(getSectionContainers(LauncherAppCompatActivity.this)[index], sectionSymbols[index]);
                }
            });
        }

        // Opens the initial section by simulating a tab click. In SiMa, the details tab is clicked
        // afterwards, so details ends up as the open section.
        if (ArrayUtils.isValidIndex(sectionTabs, initialSectionIndex))
        {
            sectionTabs[initialSectionIndex].performClick();
        }
        if (isSiMaFlavor())
        {
            sectionTabs[1].performClick();
        }

        // Makes the next onStart reload the book list from BooksController.
        Application.Need2UpdateRVABooks = true;

        refreshViews();
    }

    /**
     * Undoes onResume: stops the thumbnail background threads, detaches the configuration and
     * speech listeners and stops the recognizer, all before the base class pauses.
     */
    @Override
    public void onPause()
    {
        getThumbnailController().interruptBackgroundsThreads();
        removeOnConfigurationChangedEvent(configurationChangedEvent);
        Application.removeOnSpeechRecognizerResultEvent(speechRecognizerListenerId);
        if (speechRecognizerController != null) speechRecognizerController.stop();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the outcome, setting 0 ends the polling loop in SiMa__addEditProjects, which
        // then checks the permission itself.
        permissionRequestCode = 0;
    }

    /**
     * Attaches the listeners that onPause removes and starts the recognizer. It also releases any
     * book prepared with wholeBook and refreshes the licence banners. In the SiMa flavor it turns
     * on the base class's refresh.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        addEditOnConfigurationChangedEvent(configurationChangedEvent);
        // The returned id is kept so onPause removes this same listener.
        speechRecognizerListenerId = Application.addEditOnSpeechRecognizerResultEvent(new AEventTModel<SRResultModel>()
        {
            @Override
            public boolean dispatch(SRResultModel result)
            {
                onSpeechRecognizerResult(result);
                return true;
            }
        });
        if (speechRecognizerController != null) speechRecognizerController.start();

        it.quatalia.tpad.Modules.Root.Module.unwholeBook();

        updateLicenseStatus();

        if (isSiMaFlavor())
        {
            setIsRefreshEnabled(true);
        }
    }

    /**
     * Reloads the book list when Application.Need2UpdateRVABooks is set, and in the SiMa flavor
     * registers the listeners for connectivity and project events. It then recomputes the grid
     * column count and redraws the list.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        if (Application.Need2UpdateRVABooks)
        {
            booksAdapter.removeItems();
            booksAdapter.addEditItems(BooksController.get());
            // The details drawer's book keeps its own copy in the list: Android delivers the book screen's result,
            // which puts it back, before onStart; so a rename from the drawer replaces its card instead of adding one.
            if (booksAdapter.findItemIndex(currentBook) > -1) booksAdapter.addEditItem(currentBook);
            booksAdapter.sortItems();
        }

        if (isSiMaFlavor())
        {
            connectivityListenerId = Application.addEditOnConnectivityStatusChangedEvent(new AEventTModel<ECStatus>()
            {
                @Override
                public boolean dispatch(ECStatus status)
                {
                    // Only the internet-available status starts a sync; every other status returns
                    // false.
                    if (status != ECStatus.IS_INTERNET_AVAILABLE)
                    {
                        return false;
                    }

                    synchronized (LauncherAppCompatActivity.getConnectivityLock())
                    {
                        if (projectsSynced)
                        {
                            return false;
                        }

                        // The projects cached in the contexts are used when they are complete;
                        // otherwise they are searched remotely for the staff context.
                        if (siMaContexts.isProjectsContextWhole() && siMaContexts.ProjectsContext.areProjectsWhole())
                        {
                            SiMa__addEditProjects(siMaContexts.ProjectsContext.Projects);
                        }
                        else
                        {
                            SiMa__addEditProjects(ProjectsRemoteHelper.search(siMaContexts.StaffContext));
                        }

                        return true;
                    }
                }
            });
            addProjectListenerId = Application.addEditCustomEvent("DPEvent.OnAdd", new AEventTModel<ProjectRemoteModel>()
            {
                @Override
                public boolean dispatch(ProjectRemoteModel project)
                {
                    SiMa__addEditProject(project);
                    return true;
                }
            });
            editProjectListenerId = Application.addEditCustomEvent("DPEvent.OnEdit", new AEventTModel<ProjectRemoteModel>()
            {
                @Override
                public boolean dispatch(ProjectRemoteModel project)
                {
                    SiMa__addEditProject(project);
                    return true;
                }
            });
            deleteProjectListenerId = Application.addEditCustomEvent("DPEvent.OnDelete", new AEventTModel<ProjectRemoteModel>()
            {
                @Override
                public boolean dispatch(ProjectRemoteModel project)
                {
                    return true;
                }
            });
        }

        updateGridAndBooks();
    }

    /**
     * Removes the SiMa listeners registered in onStart, using the ids kept there.
     */
    @Override
    public void onStop()
    {
        if (isSiMaFlavor())
        {
            Application.removeOnConnectivityStatusChangedEvent(connectivityListenerId);
            Application.removeCustomEvent(addProjectListenerId);
            Application.removeCustomEvent(editProjectListenerId);
            Application.removeCustomEvent(deleteProjectListenerId);
        }
        super.onStop();
    }

    /**
     * Runs when a screen started for a result returns, such as the book screen. Thumbnail threads
     * are stopped and the cache cleared. currentBook, with its cache cleared, goes back into the
     * grid, its watcher is interrupted and the drawer is refreshed. Module singletons are flushed,
     * and bookOpening is cleared so another book can be opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        getThumbnailController().interruptBackgroundsThreads();
        clearThumbnailsCache();
        thumbnailsReady = false;

        // Dismisses any progress dialog left from openBook.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        if (currentBook != null)
        {
            clearThumbnailsCache();
            clearBookCache(currentBook);
            booksAdapter.addEditItem(currentBook);
            booksAdapter.sortItems();
            ThreadController.interruptBackground(openBookTaskId);
            updateBookDetails();
        }

        it.quatalia.tpad.Modules.Root.Module.flushSingletons();
        bookOpening = false;
    }

    /**
     * Back first closes an open drawer. Only when both drawers are closed does it go to the base
     * behaviour.
     */
    @Override
    public void onBackPressed()
    {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT) || drawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Skips when a refresh is already running. In SiMa it fetches the staff's projects and syncs
     * them, then posts a view refresh.
     */
    @Override
    public void onBackgroundRefresh()
    {
        if (refreshRunning)
        {
            return;
        }
        refreshRunning = true;

        if (isSiMaFlavor())
        {
            SiMa__addEditProjects(ProjectsRemoteHelper.search(siMaContexts.StaffContext));
        }
        updateViews();

        refreshRunning = false;
    }

    /**
     * The static helpers from here to the end of the class each read or write one field, or
     * forward to one method, of the activity passed in; getConnectivityLock instead returns the
     * static lock. Each setter returns the value it stores.
     */
    public static void refreshViewsOf(LauncherAppCompatActivity activity)
    {
        activity.refreshViews();
    }

    public static MaterialRippleLayout getVideoTutorialsLayout(LauncherAppCompatActivity activity)
    {
        return activity.videoTutorialsLayout;
    }

    public static ImageView getMenuImage(LauncherAppCompatActivity activity)
    {
        return activity.menuImage;
    }

    public static MaterialRippleLayout getUserManualLayout(LauncherAppCompatActivity activity)
    {
        return activity.userManualLayout;
    }

    public static void startSettingsActivityOf(LauncherAppCompatActivity activity, Class activityClass)
    {
        activity.startAppCompatActivity(activityClass);
    }

    public static TextView getInformationLabel(LauncherAppCompatActivity activity)
    {
        return activity.informationLabel;
    }

    public static void startBackupRestoreActivityOf(LauncherAppCompatActivity activity, Class activityClass)
    {
        activity.startAppCompatActivity(activityClass);
    }

    public static TextView getSettingsLabel(LauncherAppCompatActivity activity)
    {
        return activity.settingsLabel;
    }

    public static void startInformationsActivityOf(LauncherAppCompatActivity activity, Class activityClass)
    {
        activity.startAppCompatActivity(activityClass);
    }

    public static TextView getVideoTutorialsLabel(LauncherAppCompatActivity activity)
    {
        return activity.videoTutorialsLabel;
    }

    public static boolean openSelectedBook(LauncherAppCompatActivity activity, BookModel book)
    {
        return activity.openBook(book);
    }

    public static gsSoftwareHandler getSoftwareHandler(LauncherAppCompatActivity activity)
    {
        return activity.softwareHandler;
    }

    public static void showErrorOf(LauncherAppCompatActivity activity, String title, String message)
    {
        activity.showError(title, message);
    }

    public static TextView getUserManualLabel(LauncherAppCompatActivity activity)
    {
        return activity.userManualLabel;
    }

    public static GridLayout getProgressLayout(LauncherAppCompatActivity activity)
    {
        return activity.progressLayout;
    }

    /**
     * The licence-status event in onCreate uses this to swap in the updated handler.
     */
    public static gsSoftwareHandler setSoftwareHandler(LauncherAppCompatActivity activity, gsSoftwareHandler handler)
    {
        activity.softwareHandler = handler;
        return handler;
    }

    public static void clearThumbnailsCacheOf(LauncherAppCompatActivity activity)
    {
        activity.clearThumbnailsCache();
    }

    public static TextView getBackupProcedureLabel(LauncherAppCompatActivity activity)
    {
        return activity.backupProcedureLabel;
    }

    public static boolean clearBookCacheOf(LauncherAppCompatActivity activity, BookModel book)
    {
        return activity.clearBookCache(book);
    }

    public static TextView getDuplicateLabel(LauncherAppCompatActivity activity)
    {
        return activity.duplicateLabel;
    }

    public static void updateBookDetailsOf(LauncherAppCompatActivity activity)
    {
        activity.updateBookDetails();
    }

    public static TextView getDeleteLabel(LauncherAppCompatActivity activity)
    {
        return activity.deleteLabel;
    }

    public static void closeDrawersOf(LauncherAppCompatActivity activity)
    {
        activity.closeDrawers();
    }

    public static TextView getDetailsLabel(LauncherAppCompatActivity activity)
    {
        return activity.detailsLabel;
    }

    /**
     * The remote-connection and send handlers use this to stop when assistance has expired.
     */
    public static boolean checkAssistanceExpiredOf(LauncherAppCompatActivity activity)
    {
        return activity.checkAssistanceExpired();
    }

    public static TextView getCreateLabel(LauncherAppCompatActivity activity)
    {
        return activity.createLabel;
    }

    /**
     * Holds the state found by the last updateBookDetails.
     */
    public static boolean isAnyDeskInstalled(LauncherAppCompatActivity activity)
    {
        return activity.anyDeskInstalled;
    }

    public static TextView getDimensionCaption(LauncherAppCompatActivity activity)
    {
        return activity.dimensionCaption;
    }

    public static AssistenzaDialog1 getAssistenzaDialog(LauncherAppCompatActivity activity)
    {
        return activity.assistenzaDialog1;
    }

    public static TextView getModifyLabel(LauncherAppCompatActivity activity)
    {
        return activity.modifyLabel;
    }

    public static AssistenzaDialog1 setAssistenzaDialog(LauncherAppCompatActivity activity, AssistenzaDialog1 dialog)
    {
        activity.assistenzaDialog1 = dialog;
        return dialog;
    }

    public static TextView getAssistanceLabel(LauncherAppCompatActivity activity)
    {
        return activity.assistanceLabel;
    }

    public static RecyclerView getBooksRecycler(LauncherAppCompatActivity activity)
    {
        return activity.booksRecycler;
    }

    public static TextView getSendToAssistanceLabel(LauncherAppCompatActivity activity)
    {
        return activity.sendToAssistanceLabel;
    }

    public static LinearLayout getSideInnerLayout(LauncherAppCompatActivity activity)
    {
        return activity.sideInnerLayout;
    }

    public static void updateLicenseStatusOf(LauncherAppCompatActivity activity)
    {
        activity.updateLicenseStatus();
    }

    public static Integer getStatusBarHeight(LauncherAppCompatActivity activity)
    {
        return activity.statusBarHeight;
    }

    public static TextView getBackupsLabel(LauncherAppCompatActivity activity)
    {
        return activity.backupsLabel;
    }

    public static LinearLayout getDetailsLayout(LauncherAppCompatActivity activity)
    {
        return activity.detailsLayout;
    }

    public static TextView getRapidActionLabel(LauncherAppCompatActivity activity)
    {
        return activity.rapidActionLabel;
    }

    public static LinearLayout getSideOuterLayout(LauncherAppCompatActivity activity)
    {
        return activity.sideOuterLayout;
    }

    public static TextView getNoHistoryLabel(LauncherAppCompatActivity activity)
    {
        return activity.noHistoryLabel;
    }

    public static Toolbar getToolbar(LauncherAppCompatActivity activity)
    {
        return activity.toolbar;
    }

    public static TextView getRemoteLabel0(LauncherAppCompatActivity activity)
    {
        return activity.remoteLabel0;
    }

    public static ImageView getBackImage(LauncherAppCompatActivity activity)
    {
        return activity.backImage;
    }

    public static FloatingActionButton getCreateBookFab(LauncherAppCompatActivity activity)
    {
        return activity.createBookFab;
    }

    public static FrameLayout getOverlayLayout(LauncherAppCompatActivity activity)
    {
        return activity.overlayLayout;
    }

    public static TextView getCreationVersionCaption(LauncherAppCompatActivity activity)
    {
        return activity.creationVersionCaption;
    }

    public static FloatingActionMenu getActionMenu(LauncherAppCompatActivity activity)
    {
        return activity.actionMenu;
    }

    public static boolean isThumbnailsReady(LauncherAppCompatActivity activity)
    {
        return activity.thumbnailsReady;
    }

    public static void createBookOf(LauncherAppCompatActivity activity, String bookName, String bookDescription)
    {
        activity.createBook(bookName, bookDescription);
    }

    /**
     * Returns the value it stores; onDrawerClosed passes that value on to sideMenuRequested.
     */
    public static boolean setThumbnailsReady(LauncherAppCompatActivity activity, boolean ready)
    {
        activity.thumbnailsReady = ready;
        return ready;
    }

    public static BookModel getExistingBook(LauncherAppCompatActivity activity)
    {
        return activity.existingBook;
    }

    public static BookModel setExistingBook(LauncherAppCompatActivity activity, BookModel book)
    {
        activity.existingBook = book;
        return book;
    }

    /**
     * Entry point used by the import thread started from importBookFab.
     */
    public static EBHStatus importBookFromArchiveOf(LauncherAppCompatActivity activity, BImportFromArchiveAction action)
    {
        return activity.importBookFromArchive(action);
    }

    public static BookModel getImportedBook(LauncherAppCompatActivity activity)
    {
        return activity.importedBook;
    }

    public static BookModel setImportedBook(LauncherAppCompatActivity activity, BookModel book)
    {
        activity.importedBook = book;
        return book;
    }

    public static void showToastOf(LauncherAppCompatActivity activity, String title, String message)
    {
        activity.showToast(title, message);
    }

    public static ImageView getGraphicThumbnail(LauncherAppCompatActivity activity)
    {
        return activity.graphicThumbnail;
    }

    public static void updateGridAndBooksOf(LauncherAppCompatActivity activity)
    {
        activity.updateGridAndBooks();
    }

    public static GridLayout[] getSectionContainers(LauncherAppCompatActivity activity)
    {
        return activity.sectionContainers;
    }

    /**
     * Null whenever no drawer book is selected, so callers check it first.
     */
    public static BookModel getCurrentBook(LauncherAppCompatActivity activity)
    {
        return activity.currentBook;
    }

    public static TextView[] getSectionSymbols(LauncherAppCompatActivity activity)
    {
        return activity.sectionSymbols;
    }

    public static boolean isSideMenuRequested(LauncherAppCompatActivity activity)
    {
        return activity.sideMenuRequested;
    }

    public static void toggleSectionOf(LauncherAppCompatActivity activity, GridLayout layout, TextView symbolLabel)
    {
        activity.toggleSection(layout, symbolLabel);
    }

    /**
     * onDrawerSlide calls this on every movement.
     */
    public static boolean setSideMenuRequested(LauncherAppCompatActivity activity, boolean requested)
    {
        activity.sideMenuRequested = requested;
        return requested;
    }

    public static ReliefPreferencesModel getReliefPreferencesOf(LauncherAppCompatActivity activity)
    {
        return activity.reliefPreferences;
    }

    /**
     * Used by a card's menu click before the drawer opens.
     */
    public static BookModel setCurrentBook(LauncherAppCompatActivity activity, BookModel book)
    {
        activity.currentBook = book;
        return book;
    }

    public static Integer getPermissionRequestCode(LauncherAppCompatActivity activity)
    {
        return activity.permissionRequestCode;
    }

    public static DrawerLayout getDrawerLayout(LauncherAppCompatActivity activity)
    {
        return activity.drawerLayout;
    }

    public static Integer setPermissionRequestCode(LauncherAppCompatActivity activity, Integer requestCode)
    {
        activity.permissionRequestCode = requestCode;
        return requestCode;
    }

    public static GridLayout getDetailsContainer(LauncherAppCompatActivity activity)
    {
        return activity.detailsContainer;
    }

    /**
     * Writes the same guard that openBook checks.
     */
    public static boolean setBookOpening(LauncherAppCompatActivity activity, boolean opening)
    {
        activity.bookOpening = opening;
        return opening;
    }

    public static ImageView getThumbnailCover(LauncherAppCompatActivity activity)
    {
        return activity.thumbnailCover;
    }

    public static Integer getOpenBookTaskId(LauncherAppCompatActivity activity)
    {
        return activity.openBookTaskId;
    }

    public static AEventModel getHideThumbnailsEvent(LauncherAppCompatActivity activity)
    {
        return activity.hideThumbnailsEvent;
    }

    public static Integer setOpenBookTaskId(LauncherAppCompatActivity activity, Integer taskId)
    {
        activity.openBookTaskId = taskId;
        return taskId;
    }

    public static AEventModel getShowThumbnailsEvent(LauncherAppCompatActivity activity)
    {
        return activity.showThumbnailsEvent;
    }

    /**
     * Starts the screen for a result, so its return reaches onActivityResult.
     */
    public static void openBookActivity(LauncherAppCompatActivity activity, Class activityClass)
    {
        activity.startAppCompatActivityForResult(activityClass);
    }

    /**
     * Read by the ticket button; holds the state found by the last updateBookDetails.
     */
    public static boolean isGecsoftInstalled(LauncherAppCompatActivity activity)
    {
        return activity.gecsoftInstalled;
    }

    /**
     * Static lock taken by the SiMa connectivity listener.
     */
    public static Object getConnectivityLock()
    {
        return connectivityLock;
    }

    public static BooksRVAdapter getBooksAdapter(LauncherAppCompatActivity activity)
    {
        return activity.booksAdapter;
    }

    public static boolean isProjectsSynced(LauncherAppCompatActivity activity)
    {
        return activity.projectsSynced;
    }

    public static void refreshBooksListOf(LauncherAppCompatActivity activity)
    {
        activity.refreshBooksList();
    }

    public static boolean setProjectsSynced(LauncherAppCompatActivity activity, boolean synced)
    {
        activity.projectsSynced = synced;
        return synced;
    }

    /**
     * The renewal and activation click listeners read this to pick their branch.
     */
    public static boolean isLicenseActivated(LauncherAppCompatActivity activity)
    {
        return activity.licenseActivated;
    }

    public static ImageView getCoverThumbnail(LauncherAppCompatActivity activity)
    {
        return activity.coverThumbnail;
    }

    public static GridLayout getThumbnailBackground(LauncherAppCompatActivity activity)
    {
        return activity.thumbnailBackground;
    }

    public static ContextsRemoteModel getSiMaContextsOf(LauncherAppCompatActivity activity)
    {
        return activity.siMaContexts;
    }

    /**
     * Used by the renewal confirmation and by the expired-assistance dialog.
     */
    public static void requestRenewalOf(LauncherAppCompatActivity activity)
    {
        activity.requestRenewal();
    }

    public static View getSideHeaderView(LauncherAppCompatActivity activity)
    {
        return activity.sideHeaderView;
    }

    public static void startAppCompatActivityForResultOf(LauncherAppCompatActivity activity, Class activityClass)
    {
        activity.startAppCompatActivityForResult(activityClass);
    }

    public static NavigationView getSideNavigationView(LauncherAppCompatActivity activity)
    {
        return activity.sideNavigationView;
    }

    /**
     * Can be null when no operation has created a dialog or creation failed, so callers test it
     * before dismissing.
     */
    public static ProgressDialog getProgressDialog(LauncherAppCompatActivity activity)
    {
        return activity.progressDialog;
    }

    public static MaterialRippleLayout getActiveDeactiveLicenseLayout(LauncherAppCompatActivity activity)
    {
        return activity.activeDeactiveLicenseLayout;
    }

    public static ProgressDialog setProgressDialog(LauncherAppCompatActivity activity, ProgressDialog dialog)
    {
        activity.progressDialog = dialog;
        return dialog;
    }

    public static MaterialRippleLayout getBackupProcedureLayout(LauncherAppCompatActivity activity)
    {
        return activity.backupProcedureLayout;
    }
}
