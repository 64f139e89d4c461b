/*
 * Imports points from a delimited text file into the open book. The user picks a file, and the
 * file is parsed into resultModel. BIDGenericASCII1Dialog then maps the columns, and each parsed
 * line becomes a point stored in the book's layer and point tables. File picking runs on a
 * background thread. It may first ask for read-storage permission, then waits on the book
 * activity's callbacks, which write shared fields such as selectedFileUri that invalidate reads to
 * refresh the view. Confirm parses off the UI thread, opens the column dialog on it, and then
 * imports line by line while stepping a progress dialog; resultModel, as replaced by that dialog's
 * result, gathers one report entry per stored point.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Imports.Datas.GenericASCII;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Utils.FileUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.ProgressDialogStepper;

/**
 * First step of the generic text import. It stays hidden rather than dismissed while the follow-up
 * dialog is open, so it can be shown again when the column setup is incomplete or inconsistent.
 */
public class BIDGenericASCII0Dialog extends ABookDialog {

    /**
     * Host activity of the book. Permission answers and file-picker results reach this dialog only
     * through the listeners registered on it.
     */
    public BookAppCompatActivity bookActivity;

    /**
     * Book that the imported points are written into. It also supplies the database controllers
     * and the book preferences passed to PointTpgHelper.extend.
     */
    public BookModel book;

    //region - SQLite database controllers
    public SQLiteDBController    sqlDBController;
    /**
     * Meta and reference-system controllers feed PointTpgHelper.extend. Layer and point
     * controllers feed BLPointDBHelper.add, and the point controller's last status tells a
     * duplicate row from a failed insert.
     */
    public BMetaDBController  metaDBController;
    public TBReferenceSystemDBController referenceSystemDBController;
    public BLayerDBController    layerDBController;
    public BLPointDBController   pointDBController;
    //endregion

    public GridLayout selectedFileLayout;
    /**
     * Shows the picked file's name; invalidate writes it and clears it to an empty string when no
     * file is selected.
     */
    public TextView selectedFileTextView;
    /**
     * Button that starts the permission check and the file picker.
     */
    public MaterialRippleLayout selectFileButton;
    public TextView selectFileButtonText;
        public TextView selectedFileLabel;

    /**
     * Id returned by PermissionController.request; the wait loop keeps running only while it is
     * non-null and greater than zero.
     */
    public Integer permissionRequestId;
    /**
     * Id of the permission-result listener; the listener nulls it, which is one of the conditions
     * that end the wait loop.
     */
    public Integer permissionResultEventId;
    /**
     * Id of the activity-result listener, used by the listener to remove itself after its first
     * call.
     */
    public Integer activityResultEventId;
    /**
     * Result code from the last picker answer, set whether or not a file came back.
     */
    public Integer activityResultCode;
    /**
     * Set when the picker is launched and cleared when any activity result arrives.
     */
    public Integer pickFileRequestCode;

    /**
     * Picked file; null means nothing is selected, which hides the file row and the confirm button
     * in invalidate.
     */
    public Uri selectedFileUri;

    /**
     * Parsed file content and import settings. It is replaced by the follow-up dialog's result,
     * which may be null.
     */
    public BIDGenericASCIIResultModel resultModel;

    /**
     * Shared by the file-reading step and the import step; each step dismisses any earlier
     * instance before creating its own.
     */
    public ProgressDialog progressDialog;
    /**
     * Stream over the picked file, reopened for each use and closed after it.
     */
    public InputStream inputStream;

