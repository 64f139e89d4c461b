/*
 * Finds books on disk by scanning a books directory. Each entry is listed again, two levels deep
 * when Application.isSiMaFlavor() is true and one level deep otherwise, and the first database
 * file found names the book. The overloads accept a book (for its snapshot directory), a path
 * string or a File, and null falls back to the application's books directory. The result holds
 * book models with names, plus creation times parsed from the path in the SiMa flavor.
 */
package it.quatalia.tpad.Modules.Root.Controllers;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetasModel;

import java.io.File;
import java.util.ArrayList;

public abstract class BooksController{

	///////////////////////////////////////////////////
	// PUBLIC METHODS /////////////////////////////////
	///////////////////////////////////////////////////
	public static BookModel[] get(){
		return get(Application.Directory.BOOKS);
	}

	public static BookModel[] get(BookModel book){
		// A null book scans the top-level books directory; otherwise the book's SNAP_SHOTS
		// directory is scanned.
		if (book == null) return get(Application.Directory.BOOKS);
		File dir = book.getDirectory(EBDirectory.SNAP_SHOTS);
		return get(dir);
	}

	public static BookModel[] get(String dir){
		File _dir = PathController.parse(dir);
		return get(_dir);
	}

	public static BookModel[] get(File dir){
		int dirLevel = (Application.isSiMaFlavor())?(2):(1);
		String listing[] = PathController.list(dir == null?Application.Directory.BOOKS:dir);
		// A null or empty top listing returns null, whereas a listing with no matching database
		// files returns an empty array.
		if ((listing == null) || (listing.length < 1)) return null;

		ArrayList<BookModel> books = new ArrayList<>();
		for (int i=0; i<listing.length; i++){
			if (StringUtils.isNullOrEmpty(listing[i])) continue;

			String _listing[] = PathController.list(listing[i], dirLevel);
			if ((_listing == null) || (_listing.length < 1)) continue;
			for (int j=0; j<_listing.length; j++){
				if (StringUtils.isNullOrEmpty(_listing[j])) continue;
				if (!_listing[j].endsWith(DBook.Extension.DATABASE)) continue;

				// In the SiMa flavor "Books/Atlas/123/<database file>" gives name "Atlas" and
				// creation time 123; otherwise "Books/Atlas/<database file>" gives "Atlas".
				String[] bookArr = _listing[j].split("/");
				String bookName = null;
				Long createdAt = null;
				if (Application.isSiMaFlavor()){
					if (bookArr.length < 3) continue; //2 levels: bookName/snapShotTime/database file
					bookName = bookArr[bookArr.length-3];
					createdAt = LongUtils.parse(bookArr[bookArr.length-2]);
				} else {
					if (bookArr.length < 2) continue; //1 level: bookName/database file
					bookName = bookArr[bookArr.length-2];
				}

				if (StringUtils.isNullOrEmpty(bookName)) continue;
				// A SiMa book's metas live under its creation time, so the metas carry it before the
				// name makes the book read them; the next line covers a book with no metas file yet.
				BookModel bookModel = (createdAt != null) ? new BookModel(new BMetasModel(null).setCreationTime(createdAt)).setName(bookName) : new BookModel().setName(bookName);
				if (createdAt != null) bookModel.getMetas().setCreationTime(createdAt);
				books.add(bookModel);
				// Only the first matching database file in each top-level entry produces a book;
				// the inner loop then stops.
				break;
			}
		}

		return books.toArray(new BookModel[0]);
	}
}
