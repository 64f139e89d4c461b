/*
 * Second phase of an option tap: it paints the option's outer and inner frames as selected,
 * dispatches its event model if there is one, then calls invalidate so the dialog's sections
 * follow the new pending state.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Radios.Configures;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class OptionSelectApply implements Runnable {

    public final OptionSelectDelay delay;

    @Override
    public void run() {
        OptionClickListener ln = this.delay.click;
        RConfigure0Dialog.applySelectedStyle(ln.dialog, ln.outer, ln.inner, null, null);
        AEventModel am = this.delay.click.model;

        if (am != null) {
            am.dispatch();
        }

        this.delay.click.dialog.invalidate();
    }

    public OptionSelectApply(OptionSelectDelay delay) {
        this.delay = delay;
    }

}
