/*
 * Renders one column row of a generic ASCII export setup: a numbered "Col. n" label, a spinner
 * that picks the column's content and a delete icon. Spinner selections and delete taps are
 * forwarded to event objects that the owner registers through the fluent setters. Each event is
 * dispatched with this holder, so the owner can tell which row fired. The adapter and selection
 * setters redraw the label after applying their value.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Exports.Datas.GenericASCII;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BEDGASCIIViewHolder extends AViewHolder<BEDGASCIIViewHolder, Object> {
    public Spinner spinner;
    public TextView columnNameView;
    public AEventTTModel<BEDGASCIIViewHolder, Integer> spinnerItemSelectedEvent;
    public ImageView deleteView;
    public AEventTModel<BEDGASCIIViewHolder> deleteEvent;

    public BEDGASCIIViewHolder(View itemView) {
        super(itemView, Object.class);
        this.columnNameView = (TextView)itemView.findViewById(R.id.x_tvCName);
        this.spinner = (Spinner)itemView.findViewById(R.id.x_oSpinner);
        this.deleteView = (ImageView) itemView.findViewById(R.id.x_ivDelete);
        // The event field is read each time the callback runs, so a selection made with no event
        // registered is dropped, and an event registered later receives the selections that
        // follow.
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (BEDGASCIIViewHolder.this.spinnerItemSelectedEvent != null) {
                    // Passes the spinner position, not the item id, along with the holder.
                    BEDGASCIIViewHolder.this.spinnerItemSelectedEvent.dispatch(BEDGASCIIViewHolder.this, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        this.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no delete event registered does nothing.
                if (BEDGASCIIViewHolder.this.deleteEvent != null) {
                    BEDGASCIIViewHolder.this.deleteEvent.dispatch(BEDGASCIIViewHolder.this);
                }
            }
        });
        // Fills the label at construction; the setters below call invalidate again so the label
        // follows the holder's current layout position.
        this.invalidate();
    }

    public BEDGASCIIViewHolder setSpinnerAdapter(ArrayAdapter<String> adapter) {
        if (this.spinner != null) this.spinner.setAdapter(adapter);
        this.invalidate();
        return this;
    }

    public BEDGASCIIViewHolder setSpinnerSelection(Integer selectPosition) {
        if (this.spinner != null) this.spinner.setSelection(IntegerUtils.parseToNotNullable(selectPosition));
        this.invalidate();
        return this;
    }

    public BEDGASCIIViewHolder setOnSpinnerItemSelectedEvent(AEventTTModel<BEDGASCIIViewHolder, Integer> event) {
        this.spinnerItemSelectedEvent = event;
        return this;
    }

    public BEDGASCIIViewHolder setOnDeleteEvent(AEventTModel<BEDGASCIIViewHolder> event) {
        this.deleteEvent = event;
        return this;
    }

    @Override
    public void invalidate() {
        // Numbers columns from one: layout position 0 shows "Col. 1", and position 2 shows "Col.
        // 3".
        this.columnNameView.setText("Col. " + (this.getLayoutPosition() + 1));
    }
}
