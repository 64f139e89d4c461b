/*
 * Shows one stored point of a book layer in a dialog with three tabs (details, photos and videos).
 * From it the user can locate, track, navigate to, edit or delete the point, and can capture, view
 * or delete its photo and video attachments. bind, called from the constructor, reads the fixed
 * values of the point into the views, loads the first page of each attachment list from the
 * database and wires every handler; invalidate then redraws what can change, namely title, code,
 * description, heights and the visibility of each tab's controls. The handlers share the fields
 * tab, the two adapters with their modes, the two page queries, the loading flags and
 * progressDialog. Captures go through takePhoto or recordVideo, which fall back to
 * PermissionRequestTask when the camera permission is missing, and end in saveAttachment, while
 * the action field records what the user last did for callers of getAction.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Attachments.BAMediasRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.CameraController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Attachments.BAttachmentsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Tabs.EPointTab;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Attachments.AttachmentHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.GridSpacingRVItemDecoration;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.io.File;

import unnamed.AngleTextViewFormatter;
import unnamed.CountSuffixFormatter;
import unnamed.DXFFlagAppender;
import unnamed.SelectionCountFormatter;
import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

/**
 * Inherits getBook and the layout handling from ABookDialog. bind looks up every view by id and
 * uses most of them without a null check, so each id used here must exist in the layout passed to
 * super.
 */
