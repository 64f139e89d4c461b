/*
 * Foreground end of a successful knocked-point save: stops the activity's track-point command tool
 * on the CAD engine, then shows a success toast headed by the dialog title.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;

public class ShowSuccessToastTask implements Runnable
{
    private final SaveKnockedPointTask task;

    public ShowSuccessToastTask(SaveKnockedPointTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // Runs on the foreground thread because SaveKnockedPointTask posts it there.
        BookAppCompatActivity.getCadEngine(task.dismissListener.activity)
                .stopCommandTool(task.dismissListener.activity.trackPointCommandTool);

        ToastController.make
                (
                        task.dismissListener.dialog.getTitle() + "\n" + Application.String.BOOKAPP__SET_TOAST_DIALOG_SUCCESS,
                        ToastController.EDuration.SHORT, true
                );
    }
}
