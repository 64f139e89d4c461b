package it.quatalia.tpad.Utils;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;

import it.quatalia.tpad.Controllers.MediaController;

/**
 * gsark's file name helpers, plus the display name of a uri and the base name of a path.
 */
public abstract class FileUtils extends it.quatalia.gsark.Utils.FileUtils
{
    /**
     * The name the content resolver shows for the uri, or null.
     */
    @Nullable
    public static String getName(Uri uri)
    {
        return MediaController.getName(uri);
    }

    /**
     * "a/b.dxf" gives "b"; a name with no dot is kept whole. Null for a null or empty path.
     */
    @Nullable
    public static String getNameWithoutExtension(String filePath)
    {
        if (StringUtils.isNullOrEmpty(filePath))
            return null;

        String name = new File(filePath).getName();
        int lastDotIndex = name.lastIndexOf('.');
        return lastDotIndex > 0 ? name.substring(0, lastDotIndex) : name;
    }
}
