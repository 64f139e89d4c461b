/*
 * Supplies the fragment for each page of a book pager whose pages match the tabs of a TabLayout.
 * The base class takes the page count from the tab count, and getItem here turns a page index into
 * a new fragment of the matching kind. Because the base reports every item as changed, the pager
 * may ask for pages again, and each request builds a new instance.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Fragments.Pagers.Books;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Fragments.Pagers.AFPAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports.BImportsExportsFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Layers.BLayersFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ReferenceSystems.BReferenceSystemsFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Reports.BReportsFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Settings.BSettingsFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Snaps.BSnapsFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Views.BViewFragment;

public class BookFPAdapter extends AFPAdapter {

    public BookFPAdapter(TabLayout tabLayout, FragmentManager fragmentManager) {
        super(tabLayout, fragmentManager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Indexes 0 to 6 must follow the order of the tabs, since the position is the tab index;
        // adding a tab means adding a case at the same index here.
        switch (position) {
            case 0:
                return new BLayersFragment();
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

            default:
                break;
        }
        // Reached for any index outside 0 to 6, for example a negative one or an eighth tab, which
        // then shows the layers page, just like index 0.
        return new BLayersFragment();
    }
}
