/*
 * Makes the waiting text visible on the foreground. DistoStateListener posts it at the end of each
 * dispatch, after the state-specific message has been set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.view.View;

public class ShowWaitingTextAgainRunnable implements Runnable {
    private final DistoStateListener stateListener;

    public ShowWaitingTextAgainRunnable(DistoStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        stateListener.progressRunnable.connectListener.getDialog().getWaitingText().setVisibility(View.VISIBLE);
    }
}
