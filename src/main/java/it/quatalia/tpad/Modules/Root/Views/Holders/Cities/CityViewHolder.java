/*
 * Shows one city row in a list: the constructor looks up the three text views once, and
 * invalidate() copies name, postal code range and cadastre code from the bound CityModel into
 * them.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Cities;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class CityViewHolder extends AViewHolder<CityViewHolder, CityModel> {
    public TextView postalCodeText;
    public TextView nameText;
    public TextView cadastreCodeText;

    public CityViewHolder(View itemView) {
        super(itemView, CityModel.class);

        postalCodeText = itemView.findViewById(R.id.x_tvPostalCode);
        nameText = itemView.findViewById(R.id.x_tvName);
        cadastreCodeText = itemView.findViewById(R.id.x_tvCadastreCode);
    }

    @Override
    public void invalidate() {
        CityModel _item = asModel();

        nameText.setText(_item.getName());
        // With a positive offset the text reads as the postal code, a dash and the maximum postal
        // code; with zero or a negative offset only the postal code appears.
        postalCodeText.setText(_item.getPostalCode() + (_item.getPostalCodeOffset() > 0 ? "-" + _item.getMaxPostalCode() : ""));
        cadastreCodeText.setText(_item.getCadastreCode());
    }
}
