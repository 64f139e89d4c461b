/*
 * Finishes a tile click on the foreground: it highlights the tile's outer and inner views, runs
 * the tile's event model if present, then re-evaluates the dialog.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Radios.Configures;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ForegroundDispatch implements Runnable {

    public final DelayedDispatch delayed;

    public ForegroundDispatch(DelayedDispatch delayedDispatch) {
        this.delayed = delayedDispatch;
    }

    @Override
    public void run() {
        RippleClickListener listener = this.delayed.listener;
        // The text and icon were already coloured in RippleClickListener.onClick, so the nulls
        // limit this step to the two background views.
        RConfigure0Dialog.selectViews(listener.dialog, listener.outerView, listener.innerView, null, null);

        AEventModel model = this.delayed.listener.model;
        if ( model != null ) {
            model.dispatch();
        }

        this.delayed.listener.dialog.invalidate();
    }

}
