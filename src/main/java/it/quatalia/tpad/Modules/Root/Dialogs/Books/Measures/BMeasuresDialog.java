/*
 * Loads the measures stored in the current book's database and shows them in a dialog as a
 * vertical list, with the measure count in the title. The controller fields are filled from the
 * book. The constructor then queries the measures, builds and sorts the adapter, sets the title,
 * and attaches a vertical layout manager and the adapter to the RecyclerView.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Measures;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.BMeasuresGetDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Measures.BMeasuresRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Measures.BMeasuresDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Measures.DBMeasure;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.R;

public class BMeasuresDialog extends ABookDialog {

    // Controller
    public SQLiteDBController      dbController        = this.getBook().getSQLDBController();
    /**
     * Instance field initializers run after the super constructor returns and before the
     * constructor body, so this controller is ready when the body queries measures.
     */
    public BMeasuresDBController	measuresController	= this.getBook().getSQLDBController(BMeasuresDBController.class);

    // UI
    public RecyclerView	recyclerView;
    public BMeasuresRVAdapter adapter;

    /**
     * Default constructor */
    public BMeasuresDialog() {
        // Super
        super(R.layout.dialog__book__measures);

        //Retrieve measures from database
        BMeasureModel[] measures = this.measuresController.get(
            (new BMeasuresGetDBAction()
                .setInclude(DBMeasure.Database.EInclude.BM_POINT__BL_POINT)
                .setRowsPerPage(0))
                .setPageNumber(1));

        //Initialize UI
        this.recyclerView	= this.findViewById(R.id.x_oRecyclerView);
        this.adapter		= new BMeasuresRVAdapter(measures);

        //Adapter configuration
        this.adapter.sortItems();

        // A null result counts as zero. The singular label is used only for exactly one measure: 1
        // gives "1 " + MEASUREMENT, while 0 or 3 use MEASUREMENTS.
        this.setTitle(
            (measures != null ? measures.length : 0) + (measures != null && measures.length == 1 ? " " + Application.String.MEASUREMENT : " " + Application.String.MEASUREMENTS));
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip a full relayout on item changes.
        this.recyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayout = new LinearLayoutManager(this.getContext());
        linearLayout.setOrientation(RecyclerView.VERTICAL);

        this.recyclerView.setLayoutManager(linearLayout);
        this.recyclerView.setAdapter(this.adapter);
    }
}
