/*
 * Report row for one point after a book import. It shows the point's name and a colored message
 * derived from the point's import status. The constructor binds the two labels and calls
 * invalidate, which reads the model each time it runs.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Imports.Datas.Reports;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;

public class BIDRPointViewHolder extends AViewHolder<BIDRPointViewHolder,BIDRPointModel> {
  // Variabili
  public TextView  nameLabel;
  public TextView  messageLabel;



  // Costruttori
  public BIDRPointViewHolder(View itemView)
  {
    super(itemView, BIDRPointModel.class);
    this.nameLabel = (TextView) itemView.findViewById(R.id.x_tvPointName);
    this.messageLabel = (TextView) itemView.findViewById(R.id.x_tvMessage);

    // Inizializzo il viewholder
    this.invalidate();
  }



  // AViewHolder
  @Override
  public void invalidate()
  {
    // Inizializzo il punto con i dati
    BIDRPointModel pointModel = this.asModel();
    // The name comes from the wrapped PointTpgModel, not from the report model itself.
    PointTpgModel point = pointModel.getPoint();
    this.nameLabel.setText(point.getName());

    // A seconda dello stato del punto creo il messaggio
    switch (pointModel.getPointStatus()) {
      case INSERTED_INTO_DATABASE:
        this.messageLabel.setTextColor(Application.Color.GREEN__DARK__0);
        this.messageLabel.setText("Importato correttamente nel Libretto");
        break;
      case ALREADY_EXISTS_INTO_DATABASE:
        this.messageLabel.setTextColor(Application.Color.YELLOW__DARK__0);
        this.messageLabel.setText("Non importato nel Libretto. Punto gi\u00e0 presente");
        break;
      default:
        this.messageLabel.setTextColor(Application.Color.RED__DARK__0);
        this.messageLabel.setText("Non importato nel Libretto. Errore sconosciuto");
        break;
    }
  }
}
