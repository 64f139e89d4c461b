/*
 * Collects a survey point's name, code, description, coordinates and photo or video attachments in
 * a four-tab dialog, for a new point or for an existing one. The constructor looks up and wires
 * every view, listener and adapter, fills in the name, then calls invalidate, populateCodes and
 * refreshAntennaHeight so the screen matches the point. Typed coordinates are written straight
 * into the shared model fields (point, geographicPoint, cartesianPoint and the two DMS angles) and
 * flagged in modified. refreshPoint rebuilds the point from whichever coordinate type is active
 * and reloads those fields, and the updatingCoordinates and updatingCode flags keep listeners from
 * reacting to the dialog's own updates. Confirming checks the name against stored points, fills
 * editedPoint and mediaList, and dismisses, so callers read getEditedPoint and getMedias after the
 * dialog closes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.MediaController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Enums.Camera.ECVideoQuality;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Attachments.AMediasRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.CodesDescriptions.CDAddEditDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Tabs.EPointTab;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Antenna.AntennaHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Attachments.AttachmentHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Items.Decorations.Recyclers.Views.GridSpacingRVItemDecoration;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.ABucketModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.Root.Controllers.CameraController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CountSuffixFormatter;
import unnamed.DXFFlagAppender;
import unnamed.EditTextUtils;
import unnamed.SelectionCountFormatter;

/**
 * Dialog state lives in public fields shared by the constructor's anonymous listeners and the
 * refresh methods, so a change to one field's meaning reaches every handler that reads it.
 */
@SuppressWarnings({"Convert2Lambda", "UnnecessaryLocalVariable", "FieldCanBeLocal"})
public class REditPointDialog extends ABookDialog
{
    // ------------------------------------------------------------------------ Area Vars
    public BookModel book;
    // Host activity taken from the book. The constructor closes the dialog when it is null, and
    // camera permission requests register their result event on it.
    public AAppCompatActivity activity;
    public ReliefPreferencesModel reliefPreferences;
    public RadioPreferencesModel radioPreferences;
    public BPreferencesModel bookPreferences;
    // Re-entrancy guard. The coordinate type spinner and the coordinate text watchers set it while
    // they work, so text placed in the fields by code is not parsed back into the model and the
    // spinner listener does not run inside itself.
    public boolean updatingCoordinates;
    // Set while one of the code or description spinners moves the other one to the same position,
    // so the selection event this fires on the other spinner returns at once.
    public boolean updatingCode;
    // The point being built. refreshPoint may replace this object with the one
    // PointTpgHelper.extend returns, so handlers must read the field again after that call instead
    // of keeping an old reference.
    public Point3DTpgModel point;
    public Point3DGmtModel cartesianPoint;
    public Point3DGgrModel geographicPoint;
    public DMSAngleModel latitudeAngle;
    public DMSAngleModel longitudeAngle;
    // Geoid height taken from the point the first time a coordinate type is applied, and null
    // until then. Switching to cartesian sets the point's geoid height to 0.0, and switching back
    // restores this cached value.
    public Double geoidHeight;
    // Coordinate representation the user is editing. It decides which fields are shown, which
    // model refreshPoint rebuilds from, and how the shared quote/Z field is read.
    public DCoordinate.EType coordinateType;
    // True once any coordinate field has been typed into since the last refreshPoint. The antenna
    // and coordinate type handlers check it so pending edits are folded into the point before they
    // change anything.
    public boolean modified;
    // True when the incoming point already has both a name and an acquisition time. In that case
    // the tab bar is hidden, the duplicate-name check skips the point's own name, and last-used
    // values are not stored.
    public boolean editing;

