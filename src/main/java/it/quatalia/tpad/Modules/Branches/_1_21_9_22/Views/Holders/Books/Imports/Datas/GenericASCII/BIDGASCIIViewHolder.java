/*
 * Renders one column row of a generic ASCII import: a "Col. n" label, a sample of the column's
 * data, a fixed example-data caption and a spinner that maps the column. Spinner selections go to
 * a registered event together with this holder. setColumnData, setSpinnerAdapter and
 * setSpinnerSelection each apply their value and then redraw the label and data text.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Imports.Datas.GenericASCII;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BIDGASCIIViewHolder extends AViewHolder<BIDGASCIIViewHolder, Object> {
    public Spinner spinner;
    public TextView columnNameView;
    public TextView dataView;
    public TextView exampleDataView;
    public TextView hintView;
    public AEventTTModel<BIDGASCIIViewHolder, Integer> spinnerItemSelectedEvent;
    public String columnData;

    public BIDGASCIIViewHolder(View itemView) {
        super(itemView, Object.class);
        this.dataView = (TextView)itemView.findViewById(R.id.x_tvCData);
        this.columnNameView = (TextView)itemView.findViewById(R.id.x_tvCName);
        this.spinner = (Spinner)itemView.findViewById(R.id.x_oSpinner);
        this.exampleDataView = (TextView) itemView.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_IMPORT_DATA_GENERIC_ASCII__EXAMPLE_DATA);
        // Set once here rather than in invalidate, because the caption is the same for every row.
        this.exampleDataView.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_IMPORT_DATA_GENERIC_ASCII__EXAMPLE_DATA);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections made before an event is registered are ignored, because the field is
                // checked on each callback.
                if (BIDGASCIIViewHolder.this.spinnerItemSelectedEvent != null) {
                    BIDGASCIIViewHolder.this.spinnerItemSelectedEvent.dispatch(BIDGASCIIViewHolder.this, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        this.invalidate();
    }

    /**
     * Stores the raw text that invalidate shows; null or blank text leaves the data view empty.
     */
    public BIDGASCIIViewHolder setColumnData(String data) {
        this.columnData = data;
        this.invalidate();
        return this;
    }

    public BIDGASCIIViewHolder setSpinnerAdapter(ArrayAdapter<String> adapter) {
        if (this.spinner != null) this.spinner.setAdapter(adapter);
        this.invalidate();
        return this;
    }

    public BIDGASCIIViewHolder setSpinnerSelection(Integer selectPosition) {
        // The Integer goes through IntegerUtils.parseToNotNullable before it reaches the spinner,
        // which takes a primitive int.
        if (this.spinner != null) this.spinner.setSelection(IntegerUtils.parseToNotNullable(selectPosition));
        this.invalidate();
        return this;
    }

    public BIDGASCIIViewHolder setOnSpinnerItemSelectedEvent(AEventTTModel<BIDGASCIIViewHolder, Integer> event) {
        this.spinnerItemSelectedEvent = event;
        return this;
    }

    @Override
    public void invalidate() {
        // Blank data collapses to an empty string: null or "  " shows nothing, while "A;B" shows
        // as it is.
        this.dataView.setText(
                !StringUtils.isNullOrEmptyOrWhiteSpace(this.columnData) ? this.columnData : "");
        // One-based label: layout position 4 shows "Col. 5".
        this.columnNameView.setText("Col. " + (this.getLayoutPosition() + 1));
    }
}
