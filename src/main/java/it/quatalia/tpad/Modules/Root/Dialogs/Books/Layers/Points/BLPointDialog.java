/*
 * Shows the stored details of one book layer point in a dialog with a details tab and a photo tab,
 * and lets the user act on the point: see it on the CAD view, track it, edit it, delete it,
 * navigate to it, and capture or delete photo and video attachments. The constructor runs populate
 * once. populate checks the point, takes database controllers and the CAD engine from the book,
 * binds every view, loads the first page of image and video attachments into two adapters and
 * fills the fields that never change. invalidate then refreshes the editable fields and the
 * visibility of each tab, and every state change ends by calling it. Work that can block runs
 * through ThreadController.runOnBackground, and each view update is posted back with
 * runOnForeground. The action field records the last user action so the caller can read it through
 * getAction, and camera permission is awaited by a background task that shares
 * permissionRequestCode with a result listener.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points;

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
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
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
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Attachments.BAMediasRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.CameraController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Root.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Root.Enums.Tabs.EPointTab;
import it.quatalia.tpad.Modules.Root.Helpers.Attachments.AttachmentHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Root.Views.GridSpacingRVItemDecoration;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.io.File;

import unnamed.CountSuffixFormatter;
import unnamed.AngleTextViewFormatter;
import unnamed.UnitTextSetter;
import unnamed.SelectionCountFormatter;
import unnamed.TextViewFormatter;

/**
 * Questa classe viene utilizzata per mostrare un dialog contenente i dettagli di un BLPoint.
 */
public class BLPointDialog extends ABookDialog {

    //Enums
    public enum EAction {
        /**
         * Non specificata
         */
        UNKNOWN,
        /**
         * Visualizza sul CAD
         */
        ON_SEE_ON_CAD,
        /**
         * Traccia
         */
        ON_TRACK,
        /**
         * È stato richiesto l'eliminazione del punto.
         */
        ON_DELETE,
        /**
         * E' stato richiesto l'editing del punto.
         */
        ON_EDIT,
        /**
         * E' stato richiesto di Navigare verso il punto.
         */
        ON_NAVIGATE
    }

    //Dependencies
    public SQLiteDBController sqlDbController;
    /**
     * Point table controller, used by BLPointDBHelper to edit and to delete the row of the shown
     * point.
     */
    public BLPointDBController blPointDbController;
    /**
     * Single-attachment controller, used to add a newly captured photo or video and to delete
     * selected attachments.
     */
    public BAttachmentDBController attachmentDbController;
    /**
     * Attachment list controller, queried with photosAction and videosAction to read one page of
     * attachments at a time.
     */
    public BAttachmentsDBController attachmentsDbController;

    /**
     * CAD engine of the current book, used to zoom and flash the point and to hide, delete or
     * restore its drawn entity when the point is deleted.
     */
    public CADEngine cadEngine;

    /**
     * The one progress dialog opened by save and delete. Any previous instance is dismissed before
     * a new one is created, so this dialog keeps at most one of them open.
     */
    public ProgressDialog progressDialog;

    public Context context;
    /**
     * Owning activity, required for tracking and for permission result events; populate dismisses
     * the dialog when the book returns none.
     */
    public BookAppCompatActivity appCompatActivity;

    /**
     * Permission listener ID.
     */
    public Integer permissionListenerId;

    /**
     * Code of the pending camera permission request. CameraPermissionTask polls it from a
     * background thread and PermissionResultListener sets it to null, so it is volatile: each loop
     * pass reads the latest write. A null or non-positive value means nothing is awaited.
     */
    public volatile Integer permissionRequestCode;

    /**
     * Task identifier returned by ThreadController.runOnBackground for the latest camera
     * permission task.
     */
    public Integer backgroundTaskId;

    //Getters

    public EAction action;

    /**
     * Returns UNKNOWN until the user triggers an action. Later actions overwrite earlier ones, so
     * after an edit followed by navigation it returns ON_NAVIGATE.
     */
    public EAction getAction() {
        return action;
    }

    //Constructors

    public BLPointDialog(final BLPointModel point) {
        // The layout goes to the base dialog before populate runs, so every findViewById call
        // inside populate resolves against it; all view binding happens during construction.
        super(R.layout.dialog__book__layer__point);
        // When populate dismisses early, view fields stay null, so no other method of this class
        // should be called on a dialog built from an invalid point.
        this.populate(point);
    }

    //Populate

