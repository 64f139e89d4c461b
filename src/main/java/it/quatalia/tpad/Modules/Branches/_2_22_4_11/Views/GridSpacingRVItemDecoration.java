/*
 * Adds spacing around RecyclerView items laid out in a fixed number of columns, splitting each
 * horizontal gap between neighbouring items so that every gap totals spacing pixels. The
 * constructor fixes the column count, gap size and edge mode. getItemOffsets then derives each
 * item's column from its adapter position.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class GridSpacingRVItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    /**
     * @param spanCount Number of columns used in the RecyclerView.
     * @param spacing Margin
     * @param includeEdge If include margins in the directions or not.
     */
    public GridSpacingRVItemDecoration(Integer spanCount, Integer spacing, Boolean includeEdge) {
        this.spanCount = IntegerUtils.parseToNotNullable(spanCount);
        this.spacing = IntegerUtils.parseToNotNullable(spacing);
        this.includeEdge = BooleanUtils.parseToNotNullable(includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // spanCount must be non-zero, since it serves as both modulus and divisor.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the columns get left/right offsets of
            // 30/10, 20/20 and 10/30, so the outer edges are 30 and each inner gap is 10+20=30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
        else {
            // Same example without edges gives 0/20, 10/10 and 20/0, so the outer edges are 0 and
            // the inner gaps are 20+10=30; only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
