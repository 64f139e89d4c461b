/*
 * Handles the text tool's result: a null or incomplete entity is ignored with false; otherwise the
 * entity goes to TextSaveTask on a background thread and true is returned before the save ends.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;

public class TextSaveEvent extends AEventTModel<BLTextEntity> {
    public final DrawToolClickListener listener;

    public TextSaveEvent(DrawToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch(BLTextEntity entity) {
        if (entity == null || !entity.getIsCompleted()) return false;
        ThreadController.runOnBackground(new TextSaveTask(this, entity));
        return true;
    }
}
