/*
 * Runs on the foreground once the camera permission is granted and repeats the capture that asked
 * for it: a photo when task.photo is true, otherwise a video.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

public class PermissionGrantedRetry implements java.lang.Runnable
{
    public final PermissionRequestTask task;

    @Override
    public void run()
    {
        if(task.photo)
            task.dialog.takePhoto();
        else
            task.dialog.recordVideo();
    }

    public PermissionGrantedRetry(PermissionRequestTask task) {
        this.task = task;
    }
}