    public BIDGenericASCII0Dialog() {
        super(R.layout._2_22_4_11__dialog__book__import_data__generic_ascii__0);
        // With no host activity there is no way to receive permission or picker results, so the
        // dialog closes at once. Every later field stays null, including resultModel, so getResult
        // returns null.
        bookActivity = getBook().getAppCompatActivity();
        if( bookActivity == null ){
            dismiss();
            return;
        }
        // Fresh model for the parse step; confirm fills it through load.
        resultModel = new BIDGenericASCIIResultModel();

        book = getBook();

        // Controllers are fetched once here and reused by the background import, which reads them
        // from a worker thread.
        sqlDBController       = book.getSQLDBController();
        metaDBController   = book.getSQLDBController(BMetaDBController.class);
        referenceSystemDBController = book.getSQLDBController(TBReferenceSystemDBController.class);
        layerDBController     = book.getSQLDBController(BLayerDBController.class);
        pointDBController     = book.getSQLDBController(BLPointDBController.class);

        // Header texts and the confirm label; the confirm button itself stays hidden until
        // invalidate sees a selected file.
        setTitle(Application.String.BIDGENERIC_ASCII_TITLE);
        setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        // View lookups must match ids in the layout passed to super; invalidate dereferences the
        // file row and name views without null checks.
        selectedFileLayout = findViewById(R.id.x_glSelectedFile);
        selectedFileTextView = findViewById(R.id.x_tvSelectedFile);
        selectFileButton = findViewById(R.id.x_mrlSelectFile);
        selectFileButtonText = findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__BUTTON_SELECT_FILE);
        selectFileButtonText.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__BUTTON_SELECT_FILE);

        selectedFileLabel = findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__SELECTED_FILE);
        selectedFileLabel.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SELECTED_FILE);

        // Each click restarts the whole pick flow from a clean state.
        MaterialRippleLayoutUtils.setOnClickListener(selectFileButton, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The permission wait below sleeps in a loop, so this work runs on a background
                // thread instead of the UI thread.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        // Clears all state from any earlier pick. A cancelled or failed pick then
                        // leaves selectedFileUri null, and invalidate hides the file row and the
                        // confirm button.
                        pickFileRequestCode = null;
                        activityResultCode = null;
                        activityResultEventId = null;
                        permissionRequestId = null;
                        permissionResultEventId = null;
                        selectedFileUri = null;
                        inputStream = null;

                        // The request and wait happen only when read access is not already
                        // granted; otherwise the flow goes straight to the picker.
                        if( !PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE) ){
                            // The listener is registered before the request is made so that an
                            // answer arriving quickly is still seen. It removes itself on the
                            // first result of any request code and nulls its own id, which also
                            // ends the wait loop below.
                            permissionResultEventId = bookActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                                @Override
                                public boolean dispatch(final Integer requestCode, final String[] permissions, final int[] grantResults) {
                                    bookActivity.removeOnRequestPermissionsResultEvent(permissionResultEventId);
                                    permissionResultEventId = null;
                                    permissionRequestId = null;
                                    return true;
                                }
                            });
                            // A null or non-positive id makes the loop below exit at once, without
                            // waiting for any answer.
                            permissionRequestId = PermissionController.request(Manifest.permission.READ_EXTERNAL_STORAGE);
                            // Wait until the permission request has been answered
                            while( permissionResultEventId != null && permissionRequestId != null && permissionRequestId > 0 ){
                                try {
                                    Thread.sleep(40L);
                                } catch (Exception ignored) { }
                            }
                            // The listener fires on any answer, granted or denied, so the
                            // permission is checked again here before going on.
                            if( !PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE) ){
                                // The error and the view refresh are posted as separate UI tasks,
                                // so invalidate still runs if createError returns null.
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        Dialog dialog = AlertDialogController.createError(BIDGenericASCII0Dialog.this.getTitle(),
                                                Application.String.BIDGENERIC_ASCII_PERMISSION,
                                                null);
                                        if( dialog == null ) return;
                                        dialog.show();
                                    }
                                });
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        invalidate();
                                    }
                                });
                                // Without permission the picker is never launched and the
                                // selection stays empty.
                                return;
                            }
                        }

                        // Registered before the picker starts, so the result cannot arrive
                        // unheard. It does not compare requestCode, so the first activity result
                        // of any kind is taken as the picker's answer.
                        activityResultEventId = bookActivity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
                            @Override
                            public boolean dispatch(final Integer requestCode, final Integer resultCode, final Intent data) {
                                bookActivity.removeOnActivityResultEvent(activityResultEventId);
                                // When no Intent comes back, selectedFileUri keeps the null set by
                                // the reset above.
                                if( data != null ){
                                    selectedFileUri = data.getData();
                                    try {
                                        // The stream is opened here and closed again at once;
                                        // confirm reopens it for resultModel.load.
                                        inputStream = Application.getContentResolver().openInputStream(selectedFileUri);
                                        inputStream.close();
                                    } catch (Exception e) {  }
                                }
                                activityResultCode = resultCode;
                                pickFileRequestCode = null;
                                // Shows the file name and the confirm button when a URI was
                                // received, or keeps them hidden otherwise.
                                invalidate();
                                return true;
                            }
                        });
                        // Accepts any MIME type. CATEGORY_OPENABLE limits the choice to items that
                        // can be opened as a stream through the content resolver.
                        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        pickIntent.setType("*/*");
                        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        // The returned request code is stored only to mark the picker as pending.
                        pickFileRequestCode = ActivityController.startForResult(pickIntent);
                    }
                });
            }
        });

        // Reads and parses the picked file, then hands the parsed content to the column-mapping
        // dialog.
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Dismisses a progress dialog left over from an earlier confirm so that only one
                // is on screen.
                if( progressDialog != null ) progressDialog.dismiss();
                progressDialog = ProgressDialogController.create(Application.String.BIDGENERIC_ASCII_READ_FILE);
                if( progressDialog != null ) progressDialog.show();

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // If opening fails, inputStream becomes null and is still passed to load.
                        // isFContentWhole then decides whether to continue.
                        try {
                            inputStream = Application.getContentResolver().openInputStream(selectedFileUri);
                        } catch (Exception e) {
                            inputStream = null;
                        }
                        resultModel.load(inputStream);
                        try {
                            if( inputStream != null ) inputStream.close();
                        } catch (Exception ignored) { }
                        // An incomplete parse shows a read error and leaves this dialog open, so
                        // the user can pick another file.
                        if (!resultModel.isFContentWhole()) {
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) progressDialog.dismiss();
                                    final Dialog errorDialog = AlertDialogController.createError(BIDGenericASCII0Dialog.this.getTitle(),
                                            Application.String.BIDGENERIC_ASCII_READ_ERROR,
                                            null);
                                    if (errorDialog == null) return;
                                    errorDialog.show();
                                }
                            });
                            return;
                        }
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                // The follow-up dialog works on the parsed model and returns its
                                // own result through getResult when it is dismissed.
                                BIDGenericASCII1Dialog dlg = new BIDGenericASCII1Dialog(resultModel);
                                dlg.setParent(BIDGenericASCII0Dialog.this);
                                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(final DialogInterface dialog) {
                                        // This dialog is hidden, not dismissed, so it can be shown
                                        // again if the follow-up result is not usable.
                                        if (progressDialog != null) progressDialog.dismiss();
                                        hide();
                                    }
                                });
                                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(final DialogInterface dialog) {
                                        // A null result abandons the import and closes this
                                        // dialog. A result that is not whole brings this dialog
                                        // back, and only a whole result goes on to the import.
                                        resultModel = dlg.getResult();
                                        if (resultModel == null) {
                                            dismiss();
                                            return;
                                        } else if (!resultModel.isWhole()) {
                                            show();
                                            return;
                                        }
                                        // The progress maximum is the count of file pieces, and
                                        // each iterated line steps it by one.
                                        progressDialog = ProgressDialogController.create(Application.String.BIDGENERIC_ASCII_DIALOG_TITLE,
                                                Application.String.BIDGENERIC_ASCII_DIALOG_BODY,
                                                resultModel.getFCLPiecesSize());
                                        if( progressDialog != null ) progressDialog.show();
                                        hide();
                                        ThreadController.runOnBackground(new Runnable() {
                                            @Override
                                            public void run() {
                                                final HashMap <Integer, DData.EType> iCDataType = resultModel.getCIndex2CDataType();
                                                final HashMap <Integer, String []>   ifcLines   = resultModel.getFCLines();
                                                if ( iCDataType == null || iCDataType.size() < 1 || ifcLines == null || ifcLines.get(0) == null ||
                                                     (ifcLines.get(0)).length != iCDataType.size() )
                                                {
                                                    ThreadController.runOnForeground(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if( progressDialog != null ) progressDialog.dismiss();
                                                            show();
                                                        }
                                                    });
                                                    return;
                                                }
                                                for( Map.Entry <Integer, String []> fcLine : ifcLines.entrySet() ){
                                                    // The progress step is posted before the skip
                                                    // checks, so skipped lines still advance the bar.
                                                    ThreadController.runOnForeground(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if( progressDialog != null ) ProgressDialogStepper.step(progressDialog, 1);
                                                        }
                                                    });
                                                    // Entries with a null or negative key are skipped
                                                    // and add nothing to the report.
                                                    if( fcLine == null || fcLine.getKey() == null || fcLine.getKey() < 0 ) continue;
                                                    final String [] fcLineValue = fcLine.getValue();
                                                    if( fcLineValue == null || fcLineValue.length < 1 ) continue;
                                                    // Each line builds one point; only the fields whose
                                                    // column types appear in the mapping are set.
                                                    final PointTpgModel pointTpgModel = new PointTpgModel();
                                                    // Set only by geographic and geocentric columns
                                                    boolean hasCoordinates = false;
                                                    // The column index doubles as the key into the
                                                    // column-type map, so field order must match the
                                                    // mapping.
                                                    for( int idx = 0; idx < fcLineValue.length; idx++ ){
                                                        DData.EType columnDataType = iCDataType.get(idx);
                                                        if( columnDataType == null ) columnDataType = DData.EType.UNKNOWN;
                                                        switch( columnDataType ){
                                                            case UNKNOWN:
                                                                break;
                                                            case CARTESIAN_POINT__X:
                                                                    pointTpgModel.getCartesianPoint().setX(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case CARTESIAN_POINT__Y:
                                                                    pointTpgModel.getCartesianPoint().setY(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case CARTESIAN_POINT__Z:
                                                                    pointTpgModel.getCartesianPoint().setZ(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            // The chosen angle format picks the parser. Any
                                                            // format not listed below, including decimal
                                                            // degrees, falls through to default, which reads a
                                                            // plain decimal-degree number.
                                                            case GEOGRAPHIC_POINT__LATITUDE:
                                                                    switch( resultModel.getAngleType() ){
                                                                        default:
                                                                                pointTpgModel.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(fcLineValue[idx])));
                                                                                break;
                                                                        case DEGREES_MINUTES_SECONDS:
                                                                                pointTpgModel.getGeographicPoint().setLatitude(DMSAngleModel.parse(fcLineValue[idx]));
                                                                                break;
                                                                        case DEGREES_MINUTES:
                                                                                pointTpgModel.getGeographicPoint().setLatitude(DMAngleModel.parse(fcLineValue[idx]));
                                                                                break;
                                                                        case RADIANTS:
                                                                                pointTpgModel.getGeographicPoint().setLatitude(new RAngleModel().setRadians(DoubleUtils.parse(fcLineValue[idx])));
                                                                                break;
                                                                        case GRADIANTS:
                                                                                pointTpgModel.getGeographicPoint().setLatitude(new GAngleModel().setGradiants(DoubleUtils.parse(fcLineValue[idx])));
                                                                                break;
                                                                    }
                                                                    hasCoordinates = true;
                                                                    break;
                                                            // Longitude uses the same format choice as latitude,
                                                            // so one file cannot mix angle formats between the
                                                            // two columns.
                                                            case GEOGRAPHIC_POINT__LONGITUDE:
                                                                    switch( resultModel.getAngleType() ){
                                                                        default:
                                                                                pointTpgModel.getGeographicPoint().setLongitude(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(fcLineValue[idx])));
                                                                                break;
                                                                        case DEGREES_MINUTES_SECONDS:
                                                                                pointTpgModel.getGeographicPoint().setLongitude(DMSAngleModel.parse(fcLineValue[idx]));
                                                                                break;
                                                                        case DEGREES_MINUTES:
                                                                                pointTpgModel.getGeographicPoint().setLongitude(DMAngleModel.parse(fcLineValue[idx]));
                                                                                break;
                                                                        case RADIANTS:
                                                                                pointTpgModel.getGeographicPoint().setLongitude(new RAngleModel().setRadians(DoubleUtils.parse(fcLineValue[idx])));
                                                                                break;
                                                                        case GRADIANTS:
                                                                                pointTpgModel.getGeographicPoint().setLongitude(new GAngleModel().setGradiants(DoubleUtils.parse(fcLineValue[idx])));
                                                                                break;
                                                                    }
                                                                    hasCoordinates = true;
                                                                    break;
                                                            // Both types write the same altitude field of the
                                                            // geographic point.
                                                            case GEOGRAPHIC_POINT__ALTITUDE:
                                                            case ELLIPSOIDAL_QUOTE:
                                                                    hasCoordinates = true;
                                                                    pointTpgModel.getGeographicPoint().setAltitude(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            // Geocentric values are kept for any coordinate
                                                            // type, since the resets below clear only the
                                                            // cartesian or the geographic point.
                                                            case GEOCENTRIC_POINT__X:
                                                                    hasCoordinates = true;
                                                                    pointTpgModel.getGeocentricPoint().setX(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case GEOCENTRIC_POINT__Y:
                                                                    hasCoordinates = true;
                                                                    pointTpgModel.getGeocentricPoint().setY(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case GEOCENTRIC_POINT__Z:
                                                                    hasCoordinates = true;
                                                                    pointTpgModel.getGeocentricPoint().setZ(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            // Name, code and description are stored as the raw
                                                            // field text, without parsing.
                                                            case POINT__NAME:
                                                                    pointTpgModel.setName(fcLineValue[idx]);
                                                                    break;
                                                            // Each entry of the variance-covariance matrix comes
                                                            // from its own column; entries with no mapped column
                                                            // keep the model's initial values.
                                                            case MATRIX__VARIANCE_COVARIANCE__XX:
                                                                    pointTpgModel.getMVarianceCovariance().setXX(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case MATRIX__VARIANCE_COVARIANCE__XY:
                                                                    pointTpgModel.getMVarianceCovariance().setXY(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case MATRIX__VARIANCE_COVARIANCE__XZ:
                                                                    pointTpgModel.getMVarianceCovariance().setXZ(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case MATRIX__VARIANCE_COVARIANCE__YY:
                                                                    pointTpgModel.getMVarianceCovariance().setYY(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case MATRIX__VARIANCE_COVARIANCE__YZ:
                                                                    pointTpgModel.getMVarianceCovariance().setYZ(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case MATRIX__VARIANCE_COVARIANCE__ZZ:
                                                                    pointTpgModel.getMVarianceCovariance().setZZ(DoubleUtils.parse(fcLineValue[idx]));
                                                                    break;
                                                            case POINT__CODE:
                                                                    pointTpgModel.setCode(fcLineValue[idx]);
                                                                    break;
                                                            // If a type is mapped to two columns, the higher
                                                            // column index wins.
                                                            case POINT__DESCRIPTION:
                                                                    pointTpgModel.setDescription(fcLineValue[idx]);
                                                                    break;
                                                        }
                                                    }
                                                    // The point not matching the chosen coordinate type
                                                    // is reset. Any other coordinate type keeps both
                                                    // points as parsed.
                                                    if( resultModel.getCoordinateType() == DCoordinate.EType.GEOGRAPHIC ) pointTpgModel.resetCartesianPoint();
                                                    else if( resultModel.getCoordinateType() == DCoordinate.EType.CARTESIAN ) pointTpgModel.resetGeographicPoint();
                                                    // Every imported point gets the KNOCKING type.
                                                    pointTpgModel.setType(PointTpgModel.EType.KNOCKING);
                                                    // The fix quality is set to NONE only when some
                                                    // geographic or geocentric value was read; otherwise
                                                    // the model keeps its own default.
                                                    if( hasCoordinates ) pointTpgModel.setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());
                                                    // Completes the point using the app's relief
                                                    // preferences, the book preferences and the metadata
                                                    // and reference-system tables. A null result skips
                                                    // the line without a report entry.
                                                    final PointTpgModel extPoint = PointTpgHelper.extend(pointTpgModel,
                                                                                                             BIDGenericASCII0Dialog.this.getPreferences().getReliefPreferences(),
                                                                                                             BIDGenericASCII0Dialog.this.book.getPreferences(),
                                                                                                             metaDBController,
                                                                                                             referenceSystemDBController,
                                                                                                             hasCoordinates);
                                                    if( extPoint == null ) continue;
                                                    // Writes the point into the book's layers. On a null
                                                    // result the point controller's last status
                                                    // separates an existing row from a failed insert in
                                                    // the report.
                                                    final BLPointModel addedPoint = BLPointDBHelper.add(BIDGenericASCII0Dialog.this.layerDBController,
                                                                                                        BIDGenericASCII0Dialog.this.pointDBController,
                                                                                                        extPoint);
                                                    BIDRPointModel rPointModel = new BIDRPointModel();
                                                        rPointModel.setPoint(extPoint);
                                                        if( addedPoint == null ){
                                                            rPointModel.setPointStatus(pointDBController.getLastStatus() == ADBController.EStatus.ROW_ALREADY_EXISTS ? BIDRPointModel.EPointStatus.ALREADY_EXISTS_INTO_DATABASE : BIDRPointModel.EPointStatus.ERROR_DURING_INSERTION_INTO_DATABASE);
                                                        } else {
                                                            rPointModel.setPointStatus(BIDRPointModel.EPointStatus.INSERTED_INTO_DATABASE);
                                                        }
                                                    // One report entry is added per point that reached
                                                    // the database step, whatever its outcome.
                                                    resultModel.addResultPoint(rPointModel);
                                                    // Once the point limit is reached, the remaining
                                                    // lines are not imported. The progress dialog is
                                                    // closed on the UI thread and this dialog is
                                                    // dismissed from the worker thread.
                                                    if( Application.showMaxPointsToKnockDialogIfReached() ){
                                                        ThreadController.runOnForeground(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if( progressDialog != null ) progressDialog.dismiss();
                                                            }
                                                        });
                                                        dismiss();
                                                        return;
                                                    }
                                                }
                                                // After the last line, the progress dialog and this
                                                // dialog both close; the report stays in resultModel
                                                // for getResult.
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if( progressDialog != null ) progressDialog.dismiss();
                                                        dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                                dlg.show();
                            }
                        });
                    }
                });
            }
        });

        invalidate();
    }

    /**
     * Syncs the file row and the confirm button with selectedFileUri, so confirm can only be
     * pressed once a file URI is known.
     */
    public final void invalidate(){
        if( selectedFileUri == null ){
            selectedFileLayout.setVisibility(View.GONE);
            selectedFileTextView.setText("");
            setIsConfirmButtonVisible(false);
        } else {
            selectedFileTextView.setText(FileUtils.getName(selectedFileUri));
            setIsConfirmButtonVisible(true);
            selectedFileLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the parsed and imported model. It is null if the follow-up dialog returned null or
     * the constructor stopped early for lack of a host activity.
     */
    @Nullable
    public BIDGenericASCIIResultModel getResult() {
        return resultModel;
    }
}