    /**
     * Inizializza le viste, i listeners e gli adapters del dialog.
     */
    public final void populate(final BLPointModel point) {

        //Defaults
        this.action = EAction.UNKNOWN;

        //Validations
        if (point == null) {
            // A missing point closes the dialog at once; action is already UNKNOWN, so the caller
            // sees that nothing happened.
            this.dismiss();
            return;
        }
        // An ID below 1 means the point has no stored row, and no attachments can be read or
        // written for it, so the dialog closes.
        if (point.getID() < 1) {
            this.dismiss();
            return;
        }

        //Dependencies
        this.context = this.getContext();
        // The book supplies all the database controllers, the CAD engine and the activity, so it
        // has to be read before any of them.
        this.book = this.getBook();
        this.appCompatActivity = this.book.getAppCompatActivity();
        // Without an activity the track action and the permission listener could not work, so the
        // dialog closes instead.
        if (this.appCompatActivity == null) {
            this.dismiss();
            return;
        }
        this.sqlDbController = this.book.getSQLDBController();
        // Typed controllers are fetched by class from the same book, so every query and write goes
        // to that book's database.
        this.blPointDbController = this.book.getSQLDBController(BLPointDBController.class);
        this.attachmentDbController = this.book.getSQLDBController(BAttachmentDBController.class);
        this.attachmentsDbController = this.book.getSQLDBController(BAttachmentsDBController.class);
        // The CAD engine is read once here; the see-on-CAD and delete handlers use this stored
        // reference.
        this.cadEngine = this.getBook().getCADEngine();

        //Values
        this.point = point;

        //Actions
        this.photosAction = new BAttachmentsGetDBAction().setEntityID(this.point.getID()).setEntityType(EBAEntityType.BL_POINT).setType(EFType.IMAGE).setPageNumber(1).setRowsPerPage(25);
        // Video counterpart of photosAction, with the same entity, page size and reuse.
        this.videosAction = new BAttachmentsGetDBAction().setEntityID(this.point.getID()).setEntityType(EBAEntityType.BL_POINT).setType(EFType.VIDEO).setPageNumber(1).setRowsPerPage(25);

        //OnClickListeners
        this.photoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto();
            }
        };
        // Shared video capture listener, attached to recordVideoGrid and, while the video tab is
        // current, to mediasInnerGrid by updateVideosTab.
        this.videoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureVideo();
            }
        };

        //Initialisations
        this.seeOnCadButton = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SEE_ON_CAD_BUTTON);
        // Each label looked up here gets its fixed text in the block that follows. A missing id
        // makes findViewById return null and the later setText call throw.
        this.detailLabel86 = this.findViewById(R.id.dialog__book__layer__point__content__tv_86);
        this.detailLabel85 = this.findViewById(R.id.dialog__book__layer__point__content__tv_85);
        this.detailLabel84 = this.findViewById(R.id.dialog__book__layer__point__content__tv_84);
        this.detailLabel77 = this.findViewById(R.id.dialog__book__layer__point__content__tv_77);
        this.detailLabel76 = this.findViewById(R.id.dialog__book__layer__point__content__tv_76);
        this.detailLabel74 = this.findViewById(R.id.dialog__book__layer__point__content__tv_74);
        this.detailLabel73 = this.findViewById(R.id.dialog__book__layer__point__content__tv_73);
        this.detailLabel71 = this.findViewById(R.id.dialog__book__layer__point__content__tv_71);
        this.detailLabel70 = this.findViewById(R.id.dialog__book__layer__point__content__tv_70);
        this.precisionHdopLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_HDOP);
        this.precisionVdopLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_VDOP);
        this.precisionGdopLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_GDOP);
        this.precisionPdopLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_PDOP);
        this.precisionHrmsLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_HRMS);
        this.precisionVrmsLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_VRMS);
        this.tiltCompensationLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__TILT_COMPENSATION);
        this.tiltAngleLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__TILT_COMPENSATION__TILT_ANGLE);
        this.detailLabel51 = this.findViewById(R.id.dialog__book__layer__point__content__tv_51);
        this.detailLabel47 = this.findViewById(R.id.dialog__book__layer__point__content__tv_47);
        this.detailLabel43 = this.findViewById(R.id.dialog__book__layer__point__content__tv_43);
        this.detailLabel42 = this.findViewById(R.id.dialog__book__layer__point__content__tv_42);
        this.detailLabel41 = this.findViewById(R.id.dialog__book__layer__point__content__tv_41);
        this.detailLabel40 = this.findViewById(R.id.dialog__book__layer__point__content__tv_40);
        this.detailLabel38 = this.findViewById(R.id.dialog__book__layer__point__content__tv_38);
        this.detailLabel29 = this.findViewById(R.id.dialog__book__layer__point__content__tv_29);
        this.detailLabel27 = this.findViewById(R.id.dialog__book__layer__point__content__tv_27);
        this.detailLabel25 = this.findViewById(R.id.dialog__book__layer__point__content__tv_25);
        this.detailLabel20 = this.findViewById(R.id.dialog__book__layer__point__content__tv_20);
        this.detailButton5 = this.findViewById(R.id.dialog__book__layer__point__content__btt_5);

        //Strings
        this.seeOnCadButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SEE_ON_CAD_BUTTON);
        this.detailLabel86.setText(Application.String.dialog__book__layer__point__content__tv_86);
        this.detailLabel85.setText(Application.String.dialog__book__layer__point__content__tv_85);
        this.detailLabel84.setText(Application.String.dialog__book__layer__point__content__tv_84);
        this.detailLabel77.setText(Application.String.dialog__book__layer__point__content__tv_77);
        this.detailLabel76.setText(Application.String.dialog__book__layer__point__content__tv_76);
        this.detailLabel74.setText(Application.String.dialog__book__layer__point__content__tv_74);
        this.detailLabel73.setText(Application.String.dialog__book__layer__point__content__tv_73);
        this.detailLabel71.setText(Application.String.dialog__book__layer__point__content__tv_71);
        this.detailLabel70.setText(Application.String.dialog__book__layer__point__content__tv_70);
        this.precisionHdopLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_HDOP);
        this.precisionVdopLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_VDOP);
        this.precisionGdopLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_GDOP);
        this.precisionPdopLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_PDOP);
        this.precisionHrmsLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_HRMS);
        this.precisionVrmsLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_VRMS);
        // The 51/47/43 and 42/41/40 labels reuse the texts of the 29, 27 and 25 labels, so those
        // three captions appear three times in the layout.
        this.detailLabel51.setText(Application.String.dialog__book__layer__point__content__tv_29);
        this.detailLabel47.setText(Application.String.dialog__book__layer__point__content__tv_27);
        this.detailLabel43.setText(Application.String.dialog__book__layer__point__content__tv_25);
        this.detailLabel42.setText(Application.String.dialog__book__layer__point__content__tv_29);
        this.detailLabel41.setText(Application.String.dialog__book__layer__point__content__tv_27);
        this.detailLabel40.setText(Application.String.dialog__book__layer__point__content__tv_25);
        this.detailLabel38.setText(Application.String.dialog__book__layer__point__content__tv_38);
        this.detailLabel29.setText(Application.String.dialog__book__layer__point__content__tv_29);
        this.detailLabel27.setText(Application.String.dialog__book__layer__point__content__tv_27);
        this.detailLabel25.setText(Application.String.dialog__book__layer__point__content__tv_25);
        this.detailLabel20.setText(Application.String.dialog__book__layer__point__content__tv_20);
        this.detailButton5.setText(Application.String.dialog__book__layer__point__content__btt_5);

        this.traceButton = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__TRACE_BUTTON);
        this.traceButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__TRACE_BUTTON);

        this.modifyButton = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__MODIFY_BUTTON);
        this.modifyButton.setText(Application.String.DIALOG_BOOK_LAYER_POINT__MODIFY_BUTTON);

        this.observationTimeLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__TIME_OF_OSSERVATION);
        this.observationTimeLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__TIME_OF_OSSERVATION);

        this.startTimeLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__START);
        this.startTimeLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__START);

        this.endTimeLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__END);
        this.endTimeLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__END);

        this.durationLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__DURATION);
        this.durationLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__DURATION);

        this.geoObservationLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_GEO_OSSERVETION);
        this.geoObservationLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_GEO_OSSERVETION);

        this.geoLatitudeLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__LAT_GEO_OSSERVETION);
        this.geoLatitudeLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__LAT_GEO_OSSERVETION);

        this.geoLongitudeLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__LON_GEO_OSSERVETION);
        this.geoLongitudeLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__LON_GEO_OSSERVETION);

        this.geoEllipsoidalHeightLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_GEO_OSSERVETION);
        this.geoEllipsoidalHeightLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_GEO_OSSERVETION);

        this.geocentricLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_GEOCENTRIC_OSSERVETION);
        this.geocentricLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_GEOCENTRIC_OSSERVETION);

        this.cartesianLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_CARTISIAN_OSSERVETION);
        this.cartesianLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_CARTISIAN_OSSERVETION);

        this.xEstLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_X_EST_OSSERVATION);
        this.xEstLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_X_EST_OSSERVATION);

        this.yNordLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_Y_NORD_OSSERVATION);
        this.yNordLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_Y_NORD_OSSERVATION);

        this.zQuotaLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_Z_QUOTA_OSSERVATION);
        this.zQuotaLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_Z_QUOTA_OSSERVATION);

        this.precisionLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__GENERAL_PRECISION_OSSERVATION);
        this.precisionLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__GENERAL_PRECISION_OSSERVATION);

        this.satsLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__PRECISION_SATS);
        this.satsLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__PRECISION_SATS);

        this.rtkBaseCoordinatesLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__RTK_BASE_COORDINATES);
        // The RTK base caption reuses a string from the base point info dialog. The base latitude,
        // longitude and height captions reuse the texts of the observed geographic coordinates.
        this.rtkBaseCoordinatesLabel.setText(Application.String.BASE_POINT_RTK_INFO_DIALOG_RTK_POSITION);

        this.rtkBaseLatitudeLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__LAT_RTK_BASE_POINT);
        this.rtkBaseLatitudeLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__LAT_GEO_OSSERVETION);

        this.rtkBaseLongitudeLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__LON_RTK_BASE_POINT);
        this.rtkBaseLongitudeLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__LON_GEO_OSSERVETION);

        this.rtkBaseEllipsoidalHeightLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_RTK_BASE_POINT);
        this.rtkBaseEllipsoidalHeightLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__H_ELLISSOID_GEO_OSSERVETION);

        // Containers whose visibility populate sets later from the point data, the radio
        // preferences and the stored base point.
        this.rtkBaseGrid = this.findViewById(R.id.x_glRTKBasePoint);
        this.tiltCompensationGrid = this.findViewById(R.id.x_glTiltCompensation);
        this.codeDescriptionGrid = this.findViewById(R.id.x_glCodeDescription);
        this.observationTimeGrid = this.findViewById(R.id.x_glObservationTime);
        this.solutionGrid = this.findViewById(R.id.x_glSolutionInformations);
        this.antennaGrid = this.findViewById(R.id.x_glAntenna);
        this.laserGrid = this.findViewById(R.id.x_glLaser);
        this.laserDistanceText = this.findViewById(R.id.x_tvLaserDistance);
        this.radioOffsetText = this.findViewById(R.id.x_tvRadioOffset);
        this.precisionsGrid = this.findViewById(R.id.x_glPrecisions);
        this.observationTimeLayout = this.findViewById(R.id.x_llObservationTime);
        this.antennaLayout = this.findViewById(R.id.x_llAntenna);
        this.precisionsLayout = this.findViewById(R.id.x_llPrecisions);
        this.rtkBaseCoordinatesLayout = this.findViewById(R.id.x_llRTKBasePointCoordinates);
        this.varianceCovarianceLayout = this.findViewById(R.id.x_llMVarianceCovariance);
        this.descriptionText = this.findViewById(R.id.x_tvDescription);
        this.codeText = this.findViewById(R.id.x_tvCode);
        this.fixQualityText = this.findViewById(R.id.x_tvFixQuality);
        this.acquisitionTimeText = this.findViewById(R.id.x_tvAcquisitionTime);
        this.startAcquisitionText = this.findViewById(R.id.x_tvStartAcquisitionTime);
        this.endAcquisitionText = this.findViewById(R.id.x_tvEndAcquisitionTime);
        this.knockingTimeText = this.findViewById(R.id.x_tvKnockingTime);
        this.geographicLatitudeText = this.findViewById(R.id.x_tvGeographicLatitude);
        this.geographicLongitudeText = this.findViewById(R.id.x_tvGeographicLongitude);
        this.geographicAltitudeText = this.findViewById(R.id.x_tvGeographicAltitude);
        this.ellipsoidalQuoteText = this.findViewById(R.id.x_tvEllipsoidalQuote);
        this.antennaHeightText = this.findViewById(R.id.x_tvAntennaHeight);
        this.poleHeightText = this.findViewById(R.id.x_tvPoleHeight);
        this.radioHeightText = this.findViewById(R.id.x_tvRadioHeight);
        this.geocentricXText = this.findViewById(R.id.x_tvGeocentricX);
        this.geocentricYText = this.findViewById(R.id.x_tvGeocentricY);
        this.geocentricZText = this.findViewById(R.id.x_tvGeocentricZ);
        this.cartesianXText = this.findViewById(R.id.x_tvCartesianX);
        this.cartesianYText = this.findViewById(R.id.x_tvCartesianY);
        this.cartesianZText = this.findViewById(R.id.x_tvCartesianZ);
        this.tiltAngleText = this.findViewById(R.id.x_tvTiltAngle);
        // This caption is temporary: populate later overwrites tiltAngleText with the measured
        // angle or a dash.
        this.tiltAngleText.setText(Application.String.SRADIO__TILT_DETAILS__ANGLE);
        this.rtkBaseLatitudeText = this.findViewById(R.id.x_tvGeographicLatitudeRTKBasePoint);
        this.rtkBaseLongitudeText = this.findViewById(R.id.x_tvGeographicLongitudeRTKBasePoint);
        this.rtkBaseEllipsoidalQuoteText = this.findViewById(R.id.x_tvEllipsoidalQuoteRTKBasePoint);
        this.satellitesNumberText = this.findViewById(R.id.x_tvSatellitesNumber);
        this.hrmsText = this.findViewById(R.id.x_tvHRMS);
        this.vrmsText = this.findViewById(R.id.x_tvVRMS);
        this.hdopText = this.findViewById(R.id.x_tvHDoP);
        this.pdopText = this.findViewById(R.id.x_tvPDoP);
        this.gdopText = this.findViewById(R.id.x_tvGDoP);
        this.vdopText = this.findViewById(R.id.x_tvVDoP);
        this.seeOnCadRipple = this.findViewById(R.id.x_mrlSeeOnCAD);
        this.trackRipple = this.findViewById(R.id.x_mrlTrack);
        this.editRipple = this.findViewById(R.id.x_mrlEdit);
        this.deleteRipple = this.findViewById(R.id.x_mrlDelete);
        this.navigateRipple = this.findViewById(R.id.x_mrlNavigate);
        this.detailsGrid = this.findViewById(R.id.x_glDetails);
        this.mediasGrid = this.findViewById(R.id.x_glMedias);
        this.mediasInnerGrid = this.findViewById(R.id.x_glMediasInner);
        this.videosInnerGrid = this.findViewById(R.id.x_glVideosInner);
        this.photosInnerGrid = this.findViewById(R.id.x_glPhotosInner);
        this.imagesRecycler = this.findViewById(R.id.x_rvImages);
        this.videosRecycler = this.findViewById(R.id.x_rvVideos);
        this.takePhotoGrid = this.findViewById(R.id.x_glTakePhoto);
        this.recordVideoGrid = this.findViewById(R.id.x_glRecordVideo);
        this.takePhotoGrid = this.findViewById(R.id.x_glTakePhoto);
        this.terminateSelectionGrid = this.findViewById(R.id.x_glMediasTerminateSelection);
        this.mediasDeleteGrid = this.findViewById(R.id.x_glMediasDelete);
        this.mediaDeleteLabel = this.findViewById(R.id.x_tvMDLabel);

        // Nine cells showing the 3×3 variance-covariance matrix of the point, filled once in
        // populate.
        this.varianceXXText = this.findViewById(R.id.x_tvMVarianceCovarianceXX);
        this.varianceXYText = this.findViewById(R.id.x_tvMVarianceCovarianceXY);
        this.varianceXZText = this.findViewById(R.id.x_tvMVarianceCovarianceXZ);
        this.varianceYXText = this.findViewById(R.id.x_tvMVarianceCovarianceYX);
        this.varianceYYText = this.findViewById(R.id.x_tvMVarianceCovarianceYY);
        this.varianceYZText = this.findViewById(R.id.x_tvMVarianceCovarianceYZ);
        this.varianceZXText = this.findViewById(R.id.x_tvMVarianceCovarianceZX);
        this.varianceZYText = this.findViewById(R.id.x_tvMVarianceCovarianceZY);
        this.varianceZZText = this.findViewById(R.id.x_tvMVarianceCovarianceZZ);

        this.shootPhotoLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SHOOT_PHOTO);
        this.shootPhotoLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SHOOT_PHOTO);

        this.shootVideoLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__SHOOT_VIDEO);
        this.shootVideoLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__SHOOT_VIDEO);

        this.deleteLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__DELETE);
        this.deleteLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__DELETE);

        this.cancelLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_POINT__CANCEL);
        this.cancelLabel.setText(Application.String.DIALOG_BOOK_LAYER_POINT__CANCEL);

        //TabLayout
        this.tabLayout = this.findViewById(R.id.x_oTabLayout);
        // Each tab is kept in a field as it is added, so the tab listener can tell tabs apart by
        // identity.
        this.tabLayout.addTab(this.detailsTab = this.tabLayout.newTab().setText(Application.String.DETAILS));
        this.tabLayout.addTab(this.photoTab = this.tabLayout.newTab().setText(Application.String.PHOTO));
        //The video tab is created but not added to the layout
        this.videoTab = this.tabLayout.newTab().setText(Application.String.VIDEO);

        //SelectedTab
        this.currentTab = EPointTab.DETAILS;

        //Grids
        this.detailsGrid.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the media grid's layout space while it is hidden.
        this.mediasGrid.setVisibility(View.INVISIBLE);

        //Events
        final AEventTModel<Integer> kOnSelectionChanged = new AEventTModel<Integer>() {
            @Override
            public boolean dispatch(Integer index) {
                BLPointDialog.this.invalidate();
                return true;
            }
        };

        // Opens the clicked attachment in a viewer chosen by the current tab, not by the
        // attachment's own type. It returns false when the attachment or its file is missing, and
        // it opens nothing while the details tab is current.
        final AEventTModel<BAttachmentModel> kOnItemClick = new AEventTModel<BAttachmentModel>() {
            @Override
            public boolean dispatch(BAttachmentModel attachment) {
                //Validations
                if (attachment == null)
                    return false;

                final File file = attachment.getFile();
                if (file == null)
                    return false;

                if (BLPointDialog.this.currentTab == EPointTab.IMAGES)
                    MediaController.viewPhoto(file);
                else if (BLPointDialog.this.currentTab == EPointTab.VIDEOS)
                    MediaController.viewVideo(file);

                return true;
            }
        };

        // Capture buttons for each tab; updatePhotosTab and updateVideosTab decide which one is
        // visible.
        this.takePhotoGrid.setOnClickListener(this.photoClickListener);
        this.recordVideoGrid.setOnClickListener(this.videoClickListener);

        //Adapters
        //-----Photos
        this.photosAdapter = new BAMediasRVAdapter();
        //events
        this.photosAdapter.setOnItemSelectedEventOld(kOnSelectionChanged);
        this.photosAdapter.setOnItemUnselectedEventOld(kOnSelectionChanged);
        this.photosAdapter.setOnItemClickEvent(kOnItemClick);
        //Add items
        this.photosAdapter.addEditItems(this.attachmentsDbController.get(this.photosAction));
        this.photosAdapter.sortItems();

        //-----Videos
        this.videosAdapter = new BAMediasRVAdapter();
        //events
        this.videosAdapter.setOnItemSelectedEventOld(kOnSelectionChanged);
        this.videosAdapter.setOnItemUnselectedEventOld(kOnSelectionChanged);
        this.videosAdapter.setOnItemClickEvent(kOnItemClick);
        //Add items
        this.videosAdapter.addEditItems(this.attachmentsDbController.get(this.videosAction));
        this.videosAdapter.sortItems();

        //OnClickListener
        this.mediasDeleteGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Delete selected photos
                if (currentTab == EPointTab.IMAGES) {
                    confirmDeleteSelected(imagesRecycler, photosAdapter, Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_SINGLE, Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_PLURAL);
                }

                //Delete selected videos
                else if (currentTab == EPointTab.VIDEOS) {
                    confirmDeleteSelected(videosRecycler, videosAdapter, Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_SINGLE, Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_PLURAL);
                }
            }
        });

        // Leaves selection mode for the current tab's adapter only, then re-renders so the
        // selection and delete controls disappear and the capture button comes back.
        this.terminateSelectionGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == EPointTab.IMAGES) {
                    photosAdapter.setMode(EMode.NONE);
                } else if (currentTab == EPointTab.VIDEOS) {
                    videosAdapter.setMode(EMode.NONE);
                }

                invalidate();
            }
        });

        //RecyclerViews
        //-----Videos
        //LayoutManager.
        this.videosLayoutManager = new GridLayoutManager(this.context, 3);
        //RecyclerView
        this.videosRecycler.setHasFixedSize(true);
        this.videosRecycler.setLayoutManager(this.videosLayoutManager);
        this.videosRecycler.setAdapter(this.videosAdapter);
        this.videosRecycler.addItemDecoration(new GridSpacingRVItemDecoration(this.videosLayoutManager.getSpanCount(), 8, false));
        // Paged loading of videos. loadingVideos blocks re-entry while a page is being merged, and
        // the recycler is disabled until the refresh has been posted.
        this.videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //Validations
                if (BLPointDialog.this.loadingVideos)
                    return;

                // Paging trigger: a page is read when the last item of the grid is visible. The
                // page read is the one that holds the row at the current item count, so rows
                // already listed are only refreshed and no stored row is passed over.
                final int pageToLoad = videosAdapter.getItemsSize() / videosAction.getRowsPerPage() + 1;
                // A page loads only when the last visible position reaches the end. With 30 items
                // and position 29 visible, 30 < 30 is false, so page 2 is read. With an empty grid
                // the position is -1 and 0 < 0 is false, so page 1 is read again.
                if (videosLayoutManager.findLastVisibleItemPosition() + 1 < videosAdapter.getItemsSize())
                    return;

                //Load entities from database
                BLPointDialog.this.loadingVideos = true;
                videosAdapter.addEditItems(attachmentsDbController.get(videosAction.setPageNumber(pageToLoad)));
                videosAdapter.sortItems();

                //Invalidate
                videosRecycler.setEnabled(false);
                videosAdapter.notifyDataSetChanged();
                videosRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        videosRecycler.setEnabled(true);
                        loadingVideos = false;
                    }
                });
            }
        });
        // Repeats the check of the listener above. Both share loadingVideos, so on a scroll event
        // the first one to pass sets the flag and the second returns.
        this.videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //Validations
                if (loadingVideos)
                    return;

                final int pageToLoad = videosAdapter.getItemsSize() / videosAction.getRowsPerPage() + 1;
                if (videosLayoutManager.findLastVisibleItemPosition() + 1 < videosAdapter.getItemsSize())
                    return;

                //Load entities from database
                loadingVideos = true;
                videosAdapter.addEditItems(attachmentsDbController.get(videosAction.setPageNumber(pageToLoad)));
                videosAdapter.sortItems();

                //Invalidate
                videosRecycler.setEnabled(false);
                videosAdapter.notifyDataSetChanged();
                videosRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        videosRecycler.setEnabled(true);
                        loadingVideos = false;
                    }
                });
            }
        });
        //-----Photos
        //LayoutManager.
        this.imagesLayoutManager = new GridLayoutManager(this.context, 3);
        //RecyclerView
        this.imagesRecycler.setHasFixedSize(true);
        this.imagesRecycler.setLayoutManager(this.imagesLayoutManager);
        this.imagesRecycler.setAdapter(this.photosAdapter);
        this.imagesRecycler.addItemDecoration(new GridSpacingRVItemDecoration(this.videosLayoutManager.getSpanCount(), 8, false));

        // Paged loading of photos guarded by loadingPhotos. It works like the video listener but
        // uses its own flag, adapter and query.
        this.imagesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //Validations
                if (loadingPhotos)
                    return;

                // Same paging rule as for videos: the page holding the row at the current item
                // count is read once the last item of the grid is visible.
                final int pageToLoad = photosAdapter.getItemsSize() / photosAction.getRowsPerPage() + 1;
                if (imagesLayoutManager.findLastVisibleItemPosition() + 1 < photosAdapter.getItemsSize())
                    return;

                //Load entities from database
                loadingPhotos = true;
                photosAdapter.addEditItems(attachmentsDbController.get(photosAction.setPageNumber(pageToLoad)));
                photosAdapter.sortItems();

                //Invalidate
                imagesRecycler.setEnabled(false);
                photosAdapter.notifyDataSetChanged();
                imagesRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        imagesRecycler.setEnabled(true);
                        loadingPhotos = false;
                    }
                });
            }
        });

        //On TAB changed
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //Validations
                if (tab == null)
                    return;

                //Update variables
                if (tab == detailsTab)
                    currentTab = EPointTab.DETAILS;
                else if (tab == photoTab)
                    currentTab = EPointTab.IMAGES;
                else
                    currentTab = EPointTab.VIDEOS;

                //Invalidate
                BLPointDialog.this.invalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Initializations
        int color = 0;
        String quality = null;
        if (this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK) {
            color = DFix.Quality.Color.Dark.FLOAT_RTK;
            quality = "FLOAT";
        } else if (this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK) {
            color = DFix.Quality.Color.Dark.RTK;
            quality = "FIX";
        } else if (this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.DGPS || this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.GPS || this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.PPS) {
            color = DFix.Quality.Color.Dark.NO_RTK;
            quality = "SINGLE";
        } else {
            color = DFix.Quality.Color.Dark.UNKNOWN;
            quality = "NA";
        }
        this.fixQualityText.setText(quality);
        this.fixQualityText.setBackgroundColor(color);
        // The end time copies the already formatted acquisition text, so it shows the acquisition
        // instant whatever addSeconds does to the time object.
        this.acquisitionTimeText.setText(TimeStampUtils.format(this.point.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
        // The knocking time is divided by 1000.0 and rounded to whole seconds, so 2500 gives 3 and
        // 2400 gives 2. The start time is the acquisition time minus that many seconds.
        final int knockingTime = IntegerUtils.parseToNotNullable(Math.round(this.point.getKnockingTime() / 1000.0));
        this.startAcquisitionText.setText(TimeStampUtils.format(this.point.getAcquisitionTime().addSeconds(-knockingTime), "dd/MM/yyyy HH:mm:ss"));
        this.endAcquisitionText.setText(this.acquisitionTimeText.getText());
        // The duration is shown as the rounded seconds with an "s" suffix.
        this.knockingTimeText.setText(StringUtils.format(knockingTime, "s"));

        // populate expects a non-null matrix and non-null geographic, geocentric and cartesian
        // points, because their getters are called without checks.
        final MVarianceCovarianceModel matrix = this.point.getMVarianceCovariance();
        // Each matrix value is formatted with argument 5 and followed by "...", so the cell shows
        // a shortened value.
        this.varianceXXText.setText(StringUtils.format(matrix.getXX(), 5) + "...");
        this.varianceXYText.setText(StringUtils.format(matrix.getXY(), 5) + "...");
        this.varianceXZText.setText(StringUtils.format(matrix.getXZ(), 5) + "...");
        this.varianceYXText.setText(StringUtils.format(matrix.getYX(), 5) + "...");
        this.varianceYYText.setText(StringUtils.format(matrix.getYY(), 5) + "...");
        this.varianceYZText.setText(StringUtils.format(matrix.getYZ(), 5) + "...");
        this.varianceZXText.setText(StringUtils.format(matrix.getZX(), 5) + "...");
        this.varianceZYText.setText(StringUtils.format(matrix.getZY(), 5) + "...");
        this.varianceZZText.setText(StringUtils.format(matrix.getZZ(), 5) + "...");

        // Latitude and longitude are converted to DMS angles before formatting, and the altitude
        // and ellipsoidal height get an "m" suffix.
        final PointGgrModel geographicPoint = this.point.getGeographicPoint();
        AngleTextViewFormatter.format(3, geographicPoint.getLatitude().toDMSAngle(), this.geographicLatitudeText);
        AngleTextViewFormatter.format(3, geographicPoint.getLongitude().toDMSAngle(), this.geographicLongitudeText);
        UnitTextSetter.setUnitText(3, geographicPoint.getAltitude(), "m", this.geographicAltitudeText);
        UnitTextSetter.setUnitText(3, this.point.getEllipsoidalQuote(), "m", this.ellipsoidalQuoteText);

        // Geocentric and cartesian X and Y are written without a unit and Z with "m"; the same
        // split is used for both coordinate sets.
        final PointGmtModel geocentricPoint = this.point.getGeocentricPoint();
        TextViewFormatter.format(3, geocentricPoint.getX(), this.geocentricXText);
        TextViewFormatter.format(3, geocentricPoint.getY(), this.geocentricYText);
        UnitTextSetter.setUnitText(3, geocentricPoint.getZ(), "m", this.geocentricZText);
        final PointGmtModel cartesianPoint = this.point.getCartesianPoint();
        TextViewFormatter.format(3, cartesianPoint.getX(), this.cartesianXText);
        TextViewFormatter.format(3, cartesianPoint.getY(), this.cartesianYText);
        UnitTextSetter.setUnitText(3, cartesianPoint.getZ(), "m", this.cartesianZText);

        // The tilt angle is shown in decimal degrees only for points surveyed with the IMU or the
        // laser; for any other point a dash replaces the caption set earlier.
        if (this.point.isIMUSurveyed() || this.point.isLaserSurveyed())
            this.tiltAngleText.setText(this.point.getTiltAngle().toDDAngle().toString(1));
        else
            this.tiltAngleText.setText("-");

        TextViewFormatter.format(3, this.point.getHRMS(), this.hrmsText);
        TextViewFormatter.format(3, this.point.getVRMS(), this.vrmsText);
        TextViewFormatter.format(3, this.point.getPDoP(), this.pdopText);
        TextViewFormatter.format(3, this.point.getGDoP(), this.gdopText);
        TextViewFormatter.format(3, this.point.getHDoP(), this.hdopText);
        TextViewFormatter.format(3, this.point.getVDoP(), this.vdopText);
        // The satellite count goes through parseToNotNullable so that a missing count still yields
        // text.
        this.satellitesNumberText.setText(StringUtils.parseToNotNullable(this.point.getActivesSatellitesNumber()));

        //Initialisations
        //Laser
        if (this.point.isLaserSurveyed()) {
            this.antennaGrid.setVisibility(View.GONE);
            this.laserGrid.setVisibility(View.VISIBLE);
        } else {
            this.antennaGrid.setVisibility(View.VISIBLE);
            this.laserGrid.setVisibility(View.GONE);
        }
        //IMU
        //Nasconde la compensazione tilt se il dispositivo di rete esiste e non indica di possedere sensori inerziali (hasIMU()).
        if (this.getPreferences().getRadioPreferences().getNetworkDevice() == null || (this.getPreferences().getRadioPreferences().getNetworkDevice().hasIMU() != null && this.getPreferences().getRadioPreferences().getNetworkDevice().hasIMU() != null && this.getPreferences().getRadioPreferences().getNetworkDevice().hasIMU())) {

        } else {
            this.tiltCompensationGrid.setVisibility(View.GONE);
            this.rtkBaseCoordinatesLayout.setVisibility(View.GONE);
            this.tiltCompensationLabel.setVisibility(View.GONE);
            this.tiltAngleLabel.setVisibility(View.GONE);
            this.tiltAngleText.setVisibility(View.GONE);
        }

        // The base point comes from the relief preferences, not from the point. When it is
        // missing, the base coordinates and the variance-covariance layout are both hidden.
        final PointTpgModel blBasePoint = this.getPreferences().getReliefPreferences().getBLBasePoint();
        if (blBasePoint == null) {
            this.rtkBaseGrid.setVisibility(View.GONE);
            this.varianceCovarianceLayout.setVisibility(View.GONE);
        } else {
            AngleTextViewFormatter.format(3, blBasePoint.getGeographicPoint().getLatitude().toDMSAngle(), this.rtkBaseLatitudeText);
            AngleTextViewFormatter.format(3, blBasePoint.getGeographicPoint().getLongitude().toDMSAngle(), this.rtkBaseLongitudeText);
            UnitTextSetter.setUnitText(3, blBasePoint.getGeographicPoint().getAltitude(), "m", this.rtkBaseEllipsoidalQuoteText);
        }

        //OnClickListeners
        //-----SeeOnCAD
        MaterialRippleLayoutUtils.setOnClickListener(this.seeOnCadRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLPointDialog.this.cadEngine.resizeRealBoundsUsingPoint(BLPointDialog.this.point.getCartesianPoint(), 10.0);
                BLPointDialog.this.cadEngine.flashBLPoint(BLPointDialog.this.point, 2000, 4);
                BLPointDialog.this.action = EAction.ON_SEE_ON_CAD;
                BLPointDialog.this.dismiss();
            }
        });

        //-----Edit
        MaterialRippleLayoutUtils.setOnClickListener(this.editRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show dialog
                final REditPointDialog dialog = new REditPointDialog(BLPointDialog.this.point);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        //Validations
                        final PointTpgModel editedPoint = dialog.getEditedPoint();
                        if (editedPoint == null)
                            return;

                        //Edit on database
                        if (!BLPointDBHelper.edit(BLPointDialog.this.blPointDbController, BLPointDialog.this.point.getID(), editedPoint.getName(), editedPoint.getCode(), editedPoint.getDescription(), editedPoint.getRadioHeight(), editedPoint.getPoleHeight()))
                            return;
                        //Flag dialog as modified
                        BLPointDialog.this.action = EAction.ON_EDIT;
                        BLPointDialog.this.point.setName(editedPoint.getName());
                        BLPointDialog.this.point.setCode(editedPoint.getCode());
                        BLPointDialog.this.point.setDescription(editedPoint.getDescription());
                        BLPointDialog.this.point.setRadioHeight(editedPoint.getRadioHeight());
                        BLPointDialog.this.point.setPoleHeight(editedPoint.getPoleHeight());

                        //Invalidate
                        BLPointDialog.this.invalidate();
                    }
                });
                dialog.show();
            }
        });

        //-----Navigate
        MaterialRippleLayoutUtils.setOnClickListener(this.navigateRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Navigate
                NavigationController.navigate(geographicPoint.getLatitude().toDDAngle().getDecimalDegrees(), geographicPoint.getLongitude().toDDAngle().getDecimalDegrees());
                BLPointDialog.this.action = EAction.ON_NAVIGATE;
            }
        });

        //-----Delete
        MaterialRippleLayoutUtils.setOnClickListener(this.deleteRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Create dialog
                final Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, Application.String.BLPOINT_DIALOG_TITLE_DELETE_POINT, Application.String.BLPOINT_DIALOG_BODY_DELETE_POINT + "\"" + BLPointDialog.this.point.getName() + "\"?", Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Accepted
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            //Delete point on thread
                            ThreadController.runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                    //Hide point on CAD engine
                                    final BLPointEntity blPointEntity = cadEngine.findBLPointEntity(BLPointDialog.this.point);
                                    // The drawable flag is changed off the main thread, but every
                                    // CAD invalidate is posted to the foreground.
                                    if (blPointEntity != null) {
                                        //Set as deleted
                                        blPointEntity.setIsDrawable(Boolean.FALSE);
                                        //Invalidate cad engine
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                cadEngine.invalidate();
                                            }
                                        });
                                    }

                                    // The database delete runs between hiding and the final CAD
                                    // update, so a failed delete restores the point on screen.
                                    final boolean deleted = BLPointDBHelper.delete(BLPointDialog.this.blPointDbController, BLPointDialog.this.point.getID());

                                    //Delete or restore point on CAD engine.
                                    if (blPointEntity != null) {
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (deleted) {
                                                    blPointEntity.delete();
                                                } else {
                                                    //Restore point on CAD
                                                    blPointEntity.setIsDrawable(Boolean.TRUE);
                                                }
                                                cadEngine.invalidate();
                                            }
                                        });
                                    }

                                    //Validations
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            //Error alert
                                            if (!deleted) {
                                                //Show alert dialog
                                                final Dialog dialog = AlertDialogController.createError(Application.String.BLPOINT_DIALOG_TITLE_DELETE_POINT, Application.String.BLPOINT_DIALOG_BODY_DELETE_ERROR + "\"" + BLPointDialog.this.point.getName() + "\"." + Application.String.BLPOINT_DIALOG_REPEAT_OPERATION, null);
                                                if (dialog != null)
                                                    dialog.show();
                                            }
                                            //Notify
                                            else {
                                                BLPointDialog.this.action = EAction.ON_DELETE;
                                                BLPointDialog.this.dismiss();
                                            }
                                        }
                                    });
                                }
                            });

                        }

                        //Close dialog
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
                // The alert controller may return null, in which case nothing is shown and the
                // point stays.
                if (dialog == null)
                    return;
                dialog.show();
            }
        });

        //-----Track
        MaterialRippleLayoutUtils.setOnClickListener(this.trackRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start Tracking for the selected point.
                BLPointDialog.this.appCompatActivity.trackBLPoint(BLPointDialog.this, BLPointDialog.this.point, new AEventModel() {
                    @Override
                    public boolean dispatch() {
                        BLPointDialog.this.action = EAction.ON_TRACK;
                        return true;
                    }
                });
            }
        });

        //Invalidate
        this.invalidate();
    }

    /**
     * Query objects shared by the initial load and the scroll listeners; their page number holds
     * the last page read.
     */
    public BAttachmentsGetDBAction photosAction;
    public BAttachmentsGetDBAction videosAction;

    /**
     * Kept as fields so that updatePhotosTab and updateVideosTab can rebind mediasInnerGrid to
     * whichever tab is current.
     */
    public View.OnClickListener photoClickListener;
    public View.OnClickListener videoClickListener;

    //Grids
    public GridLayout detailsGrid;
    /**
     * Shown whenever a tab other than details is current; holds the controls and recyclers of both
     * media tabs.
     */
    public GridLayout mediasGrid;
    /**
     * Empty-list prompt shared by both media tabs; tapping it starts a capture for the current
     * tab.
     */
    public GridLayout mediasInnerGrid;
    public GridLayout videosInnerGrid;
    public GridLayout photosInnerGrid;
    public GridLayout takePhotoGrid;
    public GridLayout recordVideoGrid;
    /**
     * Delete control shared by both media tabs, visible only in selection mode with at least one
     * item selected.
     */
    public GridLayout mediasDeleteGrid;
    /**
     * Control shared by both media tabs that leaves selection mode.
     */
    public GridLayout terminateSelectionGrid;
    //Details Grids
    public GridLayout rtkBaseGrid;
    public GridLayout tiltCompensationGrid;
    public GridLayout codeDescriptionGrid;
    public GridLayout observationTimeGrid;
    public GridLayout solutionGrid;
    public GridLayout antennaGrid;
    public GridLayout laserGrid;
    public GridLayout precisionsGrid;
    //Layouts
    public LinearLayout observationTimeLayout;
    public LinearLayout antennaLayout;
    public LinearLayout precisionsLayout;
    public LinearLayout rtkBaseCoordinatesLayout;
    public LinearLayout varianceCovarianceLayout;
    //TabLayout
    public TabLayout tabLayout;
    public TabLayout.Tab detailsTab;
    public TabLayout.Tab photoTab;
    public TabLayout.Tab videoTab;
    //TextViews
    public TextView descriptionText;
    public TextView codeText;
    public TextView fixQualityText;
    public TextView acquisitionTimeText;
    public TextView startAcquisitionText;
    public TextView endAcquisitionText;
    public TextView knockingTimeText;

    public TextView geographicLatitudeText;
    public TextView geographicLongitudeText;
    public TextView geographicAltitudeText;
    public TextView ellipsoidalQuoteText;

    public TextView antennaHeightText;
    public TextView poleHeightText;
    public TextView radioHeightText;

    public TextView laserDistanceText;
    public TextView radioOffsetText;

    public TextView geocentricXText;
    public TextView geocentricYText;
    public TextView geocentricZText;

    public TextView cartesianXText;
    public TextView cartesianYText;
    public TextView cartesianZText;

    public TextView tiltAngleText;

    public TextView rtkBaseLatitudeText;
    public TextView rtkBaseLongitudeText;
    public TextView rtkBaseEllipsoidalQuoteText;

    public TextView satellitesNumberText;
    public TextView hrmsText;
    public TextView vrmsText;
    public TextView hdopText;
    public TextView pdopText;
    public TextView gdopText;
    public TextView vdopText;

    public TextView mediaDeleteLabel;

    public TextView varianceXXText;
    public TextView varianceXYText;
    public TextView varianceXZText;
    public TextView varianceYXText;
    public TextView varianceYYText;
    public TextView varianceYZText;
    public TextView varianceZXText;
    public TextView varianceZYText;
    public TextView varianceZZText;

    // Strings
    public TextView cancelLabel;
    public TextView deleteLabel;
    public TextView shootVideoLabel;
    public TextView shootPhotoLabel;
    public TextView tiltAngleLabel;
    public TextView geoLongitudeLabel;
    public TextView startTimeLabel;
    public TextView durationLabel;
    //RecyclerViews
    public RecyclerView videosRecycler;
    public RecyclerView imagesRecycler;
    //Adapters
    public BAMediasRVAdapter photosAdapter;
    public BAMediasRVAdapter videosAdapter;
    //LayoutManagers
    public GridLayoutManager videosLayoutManager;
    public GridLayoutManager imagesLayoutManager;
    //Buttons
    public Button seeOnCadButton;
    public Button traceButton;
    public Button modifyButton;
    //Ripples
    public MaterialRippleLayout seeOnCadRipple;
    public MaterialRippleLayout trackRipple;
    public MaterialRippleLayout editRipple;
    public MaterialRippleLayout deleteRipple;
    public MaterialRippleLayout navigateRipple;
    // Labels Details
    public TextView observationTimeLabel;
    public TextView precisionLabel;
    public TextView satsLabel;
    public TextView detailLabel86;
    public TextView detailLabel85;
    public TextView detailLabel84;
    public TextView detailLabel77;
    public TextView detailLabel76;
    public TextView detailLabel74;
    public TextView detailLabel73;
    public TextView detailLabel71;
    public TextView detailLabel70;
    public TextView detailLabel51;
    public TextView detailLabel47;
    public TextView detailLabel43;
    public TextView detailLabel42;
    public TextView detailLabel41;
    public TextView detailLabel40;
    public TextView detailLabel38;
    public TextView detailLabel29;
    public TextView detailLabel27;
    public TextView detailLabel25;
    public TextView detailLabel20;
    public Button detailButton5;
    public TextView endTimeLabel;
    public TextView geoObservationLabel;
    public TextView geoLatitudeLabel;
    public TextView geoEllipsoidalHeightLabel;
    public TextView geocentricLabel;
    public TextView cartesianLabel;
    public TextView xEstLabel;
    public TextView yNordLabel;
    public TextView zQuotaLabel;
    public TextView precisionHdopLabel;
    public TextView precisionVdopLabel;
    public TextView precisionPdopLabel;
    public TextView precisionGdopLabel;
    public TextView precisionHrmsLabel;
    public TextView precisionVrmsLabel;
    public TextView tiltCompensationLabel;
    public TextView rtkBaseCoordinatesLabel;
    public TextView rtkBaseLatitudeLabel;
    public TextView rtkBaseLongitudeLabel;
    public TextView rtkBaseEllipsoidalHeightLabel;

    /**
     * Decides which adapter the delete, end-selection and item-click handlers act on, and which
     * tab update method changes the shared media controls.
     */
    public EPointTab currentTab;
    public BookModel book;
    /**
     * Changed in place after a successful edit, so invalidate and the later handlers read the
     * edited values.
     */
    public BLPointModel point;


    //Functions
    public final boolean capturePhoto() {
        //Validations
        if (!PermissionController.has(Manifest.permission.CAMERA)) {
            // Without camera permission the request starts on a background task and the method
            // returns false. Once the permission is granted, the task calls capturePhoto again.
            this.requestCameraPermission(true);
            return false;
        }

        // The callback runs once a file is available. File checks and parsing happen in the
        // background, and saving is posted to the foreground because saveAttachment touches views.
        // A null file, a missing file or a transient ID below 1 stops it silently.
        return CameraController.requestImageCapture(new AEventTModel<File>() {
            @Override
            public boolean dispatch(final File file) {
                //Validations
                if (file == null)
                    return false;

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        //Validations
                        if (!file.exists())
                            return;

                        final AttachmentModel attachment = AttachmentHelper.parse(file);
                        if (attachment == null || attachment.getTransientID() < 1)
                            return;

                        //Save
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

    public final boolean captureVideo() {
        //Validations
        if (!PermissionController.has(Manifest.permission.CAMERA)) {
            // Same permission path as capturePhoto; false marks the request as one for video,
            // which picks the video text in the denial alert and calls captureVideo on success.
            this.requestCameraPermission(false);
            return false;
        }

        // Video capture is requested with HIGH quality and the argument 15, and the result goes
        // through the same parse-and-save path as photos.
        return CameraController.requestVideoCapture(ECVideoQuality.HIGH, 15, new AEventTModel<File>() {
            @Override
            public boolean dispatch(final File file) {
                //Validations
                if (file == null)
                    return false;

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        //Validations
                        if (!file.exists())
                            return;

                        final AttachmentModel attachment = AttachmentHelper.parse(file);
                        if (attachment == null || attachment.getTransientID() < 1)
                            return;

                        //Save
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
     * Re-renders everything that can change after construction: the title, code, description,
     * heights, the tab visibility and both media tab states. It is called after every edit,
     * selection change, tab switch, save and delete.
     */
    public final void invalidate() {
        //Header
        this.setTitle(this.point.getName());

        //Code
        this.codeText.setText(this.point.getCode());

        //Description
        this.descriptionText.setText(this.point.getDescription());

        // The code-description grid is hidden only when both the code and the description are null
        // or empty; either one alone keeps it visible.
        this.codeDescriptionGrid.setVisibility(StringUtils.isNullOrEmpty(this.point.getCode()) && StringUtils.isNullOrEmpty(this.point.getDescription()) ? View.GONE : View.VISIBLE);

        //Heights
        TextViewFormatter.format(3, this.point.getAntennaHeight(), this.antennaHeightText);
        TextViewFormatter.format(3, this.point.getPoleHeight(), this.poleHeightText);
        // The radio height is formatted with argument 4 for the two FJDYNAMICS TRION V4E models
        // and with 3 for any other radio model.
        TextViewFormatter.format(this.getPreferences().getRadioPreferences().getModel() != DRadio.EModel.FJDYNAMICS__TRION_V4E && this.getPreferences().getRadioPreferences().getModel() != DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO ? 3 : 4, this.point.getRadioHeight(), this.radioHeightText);


        //Laser
        UnitTextSetter.setUnitText(4, this.point.getRadioHeight(), "m", this.radioOffsetText);
        this.laserDistanceText.setText(StringUtils.format(this.point.getLaserDistance(), 3, "m"));

        //Update tabs
        this.updateDetailsVisibility();
        this.updatePhotosTab();
        this.updateVideosTab();
    }

    /**
     * Stores a parsed capture as an attachment of this point and adds it to the matching grid. It
     * expects a transient ID of 1 or more, shows a progress dialog during the background insert
     * and routes the result by its type.
     */
    public final void saveAttachment(final AttachmentModel attachment) {
        //Validations
        if (attachment == null || attachment.getTransientID() < 1)
            return;

        //Progress dialog
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        // The message comes from the save string. When the controller returns null the save still
        // runs, just without a progress dialog.
        this.progressDialog = ProgressDialogController.create(Application.String.SAVE_IN_ACTION);
        if (this.progressDialog != null)
            this.progressDialog.show();

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                //Save on database
                final BAttachmentModel attachmentModel = BAttachmentDBHelper.add(BLPointDialog.this.attachmentDbController, BLPointDialog.this.book.getName(), BLPointDialog.this.point.getID(), BLPointDialog.this.point.getName(), EBAEntityType.BL_POINT, attachment);
                // A save counts only when the helper returns a model with an ID above 0; otherwise
                // the progress dialog closes and the grids stay as they were.
                final boolean added = attachmentModel != null && attachmentModel.getID() > 0;
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        //Progress dialog
                        if (BLPointDialog.this.progressDialog != null)
                            BLPointDialog.this.progressDialog.dismiss();

                        //Invalidate
                        if (added == false)
                            return;

                        //Update adapter
                        BLPointDialog.this.photosAdapter.setIsItemValidationEnabled(false);
                        //Photos
                        if (attachmentModel.getType() == EFType.IMAGE) {
                            //Add attachment
                            BLPointDialog.this.photosAdapter.addEditItem(attachmentModel);
                            // A single item is added and the list re-sorted instead of being read
                            // again from the database, so the current paging state stays as it is.
                            BLPointDialog.this.photosAdapter.sortItems();
                            BLPointDialog.this.imagesRecycler.setEnabled(false);

                            //Invalidate
                            BLPointDialog.this.photosAdapter.notifyDataSetChanged();
                            BLPointDialog.this.imagesRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BLPointDialog.this.imagesRecycler.setEnabled(true);
                                }
                            });
                        }
                        //Videos
                        else {
                            //Add attachment
                            BLPointDialog.this.videosAdapter.addEditItem(attachmentModel);
                            BLPointDialog.this.videosAdapter.sortItems();
                            BLPointDialog.this.videosRecycler.setEnabled(false);

                            //Invalidate
                            BLPointDialog.this.videosAdapter.notifyDataSetChanged();
                            BLPointDialog.this.videosRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BLPointDialog.this.videosRecycler.setEnabled(true);
                                }
                            });
                        }

                        //Invalidate
                        BLPointDialog.this.invalidate();
                    }
                });
            }
        });
    }

    public final void requestCameraPermission(boolean photo) {
        // The task waits for the permission result in a loop, so it has to run off the main
        // thread.
        this.backgroundTaskId = ThreadController.runOnBackground(new CameraPermissionTask(this, photo));
    }

    /**
     * Asks for confirmation and then deletes the selected attachments of the given adapter. The
     * selection is copied before the prompt, so changes made while the alert is open do not affect
     * what gets deleted.
     */
    public final void confirmDeleteSelected(final RecyclerView recycler, final BAMediasRVAdapter adapter, String title, String message) {
        //Validations
        if (recycler == null || adapter == null)
            return;
        // Nothing happens when the selection is empty or null, so the delete control shows no
        // prompt in that state.
        final BAttachmentModel[] kSelectedItems = adapter.getSelectedItems();
        if (kSelectedItems == null || kSelectedItems.length < 1)
            return;

        //Create dialog
        final Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, this.getTitle(), Application.String.REDITPOINTDIALOG__DIALOG_MESSAGE_ARE_YOU_SURE + " " + (kSelectedItems.length > 1 ? message : title) + "?", Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Validations
                if (which != DialogInterface.BUTTON_POSITIVE)
                    return;

                if (BLPointDialog.this.progressDialog != null)
                    BLPointDialog.this.progressDialog.dismiss();
                BLPointDialog.this.progressDialog = ProgressDialogController.create(Application.String.REDITPOINTDIALOG__DELETE_IN_PROGRESS);
                if (BLPointDialog.this.progressDialog != null)
                    BLPointDialog.this.progressDialog.show();

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Each attachment is deleted on its own. A failed delete leaves its item
                        // in the list, while each success removes the item on the foreground and
                        // refreshes the grid.
                        adapter.setIsItemValidationEnabled(false);
                        for (final BAttachmentModel kModel : kSelectedItems) {
                            if (kModel == null)
                                continue;
                            final boolean deleted = BAttachmentDBHelper.delete(BLPointDialog.this.attachmentDbController, kModel.getID());
                            if (deleted)
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // removeItem returning false means the item is no longer
                                        // in the adapter, so no refresh is needed.
                                        if (!adapter.removeItem(kModel))
                                            return;
                                        recycler.setEnabled(false);

                                        adapter.notifyDataSetChanged();
                                        recycler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                recycler.setEnabled(true);
                                            }
                                        });
                                    }
                                });
                        }
                        // Posted after the loop, so on the main thread it runs after every
                        // per-item removal posted before it. It closes the progress dialog, leaves
                        // selection mode and re-renders.
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if (BLPointDialog.this.progressDialog != null)
                                    BLPointDialog.this.progressDialog.dismiss();

                                // Item validation is switched on only around the change back to
                                // mode NONE and switched off again afterwards.
                                adapter.setIsItemValidationEnabled(true);
                                adapter.setMode(EMode.NONE);
                                adapter.setIsItemValidationEnabled(false);
                                BLPointDialog.this.invalidate();
                            }
                        });
                    }
                });
            }
        });

        //Show dialog
        if (dialog == null)
            return;
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode in both adapters and re-renders; only a back press with
        // neither adapter in a mode other than NONE closes the dialog.
        if (this.videosAdapter.getMode() != EMode.NONE || this.photosAdapter.getMode() != EMode.NONE) {
            this.videosAdapter.setMode(EMode.NONE);
            this.photosAdapter.setMode(EMode.NONE);

            //Invalidate
            this.invalidate();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Updates the photo tab label and, when the photo tab is current, the shared media controls.
     * With a count above zero the label gets the CountSuffixFormatter suffix; with zero it is the
     * word followed by a space.
     */
    public final void updatePhotosTab() {
        //Variables
        final int size = this.photosAdapter.getItemsSize();
        this.photoTab.setText(Application.String.PHOTO + " " + (size > 0 ? CountSuffixFormatter.format(" (", size, ")") : ""));

        //Validations
        //-----Tab
        if (this.currentTab != EPointTab.IMAGES) {
            // The photo controls are hidden while another tab is current, so they never stay
            // visible behind the video controls or the details grid.
            this.takePhotoGrid.setVisibility(View.GONE);
            this.imagesRecycler.setVisibility(View.INVISIBLE);
            this.photosInnerGrid.setVisibility(View.INVISIBLE);
            return;
        }

        //Media controls
        if (this.isPhotoSelectionMode()) {
            this.terminateSelectionGrid.setVisibility(View.VISIBLE);
            //Delete grid
            final BAttachmentModel[] kSelectedItems = this.photosAdapter.getSelectedItems();
            if (kSelectedItems != null && kSelectedItems.length > 0) {
                // The delete label shows the selection count through SelectionCountFormatter,
                // built from the delete word and an opening bracket.
                SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.DELETE).append("("), kSelectedItems.length, ")", this.mediaDeleteLabel);
                this.mediasDeleteGrid.setVisibility(View.VISIBLE);
            } else {
                this.mediasDeleteGrid.setVisibility(View.GONE);
            }
            this.takePhotoGrid.setVisibility(View.GONE);
        } else {
            this.terminateSelectionGrid.setVisibility(View.GONE);
            this.mediasDeleteGrid.setVisibility(View.GONE);
            this.takePhotoGrid.setVisibility(View.VISIBLE);
        }

        //Init a new shoot.
        if (size < 1) {
            this.mediasInnerGrid.setVisibility(View.VISIBLE);
            this.takePhotoGrid.setVisibility(View.GONE);
        } else {
            this.mediasInnerGrid.setVisibility(View.INVISIBLE);
        }

        //Initialisations
        this.mediasInnerGrid.setOnClickListener(this.photoClickListener);

        //Visibilities
        //-----Grid
        this.photosInnerGrid.setVisibility(View.VISIBLE);
        //-----RecyclerView
        this.imagesRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Video counterpart of updatePhotosTab, acting on the video adapter, recordVideoGrid and the
     * video recycler.
     */
    public final void updateVideosTab() {
        //Variables
        final int size = this.videosAdapter.getItemsSize();
        this.videoTab.setText(Application.String.VIDEO + " " + (size > 0 ? CountSuffixFormatter.format(" (", size, ")") : ""));

        //Validations
        //-----Tab
        if (this.currentTab != EPointTab.VIDEOS) {
            // Mirrors the photo branch: video controls are hidden whenever the video tab is not
            // current.
            this.recordVideoGrid.setVisibility(View.GONE);
            this.videosRecycler.setVisibility(View.INVISIBLE);
            this.videosInnerGrid.setVisibility(View.INVISIBLE);
            return;
        }
        //-----TabBar
        if (this.videoTab == null)
            return;

        //Media controls
        if (this.isVideoSelectionMode()) {
            this.terminateSelectionGrid.setVisibility(View.VISIBLE);
            final BAttachmentModel[] kSelectedItems = this.videosAdapter.getSelectedItems();
            if (kSelectedItems != null && kSelectedItems.length > 0) {
                // The delete label text here is built with a space before the bracket.
                SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.DELETE).append(" ("), kSelectedItems.length, ")", this.mediaDeleteLabel);
                this.mediasDeleteGrid.setVisibility(View.VISIBLE);
            } else {
                this.mediasDeleteGrid.setVisibility(View.GONE);
            }
            this.recordVideoGrid.setVisibility(View.GONE);
        } else {
            this.terminateSelectionGrid.setVisibility(View.GONE);
            this.mediasDeleteGrid.setVisibility(View.GONE);
            this.recordVideoGrid.setVisibility(View.VISIBLE);
        }

        //Init a new shoot
        if (size < 1) {
            this.mediasInnerGrid.setVisibility(View.VISIBLE);
            this.recordVideoGrid.setVisibility(View.GONE);
        } else {
            this.mediasInnerGrid.setVisibility(View.INVISIBLE);
        }

        //Initialisations
        this.mediasInnerGrid.setOnClickListener(this.videoClickListener);

        //Visibilities
        //-----Grid
        this.videosInnerGrid.setVisibility(View.VISIBLE);
        //-----RecyclerView
        this.videosRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the details grid for DETAILS and the media grid for any other tab. INVISIBLE keeps
     * both in the layout, so switching does not resize the dialog.
     */
    public final void updateDetailsVisibility() {
        //Toggle visibility
        if (this.currentTab == EPointTab.DETAILS) {
            this.detailsGrid.setVisibility(View.VISIBLE);
            this.mediasGrid.setVisibility(View.INVISIBLE);
        } else {
            this.detailsGrid.setVisibility(View.INVISIBLE);
            this.mediasGrid.setVisibility(View.VISIBLE);
        }
    }

    //States
    public final boolean isPhotoSelectionMode() {
        // Selection mode is read from the adapter, not stored here, so the adapter's mode changes
        // and these checks always agree.
        return this.photosAdapter.getMode() == EMode.SELECTION;
    }

    public final boolean isVideoSelectionMode() {
        return this.videosAdapter.getMode() == EMode.SELECTION;
    }

    /**
     * Re-entry guards for paged loading, set and cleared on the main thread by the scroll
     * listeners and their posted runnables.
     */
    public boolean loadingVideos;

    public boolean loadingPhotos;


    //region private static class CameraPermissionTask implements Runnable
    private static class CameraPermissionTask implements Runnable {

        //Dependencies
        private final BLPointDialog dialog;

        //Properties
        private final boolean photo;

        //Constructors
        private CameraPermissionTask(final BLPointDialog dialog, final boolean photo) {
            // Keeps a direct reference to the dialog; the dialog stays reachable while the task
            // polls.
            this.dialog = dialog;
            this.photo = photo;
        }

        //Functions

        @Override
        public void run() {
            //Request
            this.dialog.permissionListenerId = this.dialog.appCompatActivity.addEditOnRequestPermissionsResultEvent(new PermissionResultListener(this));
            // The result listener is registered before the request is sent, so a fast result is
            // still caught. The stored request code then drives the wait loop below.
            this.dialog.permissionRequestCode = PermissionController.request(new String[]{Manifest.permission.CAMERA});

            //Wait permission result.
            Integer requestCode = this.dialog.permissionRequestCode;
            // Polls every 40 ms while the code is positive. The listener sets it to null when a
            // result arrives; a null or non-positive code returned by the request ends the wait at
            // once.
            while (requestCode != null && requestCode > 0) {
                ThreadController.sleep(40);
                requestCode = this.dialog.permissionRequestCode;
            }

            //Validations
            if (!PermissionController.has(Manifest.permission.CAMERA)) {
                // The grant is checked again after the wait, so the outcome depends on the actual
                // permission state and not on the result arrays.
                ThreadController.runOnForeground(new PermissionDeniedRunnable(this));
                return;
            }

            //Continue
            ThreadController.runOnForeground(new CameraStartRunnable(this));
        }
    }
    //endregion

    //region private static class PermissionResultListener extends AEventTTTModel<Integer, String[], int[]>
    private static class PermissionResultListener extends AEventTTTModel<Integer, String[], int[]> {

        //Dependencies
        private final CameraPermissionTask task;

        //Constructors
        private PermissionResultListener(CameraPermissionTask task) {
            super();
            // Holds the task so the dispatch can reach the dialog's listener id and request code.
            this.task = task;
        }

        //Functions

        @Override
        public boolean dispatch(final Integer permissionCode, final String[] permissions, final int[] grantResults) {
            // The listener removes itself through the stored id, so each permission request
            // registers and removes exactly one listener. The code and result arrays are not
            // compared here.
            this.task.dialog.appCompatActivity.removeOnRequestPermissionsResultEvent(this.task.dialog.permissionListenerId);

            // Setting the code to null ends the task's wait loop on its next 40 ms check.
            this.task.dialog.permissionRequestCode = null;
            return true;
        }
    }
    //endregion

    //region private static class PermissionDeniedRunnable implements Runnable
    private static class PermissionDeniedRunnable implements Runnable {

        //Dependencies
        private final CameraPermissionTask task;

        //Constructors
        private PermissionDeniedRunnable(CameraPermissionTask task) {
            // Built only by the permission task, after the permission is still missing once the
            // wait ends.
            this.task = task;
        }

        //Functions

        @Override
        public void run() {
            //Show alert dialog
            final Dialog dialog = AlertDialogController.createError(this.task.dialog.getTitle(), Application.String.REDITPOINTDIALOG__PERMISSIONION + (this.task.photo ? Application.String.REDITPOINTDIALOG__PERMISSIONION_PHOTO : Application.String.REDITPOINTDIALOG__PERMISSIONION_VIDEO), null);
            // The alert joins the permission text with the photo or video text chosen by the
            // task's flag. Nothing is shown when the controller returns no dialog.
            if (dialog != null)
                dialog.show();
        }
    }
    //endregion

    //region private static class CameraStartRunnable implements Runnable
    private static class CameraStartRunnable implements Runnable {

        //Dependencies
        private final CameraPermissionTask task;

        //Constructors
        private CameraStartRunnable(CameraPermissionTask task) {
            // Posted to the foreground by the task once the camera permission has been granted.
            this.task = task;
        }

        //Functions

        @Override
        public void run() {
            // Calls the capture method the task was started for. If the permission was revoked in
            // the meantime, that call starts a new permission task.
            if (this.task.photo)
                this.task.dialog.capturePhoto();
            else
                this.task.dialog.captureVideo();
        }
    }
    //endregion

}
