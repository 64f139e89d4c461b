/*
 * Shows one stored survey point in a dialog with details, photo and video tabs, and lets the user
 * see it on the CAD, track, navigate to, edit or delete it. The constructor reads the first
 * attachment pages, wires views and listeners and writes the values an edit cannot change;
 * invalidate() then redraws the editable fields and tab visibility. Each action handler writes
 * action, which callers read through getAction(). Captures are stored on a background thread by
 * addAttachment and shown in the matching adapter on the UI thread; a missing camera permission is
 * requested by CameraPermissionTask, which then retries the capture.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.MediaController;
import it.quatalia.tpad.Controllers.NavigationController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Enums.Camera.ECVideoQuality;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Attachments.BAMediasRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Attachments.BAttachmentsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Tabs.EPointTab;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Attachments.AttachmentHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Items.Decorations.Recyclers.Views.GridSpacingRVItemDecoration;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Modules.Root.Controllers.CameraController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.io.File;

import unnamed.CountSuffixFormatter;
import unnamed.DXFFlagAppender;
import unnamed.AngleTextViewFormatter;
import unnamed.SelectionCountFormatter;
import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

/**
 * The fields are public because CameraPermissionTask and PermissionResultListener in the same
 * package read and write activity, permissionEventId and permissionRequestId directly. Views are
 * looked up once in the constructor and reused by invalidate() and the tab refresh methods.
 */
public class BLPointDialog extends ABookDialog
{
    /**
     * Records what the user last did in the dialog. ON_SEE_ON_CAD and ON_DELETE are set just
     * before the dialog closes itself, while ON_EDIT, ON_NAVIGATE and ON_TRACK leave it open, so a
     * later action overwrites an earlier one.
     */
    public enum EAction
    {
        UNKNOWN,
        ON_SEE_ON_CAD,
        ON_TRACK,
        ON_DELETE,
        ON_EDIT,
        ON_NAVIGATE
    }

    public Context                          context;
    public BookModel                        book;
    public BookAppCompatActivity            activity;
    public SQLiteDBController               sqlDBController;
    public BLPointDBController              pointDBController;
    public BAttachmentDBController          attachmentDBController;
    public BAttachmentsDBController         attachmentsDBController;
    public CADEngine                        cadEngine;
    public BLPointModel                     point;
    /**
     * Stays UNKNOWN when the dialog is closed without any action, for example with the back key.
     */
    public EAction                          action                  = EAction.UNKNOWN;
    /**
     * Both queries are mutable and reused: the scroll listeners change their page number in place,
     * so after scrolling they no longer point at page 1.
     */
    public BAttachmentsGetDBAction          imagesQuery;
    public BAttachmentsGetDBAction          videosQuery;
    /**
     * Each listener is attached to its capture button and, while its tab is shown, also to
     * mediasInnerLayout, so tapping the empty placeholder starts a capture too.
     */
    public View.OnClickListener             takePhotoClickListener;
    public View.OnClickListener             recordVideoClickListener;
    /**
     * Shared by confirmDelete and addAttachment. Each dismisses any dialog still referenced here
     * before creating a new one, so only the latest progress dialog is held and closed by the
     * background work's UI step.
     */
    public ProgressDialog                   progressDialog;

    // Top buttons
    public Button                           seeOnCadButton;
    public Button                           traceButton;
    public Button                           modifyButton;

    // Labels
    public TextView                         timeOfObservationLabel;
    public TextView                         startLabel;
    public TextView                         endLabel;
    public TextView                         durationLabel;
    public TextView                         generalGeoLabel;
    public TextView                         latGeoLabel;
    public TextView                         lonGeoLabel;
    public TextView                         hEllipsoidLabel;
    public TextView                         generalGeocentricLabel;
    public TextView                         generalCartesianLabel;
    public TextView                         xEstLabel;
    public TextView                         yNordLabel;
    public TextView                         zQuotaLabel;
    public TextView                         precisionLabel;
    public TextView                         precisionSatsLabel;

    // Section Code and Description
    public GridLayout                       codeDescriptionGrid;
    public TextView                         descriptionView;
    public TextView                         codeView;

    // Second section time of observation
    public TextView                         fixQualityView;
    public TextView                         acquisitionTimeView;
    public TextView                         startAcquisitionTimeView;
    public TextView                         endAcquisitionTimeView;
    public TextView                         knockingTimeView;

    // Third section geo coordinates
    public TextView                         latitudeView;
    public TextView                         longitudeView;
    public TextView                         altitudeView;
    public TextView                         ellipsoidalQuoteView;
    public TextView                         antennaHeightView;
    public TextView                         poleHeightView;
    public TextView                         radioHeightView;

    // Fourth section geocentrics
    public TextView                         geocentricXView;
    public TextView                         geocentricYView;
    public TextView                         geocentricZView;

    // Fifth section
    public TextView                         cartesianXView;
    public TextView                         cartesianYView;
    public TextView                         cartesianZView;

    // Sixth section
    public TextView                         satellitesNumberView;
    public TextView                         hrmsView;
    public TextView                         vrmsView;
    public TextView                         hdopView;
    public TextView                         pdopView;
    public TextView                         gdopView;
    public TextView                         vdopView;

    // Bottom buttons
    public MaterialRippleLayout             seeOnCadLayout;
    public MaterialRippleLayout             trackLayout;
    public MaterialRippleLayout             editLayout;
    public MaterialRippleLayout             deleteLayout;
    public MaterialRippleLayout             navigateLayout;

    // Inner layouts
    public GridLayout                       detailsLayout;
    public GridLayout                       mediasLayout;
    public GridLayout                       mediasInnerLayout;
    public GridLayout                       videosInnerLayout;
    public GridLayout                       photosInnerLayout;
    public RecyclerView                     imagesRecycler;
    public RecyclerView                     videosRecycler;
    public GridLayout                       takePhotoLayout;
    public GridLayout                       recordVideoLayout;
    public GridLayout                       mediasTerminateSelectionLayout;
    public GridLayout                       mediasDeleteLayout;
    public TextView                         mediasLabel;

    public TextView                         shootPhotoLabel;
    public TextView                         shootVideoLabel;
    public TextView                         deleteLabel;
    public TextView                         cancelLabel;

