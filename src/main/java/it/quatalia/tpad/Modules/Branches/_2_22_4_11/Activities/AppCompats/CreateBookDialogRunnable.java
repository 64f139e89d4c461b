/*
 * First step of book creation. It dismisses any open progress dialog on the launcher and stops if
 * the name is null, empty or blank. Otherwise it shows a new progress dialog naming the book and
 * hands a CreateBookWorker to a background thread. The worker reads the activity, name and
 * description from this object's final fields.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;

public class CreateBookDialogRunnable implements Runnable
{


    public final LauncherAppCompatActivity activity;
    public final String name;
    public final String description;


    public CreateBookDialogRunnable(
            LauncherAppCompatActivity _activity,
            String _name,
            String _description)
    {
        activity = _activity;
        name = _name;
        description = _description;
    }


    @Override
    public void run()
    {
        // Dismissing first keeps the earlier dialog from staying on screen once progressDialog is
        // replaced below.
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();


        if (StringUtils.isNullOrEmptyOrWhiteSpace(name))
            return;

        activity.progressDialog = ProgressDialogController.create(
                Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_2
                        + "\"" + name + "\","
                        + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_2
        );

        // create may return null, so show is guarded; the background worker starts in either case.
        if (activity.progressDialog != null)
            activity.progressDialog.show();


        ThreadController.runOnBackground(new CreateBookWorker(this));
    }
}
