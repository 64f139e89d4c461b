package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Helpers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;

/**
 * Pairs a book with a status. The book stays null and the status UNKNOWN until set, and the
 * setters return this for chaining.
 */
public class BHResultModel {
  private BookModel _mBook;
  private EBHStatus _eStatus = EBHStatus.UNKNOWN;

  /* Gets the book model. */
  public BookModel getBook() {
    return _mBook;
  }

  /* Gets the status. */
  public EBHStatus getStatus() {
    return _eStatus;
  }

  /* Sets the book model. */
  public BHResultModel setBook(BookModel mBook) {
    _mBook = mBook;
    return this;
  }

  /* Sets the status. */
  public BHResultModel setStatus(EBHStatus eStatus) {
    _eStatus = eStatus;
    return this;
  }
}
