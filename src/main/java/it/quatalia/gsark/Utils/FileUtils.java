/*
 * Derives a file name or extension from a path string or File. getName goes through
 * PathController.parse and FileController.is, while getExtension works only on the text of the
 * path, so it needs no file on disk.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;

import java.io.File;

public abstract class FileUtils
{
    public static String getName(String filePath)
    {
        if (StringUtils.isNullOrEmpty(filePath))
            return null;

        File file = PathController.parse(filePath);
        // The name is returned only when FileController.is accepts the parsed file; otherwise the
        // result is null.
        return FileController.is(file) ? file.getName() : null;
    }

    public static String getExtension(File file)
    {
        return file != null ? getExtension(file.getAbsolutePath()) : null;
    }

    @Nullable
    public static String getExtension(String filePath)
    {
        if (StringUtils.isNullOrEmpty(filePath))
            return null;

        int lastDotIndex = filePath.lastIndexOf(".");
        // Both '/' and the platform separator count, so a dot inside a directory name is ignored:
        // for "/a.b/c" the dot is at 2 and the separator at 4, giving null, while "/a/b.tar.gz"
        // gives ".gz", dot included.
        int lastSeparatorIndex = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf(File.separatorChar));
        if (lastDotIndex < 0 || lastDotIndex < lastSeparatorIndex)
            return null;

        return filePath.substring(lastDotIndex);
    }
}
