/*
 * Shows a sheet row: the constructor finds the name view once, and invalidate() writes the value
 * of getName4Cadastre() from the bound CSSheetModel into it.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections.Sheets;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class CSSheetViewHolder extends AViewHolder<CSSheetViewHolder, CSSheetModel> {
    public TextView nameText;

    public CSSheetViewHolder(View itemView) {
        super(itemView, CSSheetModel.class);

        nameText = itemView.findViewById(R.id.x_tvName);
    }

    @Override
    public void invalidate() {
        CSSheetModel _item = asModel();

        nameText.setText(_item.getName4Cadastre());
    }
}
