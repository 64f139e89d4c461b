package it.quatalia.gsark.Controllers;

import android.net.Uri;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * Custom Controller to manage JAVA paths.
 */
public abstract class PathController {

    /**
     * Check item existence.
     * @param path
     * @return
     */
    public static boolean exists(String path) {
        // A null or empty path reports false without creating a File.
        if(StringUtils.isNullOrEmpty(path))
            return false;
        File directoryHandle = parse(path);
        return exists(directoryHandle);
    }

    /**
     * Check item existence.
     * @param path
     * @return
     */
    public static boolean exists(File path) {
        if(path == null)
            return false;
        // Paths beginning with "content:" report true without touching the filesystem, so delete()
        // will still call File.delete on them.
        if(path.getPath().startsWith("content:")) //content: paths are assumed to exist
            return true;

        // Any exception from File.exists, such as a SecurityException, is reported as not
        // existing.
        try {
            return path.exists();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Delete a directory or an item.
     * @param path
     * @return
     */
    public static boolean delete(String path) {
        if(StringUtils.isNullOrEmpty(path))
            return false;
        return delete(parse(path));
    }

    /**
     * Delete a directory or an item.
     * @param path
     * @return
     */
    public static boolean delete(File path) {
        // Nothing recurses here. File.delete removes a directory only when it is empty and returns
        // false otherwise.
        if(exists(path)) {
            try {
                return path.delete();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Parse a string path into a File, using it's parent.
     * @param parent
     * @param name
     * @return
     */
    @Nullable
    public static File parse(File parent, String name) {
        if(parent == null || name == null)
            return null;

        return parse(parent.getPath(), name);
    }

    /**
     * Parse a string path into a File, using it's parent.
     * @param parent
     * @param name
     * @return
     */
    @Nullable
    public static File parse(String parent, String name) {
        // An empty parent yields null even when name is set. An empty or null name yields a File
        // for the parent alone, which is how the one-argument overloads reuse this method.
        if(StringUtils.isNullOrEmpty(parent))
            return null;
        File toReturn = null;
        try {
            if(StringUtils.isNullOrEmpty(name))
                toReturn = new File(parent);
            else
                toReturn = new File(parent, name);
        } catch (Exception ex) {

        }
        return toReturn;
    }

    /**
     * Parse a string path into a File, using it's parent.
     * @param parent
     * @param name
     * @return
     */
    @Nullable
    public static File parse(File parent, File name) {
        if(parent == null || name == null)
            return null;

        return parse(parent.getPath(), name.getPath());
    }

    /**
     * Parse a string path into a File.
     * @param path
     * @return
     */
    @Nullable
    public static File parse(Uri path) {
        // A null or empty string from the Uri yields null.
        String url = StringUtils.parse(path);
        return parse(url, "");
    }

    /**
     * Parse a string path into a File.
     * @param path
     * @return
     */
    @Nullable
    public static File parse(String path) {
        return parse(path, "");
    }

    /**
     * Parse a string path into a File.
     * @param path
     * @return
     */
    @Nullable
    public static File parse(File path) {
        if(path == null)
            return null;

        return parse(path.getPath(), "");
    }

    /**
     * List directory items. null safe.
     * @param path
     */
    @Nullable
    public static String[] list(String path) {
        return list(path, null, null);
    }

    /**
     * List directory items. null safe.
     * @param path
     * @param recursiveDepth
     */
    @Nullable
    public static String[] list(String path, Integer recursiveDepth) {
        return list(path, null, recursiveDepth);
    }

    /**
     * List directory items. null safe.
     * @param path
     * @param filter
     */
    @Nullable
    public static String[] list(String path, FilenameFilter filter) {
        return list(path, filter, null);
    }

    /**
     * List directory items. null safe.
     * @param path
     * @param filter
     * @param recursiveDepth null or 0 only this first item. less than 0 = infinity, greather than 0 = n depth.
     */
    @Nullable
    public static String[] list(String path, FilenameFilter filter, Integer recursiveDepth) {
        if(StringUtils.isNullOrEmpty(path))
            return null;

        return list(parse(path), filter, recursiveDepth);
    }

    /**
     * List directory items. null safe.
     * @param path
     */
    @Nullable
    public static String[] list(File path) {
        return list(path, null, null);
    }

    /**
     * List directory items. null safe.
     * @param path
     * @param recursiveDepth
     */
    @Nullable
    public static String[] list(File path, Integer recursiveDepth) {
        return list(path, null, recursiveDepth);
    }

    /**
     * List directory items. null safe.
     * @param path
     * @param filter
     */
    @Nullable
    public static String[] list(File path, FilenameFilter filter) {
        return list(path, filter, null);
    }

    /**
     * List directory items. null safe.
     * @param path
     * @param filter
     * @param recursiveDepth null or 0 only this first item. less than 0 = infinity, greather than 0 = n depth.
     */
    @Nullable
    public static String[] list(File path, FilenameFilter filter, Integer recursiveDepth) {
        return listRecursive(path, filter, recursiveDepth, null);
    }

    /**
     * Returns full paths built as directory path + "/" + entry name. It returns null for a missing
     * path, a non-directory or a failed listing, and an empty directory gives an empty array. Each
     * entry is added before its own descendants. The filter applies at every level, so a directory
     * it rejects is neither returned nor descended into. Recursion continues while the current
     * level is below a positive recursiveDepth, and a negative one descends through every level.
     * Starting at level 0, recursiveDepth 1 returns children and grandchildren.
     */
    @Nullable
    public static String[] listRecursive(File path, FilenameFilter filter, Integer recursiveDepth, Integer currentRecursiveDepth) {
        if(!exists(path))
            return null;

        if(!path.isDirectory())
            return null;

        String[] list = path.list(filter);
        // File.list returns null on an I/O error or when the directory cannot be read.
        if(list == null)
            return null;
        ArrayList<String> toReturn = new ArrayList<>();

        Integer _currentRecursiveDepth = IntegerUtils.parseToNotNullable(currentRecursiveDepth);

        for (int i = 0; i < list.length; i++) {
            if(list[i] == null)
                continue;

            String xCurrentPath = path.getPath() + "/" + list[i];
            toReturn.add(xCurrentPath);

            //Recursive
            if(recursiveDepth != null && recursiveDepth != 0) {
                // A level at or past a positive limit still lists its own entries. Only descending
                // stops here.
                if(recursiveDepth > 0 && _currentRecursiveDepth >= recursiveDepth)
                    continue;

                // Entries that are files return null from this call and add nothing.
                String[] xSubList = listRecursive(parse(xCurrentPath), filter, recursiveDepth, _currentRecursiveDepth + 1);
                if(xSubList == null)
                    continue;

                for(int t = 0; t < xSubList.length; t++) {
                    if(xSubList[t] == null)
                        continue;
                    toReturn.add(xSubList[t]);
                }
            }
        }

        return toReturn.toArray(new String[0]);
    }

    /**
     * Replace invalid chars with a common string.
     * @param path
     * @return
     */
    @Nullable
    public static String sanitize(String path) {
        return sanitize(path, "_");
    }

    /**
     * Replace invalid chars with a common string.
     * @param path
     * @return
     */
    @Nullable
    public static String sanitize(File path) {
        return sanitize(path, "_");
    }

    /**
     * Replace invalid chars with a common string.
     * @param path
     * @param replaceCommonString
     * @return
     */
    @Nullable
    public static String sanitize(String path, String replaceCommonString) {
        File file = parse(path);
        return sanitize(file, replaceCommonString);
    }

    /**
     * Replace invalid chars with a common string.
     * @param path
     * @param replaceCommonString
     * @return
     */
    @Nullable
    public static String sanitize(File path, String replaceCommonString) {
        // Only the last name component is sanitized, and parent directories are dropped. For
        // example, "/data/my file(1).txt" gives "my_file_1_.txt".
        if(path == null || replaceCommonString == null)
            return null;

        String name = path.getName();
        // replaceAll reads "$" and "\" in replaceCommonString as group references and escapes, so
        // the caller has to escape those characters.
        return name.replaceAll("[^a-zA-Z0-9\\.\\-]", replaceCommonString);
    }

    @Nullable
    public static String[] split(String path) {
        File file = parse(path);
        return split(file);
    }

    @Nullable
    public static String[] split(File path) {
        if(path == null)
            return null;

        String path_string = path.getPath();
        if(StringUtils.isNullOrEmpty(path_string))
            return null;

        // Splits on "/" first and falls back to "\" only when that gives one part or fewer. A
        // leading "/" gives an empty first element: "/a/b" gives ["", "a", "b"].
        String[] split = path_string.split("/");
        if(split == null || split.length <= 1)
            split = path_string.split("\\\\");
        return split;
    }
}
