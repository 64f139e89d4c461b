/*
 * Persists the activity's layer after a color change. It inserts the layer when it has no stored
 * ID yet and updates it otherwise. Only on success does it post LayerInvalidateRunnable to the
 * foreground.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;

public class SaveLayerRunnable implements Runnable {
    public final ColorChosenDismissListener dismissListener;

    public SaveLayerRunnable(final ColorChosenDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        ADBModel model = null;
        // An ID below 1, for example 0, means the current layer is not stored yet, so add creates
        // it from layerModel's name and color index.
        if(BookAppCompatActivity.getCurrentLayer(dismissListener.listener.activity).getID() < 1) {
            model = BLayerDBHelper.add(
                    dismissListener.listener.activity.layerDBController,
                    dismissListener.listener.activity.layerModel.getName(),
                    dismissListener.listener.activity.layerModel.getColorIndex()
            );
        }
        else {
            // For an existing layer, edit returns a success flag, and layerModel itself becomes
            // the result.
            if(BLayerDBHelper.edit(
                    dismissListener.listener.activity.layerDBController,
                    dismissListener.listener.activity.layerModel
            )){
                model = dismissListener.listener.activity.layerModel;
            }
        }

        // A failed insert or edit leaves model null or without a valid ID, so no UI refresh is
        // posted.
        if(model == null || model.getID() < 1) {
            return;
        }

        ThreadController.runOnForeground(
                new LayerInvalidateRunnable(this)
        );
    }
}