    // Tab Layout
    public TabLayout                        tabLayout;
    public TabLayout.Tab                    detailsTab;
    public TabLayout.Tab                    photosTab;
    public TabLayout.Tab                    videosTab;
    /**
     * Drives which media tab invalidate() shows, which viewer the item click opens, and which
     * adapter the delete and end-selection buttons act on.
     */
    public EPointTab                        currentTab;

    /**
     * True while a lazy-load page is being added; cleared only in a runnable posted to the
     * recycler, so scroll callbacks caused by the data change itself return early.
     */
    public boolean                          imagesLoading;
    public boolean                          videosLoading;
    public BAMediasRVAdapter                imagesAdapter;
    public BAMediasRVAdapter                videosAdapter;
    public GridLayoutManager                imagesLayoutManager;
    public GridLayoutManager                videosLayoutManager;
    /**
     * The ID returned by the activity when CameraPermissionTask registers its listener;
     * PermissionResultListener uses it to unregister.
     */
    public Integer                          permissionEventId;
    /**
     * Volatile because CameraPermissionTask polls it from a background thread while
     * PermissionResultListener sets it to null from the thread that delivers the permission
     * result; null or a value below 1 ends the wait.
     */
    public volatile Integer                 permissionRequestId;
    /**
     * Holds the ID ThreadController returns for the most recent permission task.
     */
    public Integer                          backgroundTaskId;

    //region Ctors

