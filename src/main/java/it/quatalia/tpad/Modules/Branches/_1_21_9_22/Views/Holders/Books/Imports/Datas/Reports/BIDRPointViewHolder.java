/*
 * Shows one imported point in an import report: the point's name and a coloured message chosen
 * from its import status. Green marks a point inserted into the database and yellow one that
 * already existed. Every other status falls to the red default branch, so a new status value needs
 * its own case here or it shows as an error.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Imports.Datas.Reports;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BIDRPointViewHolder extends AViewHolder<BIDRPointViewHolder, BIDRPointModel> {

    public TextView pointNameView;
    public TextView messageView;

    public BIDRPointViewHolder(View itemView) {
        super(itemView, BIDRPointModel.class);

        this.pointNameView = (TextView) itemView.findViewById(R.id.x_tvPointName);
        this.messageView = (TextView) itemView.findViewById(R.id.x_tvMessage);

        this.invalidate();
    }

    @Override
    public void invalidate() {
        BIDRPointModel model = this.asModel();
        // The bound model and its point must be non-null when invalidate runs, since the point's
        // name is read without a check.
        APointTpgModel pt = model.getPoint();
        this.pointNameView.setText(pt.getName());
        switch (model.getPointStatus()) {
            case INSERTED_INTO_DATABASE:
                // Colour and text are both set in every branch, so a recycled row never keeps the
                // previous status colour.
                this.messageView.setTextColor(Application.Color.GREEN__DARK__0.intValue());
                this.messageView.setText("Importato correttamente nel Libretto");
                break;
            case ALREADY_EXISTS_INTO_DATABASE:
                this.messageView.setTextColor(Application.Color.YELLOW__DARK__0.intValue());
                this.messageView.setText("Non importato nel Libretto. Punto già presente");
                break;
            default:
                this.messageView.setTextColor(Application.Color.RED__DARK__0.intValue());
                this.messageView.setText("Non importato nel Libretto. Errore sconosciuto");
        }
    }
}
