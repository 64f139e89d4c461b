/*
 * Writes one Disto measurement into the distance field on the foreground. The field's text watcher
 * then parses it and shows the confirm button.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

public class DisplayValueRunnable implements Runnable {
    private final DistoDataListener dataListener;
    private final Float value;

    public DisplayValueRunnable(DistoDataListener dataListener, Float value) {
        this.dataListener = dataListener;
        this.value = value;
    }

    @Override
    public void run() {
        dataListener.connectListener.getDialog().getDistanceEditText().setText("" + String.valueOf(value));
    }
}
