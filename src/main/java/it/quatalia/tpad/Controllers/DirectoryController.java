package it.quatalia.tpad.Controllers;

import android.content.Context;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.ECopyStatus;

import java.io.File;

/**
 * Static helpers for directories. A plain file is never treated as an existing directory here.
 */
public class DirectoryController {

    /**
     * @param context  Riferimento all'oggetto context per la ricerca della cartella
     * @param internal Riferimento booleano, se a (true) ricerca su archiviazione interna, altrimenti esterna
     * @param path     Percorso aggiunto oltre ai files per raggiungere la cartella
     * @return Oggetto di tipo File dove la gestione della cartella è possibile, altrimenti null
     */
    @Nullable
    public static File resolveDirectory(Context context, Boolean internal, String path) {
        if (context == null)
            return null;
        // getExternalFilesDir(null) can return null when external storage is unavailable, which is
        // handled below.
        File ableDirectory = internal
                ? context.getFilesDir()
                : context.getExternalFilesDir(null);
        if (ableDirectory == null)
            return null;
        // Moves one level up, so the base is the directory that contains "files", not "files"
        // itself. For example, <app dir>/files becomes <app dir>.
        ableDirectory = ableDirectory.getParentFile();
        if (ableDirectory == null)
            return null;
        // With no extra path, the parent is returned without any creation or existence check.
        if (StringUtils.isNullOrEmpty(path)) {
            return ableDirectory;
        } else {
            if ((ableDirectory = PathController.parse(ableDirectory, path)) == null)
                return null;
            // The result of make is ignored because mkdirs returns false for a directory that
            // already exists. The existence check below decides the outcome.
            make(ableDirectory);
            return exists(ableDirectory) ? ableDirectory : null;
        }
    }

    /**
     * @param filePathFrom Stringa del percorso del file di origine
     * @param filePathTo   Stringa del percorso del file di destinazione
     * @return Stato di completamento della operazione
     * @see DirectoryController#copy(File, File, Integer)
     */
    public static ECopyStatus copy(String filePathFrom, String filePathTo) {
        // Default buffer size of 4096 bytes.
        return copy(PathController.parse(filePathFrom), PathController.parse(filePathTo), 4096);
    }

    /**
     * @param path Percorso al file da eliminare
     * @return Esito della operazione
     * @see #delete(File, Boolean)
     */
    public static boolean delete(String path) {
        return delete(PathController.parse(path), false);
    }

    /**
     * @param path Stringa del percorso di riferimento
     * @return Esistenza del file
     * @see DirectoryController#exists(File)
     */
    public static boolean exists(String path) {
        return DirectoryController.exists(PathController.parse(path));
    }

    /**
     * @param context Riferimento al corrente contesto
     * @param path    Percorso aggiunto al path di lavoro
     * @return Oggetto di tipo File dove la gestione della cartella è possibile, altrimenti null
     * @see DirectoryController#resolveDirectory(Context, Boolean, String)
     */
    @Nullable
    public static File getExternal(Context context, String path) {
        return resolveDirectory(context, false, path);
    }

    /**
     * @param context Riferimento al corrente contesto
     * @param path    Percorso aggiunto al path di lavoro
     * @return Oggetto di tipo File dove la gestione della cartella è possibile, altrimenti null
     * @see DirectoryController#resolveDirectory(Context, Boolean, String)
     */
    @Nullable
    public static File getInternal(Context context, String path) {
        return resolveDirectory(context, true, path);
    }

    /**
     * @param path Come parametro, il suo percorso
     * @return Stato di conferma dell'oggetto
     * @see DirectoryController#is(File)
     */
    public static boolean is(String path) {
        return is(PathController.parse(path));
    }


    /**
     * @param path Stringa di percorso a file eventualmente da creare
     * @return Esito positivo o negativo sull'esito del tentativo
     */
    public static boolean make(String path) {
        return make(PathController.parse(path));
    }

    /**
     * @param filePathFrom Stringa percorso dalla quale rinominare
     * @param filePathTo   Stringa percorso alla quale rinominare
     * @return Esito positivo o negativo sull'esito del tentativo
     */
    public static boolean rename(String filePathFrom, String filePathTo) {
        return rename(PathController.parse(filePathFrom), PathController.parse(filePathTo));
    }

    /**
     * @param path      Percorso al file da eliminare
     * @param recursive Flag per la richiesta di eliminazione ricorsiva (esistenza di sottodirectory o file)
     * @return Esito della operazione
     * @see #delete(File, Boolean)
     */
    public static boolean delete(String path, Boolean recursive) {
        return delete(PathController.parse(path), recursive);
    }

    /**
     * @param file Come parametro, il suo percorso
     * @return Stato di conferma dell'oggetto
     */
    public static boolean exists(File file) {
        // True only for an existing directory. Because of this, rename, delete and copy do nothing
        // when given a plain file.
        return PathController.exists(file) && is(file);
    }

    /**
     * @param path Percorso aggiunto al path di lavoro
     * @return Oggetto di tipo File dove la gestione della cartella è possibile, altrimenti null
     * @see DirectoryController#getExternal(Context, String)
     */
    @Nullable
    public static File getExternal(String path) {
        return getExternal(Application.getContext(), path);
    }

    /**
     * @param path Percorso aggiunto al path di lavoro
     * @return Oggetto di tipo File dove la gestione della cartella è possibile, altrimenti null
     * @see DirectoryController#getInternal(Context, String)
     */
    @Nullable
    public static File getInternal(String path) {
        return getInternal(Application.getContext(), path);
    }

