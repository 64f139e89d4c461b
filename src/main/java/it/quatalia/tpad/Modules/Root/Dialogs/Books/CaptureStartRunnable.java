/*
 * Runs on the foreground once camera permission is granted, retrying the capture the task was
 * created for: a photo when its flag is true, otherwise a video.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books;

public class CaptureStartRunnable implements Runnable {
    private final PermissionRequestTask requestTask;

    @Override
    public void run() {
        if (true == this.requestTask.photo)
            this.requestTask.dialog.capturePhoto();
        else
            this.requestTask.dialog.captureVideo();
    }

    public CaptureStartRunnable(PermissionRequestTask requestTask)
    {
        this.requestTask = requestTask;
    }
}
