/*
 * Runs the first step of a generic ASCII import into a book. The user picks a file through the
 * system content picker, the file is parsed into a result model, a second dialog refines that
 * model, and each parsed line is then turned into a topographic point and inserted into the book's
 * layer database. The constructor attaches two listeners: the file button asks for permission and
 * opens the picker on a background thread, and the confirm button reads the file and opens
 * BIDGenericASCII1Dialog. Instance fields are shared across threads: request codes and event ids
 * act as flags between activity callbacks and waiting threads, and fileUri decides through
 * invalidate whether the confirm button shows.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Imports.Datas.GenericASCII;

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
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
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
 * Holds the selected file, the listener bookkeeping and the import result across the picker, the
 * parser and the insertion loop. getResult hands the final model to whoever opened this dialog.
 */
public class BIDGenericASCII0Dialog extends ABookDialog {

    /**
     * Activity of the current book, which owns the permission and activity-result event lists that
     * the file button registers on. When it is null, the constructor dismisses the dialog at once.
     */
    private BookAppCompatActivity appCompatActivity;
    /**
     * Uri picked in the content picker. Null means nothing is selected, and invalidate then hides
     * the confirm button. It is cleared at the start of every new pick.
     */
    private Uri                   fileUri;
    /**
     * Holds a stream only briefly. The picker callback opens and closes it as a readability probe,
     * and the confirm flow reopens it, passes it to the result model and closes it again.
     */
    private InputStream           inputStream;

    private GridLayout         selectedFileLayout;
    private TextView           selectedFileText;
    private MaterialRippleLayout selectFileLayout;
    private TextView           selectFileButton;
    private TextView           selectedFileLabel;

    /**
     * Value returned by ActivityController.startForResult for the picker. The activity-result
     * listener sets it back to null once an answer arrives.
     */
    private Integer startForResultCode;
    /**
     * Value returned by PermissionController.request. While it is non-null and above zero and the
     * permission listener is still registered, the picker thread keeps sleeping.
     */
    private Integer permissionRequestCode;

    /**
     * Result code from the last picker answer, stored by the activity-result listener.
     */
    private Integer activityResultCode;

    /**
     * Id of the registered permission listener. The listener nulls it when it fires, and that is
     * one of the exit conditions of the wait loop.
     */
    private Integer permissionRequestEventId;
    /**
     * Id of the activity-result listener, which the listener uses to unregister itself on its
     * first call.
     */
    private Integer activityResultEventId;

    /**
     * A single progress dialog used first for reading the file and then for inserting points.
     * Confirm dismisses any earlier one before creating a new one.
     */
    private ProgressDialog progressDialog;

    /**
     * Parsed file content and import settings. It is replaced by the second dialog's result when
     * that dialog is dismissed, and it then collects one report entry for each point that reached
     * insertion.
     */
    private BIDGenericASCIIResultModel resultModel;

    private BookModel         bookModel;
    /**
     * Connection of the current book. The four database controllers below are all built on it, so
     * metadata, reference systems, layers and points are read from and written to the same book.
     */
    private SQLiteDBController sqlDBController;
    private BMetaDBController  metaDBController;
    private TBReferenceSystemDBController referenceSystemDBController;
    private BLayerDBController layerDBController;
    private BLPointDBController layerPointDBController;

