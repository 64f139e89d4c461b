/*
 * When the color chooser dialog closes, applies the chosen color index to the activity's current
 * layer. It then hands persistence to SaveLayerRunnable on a background thread. A dismissal
 * without a usable index leaves the layer untouched and saves nothing.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Colors.ColorChooserDialog;

public class ColorChosenDismissListener implements DialogInterface.OnDismissListener {
    public final ToolButtonClickListener listener;
    private final ColorChooserDialog dialog;

    public ColorChosenDismissListener(
            final ToolButtonClickListener toolButtonClickListener,
            final ColorChooserDialog colorChooserDialog) {
        this.listener = toolButtonClickListener;
        this.dialog = colorChooserDialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        Integer idx = this.dialog.getChoosedColorIndex();
        this.dialog.getChoosedColor();
        // A null or negative index, for example -1, is treated as no choice, so nothing is changed
        // or saved.
        if(idx == null || idx < 0) {
            return;
        }
        BookAppCompatActivity.getCurrentLayer(listener.activity).setColorIndex(idx);
        // Saving runs off the UI thread; SaveLayerRunnable posts the layer refresh back to the
        // foreground only if the save succeeds.
        ThreadController.runOnBackground(
                new SaveLayerRunnable(this)
        );
    }
}
