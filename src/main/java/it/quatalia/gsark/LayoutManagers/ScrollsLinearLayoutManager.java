/*
 * Extends LinearLayoutManager so that each scroll axis can be switched on or off independently
 * through two flags.
 */
package it.quatalia.gsark.LayoutManagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollsLinearLayoutManager extends LinearLayoutManager
{
    /**
     * Both flags default to true, so both axes report scrollable whatever the layout orientation
     * until one is cleared.
     */
    public boolean scrollHorizontally = true;
    public boolean scrollVertically = true;

    public ScrollsLinearLayoutManager(Context context)
    {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally()
    {
        return this.scrollHorizontally;
    }

    @Override
    public boolean canScrollVertically()
    {
        return this.scrollVertically;
    }

    public void setCanScrollHorizontally(boolean canScrollHorizontally)
    {
        this.scrollHorizontally = canScrollHorizontally;
    }

    public void setCanScrollVertically(boolean canScrollVertically)
    {
        this.scrollVertically = canScrollVertically;
    }
}
