/*
 * Maps tab positions to newly created book fragments, using one of two orderings that is chosen by
 * Application.isSiMaFlavor on each getItem call. The page count comes from the tab layout given to
 * the base adapter, so the tab order must match these positions. For example, in the standard
 * ordering position 3 gives the imports/exports page, while in the SIMA ordering position 3 falls
 * to the default and gives the view page.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Fragments.Pagers.Books;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Fragments.Pagers.AFPAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports.BImportsExportsFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Layers.BLayersFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ReferenceSystems.BReferenceSystemsFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Reports.BReportsFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Settings.BSettingsFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Snaps.BSnapsFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Views.BViewFragment;

@SuppressWarnings("all")
public class BookFPAdapter extends AFPAdapter {

    //region Constructors

    public BookFPAdapter(final TabLayout tbLayout, final FragmentManager fm) {
        // The tab layout is kept by the base adapter, which reads the page count from it.
        super(tbLayout, fm);
    }

    //endregion

    //region Overrides

    //region Public

    @Override
    public @NonNull Fragment getItem(int i) {
        // region Standard
        if (!Application.isSiMaFlavor()) {
            // Standard ordering: 1 view, 2 snaps, 3 imports/exports, 4 reports, 5 reference
            // systems, 6 settings.
            switch (i) {
                case 1:
                    return new BViewFragment();
                case 2:
                    return new BSnapsFragment();
                case 3:
                    return new BImportsExportsFragment();
                case 4:
                    return new BReportsFragment();
                case 5:
                    return new BReferenceSystemsFragment();
                case 6:
                    return new BSettingsFragment();
            }
            // Position 0 and any position outside 1 to 6 give the layers page.
            return new BLayersFragment();
        }
        // endregion

        // region SIMA
        switch (i) {
            // SIMA ordering: position 1 gives settings, and every other position gives the view
            // page.
            case 1:
                return new BSettingsFragment();
            default:
                return new BViewFragment();

        }
        // endregion
    }

    //endregion

    //endregion
}
