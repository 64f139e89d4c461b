/*
 * Lists the book's tracked knocking points in a vertical, sorted list, with a subtitle giving how
 * many were found. The constructor runs a single query through a points DB controller on the
 * book's SQLite database and builds the adapter from its result. The item-click event is stored in
 * a field and forwarded to the adapter by invalidate().
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Reports.Trackings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Reports.Trackings.BRTrackingRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.R;

public class BRTrackingDialog extends ABookDialog {
    //region attributes
    private SQLiteDBController sqlDBController;
    private BLPointsDBController pointsDBController;
    private RecyclerView recyclerView;
    private BRTrackingRVAdapter adapter;
    /**
     * Null until setOnItemClickEvent is called; invalidate() passes it to the adapter as it is.
     */
    private AEventTModel<BLPointModel> itemClickEvent;
    //endregion

    //region constructors & setters
    public BRTrackingDialog() {
        super(R.layout._1_21_9_22__dialog__book__report__tracking);
        this.sqlDBController = this.getBook().getSQLDBController();
        this.pointsDBController = new BLPointsDBController(this.sqlDBController);
        // Requests points of type KNOCKING with isTracked set to true, asks for tracker data to be
        // included, and asks for page 1 with rows per page set to 0.
        BLPointModel[] pointModels =
                this.pointsDBController.get(
                        ((BLPointsGetDBAction) new BLPointsGetDBAction()
                                .setType(APointTpgModel.EType.KNOCKING)
                                .setInclude(DBLPoint.Database.EInclude.TRACKER)
                                .setIsTracked(true)
                                .setRowsPerPage(0))
                                .setPageNumber(1)
                );
        this.recyclerView = this.findViewById(R.id.x_oRecyclerView);
        this.setTitle(Application.String.BRTRACKING__TITLE_DIALOG_REPORT);
        // A null result is counted as zero points.
        int pointCount = (pointModels == null) ? 0 : pointModels.length;
        // Fewer than one point shows the no-point message; exactly 1 gives e.g. "1 " plus the
        // singular message, and 2 or more use the plural message.
        this.setSubTitle(
                pointCount < 1 ? Application.String.BRTRACKING__TITLE_DIALOG_NO_POINT_TRACED_SUB : String.format(
                        "%s %s",
                        pointCount,
                        (
                                (pointCount == 1) ?
                                        Application.String.BRTRACKING__MESSAGE_TRACED_POINT :
                                        Application.String.BRTRACKING__MESSAGE_TRACED_POINTS
                        )
                )
        );
        // Gets the query result as it is, so it may be null when no array was returned.
        this.adapter = new BRTrackingRVAdapter(pointModels);
        this.adapter.sortItems();
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.invalidate();
    }

    /**
     * Forwards the current click event to the adapter; the guard skips this while the adapter has
     * not been created yet.
     */
    private void invalidate() {
        if (this.adapter == null) return;
        this.adapter.setOnItemClickEvent(this.itemClickEvent);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BRTrackingDialog setOnItemClickEvent(AEventTModel<BLPointModel> itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
        this.invalidate();
        return this;
    }
    //endregion
}
