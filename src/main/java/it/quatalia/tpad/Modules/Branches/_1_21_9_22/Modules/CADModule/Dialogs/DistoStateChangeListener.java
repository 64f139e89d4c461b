/*
 * Forwards each controller state event to the dialog's onDistoStateChanged and returns its result,
 * which is always true. That method ignores the event value and rereads the controller's state
 * itself.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.DistoController;

public class DistoStateChangeListener extends AEventTModel<DistoController.DISTO_STATE> {
    public final DistoConnectRunnable runnable;

    public DistoStateChangeListener(DistoConnectRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public boolean dispatch(DistoController.DISTO_STATE event) {
        return runnable.clickListener.dialog.onDistoStateChanged(event);
    }
}
