package it.quatalia.gsark.Controllers;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Static regular-file helpers, the counterpart of DirectoryController. String overloads go through
 * PathController.parse, and failures come back as false, 0 or null rather than exceptions.
 */
public class FileController {

    /*** EXISTS ***/

    public static boolean exists(String filePath) {
        return exists(PathController.parse(filePath));
    }

    public static boolean exists(File file) {
        // True only for an existing regular file; a directory at the path gives false.
        return PathController.exists(file) && is(file);
    }

    /*** IS ***/

    public static boolean is(String filePath) {
        return is(PathController.parse(filePath));
    }

    public static boolean is(File file) {
        if (file != null) {
            try {
                return file.isFile();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /*** CREATE ***/

    public static boolean create(File file) {
        // Creates an empty file, and its missing parent directories; an existing file is kept.
        if (file == null || DirectoryController.is(file))
            return false;
        try {
            DirectoryController.existsOrMake(file.getParentFile());
            file.createNewFile();
        } catch (Exception e) {
        }
        return exists(file);
    }

    /*** DELETE ***/

    public static boolean delete(String filePath) {
        return delete(PathController.parse(filePath));
    }

    public static boolean delete(File file) {
        if (is(file)) {
            try {
                return file.delete();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /*** RENAME / MOVE ***/

    public static boolean rename(File fileSrc, File fileDst) {
        // The destination is the new full path; its missing parent directories are created.
        if (!is(fileSrc) || fileDst == null || DirectoryController.is(fileDst))
            return false;
        try {
            DirectoryController.existsOrMake(fileDst.getParentFile());
            return fileSrc.renameTo(fileDst);
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean move(File fileSrc, File dst) {
        // A destination that is an existing directory receives the file under its own name.
        return rename(fileSrc, DirectoryController.is(dst) && fileSrc != null ? PathController.parse(dst, fileSrc.getName()) : dst);
    }

    /*** COPY ***/

    public static boolean copy(String fileSrcPath, File dst) {
        return copy(PathController.parse(fileSrcPath), dst, 4096);
    }

    public static boolean copy(File fileSrc, File dst, Integer bufferSize) {
        // As in move, a destination that is an existing directory receives the file under its own
        // name; otherwise dst is the target file, overwritten when present.
        if (!is(fileSrc) || dst == null)
            return false;
        File fileDst = DirectoryController.is(dst) ? PathController.parse(dst, fileSrc.getName()) : dst;
        InputStream inputStream = getInputStream(fileSrc);
        OutputStream outputStream = open(fileDst, false);
        boolean result = inputStream != null && outputStream != null && StreamController.write(outputStream, inputStream, bufferSize);
        StreamController.close(inputStream);
        return StreamController.close(outputStream) && result;
    }

    public static boolean copy(File fileSrc, OutputStream outputStream, Integer bufferSize) {
        // The given stream stays open.
        InputStream inputStream = getInputStream(fileSrc);
        boolean result = StreamController.write(outputStream, inputStream, bufferSize);
        StreamController.close(inputStream);
        return result;
    }

    /*** READ ***/

    @Nullable
    public static String read(File file) {
        return read(file, 4096, StandardCharsets.UTF_8);
    }

    @Nullable
    public static String read(File file, Integer bufferSize) {
        return read(file, bufferSize, StandardCharsets.UTF_8);
    }

    /**
     * Reads the whole text as StreamController.read does; null when the file can't be opened.
     */
    @Nullable
    public static String read(File file, Integer bufferSize, Charset charset) {
        InputStream inputStream = getInputStream(file);
        if (inputStream == null)
            return null;
        String result = StreamController.read(inputStream, bufferSize, charset);
        StreamController.close(inputStream);
        return result;
    }

    /*** WRITE ***/

    public static boolean write(String filePath, String text) {
        return write(PathController.parse(filePath), text, 4096, StandardCharsets.UTF_8);
    }

    public static boolean write(File file, String text, Integer bufferSize) {
        return write(file, text, bufferSize, StandardCharsets.UTF_8);
    }

    /**
     * Writes the text in place of the file's content.
     */
    public static boolean write(File file, String text, Integer bufferSize, Charset charset) {
        if (text == null)
            return false;
        OutputStream outputStream = open(file, false);
        boolean result = StreamController.write(outputStream, text, bufferSize, charset);
        return StreamController.close(outputStream) && result;
    }

    public static boolean write(File file, InputStream inputStream) {
        return write(file, inputStream, 4096);
    }

    /**
     * Writes the stream in place of the file's content; the given stream stays open.
     */
    public static boolean write(File file, InputStream inputStream, Integer bufferSize) {
        if (inputStream == null)
            return false;
        OutputStream outputStream = open(file, false);
        boolean result = StreamController.write(outputStream, inputStream, bufferSize);
        return StreamController.close(outputStream) && result;
    }

    public static boolean append(File file, String text) {
        if (text == null)
            return false;
        OutputStream outputStream = open(file, true);
        boolean result = StreamController.write(outputStream, text);
        return StreamController.close(outputStream) && result;
    }

    /*** STREAMS ***/

    /**
     * Opens the file for appending, so repeated writes within a session add to it.
     */
    @Nullable
    public static OutputStream open(String filePath) {
        return open(PathController.parse(filePath), true);
    }

    @Nullable
    private static OutputStream open(File file, boolean append) {
        if (file == null || DirectoryController.is(file))
            return null;
        try {
            DirectoryController.existsOrMake(file.getParentFile());
            return new FileOutputStream(file, append);
        } catch (Exception e) {
        }
        return null;
    }

    @Nullable
    public static InputStream getInputStream(File file) {
        if (is(file)) {
            try {
                return new FileInputStream(file);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /*** Others ***/

    public static long getLength(File file) {
        // Non-files count as 0.
        return is(file) ? file.length() : 0;
    }

}
