/*
 * Binds a province model to a list row, showing its name and acronym in two text views that the
 * constructor finds once and invalidate rewrites on each call.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Provinces;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class ProvinceViewHolder extends AViewHolder<ProvinceViewHolder, ProvinceModel>
{

    public TextView nameView;
    public TextView acronymView;

    public ProvinceViewHolder(View view)
    {
        super(view, ProvinceModel.class);

        // Assign views
        this.nameView = view.findViewById(R.id.x_tvName);
        this.acronymView = view.findViewById(R.id.x_tvAcronym);
    }

    @Override
    public void invalidate()
    {
        // Needs a model already bound, because its getters are called with no null check.
        ProvinceModel model = this.asModel();

        this.nameView.setText(model.getName());
        this.acronymView.setText(model.getAcronym());

    }

}
