/*
 * Shows an array of report points in a dialog as a vertical scrolling list. The constructor
 * inflates the report layout, wraps the given points in a BIDReportRVAdapter and attaches that
 * adapter to the layout's RecyclerView.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.Reports;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Imports.Datas.Reports.BIDReportRVAdapter;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.R;

public class BIDReportDialog extends ABookDialog
{
    public BIDReportRVAdapter reportAdapter;
    public RecyclerView reportRecycler;

    public BIDReportDialog(BIDRPointModel[] pPoints)
    {
        super();

        this.setContentView(R.layout.dialog__book__import_data__report);

        this.reportRecycler = this.findViewById(R.id.x_oRecyclerView);
        this.reportAdapter = new BIDReportRVAdapter(pPoints);

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change, because its size comes from the layout rather than from the item count.
        this.reportRecycler.setHasFixedSize(true);

        LinearLayoutManager oLayoutManager = new LinearLayoutManager(this.getContext());

        oLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        this.reportRecycler.setLayoutManager(oLayoutManager);
        this.reportRecycler.setAdapter(this.reportAdapter);
    }

}
