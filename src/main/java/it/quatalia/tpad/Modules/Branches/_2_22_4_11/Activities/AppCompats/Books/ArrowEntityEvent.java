/*
 * Receives arrow entity updates and acts only on a completed entity while the activity's radio
 * command tool exists and is not stopped. In that case it stores the entity as the activity's
 * current arrow entity and schedules ArrowEntityCompletedRunnable on the foreground thread. Null,
 * incomplete or out-of-tool entities return false and schedule nothing.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;

public class ArrowEntityEvent extends AEventTModel<RArrowEntity> {
    public final ToolButtonClickListener listener;
    public ArrowEntityEvent(final ToolButtonClickListener toolButtonClickListener) {
        this.listener = toolButtonClickListener;
    }

    @Override
    public boolean dispatch(final RArrowEntity ent) {
        boolean fine = false;
        final ArrowEntityCompletedRunnable runnable;

        // The check and the store run under the shared layer lock, the same lock
        // CommandToolStoppedRunnable holds while nulling the tool and entity, so they cannot
        // interleave with that clearing.
        synchronized (BookAppCompatActivity.getLayerLock()) {
            if(
                    ent != null &&
                    ent.getIsCompleted() &&
                    listener.activity.radioCommandTool != null &&
                    !listener.activity.radioCommandTool.getIsStopped()
            ) {
                listener.activity.arrowEntity = ent;
                fine = true;
            }
        }
        if(!fine) {
            return false;
        }

        // The UI work runs after the lock is released, on the foreground thread.
        runnable = new ArrowEntityCompletedRunnable(this, ent);
        ThreadController.runOnForeground(runnable);

        return true;
    }
}
