/*
 * Each action starts from a click handler installed in onCreateView. Options come from a dialog on
 * the main thread; then a background thread blocks in pickReadFile or pickWriteFile until a picker
 * callback clears a pending marker, does the database work, and posts progress steps and result
 * dialogs back to the main thread. The DXF import turns a kabeja document into per-layer entity
 * lists, can collapse point-marker blocks and crossing line pairs into named points, and then
 * saves them. The exports read each layer's records and build DXF models, KML folders or delimited
 * rows, which writeExportedFile writes and closes. Streams, URIs, choices and the single progress
 * dialog live in shared fields, so two transfers running at once would overwrite each other's
 * state.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.ImportsExports;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.StreamController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Controllers.PackageController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Defines.Decimals.DDecimal;
import it.quatalia.tpad.Defines.Separators.DSeparator;
import it.quatalia.tpad.Dialogs.ADialog;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Models.Preferences.Exports.GenericASCII.EGenericASCIIPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLinesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts.BLTextsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Defines.Extensions.DExtension;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.DXF.BEDDXFDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.KML.ExportKMLDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.DXF.BIDDXFDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII0Dialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.Reports.BIDReportDialog;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Helpers.ImportsExports.ImportExportHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DDecimalHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Models.Temps.TFileModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.APolyLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.DXFController;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Enums.Sections.Headers.Variables.ACADs.EDXFSHVACAD;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFDocumentModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSBlocksModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSEntitiesModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSTablesModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities.DXFSEBlockModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities.DXFSECircleModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities.DXFSELWPolyLineModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities.DXFSELineModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities.DXFSEPointModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities.DXFSETextModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVACADModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVHANDSEEDModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Blocks.DXFSTBlocksModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Layers.DXFSTLayersModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Blocks.DXFSTRBlockModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils.DXFCircleUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils.DXFLineUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils.DXFMLineUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils.DXFPointUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils.DXFPolyLineUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils.DXFTextUtils;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Exports.Datas.BEDPREGEODialog;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Handlers.PREGEOHandler;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.FileUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kabeja.dxf.DXFBlock;
import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFMLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFText;
import org.kabeja.dxf.helpers.Point;

import unnamed.DecimalAppender;
import unnamed.ProgressDialogStepper;
import unnamed.PointAligner;
import unnamed.PointBlender;
import unnamed.CoordinateTextJoiner;

/**
 * Book screen that imports Generic ASCII and DXF into the book's layers. It exports points, lines,
 * polylines, circles and texts as Generic ASCII, Tabula CSV, DXF or KML, the chosen points as PREGEO, and it can open a KML of
 * the book in Google Earth. File picks, permissions and dialog results pass between the main and
 * background threads through the public fields below.
 */
public class BImportsExportsFragment extends ABookFragment {

    //<editor-fold desc="Global variables">
    public TextView titleLabel;
    public TextView generalSettingLabel;

    public TextView importAsciiLabel;
    public TextView importDxfLabel;

    public TextView exportLabel;
    public TextView exportAsciiLabel;
    public TextView exportDxfLabel;
    public TextView exportKmlLabel;

    public TextView extraFunctionLabel;

    public TextView googleEarthStatusLabel;
    public TextView googleEarthHintLabel;

    /**
     * Clickable rows; onCreateView gives each of them its handler. The Google Earth row opens the
     * store page instead when the app was not found at view creation.
     */
    public MaterialRippleLayout googleEarthButton;
    public MaterialRippleLayout importAsciiButton;
    public MaterialRippleLayout importDxfButton;

    public MaterialRippleLayout exportTitleLayout;
    public MaterialRippleLayout exportTabulaButton;
    public MaterialRippleLayout exportAsciiButton;
    public MaterialRippleLayout exportDxfButton;
    public MaterialRippleLayout exportKmlButton;
    public MaterialRippleLayout exportPregeoButton;

    public TextView googleEarthLabel;
    public TextView googleEarthErrorLabel;

    /**
     * Set in onCreateView from getActivity; the import paths call its onBackPressed when they
     * finish, to leave this screen.
     */
    public Activity activity;
    /**
     * Recomputes its real bounds from entities after imports and after the DXF export, supplies
     * the minimum and maximum real X and Y for a new DXF document, and is handed to ExportKMLFile.
     */
    public CADEngine cadEngine;
    public BookModel currentBook;
    public SQLiteDBController sqlDBController;
    /**
     * Taken from the book, not from getActivity. pickReadFile and pickWriteFile register their
     * permission and activity-result events on it, and reloadCadEntities does nothing while it is
     * null.
     */
    public BookAppCompatActivity appCompatActivity;
    public PreferencesModel preferencesModel;
    public BCADPreferencesModel cadPreferences;
    /**
     * The Generic ASCII part of the export preferences; saveAsciiFormat adds named formats to this
     * object before putPreferences stores them.
     */
    public EGenericASCIIPreferencesModel asciiPreferences;
    public PreferencesModel bookPreferences;
    /**
     * The last Generic ASCII export chosen through SearchPointsClickListener.
     */
    public BEDGenericASCIIResultModel asciiExportResult;
    /**
     * Per-table database controllers, each fetched once by class from the book. The singular ones
     * add records during the DXF import; the plural ones list, search and count records for the
     * exports.
     */
    public BLayerDBController bLayerDB;
    public BLayersDBController bLayersDB;
    public BLPointDBController bLPointDB;
    public BLPointsDBController bLPointsDB;
    public BLCircleDBController bLCircleDB;
    public BLCirclesDBController bLCirclesDB;
    public BLPolyLineDBController bLPolyLineDB;
    public BLPolyLinesDBController bLPolyLinesDB;
    public BLLineDBController bLLineDB;
    public BLLinesDBController bLLinesDB;
    public BLTextDBController bLTextDB;
    public BLTextsDBController bLTextsDB;
    public BMetaDBController metaDB;

    /**
     * Held in a field so that its dismiss listener, which runs after show, reads the user's
     * choices from this same instance.
     */
    public BIDDXFDialog importDxfDialog;

    /**
     * Opened by pickReadFile's activity-result callback and read by the DXF import on its
     * background thread. pickReadFile sets it to null first, and it stays null when the picked
     * document cannot be opened.
     */
    public InputStream inputStream;
    /**
     * Opened the same way by pickWriteFile. writeExportedFile and discardExportFile close it.
     */
    public OutputStream outputStream;

    /**
     * Registration code of the permission event, kept so the callback can pass it back and remove
     * itself.
     */
    public Integer permissionRequestCode;
    /**
     * Holds Integer.MAX_VALUE while a permission request is pending. The permission callback sets
     * it to null; when the request's own return is null or below 1, that value is stored instead.
     * Either way the 20 ms polling loop ends.
     */
    public volatile Integer permissionResult;
    /**
     * Returned when the activity-result event is registered. The callback uses it to remove
     * itself, so it answers only one result.
     */
    public Integer activityRequestCode;
    /**
     * The content URI the user picked for reading; it is set only when the result carries data.
     */
    public Uri readUri;
    /**
     * The content URI of the document created for writing. writeExportedFile shows its file name
     * in the success message and shares it, and discardExportFile deletes it.
     */
    public Uri writeUri;
    public File tempFile;
    /**
     * Set by pickWriteFile before the picker starts; the share chooser reuses it after a
     * successful write.
     */
    public String mimeType;
    /**
     * The result code the picker returned. Anything other than Activity.RESULT_OK, including null
     * when no result arrived, is handled as cancelled.
     */
    public Integer activityResultCode;
    /**
     * Integer.MAX_VALUE while a picker is pending. The activity-result callback sets it to null,
     * or a failed start stores a value that is null or below 1, and either ends the wait.
     */
    public volatile Integer activityStartResult;
    /**
     * Registration code of the on-resume event that deletes the Google Earth temporary folder,
     * kept so the event can unregister itself on its first dispatch.
     */
    public Integer resumeRequestCode;
    /**
     * Temporary KML file for the Google Earth view; its parent folder is deleted on the next
     * resume after the viewer starts.
     */
    public File outputFile;

    /**
     * Kept in a field so the background export can reach the Tabula result built by the click
     * handler's background task.
     */
    public BEDGenericASCIIResultModel genericASCIIResult;
    /**
     * Collects the per-layer KML folders. pickWriteFile creates it on success, and exportKml
     * creates it when writing to a file, so every KML export starts from an empty builder.
     */
    public StringBuilder kmlBuffer;

    /**
     * The single progress dialog shared by every task. Each task dismisses the current one before
     * creating its own, and all steps and the final dismiss are posted to the main thread.
     */
    public ProgressDialog progressDialog;

    // true while the DXF import dialog is showing
    public volatile boolean dialogDone;
    // true once the DXF import dialog has been dismissed, so a show and dismiss between two polls still end the wait
    public volatile boolean dialogDismissed;
    /**
     * Chosen in the DXF import dialog. When true, TPDPNT blocks become named points, blocks shaped
     * like a point marker collapse to one point, and crossing line pairs of equal length merge
     * into points.
     */
    public boolean transformEntities;
    /**
     * Read by the DXF import loop to decide which entity kinds are converted. MLINE entities
     * follow includeLines even though they are stored as polylines.
     */
    public boolean includeTexts;
    public boolean includePoints;
    public boolean includeLines;
    public boolean includePolyLines;
    public boolean includeCircles;
    //</editor-fold>

    public static final double DISTANCE_TOLERANCE = 0.001;

