/*
 * Shows a particle row: the constructor caches the name view, and invalidate() sets it to the name
 * of the bound CSSParticleModel read through asModel().
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections.Sheets.Particles;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class CSSParticleViewHolder extends AViewHolder<CSSParticleViewHolder, CSSParticleModel> {
    public TextView nameText;

    public CSSParticleViewHolder(View itemView) {
        super(itemView, CSSParticleModel.class);

        nameText = itemView.findViewById(R.id.x_tvName);
    }

    @Override
    public void invalidate() {
        CSSParticleModel _item = asModel();

        nameText.setText(_item.getName());
    }
}
