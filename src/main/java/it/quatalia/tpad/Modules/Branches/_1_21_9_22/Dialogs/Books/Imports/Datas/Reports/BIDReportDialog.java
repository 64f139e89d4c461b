/*
 * Dialog that shows the given point models in a vertical list through `BIDReportRVAdapter`. It
 * sets no confirm handler and exposes no result, so it is read-only.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Imports.Datas.Reports;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Imports.Datas.Reports.BIDReportRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.R;

public class BIDReportDialog extends ABookDialog {

    private RecyclerView recyclerView;
    private BIDReportRVAdapter adapter;

    public BIDReportDialog(BIDRPointModel[] pFCLPieces)
    {
        this.setContentView(R.layout._1_21_9_22__dialog__book__import_data__report);

        recyclerView = this.findViewById(R.id.x_oRecyclerView);
        // The array goes straight to the adapter, and nothing here checks it for null or
        // emptiness.
        adapter = new BIDReportRVAdapter(pFCLPieces);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
