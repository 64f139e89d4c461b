/*
 * Stores a finished text on a background thread and sends UI work back to the foreground. If
 * storing fails, TextDeleteTask removes the drawn entity. If it succeeds, an undo record is kept,
 * TextRefreshTask resets the CAD state and the entity reloads from the stored model.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;

public class TextSaveTask implements  Runnable {
    public final TextSaveEvent event;
    public final BLTextEntity entity;

    public TextSaveTask(TextSaveEvent event, BLTextEntity entity) {
        this.event = event;
        this.entity = entity;
    }

    @Override
    public void run() {
        BLTextModel model =
                BLTextDBHelper.add(BookAppCompatActivity.getLayerDbController(event.listener.owner),
                        event.listener.owner.textDbController, (TextGmtModel) entity.asModel());
        // A null model or an ID below 1 counts as a failed insert.
        if (model == null || model.getID() < 1) {
            ThreadController.runOnForeground(new TextDeleteTask(this));
            return;
        }
        UndoRedoObject object = new UndoRedoObject(model);
        // The undo record holds the stored model and is typed as a destroy action.
        object.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
        event.listener.owner.undoRedoController.addObjectToMemory(object);
        ThreadController.runOnForeground(new TextRefreshTask(this));
        // The entity loads the stored model here on the background thread, after the refresh has
        // been queued to the foreground.
        entity.shallowLoadFromModel(model);
    }
}
