/*
 * Runs the first step of book creation. It closes any dialog already shown on the launcher and
 * gives up on a blank name. Otherwise it shows a progress dialog whose message quotes the name,
 * then passes itself to a CreateBookWorker on a background thread. The launcher activity's dialog
 * field is shared with that worker and with ShowBookResult.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;

/**
 * Shows the progress dialog and starts the book creation in the background.
 */
public class CreateBookTask implements Runnable {

    public final LauncherAppCompatActivity activity;
    public final String bookName;
    public final String extra;

    public CreateBookTask(LauncherAppCompatActivity activity, String bookName, String extra) {
        this.activity = activity;
        this.bookName = bookName;
        this.extra = extra;
    }

    @Override
    public void run() {
        // An open dialog is dismissed first, so the progress dialog never stacks on top of it.
        if (LauncherAppCompatActivity.getTrustPointInfoDialog(this.activity) != null) {
            this.activity.trustPointInfoDialog.dismiss();
        }
        // A null, empty or whitespace-only name ends the task with no dialog and no background
        // work.
        if (StringUtils.isNullOrEmptyOrWhiteSpace(this.bookName))
            return;
        this.activity.trustPointInfoDialog = ProgressDialogController
                .create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_2 +
                        "\"" + this.bookName + "\"," +
                        Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_2, Boolean.FALSE);
        // If create returns null, the dialog is not shown, but the background work still starts.
        if (this.activity.trustPointInfoDialog != null)
            this.activity.trustPointInfoDialog.show();
        ThreadController.runOnBackground(new CreateBookWorker(this));
    }
}
