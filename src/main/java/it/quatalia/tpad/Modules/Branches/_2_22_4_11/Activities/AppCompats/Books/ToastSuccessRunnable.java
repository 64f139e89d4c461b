/*
 * Foreground step after a knocked point is saved as tracker. It stops the CAD engine's track point
 * command tool, then shows a short success toast headed by the dialog title.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;

public class ToastSuccessRunnable implements Runnable {
    private final SaveKnockedPointRunnable saveRunnable;

    public ToastSuccessRunnable(final SaveKnockedPointRunnable knockedPointRunnable) {
        this.saveRunnable = knockedPointRunnable;
    }

    @Override
    public void run() {
        BookAppCompatActivity.getCadEngine(saveRunnable.listener.activity).stopCommandTool(saveRunnable.listener.activity.rTrackPointTool);
        ToastController.make(
                saveRunnable.listener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_SUCCESS,
                ToastController.EDuration.SHORT,
                true
        );
    }
}
