/*
 * Posted to the grid by BookViewHolder.invalidate. It sets the grid's height to three quarters of
 * its measured width with integer division, so 802 px gives (802/4)*3 = 600. It then registers a
 * one-shot GridLayoutChangeListener and requests layout.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books;

import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

public class GridHeightRunnable implements Runnable {

    public final BookViewHolder holder;
    public final BookModel model;

    public GridHeightRunnable(BookViewHolder holder, BookModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void run() {
        int width = BookViewHolder.getGrid(holder).getWidth();
        holder.grid.getLayoutParams().height = (width/4)*3;
        holder.grid.addOnLayoutChangeListener(new GridLayoutChangeListener(this));
        holder.grid.requestLayout();
    }
}
