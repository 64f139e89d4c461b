package it.quatalia.tpad.Modules.ZipModule.Controllers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Controllers.StreamController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.ZipModule.Models.Compressions.Options.ZCompressionOptionsModel;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

/**
 * Static helpers that build zip archives with zip4j and unpack them to files, to streams or to
 * fresh paths under Application.Directory.TEMPS.
 */
public abstract class ZipController
{

    // ############################################## HELPER METHODS ##############################################
    public static File newTempPath()
    {
        // The name is the time in milliseconds plus two nine-digit random numbers, e.g.
        // "1000_123456789_987654321", so two calls in the same millisecond still get different
        // paths.
        return PathController.parse
                (
                     Application.Directory.TEMPS, System.currentTimeMillis() + "_" +
                                      IntegerUtils.random(100000000, 999999999) + "_" +
                                      IntegerUtils.random(100000000, 999999999)
                );
    }

    public static boolean ensureDirectory(File destination)
    {
        // Checks again after make, so a directory that could not be created gives false instead of
        // an exception.
        if (!DirectoryController.exists(destination))
        {
            DirectoryController.make(destination);
        }

        return DirectoryController.exists(destination);
    }

    @Nullable
    public static File[] parsePaths(String[] paths)
    {

        // A null array gives null, which the File[] overloads treat as nothing to add. Null
        // entries are passed on to PathController.parse as they are.
        if (paths == null)
        {
            return null;
        }

        File[] files = new File[paths.length];
        for (int f = 0; f < paths.length; f++)
        {
            files[f] = PathController.parse(paths[f]);
        }

        return files;
    }

    // ############################################## PUBLIC METHODS ##############################################

    /**
     * Compress the File(s) and/or directory in the destination path.
     * @param destination The destination file
     * @param paths The paths to compress inside the archive
     * @return The length of the destination file, 0 on failure
     */
    @Nullable
    public static long compress(File destination, String[] paths)
    {
        // String paths are converted by parsePaths and handled by the File[] overload.
        return ZipController.compress(destination, ZipController.parsePaths(paths));
    }

    /**
     * Compress the File(s) and/or directory in the destination path.
     * @param destination The destination file
     * @param paths The paths to compress inside the archive
     * @param options The compression archive options
     * @return The length of the destination file, 0 on failure
     */
    @Nullable
    public static long compress(File destination, String[] paths, ZCompressionOptionsModel options)
    {
        return ZipController.compress(destination, ZipController.parsePaths(paths), options);
    }

    /**
     * Compress the File(s) and/or directory in the destination output stream.
     * The temporary file is deleted after the method finished to execute.
     * @param destination The destination output stream
     * @param paths The paths to compress inside the archive
     */
    public static long compress(OutputStream destination, String[] paths)
    {
        return ZipController.compress(destination, ZipController.parsePaths(paths));
    }

    /**
     * Compress the File(s) and/or directory in the destination output stream.
     * The temporary file is deleted after the method finished to execute.
     * @param destination The destination output stream
     * @param paths The paths to compress inside the archive
     * @param options The compression archive options
     */
    public static long compress(OutputStream destination, String[] paths, ZCompressionOptionsModel options)
    {
        return ZipController.compress(destination, ZipController.parsePaths(paths), options);
    }

    /**
     * Compress the File(s) and/or directory in the destination path.
     * @param destination The destination file
     * @param paths The paths to compress inside the archive
     * @return The length of the destination file, 0 on failure
     */
    @Nullable
    public static long compress(File destination, File[] paths)
    {
        return ZipController.compress(destination, paths, null);
    }

