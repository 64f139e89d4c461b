/*
 * Shows one point's outcome from a book import report: the point name plus a colour-coded message
 * chosen from the report's point status.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Imports.Datas.Reports;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BIDRPointViewHolder
    extends AViewHolder<BIDRPointViewHolder, BIDRPointModel> {

    public TextView    pointNameText;
    public TextView    messageText;

    public BIDRPointViewHolder(final View itemView) {
        super(itemView, BIDRPointModel.class);

        this.pointNameText              = (TextView) itemView.findViewById(R.id.x_tvPointName);
        this.messageText                = (TextView) itemView.findViewById(R.id.x_tvMessage);

        // invalidate runs here and dereferences both the model and its point, so both must be
        // non-null when the holder is built.
        this.invalidate();
    }

    @Override
    public void invalidate() {
        BIDRPointModel      report           = this.asModel();
        final PointTpgModel pointTpgModel   = report.getPoint();

        pointNameText.setText(pointTpgModel.getName());

        // Green marks an imported point and yellow a point that already existed. Red with an
        // unknown-error message covers every other status. A null status makes the switch throw
        // NullPointerException.
        switch (report.getPointStatus()) {
            case INSERTED_INTO_DATABASE:
                messageText.setTextColor(Application.Color.GREEN__DARK__0);
                messageText
                    .setText("Importato correttamente nel Libretto");
                break;
            case ALREADY_EXISTS_INTO_DATABASE:
                messageText.setTextColor(Application.Color.YELLOW__DARK__0);
                messageText
                    .setText("Non importato nel Libretto. Punto già presente");
                break;
            default:
                messageText.setTextColor(Application.Color.RED__DARK__0);
                messageText
                    .setText("Non importato nel Libretto. Errore sconosciuto");
                break;
        }
    }

}
