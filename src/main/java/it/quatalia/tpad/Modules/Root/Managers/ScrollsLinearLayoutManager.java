/*
 * LinearLayoutManager whose horizontal and vertical scrolling can each be switched on or off at
 * runtime. RecyclerView asks canScrollHorizontally and canScrollVertically before it handles a
 * scroll, so clearing a flag blocks scrolling on that axis. Both axes start enabled.
 */
package it.quatalia.tpad.Modules.Root.Managers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import it.quatalia.gsark.Utils.BooleanUtils;

public class ScrollsLinearLayoutManager extends LinearLayoutManager
{
    public boolean horizontalScrollEnabled = true;
    public boolean verticalScrollEnabled = true;

    public ScrollsLinearLayoutManager(Context context)
    {
        super(context);
    }

    /**
     * Reports the flag instead of the orientation check the base class makes.
     */
    @Override
    public boolean canScrollHorizontally()
    {
        return horizontalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically()
    {
        return verticalScrollEnabled;
    }

    public void setCanScrollHorizontally(Boolean bEnabled)
    {
        this.horizontalScrollEnabled = BooleanUtils.parseToNotNullable(bEnabled);
    }

    public void setCanScrollVertically(Boolean bEnabled)
    {
        this.verticalScrollEnabled = BooleanUtils.parseToNotNullable(bEnabled);
    }
}
