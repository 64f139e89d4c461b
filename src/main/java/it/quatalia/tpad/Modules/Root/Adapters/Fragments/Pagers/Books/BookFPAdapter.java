/*
 * Maps each tab position of a book's pager to a new fragment, with two page layouts chosen by
 * Application.isSiMaFlavor(). The page count comes from the tab count through AFPAdapter, while
 * getItem alone picks the fragment, so the tab order and the switch cases here have to agree. A
 * fresh fragment is created on every call to getItem.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Fragments.Pagers.Books;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Adapters.Fragments.Pagers.AFPAdapter;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ImportsExports.BImportsExportsFragment;
import it.quatalia.tpad.Modules.Root.Fragments.Books.Layers.BLayersFragment;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ReferenceSystems.BReferenceSystemsFragment;
import it.quatalia.tpad.Modules.Root.Fragments.Books.Reports.BReportsFragment;
import it.quatalia.tpad.Modules.Root.Fragments.Books.Settings.BSettingsFragment;
import it.quatalia.tpad.Modules.Root.Fragments.Books.Snaps.BSnapsFragment;
import it.quatalia.tpad.Modules.Root.Fragments.Books.Views.BViewFragment;

public class BookFPAdapter extends AFPAdapter {

    // region Costructors

    public BookFPAdapter(TabLayout tabLayout, FragmentManager fragmentManager) {
        super(tabLayout, fragmentManager);
    }

    // endregion

    // region AFPAdapter

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // In the SiMa flavor only position 1 is settings; position 0 and any other index show the
        // view page.
        if(Application.isSiMaFlavor()) {
            switch (position) {
                case 1: return new BSettingsFragment();
                default: return new BViewFragment();
            }
        }
        else {
            switch (position) {
                case 1: return new BViewFragment();
                case 2: return new BSnapsFragment();
                case 3: return new BImportsExportsFragment();
                case 4: return new BReportsFragment();
                case 5: return new BReferenceSystemsFragment();
                case 6: return new BSettingsFragment();
                // Position 0 and any index outside 1 to 6, for example an extra tab at index 7,
                // fall back to the layers page.
                default: return new BLayersFragment();
            }
        }
    }

    // endregion
}