    // Builds the whole dialog from the given point. Each early return dismisses the dialog and
    // leaves every later field unset, so nothing below may assume the constructor got further than
    // that return.
    public REditPointDialog(final Point3DTpgModel model)
    {
        super(R.layout._1_21_9_22__dialog__radio__point__edit);
        // A null model or a book without an activity closes the dialog before any view or listener
        // is set up.
        if (model == null)
        {
            this.dismiss();
            return;
        }
        this.book = this.getBook();
        if ((this.activity = this.book.getAppCompatActivity()) == null)
        {
            this.dismiss();
            return;
        }
        final PreferencesModel cartPreferences = this.getPreferences();
        this.reliefPreferences = cartPreferences.getReliefPreferences();
        this.radioPreferences = cartPreferences.getRadioPreferences();
        this.bookPreferences = this.book.getPreferences();
        this.point = model;
        this.cartesianPoint = model.getCartesianPoint();
        this.geographicPoint = this.point.getGeographicPoint();
        this.latitudeAngle = this.geographicPoint.getLatitude().toDMSAngle();
        this.longitudeAngle = this.geographicPoint.getLongitude().toDMSAngle();
        // Starts in geographic mode when the point's geographic coordinates are valid, and
        // otherwise in cartesian mode. populateCodes later selects the spinner entry that matches
        // this value.
        this.coordinateType = this.point.getGeographicPoint().isValid() ? DCoordinate.EType.GEOGRAPHIC : DCoordinate.EType.CARTESIAN;
        // Editing mode
        this.editing = !StringUtils.isNullOrEmpty(this.point.getName()) && (this.point.getAcquisitionTime() != null);
        this.setTitle(this.editing ? Application.String.REDITPOINTDIALOG__EDIT_POINT : Application.String.REDITPOINTDIALOG__SAVE_POINT);
        this.setConfirmButtonText(Application.String.CONFERMA);
        // All of these controllers share the book's database controller and the dialog's
        // shared-preferences controller, so reads and writes go to the same book.
        this.sqlDbController = this.book.getSQLDBController();
        this.metaDbController = new BMetaDBController(this.sqlDbController);
        this.pointDbController = new BLPointDBController(this.sqlDbController);
        this.referenceSystemDbController = new TBReferenceSystemDBController(this.sqlDbController);
        this.spController = this.getSPController();
        this.codeDescriptionSpController = new CodeDescriptionSPController(this.spController);
        this.codesDescriptionsSpController = new CodesDescriptionsSPController(this.spController);
        this.addCodeDescriptionButton = this.findViewById(R.id.x_ivAddCodeDescription);
        this.editAntennaHeightButton = this.findViewById(R.id.x_ivEditAntennaHeight);
        this.nameEdit = this.findViewById(R.id.x_etName);
        this.codeSpinner = this.findViewById(R.id.x_spnCode);
        this.coordinateTypeSpinner = this.findViewById(R.id.x_spnCoordinateType);
        this.descriptionSpinner = this.findViewById(R.id.x_spnDescription);
        this.mediasLayout = this.findViewById(R.id.x_glMedias);
        this.mediasInnerLayout = this.findViewById(R.id.x_glMediasInner);
        this.videosInnerLayout = this.findViewById(R.id.x_glVideosInner);
        this.photosInnerLayout = this.findViewById(R.id.x_glPhotosInner);
        this.detailsLayout = this.findViewById(R.id.x_glDetails);
        this.coordinateLayout = this.findViewById(R.id.x_glCoordinate);
        this.imagesRecycler = this.findViewById(R.id.x_rvImages);
        this.videosRecycler = this.findViewById(R.id.x_rvVideos);
        this.takePhotoLayout = this.findViewById(R.id.x_glTakePhoto);
        this.recordVideoLayout = this.findViewById(R.id.x_glRecordVideo);
        this.takePhotoLayout = this.findViewById(R.id.x_glTakePhoto);
        this.mediasTerminateSelectionLayout = this.findViewById(R.id.x_glMediasTerminateSelection);
        this.mediasDeleteLayout = this.findViewById(R.id.x_glMediasDelete);
        this.mediasDeleteLabel = this.findViewById(R.id.x_tvMDLabel);
        this.antennaHeightText = this.findViewById(R.id.x_tvAntennaHeight);
        this.antennaHeightLayout = this.findViewById(R.id.x_glAHeight);
        this.latitudeOrXLabel = this.findViewById(R.id.x_tvGeographicLatitudeOrCartesianX);
        this.longitudeOrYLabel = this.findViewById(R.id.x_tvGeographicLongitudeOrCartesianY);
        this.quoteOrZLabel = this.findViewById(R.id.x_tvGeographicQuoteOrCartesianZ);
        this.latitudeDEdit = this.findViewById(R.id.x_etGeographicLatitudeD);
        this.latitudeMEdit = this.findViewById(R.id.x_etGeographicLatitudeM);
        this.latitudeSEdit = this.findViewById(R.id.x_etGeographicLatitudeS);
        this.longitudeDEdit = this.findViewById(R.id.x_etGeographicLongitudeD);
        this.longitudeMEdit = this.findViewById(R.id.x_etGeographicLongitudeM);
        this.longitudeSEdit = this.findViewById(R.id.x_etGeographicLongitudeS);
        this.cartesianXEdit = this.findViewById(R.id.x_etCartesianX);
        this.cartesianYEdit = this.findViewById(R.id.x_etCartesianY);
        this.quoteOrZEdit = this.findViewById(R.id.x_etGeographicQuoteOrCartesianZ);
        this.latitudeLayout = this.findViewById(R.id.x_glGeographicLatitude);
        this.longitudeLayout = this.findViewById(R.id.x_glGeographicLongitude);
        // Labels.
        this.namePointLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__NAME_POINT); this.namePointLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__NAME_POINT);
        this.radioHeightLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__RADIO_HEIGHT); this.radioHeightLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__RADIO_HEIGHT);
        this.codeLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__CODE); this.codeLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__CODE);
        this.descriptionLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__DESCRIPTION); this.descriptionLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__DESCRIPTION);
        this.photoTabLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__PHOTO); this.photoTabLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__PHOTO);
        this.recordLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__RECORD); this.recordLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__RECORD);
        this.deleteLabel = this.findViewById(R.id.x_tvMDLabel); this.deleteLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__DELETE);
        this.cancelLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__CANCEL); this.cancelLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__CANCEL);
        this.photoButtonLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__PHOTO); this.photoButtonLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__PHOTO);
        this.videoButtonLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__VIDEO); this.videoButtonLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__VIDEO);
        this.video15SecLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__VIDEO_15_SEC); this.video15SecLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__VIDEO_15_SEC);
        this.coordinateTypeLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__COORD__TYPE); this.coordinateTypeLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__COORD__TYPE);
        // Events
        this.addCodeDescriptionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Opens the add/edit dialog for code-description pairs. A pair it returns is saved
                // in the background, and the code list is rebuilt on the UI thread with the new
                // code selected.
                final CDAddEditDialog dialog = new CDAddEditDialog();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface)
                    {
                        // A null result means the add/edit dialog was closed without producing a
                        // pair, so nothing is saved.
                        final CodeDescriptionModel addEditCodeDescription = dialog.getAddEditCodeDescription();
                        if (addEditCodeDescription == null)
                            return;
                        ThreadController.runOnBackground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A null return from put stops the flow, so the spinners are only
                                // rebuilt after the pair has been stored.
                                if (codeDescriptionSpController.put(new CodeDescriptionPutSPAction()
                                        .setCode(addEditCodeDescription.getCode())
                                        .setDescription(addEditCodeDescription.getDescription())) == null)
                                    return;
                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // populateCodes reads the stored list again, so the new
                                        // pair appears and its code takes precedence as the
                                        // selected default.
                                        populateCodes(addEditCodeDescription.getCode());
                                    }
                                });
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        // Opens the antenna height dialog. When it confirms, the point's altitude is moved by the
        // change in antenna height, and the coordinate fields are redrawn in the current
        // coordinate type.
        this.editAntennaHeightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // When editing a saved point, the global pole and radio heights are captured here.
                // The confirm handler puts them back after applying the new ones to the point, so
                // the global defaults are left unchanged. When adding a point, the new values stay
                // in the preferences.
                double poleHeight = 0, radioHeight = 0;
                if (editing)
                {
                    poleHeight = reliefPreferences.getPoleHeight();
                    radioHeight = reliefPreferences.getRadioHeight();
                }
                final double uPoleHeight = poleHeight;
                final double uRadioHeight = radioHeight;
                // The height dialog is created by AntennaHelper, and its confirm event runs
                // dispatch. A null dialog means it could not be created, so nothing is shown.
                final ADialog dialog = AntennaHelper.newHeightDialog(new AEventModel()
                {
                    @Override
                    public boolean dispatch()
                    {
                        refreshAntennaHeight();
                        // The old antenna height is read before the new pole and radio heights are
                        // copied onto the point. The altitude then moves by new minus old:
                        // altitude 100.0, old height 2.0 and new height 1.8 give 99.8.
                        // Coordinates typed since the last refresh are folded into the point
                        // first, in the user's coordinate type, so the shift starts from them.
                        if (modified)
                            refreshPoint();
                        final double antennaHeight = point.getAntennaHeight();
                        point.setPoleHeight(reliefPreferences.getPoleHeight());
                        point.setRadioHeight(reliefPreferences.getRadioHeight());
                        final Point3DGgrModel geographic = geographicPoint;
                        final double geoAltitude = geographic.getAltitude();
                        geographic.setAltitude(geoAltitude + point.getAntennaHeight() - antennaHeight);
                        // coordinateType is forced to geographic for one refreshPoint, so the
                        // point is rebuilt from the shifted geographic altitude. The user's
                        // coordinate type is then restored before the fields are redrawn.
                        final DCoordinate.EType thisCoordinateType = coordinateType;
                        coordinateType = DCoordinate.EType.GEOGRAPHIC;
                        refreshPoint();
                        coordinateType = thisCoordinateType;
                        refreshCoordinateFields();
                        // Puts back the heights captured when the button was tapped, so editing
                        // one point does not change the defaults for later points.
                        if (editing)
                        {
                            reliefPreferences.setPoleHeight(uPoleHeight);
                            reliefPreferences.setRadioHeight(uRadioHeight);
                        }
                        // The preferences are saved whether or not the heights were restored.
                        putPreferences();
                        return true;
                    }
                });
                if (dialog != null)
                    dialog.show();
            }
        });
        // Tab 3
        this.takePhotoClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Kept in a field because the take-photo button and the empty-media placeholder in
                // refreshPhotosPanel share this listener. The video listener below is shared the
                // same way.
                capturePhoto();
            }
        };
        this.recordVideoClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                captureVideo();
            }
        };
        // Starts on the details tab with the other two containers hidden. invalidate and
        // showTabContent keep these visibilities in step with currentTab from here on.
        this.currentTab = EPointTab.DETAILS;
        this.detailsLayout.setVisibility(View.VISIBLE);
        this.mediasLayout.setVisibility(View.INVISIBLE);
        this.coordinateLayout.setVisibility(View.INVISIBLE);
        // Fires on both selection and deselection in either media adapter. It only refreshes the
        // screen, so the delete button's count and visibility follow the current selection.
        final AEventTModel<Integer> selectionEvent = new AEventTModel<Integer>()
        {
            @Override
            public boolean dispatch(final Integer selectedCount)
            {
                invalidate();
                return true;
            }
        };
        // Opens a tapped attachment with the viewer for the current tab. It returns false when the
        // attachment or its file is missing, and does nothing on the details or coordinate tab.
        final AEventTModel<AttachmentModel> openEvent = new AEventTModel<AttachmentModel>()
        {
            @Override
            public boolean dispatch(final AttachmentModel attachment)
            {
                if (attachment == null)
                    return false;
                final File mediaFile = attachment.getFile();
                if (mediaFile == null)
                    return false;
                if (currentTab == EPointTab.IMAGES)
                    MediaController.viewPhoto(mediaFile);
                else if (currentTab == EPointTab.VIDEOS)
                    MediaController.viewVideo(mediaFile);
                return true;
            }
        };
        // These buttons capture directly. capturePhoto and captureVideo first ask for the camera
        // permission when it is missing.
        this.takePhotoLayout.setOnClickListener(this.takePhotoClickListener);
        this.recordVideoLayout.setOnClickListener(this.recordVideoClickListener);
        // Buckets
        this.bucket = new ABucketModel();
        // Images
        this.photosAdapter = new AMediasRVAdapter();
        // Photos and videos each get their own adapter but share the same selection and open
        // events, so both grids behave the same way.
        this.photosAdapter.setOnItemSelectedEvent(selectionEvent);
        this.photosAdapter.setOnItemUnselectedEvent(selectionEvent);
        this.photosAdapter.setOnItemClickEvent(openEvent);
        // Videos
        this.videosAdapter = new AMediasRVAdapter();
        this.videosAdapter.setOnItemSelectedEvent(selectionEvent);
        this.videosAdapter.setOnItemUnselectedEvent(selectionEvent);
        this.videosAdapter.setOnItemClickEvent(openEvent);
        // Actions
        this.mediasDeleteLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Deletes the current tab's selection, with a question that uses the singular or
                // plural label depending on how many items are selected.
                if (currentTab == EPointTab.IMAGES)
                    confirmDelete(imagesRecycler, photosAdapter, Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_SINGLE, Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_PLURAL);
                else if (currentTab == EPointTab.VIDEOS)
                    confirmDelete(videosRecycler, videosAdapter, Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_SINGLE, Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_PLURAL);
            }
        });
        this.mediasTerminateSelectionLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Leaves selection mode only for the visible tab's adapter. invalidate then swaps
                // the delete and done buttons back to the capture button.
                if (currentTab == EPointTab.IMAGES)
                    photosAdapter.setMode(EMode.NONE);
                else if (currentTab == EPointTab.VIDEOS)
                    videosAdapter.setMode(EMode.NONE);
                invalidate();
            }
        });
        // Views
        this.context = this.getContext();
        // Both grids use two columns, fixed-size recyclers and an 8-unit spacing decoration. The
        // image decoration takes its column count from the video layout manager, and both are 2.
        this.videosLayoutManager = new GridLayoutManager(this.context, 2);
        this.videosRecycler.setHasFixedSize(true);
        this.videosRecycler.setLayoutManager(this.videosLayoutManager);
        this.videosRecycler.setAdapter(this.videosAdapter);
        this.videosRecycler.addItemDecoration(new GridSpacingRVItemDecoration(this.videosLayoutManager.getSpanCount(), 8, false));
        this.imagesLayoutManager = new GridLayoutManager(this.context, 2);
        this.imagesRecycler.setHasFixedSize(true);
        this.imagesRecycler.setLayoutManager(this.imagesLayoutManager);
        this.imagesRecycler.setAdapter(this.photosAdapter);
        this.imagesRecycler.addItemDecoration(new GridSpacingRVItemDecoration(this.videosLayoutManager.getSpanCount(), 8, false));
        // Tabs
        this.tabLayout = this.findViewById(R.id.x_oTabLayout);
        // Tabs are compared by identity in the listener below, so these fields must keep the exact
        // Tab objects that were added.
        this.detailsTab = this.tabLayout.newTab().setText(Application.String.DETAILS);
        this.tabLayout.addTab(this.detailsTab);
        this.coordinateTab = this.tabLayout.newTab().setText(Application.String.REDITPOINTDIALOG__TAB_BAR_DIALOG_COORDINATE_TYPE);
        this.tabLayout.addTab(this.coordinateTab);
        this.photosTab = this.tabLayout.newTab().setText(Application.String.PHOTO);
        this.tabLayout.addTab(this.photosTab);
        this.videosTab = this.tabLayout.newTab().setText(Application.String.VIDEO);
        this.tabLayout.addTab(this.videosTab);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(final TabLayout.Tab tab)
            {
                // A null tab is ignored. Any tab other than details, coordinate or photos counts
                // as videos.
                if (tab == null)
                    return;
                if (tab == detailsTab)
                    currentTab = EPointTab.DETAILS;
                else if (tab == coordinateTab)
                    currentTab = EPointTab.COORDINATE;
                else if (tab == photosTab)
                    currentTab = EPointTab.IMAGES;
                else
                    currentTab = EPointTab.VIDEOS;
                invalidate();
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab)
            {
                // Action not used
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab)
            {
                // Action not used
            }
        });
        // Name
        this.nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
                // Action not used
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {
                // Action not used
            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                if (s == null)
                    return;
                // pointName follows every edit, and invalidate re-checks whether confirm may be
                // shown.
                pointName = s.toString();
                invalidate();
            }
        });
        // The watcher is already registered, so this setText fills pointName and runs invalidate.
        // That is why the tabs and adapters above must exist before this point. A nameless point
        // gets the next name from the point controller.
        if (StringUtils.isNullOrEmpty(this.point.getName()))
            this.nameEdit.setText(this.pointDbController.getNextName());
        else
            this.nameEdit.setText(this.point.getName());
        // Snapshot of the name as first shown, taken after setText so it reflects the generated
        // name when there was none.
        this.originalName = this.nameEdit.getText().toString();
        // Hidden until a coordinate type is selected
        this.latitudeLayout.setVisibility(View.GONE);
        this.longitudeLayout.setVisibility(View.GONE);
        this.cartesianXEdit.setVisibility(View.GONE);
        this.cartesianYEdit.setVisibility(View.GONE);
        // Getting updates
        this.bindCoordinateField(this.cartesianXEdit, CoordinateField.CARTESIAN_X);
        this.bindCoordinateField(this.cartesianYEdit, CoordinateField.CARTESIAN_Y);
        this.bindCoordinateField(this.quoteOrZEdit, CoordinateField.GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z);
        this.bindCoordinateField(this.latitudeDEdit, CoordinateField.GEOGRAPHIC_LATITUDE_D);
        this.bindCoordinateField(this.latitudeMEdit, CoordinateField.GEOGRAPHIC_LATITUDE_M);
        this.bindCoordinateField(this.latitudeSEdit, CoordinateField.GEOGRAPHIC_LATITUDE_S);
        this.bindCoordinateField(this.longitudeDEdit, CoordinateField.GEOGRAPHIC_LONGITUDE_D);
        this.bindCoordinateField(this.longitudeMEdit, CoordinateField.GEOGRAPHIC_LONGITUDE_M);
        this.bindCoordinateField(this.longitudeSEdit, CoordinateField.GEOGRAPHIC_LONGITUDE_S);
        // Confirm
        this.setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Confirm does nothing unless there is a name, code and description and at least
                // one of the two coordinate models is valid. Note that this accepts either model,
                // while invalidate's button check requires the one for the current type.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(pointName) ||
                    !(geographicPoint.isValid() || cartesianPoint.isValid()) ||
                    StringUtils.isNullOrEmptyOrWhiteSpace(pointCode) ||
                    StringUtils.isNullOrEmptyOrWhiteSpace(pointDescription))
                {
                    // Nothing to do.
                }
                else
                {
                    // Check for doubles.
                    if (editing && point.getName().toUpperCase().equals(pointName.toUpperCase()))
                    {
                        // Nothing to do.
                    }
                    else
                    {
                        // Reached when adding a point, or when editing and the name changed beyond
                        // letter case: renaming p1 to P1 skips this lookup. A found point with an
                        // ID above 0 shows an error and keeps the dialog open.
                        final BLPointGetUsingNameDBAction action = new BLPointGetUsingNameDBAction();
                        action.setName(pointName);
                        final BLPointModel point = pointDbController.getUsingName(action);
                        if ((point != null) && (point.getID() > 0))
                        {
                            // Alert
                            final Dialog dialog = AlertDialogController.create(
                                    AlertDialogController.EIcon.ERROR,
                                    getTitle(),
                                    Application.String.REDITPOINTDIALOG__ALREADY_EXIST_THIS_POINT,
                                    "OK",
                                    null,
                                    null);
                            if (dialog != null)
                                dialog.show();
                            // Leaves the dialog open with the typed values, so the user can pick
                            // another name.
                            return;
                        }
                    }
                    // Only new points update the last-used name, code and description. This runs
                    // in the background, and populateCodes later reads the last-used code as its
                    // default.
                    if (!editing)
                        ThreadController.runOnBackground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                BLPointDBHelper.editLastUsedName(metaDbController, pointName);
                                BLPointDBHelper.editLastUsedCode(metaDbController, pointCode);
                                BLPointDBHelper.editLastUsedDescription(metaDbController, pointDescription);
                            }
                        });
                    // Building edited point.
                    refreshPoint();
                    // The BLPointModel local from the duplicate check is out of scope here, so
                    // this is the field point. refreshPoint has just rebuilt it from the active
                    // coordinate type.
                    editedPoint = point;
                    editedPoint.setName(pointName);
                    editedPoint.setCode(pointCode);
                    editedPoint.setDescription(pointDescription);
                    // Medias
                    final AttachmentModel[] images = photosAdapter.getItems();
                    final AttachmentModel[] videos = videosAdapter.getItems();
                    final int iSize = (images != null) ? images.length : 0;
                    final int vSize = (videos != null) ? videos.length : 0;
                    mediaList = new ArrayList<>(iSize + vSize);
                    if (iSize > 0)
                        for(int i = 0; i < images.length; i++)
                        {
                            final AttachmentModel thisImage = images[i];
                            if (thisImage != null)
                                mediaList.add(thisImage);
                        }
                    if (vSize > 0)
                        for(int i = 0; i < videos.length; i++)
                        {
                            final AttachmentModel thisVideo = videos[i];
                            if (thisVideo != null)
                                mediaList.add(thisVideo);
                        }
                    // Closing here, with editedPoint and mediaList set, is how callers tell a
                    // confirmed dialog from a cancelled one.
                    dismiss();
                }
            }
        });
        // Preparing fields
        if (!this.editing)
        {
            // A new point is extended at once, so defaults and derived coordinates are in place
            // before the fields are drawn. An existing point keeps its stored values until the
            // user changes something.
            this.refreshPoint();
        }
        // invalidate runs before populateCodes, so the confirm button starts hidden until a code
        // and description are chosen. populateCodes then selects the coordinate type, which draws
        // the coordinate fields.
        this.invalidate();
        this.initCodes();
        this.refreshAntennaHeight();
    }
    // View references assigned in the constructor. They stay unset when the constructor returns
    // early.
    @NonNull public TextView namePointLabel, radioHeightLabel, codeLabel, descriptionLabel, photoTabLabel, recordLabel, deleteLabel, cancelLabel, photoButtonLabel, videoButtonLabel, video15SecLabel, coordinateTypeLabel;
    @NonNull public ImageView addCodeDescriptionButton, editAntennaHeightButton;
    @NonNull public EditText nameEdit;
    @NonNull public Spinner codeSpinner, coordinateTypeSpinner, descriptionSpinner;
    @NonNull public GridLayout mediasLayout, mediasInnerLayout, videosInnerLayout, photosInnerLayout, detailsLayout, coordinateLayout;
    @NonNull public RecyclerView imagesRecycler, videosRecycler;
    @NonNull public GridLayout takePhotoLayout, recordVideoLayout;
    @NonNull public GridLayout mediasTerminateSelectionLayout, mediasDeleteLayout;
    @NonNull public TextView mediasDeleteLabel;
    @NonNull public TextView antennaHeightText;
    @NonNull public GridLayout antennaHeightLayout;
    @NonNull public TextView latitudeOrXLabel, longitudeOrYLabel, quoteOrZLabel;
    @NonNull public EditText latitudeDEdit, latitudeMEdit, latitudeSEdit, longitudeDEdit, longitudeMEdit, longitudeSEdit, cartesianXEdit, cartesianYEdit, quoteOrZEdit;
    @NonNull public GridLayout latitudeLayout, longitudeLayout;
    //
    public TabLayout tabLayout;
    public TabLayout.Tab detailsTab;
    public TabLayout.Tab coordinateTab;
    public TabLayout.Tab photosTab;
    public TabLayout.Tab videosTab;
    public ABucketModel bucket;
    public AMediasRVAdapter photosAdapter;
    public AMediasRVAdapter videosAdapter;
    public GridLayoutManager imagesLayoutManager;
    public GridLayoutManager videosLayoutManager;
    public SharedPreferencesController spController;
    public CodeDescriptionSPController codeDescriptionSpController;
    public CodesDescriptionsSPController codesDescriptionsSpController;
    public Context context;
    public View.OnClickListener takePhotoClickListener;
    public View.OnClickListener recordVideoClickListener;
    public EPointTab currentTab;
    public String originalName;
    public String pointName;
    public List<String> coordinateTypeLabels;
    public List<DCoordinate.EType> coordinateTypes;
    public List<String> codeList, descriptionList;
    public String pointCode, pointDescription;
    // Camera permission bookkeeping. permissionRequestId stays non-null and positive while a
    // request is pending, and the result event clears it.
    public Integer permissionRequestId;
    public Integer permissionTaskId;
    public Integer permissionEventId;
    public SQLiteDBController sqlDbController;
    public BMetaDBController metaDbController;
    public BLPointDBController pointDbController;
    public TBReferenceSystemDBController referenceSystemDbController;
    public String draftCode;
    public String draftDescription;
    public String lastCode;
    public String lastDescription;
    // Builds the spinners with no preferred code, so the point's code, the last used one or PH is
    // selected.
    public final void initCodes()
    {
        this.populateCodes(null);
    }

    // Installs the shared handler on the code or description spinner. Both lists are built index
    // by index together, so choosing position n in either one sets both the code and description
    // from entry n and moves the other spinner to n. It returns false only for a null spinner.
    public final boolean setupCodeSpinner(final Spinner spinner)
    {
        if (spinner == null)
            return false;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
            {
                // This rejects the selection event that the setSelection calls below trigger on
                // the partner spinner.
                if (updatingCode)
                    return;
                // Ignores positions that are not valid in either list, for example while an
                // adapter is being replaced.
                if (!ListUtils.isValidIndex(codeList, position))
                    return;
                if (!ListUtils.isValidIndex(descriptionList, position))
                    return;
                updatingCode = true;
                pointCode = codeList.get(position);
                pointDescription = descriptionList.get(position);
                invalidate();
                // Both spinners are moved even though one is already at this position, so both
                // always show the same pair.
                codeSpinner.setSelection(position);
                descriptionSpinner.setSelection(position);
                updatingCode = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Action not used
            }
        });
        return true;
    }

    public Point3DTpgModel editedPoint;

    // Asks for the camera permission on a background thread, waits for the answer, then either
    // shows an error or retries the capture named by photo on the UI thread. The retry passes the
    // permission check in capturePhoto or captureVideo this time.
    public final void requestCameraPermission(boolean photo) {
        permissionTaskId = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The result event unregisters itself and clears permissionRequestId. That is the
                // signal the wait loop below is polling for.
                permissionEventId = activity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                    @Override
                    public boolean dispatch(final Integer requestCode, final String[] permissions, final int[] grantResults) {
                        activity.removeOnRequestPermissionsResultEvent(permissionEventId);
                        permissionRequestId = null;
                        return true;
                    }
                });
                // The request id is stored only after the result event is registered, so a result
                // cannot arrive with no event to handle it.
                permissionRequestId = PermissionController.request(new String[]{"android.permission.CAMERA"});
                // Polls every 40 ms until the request id becomes null or non-positive. A request
                // that returns null or a value of 0 or less ends the wait at once, and an
                // interrupted sleep is ignored.
                while (true) {
                    final Integer requestId = permissionRequestId;
                    if ((requestId == null) || (requestId <= 0))
                        break;
                    try {
                        Thread.sleep(40);
                    } catch (Exception ignore) {
                    }
                }
                // After waiting, the current permission state decides the outcome, whatever the
                // result event carried. A refusal shows an error naming photo or video.
                if (!PermissionController.has("android.permission.CAMERA")) {
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog dialog = AlertDialogController.createError(getTitle(), Application.String.REDITPOINTDIALOG__PERMISSIONION + " " + (photo ?
                                    Application.String.REDITPOINTDIALOG__PERMISSIONION_PHOTO : Application.String.REDITPOINTDIALOG__PERMISSIONION_VIDEO), null);
                            if (dialog != null)
                                dialog.show();
                        }
                    });
                    return;
                }
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        if (photo) {
                            capturePhoto();
                        } else {
                            captureVideo();
                        }
                    }
                });
            }
        });
    }

    // Rebuilds the code, description and coordinate type spinners and selects the defaults. The
    // dialog closes when there are no stored code-description pairs, because confirm needs both a
    // code and a description.
    public final void populateCodes(final String code)
    {
        final CodeDescriptionModel[] codeDescription = codesDescriptionsSpController.get();
        if ((codeDescription == null) || (codeDescription.length < 1))
        {
            dismiss();
            return;
        }
        // codeList and descriptionList are filled in step, so one index always refers to one
        // stored pair. setupCodeSpinner and the selection loop below rely on this.
        this.codeList = new ArrayList<String>();
        this.descriptionList = new ArrayList<String>();
        this.coordinateTypeLabels = new ArrayList<String>();
        // Label positions match the coordinateTypes list below: index 0 is geographic and index 1
        // is cartesian. The selection at the end of this method uses the same indexes.
        this.coordinateTypeLabels.add(Application.String.REDITPOINTDIALOG__COORDINATETYPE_GEOGRAPHIC);
        this.coordinateTypeLabels.add(Application.String.REDITPOINTDIALOG__COORDINATETYPE_CARTISIAN);
        this.coordinateTypes = new ArrayList<DCoordinate.EType>();
        this.coordinateTypes.add(DCoordinate.EType.GEOGRAPHIC);
        this.coordinateTypes.add(DCoordinate.EType.CARTESIAN);
        for(int i = 0; i < codeDescription.length; i++)
        {
            final CodeDescriptionModel thisCodeDescription = codeDescription[i];
            if (thisCodeDescription == null)
                continue;
            // Null entries and entries with an empty code are skipped, so a description with no
            // code never shows up.
            if (StringUtils.isNullOrEmpty(thisCodeDescription.getCode()))
                continue; // Skipping
            this.codeList.add(thisCodeDescription.getCode());
            this.descriptionList.add(thisCodeDescription.getDescription());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, this.codeList);
        adapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.codeSpinner.setAdapter(adapter);
        final ArrayAdapter<String> descriptionAdapter = new ArrayAdapter<String>(getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, this.descriptionList);
        descriptionAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.descriptionSpinner.setAdapter(descriptionAdapter);
        final ArrayAdapter<String> coordTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, this.coordinateTypeLabels);
        coordTypeAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.coordinateTypeSpinner.setAdapter(coordTypeAdapter);
        // Switches between geographic and cartesian editing. Pending typed values are folded into
        // the point under the old type first, and then the labels, visible fields and geoid height
        // are swapped.
        this.coordinateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
            {
                if (!ListUtils.isValidIndex(coordinateTypeLabels, position))
                    return;
                if (!ListUtils.isValidIndex(coordinateTypes, position))
                    return;
                // Set during the handler, so the field text written by refreshCoordinateFields
                // below is not parsed back as user input.
                if (updatingCoordinates)
                    return;
                updatingCoordinates = true;
                // Checks changes.
                if (modified)
                    refreshPoint();
                // Change
                coordinateType = coordinateTypes.get(position);
                // The geoid height is cached once. Going to cartesian stores 0.0 on the point, and
                // returning to geographic restores the cached value, for example 47.5 again,
                // rather than the 0.0 now on the point.
                if (geoidHeight == null)
                    geoidHeight = point.getGeoidHeight();
                if (coordinateType == DCoordinate.EType.GEOGRAPHIC)
                {
                    point.setGeoidHeight(geoidHeight);
                    latitudeOrXLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATE_LAT);
                    longitudeOrYLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATE_LON);
                    quoteOrZLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATE_QUOTA);
                    // Layout
                    latitudeLayout.setVisibility(View.VISIBLE);
                    longitudeLayout.setVisibility(View.VISIBLE);
                    cartesianXEdit.setVisibility(View.GONE);
                    cartesianYEdit.setVisibility(View.GONE);
                }
                else
                {
                    point.setGeoidHeight(0.0);
                    latitudeOrXLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_X);
                    longitudeOrYLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_Y);
                    quoteOrZLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_Z);
                    // Layout
                    latitudeLayout.setVisibility(View.GONE);
                    longitudeLayout.setVisibility(View.GONE);
                    cartesianXEdit.setVisibility(View.VISIBLE);
                    cartesianYEdit.setVisibility(View.VISIBLE);
                }
                invalidate();
                refreshCoordinateFields();
                updatingCoordinates = false;
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent)
            {
                // Action not used.
            }
        });
        // Selecting the spinner entry for the starting coordinate type fires the listener above,
        // which shows the matching fields and fills them in.
        if (this.coordinateType == DCoordinate.EType.GEOGRAPHIC)
            this.coordinateTypeSpinner.setSelection(0);
        else
            this.coordinateTypeSpinner.setSelection(1);
        // Both spinners get the same handler, so either one can drive the chosen pair.
        this.setupCodeSpinner(this.codeSpinner);
        this.setupCodeSpinner(this.descriptionSpinner);
        // Given code first, then the point's or the last used one
        String defaultCode = this.editing ? this.point.getCode() : BLPointDBHelper.getLastUsedCode(this.metaDbController);
        // The default is the code passed in if there is one. Otherwise it is the point's code when
        // editing, or the last used code when adding, and PH when that is empty.
        defaultCode = StringUtils.isNullOrEmpty(defaultCode) ? "PH" : defaultCode;
        defaultCode = StringUtils.isNullOrEmpty(code) ? defaultCode : code;
        defaultCode = defaultCode.toUpperCase();
        // Case-insensitive search for the default. With codeList [A, PH, B] and default ph, the
        // loop stops at index 1.
        int index = 0;
        for(index = 0; index < this.codeList.size(); index++)
        {
            final String thisCode = this.codeList.get(index);
            if (StringUtils.isNullOrEmpty(thisCode))
                continue;
            if (thisCode.toUpperCase().equals(defaultCode))
                break;
        }
        // When nothing matches, the loop ends at size, for example 3. That becomes -1 here, and
        // Math.max then selects the first entry.
        if (index >= this.codeList.size())
            index = -1;
        this.codeSpinner.setSelection(Math.max(index, 0));
    }

    // Writes the model into the visible coordinate fields for the current type: degrees, minutes
    // and seconds plus the ellipsoidal quote in geographic mode, or X, Y and Z in cartesian mode.
    // It does not set updatingCoordinates itself. The coordinate type handler sets it around this
    // call so the field watchers ignore the text.
    public final void refreshCoordinateFields()
    {
        String lat, lon, alt;
        if (this.coordinateType == DCoordinate.EType.GEOGRAPHIC)
        {
            final String latD = StringUtils.parseToNotNullable(this.latitudeAngle.getDegrees());
            final String latM = StringUtils.parseToNotNullable(this.latitudeAngle.getMinutes());
            final String latS = StringUtils.parseToNotNullable(this.latitudeAngle.getSeconds());
            final String lonD = StringUtils.parseToNotNullable(this.longitudeAngle.getDegrees());
            final String lonM = StringUtils.parseToNotNullable(this.longitudeAngle.getMinutes());
            final String lonS = StringUtils.parseToNotNullable(this.longitudeAngle.getSeconds());
            lat = latD;
            lon = latM;
            alt = StringUtils.parseToNotNullable(this.point.getEllipsoidalQuote());
            // Set
            this.latitudeDEdit.setText(lat);
            this.latitudeMEdit.setText(lon);
            this.latitudeSEdit.setText(latS);
            this.longitudeDEdit.setText(lonD);
            this.longitudeMEdit.setText(lonM);
            this.longitudeSEdit.setText(lonS);
        }
        else
        {
            // parseToNotNullable turns each coordinate into text that is never null, so setText
            // always gets a string.
            lat = StringUtils.parseToNotNullable(this.cartesianPoint.getX());
            lon = StringUtils.parseToNotNullable(this.cartesianPoint.getY());
            alt = StringUtils.parseToNotNullable(this.cartesianPoint.getZ());
            // Set
            this.cartesianXEdit.setText(lat);
            this.cartesianYEdit.setText(lon);
        }
        // The third field is shared by both modes and always receives the altitude value chosen
        // above.
        this.quoteOrZEdit.setText(alt);
    }

    // Updates the photo tab's title and count, and when the photo tab is current, shows either the
    // capture button or the selection-mode buttons. When the tab is not current it only hides its
    // own views and returns before it touches the shared media controls.
    public final void refreshPhotosPanel()
    {
        final int count = this.photosAdapter.getItemsSize();
        // The tab title gets a count suffix only when there is at least one photo.
        String text = "" + Application.String.PHOTO;
        if ((count > 0))
            text += CountSuffixFormatter.format(" (", count, ")");
        this.photosTab.setText(text);
        if (this.currentTab != EPointTab.IMAGES)
        {
            this.takePhotoLayout.setVisibility(View.GONE);
            this.imagesRecycler.setVisibility(View.INVISIBLE);
            this.photosInnerLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // In selection mode the done button is always shown, and the delete button only when
        // something is selected. Its label carries the count, so with 3 selected the delete text
        // is built from DELETE, the count 3 and the closing bracket.
        if (this.isPhotosSelectionMode())
        {
            this.mediasTerminateSelectionLayout.setVisibility(View.VISIBLE);
            final AttachmentModel[] selection = this.photosAdapter.getSelectedItems();
            if ((selection != null) && (selection.length > 0))
            {
                SelectionCountFormatter.format(new StringBuilder().append(Application.String.DELETE).append(" ("), selection.length, ")", this.mediasDeleteLabel);
                this.mediasDeleteLayout.setVisibility(View.VISIBLE);
            }
            else
                this.mediasDeleteLayout.setVisibility(View.GONE);
            this.takePhotoLayout.setVisibility(View.GONE);
        }
        else
        {
            this.mediasTerminateSelectionLayout.setVisibility(View.INVISIBLE);
            this.mediasDeleteLayout.setVisibility(View.INVISIBLE);
            this.takePhotoLayout.setVisibility(View.VISIBLE);
        }
        // The shared empty-state placeholder shows only when there are no photos, and tapping it
        // takes a photo. The video panel sets its own listener on the same view, so only the
        // current tab's panel may reach this line.
        this.mediasInnerLayout.setVisibility(this.photosAdapter.getItemsSize() < 1 ? View.VISIBLE : View.INVISIBLE);
        this.mediasInnerLayout.setOnClickListener(this.takePhotoClickListener);
        this.photosInnerLayout.setVisibility(View.VISIBLE);
        this.imagesRecycler.setVisibility(View.VISIBLE);
    }

    // Mirrors refreshPhotosPanel for the video adapter, recycler and record button. invalidate
    // runs it after the photo panel, and the non-current one returns early, so the shared controls
    // end up set by the visible tab.
    public final void refreshVideosPanel()
    {
        final int count = this.videosAdapter.getItemsSize();
        String text = "" + Application.String.VIDEO;
        if (count > 0)
            text += CountSuffixFormatter.format(" (", count, ")");
        this.videosTab.setText(text);
        if (this.currentTab != EPointTab.VIDEOS)
        {
            this.recordVideoLayout.setVisibility(View.GONE);
            this.videosRecycler.setVisibility(View.INVISIBLE);
            this.videosInnerLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (this.isVideosSelectionMode())
        {
            this.mediasTerminateSelectionLayout.setVisibility(View.VISIBLE);
            final AttachmentModel[] selection = this.videosAdapter.getSelectedItems();
            if ((selection != null) && (selection.length > 0))
            {
                SelectionCountFormatter.format(new StringBuilder().append(Application.String.DELETE).append(" ("), selection.length, ")", this.mediasDeleteLabel);
                this.mediasDeleteLayout.setVisibility(View.VISIBLE);
            }
            else
                this.mediasDeleteLayout.setVisibility(View.GONE);
            this.recordVideoLayout.setVisibility(View.GONE);
        }
        else
        {
            this.mediasTerminateSelectionLayout.setVisibility(View.INVISIBLE);
            this.mediasDeleteLayout.setVisibility(View.INVISIBLE);
            this.recordVideoLayout.setVisibility(View.VISIBLE);
        }
        // Same placeholder as the photo panel, but tapping it records a video.
        this.mediasInnerLayout.setVisibility(count < 1 ? View.VISIBLE : View.INVISIBLE);
        this.mediasInnerLayout.setOnClickListener(this.recordVideoClickListener);
        this.videosInnerLayout.setVisibility(View.VISIBLE);
        this.videosRecycler.setVisibility(View.VISIBLE);
    }

    // Shows one of the three containers for currentTab. The photo and video tabs both use
    // mediasLayout, and their panel refreshes decide which grid inside it is visible.
    public final void showTabContent()
    {
        if (this.currentTab == EPointTab.DETAILS)
        {
            this.detailsLayout.setVisibility(View.VISIBLE);
            this.mediasLayout.setVisibility(View.INVISIBLE);
            this.coordinateLayout.setVisibility(View.INVISIBLE);
            // The details and coordinate tabs remove the placeholder's click listener, so a tap
            // there cannot start a capture. The media tabs get theirs back from the panel refresh
            // methods.
            this.mediasInnerLayout.setOnClickListener(null);
        }
        else if (this.currentTab == EPointTab.COORDINATE)
        {
            this.coordinateLayout.setVisibility(View.VISIBLE);
            this.detailsLayout.setVisibility(View.INVISIBLE);
            this.mediasLayout.setVisibility(View.INVISIBLE);
            this.mediasInnerLayout.setOnClickListener(null);
        }
        else
        {
            this.detailsLayout.setVisibility(View.INVISIBLE);
            this.mediasLayout.setVisibility(View.VISIBLE);
            this.coordinateLayout.setVisibility(View.INVISIBLE);
        }
    }

    // True while the photo grid is in multi-select mode, which swaps the capture button for the
    // done and delete buttons.
    public final boolean isPhotosSelectionMode()
    {
        return this.photosAdapter.getMode() == EMode.SELECTION;
    }

    public final boolean isVideosSelectionMode()
    {
        return this.videosAdapter.getMode() == EMode.SELECTION;
    }

    // Ties one coordinate field to its part of the model. Losing focus on an empty field fills it
    // with zero, and every text change is parsed into the matching DMS angle, geographic point or
    // cartesian point. It returns false for a null field or UNKNOWN.
    public final boolean bindCoordinateField(final EditText field, final CoordinateField coordinate)
    {
        if ((field == null) || (coordinate == CoordinateField.UNKNOWN))
            return false;
        field.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus)
            {
                // Only focus loss matters, and only for an empty field. Degree and minute fields
                // get 0 and all others get 0.0. That setText runs the watcher below, so the model
                // is set to zero as well.
                if (hasFocus)
                    return;
                if (!EditTextUtils.isEmpty(field))
                    return;
                switch (coordinate)
                {
                    case GEOGRAPHIC_LATITUDE_D:
                    case GEOGRAPHIC_LATITUDE_M:
                    case GEOGRAPHIC_LONGITUDE_D:
                    case GEOGRAPHIC_LONGITUDE_M:
                        field.setText("0");
                        break;
                    default:
                        field.setText("0.0");
                        break;
                }
            }
        });
        field.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {
                // Action not used.
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {
                // Action not used.
            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                if (s == null)
                    return;
                // Rejects text written by refreshCoordinateFields while the type handler holds the
                // flag. The flag is also set here, so writes to the model cannot reenter this
                // watcher.
                if (updatingCoordinates)
                    return;
                updatingCoordinates = true;
                String text = s.toString();
                // Blank text leaves the model unchanged and modified untouched, so deleting a
                // field's content keeps the old value until the field loses focus and is filled
                // with zero.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(text))
                {
                    updatingCoordinates = false;
                    return;
                }
                // The text is parsed both ways. Degrees and minutes use the integer and seconds
                // and metric values use the double.
                final int i = IntegerUtils.parseToNotNullable(text);
                final double d = DoubleUtils.parseToNotNullable(text);
                switch (coordinate)
                {
                    // Each angle part updates the cached DMS angle and then writes the whole angle
                    // back into the geographic point, so the other two parts keep their values.
                    case GEOGRAPHIC_LATITUDE_D:
                        latitudeAngle.setDegrees(i);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LATITUDE_M:
                        latitudeAngle.setMinutes(i);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LATITUDE_S:
                        latitudeAngle.setSeconds(d);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_D:
                        longitudeAngle.setDegrees(i);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_M:
                        longitudeAngle.setMinutes(i);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_S:
                        longitudeAngle.setSeconds(d);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    case CARTESIAN_X:
                        cartesianPoint.setX(d);
                        break;
                    case CARTESIAN_Y:
                        cartesianPoint.setY(d);
                        break;
                    case GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z:
                        // In geographic mode the typed quote is taken minus the point's geoid
                        // height before it is stored as altitude: 150.0 typed with a geoid height
                        // of 47.5 stores 102.5.
                        if (coordinateType == DCoordinate.EType.GEOGRAPHIC)
                            geographicPoint.setAltitude(d - point.getGeoidHeight());
                        else
                            cartesianPoint.setZ(d);
                        break;
                }
                // Marks that the model differs from the last refreshPoint, so the antenna and type
                // handlers rebuild the point before they act on it.
                modified = true;
                invalidate();
                updatingCoordinates = false;
            }
        });
        return true;
    }

    // Asks before deleting the adapter's selected media. On yes, it deletes the files in the
    // background with a progress dialog, removes each item whose file is gone from the grid, and
    // finally leaves selection mode if the grid is empty. The selection array is read once, so
    // later selection changes do not affect this deletion.
    public final void confirmDelete(final RecyclerView recycler, final AMediasRVAdapter adapter, final String singleLabel, final String pluralLabel)
    {
        if ((recycler == null) || (adapter == null))
            return;
        final AttachmentModel[] medias = adapter.getSelectedItems();
        if ((medias == null) || (medias.length < 1))
            return;
        // Uses the plural label only for more than one item. The No answer matches no case in the
        // switch below, so it just closes the question.
        final Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION, this.getTitle(), DXFFlagAppender.append(new StringBuilder().append(Application.String.REDITPOINTDIALOG__DIALOG_MESSAGE_ARE_YOU_SURE).append(" "), medias.length > 1 ? pluralLabel : singleLabel, "?"), Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int choice)
            {
                switch (choice)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Any earlier progress dialog is closed before a new one replaces it in
                        // the shared field.
                        progressDialog = ProgressDialogController.create(Application.String.REDITPOINTDIALOG__DELETE_IN_PROGRESS, false);
                        if (progressDialog != null)
                            progressDialog.show();
                        ThreadController.runOnBackground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Adapter validation is turned off for the whole batch and turned
                                // back on in the final UI-thread step below.
                                adapter.setIsValidationEnabled(false);
                                for (int i = 0; i < medias.length; i++)
                                {
                                    final AttachmentModel thisMedia = medias[i];
                                    if (thisMedia == null)
                                        continue;
                                    thisMedia.delete();
                                    // A file that still exists after delete stays in the grid.
                                    // Only items whose file is really gone are removed.
                                    if (thisMedia.exists())
                                        continue;
                                    ThreadController.runOnForeground(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // removeItem returning false means the adapter no
                                            // longer held this item, so no refresh is needed.
                                            if (!adapter.removeItem(thisMedia))
                                                return;
                                            // The recycler is disabled during the data refresh and
                                            // enabled again in a post to its own queue, which runs
                                            // after the current layout pass.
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
                                // Queued on the UI thread after the loop has queued each removal.
                                // It closes the progress dialog, turns validation back on, and
                                // leaves selection mode when the last item was deleted.
                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (progressDialog != null)
                                            progressDialog.dismiss();
                                        adapter.setIsValidationEnabled(true);
                                        if (adapter.getItemsSize() < 1)
                                            adapter.setMode(EMode.NONE);
                                        invalidate();
                                    }
                                });
                            }
                        });
                        break;
                }
            }
        });
        if (dialog != null)
            dialog.show();
    }

    // Progress dialog shown while a deletion runs. It is shared, so a new deletion first closes
    // any earlier one.
    public ProgressDialog progressDialog;

    // Without the camera permission this starts the asynchronous request, which calls back here
    // once granted, and returns false. Otherwise it returns whatever
    // CameraController.requestImageCapture returns, and the captured file is handled in its
    // callback.
    public final boolean capturePhoto()
    {
        if (!PermissionController.has("android.permission.CAMERA"))
        {
            this.requestCameraPermission(true);
            return false;
        }
        return CameraController.requestImageCapture(new AEventTModel<File>()
        {
            @Override
            public boolean dispatch(final File targetFile)
            {
                // A null file means nothing was captured, and the callback returns false.
                if (targetFile == null)
                    return false;
                ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!targetFile.exists())
                            return;
                        // The file is parsed into an attachment in the shared bucket, in the
                        // background. A missing file, a null attachment or a transient ID below 1
                        // means nothing is added.
                        final AttachmentModel media = AttachmentHelper.parse(bucket, targetFile);
                        if ((media == null) || (media.getTransientID() < 1))
                            return;
                        ThreadController.runOnForeground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Added and sorted on the UI thread. The recycler is disabled
                                // until its next posted frame while the data is refreshed, and
                                // invalidate then updates the photo count on the tab.
                                photosAdapter.addEditItem(media);
                                photosAdapter.sortItems();
                                imagesRecycler.setEnabled(false);
                                photosAdapter.notifyDataSetChanged();
                                imagesRecycler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        imagesRecycler.setEnabled(true);
                                    }
                                });
                                invalidate();
                            }
                        });
                    }
                });
                return true;
            }
        });
    }

    // Same flow as capturePhoto, for the video adapter and recycler. The capture request passes
    // ECVideoQuality.HIGH and 15, and a missing permission starts the request with photo set to
    // false.
    public final boolean captureVideo()
    {
        if (!PermissionController.has("android.permission.CAMERA"))
        {
            this.requestCameraPermission(false);
            return false;
        }
        return CameraController.requestVideoCapture(ECVideoQuality.HIGH, 15, new AEventTModel<File>()
        {
            @Override
            public boolean dispatch(final File targetFile)
            {
                if (targetFile == null)
                    return false;
                ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!targetFile.exists())
                            return;
                        final AttachmentModel media = AttachmentHelper.parse(bucket, targetFile);
                        if ((media == null) || (media.getTransientID() < 1))
                            return;
                        ThreadController.runOnForeground(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                videosAdapter.addEditItem(media);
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
                                invalidate();
                            }
                        });
                    }
                });
                return true;
            }
        });
    }

    // Returns a copy of mediaList as an array. It is null until confirm has filled mediaList, and
    // an empty array when confirm found no attachments.
    @Nullable
    public AttachmentModel[] getMedias()
    {
        return (this.mediaList != null) ? this.mediaList.toArray(new AttachmentModel[0]) : null;
    }

    // Images then videos gathered on confirm. Null means confirm has not run yet.
    public List<AttachmentModel> mediaList;

    // Single refresh point for the whole screen: confirm button visibility, the antenna height
    // row, the tab bar, and each tab's contents. Every handler that changes state calls it
    // afterwards.
    public final void invalidate()
    {
        // Confirm is shown only when name, code and description are non-blank and the coordinate
        // model for the current type is valid. A valid cartesian point does not show confirm while
        // the geographic type is selected.
        this.setIsConfirmButtonVisible(!StringUtils.isNullOrEmptyOrWhiteSpace(this.pointName) &&
                                        !StringUtils.isNullOrEmptyOrWhiteSpace(this.pointCode) && !StringUtils.isNullOrEmptyOrWhiteSpace(this.pointDescription) &&
                                        ((geographicPoint.isValid() && (this.coordinateType == DCoordinate.EType.GEOGRAPHIC)) ||
                                        (cartesianPoint.isValid() && (this.coordinateType == DCoordinate.EType.CARTESIAN))));
        // The antenna height row is hidden when the radio type in the preferences is INTERNAL.
        if (radioPreferences.getType() == ERType.INTERNAL)
        {
            this.radioHeightLabel.setVisibility(View.GONE);
            this.antennaHeightLayout.setVisibility(View.GONE);
        }
        else
        {
            this.radioHeightLabel.setVisibility(View.VISIBLE);
            this.antennaHeightLayout.setVisibility(View.VISIBLE);
        }
        // When editing, the tab bar is hidden. currentTab then stays on details, because only the
        // tab listener changes it.
        if (this.editing)
            this.tabLayout.setVisibility(View.GONE);
        else
            this.tabLayout.setVisibility(View.VISIBLE);
        // The photo panel refresh must come before the video one. Each one that is not current
        // returns early, so the visible tab's settings for the shared media controls are the ones
        // left in place.
        this.showTabContent();
        this.refreshPhotosPanel();
        this.refreshVideosPanel();
    }

    // The first back press leaves media selection mode in both grids. Only when neither grid is
    // selecting does back close the dialog.
    @Override
    public void onBackPressed()
    {
        if ((videosAdapter.getMode() == EMode.NONE) && (photosAdapter.getMode() == EMode.NONE))
        {
            super.onBackPressed();
            return;
        }
        this.videosAdapter.setMode(EMode.NONE);
        this.photosAdapter.setMode(EMode.NONE);
        this.invalidate();
    }

    // Rebuilds the point from the active coordinate type. The other representation is reset, the
    // point is extended with preferences, book settings and reference system data, and the cached
    // models and DMS angles are reloaded from the result.
    public final void refreshPoint()
    {
        // Resetting the inactive representation makes extend rebuild it from the one the user has
        // been editing, rather than keep values that are now out of date.
        if (this.coordinateType == DCoordinate.EType.GEOGRAPHIC)
            point.resetCartesianPoint();
        else
            point.resetGeographicPoint();
        // The first argument is true only when adding a point. The result replaces the point field
        // and may be a different object.
        this.point = PointTpgHelper.extend(
                !this.editing,
                this.point,
                this.reliefPreferences,
                this.bookPreferences,
                this.metaDbController,
                this.referenceSystemDbController);
        // A null result from extend closes the dialog and leaves the old cached models in place.
        if (this.point == null)
        {
            this.dismiss();
            return;
        }
        // The cached models and angles are reloaded because the coordinate watchers write into
        // these objects directly. Old references would miss any later edits.
        this.geographicPoint = this.point.getGeographicPoint();
        this.latitudeAngle = this.geographicPoint.getLatitude().toDMSAngle();
        this.longitudeAngle = this.geographicPoint.getLongitude().toDMSAngle();
        this.cartesianPoint = this.point.getCartesianPoint();
        // Edits so far are now part of the point, so the antenna and type handlers do not rebuild
        // it again until another field changes.
        this.modified = false;
    }

    /**
     * Current edited point. Null if the 'confirm' button has not been pressed, otherwise return the
     * updated point.
     */
    @Nullable public Point3DTpgModel getEditedPoint() { return this.editedPoint; }

    // Names the model value each coordinate field writes to. UNKNOWN is refused by
    // bindCoordinateField, and the last constant is shared between the geographic quote and the
    // cartesian Z.
    public enum CoordinateField
    {
        UNKNOWN,
        // Spherical.
        GEOGRAPHIC_LATITUDE_D,
        GEOGRAPHIC_LATITUDE_M,
        GEOGRAPHIC_LATITUDE_S,
        GEOGRAPHIC_LONGITUDE_D,
        GEOGRAPHIC_LONGITUDE_M,
        GEOGRAPHIC_LONGITUDE_S,
        // Cartesian.
        CARTESIAN_X,
        CARTESIAN_Y,
        GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z,;
        /**
         * Returns a new array with every constant, UNKNOWN included, in declaration order.
         */
        @NonNull public static CoordinateField[] getAll()
        {
            return new CoordinateField[] {UNKNOWN, GEOGRAPHIC_LATITUDE_D, GEOGRAPHIC_LATITUDE_M, GEOGRAPHIC_LATITUDE_S, GEOGRAPHIC_LONGITUDE_D, GEOGRAPHIC_LONGITUDE_M, GEOGRAPHIC_LONGITUDE_S, CARTESIAN_X, CARTESIAN_Y, GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z};
        }
    }

    // Shows the antenna height from the relief preferences with an m suffix. It reads the
    // preferences, not the point, so it changes after the height dialog saves them.
    public final void refreshAntennaHeight()
    {
        this.antennaHeightText.setText(StringUtils.format(this.reliefPreferences.getAntennaHeight(), "m"));
    }
}
