/*
 * Loads a book's measurements from its SQLite database and lists them in a vertical RecyclerView
 * inside a book dialog. The constructor runs everything in one pass: it gets the database
 * controllers from the current book, queries measures with their point include, sorts them in the
 * adapter, titles the dialog with the count, and then attaches the adapter.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Measures;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.BMeasuresGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Measures.BMeasuresRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Measures.BMeasuresDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Measures.DBMeasure;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.R;

public class BMeasuresDialog extends ABookDialog {
    public RecyclerView recyclerView;
    public BMeasuresRVAdapter adapter;

    public SQLiteDBController dbController;
    public BMeasuresDBController measuresController;

    public BMeasuresDialog() {
        super(R.layout._2_22_4_11__dialog__book__measures);
        // Both controllers come from getBook(), so the book must be available as soon as super()
        // returns; the second call looks up the measures controller by its class.
        dbController = getBook().getSQLDBController();
        measuresController = getBook().getSQLDBController(BMeasuresDBController.class);

        // The result may be null; the title code below treats a null array as zero measurements.
        BMeasureModel[] models = measuresController.get(new BMeasuresGetDBAction()
                .setInclude(DBMeasure.Database.EInclude.BM_POINT__BL_POINT)
                .setRowsPerPage(0)
                .setPageNumber(1));


        //-- Initialize GUI
        recyclerView = (RecyclerView) findViewById(R.id.x_oRecyclerView);


        //-- Initialize adapter
        adapter = new BMeasuresRVAdapter(models);
        // Items are sorted before the adapter is attached, so the first layout already shows them
        // in sorted order.
        adapter.sortItems();

        // Worked example: 1 model gives "1 " + MEASUREMENT, 3 models give "3 " + MEASUREMENTS, and
        // a null result gives "0 " + MEASUREMENTS.
        int length = models == null ? 0 : models.length;
        setTitle(length + "" + (length == 1 ? " " + Application.String.MEASUREMENT : " " + Application.String.MEASUREMENTS));

        // Tells RecyclerView that adapter changes won't resize the view itself, which lets it skip
        // full layout passes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
