/*
 * Persists a moved circle's geometry: when run, it converts the entity to a circle model and
 * writes that model's radius and center point for its ID into the circle database.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Circles.BLCircleDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

public class CirclePositionSaveTask
implements Runnable {
    public final EntityUpdateEventHandler parent;
    public final AEntity entity;

    public CirclePositionSaveTask(EntityUpdateEventHandler parent, AEntity entity) {
        this.parent = parent;
        this.entity = entity;
    }

    @Override
    public void run() {
        // The cast assumes the entity is a circle entity; any other entity type throws
        // ClassCastException when the task runs.
        BLCircleModel circleModel = ((BLCircleEntity)this.entity).asModel();
        BLCircleDBHelper.editPosition(BookAppCompatActivity.getCircleDatabase(this.parent.listener.activity), circleModel.getID(), circleModel.getRadius(), circleModel.getCenterPoint());
    }
}
