/*
 * Started through ThreadController.runOnBackground by a tile click, it waits with
 * ThreadController.sleep(200), then passes itself to a ForegroundDispatch through runOnForeground.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Radios.Configures;

import it.quatalia.gsark.Controllers.ThreadController;

public class DelayedDispatch implements Runnable {

    public final RippleClickListener listener;

    public DelayedDispatch(RippleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadController.sleep(200);

        ThreadController.runOnForeground(new ForegroundDispatch(this));
    }

}
