/*
 * Fades a newly added ground overlay in from full transparency on a background thread. It
 * refreshes the handler's visible overlays, waits 125, then posts 25 FadeStep frames, 20 apart, to
 * the main thread. Finally it removes the options from the handler's fading set under the overlays
 * lock, so later refreshes reset this overlay's transparency like any other.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Handlers.Google.Maps.ImagesOverlays;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Maps.Cadastre.Details.MCDetailModel;

public class OverlayFadeTask implements Runnable {
    public final GMIOWMSAgenziaEntrateHandler handler;
    public final MCDetailModel[] models;
    public final GroundOverlay overlay;
    /**
     * Transparency drop per frame, the overlay's opacity divided by 25; e.g. opacity 0.6 gives
     * 0.024.
     */
    public final float alphaStep;
    public final Double resolution;
    public final GroundOverlayOptions options;

    public OverlayFadeTask(GMIOWMSAgenziaEntrateHandler handler,
                           Double resolution,
                           MCDetailModel[] models,
                           GroundOverlay overlay,
                           float alphaStep,
                           GroundOverlayOptions options) {
        this.handler = handler;
        this.resolution = resolution;
        this.models = models;
        this.overlay = overlay;
        this.alphaStep = alphaStep;
        this.options = options;
    }

    @Override
    public void run() {
        // Refresh the visible overlays before fading in.
        GMIOWMSAgenziaEntrateHandler.refreshVisibleOverlaysFor(this.handler, this.resolution, this.models);
        // Delayed animation.
        ThreadController.sleep(125);
        // Frame indexes run 0 to 24, so the first frame keeps transparency 1 and each later one
        // lowers it by alphaStep.
        for (int i = 0; i < 25; i++) {
            ThreadController.sleep(20);
            ThreadController.runOnForeground(new FadeStep(this, i));
        }
        synchronized (GMIOWMSAgenziaEntrateHandler.getOverlaysLock(this.handler)) {
            GMIOWMSAgenziaEntrateHandler.getFadingOptions(this.handler).remove(this.options);
        }
    }
}
