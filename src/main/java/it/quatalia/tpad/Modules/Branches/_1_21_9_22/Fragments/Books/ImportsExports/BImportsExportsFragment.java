/*
 * Runs the import and export screen of a book: it binds the screen's rows and, on a click, moves
 * data between the book's SQLite-backed layers and DXF, KML, CSV or generic ASCII files. The DXF,
 * KML, CSV and viewer handlers do their file and database work on a background thread and reach
 * the UI only through ThreadController.runOnForeground, which shows, steps and dismisses the one
 * shared progressDialog. pickImportFile and pickExportFile open the system document picker, then
 * block by polling volatile fields that the host activity's result handlers clear, leaving the
 * chosen stream in importStream or exportStream for the code that follows. Exports build their
 * whole text in memory and hand it to writeExportFile, which writes, closes the stream and offers
 * to share the file. The DXF import turns each layer's entities into add actions and commits them
 * through the layer controllers before the CAD engine is reloaded.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

import android.Manifest;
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
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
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
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Models.Preferences.Exports.GenericASCII.EGenericASCIIPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLinesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Extensions.DExtension;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.DXF.BEDDXFDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.KML.ExportKMLDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Imports.Datas.GenericASCII.BIDGenericASCII0Dialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Imports.Datas.Reports.BIDReportDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DDecimalHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Temps.TFileModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.APolyLineGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.DXFController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Enums.Sections.Headers.Variables.ACADs.EDXFSHVACAD;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFDocumentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSBlocksModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSEntitiesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSTablesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities.DXFSEBlockModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities.DXFSECircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities.DXFSELWPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities.DXFSELineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities.DXFSEPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities.DXFSETextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVACADModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVHANDSEEDModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Blocks.DXFSTBlocksModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Layers.DXFSTLayersModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Blocks.DXFSTRBlockModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kabeja.dxf.DXFBlock;
import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFText;
import org.kabeja.dxf.helpers.Point;

import unnamed.CoordinateTextJoiner;
import unnamed.DecimalAppender;
import unnamed.GeometryUtils;
import unnamed.PointAssigner;
import unnamed.ProgressDialogStepper;

/**
 * Fragment behind the book's import and export screen. getBook, getPreferences and putPreferences
 * come from its superclass chain. The public fields below carry state between the click handlers,
 * the background work and the activity's event handlers, and the pick-related ones are reset at
 * the start of each file pick.
 */
public class BImportsExportsFragment extends ABookFragment {


    /**
     * Title and caption labels, bound in onCreateView and given their text from Application.String
     * at runtime.
     */
    public TextView                                             titleLabel;
    public TextView                                             generalSettingLabel;
    public TextView                                             importASCIILabel;
    public TextView                                             importDXFLabel;
    public TextView                                             exportLabel;
    public TextView                                             exportASCIILabel;
    public TextView                                             exportDXFLabel;
    public TextView                                             exportKMLLabel;
    public TextView                                             extraFunctionLabel;
    public TextView                                             googleEarthTitleLabel;
    public TextView                                             googleEarthDescriptionLabel;
    /**
     * Its text color, and the visibility of googleEarthErrorLabel, reflect whether the
     * com.google.earth package was installed when the view was built.
     */
    public TextView                                             googleEarthLabel;
    public TextView                                             googleEarthErrorLabel;
    /**
     * Rows that get click listeners in onCreateView; MaterialRippleLayoutUtils.setOnClickListener
     * attaches each handler to its row.
     */
    public MaterialRippleLayout                                 importGenericASCIILayout;
    public MaterialRippleLayout                                 importDXFLayout;
    public MaterialRippleLayout                                 exportGenericASCIILayout;
    public MaterialRippleLayout                                 exportDXFLayout;
    public MaterialRippleLayout                                 exportKMLLayout;
    public MaterialRippleLayout                                 exportTabulaLayout;
    public MaterialRippleLayout                                 extraActionsLayout;
    public MaterialRippleLayout                                 googleEarthLayout;

    /**
     * Activity the fragment was attached to when the view was built; imports call its
     * onBackPressed to leave this screen once their data is committed.
     */
    public Activity                                             hostActivity;

    /**
     * Engine of the current book. Its real bounds feed the DXF document on export, and it is
     * resized after imports, exports and reloads.
     */
    public CADEngine                                            cadEngine;
    /**
     * Book activity that hosts the event registries used here: permission results, activity
     * results and on-resume events reach this class through handlers added on it, and it reloads
     * the CAD entities from the database.
     */
    public BookAppCompatActivity appCompatActivity;

    /**
     * Book that is imported into and exported from; its name goes into suggested export file names
     * and into the KML project.
     */
    public BookModel                                    currentBook;
    /**
     * Database connection that every layer, entity and meta controller built in onCreateView
     * wraps.
     */
    public SQLiteDBController sqlDBController;
    /**
     * The singular controllers add rows one at a time, and pointController also hands out the next
     * free point name; the plural ones read a layer's rows through a get action or count all rows
     * of their kind.
     */
    public BLayerDBController                                   layerController;
    public BLayersDBController                                  layersController;
    public BLPointDBController                                  pointController;
    public BLPointsDBController                                 pointsController;
    public BLCircleDBController                                 circleController;
    public BLCirclesDBController                                circlesController;
    public BLPolyLineDBController                               polyLineController;
    public BLPolyLinesDBController                              polyLinesController;
    public BLLineDBController                                   lineController;
    public BLLinesDBController                                  linesController;
    public BLTextDBController                                   textController;
    public BLTextsDBController                                  textsController;
    /**
     * Used here only to record the last automatically assigned point name during the DXF import.
     */
    public BMetaDBController                                    metaController;

    /**
     * Column layout, precision and points of the CSV export built by the export row handler;
     * buildGenericASCIIText reads its map of column positions to data types.
     */
    public BEDGenericASCIIResultModel genericASCIIExportResult;
    /**
     * Preference section that saveGenericASCIIFile adds a named format to before putPreferences
     * stores the preferences.
     */
    public EGenericASCIIPreferencesModel genericASCIIPreferences;
    public PreferencesModel preferencesModel;

    /**
     * Content URI chosen in the import picker; the stream opened on it is importStream.
     */
    public Uri importUri;
    /**
     * Content URI of the document created by the export picker; writeExportFile shows its file
     * name and shares it, discardExportFile deletes it.
     */
    public Uri exportUri;
    /**
     * The single progress dialog on screen. Each step that shows a new one dismisses the current
     * one first, and every show, step and dismiss happens inside a foreground runnable.
     */
    public ProgressDialog progressDialog;
    /**
     * Handle returned when the permission-result handler is registered, so that handler can remove
     * itself on its first call.
     */
    public Integer permissionRequestEvent;
    /**
     * Set from PermissionController.request and cleared to null by the permission-result handler;
     * volatile so the polling background thread sees the handler's write.
     */
    public volatile Integer permissionResult;
    /**
     * Handle of the activity-result handler, which removes itself once the picker returns.
     */
    public Integer activityResultEvent;
    /**
     * Value returned by ActivityController.startForResult; a positive value keeps the pick loops
     * waiting, and the result handler sets it to null to release them.
     */
    public volatile Integer activityStartResult;
    /**
     * Result code reported by the picker; a pick succeeds only with Activity.RESULT_OK.
     */
    public Integer activityResultCode;
    /**
     * Handle of the on-resume handler that deletes the temporary KML's directory after the viewer
     * returns.
     */
    public Integer resumeEvent;
    /**
     * Stream opened on importUri by the import result handler; stays null when the open fails.
     */
    public InputStream importStream;
    /**
     * Stream opened for writing on exportUri. writeExportFile writes and closes it;
     * discardExportFile closes it and removes the document.
     */
    public OutputStream exportStream;
    /**
     * Collects the KML folders of all layers. pickExportFile sets it to null and creates it only
     * after a successful pick; exportKMLFile creates it itself on the temporary-file path.
     */
    public StringBuilder kmlBuilder;
    /**
     * MIME type passed to the last export pick, reused as the type of the share chooser after a
     * successful write.
     */
    public String exportMimeType;
    public BCADPreferencesModel cadPreferences;
    public File tempFile;
    /**
     * Temporary KML handed to the viewer app; its parent directory is deleted by the on-resume
     * handler.
     */
    public File kmlFile;

    //================================================================================
    // METHODS OVERRIDE
    //================================================================================
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resolves the book's collaborators, builds one controller per table over the shared
        // database connection, inflates the screen, sets its texts and attaches the row listeners;
        // every field assigned here is read later by those listeners and by the helper methods
        // below.
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept in a field because the nested listeners call onBackPressed on it long after this
        // method has returned.
        hostActivity = getActivity();

        // The engine, CAD preferences, database controller and activity below are all taken from
        // this one book.
        currentBook = getBook();
        cadEngine = currentBook.getCADEngine();
        cadPreferences = currentBook.getPreferences().getCADPreferences();
        sqlDBController = currentBook.getSQLDBController();
        appCompatActivity = currentBook.getAppCompatActivity();

        // getPreferences is inherited; this generic ASCII export section is where
        // saveGenericASCIIFile adds saved formats.
        genericASCIIPreferences = getPreferences().getExportPreferences().getGenericASCIIPreferences();

        // Every controller wraps the same sqlDBController, so all imports and exports act on the
        // open book's database.
        layerController = new BLayerDBController(sqlDBController);
        layersController = new BLayersDBController(sqlDBController);
        pointController = new BLPointDBController(sqlDBController);
        pointsController = new BLPointsDBController(sqlDBController);
        circleController = new BLCircleDBController(sqlDBController);
        circlesController = new BLCirclesDBController(sqlDBController);
        polyLineController = new BLPolyLineDBController(sqlDBController);
        polyLinesController = new BLPolyLinesDBController(sqlDBController);
        lineController = new BLLineDBController(sqlDBController);
        linesController = new BLLinesDBController(sqlDBController);
        textController = new BLTextDBController(sqlDBController);
        textsController = new BLTextsDBController(sqlDBController);
        metaController = new BMetaDBController(sqlDBController);

        // attachToRoot is false because the fragment machinery attaches the returned view to
        // container itself.
        View v = inflater.inflate(R.layout._1_21_9_22__fragment__book__imports_exports, container, false);

        //layout
        googleEarthLabel = (TextView) v.findViewById(R.id.x_tvOOGELabel0);
        googleEarthErrorLabel = (TextView) v.findViewById(R.id.x_tvOOGELabel1);
        googleEarthLayout = (MaterialRippleLayout) v.findViewById(R.id.x_mrlSeeOnGoogleEarth);

        importGenericASCIILayout = (MaterialRippleLayout) v.findViewById(R.id.x_mrlImportFromGenericASCII);
        importDXFLayout = (MaterialRippleLayout) v.findViewById(R.id.x_mrlImportFromDXF);

        exportGenericASCIILayout = (MaterialRippleLayout) v.findViewById(R.id.x_mrlExportToGenericASCII);
        exportDXFLayout = (MaterialRippleLayout) v.findViewById(R.id.x_mrlExportToDXF);
        exportKMLLayout = (MaterialRippleLayout) v.findViewById(R.id.x_mrlExportToKML);
        exportTabulaLayout = (MaterialRippleLayout) v.findViewById(R.id.x_mrlExportToTabula);

