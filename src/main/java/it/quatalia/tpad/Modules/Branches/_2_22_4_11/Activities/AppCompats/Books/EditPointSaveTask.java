/*
 * Saves an edited point together with its media. It passes the activity, the listener's point
 * model and dialog.getMedias() to BookAppCompatActivity.savePointWithMedias;
 * PointDialogDismissListener queues it after the point dialog closes.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;

public class EditPointSaveTask implements Runnable {

    private final REditPointDialog dialog;
    private final PointDialogDismissListener pointListener;

    public EditPointSaveTask(PointDialogDismissListener pointListener, REditPointDialog dialog) {

        this.pointListener = pointListener;
        this.dialog = dialog;

    }

    @Override
    public void run() {

        BookAppCompatActivity.savePointWithMedias(this.pointListener.knockListener.pointEditListener.bookActivity, this.pointListener.model, dialog.getMedias());

    }
    
}
