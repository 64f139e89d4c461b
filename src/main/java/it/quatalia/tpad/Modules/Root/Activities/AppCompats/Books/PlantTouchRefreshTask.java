/*
 * Background job for the tap path: saves the event's plant through createPlantModel with the
 * photos and remote action of the dialog held by the event's listener.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

public class PlantTouchRefreshTask implements Runnable {
    public final PlantTouchEvent event;

    public PlantTouchRefreshTask(PlantTouchEvent event) {
        this.event = event;
    }

    @Override
    public void run() {

        BookAppCompatActivity.createPlantModel(event.listener.owner, event.plant,
                event.listener.dialog.getAllPhotos(),
                event.listener.dialog.getRemoteAction2Perform());
    }
}
