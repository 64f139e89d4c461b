/*
 * Drives one column row of a generic ASCII import mapping. It shows the column's 1-based label,
 * the sample data read for that column, a fixed example caption, and a spinner of target choices
 * supplied by the caller's adapter. Setters store their data and call invalidate so the row
 * re-renders. Spinner selections are forwarded with their position to an optional event.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Imports.Datas.GenericASCII;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BIDGASCIIViewHolder extends AViewHolder<BIDGASCIIViewHolder, Object> {

    public TextView        columnNameText;
    public TextView        columnDataText;

    public TextView        exampleDataText;

    public TextView        secondaryText;

    public Spinner         spinner;

    /**
     * Raw sample text for this column; invalidate shows it only when it is not blank.
     */
    public String          columnData;

    public AEventTTModel<BIDGASCIIViewHolder, Integer> spinnerSelectedEvent;

    public BIDGASCIIViewHolder(final View itemView) {
        super(itemView, Object.class);

        columnDataText
            = (TextView) itemView.findViewById(R.id.x_tvCData);

        columnNameText
            = (TextView) itemView.findViewById(R.id.x_tvCName);

        spinner
            = (Spinner)  itemView.findViewById(R.id.x_oSpinner);

        exampleDataText
            = (TextView) itemView.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_IMPORT_DATA_GENERIC_ASCII__EXAMPLE_DATA);
        // The example caption is set once here because invalidate never rewrites it.
        exampleDataText.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_IMPORT_DATA_GENERIC_ASCII__EXAMPLE_DATA);

       /* Eventi */
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // A null event means selections are ignored; the field is read at call time, so
                // setting it after construction works.
                if (spinnerSelectedEvent != null)
                    spinnerSelectedEvent.dispatch(BIDGASCIIViewHolder.this, position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) { }
        });

        this.invalidate();
    }

    @Override
    public void invalidate() {
        // Null, empty or whitespace-only column data shows as an empty string, clearing any text
        // left from an earlier binding.
        this.columnDataText.setText(
            !StringUtils.isNullOrEmptyOrWhiteSpace(this.columnData)
                ? this.columnData
                : ""
        );

        // The label is the layout position plus one; for example, position 2 shows "Col. 3".
        this.columnNameText.setText("Col. " + (this.getLayoutPosition() + 1));
    }

    public BIDGASCIIViewHolder setColumnData(final String columnData) {
        this.columnData = columnData;

        this.invalidate();

        return this;
    }

    public BIDGASCIIViewHolder setSpinnerAdapter(final ArrayAdapter<String> spinnerAdapter) {
        if (this.spinner != null)
            this.spinner.setAdapter(spinnerAdapter);

        this.invalidate();

        return this;
    }

    public BIDGASCIIViewHolder setSpinnerSelection(final Integer selection) {
        if (this.spinner != null)
            this.spinner.setSelection(IntegerUtils.parseToNotNullable(selection));

        this.invalidate();

        return this;
    }

    public BIDGASCIIViewHolder setOnSpinnerItemSelectedEvent(final AEventTTModel<BIDGASCIIViewHolder, Integer> event) {
        this.spinnerSelectedEvent = event;

        return this;
    }

}