    /**
     * @param file Come parametro, il suo percorso
     * @return Stato di conferma dell'oggetto
     */
    public static boolean is(File file) {
        if (file != null) {
            try {
                return file.isDirectory();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * @param file Contenitore dell'oggeto di tipo File utilizzato come riferimento
     * @return Esito positivo o negativo sull'esito del tentativo
     */
    public static boolean make(File file) {
        if (file != null) {
            try {
                // mkdirs also creates missing parents. It returns false when the directory already
                // exists.
                return file.mkdirs();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * @param fileFrom Stringa percorso dalla quale rinominare
     * @param fileTo   File percorso al quale rinominare
     * @return Esito positivo o negativo sull'esito del tentativo
     */
    public static boolean rename(String fileFrom, File fileTo) {
        return rename(PathController.parse(fileFrom), fileTo);
    }

    /**
     * @param file Oggeto di tipo file di riferimento
     * @return Esito della operazione
     * @see #delete(File, Boolean)
     */
    public static boolean delete(File file) {
        return delete(file, false);
    }

    /**
     * @param context Riferimento al corrente contesto
     * @return Oggetto di tipo File dove la gestione della cartella è possibile, altrimenti null
     * @see DirectoryController#resolveDirectory(Context, Boolean, String)
     */
    @Nullable
    public static File getExternal(Context context) {
        return resolveDirectory(context, false, null);
    }

    public static boolean rename(File file, String filePathTo) {
        return rename(file, PathController.parse(filePathTo));
    }

    /**
     * @param file      Oggeto di riferimento
     * @param recursive Flag per la richiesta di eliminazione ricorsiva (esistenza di sottodirectory o file)
     * @return Esito della operazione
     */
    public static boolean delete(File file, Boolean recursive) {
        // recursive must not be null, because it is unboxed. Without recursion only an empty
        // directory can be removed, since File.delete fails on a non-empty one.
        if (exists(file)) {
            if (recursive) {
                File[] files = file.listFiles();
                if (files != null)
                    for (int x = 0; x < files.length; x++) {
                        File item = files[x];
                        if (item != null)
                            if (is(item)) {
                                delete(files[x], recursive);
                            } else if (FileController.is(files[x])) {
                                FileController.delete(files[x]);
                            }
                    }
            }
            try {
                return file.delete();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * @return Oggetto di tipo File dove la gestione della cartella è possibile, altrimenti null
     * @see DirectoryController#getExternal(Context)
     */
    @Nullable
    public static File getExternal() {
        return getExternal(Application.getContext());
    }

    /**
     * @param fileFrom Oggeto di riferimento del file di partenza
     * @param fileTo   Oggeto di riferimento del file di destinazione
     * @return Esito positivo o negativo sull'esito del tentativo
     * @see File#renameTo(File)
     */
    public static boolean rename(File fileFrom, File fileTo) {
        // The source must be an existing directory. renameTo returns false instead of throwing on
        // most failures, such as moving across file systems.
        if (exists(fileFrom) && fileTo != null) {
            try {
                return fileFrom.renameTo(fileTo);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * @param filePathFrom Stringa del percorso del file di origine
     * @param filePathTo   Stringa del percorso del file di destinazione
     * @param bufferSize   Inidca la misura del singolo buffer
     * @return Stato di completamento della operazione
     * @see DirectoryController#copy(File, File, Integer)
     */
    public static ECopyStatus copy(String filePathFrom, String filePathTo, Integer bufferSize) {
        return copy(PathController.parse(filePathFrom), PathController.parse(filePathTo), bufferSize);
    }

    /**
     * @param directoryFrom Cartella di origine
     * @param directoryTo   Cartella di destinazione
     * @return Stato di completamento della operazione
     * @see DirectoryController#copy(File, File, Integer)
     */
    public static ECopyStatus copy(File directoryFrom, File directoryTo) {
        // Default buffer size of 4096 bytes.
        return copy(directoryFrom, directoryTo, 4096);
    }

    /**
     * @param directoryFrom Cartella di origine
     * @param directoryTo   Cartella di destinazione
     * @param bufferSize    Inidca la misura del singolo buffer
     * @return Stato di completamento della operazione
     */
    public static ECopyStatus copy(File directoryFrom, File directoryTo, Integer bufferSize) {
        // A missing source counts as NOT_NECESSARY, not as a failure.
        if (!exists(directoryFrom))
            return ECopyStatus.NOT_NECESSARY;
        // The target is created before the source is listed, so an empty source still leaves an
        // empty target directory behind.
        if (!exists(directoryTo) && !make(directoryTo))
            return ECopyStatus.NOT_COMPLETED;
        String[] list = PathController.list(directoryFrom);
        if (list == null || list.length < 1)
            return ECopyStatus.NOT_NECESSARY;
        for (int x = 0; x < list.length; x++) {
            File item = PathController.parse(list[x]);
            if (item == null)
                continue;
            // A directory maps to its own path, a file to its parent's. For example, with source
            // "/a", the file "/a/b/c.txt" gives "/a/b", which becomes "/b" under directoryTo.
            // replace removes every occurrence of the source path, not only the leading one.
            String path = is(item) ? item.getPath() : item.getParent();
            if (StringUtils.isNullOrEmpty(path))
                continue;
            File target = PathController.parse(directoryTo, path.replace(directoryFrom.getPath(), ""));
            // && binds tighter than ||, so this fails on either a directory whose copy returned
            // NOT_COMPLETED or a file whose copy returned false. A nested NOT_NECESSARY counts as
            // success.
            if (is(item)
                    && DirectoryController.copy(item, target, bufferSize) == ECopyStatus.NOT_COMPLETED
                    || FileController.is(item)
                    && !FileController.copy(item, target, bufferSize)) {
                // Stops at the first failure. Entries already copied stay in the target.
                return ECopyStatus.NOT_COMPLETED;
            }
        }
        return ECopyStatus.COMPLETED;
    }
}
