/*
 * Screens arrow entities reported to the radio command tool and hands each completed one to the
 * foreground thread as an ArrowSelectedTask.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;

public class ArrowEntityEvent extends AEventTModel<RArrowEntity> {
    public final FooterClickListener footerClickListener;

    public ArrowEntityEvent(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public boolean dispatch(RArrowEntity arrowEntity) {
        // Shares the dialog lock with ResetStateTask, so these checks do not run while that task
        // clears the activity's radio state.
        synchronized (BookAppCompatActivity.getDialogLock()) {
            // Null or incomplete arrows are rejected, returning false so the event counts as
            // unhandled.
            if (arrowEntity == null || !arrowEntity.getIsCompleted()) {
                return false;
            }
            if (this.footerClickListener.activity.radioCommandTool.getIsStopped()) {
                return false;
            }
            ThreadController.runOnForeground(new ArrowSelectedTask(this, arrowEntity));
            return true;
        }
    }
}
