/*
 * Runs the launcher screen. It shows a sortable list of books, opened by a tap. A left drawer
 * shows license and subscription status, with links to settings, videos and PDF manuals. A right
 * drawer holds actions, details and snapshot history for the book whose item menu was tapped.
 * State is shared through public fields: currentBook is set by the item menu or openBook and
 * cleared whenever a drawer closes, softwareHandler is replaced on each license-status event, and
 * progressDialog is dismissed before every replacement. Rename, duplicate, delete, restore,
 * deactivation and opening run on ThreadController's background and post UI work back with
 * runOnForeground; openBook and onActivityResult bracket each open book.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.SizeUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gsark.Utils.Views.NavigationViewUtils;
import it.quatalia.gsark.Utils.WindowUtils;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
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
import it.quatalia.tpad.Helpers.Quotations.QuotationHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.SettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.BooksRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.BooksController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Assistenza.AssistenzaDialog1;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.BCreateNewDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.BDuplicateDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.BRenameDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Helpers.BHResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetasModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.HumanTimeUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;
import it.quatalia.tpad.Utils.ScreenUtils;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.File;

public class LauncherAppCompatActivity extends AAppCompatActivity {

	/**
	 * The single progress dialog on screen. Every path dismisses the old one before creating
	 * another, and onActivityResult or showErrorDialog dismisses the one left by openBook.
	 */
	public ProgressDialog progressDialog;

	public ActionBar actionBar;
	/**
	 * Copied from the software model by updateLicenseUi, and reset to false there when no model is
	 * available.
	 */
	public boolean lifetimeLicense;
	/**
	 * True only when the model reports the license as activated and not blocked, so a blocked
	 * license counts as not activated everywhere.
	 */
	public boolean licenseActivated;
	public boolean licenseBlocked;
	/**
	 * Guards openBook against a second open while one is in progress. It is cleared on open
	 * failure and in onActivityResult.
	 */
	public boolean bookOpening;
	/**
	 * Refreshed by updateBookDetails each time the right drawer is filled. It decides whether the
	 * remote-connection action installs or launches the app.
	 */
	public boolean anyDeskInstalled;
	/**
	 * Updated only when a software model is present; when the handler has no data it keeps its
	 * previous value.
	 */
	public boolean subscriptionExpired;
	/**
	 * Status bar height in pixels, or null when WindowUtils cannot supply it. It decides which
	 * layout-padding branch onCreate takes.
	 */
	public Integer statusBarHeight;
	public DrawerLayout drawerLayout;
	public Toolbar toolbar;
	/**
	 * The main list. historyAdapter is rebuilt by each updateBookDetails call from the current
	 * book's snapshot entries.
	 */
	public BooksRVAdapter booksAdapter;
	public BooksRVAdapter historyAdapter;
	/**
	 * The book the right drawer and the book actions work on. Every drawer close sets it back to
	 * null, so any action started from a drawer reads it before that close happens.
	 */
	public BookModel currentBook;
	/**
	 * overlay0 follows the floating menu's open state, and overlay1 is visible only while a drawer
	 * slides open.
	 */
	public FrameLayout overlay0;
	public FrameLayout overlay1;
	public TextView coreVersionLabel;
	public TextView moduleVersionLabel;
	public TextView daysLabel;
	public TextView suffixLabel;
	public TextView subscriptionDaysLabel;
	public TextView subscriptionSuffixLabel;
	public TextView activeDeactiveLicenseLabel;
	public TextView settingsLabel;
	public TextView videoTutorialsLabel;
	public TextView userManualLabel;
	public TextView backupProcedureLabel;
	public TextView headerRenewalLabel;
	public TextView fullNameLabel;
	public TextView tagNameLabel;
	public TextView email1Label;
	public TextView requestActivationLabel;
	public TextView requestRenewalLabel;
	public TextView renameLabel;
	public TextView duplicateLabel;
	public TextView deleteLabel;
	public TextView detailsLabel;
	public TextView createLabel;
	public TextView dimensionLabel;
	public TextView backupsLabel;
	public TextView rapidActionLabel;
	public TextView modifyLabel;
	public TextView noHistoryLabel;
	public TextView nameLabel;
	public TextView creationVersionLabel;
	public TextView sizeLabel;
	public TextView descriptionLabel;
	public TextView creationTimeLabel;
	public TextView updatingTimeLabel;
	public TextView remoteConnectionLabel;
	public TextView remoteConnectionStatusLabel;
	public FloatingActionButton createBookFab;
	public GridLayout subscriptionGrid;
	public GridLayout subscriptionInnerGrid;
	public GridLayout headerSubscriptionGrid;
	public GridLayout headerActionsGrid;
	public LinearLayout outerLayout;
	public LinearLayout innerLayout;
	public LinearLayout rightHeaderLayout;
	public FrameLayout leftHeaderFrame;
	public RecyclerView booksRecycler;
	public RecyclerView historyRecycler;
	public ImageView menuIcon;
	public ImageView extraIcon;
	public ImageView backIcon;
	public ImageView licenseIcon;
	public View leftHeaderView;
	public View rightHeaderView;
	public View actionBarView;
	public NavigationView leftNavigationView;
	public NavigationView rightNavigationView;
	public FloatingActionMenu fabMenu;
	public MenuItem firstMenuItem;
	public MenuItem secondMenuItem;
	public MenuItem thirdMenuItem;
	public MaterialRippleLayout requestActivationRipple;
	public MaterialRippleLayout requestRenewalRipple;
	public MaterialRippleLayout renameRipple;
	public MaterialRippleLayout duplicateRipple;
	public MaterialRippleLayout deleteRipple;
	public MaterialRippleLayout sendRipple;
	public MaterialRippleLayout remoteConnectionRipple;
	public MaterialRippleLayout activeDeactiveLicenseRipple;
	public MaterialRippleLayout settingsRipple;
	public MaterialRippleLayout videoTutorialsRipple;
	public MaterialRippleLayout userManualRipple;
	public MaterialRippleLayout backupProcedureRipple;
	public MaterialRippleLayout headerRenewalRipple;
	/**
	 * Parallel arrays indexed 0 to 3 (actions, details, history, assistance). A header, its
	 * collapsible container and its "+"/"-" symbol share the same index.
	 */
	public GridLayout[] sectionGrids;
	public GridLayout[] sectionContainers;
	public TextView[] sectionSymbols;
	/**
	 * Never assigned in the code shown, so it stays 0 and onCreate opens the actions section at
	 * start.
	 */
	public int selectedSectionIndex;
	/**
	 * The container last passed to selectSection. selectSection compares against it to turn a
	 * repeated click into a collapse.
	 */
	public GridLayout selectedGrid;
	
	/**
	 * ThreadController id of the database-release watcher started by openBook. It is read and
	 * written under watcherLock, and interrupted before a new watcher starts or after the book
	 * activity returns.
	 */
	public Integer backgroundThreadId;
	public AssistenzaDialog1 assistenzaDialog;
	/**
	 * Only ever reset to 0 when a permission result arrives.
	 */
	public Integer pendingPermissionCode;
	/**
	 * License source. It starts from getGSSoftwareHandler() and is swapped by the license-status
	 * event, which then redraws the license UI.
	 */
	public gsSoftwareHandler softwareHandler;
	/**
	 * Ensures the watcher thread reads backgroundThreadId only after runOnBackground has returned
	 * and the id has been stored.
	 */
	private final Object watcherLock = new Object();

	/**
	 * Back first closes whichever drawer is open and consumes the press. Only with both drawers
	 * closed does it reach the default behavior.
	 */
	@Override
	public void onBackPressed()
	{
		if(drawerLayout.isDrawerOpen(Gravity.LEFT) || drawerLayout.isDrawerOpen(Gravity.RIGHT))
		{
			closeDrawers();
			return;
		}
		super.onBackPressed();
	}
	
	/**
	 * Releases any held book through Module before redrawing the license and book details, so a
	 * book left open by the book screen does not stay held while the launcher is in front.
	 */
	@Override
	public void onResume()
	{
		Module.unwholeBook();
		updateLicenseUi();
		updateBookDetails();
		super.onResume();
	}
	
	/**
	 * Rebuilds the list from BooksController on every start, so books added or changed while
	 * another screen was in front appear in sorted order.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		// onStart can run before the adapter has been created.
		if(booksAdapter != null)
		{
			booksAdapter.removeItems();
			booksAdapter.addEditItems(BooksController.get());
			booksAdapter.sortItems();
		}
	}
	
	/**
	 * Any permission answer, granted or not, clears the pending request code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		pendingPermissionCode = 0;
	}
	
	/**
	 * Binds every view, wires all click handlers, sets the adapters and insets, opens the default
	 * section and finally calls refreshAll once everything is bound.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		softwareHandler = getGSSoftwareHandler();
		
		// The license-status event can fire off the UI thread, so the new handler is stored at
		// once and the UI refresh is posted to the foreground.
		Application.addEditOnLicenseStatusChangedEvent(new AEventTModel<gsSoftwareHandler>()
		{
			@Override
			public boolean dispatch(gsSoftwareHandler result)
			{
				softwareHandler = result;
				ThreadController.runOnForeground(new Runnable()
				{
					@Override
					public void run()
					{
						updateLicenseUi();
					}
				});
				
				return true;
			}
		});
		
		// The window draws behind the status bar with dark status icons. This is why toolbar, left
		// header and right header padding are later grown by statusBarHeight.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setContentView(R.layout._1_21_9_22__app_compat_activity__launcher);
		drawerLayout = findViewById(R.id.x_oDrawerLayout);
		overlay0 = findViewById(R.id.x_flOverlay0);
		overlay1 = findViewById(R.id.x_flOverlay1);
		fabMenu = findViewById(R.id.x_oFloatingActionMenu);
		booksRecycler = findViewById(R.id.x_oRecyclerView);
		createBookFab = findViewById(R.id.x_fabCreateNewBook);
		subscriptionGrid = findViewById(R.id.x_glSubscription);
		// These lookups are scoped to subscriptionGrid because IDs such as x_glSubscription and
		// x_mrlRequestSubscriptionRenewal also appear in the left header. A search from the
		// activity root could return the wrong copy.
		subscriptionInnerGrid = subscriptionGrid.findViewById(R.id.x_oGridLayout);
		daysLabel = subscriptionGrid.findViewById(R.id.x_tvDays);
		suffixLabel = subscriptionGrid.findViewById(R.id.x_tvSuffix);
		requestActivationRipple = subscriptionGrid.findViewById(R.id.x_mrlRequestLicenseActivation);
		requestRenewalRipple = subscriptionGrid.findViewById(R.id.x_mrlRequestSubscriptionRenewal);
		requestActivationLabel = subscriptionGrid.findViewById(R.id.x_tvRequestLicenseActivation);
		requestRenewalLabel = subscriptionGrid.findViewById(R.id.x_tvRequestSubscriptionRenewal);
		// Assigns toolbar inline before making it the support action bar, so getSupportActionBar
		// below returns a bar backed by it.
		setSupportActionBar(toolbar = findViewById(R.id.x_oToolBar));
		actionBar = getSupportActionBar();
		leftNavigationView = findViewById(R.id.x_oNavigationView0);
		rightNavigationView = findViewById(R.id.x_oNavigationView1);
		leftHeaderView = leftNavigationView.getHeaderView(0);
		coreVersionLabel = leftHeaderView.findViewById(R.id.x_tvCoreVersion);
		moduleVersionLabel = leftHeaderView.findViewById(R.id.x_tvModuleVersion);
		headerActionsGrid = leftHeaderView.findViewById(R.id.x_glAContainer);
		leftHeaderFrame = leftHeaderView.findViewById(R.id.x_oFrameLayout);
		outerLayout = leftHeaderView.findViewById(R.id.x_llOuter);
		innerLayout = leftHeaderView.findViewById(R.id.x_llInner);
		fullNameLabel = leftHeaderView.findViewById(R.id.x_tvCFullName);
		tagNameLabel = leftHeaderView.findViewById(R.id.x_tvCTagName);
		email1Label = leftHeaderView.findViewById(R.id.x_tvCEmail1);
		headerSubscriptionGrid = leftHeaderView.findViewById(R.id.x_glSubscription);
		licenseIcon = leftHeaderView.findViewById(R.id.x_ivActiveDeactiveLicense);
		activeDeactiveLicenseLabel = leftHeaderView.findViewById(R.id.x_tvActiveDeactiveLicense);
		settingsLabel = leftHeaderView.findViewById(R.id.x_tvSettings);
		videoTutorialsLabel = leftHeaderView.findViewById(R.id.x_tvVideoTutorials);
		userManualLabel = leftHeaderView.findViewById(R.id.x_tvUserManual);
		backupProcedureLabel = leftHeaderView.findViewById(R.id.x_tvBackupProcedure);
		subscriptionDaysLabel = leftHeaderView.findViewById(R.id.x_tvSubscriptionDays);
		subscriptionSuffixLabel = leftHeaderView.findViewById(R.id.x_tvSubscriptionSuffix);
		activeDeactiveLicenseRipple = leftHeaderView.findViewById(R.id.x_mrlActiveDeactiveLicense);
		settingsRipple = leftHeaderView.findViewById(R.id.x_mrlSettings);
		videoTutorialsRipple = leftHeaderView.findViewById(R.id.x_mrlVideoTutorials);
		userManualRipple = leftHeaderView.findViewById(R.id.x_mrlUserManual);
		backupProcedureRipple = leftHeaderView.findViewById(R.id.x_mrlBackupProcedure);
		headerRenewalRipple = leftHeaderView.findViewById(R.id.x_mrlRequestSubscriptionRenewal);
		headerRenewalLabel = leftHeaderView.findViewById(R.id.x_tvRequestSubscriptionRenewal);
		rightHeaderView = rightNavigationView.getHeaderView(0);
		rightHeaderLayout = rightHeaderView.findViewById(R.id.x_oLinearLayout);
		nameLabel = rightHeaderView.findViewById(R.id.x_tvName);
		creationVersionLabel = rightHeaderView.findViewById(R.id.x_tvCreationVersionName);
		// Shares its ID with the main book list, so it is looked up inside the right header to get
		// the history list and not the main one.
		historyRecycler = rightHeaderView.findViewById(R.id.x_oRecyclerView);
		creationTimeLabel = rightHeaderView.findViewById(R.id.x_tvCreationTime);
		updatingTimeLabel = rightHeaderView.findViewById(R.id.x_tvUpdatingTime);
		sizeLabel = rightHeaderView.findViewById(R.id.x_tvSize);
		descriptionLabel = rightHeaderView.findViewById(R.id.x_tvCDescription);
		renameRipple = rightHeaderView.findViewById(R.id.x_mrlRename);
		duplicateRipple = rightHeaderView.findViewById(R.id.x_mrlDuplicate);
		deleteRipple = rightHeaderView.findViewById(R.id.x_mrlDelete);
		sendRipple = rightHeaderView.findViewById(R.id.x_mrlSend);
		remoteConnectionRipple = rightHeaderView.findViewById(R.id.x_mrlRemoteConnection);
		remoteConnectionLabel = rightHeaderView.findViewById(R.id.x_tvRCLabel0);
		remoteConnectionStatusLabel = rightHeaderView.findViewById(R.id.x_tvRCLabel1);
		backIcon = rightHeaderView.findViewById(R.id.x_ivBack);
		// The header grids get click listeners in the loop near the end of onCreate; the
		// containers and symbols are only shown, hidden or relabelled.
		sectionGrids = new GridLayout[4];
		sectionGrids[0] = rightHeaderView.findViewById(R.id.x_glActions);
		sectionGrids[1] = rightHeaderView.findViewById(R.id.x_glDetails);
		sectionGrids[2] = rightHeaderView.findViewById(R.id.x_glHistory);
		sectionGrids[3] = rightHeaderView.findViewById(R.id.x_glAssistance);
		sectionContainers = new GridLayout[4];
		sectionContainers[0] = rightHeaderView.findViewById(R.id.x_glAContainer);
		sectionContainers[1] = rightHeaderView.findViewById(R.id.x_glDContainer);
		sectionContainers[2] = rightHeaderView.findViewById(R.id.x_glHContainer);
		sectionContainers[3] = rightHeaderView.findViewById(R.id.x_glAsContainer);
		
		sectionSymbols = new TextView[4];
		sectionSymbols[0] = rightHeaderView.findViewById(R.id.x_tvASymbol);
		sectionSymbols[1] = rightHeaderView.findViewById(R.id.x_tvDSymbol);
		sectionSymbols[2] = rightHeaderView.findViewById(R.id.x_tvHSymbol);
		sectionSymbols[3] = rightHeaderView.findViewById(R.id.x_tvAsSymbol);
		
		historyRecycler.setHasFixedSize(true);
		
		LinearLayoutManager historyLayoutManager = new LinearLayoutManager(this);
		historyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		historyRecycler.setLayoutManager(historyLayoutManager);
		
		// Inflated with no parent and installed as the action bar's custom view, with home and
		// title hidden, so menuIcon is the only control that opens the left drawer.
		actionBarView = getLayoutInflater().inflate(R.layout._1_21_9_22__app_compat_activity__launcher__action_bar, null);
		menuIcon = actionBarView.findViewById(R.id.x_ivMenu);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarView);
		
		// Shared by the subscription banner and the left header. Without an active license it
		// opens the quotation request screen; with one it asks for confirmation and then sends a
		// renewal request.
		View.OnClickListener requestRenewalClick = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(!licenseActivated)
				{
					ActivityController.start(new Intent(LauncherAppCompatActivity.this, HRequestQuotationAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					return;
				}
				Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, "TPad", "Sei sicuro di voler procedere con la richiesta di rinnovo della licenza?",  "Si", "No", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(which != DialogInterface.BUTTON_POSITIVE)
							return;
						sendRenewalRequest();
					}
				});
				
				if(dialog != null)
					dialog.show();
			}
		};
		
		// Toggles the license. When not activated it starts the activation screen for a result.
		// When activated it confirms, then deactivates on a background thread behind a progress
		// dialog.
		View.OnClickListener licenseActiveDeactiveClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!licenseActivated)
                {
                    startAppCompatActivityForResult(ActivationAppCompatActivity.class);
                    return;
                }
                
                Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, "TPad", Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__LICENSE_QUESTION, Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(which != DialogInterface.BUTTON_POSITIVE)
							return;
						if(progressDialog != null)
							progressDialog.dismiss();
						
						progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_DEACTIVATION_MESSAGE_LICENSE);
						
						if(progressDialog != null)
							progressDialog.show();
						
						ThreadController.runOnBackground(new Runnable()
						{
							@Override
							public void run()
							{
								// The status and its message are captured as finals so the
								// foreground runnable can read them after the background work
								// ends.
								final gsSoftwareHandler.EResponseStatus status = softwareHandler.deactivate();
                                final String errorMessage = softwareHandler.getErrorMessage(status);
                                
								ThreadController.runOnForeground(new Runnable()
								{
									@Override
									public void run()
									{
										if(progressDialog != null)
											progressDialog.dismiss();

										// On success the whole UI is redrawn from the handler's
										// updated data.
										if(status == gsSoftwareHandler.EResponseStatus.OKAY)
										{
											refreshAll();
											return;
										}

										{
                                            // A NO_CONNECTION status shows the handler's own
                                            // message; every other failure shows the generic
                                            // deactivation error. The dialog is not cancelable, so
                                            // the user must press its button.
                                            Dialog dialog = AlertDialogController.createError(
                                            		"TPad",
                                                    status == gsSoftwareHandler.EResponseStatus.NO_CONNECTION ?
                                                            errorMessage :
                                                            Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__LICENSE_DEACTIVATION_ERROR,
                                                    null);
											dialog.setCancelable(false);
											dialog.show();
										}
									}
								});
							}
						});
					}
				});
                
                if(dialog != null)
                    dialog.show();
            }
        };
		
		MaterialRippleLayoutUtils.setOnClickListener(requestRenewalRipple, requestRenewalClick);
		// The banner's activate action does nothing once licensed. Otherwise it registers a result
		// callback and then runs the shared license click.
		MaterialRippleLayoutUtils.setOnClickListener(requestActivationRipple, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(licenseActivated)
					return;
				
				// Once activated, reopen the left drawer so the new license state is visible
				addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>()
				{
					@Override
					public boolean dispatch(Integer requestCode, Integer resultCode, Intent resultIntent)
					{
						// Runs when an activity result arrives. It reopens the left drawer by
						// simulating the menu click only if the handler now reports activation and
						// the drawer is closed. It returns true only in that case.
						SoftwareModel softwareModel = null;
						if(softwareHandler != null)
							softwareModel = softwareHandler.getData();
						
						if(softwareModel != null)
							if(softwareModel.getIsActivated())
								if(!drawerLayout.isDrawerOpen(Gravity.LEFT))
								{
									menuIcon.performClick();
									return true;
								}
						
						return false;
					}
				});
				// licenseActivated is false here, so the shared handler starts the activation
				// screen whose result the callback above waits for.
				licenseActiveDeactiveClick.onClick(view);
			}
		});
		MaterialRippleLayoutUtils.setOnClickListener(headerRenewalRipple, requestRenewalClick);
		MaterialRippleLayoutUtils.setOnClickListener(activeDeactiveLicenseRipple, licenseActiveDeactiveClick);
		MaterialRippleLayoutUtils.setOnClickListener(settingsRipple, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startAppCompatActivity(SettingsAppCompatActivity.class);
			}
		});
		MaterialRippleLayoutUtils.setOnClickListener(videoTutorialsRipple, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the tutorial playlist in an external viewer. NEW_TASK is set because the
				// start goes through ActivityController.
				ActivityController.start(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		MaterialRippleLayoutUtils.setOnClickListener(userManualRipple, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Offers a chooser for the PDF manual found in the manuals directory, with the PDF
				// MIME type and this app's package name. The backup manual below follows the same
				// pattern.
				Intent intent = IntentController.createViewChooser(UriUtils.providing(PathController.parse(Application.Directory.DOCUMENTS_MANUALS, "Manuale_TPad.pdf")), getApplication().getApplicationContext().getPackageName(), "application/pdf");
				startActivity(intent);
			}
		});
		MaterialRippleLayoutUtils.setOnClickListener(backupProcedureRipple, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = IntentController.createViewChooser(UriUtils.providing(PathController.parse(Application.Directory.DOCUMENTS_MANUALS, "Manuale_TPad_Backup.pdf")), getApplication().getApplicationContext().getPackageName(), "application/pdf");
				startActivity(intent);
			}
		});
		
		// Both overlays start hidden. The floating menu toggle and the drawer slide callback are
		// the only code that shows them.
		overlay0.setVisibility(View.GONE);
		overlay1.setVisibility(View.GONE);
		// Renames the selected book. With no book selected the click is ignored.
		renameRipple.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(currentBook == null)
					return;
				
				BRenameDialog dialog = new BRenameDialog(currentBook);
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialogInterface)
					{
						// The name is read when the dialog closes, however it closes. A null,
						// empty or whitespace-only name means no rename.
						final String name = dialog.getName();
						
						if(StringUtils.isNullOrEmptyOrWhiteSpace(name))
							return;
						
						if(progressDialog != null)
							progressDialog.dismiss();
						
						progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_1 + "\"" + currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_RENEAME_2, false);
						
						if(progressDialog != null)
							progressDialog.show();
						
						ThreadController.runOnBackground(new Runnable()
						{
							@Override
							public void run()
							{
								// BookHelper.rename runs off the UI thread. Its BHResultModel
								// carries a status, and on success the renamed book.
								final BHResultModel result = BookHelper.rename(currentBook, name);
								
								ThreadController.runOnForeground(new Runnable()
								{
									@Override
									public void run()
									{
										if(progressDialog != null)
											progressDialog.dismiss();
										
										// ALREADY_EXISTS and UNKNOWN are the only statuses treated
										// as failures. Any other status adds result.getBook() to
										// the list.
										if(result.getStatus() == EBHStatus.ALREADY_EXISTS)
										{
											showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST);
											return;
										}
										
										if(result.getStatus() == EBHStatus.UNKNOWN)
										{
											showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
											return;
										}
										
										// The list is re-sorted after the insert and redrawn.
										// Closing the drawers then clears currentBook.
										booksAdapter.addEditItem(result.getBook());
										booksAdapter.sortItems();
										
										refreshBooksList();
										
										closeDrawers();
									}
								});
							}
						});
					}
				});

				dialog.show();
			}
		});
		// Deletes the selected book after confirmation, but only once a snapshot of its files has
		// been written.
		deleteRipple.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(currentBook == null)
					return;
				
				Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, Application.String.LAUNCHER_SET_TITLE_ALERT_DIALOG__DELETE_BOOK, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETE_BOOK + "\"" + currentBook.getName() + "\"?", Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Only the positive button starts the deletion. The question dialog is
						// dismissed after either answer, further down.
						if(which == DialogInterface.BUTTON_POSITIVE)
						{
							if(progressDialog != null)
								progressDialog.dismiss();
							
							progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_1 + "\"" + currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_2, false);
							
							if(progressDialog != null)
								progressDialog.show();
							
							ThreadController.runOnBackground(new Runnable()
							{
								@Override
								public void run()
								{
									// An open database connection is closed before the files are
									// copied and deleted. If the close fails, the deletion stops
									// with an error.
									if(currentBook.isSQLDBConnectionWhole())
										if(!currentBook.closeSQLDBConnection())
										{
											showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
											return;
										}
									boolean failBackup = false;
									File dbSrcFile = currentBook.getFile(EBFile.DATABASE);
									File metasSrcFile = currentBook.getFile(EBFile.METAS);
									File destDirectory = currentBook.getDirectory(EBDirectory.SNAP_SHOTS);
									File srcDir = currentBook.getDirectory();
									// The metas file may be missing. It is checked only with
									// FileController.exists below, and a missing one does not
									// block the deletion.
									if(dbSrcFile == null || destDirectory == null || srcDir == null)
									{
										showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
										return;
									}
									// Keep a snapshot of the book files before deleting it
									File autosaveFolder = PathController.parse(destDirectory, "Autosave-" + TimeStamp.getCurrent().toString());
									
									// The snapshot folder name is "Autosave-" plus the current
									// timestamp, inside the book's SNAP_SHOTS directory. The
									// database is copied first, and the metas file only if the
									// database copy succeeded and the file exists.
									DirectoryController.make(autosaveFolder);
									if(!FileController.copy(dbSrcFile, autosaveFolder, 8192))
									{
										failBackup = true;
									}
									else if(FileController.exists(metasSrcFile))
										if(!FileController.copy(metasSrcFile, autosaveFolder, 8192))
											failBackup = true;
									// Any copy failure stops here, before BookHelper.delete, so
									// the book is never removed without its snapshot.
									if(failBackup)
									{
										showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
										return;
									}
									if(!BookHelper.delete(currentBook))
									{
										showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
										return;
									}
									
									// Back on the UI thread the book leaves the adapter and the
									// drawers close. The close also clears currentBook.
									ThreadController.runOnForeground(new Runnable()
									{
										@Override
										public void run()
										{
											if(progressDialog != null)
												progressDialog.dismiss();
											
											booksAdapter.removeItem(currentBook);
											refreshBooksList();
											
											closeDrawers();
										}
									});
								}
							});
						}
						
						if(dialog != null)
							dialog.dismiss();
					}
				});

				// AlertDialogController.create may return null, and then nothing is shown.
				if(dialog == null)
					return;

				dialog.show();
			}
		});
		// Remote support is first gated by the assistance check. When the support app is missing
		// it opens the download link; otherwise it launches the app by package name.
		remoteConnectionRipple.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(showAssistanceExpiredDialog())
					return;
				
				// anyDeskInstalled is as fresh as the last updateBookDetails call, which runs each
				// time the right drawer opens for a book.
				if(!anyDeskInstalled)
				{
					ActivityController.start(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://my.anydesk.com/v2/api/v2/custom-clients/downloads/CLIENT_ID/RemoteSupport.apk")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					return;
				}
				
				ActivityController.start(IntentController.getLaunchForPackage("com.anydesk.anydeskandroid.custom"));
			}
		});
		// Also gated by the assistance check. Any earlier assistance dialog is dismissed so that
		// only one, bound to the current book, is shown.
		sendRipple.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(showAssistanceExpiredDialog())
					return;
				
				if(assistenzaDialog != null)
					assistenzaDialog.dismiss();
				assistenzaDialog = new AssistenzaDialog1(currentBook);
				assistenzaDialog.show();
			}
		});
		// Duplicates the selected book under a new name, with the same dismiss, background and
		// result handling as rename, but calling BookHelper.duplicate.
		duplicateRipple.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BDuplicateDialog dialog = new BDuplicateDialog(currentBook);
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialogInterface)
					{
						// A blank name read on dismiss means no duplicate is made.
						final String name = dialog.getName();
						
						if(StringUtils.isNullOrEmptyOrWhiteSpace(name))
							return;
						
						if(progressDialog != null)
							progressDialog.dismiss();
						
						progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_DUBLICATE_1 + "\"" + currentBook.getName() + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_DUBLICATE_2, false);
						
						if(progressDialog != null)
							progressDialog.show();
						
						ThreadController.runOnBackground(new Runnable()
						{
							@Override
							public void run()
							{
								final BHResultModel result = BookHelper.duplicate(currentBook, name);
								
								ThreadController.runOnForeground(new Runnable()
								{
									@Override
									public void run()
									{
										if(progressDialog != null)
											progressDialog.dismiss();
										
										// Same status checks as rename. On success the copy is
										// added to the list, the list is sorted and redrawn, and
										// the drawers close.
										if(result.getStatus() == EBHStatus.ALREADY_EXISTS)
										{
											showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST);
											return;
										}
										
										if(result.getStatus() == EBHStatus.UNKNOWN)
										{
											showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
											return;
										}
										
										booksAdapter.addEditItem(result.getBook());
										booksAdapter.sortItems();
										
										refreshBooksList();
										
										closeDrawers();
									}
								});
							}
						});
					}
				});

				dialog.show();
			}
		});
		
		// The adapter is filled and sorted once here. onStart repopulates it on each later start.
		booksAdapter = new BooksRVAdapter(BooksController.get());
		booksAdapter.sortItems();
		booksAdapter.setOnItemClickEvent(new AEventTModel<BookModel>()
		{
			@Override
			public boolean dispatch(BookModel book)
			{
				// The return value of openBook is passed back to the adapter: false when an open
				// is already running or the book is null.
				return openBook(book);
			}
		});
		booksAdapter.setOnItemMenuClickEvent(new AEventTModel<BookModel>()
		{
			@Override
			public boolean dispatch(BookModel book)
			{
				// Selecting a book for its menu sets currentBook and redraws everything. It then
				// unlocks the right drawer, which stays locked closed at all other times, and
				// opens it.
				if(book == null)
					return false;
				
				currentBook = book;
				refreshAll();
				
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
				drawerLayout.openDrawer(Gravity.RIGHT);
				
				return true;
			}
		});
		// Registers a configuration-change handler that only returns true.
		addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>()
		{
			@Override
			public boolean dispatch(Configuration configuration)
			{
				return true;
			}
		});
		// Both lists use a vertical LinearLayoutManager with fixed size set.
		booksRecycler.setHasFixedSize(true);
		
		LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
		recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		booksRecycler.setLayoutManager(recyclerLayoutManager);
		booksRecycler.setAdapter(booksAdapter);
		
		// No dimming behind drawers. The right drawer is locked closed until a book menu unlocks
		// it.
		drawerLayout.setScrimColor(Color.TRANSPARENT);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
		
		statusBarHeight = WindowUtils.getStatusBarHeight();
		
		if(statusBarHeight != null)
		{
			// Two nested posts wait for layout so innerLayout has a measured height. The outer
			// header becomes status bar height plus that height, read before the new padding is
			// laid out. For example, 24 and 200 give 224.
			outerLayout.post(new Runnable()
			{
				@Override
				public void run()
				{
					innerLayout.post(new Runnable()
					{
						@Override
						public void run()
						{
							innerLayout.setPadding(
									innerLayout.getPaddingLeft(),
									statusBarHeight + innerLayout.getPaddingTop(),
									innerLayout.getPaddingRight(),
									innerLayout.getPaddingBottom());

							ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) outerLayout.getLayoutParams();
							params.height = statusBarHeight + innerLayout.getHeight();
							outerLayout.setLayoutParams(params);
						}
					});
				}
			});
			
			// The toolbar grows by the status bar height at once, so its content clears the status
			// bar drawn over it.
			toolbar.setPadding(
					toolbar.getPaddingLeft(),
					statusBarHeight + toolbar.getPaddingTop(),
					toolbar.getPaddingRight(),
					toolbar.getPaddingBottom());

			// After the toolbar is laid out, the right header's top padding is status bar height
			// plus half of (toolbar height minus back-icon top padding), using integer division.
			// For example, 24 + (112 − 16) / 2 = 72.
			toolbar.post(new Runnable()
			{
				@Override
				public void run()
				{
					rightHeaderLayout.setPadding(
							rightHeaderLayout.getPaddingLeft(),
							statusBarHeight + ((toolbar.getHeight() - backIcon.getPaddingTop()) / 2),
							rightHeaderLayout.getPaddingRight(),
							rightHeaderLayout.getPaddingBottom());
				}
			});
		}else
		{
			// Without a status bar height the outer header simply takes the measured inner height.
			outerLayout.post(new Runnable()
			{
				@Override
				public void run()
				{
					innerLayout.post(new Runnable()
					{
						@Override
						public void run()
						{
							ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) outerLayout.getLayoutParams();
							params.height = innerLayout.getHeight();
							outerLayout.setLayoutParams(params);
						}
					});
				}
			});
		}
		
		// overlay0 shows exactly while the floating menu is open, and the menu closes on a touch
		// outside it.
		fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener()
		{
			@Override
			public void onMenuToggle(boolean opened)
			{
				overlay0.setVisibility(opened ? View.VISIBLE : View.GONE);
			}
		});
		
		fabMenu.setClosedOnTouchOutside(true);
		
		menuIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		// One listener serves both drawers; lastSlideOffset carries the previous offset across
		// slide callbacks.
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
		{
			private float lastSlideOffset;
			
			
			@Override
			public void onDrawerSlide(@NonNull View drawerView, float slideOffset)
			{
				// Show the overlay only while the drawer is opening
				if(slideOffset - lastSlideOffset > 0)
				{
					overlay1.setVisibility(View.VISIBLE);
				}else
				{
					overlay1.setVisibility(View.GONE);
				}
				
				// Stored after the comparison so the next callback can tell direction. For
				// example, 0.3 then 0.5 shows overlay1, and 0.5 then 0.4 hides it.
				lastSlideOffset = slideOffset;
			}
			
			@Override
			public void onDrawerOpened(@NonNull View drawerView)
			{
			
			}
			
			// Fires for either drawer, so closing even the left drawer clears the selected book.
			// It also relocks the right drawer until a book menu opens it again.
			@Override
			public void onDrawerClosed(@NonNull View drawerView)
			{
				currentBook = null;
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
			}
			
			@Override
			public void onDrawerStateChanged(int newState)
			{
			
			}
		});
		// Creation is refused when the book limit is reached; Application shows the dialog itself
		// in that case. Otherwise the floating menu closes without animation before the name
		// dialog opens.
		createBookFab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(Application.showMaxBooksToCreateDialogIfReached())
					return;
				
				fabMenu.toggle(false);
				
				final BCreateNewDialog dialog = new BCreateNewDialog();
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface _dialog)
					{
						// Runs on every dismiss, passing the entered name and a null description
						// to startCreateBookTask.
						startCreateBookTask(dialog.getName(), null);
					}
				});

				dialog.show();
			}
		});
		// The back arrow in the right header closes only that drawer. The close callback then
		// clears currentBook.
		backIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});

		renameLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RENAME);
		duplicateLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DUPLICATE);
		deleteLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DELETE);
		detailsLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DETAILS);
		createLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__CREATE);
		dimensionLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DIMENSION);
		backupsLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__BACKUPS);
		rapidActionLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RAPID_ACTION);
		modifyLabel = rightHeaderView.findViewById(R.id.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__MODIFY);
		// Same view ID as descriptionLabel, so both fields point to one view: updateTexts sets its
		// text and updateBookDetails toggles its visibility.
		noHistoryLabel = rightHeaderView.findViewById(R.id.x_tvCDescription);
		
		// Each non-null section header gets a click that toggles its container. The index is
		// copied into a final for the anonymous listener.
		for(int i = 0; i < sectionGrids.length; i++)
		{
			GridLayout grid = sectionGrids[i];
			
			if(grid != null)
			{
				final int aif = i;
				
				grid.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						selectSection(sectionContainers[aif], sectionSymbols[aif]);
					}
				});
			}
		}
		
		// Simulating a click on the default section opens its container and sets selectedGrid
		// before the first refresh.
		if(ArrayUtils.isValidIndex(sectionGrids, selectedSectionIndex))
		{
			sectionGrids[selectedSectionIndex].performClick();
		}
		
		refreshAll();
	}
	
	/**
	 * Closing either drawer runs onDrawerClosed, which clears currentBook and relocks the right
	 * drawer.
	 */
	public final void closeDrawers()
	{
		drawerLayout.closeDrawer(Gravity.LEFT);
		drawerLayout.closeDrawer(Gravity.RIGHT);
	}
	
	/**
	 * License state is computed first because updateBookDetails and later actions read the flags
	 * it sets.
	 */
	public final void refreshAll()
	{
		updateLicenseUi();
		updateTexts();
		updateBookDetails();
	}
	
	/**
	 * Reads the handler's data, derives the license flags, and then styles the subscription banner
	 * and left header for the activated or the unactivated case.
	 */
	public final void updateLicenseUi()
	{
		SoftwareModel softwareModel = null;
		
		if(softwareHandler != null)
			softwareModel = softwareHandler.getData();
		
		if(softwareModel != null)
		{
			// A blocked license counts as not activated, so it always takes the demo branch below.
			licenseActivated = softwareModel.getIsActivated() && !softwareModel.getIsBlocked();
			licenseBlocked = softwareModel.getIsBlocked();
			subscriptionExpired = softwareModel.getIsSubscriptionExpired();
			lifetimeLicense = softwareModel.getIsLifetimeLicense();
			coreVersionLabel.setText("Core " + Application.getCoreTag());
			moduleVersionLabel.setText("Modulo " + Application.getModuleTag());
		}else
		{
			// subscriptionExpired is not reset here and keeps its last value.
			licenseActivated = false;
			licenseBlocked = false;
			lifetimeLicense = false;
			coreVersionLabel.setText("");
			moduleVersionLabel.setText("");
		}
		
		if(licenseActivated)
		{
			// softwareModel is non-null here, because licenseActivated is true only when a model
			// was read.
			long days = softwareModel.getDays2SubscriptionEnd();
			String title;
			String description;
			
			// A lifetime license always reads as active; only its description depends on remaining
			// days. A non-lifetime license with fewer than 1 day reads as expired and in demo
			// mode; otherwise the title is the day count, for example "12 giorni".
			if(lifetimeLicense)
			{
				title = "La tua licenza è attiva";
				if(days < 1)
					description = "Non hai più diritto agli aggiornamenti e all'assistenza. Rinnova subito la tua sottoscrizione per riattivare questi servizi";
				else
					description = "Hai diritto agli aggiornamenti e all'assistenza per altri " + days + " giorni";
			}else
			{
				if(days < 1)
				{
					title = "Il tuo abbonamento è scaduto";
					description = "TPad è in modalità DEMO fino al prossimo rinnovo. Puoi creare 2 libretti e misurare 15 punti";
				}else
				{
					title = days + " giorni";
					description = "alla scadenza dell'abbonamento";
				}
			}
			subscriptionDaysLabel.setText(title);
			subscriptionSuffixLabel.setText(description);
			headerRenewalLabel.setText("Richiedi rinnovo");
			daysLabel.setText(title);
			suffixLabel.setText(description);
			requestRenewalLabel.setText("Richiedi rinnovo");
			requestActivationRipple.setVisibility(View.GONE);
			
			// Colour tiers by remaining days: under 1 and 1 to 7 are red, 8 to 30 are yellow, and
			// 31 or more is green. For example, 5 days is red, 20 is yellow and 45 is green.
			if(days < 1)
			{
				subscriptionGrid.setVisibility(View.VISIBLE);
				headerRenewalRipple.setVisibility(View.VISIBLE);
				subscriptionDaysLabel.setTextColor(Application.Color.RED__0);
				subscriptionSuffixLabel.setTextColor(Application.Color.RED__0);
				headerRenewalRipple.setBackgroundColor(Application.Color.RED__0);
				headerSubscriptionGrid.setBackgroundColor(Application.Color.RED__LIGHT__4);
				subscriptionGrid.setBackgroundColor(Application.Color.RED__LIGHT__4);
				daysLabel.setTextColor(Application.Color.RED__0);
				suffixLabel.setTextColor(Application.Color.RED__0);
				requestRenewalRipple.setBackgroundColor(Application.Color.RED__0);
			}else
			{
				if(days < 8)
				{
					subscriptionGrid.setVisibility(View.VISIBLE);
					headerRenewalRipple.setVisibility(View.VISIBLE);
					subscriptionDaysLabel.setTextColor(Application.Color.RED__0);
					subscriptionSuffixLabel.setTextColor(Application.Color.RED__0);
					headerRenewalRipple.setBackgroundColor(Application.Color.RED__0);
					headerSubscriptionGrid.setBackgroundColor(Application.Color.RED__LIGHT__4);
					subscriptionGrid.setBackgroundColor(Application.Color.RED__LIGHT__4);
					daysLabel.setTextColor(Application.Color.RED__0);
					suffixLabel.setTextColor(Application.Color.RED__0);
					requestRenewalRipple.setBackgroundColor(Application.Color.RED__0);
				}else
				{
					if(days < 31)
					{
						subscriptionGrid.setVisibility(View.VISIBLE);
						headerRenewalRipple.setVisibility(View.VISIBLE);
						subscriptionDaysLabel.setTextColor(Application.Color.YELLOW__DARK__3);
						subscriptionSuffixLabel.setTextColor(Application.Color.YELLOW__DARK__3);
						headerRenewalRipple.setBackgroundColor(Application.Color.YELLOW__DARK__3);
						headerSubscriptionGrid.setBackgroundColor(Application.Color.YELLOW__LIGHT__4);
						subscriptionGrid.setBackgroundColor(Application.Color.YELLOW__LIGHT__4);
						daysLabel.setTextColor(Application.Color.YELLOW__DARK__3);
						suffixLabel.setTextColor(Application.Color.YELLOW__DARK__3);
						requestRenewalRipple.setBackgroundColor(Application.Color.YELLOW__DARK__3);
					}else
					{
						// With 31 or more days the banner and the header renewal button are
						// hidden, so only the header grid and its labels are recoloured green.
						subscriptionGrid.setVisibility(View.GONE);
						headerRenewalRipple.setVisibility(View.GONE);
						subscriptionDaysLabel.setTextColor(Application.Color.GREEN__DARK__3);
						subscriptionSuffixLabel.setTextColor(Application.Color.GREEN__DARK__3);
						headerRenewalRipple.setBackgroundColor(Application.Color.GREEN__DARK__3);
						headerSubscriptionGrid.setBackgroundColor(Application.Color.GREEN__LIGHT__4);
					}
				}
			}
			
			activeDeactiveLicenseLabel.setText(Application.String.LAUNCHER_SET_TITLE_LINCESE_DEACTIVE);
			
			// The customer's name, tag and first email fill the left header only for an activated
			// license.
			CustomerModel c = softwareModel.getCustomer();
			
			fullNameLabel.setText(c.getFullName());
			tagNameLabel.setText(c.getTagName());
			email1Label.setText(c.getEmail1());
		}else
		{
			// The unactivated branch always shows the banner in red and sets the demo text. A
			// blocked license hides the inner grid and the header request button. An unactivated
			// one relabels both request buttons to ask for a quotation.
			String title = licenseBlocked ?	"Licenza bloccata" : "Licenza non attivata";

			requestRenewalRipple.setBackgroundColor(Application.Color.RED__0);
			requestActivationRipple.setVisibility(View.VISIBLE);
			subscriptionGrid.setBackgroundColor(Application.Color.RED__LIGHT__4);
			daysLabel.setTextColor(Application.Color.RED__0);
			suffixLabel.setTextColor(Application.Color.RED__0);
			daysLabel.setText(title);
			suffixLabel.setText("TPad è in modalità DEMO. Puoi creare 2 libretti e misurare 15 punti");
			subscriptionGrid.setVisibility(View.VISIBLE);
			
			if(licenseBlocked)
			{
				subscriptionInnerGrid.setVisibility(View.GONE);
				headerRenewalRipple.setVisibility(View.GONE);
			}else
			{
				subscriptionInnerGrid.setVisibility(View.VISIBLE);
				requestRenewalLabel.setText("Richiedi preventivo");
				headerRenewalLabel.setText("Richiedi preventivo");
				headerRenewalRipple.setVisibility(View.VISIBLE);
			}
			headerSubscriptionGrid.setVisibility(View.VISIBLE);
			subscriptionDaysLabel.setTextColor(Application.Color.RED__0);
			subscriptionSuffixLabel.setTextColor(Application.Color.RED__0);
			headerRenewalRipple.setBackgroundColor(Application.Color.RED__0);
			headerSubscriptionGrid.setBackgroundColor(Application.Color.RED__LIGHT__4);
			subscriptionDaysLabel.setText(title);
			subscriptionSuffixLabel.setText("TPad è in modalità DEMO. Puoi creare 2 libretti e misurare 15 punti");
			activeDeactiveLicenseLabel.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_ACTIVE);
			// Placeholder identity shown in demo mode in place of customer data.
			tagNameLabel.setText("--");
			fullNameLabel.setText(Application.String.LAUNCHER_SET_TITLE_MESSAGE_LICENSE_DEMO_VER);
			email1Label.setText("modalita@demo.example");
		}
	}
	
	/**
	 * Fills the right drawer for currentBook and does nothing when no book is selected. It also
	 * rebuilds the history list and its restore handler on each call.
	 */
	public final void updateBookDetails()
	{
		if(currentBook == null)
			return;
		
		// Checked on each call, so a support app installed while the drawer was closed is noticed
		// on the next refresh.
		anyDeskInstalled = PackageController.isInstalled("com.anydesk.anydeskandroid.custom");
		
		if(anyDeskInstalled)
		{
			remoteConnectionLabel.setTextColor(Application.Color.GREY__DARK__3);
			remoteConnectionStatusLabel.setVisibility(View.GONE);
		}else
		{
			remoteConnectionLabel.setTextColor(Application.Color.GREY__0);
			remoteConnectionStatusLabel.setVisibility(View.VISIBLE);
		}
		
		BMetasModel metas = currentBook.getMetas();
		String updatingTime = HumanTimeUtils.parse(currentBook.getUpdatingTime());
		String creationTime = HumanTimeUtils.parse(metas.getCreationTime());
		
		// A zero timestamp means the time is unknown and is shown as "-". A null update text is
		// also shown as "-", and an empty creation text hides its label.
		if(currentBook.getUpdatingTime().toLong() == 0)
			updatingTime = "-";
		
		if(metas.getCreationTime().toLong() == 0)
			creationTime = "-";
		
		nameLabel.setText(currentBook.getName());
		creationVersionLabel.setText(metas.getCreationVersionName());
		sizeLabel.setText(SizeUtils.parse(currentBook.getLength()));
		updatingTimeLabel.setText(updatingTime == null ? "-" : updatingTime);
		
		if(!StringUtils.isNullOrEmpty(creationTime))
		{
			creationTimeLabel.setVisibility(View.VISIBLE);
			creationTimeLabel.setText(creationTime);
		}else
		{
			creationTimeLabel.setVisibility(View.GONE);
		}
		
		// BooksController.get(currentBook) returns the snapshot entries for this book. With none,
		// the shared description/no-history label is shown in place of the list.
		BookModel[] items = BooksController.get(currentBook);
		
		if(items == null || items.length < 1)
		{
			descriptionLabel.setVisibility(View.VISIBLE);
			historyRecycler.setVisibility(View.GONE);
		}else
		{
			descriptionLabel.setVisibility(View.GONE);
			historyRecycler.setVisibility(View.VISIBLE);
			
			// A new HISTORY-style adapter is created on every refresh, so its click handler always
			// sees the current book through the field.
			historyAdapter = new BooksRVAdapter(items, EStyle.HISTORY);
			historyAdapter.sortItems();
			historyAdapter.setOnItemClickEvent(new AEventTModel<BookModel>()
			{
				@Override
				public boolean dispatch(BookModel result)
				{
					// The entry's title and source software are both required; if either is
					// missing the click is ignored and returns false.
					if(result == null)
						return false;
					
					final String title = BookHelper.getHistoryTitle(result);
					final String application = BookHelper.getHistorySoftware(result);
					
					if(StringUtils.isNullOrEmpty(title) || StringUtils.isNullOrEmpty(application))
						return false;
					
					TimeStamp t = BookHelper.getHistoryCreationTime(result);
					final BookModel book = result;
					// The prompt reads as the confirmation text, then "title - software" in
					// quotes, then " del " and the creation time in dd/MM/yyyy HH:mm:ss when
					// known, then "?".
					StringBuilder sb = new StringBuilder();
					sb.append(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__ARE_YOU_SURE_IMPORT + " \"");
					sb.append(title);
					sb.append(" - ");
					sb.append(application);
					sb.append("\"");
					
					if(t != null)
					{
						sb.append(" del " + TimeStampUtils.format(t, "dd/MM/yyyy HH:mm:ss"));
					}
					
					sb.append("?");
					
					Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, "TPad", sb.toString(), Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(which == DialogInterface.BUTTON_POSITIVE)
							{
								if(progressDialog != null)
									progressDialog.dismiss();

								progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__RESTORE, false);

								if(progressDialog != null)
									progressDialog.show();

								ThreadController.runOnBackground(new Runnable()
								{
									@Override
									public void run()
									{
										// Restoring replaces the live book files with the chosen
										// snapshot. The open connection is closed first, and the
										// current files are saved as an autosave as in deletion.
										if(currentBook.isSQLDBConnectionWhole())
											if(!currentBook.closeSQLDBConnection())
											{
												showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
												return;
											}
										boolean failBackup = false;
										File dbSrcFile = currentBook.getFile(EBFile.DATABASE);
										File metasSrcFile = currentBook.getFile(EBFile.METAS);
										File destDirectory = currentBook.getDirectory(EBDirectory.SNAP_SHOTS);
										File srcDir = currentBook.getDirectory();
										if(dbSrcFile == null || destDirectory == null || srcDir == null)
										{
											showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
											return;
										}
										// Keep a snapshot of the current files before restoring the selected one
										File autosaveFolder = PathController.parse(destDirectory, "Autosave-" + TimeStamp.getCurrent().toString());
										
										DirectoryController.make(autosaveFolder);
										if(!FileController.copy(dbSrcFile, autosaveFolder, 8192))
										{
											failBackup = true;
										}
										else if(FileController.exists(metasSrcFile))
											if(!FileController.copy(metasSrcFile, autosaveFolder, 8192))
												failBackup = true;
										if(failBackup)
										{
											showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
											return;
										}
										// The snapshot files are found at SNAP_SHOTS/<history
										// entry name>/<live file name>, so each snapshot folder
										// must use the live book's file names.
										File srcDBFile = PathController.parse(destDirectory, book.getName() + "/" + dbSrcFile.getName());
										File srcMetasFile = PathController.parse(destDirectory, book.getName() + "/" + metasSrcFile.getName());
										
										// The database copy must succeed. The metas copy runs only
										// when the snapshot has a metas file, and any failure
										// stops before the metas are saved.
										failBackup = !FileController.copy(srcDBFile, srcDir, 8192) || (FileController.exists(srcMetasFile) && !FileController.copy(srcMetasFile, srcDir, 8192));
										if(failBackup)
										{
											showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
											return;
										}
										
										// After the copy, saveMetas is called and then the
										// in-memory metas are flagged as on migration, before the
										// restored book is opened.
										currentBook.saveMetas();
										currentBook.getMetas().setIsOnMigration(true);
										
										ThreadController.runOnForeground(new Runnable()
										{
											@Override
											public void run()
											{
												if(progressDialog != null)
													progressDialog.dismiss();
												
												// The drawers close without animation, so their close
												// callback has already run before the book is opened.
												final BookModel restoredBook = currentBook;
												drawerLayout.closeDrawer(Gravity.LEFT, false);
												drawerLayout.closeDrawer(Gravity.RIGHT, false);
												
												// The book is captured above before the drawers
												// close, because the close clears currentBook.
												openBook(restoredBook);
											}
										});
									}
								});
							}
						}
					});

					if(dialog != null)
						dialog.show();
					
					return true;
				}
			});
			historyRecycler.setAdapter(historyAdapter);
		}
	}
	
	/**
	 * Opens a book: it holds the book through Module and opens its database off the UI thread,
	 * starts a watcher, loads geoid data if the book needs it, then starts the book screen for a
	 * result.
	 */
	public final boolean openBook(BookModel book)
	{
		// Returns false without side effects while another open is still in progress.
		if(bookOpening)
			return false;
		
		bookOpening = true;
		
		if(book == null)
		{
			bookOpening = false;
			showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ERROR_OPEN);
			return false;
		}
		// Set on the UI thread before the background work starts, because the background code and
		// the watcher read the field and not the parameter.
		currentBook = book;

		if(progressDialog != null)
			progressDialog.dismiss();
		
		progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_OPENING, false);

		if(progressDialog != null)
			progressDialog.show();

		ThreadController.runOnBackground(new Runnable()
		{
			@Override
			public void run()
			{
				// Fails when Module.wholeBook refuses the book, or when the database neither opens
				// nor is already open. bookOpening is reset so the user can retry.
				if(!Module.wholeBook(currentBook) || !(currentBook.openSQLDBConnection() || currentBook.isSQLDBConnectionWhole()))
				{
					bookOpening = false;
					showErrorDialog(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ERROR_OPEN);
					return;
				}
				// Any watcher left from an earlier open is stopped before a new one starts.
				ThreadController.interruptBackground(backgroundThreadId);
				synchronized(watcherLock)
				{
				// Watches for requests from other software to release the book's database
				backgroundThreadId = ThreadController.runOnBackground(new Runnable()
				{
					@Override
					public void run()
					{
						final int tid;
						synchronized(watcherLock)
						{
							// Taken under the lock, so it is the id stored for this watcher.
							tid = backgroundThreadId;
						}
						
						// Polls every 5000 ms until interrupted. It stops on its own if
						// currentBook becomes null.
						while(!ThreadController.isBackgroundInterruptRequested(tid))
						{
							BookModel watchedBook = currentBook;
							if(watchedBook == null)
								break;
							if(watchedBook.isSQLDBConnectionClosureRequested())
							{
								// On a closure request the watcher stops itself and finishes the
								// book's activity if it has one. It waits in 40 ms steps until the
								// app is in the foreground, then shows the notice on the launcher.
								ThreadController.interruptBackground(tid);
								Activity activity = currentBook.getAppCompatActivity();
								if(activity != null)
									activity.finish();
								while(!Application.isInForeground())
								{
									ThreadController.sleep(40);
								}
								ThreadController.runOnForeground(new Runnable()
								{
									@Override
									public void run()
									{
										Dialog dialog = AlertDialogController.create(
                                                LauncherAppCompatActivity.this,
												AlertDialogController.EIcon.SUCCESS,
												"TPad", "Il libretto è stato chiuso automaticamente per consentire l'importazione/esportazione su/da altro Software",
												"OK", null, null);

										if(dialog != null)
											dialog.show();
									}
								});
								return;
							}
							ThreadController.sleep(5000);
						}
					}
				});
				}
				// For the EGM2008 geoid altitude type, the grid is loaded here on the background
				// thread if not already loaded, with the progress message updated, so the book
				// screen opens with the grid ready.
				if(currentBook.getPreferences().getReferenceSystemPreferences().getAltimetryPreferences().getAltitudeType() == ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008)
					if(!GeoidController.isGridLoaded(R.raw.grid_it_egm2008))
					{
						ThreadController.runOnForeground(new Runnable()
						{
							@Override
							public void run()
							{
								if(progressDialog != null)
									progressDialog.setMessage("Caricamento EGM2008 in corso ...");
							}
						});
						GeoidController.getGrid(R.raw.grid_it_egm2008);
					}
				ThreadController.runOnForeground(new Runnable()
				{
					@Override
					public void run()
					{
						// The progress dialog stays up until onActivityResult dismisses it when
						// the book screen returns.
						startAppCompatActivityForResult(BookAppCompatActivity.class);
					}
				});
			}
		});
		return true;
	}
	
	/**
	 * Toggles one section's container. Clicking another section, or a hidden one, shows it with a
	 * "-" symbol; clicking the section already open hides everything and leaves all symbols "+".
	 */
	public final void selectSection(GridLayout container, TextView symbol)
	{
		boolean visible = false;
		
		// Taken before all containers are hidden, because afterwards every container reads as
		// hidden.
		if(selectedGrid != null && selectedGrid.getVisibility() == View.VISIBLE)
			visible = true;
		hideSectionContainers();
		// Clicking the already open section collapses it
		if(container != selectedGrid || !visible)
		{
			showGrid(container);
			visible = true;
		}else
		{
			visible = false;
		}
		// Stored even when collapsing, so a second click on the same header reopens it.
		selectedGrid = container;
		resetSectionSymbols();
		
		if(visible)
			setDashText(symbol);
	}

	/**
	 * Null entries, from IDs missing in the header layout, are skipped.
	 */
	public final void hideSectionContainers()
	{
		for(int i = 0; i < sectionContainers.length; i++)
		{
			GridLayout g = sectionContainers[i];

			if(g != null)
				g.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false for a null container, which leaves every section hidden.
	 */
	public final boolean showGrid(GridLayout g)
	{
		if(g == null)
			return false;
		
		g.setVisibility(View.VISIBLE);
		
		return true;
	}

	/**
	 * Sets each section symbol to the collapsed sign. selectSection then marks only the opened one
	 * with "-".
	 */
	public final void resetSectionSymbols()
	{
		for(int i = 0; i < sectionSymbols.length; i++)
		{
			TextView t = sectionSymbols[i];
			
			if(t != null)
				t.setText("+");
		}
	}
	
	/**
	 * Returns false and changes nothing when the symbol view is null.
	 */
	public final boolean setDashText(TextView textView)
	{
		if(textView == null)
			return false;
		
		textView.setText("-");
		
		return true;
	}
	
    /**
     * Runs for every result, whether from activation or from the book screen. It always dismisses
     * the pending progress dialog, flushes Module singletons and clears bookOpening.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(progressDialog != null)
            progressDialog.dismiss();
        // After a book screen returns, the book is put back and the list re-sorted, since its data
        // may have changed, and its database watcher is stopped.
        if(currentBook != null)
        {
        	booksAdapter.addEditItem(currentBook);
        	booksAdapter.sortItems();
        	refreshBooksList();
        	ThreadController.interruptBackground(backgroundThreadId);
        }
        Module.flushSingletons();
        bookOpening = false;
    }
    
    /**
     * The list is disabled while the whole adapter redraws and re-enabled on the next UI loop
     * pass, so taps during the refresh are ignored.
     */
    public final void refreshBooksList()
	{
		booksRecycler.setEnabled(false);
		booksAdapter.notifyDataSetChanged();
		booksRecycler.post(new Runnable()
		{
			@Override
			public void run()
			{
				booksRecycler.setEnabled(true);
			}
		});
	}

    /**
     * Callable from any thread because the work is posted to the foreground. It also dismisses any
     * progress dialog, so background failures end their progress display.
     */
    public final void showErrorDialog(final String errorMessage)
	{
		ThreadController.runOnForeground(new Runnable()
		{
			@Override
			public void run()
			{
				if(progressDialog != null)
					progressDialog.dismiss();
				
				// Every error dialog uses LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1 as its
				// title, whatever operation failed.
				Dialog dialog = AlertDialogController.createError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, errorMessage, null);

				if(dialog != null)
					dialog.show();
			}
		});
	}

	/**
	 * Wraps the name and description in a CreateBookTask bound to this activity and runs it on the
	 * foreground thread.
	 */
	public final void startCreateBookTask(String name, String description)
	{
		final CreateBookTask task = new CreateBookTask(this, name, description);
		
		ThreadController.runOnForeground(task);
	}
	
	/**
	 * After two layout passes, a header shorter than the screen is stretched to screen height with
	 * the navigation scroll bars off. A taller one fills its parent and scroll bars turn on. For
	 * example, screen 1920 and header 1500 give height 1920 with no scroll bars.
	 */
	public final void updateHeaderHeight()
	{
		headerSubscriptionGrid.post(new Runnable()
		{
			@Override
			public void run()
			{
				leftHeaderView.post(new Runnable()
				{
					@Override
					public void run()
					{
						boolean scrollBarEnabled	= ScreenUtils.getHeight() > leftHeaderView.getHeight();
						ViewGroup.LayoutParams l	= leftHeaderView.getLayoutParams();
						if(scrollBarEnabled)
							l.height								= ScreenUtils.getHeight();
						else
							l.height								= ViewGroup.LayoutParams.MATCH_PARENT;
						leftHeaderView.setLayoutParams(l);
						NavigationViewUtils.setScrollBarsEnabled(leftNavigationView, !scrollBarEnabled);
					}
				});
			}
		});
	}
	/**
	 * Returns true, and shows a dialog, when assistance has expired; callers then abort their
	 * action. It returns false otherwise.
	 */
	public final boolean showAssistanceExpiredDialog()
	{
		if(Application.isAssistanceExpired())
		{
			String m;
			DialogInterface.OnClickListener clickEvent;
			String pb;
			String nb;
			
			// An expired subscription on a license that is not blocked offers a renewal request.
			// Any other case, demo or blocked, offers the quotation screen.
			if(subscriptionExpired && !licenseBlocked)
			{
				clickEvent = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(which != DialogInterface.BUTTON_POSITIVE)
							return;
						
						sendRenewalRequest();
					}
				};
				m = "L'assistenza è scaduta!\nRinnova la tua licenza e ottieni subito supporto per i tuoi lavori";
				pb = "RICHIEDI RINNOVO";
				nb = "ANNULLA";
			}else
			{
				clickEvent = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(which != DialogInterface.BUTTON_POSITIVE)
							return;
						
						ActivityController.start(new Intent(LauncherAppCompatActivity.this, HRequestQuotationAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					}
				};
				m = "L'assistenza non è disponibile nella versione DEMO!\nRichiedi un preventivo, attiva la licenza e ottieni subito supporto per i tuoi lavori";
				pb = "RICHIEDI PREVENTIVO";
				nb = "ANNULLA";
			}
			// The choices are copied into finals so the posted anonymous runnable can capture
			// them.
			final String body = m;
			final String positiveButton = pb;
			final String negativeButton = nb;
			final DialogInterface.OnClickListener clickListener = clickEvent;

			ThreadController.runOnForeground(new Runnable()
			{
				@Override
				public void run()
				{
					Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", body, positiveButton, negativeButton, clickListener);
					
					if(dialog != null)
						dialog.show();
				}
			});
			return true;
		}
		return false;
	}
	
	/**
	 * Sends a renewal request with the customer's name, first email and first mobile number and
	 * the product ID. It returns silently when the handler has no data or no customer.
	 */
	public final void sendRenewalRequest()
	{
		SoftwareModel softwareModel = softwareHandler.getData();
		
		if(softwareModel == null)
			return;
		
		CustomerModel customer = softwareModel.getCustomer();
		
		if(customer == null)
			return;
		
		// QuotationHelper shows the progress message and then one of the success,
		// already-requested or failure messages. The already-requested text includes the earlier
		// request time formatted as dd/MM/yyyy HH:mm:ss.
		QuotationHelper.send2ServerWithUX(
				Application.String.HREQUEST_QUOTATION_REQUEST_IN_PROGRESS_,
				"TPad",
				"Abbiamo ricevuto correttamente la tua richiesta di rinnovo. Sarai contattato da un nostro commerciale\n\nGrazie",
				null,
				"La tua richiesta di rinnovo è stata già presa in carico il giorno il "+TimeStampUtils.format(QuotationHelper.getWhenWasRequested(), "dd/MM/yyyy HH:mm:ss")+". Sarai contattato da un nostro commerciale",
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
	 * On a background refresh only the localized labels are redrawn; license and book details are
	 * left as they are.
	 */
	@Override
	public void onBackgroundRefresh()
	{
		updateTexts();
	}
	
	/**
	 * Posted to the foreground so background refreshes can call it. It sets every translatable
	 * label, including the shared no-history label and the floating button's label.
	 */
	public final void updateTexts()
	{
		ThreadController.runOnForeground(new Runnable()
		{
			@Override
			public void run()
			{
				settingsLabel.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_SETTING);
				videoTutorialsLabel.setText(Application.String.LAUNCHER_SET_TITLE_LICESE_VIDEO_TUTORIAL);
				renameLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RENAME);
				duplicateLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DUPLICATE);
				deleteLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DELETE);
				detailsLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DETAILS);
				createLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__CREATE);
				dimensionLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__DIMENSION);
				modifyLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__MODIFY);
				backupsLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__BACKUPS);
				rapidActionLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__RAPID_ACTION);
				noHistoryLabel.setText(Application.String.ACTIVITY_BOOK_LAUNCHER_NAVIGATION__NO_HYSTORY);
				createBookFab.setLabelText(Application.String.ACTIVITY_BOOK_LAUNCHER_BUTTON_PLUS_CREATE_NEW_BOOK);
			}
		});
	}
}
