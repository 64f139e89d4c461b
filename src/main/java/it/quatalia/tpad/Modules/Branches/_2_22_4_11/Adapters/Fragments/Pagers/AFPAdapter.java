/*
 * Base pager adapter whose page count follows the tab count of the TabLayout given at
 * construction, or 0 when there is none.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Fragments.Pagers;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("all")
public abstract class AFPAdapter extends  FragmentPagerAdapter {

    //region Constructors

    public AFPAdapter(final TabLayout tbLayout, final FragmentManager fm) {
        super(fm);
        this.tabLayout = tbLayout;
    }

    //endregion

    //region Overrides

    //region Public

    @Override
    public int getCount() {
        // The count is read on every call, so adding or removing tabs changes the page count.
        return (tabLayout != null)
                ? tabLayout.getTabCount()
                : 0;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE reports every existing page as gone, so after notifyDataSetChanged the
        // pager drops its pages and asks getItem for them again.
        return POSITION_NONE;
    }

    //endregion

    //endregion

    //region Variables

    public TabLayout tabLayout;

    //endregion
}
