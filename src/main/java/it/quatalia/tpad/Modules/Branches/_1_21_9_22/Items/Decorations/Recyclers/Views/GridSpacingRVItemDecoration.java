/*
 * Insets each grid cell by its column, taken as adapter position modulo spanCount, so that
 * adjacent cells together leave exactly spacing between them; includeEdge also pads the outer
 * edges.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Items.Decorations.Recyclers.Views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class GridSpacingRVItemDecoration extends RecyclerView.ItemDecoration
{
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    // ---------------------------------------------------------------------------------------------

    public GridSpacingRVItemDecoration(
            Integer spanCount, Integer spacing, Boolean includeEdge)
    {
        this.spanCount   = IntegerUtils.parseToNotNullable(spanCount);
        this.spacing     = IntegerUtils.parseToNotNullable(spacing);
        this.includeEdge = BooleanUtils.parseToNotNullable(includeEdge);
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        int column   = position % spanCount;

        if (includeEdge)
        {
            // With spanCount 3 and spacing 30, columns 0, 1, 2 get left 30, 20, 10 and right 10,
            // 20, 30, so each inner gap is 10 + 20 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets a top inset; every row gets a bottom one.
            if (position < spanCount)
            {
                outRect.top = spacing;
            } // end if

            outRect.bottom = spacing;
        } else
        {
            // Same example: left 0, 10, 20 and right 20, 10, 0, so the outer edges stay 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount) {
                outRect.top = spacing;
            }
        } // end else
    } // end method getItemOffsets
} // end class GridSpacingRVItemDecoration
