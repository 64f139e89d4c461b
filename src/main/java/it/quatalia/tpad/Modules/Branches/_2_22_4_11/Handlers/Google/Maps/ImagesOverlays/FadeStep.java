/*
 * One fade-in frame: sets the task's overlay transparency to 1 minus the task's step times this
 * frame index, e.g. step 0.024 at index 10 gives 0.76.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Handlers.Google.Maps.ImagesOverlays;

public class FadeStep implements Runnable {
    public final OverlayFadeTask task;
    public final float alpha;

    public FadeStep(OverlayFadeTask task, float alpha) {
        this.task = task;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        task.overlay.setTransparency(1f - (task.alphaStep * alpha));
    }
}
