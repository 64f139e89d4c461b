/*
 * Shows a city section row: the constructor finds the single name view once, and invalidate()
 * fills it with the visual name of the bound CSectionModel.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class CSectionViewHolder extends AViewHolder<CSectionViewHolder, CSectionModel> {
    public TextView nameText;

    public CSectionViewHolder(View itemView) {
        super(itemView, CSectionModel.class);

        nameText = itemView.findViewById(R.id.x_tvName);
    }

    @Override
    public void invalidate() {
        CSectionModel _item = asModel();
        nameText.setText(_item.getVisualName());
    }
}
