/*
 * Saves a completed text entity on a background thread, then updates the drawing to match the
 * result. NewTextEntityListener schedules run(), which writes the entity's model through
 * BLTextDBHelper. If nothing was stored, run() posts RemoveTextEntityRunnable to the foreground.
 * If the save worked, it records an undo entry, posts RefreshViewRunnable and copies the saved
 * model back into the entity.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.TextGmtModel;

public class AddTextToDbTask implements Runnable {

    public final NewTextEntityListener entityListener;
    public final BLTextEntity entity;

    public AddTextToDbTask(NewTextEntityListener entityListener, BLTextEntity entity) {
        this.entityListener = entityListener;
        this.entity = entity;

    }

    @Override
    public void run() {
        BLTextModel model = BLTextDBHelper.add(
                BookAppCompatActivity.getDatabaseHelper(this.entityListener.clickListener.outer),
                this.entityListener.clickListener.outer.textDbController,
                (TextGmtModel) this.entity.asModel()
        );
        // A null model or an ID below 1, for example 0, counts as a failed insert.
        if (model == null || model.getID() < 1) {
            // Not saved: remove the entity from the drawing
            ThreadController.runOnForeground(new RemoveTextEntityRunnable(this));
        } else {
            // The saved model, not the entity, goes into undo memory, so undo works on the stored
            // record.
            UndoRedoObject uro = new UndoRedoObject(model);
            uro.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;

            this.entityListener.clickListener.outer.undoRedoController.addObjectToMemory(uro);
            ThreadController.runOnForeground(new RefreshViewRunnable(this));
            // This runs on the background thread after the refresh is posted, so the refresh and
            // this load have no fixed order between them.
            this.entity.shallowLoadFromModel(model);
        }
    }
}
