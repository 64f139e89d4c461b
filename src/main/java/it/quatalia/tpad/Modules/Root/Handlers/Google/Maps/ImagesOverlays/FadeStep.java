/*
 * One fade step, run on the foreground, sets the task's overlay transparency to 1 minus alphaStep
 * times this step, giving 1 at step 0.
 */
package it.quatalia.tpad.Modules.Root.Handlers.Google.Maps.ImagesOverlays;

@SuppressWarnings("Convert2Lambda")
public class FadeStep implements Runnable {
    public final OverlayFadeTask task;
    public final float step;

    public FadeStep(OverlayFadeTask task, float step) {
        this.task = task;
        this.step = step;
    }

    @Override
    public void run() {
        this.task.overlay.setTransparency(1 - this.task.alphaStep * step);
    }
}
