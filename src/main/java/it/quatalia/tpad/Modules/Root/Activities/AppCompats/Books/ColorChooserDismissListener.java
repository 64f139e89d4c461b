package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Dialogs.Colors.ColorChooserDialog;

/**
 * Dismiss listener of the layer color dialog. It stores the chosen index on the edited layer and
 * saves it in the background.
 */
public class ColorChooserDismissListener implements DialogInterface.OnDismissListener {
    /** Listener */
    final ToolClickListener listener;

    /** Color chooser dialog */
    final ColorChooserDialog dialog;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Recuperiamo il colore scelto
        Integer index = this.dialog.getChoosedColorIndex();
        this.dialog.getChoosedColor();
        // A null or negative index means no color was picked, so the layer is left unchanged and
        // not saved.
        if( index == null || index < 0 ){
            return;
        }

        // Impostiamo il nuovo indici
        BookAppCompatActivity.getEditedLayer(this.listener.getActivity()).setColorIndex(index);

        // Salviamo il layer su db
        ThreadController.runOnBackground(new SaveLayerTask(this));
    }

    /**
     * Chiusura del dialog di selezione del colore del layer
     * @param listener Listener
     * @param dialog Dialog
     */
    public ColorChooserDismissListener(ToolClickListener listener, ColorChooserDialog dialog)
    {
        // Iniettiamo il listener
        this.listener = listener;

        // Iniettiamo il dialog
        this.dialog = dialog;
    }

}
