/*
 * Fills one open-source library row: the constructor looks up the name and URL text views once,
 * and invalidate copies the name and URL of the holder's current model into them.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.OpenSourceLibraries;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.OpenSourceLibraries.OpenSourceLibraryModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class OpenSourceLibraryViewHolder extends AViewHolder<OpenSourceLibraryViewHolder, OpenSourceLibraryModel> {

    public TextView nameView;
    public TextView urlView;

    public OpenSourceLibraryViewHolder(View v) {
        super(v, OpenSourceLibraryModel.class);

        nameView = (TextView) v.findViewById(R.id.x_tvName);
        urlView = (TextView) v.findViewById(R.id.x_tvURL);

    }

    @Override
    public void invalidate() {

        // The model comes typed as OpenSourceLibraryModel through the class given to the base
        // constructor.
        OpenSourceLibraryModel _oModel = this.asModel();

        nameView.setText(_oModel.getName());
        urlView.setText(_oModel.getURL());

    }
}