    /**
     * Compress the File(s) and/or directory in the destination path.
     * @param destination The destination file
     * @param paths The paths to compress inside the archive
     * @param options The compression archive options
     * @return The length of the destination file, 0 on failure
     */
    @Nullable
    public static long compress(File destination, File[] paths, ZCompressionOptionsModel options)
    {
        // Every failure path returns 0 instead of throwing.
        if (destination == null) return 0;
        // An existing destination is deleted first, because zip4j adds entries to an archive that
        // already exists. If it cannot be deleted, the method gives up with 0.
        if (FileController.exists(destination))
        {
            FileController.delete(destination);
            if (FileController.exists(destination)) return 0;
        }

        ZipFile zipFile;
        try
        {
            zipFile = new ZipFile(destination);
        }
        catch (Exception e)
        {
            return 0;
        }

        // Without options, zip4j's default ZipParameters and buffer size are used.
        ZipParameters parameters = new ZipParameters();

        int bufferSize;

        if (options != null)
        {
            bufferSize = options.getBufferSize();
            try
            {
                // A buffer size that zip4j rejects is ignored, and its default stays.
                zipFile.setBufferSize(bufferSize);
            }
            catch (Exception e){}

            // The exclude filter is applied only when isExcludeFileFilterWhole is true.
            if (options.isExcludeFileFilterWhole())
            {
                parameters.setExcludeFileFilter(options.getExcludeFileFilter());
            }
            parameters.setCompressionLevel(options.getLevel());
            parameters.setCompressionMethod(options.getMethod());
        }

        if (paths != null)
        {
            for (int p = 0; p < paths.length; p++)
            {
                // Null entries are skipped. The first entry that fails to add returns 0, and
                // entries added before it are already in the destination archive.
                if (paths[p] == null) continue;
                try
                {
                    // Paths for which FileController.is holds go through addFile; every other path
                    // goes through addFolder.
                    if (FileController.is(paths[p]))
                    {
                        zipFile.addFile(paths[p], parameters);
                    }
                    else
                    {
                        zipFile.addFolder(paths[p], parameters);
                    }
                }
                catch (Exception ex)
                {
                    return 0;
                }
            }
        }


        // Success is reported as the archive length in bytes from FileController.getLength.
        return FileController.getLength(destination);
    }

    /**
     * Compress the File(s) and/or directory in the destination path.
     * @param destination The destination file
     * @param paths The paths to compress inside the archive
     * @return The length of the destination file, 0 on failure
     */
    @Nullable
    public static long compress(File destination, File paths)
    {
        return ZipController.compress(destination, paths, null);
    }

    /**
     * Compress the File(s) and/or directory in the destination path.
     * @param destination The destination file
     * @param paths The paths to compress inside the archive
     * @param options The compression archive options
     * @return The length of the destination file, 0 on failure
     */
    @Nullable
    public static long compress(File destination, File paths, ZCompressionOptionsModel options)
    {
        // A single path is wrapped in a one-element array. A null path is skipped there, so
        // nothing is added.
        return ZipController.compress(destination, new File[] {paths}, options);
    }

    /**
     * Compress the File(s) and/or directory in the destination output stream.
     * The temporary file is deleted after the method finished to execute.
     * @param destination The destination output stream
     * @param paths The paths to compress inside the archive
     */
    public static long compress(OutputStream destination, File[] paths)
    {
        return ZipController.compress(destination, paths, null);
    }

    /**
     * Compress the File(s) and/or directory in the destination output stream.
     * The temporary file is deleted after the method finished to execute.
     * @param destination The destination output stream
     * @param paths The paths to compress inside the archive
     * @param options The compression archive options
     */
    public static long compress(OutputStream destination, File[] paths, ZCompressionOptionsModel options)
    {
        // Create temp file
        File temp = newTempPath();
        // The archive is built in "<temp>.tmp", copied to the stream and then deleted. The copy
        // and the delete run even when building returned 0. The returned value is the length of
        // the temporary archive, not the number of bytes copied.
        if (temp == null) return 0;

        File path = PathController.parse(temp.getPath() + ".tmp");
        long stats = compress(path, paths, options);

        Integer bufLen = null;
        // The copy uses the same buffer size as the options, or null when there are no options.
        if (options != null) bufLen = options.getBufferSize();

        FileController.copy(path, destination, bufLen);
        FileController.delete(path);
        return stats;
    }

