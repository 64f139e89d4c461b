/*
 * Runs in the background after addOverlay puts a fading tile on the map. It runs a visibility pass
 * for the tile's resolution, then after 125 ms posts a FadeStep to the foreground every 20 ms,
 * about 0.5 s in all. Finally it removes the options from fadingOptions under overlayLock, so
 * later passes may set the tile's transparency.
 */
package it.quatalia.tpad.Modules.Root.Handlers.Google.Maps.ImagesOverlays;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Models.Maps.Cadastre.Details.MCDetailModel;

/**
 * Fades a newly added overlay in over 25 steps.
 */
@SuppressWarnings("Convert2Lambda")
public class OverlayFadeTask implements Runnable {
    public final GMIOWMSAgenziaEntrateHandler handler;
    public final Double resolution;
    public final MCDetailModel[] details;
    public final GroundOverlay overlay;
    public final float alphaStep;
    public final GroundOverlayOptions options;

    public OverlayFadeTask(GMIOWMSAgenziaEntrateHandler handler, Double resolution, MCDetailModel[] details, GroundOverlay overlay, float alphaStep, GroundOverlayOptions options) {
        this.handler = handler;
        this.resolution = resolution;
        this.details = details;
        this.overlay = overlay;
        this.alphaStep = alphaStep;
        this.options = options;
    }

    @Override
    public void run() {
        // The pass runs first so tiles this one covers are hidden before its fade starts.
        GMIOWMSAgenziaEntrateHandler.invokeUpdateVisibility(handler, resolution, details);
        ThreadController.sleep(125);
        for (int i = 0; i < 25; i++) {
            ThreadController.sleep(20);
            ThreadController.runOnForeground(new FadeStep(this, i));
        }
        synchronized (handler.overlayLock) {
            handler.fadingOptions.remove(options);
        }
    }
}
