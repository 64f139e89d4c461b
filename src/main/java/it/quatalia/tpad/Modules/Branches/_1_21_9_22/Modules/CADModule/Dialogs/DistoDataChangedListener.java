/*
 * Receives each Float reading from the controller and posts a DistoDataChangedRunnable, so the
 * text field is written on the foreground. dispatch always returns true.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

public class DistoDataChangedListener extends AEventTModel<Float> {
    public final DistoClickListener clickListener;

    public DistoDataChangedListener(DistoClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatch(Float e) {
        ThreadController.runOnForeground(new DistoDataChangedRunnable(this, e));
        return true;
    }
}
