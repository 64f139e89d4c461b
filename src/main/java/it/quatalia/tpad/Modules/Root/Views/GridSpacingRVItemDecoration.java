/*
 * Adds equal gaps between the cells of a RecyclerView grid by setting each item's offsets from its
 * column, with an option to also pad the outer edges. Integer division splits each gap between
 * neighbouring cells.
 */
package it.quatalia.tpad.Modules.Root.Views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class GridSpacingRVItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingRVItemDecoration(@Nullable Integer spanCount, @Nullable Integer spacing, @Nullable Boolean includeEdge) {
        this.spanCount = IntegerUtils.parseToNotNullable( spanCount );
        this.spacing =  IntegerUtils.parseToNotNullable( spacing );
        this.includeEdge = BooleanUtils.parseToNotNullable( includeEdge );
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // spanCount must not be 0, since the modulo and the divisions below would throw
        // ArithmeticException.
        int column = position % spanCount; // item column

        // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20, 10 and
        // right 10, 20, 30, so every gap is 30 including both edges; without edges they get left
        // 0, 10, 20 and right 20, 10, 0.
        if ( includeEdge ) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) // top edge
                outRect.top = spacing;
            outRect.bottom = spacing; // item bottom
        }
        else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount)
                outRect.top = spacing; // item top
        }
    }

}
