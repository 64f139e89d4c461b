/*
 * Runs CitiesDBController's queries against a real SQLite file in a TemporaryFolder. Robolectric
 * uses a plain android.app.Application here in place of the app's own. Before each test the
 * connection is opened and the city table created; rows are added by name through addCity; after
 * each test the connection is closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CitiesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.CitiesDBController;
import it.quatalia.tpad.Modules.Root.Defines.Cities.DCity;

/** The city database queries built with SqlArgsBuilder and read with CursorUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseQueriesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private SQLiteDBController database;
    private CitiesDBController cities;

    @Before
    public void open() throws Exception {
        database = new SQLiteDBController(temp.newFile("cities.db"));
        assertTrue(database.openConnection());
        assertTrue(database.executeNoQuery(DCity.Database.Command.CREATE_TABLE_IF_NOT_EXISTS));
        cities = new CitiesDBController(database);
    }

    @After
    public void close() {
        database.closeConnection();
    }

    private void addCity(String name) {
        // Only the name is bound, through the ? placeholder; the other columns take whatever the
        // table gives them.
        assertTrue(database.executeNoQuery("INSERT INTO tblCities (sCityName) VALUES (?)", name));
    }

    @Test
    public void searchCountsTheCitiesMatchingEveryWord() {
        addCity("ROMA");
        addCity("ROMANO CANAVESE");
        addCity("MILANO");

        // "roma" matches ROMA and ROMANO CANAVESE but not MILANO. "roma canavese" needs both
        // words, so only ROMANO CANAVESE counts. The lowercase input shows the match ignores
        // letter case.
        assertEquals(Integer.valueOf(2), cities.count(new CitiesSearchDBAction().setText("roma").setRowsPerPage(0)));
        assertEquals(Integer.valueOf(1), cities.count(new CitiesSearchDBAction().setText("roma canavese").setRowsPerPage(0)));
    }

    @Test
    public void lastInsertedIdIsMinusOneForAnEmptyTable() {
        // An empty table gives -1; after two inserts the last id is 2.
        assertEquals(-1, cities.getLastInsertedID("tblCities", "iCityID"));

        addCity("ROMA");
        addCity("MILANO");
        assertEquals(2, cities.getLastInsertedID("tblCities", "iCityID"));
    }
}
