/*
 * Links the two phases of a tap: it waits through ThreadController.sleep(200), then queues an
 * OptionSelectApply for the same click with runOnForeground.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Radios.Configures;

import it.quatalia.gsark.Controllers.ThreadController;

public class OptionSelectDelay implements Runnable {

    public final OptionClickListener click;

    @Override
    public void run() {
        ThreadController.sleep(200);
        ThreadController.runOnForeground(new OptionSelectApply(this));
    }

    public OptionSelectDelay(OptionClickListener click) {
        this.click = click;
    }

}
