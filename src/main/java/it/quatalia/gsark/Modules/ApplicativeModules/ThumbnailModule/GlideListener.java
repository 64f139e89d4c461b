/*
 * Receives the outcome of one Glide thumbnail request and records it in three places: the
 * ImageView gets the loaded drawable or the model's fallback, the model fires its success or fail
 * event, and the batch's results slot for this item is set. ProcessBatch polls that slot to decide
 * when it is done. Both paths go through setThumbnailDrawable, which also frees the item's busy
 * file and view.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideListener implements RequestListener<Drawable> {

    public final GlideLoader loader;

    public GlideListener(GlideLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.d(ThumbnailController.class.getSimpleName(), this.loader.analyzer.index + "   :   onLoadFailed(...)");

        // Failures show the fallback and write false. This includes a null resource routed here
        // from onResourceReady. Returning false lets Glide also notify the target.
        this.loader.analyzer.batch.controller.setThumbnailDrawable(this.loader.model, this.loader.model.FallbackDrawable);
        this.loader.model.dispatchOnLoadThumbnailFailEvent();
        this.loader.analyzer.batch.results[this.loader.analyzer.index] = false;
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Log.d(ThumbnailController.class.getSimpleName(), this.loader.analyzer.index + "   :   onResourceReady(...)");

        // A null drawable is treated as a failure, so its slot ends as false rather than true.
        if (resource == null)
            return this.onLoadFailed(null, model, target, isFirstResource);

        this.loader.analyzer.batch.controller.setThumbnailDrawable(this.loader.model, resource);
        this.loader.model.dispatchOnLoadThumbnailSuccessEvent();
        this.loader.analyzer.batch.results[this.loader.analyzer.index] = true;
        return true;
    }
}
