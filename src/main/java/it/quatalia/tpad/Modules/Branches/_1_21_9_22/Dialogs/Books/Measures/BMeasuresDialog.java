/*
 * Shows the book's measures as a vertical list, with a title that gives their count. The
 * constructor gets the book's SQLite controller and builds a measures controller on it. It runs
 * one paged fetch that includes point data, then passes the resulting array to a RecyclerView
 * adapter, which sorts it. The title is built from the same array.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Measures;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.BMeasuresGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Measures.BMeasuresRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Measures.BMeasuresDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Measures.DBMeasure;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.R;

public class BMeasuresDialog extends ABookDialog {

    public SQLiteDBController sqlDBController;
    public BMeasuresDBController measuresDBController;
    public RecyclerView recyclerView;
    public BMeasuresRVAdapter adapter;

    /***
     * Class Constructor
     */
    public BMeasuresDialog() {
        super(R.layout._1_21_9_22__dialog__book__measures);

        this.sqlDBController = this.getBook().getSQLDBController();
        this.measuresDBController = new BMeasuresDBController(this.sqlDBController);

        // A single query with include BM_POINT__BL_POINT, rows per page 0 and page 1. The chained
        // setters are cast back to BMeasuresGetDBAction before setPageNumber is called. The result
        // may be null, and the title step handles that case.
        BMeasureModel[] measures = this.measuresDBController.get(((BMeasuresGetDBAction) new BMeasuresGetDBAction()
                .setInclude(DBMeasure.Database.EInclude.BM_POINT__BL_POINT)
                .setRowsPerPage(0))
                .setPageNumber(1));

        this.recyclerView = findViewById(R.id.x_oRecyclerView);
        this.adapter = new BMeasuresRVAdapter(measures);
        // Sorting runs before the adapter is attached, so the list's first layout already uses the
        // sorted order.
        this.adapter.sortItems();

        // A null result counts as 0. For example, 1 measure gives "1 " + MEASUREMENT, while 0 or 5
        // measures give "0 " or "5 " + MEASUREMENTS.
        int measuresSize = (measures == null ? 0 : measures.length);
        this.setTitle(measuresSize + "" + (measuresSize == 1 ? new StringBuilder(" " + Application.String.MEASUREMENT) : new StringBuilder(" " + Application.String.MEASUREMENTS)));

        // This tells RecyclerView that changes to the adapter's content do not change the list's
        // own size, so it can skip re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
    }
}
