/*
 * Edits an existing surveyed point, or sets up a new one, in a tabbed dialog. The point's name,
 * its code and description pair, its coordinates and tilt angle, and its antenna height can all be
 * changed, and photo attachments are shown alongside. Coordinates are entered either as geographic
 * latitude and longitude in degrees, minutes and seconds with a height, or as cartesian X, Y and
 * Z. Each keystroke is written into shared working copies (latitudeAngle, longitudeAngle,
 * geographicPoint, cartesianPoint, tiltAngle) and sets inputChanged. updatePointModel later passes
 * the point through PointTpgHelper.extend and takes those copies again from the result. The flags
 * fieldSyncing and codeSpinnerSyncing stop listeners from re-entering while code writes fields or
 * spinner selections. Confirming checks the name for duplicates, commits the model and dismisses
 * the dialog, after which getEditedPoint returns the result.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios;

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
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Dialogs.ADialog;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Attachments.AMediasRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABMediasDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.CodesDescriptions.CDAddEditDialog;
import it.quatalia.tpad.Modules.Root.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Root.Helpers.Antenna.AntennaHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines.Points.Styles.DPStyle;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.EditTextUtils;
import unnamed.UnitTextSetter;

public class REditPointDialog extends ABMediasDialog {

    public String spareString;
    public String spareText1;
    public String spareText2;
    public String spareText3;
    public Integer spareInt1;
    public Integer spareInt2;
    public Integer spareInt3;
    public DMSAngleModel spareAngle;
    public TextView spareLabel1;
    public TextView spareLabel2;
    public TextView spareLabel3;
    public TextView spareLabel4;
    public TextView spareLabel5;
    public TextView spareLabel6;
    public TextView spareLabel7;
    public GridLayout spareGrid;
    /**
     * Geoid height read the first time the coordinate type spinner's listener runs. Cartesian mode
     * sets the point's geoid height to 0.0, so this value is what switching back to geographic
     * restores.
     */
    public Double geoidHeightCache;
    /**
     * Current tab in currentTab; applyTabVisibility turns it into which grid is visible. In the
     * tab listener, a tab that matches none of the known tab objects maps to VIDEOS.
     */
    public enum DialogTab
    {
        UNKNOWN,
        DETAILS,
        STYLE,
        COORDINATES,
        PHOTOS,
        VIDEOS

    }
    /**
     * codeValues and descriptionValues are filled together in loadCodeSpinners, so index i of one
     * list always belongs to the same entry as index i of the other; bindCodeSpinner depends on
     * this.
     */
    public List<String> codeValues;
    public List<String> descriptionValues;
    /**
     * Labels and values for the coordinate type spinner, index-aligned: 0 is geographic and 1 is
     * cartesian. loadCodeSpinners relies on this order when it sets the initial selection.
     */
    public List<String> coordinateTypeLabels;
    public List<DCoordinate.EType> coordinateTypeValues;
    /**
     * Progress dialog shown during attachment deletion. It is kept in a field so a second deletion
     * can dismiss the first one and the background job can dismiss it when done.
     */
    public ProgressDialog deleteProgressDialog;
    /**
     * Identifies which model value a bound EditText writes. The D and M parts of angles are taken
     * from the integer parse, while seconds and lengths are taken from the double parse. On losing
     * focus with an empty field, the D and M fields refill with "0" and the rest with "0.0".
     */
    public enum EditField
    {
        UNKNOWN,
        GEOGRAPHIC_LATITUDE_D,
        GEOGRAPHIC_LATITUDE_M,
        GEOGRAPHIC_LATITUDE_S,
        GEOGRAPHIC_LONGITUDE_D,
        GEOGRAPHIC_LONGITUDE_M,
        GEOGRAPHIC_LONGITUDE_S,
        CARTESIAN_X,
        CARTESIAN_Y,
        GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z,
        TILT_ANGLE_D,
        TILT_ANGLE_M,
        TILT_ANGLE_S,
        AZIMUTH_ANGLE_D,
        AZIMUTH_ANGLE_M,
        AZIMUTH_ANGLE_S

    }

    /**
     * True only when the incoming point has a non-empty name and a non-null acquisition time. It
     * selects the title and hides the tab bar. It limits the duplicate-name check to renamed
     * points, decides whether the height dialog restores preferences, and is passed negated to
     * PointTpgHelper.extend.
     */
    public boolean isEditing;
    public String originalName;
    public BookModel book;
    public AAppCompatActivity activity;
    public ReliefPreferencesModel reliefPreferences;
    public RadioPreferencesModel radioPreferences;
    public BPreferencesModel bookPreferences;
    public SQLiteDBController sqlDBController;
    public BMetaDBController metaDBController;
    public BLPointDBController pointDBController;
    public TBReferenceSystemDBController referenceSystemDBController;
    public SharedPreferencesController spController;
    public CodeDescriptionSPController codeDescriptionSPController;
    public BCategoriesSPController categoriesSPController;
    public CodesDescriptionsSPController codesDescriptionsSPController;
    public EditText nameEdit;
    public ImageView addCodeImage;
    public TextView nameLabel;
    public TextView radioHeightLabel;
    public TextView codeLabel;
    public TextView descriptionLabel;
    public TextView coordinateTypeLabel;
    public TextView label19;
    public TextView label18;
    public TextView label17;
    public TextView label16;
    public TextView label15;
    public TextView label13;
    public TextView label12;
    public TextView label11;
    public TextView label9;
    public TextView label8;
    public TextView label7;
    public TextView tiltAngleLabel;
    public String pointName;
    public String selectedCode;
    public String selectedDescription;
    /**
     * Working model. updatePointModel replaces it with whatever PointTpgHelper.extend returns, so
     * other code should read it through this field and not keep its own reference.
     */
    public PointTpgModel point;
    /**
     * Set only in the confirm handler. If the dialog is closed any other way it stays null, and
     * getEditedPoint returns null.
     */
    public PointTpgModel editedPoint;
    public DMSAngleModel tiltAngle;
    /**
     * Set by the coordinate text watchers and cleared by updatePointModel. The coordinate type
     * listener and the height dialog check it to commit typed values before they change the type
     * or the heights.
     */
    public boolean inputChanged;
    /**
     * Chosen once in the constructor and then changed by the coordinate type spinner. It decides
     * which representation updatePointModel resets, which fields are shown, and what the Z field
     * means.
     */
    public DCoordinate.EType coordinateType;
    /**
     * Raised while bindCodeSpinner moves both spinners to the same index. The setSelection calls
     * there would otherwise fire the listener again.
     */
    public boolean codeSpinnerSyncing;
    /**
     * Raised while a text watcher or the coordinate type listener is writing. Text set during that
     * time is not parsed back into the models.
     */
    public boolean fieldSyncing;
    public TabLayout tabLayout;
    /**
     * Starts at DETAILS and is changed only by the tab listener.
     */
    public REditPointDialog.DialogTab currentTab;
    public GridLayout coordinateGrid;
    public GridLayout mediasGrid;
    public GridLayout detailsGrid;
    public GridLayout styleGrid;
    public ImageView antennaHeightImage;
    public TextView antennaHeightValue;
    public Spinner codeSpinner;
    public Spinner descriptionSpinner;
    public Spinner coordinateTypeSpinner;
    public Spinner fromsSpinner;
    /**
     * Parallel to fromsValues: label i is the text shown for value i.
     */
    public String[] fromsLabels;
    public DPStyle.EFrom[] fromsValues;
    public TextView coordinateLabelX;
    public TextView coordinateLabelY;
    public TextView coordinateLabelZ;
    public GridLayout tiltAngleGrid;
    public EditText tiltDEdit;
    public EditText tiltMEdit;
    public EditText tiltSEdit;
    public EditText latitudeDEdit;
    public EditText latitudeMEdit;
    public EditText latitudeSEdit;
    public EditText longitudeDEdit;
    public EditText longitudeMEdit;
    public EditText longitudeSEdit;
    public EditText cartesianXEdit;
    public EditText cartesianYEdit;
    public EditText quoteEdit;
    public GridLayout antennaHeightGrid;
    public GridLayout codeGrid;
    public GridLayout descriptionGrid;
    public GridLayout sbCategoriesGrid;
    public GridLayout sbBlocksGrid;
    public GridLayout sbScalesGrid;
    public GridLayout sbCustomScaleGrid;
    public GridLayout latitudeGrid;
    public GridLayout longitudeGrid;

    public TabLayout.Tab detailsTab;
    public TabLayout.Tab coordinateTab;
    public TabLayout.Tab photosTab;
    public TabLayout.Tab videosTab;
    public TextView mdLabel;
    /**
     * latitudeAngle and longitudeAngle are separate DMS working copies. Each text watcher changes
     * one part of a copy and then writes the whole angle back into geographicPoint.
     */
    public PointGgrModel geographicPoint;
    public DMSAngleModel latitudeAngle;
    public DMSAngleModel longitudeAngle;
    public PointGmtModel cartesianPoint;
    public Spinner sbScalesSpinner;
    public Spinner sbCategoriesSpinner;
    public Spinner sbBlocksSpinner;
    public EditText sbCustomScaleEdit;
    public TabLayout.Tab styleTab;
    /**
     * Last used style read from the book's meta table during construction.
     */
    public PStyleModel lastUsedStyle;

    /**
     * Runs setup in a fixed order: models, then controllers, then views, then listeners, and
     * finally the initial name and coordinate state. Several listeners read fields set earlier,
     * and the name watcher is attached before the name text is set.
     */
    public REditPointDialog(PointTpgModel pointModel){
        super(R.layout.dialog__radio__point__edit);

        // With no point the dialog dismisses itself and the rest of setup is skipped, so every
        // later field stays null.
        if (pointModel == null){
            this.dismiss();
            return;
        }

        //Apis
        this.book = this.getBook();

        //Activity
        this.activity = this.book.getAppCompatActivity();
        // Same early exit when the book has no activity.
        if (this.activity==null){
            this.dismiss();
            return;
        }

        //Preferences
        PreferencesModel preferencesModel = this.getPreferences();
        this.reliefPreferences = preferencesModel.getReliefPreferences();
        this.radioPreferences = preferencesModel.getRadioPreferences();
        this.bookPreferences = this.book.getPreferences();

        //Points
        this.point = pointModel;
        this.cartesianPoint =  this.point.getCartesianPoint();
        this.geographicPoint = this.point.getGeographicPoint();
        this.latitudeAngle = this.geographicPoint.getLatitude().toDMSAngle();
        this.longitudeAngle = this.geographicPoint.getLongitude().toDMSAngle();
        this.tiltAngle = this.point.getTiltAngle().toDMSAngle();
        // A point with valid geographic coordinates opens in geographic mode; any other point
        // opens in cartesian mode.
        this.coordinateType = (this.point.getGeographicPoint().isValid() ? DCoordinate.EType.GEOGRAPHIC : DCoordinate.EType.CARTESIAN);
        // Example: a new point with an empty name gives false. The title then reads as saving, the
        // tab bar stays visible, and updatePointModel runs once below with extend's first argument
        // true.
        this.isEditing = (!StringUtils.isNullOrEmpty(this.point.getName())) && this.point.getAcquisitionTime() != null;

        //Title/Buttons
        this.setTitle(this.isEditing ? Application.String.REDITPOINTDIALOG__EDIT_POINT : Application.String.REDITPOINTDIALOG__SAVE_POINT);
        this.setConfirmButtonText( Application.String.CONFERMA);

        //Databases
        this.sqlDBController = this.book.getSQLDBController();
        // Database controllers for this book. The meta table supplies last used values, points are
        // looked up by name, and reference systems are handed to extend.
        this.metaDBController = this.book.getSQLDBController(BMetaDBController.class);
        this.pointDBController = this.book.getSQLDBController(BLPointDBController.class);
        this.referenceSystemDBController = this.book.getSQLDBController(TBReferenceSystemDBController.class);

        //Preferences
        this.spController = this.getSPController();
        // Shared-preference controllers. codeDescriptionSPController stores new code and
        // description pairs, and codesDescriptionsSPController supplies the list for the spinners.
        this.codeDescriptionSPController = this.getSPController(CodeDescriptionSPController.class);
        this.categoriesSPController = this.getSPController(BCategoriesSPController.class);
        this.codesDescriptionsSPController = this.getSPController(CodesDescriptionsSPController.class);

        //Common Fields
        this.addCodeImage = this.findViewById(R.id.x_ivAddCodeDescription);

        //Views
       this.label19 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_19);
       this.label18 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_18);
       this.label17 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_17);
       this.label16 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_16);
       this.label15 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_15);
       this.label13 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_13);
       this.label12 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_12);
       this.label11 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_11);
       this.label9 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_9);
       this.label8 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_8);
       this.label7 = this.findViewById(R.id.dialog__radio__point__edit__content__tv_7);
       this.antennaHeightImage = this.findViewById(R.id.x_ivEditAntennaHeight);
        this.nameEdit = this.findViewById(R.id.x_etName);
        this.codeSpinner = this.findViewById(R.id.x_spnCode);
        this.coordinateTypeSpinner = this.findViewById(R.id.x_spnCoordinateType);
        this.descriptionSpinner = this.findViewById(R.id.x_spnDescription);
        this.mediasGrid = this.findViewById(R.id.x_glMedias);
        this.detailsGrid = this.findViewById(R.id.x_glDetails);
        this.coordinateGrid = this.findViewById(R.id.x_glCoordinate);
        this.styleGrid = this.findViewById(R.id.x_glStyle);
        this.mdLabel = this.findViewById(R.id.x_tvMDLabel);
        this.antennaHeightValue = this.findViewById(R.id.x_tvAntennaHeight);
        this.antennaHeightGrid = this.findViewById(R.id.x_glAHeight);
        this.codeGrid = this.findViewById(R.id.x_glCode);
        this.descriptionGrid = this.findViewById(R.id.x_glDescription);
        this.sbCategoriesGrid = this.findViewById(R.id.x_glSBCategories);
        this.sbBlocksGrid = this.findViewById(R.id.x_glSBlocks);
        this.sbScalesGrid = this.findViewById(R.id.x_glSBScales);
        this.sbCustomScaleGrid = this.findViewById(R.id.x_glSBCustomScale);
        this.fromsSpinner = this.findViewById(R.id.x_spnSFroms);
        this.sbScalesSpinner = this.findViewById(R.id.x_spnSBScales);
        this.sbCategoriesSpinner = this.findViewById(R.id.x_spnSBCategories);
        this.sbBlocksSpinner = this.findViewById(R.id.x_spnSBlocks);
        this.sbCustomScaleEdit = this.findViewById(R.id.x_etSBCustomScale);
        this.coordinateLabelX = this.findViewById(R.id.x_tvGeographicLatitudeOrCartesianX);
        this.coordinateLabelY = this.findViewById(R.id.x_tvGeographicLongitudeOrCartesianY);
        this.coordinateLabelZ = this.findViewById(R.id.x_tvGeographicQuoteOrCartesianZ);
        this.latitudeDEdit = this.findViewById(R.id.x_etGeographicLatitudeD);
        this.latitudeMEdit = this.findViewById(R.id.x_etGeographicLatitudeM);
       this.latitudeSEdit = this.findViewById(R.id.x_etGeographicLatitudeS);
        this.longitudeDEdit = this.findViewById(R.id.x_etGeographicLongitudeD);
        this.longitudeMEdit = this.findViewById(R.id.x_etGeographicLongitudeM);
        this.longitudeSEdit = this.findViewById(R.id.x_etGeographicLongitudeS);
        this.cartesianXEdit = this.findViewById(R.id.x_etCartesianX);
        this.cartesianYEdit = this.findViewById(R.id.x_etCartesianY);
       this.quoteEdit = this.findViewById(R.id.x_etGeographicQuoteOrCartesianZ);
       this.latitudeGrid = this.findViewById(R.id.x_glGeographicLatitude);
       this.longitudeGrid = this.findViewById(R.id.x_glGeographicLongitude);
        // Read during construction, on the calling thread.
        this.lastUsedStyle = BLPointDBHelper.getLastUsedStyle(this.metaDBController);

        //Tilt View
        this.tiltAngleLabel = this.findViewById(R.id.x_tvTiltAngle);
        this.tiltAngleGrid = this.findViewById(R.id.x_glTiltAngle);
        this.tiltDEdit = this.findViewById(R.id.x_etTiltAngleD);
        this.tiltMEdit = this.findViewById(R.id.x_etTiltAngleM);
        this.tiltSEdit = this.findViewById(R.id.x_etTiltAngleS);
        this.tiltAngleLabel.setText(Application.String.SRADIO__TILT_DETAILS__ANGLE);
        // The tilt row is hidden only when a network device is configured and its hasIMU is null
        // or false. With no network device configured, the row stays visible.
        if (this.radioPreferences.getNetworkDevice()!=null&&(this.radioPreferences.getNetworkDevice().hasIMU()==null
                ||this.radioPreferences.getNetworkDevice().hasIMU()!=null&&!this.radioPreferences.getNetworkDevice().hasIMU())){
            this.tiltAngleLabel.setVisibility(View.GONE);
            this.tiltAngleGrid.setVisibility(View.GONE);
        }

        //Texts
       this.nameLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__NAME_POINT);
        this.nameLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__NAME_POINT);
       this.label19.setText(Application.String.dialog__radio__point__edit__content__tv_19);
       this.label18.setText(Application.String.dialog__radio__point__edit__content__tv_18);
       this.label17.setText(Application.String.dialog__radio__point__edit__content__tv_17);
       this.label16.setText( Application.String.dialog__radio__point__edit__content__tv_16);
       this.label15.setText(Application.String.dialog__radio__point__edit__content__tv_15);
       this.label13.setText(Application.String.dialog__radio__point__edit__content__tv_13);
       this.label12.setText(Application.String.dialog__radio__point__edit__content__tv_12);
       this.label11.setText(Application.String.dialog__radio__point__edit__content__tv_11);
       this.label9.setText(Application.String.dialog__radio__point__edit__content__tv_9);
       this.label8.setText( Application.String.dialog__radio__point__edit__content__tv_8);
       this.label7.setText(Application.String.dialog__radio__point__edit__content__tv_7);

        this.radioHeightLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__RADIO_HEIGHT);
        this.radioHeightLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__RADIO_HEIGHT);
        this.codeLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__CODE);
        this.codeLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__CODE);
        this.descriptionLabel = this.findViewById(R.id.DIALOG_RADIOPOINT_EDIT__DESCRIPTION);
        this.descriptionLabel.setText(Application.String.DIALOG_RADIOPOINT_EDIT__DESCRIPTION);
        this.coordinateTypeLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__COORD__TYPE);
        this.coordinateTypeLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__COORD__TYPE);

        //Initialize Froms Labels
        this.fromsLabels = new String[]{
                DPStyle.FromsMap.get(DPStyle.EFrom.CODE_DESCRIPTION),
                DPStyle.FromsMap.get(DPStyle.EFrom.BCATEGORY_AND_BLOCK)
        };
        // Same order as fromsLabels, so a spinner index picks the matching label and value.
        this.fromsValues = new DPStyle.EFrom[]{
                DPStyle.EFrom.CODE_DESCRIPTION,
                DPStyle.EFrom.BCATEGORY_AND_BLOCK
        };

        //Listeners
        this.addCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the code and description editor. When it closes with a result, the pair is
                // stored off the UI thread, and the spinners are then rebuilt on the UI thread
                // with the new code selected.
                final CDAddEditDialog addDialog = new CDAddEditDialog();
                addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        final CodeDescriptionModel addEditCodeDescription =
                                addDialog.getAddEditCodeDescription();
                        // A null result means the editor closed without producing a pair, so
                        // nothing is stored.
                        if (addEditCodeDescription==null) return;

                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // A null return from put stops here, and the spinners are not
                                // reloaded.
                                if (codeDescriptionSPController.put(
                                                new CodeDescriptionPutSPAction().
                                                        setCode(addEditCodeDescription.getCode()).
                                                        setDescription(addEditCodeDescription.getDescription())
                                        )==null) return;

                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rebuilds every spinner adapter and selects the new code,
                                        // matched without regard to case.
                                        loadCodeSpinners(addEditCodeDescription.getCode());
                                    }
                                });

                            }
                        });
                    }
                });
                addDialog.show();
            }
        });
       this.antennaHeightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When editing, the height dialog reads and writes the shared relief preferences.
                // The point's own heights are loaded into them first, and the previous preference
                // values are kept so they can be put back when the dialog closes, confirmed or not.
                // For a new point the dialog edits the preferences directly, and the chosen heights
                // stay as the new preference values.
                double initialPoleHeight = 0;
                // A new point starts from 0. The values saved here are only written back when
                // editing, so they have no effect for a new point.
                double initialRadioHeight = 0;
                if (isEditing){
                    initialPoleHeight = reliefPreferences.getPoleHeight();
                    initialRadioHeight = reliefPreferences.getRadioHeight();
                    reliefPreferences.setPoleHeight(point.getPoleHeight());
                    reliefPreferences.setRadioHeight(point.getRadioHeight());
                }

                // Final copies, so the dispatch and detach listeners below can capture them.
                final double tempPoleHeight = initialPoleHeight;
                final double tempRadioHeight = initialRadioHeight;

                ADialog heightDialog = AntennaHelper.newHeightDialog(new AEventModel() {
                    @Override
                    public boolean dispatch() {
                        // Coordinates typed since the last update are committed first, under the
                        // selected type, so the forced geographic update below starts from them.
                        if (inputChanged)
                            updatePointModel();
                        double antennaHeight = point.getAntennaHeight();
                        // Copies the heights chosen in the height dialog, which it wrote into
                        // reliefPreferences, onto the point.
                        point.setPoleHeight(reliefPreferences.getPoleHeight());
                        point.setRadioHeight(reliefPreferences.getRadioHeight());
                        geographicPoint.setAltitude(geographicPoint.getAltitude());
                        // The type is forced to geographic for one update. This resets the
                        // cartesian part and runs extend starting from the geographic coordinates.
                        // The type is then put back so the fields on screen keep their mode.
                        DCoordinate.EType tempCoordinateType = coordinateType;
                        coordinateType = DCoordinate.EType.GEOGRAPHIC;
                        updatePointModel();
                        coordinateType = tempCoordinateType;
                        // Writes the updated working copies back into the visible fields.
                        refreshCoordinateFields();

                        // An edited point must not change the shared preferences, so the values
                        // saved before the dialog opened are put back.
                        if (isEditing){
                            reliefPreferences.setPoleHeight(tempPoleHeight);
                            reliefPreferences.setRadioHeight(tempRadioHeight);
                        }

                        // Runs after the restore above. When editing, the preference values in
                        // place at this call are the ones that were held before the height dialog
                        // opened.
                        putPreferences();

                        refreshAntennaHeightLabel();

                        // The radio controller's antenna height update runs off the UI thread.
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                getRadioController().updateAntennaHeight();
                            }
                        });

                        return true;
                    }
                });
                if (heightDialog != null) {
                    // Closed without confirming, the height dialog dispatches nothing, so the
                    // previous heights are put back as its window goes.
                    if (isEditing)
                        heightDialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View view) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View view) {
                                // On confirm, dispatch has already restored the values, so this
                                // restore only runs when the dialog is closed without confirming.
                                if (!heightDialog.getIsConfirmButtonClicked()) {
                                    reliefPreferences.setPoleHeight(tempPoleHeight);
                                    reliefPreferences.setRadioHeight(tempRadioHeight);
                                }
                            }
                        });
                    heightDialog.show();
                }
            }
        });
        // Initial grid visibility. invalidate later recomputes it through applyTabVisibility.
        this.currentTab = DialogTab.DETAILS;
        this.detailsGrid.setVisibility(View.VISIBLE);
        this.mediasGrid.setVisibility(View.INVISIBLE);
        this.coordinateGrid.setVisibility(View.INVISIBLE);
        //Tabs
       this.tabLayout = this.findViewById(R.id.x_oTabLayout);
       // Tabs are added in the order details, coordinates, photos. Only these objects, and
       // styleTab, are matched in the listener.
       this.tabLayout.addTab(this.detailsTab = this.tabLayout.newTab().setText("Dett."));
       this.tabLayout.addTab(this.coordinateTab = this.tabLayout.newTab().setText(Application.String.REDITPOINTDIALOG__TAB_BAR_DIALOG_COORDINATE_TYPE));
       this.tabLayout.addTab(this.photosTab = this.tabLayout.newTab().setText(Application.String.PHOTO));
       // The videos tab is created but not added to the layout
       this.videosTab = this.tabLayout.newTab().setText(Application.String.VIDEO);
       // Maps the selected tab to currentTab and calls invalidate, which shows the matching grid
       // and sets the media operation mode.
       this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selectedtab) {

                // A null tab leaves currentTab unchanged.
                if (selectedtab==null)
                    return;

                if (selectedtab==detailsTab){
                    currentTab = DialogTab.DETAILS;
                }else if (selectedtab==styleTab){
                    currentTab = DialogTab.STYLE;
                }else if (selectedtab==coordinateTab){
                    currentTab = DialogTab.COORDINATES;
                }else if (selectedtab==photosTab){
                    currentTab = DialogTab.PHOTOS;
                }else{
                    // Fallback for any tab not matched above.
                    currentTab = DialogTab.VIDEOS;
                }

               // Applies the new tab: grid visibility, operation mode and tab titles.
               invalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Name
       this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable==null)
                    return;

                // Every edit updates pointName, and invalidate then decides whether the confirm
                // button is shown.
                pointName = editable.toString();
                invalidate();
            }
        });
       // An unnamed point gets the next name from the points table. Because the watcher above is
       // already attached, this setText also sets pointName.
       if (StringUtils.isNullOrEmpty(this.point.getName())){
           this.nameEdit.setText(this.pointDBController.getNextName());
       }else{
           this.nameEdit.setText(this.point.getName());
       }


        // Name as it stood right after setup.
        this.originalName = this.nameEdit.getText().toString();
        // All coordinate editors start hidden. The coordinate type listener then shows the set
        // that matches coordinateType.
        this.latitudeGrid.setVisibility(View.GONE);
        this.longitudeGrid.setVisibility(View.GONE);
        this.cartesianXEdit.setVisibility(View.GONE);
        this.cartesianYEdit.setVisibility(View.GONE);
        // The azimuth values in EditField have no field bound here.
        this.bindEditField(this.cartesianXEdit, EditField.CARTESIAN_X);
        this.bindEditField(this.cartesianYEdit, EditField.CARTESIAN_Y);
        this.bindEditField(this.quoteEdit, EditField.GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z);
        this.bindEditField(this.latitudeDEdit, EditField.GEOGRAPHIC_LATITUDE_D);
        this.bindEditField(this.latitudeMEdit, EditField.GEOGRAPHIC_LATITUDE_M);
        this.bindEditField(this.latitudeSEdit, EditField.GEOGRAPHIC_LATITUDE_S);
        this.bindEditField(this.longitudeDEdit, EditField.GEOGRAPHIC_LONGITUDE_D);
        this.bindEditField(this.longitudeMEdit, EditField.GEOGRAPHIC_LONGITUDE_M);
        this.bindEditField(this.longitudeSEdit, EditField.GEOGRAPHIC_LONGITUDE_S);
        this.bindEditField(this.tiltDEdit, EditField.TILT_ANGLE_D);
        this.bindEditField(this.tiltMEdit, EditField.TILT_ANGLE_M);
        this.bindEditField(this.tiltSEdit, EditField.TILT_ANGLE_S);
        // Confirm handler. It validates, rejects duplicate names, stores last used values for a
        // new point, commits coordinates, copies name, code and description onto the point, and
        // dismisses.
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // invalidate already hides the button when input is invalid. This check also
                // covers a click made before the next invalidate.
                if (!isInputValid()){
                    return;
                }

                // New points are always checked. Edited points are checked only if the name
                // changed, ignoring case. Example: renaming "P1" to "p1" skips the lookup, while
                // "P1" to "P2" runs it.
                if (!isEditing||!point.getName().toUpperCase().equals(pointName.toUpperCase())) {
                    BLPointGetUsingNameDBAction nameDBAction = new BLPointGetUsingNameDBAction();
                    nameDBAction.setName(pointName);
                    BLPointModel alreadyExistPoint = pointDBController.getUsingName(nameDBAction);
                    // Only a found row with an ID greater than 0 counts as a clash. An error alert
                    // is then shown and the dialog stays open.
                    if (alreadyExistPoint != null && alreadyExistPoint.getID() > 0) {
                        Dialog errorDialog = AlertDialogController.create(
                                AlertDialogController.EIcon.ERROR,
                                getTitle(),
                                Application.String.REDITPOINTDIALOG__ALREADY_EXIST_THIS_POINT,
                                "OK",
                                null,
                                null
                        );
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                        return;
                    }
                }

                // Last used name, code and description are saved only for new points, off the UI
                // thread, for the next new point to start from.
                if (!isEditing){
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            BLPointDBHelper.editLastUsedName(metaDBController, pointName);
                            BLPointDBHelper.editLastUsedCode(metaDBController, selectedCode);
                            BLPointDBHelper.editLastUsedDescription(metaDBController, selectedDescription);
                        }
                    });
                }

                // Commits the typed coordinates. editedPoint then refers to the same object as
                // point.
                updatePointModel();
                editedPoint = point;
                editedPoint.setName(pointName);
                editedPoint.setCode(selectedCode);
                editedPoint.setDescription(selectedDescription);
                // Callers read the result through getEditedPoint after dismissal.
                dismiss();
            }
        });

        // A new point is passed through extend once at construction, under the initial coordinate
        // type.
        if(!this.isEditing){
            this.updatePointModel();
        }

        // invalidate runs before the spinners exist. loadCodeSpinners then selects a coordinate
        // type, and that spinner's listener shows and fills the matching coordinate fields.
        this.invalidate();
        this.initCodeSpinners();
        this.refreshAntennaHeightLabel();
    }

    public final void updatePointModel(){
        // Clears the representation that is not being edited, so extend works from the one the
        // user entered.
        if (this.coordinateType==DCoordinate.EType.GEOGRAPHIC) {
            this.point.resetCartesianPoint();
        }else{
            this.point.resetGeographicPoint();
        }
        // The first argument is true for a new point. The returned object replaces point.
        this.point = PointTpgHelper.extend(
                !this.isEditing,
                this.point,
                this.reliefPreferences,
                this.bookPreferences,
                this.metaDBController,
                this.referenceSystemDBController,
                true);

        // A null result from extend closes the dialog and leaves the working copies unchanged.
        if (this.point==null) {
            this.dismiss();
            return;
        }

        // The working copies are taken again from the returned point, so later keystrokes edit the
        // current model.
        this.geographicPoint = this.point.getGeographicPoint();
        this.latitudeAngle = this.geographicPoint.getLatitude().toDMSAngle();
        this.longitudeAngle = this.geographicPoint.getLongitude().toDMSAngle();
        this.cartesianPoint = this.point.getCartesianPoint();
        this.tiltAngle = this.point.getTiltAngle().toDMSAngle();
        // Pending input is now committed.
        this.inputChanged = false;
    }

    /**
     * Shows the point's antenna height in metres. For a laser-surveyed point, the same view is
     * then overwritten with the laser distance.
     */
    public final void refreshAntennaHeightLabel(){
        this.antennaHeightValue.setText(
                StringUtils.format(this.point.getAntennaHeight(), "m")
        );
        // invalidate gives this row a laser label in the same case.
        if (this.point.isLaserSurveyed()){
            UnitTextSetter.setText(3,
                    this.point.getLaserDistance(),
                    "m",
                    antennaHeightValue
            );
        }
    }

    /**
     * Rebuilds the code, description and coordinate type spinners and selects a code. If the
     * stored list is null or empty, the dialog dismisses. The code chosen is, in order:
     * defaultCode; the point's code when editing, otherwise the last used code; and "PH" if both
     * are empty. It is matched without regard to case, and index 0 is used if no match is found.
     */
    public final void loadCodeSpinners(@Nullable String defaultCode){
        CodeDescriptionModel[] codeDescriptions =
                this.codesDescriptionsSPController.get();
        // With no code and description pairs, the dialog cannot be completed, so it closes.
        if (codeDescriptions==null||codeDescriptions.length<1){
            this.dismiss();
            return;
        }

        // New lists on each call, so reloading after adding a code replaces the previous contents.
        this.codeValues = new ArrayList<>();
        this.descriptionValues = new ArrayList<>();

        this.coordinateTypeLabels = new ArrayList<>();
        this.coordinateTypeLabels.add(Application.String.REDITPOINTDIALOG__COORDINATETYPE_GEOGRAPHIC);
        this.coordinateTypeLabels.add(Application.String.REDITPOINTDIALOG__COORDINATETYPE_CARTISIAN);
        this.coordinateTypeValues = new ArrayList<>();
        this.coordinateTypeValues.add(DCoordinate.EType.GEOGRAPHIC);
        this.coordinateTypeValues.add(DCoordinate.EType.CARTESIAN);

        // Sorted by code before filtering, so both spinners list entries in code order.
        Arrays.sort(codeDescriptions, Comparator.comparing(CodeDescriptionModel::getCode));
        // Null entries and entries with an empty code are skipped. Code and description are added
        // together to keep the lists aligned.
        for (CodeDescriptionModel foundCodeDescription : codeDescriptions) {
            if (foundCodeDescription == null ||
                    StringUtils.isNullOrEmpty(foundCodeDescription.getCode())) {
                continue;
            }

            this.codeValues.add(foundCodeDescription.getCode());
            this.descriptionValues.add(foundCodeDescription.getDescription());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout.spinner__item__dark,
                R.id.x_tvName,
                this.codeValues
        );
        adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        this.codeSpinner.setAdapter(adapter);

        ArrayAdapter<String> descriptionAdapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout.spinner__item__dark,
                R.id.x_tvName,
                this.descriptionValues
        );
        descriptionAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        this.descriptionSpinner.setAdapter(descriptionAdapter);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout.spinner__item__dark,
                R.id.x_tvName,
                this.coordinateTypeLabels
        );
        typeAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        this.coordinateTypeSpinner.setAdapter(typeAdapter);
        // Switches the visible coordinate editors and labels. Typed input is committed under the
        // old type first, and the fields are refilled for the new type.
        this.coordinateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Rejects indexes outside either list. Also ignores the call while another write
                // is in progress.
                if (!ListUtils.isValidIndex(coordinateTypeLabels, index) ||
                        !ListUtils.isValidIndex(coordinateTypeValues, index) ||
                        fieldSyncing) {
                    return;
                }

                // Stops the text watchers from parsing the texts that refreshCoordinateFields
                // writes below.
                fieldSyncing = true;
                // Typed values are committed under the type they were entered in.
                if (inputChanged) {
                    updatePointModel();
                }

                coordinateType = coordinateTypeValues.get(index);

                // Captured only the first time, before any switch to cartesian sets the geoid
                // height to 0.0.
                if (geoidHeightCache == null) {
                    geoidHeightCache = point.getGeoidHeight();
                }

                // Geographic mode restores the cached geoid height, so the Z field shows
                // ellipsoidal height. Cartesian mode uses 0.0.
                if (coordinateType == DCoordinate.EType.GEOGRAPHIC) {
                    point.setGeoidHeight(geoidHeightCache);
                    coordinateLabelX.setText(Application.String.REDITPOINTDIALOG__COORDINATE_LAT);
                    coordinateLabelY.setText(Application.String.REDITPOINTDIALOG__COORDINATE_LON);
                    coordinateLabelZ.setText(Application.String.REDITPOINTDIALOG__COORDINATE_QUOTA);
                    latitudeGrid.setVisibility(View.VISIBLE);
                    longitudeGrid.setVisibility(View.VISIBLE);
                    cartesianXEdit.setVisibility(View.GONE);
                    cartesianYEdit.setVisibility(View.GONE);
                } else {
                    point.setGeoidHeight(0.0);
                    coordinateLabelX.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_X);
                    coordinateLabelY.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_Y);
                    coordinateLabelZ.setText(Application.String.REDITPOINTDIALOG__COORDINATETYPE_Z);
                    latitudeGrid.setVisibility(View.GONE);
                    longitudeGrid.setVisibility(View.GONE);
                    cartesianXEdit.setVisibility(View.VISIBLE);
                    cartesianYEdit.setVisibility(View.VISIBLE);
                }

                invalidate();
                refreshCoordinateFields();
                fieldSyncing = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Index 0 is geographic and 1 is cartesian, matching coordinateTypeValues.
        if (this.coordinateType==DCoordinate.EType.GEOGRAPHIC){
            this.coordinateTypeSpinner.setSelection(0);
        }else{
            this.coordinateTypeSpinner.setSelection(1);
        }

        // Both spinners share one listener type, so picking either one moves the other to the same
        // index.
        this.bindCodeSpinner(this.codeSpinner);
        this.bindCodeSpinner(this.descriptionSpinner);

        // The point's own code when editing; for a new point, the last used code from the meta
        // table.
        String nextCode = null;
        if (this.isEditing)
            nextCode = this.point.getCode();
        else
            nextCode = BLPointDBHelper.getLastUsedCode(this.metaDBController);

        // Fallback when neither source has a code.
        if (StringUtils.isNullOrEmpty(nextCode)){
            nextCode = "PH";
        }

        // A code passed in, as after adding a new pair, takes priority.
        if (StringUtils.isNullOrEmpty(defaultCode)){
            defaultCode = nextCode;
        }
        // Example: codes sorted as ["A", "PH", "X"] with defaultCode null and no last used code
        // give "PH", which is found at index 1.
        defaultCode = defaultCode.toUpperCase();
        int defaultIndex = -1;
        String foundCode = null;
        for (int index = 0;index<this.codeValues.size();index++){
            foundCode = this.codeValues.get(index);
            if (StringUtils.isNullOrEmpty(foundCode)||
                    !foundCode.toUpperCase().equals(defaultCode)) continue;
            defaultIndex = index;
            break;
        }

        // If no code matches, the first entry is selected.
        this.codeSpinner.setSelection(Math.max(defaultIndex, 0));
    }

    /**
     * Asks for confirmation before deleting the selected attachments. The message ends with the
     * singular or plural label depending on how many are selected. On yes, a progress dialog is
     * shown, the files are deleted off the UI thread, and each removed item is taken out of the
     * adapter on the UI thread. A final UI step closes the progress dialog and refreshes.
     */
    private void deleteSelectedAttachments(
            RecyclerView recyclerView,
            AMediasRVAdapter adapter,
            String singleItemLabel,
            String multipleItemsLabel
    ) {
        if (recyclerView == null || adapter == null) {
            return;
        }

        // Nothing selected means no dialog is shown.
        AttachmentModel[] selectedAttachments = adapter.getSelectedItems();
        if (selectedAttachments == null || selectedAttachments.length < 1) {
            return;
        }

        Dialog dialog = AlertDialogController.create(
                AlertDialogController.EIcon.QUESTION,
                this.getTitle(),
                Application.String.REDITPOINTDIALOG__DIALOG_MESSAGE_ARE_YOU_SURE + " " +
                        (selectedAttachments.length > 1 ? multipleItemsLabel : singleItemLabel) +
                        "?",
                Application.String.AFFERMATIVE_RESPONSE_YES,
                Application.String.NEGATIVE_RESPONSE_NO,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // A progress dialog left from an earlier deletion is closed before
                                // being replaced.
                                if (deleteProgressDialog != null) {
                                    deleteProgressDialog.dismiss();
                                }

                                deleteProgressDialog = ProgressDialogController.create(
                                        Application.String.REDITPOINTDIALOG__DELETE_IN_PROGRESS
                                );
                                if (deleteProgressDialog != null) {
                                    deleteProgressDialog.show();
                                }
                                // Each file is deleted in the background. List changes are posted
                                // to the UI thread.
                                ThreadController.runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Validation is turned off for the whole batch and back on
                                        // in the final UI step.
                                        adapter.setIsValidationEnabled(false);
                                        for (final AttachmentModel attachment : selectedAttachments) {
                                            if (attachment == null) {
                                                continue;
                                            }

                                            attachment.delete();
                                            // An attachment that still exists after delete stays
                                            // in the list.
                                            if (attachment.exists()) {
                                                continue;
                                            }

                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // If the adapter did not contain the item, nothing
                                                    // is refreshed.
                                                    if (!adapter.removeItem(attachment)) {
                                                        return;
                                                    }

                                                    // The list is disabled while notified and enabled
                                                    // again in a post to its own queue.
                                                    recyclerView.setEnabled(false);
                                                    adapter.notifyDataSetChanged();
                                                    recyclerView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            recyclerView.setEnabled(true);
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                        // Posted after the loop has queued each removal.
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (deleteProgressDialog != null) {
                                                    deleteProgressDialog.dismiss();
                                                }

                                                adapter.setIsValidationEnabled(true);
                                                // An empty adapter returns to EMode.NONE.
                                                if (adapter.getItemsSize() < 1) {
                                                    adapter.setMode(EMode.NONE);
                                                }

                                                invalidate();
                                            }
                                        });
                                    }
                                });
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                }
        );

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Writes the working copies into the edit fields. Only the fields for the current coordinate
     * type are written, while tilt and the Z or height field are always written. Each setText
     * fires that field's watcher unless fieldSyncing is set, as the coordinate type listener does.
     */
    public final void refreshCoordinateFields(){
        String latitudeDText = null;
        String latitudemText = null;
        String latitudeSText = null;
        String longitudeDText = null;
        String longitudeMText = null;
        String longitudeSText = null;
        String quotaText = null;

        // In geographic mode the height field shows the ellipsoidal height, which the height
        // watcher turns back into altitude by subtracting the geoid height.
        if (this.coordinateType== DCoordinate.EType.GEOGRAPHIC){
            latitudeDText = StringUtils.parseToNotNullable(this.latitudeAngle.getDegrees());
            latitudemText = StringUtils.parseToNotNullable(this.latitudeAngle.getMinutes());
            latitudeSText = StringUtils.parseToNotNullable(this.latitudeAngle.getSeconds());
            longitudeDText = StringUtils.parseToNotNullable(this.longitudeAngle.getDegrees());
            longitudeMText = StringUtils.parseToNotNullable(this.longitudeAngle.getMinutes());
            longitudeSText = StringUtils.parseToNotNullable(this.longitudeAngle.getSeconds());
            quotaText = StringUtils.parseToNotNullable(point.getEllipsoidalQuote());

            this.latitudeDEdit.setText(latitudeDText);
            this.latitudeMEdit.setText(latitudemText);
            this.latitudeSEdit.setText(latitudeSText);
            this.longitudeDEdit.setText(longitudeDText);
            this.longitudeMEdit.setText(longitudeMText);
            this.longitudeSEdit.setText(longitudeSText);
        }else{
            // In cartesian mode the height field shows Z.
            String xText = StringUtils.parseToNotNullable(this.cartesianPoint.getX());
            String yText = StringUtils.parseToNotNullable(this.cartesianPoint.getY());
            quotaText = StringUtils.parseToNotNullable(this.cartesianPoint.getZ());

            this.cartesianXEdit.setText(xText);
            this.cartesianYEdit.setText(yText);
        }

        // Tilt fields are filled in both modes.
        String tiltDText = StringUtils.parseToNotNullable(this.tiltAngle.getDegrees());
        String tiltMText = StringUtils.parseToNotNullable(this.tiltAngle.getMinutes());
        String tiltSText = StringUtils.parseToNotNullable(this.tiltAngle.getSeconds());
        this.tiltDEdit.setText(tiltDText);
        this.tiltMEdit.setText(tiltMText);
        this.tiltSEdit.setText(tiltSText);

        // Written last, after the type-specific branch has chosen its text.
        this.quoteEdit.setText(quotaText);
    }

    /**
     * Appends the photo count in parentheses only when it is above zero. Example: 3 photos give
     * the label, a space, then " (3)".
     */
    public final void refreshPhotosTabTitle(){
        int photosSize = this.getPhotosSize();
        this.photosTab.setText(
                Application.String.PHOTO + " " +
                (photosSize > 0 ? " ("+photosSize+")" : "")
        );
    }

    /**
     * Same for videos. The title is kept current even though this tab is not added to the layout.
     */
    public final void refreshVideosTabTitle(){
        int videosSize = this.getVideosSize();
        this.videosTab.setText(
                Application.String.VIDEO + " " +
                        (videosSize > 0 ? ""+" "+"("+videosSize+")" : "")
        );
    }

    /**
     * Recomputes visible state. It is called after every name and coordinate keystroke, spinner
     * change and tab change, so its work stays limited to visibility and labels.
     */
    @Override
    public void invalidate() {
        super.invalidate();

        // The confirm button is shown only while isInputValid holds.
        this.setIsConfirmButtonVisible(this.isInputValid());

        // For the internal radio type, the antenna height row is hidden.
        if (this.radioPreferences.getType()== ERType.INTERNAL){
            this.radioHeightLabel.setVisibility(View.GONE);
            this.antennaHeightGrid.setVisibility(View.GONE);
        }else{
            this.radioHeightLabel.setVisibility(View.VISIBLE);
            this.antennaHeightGrid.setVisibility(View.VISIBLE);
        }

        // Laser-surveyed points show the laser distance label and cannot edit the antenna height.
        if (this.point.isLaserSurveyed()){
            radioHeightLabel.setText("Distanza laser");
            this.antennaHeightImage.setVisibility(View.GONE);
        }else{
            radioHeightLabel.setText("Altezza antenna");
            this.antennaHeightImage.setVisibility(View.VISIBLE);
        }

        // The tab bar is hidden while editing.
        if (this.isEditing){
            this.tabLayout.setVisibility(View.GONE);
        }else{
            this.tabLayout.setVisibility(View.VISIBLE);
        }

        this.applyTabVisibility();
        this.refreshPhotosTabTitle();
        this.refreshVideosTabTitle();
    }

    /**
     * Shows exactly one grid and makes the others INVISIBLE. Photos and videos share mediasGrid
     * and differ only in operation mode.
     */
    public final void applyTabVisibility(){
        // Reset first, so only the media tabs leave a photo or video mode set.
        this.setOperationMode(ABMediasDialog.EOperationMode.UNKNOWN);

        if (this.currentTab==DialogTab.DETAILS){
            this.detailsGrid.setVisibility(View.VISIBLE);
            this.mediasGrid.setVisibility(View.INVISIBLE);
            this.coordinateGrid.setVisibility(View.INVISIBLE);
            this.styleGrid.setVisibility(View.INVISIBLE);
        }else if (this.currentTab==DialogTab.STYLE){
            this.styleGrid.setVisibility(View.VISIBLE);
            this.detailsGrid.setVisibility(View.INVISIBLE);
            this.mediasGrid.setVisibility(View.INVISIBLE);
            this.coordinateGrid.setVisibility(View.INVISIBLE);
        }else if (this.currentTab==DialogTab.COORDINATES){
            this.coordinateGrid.setVisibility(View.VISIBLE);
            this.detailsGrid.setVisibility(View.INVISIBLE);
            this.mediasGrid.setVisibility(View.INVISIBLE);
            this.styleGrid.setVisibility(View.INVISIBLE);
        }else if (this.currentTab==DialogTab.PHOTOS){
            // PHOTOS mode is set before the media grid is shown.
            this.setOperationMode(EOperationMode.PHOTOS);

            this.detailsGrid.setVisibility(View.INVISIBLE);
            this.mediasGrid.setVisibility(View.VISIBLE);
            this.styleGrid.setVisibility(View.INVISIBLE);
            this.coordinateGrid.setVisibility(View.INVISIBLE);
        }else{
            this.setOperationMode(EOperationMode.VIDEOS);

            this.detailsGrid.setVisibility(View.INVISIBLE);
            this.mediasGrid.setVisibility(View.VISIBLE);
            this.styleGrid.setVisibility(View.INVISIBLE);
            this.coordinateGrid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requires a non-blank name, a valid point in the current coordinate type, and a non-blank
     * code and description. Example: a valid cartesian point counts as invalid while
     * coordinateType is GEOGRAPHIC unless the geographic point is also valid.
     */
    public final boolean isInputValid(){
        return !StringUtils.isNullOrEmptyOrWhiteSpace(this.pointName) &&
                ((this.geographicPoint.isValid() && this.coordinateType == DCoordinate.EType.GEOGRAPHIC)||
                 (this.cartesianPoint.isValid() && this.coordinateType == DCoordinate.EType.CARTESIAN))&&
                !StringUtils.isNullOrEmptyOrWhiteSpace(this.selectedCode) &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(this.selectedDescription);
    }

    /**
     * Binds an edit field to its model value. Returns false for a null field or UNKNOWN, otherwise
     * attaches the listeners and returns true.
     */
    public final boolean bindEditField(
            final EditText editText,
            final REditPointDialog.EditField editField
    ) {
        // UNKNOWN has no target value.
        if (editText == null || editField == REditPointDialog.EditField.UNKNOWN) {
            return false;
        }

        // When an empty field loses focus, it is filled with "0" or "0.0". That setText runs the
        // watcher below, which writes zero into the model.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only a field that is losing focus while empty is filled.
                if (hasFocus||
                        !EditTextUtils.isEmpty(editText)) return;

                // Degree and minute fields get an integer default; all other fields get a decimal
                // one.
                switch (editField) {
                    case GEOGRAPHIC_LATITUDE_D:
                    case GEOGRAPHIC_LATITUDE_M:
                    case GEOGRAPHIC_LONGITUDE_D:
                    case GEOGRAPHIC_LONGITUDE_M:
                    case TILT_ANGLE_D:
                    case TILT_ANGLE_M:
                    case AZIMUTH_ANGLE_D:
                    case AZIMUTH_ANGLE_M:
                        editText.setText("0");
                        break;
                    default:
                        editText.setText("0.0");
                        break;
                }
            }
        });
        // Parses each edit into the matching model value, marks input as changed and calls
        // invalidate.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips text written by refreshCoordinateFields or by this same watcher.
                if (editable == null || fieldSyncing) {
                    return;
                }

                // Raised before any write, so texts set during invalidate are not parsed again.
                fieldSyncing = true;

                String rawText = editable.toString();
                // Blank text leaves the model unchanged. A cleared field keeps its old value until
                // the focus listener fills in zero.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(rawText)) {
                    fieldSyncing = false;
                    return;
                }

                // Both parses run, and each case reads the one it needs. Example: "30.5" typed
                // into a seconds field sets 30.5 seconds from doubleValue.
                int integerValue = IntegerUtils.parseToNotNullable(rawText);
                double doubleValue = DoubleUtils.parseToNotNullable(rawText);

                switch (editField) {
                    case GEOGRAPHIC_LATITUDE_D:
                        latitudeAngle.setDegrees(integerValue);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LATITUDE_M:
                        latitudeAngle.setMinutes(integerValue);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LATITUDE_S:
                        latitudeAngle.setSeconds(doubleValue);
                        geographicPoint.setLatitude(latitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_D:
                        longitudeAngle.setDegrees(integerValue);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_M:
                        longitudeAngle.setMinutes(integerValue);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    case GEOGRAPHIC_LONGITUDE_S:
                        longitudeAngle.setSeconds(doubleValue);
                        geographicPoint.setLongitude(longitudeAngle);
                        break;
                    case CARTESIAN_X:
                        cartesianPoint.setX(doubleValue);
                        break;
                    case CARTESIAN_Y:
                        cartesianPoint.setY(doubleValue);
                        break;
                    case GEOGRAPHIC_QUOTE_OR_CARTESIAN_Z:
                        // Example: with a geoid height of 47.0, typing 250.0 sets the altitude to
                        // 203.0.
                        if (coordinateType == DCoordinate.EType.GEOGRAPHIC) {
                            // The field holds the ellipsoidal height; the geoid height is subtracted
                            geographicPoint.setAltitude(doubleValue - point.getGeoidHeight());
                        } else {
                            cartesianPoint.setZ(doubleValue);
                        }
                        break;
                    case TILT_ANGLE_D:
                        tiltAngle.setDegrees(integerValue);
                        point.setTiltAngle(tiltAngle);
                        break;
                    case TILT_ANGLE_M:
                        tiltAngle.setMinutes(integerValue);
                        point.setTiltAngle(tiltAngle);
                        break;
                    case TILT_ANGLE_S:
                        tiltAngle.setSeconds(doubleValue);
                        point.setTiltAngle(tiltAngle);
                        break;
                    default:
                        break;
                }

                // Marks the model as changed so a later type switch or height change commits it
                // first.
                inputChanged = true;

                // Updates confirm visibility for the new value.
                invalidate();
                fieldSyncing = false;
            }
        });

        return true;
    }

    /**
     * With no default, the code comes from the point when editing, otherwise from the last used
     * code, with "PH" as the fallback.
     */
    public final void initCodeSpinners(){
        this.loadCodeSpinners(null);
    }

    /**
     * Null unless the dialog was confirmed.
     */
    public @Nullable PointTpgModel getEditedPoint(){
        return editedPoint;
    }

    /**
     * Selecting an entry in either spinner sets selectedCode and selectedDescription from the same
     * index and moves both spinners to it. Returns false only for a null spinner.
     */
    public final boolean bindCodeSpinner(Spinner spinner) {
        if (spinner == null) {
            return false;
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Ignores echoes from the setSelection calls below, and any index outside either
                // list.
                if (codeSpinnerSyncing ||
                        !ListUtils.isValidIndex(codeValues, index) ||
                        !ListUtils.isValidIndex(descriptionValues, index)) {
                    return;
                }

                // Raised so that the two setSelection calls do not re-enter this listener.
                codeSpinnerSyncing = true;
                selectedCode = codeValues.get(index);
                selectedDescription = descriptionValues.get(index);
                invalidate();
                // One of these calls targets the spinner that is already at the index.
                codeSpinner.setSelection(index);
                descriptionSpinner.setSelection(index);
                codeSpinnerSyncing = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return true;
    }
}
