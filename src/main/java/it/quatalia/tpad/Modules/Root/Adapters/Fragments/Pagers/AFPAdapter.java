/*
 * Base for the tab-driven fragment pagers: the page count follows the tab count of the attached
 * TabLayout, and getItem is left to subclasses to map a position to a fragment.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Fragments.Pagers;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

public abstract class AFPAdapter extends FragmentPagerAdapter {

    // region Properties

    public TabLayout tabLayout;

    // endregion

    // region Costructors

    public AFPAdapter(TabLayout tabLayout, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.tabLayout = tabLayout;
    }

    // endregion

    // region Overridable methods

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone whenever notifyDataSetChanged is
        // called, so it instantiates all pages again.
        return POSITION_NONE;
    }

    // endregion

    // region Override

    @Override
    public int getCount() {
        if(tabLayout != null) {
            return tabLayout.getTabCount();
        }
        return 0;
    }

    // endregion
}
