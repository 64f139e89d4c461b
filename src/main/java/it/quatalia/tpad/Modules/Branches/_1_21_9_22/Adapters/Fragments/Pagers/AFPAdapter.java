/*
 * Base pager adapter whose page count follows a TabLayout: one page per tab, or zero pages when no
 * TabLayout was given. Subclasses supply the fragment for each page.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Fragments.Pagers;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

public abstract class AFPAdapter extends FragmentPagerAdapter {
    public TabLayout tabLayout;

    public AFPAdapter(
            TabLayout tabLayout, FragmentManager fragmentManager
    ) {
        super(fragmentManager);

        this.tabLayout = tabLayout;
    }

    @Override
    public int getCount() {
        // The tab count is read on each call, so adding or removing tabs changes the page count
        // once the pager is notified.
        return tabLayout != null ? tabLayout.getTabCount() : 0;
    }

    /**
     * Always reports items as changed, so the pager rebuilds them.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
