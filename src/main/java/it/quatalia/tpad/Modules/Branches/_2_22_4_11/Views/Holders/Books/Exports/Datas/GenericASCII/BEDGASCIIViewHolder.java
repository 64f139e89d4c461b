/*
 * Drives one column row of a generic ASCII export configuration. It shows a 1-based column label,
 * a spinner whose choices come from the caller's adapter, and a delete icon. User actions are
 * forwarded to optional event objects set through the fluent setters. Each event receives this
 * holder so the listener can locate the row.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Exports.Datas.GenericASCII;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BEDGASCIIViewHolder extends AViewHolder<BEDGASCIIViewHolder, Object> {

    public TextView        columnNameText;
    public Spinner         spinner;

    public ImageView deleteIcon;

    /**
     * Fired with this holder when the delete icon is clicked; null means clicks are ignored.
     */
    public AEventTModel<BEDGASCIIViewHolder> deleteEvent;

    /**
     * Fired with this holder and the chosen spinner position; null means selections are ignored.
     */
    public AEventTTModel<BEDGASCIIViewHolder, Integer> spinnerSelectedEvent;

    public BEDGASCIIViewHolder(final View itemView) {
        super(itemView, Object.class);

        columnNameText
            = (TextView) itemView.findViewById(R.id.x_tvCName);

        spinner
            = (Spinner)  itemView.findViewById(R.id.x_oSpinner);

        deleteIcon                      = itemView.findViewById(R.id.x_ivDelete);

        /* Eventi */
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (spinnerSelectedEvent != null)
                    spinnerSelectedEvent.dispatch(BEDGASCIIViewHolder.this, position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) { }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (deleteEvent != null)
                    deleteEvent.dispatch(BEDGASCIIViewHolder.this);
            }
        });

        this.invalidate();
    }

    @Override
    public void invalidate() {
        // The label is the layout position plus one, so position 0 shows "Col. 1".
        this.columnNameText.setText("Col. " + (this.getLayoutPosition() + 1));
    }

    public BEDGASCIIViewHolder setSpinnerAdapter(final ArrayAdapter<String> spinnerAdapter) {
        if (this.spinner != null)
            this.spinner.setAdapter(spinnerAdapter);

        // Refreshes the column label after the adapter changes.
        this.invalidate();

        return this;
    }

    public BEDGASCIIViewHolder setSpinnerSelection(final Integer selection) {
        if (this.spinner != null)
            this.spinner.setSelection(IntegerUtils.parseToNotNullable(selection));

        this.invalidate();

        return this;
    }

    public BEDGASCIIViewHolder setOnDeleteEvent(final AEventTModel<BEDGASCIIViewHolder> event) {
        this.deleteEvent = event;

        return this;
    }

    public BEDGASCIIViewHolder setOnSpinnerItemSelectedEvent(final AEventTTModel<BEDGASCIIViewHolder, Integer> event) {
        this.spinnerSelectedEvent = event;

        return this;
    }

}
