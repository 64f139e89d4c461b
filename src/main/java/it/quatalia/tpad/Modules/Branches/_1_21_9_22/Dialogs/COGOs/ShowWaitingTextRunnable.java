/*
 * Makes the waiting text visible on the foreground. DistoStateListener posts it at the start of
 * each dispatch, right after setting the wait message.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.view.View;

public class ShowWaitingTextRunnable implements Runnable {
    private final DistoStateListener stateListener;

    public ShowWaitingTextRunnable(DistoStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        stateListener.progressRunnable.connectListener.getDialog().getWaitingText().setVisibility(View.VISIBLE);
    }
}
