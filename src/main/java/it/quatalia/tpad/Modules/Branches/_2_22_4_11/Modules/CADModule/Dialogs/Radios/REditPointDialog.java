/*
 * Edits a surveyed point, or fills in a new one, in a tabbed dialog: name, code and description,
 * antenna height, and coordinates typed either as geographic degrees-minutes-seconds or as
 * cartesian X, Y and Z. The constructor gathers the book's preferences and controllers and wires
 * every view and listener. It then computes a new point, refreshes the form and loads the codes.
 * Coordinate watchers write into shared angle and point fields and set modified, and
 * recomputePoint rebuilds the whole point from the representation in use. Confirming checks the
 * name, completes the point and leaves it in editedPoint.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Dialogs.ADialog;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Attachments.AMediasRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABMediasDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Antenna.AntennaHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Defines.Points.Styles.DPStyle;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditTextUtils;

/**
 * Fields are public or package-visible so the anonymous listeners and the code-adding classes of
 * this package can reach them. The edits and spinners write into these fields, and recomputePoint
 * reads them back.
 */
public class REditPointDialog extends ABMediasDialog {
    public TextView nameLabel;
    public TextView codeLabel;
    public TextView coordinateTypeLabel;
    public TextView descriptionLabel;
    public TextView mdLabel;
    public TextView radioHeightLabel;
    /**
     * Tags each coordinate edit so its text watcher knows which value to write; bindCoordinateEdit
     * refuses UNKNOWN.
     */
    public enum CoordinateField{
        UNKNOWN,
        GEOGRAPHIC_LATITUDE_D,
        GEOGRAPHIC_LATITUDE_M,
        GEOGRAPHIC_LATITUDE_S,
        GEOGRAPHIC_LONGITUDE_D,
        GEOGRAPHIC_LONGITUDE_M,
        GEOGRAPHIC_LONGITUDE_S,
        CARTESIAN_X,
        CARTESIAN_Y,
        /**
         * One edit serves both modes. In geographic mode the geoid height is subtracted from the
         * typed value before it is stored as altitude; in cartesian mode the value becomes Z as
         * typed.
         */
        GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z,
    }

    /**
     * Shows the antenna height held in the relief preferences, refreshed by showAntennaHeight.
     */
    public TextView antennaHeightText;
    public TextView firstCoordinateLabel;
    public TextView secondCoordinateLabel;
    public TextView thirdCoordinateLabel;
    public TextView extraLabel1, extraLabel2, extraLabel3, extraLabel4;
    public TextView extraLabel5, extraLabel6, extraLabel7;

    public EditText nameEdit;
    public EditText latitudeDegreesEdit;
    public EditText latitudeMinutesEdit;
    public EditText latitudeSecondsEdit;
    public EditText longitudeDegreesEdit;
    public EditText longitudeMinutesEdit;
    public EditText longitudeSecondsEdit;
    public EditText cartesianXEdit;
    public EditText cartesianYEdit;
    public EditText quoteEdit;
    public EditText customScaleEdit;

    public Spinner codeSpinner;
    public Spinner coordinateTypeSpinner;
    public Spinner blocksSpinner;
    public Spinner descriptionSpinner;
    public Spinner fromsSpinner;
    public Spinner categoriesSpinner;
    public Spinner scalesSpinner;

    public GridLayout mediasLayout;
    public GridLayout styleLayout;
    public GridLayout antennaHeightLayout;
    public GridLayout latitudeLayout;
    public GridLayout longitudeLayout;
    public GridLayout codeLayout;
    public GridLayout descriptionLayout;
    public GridLayout coordinateLayout;
    public GridLayout detailsLayout;
    public GridLayout spareGrid;
    public GridLayout categoriesLayout;
    public GridLayout blocksLayout;
    public GridLayout scalesLayout;
    public GridLayout customScaleLayout;

    public ImageView addCodeImage;
    public ImageView editAntennaHeightImage;

    public TabLayout tabLayout;
    public TabLayout.Tab detailsTab;
    public TabLayout.Tab coordinatesTab;
    public TabLayout.Tab styleTab;
    public TabLayout.Tab photosTab;
    public TabLayout.Tab videosTab;

    public BookModel currentBook;
    public AAppCompatActivity activity;
    public ReliefPreferencesModel reliefPreferences;
    public RadioPreferencesModel radioPreferences;
    public BPreferencesModel bookPreferences;
    public BMetaDBController metaDbController;
    public BLPointDBController pointDbController;
    public SQLiteDBController sqlDbController;
    public TBReferenceSystemDBController referenceSystemDbController;
    public SharedPreferencesController spController;
    public CodeDescriptionSPController codeDescriptionSpController;
    public BCategoriesSPController categoriesSpController;
    public CodesDescriptionsSPController codesDescriptionsSpController;
    public PointTpgModel point;
    public PointGgrModel geographicPoint;
    public PointGmtModel cartesianPoint;
    /**
     * Geoid height captured on the first coordinate-type selection, so it can be put back after
     * cartesian mode has set it to zero.
     */
    public Double savedGeoidHeight;
    public String spareText1, spareText2, spareText3, spareText4;
    public Integer spareInteger1, spareInteger2, spareInteger3;
    /**
     * DMS copies of geographicPoint's latitude and longitude. A digit edit changes one part and
     * writes the whole angle back; recomputePoint replaces both after rebuilding the point.
     */
    public DMSAngleModel latitudeAngle;
    public DMSAngleModel longitudeAngle;
    /**
     * Which representation the user edits; recomputePoint treats it as the source and resets the
     * other one.
     */
    public DCoordinate.EType coordinateType;
    /**
     * Mirrors nameEdit through its text watcher.
     */
    public String pointName;
    public String originalName;
    /**
     * True after a coordinate edit and cleared by recomputePoint. The type and antenna listeners
     * test it so typed values are committed before anything else changes.
     */
    public boolean modified;
    /**
     * Set once in the constructor. It drives the title, the hidden tabs, the recording of
     * last-used values, the duplicate-name check and the flag passed to PointTpgHelper.extend.
     */
    public boolean existing;
    public ProgressDialog deleteProgressDialog;
    public PStyleModel lastUsedStyle;
    /**
     * fromLabels and fromValues are index-aligned: label i names value i.
     */
    public String[] fromLabels;
    public DPStyle.EFrom[] fromValues;
    public REditPointDialog.DialogTab currentMode;
    /**
     * codes and descriptions are index-aligned, so one position is one stored code-description
     * pair; populateCodes rebuilds both together.
     */
    public List<String> codes;
    public List<String> descriptions;
    /**
     * Index-aligned pair: position 0 is geographic and position 1 is cartesian, in both lists.
     */
    public List<DCoordinate.EType> coordinateTypes;
    public List<String> coordinateTypeLabels;
    /**
     * Set by the code spinner listener and required by isFormValid. On confirm they are written to
     * the point and, for a new point, saved as the last-used values.
     */
    public String selectedCode;
    public String selectedDescription;
    /**
     * Stays null unless the confirm handler runs through to the end.
     */
    public PointTpgModel editedPoint;
    /**
     * Re-entry guard for the code spinner listener while it moves both spinners.
     */
    public boolean updatingCode;
    /**
     * Re-entry guard shared by the coordinate-type listener and the coordinate watchers. While it
     * is true, the watchers ignore text changes.
     */
    public boolean updatingCoordinates;

