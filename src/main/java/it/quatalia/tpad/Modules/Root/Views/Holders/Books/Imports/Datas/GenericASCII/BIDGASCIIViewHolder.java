/*
 * Row of a column list for generic ASCII import. It shows one-based "Col. N", the column's sample
 * data and a spinner for choosing what the column holds, plus a fixed example caption. The sample
 * is kept in columnData and drawn by invalidate, which every data setter calls again. Spinner
 * picks are passed on to the item-selected handler only when one is set, and the setters return
 * the holder for chaining.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Imports.Datas.GenericASCII;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;

public class BIDGASCIIViewHolder extends AViewHolder<BIDGASCIIViewHolder,String> {
  // VARIABLES
  public String            columnData;
  public TextView          dataLabel;
  public TextView          nameLabel;
  public Spinner           spinner;
  public AEventTTModel<BIDGASCIIViewHolder,Integer> spinnerItemSelectedEvent;
  public TextView          exampleLabel;
  public TextView          hintLabel;



  // Constructor
  public BIDGASCIIViewHolder(View itemView) {
    super(itemView, String.class);
    this.dataLabel = (TextView) itemView.findViewById(R.id.x_tvCData);
    this.nameLabel = (TextView) itemView.findViewById(R.id.x_tvCName);
    this.spinner = (Spinner) itemView.findViewById(R.id.x_oSpinner);
    // The example label is looked up by its full resource id rather than an x_ id like the other
    // views.
    this.exampleLabel = (TextView) itemView.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_IMPORT_DATA_GENERIC_ASCII__EXAMPLE_DATA);

    // Inizializzo dati Fissi
    this.exampleLabel.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_IMPORT_DATA_GENERIC_ASCII__EXAMPLE_DATA);

    // Inizializzo Eventi
    this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (BIDGASCIIViewHolder.this.spinnerItemSelectedEvent != null) {
          // Dispatches the holder together with the zero-based position, and skips the call when
          // no handler is set.
          BIDGASCIIViewHolder.this.spinnerItemSelectedEvent.dispatch(BIDGASCIIViewHolder.this, position);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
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
    // For example, "   " shows as "" while "12.5" shows unchanged.
    this.dataLabel.setText((!StringUtils.isNullOrEmptyOrWhiteSpace(this.columnData) ? this.columnData : ""));
    // One-based column label: layout position 0 gives "Col. 1".
    this.nameLabel.setText(("Col. " + (this.getLayoutPosition() + 1)));
  }



  // CREATORI
  // [1] Metodi per il riempimento
  public BIDGASCIIViewHolder setColumnData(String data)
  {
    // Storing the data and redrawing at once keeps the label in step with the field.
    this.columnData = data;
    this.invalidate();
    return this;
  }
  public BIDGASCIIViewHolder setSpinnerAdapter(ArrayAdapter<String> adapter)
  {
    if (this.spinner != null) {
      this.spinner.setAdapter(adapter);
    }
    this.invalidate();
    return this;
  }
  public BIDGASCIIViewHolder setSpinnerSelection(Integer selection)
  {
    if (this.spinner != null) {
      // The Integer is turned into a plain int by IntegerUtils before it is selected, and the
      // label is then refreshed.
      this.spinner.setSelection(IntegerUtils.parseToNotNullable(selection));
    }
    this.invalidate();
    return this;
  }
  public BIDGASCIIViewHolder setOnSpinnerItemSelectedEvent(AEventTTModel<BIDGASCIIViewHolder,Integer> spinnerItemSelectedEvent)
  {
    this.spinnerItemSelectedEvent = spinnerItemSelectedEvent;
    return this;
  }
}
