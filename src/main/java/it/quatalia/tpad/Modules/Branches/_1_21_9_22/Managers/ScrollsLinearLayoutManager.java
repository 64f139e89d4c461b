package it.quatalia.tpad.Modules.Branches._1_21_9_22.Managers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import it.quatalia.gsark.Utils.BooleanUtils;

/**
 * Both scroll directions start enabled; RecyclerView checks these flags on touch scrolling, so
 * disabling an axis stops drags along it.
 */
public class ScrollsLinearLayoutManager extends LinearLayoutManager
{
    public boolean horizontalScrollEnabled;
    public boolean verticalScrollEnabled;

    // ---------------------------------------------------------------------------------------------

    public ScrollsLinearLayoutManager(Context context)
    {
        super(context);
        this.horizontalScrollEnabled = true;
        this.verticalScrollEnabled = true;
    } // end constructor

    // ---------------------------------------------------------------------------------------------
    // scroll getter / setter
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean canScrollHorizontally()
    {
        // Returns the flag regardless of orientation, unlike LinearLayoutManager, which allows
        // only the axis matching its orientation.
        return this.horizontalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically()
    {
        return this.verticalScrollEnabled;
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * To disable / enable horizontal scrolling that depends by this LinearLayoutManager
     * @param bEnabled boolean, true to enable, false otherwise
     */
    public void setCanScrollHorizontally(Boolean bEnabled)
    {
        this.horizontalScrollEnabled = BooleanUtils.parseToNotNullable(bEnabled);
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * To disable / enable vertical scrolling that depends by this LinearLayoutManager
     * @param bEnabled boolean, true to enable, false otherwise
     */
    public void setCanScrollVertically(Boolean bEnabled)
    {
        this.verticalScrollEnabled = BooleanUtils.parseToNotNullable(bEnabled);
    }

    // ---------------------------------------------------------------------------------------------
} // end class ScrollsLinearLayoutManager
