package it.quatalia.tpad.Modules.Root.Dialogs.Books;

import android.Manifest;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Controllers.PermissionController;

public class PermissionRequestTask implements Runnable {
    protected final ABMediasDialog dialog;

    protected final boolean photo;

    /**
     * The result listener is registered before the request, so it exists by the time the result
     * arrives.
     */
    @Override
    public void run()
    {
        // stabilisce il listener e ottiene il listener ID
        this.dialog.permissionListenerId =
                this.dialog.activity
                        .addEditOnRequestPermissionsResultEvent(
                                new PermissionResultListener(this)
                        );

        // richiede la permission
        this.dialog.permissionRequestCode =
                PermissionController.request(
                        new String[]{
                                Manifest.permission.CAMERA
                        }
                );

        // attende la risposta alla richiesta dei permessi
        while (null != this.dialog.permissionListenerId &&
                null != this.dialog.permissionRequestCode &&
                this.dialog.permissionRequestCode > 0)
        {
            // Polls every 40 ms with no timeout. It ends once the listener has cleared its id and
            // the code (also when the result came before the code was stored), or when the
            // request returned a code of zero or less.
            ThreadController.sleep(40);
        }

        // se la permission non è ottenuta
        if (!PermissionController.has(Manifest.permission.CAMERA))
        {
            // The permission is checked again rather than trusting the result arrays. If it is
            // missing, the user is told and no capture starts.
            ThreadController.runOnForeground(
                    new PermissionDeniedRunnable(
                            this
                    )
            );
            return;
        }

        // Retries the capture on the foreground thread. Since the permission is now held, it
        // proceeds.
        ThreadController.runOnForeground(new CaptureStartRunnable(this));
    }

    public PermissionRequestTask(
            final ABMediasDialog dialog,
            final boolean photo
    )
    {
        this.dialog = dialog;
        this.photo = photo;
    }
}
