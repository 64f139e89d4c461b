/*
 * Edit-entity event for the text drawing tool: each completed text entity is handed to a
 * SaveTextModelTask on a background thread, and the click listener is kept so that task can reach
 * the activity.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Texts.BLTextEntity;

public class BookDrawTextEntityEvent extends AEventTModel<BLTextEntity>
{
    public final BookDrawToolClickListener clickListener;

    public BookDrawTextEntityEvent(BookDrawToolClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatch(BLTextEntity object)
    {
        // Null or unfinished entities return false and are not saved.
        if(object == null || object.getIsCompleted() == false)
        {
            return false;
        }

        ThreadController.runOnBackground(new SaveTextModelTask(this, object));

        return true;
    }
}