    /**
     * Builds the views and attaches the file and confirm listeners. The book's activity is checked
     * first because the pick flow registers callbacks on it.
     */
    public BIDGenericASCII0Dialog() {
        super(R.layout._1_21_9_22__dialog__book__import_data__generic_ascii__0);

        // With no activity the dialog dismisses and returns before any other field, view or
        // listener is set. resultModel then stays null and invalidate never runs.
        this.appCompatActivity = this.getBook().getAppCompatActivity();
        if (this.appCompatActivity == null) {
            this.dismiss();
            return;
        }

        // A fresh result model for each dialog. It is loaded only when confirm is pressed.
        this.resultModel = new BIDGenericASCIIResultModel();
        this.bookModel = this.getBook();
        this.sqlDBController = this.bookModel.getSQLDBController();
        this.metaDBController = new BMetaDBController(this.sqlDBController);
        this.referenceSystemDBController = new TBReferenceSystemDBController(this.sqlDBController);
        this.layerDBController = new BLayerDBController(this.sqlDBController);
        this.layerPointDBController = new BLPointDBController(this.sqlDBController);

        // The texts come from Application's string table. The confirm button text is set here, but
        // the button stays hidden until invalidate sees a file.
        this.setTitle(Application.String.BIDGENERIC_ASCII_TITLE);
        this.setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.PROCEED);

