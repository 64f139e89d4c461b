/*
 * Prepares and launches the thumbnail load for one item of a batch, running on its own background
 * thread. It waits until no other load holds the same image file. It then takes the view's width
 * and height from the controller's caches, or asks ViewUtils to measure and polls for the
 * callback's value. Finally it builds Glide RequestOptions from the controller's Config and posts
 * a GlideLoader. Each wait loop sleeps batch.sleepDelta between checks and stops when either the
 * batch thread or this thread is asked to interrupt.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Enums.Extensions.EExtension;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Utils.ScreenUtils;
import it.quatalia.gsark.Utils.Views.ViewUtils;

public class ItemAnalyzer implements Runnable {

    public final ProcessBatch batch;
    /**
     * Position of the model in batch.models and of this item's slot in batch.results.
     */
    public final int index;
    /**
     * Id of the ProcessBatch thread; an interrupt requested on it also stops this analyzer.
     */
    public final Integer backgroundId;

    public ItemAnalyzer(
        ProcessBatch batch,
        int index,
        Integer backgroundId
    ) {
        this.batch = batch;
        this.index = index;
        this.backgroundId = backgroundId;
    }

    @Override
    public void run() {
        boolean requested;
        ProcessModel model;

        Log.d(ThumbnailController.class.getSimpleName(), this.index + "   :   Analyze");
        model = (ProcessModel) batch.models.get(this.index);

        // Attendo che il file sia libero.
        requested = false;
        // isModelFileBusy claims the file when it is free, so leaving the loop normally means this
        // item now holds the file. The assignment inside the condition records whether the loop
        // stopped because of an interrupt instead.
        while (this.batch.controller.isModelFileBusy(model) && ! (requested = ThreadController.isBackgroundInterruptRequested(this.backgroundId) || ThreadController.isBackgroundInterruptRequested(Thread.currentThread()))) {
            ThreadController.sleep(this.batch.sleepDelta);
            Log.d(ThumbnailController.class.getSimpleName(), index + "   :   isFileBusy(...)");
        }
        // On interrupt only the view is freed: the file is still held by the other load. The result
        // slot stays null.
        if (requested) {
            this.batch.controller.releaseModelView(model);
            return;
        }

        Integer _width;
        if (
                (_width = this.batch.controller.viewWidths.get(model.ImageView)) == null
                        || _width < 1
        ) {
            // Asks ViewUtils to measure the view. WidthCallback puts the value into viewWidths,
            // which the next loop polls.
            ViewUtils.getWidth(model.ImageView, new WidthCallback(this, model));

            requested = false;
            while (! this.batch.controller.viewWidths.containsKey(model.ImageView) && ! (requested = ThreadController.isBackgroundInterruptRequested(this.backgroundId) || ThreadController.isBackgroundInterruptRequested(Thread.currentThread()))) {
                ThreadController.sleep(this.batch.sleepDelta);
                Log.d(ThumbnailController.class.getSimpleName(), index + "   :   !_hmIViews2IWidths.containsKey(...)");
            }
            if (requested) {
                // The file is already claimed at this point, so both the file and the view are
                // released.
                this.batch.controller.releaseModelResources(model);
                return;
            }

            if (
                    (_width = this.batch.controller.viewWidths.get(model.ImageView)) == null
                            || _width < 1
            )
                _width = ScreenUtils.getWidth() / 4;
        }

        Integer _height;
        if (
                (_height = this.batch.controller.viewHeights.get(model.ImageView)) == null
                        || _height < 1
        ) {
            ViewUtils.getHeight(model.ImageView, new HeightCallback(this, model));

            requested = false;
            while (! this.batch.controller.viewHeights.containsKey(model.ImageView) && ! (requested = ThreadController.isBackgroundInterruptRequested(this.backgroundId) || ThreadController.isBackgroundInterruptRequested(Thread.currentThread()))) {
                ThreadController.sleep(this.batch.sleepDelta);
                Log.d(ThumbnailController.class.getSimpleName(), index + "   :   !_hmIViews2IHeights.containsKey(...)");
            }
            if (requested) {
                this.batch.controller.releaseModelResources(model);
                return;
            }

            if (
                    (_height = this.batch.controller.viewHeights.get(model.ImageView)) == null
                            || _height < 1
            )
                _height = ScreenUtils.getWidth() / 4;
        }

        Bitmap.CompressFormat cf = this.batch.controller.Config.getCompressFormat();

        // When Config sets no format, files parsed as JPEG or JPG are encoded as JPEG and every
        // other extension as PNG.
        if (cf == null) {
            switch (EExtension.parse(model.ImageFile)) {
                case JPEG:
                case JPG: cf = Bitmap.CompressFormat.JPEG; break;
                default: cf = Bitmap.CompressFormat.PNG; break;
            }
        }

        // override requests the width and height found above. Memory caching is skipped exactly
        // when Config disables it.
        RequestOptions options =
            new RequestOptions()
                .encodeQuality(this.batch.controller.Config.getQuality())
                .encodeFormat(cf)
                .override(_width, _height)
                .diskCacheStrategy(this.batch.controller.Config.getDiskCacheStrategy())
                .skipMemoryCache(! this.batch.controller.Config.getIsMemoryCacheEnabled());

        // Any cut other than the three named ones uses centerCrop.
        switch (this.batch.controller.Config.getImageCut()) {
            case CENTER_INSIDE: options.centerInside(); break;
            case CIRCLE_CROP: options.circleCrop(); break;
            case FIT_CENTER: options.fitCenter(); break;
            default: options.centerCrop(); break;
        }

        // The signature becomes part of Glide's cache key, so a different CacheSignature forces a
        // fresh load instead of reusing a cached thumbnail.
        if (model.CacheSignature != null)
            options.signature(new ObjectKey(model.CacheSignature));

        // This thread ends after posting. The results slot is filled later by GlideListener or by
        // GlideLoader's catch block.
        ThreadController.runOnForeground(
            new GlideLoader(this, model, options)
        );
    }
}
