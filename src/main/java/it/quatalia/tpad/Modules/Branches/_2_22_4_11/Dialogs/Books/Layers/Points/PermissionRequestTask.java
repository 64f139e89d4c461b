/*
 * Runs on a background thread to ask for the camera permission and then resume the capture. It
 * registers PermissionResultHandler with the activity, sends the request and waits while
 * permissionRequestId holds a positive id. It then checks the permission and posts either
 * PermissionGrantedRetry or PermissionDeniedNotifier to the foreground.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

import android.Manifest;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Controllers.PermissionController;

public class PermissionRequestTask implements java.lang.Runnable
{
    public final BLPointDialog dialog;
    public final boolean photo;

    @Override
    public void run()
    {
        PermissionResultHandler handler = new PermissionResultHandler(this);
        // The handler is registered before the request is sent, so a result that arrives at once
        // still reaches it.
        dialog.permissionResultEventId = dialog.activity.addEditOnRequestPermissionsResultEvent(handler);

        // A null or non-positive id ends the wait below at once.
        dialog.permissionRequestId = PermissionController.request(new String[]{Manifest.permission.CAMERA});
        // Waits until the result handler clears the pending request
        Integer requestId;
        while((requestId = dialog.permissionRequestId) != null && requestId > 0)
            ThreadController.sleep(40);

        if(!PermissionController.has(Manifest.permission.CAMERA))
            ThreadController.runOnForeground(new PermissionDeniedNotifier(this));
        else
            ThreadController.runOnForeground(new PermissionGrantedRetry(this));
    }

    public PermissionRequestTask(BLPointDialog dialog, boolean photo)
    {
        this.dialog = dialog;
        this.photo = photo;
    }
}
