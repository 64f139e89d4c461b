/*
 * Starts the remote hosts, initializes the app and sets up the launcher activity before each test.
 * The tests then call the provinces dialog and Module's populate methods, which fetch remote data
 * and store it in the local database.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule;

import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.Particles.CSSParticlesDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Provinces.ProvincesDialog;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.LauncherAppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Cadastral lookups against the cadastral-search stand-in: the provinces dialog downloads the provinces it lacks,
 * and a sheet named by its city's cadastre code, section and sheet names brings down the whole chain of provinces,
 * cities, sections, sheets and that sheet's particles; an unknown city finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CadastreLookupsTest {

    @Before
    public void setUp() {
        RemoteHosts.start();
        RootTestApp.initialize();
        Robolectric.buildActivity(LauncherAppCompatActivity.class).setup();
    }

    @Test
    public void provincesDialogDownloadsTheProvinces() throws Exception {
        ProvincesDialog dialog = new ProvincesDialog();
        dialog.show();

        // Polls until the dialog lists 3 provinces, the count the test expects from the remote
        // host.
        assertTrue(RootTestApp.await(() -> dialog.getItemsCount() == 3, 10000));
    }

    @Test
    public void particlesOfASheetComeDownWithTheirCityAndSectionButNotForAnUnknownCity() {
        // The sheet chain holds only names and a cadastre code, no local IDs. The lookup has to
        // resolve the city, section and sheet from these.
        CSSheetModel sheet = new CSSheetModel().setName("1").setCSection(new CSectionModel().setName("A").setCity(new CityModel().setCadastreCode("H501")));

        CSSheetModel found = Module.populateCSSParticlesTableUsingRemoteData(sheet);

        assertNotNull(found);
        // The returned sheet carries the remote ID 1000 given by the server.
        assertEquals(1000, found.getRemoteID());
        // Counts the stored particles of the sheet's local ID in one page: page 1 with -1 rows per
        // page. Exactly 3 are expected.
        assertEquals(3, (int) Module.getSQLDBController(CSSParticlesDBController.class).count(
                new it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticlesSearchDBAction().setPageNumber(1).setRowsPerPage(-1).setCSSheetID(found.getID())));
        // An unknown cadastre code gives null instead of an empty result.
        assertNull(Module.populateCSectionsTableUsingRemoteData(new CityModel().setCadastreCode("Z999")));
    }
}
