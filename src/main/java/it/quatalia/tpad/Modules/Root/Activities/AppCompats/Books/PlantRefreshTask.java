/*
 * Background job that saves the plant through createPlantModel; the dialog's photos and remote
 * action are read when the job runs, not when PlantDialogDismissListener queues it.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

public class PlantRefreshTask implements Runnable {
    public final BLPPlantModel plant;
    public final PlantDialogDismissListener listener;

    public PlantRefreshTask(PlantDialogDismissListener listener, BLPPlantModel plant) {
        this.listener = listener;
        this.plant = plant;
    }

    @Override
    public void run() {
        BookAppCompatActivity.createPlantModel(listener.owner, plant, listener.dialog.getAllPhotos(),
                listener.dialog.getRemoteAction2Perform());
    }
}
