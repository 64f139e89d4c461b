/*
 * Runnable that saves the point model held by EditPointDismissListener together with attachments
 * taken from the edit dialog. It uses the dialog's media when CAD is disabled and all of its
 * photos when CAD is enabled. EditPointDismissListener.onDismiss runs it on a background thread.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;

public class PointMediaUpdater implements Runnable {
    public final EditPointDismissListener listener;
    public final REditPointDialog dialog;

    public PointMediaUpdater(EditPointDismissListener listener, REditPointDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BookAppCompatActivity activity = listener.knockListener.actionListener.activity;
        activity.savePointTpgWithAttachments(
                listener.model,
                !BookAppCompatActivity.isCadEnabled(activity)
                        ? dialog.getMedias()
                        : dialog.getAllPhotos()
        );
    }
}