    /**
     * Returns null, with nothing bound, when the book isn't whole. Otherwise it caches the book's
     * engine, database controllers and preferences, binds every label and button, and installs one
     * click handler per action. Each handler shows its options dialog on the main thread and moves
     * file and database work to a background thread.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //<editor-fold desc="Preconditions">
        if (!this.isBookWhole()) {
            return null;
        }
        //</editor-fold>

        //<editor-fold desc="Set global variables">
        this.activity = this.getActivity();
        this.currentBook = this.getBook();
        this.cadEngine = this.currentBook.getCADEngine();
        this.cadPreferences = this.currentBook.getPreferences().getCADPreferences();
        this.sqlDBController = this.currentBook.getSQLDBController();
        this.appCompatActivity = this.currentBook.getAppCompatActivity();
        // Preferences come from the fragment's getPreferences. asciiPreferences is taken from
        // inside them, so putPreferences later stores the formats that saveAsciiFormat adds.
        this.bookPreferences = this.getPreferences();
        this.asciiPreferences = this.bookPreferences.getExportPreferences().getGenericASCIIPreferences();
        this.bLayerDB = this.currentBook.getSQLDBController(BLayerDBController.class);
        this.bLayersDB = this.currentBook.getSQLDBController(BLayersDBController.class);
        this.bLPointDB = this.currentBook.getSQLDBController(BLPointDBController.class);
        this.bLPointsDB = this.currentBook.getSQLDBController(BLPointsDBController.class);
        this.bLCircleDB = this.currentBook.getSQLDBController(BLCircleDBController.class);
        this.bLCirclesDB = this.currentBook.getSQLDBController(BLCirclesDBController.class);
        this.bLPolyLineDB = this.currentBook.getSQLDBController(BLPolyLineDBController.class);
        this.bLPolyLinesDB = this.currentBook.getSQLDBController(BLPolyLinesDBController.class);
        this.bLLineDB = this.currentBook.getSQLDBController(BLLineDBController.class);
        this.bLLinesDB = this.currentBook.getSQLDBController(BLLinesDBController.class);
        this.bLTextDB = this.currentBook.getSQLDBController(BLTextDBController.class);
        this.bLTextsDB = this.currentBook.getSQLDBController(BLTextsDBController.class);
        this.metaDB = this.currentBook.getSQLDBController(BMetaDBController.class);
        //</editor-fold>

        //<editor-fold desc="Inflate layout">
        View rootView = inflater.inflate(R.layout._2_22_4_11__fragment__book__imports_exports, container, false);
        // The status and hint labels share their ids with googleEarthLabel and
        // googleEarthErrorLabel, which are bound below. Each pair is therefore one view: the texts
        // set there and the color and visibility set later apply to the same two labels.
        this.googleEarthStatusLabel = rootView.findViewById(R.id.x_tvOOGELabel0);
        this.googleEarthHintLabel = rootView.findViewById(R.id.x_tvOOGELabel1);
        this.googleEarthButton = rootView.findViewById(R.id.x_mrlSeeOnGoogleEarth);
        this.importAsciiButton = rootView.findViewById(R.id.x_mrlImportFromGenericASCII);
        this.importDxfButton = rootView.findViewById(R.id.x_mrlImportFromDXF);
        this.exportAsciiButton = rootView.findViewById(R.id.x_mrlExportToGenericASCII);
        this.exportDxfButton = rootView.findViewById(R.id.x_mrlExportToDXF);
        this.exportKmlButton = rootView.findViewById(R.id.x_mrlExportToKML);
        this.exportTabulaButton = rootView.findViewById(R.id.x_mrlExportToTabula);
        this.exportPregeoButton = rootView.findViewById(R.id.x_mrlExportToPREGEO);

        // Each label is looked up and its text set from Application.String, so the visible texts
        // come from code rather than from the layout.
        this.titleLabel = rootView.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__TITLE);
        this.titleLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__TITLE);
        this.generalSettingLabel = rootView.findViewById((R.id.FRAGMENT_BOOK_IMPORT_EXPORT__GENERAL_SETTING));
        this.generalSettingLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__GENERAL_SETTING);
        this.importAsciiLabel = rootView.findViewById((R.id.FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_ASCII));
        this.importAsciiLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_ASCII);
        this.importDxfLabel = rootView.findViewById((R.id.FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_DXF));
        this.importDxfLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_DXF);
        this.exportLabel = rootView.findViewById((R.id.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT));
        this.exportLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT);
        this.exportAsciiLabel = rootView.findViewById((R.id.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_ASCII));
        this.exportAsciiLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_ASCII);
        this.exportDxfLabel = rootView.findViewById((R.id.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_DXF));
        this.exportDxfLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_DXF);
        this.exportKmlLabel = rootView.findViewById((R.id.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_KML));
        this.exportKmlLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_KML);

        this.extraFunctionLabel = rootView.findViewById(R.id.x_tvAdditionalActions);
        this.extraFunctionLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION);
        this.googleEarthLabel = rootView.findViewById(R.id.x_tvOOGELabel0);
        this.googleEarthLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION_GOOGLE_EARTH);
        this.googleEarthErrorLabel = rootView.findViewById(R.id.x_tvOOGELabel1);
        this.googleEarthErrorLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION_GOOGLE_EARTH_ERROR);
        //</editor-fold>

        //<editor-fold desc="Extra functions">
        {
            //<editor-fold desc="OOGE">
            final boolean googleEarthInstalled = PackageController.isInstalled("com.google.earth");
            // The installed state is read once, when the view is built and captured in a final
            // local. If the app is installed while this screen stays open, the click still leads
            // to the store page until the view is recreated.
            if (googleEarthInstalled) {
                this.googleEarthStatusLabel.setTextColor(Application.Color.GREY__DARK__3);
                this.googleEarthHintLabel.setVisibility(View.GONE);
            } else {
                this.googleEarthStatusLabel.setTextColor(Application.Color.GREY__0);
                this.googleEarthHintLabel.setVisibility(View.VISIBLE);
            }
            MaterialRippleLayoutUtils.setOnClickListener(this.googleEarthButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the app, the click opens its store page and exports nothing.
                    if (!googleEarthInstalled) {
                        ActivityController.start(IntentController.createViewForGooglePlayStore("com.google.earth"));
                        return;
                    }
                    // The KML is built off the main thread because exportKml reads every layer's
                    // records from the database.
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // TFileModel supplies a file for the KML MIME type. A null file ends
                            // the click silently, before any dialog.
                            final TFileModel outputFile = new TFileModel().setMimeType("application/vnd.google-earth.kml+xml");
                            BImportsExportsFragment.this.outputFile = outputFile.getFile();

                            if (BImportsExportsFragment.this.outputFile == null) {
                                return;
                            }
                            // Points, lines and polylines are written straight to the temporary
                            // file, without a picker. A false result ends the task here; the error
                            // dialogs for a missing layer list or for no entities come from
                            // exportKml itself.
                            if (!BImportsExportsFragment.this.exportKml(BImportsExportsFragment.this.outputFile, true, true, true)) {
                                return;
                            }

                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    // In file mode exportKml leaves its progress dialog open, so
                                    // it is closed here before leaving for the viewer.
                                    if (BImportsExportsFragment.this.progressDialog != null) {
                                        BImportsExportsFragment.this.progressDialog.dismiss();
                                    }

                                    // Builds a view chooser for the file's provided URI with the
                                    // Google Earth package and the KML type. A null intent ends
                                    // the task with no viewer and no cleanup event.
                                    Intent startIntent = IntentController.createViewChooser(UriUtils.providing(BImportsExportsFragment.this.outputFile), "com.google.earth", "application/vnd.google-earth.kml+xml");
                                    if (startIntent == null) {
                                        return;
                                    }

                                    // setFlags replaces every flag already on the intent with
                                    // FLAG_ACTIVITY_NEW_TASK alone.
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    if (BImportsExportsFragment.this.appCompatActivity == null) {
                                        return;
                                    }
                                    // Registered before the viewer starts, so that on the first
                                    // resume after the user comes back the event removes itself
                                    // and deletes the temporary folder. The registration code is
                                    // stored in a field the event reads when it runs.
                                    BImportsExportsFragment.this.resumeRequestCode = BImportsExportsFragment.this.appCompatActivity.addEditOnResumeEvent(new AEventModel() {
                                        @Override
                                        public boolean dispatch() {
                                            BImportsExportsFragment.this.appCompatActivity.removeOnResumeEvent(BImportsExportsFragment.this.resumeRequestCode);

                                            if (BImportsExportsFragment.this.outputFile == null) {
                                                return false;
                                            }

                                            // Deletes the whole parent folder of the KML,
                                            // recursively (true), not only the file. With
                                            // outputFile null it returns false and deletes
                                            // nothing.
                                            DirectoryController.delete(BImportsExportsFragment.this.outputFile.getParentFile(), true);

                                            return true;
                                        }
                                    });

                                    ActivityController.start(BImportsExportsFragment.this.appCompatActivity, startIntent);
                                }
                            });
                        }
                    });
                }
            });
        }
        //</editor-fold>

        MaterialRippleLayoutUtils.setOnClickListener(this.importAsciiButton, new View.OnClickListener() {
            //<editor-fold desc="Generic ASCII">
            @Override
            public void onClick(View view) {
                //<editor-fold desc="Preconditions">
                if (Application.showMaxPointsToKnockDialogIfReached()) {
                    // When the point limit is already reached, Application shows its own dialog
                    // and no import starts.
                    return;
                }
                //</editor-fold>

                final BIDGenericASCII0Dialog dialog = new BIDGenericASCII0Dialog();
                // Picking, parsing and saving happen inside BIDGenericASCII0Dialog. This listener
                // only reacts after that dialog closes, using the result it left.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The result is read from the first dialog before the name dialog is
                        // reused below for the report. A null or incomplete result ends here
                        // without a report.
                        final BIDGenericASCIIResultModel result = dialog.getResult();
                        if (result == null) {
                            return;
                        }
                        if (!result.isWhole()) {
                            return;
                        }

                        // The report lists result.getResultPoints(). Closing it leaves this screen
                        // and reloads the engine's entities from the database, so the imported
                        // points appear.
                        final ADialog dialog = new BIDReportDialog(result.getResultPoints());
                        dialog.setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_RECAP);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                BImportsExportsFragment.this.activity.onBackPressed();
                                BImportsExportsFragment.this.reloadCadEntities();
                            }
                        });
                        dialog.show();
                    }
                });
                dialog.show();
            }
            //</editor-fold>
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.importDxfButton, new View.OnClickListener() {
            //<editor-fold desc="DXF">
            @Override
            public void onClick(View view) {
                //<editor-fold desc="Preconditions 0">
                if (Application.showMaxPointsToKnockDialogIfReached()) {
                    return;
                }
                //</editor-fold>

                ThreadController.runOnBackground(new Runnable() {
                    // The whole DXF import runs on one background thread. It blocks on the file
                    // picker and then on the options dialog, parses the stream, and writes every
                    // layer and entity to the database.
                    @Override
                    public void run() {
                        //<editor-fold desc="Initialize">
                        //<editor-fold desc="Read file">
                        {
                            // Blocks until the user picks a document. On success inputStream is
                            // open on it; on any failure pickReadFile has already shown its own
                            // error.
                            if (!pickReadFile(Application.String.BIMPORTSEXPORTS__TITLE_DXF)) {
                                return;
                            }
                        }
                        //</editor-fold>

                        //<editor-fold desc="Ask imported layers">
                        BImportsExportsFragment.this.dialogDismissed = false;
                        // dialogDismissed is cleared before the dialog is posted, so a value left
                        // by an earlier import cannot end the first wait early. The dialog is
                        // built and shown on the main thread, and its listeners record the choices
                        // the loops below wait for.
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                BImportsExportsFragment.this.importDxfDialog = new BIDDXFDialog();
                                BImportsExportsFragment.this.importDxfDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        // Marks the dialog as showing; the second wait loop keeps
                                        // polling while this stays true.
                                        BImportsExportsFragment.this.dialogDone = true;
                                    }
                                });
                                BImportsExportsFragment.this.importDxfDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Every choice is copied into a field before the two flags
                                        // change. The background thread continues only once
                                        // dialogDone is false, so it always reads the final
                                        // values.
                                        BImportsExportsFragment.this.includeTexts = BImportsExportsFragment.this.importDxfDialog.getAreTextsIncluded();
                                        BImportsExportsFragment.this.includePoints = BImportsExportsFragment.this.importDxfDialog.getArePointsIncluded();
                                        BImportsExportsFragment.this.includeLines = BImportsExportsFragment.this.importDxfDialog.getAreLinesIncluded();
                                        BImportsExportsFragment.this.includePolyLines = BImportsExportsFragment.this.importDxfDialog.getArePolyLinesIncluded();
                                        BImportsExportsFragment.this.includeCircles = BImportsExportsFragment.this.importDxfDialog.getAreCirclesIncluded();
                                        BImportsExportsFragment.this.transformEntities = BImportsExportsFragment.this.importDxfDialog.getTransformEntitiesIn2TopographicPoints();
                                        BImportsExportsFragment.this.dialogDismissed = true;
                                        BImportsExportsFragment.this.dialogDone = false;
                                    }
                                });
                                BImportsExportsFragment.this.importDxfDialog.show();
                            }
                        });
                        // Wait for the dialog to be shown, then for it to be dismissed
                        while (!BImportsExportsFragment.this.dialogDone && !BImportsExportsFragment.this.dialogDismissed) {
                            // Both waits poll every 40 ms. There is no cancel path: dismissing the
                            // dialog in any way, the back key included, records its current
                            // choices and the import goes on. With everything unchecked, layers
                            // are still matched or created but receive no entities.
                            ThreadController.sleep(40);
                        }
                        while (BImportsExportsFragment.this.dialogDone) {
                            ThreadController.sleep(40);
                        }
                        //</editor-fold>

                        //<editor-fold desc="Progress dialog">
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if (BImportsExportsFragment.this.progressDialog != null) {
                                    BImportsExportsFragment.this.progressDialog.dismiss();
                                }
                                // The dialog is created without a maximum, because the entity
                                // count is unknown until the file is parsed.
                                BImportsExportsFragment.this.progressDialog = ProgressDialogController.create(Application.String.BIMPORTSEXPORTS__TITLE_IMPORT_IN_PROCESS);
                                if (BImportsExportsFragment.this.progressDialog != null) {
                                    BImportsExportsFragment.this.progressDialog.show();
                                }
                            }
                        });
                        //</editor-fold>

                        //<editor-fold desc="Loading layers">
                        BLayerModel[] layers = bLayersDB.get();
                        // Existing layers are keyed by lower-cased name, so a DXF layer matches
                        // regardless of case: DXF layer "Roads" reuses book layer "roads". Entries
                        // with no name or with an ID below 1 are skipped, and when two book layers
                        // differ only in case, the later one in the array wins.
                        final HashMap<String, BLayerModel> name2BLayer = new HashMap<>();
                        if (layers != null) {
                            for (int i = 0; i < layers.length; i++) {
                                final BLayerModel currentLayer = layers[i];
                                if (currentLayer == null) {
                                    continue;
                                }
                                if (currentLayer.getID() < 1) {
                                    continue;
                                }
                                if (StringUtils.isNullOrEmpty(currentLayer.getName())) {
                                    continue;
                                }
                                name2BLayer.put(currentLayer.getName().toLowerCase(), currentLayer);
                            }
                        }
                        //</editor-fold>

                        final DXFDocument documentDXF = DXFController.parse(inputStream);
                        // A null document, meaning the parse produced nothing, hands the fragment
                        // to DismissDialogRunnable on the main thread and ends the import with no
                        // message from here.
                        if (documentDXF == null) {
                            ThreadController.runOnForeground(new DismissDialogRunnable(BImportsExportsFragment.this));
                            return;
                        }
                        //</editor-fold>

                        ArrayList<DXFLayer> dxfLayers = new ArrayList<>();
                        // Kabeja's layer iterator is raw, so each element is type-checked and only
                        // DXFLayer instances are copied into a typed list for the loop below.
                        Iterator<DXFLayer> dxfLayersIterator = documentDXF.getDXFLayerIterator();
                        while (dxfLayersIterator.hasNext()) {
                            final Object currentLayer = dxfLayersIterator.next();
                            if (!(currentLayer instanceof DXFLayer)) {
                                continue;
                            }
                            dxfLayers.add((DXFLayer) currentLayer);
                        }

                        //<editor-fold desc="Import layers">
                        for (DXFLayer dxfLayer : dxfLayers) {
                            //<editor-fold desc="Preconditions A">
                            if (dxfLayer == null) {
                                continue;
                            }
                            //</editor-fold>

                            //<editor-fold desc="Get Entities">
                            ArrayList<BLPointAddDBAction> bLPoints = new ArrayList<>();
                            ArrayList<BLCircleAddDBAction> bLCircles = new ArrayList<>();
                            ArrayList<BLTextAddDBAction> bLTexts = new ArrayList<>();
                            ArrayList<BLLineAddDBAction> bLLines = new ArrayList<>();
                            ArrayList<BLPolyLineAddDBAction> bLPolyLines = new ArrayList<>();

                            //<editor-fold desc="Insert">
                            {
                                // INSERT entities refer to a block by ID. Each one is either
                                // expanded into the block's contents or turned into a single
                                // point, depending on the block name and the transform choice.
                                List<DXFInsert> insertEntities = dxfLayer.getDXFEntities("INSERT");
                                if (insertEntities != null) {
                                    for (DXFInsert currentDXFInsert : insertEntities) {
                                        if (currentDXFInsert == null) {
                                            continue;
                                        }

                                        // The insert position comes from the INSERT itself, while
                                        // the entities come from the block definition it names.
                                        Point insertPoint = currentDXFInsert.getPoint();
                                        DXFBlock block = documentDXF.getDXFBlock(currentDXFInsert.getBlockID());
                                        String blockName = block.getName();

                                        // Expansion path: taken for any block whose name lacks
                                        // "TPDPNT", and for every block when transformEntities is
                                        // off. A block whose name contains "TPDPNT" while
                                        // transforming goes to the else branch and becomes one
                                        // named point.
                                        if (!blockName.contains("TPDPNT") || !BImportsExportsFragment.this.transformEntities) {
                                            // Each block entity is sorted by kabeja type and kept
                                            // only when its kind is included. A point, circle or
                                            // text from the block is built at the insert point, a
                                            // circle with the entity's radius and a text with the
                                            // entity's string; lines and polylines are converted
                                            // from the block entity itself.
                                            Iterator insertEntitiesIterator = block.getDXFEntitiesIterator();
                                            ArrayList<BLLineAddDBAction> blockLines = new ArrayList<>();
                                            ArrayList<BLPolyLineAddDBAction> blockPolyLines = new ArrayList<>();
                                            ArrayList<BLPointAddDBAction> blockPoints = new ArrayList<>();
                                            ArrayList<BLCircleAddDBAction> blockCircles = new ArrayList<>();
                                            ArrayList<BLTextAddDBAction> blockTexts = new ArrayList<>();
                                            while (insertEntitiesIterator.hasNext()) {
                                                Object object = insertEntitiesIterator.next();
                                                if (object instanceof DXFPoint) {
                                                    if (BImportsExportsFragment.this.includePoints) {
                                                        blockPoints.add(DXFPointUtils.toBLPointAddDBAction(insertPoint));
                                                    }
                                                } else if (object instanceof DXFLine) {
                                                    if (BImportsExportsFragment.this.includeLines) {
                                                        blockLines.add(DXFLineUtils.toBLLineAddDBAction((DXFLine) object));
                                                    }
                                                } else if (object instanceof DXFCircle) {
                                                    if (BImportsExportsFragment.this.includeCircles) {
                                                        blockCircles.add(DXFCircleUtils.toBLCircleAddDBAction(insertPoint, ((DXFCircle) object).getRadius()));
                                                    }
                                                } else if (object instanceof DXFText) {
                                                    if (BImportsExportsFragment.this.includeTexts) {
                                                        blockTexts.add(DXFTextUtils.toBLTextAddDBAction(insertPoint, ((DXFText) object).getText()));
                                                    }
                                                } else if (object instanceof DXFPolyline) {
                                                    if (BImportsExportsFragment.this.includePolyLines) {
                                                        blockPolyLines.add(DXFPolyLineUtils.toBLPolyLineAddDBAction((DXFPolyline) object));
                                                    }
                                                }
                                            }

                                            // isPoint stays null while undecided and becomes false
                                            // on the first test that rules a single point out. It
                                            // becomes true when a test confirms one, and later
                                            // tests run only while it is null or true. With
                                            // transformEntities off it stays null and the block is
                                            // expanded.
                                            Boolean isPoint = null;
                                            String pointName = null;
                                            if (BImportsExportsFragment.this.transformEntities) {

                                                //<editor-fold desc="Single point">
                                                if (blockPoints.size() > 1 || blockLines.size() == 1 || blockCircles.size() > 1 || blockPolyLines.size() > 0) {
                                                    // A block is no point marker when it has more than
                                                    // one point, exactly one line, more than one circle,
                                                    // or any polyline. Zero lines, two or more lines, at
                                                    // most one circle and at most one point can still
                                                    // pass.
                                                    isPoint = false;
                                                }
                                                // With exactly one block point left, its position
                                                // becomes the reference and the block counts as a
                                                // point so far.
                                                PointGmtModel blockPointPosition = null;
                                                if (isPoint == null && blockPoints.size() > 0) {
                                                    blockPointPosition = blockPoints.get(0).getCartesianPoint();
                                                    isPoint = true;
                                                }
                                                //</editor-fold>

                                                //<editor-fold desc="Lines Intersection">
                                                PointGmtModel pointsInLinesCenterPoint = null;
                                                // With two or more lines, every line after the first
                                                // must have exactly the first line's length and a
                                                // midpoint within DISTANCE_TOLERANCE of the first
                                                // line's midpoint in X, Y and Z. For a cross of
                                                // (-1,0)-(1,0) and (0,-1)-(0,1), both lengths are 2
                                                // and both midpoints are (0,0,0), so isPoint is true
                                                // and the shared center is (0,0,0).
                                                if ((isPoint == null || isPoint) && blockLines.size() > 1) {
                                                    PointGmtModel centerPointMixLines = null;
                                                    BLLineAddDBAction dxfMixLine = null;
                                                    for (BLLineAddDBAction currentBLLineADBA : blockLines) {
                                                        if (dxfMixLine == null) {
                                                            dxfMixLine = currentBLLineADBA;
                                                            continue;
                                                        }
                                                        // dxfMixLine is assigned only on the first pass, so
                                                        // each later line is compared against the first
                                                        // line, not against its predecessor.
                                                        PointGmtModel centerPointCurrentLine = GeometricUtils.calcAveragePoint(currentBLLineADBA.getPoint0(), currentBLLineADBA.getPoint1());
                                                        centerPointMixLines = GeometricUtils.calcAveragePoint(dxfMixLine.getPoint0(), dxfMixLine.getPoint1());
                                                        // A missing midpoint counts as no match and ends the
                                                        // comparison.
                                                        if (centerPointCurrentLine == null || centerPointMixLines == null) {
                                                            isPoint = false;
                                                            break;
                                                        }
                                                        // Lengths are the plain distances between the two
                                                        // ends and are compared with == below, so 2.0 and
                                                        // 2.0000001 do not match. Midpoint coordinates only
                                                        // need to lie within DISTANCE_TOLERANCE of each
                                                        // other.
                                                        double currentLineDistance = GeometricUtils.calcDistanceUsingPitagora(currentBLLineADBA.getPoint0(), currentBLLineADBA.getPoint1());
                                                        double dxfMixLineLineDistance = GeometricUtils.calcDistanceUsingPitagora(dxfMixLine.getPoint0(), dxfMixLine.getPoint1());
                                                        if (currentLineDistance == dxfMixLineLineDistance
                                                                && !(Math.abs(centerPointMixLines.getX() - centerPointCurrentLine.getX()) > DISTANCE_TOLERANCE)
                                                                && !(Math.abs(centerPointMixLines.getY() - centerPointCurrentLine.getY()) > DISTANCE_TOLERANCE)
                                                                && !(Math.abs(centerPointMixLines.getZ() - centerPointCurrentLine.getZ()) > DISTANCE_TOLERANCE)) {
                                                            isPoint = true;
                                                        } else {
                                                            isPoint = false;
                                                            break;
                                                        }
                                                    }
                                                    // A mismatch between the lines leaves no common center
                                                    if (isPoint == null || isPoint) {
                                                        // When the loop runs to the end, centerPointMixLines
                                                        // holds the first line's midpoint from the last
                                                        // comparison.
                                                        pointsInLinesCenterPoint = centerPointMixLines;
                                                    }
                                                }
                                                // When the block has both a single point and a line
                                                // center, the two must coincide within
                                                // DISTANCE_TOLERANCE on every axis. A point at
                                                // (0,0,0) with a center at (0,0.002,0) gives false.
                                                if ((isPoint == null || isPoint) && pointsInLinesCenterPoint != null && blockPointPosition != null) {
                                                    isPoint = Math.abs(blockPointPosition.getX() - pointsInLinesCenterPoint.getX()) <= DISTANCE_TOLERANCE
                                                            && Math.abs(blockPointPosition.getY() - pointsInLinesCenterPoint.getY()) <= DISTANCE_TOLERANCE
                                                            && Math.abs(blockPointPosition.getZ() - pointsInLinesCenterPoint.getZ()) <= DISTANCE_TOLERANCE;
                                                }
                                                //</editor-fold>

                                                //<editor-fold desc="Circle Center">
                                                if ((isPoint == null || isPoint) && blockCircles.size() == 1) {
                                                    // A lone circle can confirm a point but never define
                                                    // one: with no line center and no block point, the
                                                    // block is not a point.
                                                    if (pointsInLinesCenterPoint == null && blockPointPosition == null) {
                                                        isPoint = false;
                                                    } else {
                                                        // The circle's center is checked against the line
                                                        // center when there is one, else against the block
                                                        // point, within DISTANCE_TOLERANCE on every axis.
                                                        PointGmtModel circleCenterPoint = blockCircles.get(0).getCenterPoint();
                                                        PointGmtModel referencePoint = pointsInLinesCenterPoint != null ? pointsInLinesCenterPoint : blockPointPosition;
                                                        isPoint = Math.abs(circleCenterPoint.getX() - referencePoint.getX()) <= DISTANCE_TOLERANCE
                                                                && Math.abs(circleCenterPoint.getY() - referencePoint.getY()) <= DISTANCE_TOLERANCE
                                                                && Math.abs(circleCenterPoint.getZ() - referencePoint.getZ()) <= DISTANCE_TOLERANCE;
                                                    }
                                                }
                                                //</editor-fold>

                                                //<editor-fold desc="Calc">
                                                if (isPoint != null && isPoint) {
                                                    TPDrawSymbol type;
                                                    {
                                                        type = TPDrawSymbol.CROSS;
                                                    }
                                                    // The point's name is the first block text, in block
                                                    // order, that DoubleUtils.parse reads as a number.
                                                    // With texts "A" and "15" the name is "15"; with no
                                                    // numeric text it stays null, and the save step
                                                    // fills it in.
                                                    for (BLTextAddDBAction dxfTextADBA : blockTexts) {
                                                        if (DoubleUtils.parse(dxfTextADBA.getText()) != null) {
                                                            pointName = dxfTextADBA.getText();
                                                            break;
                                                        }
                                                    }
                                                }
                                                //</editor-fold>
                                            }

                                            // Undecided blocks, such as one holding only texts,
                                            // and rejected blocks are expanded into the layer's
                                            // lists. A confirmed block adds a single point at the
                                            // insert position, named by pointName.
                                            if (isPoint == null || !isPoint) {
                                                bLPolyLines.addAll(blockPolyLines);
                                                bLPoints.addAll(blockPoints);
                                                bLLines.addAll(blockLines);
                                                bLCircles.addAll(blockCircles);
                                                bLTexts.addAll(blockTexts);
                                            } else {
                                                bLPoints.add(DXFPointUtils.toBLPointAddDBAction(insertPoint).setName(pointName));
                                            }
                                        } else {
                                            // The name is the text between the first '-' and the
                                            // next one. "TPDPNT-P12" gives "P12", and "TPDPNT-A-3"
                                            // gives "A" (the earlier export wrote
                                            // "TPDPNT-<name>-<mode>-<symbol>"). A point exported
                                            // without a name ("TPDPNT-") comes back with an empty
                                            // one.
                                            String[] blockNameAvailable = blockName.split("-");
                                            BLPointAddDBAction bLPointADBA = DXFPointUtils.toBLPointAddDBAction(insertPoint).setName(blockNameAvailable.length > 1 ? blockNameAvailable[1] : "");
                                            bLPoints.add(bLPointADBA);
                                        }

                                    }
                                }
                            }
                            //</editor-fold>

                            //<editor-fold desc="Point">
                            {
                                // Plain POINT entities are added only when points are included,
                                // each converted from the entity itself rather than from an insert
                                // point.
                                List<DXFPoint> pointEntities = dxfLayer.getDXFEntities("POINT");
                                if (pointEntities != null && BImportsExportsFragment.this.includePoints) {
                                    for (int i = 0; i < pointEntities.size(); i++) {
                                        bLPoints.add(DXFPointUtils.toBLPointAddDBAction(pointEntities.get(i)));
                                    }
                                }
                            }
                            //</editor-fold>

                            //<editor-fold desc="Text">
                            {
                                {
                                    // TEXT and MTEXT go through the same conversion, and both need
                                    // includeTexts.
                                    List<DXFText> textEntities = dxfLayer.getDXFEntities("TEXT");
                                    if (textEntities != null && BImportsExportsFragment.this.includeTexts) {
                                        for (int i = 0; i < textEntities.size(); i++) {
                                            bLTexts.add(DXFTextUtils.toBLTextAddDBAction(textEntities.get(i)));
                                        }
                                    }
                                }
                                {
                                    List<DXFText> textEntities = dxfLayer.getDXFEntities("MTEXT");
                                    if (textEntities != null && BImportsExportsFragment.this.includeTexts) {
                                        for (int i = 0; i < textEntities.size(); i++) {
                                            bLTexts.add(DXFTextUtils.toBLTextAddDBAction(textEntities.get(i)));
                                        }
                                    }
                                }
                            }
                            //</editor-fold>

                            //<editor-fold desc="Line">
                            {
                                List<DXFLine> lineEntities = dxfLayer.getDXFEntities("LINE");
                                if (lineEntities != null && BImportsExportsFragment.this.includeLines) {
                                    for (int i = 0; i < lineEntities.size(); i++) {
                                        bLLines.add(DXFLineUtils.toBLLineAddDBAction(lineEntities.get(i)));
                                    }
                                }
                            }
                            //</editor-fold>

                            //<editor-fold desc="MLine">
                            {
                                // MLINE entities are gated by includeLines but stored as
                                // polylines. Each can yield several polylines, and a null array
                                // adds none.
                                List<DXFMLine> bLMLineList = dxfLayer.getDXFEntities("MLINE");
                                if (bLMLineList != null && BImportsExportsFragment.this.includeLines) {
                                    for (int i = 0; i < bLMLineList.size(); i++) {
                                        BLPolyLineAddDBAction[] bLPolyLineADBA = DXFMLineUtils.toBLPolyLinesAddDBActions(bLMLineList.get(i));
                                        if(bLPolyLineADBA != null) {
                                            for (int j = 0; j < bLPolyLineADBA.length; j++) {
                                                bLPolyLines.add(bLPolyLineADBA[j]);
                                            }
                                        }
                                    }
                                }
                            }
                            //</editor-fold>

                            //<editor-fold desc="PolyLine">
                            {
                                // POLYLINE and LWPOLYLINE both need includePolyLines and use the
                                // same converter.
                                List<DXFPolyline> polyLineEntities = dxfLayer.getDXFEntities("POLYLINE");
                                if (polyLineEntities != null && BImportsExportsFragment.this.includePolyLines) {
                                    for (int i = 0; i < polyLineEntities.size(); i++) {
                                        bLPolyLines.add(DXFPolyLineUtils.toBLPolyLineAddDBAction(polyLineEntities.get(i)));
                                    }
                                }
                            }
                            //</editor-fold>

                            //<editor-fold desc="LWPolyLine">
                            {
                                List<DXFPolyline> polyLineEntities = dxfLayer.getDXFEntities("LWPOLYLINE");
                                if (polyLineEntities != null && BImportsExportsFragment.this.includePolyLines) {
                                    for (int i = 0; i < polyLineEntities.size(); i++) {
                                        bLPolyLines.add(DXFPolyLineUtils.toBLPolyLineAddDBAction(polyLineEntities.get(i)));
                                    }
                                }
                            }
                            //</editor-fold>

                            //<editor-fold desc="Circle">
                            {
                                List<DXFCircle> circleEntities = dxfLayer.getDXFEntities("CIRCLE");
                                if (circleEntities != null && BImportsExportsFragment.this.includeCircles) {
                                    for (int i = 0; i < circleEntities.size(); i++) {
                                        bLCircles.add(DXFCircleUtils.toBLCircleAddDBAction(circleEntities.get(i)));
                                    }
                                }
                            }
                            //</editor-fold>

                            //</editor-fold>

                            //<editor-fold desc="Connect entities in POINT">
                            if (BImportsExportsFragment.this.transformEntities) {
                                //<editor-fold desc="Merge lines in point">
                                {
                                    //Process for find intersection of lines two by two
                                    HashSet<BLLineAddDBAction> processedLines = new HashSet<>();
                                    // linesInPoints collects every line used in a merge, so the
                                    // lines are removed after the scan instead of during it, which
                                    // would break the iteration over bLLines. pointsToAdd holds
                                    // the new points until the existing points near them have been
                                    // removed.
                                    HashSet<BLLineAddDBAction> linesInPoints = new HashSet();
                                    HashSet<BLPointAddDBAction> pointsToAdd = new HashSet<>();
                                    // Unlike the block test, only X and Y are compared with this
                                    // tolerance; Z is averaged and never checked.
                                    final double planimetricTolerance = 1e-3; // tolleranza 1mm

                                    for (BLLineAddDBAction sourceLA : bLLines) {
                                        // Each line serves as a source once. processedLines
                                        // records only sources, so a line already joined as a
                                        // partner can still become a later source and pair again.
                                        if (sourceLA == null || processedLines.contains(sourceLA)) {
                                            continue;
                                        }

                                        processedLines.add(sourceLA);

                                        double sourceLength = GeometricUtils.calcDistanceUsingPitagora(sourceLA.getPoint0(), sourceLA.getPoint1());
                                        // Zero-length lines are skipped, both as source and as
                                        // partner.
                                        if (sourceLength <= 0.0) {
                                            continue;
                                        }

                                        PointGmtModel sourceFirst = sourceLA.getPoint0();
                                        PointGmtModel sourceLast = sourceLA.getPoint1();
                                        PointGmtModel sourceCenter = GeometricUtils.calcAveragePoint(sourceFirst, sourceLast);
                                        if(sourceCenter == null) {
                                            continue;
                                        }

                                        // joinedLines gathers the source and every partner found
                                        // for it; mergedPoint keeps the average computed with the
                                        // last partner.
                                        HashSet<BLLineAddDBAction> joinedLines = new HashSet<>();
                                        PointGmtModel mergedPoint = null;

                                        // Partners are lines not yet used as a source, so each
                                        // pair is examined once, from the side of the line that
                                        // comes earlier in bLLines.
                                        for (BLLineAddDBAction otherLA : bLLines) {
                                            if (otherLA == null || processedLines.contains(otherLA)) {
                                                continue;
                                            }

                                            double otherLength = GeometricUtils.calcDistanceUsingPitagora(otherLA.getPoint0(), otherLA.getPoint1());
                                            if (otherLength <= 0.0) {
                                                continue;
                                            }

                                            PointGmtModel otherFirst = otherLA.getPoint0();
                                            PointGmtModel otherLast = otherLA.getPoint1();

                                            // A partner needs a length within the tolerance of the
                                            // source's, and each of its four end coordinates
                                            // (start X, start Y, end X, end Y) must differ from
                                            // the source's by at least the tolerance. Source
                                            // (-1,0)-(1,0) with partner (0,-1)-(0,1): lengths 2
                                            // and 2, differences 1, 1, 1 and 1, so it passes.
                                            // Source (-1,-1)-(1,1) with (-1,1)-(1,-1) shares start
                                            // X, so it is skipped.
                                            boolean sameLengthWithinTolerance = !(Math.abs(otherLength - sourceLength) > planimetricTolerance);
                                            boolean differentBoundsBeyondTolerance = !(Math.abs(otherFirst.getX() - sourceFirst.getX()) < planimetricTolerance)
                                                    && !(Math.abs(otherFirst.getY() - sourceFirst.getY()) < planimetricTolerance)
                                                    && !(Math.abs(otherLast.getX() - sourceLast.getX()) < planimetricTolerance)
                                                    && !(Math.abs(otherLast.getY() - sourceLast.getY()) < planimetricTolerance);

                                            if (!sameLengthWithinTolerance || !differentBoundsBeyondTolerance) {
                                                continue;
                                            }

                                            PointGmtModel otherCenter = GeometricUtils.calcAveragePoint(otherFirst, otherLast);
                                            // The two midpoints must then agree within the
                                            // tolerance in X and Y.
                                            boolean sameCenterWithinTolerance =
                                                    !(Math.abs(otherCenter.getX() - sourceCenter.getX()) > planimetricTolerance)
                                                            && !(Math.abs(otherCenter.getY() - sourceCenter.getY()) > planimetricTolerance);

                                            if (!sameCenterWithinTolerance) {
                                                continue;
                                            }

                                            // The new position is the average of the two
                                            // midpoints, Z included: midpoints (0,0,10) and
                                            // (0.0004,0,12) give (0.0002,0,11).
                                            PointGmtModel currentMergedPoint = new PointGmtModel();
                                            currentMergedPoint.setX((sourceCenter.getX() + otherCenter.getX()) / 2.0);
                                            currentMergedPoint.setY((sourceCenter.getY() + otherCenter.getY()) / 2.0);
                                            currentMergedPoint.setZ((sourceCenter.getZ() + otherCenter.getZ()) / 2.0);
                                            mergedPoint = currentMergedPoint;

                                            joinedLines.add(sourceLA);
                                            joinedLines.add(otherLA);
                                        }

                                        // A source with no partner adds no point. With several
                                        // partners, the single new point uses the last partner's
                                        // average, and all of the partners are removed as lines.
                                        if (joinedLines.size() < 2) {
                                            continue;
                                        }

                                        // The new point's cartesian point is filled from
                                        // mergedPoint through PointAligner and PointBlender, and
                                        // mergedPoint's Z is set on what blend returns. The point
                                        // has no name until the text pass below.
                                        BLPointAddDBAction newPoint = new BLPointAddDBAction();
                                        PointBlender.blend(mergedPoint, PointAligner.align(mergedPoint, newPoint.getCartesianPoint())).setZ(mergedPoint.getZ());

                                        newPoint.setType(PointTpgModel.EType.KNOCKING);

                                        pointsToAdd.add(newPoint);
                                        linesInPoints.addAll(joinedLines);
                                    }

                                    // Joined lines are removed only now, after both loops over
                                    // bLLines have finished.
                                    for (BLLineAddDBAction line : linesInPoints) {
                                        bLLines.remove(line);
                                    }

                                    // An existing point within the tolerance of a new point in X
                                    // and Y is removed, so the merged point replaces it; the
                                    // removed point's name is not carried over.
                                    HashSet<BLPointAddDBAction> pointsToRemove = new HashSet<>();

                                    for (BLPointAddDBAction intersectionPoint : pointsToAdd) {
                                        if (intersectionPoint == null) {
                                            continue;
                                        }

                                        PointGmtModel intersectionModel = intersectionPoint.getCartesianPoint();

                                        for (BLPointAddDBAction existingPoint : bLPoints) {
                                            if (existingPoint == null || intersectionPoint == existingPoint) {
                                                continue;
                                            }

                                            PointGmtModel existingModel = existingPoint.getCartesianPoint();
                                            boolean samePlanimetricPosition =
                                                    !(Math.abs(intersectionModel.getX() - existingModel.getX()) > planimetricTolerance)
                                                            && !(Math.abs(intersectionModel.getY() - existingModel.getY()) > planimetricTolerance);

                                            if (samePlanimetricPosition) {
                                                pointsToRemove.add(existingPoint);
                                            }
                                        }
                                    }

                                    for(BLPointAddDBAction bLPoint : pointsToRemove){
                                        bLPoints.remove(bLPoint);
                                    }

                                    // Naming pass, run only when the layer has texts. A text is
                                    // near a new point when its X is not less than the point's X
                                    // and both X and Y lie within 1.5 of it. For a point at
                                    // (10,20), texts at (10.5,20.5) and (11,21) qualify, and one
                                    // at (9,20) does not.
                                    if (bLTexts.size() > 0) {

                                        HashSet<BLPointAddDBAction> pointWithNumericText = new HashSet<>();

                                        for (BLPointAddDBAction currentPoint : pointsToAdd) {

                                            if (pointWithNumericText.contains(currentPoint)) {
                                                continue;
                                            }

                                            PointGmtModel pointModel = currentPoint.getCartesianPoint();
                                            HashSet<BLTextAddDBAction> nearbyTextEntities = new HashSet<>();

                                            for (BLTextAddDBAction currentText : bLTexts) {
                                                if (currentText != null
                                                        && !(currentText.getX() < pointModel.getX())
                                                        && !(Math.abs(currentText.getX() - pointModel.getX()) > 1.5)
                                                        && !(Math.abs(currentText.getY() - pointModel.getY()) > 1.5)) {
                                                    nearbyTextEntities.add(currentText);
                                                }
                                            }

                                            if (nearbyTextEntities.size() < 1) {
                                                continue;
                                            }

                                            // The choice among near texts follows HashSet order.
                                            // The first text visited is the default; the first
                                            // numeric text whose Y is not below the current choice
                                            // replaces it and ends the search. With "P5" at Y 20.5
                                            // and "12" at Y 21, either order ends with "12"; with
                                            // only "P5" near, the point is named "P5".
                                            BLTextAddDBAction selectedText = null;

                                            for (BLTextAddDBAction currentText : nearbyTextEntities) {
                                                if (selectedText == null) {
                                                    selectedText = currentText;
                                                }

                                                if (DoubleUtils.parse(currentText.getText()) == null || currentText.getY() < selectedText.getY()) {
                                                    continue;
                                                }

                                                selectedText = currentText;
                                                break;
                                            }

                                            // The chosen text names the point and is removed from
                                            // bLTexts, so it is not saved as a text and no other
                                            // point can take it.
                                            pointWithNumericText.add(currentPoint);
                                            currentPoint.setName(selectedText.getText());
                                            bLTexts.remove(selectedText);
                                        }

                                    }

                                    // New points join the layer's points last, after the removals,
                                    // so they are saved together with the others below.
                                    bLPoints.addAll(pointsToAdd);
                                }
                                //</editor-fold>
                            }
                            //</editor-fold>

                            //<editor-fold desc="Save Layer and every Entity">
                            {
                                //<editor-fold desc="Save Layer">
                                BLayerModel bLayerModel = name2BLayer.get(dxfLayer.getName().toLowerCase());
                                // A DXF layer matches a book layer by lower-cased name. With no
                                // match, a new layer is created with the DXF name and color index,
                                // inactive, visible and unlocked.
                                if (bLayerModel == null || bLayerModel.getID() < 1) {
                                    bLayerModel = BImportsExportsFragment.this.bLayerDB.add(new BLayerAddDBAction()
                                            .setName(dxfLayer.getName())
                                            .setColorIndex(dxfLayer.getColor())
                                            .setIsActive(false)
                                            .setIsVisible(true)
                                            .setIsLocked(false));
                                }
                                //</editor-fold>

                                //<editor-fold desc="Save BLText">
                                if (bLayerModel != null && bLayerModel.getID() >= 1) {
                                    // When the layer could not be found or created (null, or an ID
                                    // below 1), every save block below is skipped and the layer's
                                    // entities are dropped. Saving order is texts, then points,
                                    // circles, lines and polylines.
                                    for (int i = 0; i < bLTexts.size(); i++) {
                                        BLTextAddDBAction currentBLText = bLTexts.get(i);
                                        currentBLText.setBLayer(bLayerModel);
                                        currentBLText.setImportedFrom(EImportedFrom.DXF_FILE);
                                        BImportsExportsFragment.this.bLTextDB.add(currentBLText);
                                    }
                                }
                                //</editor-fold>

                                //<editor-fold desc="Save BLPoint">
                                if (bLayerModel != null && bLayerModel.getID() >= 1) {
                                    for (int i = 0; i < bLPoints.size(); i++) {
                                        final BLPointAddDBAction currentBLPoint = bLPoints.get(i);
                                        currentBLPoint.setBLayer(bLayerModel);
                                        // Every saved point is stored as a knocking point,
                                        // whatever its source, and is tagged as imported from a
                                        // DXF file.
                                        currentBLPoint.setType(PointTpgModel.EType.KNOCKING);
                                        currentBLPoint.setImportedFrom(EImportedFrom.DXF_FILE);
                                        if (StringUtils.isNullOrEmptyOrWhiteSpace(currentBLPoint.getName())) {
                                            // A blank name gets the next name getNextName builds
                                            // from "DXF100", and that name is recorded through
                                            // BLPointDBHelper.editLastUsedName.
                                            currentBLPoint.setName(BImportsExportsFragment.this.bLPointDB.getNextName("DXF100"));
                                            BLPointDBHelper.editLastUsedName(metaDB, currentBLPoint.getName());
                                        }
                                        BImportsExportsFragment.this.bLPointDB.add(currentBLPoint);

                                        //<editor-fold desc="Points count">
                                        if (Application.showMaxPointsToKnockDialogIfReached()) {
                                            // The point limit is checked after each saved point.
                                            // Once it is reached the import stops at once: points,
                                            // circles, lines and polylines not yet saved in this
                                            // layer, and every later layer, are left out, while
                                            // everything saved so far stays. The screen then
                                            // closes and the entities reload.
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (BImportsExportsFragment.this.progressDialog != null) {
                                                        BImportsExportsFragment.this.progressDialog.dismiss();
                                                    }
                                                    BImportsExportsFragment.this.activity.onBackPressed();
                                                    BImportsExportsFragment.this.reloadCadEntities();
                                                }
                                            });
                                            return;
                                        }
                                        //</editor-fold>
                                    }
                                }
                                //</editor-fold>

                                //<editor-fold desc="Save BLCircle">
                                if (bLayerModel != null && bLayerModel.getID() >= 1) {
                                    for (int i = 0; i < bLCircles.size(); i++) {
                                        BLCircleAddDBAction currentBLCircle = bLCircles.get(i);
                                        currentBLCircle.setBLayer(bLayerModel);
                                        currentBLCircle.setImportedFrom(EImportedFrom.DXF_FILE);
                                        BImportsExportsFragment.this.bLCircleDB.add(currentBLCircle);
                                    }
                                }
                                //</editor-fold>

                                //<editor-fold desc="Save BLLine">
                                if (bLayerModel != null && bLayerModel.getID() >= 1) {
                                    for (int i = 0; i < bLLines.size(); i++) {
                                        BLLineAddDBAction currentBLLine = bLLines.get(i);
                                        currentBLLine.setBLayer(bLayerModel);
                                        currentBLLine.setImportedFrom(EImportedFrom.DXF_FILE);
                                        BImportsExportsFragment.this.bLLineDB.add(currentBLLine);
                                    }
                                }
                                //</editor-fold>

                                //<editor-fold desc="Save BLPolyLines">
                                if (bLayerModel != null && bLayerModel.getID() >= 1) {
                                    for (int i = 0; i < bLPolyLines.size(); i++) {
                                        BLPolyLineAddDBAction currentBLPolyLine = bLPolyLines.get(i);
                                        currentBLPolyLine.setBLayer(bLayerModel);
                                        currentBLPolyLine.setImportedFrom(EImportedFrom.DXF_FILE);
                                        BImportsExportsFragment.this.bLPolyLineDB.add(currentBLPolyLine);
                                    }
                                }
                                //</editor-fold>
                            }
                            //</editor-fold>
                        }
                        //</editor-fold>

                        //<editor-fold desc="Dismiss progress dialog">
                        ThreadController.runOnForeground(new Runnable() {
                            // After all layers are saved, the bounds are recomputed from the
                            // entities with a null argument and the screen is left.
                            // reloadCadEntities then loads the new records and resizes again once
                            // they are in.
                            @Override
                            public void run() {
                                if (BImportsExportsFragment.this.progressDialog != null) {
                                    BImportsExportsFragment.this.progressDialog.dismiss();
                                }
                                BImportsExportsFragment.this.cadEngine.resizeRealBoundsUsingEntities(null);
                                BImportsExportsFragment.this.activity.onBackPressed();
                                BImportsExportsFragment.this.reloadCadEntities();
                            }
                        });
                        //</editor-fold>
                    }
                });
            }
            //</editor-fold>
        });

        //<editor-fold desc="Export TABULA">
        MaterialRippleLayoutUtils.setOnClickListener(this.exportTabulaButton, new View.OnClickListener() {
            // Exports every layer's knocking points as comma-separated text with a fixed column
            // layout and header, without asking the user for options.
            @Override
            public void onClick(View view) {
                // The layers and points are read off the main thread, with the export that follows.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        //<editor-fold desc="Initilaize">
                        BLayerModel[] blayers = BImportsExportsFragment.this.bLayersDB.get();
                        // With no layers read there is no export and no message.
                        if (blayers == null) return;

                        // A fixed format, not read from preferences: comma separator, the
                        // DOT_0000000000 precision, decimal degrees, and eleven columns at
                        // positions 0 to 10 in the same order as the header written below.
                        BImportsExportsFragment.this.genericASCIIResult = new BEDGenericASCIIResultModel();
                        BImportsExportsFragment.this.genericASCIIResult.setSeparatorToken(DSeparator.EToken.COMMA);
                        BImportsExportsFragment.this.genericASCIIResult.setDecimalPrecision(DDecimal.EPrecision.DOT_0000000000);
                        BImportsExportsFragment.this.genericASCIIResult.setAngleType(DAngle.EType.DECIMAL_DEGREES);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(0, DData.EType.INDEX);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(1, DData.EType.POINT__NAME);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(2, DData.EType.GEOGRAPHIC_POINT__LONGITUDE);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(3, DData.EType.GEOGRAPHIC_POINT__LATITUDE);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(4, DData.EType.GEOGRAPHIC_POINT__ALTITUDE);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(5, DData.EType.ACQUISITION_TIME__START);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(6, DData.EType.ACQUISITION_TIME__END);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(7, DData.EType.FIX_TYPE);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(8, DData.EType.HRMS);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(9, DData.EType.SAMPLE_COUNT);
                        BImportsExportsFragment.this.genericASCIIResult.putCPosition2CDataType(10, DData.EType.ANTENNA_HEIGHT);
                        //</editor-fold>

                        for (int j = 0; j < blayers.length; j++) {
                            //<editor-fold desc="Preconditions">
                            final ADBModel currentBLayer = blayers[j];
                            if (currentBLayer == null) {
                                continue;
                            }
                            if (currentBLayer.getID() < 1) {
                                continue;
                            }
                            //</editor-fold>

                            //<editor-fold desc="Load DB Points">
                            BLPointsSearchDBAction blpgdba = (BLPointsSearchDBAction) new BLPointsSearchDBAction().setType(PointTpgModel.EType.KNOCKING).setBLayerID(currentBLayer.getID()).setRowsPerPage(0).setPageNumber(1);
                            // Only knocking points of this layer are searched (page 1, 0 rows per
                            // page), and each layer's results are added to the shared result in
                            // layer order.
                            BLPointModel[] BLPointModels = BImportsExportsFragment.this.bLPointsDB.search(blpgdba);
                            BImportsExportsFragment.this.genericASCIIResult.addBLPoints(BLPointModels);
                            //</editor-fold>
                        }

                        //<editor-fold desc="Preconditions">
                        if (!BImportsExportsFragment.this.genericASCIIResult.isWhole()) {
                            // When isWhole is false the export ends silently, before any picker
                            // opens.
                            return;
                        }
                        //</editor-fold>

                        BImportsExportsFragment.this.exportAsciiWithHeader("text/csv", BImportsExportsFragment.this.genericASCIIResult,
                                new String[]{
                                        "index,name,longitude,latitude,elevation,collection start,collection end,solution status,lateral rms,sample count,antenna height\n"
                                });
                    }
                });
            }
        });
        //</editor-fold>

        //<editor-fold desc="Export ASCII">
        MaterialRippleLayoutUtils.setOnClickListener(this.exportAsciiButton, new SearchPointsClickListener(this));
        //</editor-fold>

        //<editor-fold desc="Export CAD">
        MaterialRippleLayoutUtils.setOnClickListener(this.exportDxfButton, new View.OnClickListener() {
            // Asks which entity kinds to export. Then, on a background thread, it picks the target
            // document, builds a DXF model layer by layer, and writes it in windows-1252.
            @Override
            public void onClick(View view) {
                final BEDDXFDialog cadExportDialog = new BEDDXFDialog();
                cadExportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Any null choice, or all five false, ends here without opening the
                        // picker.
                        final Boolean areTextsIncluded = cadExportDialog.getAreTextsIncluded();
                        final Boolean arePointsIncluded = cadExportDialog.getAreTopographicPointsIncluded();
                        final Boolean areLinesIncluded = cadExportDialog.getAreLinesIncluded();
                        final Boolean arePolyLinesIncluded = cadExportDialog.getArePolyLinesIncluded();
                        final Boolean areCirclesIncluded = cadExportDialog.getAreCirclesIncluded();
                        if (
                                areTextsIncluded == null
                                        || arePointsIncluded == null
                                        || areLinesIncluded == null
                                        || arePolyLinesIncluded == null
                                        || areCirclesIncluded == null
                                ) {
                            return;
                        }

                        if (
                                !areTextsIncluded
                                        && !arePointsIncluded
                                        && !areLinesIncluded
                                        && !arePolyLinesIncluded
                                        && !areCirclesIncluded
                                ) {
                            return;
                        }

                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                //<editor-fold desc="Initialize">
                                //<editor-fold desc="Write file">
                                {
                                    // Blocks until the user creates the document; on failure
                                    // pickWriteFile has already shown why.
                                    if (!pickWriteFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT, "application/dxf")) {
                                        return;
                                    }
                                }
                                //</editor-fold>

                                //<editor-fold desc="Progress dialog">
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                            BImportsExportsFragment.this.progressDialog.dismiss();
                                        }
                                        BImportsExportsFragment.this.progressDialog = ProgressDialogController.create(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT_IN_PROGRESS);
                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                            BImportsExportsFragment.this.progressDialog.show();
                                        }
                                    }
                                });
                                //</editor-fold>

                                //<editor-fold desc="Loading layers">
                                BLayerModel[] layers = BImportsExportsFragment.this.bLayersDB.get();

                                // From here on a document already exists, so every early exit
                                // first calls discardExportFile to close and delete it, then shows
                                // its error.
                                if (layers == null) {
                                    BImportsExportsFragment.this.discardExportFile();
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (BImportsExportsFragment.this.progressDialog != null) {
                                                BImportsExportsFragment.this.progressDialog.dismiss();
                                            }
                                            Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT,
                                                    Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_ERROR, "OK", null, null);
                                            if (alertDialog != null) {
                                                alertDialog.show();
                                            }
                                        }
                                    });
                                    return;
                                }
                                //</editor-fold>

                                //<editor-fold desc="Progress dialog #1">
                                int maxValue = 0;
                                {
                                    // The progress maximum is the sum of the book-wide counts of
                                    // the included kinds, and a null count adds nothing. With 3
                                    // texts and 40 points included and the other kinds off, the
                                    // maximum is 43.
                                    if (areTextsIncluded) {
                                        Integer texts = BImportsExportsFragment.this.bLTextsDB.count();
                                        if (texts != null) {
                                            maxValue += texts;
                                        }
                                    }

                                    if (arePointsIncluded) {
                                        Integer points = BImportsExportsFragment.this.bLPointsDB.count();
                                        if (points != null) {
                                            maxValue += points;
                                        }
                                    }

                                    if (areLinesIncluded) {
                                        Integer lines = BImportsExportsFragment.this.bLLinesDB.count();
                                        if (lines != null) {
                                            maxValue += lines;
                                        }
                                    }

                                    if (arePolyLinesIncluded) {
                                        Integer polyLines = BImportsExportsFragment.this.bLPolyLinesDB.count();
                                        if (polyLines != null) {
                                            maxValue += polyLines;
                                        }
                                    }

                                    if (areCirclesIncluded) {
                                        Integer circles = BImportsExportsFragment.this.bLCirclesDB.count();
                                        if (circles != null) {
                                            maxValue += circles;
                                        }
                                    }
                                }

                                // A zero sum means there is nothing to export: the empty document
                                // is discarded and a no-entity error is shown.
                                if (maxValue < 1) {
                                    BImportsExportsFragment.this.discardExportFile();
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (BImportsExportsFragment.this.progressDialog != null) {
                                                BImportsExportsFragment.this.progressDialog.dismiss();
                                            }
                                            Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT,
                                                    Application.String.BIMPORTSEXPORTS__MESSAGE_NO_ENTITY, "OK", null, null);
                                            if (alertDialog != null) {
                                                alertDialog.show();
                                            }
                                        }
                                    });
                                    return;
                                }

                                // The dialog without a maximum is replaced by one with this
                                // maximum, and each record read below posts one step.
                                final int maxValueFinal = maxValue;
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                            BImportsExportsFragment.this.progressDialog.dismiss();
                                        }
                                        BImportsExportsFragment.this.progressDialog = ProgressDialogController.create(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT_IN_PROGRESS, maxValueFinal);
                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                            BImportsExportsFragment.this.progressDialog.show();
                                        }
                                    }
                                });
                                //</editor-fold>

                                //<editor-fold desc="Create a new DXF document">
                                DXFDocumentModel dxfDocumentModel = DXFController.newDocument(
                                        BImportsExportsFragment.this.cadEngine.getMinRealX(),
                                        BImportsExportsFragment.this.cadEngine.getMinRealY(),
                                        BImportsExportsFragment.this.cadEngine.getMaxRealX(),
                                        BImportsExportsFragment.this.cadEngine.getMaxRealY()
                                );
                                // The document starts from the engine's current real bounds and
                                // gets the _2004 ACAD version header variable. Its tables hold
                                // layers and block records, the blocks section holds the point
                                // blocks, and the entities section holds everything drawn.
                                final DXFSTablesModel dxfSTablesModel = dxfDocumentModel.getTablesSection();
                                dxfDocumentModel.getHeadersSection().addEditVariable(new DXFSHVACADModel(EDXFSHVACAD._2004));
                                final DXFSTLayersModel dxfSTLayersModel = dxfSTablesModel.getLayers();
                                final DXFSEntitiesModel dxfSEntitiesModel = dxfDocumentModel.getEntitiesSection();
                                final DXFSBlocksModel dxfSBlocksModel = dxfDocumentModel.getBlocksSection();
                                final DXFSTBlocksModel dxfSTBlocksModel = dxfSTablesModel.getBlocks();
                                //</editor-fold>

                                //<editor-fold desc="Begin save entities">
                                for (int i = 0; i < layers.length; i++) {
                                    //<editor-fold desc="Preconditions B">
                                    BLayerModel currentBLayer = layers[i];
                                    if (currentBLayer == null) {
                                        continue;
                                    }
                                    if (currentBLayer.getID() < 1) {
                                        continue;
                                    }
                                    //</editor-fold>

                                    //<editor-fold desc="Add layer">
                                    final DXFSTRLayerModel currentDXFStrLayerModel = new DXFSTRLayerModel();
                                    currentDXFStrLayerModel.setName(currentBLayer.getName());
                                    currentDXFStrLayerModel.setColorIndex(currentBLayer.getColorIndex());
                                    dxfSTLayersModel.addEditLayer(currentDXFStrLayerModel);
                                    //</editor-fold>

                                    //<editor-fold desc="Save DXFSEText">
                                    //<editor-fold desc="Load DB Texts">
                                    if (areTextsIncluded) {
                                        //<editor-fold desc="Preconditions C">
                                        BLTextsGetDBAction bLTextsGetDBAction = new BLTextsGetDBAction().setRowsPerPage(0).setPageNumber(1)
                                                .setBLayerID(currentBLayer.getID());
                                        BLTextModel[] bLTextModels = BImportsExportsFragment.this.bLTextsDB.get(bLTextsGetDBAction);
                                        //</editor-fold>

                                        if (bLTextModels != null) {
                                            // One progress step is posted per array entry before
                                            // the null and ID checks, so skipped entries still
                                            // move the bar. The same pattern repeats for every
                                            // kind below.
                                            for (int j = 0; j < bLTextModels.length; j++) {
                                                //<editor-fold desc="Progress dialog D">
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                                            ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog, 1);
                                                        }
                                                    }
                                                });
                                                //</editor-fold>

                                                //<editor-fold desc="Save into DXFEntities">
                                                final BLTextModel bLTextModel = bLTextModels[j];

                                                //<editor-fold desc="Preconditions E">
                                                if (bLTextModel == null) {
                                                    continue;
                                                }
                                                if (bLTextModel.getID() < 1) {
                                                    continue;
                                                }
                                                //</editor-fold>

                                                bLTextModel.setBLayer(currentBLayer);

                                                DXFSETextModel currentDXFSETextModel = new DXFSETextModel();
                                                currentDXFSETextModel.setText(bLTextModel.getText());
                                                currentDXFSETextModel.setX(bLTextModel.getX());
                                                currentDXFSETextModel.setY(bLTextModel.getY());
                                                currentDXFSETextModel.setZ(bLTextModel.getZ());
                                                currentDXFSETextModel.setLayer(currentDXFStrLayerModel);
                                                dxfSEntitiesModel.addEditEntity(currentDXFSETextModel);
                                                //</editor-fold>
                                            }
                                        }
                                    }
                                    //</editor-fold>
                                    //</editor-fold>

                                    //<editor-fold desc="Save DXFSEPoint">
                                    //<editor-fold desc="Load DB Points">
                                    if (arePointsIncluded) {
                                        //<editor-fold desc="Preconditions F">
                                        BLPointsSearchDBAction bLTextsGetDBAction = (BLPointsSearchDBAction) new BLPointsSearchDBAction().setType(PointTpgModel.EType.KNOCKING).setBLayerID(currentBLayer.getID()).setRowsPerPage(0).setPageNumber(1);
                                        // Only knocking points are exported, as in the other
                                        // exports, and each becomes its own block plus an INSERT
                                        // of it.
                                        BLPointModel[] bLPointModels = BImportsExportsFragment.this.bLPointsDB.search(bLTextsGetDBAction);
                                        //</editor-fold>

                                        if (bLPointModels != null) {
                                            for (int j = 0; j < bLPointModels.length; j++) {
                                                //<editor-fold desc="Progress dialog D">
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                                            ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog,1);
                                                        }
                                                    }
                                                });
                                                //</editor-fold>

                                                //<editor-fold desc="Save into DXFEntities">
                                                final BLPointModel bLPointModel = bLPointModels[j];

                                                //<editor-fold desc="Preconditions E">
                                                if (bLPointModel == null) {
                                                    continue;
                                                }
                                                if (bLPointModel.getID() < 1) {
                                                    continue;
                                                }
                                                //</editor-fold>

                                                bLPointModel.setBLayer(currentBLayer);

                                                // The block name is "TPDPNT-" followed by the point
                                                // name, the form the import's TPDPNT branch splits
                                                // on "-": point "P12" gives block "TPDPNT-P12" and
                                                // is read back as "P12".
                                                DXFSBlockModel currentDXFSBlockModel = new DXFSBlockModel();
                                                currentDXFSBlockModel.setName("TPDPNT-" + bLPointModel.getName());
                                                currentDXFSBlockModel.setLayer(currentDXFStrLayerModel);
                                                PointGmtModel bLPointPT = bLPointModel.getCartesianPoint();

                                                // Block contents are in block coordinates around the
                                                // origin: a point at (0,0,0), a horizontal and a
                                                // vertical line from -1 to 1, and the name as text
                                                // at (1,1,0).
                                                DXFSEPointModel currentDXFSETextModel = new DXFSEPointModel().setLayer(currentDXFStrLayerModel);
                                                currentDXFSETextModel.setX(0d);
                                                currentDXFSETextModel.setY(0d);
                                                currentDXFSETextModel.setZ(0d);
                                                currentDXFSBlockModel.addEditEntity(currentDXFSETextModel);

                                                DXFSELineModel currentDXFSELine1Model = new DXFSELineModel().setLayer(currentDXFStrLayerModel);
                                                currentDXFSELine1Model.getPoint0().setX(-1d).setY(0d);
                                                currentDXFSELine1Model.getPoint1().setX(1d).setY(0d);
                                                currentDXFSBlockModel.addEditEntity(currentDXFSELine1Model);

                                                DXFSELineModel currentDXFSELine2Model = new DXFSELineModel().setLayer(currentDXFStrLayerModel);
                                                currentDXFSELine2Model.getPoint0().setY(-1d).setX(0d);
                                                currentDXFSELine2Model.getPoint1().setY(1d).setX(0d);
                                                currentDXFSBlockModel.addEditEntity(currentDXFSELine2Model);

                                                DXFSETextModel currentDXFSETextName2Model = new DXFSETextModel();
                                                currentDXFSETextName2Model.setText(bLPointModel.getName());
                                                currentDXFSETextName2Model.setLayer(currentDXFStrLayerModel);
                                                currentDXFSETextName2Model.setX(1d);
                                                currentDXFSETextName2Model.setY(1d);
                                                currentDXFSETextName2Model.setZ(0d);
                                                currentDXFSBlockModel.addEditEntity(currentDXFSETextName2Model);

                                                // The block is registered both in the blocks section
                                                // and, through a block record, in the block table,
                                                // and the INSERT below refers to it.
                                                dxfSBlocksModel.addEditBlock(currentDXFSBlockModel);
                                                dxfSTBlocksModel.addEditBlock(new DXFSTRBlockModel(currentDXFSBlockModel));

                                                // The INSERT places the block at the point's
                                                // cartesian X, Y and Z on this layer.
                                                DXFSEBlockModel currentDXFSBlockModel1 = new DXFSEBlockModel();
                                                currentDXFSBlockModel1.setBlock(currentDXFSBlockModel);
                                                currentDXFSBlockModel1.setX(bLPointPT.getX());
                                                currentDXFSBlockModel1.setY(bLPointPT.getY());
                                                currentDXFSBlockModel1.setZ(bLPointPT.getZ());
                                                currentDXFSBlockModel1.setLayer(currentDXFStrLayerModel);
                                                dxfSEntitiesModel.addEditEntity(currentDXFSBlockModel1);
                                                //</editor-fold>
                                            }
                                        }
                                    }
                                    //</editor-fold>
                                    //</editor-fold>

                                    //<editor-fold desc="Save DXFSELine">
                                    //<editor-fold desc="Load DB Lines">
                                    if (areLinesIncluded) {
                                        //<editor-fold desc="Preconditions G">
                                        BLLinesGetDBAction bLLinesGetDBAction = new BLLinesGetDBAction().setRowsPerPage(0).setPageNumber(1)
                                                .setBLayerID(currentBLayer.getID());
                                        BLLineModel[] bLLineModels = BImportsExportsFragment.this.bLLinesDB.get(bLLinesGetDBAction);
                                        //</editor-fold>

                                        if (bLLineModels != null) {
                                            for (int j = 0; j < bLLineModels.length; j++) {
                                                //<editor-fold desc="Progress dialog D">
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                                            ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog, 1);
                                                        }
                                                    }
                                                });
                                                //</editor-fold>

                                                //<editor-fold desc="Save into DXFEntities">
                                                final BLLineModel bLLineModel = bLLineModels[j];

                                                //<editor-fold desc="Preconditions H">
                                                if (bLLineModel == null) {
                                                    continue;
                                                }
                                                if (bLLineModel.getID() < 1) {
                                                    continue;
                                                }
                                                //</editor-fold>

                                                bLLineModel.setBLayer(currentBLayer);

                                                PointGmtModel bLLinePT1 = bLLineModel.getPoint0();
                                                PointGmtModel bLLinePT2 = bLLineModel.getPoint1();

                                                DXFSELineModel currentDXFSLineModel = new DXFSELineModel();
                                                currentDXFSLineModel.setLayer(currentDXFStrLayerModel);
                                                // Both ends are copied into the DXF line through
                                                // PointAligner and PointBlender, and each end's Z is
                                                // then set on what blend returns.
                                                PointBlender.blend(bLLinePT1, PointAligner.align(bLLinePT1, currentDXFSLineModel.getPoint0()))
                                                        .setZ(bLLinePT1.getZ());
                                                PointBlender.blend(bLLinePT2, PointAligner.align(bLLinePT2, currentDXFSLineModel.getPoint1()))
                                                        .setZ(bLLinePT2.getZ());
                                                dxfSEntitiesModel.addEditEntity(currentDXFSLineModel);
                                                //</editor-fold>
                                            }
                                        }
                                    }
                                    //</editor-fold>
                                    //</editor-fold>

                                    //<editor-fold desc="Save DXFSEPolyLine">
                                    //<editor-fold desc="Load DB PolyLine">
                                    if (arePolyLinesIncluded) {
                                        //<editor-fold desc="Preconditions I">
                                        BLPolyLinesGetDBAction bLPolyLinesGetDBAction = new BLPolyLinesGetDBAction().setRowsPerPage(0).setPageNumber(1)
                                                .setBLayerID(currentBLayer.getID()).setInclude(BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX);
                                        BLPolyLineModel[] bLPolyLineModels = BImportsExportsFragment.this.bLPolyLinesDB.get(bLPolyLinesGetDBAction);
                                        //</editor-fold>

                                        if (bLPolyLineModels != null) {
                                            for (int j = 0; j < bLPolyLineModels.length; j++) {
                                                //<editor-fold desc="Progress dialog D">
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                                            ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog, 1);
                                                        }
                                                    }
                                                });
                                                //</editor-fold>

                                                //<editor-fold desc="Save into DXFEntities">
                                                final BLPolyLineModel bLPolyLineModel = bLPolyLineModels[j];

                                                //<editor-fold desc="Preconditions K">
                                                if (bLPolyLineModel == null) {
                                                    continue;
                                                }
                                                if (bLPolyLineModel.getID() < 1) {
                                                    continue;
                                                }
                                                //</editor-fold>

                                                bLPolyLineModel.setBLayer(currentBLayer);

                                                // Polylines are read with their vertices
                                                // (BLPL_VERTEX). A polyline with a null or empty
                                                // vertex array is skipped, and null vertices inside
                                                // one are left out.
                                                PointGmtModel[] bLVertexes = bLPolyLineModel.getVertexs();

                                                //<editor-fold desc="Preconditions L">
                                                if (bLVertexes == null) {
                                                    continue;
                                                }
                                                if (bLVertexes.length < 1) {
                                                    continue;
                                                }
                                                //</editor-fold>

                                                DXFSELWPolyLineModel currentDXFS2DPolyLineModel = new DXFSELWPolyLineModel();
                                                currentDXFS2DPolyLineModel.setLayer(currentDXFStrLayerModel);
                                                APolyLineModel aPolyLineModel = currentDXFS2DPolyLineModel.asPolyLine3DGmtModel();
                                                for (int k = 0; k < bLVertexes.length; k++) {
                                                    //<editor-fold desc="Preconditions M">
                                                    PointGmtModel currentVertex = bLVertexes[k];
                                                    if (currentVertex == null) {
                                                        continue;
                                                    }
                                                    //</editor-fold>

                                                    aPolyLineModel.addVertex(currentVertex);
                                                }
                                                dxfSEntitiesModel.addEditEntity(currentDXFS2DPolyLineModel);
                                                //</editor-fold>
                                            }
                                        }
                                    }
                                    //</editor-fold>
                                    //</editor-fold>

                                    //<editor-fold desc="Save DXFSECircle">
                                    //<editor-fold desc="Load DB Circles">
                                    if (areCirclesIncluded) {
                                        //<editor-fold desc="Preconditions N">
                                        BLCirclesGetDBAction bLCirclesGetDBAction = new BLCirclesGetDBAction().setRowsPerPage(0).setPageNumber(1)
                                                .setBLayerID(currentBLayer.getID());
                                        BLCircleModel[] bLCircleModels = BImportsExportsFragment.this.bLCirclesDB.get(bLCirclesGetDBAction);
                                        //</editor-fold>

                                        if (bLCircleModels != null) {
                                            for (int j = 0; j < bLCircleModels.length; j++) {
                                                //<editor-fold desc="Progress dialog D">
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (BImportsExportsFragment.this.progressDialog != null) {
                                                            ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog, 1);
                                                        }
                                                    }
                                                });
                                                //</editor-fold>

                                                //<editor-fold desc="Save into DXFEntities">
                                                final BLCircleModel bLCircleModel = bLCircleModels[j];

                                                //<editor-fold desc="Preconditions O">
                                                if (bLCircleModel == null) {
                                                    continue;
                                                }
                                                if (bLCircleModel.getID() < 1) {
                                                    continue;
                                                }
                                                //</editor-fold>

                                                bLCircleModel.setBLayer(currentBLayer);

                                                PointGmtModel bLPoint = bLCircleModel.getCenterPoint();


                                                DXFSECircleModel currentDXFSCircleModel = new DXFSECircleModel();
                                                currentDXFSCircleModel.setRadius(bLCircleModel.getRadius());
                                                currentDXFSCircleModel.setLayer(currentDXFStrLayerModel);
                                                // The center goes through the same PointAligner and
                                                // PointBlender step as line ends, and the radius is
                                                // copied as it is.
                                                PointBlender.blend(bLPoint, PointAligner.align(bLPoint, currentDXFSCircleModel.getCenterPoint()))
                                                        .setZ(bLPoint.getZ());
                                                dxfSEntitiesModel.addEditEntity(currentDXFSCircleModel);
                                                //</editor-fold>
                                            }
                                        }
                                    }
                                    //</editor-fold>
                                    //</editor-fold>
                                }
                                //</editor-fold>

                                dxfDocumentModel.getHeadersSection().addEditVariable(new DXFSHVHANDSEEDModel(dxfDocumentModel.getNextHandle()));

                                //<editor-fold desc="Write file">
                                BImportsExportsFragment.this.writeExportedFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT, dxfDocumentModel.toString(), Charset.forName("windows-1252"));
                                // The bounds are recomputed here on the background thread, after
                                // the write.
                                BImportsExportsFragment.this.cadEngine.resizeRealBoundsUsingEntities(null);
                                //</editor-fold>
                            }
                        });
                    }
                });
                cadExportDialog.show();
            }
        });
        //</editor-fold>

        //<editor-fold desc="Export KML">
        MaterialRippleLayoutUtils.setOnClickListener(this.exportKmlButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The KML dialog offers points, lines and polylines only; texts and circles are
                // never exported to KML.
                final ExportKMLDialog exportKMLDialog = new ExportKMLDialog();
                exportKMLDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        final Boolean areTopographicPointsIncluded = exportKMLDialog.getAreTopographicPointsIncluded();
                        final Boolean areLinesIncluded = exportKMLDialog.getAreLinesIncluded();
                        final Boolean arePolyLinesIncluded = exportKMLDialog.getArePolyLinesIncluded();

                        // A null choice, or none selected, ends without opening any picker.
                        if (
                                areTopographicPointsIncluded == null ||
                                        areLinesIncluded == null ||
                                        arePolyLinesIncluded == null
                                ) {
                            return;
                        }

                        if (!areTopographicPointsIncluded && !areLinesIncluded && !arePolyLinesIncluded) {
                            return;
                        }

                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // exportKmlFromDialog passes no file, so exportKml asks for a
                                // target document.
                                BImportsExportsFragment.this.exportKmlFromDialog(areTopographicPointsIncluded, areLinesIncluded, arePolyLinesIncluded);
                            }
                        });

                    }
                });
                exportKMLDialog.show();
            }
        });
        //</editor-fold>

        //<editor-fold desc="Export PREGEO">
        MaterialRippleLayoutUtils.setOnClickListener(this.exportPregeoButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On dismiss, PREGEOHandler.compile turns the dialog's data into text, which is
                // written in ISO-8859-1 to a document of type application/dat.
                final BEDPREGEODialog pregeoExportDialog = new BEDPREGEODialog(null);
                pregeoExportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // getData is null unless the dialog was confirmed with every section complete.
                        final String text = PREGEOHandler.compile(pregeoExportDialog.getData());
                        if (text == null) {
                            return;
                        }

                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // The text is compiled on the main thread before the picker; only
                                // picking the document and writing it run in the background.
                                if (BImportsExportsFragment.this.pickWriteFile(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT, "application/dat")) {
                                    BImportsExportsFragment.this.writeExportedFile(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT, text, StandardCharsets.ISO_8859_1);
                                }
                            }
                        });
                    }
                });
                pregeoExportDialog.show();
            }
        });
        //</editor-fold>

        return rootView;
    }

    //<editor-fold desc="Commons">
    public final void reloadCadEntities() {
        // Loads the engine's entities from the database on a background thread, then recomputes
        // the real bounds on the main thread. Does nothing while appCompatActivity is null.
        if (this.appCompatActivity == null) {
            return;
        }

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                BImportsExportsFragment.this.appCompatActivity.loadCADEngineEntitiesFromDB();
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        BImportsExportsFragment.this.cadEngine.resizeRealBoundsUsingEntities(null);
                    }
                });
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="exports">
    public final String buildAsciiText(BEDGenericASCIIResultModel bEDGenericASCIIResult, String[] header) {
        //<editor-fold desc="Preconditions">
        if (bEDGenericASCIIResult == null || !bEDGenericASCIIResult.isWhole()) {
            // The whole file text is built in memory: header lines first, then one line per array
            // entry with the configured columns. Returns null, before any progress dialog is
            // created, when the result is null or not whole.
            return null;
        }
        //</editor-fold>

        //<editor-fold desc="Initialize">
        final BLPointModel[] bLPoints = bEDGenericASCIIResult.getBLPoints();
        // Columns are read by position from 0 to size-1, so positions must run contiguously from
        // 0. With positions 0 and 2 the map has size 2: position 1 is skipped as missing and
        // position 2 is never written.
        HashMap<Integer, DData.EType> colPos2CDataTypeAssociations = bEDGenericASCIIResult.getCPositions2CDataTypes();
        final DAngle.EType angleType = bEDGenericASCIIResult.getAngleType();
        DSeparator.EToken eSeparatorToken = bEDGenericASCIIResult.getSeparatorToken();
        String customSeparatorToken = bEDGenericASCIIResult.getCustomSeparatorToken();
        // DSeparatorHelper resolves the token together with the custom text. A null separator
        // means the columns are written with nothing between them.
        String sSeparator = DSeparatorHelper.parseToken(eSeparatorToken, customSeparatorToken);
        DDecimal.EPrecision eDecimalPrecision = bEDGenericASCIIResult.getDecimalPrecision();
        // Places come from DDecimalHelper.parsePlaces for the precision, passed through
        // IntegerUtils.parseToNotNullable. This single count is used by every numeric column and
        // by the DMS and DM angle texts.
        final int iDecimalPlaces = IntegerUtils.parseToNotNullable(DDecimalHelper.parsePlaces(eDecimalPrecision));
        //</editor-fold>

        //<editor-fold desc="Progress dialog">
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if (BImportsExportsFragment.this.progressDialog != null) {
                    BImportsExportsFragment.this.progressDialog.dismiss();
                }
                // The progress maximum is the number of array entries, nulls included, which
                // matches the one step posted per entry below.
                BImportsExportsFragment.this.progressDialog = ProgressDialogController.create(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE_IN_PROGRESS, bLPoints.length);
                if (BImportsExportsFragment.this.progressDialog != null) {
                    BImportsExportsFragment.this.progressDialog.show();
                }
            }
        });
        //</editor-fold>

        StringBuilder result = new StringBuilder();
        // Header lines are appended exactly as given, with no separator or newline added, so each
        // one must end with its own "\n"; blank lines are skipped.
        if (header != null) {
            for (String currentHeaderLine : header) {
                //<editor-fold desc="Preconditions">
                if (StringUtils.isNullOrEmptyOrWhiteSpace(currentHeaderLine)) {
                    continue;
                }
                //</editor-fold>

                result.append(currentHeaderLine);
            }
        }

        for (int i = 0; i < bLPoints.length; i++) {
            //<editor-fold desc="Progress dialog A">
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    if (BImportsExportsFragment.this.progressDialog != null) {
                        ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog, 1);
                    }
                }
            });
            //</editor-fold>

            //<editor-fold desc="Preconditions">
            BLPointModel bLPoint = bLPoints[i];
            if (bLPoint == null) {
                continue;
            }
            //</editor-fold>

            PointGmtModel cartesianPoint = bLPoint.getCartesianPoint();
            // All three coordinate forms and the variance-covariance matrix are fetched for each
            // point, whether or not a column uses them.
            PointGmtModel geocentricPoint = bLPoint.getGeocentricPoint();
            PointGgrModel geographicPoint = bLPoint.getGeographicPoint();
            MVarianceCovarianceModel mvcModel = bLPoint.getMVarianceCovariance();

            for (int j = 0; j < colPos2CDataTypeAssociations.size(); j++) {
                //<editor-fold desc="Preconditions">
                DData.EType column = colPos2CDataTypeAssociations.get(j);
                // A missing position is skipped before the separator is appended, so it leaves no
                // empty field in the line.
                if (column == null) {
                    continue;
                }
                //</editor-fold>

                switch (column) {
                    // INDEX is the array position plus one, counting null entries: the third entry
                    // is written as "3" even when the second was null and skipped.
                    case INDEX:
                        //<editor-fold desc="INDEX">
                        result.append(i + 1);
                        break;
                    //</editor-fold>
                    case ACQUISITION_TIME__START:
                        //<editor-fold desc="ACQUISITION_TIME__START">
                        result.append(TimeStampUtils.format(bLPoint.getAcquisitionTime(), "yyyy-MM-dd HH:mm:ss z"));
                        break;
                    //</editor-fold>
                    case ACQUISITION_TIME__END:
                        //<editor-fold desc="ACQUISITION_TIME__END">
                        if (bLPoint.getAcquisitionTime() != null) {
                            // The end time is the start plus getKnockingTime() seconds, in the
                            // same "yyyy-MM-dd HH:mm:ss z" pattern; a start at 10:00:00 with 30
                            // gives 10:00:30. With no start, the field stays empty but its
                            // separator is still written.
                            result.append(TimeStampUtils.format(bLPoint.getAcquisitionTime().addSeconds(bLPoint.getKnockingTime()), "yyyy-MM-dd HH:mm:ss z"));
                        }
                        break;
                    //</editor-fold>
                    case FIX_TYPE:
                        //<editor-fold desc="FIX_TYPE">
                        result.append(bLPoint.getFixType() == PointTpgModel.EFixType.THREE_DIMENSION ? "FIX" : (bLPoint.getFixType() == PointTpgModel.EFixType.TWO_DIMENSION ? "DOUBLE" : "SINGLE"));
                        // A three-dimension fix is written as "FIX", a two-dimension fix as
                        // "DOUBLE", and any other value, null included, as "SINGLE".
                        break;
                    //</editor-fold>
                    case HRMS:
                        //<editor-fold desc="HRMS">
                        result.append(bLPoint.getHRMS());
                        break;
                    //</editor-fold>
                    case VRMS:
                        //<editor-fold desc="VRMS">
                        result.append(bLPoint.getVRMS());
                        break;
                    //</editor-fold>
                    case SAMPLE_COUNT:
                        //<editor-fold desc="SAMPLE_COUNT">
                        result.append(bLPoint.getKnockingTime() * 5);
                        // SAMPLE_COUNT is getKnockingTime() multiplied by 5: a knocking time of 12
                        // is written as 60.
                        break;
                    //</editor-fold>
                    case ANTENNA_HEIGHT:
                        //<editor-fold desc="ANTENNA_HEIGHT">
                        result.append(bLPoint.getAntennaHeight());
                        break;
                    //</editor-fold>
                    case POINT__NAME:
                        //<editor-fold desc="POINT__NAME">
                        result.append(bLPoint.getName());
                        break;
                    //</editor-fold>
                    case POINT__CODE:
                        //<editor-fold desc="POINT__CODE">
                        result.append(bLPoint.getCode());
                        break;
                    //</editor-fold>
                    case POINT__DESCRIPTION:
                        //<editor-fold desc="POINT__DESCRIPTION">
                        result.append(bLPoint.getDescription());
                        break;
                    //</editor-fold>
                    case ACTIVES_SATELLITES_NUMBER:
                        //<editor-fold desc="ACTIVES_SATELLITES_NUMBER">
                        result.append(bLPoint.getActivesSatellitesNumber());
                        break;
                    //</editor-fold>
                    case HDOP:
                        //<editor-fold desc="HDOP">
                        result.append(bLPoint.getHDoP());
                        break;
                    //</editor-fold>
                    case GDOP:
                        //<editor-fold desc="GDOP">
                        result.append(bLPoint.getGDoP());
                        break;
                    //</editor-fold>
                    case VDOP:
                        //<editor-fold desc="VDOP">
                        result.append(bLPoint.getVDoP());
                        break;
                    //</editor-fold>
                    case PDOP:
                        //<editor-fold desc="PDOP">
                        result.append(bLPoint.getPDoP());
                        break;
                    //</editor-fold>
                    case CARTESIAN_POINT__X:
                        //<editor-fold desc="CARTESIAN_POINT__X">
                        DecimalAppender.append(iDecimalPlaces, cartesianPoint.getX(), result);
                        break;
                    //</editor-fold>
                    case CARTESIAN_POINT__Y:
                        //<editor-fold desc="CARTESIAN_POINT__Y">
                        DecimalAppender.append(iDecimalPlaces, cartesianPoint.getY(), result);
                        break;
                    //</editor-fold>
                    case CARTESIAN_POINT__Z:
                        //<editor-fold desc="CARTESIAN_POINT__Z">
                        DecimalAppender.append(iDecimalPlaces, cartesianPoint.getZ(), result);
                        break;
                    //</editor-fold>
                    case GEOCENTRIC_POINT__X:
                        //<editor-fold desc="GEOCENTRIC_POINT__X">
                        DecimalAppender.append(iDecimalPlaces, geocentricPoint.getX(), result);
                        break;
                    //</editor-fold>
                    case GEOCENTRIC_POINT__Y:
                        //<editor-fold desc="GEOCENTRIC_POINT__Y">
                        DecimalAppender.append(iDecimalPlaces, geocentricPoint.getY(), result);
                        break;
                    //</editor-fold>
                    case GEOCENTRIC_POINT__Z:
                        //<editor-fold desc="GEOCENTRIC_POINT__Z">
                        DecimalAppender.append(iDecimalPlaces, geocentricPoint.getZ(), result);
                        break;
                    //</editor-fold>
                    case GEOGRAPHIC_POINT__LATITUDE:
                        //<editor-fold desc="GEOGRAPHIC_POINT__LATITUDE">
                        switch (angleType) {
                            // Latitude follows the result's angle type. The DMS and DM forms are
                            // text from the angle's toString with iDecimalPlaces; decimal degrees,
                            // GRADIANTS and RADIANTS are numbers written through DecimalAppender.
                            case DEGREES_MINUTES_SECONDS:
                                result.append(geographicPoint.getLatitude().toDMSAngle().toString(iDecimalPlaces));
                                break;
                            case DEGREES_MINUTES:
                                result.append(geographicPoint.getLatitude().toDMAngle().toString(iDecimalPlaces));
                                break;
                            case DECIMAL_DEGREES:
                                DecimalAppender.append(iDecimalPlaces, geographicPoint.getLatitude().toDDAngle().getDecimalDegrees(), result);
                                break;
                            case GRADIANTS:
                                DecimalAppender.append(iDecimalPlaces, geographicPoint.getLatitude().toGAngle().getGradiants(), result);
                                break;
                            case RADIANTS:
                                DecimalAppender.append(iDecimalPlaces, geographicPoint.getLatitude().toRAngle().getRadians(), result);
                                break;
                        }
                        break;
                    //</editor-fold>
                    case GEOGRAPHIC_POINT__LONGITUDE:
                        //<editor-fold desc="GEOGRAPHIC_POINT__LONGITUDE">
                        switch (angleType) {
                            // Longitude uses the same five forms as latitude.
                            case DEGREES_MINUTES_SECONDS:
                                result.append(geographicPoint.getLongitude().toDMSAngle().toString(iDecimalPlaces));
                                break;
                            case DEGREES_MINUTES:
                                result.append(geographicPoint.getLongitude().toDMAngle().toString(iDecimalPlaces));
                                break;
                            case DECIMAL_DEGREES:
                                DecimalAppender.append(iDecimalPlaces, geographicPoint.getLongitude().toDDAngle().getDecimalDegrees(), result);
                                break;
                            case GRADIANTS:
                                DecimalAppender.append(iDecimalPlaces, geographicPoint.getLongitude().toGAngle().getGradiants(), result);
                                break;
                            case RADIANTS:
                                DecimalAppender.append(iDecimalPlaces, geographicPoint.getLongitude().toRAngle().getRadians(), result);
                                break;
                        }
                        break;
                    //</editor-fold>
                    case GEOGRAPHIC_POINT__ALTITUDE:
                        //<editor-fold desc="GEOGRAPHIC_POINT__ALTITUDE">
                        DecimalAppender.append(iDecimalPlaces, geographicPoint.getAltitude(), result);
                        break;
                    //</editor-fold>
                    case ELLIPSOIDAL_QUOTE:
                        //<editor-fold desc="ELLIPSOIDAL_QUOTE">
                        DecimalAppender.append(iDecimalPlaces, bLPoint.getEllipsoidalQuote(), result);
                        break;
                    //</editor-fold>
                    case GEOID_HEIGHT:
                        //<editor-fold desc="GEOID_HEIGHT">
                        DecimalAppender.append(iDecimalPlaces, bLPoint.getGeoidHeight(), result);
                        break;
                    //</editor-fold>
                    case MATRIX__VARIANCE_COVARIANCE__XX:
                        //<editor-fold desc="MATRIX__VARIANCE_COVARIANCE__XX">
                        DecimalAppender.append(iDecimalPlaces, mvcModel.getXX(), result);
                        break;
                    //</editor-fold>
                    case MATRIX__VARIANCE_COVARIANCE__XY:
                        //<editor-fold desc="MATRIX__VARIANCE_COVARIANCE__XY">
                        DecimalAppender.append(iDecimalPlaces, mvcModel.getXY(), result);
                        break;
                    //</editor-fold>
                    case MATRIX__VARIANCE_COVARIANCE__XZ:
                        //<editor-fold desc="MATRIX__VARIANCE_COVARIANCE__XZ">
                        DecimalAppender.append(iDecimalPlaces, mvcModel.getXZ(), result);
                        break;
                    //</editor-fold>
                    case MATRIX__VARIANCE_COVARIANCE__YY:
                        //<editor-fold desc="MATRIX__VARIANCE_COVARIANCE__YY">
                        DecimalAppender.append(iDecimalPlaces, mvcModel.getYY(), result);
                        break;
                    //</editor-fold>
                    case MATRIX__VARIANCE_COVARIANCE__YZ:
                        //<editor-fold desc="MATRIX__VARIANCE_COVARIANCE__YZ">
                        DecimalAppender.append(iDecimalPlaces, mvcModel.getYZ(), result);
                        break;
                    //</editor-fold>
                    case MATRIX__VARIANCE_COVARIANCE__ZZ:
                        //<editor-fold desc="MATRIX__VARIANCE_COVARIANCE__ZZ">
                        DecimalAppender.append(iDecimalPlaces, mvcModel.getZZ(), result);
                        break;
                    //</editor-fold>
                }
                // A separator follows every column that is written, the last one included, so with
                // a comma each data line ends in "," before "\n"; two columns give "1,P1,".
                if (sSeparator != null) {
                    result.append(sSeparator);
                }
            }
            result.append("\n");
        }
        return result.toString();
    }

    /**
     * Lets the user pick a document to read and opens inputStream on it, returning true only then.
     * It blocks the calling thread while the permission and picker callbacks run, so the callers
     * here run it on a background thread. Each later failure shows an error dialog titled with
     * title on the main thread and returns false; an empty title returns false at once with no
     * dialog.
     */
    public final boolean pickReadFile(final String title) {
        if (StringUtils.isNullOrEmpty(title)) {
            return false;
        }

        // All hand-off fields are cleared first, so nothing left by an earlier pick, such as an
        // old stream or result code, can satisfy the checks below.
        this.activityResultCode = null;
        this.activityStartResult = null;
        this.permissionResult = null;
        this.permissionRequestCode = null;
        this.activityRequestCode = null;
        this.inputStream = null;
        this.readUri = null;

        //<editor-fold desc="Check for permissions">
        if (!PermissionController.has("android.permission.READ_EXTERNAL_STORAGE")) {
            // Registered before the request, so the callback is already in place however soon the
            // answer comes. It removes itself and clears permissionResult without reading the
            // grant results; the permission is checked again after the wait.
            this.permissionRequestCode = this.appCompatActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                @Override
                public boolean dispatch(Integer requestPermissionCode, String[] permissions, int[] grantResults) {
                    BImportsExportsFragment.this.appCompatActivity.removeOnRequestPermissionsResultEvent(BImportsExportsFragment.this.permissionRequestCode);
                    BImportsExportsFragment.this.permissionResult = null;
                    return true;
                }
            });
            // Pending before the request, so an answer that comes at once clears it and is not overwritten afterwards.
            this.permissionResult = Integer.MAX_VALUE;
            final Integer requested = PermissionController.request("android.permission.READ_EXTERNAL_STORAGE");
            // A request that returns null or a value below 1 did not start, so that value is
            // stored and the wait ends at once; the check after the wait then decides.
            if (requested == null || requested.intValue() < 1) {
                this.permissionResult = requested;
            }