    /**
     * Compress the File(s) and/or directory in the destination output stream.
     * The temporary file is deleted after the method finished to execute.
     * @param destination The destination output stream
     * @param paths The paths to compress inside the archive
     */
    public static long compress(OutputStream destination, File paths)
    {
        // With no options given, this goes through the File[] overload, which passes null options.
        return ZipController.compress(destination, new File[] {paths});
    }

    /**
     * Compress the File(s) and/or directory in the destination output stream.
     * The temporary file is deleted after the method finished to execute.
     * @param destination The destination output stream
     * @param paths The paths to compress inside the archive
     * @param options The compression archive options
     */
    public static long compress(OutputStream destination, File paths, ZCompressionOptionsModel options)
    {
        return ZipController.compress(destination, new File[] {paths}, options);
    }

    /**
     * Extract the file to the temp path.
     * @param source The compressed data input stream
     * @return The file stored in the temp path
     */
    @Nullable
    public static File extract(InputStream source)
    {
        // 4096 is the default buffer size that the extract overloads fall back to.
        return ZipController.extract(source, 4096);
    }

    /**
     * Extract the file to the temp path.
     * @param source The compressed data input stream
     * @param bufferedSize The compression buffer size
     * @return The file stored in the temp path
     */
    @Nullable
    public static File extract(InputStream source, Integer bufferedSize)
    {
        // Unpacks into a fresh temp directory and returns it, or null when extraction fails.
        File destination = newTempPath();
        if (!extract(source, destination, bufferedSize)) return null;
        return destination;
    }

    /**
     * Extract the file to the temp path.
     * @param source The compressed data absolute path
     * @return The file stored in the temp path
     */
    @Nullable
    public static File extract(String source)
    {
        // Goes through extract(File), which uses the 4096 default.
        return ZipController.extract(PathController.parse(source));
    }

    /**
     * Extract the file to the temp path.
     * @param source The compressed data absolute path
     * @param bufferedSize The compression buffer size
     * @return The file stored in the temp path
     */
    @Nullable
    public static File extract(String source, Integer bufferedSize)
    {
        return ZipController.extract(PathController.parse(source), bufferedSize);
    }

    /**
     * Extract the file to the temp path.
     * @param source The compressed data file path
     * @return The file stored in the temp path
     */
    @Nullable
    public static File extract(File source)
    {
        return ZipController.extract(source, 4096);
    }

    /**
     * Extract the file to the temp path.
     * @param source The compressed data file path
     * @param bufferedSize The compression buffer size
     * @return The file stored in the temp path
     */
    @Nullable
    public static File extract(File source, Integer bufferedSize)
    {
        File destination = newTempPath();
        if (!extract(source, destination, bufferedSize)) return null;
        return destination;
    }

