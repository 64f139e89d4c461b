/*
 * Starts the Glide request for one analyzed item, using the RequestOptions that ItemAnalyzer
 * built, with animation turned off. The request is submitted rather than bound to a view, so the
 * drawable reaches the ImageView only through GlideListener.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule;

import android.annotation.SuppressLint;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;

public class GlideLoader implements Runnable {

    public final ItemAnalyzer analyzer;
    public final ProcessModel model;
    public final RequestOptions options;

    public GlideLoader(ItemAnalyzer analyzer, ProcessModel model, RequestOptions options) {
        this.analyzer = analyzer;
        this.model = model;
        this.options = options;
    }

    @Override
    @SuppressLint("CheckResult")
    public void run() {
        try {
            Glide.with(this.analyzer.batch.context)
                .load(this.model.ImageFile)
                .apply(this.options)
                .listener(new GlideListener(this))
                .dontAnimate()
                .submit();
        } catch (Exception e) {
            // If building or submitting the request throws, the same fallback path as a Glide
            // failure runs. The results slot is still filled with false, so the batch does not
            // wait for its timeout.
            Log.d(ThumbnailController.class.getSimpleName(), this.analyzer.index + "   :   Exception   :   " + e.getMessage());
            this.analyzer.batch.controller.setThumbnailDrawable(this.model, this.model.FallbackDrawable);
            this.model.dispatchOnLoadThumbnailFailEvent();
            this.analyzer.batch.results[this.analyzer.index] = false;
        }
    }
}
