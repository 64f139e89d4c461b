/*
 * Receives text entities from the text command tool and hands each completed one to
 * AddTextToDbTask on a background thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts.BLTextEntity;

public class NewTextEntityListener extends AEventTModel<BLTextEntity> {

    public final ToolSelectClickListener clickListener;

    public NewTextEntityListener(ToolSelectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatch(BLTextEntity p) {
        // Null or incomplete entities are rejected with false and never scheduled for saving.
        if (p == null || !p.getIsCompleted()) return false;

        ThreadController.runOnBackground(new AddTextToDbTask(this, p));

        return true;
    }

}
