/*
 * Static directory helpers over java.io.File. Each String-path overload converts its argument
 * through PathController.parse and calls the File version, and plain files met during a walk are
 * handed to FileController. Errors surface as false, 0 or null instead of exceptions, since calls
 * on File are wrapped in try/catch. delete, copy and getLength recurse through subdirectories, and
 * getDirectory resolves named folders beside an app's files directories, creating them on demand.
 */
package it.quatalia.gsark.Controllers;

import android.content.Context;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.File;

public class DirectoryController {

    /*** EXISTS ***/

    public static boolean exists(String dirPath) {
        return exists(PathController.parse(dirPath));
    }

    public static boolean exists(File dir) {
        // A path that exists but is a regular file counts as not existing here.
        return PathController.exists(dir) && is(dir);
    }

    public static boolean existsOrMake(String dirPath) {
        return existsOrMake(PathController.parse(dirPath));
    }

    public static boolean existsOrMake(File dir) {
        // exists is checked first because mkdirs returns false for a directory that is already
        // there, so this returns true in both cases.
        return exists(dir) || make(dir);
    }

    /*** MAKE ***/

    public static boolean make(String dirPath) {
        return make(PathController.parse(dirPath));
    }

    public static boolean make(File dir) {
        if (dir != null) {
            try {
                // mkdirs also creates missing parents and returns true only if it created the
                // final directory; on false, some parents may already have been made.
                return dir.mkdirs();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /*** IS ***/

    public static boolean is(String dirPath) {
        return is(PathController.parse(dirPath));
    }

    public static boolean is(File dir) {
        if (dir != null) {
            try {
                return dir.isDirectory();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /*** RENAME ***/

    public static boolean rename(String dirPathSrc, String dirPathDst) {
        return rename(PathController.parse(dirPathSrc), PathController.parse(dirPathDst));
    }

    public static boolean rename(String dirPathSrc, File dirDst) {
        return rename(PathController.parse(dirPathSrc), dirDst);
    }

    public static boolean rename(File dirSrc, String dirPathDst) {
        return rename(dirSrc, PathController.parse(dirPathDst));
    }

    public static boolean rename(File dirSrc, File dirDst) {
        return rename(dirSrc, dirDst, null);
    }

    public static boolean rename(String dirPathSrc, String dirPathDst, Boolean overwrite) {
        return rename(PathController.parse(dirPathSrc), PathController.parse(dirPathDst), overwrite);
    }

    public static boolean rename(String dirPathSrc, File dirDst, Boolean overwrite) {
        return rename(PathController.parse(dirPathSrc), dirDst, overwrite);
    }

    public static boolean rename(File dirSrc, String dirPathDst, Boolean overwrite) {
        return rename(dirSrc, PathController.parse(dirPathDst), overwrite);
    }

    public static boolean rename(File dirSrc, File dirDst, Boolean overwrite) {
        // The source must be an existing directory and the destination must not be something
        // FileController.is accepts as a file. An existing destination directory is deleted
        // recursively first only when overwrite is set, and a failed delete aborts the rename.
        if (exists(dirSrc) && !FileController.is(dirDst)) {
            if (BooleanUtils.parseToNotNullable(overwrite) && exists(dirDst))
                if (!delete(dirDst, true))
                    return false;
            try {
                // File.renameTo is platform dependent, may fail across file systems, and reports
                // failure only through its false result.
                return dirSrc.renameTo(dirDst);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /*** MOVE ***/

    public static boolean move(String dirPathSrc, String dirPathDst) {
        return move(PathController.parse(dirPathSrc), PathController.parse(dirPathDst));
    }

    public static boolean move(String dirPathSrc, File dirDst) {
        return move(PathController.parse(dirPathSrc), dirDst);
    }

    public static boolean move(File dirSrc, String dirPathDst) {
        return move(dirSrc, PathController.parse(dirPathDst));
    }

    public static boolean move(File dirSrc, File dirDst) {
        return move(dirSrc, dirDst, null);
    }

    public static boolean move(String dirPathSrc, String dirPathDst, Boolean overwrite) {
        return move(PathController.parse(dirPathSrc), PathController.parse(dirPathDst), overwrite);
    }

    public static boolean move(String dirPathSrc, File dirDst, Boolean overwrite) {
        return move(PathController.parse(dirPathSrc), dirDst, overwrite);
    }

    public static boolean move(File dirSrc, String dirPathDst, Boolean overwrite) {
        return move(dirSrc, PathController.parse(dirPathDst), overwrite);
    }

    public static boolean move(File dirSrc, File dirDst, Boolean overwrite) {
        // Unless the destination is a file, a destination whose name differs from the source's,
        // ignoring case, is treated as the parent folder. Example: moving /a/photos to /b targets
        // /b/photos, while /a/photos to /b/Photos stays /b/Photos.
        if (!FileController.is(dirDst)) {
            String srcName = dirSrc.getName();
            if (!srcName.equalsIgnoreCase(dirDst.getName()))
                dirDst = PathController.parse(dirDst, srcName);
        }
        return rename(dirSrc, dirDst, overwrite);
    }

    /*** DELETE ***/

    public static boolean delete(String dirPath) {
        return delete(PathController.parse(dirPath), false);
    }

    public static boolean delete(String dirPath, Boolean recursive) {
        return delete(PathController.parse(dirPath), recursive);
    }

    public static boolean delete(File dir) {
        return delete(dir, false);
    }

    /**
     * Without recursion, File.delete succeeds only on an empty directory. With it, subdirectories
     * recurse and files go to FileController.delete; their results are ignored, so any child that
     * survives makes the final delete of dir return false.
     */
    public static boolean delete(File dir, Boolean recursive) {
        if (exists(dir)) {
            if (recursive) {
                File[] files = dir.listFiles();
                if (files != null)
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file != null)
                            if (is(file))
                                delete(files[i], recursive);
                            else if (FileController.is(files[i]))
                                FileController.delete(files[i]);
                    }
            }
            try {
                return dir.delete();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /*** Others ***/

    public static long getLength(File dir) {
        // Each child adds its recursive directory total plus FileController.getLength, and the
        // first part is 0 for any child that is not a directory. A path that is not a directory
        // returns 0.
        if (!is(dir))
            return 0;
        long size = 0;
        String[] files = PathController.list(dir);
        if (files != null && files.length >= 1)
            for (int i = 0; i < files.length; i++) {
                File file = PathController.parse(files[i]);
                size += getLength(file);
                size += FileController.getLength(file);
            }
        return size;
    }

    public static boolean copy(String fileSrcPath, String fileDstPath) {
        // 4096 is the default buffer size in bytes handed on to FileController.copy.
        return DirectoryController.copy(PathController.parse(fileSrcPath), PathController.parse(fileDstPath), Integer.valueOf(4096));
    }

    public static boolean copy(File fileSrc, File fileDst) {
        return DirectoryController.copy(fileSrc, fileDst, Integer.valueOf(4096));
    }

    public static boolean copy(String fileSrcPath, String fileDstPath, Integer bufferSize) {
        return DirectoryController.copy(PathController.parse(fileSrcPath), PathController.parse(fileDstPath), bufferSize);
    }

    /**
     * Copies the tree under src into dst, creating dst if needed. Subdirectories recurse into
     * dst/<name>, and files are passed to FileController.copy with dst itself as the target. The
     * first failing entry returns false and leaves already copied entries in place; entries that
     * are neither kind are skipped.
     */
    public static boolean copy(File src, File dst, Integer bufferSize) {
        if (exists(src) && dst != null && !FileController.is(dst)) {
            make(dst);
            String[] list = PathController.list(src);
            if (list != null)
                for (int i = 0; i < list.length; i++) {
                    File fileSrc = PathController.parse(list[i]);
                    if ((is(fileSrc) && !copy(fileSrc, PathController.parse(dst, fileSrc.getName()), bufferSize))
                            || (FileController.is(fileSrc) && !FileController.copy(fileSrc, dst, bufferSize)))
                        return false;
                }
        } else
            return false;
        return true;
    }

    @Nullable
    public static File getExternal(Context context) {
        return getDirectory(context, false, null);
    }

    @Nullable
    public static File getInternal(Context context) {
        return getDirectory(context, true, null);
    }

    @Nullable
    public static File getExternal(Context context, String dirName) {
        return getDirectory(context, false, dirName);
    }

    @Nullable
    public static File getInternal(Context context, String dirName) {
        return getDirectory(context, true, dirName);
    }

    @Nullable
    public static File getDirectory(Context context, Boolean isInternal, String dirName) {
        if (context == null)
            return null;
        // The root is the parent of the files directory: for internal storage the app's private
        // data directory, and for external storage its folder under Android/data.
        // getExternalFilesDir returns null when shared storage is unavailable.
        File _dir = isInternal ? context.getFilesDir() : context.getExternalFilesDir(null);
        if (_dir == null)
            return null;
        File rootDirectory = _dir.getParentFile();
        if (rootDirectory == null)
            return null;
        if (StringUtils.isNullOrEmpty(dirName))
            return rootDirectory;
        // A named folder is created under that root if missing; null is returned if it is still
        // not a directory afterwards, for example when a file of that name occupies the path.
        File dir = PathController.parse(rootDirectory, dirName);
        if (dir == null)
            return null;
        make(dir);
        return exists(dir) ? dir : null;
    }

}
