/*
 * Binds an open-source library model to a list row, showing its name and URL in two text views
 * that the constructor finds once and invalidate rewrites.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.OpenSourceLibraries;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Modules.Root.Models.OpenSourceLibraries.OpenSourceLibraryModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class OpenSourceLibraryViewHolder extends AViewHolder<OpenSourceLibraryViewHolder, OpenSourceLibraryModel>
{

    public TextView nameView;
    public TextView urlView;

    public OpenSourceLibraryViewHolder(View view)
    {
        super(view, OpenSourceLibraryModel.class);

        // Assign views
        this.nameView = view.findViewById(R.id.x_tvName);
        this.urlView = view.findViewById(R.id.x_tvURL);
    }

    @Override
    public void invalidate()
    {
        // Needs a model already bound, because its getters are called with no null check.
        OpenSourceLibraryModel model = this.asModel();

        this.nameView.setText(model.getName());
        this.urlView.setText(model.getURL());

    }

}
