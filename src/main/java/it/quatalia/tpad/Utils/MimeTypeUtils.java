package it.quatalia.tpad.Utils;

import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import java.io.File;

public abstract class MimeTypeUtils
{
    /**
     * The MIME type of the file's extension, or null when the extension is missing or unknown.
     */
    @Nullable
    public static String parse(File file)
    {
        String extension = FileUtils.getExtension(file);
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase()) : null;
    }
}
