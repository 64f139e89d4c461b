/*
 * Loads a file as a square, center-cropped thumbnail into an ImageView with Glide, skipping both
 * Glide caches. The overloads fill in the application context, no format, no quality and no
 * signature, and all end in the last request overload. That overload rejects a file already in
 * pendingFiles, checks the view, the file and its Uri, then on a background thread finds a target
 * width, from widthCache, from a posted measurement of the view, or a quarter of the screen, and
 * finally starts the Glide request on the foreground thread. Every path that ends the request,
 * whether success, failure, clear or exception, removes the file from pendingFiles so it can be
 * requested again.
 */
package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Extensions.EExtension;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.ScreenUtils;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public abstract class ThumbnailController {

    //Statics
    public static final HashMap<ImageView, Integer> widthCache = new HashMap<>();
    /**
     * Files with a request in flight; a second request for the same file meanwhile returns at once
     * without calling onError or onSuccess.
     */
    public static final HashSet<File> pendingFiles = new HashSet<>();

    //Public methods
    public static void clearCache() {
        // Clearing pendingFiles also ends any width-waiting loop, since that loop runs only while
        // its file is still pending.
        synchronized (widthCache) {
            widthCache.clear();
        }
        pendingFiles.clear();
    }

    private static Integer cachedWidth(ImageView imgView) {
        synchronized (widthCache) {
            return widthCache.get(imgView);
        }
    }

    private static boolean hasCachedWidth(ImageView imgView) {
        synchronized (widthCache) {
            return widthCache.containsKey(imgView);
        }
    }

    //Public methods
    public static void request(File photoFile,
                               ImageView imgView,
                               AEventModel onError,
                               AEventTModel<Drawable> onSuccess) {
        // Uses the application context and passes no format, quality or signature.
        request(Application.getContext(), photoFile, imgView, onError, onSuccess);
    }

    public static void request(File photoFile,
                               ImageView imgView,
                               AEventModel onError,
                               AEventTModel<Drawable> onSuccess,
                               String signatureStr) {
        request(Application.getContext(), photoFile, imgView, onError, onSuccess, signatureStr);
    }

    public static void request(Context context,
                               File photoFile,
                               final ImageView imgView,
                               final AEventModel onError,
                               final AEventTModel<Drawable> onSuccess) {
        request(context,
                photoFile,
                imgView,
                null,
                null,
                onError,
                onSuccess);
    }

    public static void request(Context context,
                               File photoFile,
                               final ImageView imgView,
                               final AEventModel onError,
                               final AEventTModel<Drawable> onSuccess,
                               String signatureStr) {
        request(context,
                photoFile,
                imgView,
                null,
                null,
                onError,
                onSuccess,
                signatureStr);
    }

    public static void request(File photoFile,
                               ImageView imgView,
                               Bitmap.CompressFormat scaleType,
                               Integer quality,
                               AEventModel onError,
                               AEventTModel<Drawable> onSuccess) {
        request(Application.getContext(), photoFile, imgView, scaleType, quality, onError, onSuccess);
    }

    public static void request(Context context,
                                File photoFile,
                                final ImageView imgView,
                                Bitmap.CompressFormat scaleType,
                                Integer quality,
                                AEventModel onError,
                                AEventTModel<Drawable> onSuccess) {
        request(context, photoFile, imgView, scaleType, quality, onError, onSuccess, null);
    }

    public static void request(final Context context,
                               final File photoFile,
                               final ImageView imgView,
                               final Bitmap.CompressFormat scaleType,
                               final Integer quality,
                               final AEventModel onError,
                               final AEventTModel<Drawable> onSuccess,
                               final String signatureStr) {

        // Membership is by File equality, so two requests for the same path share one slot.
        if (pendingFiles.contains(photoFile))
            return;
        pendingFiles.add(photoFile);

        // Each failure path removes the file from pendingFiles before onError, so a later request
        // can retry it.
        if ( imgView == null
                || !FileController.exists(photoFile)) {
            //-->ERROR
            pendingFiles.remove(photoFile);

            if (onError != null) {
                onError.dispatch();
            }
            return;
        }

        final Uri photoUri = UriUtils.providing(photoFile);
        if (photoUri == null) {
            //-->ERROR
            pendingFiles.remove(photoFile);

            if (onError != null) {
                onError.dispatch();
            }
            return;
        }

        final Bitmap.CompressFormat outputFormat;
        if (scaleType == null) {
            // With no format given, JPG and JPEG files are encoded as JPEG and every other
            // extension as PNG.
            switch (EExtension.parse(photoFile)) {
                case JPG:
                case JPEG: {
                    outputFormat = Bitmap.CompressFormat.JPEG;
                } break;
                default: {
                    outputFormat = Bitmap.CompressFormat.PNG;
                }
            }
        } else {
            outputFormat = scaleType;
        }

        //Thumbnail
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {

                //Get width
                int width = 0;

                //... from cache
                final Integer widthCachedValue = cachedWidth(imgView);
                // Only a positive cached width is used; a cached 0 falls through to the measuring
                // path below.
                if (widthCachedValue != null
                        && widthCachedValue >= 1) {
                    width = widthCachedValue;
                }

                //... from view
                if (width < 1) {
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            // post() runs after layout, so getWidth() returns the laid-out size.
                            // This thread polls every 40 ms until the value is stored, or until
                            // clearCache drops the file (a view never attached never runs the
                            // post). If a value below 1 was already cached, the loop ends at once
                            // and the fallback applies.
                            imgView.post(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (widthCache) {
                                        widthCache.put(imgView, imgView.getWidth());
                                    }
                                }
                            });
                        }
                    });

                    while (!hasCachedWidth(imgView) && pendingFiles.contains(photoFile)) {
                        ThreadController.sleep(40);
                    }

                    // Without a positive measured width the fallback applies, e.g. a
                    // 1080-pixel-wide screen gives 270.
                    final Integer widthStrCached = cachedWidth(imgView);
                    if ( widthStrCached != null
                            && widthStrCached >= 1) {
                        width = widthStrCached;
                    } else {
                        //by default 1/4 screen width
                        width = ScreenUtils.getWidth() / 4;
                    }
                }

                //Image quality
                int qualityValue = (quality == null
                        ? 100
                        : ((quality < 0) ? 0 : quality));

                final int viewWidth = width;
                final int qualityFval = qualityValue;

                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // One-element array so the anonymous listener and target can share a
                            // flag that both can write.
                            final boolean[] settled = {false};
                            // Glide requests must start on the main thread, hence the foreground
                            // runnable. The single-value override requests a viewWidth by
                            // viewWidth result that centerCrop fills, and with disk and memory
                            // caches both skipped every call decodes the file again.
                            Glide.with(context)
                                    .load(photoUri)
                                    .signature(new ObjectKey(StringUtils.parseToNotNullable(signatureStr)))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .apply(new RequestOptions().
                                            centerCrop()
                                            .encodeFormat(outputFormat)
                                            .override(viewWidth)
                                            .encodeQuality(qualityFval)
                                            .placeholder(R.drawable.blank)
                                            .error(R.drawable.blank))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            settled[0] = true;
                                            pendingFiles.remove(photoFile);
                                            if (onSuccess != null) {
                                                onSuccess.dispatch(resource);
                                            }
                                            // Returning true tells Glide the result is handled, so
                                            // it does not set the drawable on the view; showing
                                            // the image is left to onSuccess, and the view keeps
                                            // the blank placeholder otherwise.
                                            return true;
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            settled[0] = true;
                                            pendingFiles.remove(photoFile);
                                            if (onError != null) {
                                                onError.dispatch();
                                            }
                                            // Returning false lets Glide apply the error drawable,
                                            // which is the blank image, to the view.
                                            return false;
                                        }
                                    })
                                    .dontAnimate()
                                    .into(new DrawableImageViewTarget(imgView) {
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                            super.onLoadCleared(placeholder);
                                            // A request cleared before either callback ran, for
                                            // example when the view gets a new request, would
                                            // otherwise leave the file pending and block every
                                            // later request for it.
                                            if (!settled[0]) {
                                                pendingFiles.remove(photoFile);
                                            }
                                        }
                                    });
                        } catch (Exception ex) {
                            // Any exception while building or starting the request is reported
                            // like a load failure and frees the file's pending slot.
                            pendingFiles.remove(photoFile);
                            if (onError != null) {
                                onError.dispatch();
                            }
                        }
                    }
                });
            }
        });
    }

}
