/*
 * Retries the capture chosen by the permission task once the camera permission has been granted: a
 * photo when isPhoto is true, otherwise a video. CameraPermissionTask posts it to the UI thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

public class CameraLaunchTask implements Runnable
{
    //region Properties

    public final CameraPermissionTask task;

    //endregion

    //region Ctors

    public CameraLaunchTask(CameraPermissionTask task)
    {
        this.task = task;
    }

    //endregion

    //region Overridden Methods

    @Override
    public void run()
    {
        if(task.isPhoto)
        {
            task.pointDialog.capturePhoto();
        }
        else
        {
            task.pointDialog.captureVideo();
        }
    }

    //endregion
}
