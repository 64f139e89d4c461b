/*
 * Lets the user pick a file with the system picker and import its lines as topographic points into
 * the open book. On devices below API 33 the READ_EXTERNAL_STORAGE permission is requested first,
 * and a background thread waits for the answer. Confirming reads the file into a shared result
 * model off the UI thread and then opens BIDGenericASCII1Dialog on the same model. When that
 * dialog closes with a whole result, each parsed line becomes a point: it is extended, written to
 * the layer and point tables, and logged with its insertion status. Blocking work runs through
 * ThreadController.runOnBackground, and UI changes are posted back with runOnForeground.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.FileUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.datum.Ellipsoid;
import org.locationtech.proj4j.datum.GeocentricConverter;

import unnamed.ProgressDialogStepper;

/**
 * The dialog hides itself while the second dialog or the import progress is showing and reappears
 * with show(), so the fields below keep their state across both phases.
 */
public class BIDGenericASCII0Dialog extends ABookDialog {

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    @Nullable   private BookAppCompatActivity activity  = null;
    @Nullable   private SQLiteDBController sqlDBController = null;
    @Nullable   private BookModel book                  = null;
    /**
     * Holds whichever progress dialog is current: first the read-file spinner created on confirm,
     * then the stepped import dialog created after the second dialog returns. Each path that ends
     * a phase dismisses it only if it is non-null.
     */
    @Nullable   private ProgressDialog progressDialog   = null;
    /**
     * This and the reference-system controller are passed to PointTpgHelper.extend. The layer and
     * point controllers go to BLPointDBHelper.add. All four are fetched by class from the book's
     * controller.
     */
    @Nullable   private BMetaDBController metaDBController = null;
    @Nullable   private TBReferenceSystemDBController referenceSystemDBController = null;
    @Nullable   private BLayerDBController layerDBController = null;
    @Nullable   private BLPointDBController pointDBController = null;
    /**
     * The file-name row and its text are shown or hidden by invalidate, depending only on fileUri.
     */
    @Nullable   private GridLayout selectedFileLayout = null;
    @Nullable   private TextView selectedFileText = null;
    @Nullable   private MaterialRippleLayout selectFileButton = null;
    @Nullable   private TextView selectFileLabel            = null;
    @Nullable   private TextView selectedFileLabel          = null;
    /**
     * Set from ActivityController.startForResult when the picker opens, and cleared by the result
     * callback and by each new click on the select button.
     */
    @Nullable   private Integer activityRequestCode         = null;
    /**
     * Id of the registered activity-result listener, so the listener can unregister itself when it
     * first fires.
     */
    @Nullable   private Integer activityResultEventId       = null;
    @Nullable   private Integer resultCode                  = null;
    /**
     * A single WGS84 converter shared by all instances. It turns geocentric X/Y/Z into geodetic
     * latitude, longitude and height during the import.
     */
    @NonNull    private static GeocentricConverter geocentricConverter = new GeocentricConverter(Ellipsoid.WGS84);

