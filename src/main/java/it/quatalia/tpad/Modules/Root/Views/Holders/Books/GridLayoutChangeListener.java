/*
 * Finishes a relayout started by GridHeightRunnable. On the grid's first layout change it
 * dispatches layoutChangedEvent with the holder's current model (asModel). It then removes itself
 * so later changes are ignored, loads screenshots for the model captured when the relayout began,
 * and finally marks the layout ready.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books;

import android.view.View;

public class GridLayoutChangeListener implements View.OnLayoutChangeListener {

    public final GridHeightRunnable heightRunnable;


    public GridLayoutChangeListener(GridHeightRunnable heightRunnable) {
        this.heightRunnable = heightRunnable;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        if(BookViewHolder.getLayoutChangedEvent(heightRunnable.holder) != null)
            heightRunnable.holder.layoutChangedEvent.dispatch(heightRunnable.holder.asModel());

        BookViewHolder.getGrid(heightRunnable.holder).removeOnLayoutChangeListener(this);
        BookViewHolder.loadScreenShotsOf(heightRunnable.holder, heightRunnable.model);
        BookViewHolder.setLayoutReady(heightRunnable.holder, true);
    }

}