    /**
     * Null when the dialog closed without a completed confirm.
     */
    @Nullable
    public PointTpgModel getEditedPoint(){
        return this.editedPoint;
    }

    /**
     * Order matters here. Views are found before listeners bind them. The name watcher is added
     * before the initial setText so pointName gets filled. coordinateType is known before
     * populateCodes so the type spinner opens on the matching entry.
     */
    public REditPointDialog(PointTpgModel point) {
        super(R.layout._2_22_4_11__dialog__radio__point__edit);
        // A null point closes the dialog at once, leaving every other field unset.
        if(point==null){
            dismiss();
            return;
        }
        this.currentBook = this.getBook();
        // The activity comes from the current book; without one the dialog closes.
        if((this.activity = this.currentBook.getAppCompatActivity())==null){
            dismiss();
            return;
        }
        PreferencesModel preferencesModel = this.getPreferences();
        this.reliefPreferences = preferencesModel.getReliefPreferences();
        this.radioPreferences = preferencesModel.getRadioPreferences();
        this.bookPreferences = this.currentBook.getPreferences();
        this.point = point;
        // These cached sub-points and DMS angles are what the coordinate watchers change in place.
        this.cartesianPoint = this.point.getCartesianPoint();
        this.geographicPoint = this.point.getGeographicPoint();
        this.latitudeAngle = this.geographicPoint.getLatitude().toDMSAngle();
        this.longitudeAngle = this.geographicPoint.getLongitude().toDMSAngle();
        // Geographic entry is chosen whenever the point already has a valid geographic position;
        // otherwise entry is cartesian.
        this.coordinateType = this.point.getGeographicPoint().isValid()
                ? DCoordinate.EType.GEOGRAPHIC
                : DCoordinate.EType.CARTESIAN;
        // A point counts as existing only with both a non-empty name and an acquisition time. A
        // named point without a time is still handled as new.
        this.existing = !StringUtils.isNullOrEmpty(this.point.getName()) &&
                this.point.getAcquisitionTime() != null;
        this.setTitle(this.existing
                ? Application.String.REDITPOINTDIALOG__EDIT_POINT
                : Application.String.REDITPOINTDIALOG__SAVE_POINT);
        this.setConfirmButtonText(Application.String.CONFERMA);
        this.sqlDbController = this.currentBook.getSQLDBController();
        // All controllers come from the same book. The meta controller holds the last-used name,
        // code, description and style.
        this.metaDbController = this.currentBook.getSQLDBController(BMetaDBController.class);
        this.pointDbController = this.currentBook.getSQLDBController(BLPointDBController.class);
        this.referenceSystemDbController = this.currentBook.getSQLDBController(TBReferenceSystemDBController.class);
        this.spController = this.getSPController();
        this.codeDescriptionSpController = this.getSPController(CodeDescriptionSPController.class);
        this.categoriesSpController = this.getSPController(BCategoriesSPController.class);
        this.codesDescriptionsSpController = this.getSPController(CodesDescriptionsSPController.class);
        this.addCodeImage = this.findViewById(R.id.x_ivAddCodeDescription);
        this.editAntennaHeightImage = this.findViewById(R.id.x_ivEditAntennaHeight);
        this.nameEdit = this.findViewById(R.id.x_etName);
        this.codeSpinner = this.findViewById(R.id.x_spnCode);
        this.coordinateTypeSpinner = this.findViewById(R.id.x_spnCoordinateType);
        this.descriptionSpinner = this.findViewById(R.id.x_spnDescription);
        this.mediasLayout = this.findViewById(R.id.x_glMedias);
        this.detailsLayout = this.findViewById(R.id.x_glDetails);
        this.coordinateLayout = this.findViewById(R.id.x_glCoordinate);
        this.styleLayout = this.findViewById(R.id.x_glStyle);
        this.mdLabel = this.findViewById(R.id.x_tvMDLabel);
        this.antennaHeightText = this.findViewById(R.id.x_tvAntennaHeight);
        this.antennaHeightLayout = this.findViewById(R.id.x_glAHeight);
        this.codeLayout = this.findViewById(R.id.x_glCode);
        this.descriptionLayout = this.findViewById(R.id.x_glDescription);
        this.categoriesLayout = this.findViewById(R.id.x_glSBCategories);
        this.blocksLayout = this.findViewById(R.id.x_glSBlocks);
        this.scalesLayout = this.findViewById(R.id.x_glSBScales);
        this.customScaleLayout = this.findViewById(R.id.x_glSBCustomScale);
        this.fromsSpinner = this.findViewById(R.id.x_spnSFroms);
        this.scalesSpinner = this.findViewById(R.id.x_spnSBScales);
        this.categoriesSpinner = this.findViewById(R.id.x_spnSBCategories);
        this.blocksSpinner = this.findViewById(R.id.x_spnSBlocks);
        this.customScaleEdit = this.findViewById(R.id.x_etSBCustomScale);
        this.firstCoordinateLabel = this.findViewById(R.id.x_tvGeographicLatitudeOrCartesianX);
        this.secondCoordinateLabel = this.findViewById(R.id.x_tvGeographicLongitudeOrCartesianY);
        this.thirdCoordinateLabel = this.findViewById(R.id.x_tvGeographicQuoteOrCartesianZ);
        this.latitudeDegreesEdit = this.findViewById(R.id.x_etGeographicLatitudeD);
        this.latitudeMinutesEdit = this.findViewById(R.id.x_etGeographicLatitudeM);
        this.latitudeSecondsEdit = this.findViewById(R.id.x_etGeographicLatitudeS);
        this.longitudeDegreesEdit = this.findViewById(R.id.x_etGeographicLongitudeD);
        this.longitudeMinutesEdit = this.findViewById(R.id.x_etGeographicLongitudeM);
        this.longitudeSecondsEdit = this.findViewById(R.id.x_etGeographicLongitudeS);
        this.cartesianXEdit = this.findViewById(R.id.x_etCartesianX);
        this.cartesianYEdit = this.findViewById(R.id.x_etCartesianY);
        this.quoteEdit = this.findViewById(R.id.x_etGeographicQuoteOrCartesianZ);
        this.latitudeLayout = this.findViewById(R.id.x_glGeographicLatitude);
        this.longitudeLayout = this.findViewById(R.id.x_glGeographicLongitude);
        this.lastUsedStyle = BLPointDBHelper.getLastUsedStyle(this.metaDbController);
        this.nameLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__NAME_POINT);
        this.nameLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__NAME_POINT);
        this.radioHeightLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__RADIO_HEIGHT);
        this.radioHeightLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__RADIO_HEIGHT);
        this.codeLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__CODE);
        this.codeLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__CODE);
        this.descriptionLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__DESCRIPTION);
        this.descriptionLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__DESCRIPTION);
        this.coordinateTypeLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__COORD__TYPE);
        this.coordinateTypeLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__COORD__TYPE);
        this.fromLabels = new String[]{
                DPStyle.FromsMap.get(DPStyle.EFrom.CODE_DESCRIPTION),
                DPStyle.FromsMap.get(DPStyle.EFrom.BCATEGORY_AND_BLOCK)
        };
        this.fromValues = new DPStyle.EFrom[]{
                DPStyle.EFrom.CODE_DESCRIPTION,
                DPStyle.EFrom.BCATEGORY_AND_BLOCK
        };
        // A saved code returns here through SaveCodeTask and RefreshCodeTask, which call
        // populateCodes with the new code.
        this.addCodeImage.setOnClickListener(new NewCodeClickListener(this));
        this.editAntennaHeightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For an existing point, the current pole and radio heights are saved before the
                // height dialog opens, so they can be put back once the new heights are on this
                // point. For a new point the zero backups are never used.
                double _POLE_HEIGHT_BACKUP_ = 0., _RADIO_HEIGHT_BACKUP_ = 0.;
                if(isExisting()){
                    _POLE_HEIGHT_BACKUP_ = reliefPreferences.getPoleHeight();
                    _RADIO_HEIGHT_BACKUP_ = reliefPreferences.getRadioHeight();
                }
                final double POLE_HEIGHT_BACKUP = _POLE_HEIGHT_BACKUP_,
                        RADIO_HEIGHT_BACKUP = _RADIO_HEIGHT_BACKUP_;
                ADialog _d = AntennaHelper.newHeightDialog(new AEventModel() {
                    @Override
                    public boolean dispatch() {
                        showAntennaHeight();
                        // Coordinates typed since the last recompute are committed first, under
                        // the selected type, so the forced geographic recompute below starts from
                        // them.
                        if(modified){
                            // This commits any typed values under the selected type.
                            recomputePoint();
                        }
                        // The altitude is shifted by the change in antenna height. With an old
                        // antenna height of 1.80, an altitude of 100.00 and a new antenna height
                        // of 2.00, the altitude becomes 2.00 + 100.00 - 1.80 = 100.20.
                        double _OLD_ALTITUDE_ = REditPointDialog.this.point.getAntennaHeight();
                        // The pole and radio heights now in reliefPreferences are copied onto the
                        // point.
                        REditPointDialog.this.point.setPoleHeight(reliefPreferences.getPoleHeight());
                        REditPointDialog.this.point.setRadioHeight(reliefPreferences.getRadioHeight());
                        /* calcolo la quota effettiva della geometria in modo
                                 * che dopo l'applicazione della quota antenna abbia quella giusta */
                        geographicPoint.setAltitude(REditPointDialog.this.point.getAntennaHeight() + geographicPoint.getAltitude() - _OLD_ALTITUDE_);
                        // Forcing GEOGRAPHIC makes recomputePoint drop the cartesian point and
                        // rebuild from the shifted geographic one. The user's selected type is
                        // restored right after.
                        DCoordinate.EType saved = coordinateType;
                        coordinateType = DCoordinate.EType.GEOGRAPHIC;
                        recomputePoint();
                        coordinateType = saved;
                        // Here updatingCoordinates is false, so each setText passes through the
                        // coordinate watchers. They parse the shown values back into the point
                        // fields and set modified.
                        showCoordinates();
                        // Existing points restore the previous heights before putPreferences, so
                        // editing one leaves the stored relief heights as they were.
                        if (isExisting()) {
                            reliefPreferences.setPoleHeight(POLE_HEIGHT_BACKUP);
                            reliefPreferences.setRadioHeight(RADIO_HEIGHT_BACKUP);
                        }
                        putPreferences();
                        return true;
                    }
                });
                // With no height dialog from the helper, nothing opens.
                if (_d == null) {
                    return;
                }
                _d.show();
            }
        });
        // Details is the starting panel. Afterwards, invalidate keeps the layouts in step with
        // currentMode.
        this.currentMode = REditPointDialog.DialogTab.DETAILS;
        this.detailsLayout.setVisibility(View.VISIBLE);
        this.mediasLayout.setVisibility(View.INVISIBLE);
        this.coordinateLayout.setVisibility(View.INVISIBLE);
        this.tabLayout = this.findViewById(R.id.x_oTabLayout);
        this.tabLayout.addTab(this.detailsTab = this.tabLayout.newTab().setText("Dett."));
        this.tabLayout.addTab(this.coordinatesTab = this.tabLayout.newTab().setText(Application.String.REDITPOINTDIALOG__TAB_BAR_DIALOG_COORDINATE_TYPE));
        this.tabLayout.addTab(this.photosTab = this.tabLayout.newTab().setText(Application.String.PHOTO));
        this.tabLayout.addTab(this.videosTab = this.tabLayout.newTab().setText(Application.String.VIDEO));
        // Maps the chosen tab to currentMode, and invalidate shows the matching panel. Any tab not
        // matched earlier falls to VIDEOS.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                if (tab == getDetailsTab()) {
                    currentMode = REditPointDialog.DialogTab.DETAILS;
                } else if(tab == styleTab){
                    currentMode = REditPointDialog.DialogTab.STYLE;
                } else if(tab == coordinatesTab){
                    currentMode = REditPointDialog.DialogTab.COORDINATES;
                } else if(tab == photosTab){
                    currentMode = REditPointDialog.DialogTab.PHOTOS;
                } else {
                    currentMode = REditPointDialog.DialogTab.VIDEOS;
                }
                invalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Added before the initial setText below, so pointName is filled and the form is validated
        // as soon as the name is placed.
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s==null){
                    return;
                }
                setPointName(s.toString());
                invalidate();
            }
        });
        // A point without a name gets the next name proposed by the point controller.
        if(StringUtils.isNullOrEmpty(this.point.getName())){
            this.nameEdit.setText(this.pointDbController.getNextName());
        } else {
            this.nameEdit.setText(this.point.getName());
        }
        this.originalName = this.nameEdit.getText().toString();
        // Both coordinate sets start hidden. The coordinate-type listener shows the set that
        // matches the selection.
        this.latitudeLayout.setVisibility(View.GONE);
        this.longitudeLayout.setVisibility(View.GONE);
        this.cartesianXEdit.setVisibility(View.GONE);
        this.cartesianYEdit.setVisibility(View.GONE);
        // Each edit gets a focus listener that puts a zero into an empty field, and a text watcher
        // that writes its value into the point.
        this.bindCoordinateEdit(this.cartesianXEdit, CoordinateField.CARTESIAN_X);
        this.bindCoordinateEdit(this.cartesianYEdit, CoordinateField.CARTESIAN_Y);
        this.bindCoordinateEdit(this.quoteEdit, CoordinateField.GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z);
        this.bindCoordinateEdit(this.latitudeDegreesEdit, CoordinateField.GEOGRAPHIC_LATITUDE_D);
        this.bindCoordinateEdit(this.latitudeMinutesEdit, CoordinateField.GEOGRAPHIC_LATITUDE_M);
        this.bindCoordinateEdit(this.latitudeSecondsEdit, CoordinateField.GEOGRAPHIC_LATITUDE_S);
        this.bindCoordinateEdit(this.longitudeDegreesEdit, CoordinateField.GEOGRAPHIC_LONGITUDE_D);
        this.bindCoordinateEdit(this.longitudeMinutesEdit, CoordinateField.GEOGRAPHIC_LONGITUDE_M);
        this.bindCoordinateEdit(this.longitudeSecondsEdit, CoordinateField.GEOGRAPHIC_LONGITUDE_S);
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the name, coordinates, code and description pass
                // isFormValid.
                if (!isFormValid()) {
                    return;
                }
                /* verifico se c'è già un punto con lo stesso nome */
                if (!existing || !point.getName().toUpperCase().equals(pointName.toUpperCase())) {
                    BLPointGetUsingNameDBAction _action = new BLPointGetUsingNameDBAction();
                    _action.setName(pointName);
                    BLPointModel _bl = pointDbController.getUsingName(_action);
                    // A match is a stored point with an ID above 0. An error alert opens and the
                    // edit dialog stays open.
                    if (_bl != null && _bl.getID() > 0) {
                        Dialog _dialog = AlertDialogController.create(
                                AlertDialogController.EIcon.ERROR,
                                REditPointDialog.this.getTitle(),
                                Application.String.REDITPOINTDIALOG__ALREADY_EXIST_THIS_POINT,
                                "OK",
                                null,
                                null
                        );
                        if (_dialog == null) {
                            return;
                        }
                        _dialog.show();
                        return;
                    }
                }
                // Only new points record their name, code and description as last used, on a
                // background thread. populateCodes reads the last code back to preselect it for
                // the next new point.
                if (!existing) {
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            /* setto il campo del valore indicato per il nome come ultimo nome valido registrato */
                            BLPointDBHelper.editLastUsedName(getMetaDbController(), pointName);
                            /* nuovo code */
                            BLPointDBHelper.editLastUsedCode(metaDbController, selectedCode);
                            /* nuova descrizione */
                            BLPointDBHelper.editLastUsedDescription(metaDbController, selectedDescription);
                        }

                    });
                }
                // Typed coordinates are committed first, so editedPoint is the rebuilt point and
                // not the partly edited sub-points.
                recomputePoint();
                editedPoint = REditPointDialog.this.point;
                editedPoint.setName(pointName);
                editedPoint.setCode(selectedCode);
                editedPoint.setDescription(selectedDescription);
                dismiss();
            }
        });
        // For a new point, recomputePoint runs once so the cached sub-points and angles come from
        // the extended point before the form is first shown.
        if (!this.existing) {
            /* se è un nuovo punto ricalcola i parametri del punto */
            this.recomputePoint();
        }
        // These three read fields and views set above, so they run last. reloadCodes closes the
        // dialog when no codes are stored.
        this.invalidate();
        this.reloadCodes();
        this.showAntennaHeight();
    }

    /**
     * Clears the representation not being edited and lets PointTpgHelper.extend build the point
     * from the one being edited. The coordinates the user typed are therefore the source.
     */
    public final void recomputePoint(){
        if(this.coordinateType == DCoordinate.EType.GEOGRAPHIC){
            /* coordinate geografiche */
            this.point.resetCartesianPoint();
        } else {
            /* coordinate cartesiane */
            this.point.resetGeographicPoint();
        }
        // The returned point replaces this.point, so the sub-points and angles are taken again
        // from it below. The watchers then write into the new objects.
        this.point = PointTpgHelper.extend(
                !this.existing,
                this.point,
                this.reliefPreferences,
                this.bookPreferences,
                this.metaDbController,
                this.referenceSystemDbController,
                true
        );
        // A null result from extend closes the dialog.
        if(this.point==null){
            dismiss();
            return;
        }
        this.geographicPoint = this.point.getGeographicPoint();
        this.latitudeAngle = this.geographicPoint.getLatitude().toDMSAngle();
        this.longitudeAngle = this.geographicPoint.getLongitude().toDMSAngle();
        this.cartesianPoint = this.point.getCartesianPoint();
        // Typed changes are now part of the point, so listeners need not recompute until the next
        // edit.
        this.modified = false;
    }

    /**
     * Shows the antenna height from the relief preferences with a metre unit, not the height
     * stored on the point.
     */
    public final void showAntennaHeight(){
        this.antennaHeightText.setText(
                StringUtils.format(
                        this.reliefPreferences.getAntennaHeight(),
                        "m"
                )
        );
    }

    /**
     * Passes no explicit code, so the selection falls back to the point's code or the last-used
     * one.
     */
    public final void reloadCodes(){
        this.populateCodes(null);
    }

    /**
     * Rebuilds the code, description and coordinate-type spinners. A non-empty customCodeToSelect
     * picks the code to select, as after a new code is added.
     */
    public final void populateCodes(String customCodeToSelect){
        CodeDescriptionModel[] codesDescriptions = this.codesDescriptionsSpController.get();
        // With no stored code-description pairs, no valid code can be chosen, so the dialog
        // closes.
        if (codesDescriptions == null || codesDescriptions.length < 1) {
            this.dismiss();
            return;
        }
        this.codes = new ArrayList<>();
        this.descriptions = new ArrayList<>();
        this.coordinateTypeLabels = new ArrayList<>();
        this.coordinateTypeLabels.add(Application.String.REDITPOINTDIALOG__COORDINATETYPE_GEOGRAPHIC);
        this.coordinateTypeLabels.add(Application.String.REDITPOINTDIALOG__COORDINATETYPE_CARTISIAN);
        this.coordinateTypes = new ArrayList<>();
        this.coordinateTypes.add(DCoordinate.EType.GEOGRAPHIC);
        this.coordinateTypes.add(DCoordinate.EType.CARTESIAN);
        // An entry without a code is left out of both lists, which keeps codes and descriptions
        // index-aligned.
        for (CodeDescriptionModel codeDescription : codesDescriptions) {
            if (codeDescription == null || StringUtils.isNullOrEmpty(codeDescription.getCode())) {
                continue;
            }
            this.codes.add(codeDescription.getCode());
            this.descriptions.add(codeDescription.getDescription());
        }
        ArrayAdapter codesAdapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.codes
        );
        codesAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.codeSpinner.setAdapter(codesAdapter);
        ArrayAdapter descriptionsAdapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.descriptions
        );
        descriptionsAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.descriptionSpinner.setAdapter(descriptionsAdapter);
        ArrayAdapter coordinateTypesAdapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.coordinateTypeLabels
        );
        coordinateTypesAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.coordinateTypeSpinner.setAdapter(coordinateTypesAdapter);
        // Switches the entry mode. Setting updatingCoordinates here also keeps the setText calls
        // inside showCoordinates from reaching the coordinate watchers.
        this.coordinateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!ListUtils.isValidIndex(getCoordinateTypeLabels(), position) || !ListUtils.isValidIndex(coordinateTypes, position) || updatingCoordinates){
                    return;
                }
                updatingCoordinates = true;
                // Pending edits are committed under the old type before coordinateType changes, so
                // they are not lost.
                if(modified){
                    /* se necessario, ricalcola tutte le proprietà del modello */
                    recomputePoint();
                }
                coordinateType = coordinateTypes.get(position);
                // The geoid height is captured only at the first selection, before cartesian mode
                // can zero it. For example, 47.5 is saved, cartesian sets 0, and returning to
                // geographic restores 47.5.
                if(savedGeoidHeight==null){
                    savedGeoidHeight = point.getGeoidHeight();
                }
                if (coordinateType == DCoordinate.EType.GEOGRAPHIC) {
                    point.setGeoidHeight(savedGeoidHeight);
                    firstCoordinateLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATE_LAT);
                    secondCoordinateLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATE_LON);
                    thirdCoordinateLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATE_QUOTA);
                    latitudeLayout.setVisibility(View.VISIBLE);
                    longitudeLayout.setVisibility(View.VISIBLE);
                    cartesianXEdit.setVisibility(View.GONE);
                    cartesianYEdit.setVisibility(View.GONE);
                } else {
                    point.setGeoidHeight(0.);
                    firstCoordinateLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_X);
                    secondCoordinateLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_Y);
                    thirdCoordinateLabel.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_Z);
                    latitudeLayout.setVisibility(View.GONE);
                    longitudeLayout.setVisibility(View.GONE);
                    cartesianXEdit.setVisibility(View.VISIBLE);
                    cartesianYEdit.setVisibility(View.VISIBLE);
                }
                invalidate();
                showCoordinates();
                updatingCoordinates = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Index 0 is geographic and 1 is cartesian, matching coordinateTypes.
        if(this.coordinateType == DCoordinate.EType.GEOGRAPHIC){
            this.coordinateTypeSpinner.setSelection(0);
        } else {
            this.coordinateTypeSpinner.setSelection(1);
        }
        /* ora carico il codice e la descrizione in base alla impostazione
         * in arrivo oppure all'ultima impostazione effettuata */
        this.bindCodeSpinner(this.codeSpinner);
        this.bindCodeSpinner(this.descriptionSpinner);
        // Existing points keep their own code; new ones start from the last code saved in the meta
        // database. The literal "PH" is the final fallback when neither gives a code.
        String currentOrLastCode = this.existing
                ? this.point.getCode()
                : BLPointDBHelper.getLastUsedCode(this.metaDbController);
        if(StringUtils.isNullOrEmpty(currentOrLastCode)){
            currentOrLastCode = "PH";
        }
        String selectedCode = StringUtils.isNullOrEmpty(customCodeToSelect)
                ? currentOrLastCode
                : customCodeToSelect;
        // Matching ignores case. A selection of "alb" finds "ALB" in codes ["PH", "ALB"] at index
        // 1.
        selectedCode = selectedCode.toUpperCase();
        int indexToSelect = -1;
        for (int i = 0; i < this.codes.size(); ++i) {
            String name = this.codes.get(i);
            if (StringUtils.isNullOrEmpty(name)) {
                continue;
            }
            name = name.toUpperCase();
            if (name.equals(selectedCode)) {
                indexToSelect = i;
                break;
            }
        }
        // A code not in the list leaves indexToSelect at -1, which selects index 0.
        this.codeSpinner.setSelection(Math.max(indexToSelect, 0));
    }

    /**
     * Attaches the listener that keeps codeSpinner and descriptionSpinner on the same index.
     * Returns false only for a null spinner.
     */
    public final boolean bindCodeSpinner(Spinner spinner){
        if(spinner == null){
            return false;
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changes that arrive while updatingCode is set are ignored, and so is any
                // position outside either list.
                if (updatingCode ||
                    !ListUtils.isValidIndex(codes, position) ||
                    !ListUtils.isValidIndex(descriptions, position)) {
                    return;
                }
                updatingCode = true;
                // The code and the description always come from the same index, and then both
                // spinners are moved to it.
                selectedCode = codes.get(position);
                selectedDescription = descriptions.get(position);
                invalidate();
                codeSpinner.setSelection(position);
                descriptionSpinner.setSelection(position);
                updatingCode = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return true;
    }

    /**
     * The count is added to the label only when there are items. Three photos give the label, then
     * " ", then " (3)"; none gives the label and a single space.
     */
    public final void updatePhotosTab() {
        int _mediasSize = this.getPhotosSize();
        this.photosTab.setText(Application.String.PHOTO + " " + (
                _mediasSize > 0 ? (" (" + _mediasSize + ")") : ("")));
    }

    /**
     * Same labelling as updatePhotosTab, using the video count.
     */
    public final void updateVideosTab(){
        int _mediasSize = this.getVideosSize();
        this.videosTab.setText(Application.String.VIDEO + " " + (
                _mediasSize > 0 ? (" (" + _mediasSize + ")") : ("")));
    }

    /**
     * Shows the panel for currentMode and hides the others. Photos and videos share mediasLayout,
     * so the operation mode tells the two apart; it is reset to UNKNOWN first so non-media panels
     * clear it.
     */
    public final void showSelectedPanel(){
        /* resetto lo status */
        this.setOperationMode(ABMediasDialog.EOperationMode.UNKNOWN);
        if (this.currentMode == DialogTab.DETAILS) {
            this.detailsLayout.setVisibility(View.VISIBLE);
            this.mediasLayout.setVisibility(View.INVISIBLE);
            this.coordinateLayout.setVisibility(View.INVISIBLE);
            this.styleLayout.setVisibility(View.INVISIBLE);
        } else if (this.currentMode == DialogTab.STYLE) {
            this.styleLayout.setVisibility(View.VISIBLE);
            this.detailsLayout.setVisibility(View.INVISIBLE);
            this.mediasLayout.setVisibility(View.INVISIBLE);
            this.coordinateLayout.setVisibility(View.INVISIBLE);
        } else if (this.currentMode == DialogTab.COORDINATES) {
            this.coordinateLayout.setVisibility(View.VISIBLE);
            this.detailsLayout.setVisibility(View.INVISIBLE);
            this.mediasLayout.setVisibility(View.INVISIBLE);
            this.styleLayout.setVisibility(View.INVISIBLE);
        } else {
            // Any mode reaching this branch other than PHOTOS selects videos.
            if(this.currentMode == DialogTab.PHOTOS){
                this.setOperationMode(ABMediasDialog.EOperationMode.PHOTOS);
            } else {
                this.setOperationMode(ABMediasDialog.EOperationMode.VIDEOS);
            }
            this.detailsLayout.setVisibility(View.INVISIBLE);
            this.mediasLayout.setVisibility(View.VISIBLE);
            this.styleLayout.setVisibility(View.INVISIBLE);
            this.coordinateLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs a non-blank name, code and description, and a valid point in the representation being
     * edited. A valid geographic point does not count while cartesian is selected.
     */
    public final boolean isFormValid(){
        return !StringUtils.isNullOrEmptyOrWhiteSpace(this.pointName) &&
                (
                        (this.geographicPoint.isValid() && this.coordinateType == DCoordinate.EType.GEOGRAPHIC) ||
                        (this.cartesianPoint.isValid() && this.coordinateType == DCoordinate.EType.CARTESIAN)
                ) &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(this.selectedCode) &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(this.selectedDescription);
    }

    /**
     * Called after each name, code, coordinate-type, coordinate and tab change. It refreshes
     * confirm visibility, the radio-height rows, the tabs and the visible panel in one pass.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        this.setIsConfirmButtonVisible(this.isFormValid());
        // The radio height label and antenna height row are hidden for an INTERNAL radio type.
        if(this.radioPreferences.getType() == ERType.INTERNAL){
            this.radioHeightLabel.setVisibility(View.GONE);
            this.antennaHeightLayout.setVisibility(View.GONE);
        } else {
            this.radioHeightLabel.setVisibility(View.VISIBLE);
            this.antennaHeightLayout.setVisibility(View.VISIBLE);
        }
        // Existing points show no tabs, so currentMode stays DETAILS and only the details panel
        // appears.
        if(this.existing){
            this.tabLayout.setVisibility(View.GONE);
        } else {
            this.tabLayout.setVisibility(View.VISIBLE);
        }
        this.showSelectedPanel();
        this.updatePhotosTab();
        this.updateVideosTab();
    }

    /**
     * Wires one coordinate edit to its field. It returns false, binding nothing, for a null edit
     * or UNKNOWN.
     */
    public final boolean bindCoordinateEdit(final EditText edit, final CoordinateField field){
        if(edit==null || field==CoordinateField.UNKNOWN){
            return false;
        }
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves an empty field, the field gets a zero: "0" for degrees and
                // minutes and "0.0" for the rest. That text then passes through the watcher below
                // like typed input.
                if (hasFocus) {
                    return;
                }
                if (!EditTextUtils.isEmpty(edit)) {
                    return;
                }
                switch (field){
                    case GEOGRAPHIC_LATITUDE_D:
                    case GEOGRAPHIC_LATITUDE_M:
                    case GEOGRAPHIC_LONGITUDE_D:
                    case GEOGRAPHIC_LONGITUDE_M:
                        edit.setText("0");
                        break;
                    default:
                        edit.setText("0.0");
                        break;
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set while updatingCoordinates is true is ignored. This covers text set by
                // the type listener and by this watcher itself.
                if(s==null || isUpdatingCoordinates()){
                    return;
                }
                setUpdatingCoordinates(true);
                String _valueString = s.toString();
                // Blank text leaves the stored value as it was; the focus listener later fills the
                // field with zero.
                if(StringUtils.isNullOrEmptyOrWhiteSpace(_valueString)){
                    setUpdatingCoordinates(false);
                    return;
                }
                // Both parses run on every change. Degrees and minutes use the integer, and
                // seconds and the other fields use the double.
                int _integerValue = IntegerUtils.parseToNotNullable(_valueString);
                double _doubleValue = DoubleUtils.parseToNotNullable(_valueString);
                switch (field){
                    /* geografiche */
                    case GEOGRAPHIC_LATITUDE_D: /* gradi latitudine */
                        // Only one DMS part changes, and the angle with its other parts unchanged
                        // is written back. For example, 45° 30' 10.5" with minutes typed as 31
                        // becomes 45° 31' 10.5".
                        latitudeAngle.setDegrees(_integerValue);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LATITUDE_M: /* minuti latitudine */
                        latitudeAngle.setMinutes(_integerValue);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LATITUDE_S: /* secondi latitudine */
                        latitudeAngle.setSeconds(_doubleValue);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_D: /* gradi longitudine */
                        longitudeAngle.setDegrees(_integerValue);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_M: /* minuti longitudine */
                        longitudeAngle.setMinutes(_integerValue);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_S: /* secondi longitudine */
                        longitudeAngle.setSeconds(_doubleValue);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    /* cartesiane */
                    case CARTESIAN_X: /* X */
                        cartesianPoint.setX(_doubleValue);
                        break;
                    case CARTESIAN_Y: /* Y */
                        cartesianPoint.setY(_doubleValue);
                        break;
                    case GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z: /* quota */
                        // In geographic mode the field shows the ellipsoidal quote, so the geoid
                        // height is subtracted. Typing 120.0 with a geoid height of 47.5 stores an
                        // altitude of 72.5.
                        if(coordinateType == DCoordinate.EType.GEOGRAPHIC){
                            /* geografiche */
                            geographicPoint.setAltitude(
                                    _doubleValue - point.getGeoidHeight() /* rimuovo l'altezza geoidica */
                            );
                        } else {
                            /* cartesiane */
                            cartesianPoint.setZ(_doubleValue);
                        }
                        break;
                }
                // Marks that the sub-points hold edits that have not yet gone through
                // recomputePoint.
                modified = true;
                invalidate();
                setUpdatingCoordinates(false);
            }
        });
        return true;
    }

    /**
     * Writes the cached values into the edits of the current type only. The quote edit gets the
     * point's ellipsoidal quote in geographic mode and cartesian Z otherwise. Callers that leave
     * updatingCoordinates false let the watchers read these values back.
     */
    public final void showCoordinates(){
        String lselectedLatitudeD = null,
                lselectedLatitudeM = null,
                lselectedLatitudeS = null,
                lselectedLongitudeD = null,
                lselectedLongitudeM = null,
                lselectedLongitudeS = null,
                lselectedX = null,
                lselectedY = null,
                lselectedQuote = null;
        if(this.coordinateType == DCoordinate.EType.GEOGRAPHIC){
            lselectedLatitudeD = StringUtils.parseToNotNullable(this.latitudeAngle.getDegrees());
            lselectedLatitudeM = StringUtils.parseToNotNullable(this.latitudeAngle.getMinutes());
            lselectedLatitudeS = StringUtils.parseToNotNullable(this.latitudeAngle.getSeconds());
            lselectedLongitudeD = StringUtils.parseToNotNullable(this.longitudeAngle.getDegrees());
            lselectedLongitudeM = StringUtils.parseToNotNullable(this.longitudeAngle.getMinutes());
            lselectedLongitudeS = StringUtils.parseToNotNullable(this.longitudeAngle.getSeconds());
            lselectedQuote = StringUtils.parseToNotNullable(this.point.getEllipsoidalQuote());
            this.latitudeDegreesEdit.setText(lselectedLatitudeD);
            this.latitudeMinutesEdit.setText(lselectedLatitudeM);
            this.latitudeSecondsEdit.setText(lselectedLatitudeS);
            this.longitudeDegreesEdit.setText(lselectedLongitudeD);
            this.longitudeMinutesEdit.setText(lselectedLongitudeM);
            this.longitudeSecondsEdit.setText(lselectedLongitudeS);
        } else {
            lselectedX = StringUtils.parseToNotNullable(this.cartesianPoint.getX());
            lselectedY = StringUtils.parseToNotNullable(this.cartesianPoint.getY());
            lselectedQuote = StringUtils.parseToNotNullable(this.cartesianPoint.getZ());
            this.cartesianXEdit.setText(lselectedX);
            this.cartesianYEdit.setText(lselectedY);
        }
        this.quoteEdit.setText(lselectedQuote);
    }

    private void deleteSelectedMedias(final RecyclerView recycler, final AMediasRVAdapter adapter, final String di_deleteThisMedia, final String di_deleteTheselfMedias){
        if (recycler == null || adapter == null) {
            return;
        }
        final AttachmentModel[] selType1Items = adapter.getSelectedItems();
        if (selType1Items == null || selType1Items.length < 1) {
            return;
        }
        Dialog _dialog = AlertDialogController.create(
                AlertDialogController.EIcon.QUESTION,
                REditPointDialog.this.getTitle(),
                Application.String.REDITPOINTDIALOG__DIALOG_MESSAGE_ARE_YOU_SURE + " " + (
                        (selType1Items.length > 1) ? di_deleteTheselfMedias : di_deleteThisMedia
                ) + "?",
                Application.String.AFFERMATIVE_RESPONSE_YES,
                Application.String.NEGATIVE_RESPONSE_NO,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        if (getProgressDialog() != null) {
                            deleteProgressDialog.dismiss();
                        }
                        deleteProgressDialog = ProgressDialogController.create(Application.String.REDITPOINTDIALOG__DELETE_IN_PROGRESS);
                        if (deleteProgressDialog != null) {
                            deleteProgressDialog.show();
                        }
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setIsValidationEnabled(false);
                                for (final AttachmentModel mediaModel : selType1Items) {
                                    if (mediaModel == null) {
                                        continue;
                                    }
                                    mediaModel.delete();
                                    if (mediaModel.exists()) {
                                        continue;
                                    }
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!adapter.removeItem(mediaModel)) {
                                                return;
                                            }
                                            recycler.setEnabled(false);
                                            adapter.notifyDataSetChanged();
                                            /* riabilito il recycler al ciclo successivo */
                                            recycler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recycler.setEnabled(true);
                                                }
                                            });
                                        }
                                    });
                                }
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getProgressDialog() != null) {
                                            deleteProgressDialog.dismiss();
                                        }
                                        adapter.setIsValidationEnabled(true);
                                        if (adapter.getItemsSize() < 1) {
                                            adapter.setMode(EMode.NONE);
                                        }
                                        invalidate();
                                    }
                                });
                            }
                        });
                    }
                }
        );
        if (_dialog == null) {
            return;
        }
        _dialog.show();
    }

    /**
     * Panels the dialog can show. The tab listener sets the value and showSelectedPanel reads it.
     */
    public enum DialogTab {
        UNKNOWN,
        DETAILS,
        STYLE,
        COORDINATES,
        PHOTOS,
        VIDEOS
    }

    ProgressDialog getProgressDialog() {
        return this.deleteProgressDialog;
    }

    /**
     * Read from the background runnable of the confirm handler to store the last-used name.
     */
    BMetaDBController getMetaDbController() {
        return this.metaDbController;
    }

    /**
     * Used by SaveCodeTask to store a newly added code-description pair.
     */
    CodeDescriptionSPController getCodeDescriptionSpController() {
        return this.codeDescriptionSpController;
    }

    /**
     * Compared by identity in the tab listener to recognise the details tab.
     */
    TabLayout.Tab getDetailsTab() {
        return this.detailsTab;
    }

    /**
     * Read inside the antenna-height listener to decide whether to back up and restore the relief
     * heights.
     */
    boolean isExisting() {
        return this.existing;
    }

    List getCoordinateTypeLabels() {
        return this.coordinateTypeLabels;
    }

    /**
     * Called by the name watcher on every change, with no checks of its own; isFormValid judges
     * the name later.
     */
    void setPointName(String pointName) {
        this.pointName = pointName;
    }

    /**
     * Read by the coordinate watchers and set by them around each write, as their re-entry guard.
     */
    boolean isUpdatingCoordinates() {
        return this.updatingCoordinates;
    }

    void setUpdatingCoordinates(boolean updatingCoordinates) {
        this.updatingCoordinates = updatingCoordinates;
    }
}
