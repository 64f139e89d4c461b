/*
 * Persists a moved text's position: when run, it casts the entity to a text entity, converts it to
 * its model and stores X, Y and Z for that ID in the text database; any other entity type fails
 * the cast.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

public class TextPositionSaveTask
implements Runnable {
    public final EntityUpdateEventHandler parent;
    public final AEntity entity;

    public TextPositionSaveTask(EntityUpdateEventHandler parent, AEntity entity) {
        this.parent = parent;
        this.entity = entity;
    }

    @Override
    public void run() {
        BLTextModel textModel = ((BLTextEntity)this.entity).asModel();
        BLTextDBHelper.editPosition(BookAppCompatActivity.getTextDatabase(this.parent.listener.activity), textModel.getID(), textModel.getX(), textModel.getY(), textModel.getZ());
    }
}
