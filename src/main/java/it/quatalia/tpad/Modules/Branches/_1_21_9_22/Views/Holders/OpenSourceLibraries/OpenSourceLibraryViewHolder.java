/*
 * Shows an open source library in a list row: the constructor looks up the name and URL text
 * views, and invalidate copies the bound model's name and URL into them.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.OpenSourceLibraries;

import android.view.View;
import android.widget.TextView;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.OpenSourceLibraries.OpenSourceLibraryModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class OpenSourceLibraryViewHolder extends
        AViewHolder<
            OpenSourceLibraryViewHolder,
            OpenSourceLibraryModel> {

    //****************************************************************************************************<editor-fold" desc="Attributi">

    public TextView nameView;

    public TextView urlView;

    //endregion Attributi"</editor-fold>


    //**************************************************************************<editor-fold" desc="Costruttori">

    public OpenSourceLibraryViewHolder( View itemView ) {
        super( itemView, OpenSourceLibraryModel.class );

        nameView = itemView.findViewById(R.id.x_tvName);
        urlView = itemView.findViewById(R.id.x_tvURL);
    }

    //endregion Costruttori"</editor-fold>

    //****************************************************************************************************<editor-fold" desc="Metodi">

    @Override
    public void invalidate() {
        OpenSourceLibraryModel model = asModel();

        // There is no null check, so invalidate must only be called once a model is bound.
        nameView.setText( model.getName() );
        urlView.setText( model.getURL() );
    }

    //endregion Metodi"</editor-fold>

}
