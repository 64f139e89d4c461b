/*
 * Shows the current book's tracked points in a list and exports them as a comma-separated text
 * report. The constructor searches the points database for KNOCKING-type points marked as tracked,
 * with their tracker data included. The number found sets the subtitle and decides whether the
 * export button shows. The same array fills the adapter. Pressing export opens a progress dialog,
 * then asks for an output file on a background thread. It writes one row per point with its real
 * coordinates, its traced coordinates and their absolute differences, and closes the progress
 * dialog on the foreground thread. Item clicks reach the adapter through the itemClickEvent field
 * and invalidate.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Reports.Trackings;

import android.app.ProgressDialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Reports.Trackings.BRTrackingRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Helpers.ImportsExports.ImportExportHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.R;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * BRTrackingDialog
 */

public class BRTrackingDialog extends ABookDialog {

    /*
     * Forms
     */

    public BRTrackingRVAdapter adapter;

    /*
     * Controllers
     */

    public SQLiteDBController sqlDBController;
    /**
     * Obtained from the book by class, so it reads the same book database as sqlDBController.
     */
    public BLPointsDBController pointsDBController;

    /*
     * Objects
     */

    public RecyclerView recyclerView;
    /**
     * Kept as a field so a later export can close an earlier dialog, and so the background
     * callback can reach the current one.
     */
    public ProgressDialog progressDialog;

    /*
     * Events
     */

    public AEventTModel<BLPointModel> itemClickEvent;

    public BRTrackingDialog() {
        super(R.layout.dialog__book__report__tracking);
        BookModel book = getBook();

        // Controller
        sqlDBController = book.getSQLDBController();
        pointsDBController = book.getSQLDBController(BLPointsDBController.class);

        // DB actions
        BLPointModel[] bpoints = pointsDBController.search(new BLPointsSearchDBAction()
                .setType(PointTpgModel.EType.KNOCKING)
                .setInclude(DBLPoint.Database.EInclude.TRACKER)
                .setIsTracked(true)
                .setRowsPerPage(0)
                .setPageNumber(1));

        // (Layout) Layouts
        recyclerView = findViewById(R.id.x_oRecyclerView);

        // (Layout) Others
        setTitle(Application.String.BRTRACKING__TITLE_DIALOG_REPORT);
        setConfirmButtonText("Esporta");

        // A null search result counts as zero. With 0 points the subtitle is the no-points
        // message, with 1 it is "1 " plus the singular text, and with 3 it is "3 " plus the plural
        // text.
        int bpointsSize = bpoints != null ? bpoints.length : 0;
        setSubTitle(bpointsSize < 1 ? Application.String.BRTRACKING__TITLE_DIALOG_NO_POINT_TRACED_SUB :
                String.valueOf(bpointsSize) + " " + (bpointsSize == 1 ? Application.String.BRTRACKING__MESSAGE_TRACED_POINT : Application.String.BRTRACKING__MESSAGE_TRACED_POINTS));

        // Export is offered only when there is at least one point to write.
        setIsConfirmButtonVisible(bpointsSize > 0);

        adapter = new BRTrackingRVAdapter(bpoints);
        // Sorting happens here, once, before the adapter is attached to the list.
        adapter.sortItems();

        // (Layout) Java object initialization

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);

        // (Layout) Event dispatcher
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes any dialog left from an earlier tap before the field is overwritten, so
                // repeated taps do not leave one showing that nothing can close.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }

                // create may return null; the show below and the later dismiss are both guarded
                // for that.
                progressDialog = ProgressDialogController.create(Application.String.BIMPORTSEXPORTS__MESSAGE_DIALOG_EXPORT_KML_IN_PROGRESS);
                if(progressDialog != null)
                    progressDialog.show();

                // File selection and writing run off the UI thread. The captured bpoints array is
                // the one loaded at construction, so points tracked later are not in the report.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // When no request comes back, nothing is written, but the progress dialog
                        // is still closed below.
                        ARequestFile2Model<OutputStream> requestFile2Model = ImportExportHelper.requestFile2Write("Esporta rapporto tracciamento", book.getFileName4Export("text/plain"));
                        if(requestFile2Model != null) {

                            // 1. Intestazione
                            StringBuilder sb = new StringBuilder("NOME_PUNTO,X_REALE,Y_REALE,Z_REALE,X_TRACCIATA,Y_TRACCIATA,Z_TRACCIATA,X_SCARTO,Y_SCARTO,Z_SCARTO\n");
                            // With a null search result only the header line is written.
                            if(bpoints != null) {
                                for (BLPointModel bpoint : bpoints) {
                                    sb.append(bpoint.getName() + ",");
                                    PointGmtModel pointGmt = bpoint.getCartesianPoint();
                                    // The real coordinates are written with 3 decimals, before the
                                    // subtraction below changes x, y and z.
                                    sb.append(StringUtils.format(pointGmt.getX(), 3) + ","
                                            + StringUtils.format(pointGmt.getY(), 3) + ","
                                            + StringUtils.format(pointGmt.getZ(), 3) + ",");

                                    double x = pointGmt.getX();
                                    double y = pointGmt.getY();
                                    double z = pointGmt.getZ();

                                    // With no tracker the traced columns stay 0, and the
                                    // difference columns then equal the absolute real coordinates.
                                    double xt = 0D;
                                    double yt = 0D;
                                    double zt = 0D;

                                    PointTpgModel tracker = bpoint.getTracker();
                                    if(tracker != null) {
                                        PointGmtModel pointTGmt = tracker.getCartesianPoint();
                                        xt = pointTGmt.getX();
                                        yt = pointTGmt.getY();
                                        zt = pointTGmt.getZ();

                                        // Difference is real minus traced. For example, real X
                                        // 10.500 and traced X 10.480 give 0.020.
                                        x -= xt;
                                        y -= yt;
                                        z -= zt;
                                    }

                                    sb.append(StringUtils.format(xt, 3) + ","
                                            + StringUtils.format(yt, 3) + ","
                                            + StringUtils.format(zt, 3) + ",");


                                    // The absolute value drops the sign. Real Z 5.000 and traced Z
                                    // 5.012 give -0.012, which is written as 0.012.
                                    sb.append(StringUtils.format(Math.abs(x), 3) + ","
                                            + StringUtils.format(Math.abs(y), 3) + ","
                                            + StringUtils.format(Math.abs(z), 3));

                                    sb.append("\n");
                                }
                            }

                            ImportExportHelper.writeRequestedFile("Esporta rapporto tracciamento", requestFile2Model, sb.toString(), StandardCharsets.UTF_8, true);
                        }
                        // Dialogs must be touched on the UI thread, so the dismissal is posted
                        // back there after the write finishes.
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        });

        // itemClickEvent is still null at this point, so the adapter starts with no click handler
        // until setOnItemClickEvent is called.
        invalidate();
    }

    /**
     * Pushes the current itemClickEvent to the adapter, and does nothing while the adapter has not
     * been created yet.
     */
    public final void invalidate() {
        if(adapter == null)
            return;

        adapter.setOnItemClickEvent(itemClickEvent);
    }

    /**
     * Stores the event and applies it at once, returning this so calls can be chained.
     */
    public BRTrackingDialog setOnItemClickEvent(AEventTModel<BLPointModel> event) {
        this.itemClickEvent = event;
        invalidate();
        return this;
    }
}