public class BLPointDialog
        extends ABookDialog
{

    /**
     * Last action the user took in this dialog, for code that reads getAction once the dialog
     * closes. bind starts it at UNKNOWN. See on CAD and delete set it just before dismissing, edit
     * and navigate set it while the dialog stays open, and track is set only when the activity
     * dispatches the callback given to trackBLPoint.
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

    /**
     * Context from getContext, set in bind and used to build both grid layout managers.
     */
    public Context                          context;

    /**
     * Owning book, set in bind; the activity, the database controllers and cadEngine below are all
     * resolved from it once and reused by every handler.
     */
    public BookModel                        book;
    public BookAppCompatActivity            activity;
    public SQLiteDBController               sqliteController;
    public BLPointDBController              pointDbController;
    public BAttachmentDBController          attachmentDbController;
    public BAttachmentsDBController         attachmentsDbController;

    /**
     * CAD view of the book, used to zoom to and flash the point and to hide, restore or delete its
     * drawn entity while the point is being deleted.
     */
    public CADEngine                        cadEngine;
    /**
     * Registration id returned by activity.addEditOnRequestPermissionsResultEvent;
     * PermissionResultHandler passes it back to remove itself.
     */
    public Integer                          permissionResultEventId;
    /**
     * Pending camera permission request. PermissionRequestTask stores the id from
     * PermissionController.request here and polls it on a background thread until
     * PermissionResultHandler sets it to null; volatile makes that write visible to the polling
     * thread.
     */
    public volatile Integer                 permissionRequestId;

    /**
     * Point shown by the dialog; a successful edit updates its name, code, description and heights
     * in place, and invalidate then reads the new values.
     */
    public BLPointModel                     point;
    /**
     * Selected tab, changed only by the tab listener. The update methods, the delete and
     * end-selection buttons and the item click event all branch on it to act on the photo or the
     * video side.
     */
    public EPointTab                        tab;

    /**
     * detailsGrid holds the details tab and mediasGrid is shared by the photo and video tabs;
     * updateTabContent shows exactly one of them.
     */
    public GridLayout                       detailsGrid;
    public GridLayout                       mediasGrid;
    /**
     * Placeholder shown when the visible media list is empty; the update method of the visible tab
     * switches its click listener to photo or video capture.
     */
    public GridLayout                       mediasInnerGrid;
    public GridLayout                       videosInnerGrid;
    public GridLayout                       photosInnerGrid;

    /**
     * detailsTab, photoTab and videoTab are compared by identity in the tab listener, and the
     * update methods write item counts into their texts.
     */
    public TabLayout                        tabLayout;
    public TabLayout.Tab                    detailsTab;
    public TabLayout.Tab                    photoTab;
    public TabLayout.Tab                    videoTab;

    // Pulsanti
    public Button                           seeOnCadButton;
    public Button                           traceButton;
    public Button                           modifyButton;

    // Labels
    public TextView                         observationTimeView;
    public TextView                         startView;
    public TextView                         endView;
    public TextView                         durationView;
    public TextView                         generalGeoView;
    public TextView                         latGeoView;
    public TextView                         lonGeoView;
    public TextView
            ellipsoidalHeightView;
    public TextView                         geocentricView;
    public TextView                         cartesianView;
    public TextView                         xEstView;
    public TextView                         yNordView;
    public TextView                         zQuotaView;
    public TextView                         precisionView;
    public TextView                         precisionSatsView;
    /**
     * Label inside mediasDeleteGrid that the update methods fill with the number of selected
     * items.
     */
    public TextView                         mDLabelView;
    public TextView                         takePhotoView;
    public TextView                         deleteMediaView;
    public TextView                         deleteView;
    public TextView                         cancelView;

    public GridLayout                       codeDescriptionGrid;
    public GridLayout                       observationTimeGrid;
    public GridLayout                       solutionInformationsGrid;
    public GridLayout                       antennaGrid;
    public GridLayout                       precisionsGrid;

    public LinearLayout                     observationTimeLayout;
    public LinearLayout                     antennaLayout;
    public LinearLayout                     precisionsLayout;

    public TextView                         descriptionView;
    public TextView                         codeView;
    public TextView                         fixQualityView;
    public TextView                         acquisitionTimeView;
    public TextView                         startAcquisitionView;
    public TextView                         endAcquisitionView;
    public TextView                         knockingTimeView;
    public TextView
            longitudeView;
    public TextView
            ellipsoidalQuoteView;
    public TextView                         antennaHeightView;
    public TextView
            geocentricXView;
    public TextView
            cartesianXView;
    public TextView                         satellitesNumberView;
    public TextView                         hrmsView;
    public TextView                         vrmsView;
    public TextView                         hdopView;
    public TextView                         pdopView;
    public TextView                         gdopView;
    public TextView                         vdopView;
    public TextView                         varianceXXView;
    public TextView                         varianceXYView;
    public TextView                         varianceXZView;
    public TextView                         varianceYXView;
    public TextView                         varianceYYView;
    public TextView                         varianceYZView;
    public TextView                         varianceZXView;
    public TextView                         varianceZYView;
    public TextView                         varianceZZView;
    public TextView
            latitudeView;
    public TextView
            altitudeView;
    public TextView                         poleHeightView;
    public TextView                         radioHeightView;
    public TextView
            geocentricYView;
    public TextView
            geocentricZView;
    public TextView
            cartesianYView;
    public TextView
            cartesianZView;

    // media
    public GridLayout                       takePhotoGrid;
    public GridLayout                       recordVideoGrid;
    /**
     * Shown only in selection mode; a click on it ends selection on the visible tab's adapter.
     */
    public GridLayout                       terminateSelectionGrid;
    /**
     * Delete button for selected media, shown only when the visible list is in selection mode with
     * at least one item selected.
     */
    public GridLayout                       mediasDeleteGrid;

    public RecyclerView                     photosRecycler;
    public RecyclerView                     videosRecycler;
    /**
     * Kept so the scroll listeners can read the last visible position.
     */
    public GridLayoutManager                photosLayoutManager;
    public GridLayoutManager                videosLayoutManager;
    /**
     * Each adapter holds one tab's attachments together with its selection mode and selected
     * items.
     */
    public BAMediasRVAdapter                photosAdapter;
    public BAMediasRVAdapter                videosAdapter;

    /**
     * Paging requests for the point's images and videos; bind creates them and the scroll
     * listeners overwrite their page number before each read.
     */
    public BAttachmentsGetDBAction          photosQuery;
    public BAttachmentsGetDBAction          videosQuery;
    /**
     * True while a page is being appended to that list. It is set before the read and cleared by a
     * Runnable posted to the recycler, so scroll events in between return at once.
     */
    public boolean                          photosLoading;
    public boolean                          videosLoading;

    /**
     * Start a photo or a video capture; each is attached to its capture grid in bind and to
     * mediasInnerGrid by the matching update method.
     */
    public View.OnClickListener             takePhotoClickListener;
    public View.OnClickListener             recordVideoClickListener;

    /**
     * Ripple wrappers whose click listeners carry the point actions.
     */
    public MaterialRippleLayout             seeOnCadRipple;
    public MaterialRippleLayout             trackRipple;
    public MaterialRippleLayout             editRipple;
    public MaterialRippleLayout             deleteRipple;
    public MaterialRippleLayout             navigateRipple;

    /**
     * Handle returned by ThreadController.runOnBackground for the latest permission request; it is
     * only stored.
     */
    public Integer                          backgroundTask;
    /**
     * Single progress dialog shared by deletion and saving; any one still showing is dismissed
     * before a new one replaces it.
     */
    public ProgressDialog                   progressDialog;

    /**
     * Value returned by getAction; see EAction for when each case is set.
     */
    public EAction                          action;

    /**
     * Passes the point layout to ABookDialog and then fills it from the point through bind.
     */
    public BLPointDialog(BLPointModel point)
    {
        super(R.layout._2_22_4_11__dialog__book__layer__point);
        bind(point);
    }

    /**
     * Resets action, then either dismisses at once or builds the whole dialog: database
     * controllers, attachment queries and first pages, view bindings, tabs, handlers and every
     * point value that an edit does not change. Its last step is invalidate, which draws the
     * values that can change. On an early dismissal none of the view fields are set here.
     */
    public final void bind(BLPointModel point)
    {
        // Reset first, so even an early dismissal reports UNKNOWN.
        this.action = EAction.UNKNOWN;

        // A null point or an id below 1 has no stored row, so the dialog closes without binding
        // anything.
        if(point == null || point.getID() < 1)
        {
            dismiss();
            return;
        }

        this.context = getContext();
        this.book = getBook();
        this.activity = book.getAppCompatActivity();
        // Tracking and the permission request both go through the activity, so without one the
        // dialog closes here too.
        if(activity == null)
        {
            dismiss();
            return;
        }
        // Each controller is fetched from the book by its class. pointDbController serves edit and
        // delete of the point, attachmentDbController single attachment add and delete, and
        // attachmentsDbController the paged list reads.
        this.sqliteController = book.getSQLDBController();
        this.pointDbController = book.getSQLDBController(BLPointDBController.class);
        this.attachmentDbController = book.getSQLDBController(BAttachmentDBController.class);
        this.attachmentsDbController = book.getSQLDBController(BAttachmentsDBController.class);
        this.cadEngine = getBook().getCADEngine();

        // point must be set before the queries, which take its id.
        this.point = point;
        // Both queries start at page 1 with 25 rows per page. The scroll listeners set the
        // page number on these same objects, so each query carries its tab's paging state for the
        // life of the dialog.
        this.photosQuery = new BAttachmentsGetDBAction()
                .setEntityID(this.point.getID())
                .setEntityType(EBAEntityType.BL_POINT)
                .setType(EFType.IMAGE)
                .setPageNumber(1)
                .setRowsPerPage(25);
        this.videosQuery = new BAttachmentsGetDBAction()
                .setEntityID(this.point.getID())
                .setEntityType(EBAEntityType.BL_POINT)
                .setType(EFType.VIDEO)
                .setPageNumber(1)
                .setRowsPerPage(25);
        // Both listeners only forward to takePhoto and recordVideo, which check the camera
        // permission first.
        this.takePhotoClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                takePhoto();
            }
        };
        this.recordVideoClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                recordVideo();
            }
        };

        // Bind
        seeOnCadButton = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SEE_ON_CAD_BUTTON);
        // Static button and label texts come from Application.String rather than from the layout.
        seeOnCadButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SEE_ON_CAD_BUTTON);
        traceButton = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__TRACE_BUTTON);
        traceButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__TRACE_BUTTON);
        modifyButton = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__MODIFY_BUTTON);
        modifyButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__MODIFY_BUTTON);
        observationTimeView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__TIME_OF_OSSERVATION);
        observationTimeView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__TIME_OF_OSSERVATION);
        startView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__START);
        startView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__START);
        endView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__END);
        endView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__END);
        durationView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__DURATION);
        durationView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__DURATION);
        generalGeoView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_GEO_OSSERVETION);
        generalGeoView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_GEO_OSSERVETION);
        latGeoView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__LAT_GEO_OSSERVETION);
        latGeoView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__LAT_GEO_OSSERVETION);
        lonGeoView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__LON_GEO_OSSERVETION);
        lonGeoView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__LON_GEO_OSSERVETION);
        ellipsoidalHeightView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_GEO_OSSERVETION);
        ellipsoidalHeightView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_GEO_OSSERVETION);
        geocentricView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_GEOCENTRIC_OSSERVETION);
        geocentricView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_GEOCENTRIC_OSSERVETION);
        cartesianView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_CARTISIAN_OSSERVETION);
        cartesianView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_CARTISIAN_OSSERVETION);
        xEstView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_X_EST_OSSERVATION);
        xEstView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_X_EST_OSSERVATION);
        yNordView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_Y_NORD_OSSERVATION);
        yNordView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_Y_NORD_OSSERVATION);
        zQuotaView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_Z_QUOTA_OSSERVATION);
        zQuotaView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_Z_QUOTA_OSSERVATION);
        precisionView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_PRECISION_OSSERVATION);
        precisionView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_PRECISION_OSSERVATION);
        precisionSatsView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_SATS);
        precisionSatsView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_SATS);

        // Views with x_ ids receive their values further down in bind or in invalidate.
        codeDescriptionGrid = findViewById(R.id.x_glCodeDescription);
        observationTimeGrid = findViewById(R.id.x_glObservationTime);
        solutionInformationsGrid = findViewById(R.id.x_glSolutionInformations);
        antennaGrid = findViewById(R.id.x_glAntenna);
        precisionsGrid = findViewById(R.id.x_glPrecisions);

        observationTimeLayout = findViewById(R.id.x_llObservationTime);
        antennaLayout = findViewById(R.id.x_llAntenna);
        precisionsLayout = findViewById(R.id.x_llPrecisions);

        descriptionView = findViewById(R.id.x_tvDescription);
        codeView = findViewById(R.id.x_tvCode);
        fixQualityView = findViewById(R.id.x_tvFixQuality);
        acquisitionTimeView = findViewById(R.id.x_tvAcquisitionTime);
        startAcquisitionView = findViewById(R.id.x_tvStartAcquisitionTime);
        endAcquisitionView = findViewById(R.id.x_tvEndAcquisitionTime);
        knockingTimeView = findViewById(R.id.x_tvKnockingTime);
        latitudeView = findViewById(R.id.x_tvGeographicLatitude);
        longitudeView = findViewById(R.id.x_tvGeographicLongitude);
        altitudeView = findViewById(R.id.x_tvGeographicAltitude);
        ellipsoidalQuoteView = findViewById(R.id.x_tvEllipsoidalQuote);
        antennaHeightView = findViewById(R.id.x_tvAntennaHeight);
        poleHeightView = findViewById(R.id.x_tvPoleHeight);
        radioHeightView = findViewById(R.id.x_tvRadioHeight);
        geocentricXView = findViewById(R.id.x_tvGeocentricX);
        geocentricYView = findViewById(R.id.x_tvGeocentricY);
        geocentricZView = findViewById(R.id.x_tvGeocentricZ);
        cartesianXView = findViewById(R.id.x_tvCartesianX);
        cartesianYView = findViewById(R.id.x_tvCartesianY);
        cartesianZView = findViewById(R.id.x_tvCartesianZ);
        satellitesNumberView = findViewById(R.id.x_tvSatellitesNumber);
        hrmsView = findViewById(R.id.x_tvHRMS);
        vrmsView = findViewById(R.id.x_tvVRMS);
        hdopView = findViewById(R.id.x_tvHDoP);
        pdopView = findViewById(R.id.x_tvPDoP);
        gdopView = findViewById(R.id.x_tvGDoP);
        vdopView = findViewById(R.id.x_tvVDoP);

        // Point actions are wired on these ripple wrappers through MaterialRippleLayoutUtils, not
        // on the buttons bound above.
        seeOnCadRipple = findViewById(R.id.x_mrlSeeOnCAD);
        trackRipple = findViewById(R.id.x_mrlTrack);
        editRipple = findViewById(R.id.x_mrlEdit);
        deleteRipple = findViewById(R.id.x_mrlDelete);
        navigateRipple = findViewById(R.id.x_mrlNavigate);

        detailsGrid = findViewById(R.id.x_glDetails);
        mediasGrid = findViewById(R.id.x_glMedias);
        mediasInnerGrid = findViewById(R.id.x_glMediasInner);
        videosInnerGrid = findViewById(R.id.x_glVideosInner);
        photosInnerGrid = findViewById(R.id.x_glPhotosInner);
        photosRecycler = findViewById(R.id.x_rvImages);
        videosRecycler = findViewById(R.id.x_rvVideos);
        takePhotoGrid = findViewById(R.id.x_glTakePhoto);
        recordVideoGrid = findViewById(R.id.x_glRecordVideo);
        takePhotoGrid = findViewById(R.id.x_glTakePhoto);
        terminateSelectionGrid = findViewById(R.id.x_glMediasTerminateSelection);
        mediasDeleteGrid = findViewById(R.id.x_glMediasDelete);
        mDLabelView = findViewById(R.id.x_tvMDLabel);

        // Nine cells of the variance-covariance matrix, filled once further down.
        varianceXXView = findViewById(R.id.x_tvMVarianceCovarianceXX);
        varianceXYView = findViewById(R.id.x_tvMVarianceCovarianceXY);
        varianceXZView = findViewById(R.id.x_tvMVarianceCovarianceXZ);
        varianceYXView = findViewById(R.id.x_tvMVarianceCovarianceYX);
        varianceYYView = findViewById(R.id.x_tvMVarianceCovarianceYY);
        varianceYZView = findViewById(R.id.x_tvMVarianceCovarianceYZ);
        varianceZXView = findViewById(R.id.x_tvMVarianceCovarianceZX);
        varianceZYView = findViewById(R.id.x_tvMVarianceCovarianceZY);
        varianceZZView = findViewById(R.id.x_tvMVarianceCovarianceZZ);

        this.takePhotoView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SHOOT_PHOTO);
        takePhotoView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SHOOT_PHOTO);
        this.deleteMediaView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SHOOT_VIDEO);
        deleteMediaView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SHOOT_VIDEO);
        this.deleteView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__DELETE);
        deleteView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__DELETE);
        this.cancelView = findViewById(R.id.DIALOG_BOOK_LAYER_POINT__CANCEL);
        cancelView.setText(Application.String.DIALOG_BOOK_LAYER_POINT__CANCEL);

        // The three tabs are added before the tab listener is registered, so adding them calls no
        // listener and the starting state is set by hand below.
        this.tabLayout = (TabLayout) findViewById(R.id.x_oTabLayout);
        detailsTab = tabLayout.newTab().setText(Application.String.DETAILS);
        tabLayout.addTab(detailsTab);
        photoTab = tabLayout.newTab().setText(Application.String.PHOTO);
        tabLayout.addTab(photoTab);
        videoTab = tabLayout.newTab().setText(Application.String.VIDEO);
        tabLayout.addTab(videoTab);

        // Set
        this.tab = EPointTab.DETAILS;
        detailsGrid.setVisibility(View.VISIBLE);
        mediasGrid.setVisibility(View.INVISIBLE);
        // Shared by both adapters for select and unselect. The count is ignored, and invalidate
        // redraws the delete label, the end-selection button and the tab texts.
        AEventTModel<Integer> selectionEvent = new AEventTModel<Integer>()
        {
            @Override
            public boolean dispatch(Integer count)
            {
                invalidate();
                return true;
            }
        };

        // Opens a clicked attachment. A null attachment or file returns false. Otherwise it
        // returns true, opening a photo viewer on the images tab, a video viewer on the videos tab
        // and nothing on the details tab, whatever the attachment's own type.
        AEventTModel<AttachmentModel> viewEvent = new AEventTModel<AttachmentModel>()
        {
            @Override
            public boolean dispatch(AttachmentModel attachment)
            {
                if(attachment == null)
                    return false;
                File file = attachment.getFile();
                if(file == null)
                    return false;

                if(tab == EPointTab.IMAGES)
                    MediaController.viewPhoto(file);
                else if(tab == EPointTab.VIDEOS)
                    MediaController.viewVideo(file);

                return true;
            }
        };

        // The capture grids get the shared listeners, so they and the empty-list placeholder start
        // the same capture flow.
        takePhotoGrid.setOnClickListener(takePhotoClickListener);
        recordVideoGrid.setOnClickListener(recordVideoClickListener);
        // The first page of each list is read from the database on the calling thread while the
        // dialog is built, then sorted.
        photosAdapter = new BAMediasRVAdapter();
        photosAdapter.setOnItemSelectedEvent(selectionEvent);
        photosAdapter.setOnItemUnselectedEvent(selectionEvent);
        photosAdapter.setOnItemClickEvent(viewEvent);
        photosAdapter.addEditItems(attachmentsDbController.get(photosQuery));
        photosAdapter.sortItems();

        videosAdapter = new BAMediasRVAdapter();
        videosAdapter.setOnItemSelectedEvent(selectionEvent);
        videosAdapter.setOnItemUnselectedEvent(selectionEvent);
        videosAdapter.setOnItemClickEvent(viewEvent);
        videosAdapter.addEditItems(attachmentsDbController.get(videosQuery));
        videosAdapter.sortItems();

        // One delete button serves both media tabs. The selected tab decides which recycler,
        // adapter and message pair go to confirmDeleteSelected, and on the details tab the click
        // does nothing.
        mediasDeleteGrid.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tab == EPointTab.IMAGES)
                    confirmDeleteSelected(
                            photosRecycler,
                            photosAdapter,
                            Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_SINGLE,
                            Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_PLURAL);
                else if(tab == EPointTab.VIDEOS)
                    confirmDeleteSelected(
                            videosRecycler,
                            videosAdapter,
                            Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_SINGLE,
                            Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_PLURAL);
            }
        });
        // Leaves selection mode on the visible tab's adapter only; invalidate then swaps the
        // selection buttons for the capture button.
        terminateSelectionGrid.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (tab == EPointTab.IMAGES)
                    photosAdapter.setMode(EMode.NONE);
                else if (tab == EPointTab.VIDEOS)
                    videosAdapter.setMode(EMode.NONE);
                invalidate();
            }
        });

        // videos setup
        videosLayoutManager = new GridLayoutManager(context, 3);
        videosRecycler.setHasFixedSize(true);
        videosRecycler.setLayoutManager(videosLayoutManager);
        videosRecycler.setAdapter(videosAdapter);
        videosRecycler.addItemDecoration(new GridSpacingRVItemDecoration(videosLayoutManager.getSpanCount(), 8, false));
        // Reads the next page when the user scrolls to the end of the list.
        videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Ignore scroll events while a page is still being appended.
                if (videosLoading) return;

                // Example with 25 rows per page: 0 items gives page 1, 25 items page 2, 30 items
                // page 2 again, and 50 items page 3.
                int pageNumber = videosAdapter.getItemsSize() / videosQuery.getRowsPerPage() + 1;
                int rowsPerPage = videosQuery.getRowsPerPage();
                // A page is read when the last listed item is visible. The page read is the one
                // that holds the row at the current item count, so rows already listed are only
                // refreshed and no stored row is passed over.
                int collectedItems = videosAdapter.getItemsSize();
                int lastVisibleItemPosition = videosLayoutManager.findLastVisibleItemPosition();
                // Turns the zero-based index into a count. With 25 items listed and last visible
                // index 24 this is 25, which is not below 25, so a page is read; at index 20 it is
                // 21 and the listener returns.
                int visiblePosition = lastVisibleItemPosition + 1;

                if(visiblePosition < collectedItems)
                    return;

                // Set before the read, so the next listener and any scroll event during the update
                // stop at the guard above.
                videosLoading = true;

                // setPageNumber changes the shared query in place and returns it, so the page
                // number is kept even if the page comes back empty.
                videosAdapter.addEditItems(attachmentsDbController.get(videosQuery.setPageNumber(pageNumber)));
                // The whole list is sorted again after each page is added.
                videosAdapter.sortItems();

                // The recycler is disabled while the whole data set is reported as changed.
                videosRecycler.setEnabled(false);
                videosAdapter.notifyDataSetChanged();
                // Posticipo l'abilitazione del recycler alla successiva esecuzione (accodato dopo tutte le operazioni precedenti di aggiornamento)
                // In questo modo il recycler si aggiorna correttamente
                videosRecycler.post(new Runnable()
                {
                    @Override
                    public void run() {
                        videosRecycler.setEnabled(true);
                        videosLoading = false;
                    }
                });
            }
        });
        // A second listener with the same steps as the one above. Both run for each scroll event.
        // Whichever reads a page first sets videosLoading, which stays set until the posted
        // Runnable runs, so the other one returns at its guard.
        videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if (videosLoading) return;

                int pageNumber = videosAdapter.getItemsSize() / videosQuery.getRowsPerPage() + 1;
                int rowsPerPage = videosQuery.getRowsPerPage();
                int collectedItems = videosAdapter.getItemsSize();
                int lastVisibleItemPosition = videosLayoutManager.findLastVisibleItemPosition();
                int visiblePosition = lastVisibleItemPosition + 1;

                if(visiblePosition < collectedItems)
                    return;

                videosLoading = true;

                videosAdapter.addEditItems(attachmentsDbController.get(videosQuery.setPageNumber(pageNumber)));
                videosAdapter.sortItems();

                videosRecycler.setEnabled(false);
                videosAdapter.notifyDataSetChanged();
                // Posticipo l'abilitazione del recycler alla successiva esecuzione (accodato dopo tutte le operazioni precedenti di aggiornamento)
                // In questo modo il recycler si aggiorna correttamente
                videosRecycler.post(new Runnable()
                {
                    @Override
                    public void run() {
                        videosRecycler.setEnabled(true);
                        videosLoading = false;
                    }
                });
            }
        });

        // photos setup
        photosLayoutManager = new GridLayoutManager(context, 3);
        photosRecycler.setHasFixedSize(true);
        photosRecycler.setLayoutManager(photosLayoutManager);
        photosRecycler.setAdapter(photosAdapter);
        photosRecycler.addItemDecoration(new GridSpacingRVItemDecoration(videosLayoutManager.getSpanCount(), 8, false));
        // Same paging steps as the video listener, applied to the photo adapter and query.
        photosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if (photosLoading) return;

                // Same page arithmetic as for videos: with 25 rows per page and 49 photos listed
                // this gives 49 / 25 + 1 = 2.
                int pageNumber = photosAdapter.getItemsSize() / photosQuery.getRowsPerPage() + 1;
                int rowsPerPage = photosQuery.getRowsPerPage();
                int collectedItems = photosAdapter.getItemsSize();
                int lastVisibleItemPosition = photosLayoutManager.findLastVisibleItemPosition();
                int visiblePosition = lastVisibleItemPosition + 1;

                if(visiblePosition < collectedItems)
                    return;

                // Blocks further photo page reads until the posted Runnable below clears it.
                photosLoading = true;

                photosAdapter.addEditItems(attachmentsDbController.get(photosQuery.setPageNumber(pageNumber)));
                photosAdapter.sortItems();

                photosRecycler.setEnabled(false);
                photosAdapter.notifyDataSetChanged();
                // Posticipo l'abilitazione del recycler alla successiva esecuzione (accodato dopo tutte le operazioni precedenti di aggiornamento)
                // In questo modo il recycler si aggiorna correttamente
                photosRecycler.post(new Runnable()
                {
                    @Override
                    public void run() {
                        photosRecycler.setEnabled(true);
                        photosLoading = false;
                    }
                });
            }
        });

        // Maps the selected tab to EPointTab by identity and redraws; any tab other than
        // detailsTab and photoTab counts as VIDEOS.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // A null tab leaves the state unchanged.
                if(tab == null)
                    return;

                if(tab == detailsTab)
                    BLPointDialog.this.tab = EPointTab.DETAILS;
                else if(tab == photoTab)
                    BLPointDialog.this.tab = EPointTab.IMAGES;
                else
                    BLPointDialog.this.tab = EPointTab.VIDEOS;

                // invalidate runs updateTabContent and both update methods, so the content area,
                // buttons and placeholder follow the new tab.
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

        // Fix quality
        String fixQualityText;
        int fixQualityColor;
        // FLOAT_RTK shows FLOAT, RTK shows FIX, and DGPS, GPS and PPS show SINGLE; every other
        // level falls through to NA with the UNKNOWN color.
        if(this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK)
        {
            fixQualityText = "FLOAT";
            fixQualityColor = DFix.Quality.Color.Dark.FLOAT_RTK;
        }
        else if(this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK)
        {
            fixQualityText = "FIX";
            fixQualityColor = DFix.Quality.Color.Dark.RTK;
        }
        else if(this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.DGPS
                || this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.GPS
                || this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.PPS)
        {
            fixQualityText = "SINGLE";
            fixQualityColor = DFix.Quality.Color.Dark.NO_RTK;
        }
        else
        {
            fixQualityText = "NA";
            fixQualityColor = DFix.Quality.Color.Dark.UNKNOWN;
        }
        // Text and background color are set together; the text color stays as the layout defines
        // it.
        this.fixQualityView.setText(fixQualityText);
        this.fixQualityView.setBackgroundColor(fixQualityColor);

        // Acquisition time
        acquisitionTimeView.setText(TimeStampUtils.format(this.point.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
        // Knocking time is divided by 1000 and rounded half up, so 2499 gives 2 and 2500 gives 3.
        // This whole number is subtracted from the acquisition time and is also shown with an s
        // suffix.
        int knockingTimeSeconds = IntegerUtils.parseToNotNullable(Math.round(this.point.getKnockingTime() / 1000d));
        startAcquisitionView.setText(
                TimeStampUtils.format(
                        this.point.getAcquisitionTime().addSeconds(-knockingTimeSeconds),
                        "dd/MM/yyyy HH:mm:ss"));
        // End is the acquisition time itself, so it copies that label's text.
        endAcquisitionView.setText(acquisitionTimeView.getText());
        knockingTimeView.setText(StringUtils.format(knockingTimeSeconds, "s"));

        // Variance covariance
        MVarianceCovarianceModel mVarianceCovarianceModel = this.point.getMVarianceCovariance();
        varianceXXView.setText(StringUtils.format(mVarianceCovarianceModel.getXX(), 5) + "...");
        varianceXYView.setText(StringUtils.format(mVarianceCovarianceModel.getXY(), 5) + "...");
        varianceXZView.setText(StringUtils.format(mVarianceCovarianceModel.getXZ(), 5) + "...");
        varianceYXView.setText(StringUtils.format(mVarianceCovarianceModel.getYX(), 5) + "...");
        varianceYYView.setText(StringUtils.format(mVarianceCovarianceModel.getYY(), 5) + "...");
        varianceYZView.setText(StringUtils.format(mVarianceCovarianceModel.getYZ(), 5) + "...");
        varianceZXView.setText(StringUtils.format(mVarianceCovarianceModel.getZX(), 5) + "...");
        varianceZYView.setText(StringUtils.format(mVarianceCovarianceModel.getZY(), 5) + "...");
        varianceZZView.setText(StringUtils.format(mVarianceCovarianceModel.getZZ(), 5) + "...");

        // Geographic
        final PointGgrModel geographicPoint = this.point.getGeographicPoint();
        // Latitude and longitude are shown as degree-minute-second angles, and altitude and
        // ellipsoidal height with an m suffix, all with 3 as the formatting argument.
        AngleTextViewFormatter.format(3, geographicPoint.getLatitude().toDMSAngle(), latitudeView);
        AngleTextViewFormatter.format(3, geographicPoint.getLongitude().toDMSAngle(), longitudeView);
        UnitTextSetter.setFormattedText(3, geographicPoint.getAltitude(), "m", altitudeView);
        UnitTextSetter.setFormattedText(3, this.point.getEllipsoidalQuote(), "m", ellipsoidalQuoteView);

        // Geocentric
        PointGmtModel geocentricPoint = this.point.getGeocentricPoint();
        TextViewFormatter.setFormattedText(3, geocentricPoint.getX(), geocentricXView);
        TextViewFormatter.setFormattedText(3, geocentricPoint.getY(), geocentricYView);
        UnitTextSetter.setFormattedText(3, geocentricPoint.getZ(), "m", geocentricZView);

        // Cartesian
        PointGmtModel cartesianPoint = this.point.getCartesianPoint();
        TextViewFormatter.setFormattedText(3, cartesianPoint.getX(), cartesianXView);
        TextViewFormatter.setFormattedText(3, cartesianPoint.getY(), cartesianYView);
        UnitTextSetter.setFormattedText(3, cartesianPoint.getZ(), "m", cartesianZView);

        // Solution informations
        TextViewFormatter.setFormattedText(3, this.point.getHRMS(), hrmsView);
        TextViewFormatter.setFormattedText(3, this.point.getVRMS(), vrmsView);
        TextViewFormatter.setFormattedText(3, this.point.getPDoP(), pdopView);
        TextViewFormatter.setFormattedText(3, this.point.getGDoP(), gdopView);
        TextViewFormatter.setFormattedText(3, this.point.getHDoP(), hdopView);
        TextViewFormatter.setFormattedText(3, this.point.getVDoP(), vdopView);

        satellitesNumberView.setText(StringUtils.parseToNotNullable(this.point.getActivesSatellitesNumber()));

        // See on CAD: fit the CAD view around the point's cartesian position with 10.0, flash the
        // point with 2000 and 4, record ON_SEE_ON_CAD and close.
        MaterialRippleLayoutUtils.setOnClickListener(
                seeOnCadRipple,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        BLPointModel point = BLPointDialog.this.point;

                        cadEngine.resizeRealBoundsUsingPoint(point.getCartesianPoint(), 10.0);
                        cadEngine.flashBLPoint(BLPointDialog.this.point, 2000, 4);

                        // The action is stored before dismiss, so a dismiss listener that reads
                        // getAction sees it.
                        BLPointDialog.this.action = EAction.ON_SEE_ON_CAD;
                        dismiss();
                    }
                });

        // Edit: opens REditPointDialog on the same point and applies its result when that dialog
        // closes.
        MaterialRippleLayoutUtils.setOnClickListener(
                editRipple,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // final so the dismiss listener can read the edited point from it.
                        final REditPointDialog dialog = new REditPointDialog(BLPointDialog.this.point);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface)
                            {
                                // With no edited point nothing is stored or changed.
                                PointTpgModel editedPoint = dialog.getEditedPoint();
                                if (editedPoint == null)
                                    return;

                                // Name, code, description, radio height and pole height are
                                // written to the database first. The in-memory point is updated
                                // only when that write returns true, so a failed write leaves the
                                // dialog showing the old values without a message.
                                if (BLPointDBHelper.edit(
                                        BLPointDialog.this.pointDbController,
                                        BLPointDialog.this.point.getID(),
                                        editedPoint.getName(),
                                        editedPoint.getCode(),
                                        editedPoint.getDescription(),
                                        editedPoint.getRadioHeight(),
                                        editedPoint.getPoleHeight()))
                                {
                                    // ON_EDIT is recorded, but the dialog stays open.
                                    BLPointDialog.this.action = EAction.ON_EDIT;
                                    BLPointDialog.this.point.setName(editedPoint.getName());
                                    BLPointDialog.this.point.setCode(editedPoint.getCode());
                                    BLPointDialog.this.point.setDescription(editedPoint.getDescription());
                                    BLPointDialog.this.point.setRadioHeight(editedPoint.getRadioHeight());
                                    BLPointDialog.this.point.setPoleHeight(editedPoint.getPoleHeight());
                                    // Redraws the title, code, description and heights from the
                                    // updated point.
                                    invalidate();
                                }
                            }
                        });
                        dialog.show();
                    }
                });

        MaterialRippleLayoutUtils.setOnClickListener(
                navigateRipple,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Hands the point's latitude and longitude in decimal degrees to
                        // NavigationController; the dialog stays open and only the action is
                        // recorded.
                        NavigationController.navigate(
                                geographicPoint.getLatitude().toDDAngle().getDecimalDegrees(),
                                geographicPoint.getLongitude().toDDAngle().getDecimalDegrees()
                        );
                        BLPointDialog.this.action = EAction.ON_NAVIGATE;
                    }
                });


        // Delete: asks for confirmation, then deletes the point on a background thread while its
        // CAD entity is hidden. On success it removes the entity and closes the dialog; on failure
        // it restores the entity and shows an error.
        MaterialRippleLayoutUtils.setOnClickListener(
                deleteRipple,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The question text is the body string, then the point name in double
                        // quotes, then a question mark.
                        Dialog dialog = AlertDialogController.create(
                                AlertDialogController.EIcon.QUESTION,
                                Application.String.BLPOINT_DIALOG_TITLE_DELETE_POINT,
                                Application.String.BLPOINT_DIALOG_BODY_DELETE_POINT + "\"" + point.getName() + "\"?",
                                Application.String.AFFERMATIVE_RESPONSE_YES,
                                Application.String.NEGATIVE_RESPONSE_NO,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Only the positive button starts the deletion; every
                                        // button then falls through to close the question.
                                        if(which == DialogInterface.BUTTON_POSITIVE)
                                        {
                                            ThreadController.runOnBackground(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // The entity is looked up and hidden before the
                                                    // database call, so the point vanishes from the CAD
                                                    // view while the delete runs; the redraw is posted
                                                    // to the foreground.
                                                    final BLPointEntity entity = cadEngine.findBLPointEntity(point);
                                                    if (entity != null) {
                                                        entity.setIsDrawable(false);
                                                        ThreadController.runOnForeground(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                cadEngine.invalidate();
                                                            }
                                                        });
                                                    }

                                                    // The database delete runs on the background thread,
                                                    // and its result decides every step that follows.
                                                    final boolean delete = BLPointDBHelper.delete(pointDbController, point.getID());

                                                    // When an entity was found, it is deleted on success
                                                    // or made drawable again on failure, and the CAD
                                                    // view is redrawn either way.
                                                    if (entity != null) {
                                                        ThreadController.runOnForeground(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (delete)
                                                                    entity.delete();
                                                                else
                                                                    entity.setIsDrawable(true);
                                                                cadEngine.invalidate();
                                                            }
                                                        });
                                                    }

                                                    ThreadController.runOnForeground(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            // Failure shows an error with the point name and
                                                            // keeps this dialog open; success records ON_DELETE
                                                            // and closes it.
                                                            if (!delete) {
                                                                Dialog dialog = AlertDialogController.createError(
                                                                        Application.String.BLPOINT_DIALOG_TITLE_DELETE_POINT,
                                                                        Application.String.BLPOINT_DIALOG_BODY_DELETE_ERROR + "\"" + point.getName() + "\"." + Application.String.BLPOINT_DIALOG_REPEAT_OPERATION,
                                                                        null);
                                                                if (dialog != null)
                                                                    dialog.show();
                                                            } else {
                                                                BLPointDialog.this.action = EAction.ON_DELETE;
                                                                dismiss();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                        // Closes the question right after the background task is
                                        // queued, without waiting for it.
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }
                                }
                        );
                        // If AlertDialogController.create returns null, the click does nothing.
                        if (dialog == null)
                            return;

                        dialog.show();
                    }
                }
        );

        // Track: hands this dialog and the point to the activity; ON_TRACK is recorded only when
        // the activity dispatches the callback.
        MaterialRippleLayoutUtils.setOnClickListener(
                trackRipple,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        activity.trackBLPoint(BLPointDialog.this, point, new AEventModel()
                        {
                            @Override
                            public boolean dispatch()
                            {
                                BLPointDialog.this.action = EAction.ON_TRACK;
                                return true;
                            }
                        });
                    }
                }
        );

        // Draws the values that can change later: title, code, description, heights and tab
        // visibility.
        invalidate();
    }

    /**
     * Redraws the photo tab. It always updates the tab text with the count; only when the photo
     * tab is selected does it set the selection buttons, the capture button, the empty-list
     * placeholder and the list. On any other tab it hides the photo-only views and stops, leaving
     * the shared views to the update method of the visible tab.
     */
    public final void updatePhotosTab()
    {
        int photosCount = photosAdapter.getItemsSize();
        // With no photos the text is the PHOTO string followed by a single space; with photos,
        // CountSuffixFormatter adds the count between " (" and ")".
        photoTab.setText(Application.String.PHOTO + " " + (photosCount > 0 ? CountSuffixFormatter.format(" (", photosCount, ")") : ""));

        if(tab != EPointTab.IMAGES)
        {
            takePhotoGrid.setVisibility(View.GONE);

            photosRecycler.setVisibility(View.INVISIBLE);
            photosInnerGrid.setVisibility(View.INVISIBLE);

            return;
        }

        // Selection mode shows the end-selection button and hides the capture button; the delete
        // button appears only when at least one item is selected.
        if(isPhotosSelectionMode())
        {
            terminateSelectionGrid.setVisibility(View.VISIBLE);

            BAttachmentModel[] selectedItems = photosAdapter.getSelectedItems();
            if(selectedItems != null && selectedItems.length > 0)
            {
                // The delete label is rebuilt from the DELETE string and the number of selected
                // items.
                SelectionCountFormatter.format(
                        new StringBuilder()
                                .append(Application.String.DELETE)
                                .append("("),
                        selectedItems.length,
                        ")",
                        mDLabelView
                );

                mediasDeleteGrid.setVisibility(View.VISIBLE);
            }
            else
                mediasDeleteGrid.setVisibility(View.GONE);

            takePhotoGrid.setVisibility(View.GONE);
        }
        else
        {
            // Outside selection mode only the capture button is shown.
            terminateSelectionGrid.setVisibility(View.GONE);
            mediasDeleteGrid.setVisibility(View.GONE);

            takePhotoGrid.setVisibility(View.VISIBLE);
        }

        // An empty list overrides the mode: the placeholder is shown and the capture button
        // hidden, so on this tab the placeholder is then the only way to capture.
        if(photosCount < 1)
        {
            mediasInnerGrid.setVisibility(View.VISIBLE);
            takePhotoGrid.setVisibility(View.GONE);
        }
        else
            mediasInnerGrid.setVisibility(View.INVISIBLE);

        // Set on every call, so the shared placeholder starts a photo capture while this tab is
        // selected; updateVideosTab resets it when the video tab is selected.
        this.mediasInnerGrid.setOnClickListener(takePhotoClickListener);

        // The photo list and its container are shown last, after the buttons are settled.
        photosInnerGrid.setVisibility(View.VISIBLE);
        photosRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Video counterpart of updatePhotosTab with the same steps, using the video adapter,
     * recordVideoGrid and recordVideoClickListener.
     */
    public final void updateVideosTab()
    {
        int videosCount = videosAdapter.getItemsSize();
        // Same tab text rule as for photos, with the VIDEO string.
        videoTab.setText(Application.String.VIDEO + " " + (videosCount > 0 ? CountSuffixFormatter.format(" (", videosCount, ")") : ""));

        if(tab != EPointTab.VIDEOS)
        {
            recordVideoGrid.setVisibility(View.GONE);

            videosRecycler.setVisibility(View.INVISIBLE);
            videosInnerGrid.setVisibility(View.INVISIBLE);

            return;
        }

        if(videoTab == null)
            return;

        // Same selection rule as for photos: end-selection shown, capture hidden, delete shown
        // only with a selection.
        if(isVideosSelectionMode())
        {
            terminateSelectionGrid.setVisibility(View.VISIBLE);

            BAttachmentModel[] selectedItems = videosAdapter.getSelectedItems();
            if(selectedItems != null && selectedItems.length > 0)
            {
                SelectionCountFormatter.format(
                        new StringBuilder()
                                .append(Application.String.DELETE)
                                .append(" ("),
                        selectedItems.length,
                        ")",
                        mDLabelView
                );

                mediasDeleteGrid.setVisibility(View.VISIBLE);
            }
            else
                mediasDeleteGrid.setVisibility(View.GONE);

            recordVideoGrid.setVisibility(View.GONE);
        }
        else
        {
            terminateSelectionGrid.setVisibility(View.GONE);
            mediasDeleteGrid.setVisibility(View.GONE);

            recordVideoGrid.setVisibility(View.VISIBLE);
        }

        // As for photos, an empty list shows the placeholder and hides the capture button.
        if(videosCount < 1)
        {
            mediasInnerGrid.setVisibility(View.VISIBLE);
            recordVideoGrid.setVisibility(View.GONE);
        }
        else
            mediasInnerGrid.setVisibility(View.INVISIBLE);

        // Points the shared placeholder at video capture while this tab is selected.
        this.mediasInnerGrid.setOnClickListener(recordVideoClickListener);

        videosInnerGrid.setVisibility(View.VISIBLE);
        videosRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Only the details tab uses detailsGrid; both media tabs share mediasGrid, and the update
     * methods then decide which list shows inside it.
     */
    public final void updateTabContent()
    {
        if(this.tab == EPointTab.DETAILS)
        {
            detailsGrid.setVisibility(View.VISIBLE);
            mediasGrid.setVisibility(View.INVISIBLE);
        }
        else
        {
            detailsGrid.setVisibility(View.INVISIBLE);
            mediasGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only in SELECTION mode; updatePhotosTab uses it to choose between the selection buttons
     * and the capture button.
     */
    public final boolean isPhotosSelectionMode()
    {
        return photosAdapter.getMode() == EMode.SELECTION;
    }

    public final boolean isVideosSelectionMode() { return videosAdapter.getMode() == EMode.SELECTION; }

    /**
     * Asks before deleting the selected items of one list, then deletes them on a background
     * thread. Each attachment is deleted and removed from the list one at a time, and a failed
     * delete leaves its item listed without a message. A final foreground step closes the progress
     * dialog, re-enables validation, leaves selection mode if the list became empty and redraws.
     */
    public final void confirmDeleteSelected(
            final RecyclerView recycler,
            final BAMediasRVAdapter adapter,
            final String singleMessageBody,
            final String multipleMessageBody)
    {
        // Nothing happens without a recycler, an adapter or at least one selected item.
        if(recycler == null || adapter == null)
            return;

        // The selection is read once, before the question is shown, and the loop below deletes
        // these items.
        final BAttachmentModel[] selected = adapter.getSelectedItems();
        if(selected == null || selected.length < 1)
            return;

        // The question uses the dialog title and picks the plural message for two or more items
        // and the single message for exactly one.
        Dialog dialog = AlertDialogController.create(
                AlertDialogController.EIcon.QUESTION,
                getTitle(),
                DXFFlagAppender.append(
                        new StringBuilder().append(Application.String.BLPOINT_DIALOG_BODY_DELETE_POINT),
                        (
                                selected.length > 1
                                    ?
                                        multipleMessageBody
                                    :
                                        singleMessageBody
                        ),
                        "?"),
                Application.String.AFFERMATIVE_RESPONSE_YES,
                Application.String.NEGATIVE_RESPONSE_NO,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Any button other than the positive one only closes the question.
                        if(which != DialogInterface.BUTTON_POSITIVE)
                            return;

                        if(progressDialog != null)
                            progressDialog.dismiss();

                        // A progress dialog is shown while the deletes run; if
                        // ProgressDialogController.create returns null, deletion goes ahead
                        // without one.
                        progressDialog = ProgressDialogController.create(Application.String.REDITPOINTDIALOG__DELETE_IN_PROGRESS);
                        if(progressDialog != null)
                            progressDialog.show();

                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Validation on the adapter is switched off from the background
                                // thread before the loop and back on only in the final foreground
                                // step.
                                adapter.setIsValidationEnabled(false);
                                for (final BAttachmentModel deleteItem : selected)
                                {
                                    // Null entries in the selection are skipped.
                                    if(deleteItem == null)
                                        continue;

                                    // Each delete uses the attachment id and runs on the
                                    // background thread; only a true result leads to removing the
                                    // item from the list.
                                    boolean deleted = BAttachmentDBHelper.delete(attachmentDbController, deleteItem.getID());
                                    if (deleted)
                                    {
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If the adapter no longer holds the item, nothing
                                                // is refreshed.
                                                if (!adapter.removeItem(deleteItem))
                                                    return;

                                                recycler.setEnabled(false);
                                                adapter.notifyDataSetChanged();
                                                recycler.post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        recycler.setEnabled(true);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }

                                // Queued after every per-item removal has been queued; it closes
                                // the progress dialog and restores the adapter.
                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if(progressDialog != null)
                                            progressDialog.dismiss();

                                        adapter.setIsValidationEnabled(true);

                                        // Selection mode ends only when the list is empty; if
                                        // other items remain, the list stays in selection mode.
                                        if(adapter.getItemsSize() < 1)
                                            adapter.setMode(EMode.NONE);

                                        // Redraws counts, the delete label and the placeholder
                                        // after the deletions.
                                        invalidate();
                                    }
                                });
                            }
                        });
                    }
                }
        );
        if(dialog != null)
            dialog.show();
    }

    /**
     * Stores a parsed capture as an attachment of this point and adds it to the matching list.
     * Attachments without a transient id of at least 1 are ignored. The database insert runs on a
     * background thread under a progress dialog. Back on the main thread, the result goes to the
     * photo list for IMAGE and to the video list for every other type, and invalidate updates
     * counts and buttons.
     */
    public final void saveAttachment(final AttachmentModel attachment)
    {
        if (attachment == null || attachment.getTransientID() < 1)
            return;

        if(progressDialog != null)
            progressDialog.dismiss();

        progressDialog = ProgressDialogController.create(Application.String.SAVE_IN_ACTION);
        if (progressDialog != null)
            progressDialog.show();

        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // The insert takes the book name and the point's id and name, tagged as a BL_POINT
                // attachment.
                final BAttachmentModel attachment2 = BAttachmentDBHelper.add(
                        attachmentDbController,
                        book.getName(),
                        point.getID(),
                        point.getName(),
                        EBAEntityType.BL_POINT,
                        attachment);
                // Saved means a non-null model with an id above 0; any other result is dropped
                // silently once the progress dialog closes.
                final boolean saved = attachment2 != null && attachment2.getID() > 0;

                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        if (!saved) return;

                        // The saved model's own type chooses the list, not the selected tab.
                        if (attachment2.getType() == EFType.IMAGE) {
                            photosAdapter.addEditItem(attachment2);
                            photosAdapter.sortItems();
                            photosRecycler.setEnabled(false);
                            photosAdapter.notifyDataSetChanged();
                            photosRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    photosRecycler.setEnabled(true);
                                }
                            });
                        } else {
                            videosAdapter.addEditItem(attachment2);
                            videosAdapter.sortItems();
                            videosRecycler.setEnabled(false);
                            videosAdapter.notifyDataSetChanged();
                            videosRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videosRecycler.setEnabled(true);
                                }
                            });
                        }

                        // Updates the tab count and swaps the placeholder for the capture button
                        // once the list is no longer empty.
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Starts a photo capture. Without the camera permission it starts PermissionRequestTask, which
     * calls takePhoto again once the permission is granted, and returns false; otherwise it
     * returns what CameraController.requestImageCapture returns.
     */
    public final boolean takePhoto()
    {
        if(!PermissionController.has(Manifest.permission.CAMERA))
        {
            requestCameraPermission(true);
            return false;
        }

        return CameraController.requestImageCapture(new AEventTModel<File>()
        {
            @Override
            public boolean dispatch(final File file)
            {
                // With no file there is no photo, and the capture callback returns false.
                if(file == null)
                    return false;

                // The file check and parsing run on a background thread; only saveAttachment is
                // sent back to the foreground.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run()
                    {
                        // A file that does not exist is ignored without a message.
                        if (!file.exists())
                            return;

                        final AttachmentModel attachment = AttachmentHelper.parse(file);
                        // Same transient id rule as in saveAttachment, checked before switching
                        // threads.
                        if (attachment == null || attachment.getTransientID() < 1)
                            return;

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                saveAttachment(attachment);
                            }
                        });
                    }
                });

                // Returns true once the work is queued, before the file is parsed or saved.
                return true;
            }
        });
    }

    /**
     * Video counterpart of takePhoto. It uses the same permission fallback with photo set to
     * false, then captures with ECVideoQuality.HIGH and 15 before the same parse-and-save steps.
     */
    public final boolean recordVideo()
    {
        if(!PermissionController.has(Manifest.permission.CAMERA))
        {
            requestCameraPermission(false);
            return false;
        }

        return CameraController.requestVideoCapture(
                ECVideoQuality.HIGH,
                15,
                new AEventTModel<File>()
        {
            @Override
            public boolean dispatch(final File file)
            {
                if(file == null)
                    return false;

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (!file.exists())
                            return;

                        final AttachmentModel attachment = AttachmentHelper.parse(file);
                        if (attachment == null || attachment.getTransientID() < 1)
                            return;

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                saveAttachment(attachment);
                            }
                        });
                    }
                });

                return true;
            }
        });
    }

    /**
     * Redraws everything that can change after bind: title, code, description, heights and the
     * state of all three tabs. It is called after edits, selection changes, tab switches, saves
     * and deletes.
     */
    public final void invalidate()
    {
        setTitle(point.getName());

        codeView.setText(point.getCode());
        descriptionView.setText(point.getDescription());
        // The code and description grid is hidden only when both are null or empty; either one
        // being set is enough to show it.
        codeDescriptionGrid.setVisibility(StringUtils.isNullOrEmpty(point.getCode()) && StringUtils.isNullOrEmpty(point.getDescription()) ? View.GONE : View.VISIBLE);

        // Antenna and pole height go through TextViewFormatter and radio height through
        // StringUtils.format, each with 3.
        TextViewFormatter.setFormattedText(3, this.point.getAntennaHeight(), antennaHeightView);
        TextViewFormatter.setFormattedText(3, this.point.getPoleHeight(), poleHeightView);
        radioHeightView.setText(StringUtils.format(this.point.getRadioHeight(), 3));

        // The content area is updated first, then the photo controls, then the video controls;
        // each update method returns early unless its tab is selected.
        updateTabContent();
        updatePhotosTab();
        updateVideosTab();
    }

    /**
     * A back press first leaves any non-NONE mode on either list, resetting both. Only a back
     * press with both lists in NONE mode closes the dialog.
     */
    @Override
    public void onBackPressed()
    {
        if (videosAdapter.getMode() != EMode.NONE || photosAdapter.getMode() != EMode.NONE)
        {
            videosAdapter.setMode(EMode.NONE);
            photosAdapter.setMode(EMode.NONE);
            invalidate();
        }
        else
            super.onBackPressed();
    }

    /**
     * photo picks which capture PermissionGrantedRetry repeats and which message
     * PermissionDeniedNotifier shows.
     */
    public final void requestCameraPermission(boolean photo)
    {
        this.backgroundTask = ThreadController.runOnBackground(new PermissionRequestTask(this, photo));
    }

    /**
     * UNKNOWN unless a handler has recorded an action; see EAction.
     */
    public EAction getAction()
    {
        return this.action;
    }
}