    /**
     * Extract the input stream to a location specified by the path parameter.
     * @param source The compressed data input stream
     * @param destination The destination path
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(InputStream source, String destination)
    {
        return ZipController.extract(source, PathController.parse(destination));
    }

    /**
     * Extract the input stream to a location specified by the path parameter.
     * @param source The compressed data input stream
     * @param destination The destination path
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(InputStream source, File destination)
    {
        return ZipController.extract(source, destination, 4096);
    }

    /**
     * Extract the file to a location specified by the destination parameter.
     * @param source The compressed data absolute path
     * @param destination The destination path
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(String source, File destination)
    {
        return ZipController.extract(PathController.parse(source), destination);
    }

    /**
     * Extract the file to a location specified by the destination parameter.
     * @param source The compressed data file path
     * @param destination The destination path
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(File source, String destination)
    {
        return ZipController.extract(source, PathController.parse(destination));
    }

    /**
     * Extract the file to a location specified by the destination parameter.
     * @param source The compressed data absolute path
     * @param destination The destination path
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(String source, String destination)
    {
        return ZipController.extract(PathController.parse(source), PathController.parse(destination));
    }

    /**
     * Extract the file to a location specified by the destination parameter.
     * @param source The compressed data file path
     * @param destination The destination path
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(File source, File destination)
    {
        return ZipController.extract(source, destination, 4096);
    }

    /**
     * Extract the input stream to a location specified by the path parameter.
     * @param source The compressed data input stream
     * @param destination The destination path
     * @param bufferedSize The compression buffer size
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(InputStream source, String destination, Integer bufferedSize)
    {
        return ZipController.extract(source, PathController.parse(destination), bufferedSize);
    }

    /**
     * Extract the input stream to a location specified by the path parameter.
     * @param source The compressed data input stream
     * @param destination The destination path
     * @param bufferedSize The compression buffer size
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(InputStream source, File destination, Integer bufferedSize)
    {
        // The destination directory is created first, so a path that cannot be created gives false
        // before the stream is read.
        if (!ensureDirectory(destination)) return false;

        String path = destination.getPath();
        if (StringUtils.isNullOrEmpty(path)) return false;

        String[] ex;
        // Only the last segment of the path matters. "/" splits into an empty array and is
        // refused, and ".../it.quatalia.tpad" ends in "it.quatalia.tpad".
        ex = path.split("/");
        if (ex == null || ex.length < 1) return false;

        // Never extract directly into the application directory
        if (ex[ex.length - 1].equalsIgnoreCase("it.quatalia.tpad"))
        {
            // Redirects into the "Temps" subdirectory. Its last segment is "Temps", so the
            // recursion runs only once.
            return extract(source, PathController.parse(destination, "Temps"), bufferedSize);
        }

        // Create temp file
        File temp = PathController.parse(destination.getPath() + ".tmp");
        if (temp == null) return false;

        // A leftover temp file from an earlier run is removed before writing.
        FileController.delete(temp);
        boolean settedOk = FileController.write(temp, source);
        // The source stream is always closed here, whether or not the write succeeded, so callers
        // must not reuse it.
        StreamController.close(source);
        if (!settedOk) return false;

        boolean result = extract(temp, destination, bufferedSize);
        // The temp file is removed whatever the extraction result.
        FileController.delete(temp);

        return result;
    }

    /**
     * Extract the file to a location specified by the destination parameter.
     * @param source The compressed data file path
     * @param destination The destination path
     * @param bufferedSize The compression buffer size
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(String source, String destination, Integer bufferedSize)
    {
        return ZipController.extract(PathController.parse(source), PathController.parse(destination), bufferedSize);
    }

    /**
     * Extract the file to a location specified by the destination parameter.
     * @param source The compressed data file path
     * @param destination The destination path
     * @param bufferedSize The compression buffer size
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(String source, File destination, Integer bufferedSize)
    {
        return ZipController.extract(PathController.parse(source), destination, bufferedSize);
    }

    /**
     * Extract the file to a location specified by the destination parameter.
     * @param source The compressed data file path
     * @param destination The destination path
     * @param bufferedSize The compression buffer size
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(File source, String destination, Integer bufferedSize)
    {
        return ZipController.extract(source, PathController.parse(destination), bufferedSize);
    }

    /**
     * Extract the file to a location specified by the destination parameter.
     * @param source The compressed data file path
     * @param destination The destination path
     * @param bufferedSize The compression buffer size
     * @return True if the file is correctly extracted, False otherwise
     */
    public static boolean extract(File source, File destination, Integer bufferedSize)
    {
        // The source archive must exist. The destination directory is created if missing, and the
        // call gives false if it still does not exist.
        if (!FileController.exists(source)) return false;
        if (!DirectoryController.exists(destination)) DirectoryController.make(destination);
        if (!DirectoryController.exists(destination)) return false;

        ZipFile zipFile;
        try
        {
            zipFile = new ZipFile(source);
        }
        catch (Exception ex)
        {
            return false;
        }

        // A null or non-positive size falls back to 4096. A size that zip4j rejects is ignored,
        // and its default stays.
        if (bufferedSize == null || bufferedSize < 1) bufferedSize = 4096;
        try { zipFile.setBufferSize(bufferedSize); } catch (Exception ex) {}

        try
        {
            // True only when extractAll finishes without an exception. On failure, files already
            // written stay in the destination.
            zipFile.extractAll(destination.getPath());
            return true;
        }
        catch (Exception ex)
        {

        }
        return false;
    }

}