        // The views are looked up in the layout passed to the base constructor. The select-file
        // button and its label get their texts in code.
        this.selectedFileLayout = this.findViewById(R.id.x_glSelectedFile);
        this.selectedFileText = this.findViewById(R.id.x_tvSelectedFile);
        this.selectFileLayout = this.findViewById(R.id.x_mrlSelectFile);
        this.selectFileButton = this.findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__BUTTON_SELECT_FILE);
        this.selectFileButton.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__BUTTON_SELECT_FILE);
        this.selectedFileLabel = this.findViewById(R.id.DIALOG_BOOK_IMPORT_ASCII__SELECTED_FILE);
        this.selectedFileLabel.setText(Application.String.DIALOG_BOOK_IMPORT_ASCII__SELECTED_FILE);

        // Tapping the ripple layout starts a new pick on a background thread, because the
        // permission wait below blocks by sleeping.
        MaterialRippleLayoutUtils.setOnClickListener(this.selectFileLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // !! THREAD BACKGROUND !!
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        // Every pick starts from a clean state. Codes, ids, uri and stream are all
                        // reset, so an answer from an earlier pick cannot be read as this one's.
                        // The view is not refreshed here, so the old file name stays visible until
                        // invalidate runs.
                        BIDGenericASCII0Dialog.this.startForResultCode = null;
                        BIDGenericASCII0Dialog.this.activityResultCode = null;
                        BIDGenericASCII0Dialog.this.activityResultEventId = null;
                        BIDGenericASCII0Dialog.this.permissionRequestCode = null;
                        BIDGenericASCII0Dialog.this.permissionRequestEventId = null;
                        BIDGenericASCII0Dialog.this.fileUri = null;
                        BIDGenericASCII0Dialog.this.inputStream = null;

                        // Without read permission the thread asks for it and polls for the answer.
                        // With permission it goes straight to the picker.
                        if (!PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                            // The listener is registered before the request is made, so an answer
                            // that arrives quickly is not lost. It removes itself and nulls
                            // permissionRequestEventId and permissionRequestCode, and that is what
                            // ends the wait loop below.
                            BIDGenericASCII0Dialog.this.permissionRequestEventId = BIDGenericASCII0Dialog.this.appCompatActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                                @Override
                                public boolean dispatch(Integer requestCode, String[] permissions, int[] grantResults) {
                                    // Any permission answer ends the wait, granted or denied and
                                    // whatever its request code. The real outcome is checked again
                                    // with PermissionController.has after the loop.
                                    BIDGenericASCII0Dialog.this.appCompatActivity.removeOnRequestPermissionsResultEvent(BIDGenericASCII0Dialog.this.permissionRequestEventId);
                                    BIDGenericASCII0Dialog.this.permissionRequestEventId = null;
                                    BIDGenericASCII0Dialog.this.permissionRequestCode = null;
                                    return true;
                                }
                            });
                            BIDGenericASCII0Dialog.this.permissionRequestCode = PermissionController.request(Manifest.permission.READ_EXTERNAL_STORAGE);
                            // wait until the permission request has been answered
                            while (BIDGenericASCII0Dialog.this.permissionRequestEventId != null && BIDGenericASCII0Dialog.this.permissionRequestCode != null && BIDGenericASCII0Dialog.this.permissionRequestCode > 0) {
                                try {
                                    // An interrupted sleep is ignored, and the loop simply checks
                                    // the flags again.
                                    Thread.sleep(40L);
                                } catch (Exception ex) {
                                }
                            }

                            // Permission is still missing after the answer. An error alert and a
                            // view refresh are posted to the main thread, and this thread returns
                            // without opening the picker.
                            if (!PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        Dialog alert = AlertDialogController.createError(
                                                BIDGenericASCII0Dialog.this.getTitle(),
                                                Application.String.BIDGENERIC_ASCII_PERMISSION,
                                                null
                                        );
                                        if (alert != null) {
                                            alert.show();
                                        }
                                    }
                                });
                                // fileUri was cleared above, so this refresh hides the file row
                                // and the confirm button.
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        BIDGenericASCII0Dialog.this.invalidate();
                                    }
                                });
                                return;
                            }
                        }

                        // Like the permission listener, it is registered before startForResult so
                        // an early answer is caught. It removes itself on its first call and
                        // ignores requestCode.
                        BIDGenericASCII0Dialog.this.activityResultEventId = BIDGenericASCII0Dialog.this.appCompatActivity.addEditOnActivityResultEvent(new AEventTTTModel<Integer, Integer, Intent>() {
                            @Override
                            public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
                                BIDGenericASCII0Dialog.this.appCompatActivity.removeOnActivityResultEvent(BIDGenericASCII0Dialog.this.activityResultEventId);
                                // When data is null, as with a cancelled pick, fileUri stays null,
                                // so the invalidate call below keeps confirm hidden. The result
                                // code is stored either way.
                                if (data != null) {
                                    BIDGenericASCII0Dialog.this.fileUri = data.getData();

                                    // If opening the stream throws, the exception is swallowed:
                                    // inputStream stays null while fileUri keeps the chosen uri.
                                    // The stream is closed again at once; proceed reopens it.
                                    try {
                                        BIDGenericASCII0Dialog.this.inputStream = Application.getContentResolver().openInputStream(BIDGenericASCII0Dialog.this.fileUri);
                                        BIDGenericASCII0Dialog.this.inputStream.close();
                                    } catch (Exception ex) {
                                    }
                                }
                                // Clearing startForResultCode marks the pick as finished.
                                BIDGenericASCII0Dialog.this.activityResultCode = resultCode;
                                BIDGenericASCII0Dialog.this.startForResultCode = null;

                                // invalidate is called directly inside this callback rather than
                                // posted. It shows the chosen file name and the confirm button.
                                BIDGenericASCII0Dialog.this.invalidate();

                                return true;
                            }
                        });

                        // ACTION_GET_CONTENT with any MIME type and CATEGORY_OPENABLE lets the
                        // user pick any file that can be opened as a stream, which openInputStream
                        // needs later.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        BIDGenericASCII0Dialog.this.startForResultCode = ActivityController.startForResult(intent);
                    }
                });
            }
        });

        // Reachable only while a file is selected, because invalidate hides this button while
        // fileUri is null.
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses a progress dialog left from an earlier run before creating a new one,
                // so two never stack.
                if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                    BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                }
                // The read dialog gets an empty title and null as its third argument. The
                // insertion dialog later passes the piece count in that position.
                BIDGenericASCII0Dialog.this.progressDialog = ProgressDialogController.create(
                        "",
                        Application.String.BIDGENERIC_ASCII_READ_FILE,
                        null,
                        false
                );
                if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                    BIDGenericASCII0Dialog.this.progressDialog.show();
                }

                // !! THREAD BACKGROUND !!
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        // READ FILE DATA
                        try {
                            // The file is opened again from fileUri because the picker callback
                            // closed its probe stream. If opening fails, load receives null.
                            BIDGenericASCII0Dialog.this.inputStream = Application.getContentResolver().openInputStream(BIDGenericASCII0Dialog.this.fileUri);
                        } catch (Exception ex) {
                            BIDGenericASCII0Dialog.this.inputStream = null;
                        }
                        // load parses the whole stream into resultModel. Whether it succeeded is
                        // read back through isFContentWhole, not from an exception.
                        BIDGenericASCII0Dialog.this.resultModel.load(BIDGenericASCII0Dialog.this.inputStream);
                        try {
                            if (BIDGenericASCII0Dialog.this.inputStream != null) {
                                BIDGenericASCII0Dialog.this.inputStream.close();
                            }
                        } catch (Exception ex) {
                        }

                        // The content is incomplete, so the progress dialog closes and a read
                        // error is shown. This dialog stays open, so another file can be chosen.
                        if (!BIDGenericASCII0Dialog.this.resultModel.isFContentWhole()) {

                            // !! THREAD FOREGROUND !!
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                                        BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                    }
                                    Dialog alert = AlertDialogController.createError(
                                            BIDGenericASCII0Dialog.this.getTitle(),
                                            Application.String.BIDGENERIC_ASCII_READ_ERROR,
                                            null
                                    );
                                    if (alert != null) {
                                        alert.show();
                                    }
                                }
                            });
                            return;
                        }

                        // !! THREAD FOREGROUND !!
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {

                                // The second dialog works on the same result model, and setParent
                                // links it to this one.
                                final BIDGenericASCII1Dialog resultDialog = new BIDGenericASCII1Dialog(BIDGenericASCII0Dialog.this.resultModel);
                                resultDialog.setParent(BIDGenericASCII0Dialog.this);

                                // When the second dialog appears, the progress dialog closes and
                                // this dialog hides rather than dismisses. That way it can be
                                // shown again if the second dialog sends the user back.
                                resultDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                                            BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                        }
                                        BIDGenericASCII0Dialog.this.hide();
                                    }
                                });

                                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                        // The returned model replaces the current one. A null
                                        // model ends the whole import, while a model that is not
                                        // whole brings this dialog back for another attempt.
                                        BIDGenericASCII0Dialog.this.resultModel = resultDialog.getResult();
                                        if (BIDGenericASCII0Dialog.this.resultModel == null) {
                                            BIDGenericASCII0Dialog.this.dismiss();
                                            return;
                                        }

                                        if (!BIDGenericASCII0Dialog.this.resultModel.isWhole()) {
                                            BIDGenericASCII0Dialog.this.show();
                                            return;
                                        }

                                        // The bar's range is getFCLPiecesSize. The loop below
                                        // steps once per entry of getFCLines, including the
                                        // entries it skips.
                                        BIDGenericASCII0Dialog.this.progressDialog = ProgressDialogController.create(
                                                Application.String.BIDGENERIC_ASCII_DIALOG_TITLE,
                                                Application.String.BIDGENERIC_ASCII_DIALOG_BODY,
                                                BIDGenericASCII0Dialog.this.resultModel.getFCLPiecesSize(),
                                                false
                                        );
                                        if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                                            BIDGenericASCII0Dialog.this.progressDialog.show();
                                        }
                                        // This dialog stays hidden while the points are inserted.
                                        BIDGenericASCII0Dialog.this.hide();

                                        // !! THREAD BACKGROUND !!
                                        ThreadController.runOnBackground(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The column map gives a data type for each column
                                                // index. fcLines maps line keys to that line's split
                                                // values.
                                                HashMap<Integer, DData.EType> cIndex2CDataType = BIDGenericASCII0Dialog.this.resultModel.getCIndex2CDataType();
                                                HashMap<Integer, String[]> fcLines = BIDGenericASCII0Dialog.this.resultModel.getFCLines();

                                                if ( cIndex2CDataType == null || cIndex2CDataType.size() < 1 ||
                                                        fcLines == null || fcLines.get(0) == null ||
                                                        fcLines.get(0).length != cIndex2CDataType.size()
                                                ) {

                                                    // !! THREAD FOREGROUND !!
                                                    ThreadController.runOnForeground(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                                                                BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                                            }
                                                            BIDGenericASCII0Dialog.this.show();
                                                        }
                                                    });
                                                    return;
                                                }

                                                // HashMap gives no iteration order, so the lines are
                                                // processed in whatever order the map yields, not by
                                                // key.
                                                for (Map.Entry<Integer, String[]> fcLine : fcLines.entrySet()) {

                                                    // Each step is posted before the skip checks, so
                                                    // skipped lines still advance the bar.
                                                    ThreadController.runOnForeground(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                                                                ProgressDialogStepper.step(BIDGenericASCII0Dialog.this.progressDialog, 1);
                                                            }
                                                        }
                                                    });

                                                    // Entries with a null or negative key are skipped,
                                                    // as are lines with no values. Neither gets a report
                                                    // entry.
                                                    if (fcLine == null || fcLine.getKey() == null || fcLine.getKey() < 0) {
                                                        continue;
                                                    }

                                                    String[] values = fcLine.getValue();
                                                    if (values == null || values.length < 1) {
                                                        continue;
                                                    }

                                                    // Each line builds one fresh point. Column i is
                                                    // matched to a type through cIndex2CDataType.get(i),
                                                    // so the meaning of a value depends only on its
                                                    // position.
                                                    Point3DTpgModel point3DTpgModel = new Point3DTpgModel();

                                                    for (int i = 0; i < values.length; i += 1) {

                                                        // Columns missing from the map become UNKNOWN.
                                                        // UNKNOWN, like any other type without a case below,
                                                        // matches nothing, and that value is ignored.
                                                        DData.EType type = cIndex2CDataType.get(i);
                                                        if (type == null) {
                                                            type = DData.EType.UNKNOWN;
                                                        }

                                                        switch (type) {

                                                            // Name, description and code are copied as text. All
                                                            // numeric columns below go through DoubleUtils.parse
                                                            // or an angle parser.
                                                            case POINT__NAME :
                                                                point3DTpgModel.setName(values[i]);
                                                                break;
                                                            case POINT__DESCRIPTION :
                                                                point3DTpgModel.setDescription(values[i]);
                                                                break;
                                                            case POINT__CODE :
                                                                point3DTpgModel.setCode(values[i]);
                                                                break;

                                                            // Latitude is read in the angle unit chosen in the
                                                            // result model. Any unit other than the four named
                                                            // ones is read as decimal degrees.
                                                            case GEOGRAPHIC_POINT__LATITUDE :
                                                                switch (BIDGenericASCII0Dialog.this.resultModel.getAngleType()) {

                                                                    // Gradians and radians build an angle model from a
                                                                    // parsed number. The degree-minute forms below parse
                                                                    // the raw text themselves.
                                                                    case GRADIANTS :
                                                                        point3DTpgModel.getGeographicPoint().setLatitude(
                                                                                new GAngleModel().setGradiants(DoubleUtils.parse(values[i]))
                                                                        );
                                                                        break;

                                                                    case RADIANTS :
                                                                        point3DTpgModel.getGeographicPoint().setLatitude(
                                                                                new RAngleModel().setRadians(DoubleUtils.parse(values[i]))
                                                                        );
                                                                        break;

                                                                    case DEGREES_MINUTES :
                                                                        point3DTpgModel.getGeographicPoint().setLatitude(
                                                                                DMAngleModel.parse(values[i])
                                                                        );
                                                                        break;

                                                                    case DEGREES_MINUTES_SECONDS :
                                                                        point3DTpgModel.getGeographicPoint().setLatitude(
                                                                                DMSAngleModel.parse(values[i])
                                                                        );
                                                                        break;

                                                                    default :
                                                                        point3DTpgModel.getGeographicPoint().setLatitude(
                                                                                new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(values[i]))
                                                                        );
                                                                }
                                                                break;

                                                            // Longitude uses the same unit handling as latitude.
                                                            case GEOGRAPHIC_POINT__LONGITUDE :
                                                                switch (BIDGenericASCII0Dialog.this.resultModel.getAngleType()) {

                                                                    case GRADIANTS :
                                                                        point3DTpgModel.getGeographicPoint().setLongitude(
                                                                                new GAngleModel().setGradiants(DoubleUtils.parse(values[i]))
                                                                        );
                                                                        break;

                                                                    case RADIANTS :
                                                                        point3DTpgModel.getGeographicPoint().setLongitude(
                                                                                new RAngleModel().setRadians(DoubleUtils.parse(values[i]))
                                                                        );
                                                                        break;

                                                                    case DEGREES_MINUTES :
                                                                        point3DTpgModel.getGeographicPoint().setLongitude(
                                                                                DMAngleModel.parse(values[i])
                                                                        );
                                                                        break;

                                                                    case DEGREES_MINUTES_SECONDS :
                                                                        point3DTpgModel.getGeographicPoint().setLongitude(
                                                                                DMSAngleModel.parse(values[i])
                                                                        );
                                                                        break;

                                                                    default :
                                                                        point3DTpgModel.getGeographicPoint().setLongitude(
                                                                                new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(values[i]))
                                                                        );
                                                                }
                                                                break;

                                                            // Altitude and ellipsoidal quote fill the same
                                                            // field. If both columns are mapped, the one with
                                                            // the higher index wins, because columns are read
                                                            // left to right.
                                                            case GEOGRAPHIC_POINT__ALTITUDE :
                                                            case ELLIPSOIDAL_QUOTE :
                                                                point3DTpgModel.getGeographicPoint().setAltitude(DoubleUtils.parse(values[i]));
                                                                break;

                                                            // Geocentric and cartesian columns fill their own
                                                            // point objects. The code after this loop decides
                                                            // which coordinate system is kept.
                                                            case GEOCENTRIC_POINT__X :
                                                                point3DTpgModel.getGeocentricPoint().setX(DoubleUtils.parse(values[i]));
                                                                break;
                                                            case GEOCENTRIC_POINT__Y :
                                                                point3DTpgModel.getGeocentricPoint().setY(DoubleUtils.parse(values[i]));
                                                                break;
                                                            case GEOCENTRIC_POINT__Z :
                                                                point3DTpgModel.getGeocentricPoint().setZ(DoubleUtils.parse(values[i]));
                                                                break;

                                                            case CARTESIAN_POINT__X :
                                                                point3DTpgModel.getCartesianPoint().setX(DoubleUtils.parse(values[i]));
                                                                break;
                                                            case CARTESIAN_POINT__Y :
                                                                point3DTpgModel.getCartesianPoint().setY(DoubleUtils.parse(values[i]));
                                                                break;
                                                            case CARTESIAN_POINT__Z :
                                                                point3DTpgModel.getCartesianPoint().setZ(DoubleUtils.parse(values[i]));
                                                                break;
                                                        }
                                                    }

                                                    // The coordinate type selects the input system.
                                                    // Geographic input drops the cartesian values and
                                                    // cartesian input drops the geographic ones. Any
                                                    // other type keeps both.
                                                    if (BIDGenericASCII0Dialog.this.resultModel.getCoordinateType() == DCoordinate.EType.GEOGRAPHIC) {
                                                        point3DTpgModel.resetCartesianPoint();
                                                    } else if (BIDGenericASCII0Dialog.this.resultModel.getCoordinateType() == DCoordinate.EType.CARTESIAN) {
                                                        point3DTpgModel.resetGeographicPoint();
                                                    }
                                                    // Every imported point is stored as a knocking
                                                    // point, drawn as a cross with both text and symbol.
                                                    point3DTpgModel.setType(APointTpgModel.EType.KNOCKING);
                                                    point3DTpgModel.setDrawSymbol(TPDrawSymbol.CROSS);
                                                    point3DTpgModel.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);

                                                    // extend fills the point using the relief and book
                                                    // preferences, the metadata and the reference
                                                    // systems. A null return skips the line without a
                                                    // report entry.
                                                    point3DTpgModel = PointTpgHelper.extend(
                                                            point3DTpgModel,
                                                            BIDGenericASCII0Dialog.this.getPreferences().getReliefPreferences(),
                                                            BIDGenericASCII0Dialog.this.bookModel.getPreferences(),
                                                            BIDGenericASCII0Dialog.this.metaDBController,
                                                            BIDGenericASCII0Dialog.this.referenceSystemDBController
                                                    );
                                                    if (point3DTpgModel == null) {
                                                        continue;
                                                    }

                                                    // add returns null on failure. The point
                                                    // controller's last status tells a duplicate row
                                                    // apart from any other insertion error.
                                                    BLPointModel blPointModel = BLPointDBHelper.add(
                                                            BIDGenericASCII0Dialog.this.layerDBController,
                                                            BIDGenericASCII0Dialog.this.layerPointDBController,
                                                            point3DTpgModel
                                                    );

                                                    // Every point that reached insertion gets a report
                                                    // entry with its outcome: inserted, already in the
                                                    // database, or failed.
                                                    BIDRPointModel pointModel = new BIDRPointModel();
                                                    pointModel.setPoint(point3DTpgModel);
                                                    if (blPointModel == null) {
                                                        pointModel.setPointStatus(
                                                                BIDGenericASCII0Dialog.this.layerPointDBController.getLastStatus() == ADBController.EStatus.ROW_ALREADY_EXISTS
                                                                        ? BIDRPointModel.EPointStatus.ALREADY_EXISTS_INTO_DATABASE
                                                                        : BIDRPointModel.EPointStatus.ERROR_DURING_INSERTION_INTO_DATABASE
                                                        );
                                                    } else {
                                                        pointModel.setPointStatus(BIDRPointModel.EPointStatus.INSERTED_INTO_DATABASE);
                                                    }
                                                    BIDGenericASCII0Dialog.this.resultModel.addResultPoint(pointModel);

                                                    // When the point limit is reached the loop stops.
                                                    // Progress is closed on the main thread and this
                                                    // dialog is dismissed, while the points already
                                                    // added stay in the database and in the report.
                                                    if (Application.showMaxPointsToKnockDialogIfReached()) {

                                                        // !! THREAD FOREGROUND !!
                                                        ThreadController.runOnForeground(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                                                                    BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                                                }
                                                            }
                                                        });

                                                        BIDGenericASCII0Dialog.this.dismiss();
                                                        return;
                                                    }
                                                }

                                                // !! THREAD FOREGROUND !!
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (BIDGenericASCII0Dialog.this.progressDialog != null) {
                                                            BIDGenericASCII0Dialog.this.progressDialog.dismiss();
                                                        }
                                                        BIDGenericASCII0Dialog.this.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });

                                // Shown only after both listeners are set, so onShow and onDismiss
                                // apply from the first display.
                                resultDialog.show();
                            }
                        });
                    }
                });
            }
        });

        // Initial refresh: fileUri is still null here, so the file row and confirm button start
        // hidden.
        this.invalidate();
    }

    /**
     * Ties the file row and the confirm button to fileUri. With no uri it hides the row, clears
     * the name and hides confirm; otherwise it shows the file name and both views.
     */
    private void invalidate() {
        if (this.fileUri == null) {
            this.selectedFileLayout.setVisibility(View.GONE);
            this.selectedFileText.setText("");
            this.setIsConfirmButtonVisible(false);
        } else {
            this.selectedFileText.setText(FileUtils.getName(this.fileUri));
            this.setIsConfirmButtonVisible(true);
            this.selectedFileLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null if the constructor dismissed early or the second dialog returned null.
     * Otherwise it returns the parsed data plus any point reports added during insertion.
     */
    @Nullable
    public BIDGenericASCIIResultModel getResult() {
        return this.resultModel;
    }
}
