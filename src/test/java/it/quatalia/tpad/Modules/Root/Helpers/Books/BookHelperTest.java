/*
 * Exercises the book store end to end through BookHelper: each test starts from
 * RootTestApp.initialize(), creates books with the create helper, then checks the status codes of
 * later create, duplicate, edit and delete calls. Results are read back with exists, modelFromName
 * or BooksController, and booksCount treats a null book list as zero books. One test also opens a
 * new book's own SQL database to check the layer table it starts with.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Books;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Controllers.BooksController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Helpers.BHResultModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookHelperTest {

    @Before
    public void setUp() {
        // Runs before every test, and the exact counts asserted below (2 books, then 0) assume no
        // books are left over from another test.
        RootTestApp.initialize();
    }

    private static BookModel create(String name, String description) {
        // Creation goes through a BCreateNewAction carrying the name and the description; the
        // description may be null, as in deletesABook.
        BHResultModel result = BookHelper.createNew(new BCreateNewAction().setName(name).setDescription(description));
        // Fails the calling test at once when creation does not return OKAY, so later steps never
        // use the book of a failed creation.
        assertEquals(EBHStatus.OKAY, result.getStatus());
        return result.getBook();
    }

    private static int booksCount() {
        BookModel[] books = BooksController.get();
        // BooksController.get may return null rather than an empty array, and both count as zero.
        return books == null ? 0 : books.length;
    }

    @Test
    public void createsTwoBooksWithTheirSchemaAndRefusesAnEmptyName() {
        BookModel first = create("Rilievo via Roma", "Frazionamento");
        create("Rilievo piazza Duomo", "Picchettamento");

        // An empty name gives UNKNOWN rather than a dedicated status, and a repeated name gives
        // ALREADY_EXISTS even with no description set; neither adds a book, so the count stays at
        // the two created above.
        assertEquals(EBHStatus.UNKNOWN, BookHelper.createNew(new BCreateNewAction().setName("").setDescription("x")).getStatus());
        assertEquals(EBHStatus.ALREADY_EXISTS, BookHelper.createNew(new BCreateNewAction().setName("Rilievo via Roma")).getStatus());
        assertEquals(2, booksCount());

        // The book's database must be opened before getSQLDBController is used and closed
        // afterwards, with the cursor closed first.
        assertTrue(first.openSQLDBConnection());
        SmartCursor cursor = first.getSQLDBController().executeQuery("SELECT sBLayerName FROM tblBLayers");
        assertNotNull(cursor);
        // A new book starts with at least one layer, and the first row read is named "Layer 1".
        assertTrue(cursor.moveToNext());
        assertEquals("Layer 1", cursor.getString("sBLayerName"));
        cursor.close();
        first.closeSQLDBConnection();
    }

    @Test
    public void refusingAnExistingNameKeepsThatBooksDescription() {
        create("Rilievo via Roma", "Frazionamento");

        assertEquals(EBHStatus.ALREADY_EXISTS, BookHelper.createNew(new BCreateNewAction().setName("Rilievo via Roma").setDescription("Altro")).getStatus());
        // The refused creation must not overwrite the stored book, so its description stays
        // "Frazionamento" rather than the rejected "Altro".
        assertEquals("Frazionamento", BookHelper.modelFromName("Rilievo via Roma").getMetas().getDescription());
    }

    @Test
    public void duplicatesABookUnderAFreeNameOnly() {
        BookModel book = create("Rilievo", "Originale");

        // duplicate takes the source book, the new name and the new description, so the copy gets
        // its own description.
        BHResultModel copy = BookHelper.duplicate(book, "Copia di Rilievo", "Copia");
        assertEquals(EBHStatus.OKAY, copy.getStatus());
        assertTrue(BookHelper.exists("Copia di Rilievo"));
        assertEquals("Copia", BookHelper.modelFromName("Copia di Rilievo").getMetas().getDescription());
        // Duplicating again onto the name just used is refused, here with a null description.
        assertEquals(EBHStatus.ALREADY_EXISTS, BookHelper.duplicate(book, "Copia di Rilievo", null).getStatus());
    }

    @Test
    public void renamesABook() {
        BookModel book = create("Bozza", "Prima");

        // edit changes the name and the description in one call, and the old name no longer exists
        // afterwards.
        assertEquals(EBHStatus.OKAY, BookHelper.edit(book, "Definitivo", "Seconda").getStatus());
        assertFalse(BookHelper.exists("Bozza"));
        assertEquals("Seconda", BookHelper.modelFromName("Definitivo").getMetas().getDescription());
    }

    @Test
    public void deletesABook() {
        BookModel book = create("Da cancellare", null);

        // delete reports success as a boolean; afterwards neither that name nor any book remains.
        assertTrue(BookHelper.delete(book));
        assertFalse(BookHelper.exists("Da cancellare"));
        assertEquals(0, booksCount());
    }
}
