/*
 * Row of a column list for generic ASCII export, showing a one-based "Col. N" label, a spinner for
 * choosing what goes in that column and a delete button. Callers fill the row through chained
 * setters that return the holder. Spinner choices and delete taps are passed on to event handlers,
 * but only when a handler has been set. Each setter that changes the spinner also recomputes the
 * label from the current layout position.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Exports.Datas.GenericASCII;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;

public class BEDGASCIIViewHolder extends AViewHolder<BEDGASCIIViewHolder,Object>
{
  // VARIABILI
  // Elements
  public TextView            nameLabel;
  public Spinner             spinner;
  public ImageView           deleteButton;

  // Events
  public AEventTTModel<BEDGASCIIViewHolder,Integer> spinnerItemSelectedEvent;
  public AEventTModel<BEDGASCIIViewHolder> deleteEvent;



  // Constructor
  public BEDGASCIIViewHolder(View itemView) {
    super(itemView, Object.class);
    this.nameLabel = (TextView) itemView.findViewById(R.id.x_tvCName);
    this.spinner = (Spinner) itemView.findViewById(R.id.x_oSpinner);
    this.deleteButton = (ImageView) itemView.findViewById(R.id.x_ivDelete);
    // Android may also call onItemSelected after setAdapter or setSelection, so the handler can
    // see programmatic changes as well as user picks.
    this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (BEDGASCIIViewHolder.this.spinnerItemSelectedEvent != null) {
          BEDGASCIIViewHolder.this.spinnerItemSelectedEvent.dispatch(BEDGASCIIViewHolder.this, position);
        }
      }

      // A cleared selection is not reported to anyone.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    this.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (BEDGASCIIViewHolder.this.deleteEvent != null) {
          BEDGASCIIViewHolder.this.deleteEvent.dispatch(BEDGASCIIViewHolder.this);
        }
      }
    });
    // Inizializzo il viewholder
    this.invalidate();
  }



  // METODI DI INIZIALIZZAZIONE
  // [1] Metodi per inizializzare i dati
  @Override
  public void invalidate()
  {
    // The position is zero-based, so the label adds one: layout position 2 becomes "Col. 3".
    this.nameLabel.setText(("Col. " + (this.getLayoutPosition() + 1)));
  }



  // CREATORI
  // [1] Metodi per il riempimento
  public BEDGASCIIViewHolder setSpinnerAdapter(ArrayAdapter<String> adapter)
  {
    if (this.spinner != null) {
      this.spinner.setAdapter(adapter);
    }
    // Re-renders after the adapter swap so the column label matches the holder's current position.
    this.invalidate();
    return this;
  }
  public BEDGASCIIViewHolder setSpinnerSelection(Integer selection)
  {
    if (this.spinner != null) {
      // The nullable Integer goes through IntegerUtils.parseToNotNullable so setSelection gets a
      // plain int instead of unboxing the value directly.
      this.spinner.setSelection(IntegerUtils.parseToNotNullable(selection));
    }
    this.invalidate();
    return this;
  }
  /**
   * Only stores the handler; nothing is redrawn, and the holder is returned for chaining.
   */
  public BEDGASCIIViewHolder setOnDeleteEvent(AEventTModel<BEDGASCIIViewHolder> deleteEvent)
  {
    this.deleteEvent = deleteEvent;
    return this;
  }
  /**
   * Replaces any earlier handler; passing null stops the dispatch in the spinner listener.
   */
  public BEDGASCIIViewHolder setOnSpinnerItemSelectedEvent(AEventTTModel<BEDGASCIIViewHolder,Integer> spinnerItemSelectedEvent)
  {
    this.spinnerItemSelectedEvent = spinnerItemSelectedEvent;
    return this;
  }
}
