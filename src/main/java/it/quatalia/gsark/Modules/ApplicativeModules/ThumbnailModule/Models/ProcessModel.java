/*
 * Bundles one thumbnail job: the target ImageView and source file, an optional fallback drawable
 * and cache signature, and optional success and fail events. Every constructor leads to the
 * four-argument File form. Path strings are first turned into a File by PathController.parse, and
 * any argument not given is passed as null. isWhole reports whether the job has what it needs, and
 * the dispatch methods fire whichever event is set.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.File;

public class ProcessModel {
    public final @Nullable ImageView ImageView;
    public final @Nullable File ImageFile;
    public final @Nullable Drawable FallbackDrawable;
    public final @Nullable String CacheSignature;

    public ProcessModel(ImageView imageView, String imagePath) {
        this(imageView, imagePath, null, null);
    }

    public ProcessModel(ImageView imageView, String imagePath, String cacheSignature) {
        this(imageView, imagePath, null, cacheSignature);
    }

    public ProcessModel(ImageView imageView, String imagePath, Drawable fallbackDrawable) {
        this(imageView, imagePath, fallbackDrawable, null);
    }

    /**
     * The path string is parsed here, so the rest of the class only deals with File.
     */
    public ProcessModel(ImageView imageView, String imagePath, Drawable fallbackDrawable, String cacheSignature) {
        this(imageView, PathController.parse(imagePath), fallbackDrawable, cacheSignature);
    }

    public ProcessModel(ImageView imageView, File imageFile) {
        this(imageView, imageFile, null, null);
    }

    public ProcessModel(ImageView imageView, File imageFile, String cacheSignature) {
        this(imageView, imageFile, null, cacheSignature);
    }

    public ProcessModel(ImageView imageView, File imageFile, Drawable fallbackDrawable) {
        this(imageView, imageFile, fallbackDrawable, null);
    }

    public ProcessModel(ImageView imageView, File imageFile, Drawable fallbackDrawable, String cacheSignature) {
        ImageView = imageView;
        ImageFile = imageFile;
        FallbackDrawable = fallbackDrawable;
        CacheSignature = cacheSignature;
    }

    /**
     * These are public and mutable, unlike the final inputs. The chainable setters below return
     * this, so both events can be set inline.
     */
    public AEventModel onLoadThumbnailSuccessEvent;
    public AEventModel onLoadThumbnailFailEvent;

    public ProcessModel setOnLoadThumbnailSuccessEvent(AEventModel onLoadThumbnailSuccessEvent) {
        this.onLoadThumbnailSuccessEvent = onLoadThumbnailSuccessEvent;

        return this;
    }

    public ProcessModel setOnLoadThumbnailFailEvent(AEventModel onLoadThumbnailFailEvent) {
        this.onLoadThumbnailFailEvent = onLoadThumbnailFailEvent;

        return this;
    }

    public boolean isImageViewWhole() {
        return ImageView != null;
    }

    public boolean isImageFileWhole() {
        // Thanks to the short-circuit &&, the absolute path is read only after
        // FileController.exists returns true.
        return FileController.exists(ImageFile) && !StringUtils.isNullOrEmpty(ImageFile.getAbsolutePath());
    }

    /**
     * True only when a view is present and the file check passes; if either fails, the job is
     * incomplete.
     */
    public boolean isWhole() {
        return isImageViewWhole() && isImageFileWhole();
    }

    public void dispatchOnLoadThumbnailSuccessEvent() {
        // An unset event is skipped silently, so dispatching without a listener does nothing.
        if (onLoadThumbnailSuccessEvent != null) {
            onLoadThumbnailSuccessEvent.dispatch();
        }
    }

    public void dispatchOnLoadThumbnailFailEvent() {
        if (onLoadThumbnailFailEvent != null) {
            onLoadThumbnailFailEvent.dispatch();
        }
    }
}