    public BLPointDialog(BLPointModel point)
    {
        // The layout is inflated by the base class, so every findViewById below depends on these
        // IDs being present in that layout.
        super(R.layout._1_21_9_22__dialog__book__layer__point);

        // A point with no stored ID (below 1) cannot be queried for attachments or edited, so the
        // dialog closes before any controller or view is set up.
        if(point == null || point.getID() < 1)
        {
            dismiss();
            return;
        }
        // The book comes from the base dialog; its activity is needed later for tracking and for
        // permission result events, so without it the dialog closes early.
        context = getContext();
        book = getBook();
        activity = book.getAppCompatActivity();
        if(activity == null)
        {
            dismiss();
            return;
        }
        sqlDBController = book.getSQLDBController();
        // All three database controllers share the book's SQLite controller, so point edits and
        // attachment reads and writes go to the same database.
        pointDBController = new BLPointDBController(sqlDBController);
        attachmentDBController = new BAttachmentDBController(sqlDBController);
        attachmentsDBController = new BAttachmentsDBController(sqlDBController);
        cadEngine = getBook().getCADEngine();
        // The point must be stored before the queries below, which filter attachments by its ID
        // and by the entity type BL_POINT, one query per file type.
        this.point = point;

        // Attachment queries
        imagesQuery = new BAttachmentsGetDBAction()
                .setEntityID(this.point.getID())
                .setEntityType(EBAEntityType.BL_POINT)
                .setType(EFType.IMAGE)
                .setPageNumber(1)
                .setRowsPerPage(25);
        // Both queries start at page 1 with 25 rows per page. The scroll listeners set the page
        // number, and page n covers rows (n-1)*25+1 to n*25.
        videosQuery = new BAttachmentsGetDBAction()
                .setEntityID(this.point.getID())
                .setEntityType(EBAEntityType.BL_POINT)
                .setType(EFType.VIDEO)
                .setPageNumber(1)
                .setRowsPerPage(25);
        // Both listeners only delegate; capturePhoto and captureVideo handle the permission check,
        // so a tap without permission starts a request instead of the camera.
        takePhotoClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                capturePhoto();
            }
        };

        recordVideoClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                captureVideo();
            }
        };

        // Show on cad button
        seeOnCadButton = (Button)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SEE_ON_CAD_BUTTON);
        // Each view is looked up and then given its text from Application.String; the button and
        // label texts are set once here and never changed afterwards.
        seeOnCadButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SEE_ON_CAD_BUTTON);
        traceButton = (Button)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__TRACE_BUTTON);
        traceButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__TRACE_BUTTON);
        modifyButton = (Button)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__MODIFY_BUTTON);
        modifyButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__MODIFY_BUTTON);
        timeOfObservationLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__TIME_OF_OSSERVATION);
        timeOfObservationLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__TIME_OF_OSSERVATION);
        startLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__START);
        startLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__START);
        endLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__END);
        endLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__END);
        durationLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__DURATION);
        durationLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__DURATION);
        generalGeoLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_GEO_OSSERVETION);
        generalGeoLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_GEO_OSSERVETION);
        latGeoLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__LAT_GEO_OSSERVETION);
        latGeoLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__LAT_GEO_OSSERVETION);
        lonGeoLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__LON_GEO_OSSERVETION);
        lonGeoLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__LON_GEO_OSSERVETION);
        hEllipsoidLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_GEO_OSSERVETION);
        hEllipsoidLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_GEO_OSSERVETION);
        generalGeocentricLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_GEOCENTRIC_OSSERVETION);
        generalGeocentricLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_GEOCENTRIC_OSSERVETION);
        generalCartesianLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_CARTISIAN_OSSERVETION);
        generalCartesianLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_CARTISIAN_OSSERVETION);
        xEstLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_X_EST_OSSERVATION);
        xEstLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_X_EST_OSSERVATION);
        yNordLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_Y_NORD_OSSERVATION);
        yNordLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_Y_NORD_OSSERVATION);
        zQuotaLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_Z_QUOTA_OSSERVATION);
        zQuotaLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_Z_QUOTA_OSSERVATION);
        precisionLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_PRECISION_OSSERVATION);
        precisionLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_PRECISION_OSSERVATION);
        precisionSatsLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_SATS);
        precisionSatsLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_SATS);

        // Section Code and Description
        codeDescriptionGrid = (GridLayout)findViewById(R.id.x_glCodeDescription);
        descriptionView = (TextView)findViewById(R.id.x_tvDescription);
        codeView = (TextView)findViewById(R.id.x_tvCode);

        // Params
        fixQualityView = (TextView)findViewById(R.id.x_tvFixQuality);
        acquisitionTimeView = (TextView)findViewById(R.id.x_tvAcquisitionTime);
        startAcquisitionTimeView = (TextView)findViewById(R.id.x_tvStartAcquisitionTime);
        endAcquisitionTimeView = (TextView)findViewById(R.id.x_tvEndAcquisitionTime);
        knockingTimeView = (TextView)findViewById(R.id.x_tvKnockingTime);

        // Geo coordinates
        latitudeView = (TextView)findViewById(R.id.x_tvGeographicLatitude);
        longitudeView = (TextView)findViewById(R.id.x_tvGeographicLongitude);
        altitudeView = (TextView)findViewById(R.id.x_tvGeographicAltitude);
        ellipsoidalQuoteView = (TextView)findViewById(R.id.x_tvEllipsoidalQuote);
        antennaHeightView = (TextView)findViewById(R.id.x_tvAntennaHeight);
        poleHeightView = (TextView)findViewById(R.id.x_tvPoleHeight);
        radioHeightView = (TextView)findViewById(R.id.x_tvRadioHeight);

        // Geocentrics
        geocentricXView = (TextView)findViewById(R.id.x_tvGeocentricX);
        geocentricYView = (TextView)findViewById(R.id.x_tvGeocentricY);
        geocentricZView = (TextView)findViewById(R.id.x_tvGeocentricZ);

        // Cartesians
        cartesianXView = (TextView)findViewById(R.id.x_tvCartesianX);
        cartesianYView = (TextView)findViewById(R.id.x_tvCartesianY);
        cartesianZView = (TextView)findViewById(R.id.x_tvCartesianZ);

        // Measure
        satellitesNumberView = (TextView)findViewById(R.id.x_tvSatellitesNumber);
        hrmsView = (TextView)findViewById(R.id.x_tvHRMS);
        vrmsView = (TextView)findViewById(R.id.x_tvVRMS);
        hdopView = (TextView)findViewById(R.id.x_tvHDoP);
        pdopView = (TextView)findViewById(R.id.x_tvPDoP);
        gdopView = (TextView)findViewById(R.id.x_tvGDoP);
        vdopView = (TextView)findViewById(R.id.x_tvVDoP);

        // Buttons
        seeOnCadLayout = (MaterialRippleLayout)findViewById(R.id.x_mrlSeeOnCAD);
        trackLayout = (MaterialRippleLayout)findViewById(R.id.x_mrlTrack);
        editLayout = (MaterialRippleLayout)findViewById(R.id.x_mrlEdit);
        deleteLayout = (MaterialRippleLayout)findViewById(R.id.x_mrlDelete);
        navigateLayout = (MaterialRippleLayout)findViewById(R.id.x_mrlNavigate);

        // Inner layouts
        detailsLayout = (GridLayout)findViewById(R.id.x_glDetails);
        mediasLayout = (GridLayout)findViewById(R.id.x_glMedias);
        mediasInnerLayout = (GridLayout)findViewById(R.id.x_glMediasInner);
        videosInnerLayout = (GridLayout)findViewById(R.id.x_glVideosInner);
        photosInnerLayout = (GridLayout)findViewById(R.id.x_glPhotosInner);
        imagesRecycler = (RecyclerView)findViewById(R.id.x_rvImages);
        videosRecycler = (RecyclerView)findViewById(R.id.x_rvVideos);
        takePhotoLayout = (GridLayout)findViewById(R.id.x_glTakePhoto);
        recordVideoLayout = (GridLayout)findViewById(R.id.x_glRecordVideo);
        takePhotoLayout = (GridLayout)findViewById(R.id.x_glTakePhoto);
        mediasTerminateSelectionLayout = (GridLayout)findViewById(R.id.x_glMediasTerminateSelection);
        mediasDeleteLayout = (GridLayout)findViewById(R.id.x_glMediasDelete);

        // Labels
        mediasLabel = (TextView)findViewById(R.id.x_tvMDLabel);
        shootPhotoLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SHOOT_PHOTO);
        shootPhotoLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SHOOT_PHOTO);
        shootVideoLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SHOOT_VIDEO);
        shootVideoLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SHOOT_VIDEO);
        deleteLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__DELETE);
        deleteLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__DELETE);
        cancelLabel = (TextView)findViewById(R.id.DIALOG_BOOK_LAYER_POINT__CANCEL);
        cancelLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__CANCEL);

        // Tab layout
        tabLayout = (TabLayout)findViewById(R.id.x_oTabLayout);
        // The tabs are added in the order details, photos, videos, and their references are kept
        // both for identity checks in the tab listener and for the count text written by the tab
        // refresh methods.
        tabLayout.addTab(detailsTab = tabLayout.newTab().setText(Application.String.DETAILS));
        tabLayout.addTab(photosTab = tabLayout.newTab().setText(Application.String.PHOTO));
        tabLayout.addTab(videosTab = tabLayout.newTab().setText(Application.String.VIDEO));

        // Default state
        currentTab = EPointTab.DETAILS;
        // Matches currentTab = DETAILS, so the first invalidate() keeps the details grid shown and
        // the media grid hidden.
        detailsLayout.setVisibility(View.VISIBLE);
        mediasLayout.setVisibility(View.INVISIBLE);

        // One event serves selection and unselection in both adapters: any change in the selected
        // set redraws, so the delete button and its count follow the selection.
        AEventTModel selectionEvent = new AEventTModel<Integer>()
        {
            @Override
            public boolean dispatch(Integer resultValue)
            {
                invalidate();
                return true;
            }
        };
        // Opens the clicked attachment with the viewer for the current tab. It returns false when
        // the model or its file is null, and returns true without opening anything when the
        // details tab is current.
        AEventTModel itemClickEvent = new AEventTModel<AttachmentModel>()
        {
            @Override
            public boolean dispatch(AttachmentModel resultValue)
            {
                if(resultValue == null)
                {
                    return false;
                }
                File file = resultValue.getFile();
                if(file == null)
                {
                    return false;
                }
                if(currentTab == EPointTab.IMAGES)
                {
                    MediaController.viewPhoto(file);
                }
                else if(currentTab == EPointTab.VIDEOS)
                {
                    MediaController.viewVideo(file);
                }
                return true;
            }
        };

        // Each capture button is bound once here; updatePhotosTab and refreshVideosTab only change
        // their visibility.
        takePhotoLayout.setOnClickListener(takePhotoClickListener);
        recordVideoLayout.setOnClickListener(recordVideoClickListener);

        // Images
        imagesAdapter = new BAMediasRVAdapter();
        imagesAdapter.setOnItemSelectedEvent(selectionEvent);
        imagesAdapter.setOnItemUnselectedEvent(selectionEvent);
        imagesAdapter.setOnItemClickEvent(itemClickEvent);
        // The first page (rows 1 to 25) is read on the calling thread while the dialog is built,
        // and the adapter is sorted after each add, so items stay in the adapter's order however
        // pages arrive.
        imagesAdapter.addEditItems(attachmentsDBController.get(imagesQuery));
        imagesAdapter.sortItems();

        // Videos
        videosAdapter = new BAMediasRVAdapter();
        videosAdapter.setOnItemSelectedEvent(selectionEvent);
        videosAdapter.setOnItemUnselectedEvent(selectionEvent);
        videosAdapter.setOnItemClickEvent(itemClickEvent);
        videosAdapter.addEditItems(attachmentsDBController.get(videosQuery));
        videosAdapter.sortItems();

        // Only the current media tab's adapter is affected; on the details tab the tap does
        // nothing, and confirmDelete itself returns when no item is selected.
        mediasDeleteLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(currentTab == EPointTab.IMAGES)
                {
                    confirmDelete(
                            imagesRecycler,
                            imagesAdapter,
                            Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_SINGLE,
                            Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_PLURAL);
                }
                else if(currentTab == EPointTab.VIDEOS)
                {
                    confirmDelete(
                            videosRecycler,
                            videosAdapter,
                            Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_SINGLE,
                            Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_PLURAL);
                }
            }
        });
        // Leaving selection mode only on the current tab's adapter, then redrawing so the capture
        // button returns and the delete button hides.
        mediasTerminateSelectionLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(currentTab == EPointTab.IMAGES)
                {
                    imagesAdapter.setMode(EMode.NONE);
                }
                else if(currentTab == EPointTab.VIDEOS)
                {
                    videosAdapter.setMode(EMode.NONE);
                }
                invalidate();
            }
        });

        // Videos
        videosLayoutManager = new GridLayoutManager(context, 3);
        // Three columns per row; the spacing decoration is given the same span count so its
        // spacing matches the column layout.
        videosRecycler.setHasFixedSize(true);
        videosRecycler.setLayoutManager(videosLayoutManager);
        videosRecycler.setAdapter(videosAdapter);
        videosRecycler.addItemDecoration(
                new GridSpacingRVItemDecoration(
                        videosLayoutManager.getSpanCount(),
                        8,
                        false));

        // Lazy loading
        videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Lazy loading for videos: the first step returns while a page is still being added.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if(videosLoading)
                {
                    return;
                }
                // A page is read when the last item of the grid is visible. The page read is the
                // one that holds the row at the current item count, so rows already listed are
                // only refreshed and no stored row is passed over.
                int pageNumber = videosAdapter.getItemsSize() / videosQuery.getRowsPerPage() + 1;
                // Example with 25 videos loaded (positions 0 to 24): when position 24 becomes
                // visible, 25 is not below 25, so page 25 / 25 + 1 = 2 is read, rows 26 to 50.
                // With 30 loaded the page is still 2, and its first five rows are already listed
                // and are passed through addEditItems again.
                if(videosLayoutManager.findLastVisibleItemPosition() + 1 < videosAdapter.getItemsSize())
                {
                    return;
                }
                // The flag is set before the read so a second callback during the change returns;
                // the recycler is disabled around notifyDataSetChanged and re-enabled by the
                // posted runnable, which runs after the pending layout work.
                videosLoading = true;
                // The page number is set before the read and is kept even if the page comes back
                // empty.
                videosAdapter.addEditItems(attachmentsDBController.get(
                        (BAttachmentsGetDBAction) videosQuery.setPageNumber(pageNumber)));
                videosAdapter.sortItems();
                videosRecycler.setEnabled(false);
                videosAdapter.notifyDataSetChanged();
                videosRecycler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        videosRecycler.setEnabled(true);
                        videosLoading = false;
                    }
                });
            }
        });
        // This listener runs the same steps on the same fields; whichever of the two runs second
        // in a scroll callback finds videosLoading already true and returns until the posted
        // runnable clears it.
        videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if(videosLoading)
                {
                    return;
                }
                int pageNumber = videosAdapter.getItemsSize() / videosQuery.getRowsPerPage() + 1;
                if(videosLayoutManager.findLastVisibleItemPosition() + 1 < videosAdapter.getItemsSize())
                {
                    return;
                }
                videosLoading = true;
                videosAdapter.addEditItems(attachmentsDBController.get(
                        (BAttachmentsGetDBAction) videosQuery.setPageNumber(pageNumber)));
                videosAdapter.sortItems();
                videosRecycler.setEnabled(false);
                videosAdapter.notifyDataSetChanged();
                videosRecycler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        videosRecycler.setEnabled(true);
                        videosLoading = false;
                    }
                });
            }
        });

        // Images
        imagesLayoutManager = new GridLayoutManager(context, 3);
        // The images grid is set up like the videos grid: three columns, fixed size, the adapter
        // and the spacing decoration.
        imagesRecycler.setHasFixedSize(true);
        imagesRecycler.setLayoutManager(imagesLayoutManager);
        imagesRecycler.setAdapter(imagesAdapter);
        imagesRecycler.addItemDecoration(
                new GridSpacingRVItemDecoration(
                        videosLayoutManager.getSpanCount(),
                        8,
                        false));

        // Lazy loading
        imagesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Lazy loading for images, guarded by imagesLoading the same way videosLoading guards
            // the videos grid.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if(imagesLoading)
                {
                    return;
                }
                // Same paging rule as for videos: the page holding the row at the current item
                // count is read once the last item of the grid is visible.
                int pageNumber = imagesAdapter.getItemsSize() / imagesQuery.getRowsPerPage() + 1;
                // Returns while the last visible position is before the end of the list; for
                // example, with 25 images and the last visible at 20, 21 is below 25, so nothing
                // is read.
                if(imagesLayoutManager.findLastVisibleItemPosition() + 1 < imagesAdapter.getItemsSize())
                {
                    return;
                }
                imagesLoading = true;
                imagesAdapter.addEditItems(attachmentsDBController.get(
                        (BAttachmentsGetDBAction) imagesQuery.setPageNumber(pageNumber)));
                imagesAdapter.sortItems();
                imagesRecycler.setEnabled(false);
                imagesAdapter.notifyDataSetChanged();
                imagesRecycler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        imagesRecycler.setEnabled(true);
                        imagesLoading = false;
                    }
                });
            }
        });

        // Any tab that is neither the details nor the photos tab counts as videos. Reselecting or
        // leaving a tab needs no work, because onTabSelected for the new tab redraws everything.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                if(tab == null)
                {
                    return;
                }
                if(tab == detailsTab)
                {
                    currentTab = EPointTab.DETAILS;
                }
                else if(tab == photosTab)
                {
                    currentTab = EPointTab.IMAGES;
                }
                else
                {
                    currentTab = EPointTab.VIDEOS;
                }
                invalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });

        // Rendering
        int qualityColor;
        // The fix quality is mapped once, since an edit does not change it: FLOAT_RTK shows FLOAT,
        // RTK shows FIX, any other known level shows SINGLE, and UNKNOWN shows NA, each with its
        // dark fix color as background.
        String quality;
        if(this.point.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.FLOAT_RTK)
        {
            quality = "FLOAT";
            qualityColor = DFix.Quality.Color.Dark.FLOAT_RTK;
        }
        else if(this.point.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.RTK)
        {
            quality = "FIX";
            qualityColor = DFix.Quality.Color.Dark.RTK;
        }
        else if(this.point.getFixQualityLevel() != APointTpgModel.EFixQualityLevel.UNKNOWN)
        {
            quality = "SINGLE";
            qualityColor = DFix.Quality.Color.Dark.NO_RTK;
        }
        else
        {
            quality = "NA";
            qualityColor = DFix.Quality.Color.Dark.UNKNOWN;
        }
        fixQualityView.setText(quality);
        fixQualityView.setBackgroundColor(qualityColor);
        // Values written here are not touched by invalidate(), so they show the point as it was
        // when the dialog opened.
        acquisitionTimeView.setText(TimeStampUtils.format(this.point.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
        // The knocking time is divided by 1000.0 and rounded to whole seconds; for example 4600
        // becomes 5. The start is the acquisition time moved back by those seconds and the end is
        // the acquisition time itself, so 10:00:05 with 5 s shows a start of 10:00:00.
        int knockingTimeSeconds = IntegerUtils.parseToNotNullable(Math.round(this.point.getKnockingTime() / 1000.0));
        startAcquisitionTimeView.setText(TimeStampUtils.format(this.point.getAcquisitionTime().addSeconds(-knockingTimeSeconds), "dd/MM/yyyy HH:mm:ss"));
        endAcquisitionTimeView.setText(acquisitionTimeView.getText());
        knockingTimeView.setText(StringUtils.format(knockingTimeSeconds, "s"));
        // Held in a final local because the navigate listener below captures it and uses these
        // coordinates when tapped.
        final Point3DGgrModel geographicPoint = this.point.getGeographicPoint();
        // Each formatter call here is passed 3 as its first argument, alongside the value and the
        // target view.
        AngleTextViewFormatter.setFormattedAngle(3, geographicPoint.getLatitude().toDMSAngle(), latitudeView);
        AngleTextViewFormatter.setFormattedAngle(3, geographicPoint.getLongitude().toDMSAngle(), longitudeView);
        UnitTextSetter.setUnitText(3, geographicPoint.getAltitude(), "m", altitudeView);
        UnitTextSetter.setUnitText(3, point.getEllipsoidalQuote(), "m", ellipsoidalQuoteView);
        final Point3DGmtModel geocentricPoint = this.point.getGeocentricPoint();
        TextViewFormatter.setFormattedText(3, geocentricPoint.getX(), geocentricXView);
        TextViewFormatter.setFormattedText(3, geocentricPoint.getY(), geocentricYView);
        UnitTextSetter.setUnitText(3, geocentricPoint.getZ(), "m", geocentricZView);
        final Point3DGmtModel cartesianPoint = this.point.getCartesianPoint();
        TextViewFormatter.setFormattedText(3, cartesianPoint.getX(), cartesianXView);
        TextViewFormatter.setFormattedText(3, cartesianPoint.getY(), cartesianYView);
        UnitTextSetter.setUnitText(3, cartesianPoint.getZ(), "m", cartesianZView);

        // Measures
        TextViewFormatter.setFormattedText(3, this.point.getHRMS(), hrmsView);
        TextViewFormatter.setFormattedText(3, this.point.getVRMS(), vrmsView);
        TextViewFormatter.setFormattedText(3, this.point.getPDoP(), pdopView);
        TextViewFormatter.setFormattedText(3, this.point.getGDoP(), gdopView);
        TextViewFormatter.setFormattedText(3, this.point.getHDoP(), hdopView);
        TextViewFormatter.setFormattedText(3, this.point.getVDoP(), vdopView);
        satellitesNumberView.setText(StringUtils.parseToNotNullable(this.point.getActivesSatellitesNumber()));

        // The CAD view is moved to the point and the point is flashed before the dialog closes,
        // and action is set before dismiss() so any dismiss listener reads ON_SEE_ON_CAD.
        MaterialRippleLayoutUtils.setOnClickListener(seeOnCadLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cadEngine.resizeRealBoundsUsingPoint(point.getCartesianPoint(), 5d);
                cadEngine.flashBLPoint(point, 2000, 4);
                action = EAction.ON_SEE_ON_CAD;
                dismiss();
            }
        });
        // The edit dialog works on this point; when it closes, a null edited point means nothing
        // to save. The database is written first, and the in-memory point is changed only if that
        // write succeeds, so a failed write leaves both the dialog and action unchanged.
        MaterialRippleLayoutUtils.setOnClickListener(editLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final REditPointDialog dialog = new REditPointDialog(BLPointDialog.this.point);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        // The write runs in the dismiss listener, so it happens on the thread that
                        // delivers the dismiss callback before the fields are redrawn.
                        APointTpgModel edited = dialog.getEditedPoint();
                        if(edited == null)
                        {
                            return;
                        }
                        if(!BLPointDBHelper.edit(
                                pointDBController,
                                point.getID(),
                                edited.getName(),
                                edited.getCode(),
                                edited.getDescription(),
                                edited.getRadioHeight(),
                                edited.getPoleHeight()))
                        {
                            return;
                        }
                        action = EAction.ON_EDIT;
                        point.setName(edited.getName());
                        point.setCode(edited.getCode());
                        point.setDescription(edited.getDescription());
                        point.setRadioHeight(edited.getRadioHeight());
                        point.setPoleHeight(edited.getPoleHeight());
                        // Only name, code, description, radio and pole height are copied back,
                        // which are the fields invalidate() redraws.
                        invalidate();
                    }
                });
                dialog.show();
            }
        });
        // Navigation uses the coordinates captured when the dialog was built, converted to decimal
        // degrees; the dialog stays open.
        MaterialRippleLayoutUtils.setOnClickListener(navigateLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NavigationController.navigate(
                        geographicPoint.getLatitude().toDDAngle().getDecimalDegrees(),
                        geographicPoint.getLongitude().toDDAngle().getDecimalDegrees());
                action = EAction.ON_NAVIGATE;
            }
        });
        // Asks for confirmation with the point name in the question. On yes, the CAD entity is
        // hidden and the point deleted on a background thread; on success the entity is deleted
        // and the dialog closes with ON_DELETE, on failure the entity is shown again and an error
        // asks to repeat.
        MaterialRippleLayoutUtils.setOnClickListener(deleteLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog dialog = AlertDialogController.create(
                        AlertDialogController.EIcon.QUESTION,
                        Application.String.BLPOINT_DIALOG_TITLE_DELETE_POINT,
                        Application.String.BLPOINT_DIALOG_BODY_DELETE_POINT + "\"" + point.getName() + "\"?",
                        Application.String.AFFERMATIVE_RESPONSE_YES,
                        Application.String.NEGATIVE_RESPONSE_NO,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, int which)
                            {
                                if(which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    ThreadController.runOnBackground(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // A point may have no CAD entity; the database delete
                                            // still runs and only the entity steps are skipped.
                                            final BLPointEntity entity = cadEngine.findBLPointEntity(point);
                                            if(entity != null)
                                            {
                                                // Hide the entity while it is being deleted
                                                entity.setIsDrawable(false);
                                                ThreadController.runOnForeground(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        cadEngine.invalidate();
                                                    }
                                                });
                                            }
                                            // The result is kept in a final local because the
                                            // UI-thread runnables below decide from it whether to
                                            // delete or restore the entity and whether to close or
                                            // show the error.
                                            final boolean ris = BLPointDBHelper.delete(pointDBController, point.getID());
                                            if(entity != null)
                                            {
                                                ThreadController.runOnForeground(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        if(ris)
                                                        {
                                                            entity.delete();
                                                        }
                                                        else
                                                        {
                                                            entity.setIsDrawable(true);
                                                        }
                                                        cadEngine.invalidate();
                                                    }
                                                });
                                            }
                                            // This step runs whether or not an entity was found,
                                            // so the user always gets either the error dialog or
                                            // the closed dialog with ON_DELETE.
                                            ThreadController.runOnForeground(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    if(!ris)
                                                    {
                                                        Dialog dialog = AlertDialogController.createError(
                                                                Application.String.BLPOINT_DIALOG_TITLE_DELETE_POINT,
                                                                Application.String.BLPOINT_DIALOG_BODY_DELETE_ERROR + "\"" + point.getName() + "\"." + Application.String.BLPOINT_DIALOG_REPEAT_OPERATION,
                                                                null);
                                                        if(dialog != null)
                                                        {
                                                            dialog.show();
                                                        }
                                                    }
                                                    else
                                                    {
                                                        action = EAction.ON_DELETE;
                                                        BLPointDialog.this.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                                // The confirmation dialog is closed for every answer, not only
                                // yes.
                                if(dialog != null)
                                {
                                    dialog.dismiss();
                                }
                            }
                        });
                if(dialog == null)
                {
                    return;
                }
                dialog.show();
            }
        });
        // Tracking is handed to the activity together with this dialog; action becomes ON_TRACK
        // only when the activity dispatches the event.
        MaterialRippleLayoutUtils.setOnClickListener(trackLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.trackBLPoint(BLPointDialog.this, point, new AEventModel()
                {
                    @Override
                    public boolean dispatch()
                    {
                        action = EAction.ON_TRACK;
                        return true;
                    }
                });
            }
        });
        // The first redraw fills the editable fields and sets the initial tab visibility, after
        // every view and adapter above exists.
        invalidate();
    }

    //endregion

    //region Methods

    public final void updatePhotosTab()
    {
        // The tab title always shows the count, even when the tab is not current. When another tab
        // is current, the photo views are hidden and the shared media controls are left untouched
        // for the current tab's method to set. In selection mode the end-selection button shows
        // and the delete button shows only with at least one selected item, its label built from
        // the selected count; otherwise the capture button shows.
        int photosSize = imagesAdapter.getItemsSize();
        photosTab.setText(Application.String.PHOTO + " " + (photosSize > 0 ? CountSuffixFormatter.format(" (", photosSize, ")") : ""));
        if(currentTab != EPointTab.IMAGES)
        {
            takePhotoLayout.setVisibility(View.GONE);
            imagesRecycler.setVisibility(View.INVISIBLE);
            photosInnerLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if(isPhotosSelectionMode())
        {
            mediasTerminateSelectionLayout.setVisibility(View.VISIBLE);
            BAttachmentModel[] items = imagesAdapter.getSelectedItems();
            if(items != null && items.length > 0)
            {
                SelectionCountFormatter.setText(new StringBuilder().append(Application.String.DELETE).append("("), items.length, ")", mediasLabel);
                mediasDeleteLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mediasDeleteLayout.setVisibility(View.GONE);
            }
            takePhotoLayout.setVisibility(View.GONE);
        }
        else
        {
            mediasTerminateSelectionLayout.setVisibility(View.GONE);
            mediasDeleteLayout.setVisibility(View.GONE);
            takePhotoLayout.setVisibility(View.VISIBLE);
        }
        // The empty placeholder shows only while no photo is loaded; its click listener is
        // switched to photo capture each time this tab is drawn, since the videos tab switches it
        // to video capture.
        mediasInnerLayout.setVisibility(imagesAdapter.getItemsSize() < 1
                                                ? View.VISIBLE
                                                : View.INVISIBLE);
        mediasInnerLayout.setOnClickListener(takePhotoClickListener);
        photosInnerLayout.setVisibility(View.VISIBLE);
        imagesRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Same rules as updatePhotosTab for the videos adapter. The shared controls
     * mediasTerminateSelectionLayout, mediasDeleteLayout, mediasInnerLayout and mediasLabel are
     * set only when this tab is current, so the two methods never overwrite each other's state on
     * the same redraw.
     */
    public final void refreshVideosTab()
    {
        int videosSize = videosAdapter.getItemsSize();
        videosTab.setText(Application.String.VIDEO + " " + (videosSize > 0 ? CountSuffixFormatter.format(" (", videosSize, ")") : ""));
        if(currentTab != EPointTab.VIDEOS)
        {
            recordVideoLayout.setVisibility(View.GONE);
            videosRecycler.setVisibility(View.INVISIBLE);
            videosInnerLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if(isVideosSelectionMode())
        {
            mediasTerminateSelectionLayout.setVisibility(View.VISIBLE);
            BAttachmentModel[] items = videosAdapter.getSelectedItems();
            if(items != null && items.length > 0)
            {
                SelectionCountFormatter.setText(new StringBuilder().append(Application.String.DELETE).append(" ("), items.length, ")", mediasLabel);
                mediasDeleteLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mediasDeleteLayout.setVisibility(View.GONE);
            }
            recordVideoLayout.setVisibility(View.GONE);
        }
        else
        {
            mediasTerminateSelectionLayout.setVisibility(View.GONE);
            mediasDeleteLayout.setVisibility(View.GONE);
            recordVideoLayout.setVisibility(View.VISIBLE);
        }
        mediasInnerLayout.setVisibility(videosSize < 1
                                                ? View.VISIBLE
                                                : View.INVISIBLE);
        mediasInnerLayout.setOnClickListener(recordVideoClickListener);
        videosInnerLayout.setVisibility(View.VISIBLE);
        videosRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Only the details tab uses detailsLayout; both media tabs share mediasLayout and differ only
     * by which inner layout and recycler the refresh methods make visible.
     */
    public final void showTabContent()
    {
        if(currentTab == EPointTab.DETAILS)
        {
            detailsLayout.setVisibility(View.VISIBLE);
            mediasLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            detailsLayout.setVisibility(View.INVISIBLE);
            mediasLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only in SELECTION mode; every other adapter mode counts as normal browsing.
     */
    public final boolean isPhotosSelectionMode()
    {
        return imagesAdapter.getMode() == EMode.SELECTION;
    }

    public final boolean isVideosSelectionMode()
    {
        return videosAdapter.getMode() == EMode.SELECTION;
    }

    /**
     * Deletes the items selected in the given adapter after a confirmation whose question uses the
     * plural text when more than one item is selected. The selection is taken before the question
     * is shown. Each item is deleted from the database on a background thread and removed from the
     * adapter on the UI thread only if that delete succeeded; items whose delete fails stay
     * listed. A final UI step closes the progress dialog, re-enables validation, leaves selection
     * mode if the adapter is empty and redraws.
     */
    public final void confirmDelete(final RecyclerView recyclerView, final BAMediasRVAdapter adapter, final String singularQuestion, final String pluralQuestion)
    {
        if(recyclerView == null
                || adapter == null)
        {
            return;
        }
        final BAttachmentModel[] selected = adapter.getSelectedItems();
        if(selected == null
                || selected.length < 1)
        {
            return;
        }

        Dialog dialog = AlertDialogController.create(
                AlertDialogController.EIcon.QUESTION,
                getTitle(),
                DXFFlagAppender.append(new StringBuilder().append(Application.String.BLPOINT_DIALOG_BODY_DELETE_POINT), selected.length > 1 ? pluralQuestion : singularQuestion, "?"),
                Application.String.AFFERMATIVE_RESPONSE_YES,
                Application.String.NEGATIVE_RESPONSE_NO,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, int which)
                    {
                        // Any answer other than yes leaves the selection as it is.
                        if(which != DialogInterface.BUTTON_POSITIVE)
                        {
                            return;
                        }
                        if(progressDialog != null)
                        {
                            progressDialog.dismiss();
                        }
                        progressDialog = ProgressDialogController.create(Application.String.REDITPOINTDIALOG__DELETE_IN_PROGRESS, false);
                        if(progressDialog != null)
                        {
                            progressDialog.show();
                        }
                        ThreadController.runOnBackground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Validation is turned off while the removals run and back on in
                                // the final UI step, after every removal runnable queued in the
                                // loop.
                                adapter.setIsValidationEnabled(false);
                                for(final BAttachmentModel item : selected)
                                {
                                    if(item == null
                                            || !BAttachmentDBHelper.delete(attachmentDBController, item.getID()))
                                    {
                                        continue;
                                    }
                                    ThreadController.runOnForeground(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // An item the adapter no longer holds is skipped
                                            // without refreshing the grid.
                                            if(!adapter.removeItem(item))
                                            {
                                                return;
                                            }
                                            recyclerView.setEnabled(false);
                                            adapter.notifyDataSetChanged();
                                            recyclerView.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    recyclerView.setEnabled(true);
                                                }
                                            });
                                        }
                                    });
                                }
                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if(progressDialog != null)
                                        {
                                            progressDialog.dismiss();
                                        }
                                        adapter.setIsValidationEnabled(true);
                                        if(adapter.getItemsSize() < 1)
                                        {
                                            adapter.setMode(EMode.NONE);
                                        }
                                        invalidate();
                                    }
                                });
                            }
                        });
                    }
                });
        if(dialog == null)
        {
            return;
        }
        dialog.show();
    }

    /**
     * Stores a captured file as an attachment of this point. A model without a transient ID of at
     * least 1 is ignored. The database add runs on a background thread with the book name and the
     * point's ID and name; on the UI thread the progress dialog closes and nothing else happens if
     * no stored attachment with an ID of at least 1 comes back.
     */
    public final void addAttachment(final AttachmentModel model)
    {
        if(model == null
                || model.getTransientID() < 1)
        {
            return;
        }

        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialogController.create(Application.String.SAVE_IN_ACTION, false);
        if(progressDialog != null)
        {
            progressDialog.show();
        }

        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                final BAttachmentModel addedModel = BAttachmentDBHelper.add(
                        attachmentDBController,
                        model,
                        book.getName(),
                        point.getID(),
                        point.getName(),
                        EBAEntityType.BL_POINT);
                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(progressDialog != null)
                        {
                            progressDialog.dismiss();
                        }
                        if(addedModel == null || addedModel.getID() < 1)
                        {
                            return;
                        }
                        // IMAGE attachments go to the images adapter and every other type to the
                        // videos adapter; the recycler is disabled during the refresh and
                        // re-enabled in a posted runnable, as in lazy loading.
                        if(addedModel.getType() == EFType.IMAGE)
                        {
                            imagesAdapter.addEditItem(addedModel);
                            imagesAdapter.sortItems();
                            imagesRecycler.setEnabled(false);
                            imagesAdapter.notifyDataSetChanged();
                            imagesRecycler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    imagesRecycler.setEnabled(true);
                                }
                            });
                        }
                        else
                        {
                            videosAdapter.addEditItem(addedModel);
                            videosAdapter.sortItems();
                            videosRecycler.setEnabled(false);
                            videosAdapter.notifyDataSetChanged();
                            videosRecycler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    videosRecycler.setEnabled(true);
                                }
                            });
                        }
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Returns false and starts a background permission request when the camera permission is
     * missing; CameraLaunchTask calls this method again once it is granted. Otherwise it returns
     * what CameraController.requestImageCapture returns. The capture callback rejects a null file,
     * then on a background thread checks that the file exists and parses it, and hands a valid
     * model to addAttachment on the UI thread.
     */
    public final boolean capturePhoto()
    {
        // Checking if camera permissions are granted, otherwise start a new request
        if(!PermissionController.has(Manifest.permission.CAMERA))
        {
            requestCameraPermission(true);
            return false;
        }
        return CameraController.requestImageCapture(new AEventTModel<File>()
        {
            @Override
            public boolean dispatch(final File resultValue)
            {
                if(resultValue == null)
                {
                    return false;
                }
                ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(!resultValue.exists())
                        {
                            return;
                        }
                        final AttachmentModel model = AttachmentHelper.parse(resultValue);
                        if(model == null || model.getTransientID() < 1)
                        {
                            return;
                        }
                        ThreadController.runOnForeground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                addAttachment(model);
                            }
                        });
                    }
                });
                // True only means the file was accepted for processing; a missing file or a failed
                // parse is dropped later without any message.
                return true;
            }
        });
    }

    /**
     * Same flow as capturePhoto, for a video recorded with ECVideoQuality.HIGH and 15 passed to
     * CameraController.requestVideoCapture; a denied permission request is remembered as a video
     * request so the error text and the retried capture match.
     */
    public final boolean captureVideo()
    {
        // Checking if camera permissions are granted, otherwise start a new request
        if(!PermissionController.has(Manifest.permission.CAMERA))
        {
            requestCameraPermission(false);
            return false;
        }
        return CameraController.requestVideoCapture(ECVideoQuality.HIGH, 15, new AEventTModel<File>()
        {
            @Override
            public boolean dispatch(final File resultValue)
            {
                if(resultValue == null)
                {
                    return false;
                }
                ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(!resultValue.exists())
                        {
                            return;
                        }
                        final AttachmentModel model = AttachmentHelper.parse(resultValue);
                        if(model == null || model.getTransientID() < 1)
                        {
                            return;
                        }
                        ThreadController.runOnForeground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                addAttachment(model);
                            }
                        });
                    }
                });
                return true;
            }
        });
    }

    /**
     * Redraws what an edit or a tab change can alter: the title, code and description, the heights
     * and all tab content. Called after each selection change, tab change, edit, delete and added
     * attachment.
     */
    public final void invalidate()
    {
        // Top information
        setTitle(point.getName());
        codeView.setText(point.getCode());
        descriptionView.setText(point.getDescription());
        // The code and description row hides only when both are null or empty; one filled value
        // keeps it visible.
        codeDescriptionGrid.setVisibility(StringUtils.isNullOrEmpty(point.getCode())
                                                  && StringUtils.isNullOrEmpty(point.getDescription())
                                          ? View.GONE
                                          : View.VISIBLE);
        TextViewFormatter.setFormattedText(3, point.getAntennaHeight(), antennaHeightView);
        TextViewFormatter.setFormattedText(3, point.getPoleHeight(), poleHeightView);
        radioHeightView.setText(StringUtils.format(Double.valueOf(point.getRadioHeight()), Integer.valueOf(3)));

        // Rendering medias
        showTabContent();
        updatePhotosTab();
        refreshVideosTab();
    }

    /**
     * While either adapter is in a mode other than NONE, back ends that mode for both and redraws
     * instead of closing; a second back then closes the dialog.
     */
    @Override
    public void onBackPressed()
    {
        if(videosAdapter.getMode() == EMode.NONE
                && imagesAdapter.getMode() == EMode.NONE)
        {
            super.onBackPressed();
            return;
        }
        videosAdapter.setMode(EMode.NONE);
        imagesAdapter.setMode(EMode.NONE);
        invalidate();
    }

    /**
     * The permission task waits by polling, so it runs on a background thread rather than blocking
     * the UI thread; isPhoto tells it which capture to retry or which error to show.
     */
    public final void requestCameraPermission(boolean isPhoto)
    {
        backgroundTaskId = ThreadController.runOnBackground(new CameraPermissionTask(this, isPhoto));
    }

    //endregion

    //region Getters & Setters

    public EAction getAction()
    {
        // Read by the caller after the dialog closes to learn which action, if any, the user took
        // last.
        return action;
    }

    //endregion
}
