/*
 * Recomputes and saves a plant's coordinates after its point has moved. The work runs under the
 * activity's entity lock, the same lock PlantMoveEventHandler takes before it reads the footer
 * flag and the plant's point.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.sima.Entities.Books.Layers.Projects.Plants.BLPPlantEntity;
import it.quatalia.sima.Helpers.Databases.Books.Layers.Projects.Plants.BLPPlantDBHelper;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

public class PlantCoordinatesSaveTask
implements Runnable {
    public final EntityUpdateEventHandler parent;
    public final AEntity entity;

    public PlantCoordinatesSaveTask(EntityUpdateEventHandler parent, AEntity entity) {
        this.parent = parent;
        this.entity = entity;
    }

    @Override
    public void run() {
        synchronized (BookAppCompatActivity.getEntityLock()) {
            // While this flag is true, PlantMoveEventHandler skips its remote update and returns
            // false.
            this.parent.listener.activity.isFooterVisible = true;
            BLPPlantModel plantModel = ((BLPPlantEntity)this.entity).asModel();
            BLPointModel point = plantModel.getBLPoint();
            if (point == null) {
                return;
            }
            // The geographic point is cleared so extend recomputes it from the preferences and
            // database controllers; a missing point or a null result from extend ends the task
            // without saving.
            point.resetGeographicPoint();
            if (BLPointHelper.extend(point, this.parent.listener.activity.reliefPreferences, this.parent.listener.activity.bookPreferences, this.parent.listener.activity.metaDbController, this.parent.listener.activity.referenceSystemDbController, true) == null) {
                return;
            }
            BLPPlantDBHelper.editCoordinates(this.parent.listener.activity.book, plantModel);
            return;
        }
    }
}
