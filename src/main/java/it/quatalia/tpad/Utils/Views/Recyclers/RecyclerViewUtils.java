package it.quatalia.tpad.Utils.Views.Recyclers;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewUtils
{
    /**
     * Rebinds every row from the adapter's current items and redraws the list.
     */
    public static void invalidate(RecyclerView recyclerView)
    {
        if (recyclerView == null)
            return;

        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.invalidate();
    }
}
