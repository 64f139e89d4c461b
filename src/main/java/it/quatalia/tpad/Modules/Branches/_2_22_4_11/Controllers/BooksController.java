/*
 * Finds the books stored on disk. It lists the entries of a root directory, which is the books
 * directory by default or the snapshots directory of a given book. It then searches each entry for
 * the first file ending in the database extension. The folder above that file gives the book name.
 * When Application.isSiMaFlavor() is true, the name comes from two folders up, and the folder just
 * above the file is parsed as the creation time.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;

import java.io.File;
import java.util.ArrayList;

public abstract class BooksController {

    public static BookModel[] get() {
        return get(Application.Directory.BOOKS);
    }

    public static BookModel[] get(BookModel bookModel) {
        if(bookModel == null) {
            // A null book falls back to the top-level books directory rather than failing.
            return get(Application.Directory.BOOKS);
        }
        return get(bookModel.getDirectory(EBDirectory.SNAP_SHOTS));
    }

    public static BookModel[] get(String pathname) {
        return get(PathController.parse(pathname));
    }

    public static BookModel[] get(File file) {
        String[] paths = PathController.list(file == null ? Application.Directory.BOOKS : file);
        // An unlistable or empty root gives null. A root whose entries hold no database file gives
        // an empty array from the final toArray.
        if (paths == null || paths.length < 1) return null;
        ArrayList<BookModel> bookModels = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            if (!StringUtils.isNullOrEmpty(paths[i])) {
                // The second argument is 2 when isSiMaFlavor() is true and 1 otherwise. This
                // matches the two-folder and one-folder path layouts that are split apart below.
                String[] directoryPaths = PathController.list(paths[i], !Application.isSiMaFlavor() ? 1 : 2);
                if (directoryPaths == null || directoryPaths.length < 1) continue;
                for (int j = 0; j < directoryPaths.length; j++) {
                    if (!StringUtils.isNullOrEmpty(directoryPaths[j])
                            && directoryPaths[j].endsWith(DBook.Extension.DATABASE)) {
                        String indexString;
                        Long creationTime = null;
                        if (Application.isSiMaFlavor()) {
                            // Example: a path ending in /7/123/file plus the database extension
                            // splits into parts ending "7", "123", "file…". Counting back three
                            // gives the name "7", and counting back two gives "123" for
                            // LongUtils.parse.
                            String[] foldersPathparts = directoryPaths[j].split("/");
                            // A path too short for the expected layout is skipped, so indexing
                            // from the end never goes below zero.
                            if (foldersPathparts.length < 3) continue;
                            indexString = foldersPathparts[foldersPathparts.length - 3];
                            creationTime = LongUtils.parse(foldersPathparts[foldersPathparts.length - 2]);
                        } else {
                            String[] foldersPathparts = directoryPaths[j].split("/");
                            if (foldersPathparts.length < 2) continue;
                            indexString = foldersPathparts[foldersPathparts.length - 2];
                        }
                        if (!StringUtils.isNullOrEmpty(indexString)) {
                            BookModel bookModel = new BookModel().setName(indexString);
                            if(creationTime != null) {
                                bookModel.getMetas().setCreationTime(creationTime);
                            }
                            bookModels.add(bookModel);
                            // Only the first matching database file in each entry is used, so each
                            // listed entry yields at most one book.
                            break;
                        }
                    }
                }
            }
        }
        return bookModels.toArray(new BookModel[0]);
    }
}
