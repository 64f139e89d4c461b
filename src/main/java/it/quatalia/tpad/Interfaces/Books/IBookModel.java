/*
 * Exposes a book's count of knocked points as a nullable Integer.
 */
package it.quatalia.tpad.Interfaces.Books;

public interface IBookModel {

    Integer getKnockedPointsNumber();

}
