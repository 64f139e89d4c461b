/*
 * Coordinates thumbnail loading for groups of ImageViews. process filters the requested models,
 * claims each view in busyViews, shows the fallback drawable at once and starts a ProcessBatch on
 * a background thread. The batch runs one ItemAnalyzer per model, which claims the image file in
 * busyFiles. The outcome paths call setThumbnailDrawable or a release method to give the claims
 * back. The size caches, the busy sets and Config are shared by all batches of this controller,
 * and the busy sets are changed here only under busyLock.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.Configs.ConfigModel;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Views.ImageViewUtils;
import it.quatalia.gsark.gsArk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ThumbnailController {

    /**
     * Ids of batch threads, added by each ProcessBatch so interruptBackgroundsThreads can reach
     * them.
     */
    public final HashSet<Integer> backgroundIds = new HashSet<>();
    /**
     * Measured sizes keyed by ImageView. They are kept across batches, so later loads into the
     * same view skip measurement.
     */
    public final HashMap<ImageView, Integer> viewWidths = new HashMap<>();
    public final HashMap<ImageView, Integer> viewHeights = new HashMap<>();

    /**
     * Emptying the busy sets drops every claim at once, so a new process call can start on a view
     * or file that a running batch still uses.
     */
    public void clearCache() {
        this.viewWidths.clear();
        this.viewHeights.clear();

        synchronized (this.busyLock) {
            this.busyViews.clear();
            this.busyFiles.clear();
        }
    }

    /**
     * Analyzers poll their batch's id, so interrupting a batch thread stops them too. The batch
     * then fires its fail event and releases the items that still have no result.
     */
    public void interruptBackgroundsThreads() {
        for (Integer backgroundId : this.backgroundIds)
            ThreadController.interruptBackground(backgroundId);
    }

    public final ConfigModel Config = new ConfigModel();

    // Metodi base

    public void process(@NonNull ProcessModel processModel) {
        // Single-model calls pass no events; this overload also takes the context from gsArk.
        this.process(gsArk.getContext(), new ProcessModel[]{processModel}, null, null);
    }

    public void process(Context context, @NonNull ProcessModel processModel) {
        this.process(context, new ProcessModel[]{processModel}, null, null);
    }

    /**
     * The argument order is onFail before onSuccess; ProcessBatch receives them in the opposite
     * order.
     */
    public void process(@NonNull ProcessModel[] _models, AEventModel onFail, AEventModel onSuccess) {
        final Context ctx = gsArk.getContext();
        this.process(ctx, _models, onFail, onSuccess);
    }

    public void process(Context context, @NonNull ProcessModel[] _models, AEventModel onFail, AEventModel onSuccess) {
        // A missing context or an empty array fails at once, without claiming anything.
        if (context == null || _models == null || _models.length < 1) {
            if (onFail != null) onFail.dispatch();
            return;
        }

        List<ProcessModel> models = new ArrayList<>();

        boolean atLeastOneBusy = false;

        // Verifico la qualità dei dati.
        for (int i = 0; i < _models.length; i++) {
            if(
                _models[i] != null
                && _models[i].isImageViewWhole()
            ) {
                // A view already claimed by a running load is skipped and counted as busy.
                // Otherwise markModelViewBusy has just claimed it for this call.
                if (this.markModelViewBusy(_models[i]))
                    atLeastOneBusy = true;
                else {
                    this.showFallbackThumbnail(_models[i]);

                    // A model whose file is not whole keeps the fallback and gives its view back;
                    // only the remaining models enter the batch.
                    if (_models[i].isImageFileWhole())
                        models.add(_models[i]);
                    else
                        this.releaseModelView(_models[i]);
                }
            }
        }

        int size = models.size();
        if (size < 1) {
            // When every skipped view was busy, no fail event fires. When nothing was busy and
            // nothing was queued, onFail is dispatched.
            if (!atLeastOneBusy && onFail != null)
                onFail.dispatch();
            return;
        }

        // One slot per queued model, null until its load reports. ProcessBatch polls these slots
        // to decide when the batch is done.
        Boolean[] results = new Boolean[models.size()];

        final int threadSleepDelta = this.Config.getThreadSleepDelta();
        int processTimeout;
        {
            int baseProcessTimeout = this.Config.getProcessTimeout();

            // With autogrow on, the timeout scales with the model count: a base of 3000 ms and 4
            // models give 12000 ms. A product not above the base, as with one model or an int
            // overflow, keeps the base.
            if (
                ! this.Config.getIsProcessTimeoutAutogrowEnabled()
                || (processTimeout = size * baseProcessTimeout) <= baseProcessTimeout
            )
                processTimeout = baseProcessTimeout;
        }

        ThreadController.runOnBackground(
            new ProcessBatch(
                this,
                size,
                models,
                threadSleepDelta,
                context,
                results,
                processTimeout,
                onSuccess,
                onFail
            )
        );
    }

    // Metodi di utilita

    public final HashSet<String> busyFiles = new HashSet<>();


    /**
     * Despite its check-like name, this claims the file when it is free. It returns true only if
     * another load already holds the file.
     */
    public final boolean isModelFileBusy(@NonNull ProcessModel _model) {
        return this.markFileBusy(_model.ImageFile.getAbsolutePath());
    }

    public final boolean markFileBusy(@NonNull String filename) {
        return this.markBusy(this.busyFiles, filename);
    }

    public final HashSet<ImageView> busyViews = new HashSet<>();

    public final boolean markViewBusy(ImageView view) {
        return this.markBusy(this.busyViews, view);
    }

    public final boolean markModelViewBusy(@NonNull ProcessModel _model) {
        return this.markViewBusy(_model.ImageView);
    }

    public final void releaseFile(@NonNull String filename) {
        Log.d(ThumbnailController.class.getSimpleName(), "   :   unbusyFile(" + filename + ")");
        this.removeFrom(this.busyFiles, filename);
    }

    public final void releaseView(@NonNull ImageView view) {
        this.removeFrom(this.busyViews, view);
    }

    public final void releaseModelFile(@NonNull ProcessModel model) {
        this.releaseFile(model.ImageFile.getAbsolutePath());
    }

    public final void releaseModelView(@NonNull ProcessModel model) {
        this.releaseView(model.ImageView);
    }

    /**
     * Frees both claims of a model. Item paths that end after the file was claimed call this,
     * directly or through setThumbnailDrawable.
     */
    public final void releaseModelResources(@NonNull ProcessModel model) {
        this.releaseModelFile(model);
        this.releaseModelView(model);
    }

    public final void setThumbnailDrawable(@NonNull final ProcessModel model, final Drawable drawable) {
        ThreadController.runOnForeground(
                new Runnable() {
                    @Override
                    public void run() {
                        ImageViewUtils.setDrawable(model.ImageView, drawable);
                    }
                }
        );

        // The claims are released right after posting, before the posted runnable may have set the
        // drawable.
        this.releaseModelResources(model);
    }

    /**
     * Only sets the drawable; unlike setThumbnailDrawable, it keeps the model's claims.
     */
    public final void showFallbackThumbnail(@NonNull final ProcessModel processModel) {
        ThreadController.runOnForeground(
                new Runnable() {
                    @Override
                    public void run() {
                        ImageViewUtils.setDrawable(processModel.ImageView, processModel.FallbackDrawable);
                    }
                }
        );
    }

    // Restituisce true se l'oggetto era gia occupato, altrimenti lo segna come occupato.
    public final <ObjectType> boolean markBusy(@NonNull HashSet<ObjectType> objects, @NonNull ObjectType object) {
        // One lock for both sets makes the check and the add a single step, so two threads cannot
        // both claim the same file or view.
        synchronized (this.busyLock) {
            boolean ret = objects.contains(object);
            Log.d(
                    ThumbnailController.class.getSimpleName(),
                    "   :   isBusy(" + object + ")      : " + (ret ? "TRUE" : "FALSE")
            );

            if (! ret)
                objects.add(object);
            return ret;
        }
    }

    /**
     * Guards busyFiles and busyViews in markBusy, removeFrom and clearCache.
     */
    public final Object busyLock = new Object();

    public final <ObjectType> void removeFrom(@NonNull HashSet<ObjectType> objects, @NonNull ObjectType object) {
        synchronized (this.busyLock) {
            objects.remove(object);
        }
    }
}
