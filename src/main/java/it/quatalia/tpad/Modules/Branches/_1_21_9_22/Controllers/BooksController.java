package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;

import java.io.File;
import java.util.ArrayList;

/**
 * BooksController Static Class
 */
public abstract class BooksController {

    /**
     * Collect the books that can be found in the root books' directory of the application
     *
     * @return BookModel[] | null
     */
    public static BookModel[] get() {
        return get(Application.Directory.BOOKS);
    }

    /**
     * Collect the books from the BookModel directory
     *
     * @param oBookModel BookModel
     * @return BookModel[] | null
     */
    public static BookModel[] get(BookModel oBookModel) {
        // A null model falls back to the root books directory instead of returning null.
        if (oBookModel == null) return get(Application.Directory.BOOKS);
        return get(oBookModel.getDirectory(EBDirectory.SNAP_SHOTS));
    }

    /**
     * Collect the books from a given directory full path
     *
     * @param sPath String
     * @return BookModel[] | null
     */
    public static BookModel[] get(String sPath) {
        return get(PathController.parse(sPath));
    }

    /**
     * Collect the books from a File containing a directory
     * (Otherwise is used the internal root books' directory)
     *
     * @param oFile File
     * @return BookModel[] | null
     */
    public static BookModel[] get(File oFile) {

        if (oFile == null)
            oFile = Application.Directory.BOOKS;

        // Each listed entry is treated as a book directory. An empty or null listing gives null,
        // not an empty array.
        final String[] aBooksDirectories = PathController.list(oFile);
        if (aBooksDirectories == null || aBooksDirectories.length < 1)
            return null;

        final ArrayList<BookModel> aResults = new ArrayList<>();
        String[] aParts;
        String[] aSnapShotsFiles;
        String sDirectory;
        for (int i = 0; i < aBooksDirectories.length; i++) {
            sDirectory = aBooksDirectories[i];
            if (StringUtils.isNullOrEmpty(sDirectory)) continue;
            // Entries are listed again, so the first listing must yield paths that PathController
            // can open.
            aSnapShotsFiles = PathController.list(sDirectory);
            if (aSnapShotsFiles == null || aSnapShotsFiles.length < 1) continue;
            for (int j = 0; j < aSnapShotsFiles.length; j++) {
                if (StringUtils.isNullOrEmpty(aSnapShotsFiles[j])) continue;
                // A directory counts as a book once it holds a database file. The break keeps one
                // model per directory, even when it holds several such files.
                if (aSnapShotsFiles[j].endsWith(DBook.Extension.DATABASE)) {
                    aParts = aSnapShotsFiles[j].split("/");
                    if (aParts.length < 2) continue;
                    final BookModel oBookModel = new BookModel();
                    oBookModel.setName(aParts[aParts.length - 2]);

                    aResults.add(oBookModel);
                    break;
                }
            }
        }

        // Returns an empty array, not null, when directories exist but none holds a database file.
        return aResults.toArray(new BookModel[0]);
    }
}
