/*
 * Persists a moved line's endpoints: when run, it casts the entity to a line entity, converts it
 * to its model and stores point 0 and point 1 for that ID in the line database.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

public class LinePositionSaveTask
implements Runnable {
    public final EntityUpdateEventHandler parent;
    public final AEntity entity;

    public LinePositionSaveTask(EntityUpdateEventHandler parent, AEntity entity) {
        this.parent = parent;
        this.entity = entity;
    }

    @Override
    public void run() {
        BLLineModel lineModel = ((BLLineEntity)this.entity).asModel();
        BLLineDBHelper.editPosition(BookAppCompatActivity.getLineDatabase(this.parent.listener.activity), lineModel.getID(), lineModel.getPoint0(), lineModel.getPoint1());
    }
}
