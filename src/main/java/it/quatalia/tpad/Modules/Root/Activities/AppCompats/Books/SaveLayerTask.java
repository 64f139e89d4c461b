package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;

/**
 * Background save of the edited layer. It inserts the layer when new, otherwise updates it, then
 * refreshes on the foreground.
 */
public class SaveLayerTask implements Runnable {
    /** Dismiss listener */
    final ColorChooserDismissListener dismissListener;

    @Override
    public void run() {
        // Modello salvato
        ADBModel model = null;

        // Nuovo elemento
        if( BookAppCompatActivity.getEditedLayer(this.dismissListener.listener.getActivity()).getID() < 1 ){
            // An ID below 1 marks a layer not yet stored, so a new row is added from the active
            // layer's name and color index.
            model = BLayerDBHelper.add(this.dismissListener.listener.getActivity().layerDbController, this.dismissListener.listener.getActivity().activeLayer.getName(), this.dismissListener.listener.getActivity().activeLayer.getColorIndex());
        }
        // Modifica di un elemento esistente
        else {
            // Aggiorniamo il nuovo colore del layer nel database
            boolean result = BLayerDBHelper.edit(this.dismissListener.listener.getActivity().layerDbController, this.dismissListener.listener.getActivity().activeLayer);
            if( result ){
                model = this.dismissListener.listener.getActivity().activeLayer;
            }
        }

        // A failed insert or edit leaves the model null or without a valid ID, and no refresh
        // follows.
        if( model == null || model.getID() < 1 ){
            return;
        }

        // Aggiorniamo il layer su foreground
        ThreadController.runOnForeground(new RefreshLayersTask(this));
    }

    /**
     * Task di salvataggio del layer
     * @param dismissListener Dismiss listener
     */
    public SaveLayerTask(ColorChooserDismissListener dismissListener)
    {
        // Iniettiamo il listener
        this.dismissListener = dismissListener;
    }
}
