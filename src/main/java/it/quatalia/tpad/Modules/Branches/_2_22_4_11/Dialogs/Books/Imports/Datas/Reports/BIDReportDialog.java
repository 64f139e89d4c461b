/*
 * Shows the given report points in a vertical list inside a book dialog, handing the whole array
 * to a single BIDReportRVAdapter that the RecyclerView in the dialog's layout displays.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Imports.Datas.Reports;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Imports.Datas.Reports.BIDReportRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.R;

public class BIDReportDialog extends ABookDialog {

    public RecyclerView recyclerView;
    public BIDReportRVAdapter adapter;

    public BIDReportDialog (BIDRPointModel[] points) {
        super ();
        setContentView(R.layout._2_22_4_11__dialog__book__import_data__report);
        recyclerView = findViewById(R.id.x_oRecyclerView);
        adapter = new BIDReportRVAdapter(points);
        // Fixed size tells RecyclerView that changes to its items never alter its own dimensions,
        // so it can skip measuring itself again on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }
}