        //label
        titleLabel = (TextView) v.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__TITLE);
        titleLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__TITLE);
        generalSettingLabel = (TextView) v.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__GENERAL_SETTING);
        generalSettingLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__GENERAL_SETTING);
        importASCIILabel = (TextView) v.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_ASCII);
        importASCIILabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_ASCII);
        importDXFLabel = (TextView) v.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_DXF);
        importDXFLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__IMPORT_DXF);
        exportLabel = (TextView) v.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT);
        exportLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT);
        exportASCIILabel = (TextView) v.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_ASCII);
        exportASCIILabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_ASCII);
        exportDXFLabel = (TextView) v.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_DXF);
        exportDXFLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_DXF);
        exportKMLLabel = (TextView) v.findViewById(R.id.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_KML);
        exportKMLLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXPORT_KML);
        extraFunctionLabel = (TextView) v.findViewById(R.id.x_tvAdditionalActions);
        extraFunctionLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION);
        googleEarthTitleLabel = (TextView) v.findViewById(R.id.x_tvOOGELabel0);
        googleEarthTitleLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION_GOOGLE_EARTH);
        googleEarthDescriptionLabel = (TextView) v.findViewById(R.id.x_tvOOGELabel1);
        googleEarthDescriptionLabel.setText(Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__EXTRA_FUNCTION_GOOGLE_EARTH_ERROR);

        // Checked once while the view is built; the colors below and the click handler use this
        // captured value, so installing the package later shows up only when the view is built
        // again.
        boolean googleEarthInstalled = PackageController.isInstalled("com.google.earth");
        if (googleEarthInstalled) {
            // Installed: the row uses the darker grey and the hint text under it is hidden.
            googleEarthLabel.setTextColor(Application.Color.GREY__DARK__3);
            googleEarthErrorLabel.setVisibility(View.GONE);
        } else {
            // Not installed: the row uses the lighter grey and the hint stays visible; a click
            // then opens the store listing instead.
            googleEarthLabel.setTextColor(Application.Color.GREY__0);
            googleEarthErrorLabel.setVisibility(View.VISIBLE);
        }

        MaterialRippleLayoutUtils.setOnClickListener(googleEarthLayout, new View.OnClickListener() {
            public void onClick(View view) {
                // Without the viewer, a click only opens the store listing for com.google.earth
                // and returns.
                if (!googleEarthInstalled) {
                    Intent intent = IntentController.createViewForGooglePlayStore("com.google.earth");
                    ActivityController.start(intent);
                    return;
                }

                // Building the KML reads every layer from the database, so it runs off the main
                // thread; with a file argument exportKMLFile skips the save picker entirely.
                ThreadController.runOnBackground(new Runnable() {
                    public void run() {
                        // TFileModel supplies a file for the KML MIME type; a null file ends the
                        // action without any message.
                        TFileModel model = new TFileModel();
                        model.setMimeType("application/vnd.google-earth.kml+xml");

                        kmlFile = model.getFile();
                        if (kmlFile == null) return;

                        // All three entity kinds are included. exportKMLFile writes into kmlFile
                        // and shows its own error dialog when the layers cannot be read or there
                        // is nothing to show.
                        boolean success = exportKMLFile(kmlFile, true, true, true);
                        if (!success) return;

                        ThreadController.runOnForeground(new Runnable() {
                            public void run() {
                                // Clears the progress dialog that exportKMLFile left open, since
                                // its file path does not go through writeExportFile, which would
                                // dismiss it.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                Intent intent = IntentController.createViewChooser(UriUtils.providing(kmlFile), "com.google.earth", "application/vnd.google-earth.kml+xml");
                                // A null chooser ends the action here, before any on-resume
                                // cleanup is registered, so the temporary file stays in place.
                                if (intent == null) return;
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (appCompatActivity == null)  return;
                                // Registered before the viewer starts so that, when the book
                                // activity resumes after it, the temporary file's directory is
                                // deleted. The handler removes itself first, so it acts on the
                                // first resume only.
                                resumeEvent = appCompatActivity.addEditOnResumeEvent(new AEventModel() {
                                    public boolean dispatch() {
                                        appCompatActivity.removeOnResumeEvent(resumeEvent);

                                        if (kmlFile == null) return false;
                                        // kmlFile's parent directory is handed to
                                        // DirectoryController.delete, not just the file itself.
                                        DirectoryController.delete(kmlFile.getParentFile(), true);
                                        return true;
                                    }
                                });

                                ActivityController.start(appCompatActivity, intent);
                            }
                        });
                    }
                });
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(importGenericASCIILayout, new View.OnClickListener() {
            public void onClick(View v) {
                // When this returns true the point limit is already reached and the import dialog
                // is not opened.
                if (Application.showMaxPointsToKnockDialogIfReached()) return;

                // The generic ASCII import itself runs inside BIDGenericASCII0Dialog; this handler
                // only reacts when that dialog closes.
                final BIDGenericASCII0Dialog dialog = new BIDGenericASCII0Dialog();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        BIDGenericASCIIResultModel result = dialog.getResult();
                        // A null or incomplete result means nothing was imported, so no recap is
                        // shown.
                        if (result == null || !result.isWhole()) return;

                        // The recap lists the imported points; closing it leaves this screen and
                        // reloads the CAD engine so the new points appear.
                        BIDReportDialog rimportDialog = new BIDReportDialog(result.getResultPoints());
                        rimportDialog.setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_RECAP);
                        rimportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialogInterface) {
                                hostActivity.onBackPressed();
                                reloadCADEngine();
                            }
                        });

                        rimportDialog.show();
                    }
                });
                dialog.show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(importDXFLayout, new View.OnClickListener() {
            public void onClick(View v) {
                // Same point-limit guard as the ASCII import, checked before any file is picked.
                if (Application.showMaxPointsToKnockDialogIfReached()) return;

                // Picking, parsing and writing to the database all run on this background thread;
                // pickImportFile blocks it until the picker returns.
                ThreadController.runOnBackground(new Runnable() {
                    public void run() {
                        // On false pickImportFile has already shown why: missing permission, a
                        // failed start, a cancel or an unreadable file.
                        boolean success = pickImportFile(Application.String.BIMPORTSEXPORTS__TITLE_DXF);
                        if (!success) return;

                        ThreadController.runOnForeground(new Runnable() {
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // No maximum is passed, unlike the exports, which count their rows
                                // first and give the dialog a maximum.
                                progressDialog = ProgressDialogController.create("", Application.String.BIMPORTSEXPORTS__TITLE_IMPORT_IN_PROCESS, null, false);
                                if (progressDialog != null) {
                                    progressDialog.show();
                                }
                            }
                        });

                        // Existing book layers are indexed by lower-cased name, so a DXF layer
                        // named "Walls" reuses a book layer named "WALLS". Layers with an id below
                        // 1 or an empty name are left out, and when two book layers share a
                        // lower-cased name the later one in the array wins.
                        BLayerModel[] lModels = layersController.get();

                        HashMap<String, BLayerModel> lModelHash = new HashMap<String, BLayerModel>();
                        if (lModels != null) for (BLayerModel lModel : lModels) {
                            if (lModel == null || lModel.getID() < 1) continue;

                            String name = lModel.getName();

                            if (StringUtils.isNullOrEmpty(name)) {
                                continue;
                            }
                            name = name.toLowerCase();

                            lModelHash.put(name, lModel);
                        }

                        // A null document from DXFController.load only closes the progress dialog;
                        // no error message is shown and nothing is written.
                        DXFDocument document = DXFController.load(importStream);
                        if (document == null) {
                            ThreadController.runOnForeground(new Runnable() {
                                public void run() {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                            return;
                        }

                        // Layers are first copied into a list, keeping only DXFLayer objects from
                        // the raw iterator, before any entity is read.
                        ArrayList<DXFLayer> layerArrayModels = new ArrayList<DXFLayer>();

                        Iterator iIterator = document.getDXFLayerIterator();

                        while (iIterator.hasNext()) {
                            DXFLayer layer = null;

                            Object tObject = iIterator.next();
                            if (!(tObject instanceof DXFLayer)) continue;
                            layer = (DXFLayer) tObject;

                            layerArrayModels.add(layer);
                        }

                        // Each DXF layer is handled on its own: its entities are turned into add
                        // actions held in these five lists, and only after all of them are built
                        // is the matching book layer found or created and the actions committed.
                        for (DXFLayer layer : layerArrayModels) {
                            if (layer == null) continue;

                            ArrayList<BLPointAddDBAction> pointActionArray = new ArrayList<BLPointAddDBAction>();
                            ArrayList<BLCircleAddDBAction> circleActionArray = new ArrayList<BLCircleAddDBAction>();
                            ArrayList<BLTextAddDBAction> textActionArray = new ArrayList<BLTextAddDBAction>();
                            ArrayList<BLLineAddDBAction> lineActionArray = new ArrayList<BLLineAddDBAction>();
                            ArrayList<BLPolyLineAddDBAction> polyLineActionArray = new ArrayList<BLPolyLineAddDBAction>();

                            //HERE TAKE DXF INSERT
                            List entities = layer.getDXFEntities("INSERT");
                            // INSERT entities are block references. A block whose name contains
                            // TPDPNT becomes one point directly; any other block is split into its
                            // children, which are then either reduced to a single point or copied
                            // as separate entities.
                            if (entities != null) for (int i = 0; i < entities.size(); i++) {
                                DXFInsert dxfInsert = (DXFInsert) (entities.get(i));
                                if (dxfInsert == null) continue;

                                Point dxfPoint = dxfInsert.getPoint();

                                // The block definition is looked up by the insert's block id, and
                                // its name decides which of the two paths below is taken.
                                DXFBlock dxfBlock = document.getDXFBlock(dxfInsert.getBlockID());
                                String dxfBlockName = dxfBlock.getName();

                                // Blocks written by this class's own DXF export carry this marker,
                                // so on re-import they take this name-parsing path rather than the
                                // geometry test further down.
                                if (dxfBlockName.contains("TPDPNT")) {
                                    // The name is split on "-". Field 1 becomes the point name,
                                    // field 2 goes to setDrawMode and field 3 to setDrawSymbol,
                                    // both through Integer.parseInt. A point name holding a "-"
                                    // shifts the later fields. Fewer than four fields throws
                                    // ArrayIndexOutOfBoundsException, a non-numeric field throws
                                    // NumberFormatException, and neither is caught here.
                                    String[] nameTokens = dxfBlockName.split("-");
                                    BLPointAddDBAction pointAction = new BLPointAddDBAction()
                                            .setDrawMode(TPDrawMode.parse(Integer.parseInt(nameTokens[2])))
                                            .setType(APointTpgModel.EType.KNOCKING)
                                            .setDrawSymbol(TPDrawSymbol.parse(Integer.parseInt(nameTokens[3])))
                                            .setName(nameTokens[1]);
                                    // The point is placed on the insertion point of the block
                                    // reference.
                                    pointAction.getCartesianPoint().setX(dxfPoint.getX()).setY(dxfPoint.getY()).setZ(dxfPoint.getZ());

                                    pointActionArray.add(pointAction);
                                    continue;
                                }

                                //TAKE INSIDE CHILDS
                                Iterator entitiesIterator = dxfBlock.getDXFEntitiesIterator();

                                ArrayList<BLLineAddDBAction> lineActionArrayLocal = new ArrayList<BLLineAddDBAction>();
                                ArrayList<BLPolyLineAddDBAction> polyLineActionArrayLocal = new ArrayList<BLPolyLineAddDBAction>();
                                ArrayList<BLPointAddDBAction> pointActionArrayLocal = new ArrayList<BLPointAddDBAction>();
                                ArrayList<BLCircleAddDBAction> circleActionArrayLocal = new ArrayList<BLCircleAddDBAction>();
                                ArrayList<BLTextAddDBAction> textActionArrayLocal = new ArrayList<BLTextAddDBAction>();

                                while (entitiesIterator.hasNext()) {
                                    Object object = entitiesIterator.next();
                                    if (object instanceof DXFPoint) {
                                        BLPointAddDBAction pointAction = new BLPointAddDBAction()
                                                .setType(APointTpgModel.EType.KNOCKING)
                                                .setDrawSymbol(TPDrawSymbol.CROSS)
                                                .setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                                        pointAction.getCartesianPoint().setX(dxfPoint.getX()).setY(dxfPoint.getY()).setZ(dxfPoint.getZ());

                                        pointActionArrayLocal.add(pointAction);
                                    } else if (object instanceof DXFLine) {
                                        DXFLine dxfObj = (DXFLine) object;

                                        // Lines keep the start and end coordinates stored in the
                                        // block definition; the cross test below compares those
                                        // among themselves.
                                        Point3DGmtModel point0Model = new Point3DGmtModel()
                                                .setX(dxfObj.getStartPoint().getX())
                                                .setY(dxfObj.getStartPoint().getY())
                                                .setZ(dxfObj.getStartPoint().getZ());

                                        Point3DGmtModel point1Model = new Point3DGmtModel()
                                                .setX(dxfObj.getEndPoint().getX())
                                                .setY(dxfObj.getEndPoint().getY())
                                                .setZ(dxfObj.getEndPoint().getZ());

                                        BLLineAddDBAction lineAction = new BLLineAddDBAction();

                                        // Both endpoints pass through GeometryUtils.copyInto and
                                        // PointAssigner.assign, and Z is then set again from the
                                        // source point explicitly.
                                        PointAssigner.assign(point0Model, GeometryUtils.copyInto(point0Model, lineAction.getPoint0())).setZ(point0Model.getZ());

                                        PointAssigner.assign(point1Model, GeometryUtils.copyInto(point1Model, lineAction.getPoint1())).setZ(point1Model.getZ());
                                        lineActionArrayLocal.add(lineAction);
                                    } else if (object instanceof DXFCircle) {
                                        DXFCircle dxfObj = (DXFCircle) object;

                                        BLCircleAddDBAction circleAction = new BLCircleAddDBAction();
                                        circleAction.getCenterPoint().setX(dxfPoint.getX()).setY(dxfPoint.getY()).setZ(dxfPoint.getZ());

                                        circleAction.setRadius(dxfObj.getRadius());
                                        circleActionArrayLocal.add(circleAction);
                                    } else if (object instanceof DXFText) {
                                        DXFText dxfObj = (DXFText) object;

                                        BLTextAddDBAction textAction = new BLTextAddDBAction()
                                                .setText(dxfObj.getText())
                                                .setX(dxfPoint.getX())
                                                .setY(dxfPoint.getY())
                                                .setZ(dxfPoint.getZ());
                                        textActionArrayLocal.add(textAction);

                                    }else if (object instanceof DXFPolyline) {
                                        DXFPolyline dxfObj = (DXFPolyline) object;

                                        BLPolyLineAddDBAction polyLineAction = new BLPolyLineAddDBAction();
                                        // Every vertex of a block polyline is copied in order. Any
                                        // polyline rules the block out as a point, so these
                                        // actions always end up in the layer lists.
                                        for (int k = 0; k < dxfObj.getVertexCount(); k++){
                                            DXFPoint vertex = dxfObj.getVertex(k);

                                            Point3DGmtModel vertexModel = new Point3DGmtModel();
                                            vertexModel.setX(vertex.getX());
                                            vertexModel.setY(vertex.getY());
                                            vertexModel.setZ(vertex.getZ());

                                            polyLineAction.addVertex(vertexModel);
                                        }

                                        polyLineActionArrayLocal.add(polyLineAction);

                                    }
                                }

                                // decide whether the block is a point symbol: one point, equal lines
                                // crossing at one center and/or one circle around that center
                                Boolean isSinglePoint = null;
                                // Quick rejections by count: more than one point, exactly one
                                // line, more than one circle or any polyline. Texts never reject a
                                // block. Example: one point, two lines and one circle pass all
                                // four checks and go on to the position tests.
                                if (isSinglePoint == null && pointActionArrayLocal.size() > 1) isSinglePoint = false;
                                if (isSinglePoint == null && lineActionArrayLocal.size() == 1) isSinglePoint = false;
                                if (isSinglePoint == null && circleActionArrayLocal.size() > 1) isSinglePoint = false;
                                if (isSinglePoint == null && polyLineActionArrayLocal.size() > 0) isSinglePoint = false;


                                Point3DGmtModel blockPointPosition = null;
                                // A single child point makes the block a candidate and fixes blockPointPosition,
                                // the reference position that the line cross and the circle are
                                // then compared against.
                                if (isSinglePoint == null && pointActionArrayLocal.size() > 0) {
                                    isSinglePoint = true;
                                    blockPointPosition = pointActionArrayLocal.get(0).getCartesianPoint();
                                }
                                Point3DGmtModel pointsInLinesCenterPoint = null;
                                // Every later line is compared with the first line only, because
                                // lastL is set once and never moved on. Each line must have
                                // exactly the same length as the first: this is a plain != on
                                // doubles, with no tolerance. Its midpoint is subtracted from the
                                // first line's midpoint, and that absolute difference must not
                                // exceed 0.001 on X, Y or Z. pointsInLinesCenterPoint ends up as the first line's
                                // midpoint. Example: (-1,0)-(1,0) and (0,-1)-(0,1) both have
                                // length 2 and midpoint (0,0), so the block stays a candidate.
                                if ((isSinglePoint == null || isSinglePoint == true) && lineActionArrayLocal.size() > 1) {
                                    BLLineAddDBAction lastL = null;
                                    for (BLLineAddDBAction lineActionLocal : lineActionArrayLocal) {
                                        if (lastL == null)
                                            lastL = lineActionLocal;
                                        else {
                                            Point3DGmtModel centerPointCurrentLine = GeometricUtils.calcAveragePoint(new Point3DGmtModel[]{lineActionLocal.getPoint0(), lineActionLocal.getPoint1()});
                                            Point3DGmtModel centerPointMixLines = GeometricUtils.calcAveragePoint(new Point3DGmtModel[]{lastL.getPoint0(), lastL.getPoint1()});
                                            if (centerPointCurrentLine != null && centerPointMixLines != null) {

                                                pointsInLinesCenterPoint = centerPointMixLines;

                                                double d0 = GeometricUtils.calcDistanceUsingPitagora(lineActionLocal.getPoint0(), lineActionLocal.getPoint1());
                                                double d1 = GeometricUtils.calcDistanceUsingPitagora(lastL.getPoint0(), lastL.getPoint1());

                                                if (d0 != d1) {
                                                    isSinglePoint = false;
                                                    break;
                                                }
                                                double xDivide = centerPointMixLines.getX() - centerPointCurrentLine.getX();
                                                if (Math.abs(xDivide) > 0.001) {
                                                    isSinglePoint = false;
                                                    break;
                                                }
                                                double yDivide = centerPointMixLines.getY() - centerPointCurrentLine.getY();
                                                if (Math.abs(yDivide) > 0.001) {
                                                    isSinglePoint = false;
                                                    break;
                                                }
                                                double zDivide = centerPointMixLines.getZ() - centerPointCurrentLine.getZ();
                                                if (Math.abs(zDivide) > 0.001) {
                                                    isSinglePoint = false;
                                                    break;
                                                }
                                                // Reaching this line marks the block a candidate
                                                // even when no child point did so earlier, so two or
                                                // more matching lines are enough on their own.
                                                isSinglePoint = true;
                                            } else {
                                                // calcAveragePoint gave no midpoint for one of the
                                                // two lines, so the block is rejected and no cross
                                                // center is kept for the later tests.
                                                pointsInLinesCenterPoint = null;
                                                isSinglePoint = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // When there is both a point and a line cross, blockPointPosition minus pointsInLinesCenterPoint must
                                // stay within 0.001 on each axis. Unlike the line loop there is no
                                // break here, so all three axes are checked.
                                if ((isSinglePoint == null || isSinglePoint == true) && pointsInLinesCenterPoint != null && blockPointPosition != null) {

                                    // Example: a point at (5,5,0) and a cross centered on
                                    // (5,5.002,0) fail on Y, since 0.002 exceeds 0.001, and the
                                    // block's children are then copied separately.
                                    double xDivide = blockPointPosition.getX() - pointsInLinesCenterPoint.getX();
                                    if (Math.abs(xDivide) > 0.001) {
                                        isSinglePoint = false;
                                    }
                                    double yDivide = blockPointPosition.getY() - pointsInLinesCenterPoint.getY();
                                    if (Math.abs(yDivide) > 0.001) {
                                        isSinglePoint = false;
                                    }
                                    double zDivide = blockPointPosition.getZ() - pointsInLinesCenterPoint.getZ();
                                    if (Math.abs(zDivide) > 0.001) {
                                        isSinglePoint = false;
                                    }
                                }
                                // A single circle needs a reference position. That is the cross
                                // midpoint pointsInLinesCenterPoint when there are lines, otherwise the point blockPointPosition; pointsInLinesCenterPoint
                                // wins when both exist. With neither, a lone circle is not a point
                                // symbol. Otherwise the circle center minus the reference must
                                // stay within 0.001 per axis.
                                if ((isSinglePoint == null || isSinglePoint == true) && circleActionArrayLocal.size() == 1) {
                                    Point3DGmtModel circleCenterPoint = null;
                                    Point3DGmtModel referencePoint = null;

                                    if (pointsInLinesCenterPoint == null && blockPointPosition == null) {
                                        isSinglePoint = false;
                                    } else {
                                        referencePoint = blockPointPosition;
                                        if (pointsInLinesCenterPoint != null)
                                            referencePoint = pointsInLinesCenterPoint;

                                        BLCircleAddDBAction circleActionLocal = circleActionArrayLocal.get(0);
                                        circleCenterPoint = circleActionLocal.getCenterPoint();

                                        // Example: a cross center of (0,0,0) and a circle center
                                        // of (0,0.0005,0) differ by 0.0005 on Y, so the block
                                        // stays a candidate. Blocks with no circle skip this test,
                                        // and two or more circles were rejected by the count
                                        // checks.
                                        double xDivide = circleCenterPoint.getX() - referencePoint.getX();
                                        if (Math.abs(xDivide) > 0.001) {
                                            isSinglePoint = false;
                                        }
                                        double yDivide = circleCenterPoint.getY() - referencePoint.getY();
                                        if (Math.abs(yDivide) > 0.001) {
                                            isSinglePoint = false;
                                        }
                                        double zDivide = circleCenterPoint.getZ() - referencePoint.getZ();
                                        if (Math.abs(zDivide) > 0.001) {
                                            isSinglePoint = false;
                                        }
                                    }
                                }

                                // Only an explicit true makes a point; null, for example a block
                                // of texts only, goes to the else branch just like false.
                                if (isSinglePoint != null && isSinglePoint){
                                    TPDrawSymbol drawSymbol = TPDrawSymbol.CROSS;

                                    // the first numeric text of the block becomes the point name
                                    String namex = null;
                                    for (BLTextAddDBAction textActionLocal : textActionArrayLocal) {
                                        namex = textActionLocal.getText();
                                        // DoubleUtils.parse decides what counts as numeric: texts
                                        // "A", "12", "7" give the name "12". With no numeric text
                                        // namex stays null and a generated name is given when the
                                        // layer is committed.
                                        Double d = DoubleUtils.parse(namex);
                                        if (d != null) break;
                                        namex = null;
                                    }

                                    BLPointAddDBAction pointAction = new BLPointAddDBAction()
                                            .setType(APointTpgModel.EType.KNOCKING)
                                            .setDrawSymbol(drawSymbol)
                                            .setDrawMode(TPDrawMode.TEXT_AND_SYMBOL)
                                            .setName(namex);
                                    // The point sits on the insert point; the block's lines,
                                    // circle and non-numeric texts are not imported, since the
                                    // else branch that copies them is not taken.
                                    pointAction.getCartesianPoint().setX(dxfInsert.getPoint().getX()).setY(dxfInsert.getPoint().getY()).setZ(dxfInsert.getPoint().getZ());

                                    pointActionArray.add(pointAction);

                                    lineActionArrayLocal.clear();
                                    pointActionArrayLocal.clear();
                                    circleActionArrayLocal.clear();
                                    textActionArrayLocal.clear();
                                    polyLineActionArrayLocal.clear();
                                }
                                else {
                                    // Not a point symbol: every converted child is added to the
                                    // layer lists as it was built.
                                    polyLineActionArray.addAll(polyLineActionArrayLocal);
                                    pointActionArray.addAll(pointActionArrayLocal);
                                    lineActionArray.addAll(lineActionArrayLocal);
                                    circleActionArray.addAll(circleActionArrayLocal);
                                    textActionArray.addAll(textActionArrayLocal);
                                }
                            }

                            //HERE PUT DXF CIRCLE
                            entities = layer.getDXFEntities("CIRCLE");
                            if (entities != null) for (int i = 0; i < entities.size(); i++) {
                                // Each list element is cast directly to the kabeja class that
                                // matches the type name asked for.
                                DXFCircle dxfObject = (DXFCircle) (entities.get(i));

                                BLCircleAddDBAction circleAction = new BLCircleAddDBAction().setRadius(dxfObject.getRadius());
                                // Top-level circles keep their own center and radius.
                                circleAction.getCenterPoint().setX(dxfObject.getCenterPoint().getX()).setY(dxfObject.getCenterPoint().getY()).setZ(dxfObject.getCenterPoint().getZ());
                                circleActionArray.add(circleAction);
                            }

                            //HERE PUT DXF LINE
                            entities = layer.getDXFEntities("LINE");
                            if (entities != null) for (int i = 0; i < entities.size(); i++) {
                                DXFLine dxfObject = (DXFLine) (entities.get(i));
                                BLLineAddDBAction lineAction = new BLLineAddDBAction();


                                // Top-level lines copy their start and end points straight into
                                // the action's two points.
                                lineAction.getPoint0().setX(dxfObject.getStartPoint().getX()).setY(dxfObject.getStartPoint().getY()).setZ(dxfObject.getStartPoint().getZ());
                                lineAction.getPoint1().setX(dxfObject.getEndPoint().getX()).setY(dxfObject.getEndPoint().getY()).setZ(dxfObject.getEndPoint().getZ());


                                lineActionArray.add(lineAction);
                            }

                            //HERE PUT DXF TEXT
                            entities = layer.getDXFEntities("TEXT");
                            if (entities != null) for (int i = 0; i < entities.size(); i++) {
                                DXFText dxfObject = (DXFText) (entities.get(i));
                                BLTextAddDBAction textAction = new BLTextAddDBAction();

                                // Texts are placed at their insert point, with the text string
                                // unchanged.
                                textAction.setX(dxfObject.getInsertPoint().getX());
                                textAction.setY(dxfObject.getInsertPoint().getY());
                                textAction.setZ(dxfObject.getInsertPoint().getZ());
                                textAction.setText(dxfObject.getText());
                                textActionArray.add(textAction);
                            }

                            //HERE PUT DXF LWPOLYLINE
                            entities = layer.getDXFEntities("LWPOLYLINE");
                            // LWPOLYLINE entities are read through kabeja's DXFPolyline, one
                            // vertex at a time in stored order.
                            if (entities != null) for (int i = 0; i < entities.size(); i++) {
                                DXFPolyline dxfObject = (DXFPolyline) (entities.get(i));

                                BLPolyLineAddDBAction polyLineAction = new BLPolyLineAddDBAction();
                                for (int k = 0; k < dxfObject.getVertexCount(); k++){
                                    DXFPoint vertex = dxfObject.getVertex(k);
                                    Point3DGmtModel vertexModel = new Point3DGmtModel();

                                    vertexModel.setX(vertex.getX());
                                    vertexModel.setY(vertex.getY());
                                    vertexModel.setZ(vertex.getZ());

                                    polyLineAction.addVertex(vertexModel);
                                }

                                polyLineActionArray.add(polyLineAction);
                            }

                            //AFTER ALL CALCULATIONS
                            BLayerModel lModel = lModelHash.get(layer.getName().toLowerCase());
                            if (lModel == null || lModel.getID() < 1) {
                                BLayerAddDBAction addDbAction = new BLayerAddDBAction();

                                addDbAction.setName(layer.getName());
                                addDbAction.setColorIndex(layer.getColor());
                                addDbAction.setIsActive(false);
                                addDbAction.setIsVisible(true);
                                addDbAction.setIsLocked(false);

                                lModel = layerController.add(addDbAction);
                            }

                            // If no valid layer could be found or created, this DXF layer's
                            // entities are dropped and the loop moves on to the next layer.
                            if (lModel != null && lModel.getID() >= 1) {
                                // Commit order per layer is texts, points, circles, lines and then
                                // polylines. The point-limit check below can stop the import after
                                // any point, leaving the later kinds of this layer and all later
                                // layers unwritten.
                                for (int i = 0; i < textActionArray.size(); i++) {
                                    BLTextAddDBAction textAction = textActionArray.get(i);
                                    textAction.setBLayer(lModel).setImportedFrom(EImportedFrom.DXF_FILE);
                                    textController.add(textAction);
                                }

                                for (int i = 0; i < pointActionArray.size(); i++) {
                                    BLPointAddDBAction pointAction = pointActionArray.get(i);
                                    pointAction.setBLayer(lModel).setImportedFrom(EImportedFrom.DXF_FILE);

                                    // A point without a usable name gets the next free name from
                                    // pointController, seeded with "DXF100", and that name is then
                                    // recorded in the meta table as the last one used.
                                    if (StringUtils.isNullOrEmptyOrWhiteSpace(pointAction.getName())) {
                                        pointAction.setName(pointController.getNextName("DXF100"));
                                        BLPointDBHelper.editLastUsedName(metaController, pointAction.getName());
                                    }
                                    pointController.add(pointAction);
                                    // After each stored point the limit is checked again; when it
                                    // is reached the import ends here, the screen is left and the
                                    // engine reloaded, without the
                                    // resizeRealBoundsUsingEntities(0) call of the normal end.
                                    if (Application.showMaxPointsToKnockDialogIfReached()) {
                                        ThreadController.runOnForeground(new Runnable() {
                                            public void run() {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                hostActivity.onBackPressed();
                                                reloadCADEngine();
                                            }
                                        });
                                        return;
                                    }
                                }
                                for (int i = 0; i < circleActionArray.size(); i++) {
                                    BLCircleAddDBAction circleAction = circleActionArray.get(i);
                                    circleAction.setBLayer(lModel).setImportedFrom(EImportedFrom.DXF_FILE);
                                    circleController.add(circleAction);
                                }
                                for (int i = 0; i < lineActionArray.size(); i++) {
                                    BLLineAddDBAction lineAction = lineActionArray.get(i);
                                    lineAction.setBLayer(lModel).setImportedFrom(EImportedFrom.DXF_FILE);
                                    lineController.add(lineAction);
                                }
                                for (int i = 0; i < polyLineActionArray.size(); i++) {
                                    BLPolyLineAddDBAction polyLineAction = polyLineActionArray.get(i);
                                    polyLineAction.setBLayer(lModel).setImportedFrom(EImportedFrom.DXF_FILE);

                                    polyLineController.add(polyLineAction);
                                }
                            }
                        }

                        ThreadController.runOnForeground(new Runnable() {
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // Bounds are resized here with argument 0; reloadCADEngine later
                                // resizes them again with 5 once the entities have been reloaded
                                // from the database.
                                cadEngine.resizeRealBoundsUsingEntities(0);

                                hostActivity.onBackPressed();
                                reloadCADEngine();
                            }
                        });
                    }
                });
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(exportTabulaLayout, new View.OnClickListener() {
            public void onClick(View v) {
                // The layers and points are read off the main thread, with the export that follows.
                ThreadController.runOnBackground(new Runnable() {
                    public void run() {
                        // A null layer array ends the export without any message.
                        BLayerModel[] lmodels = layersController.get();
                        if (lmodels == null) return;

                        // The result model is built in code rather than from a dialog: comma
                        // separator, the DOT_0000000000 precision and decimal-degree angles.
                        genericASCIIExportResult = new BEDGenericASCIIResultModel();
                        genericASCIIExportResult.setSeparatorToken(DSeparator.EToken.COMMA);
                        genericASCIIExportResult.setDecimalPrecision(DDecimal.EPrecision.DOT_0000000000);
                        genericASCIIExportResult.setAngleType(DAngle.EType.DECIMAL_DEGREES);
                        // Positions 0 to 10 map one-to-one onto the eleven header columns written
                        // below, from index to antenna height. buildGenericASCIIText reads the
                        // positions from 0 up to the map size, so they must stay contiguous.
                        genericASCIIExportResult.putCPosition2CDataType(0, DData.EType.INDEX);
                        genericASCIIExportResult.putCPosition2CDataType(1, DData.EType.POINT__NAME);
                        genericASCIIExportResult.putCPosition2CDataType(2, DData.EType.GEOGRAPHIC_POINT__LONGITUDE);
                        genericASCIIExportResult.putCPosition2CDataType(3, DData.EType.GEOGRAPHIC_POINT__LATITUDE);
                        genericASCIIExportResult.putCPosition2CDataType(4, DData.EType.GEOGRAPHIC_POINT__ALTITUDE);
                        genericASCIIExportResult.putCPosition2CDataType(5, DData.EType.ACQUISITION_TIME__START);
                        genericASCIIExportResult.putCPosition2CDataType(6, DData.EType.ACQUISITION_TIME__END);
                        genericASCIIExportResult.putCPosition2CDataType(7, DData.EType.FIX_TYPE);
                        genericASCIIExportResult.putCPosition2CDataType(8, DData.EType.HRMS);
                        genericASCIIExportResult.putCPosition2CDataType(9, DData.EType.SAMPLE_COUNT);
                        genericASCIIExportResult.putCPosition2CDataType(10, DData.EType.ANTENNA_HEIGHT);

                        for (int i = 0; i < lmodels.length; i++) {
                            ADBModel lmodel = lmodels[i];
                            if (lmodel == null || lmodel.getID() < 1) continue;

                            // Every per-layer query in this class uses rowsPerPage 0 and page 1;
                            // here only knocked points of this layer are fetched and appended to
                            // the result, layer after layer.
                            BLPointsGetDBAction action = new BLPointsGetDBAction();
                            action.setRowsPerPage(0).setPageNumber(1);

                            action.setType(APointTpgModel.EType.KNOCKING);
                            action.setBLayerID(lmodel.getID());

                            BLPointModel[] labModels = pointsController.get(action);

                            genericASCIIExportResult.addBLPoints(labModels);
                        }

                        // An incomplete result ends the export with no picker and no message.
                        if (!genericASCIIExportResult.isWhole()) {
                            return;
                        }

                        // The header is one fixed line ending in a newline and is written before
                        // the rows; writeGenericASCIIFile shows the save picker on this background
                        // thread.
                        writeGenericASCIIFile("text/csv", genericASCIIExportResult,
                                new String[]{"index,name,longitude,latitude,elevation,collection start,collection end,solution status,lateral rms,sample count,antenna height\n"});
                    }
                });
            }
        });

        // Generic ASCII export is handled by a separate listener class that receives this fragment
        // and can use its public helpers.
        MaterialRippleLayoutUtils.setOnClickListener(exportGenericASCIILayout, new ExportGenericASCIIClickListener(this));

        MaterialRippleLayoutUtils.setOnClickListener(exportDXFLayout, new View.OnClickListener() {
            public void onClick(View v) {

                final BEDDXFDialog dialog = new BEDDXFDialog();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {

                        // A null in any of the five choices, or all five false, ends the action
                        // before any file is picked.
                        final Boolean textsIncluded = dialog.getAreTextsIncluded();
                        final Boolean pointsIncluded = dialog.getAreTopographicPointsIncluded();
                        final Boolean linesIncluded = dialog.getAreLinesIncluded();
                        final Boolean polyLinesIncluded = dialog.getArePolyLinesIncluded();
                        final Boolean circlesIncluded = dialog.getAreCirclesIncluded();

                        if (textsIncluded == null || pointsIncluded == null || linesIncluded == null || polyLinesIncluded == null || circlesIncluded == null) return;
                        if (!textsIncluded && !pointsIncluded && !linesIncluded && !polyLinesIncluded && !circlesIncluded) return;

                        ThreadController.runOnBackground(new Runnable() {
                            public void run() {
                                // The save picker runs first, so a document exists before the
                                // database is read; every failure after this point calls
                                // discardExportFile to remove it.
                                boolean success = pickExportFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT, "application/dxf");
                                if (!success) return;

                                ThreadController.runOnForeground(new Runnable() {
                                    public void run() {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }

                                        progressDialog = ProgressDialogController.create("", Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT_IN_PROGRESS, null, false);
                                        if (progressDialog != null) {
                                            progressDialog.show();
                                        }
                                    }
                                });

                                // When the layers cannot be read the new document is deleted
                                // before the error dialog is shown.
                                BLayerModel[] lModels = layersController.get();
                                if (lModels == null) {
                                    discardExportFile();
                                    ThreadController.runOnForeground(new Runnable() {
                                        public void run() {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }

                                            Dialog eechodialog = AlertDialogController.create(
                                                    AlertDialogController.EIcon.ERROR,
                                                    Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT,
                                                    Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_ERROR,
                                                    "OK",
                                                    null, null);
                                            if (eechodialog != null) {
                                                eechodialog.show();
                                            }
                                        }
                                    });
                                    return;
                                }

                                // The progress maximum is the whole-book row count of each chosen
                                // kind, taken from the plural controllers' count; a null count
                                // adds nothing. Example: 10 texts and 25 points with only points
                                // chosen gives 25.
                                int progressDialogCount = 0;

                                if (textsIncluded) {
                                    Integer count = textsController.count();
                                    if (count != null) progressDialogCount += count;
                                }
                                if (pointsIncluded) {
                                    Integer count = pointsController.count();
                                    if (count != null) progressDialogCount += count;
                                }
                                if (linesIncluded) {
                                    Integer count = linesController.count();
                                    if (count != null) progressDialogCount += count;
                                }
                                if (polyLinesIncluded) {
                                    Integer count = polyLinesController.count();
                                    if (count != null) progressDialogCount += count;
                                }
                                if (circlesIncluded) {
                                    Integer count = circlesController.count();
                                    if (count != null) progressDialogCount += count;
                                }

                                //when there are no entities
                                if (progressDialogCount < 1){
                                    // An export with nothing to write deletes the document that
                                    // the picker has just created.
                                    discardExportFile();
                                    ThreadController.runOnForeground(new Runnable() {
                                        public void run() {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }

                                            Dialog eechodialog = AlertDialogController.create(
                                                    AlertDialogController.EIcon.ERROR,
                                                    Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT,
                                                    Application.String.BIMPORTSEXPORTS__MESSAGE_NO_ENTITY,
                                                    "OK",
                                                    null, null);
                                            if (eechodialog != null) {
                                                eechodialog.show();
                                            }
                                        }
                                    });
                                    return;
                                }

                                final int finalProgressDialogCount = progressDialogCount;
                                ThreadController.runOnForeground(new Runnable() {
                                    public void run() {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }

                                        // The dialog is replaced by one with the counted maximum
                                        // so that each exported row can step it.
                                        progressDialog = ProgressDialogController.create("", Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT_IN_PROGRESS, finalProgressDialogCount, false);
                                        if (progressDialog != null) {
                                            progressDialog.show();
                                        }
                                    }
                                });

                                // DXFController.newDocument receives the CAD engine's current real
                                // minimum and maximum X and Y.
                                DXFDocumentModel dxfDocumentModel = DXFController.newDocument(
                                        cadEngine.getMinRealX(), cadEngine.getMinRealY(), cadEngine.getMaxRealX(), cadEngine.getMaxRealY());

                                DXFSTablesModel dxfSTables = dxfDocumentModel.getTablesSection();

                                // The version variable goes into the header first; the handle seed
                                // is added only after all content, at the end.
                                DXFSHVACADModel dxfSHVACADModel = new DXFSHVACADModel(EDXFSHVACAD._2004);
                                dxfDocumentModel.getHeadersSection().addEditVariable(dxfSHVACADModel);

                                DXFSTLayersModel dxfSTablesLayersModel = dxfSTables.getLayers();

                                DXFSEntitiesModel entitiesSection = dxfDocumentModel.getEntitiesSection();

                                DXFSBlocksModel blocksSectionModel = dxfDocumentModel.getBlocksSection();
                                DXFSTBlocksModel blockTablesModel = dxfSTables.getBlocks();

                                // Each valid book layer becomes one layer table record, and every
                                // entity of that layer written below refers to this record.
                                for (int i = 0; i < lModels.length; i++) {
                                    BLayerModel currentBLayer = lModels[i];
                                    if (currentBLayer == null || currentBLayer.getID() < 1) continue;

                                    DXFSTRLayerModel dxfSLayerModel = new DXFSTRLayerModel()
                                            .setName(currentBLayer.getName())
                                            .setColorIndex(currentBLayer.getColorIndex());

                                    dxfSTablesLayersModel.addEditLayer(dxfSLayerModel);

                                    if (textsIncluded) {
                                        BLTextsGetDBAction action = new BLTextsGetDBAction();
                                        action.setRowsPerPage(0).setPageNumber(1);
                                        action.setBLayerID(currentBLayer.getID());

                                        BLTextModel[] tAModels = textsController.get(action);

                                        // The progress step is posted before the null and id
                                        // check, so skipped rows still advance the bar and it can
                                        // reach the counted maximum; the other kinds below follow
                                        // the same order.
                                        if (tAModels != null) for (int j = 0; j < tAModels.length; j++) {
                                            ThreadController.runOnForeground(new Runnable() {
                                                public void run() {
                                                    if (progressDialog != null) {
                                                        ProgressDialogStepper.advance(progressDialog, 1);
                                                    }
                                                }
                                            });

                                            BLTextModel tAModel = tAModels[j];
                                            if (tAModel == null || tAModel.getID() < 1) continue;
                                            tAModel.setBLayer(currentBLayer);

                                            DXFSETextModel entities = new DXFSETextModel()
                                                    .setText(tAModel.getText())
                                                    .setX(tAModel.getX()).setY(tAModel.getY()).setZ(tAModel.getZ());
                                            entities.setLayer(dxfSLayerModel);

                                            entitiesSection.addEditEntity(entities);
                                        }
                                    }
                                    if (pointsIncluded) {
                                        BLPointsGetDBAction action = new BLPointsGetDBAction();
                                        action.setType(APointTpgModel.EType.KNOCKING);
                                        action.setRowsPerPage(0).setPageNumber(1);
                                        action.setBLayerID(currentBLayer.getID());

                                        BLPointModel[] labModels = pointsController.get(action);

                                        if (labModels != null) for (int j = 0; j < labModels.length; j++) {
                                            ThreadController.runOnForeground(new Runnable() {
                                                public void run() {
                                                    if (progressDialog != null) {
                                                        ProgressDialogStepper.advance(progressDialog, 1);
                                                    }
                                                }
                                            });

                                            BLPointModel pModel = labModels[j];
                                            if (pModel == null || pModel.getID() < 1) continue;
                                            pModel.setBLayer(currentBLayer);

                                            // block name: TPDPNT-<name>-<draw mode>-<draw symbol>
                                            DXFSBlockModel blockModel = new DXFSBlockModel();

                                            blockModel.setName("TPDPNT-" + pModel.getName() + "-" + pModel.getDrawMode().ordinal() + "-" + pModel.getDrawSymbol().ordinal());
                                            blockModel.setLayer(dxfSLayerModel);

                                            // Every point gets its own block with the same
                                            // geometry around the origin; the point's coordinates
                                            // are used only by the insert below, so the symbol is
                                            // drawn around the insertion point.
                                            Point3DGmtModel point3DGmtModel = pModel.getCartesianPoint();

                                            //add point
                                            DXFSEPointModel entities = new DXFSEPointModel().setLayer(dxfSLayerModel);
                                            // A point at the origin and two crossing lines of
                                            // length 2 also match the shape the DXF import tests
                                            // for, but the TPDPNT name sends such blocks down the
                                            // name-parsing path first.
                                            entities.setX(0).setY(0).setZ(0);
                                            blockModel.addEditEntity(entities);

                                            //add line
                                            DXFSELineModel elaebe = new DXFSELineModel().setLayer(dxfSLayerModel);
                                            elaebe.getPoint0().setX(-1).setY(0);
                                            elaebe.getPoint1().setX(1).setY(0);
                                            blockModel.addEditEntity(elaebe);

                                            //add line
                                            DXFSELineModel elaebev = new DXFSELineModel().setLayer(dxfSLayerModel);
                                            elaebev.getPoint0().setY(-1).setX(0);
                                            elaebev.getPoint1().setY(1).setX(0);
                                            blockModel.addEditEntity(elaebev);

                                            //add text
                                            DXFSETextModel entitiesText = new DXFSETextModel().setText(pModel.getName()).setLayer(dxfSLayerModel);
                                            entitiesText.setX(1).setY(1).setZ(0);
                                            blockModel.addEditEntity(entitiesText);

                                            // The block is registered both in the BLOCKS section
                                            // and in the block table, so the insert added next can
                                            // reference it by name.
                                            blocksSectionModel.addEditBlock(blockModel);

                                            DXFSTRBlockModel dxfSTRBlockModel = new DXFSTRBlockModel(blockModel);
                                            blockTablesModel.addEditBlock(dxfSTRBlockModel);

                                            //insert
                                            entitiesSection.addEditEntity(new DXFSEBlockModel().setBlock(blockModel)
                                                    .setX(point3DGmtModel.getX())
                                                    .setY(point3DGmtModel.getY())
                                                    .setZ(point3DGmtModel.getZ())
                                                    .setLayer(dxfSLayerModel));
                                        }
                                    }

                                    if (linesIncluded) {
                                        BLLinesGetDBAction action = new BLLinesGetDBAction();
                                        action.setRowsPerPage(0).setPageNumber(1);

                                        action.setBLayerID(currentBLayer.getID());

                                        BLLineModel[] labModels = linesController.get(action);

                                        // Lines are exported as plain LINE entities on their
                                        // layer.
                                        if (labModels != null) for (int k = 0; k < labModels.length; k++) {
                                            ThreadController.runOnForeground(new Runnable() {
                                                public void run() {
                                                    if (progressDialog != null) {
                                                        ProgressDialogStepper.advance(progressDialog, 1);
                                                    }
                                                }
                                            });

                                            BLLineModel polyLine = labModels[k];

                                            if (polyLine == null || polyLine.getID() < 1) continue;
                                            polyLine.setBLayer(currentBLayer);

                                            Point3DGmtModel point3DGmtModel0 = polyLine.getPoint0();
                                            Point3DGmtModel point3DGmtModel1 = polyLine.getPoint1();

                                            DXFSELineModel dxfSELineModel = new DXFSELineModel();
                                            dxfSELineModel.setLayer(dxfSLayerModel);

                                            //copy
                                            PointAssigner.assign(point3DGmtModel0, GeometryUtils.copyInto(point3DGmtModel0, dxfSELineModel.getPoint0())).setZ(point3DGmtModel0.getZ());

                                            PointAssigner.assign(point3DGmtModel1, GeometryUtils.copyInto(point3DGmtModel1, dxfSELineModel.getPoint1())).setZ(point3DGmtModel1.getZ());

                                            entitiesSection.addEditEntity(dxfSELineModel);
                                        }
                                    }

                                    if (polyLinesIncluded) {
                                        BLPolyLinesGetDBAction action = new BLPolyLinesGetDBAction();
                                        action.setRowsPerPage(0).setPageNumber(1);

                                        action.setBLayerID(currentBLayer.getID());
                                        action.setInclude(BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX);

                                        BLPolyLineModel[] labModels = polyLinesController.get(action);

                                        if (labModels != null) for (int k = 0; k < labModels.length; k++) {
                                            ThreadController.runOnForeground(new Runnable() {
                                                public void run() {
                                                    if (progressDialog != null) {
                                                        ProgressDialogStepper.advance(progressDialog, 1);
                                                    }
                                                }
                                            });

                                            BLPolyLineModel polyLine = labModels[k];

                                            if (polyLine == null || polyLine.getID() < 1) continue;
                                            polyLine.setBLayer(currentBLayer);

                                            Point3DGmtModel[] vertexCartesian = polyLine.getVertexs();
                                            // Polylines with no vertices are skipped entirely;
                                            // null vertices inside one are left out below.
                                            if (vertexCartesian == null || vertexCartesian.length < 1) continue;

                                            DXFSELWPolyLineModel dxfPolyLine = new DXFSELWPolyLineModel();
                                            dxfPolyLine.setLayer(dxfSLayerModel);

                                            // Vertices are added through the model returned by
                                            // asPolyLine3DGmtModel, while dxfPolyLine itself is
                                            // what goes into the entities section.
                                            APolyLineGmtModel dxfPolyLineCad = dxfPolyLine.asPolyLine3DGmtModel();
                                            for (int l = 0; l < vertexCartesian.length; l++) {
                                                Point3DGmtModel point3DGmtModel = vertexCartesian[l];
                                                if (point3DGmtModel != null) dxfPolyLineCad.addVertex(point3DGmtModel);
                                            }

                                            entitiesSection.addEditEntity(dxfPolyLine);
                                        }
                                    }

                                    if (circlesIncluded) {
                                        BLCirclesGetDBAction action = new BLCirclesGetDBAction();
                                        action.setRowsPerPage(0).setPageNumber(1);

                                        action.setBLayerID(currentBLayer.getID());

                                        BLCircleModel[] labModels = circlesController.get(action);

                                        if (labModels != null) for (int k = 0; k < labModels.length; k++) {
                                            ThreadController.runOnForeground(new Runnable() {
                                                public void run() {
                                                    if (progressDialog != null) {
                                                        ProgressDialogStepper.advance(progressDialog, 1);
                                                    }
                                                }
                                            });

                                            // Circles keep their radius and get their center
                                            // through the copy helpers, with Z set last.
                                            BLCircleModel polyLine = labModels[k];

                                            if (polyLine == null || polyLine.getID() < 1) continue;
                                            polyLine.setBLayer(currentBLayer);

                                            Point3DGmtModel point3DGmtModel0 = polyLine.getCenterPoint();

                                            DXFSECircleModel dxfSECircleModel = new DXFSECircleModel();

                                            dxfSECircleModel.setRadius(polyLine.getRadius());
                                            dxfSECircleModel.setLayer(dxfSLayerModel);

                                            //copy
                                            PointAssigner.assign(point3DGmtModel0, GeometryUtils.copyInto(point3DGmtModel0, dxfSECircleModel.getCenterPoint())).setZ(point3DGmtModel0.getZ());

                                            entitiesSection.addEditEntity(dxfSECircleModel);
                                        }
                                    }
                                }

                                // getNextHandle is read only after every layer, block and entity
                                // has been added to the document.
                                DXFSHVHANDSEEDModel handchainModel = new DXFSHVHANDSEEDModel(dxfDocumentModel.getNextHandle());
                                dxfDocumentModel.getHeadersSection().addEditVariable(handchainModel);

                                // The whole document is rendered with toString and written in
                                // windows-1252; writeExportFile closes the stream, shows the
                                // result dialog and dismisses the progress dialog.
                                writeExportFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_DXF_EXPORT, dxfDocumentModel.toString(), Charset.forName("windows-1252"));
                                // Bounds are recomputed with argument 0 after the export.
                                cadEngine.resizeRealBoundsUsingEntities(0);
                            }
                        });
                    }
                });

                dialog.show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(exportKMLLayout, new View.OnClickListener() {
            public void onClick(View v) {

                final ExportKMLDialog dialog = new ExportKMLDialog();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {

                        // Only points, lines and polylines can go to KML; texts and circles have
                        // no choice in this dialog.
                        final Boolean topographicPointsIncluded = dialog.getAreTopographicPointsIncluded();
                        final Boolean linesIncluded = dialog.getAreLinesIncluded();
                        final Boolean polyLinesIncluded = dialog.getArePolyLinesIncluded();

                        // A null in any choice, or all three false, ends the action before any
                        // file is picked.
                        if (topographicPointsIncluded == null || linesIncluded == null || polyLinesIncluded == null) return;
                        if (!topographicPointsIncluded && !linesIncluded && !polyLinesIncluded) return;

                        ThreadController.runOnBackground(new Runnable() {
                            public void run() {
                                // saveKMLFile shows the save picker from this background thread
                                // and then builds and writes the file.
                                saveKMLFile(topographicPointsIncluded, linesIncluded, polyLinesIncluded);
                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        return v;
    }

    //================================================================================
    // FUNCTIONS
    //================================================================================
    public final void reloadCADEngine() {
        // Reloads the book's entities from the database on a background thread and then, on the
        // main thread, resizes the engine's real bounds with argument 5. Does nothing when the
        // book has no activity.
        if (appCompatActivity == null) return;

        ThreadController.runOnBackground(new Runnable() {
            public void run() {
                appCompatActivity.loadCADEngineEntitiesFromDB();

                ThreadController.runOnForeground(new Runnable() {
                    public void run() {
                        cadEngine.resizeRealBoundsUsingEntities(5);
                    }
                });
            }
        });
    }
    /**
     * Renders the result's points as text: non-blank header strings first, then one line per
     * non-null point slot, whose columns follow the position-to-type map in ascending position.
     * Returns null for a null or incomplete result; otherwise it replaces the progress dialog with
     * one counting the points and steps it once per slot.
     */
    public final String buildGenericASCIIText(final BEDGenericASCIIResultModel genericASCIIExportResult, String[] fields) {
        if (genericASCIIExportResult == null || !genericASCIIExportResult.isWhole()) return null;

        final BLPointModel blPointModels[] = genericASCIIExportResult.getBLPoints();
        final HashMap<Integer, DData.EType>  positions2CTypes = genericASCIIExportResult.getCPositions2CDataTypes();
        final DAngle.EType angleType = genericASCIIExportResult.getAngleType();

        // DSeparatorHelper turns the token and the custom token into the separator string; when it
        // returns null the columns are written with nothing between them.
        String CHARSEPARATOR = DSeparatorHelper.parseToken(genericASCIIExportResult.getSeparatorToken(), genericASCIIExportResult.getCustomSeparatorToken());
        // Place count for decimal output, from DDecimalHelper.parsePlaces passed through
        // IntegerUtils.parseToNotNullable; DecimalAppender and the angle toString calls use it.
        int decimalPrecision = IntegerUtils.parseToNotNullable(DDecimalHelper.parsePlaces(genericASCIIExportResult.getDecimalPrecision()));

        ThreadController.runOnForeground(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = ProgressDialogController.create("",
                        Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE_IN_PROGRESS,
                        blPointModels.length, false);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        });

        StringBuilder builder = new StringBuilder();
        // Header strings that are null or whitespace are skipped; the others are appended as
        // given, so they must carry their own newline.
        if (fields != null) for (String s : fields) {
            if (!StringUtils.isNullOrEmptyOrWhiteSpace(s)) {
                builder.append(s);
            }
        }

        // The progress bar is stepped for every slot, including null ones skipped just below.
        for (int j = 0; j < blPointModels.length; j++) {
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        ProgressDialogStepper.advance(progressDialog, 1);
                    }
                }
            });

            BLPointModel pModel = blPointModels[j];
            if (pModel == null) continue;

            Point3DGmtModel pModelPoint = pModel.getCartesianPoint();
            Point3DGmtModel geocentricPoint = pModel.getGeocentricPoint();
            Point3DGgrModel geographicPoint = pModel.getGeographicPoint();

            // Positions are read by key from 0 up to size()-1: with keys {0,1,3} only 0, 1 and 2
            // are asked for, 2 is missing and skipped, and 3 is never written.
            for (int i = 0; i < positions2CTypes.size(); i++) {
                DData.EType position2Types = positions2CTypes.get(i);
                if (position2Types == null) continue;

                switch (position2Types) {
                    case INDEX:
                        // INDEX is the 1-based slot number, so null slots still use up a number:
                        // points [A, null, B] get 1 and 3.
                        builder.append(j + 1);
                        break;
                    case POINT__NAME:
                        builder.append(pModel.getName());
                        break;
                    case POINT__CODE:
                        builder.append(pModel.getCode());
                        break;
                    case POINT__DESCRIPTION:
                        builder.append(pModel.getDescription());
                        break;
                    case SAMPLE_COUNT:
                        // Sample count is the knocking time times 5; example: a knocking time of
                        // 12 gives 60.
                        builder.append(pModel.getKnockingTime() * 5);
                        break;
                    case FIX_TYPE:
                        String s = null;
                        // THREE_DIMENSION writes FIX, TWO_DIMENSION writes DOUBLE, and any other
                        // value, null included, writes SINGLE.
                        if (pModel.getFixType() == APointTpgModel.EFixType.THREE_DIMENSION) {
                            s = "FIX";
                        } else if (pModel.getFixType() == APointTpgModel.EFixType.TWO_DIMENSION) {
                            s = "DOUBLE";
                        } else s = "SINGLE";

                        builder.append(s);
                        break;
                    case HRMS:
                        builder.append(pModel.getHRMS());
                        break;
                    case VRMS:
                        builder.append(pModel.getVRMS());
                        break;
                    case PDOP:
                        builder.append(pModel.getPDoP());
                        break;
                    case HDOP:
                        builder.append(pModel.getHDoP());
                        break;
                    case VDOP:
                        builder.append(pModel.getVDoP());
                        break;
                    case GDOP:
                        builder.append(pModel.getGDoP());
                        break;
                    case ACTIVES_SATELLITES_NUMBER:
                        builder.append(pModel.getActivesSatellitesNumber());
                        break;
                    case ANTENNA_HEIGHT:
                        builder.append(pModel.getAntennaHeight());
                        break;
                    case ELLIPSOIDAL_QUOTE:
                        DecimalAppender.append(decimalPrecision, pModel.getEllipsoidalQuote(), builder);
                        break;
                    case GEOID_HEIGHT:
                        DecimalAppender.append(decimalPrecision, pModel.getGeoidHeight(), builder);
                        break;
                    case ACQUISITION_TIME__START:
                        // The start time is formatted with the pattern yyyy-MM-dd HH:mm:ss z
                        // through TimeStampUtils.
                        builder.append(TimeStampUtils.format(pModel.getAcquisitionTime(), "yyyy-MM-dd HH:mm:ss z"));
                        break;
                    case ACQUISITION_TIME__END:
                        // The end time is the start time plus the knocking time in seconds;
                        // without a start time the column stays empty, but its separator is still
                        // written.
                        if (pModel.getAcquisitionTime() != null) {
                            builder.append(TimeStampUtils.format(pModel.getAcquisitionTime().addSeconds(pModel.getKnockingTime()), "yyyy-MM-dd HH:mm:ss z"));
                        }
                        break;
                    case CARTESIAN_POINT__X:
                        DecimalAppender.append(decimalPrecision, pModelPoint.getX(), builder);
                        break;
                    case CARTESIAN_POINT__Y:
                        DecimalAppender.append(decimalPrecision, pModelPoint.getY(), builder);
                        break;
                    case CARTESIAN_POINT__Z:
                        DecimalAppender.append(decimalPrecision, pModelPoint.getZ(), builder);
                        break;
                    case GEOCENTRIC_POINT__X:
                        DecimalAppender.append(decimalPrecision, geocentricPoint.getX(), builder);
                        break;
                    case GEOCENTRIC_POINT__Y:
                        DecimalAppender.append(decimalPrecision, geocentricPoint.getY(), builder);
                        break;
                    case GEOCENTRIC_POINT__Z:
                        DecimalAppender.append(decimalPrecision, geocentricPoint.getZ(), builder);
                        break;
                    case GEOGRAPHIC_POINT__LATITUDE: {
                        // Latitude and longitude use the result's angle type: DMS and DM use the
                        // angle's own toString with the place count, the other three go through
                        // DecimalAppender. An angle type outside these five writes nothing into
                        // the column.
                        switch (angleType) {
                            case DEGREES_MINUTES_SECONDS:
                                builder.append(geographicPoint.getLatitude().toDMSAngle().toString(decimalPrecision));
                                break;
                            case DEGREES_MINUTES:
                                builder.append(geographicPoint.getLatitude().toDMAngle().toString(decimalPrecision));
                                break;
                            case DECIMAL_DEGREES:
                                DecimalAppender.append(decimalPrecision, geographicPoint.getLatitude().toDDAngle().getDecimalDegrees(), builder);
                                break;
                            case GRADIANTS:
                                DecimalAppender.append(decimalPrecision, geographicPoint.getLatitude().toGAngle().getGradiants(), builder);
                                break;
                            case RADIANTS:
                                DecimalAppender.append(decimalPrecision, geographicPoint.getLatitude().toRAngle().getRadians(), builder);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case GEOGRAPHIC_POINT__LONGITUDE: {
                        switch (angleType) {
                            case DEGREES_MINUTES_SECONDS:
                                builder.append(geographicPoint.getLongitude().toDMSAngle().toString(decimalPrecision));
                                break;
                            case DEGREES_MINUTES:
                                builder.append(geographicPoint.getLongitude().toDMAngle().toString(decimalPrecision));
                                break;
                            case DECIMAL_DEGREES:
                                DecimalAppender.append(decimalPrecision, geographicPoint.getLongitude().toDDAngle().getDecimalDegrees(), builder);
                                break;
                            case GRADIANTS:
                                DecimalAppender.append(decimalPrecision, geographicPoint.getLongitude().toGAngle().getGradiants(), builder);
                                break;
                            case RADIANTS:
                                DecimalAppender.append(decimalPrecision, geographicPoint.getLongitude().toRAngle().getRadians(), builder);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case GEOGRAPHIC_POINT__ALTITUDE:
                        DecimalAppender.append(decimalPrecision, geographicPoint.getAltitude(), builder);
                        break;
                    default:
                        break;
                }

                // The separator follows every written column, the last one included, so a row
                // reads like "1,P1,12.5," before its newline; columns skipped for a null type get
                // no separator.
                if (CHARSEPARATOR != null) {
                    builder.append(CHARSEPARATOR);
                }
            }
            // Ends the point's line; a null slot skipped above adds no line at all, although it
            // used up an index.
            builder.append("\n");
        }

        return builder.toString();
    }
    /**
     * Export with fixed header strings and no saved format: delegates with formatName null.
     */
    public final boolean writeGenericASCIIFile(String mimeType, final BEDGenericASCIIResultModel genericASCIIExportResult, String[] fields) {
        return saveGenericASCIIFile(mimeType, genericASCIIExportResult, fields, null);
    }
    /**
     * Export with no header that first stores the result's layout under formatName as a reusable
     * format.
     */
    public final boolean saveGenericASCIIFileWithFormat(String mimeType, final BEDGenericASCIIResultModel genericASCIIExportResult, String formatName) {
        return saveGenericASCIIFile(mimeType, genericASCIIExportResult, null, formatName);
    }
    /**
     * Optionally saves the layout as a named format, then asks for a target file, builds the text
     * and writes it in ISO-8859-1. Returns false when the pick fails, otherwise whatever
     * writeExportFile returns. It blocks while the picker is open; the callers in this class run
     * it on a background thread.
     */
    public final boolean saveGenericASCIIFile(final String mimeType, final BEDGenericASCIIResultModel genericASCIIExportResult, String[] fields, String formatName) {
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(formatName)) {
            EDGenericASCIIFormatModel dgenericASCIIFormatModel = new EDGenericASCIIFormatModel();
            dgenericASCIIFormatModel.setName(formatName);
            dgenericASCIIFormatModel.setAngleType(genericASCIIExportResult.getAngleType());
            dgenericASCIIFormatModel.setSeparatorToken(genericASCIIExportResult.getSeparatorToken());
            dgenericASCIIFormatModel.setCustomSeparatorToken(genericASCIIExportResult.getCustomSeparatorToken());
            dgenericASCIIFormatModel.setDecimalPrecision(genericASCIIExportResult.getDecimalPrecision());

            // Every position and data type of the result is copied, so the stored format
            // reproduces the full column layout.
            for (Map.Entry<Integer, DData.EType> entry : genericASCIIExportResult.getCPositions2CDataTypes().entrySet()) {
                if (entry == null) continue;
                dgenericASCIIFormatModel.putCPosition2CDataType(entry.getKey(), entry.getValue());
            }

            // The format is stored before the picker opens, so it stays saved even when the user
            // cancels the file pick.
            genericASCIIPreferences.addFormat(dgenericASCIIFormatModel);
            putPreferences();
        }

        boolean success = pickExportFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE, mimeType);
        if (!success) return false;

        final String str = buildGenericASCIIText(genericASCIIExportResult, fields);
        // ISO-8859-1 is the charset of every generic ASCII and CSV file written through this
        // method.
        success = writeExportFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ASCII_SAVE, str, StandardCharsets.ISO_8859_1);

        return success;
    }

    /**
     * Lets the user pick a file to import and opens it into importStream. It makes sure read
     * permission is granted, starts an ACTION_GET_CONTENT picker and polls every 20 ms until the
     * result handler clears activityStartResult. Returns true only with RESULT_OK and an open
     * stream; each failure shows an error dialog titled messageTextAdvice, except an empty title,
     * which returns false at once with no dialog.
     */
    public final boolean pickImportFile(final String messageTextAdvice) {
        if (StringUtils.isNullOrEmpty(messageTextAdvice)) return false;

        // All shared pick state is cleared so that nothing left from an earlier pick is mistaken
        // for this pick's result.
        activityResultCode = null;
        activityStartResult = null;
        permissionResult = null;
        permissionRequestEvent = null;
        activityResultEvent = null;
        importStream = null;
        importUri = null;

        if (!PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The handler is registered before the request so it cannot miss the answer; it
            // removes itself and clears permissionResult, which ends the wait below.
            permissionRequestEvent = appCompatActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                public boolean dispatch(Integer requestCode, String[] requestedPermissions, int[] grantResults) {
                    appCompatActivity.removeOnRequestPermissionsResultEvent(permissionRequestEvent);

                    permissionResult = null;
                    return true;
                }
            });

            // The value from PermissionController.request is waited on only while it is positive;
            // null or a value below 1 skips the wait.
            permissionResult = PermissionController.request(Manifest.permission.READ_EXTERNAL_STORAGE);
            while (permissionResult != null && permissionResult > 0) {
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                }
            }

            // Permission is checked again after the wait instead of reading grantResults in the
            // handler.
            if (!PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE)){

                ThreadController.runOnForeground(new Runnable() {
                    public void run() {
                        Dialog eechodialog = AlertDialogController.create(
                                AlertDialogController.EIcon.ERROR,
                                messageTextAdvice,
                                Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_PERMESSION_ON_SAVE_FILE,
                                "OK",
                                null, null);
                        if (eechodialog != null) {
                            eechodialog.show();
                        }
                    }
                });
                return false;
            }
        }

        // Registered before the picker starts. A null intent records the result code but leaves
        // importStream null; otherwise the chosen URI is opened, and a failed open is swallowed so
        // the null-stream check below reports it.
        activityResultEvent = appCompatActivity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
            public boolean dispatch(Integer requestCode, Integer resultCode, Intent intent) {
                appCompatActivity.removeOnActivityResultEvent(activityResultEvent);

                if (intent == null) {
                    activityResultCode = resultCode;
                    activityStartResult = null;

                    return false;
                }

                importUri = intent.getData();
                try {
                    importStream = Application.getContentResolver().openInputStream(importUri);
                } catch (Exception ee) {
                }

                // activityStartResult is written last, after importStream and the result code,
                // because clearing it is what releases the polling loop, and the volatile write
                // makes the earlier writes visible to that thread.
                activityResultCode = resultCode;
                activityStartResult = null;

                return true;
            }
        });

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        activityStartResult = ActivityController.startForResult(intent);
        // A null or non-positive value from startForResult means the picker did not start, so
        // there is nothing to wait for.
        if (activityStartResult == null || activityStartResult < 1) {
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    Dialog eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            messageTextAdvice,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_GENERAL_ERROR,
                            "OK",
                            null, null);
                    if (eechodialog != null) {
                        eechodialog.show();
                    }
                }
            });
            return false;
        }

        // wait until the picker returns
        while (activityStartResult != null && activityStartResult > 0) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }

        // A non-OK result code, a cancel included, is reported as a cancelled operation.
        if (activityResultCode == null || activityResultCode != Activity.RESULT_OK) {
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    Dialog eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            messageTextAdvice,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_CANCELLED_OPERETION,
                            "OK",
                            null, null);
                    if (eechodialog != null) {
                        eechodialog.show();
                    }
                }
            });

            return false;
        }
        // RESULT_OK without a stream, after a null intent or a failed open, is reported as a read
        // error.
        if (importStream == null){
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    Dialog eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            messageTextAdvice,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ERROR_FILE_READ,
                            "OK",
                            null, null);
                    if (eechodialog != null) {
                        eechodialog.show();
                    }
                }
            });
            return false;
        }

        return true;
    }
    /**
     * Same flow as pickImportFile for an export target: write permission, then an
     * ACTION_CREATE_DOCUMENT picker whose suggested name is the book name, a dash, the current
     * TimeStamp, a dot and the extension DExtension gives for mimeType. On success exportStream is
     * open on exportUri, exportMimeType holds the type and kmlBuilder is a fresh builder. Both
     * arguments must be non-empty, or it returns false with no dialog.
     */
    public final boolean pickExportFile(final String messageTextAdvice, final String mimeType) {
        if (StringUtils.isNullOrEmpty(messageTextAdvice)) return false;
        if (StringUtils.isNullOrEmpty(mimeType)) return false;

        activityResultCode = null;
        activityStartResult = null;
        permissionResult = null;
        permissionRequestEvent = null;
        activityResultEvent = null;
        exportMimeType = null;
        exportUri = null;
        exportStream = null;

        // kmlBuilder is recreated only at the end of a successful pick, so after any failure it
        // stays null.
        kmlBuilder = null;

        if (!PermissionController.has(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionRequestEvent = appCompatActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                public boolean dispatch(Integer requestCode, String[] requestedPermissions, int[] grantResults) {
                    appCompatActivity.removeOnRequestPermissionsResultEvent(permissionRequestEvent);

                    permissionResult = null;
                    return true;
                }
            });

            permissionResult = PermissionController.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            while (permissionResult != null && permissionResult > 0) {
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                }
            }

            if (!PermissionController.has(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                ThreadController.runOnForeground(new Runnable() {
                    public void run() {
                        Dialog eechodialog = AlertDialogController.create(
                                AlertDialogController.EIcon.ERROR,

                                messageTextAdvice,
                                Application.String.BIMPORTSEXPORTS__MESSAGE_ERROR_WRITE_FILE,
                                "OK",
                                null, null);
                        if (eechodialog != null) {
                            eechodialog.show();
                        }
                    }
                });
                return false;
            }
        }

        activityResultEvent = appCompatActivity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
            public boolean dispatch(Integer requestCode, Integer resultCode, Intent intent) {
                appCompatActivity.removeOnActivityResultEvent(activityResultEvent);

                if (intent == null) {
                    activityResultCode = resultCode;
                    activityStartResult = null;

                    return false;
                }

                exportUri = intent.getData();
                try {
                    // The stream is opened right after the document is created; a failure leaves
                    // exportStream null for the check below.
                    exportStream = Application.getContentResolver().openOutputStream(exportUri);
                } catch (Exception ee) {
                }

                activityResultCode = resultCode;
                activityStartResult = null;

                return true;
            }
        });

        // CREATE_DOCUMENT has the provider create the document before the result arrives, which is
        // why exports that stop afterwards call discardExportFile.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        exportMimeType = mimeType;
        intent.setType(exportMimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_TITLE, currentBook.getName() + "-" + TimeStamp.getCurrent() + "." + DExtension.parse(mimeType));

        activityStartResult = ActivityController.startForResult(intent);
        if (activityStartResult == null || activityStartResult < 1) {
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    Dialog eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            messageTextAdvice,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_GENERAL_ERROR,
                            "OK",
                            null, null);
                    if (eechodialog != null) {
                        eechodialog.show();
                    }
                }
            });
            return false;
        }

        // wait until the picker returns
        while (activityStartResult != null && activityStartResult > 0) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }

        if (activityResultCode == null || activityResultCode != Activity.RESULT_OK) {
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    Dialog eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            messageTextAdvice,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_CANCELLED_OPERETION,
                            "OK",
                            null, null);
                    if (eechodialog != null) {
                        eechodialog.show();
                    }
                }
            });
            return false;
        }

        if (exportStream == null){
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    Dialog eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            messageTextAdvice,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_ERROR_FILE_READ,
                            "OK",
                            null, null);
                    if (eechodialog != null) {
                        eechodialog.show();
                    }
                }
            });
            return false;
        }

        // Fresh builder that exportKMLFile fills with layer folders; the other exports do not use
        // it.
        kmlBuilder = new StringBuilder();

        return true;
    }

    /**
     * Builds a KML of the chosen entity kinds, one folder per layer, and writes it. With
     * tempFileKML null it asks for a target through pickExportFile and writes through
     * writeExportFile; otherwise it writes straight into tempFileKML for the viewer. Choices go
     * through BooleanUtils.parseToNotNullable, and with all three false it returns false at once.
     * It runs its own progress and error dialogs and returns whether the final write succeeded.
     */
    public final boolean exportKMLFile(File tempFileKML, Boolean areTopographicPointsIncluded, Boolean linesIncluded, Boolean polyLinesIncluded) {
        areTopographicPointsIncluded = BooleanUtils.parseToNotNullable(areTopographicPointsIncluded);
        linesIncluded = BooleanUtils.parseToNotNullable(linesIncluded);
        polyLinesIncluded = BooleanUtils.parseToNotNullable(polyLinesIncluded);

        if (!linesIncluded && !polyLinesIncluded && !areTopographicPointsIncluded) return false;

        final String messageTextAdviceTitle;
        String forProegreisDialogJess;
        String forProegreisErrorJess;
        // The picker path and the viewer path differ only in their dialog texts, in how kmlBuilder
        // is obtained and in where the result is written.
        if (tempFileKML == null) {
            messageTextAdviceTitle = Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML;
            forProegreisDialogJess = Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML_IN_PROGRESS;
            forProegreisErrorJess = Application.String.BIMPORTSEXPORTS__MESSAGE_NO_ENTITY;

            boolean success = pickExportFile(messageTextAdviceTitle, "application/vnd.google-earth.kml+xml");
            if (!success) return false;
        } else {
            messageTextAdviceTitle = Application.String.BIMPORTSEXPORTS__MESSAGE_SEE_ON_GOOGLE_EARTH;
            forProegreisDialogJess = Application.String.BIMPORTSEXPORTS__OPEN_IN_PROGRESS_GOOGLE_EARTH;
            forProegreisErrorJess = Application.String.BIMPORTSEXPORTS__MESSAGE_NO_ENTITY_TO_SHOW_ON_GOOGLE_EARTH;

            // No picker runs on this path, so kmlBuilder is created here.
            kmlBuilder = new StringBuilder();
        }

        final String finalforProegreisDialogJess = forProegreisDialogJess;
        ThreadController.runOnForeground(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = ProgressDialogController.create("", finalforProegreisDialogJess, null, false);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        });

        // Unreadable layers end the export; on the picker path the document already created is
        // deleted first.
        BLayerModel[] lmodels = layersController.get();
        if (lmodels == null) {
            if (tempFileKML == null) discardExportFile();
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    Dialog eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            messageTextAdviceTitle,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_ERROR,
                            "OK",
                            null, null);
                    if (eechodialog != null) {
                        eechodialog.show();
                    }
                }
            });
            return false;
        }

        // The progress maximum sums the whole-book counts of the chosen kinds; a total below 1
        // shows the path's no-entity message instead.
        int progressDialogCount = 0;

        if (areTopographicPointsIncluded) {
            Integer count = pointsController.count();
            if (count != null) progressDialogCount += count;
        }
        if (linesIncluded) {
            Integer count = linesController.count();
            if (count != null) progressDialogCount += count;
        }
        if (polyLinesIncluded) {
            Integer count = polyLinesController.count();
            if (count != null) progressDialogCount += count;
        }

        //when there are no entities
        if (progressDialogCount < 1){
            if (tempFileKML == null) discardExportFile();
            final String finalForProegreisErrorJess = forProegreisErrorJess;
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    Dialog eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            messageTextAdviceTitle,
                            finalForProegreisErrorJess,
                            "OK",
                            null, null);
                    if (eechodialog != null) {
                        eechodialog.show();
                    }
                }
            });
            return false;
        }

        final int finalProgressDialogCount = progressDialogCount;
        ThreadController.runOnForeground(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = ProgressDialogController.create("", finalforProegreisDialogJess, finalProgressDialogCount, false);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        });


        // One ExportKMLFile built from the CAD engine produces the KML text for points, lines,
        // polygons, folders and the final document.
        ExportKMLFile kmlExportFile = new ExportKMLFile(cadEngine);

        for (int i = 0; i < lmodels.length; i++) {
            BLayerModel lModel = lmodels[i];
            if (lModel == null || lModel.getID() < 1) continue;

            // Placemarks of this layer are gathered here and wrapped into one folder at the end of
            // the iteration.
            StringBuilder builder = new StringBuilder();

            //insert points
            if (areTopographicPointsIncluded) {
                BLPointsGetDBAction action = new BLPointsGetDBAction();
                action.setRowsPerPage(0).setPageNumber(1);

                action.setType(APointTpgModel.EType.KNOCKING);
                action.setBLayerID(lModel.getID());

                BLPointModel[] labModels = pointsController.get(action);
                if (labModels != null && labModels.length > 0) {
                    // average of the non-zero geoid heights of the layer
                    double calcGeodicQuoteAverage = 0;
                    int gModelQuantity = 0;
                    for (int j = 0; j < labModels.length; j++) {
                        BLPointModel pModel = labModels[j];
                        if (pModel == null || pModel.getID() < 1) continue;

                        double height = pModel.getGeoidHeight();
                        // Zero heights are left out of the average: heights 0, 40 and 42 give 41.
                        // If every height is zero, the average passed on stays 0.
                        if (height == 0) continue;

                        gModelQuantity++;
                        calcGeodicQuoteAverage += height;
                    }
                    if (gModelQuantity > 0)
                        calcGeodicQuoteAverage /= gModelQuantity;

                    // Each point is rendered with the layer's average geoid height; a null string
                    // from the renderer adds nothing to the folder.
                    for (int j = 0; j < labModels.length; j++) {
                        ThreadController.runOnForeground(new Runnable() {
                            public void run() {
                                if (progressDialog != null) {
                                    ProgressDialogStepper.advance(progressDialog, 1);
                                }
                            }
                        });

                        BLPointModel pModel = labModels[j];
                        if (pModel == null || pModel.getID() < 1) continue;

                        pModel.setBLayer(lModel);

                        String bom = kmlExportFile.putOnKMLStringAPoint(pModel, calcGeodicQuoteAverage);
                        if (bom != null) builder.append(bom);
                    }
                }
            }

            //insert lines
            if (linesIncluded) {
                BLLinesGetDBAction action = new BLLinesGetDBAction();
                action.setRowsPerPage(0).setPageNumber(1);

                action.setBLayerID(lModel.getID());

                BLLineModel[] labModels = linesController.get(action);

                if (labModels != null) for (int j = 0; j < labModels.length; j++) {
                    ThreadController.runOnForeground(new Runnable() {
                        public void run() {
                            if (progressDialog != null) {
                                ProgressDialogStepper.advance(progressDialog, 1);
                            }
                        }
                    });

                    BLLineModel lModelx = labModels[j];
                    if (lModelx == null || lModelx.getID() < 1) continue;

                    lModelx.setBLayer(lModel);

                    Point3DGmtModel point3DGmtModel0 = lModelx.getPoint0();
                    Point3DGmtModel point3DGmtModel1 = lModelx.getPoint1();

                    // Line ends are wrapped in bare BLPointModel objects holding only cartesian
                    // coordinates, since putOnKMLStringALine takes points.
                    BLPointModel pModel1 = new BLPointModel();
                    pModel1.getCartesianPoint().setX(point3DGmtModel0.getX()).setY(point3DGmtModel0.getY()).setZ(point3DGmtModel0.getZ());

                    BLPointModel pModel2 = new BLPointModel();
                    pModel2.getCartesianPoint().setX(point3DGmtModel1.getX()).setY(point3DGmtModel1.getY()).setZ(point3DGmtModel1.getZ());

                    // The line id serves as both name and description of the placemark.
                    String nameText = lModelx.getID() + "";
                    String descriptionText = lModelx.getID() + "";
                    // KML colors are aabbggrr
                    String filyColor = String.format("%02X%02X%02X", lModel.getColor() & 0xFF, (lModel.getColor() >> 8) & 0xFF, (lModel.getColor() >> 16) & 0xFF);
                    // The alpha byte of the layer color is dropped. The three color bytes are
                    // written in reverse byte order and joined with an "FF" alpha.
                    // Example: color 0xFF123456 gives "563412".
                    filyColor = CoordinateTextJoiner.join("FF", filyColor);
                    // styleUrl is the color string passed through CoordinateTextJoiner.join with
                    // an empty first part; polygons below get the color without this step.
                    String styleUrl = CoordinateTextJoiner.join("", filyColor);

                    String bom = kmlExportFile.putOnKMLStringALine(pModel1, pModel2, nameText, descriptionText, styleUrl);
                    if (bom != null) builder.append(bom);
                }
            }


            //insert polylines
            if (polyLinesIncluded) {
                BLPolyLinesGetDBAction action = new BLPolyLinesGetDBAction();
                action.setRowsPerPage(0).setPageNumber(1);

                action.setBLayerID(lModel.getID());
                action.setInclude(BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX);

                BLPolyLineModel[] labModels = polyLinesController.get(action);

                if (labModels != null) for (int j = 0; j < labModels.length; j++) {
                    ThreadController.runOnForeground(new Runnable() {
                        public void run() {
                            if (progressDialog != null) {
                                ProgressDialogStepper.advance(progressDialog, 1);
                            }
                        }
                    });

                    BLPolyLineModel polyLine = labModels[j];

                    if (polyLine == null || polyLine.getID() < 1) continue;
                    polyLine.setBLayer(lModel);

                    Point3DGmtModel[] vertexCartesian = polyLine.getVertexs();
                    if (vertexCartesian == null || vertexCartesian.length < 1) continue;

                    // Every vertex becomes a bare BLPointModel with only cartesian coordinates,
                    // and the list is rendered as a polygon named and described by the polyline
                    // id.
                    ArrayList<Point1DTpgModel> points = new ArrayList<Point1DTpgModel>();

                    for (int l = 0; l < vertexCartesian.length; l++) {
                        Point3DGmtModel point0 = vertexCartesian[l];

                        BLPointModel pModel0 = new BLPointModel();
                        pModel0.getCartesianPoint().setX(point0.getX()).setY(point0.getY()).setZ(point0.getZ());

                        points.add(pModel0);
                    }

                    String nameText = polyLine.getID()+"";
                    String descriptionText = polyLine.getID()+"";
                    String filyColor = String.format("%02X%02X%02X", lModel.getColor() & 0xFF, (lModel.getColor() >> 8) & 0xFF, (lModel.getColor() >> 16) & 0xFF);
                    filyColor = CoordinateTextJoiner.join("FF", filyColor);

                    String bom = kmlExportFile.putOnKMLStringAPolygon(points, nameText, descriptionText, filyColor);
                    if (bom != null) builder.append(bom);
                }
            }

            // Every valid layer gets a folder, even when it holds no placemarks.
            kmlBuilder.append(kmlExportFile.openFolderWith(lModel.getName(), builder.toString()));
        }


        // The folders are wrapped into one document named after the book.
        String bom = kmlExportFile.createProjectKML(currentBook.getName(), kmlBuilder.toString());
        if (tempFileKML == null) {
            // The picker path writes UTF-8 through writeExportFile, which also closes the stream
            // and shows the result dialog.
            return writeExportFile(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML, bom, StandardCharsets.UTF_8);
        } else {
            // The viewer path writes the temporary file with an 8192 buffer in UTF-8 and shows no
            // success dialog; the click handler then dismisses the progress dialog and opens the
            // viewer.
            return FileController.write(tempFileKML, bom, 8192, StandardCharsets.UTF_8);
        }
    }

    /**
     * Picker-path entry point of the KML export, used by the KML row's dialog.
     */
    public final boolean saveKMLFile(final Boolean areTopographicPointsIncluded, final Boolean linesIncluded, final Boolean polyLinesIncluded) {
        return exportKMLFile(null, areTopographicPointsIncluded, linesIncluded, polyLinesIncluded);
    }

    /**
     * Undoes a pick whose export will not be written: closes exportStream and deletes the document
     * that ACTION_CREATE_DOCUMENT created, ignoring any failure of the delete.
     */
    private void discardExportFile() {
        StreamController.close(exportStream);
        exportStream = null;
        try {
            if (exportUri != null) DocumentsContract.deleteDocument(Application.getContentResolver(), exportUri);
        } catch (Exception e) {
        }
    }

    /**
     * Writes bom to exportStream with an 8192 buffer, in encoding or UTF-8 when encoding is null,
     * then closes the stream. On the main thread it shows an error dialog or a success dialog
     * naming the file, whose yes button opens a send chooser, and dismisses the progress dialog.
     * Returns false at once, with no dialog, when the title or the stream is null.
     */
    public final boolean writeExportFile(final String messageTextAdviceTitle, final String bom, Charset encoding) {
        if (messageTextAdviceTitle == null || exportStream == null) return false;

        final boolean success = StreamController.write(exportStream, bom, 8192, (encoding == null)? StandardCharsets.UTF_8 : encoding);
        // The stream is closed whether or not the write succeeded, so each pick allows exactly one
        // write.
        StreamController.close(exportStream);

        ThreadController.runOnForeground(new Runnable() {
            public void run() {
                Dialog eechodialog = null;
                if (!success) {
                    eechodialog = AlertDialogController.createError(messageTextAdviceTitle,
                            Application.String.BIMPORTSEXPORTS__MESSAGE_ERROR_SAVE_FILE, null);
                } else {
                    eechodialog = AlertDialogController.create(
                            AlertDialogController.EIcon.SUCCESS,
                            messageTextAdviceTitle,
                            (Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_SUCCESS_1) + " \"" + FileUtils.getName(exportUri) + "\" " + Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_SUCCESS_2,
                            Application.String.AFFERMATIVE_RESPONSE_YES,
                            Application.String.NEGATIVE_RESPONSE_NO,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int whichButton) {
                                    switch (whichButton) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Sharing reuses the URI and MIME type of the last
                                            // pick, so these fields must not change before the
                                            // user answers the dialog.
                                            Intent intent = IntentController.createSendChooser(exportUri, exportMimeType);
                                            if (intent == null) return;

                                            ActivityController.start(intent);
                                            break;
                                    }
                                }
                            });
                }

                if (eechodialog != null) {
                    eechodialog.show();
                }

                // The progress dialog is dismissed after the result dialog is shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

        return success;
    }
}