            // Wait until the permission callback clears the pending request
            while (this.permissionResult != null && this.permissionResult.intValue() > 0) {
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                }
            }

            // Whatever the user answered, only the permission state after the wait counts.
            if (!PermissionController.has("android.permission.READ_EXTERNAL_STORAGE")) {
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        Dialog alertDialog = AlertDialogController.create(
                                AlertDialogController.EIcon.ERROR,
                                title,
                                Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_PERMESSION_ON_SAVE_FILE,
                                "OK",
                                null,
                                null);
                        if (alertDialog != null) {
                            alertDialog.show();
                        }
                    }
                });
                return false;
            }
        }
        //</editor-fold>

        this.activityRequestCode = this.appCompatActivity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
            // The callback answers the first activity result after registration and unregisters
            // itself. Without data it records only the result code; with data it stores the URI
            // and opens the stream, and an exception leaves inputStream null. In both cases
            // activityStartResult is cleared last, releasing the waiting thread only after the
            // other fields are set.
            @Override
            public boolean dispatch(final Integer requestActivityCode, Integer resultCode, final Intent data) {
                BImportsExportsFragment.this.appCompatActivity.removeOnActivityResultEvent(BImportsExportsFragment.this.activityRequestCode);

                if (data == null) {
                    BImportsExportsFragment.this.activityResultCode = resultCode;
                    BImportsExportsFragment.this.activityStartResult = null;
                    return false;
                }

                BImportsExportsFragment.this.readUri = data.getData();

                try {
                    BImportsExportsFragment.this.inputStream = Application.getContentResolver().openInputStream(BImportsExportsFragment.this.readUri);
                } catch (Exception e) {
                }

                BImportsExportsFragment.this.activityResultCode = resultCode;
                BImportsExportsFragment.this.activityStartResult = null;

                return true;
            }
        });

        Intent startIntent = new Intent(Intent.ACTION_GET_CONTENT);
        startIntent.setType("*/*");
        startIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Pending before the start, so a result delivered at once clears it and is not overwritten afterwards.
        this.activityStartResult = Integer.MAX_VALUE;
        final Integer started = ActivityController.startForResult(startIntent);

        // A start that returns null or a value below 1 ends with a general error, and
        // activityStartResult takes that value, so nothing waits for a result.
        if (started == null || started.intValue() < 1) {
            this.activityStartResult = started;
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    Dialog alertDialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            title,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_GENERAL_ERROR,
                            "OK",
                            null,
                            null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
            return false;
        }

        // Wait until the activity result callback clears the pending start
        while (this.activityStartResult != null && this.activityStartResult.intValue() > 0) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }

        // Activity.RESULT_OK is -1. A back press gives RESULT_CANCELED (0) and a missing result
        // leaves null, and both are reported as cancelled.
        if (this.activityResultCode == null || this.activityResultCode.intValue() != Activity.RESULT_OK) {
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    Dialog alertDialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            title,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_CANCELLED_OPERETION,
                            "OK",
                            null,
                            null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
            return false;
        }

        // The result was OK but the stream could not be opened, so a read error is reported.
        if (this.inputStream == null) {
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    Dialog alertDialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            title,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ERROR_FILE_READ,
                            "OK",
                            null,
                            null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Closes the stream opened by pickWriteFile and deletes the picked file, for an export that
     * ends before writing.
     */
    private void discardExportFile() {
        // The stream is closed before the delete. A failed delete is caught and ignored, and a
        // null writeUri skips the delete.
        StreamController.close(this.outputStream);
        this.outputStream = null;
        try {
            if (this.writeUri != null) DocumentsContract.deleteDocument(Application.getContentResolver(), this.writeUri);
        } catch (Exception e) {
        }
    }

    /**
     * Lets the user create a document and opens outputStream on it, returning true only when the
     * stream is open; kmlBuffer is then a new empty builder and mimeType holds the type for
     * sharing. It blocks like pickReadFile but asks for write permission, and it returns false
     * without a dialog when title or mimeType is empty.
     */
    public final boolean pickWriteFile(final String title, final String mimeType) {
        if (StringUtils.isNullOrEmpty(title) || StringUtils.isNullOrEmpty(mimeType)) {
            return false;
        }

        // Also clears the write-side fields, outputStream and kmlBuffer included, so a failed pick
        // leaves them null.
        this.activityResultCode = null;
        this.activityStartResult = null;
        this.permissionResult = null;
        this.permissionRequestCode = null;
        this.activityRequestCode = null;
        this.mimeType = null;
        this.writeUri = null;
        this.outputStream = null;
        this.kmlBuffer = null;

        //<editor-fold desc="Check for permissions">
        if (!PermissionController.has("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The same permission hand-off as in pickReadFile, here for WRITE_EXTERNAL_STORAGE.
            this.permissionRequestCode = this.appCompatActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                @Override
                public boolean dispatch(Integer requestPermissionCode, String[] permissions, int[] grantResults) {
                    BImportsExportsFragment.this.appCompatActivity.removeOnRequestPermissionsResultEvent(BImportsExportsFragment.this.permissionRequestCode);
                    BImportsExportsFragment.this.permissionResult = null;
                    return true;
                }
            });
            // Pending before the request, so an answer that comes at once clears it and is not overwritten afterwards.
            this.permissionResult = Integer.MAX_VALUE;
            final Integer requested = PermissionController.request("android.permission.WRITE_EXTERNAL_STORAGE");
            if (requested == null || requested.intValue() < 1) {
                this.permissionResult = requested;
            }

            // Wait until the permission callback clears the pending request
            while (this.permissionResult != null && this.permissionResult.intValue() > 0) {
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                }
            }

            if (!PermissionController.has("android.permission.WRITE_EXTERNAL_STORAGE")) {
                ThreadController.runOnForeground(
                        new Runnable() {
                            @Override
                            public void run() {
                                Dialog alertDialog = AlertDialogController.create(
                                        AlertDialogController.EIcon.ERROR,
                                        title,
                                        Application.String.BIMPORTSEXPORTS__MESSAGE_ERROR_WRITE_FILE,
                                        "OK",
                                        null,
                                        null);
                                if (alertDialog != null) {
                                    alertDialog.show();
                                }
                            }
                        }
                );
                return false;
            }
        }
        //</editor-fold>

        this.activityRequestCode = this.appCompatActivity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
            // The same callback as on the read path, except that it stores writeUri and opens an
            // output stream; an exception leaves outputStream null.
            @Override
            public boolean dispatch(Integer requestActivityCode, Integer resultCode, Intent data) {

                BImportsExportsFragment.this.appCompatActivity.removeOnActivityResultEvent(BImportsExportsFragment.this.activityRequestCode);

                if (data == null) {
                    BImportsExportsFragment.this.activityResultCode = resultCode;
                    BImportsExportsFragment.this.activityStartResult = null;
                    return false;
                }

                BImportsExportsFragment.this.writeUri = data.getData();

                try {
                    BImportsExportsFragment.this.outputStream = Application.getContentResolver().openOutputStream(BImportsExportsFragment.this.writeUri);
                } catch (Exception e) {
                }

                BImportsExportsFragment.this.activityResultCode = resultCode;
                BImportsExportsFragment.this.activityStartResult = null;

                return true;
            }
        });

        // ACTION_CREATE_DOCUMENT suggests a name made of the book name, "-", the current TimeStamp
        // text, a dot, and the extension DExtension.parse gives for the MIME type.
        Intent startIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        this.mimeType = mimeType;
        startIntent.setType(this.mimeType);
        startIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startIntent.putExtra(Intent.EXTRA_TITLE, this.currentBook.getName() + "-" + TimeStamp.getCurrent() + "." + DExtension.parse(mimeType));
        // Pending before the start, so a result delivered at once clears it and is not overwritten afterwards.
        this.activityStartResult = Integer.MAX_VALUE;
        final Integer started = ActivityController.startForResult(startIntent);

        if (started == null || started.intValue() < 1) {
            this.activityStartResult = started;
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    Dialog alertDialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            title,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_GENERAL_ERROR,
                            "OK",
                            null,
                            null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
            return false;
        }

        // Wait until the activity result callback clears the pending start
        while (this.activityStartResult != null && this.activityStartResult.intValue() > 0) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }

        // Any result other than RESULT_OK counts as cancelled, as in pickReadFile.
        if (this.activityResultCode == null || this.activityResultCode.intValue() != Activity.RESULT_OK) {
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    Dialog alertDialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            title,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_CANCELLED_OPERETION,
                            "OK",
                            null,
                            null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
            return false;
        }

        // When the document was created but its stream did not open, the same file error message
        // as on the read path is shown.
        if (this.outputStream == null) {
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    Dialog alertDialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            title,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ERROR_FILE_READ,
                            "OK",
                            null,
                            null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
            return false;
        }

        // Only a fully successful pick creates the KML buffer, so the picker path of exportKml can
        // append to it.
        this.kmlBuffer = new StringBuilder();

        return true;
    }

    /**
     * This writes data to the picked stream and always closes it. Then, on the main thread, it
     * shows success or error and dismisses any progress dialog. pickWriteFile must have succeeded
     * first. A null title or stream returns false without writing, a failed write returns false.
     * A null encoding means UTF-8.
     */
    public final boolean writeExportedFile(final String title, final String data, final Charset encoding) {
        if (title == null || this.outputStream == null) {
            return false;
        }

        // The stream is closed right after the write, whether the write succeeded or not, before
        // any dialog is posted.
        final boolean success = StreamController.write(this.outputStream, data, 8192, (encoding == null ? StandardCharsets.UTF_8 : encoding));
        StreamController.close(this.outputStream);

        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                Dialog alertDialog;
                if (!success) {
                    alertDialog = AlertDialogController.createError(title, Application.String.BIMPORTSEXPORTS__MESSAGE_ERROR_SAVE_FILE, null);
                } else {
                    // The success message quotes the file name taken from writeUri and asks Yes or
                    // No about sharing. Yes opens a send chooser for that URI with the MIME type
                    // saved by pickWriteFile; No does nothing.
                    char c = '"';
                    String fileName = FileUtils.getName(BImportsExportsFragment.this.writeUri);
                    alertDialog = AlertDialogController.create(
                            AlertDialogController.EIcon.SUCCESS,
                            title,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_SUCCESS_1 + " " + c + fileName + c + " " + Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_SUCCESS_2,
                            Application.String.AFFERMATIVE_RESPONSE_YES,
                            Application.String.NEGATIVE_RESPONSE_NO,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int buttonClicked) {
                                    switch (buttonClicked) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            Intent sendIntent = IntentController.createSendChooser(BImportsExportsFragment.this.writeUri, BImportsExportsFragment.this.mimeType);
                                            if (sendIntent == null) {
                                                break;
                                            }
                                            ActivityController.start(sendIntent);
                                            break;
                                    }
                                }
                            }
                    );
                }
                if (alertDialog != null) {
                    alertDialog.show();
                }
                // The progress dialog is closed after the result dialog is shown, in the same
                // main-thread task.
                if (BImportsExportsFragment.this.progressDialog != null) {
                    BImportsExportsFragment.this.progressDialog.dismiss();
                }
            }
        });
        return success;
    }

    /**
     * Writes the rows with no header, first saving the settings as a format called name when name
     * is not blank.
     */
    public final boolean exportAsciiWithName(String mimeType, BEDGenericASCIIResultModel bEDGenericASCIIResult, String name) {
        return this.exportAsciiWithFormat(mimeType, bEDGenericASCIIResult, null, name);
    }

    /**
     * Saves the format, when name is not blank, before asking for the file, so it is kept even if
     * the pick is cancelled. Then it picks a document of mimeType and writes header plus rows in
     * ISO-8859-1. False means the pick or the write failed. It blocks, so it belongs on a
     * background thread.
     */
    public final boolean exportAsciiWithFormat(final String mimeType, final BEDGenericASCIIResultModel bEDGenericASCIIResult, String[] header, String name) {
        this.saveAsciiFormat(bEDGenericASCIIResult, name);

        if (!this.pickWriteFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE, mimeType)) {
            return false;
        }

        if (!this.writeExportedFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE, this.buildAsciiText(bEDGenericASCIIResult, header), StandardCharsets.ISO_8859_1)) {
            return false;
        }

        return true;
    }

    /**
     * Copies the result's angle type, separator, custom separator, precision and column map into a
     * new format called name, adds it to asciiPreferences and stores the preferences. A null or
     * blank name saves nothing.
     */
    public final void saveAsciiFormat(final BEDGenericASCIIResultModel bEDGenericASCIIResult, String name) {
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(name)) {
            //<editor-fold desc="Edit preferences">
            EDGenericASCIIFormatModel asciiFormat = new EDGenericASCIIFormatModel();
            asciiFormat.setName(name);
            asciiFormat.setAngleType(bEDGenericASCIIResult.getAngleType());
            asciiFormat.setSeparatorToken(bEDGenericASCIIResult.getSeparatorToken());
            asciiFormat.setCustomSeparatorToken(bEDGenericASCIIResult.getCustomSeparatorToken());
            asciiFormat.setDecimalPrecision(bEDGenericASCIIResult.getDecimalPrecision());
            for (Map.Entry<Integer, DData.EType> entry : bEDGenericASCIIResult.getCPositions2CDataTypes().entrySet()) {
                if (entry == null) {
                    continue;
                }
                asciiFormat.putCPosition2CDataType(entry.getKey(), entry.getValue());
            }
            this.asciiPreferences.addFormat(asciiFormat);
            this.putPreferences();
            //</editor-fold>
        }
    }

    /**
     * Writes the rows to a file named fileName that the user creates, saving the settings as a format when name
     * is not blank. This blocks on the file request, so it belongs on a background thread.
     */
    public final boolean writeAsciiWithFormat(String fileName, BEDGenericASCIIResultModel bEDGenericASCIIResult, String name) {
        this.saveAsciiFormat(bEDGenericASCIIResult, name);
        // ImportExportHelper requests the file itself, so this path touches neither outputStream
        // nor writeUri. A null request skips the write and returns false, and
        // DismissDialogRunnable is posted to the main thread in every case.
        ARequestFile2Model<OutputStream> requestFile2Model = ImportExportHelper.requestFile2Write(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE, fileName);
        // Like the DXF and KML exports, it ends with the result message (and the offer to share) and closes the progress.
        final boolean written = requestFile2Model != null
                && ImportExportHelper.writeRequestedFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE, requestFile2Model, this.buildAsciiText(bEDGenericASCIIResult, null), StandardCharsets.ISO_8859_1, true);
        ThreadController.runOnForeground(new DismissDialogRunnable(this));
        return written;
    }

    /**
     * Writes with the given header lines and saves no format; the Tabula button calls it with
     * "text/csv".
     */
    public final boolean exportAsciiWithHeader(String mimeType, BEDGenericASCIIResultModel bEDGenericASCIIResult, String[] header) {
        return this.exportAsciiWithFormat(mimeType, bEDGenericASCIIResult, header, null);
    }

    /**
     * Dialog path: no file is passed, so exportKml asks for the target document.
     */
    public final boolean exportKmlFromDialog(Boolean areTopographicPointsIncluded, Boolean areLinesIncluded, Boolean arePolyLinesIncluded) {
        return this.exportKml(null, areTopographicPointsIncluded, areLinesIncluded, arePolyLinesIncluded);
    }

    /**
     * Builds one KML document for the book, with one folder per layer holding its knocking points,
     * lines and polylines. It writes the document either to a file the user creates (outputFile
     * null) or straight to outputFile. In picker mode writeExportedFile shows the result and
     * closes the progress dialog; in file mode no message is shown and the caller closes the
     * dialog. Returns false when nothing is selected, no layers or entities are found, or the
     * write fails.
     */
    public final boolean exportKml(final File outputFile, Boolean arePointsIncluded, Boolean areLinesIncluded, Boolean arePolyLinesIncluded) {
        //<editor-fold desc="Prepare">
        arePointsIncluded = BooleanUtils.parseToNotNullable(arePointsIncluded);
        areLinesIncluded = BooleanUtils.parseToNotNullable(areLinesIncluded);
        arePolyLinesIncluded = BooleanUtils.parseToNotNullable(arePolyLinesIncluded);
        //</editor-fold>

        //<editor-fold desc="Preconditions">
        if (
                !arePointsIncluded
                        && !areLinesIncluded
                        && !arePolyLinesIncluded
                ) {
            return false;
        }

        String title;
        final String progress;
        final String noEntity;

        // Picker mode uses the export texts and asks for the document here. File mode uses the
        // Google Earth texts and needs a new kmlBuffer, since pickWriteFile, which would create
        // it, is not called.
        if (outputFile == null) {
            title = Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML;
            if (!this.pickWriteFile(title, "application/vnd.google-earth.kml+xml")) {
                return false;
            }
            progress = Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML_IN_PROGRESS;
            noEntity = Application.String.BIMPORTSEXPORTS__MESSAGE_NO_ENTITY;
        } else {
            title = Application.String.BIMPORTSEXPORTS__MESSAGE_SEE_ON_GOOGLE_EARTH;
            progress = Application.String.BIMPORTSEXPORTS__OPEN_IN_PROGRESS_GOOGLE_EARTH;
            noEntity = Application.String.BIMPORTSEXPORTS__MESSAGE_NO_ENTITY_TO_SHOW_ON_GOOGLE_EARTH;
            this.kmlBuffer = new StringBuilder();
        }
        //</editor-fold>

        //<editor-fold desc="Progress dialog">
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if (BImportsExportsFragment.this.progressDialog != null) {
                    BImportsExportsFragment.this.progressDialog.dismiss();
                }
                BImportsExportsFragment.this.progressDialog = ProgressDialogController.create(progress);
                if (BImportsExportsFragment.this.progressDialog != null) {
                    BImportsExportsFragment.this.progressDialog.show();
                }
            }
        });
        //</editor-fold>

        //<editor-fold desc="Load layers">
        BLayerModel[] blayers = this.bLayersDB.get();
        // Only picker mode has a created document to discard; in file mode the given file is left
        // untouched.
        if (blayers == null) {
            if (outputFile == null) this.discardExportFile();
            final String finalTitle = title;
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    if (BImportsExportsFragment.this.progressDialog != null) {
                        BImportsExportsFragment.this.progressDialog.dismiss();
                    }
                    Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, finalTitle,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_ERROR, "OK", null, null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
            return false;
        }
        //</editor-fold>

        //<editor-fold desc="Progress dialog #1">
        int maxValue = 0;
        {
            // The maximum sums the book-wide counts of the selected kinds: 25 points and 4 lines
            // with polylines off give 29.
            if (arePointsIncluded) {
                Integer points = this.bLPointsDB.count();
                if (points != null) {
                    maxValue += points;
                }
            }

            if (areLinesIncluded) {
                Integer lines = this.bLLinesDB.count();
                if (lines != null) {
                    maxValue += lines;
                }
            }

            if (arePolyLinesIncluded) {
                Integer polyLines = this.bLPolyLinesDB.count();
                if (polyLines != null) {
                    maxValue += polyLines;
                }
            }
        }

        if (maxValue < 1) {
            if (outputFile == null) this.discardExportFile();
            final String finalTitle1 = title;
            final String finalNoEntity = noEntity;
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    if (BImportsExportsFragment.this.progressDialog != null) {
                        BImportsExportsFragment.this.progressDialog.dismiss();
                    }
                    Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, finalTitle1,
                            finalNoEntity, "OK", null, null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
            return false;
        }

        final int maxValueFinalA = maxValue;
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if (BImportsExportsFragment.this.progressDialog != null) {
                    BImportsExportsFragment.this.progressDialog.dismiss();
                }
                BImportsExportsFragment.this.progressDialog = ProgressDialogController.create(progress, maxValueFinalA);
                if (BImportsExportsFragment.this.progressDialog != null) {
                    BImportsExportsFragment.this.progressDialog.show();
                }
            }
        });
        //</editor-fold>

        ExportKMLFile exportKMLFile = new ExportKMLFile(this.cadEngine);

        //<editor-fold desc="Begin export">
        for (int i = 0; i < blayers.length; i++) {
            //<editor-fold desc="Preconditions B">
            final BLayerModel currentBLayer = blayers[i];
            if (currentBLayer == null) {
                continue;
            }
            if (currentBLayer.getID() < 1) {
                continue;
            }
            //</editor-fold>

            StringBuilder kmlLayerBuffer = new StringBuilder();

            //<editor-fold desc="Load DB Points">
            if (arePointsIncluded) {
                //<editor-fold desc="Preconditions C">
                BLPointsSearchDBAction blpgdba = (BLPointsSearchDBAction) new BLPointsSearchDBAction().setType(PointTpgModel.EType.KNOCKING).setBLayerID(currentBLayer.getID()).setRowsPerPage(0).setPageNumber(1);
                // Only this layer's knocking points are included, as in the other exports.
                BLPointModel[] BLPointModels = this.bLPointsDB.search(blpgdba);
                //</editor-fold>

                if (BLPointModels != null && BLPointModels.length > 0) {
                    // Average of the non-zero geoid heights of the layer
                    double sum = 0;
                    int numbers = 0;

                    for (int i0 = 0; i0 < BLPointModels.length; i0++) {
                        final BLPointModel currentBLPoint = BLPointModels[i0];

                        //<editor-fold desc="Preconditions D">
                        if (currentBLPoint == null) {
                            continue;
                        }
                        if (currentBLPoint.getID() < 1) {
                            continue;
                        }
                        //</editor-fold>

                        double value = currentBLPoint.getGeoidHeight();
                        if (value != 0) {
                            sum += value;
                            numbers++;
                        }
                    }
                    // With geoid heights 40.0, 0 and 42.0, the sum 82.0 is divided by 2, giving
                    // 41.0; if every height is 0, the value stays 0. This one average is passed
                    // with every point of the layer to putOnKMLStringAPoint.
                    if (numbers > 0) {
                        sum = sum / (double) numbers;
                    }
                    // This second pass posts one step per array entry, skipped entries included;
                    // the averaging pass above posts none.
                    for (int i0 = 0; i0 < BLPointModels.length; i0++) {
                        //<editor-fold desc="Progress dialog D">
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if (BImportsExportsFragment.this.progressDialog != null) {
                                    ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog, 1);
                                }
                            }
                        });
                        //</editor-fold>

                        //<editor-fold desc="Save into KML">
                        final BLPointModel currentBLPoint = BLPointModels[i0];

                        //<editor-fold desc="Preconditions E">
                        if (currentBLPoint == null) {
                            continue;
                        }
                        if (currentBLPoint.getID() < 1) {
                            continue;
                        }
                        //</editor-fold>

                        currentBLPoint.setBLayer(currentBLayer);

                        // A null string from ExportKMLFile adds nothing to the folder.
                        String parsedKmlString = exportKMLFile.putOnKMLStringAPoint(currentBLPoint, sum);
                        if (parsedKmlString != null) kmlLayerBuffer.append(parsedKmlString);
                        //</editor-fold>
                    }
                }
            }
            //</editor-fold>

            //<editor-fold desc="Load DB Lines">
            if (areLinesIncluded) {
                //<editor-fold desc="Preconditions G">
                BLLinesGetDBAction bLLinesGetDBAction = new BLLinesGetDBAction().setRowsPerPage(0).setPageNumber(1)
                        .setBLayerID(currentBLayer.getID());
                BLLineModel[] BLLineModels = BImportsExportsFragment.this.bLLinesDB.get(bLLinesGetDBAction);
                //</editor-fold>

                if (BLLineModels != null) {
                    for (int i1 = 0; i1 < BLLineModels.length; i1++) {
                        //<editor-fold desc="Progress dialog D">
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if (BImportsExportsFragment.this.progressDialog != null) {
                                    ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog, 1);
                                }
                            }
                        });
                        //</editor-fold>

                        //<editor-fold desc="Save into KML">
                        final BLLineModel bLLineModel = BLLineModels[i1];

                        //<editor-fold desc="Preconditions H">
                        if (bLLineModel == null) {
                            continue;
                        }
                        if (bLLineModel.getID() < 1) {
                            continue;
                        }
                        //</editor-fold>

                        bLLineModel.setBLayer(currentBLayer);

                        //<editor-fold desc="Line">
                        PointGmtModel bLLinePT1 = bLLineModel.getPoint0();
                        PointGmtModel bLLinePT2 = bLLineModel.getPoint1();

                        // The line ends are copied into new BLPointModel objects that hold only
                        // cartesian coordinates, the type ExportKMLFile takes. The line's ID is
                        // passed as both of the two text arguments.
                        BLPointModel bLPointModel1 = new BLPointModel();
                        bLPointModel1.getCartesianPoint().setX(bLLinePT1.getX());
                        bLPointModel1.getCartesianPoint().setY(bLLinePT1.getY());
                        bLPointModel1.getCartesianPoint().setZ(bLLinePT1.getZ());

                        BLPointModel bLPointModel2 = new BLPointModel();
                        bLPointModel2.getCartesianPoint().setX(bLLinePT2.getX());
                        bLPointModel2.getCartesianPoint().setY(bLLinePT2.getY());
                        bLPointModel2.getCartesianPoint().setZ(bLLinePT2.getZ());

                        // Layer color as BGR hex with opaque alpha prefix
                        String colorHexString = String.format("%02X%02X%02X", currentBLayer.getColor() & 0xFF, (currentBLayer.getColor() >> 8) & 0xFF, (currentBLayer.getColor() >> 16) & 0xFF);
                        // KML colors are aabbggrr: the three color bytes are written in reverse
                        // byte order and joined after "FF". Color 0x123456 gives "563412"; any top
                        // byte of getColor is dropped.
                        String finalColor = CoordinateTextJoiner.join("FF", colorHexString);

                        String parsedKmlString = exportKMLFile.putOnKMLStringALine(bLPointModel1, bLPointModel2, bLLineModel.getID() + "", bLLineModel.getID() + "", CoordinateTextJoiner.join("", finalColor));
                        if (parsedKmlString != null) kmlLayerBuffer.append(parsedKmlString);
                        //</editor-fold>

                        //</editor-fold>
                    }
                }
            }
            //</editor-fold>

            //<editor-fold desc="Load DB Polylines">
            if (arePolyLinesIncluded) {
                //<editor-fold desc="Preconditions I">
                BLPolyLinesGetDBAction bLPolyLinesGetDBAction = new BLPolyLinesGetDBAction().setRowsPerPage(0).setPageNumber(1)
                        .setBLayerID(currentBLayer.getID()).setInclude(BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX);
                BLPolyLineModel[] bLPolyLineModels = BImportsExportsFragment.this.bLPolyLinesDB.get(bLPolyLinesGetDBAction);
                //</editor-fold>

                if (bLPolyLineModels != null) {
                    for (int i2 = 0; i2 < bLPolyLineModels.length; i2++) {
                        //<editor-fold desc="Progress dialog D">
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if (BImportsExportsFragment.this.progressDialog != null) {
                                    ProgressDialogStepper.step(BImportsExportsFragment.this.progressDialog, 1);
                                }
                            }
                        });
                        //</editor-fold>

                        //<editor-fold desc="Save into KML">
                        final BLPolyLineModel bLPolyLineModel = bLPolyLineModels[i2];

                        //<editor-fold desc="Preconditions K">
                        if (bLPolyLineModel == null) {
                            continue;
                        }
                        if (bLPolyLineModel.getID() < 1) {
                            continue;
                        }
                        //</editor-fold>

                        bLPolyLineModel.setBLayer(currentBLayer);

                        // Vertices are read with the polylines (BLPL_VERTEX). Each is copied, in
                        // order, into a BLPointModel that holds only cartesian coordinates, and a
                        // polyline without vertices is skipped.
                        PointGmtModel[] bLVertexes = bLPolyLineModel.getVertexs();

                        //<editor-fold desc="Preconditions L">
                        if (bLVertexes == null) {
                            continue;
                        }
                        if (bLVertexes.length < 1) {
                            continue;
                        }
                        //</editor-fold>

                        ArrayList<BLPointModel> vertexs = new ArrayList<>();

                        for (int k = 0; k < bLVertexes.length; k++) {
                            PointGmtModel currentVertex = bLVertexes[k];

                            BLPointModel bLPointModel3 = new BLPointModel();
                            bLPointModel3.getCartesianPoint().setX(currentVertex.getX());
                            bLPointModel3.getCartesianPoint().setY(currentVertex.getY());
                            bLPointModel3.getCartesianPoint().setZ(currentVertex.getZ());

                            vertexs.add(bLPointModel3);
                        }

                        // Layer color as BGR hex with opaque alpha prefix
                        String colorHexString = String.format("%02X%02X%02X", currentBLayer.getColor() & 0xFF, (currentBLayer.getColor() >> 8) & 0xFF, (currentBLayer.getColor() >> 16) & 0xFF);
                        // This uses the same color derivation as for lines. 0x123456 becomes
                        // "563412" joined after "FF".
                        String finalColor = CoordinateTextJoiner.join("FF", colorHexString);

                        // Written as a polygon from the copied vertices, with the polyline's ID as
                        // both text arguments and the color derived as for lines.
                        String parsedKmlString = exportKMLFile.putOnKMLStringAPolygon(vertexs, bLPolyLineModel.getID() + "", bLPolyLineModel.getID() + "", finalColor);
                        if (parsedKmlString != null) kmlLayerBuffer.append(parsedKmlString);
                        //</editor-fold>
                    }
                }
            }
            //</editor-fold>

            String layerBuffer = exportKMLFile.openFolderWith(currentBLayer.getName(), kmlLayerBuffer.toString());
            // Every valid layer gets a folder named after it, even an empty one, and the folders
            // are appended to kmlBuffer in layer order.
            this.kmlBuffer.append(layerBuffer);
        }
        //</editor-fold>

        String fullExportData = exportKMLFile.createProjectKML(this.currentBook.getName(), this.kmlBuffer.toString());

        //<editor-fold desc="Write file">
        title = Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML;
        // All the layer folders are wrapped into one document named after the book. The title is
        // reset to the KML export title for the picker path. The file path writes UTF-8 through
        // FileController, shows nothing, and leaves the progress dialog open for the caller.
        if (outputFile == null) {
            return this.writeExportedFile(title, fullExportData, StandardCharsets.UTF_8);
        } else {
            return FileController.write(outputFile, fullExportData, 8192, StandardCharsets.UTF_8);
        }
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold desc="Accessors of SearchPointsClickListener and DismissDialogRunnable">
    public static ProgressDialog getProgressDialog(BImportsExportsFragment fragment) {
        // These static accessors give SearchPointsClickListener and DismissDialogRunnable the
        // fragment's progress dialog, points controller, ASCII preferences and book. Each reads
        // the field at the time of the call, so it returns whatever the fragment holds then.
        return fragment.progressDialog;
    }

    public static BLPointsDBController getPointsDbController(BImportsExportsFragment fragment) {
        return fragment.bLPointsDB;
    }

    public static EGenericASCIIPreferencesModel getAsciiPreferences(BImportsExportsFragment fragment) {
        return fragment.asciiPreferences;
    }

    public static BookModel getExportBook(BImportsExportsFragment fragment) {
        return fragment.currentBook;
    }
    //</editor-fold>

}
