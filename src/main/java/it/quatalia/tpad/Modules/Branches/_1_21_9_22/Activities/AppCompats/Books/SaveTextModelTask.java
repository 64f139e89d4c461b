/*
 * Background task that stores a completed text entity in the active layer's text table. On failure
 * it posts DeleteEntityAndInvalidateTask to remove the entity from the drawing; on success it
 * records a DESTROY_ACTION undo entry for the new model, posts RefreshActivityTask, and loads the
 * saved model back into the entity.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts.Text3DGmtModel;

public class SaveTextModelTask implements  Runnable
{
    public final BookDrawTextEntityEvent event;
    public final BLTextEntity entity;

    public SaveTextModelTask(BookDrawTextEntityEvent sender,
                             BLTextEntity entity)
    {
        this.event = sender;
        this.entity = entity;
    }

    @Override
    public void run()
    {
        BLTextModel model = BLTextDBHelper
                .add(BookAppCompatActivity.getActiveLayer(this.event.clickListener.activity),
                    this.event.clickListener.activity.textDB, (Text3DGmtModel) this.entity.asModel());

        // A null model or an ID below 1 means the insert failed.
        if(model == null || model.getID() < 1)
        {
            ThreadController.runOnForeground(new DeleteEntityAndInvalidateTask(SaveTextModelTask.this));
        }
        else
        {
            UndoRedoObject object = new UndoRedoObject(model);
            object.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
            this.event.clickListener.activity.undoRedoController.addObjectToMemory(object);

            ThreadController.runOnForeground(new RefreshActivityTask(this));

            // The entity is updated from the saved model after the refresh is posted, still on
            // this background thread.
            this.entity.shallowLoadFromModel(model);
        }
    }
}
