/*
 * Runs on the foreground to write one Disto reading into the distance input chosen by focusField,
 * as Float text such as 12.5. The input's watcher then updates distanceA or distanceB. With
 * focusField null nothing is written.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

public class DistoDataChangedRunnable implements Runnable {
    public final DistoDataChangedListener listener;
    public final Float e;

    public DistoDataChangedRunnable(DistoDataChangedListener listener, Float e) {
        this.listener = listener;
        this.e = e;
    }

    @Override
    public void run() {
        if (listener.clickListener.dialog.focusField == IntersectionPointDialog.FocusField.FOCUS_FIRST_FIELD)
            listener.clickListener.dialog.distanceAInput.setText(e + "");
        else if (listener.clickListener.dialog.focusField == IntersectionPointDialog.FocusField.FOCUS_SECOND_FIELD)
            listener.clickListener.dialog.distanceBInput.setText(e + "");
    }
}
