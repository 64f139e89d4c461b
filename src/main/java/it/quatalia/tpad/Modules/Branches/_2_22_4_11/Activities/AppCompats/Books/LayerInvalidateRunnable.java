/*
 * Foreground step after SaveLayerRunnable stores the layer: it refreshes the activity's active
 * layer first, then its data set.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

public class LayerInvalidateRunnable implements Runnable {
    private final SaveLayerRunnable runnable;

    public LayerInvalidateRunnable(final SaveLayerRunnable saveLayerRunnable) {
        this.runnable = saveLayerRunnable;
    }

    @Override
    public void run() {
        runnable.dismissListener.listener.activity.invalidateActiveLayer();
        runnable.dismissListener.listener.activity.invalidateDataSet();
    }
}