    /**
     * Null until the picker returns data. It decides whether the confirm button is visible and is
     * the source reopened on each confirm.
     */
    @Nullable   private Uri fileUri             = null;
    @Nullable   private InputStream inputStream = null;
    /**
     * Created in the constructor and filled by load on each confirm. After the second dialog
     * closes it is replaced by that dialog's result, and null there means the user backed out.
     */
    @Nullable   private BIDGenericASCIIResultModel resultModel = null;
    /**
     * Permission-wait state. The poll loop on the background thread runs while both are set and
     * the code is positive. The permission callback clears them, which ends the loop.
     */
    @Nullable   private Integer permissionRequestCode       = null;
    @Nullable   private Integer permissionRequestEventId    = null;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor">
    public BIDGenericASCII0Dialog() {
        // The layout must contain every view id looked up below, because the casts and setText
        // calls use the results without null checks.
        super(R.layout.dialog__book__import_data__generic_ascii__0);
        // With no activity the dialog dismisses at once, and every other field keeps its null
        // default.
        this.activity = this.getBook().getAppCompatActivity();
        if (this.activity == null) {
            this.dismiss();
        } else {
            // One model instance is kept for the dialog's life; each confirm calls load on it
            // again.
            this.resultModel = new BIDGenericASCIIResultModel();
            // get book, datasource and other helpers
            this.book = this.getBook();
            this.sqlDBController = this.book.getSQLDBController();
            // Controllers are looked up by class from the book's SQLite controller.
            this.metaDBController = this.book.getSQLDBController(BMetaDBController.class);
            this.referenceSystemDBController = this.book.getSQLDBController(TBReferenceSystemDBController.class);
            this.layerDBController = this.book.getSQLDBController(BLayerDBController.class);
            this.pointDBController = this.book.getSQLDBController(BLPointDBController.class);

            // set dialog content
            this.setTitle(Application.String.BIDGENERIC_ASCII_TITLE);
            this.setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE);
            this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

            // The confirm button is labeled here but stays hidden until invalidate sees a picked
            // file.
            this.setConfirmButtonText(Application.String.PROCEED);

            // prepare layout
            this.selectedFileLayout = (GridLayout) this.findViewById(R.id.x_glSelectedFile);
            this.selectedFileText = (TextView) this.findViewById(R.id.x_tvSelectedFile);
            this.selectFileButton = (MaterialRippleLayout) this.findViewById(R.id.x_mrlSelectFile);

            // Each label's view id and its string key share the same name. The cast result is used
            // directly, so the view must exist in the layout.
            this.selectFileLabel = (TextView) this.findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__BUTTON_SELECT_FILE);
            this.selectFileLabel.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__BUTTON_SELECT_FILE);

            this.selectedFileLabel = (TextView) this.findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__SELECTED_FILE);
            this.selectedFileLabel.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SELECTED_FILE);

            // The click work is moved to a background thread because the permission wait below
            // blocks with sleeps.
            MaterialRippleLayoutUtils.setOnClickListener(this.selectFileButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The chained assignment clears all five tracking Integers in one go,
                            // so ids and codes left over from an earlier pick or permission round
                            // cannot be mistaken for the current one.
                            BIDGenericASCII0Dialog.this.activityRequestCode = BIDGenericASCII0Dialog.this.resultCode = BIDGenericASCII0Dialog.this.activityResultEventId = BIDGenericASCII0Dialog.this.permissionRequestCode = BIDGenericASCII0Dialog.this.permissionRequestEventId = null;
                            // Clearing the URI and stream means that a cancelled or failed pick
                            // leaves invalidate hiding the confirm button.
                            BIDGenericASCII0Dialog.this.fileUri = null;
                            BIDGenericASCII0Dialog.this.inputStream = null;
                            // check permissions
                            if (!PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < 33) {
                                // The listener is registered before the request is made, so the
                                // callback cannot arrive before anything listens for it. It
                                // ignores the request code and grant results, only unregistering
                                // itself and clearing both fields to release the poll loop. The
                                // actual grant is checked again with has() after the loop.
                                BIDGenericASCII0Dialog.this.permissionRequestEventId = BIDGenericASCII0Dialog.this.activity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                                    @Override
                                    public boolean dispatch(Integer requestCode, String[] permissions, int[] grantResults) {
                                        BIDGenericASCII0Dialog.this.activity.removeOnRequestPermissionsResultEvent(BIDGenericASCII0Dialog.this.permissionRequestEventId);
                                        BIDGenericASCII0Dialog.this.permissionRequestEventId = null;
                                        BIDGenericASCII0Dialog.this.permissionRequestCode = null;
                                        return true;
                                    }
                                });
                                // The returned code is stored for the loop condition. A null or
                                // non-positive value skips the wait, per the comment below.
                                BIDGenericASCII0Dialog.this.permissionRequestCode = PermissionController.request(Manifest.permission.READ_EXTERNAL_STORAGE);
                                // Runs on a background thread. It polls every 40 ms until the
                                // permission callback sets the event id and request code to null.
                                // A null or non-positive code returned by request ends the wait
                                // immediately.
                                while (BIDGenericASCII0Dialog.this.permissionRequestEventId != null && BIDGenericASCII0Dialog.this.permissionRequestCode != null && BIDGenericASCII0Dialog.this.permissionRequestCode > 0) {
                                    try {
                                        // An interrupted sleep is swallowed, and the loop just
                                        // checks its condition again.
                                        Thread.sleep(40);
                                    } catch (Exception e) {
                                        // ignore it
                                    }
                                }
                                // The grant is checked again after waiting. If it is granted, or
                                // the SDK is 33 or above, control falls through to opening the
                                // picker.
                                if (PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE) || Build.VERSION.SDK_INT >= 33) {
                                    // have permissions, do nothing

                                } else {
                                    // The error dialog and the refresh are posted to the UI thread
                                    // as separate tasks. The return that follows means the picker
                                    // is never opened without the permission.
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            Dialog d = AlertDialogController.createError(BIDGenericASCII0Dialog.this.getTitle(), Application.String.BIDGENERIC_ASCII_PERMISSION, null);
                                            if (d != null) d.show();
                                        }
                                    });
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            BIDGenericASCII0Dialog.this.invalidate();
                                        }
                                    });
                                    return;
                                }
                            }

                            // This listener is also registered before the picker starts, and it is
                            // one-shot: the first result it receives removes it.
                            BIDGenericASCII0Dialog.this.activityResultEventId = BIDGenericASCII0Dialog.this.activity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
                                @Override
                                public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
                                    BIDGenericASCII0Dialog.this.activity.removeOnActivityResultEvent(BIDGenericASCII0Dialog.this.activityResultEventId);
                                    // When the user cancels, data is null, so fileUri keeps the
                                    // null set at the start of the click and invalidate hides the
                                    // confirm button again.
                                    if (data != null) {
                                        BIDGenericASCII0Dialog.this.fileUri = data.getData();
                                        try {
                                            // The stream is closed again at once; confirm reopens it.
                                            BIDGenericASCII0Dialog.this.inputStream = Application.getContentResolver().openInputStream(BIDGenericASCII0Dialog.this.fileUri);
                                            BIDGenericASCII0Dialog.this.inputStream.close();
                                        } catch (Exception e) {
                                            // the input stream stays null
                                        }
                                    }
                                    // The picker's result code is stored, and the request code is
                                    // cleared to mark the round as finished.
                                    BIDGenericASCII0Dialog.this.resultCode = resultCode;
                                    BIDGenericASCII0Dialog.this.activityRequestCode = null;
                                    // Shows the picked file's name and the confirm button, or
                                    // hides both when no URI was received.
                                    BIDGenericASCII0Dialog.this.invalidate();
                                    return true;
                                }
                            });
                            // ACTION_GET_CONTENT with the wildcard type and CATEGORY_OPENABLE
                            // accepts any MIME type, but offers only items that can be opened as a
                            // stream.
                            Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                            chooseFile.setType("*/*");
                            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                            BIDGenericASCII0Dialog.this.activityRequestCode = ActivityController.startForResult(chooseFile);
                        }
                    });
                }
            });

            // set on confirm listener for the button
            this.setOnConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An earlier spinner is dismissed before a new one is created, so repeated
                    // confirms do not stack dialogs.
                    if (BIDGenericASCII0Dialog.this.progressDialog != null) BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                    BIDGenericASCII0Dialog.this.progressDialog = ProgressDialogController.create(Application.String.BIDGENERIC_ASCII_READ_FILE);
                    if (BIDGenericASCII0Dialog.this.progressDialog != null) BIDGenericASCII0Dialog.this.progressDialog.show();

                    // Opening and parsing the file run off the UI thread, and the outcome is
                    // posted back with runOnForeground.
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The stream is reopened from the picked file on each confirm, and
                            // load closes it.
                            try {
                                BIDGenericASCII0Dialog.this.inputStream = Application.getContentResolver().openInputStream(BIDGenericASCII0Dialog.this.fileUri);
                            } catch (Exception e) {
                                // On failure a null stream is passed to load, and the
                                // isFContentWhole check below decides what happens next.
                                BIDGenericASCII0Dialog.this.inputStream = null;
                            }
                            BIDGenericASCII0Dialog.this.resultModel.load(BIDGenericASCII0Dialog.this.inputStream);
                            // If reading failed, the spinner is replaced by an error dialog. This
                            // dialog stays visible, so the user can pick again or retry confirm.
                            if (!BIDGenericASCII0Dialog.this.resultModel.isFContentWhole()) {
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (BIDGenericASCII0Dialog.this.progressDialog != null) BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                        Dialog d = AlertDialogController.createError(BIDGenericASCII0Dialog.this.getTitle(), Application.String.BIDGENERIC_ASCII_READ_ERROR, null);
                                        if (d != null) d.show();
                                    }
                                });
                            } else {
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The second dialog works on the same model instance, and
                                        // setParent links it back to this dialog.
                                        final BIDGenericASCII1Dialog resultDialog = new BIDGenericASCII1Dialog(BIDGenericASCII0Dialog.this.resultModel);
                                        resultDialog.setParent(BIDGenericASCII0Dialog.this);
                                        // The spinner stays up until the second dialog is actually
                                        // shown. This dialog is then hidden, not dismissed, so it
                                        // can be shown again later.
                                        resultDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface dialog) {
                                                if (BIDGenericASCII0Dialog.this.progressDialog != null) BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                                BIDGenericASCII0Dialog.this.hide();
                                            }
                                        });
                                        // When the second dialog closes, its result decides what
                                        // happens: null dismisses this dialog, a partial result
                                        // reshows it for another try, and a whole result starts
                                        // the import.
                                        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                BIDGenericASCII0Dialog.this.resultModel = resultDialog.getResult();
                                                if (BIDGenericASCII0Dialog.this.resultModel == null) {
                                                    // no result, close the dialog
                                                    BIDGenericASCII0Dialog.this.dismiss();
                                                } else {
                                                    if (!BIDGenericASCII0Dialog.this.resultModel.isWhole()) {
                                                        BIDGenericASCII0Dialog.this.show();
                                                    } else {
                                                        // The progress maximum is getFCLPiecesSize, and the
                                                        // loop below advances the bar by one for each line
                                                        // entry.
                                                        BIDGenericASCII0Dialog.this.progressDialog = ProgressDialogController.create(Application.String.BIDGENERIC_ASCII_DIALOG_TITLE, Application.String.BIDGENERIC_ASCII_DIALOG_BODY, BIDGenericASCII0Dialog.this.resultModel.getFCLPiecesSize());
                                                        if (BIDGenericASCII0Dialog.this.progressDialog != null) BIDGenericASCII0Dialog.this.progressDialog.show();
                                                        BIDGenericASCII0Dialog.this.hide();
                                                        // The database writes run on a background thread
                                                        // while this dialog is hidden.
                                                        ThreadController.runOnBackground(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Maps each column index to the data type chosen for
                                                                // it. fcLines maps each line index to that line's
                                                                // split fields.
                                                                HashMap<Integer, DData.EType> cindex2DM = BIDGenericASCII0Dialog.this.resultModel.getCIndex2CDataType();
                                                                HashMap<Integer, String[]> fcLines = BIDGenericASCII0Dialog.this.resultModel.getFCLines();
                                                                if (cindex2DM != null && cindex2DM.size() >= 1 && fcLines != null && fcLines.get(0) != null && fcLines.get(0).length == cindex2DM.size()) {
                                                                    PointTpgModel knock;
                                                                    // HashMap gives no guaranteed iteration order, so
                                                                    // points may be written in a different order than
                                                                    // the lines appear in the file.
                                                                    for (Map.Entry<Integer, String[]> me: fcLines.entrySet()) {
                                                                        // The advance is posted before the entry is
                                                                        // validated, so skipped entries still move the bar,
                                                                        // and a full run reaches the number of entries.
                                                                        ThreadController.runOnForeground(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                if (BIDGenericASCII0Dialog.this.progressDialog != null) ProgressDialogStepper.advance(BIDGenericASCII0Dialog.this.progressDialog, 1);
                                                                            }
                                                                        });
                                                                        // Entries with a null or negative key, and lines
                                                                        // with no fields, produce no point and no result
                                                                        // entry.
                                                                        if (me != null && me.getKey() != null && me.getKey() >= 0) {
                                                                            String[] fcLine = me.getValue();
                                                                            if (fcLine != null && fcLine.length >= 1) {
                                                                                knock = new PointTpgModel();
                                                                                DData.EType dtype;
                                                                                // Set once any geographic, ellipsoidal-height or
                                                                                // geocentric column is parsed. Cartesian and matrix
                                                                                // columns leave it false. It drives the fix quality
                                                                                // and the last argument to extend.
                                                                                boolean coordinates = false;
                                                                                for (int i = 0; i < fcLine.length; i++) {
                                                                                    // A column index with no type becomes UNKNOWN and is
                                                                                    // handled by the default branch, which ignores it.
                                                                                    dtype = cindex2DM.get(i);
                                                                                    if (dtype == null) dtype = DData.EType.UNKNOWN;
                                                                                    switch (dtype) {
                                                                                        case POINT__NAME: knock.setName(fcLine[i]); break;
                                                                                        case POINT__DESCRIPTION: knock.setDescription(fcLine[i]); break;
                                                                                        case POINT__CODE: knock.setCode(fcLine[i]); break;
                                                                                            // ->  < - Geographic - >
                                                                                        case GEOGRAPHIC_POINT__LATITUDE:
                                                                                            // One angle type from the result model applies to
                                                                                            // both latitude and longitude. Gradian and radian
                                                                                            // values are parsed as doubles, DM and DMS text goes
                                                                                            // through their own parse methods, and any other
                                                                                            // type is read as decimal degrees.
                                                                                            switch (BIDGenericASCII0Dialog.this.resultModel.getAngleType()) {
                                                                                                case GRADIANTS: knock.getGeographicPoint().setLatitude(new GAngleModel().setGradiants(DoubleUtils.parse(fcLine[i]))); coordinates = true; break;
                                                                                                case RADIANTS: knock.getGeographicPoint().setLatitude(new RAngleModel().setRadians(DoubleUtils.parse(fcLine[i]))); coordinates = true; break;
                                                                                                case DEGREES_MINUTES: knock.getGeographicPoint().setLatitude(DMAngleModel.parse(fcLine[i])); coordinates = true; break;
                                                                                                case DEGREES_MINUTES_SECONDS: knock.getGeographicPoint().setLatitude(DMSAngleModel.parse(fcLine[i])); coordinates = true; break;
                                                                                                default:
                                                                                                    knock.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(fcLine[i])));
                                                                                                    coordinates = true;
                                                                                                    break;
                                                                                            }
                                                                                            break;
                                                                                        case GEOGRAPHIC_POINT__LONGITUDE:
                                                                                            switch (BIDGenericASCII0Dialog.this.resultModel.getAngleType()) {
                                                                                                case GRADIANTS: knock.getGeographicPoint().setLongitude(new GAngleModel().setGradiants(DoubleUtils.parse(fcLine[i]))); coordinates = true; break;
                                                                                                case RADIANTS: knock.getGeographicPoint().setLongitude(new RAngleModel().setRadians(DoubleUtils.parse(fcLine[i]))); coordinates = true;break;
                                                                                                case DEGREES_MINUTES: knock.getGeographicPoint().setLongitude(DMAngleModel.parse(fcLine[i])); coordinates = true;break;
                                                                                                case DEGREES_MINUTES_SECONDS: knock.getGeographicPoint().setLongitude(DMSAngleModel.parse(fcLine[i])); coordinates = true;break;
                                                                                                default:
                                                                                                    knock.getGeographicPoint().setLongitude(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(fcLine[i])));
                                                                                                    coordinates = true;
                                                                                                    break;
                                                                                            }
                                                                                            break;
                                                                                        // Both column types fall through to the same case,
                                                                                        // so either one fills the geographic altitude. If
                                                                                        // both are present, the later column wins.
                                                                                        case ELLIPSOIDAL_QUOTE:
                                                                                        case GEOGRAPHIC_POINT__ALTITUDE: knock.getGeographicPoint().setAltitude(DoubleUtils.parse(fcLine[i])); coordinates = true; break;
                                                                                            // ->  < - Geocentric - >
                                                                                        case GEOCENTRIC_POINT__X: knock.getGeocentricPoint().setX(DoubleUtils.parse(fcLine[i])); coordinates = true; break;
                                                                                        case GEOCENTRIC_POINT__Y: knock.getGeocentricPoint().setY(DoubleUtils.parse(fcLine[i])); coordinates = true; break;
                                                                                        case GEOCENTRIC_POINT__Z: knock.getGeocentricPoint().setZ(DoubleUtils.parse(fcLine[i])); coordinates = true; break;
                                                                                            // ->  < - Cartesian - >
                                                                                        case CARTESIAN_POINT__X: knock.getCartesianPoint().setX(DoubleUtils.parse(fcLine[i])); break;
                                                                                        case CARTESIAN_POINT__Y: knock.getCartesianPoint().setY(DoubleUtils.parse(fcLine[i])); break;
                                                                                        case CARTESIAN_POINT__Z: knock.getCartesianPoint().setZ(DoubleUtils.parse(fcLine[i])); break;
                                                                                            // -->  < -- variance covariance - --
                                                                                        case MATRIX__VARIANCE_COVARIANCE__XX: knock.getMVarianceCovariance().setXX(DoubleUtils.parse(fcLine[i])); break;
                                                                                        case MATRIX__VARIANCE_COVARIANCE__XY: knock.getMVarianceCovariance().setXY(DoubleUtils.parse(fcLine[i])); break;
                                                                                        case MATRIX__VARIANCE_COVARIANCE__XZ: knock.getMVarianceCovariance().setXZ(DoubleUtils.parse(fcLine[i])); break;
                                                                                        case MATRIX__VARIANCE_COVARIANCE__YY: knock.getMVarianceCovariance().setYY(DoubleUtils.parse(fcLine[i])); break;
                                                                                        case MATRIX__VARIANCE_COVARIANCE__YZ: knock.getMVarianceCovariance().setYZ(DoubleUtils.parse(fcLine[i])); break;
                                                                                        case MATRIX__VARIANCE_COVARIANCE__ZZ: knock.getMVarianceCovariance().setZZ(DoubleUtils.parse(fcLine[i])); break;
                                                                                        default:
                                                                                            break;
                                                                                    }
                                                                                }
                                                                                // finally fill remaining data
                                                                                if (BIDGenericASCII0Dialog.this.resultModel.getCoordinateType() == DCoordinate.EType.GEOGRAPHIC) {
                                                                                    knock.resetCartesianPoint();
                                                                                } else if (BIDGenericASCII0Dialog.this.resultModel.getCoordinateType() == DCoordinate.EType.CARTESIAN) {
                                                                                    knock.resetGeographicPoint();
                                                                                } else if (BIDGenericASCII0Dialog.this.resultModel.getCoordinateType() == DCoordinate.EType.GEOCENTRIC) {
                                                                                    // convertGeocentricToGeodetic overwrites the
                                                                                    // coordinate in place: x becomes longitude and y
                                                                                    // latitude, both in radians, and z the ellipsoidal
                                                                                    // height. For example, X=6378137, Y=0, Z=0 on WGS84
                                                                                    // gives latitude 0, longitude 0 and height 0.
                                                                                    ProjCoordinate altc = new ProjCoordinate(knock.getGeocentricPoint().getX(), knock.getGeocentricPoint().getY(), knock.getGeocentricPoint().getZ());
                                                                                    BIDGenericASCII0Dialog.geocentricConverter.convertGeocentricToGeodetic(altc);
                                                                                    new PointGgrModel().setLatitude(new RAngleModel().setRadians(altc.y)).setLongitude(new RAngleModel().setRadians(altc.x)).setAltitude(altc.z);
                                                                                    knock.getGeographicPoint().setLatitude(new RAngleModel().setRadians(altc.y)).setLongitude(new RAngleModel().setRadians(altc.x)).setAltitude(altc.z);
                                                                                    knock.resetCartesianPoint();
                                                                                }

                                                                                // Every imported point is typed KNOCKING. The
                                                                                // fix-quality level is stored by its ordinal, and
                                                                                // only when coordinates were read.
                                                                                knock.setType(PointTpgModel.EType.KNOCKING);
                                                                                if (coordinates) knock.setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());

                                                                                // extend knock
                                                                                knock = PointTpgHelper.extend(
                                                                                        knock,
                                                                                        BIDGenericASCII0Dialog.this.getPreferences().getReliefPreferences(),
                                                                                        BIDGenericASCII0Dialog.this.book.getPreferences(),
                                                                                        BIDGenericASCII0Dialog.this.metaDBController,
                                                                                        BIDGenericASCII0Dialog.this.referenceSystemDBController,
                                                                                        coordinates);
                                                                                if (knock == null) continue;
                                                                                // add knock to database and get model
                                                                                BLPointModel pmodel = BLPointDBHelper.add(BIDGenericASCII0Dialog.this.layerDBController, BIDGenericASCII0Dialog.this.pointDBController, knock);
                                                                                // add model to result
                                                                                BIDRPointModel bidrpmodel = new BIDRPointModel();
                                                                                // The parsed point is reported whether or not
                                                                                // insertion succeeded, so the result lists
                                                                                // duplicates and failures too.
                                                                                bidrpmodel.setPoint(knock);
                                                                                if (pmodel == null) {
                                                                                    // On a null return, the point controller's last
                                                                                    // status separates a duplicate row from any other
                                                                                    // insertion error.
                                                                                    bidrpmodel.setPointStatus((BIDGenericASCII0Dialog.this.pointDBController.getLastStatus() == ADBController.EStatus.ROW_ALREADY_EXISTS) ? BIDRPointModel.EPointStatus.ALREADY_EXISTS_INTO_DATABASE : BIDRPointModel.EPointStatus.ERROR_DURING_INSERTION_INTO_DATABASE);
                                                                                } else {
                                                                                    bidrpmodel.setPointStatus(BIDRPointModel.EPointStatus.INSERTED_INTO_DATABASE);
                                                                                }
                                                                                BIDGenericASCII0Dialog.this.resultModel.addResultPoint(bidrpmodel);
                                                                                // Once the point cap is reached, the import stops
                                                                                // after recording the current point. Later lines are
                                                                                // not imported, and the points recorded so far stay
                                                                                // in resultModel for getResult.
                                                                                if (Application.showMaxPointsToKnockDialogIfReached()) {
                                                                                    ThreadController.runOnForeground(new Runnable() { @Override public void run() { if (BIDGenericASCII0Dialog.this.progressDialog != null) BIDGenericASCII0Dialog.this.progressDialog.dismiss();}});
                                                                                    BIDGenericASCII0Dialog.this.dismiss();
                                                                                    return;
                                                                                }

                                                                            }
                                                                        }
                                                                    }
                                                                    // After the last line the progress dialog and this
                                                                    // dialog are both closed, ending the import.
                                                                    ThreadController.runOnForeground(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (BIDGenericASCII0Dialog.this.progressDialog != null) BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                                                            BIDGenericASCII0Dialog.this.dismiss();
                                                                        }
                                                                    });
                                                                } else {
                                                                    // column data types do not match the file lines
                                                                    ThreadController.runOnForeground(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (BIDGenericASCII0Dialog.this.progressDialog != null) BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                                                            // When column types and line width disagree, this
                                                                            // dialog reappears so the user can confirm again.
                                                                            // resultModel now holds the second dialog's result.
                                                                            BIDGenericASCII0Dialog.this.show();
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                        resultDialog.show();
                                    }
                                });
                            }
                        }
                    });
                }
            });

            // fileUri is still null at this point, so the first refresh hides the file row and the
            // confirm button.
            this.invalidate();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private methods">
    private void invalidate() {
        // Keeps the file row and the confirm button in step with fileUri. With no file there is
        // nothing to confirm, so confirm is hidden.
        if (this.fileUri == null) {
            this.selectedFileLayout.setVisibility(View.GONE);
            this.selectedFileText.setText("");
            this.setIsConfirmButtonVisible(false);
        } else {
            // Only the display name from FileUtils is shown; the URI itself stays in fileUri.
            this.selectedFileText.setText(FileUtils.getName(this.fileUri));
            this.setIsConfirmButtonVisible(true);
            this.selectedFileLayout.setVisibility(View.VISIBLE);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Overrides">
    @Nullable
    public BIDGenericASCIIResultModel getResult() {
        // Null if the dialog was dismissed because the second dialog returned no result. After an
        // import it holds the result points added for each stored or rejected line.
        return this.resultModel;
    }
    // </editor-fold>
}
