/*
 * Receives each Float measurement dispatched by the Disto controller. It hands the value to
 * DisplayValueRunnable on the foreground so the distance field shows it, and dispatch returns true
 * for every value.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

public class DistoDataListener extends AEventTModel<Float>{
    final DistoConnectClickListener connectListener;

    public DistoDataListener(DistoConnectClickListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public boolean dispatch(final Float value) {
        ThreadController.runOnForeground(new DisplayValueRunnable(this, value));
        return true;
    }
}
