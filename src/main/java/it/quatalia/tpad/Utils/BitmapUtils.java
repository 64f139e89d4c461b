package it.quatalia.tpad.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;

import it.quatalia.gsark.Utils.ResourcesUtils;
import it.quatalia.gsark.gsArk;

/**
 * Each method gives null when there is nothing to decode or decoding fails.
 */
public abstract class BitmapUtils
{
    @Nullable
    public static Bitmap parse(@Nullable File file)
    {
        return file != null && file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Reads the stream through a buffer of bufferSize bytes (the default size when not above 0).
     */
    @Nullable
    public static Bitmap parse(@Nullable InputStream stream, int bufferSize)
    {
        if (stream == null)
            return null;

        return BitmapFactory.decodeStream(bufferSize > 0 ? new BufferedInputStream(stream, bufferSize) : new BufferedInputStream(stream));
    }

    /**
     * The app's resource of the given type ("drawable") and name.
     */
    @Nullable
    public static Bitmap parseFromResource(String type, String name, @Nullable BitmapFactory.Options options)
    {
        int id = ResourcesUtils.getIdentifier(type, name);
        return id != 0 ? BitmapFactory.decodeResource(gsArk.getContext().getResources(), id, options) : null;
    }

    @Nullable
    public static Bitmap resize(@Nullable Bitmap bitmap, int width, int height)
    {
        return bitmap != null && width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
    }
}
