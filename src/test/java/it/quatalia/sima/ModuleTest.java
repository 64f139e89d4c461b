/*
 * Robolectric tests of the sima module's start against RemoteHosts.sima. Each test adds a staff
 * there and calls RootTestApp.initialize. Module.initializeAndGetLauncherClass then returns the
 * sign-in page until ContextsSPHelper has stored a session, and the launcher page after that. The
 * first test also checks a refused password, the imported project and signals, and the launcher's
 * book list. The second test waits for the websocket and only then adds a project.
 */
package it.quatalia.sima;

import it.quatalia.sima.Activities.AppCompats.SignInAppCompatActivity;
import it.quatalia.sima.Controllers.Databases.Signals.SignalsDBController;
import it.quatalia.sima.Helpers.SharedPreferences.Contexts.ContextsSPHelper;
import it.quatalia.sima.Modules.RemoteModule.Actions.Staffs.SSignInRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRemote;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Staffs.StaffRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Connectivity.ECStatus;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.LauncherAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.Modules.Root.Controllers.BooksController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sima flavor's start against the SiMa server stand-in: without a session it goes to the sign-in screen; a
 * wrong password is refused; once signed in, the start initializes the environment (projects, signals and
 * categories imported) and goes to the launcher, which lists the projects assigned before and whose websocket
 * brings the projects assigned later.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

    @Before
    public void setUp() {
        SiMaTestApp.start();
    }

    @After
    public void tearDown() {
        SiMaTestApp.stop();
    }

    /**
     * Sends the mail and password to StaffRemoteHandler.signIn with DRemote.ACCESS_TOKEN and
     * returns the whole response, so callers can read both the HTTP code and the result.
     */
    private static ResponseRemoteModel<StaffContextRemoteModel> signIn(String mail, String password) {
        SSignInRemoteAction action = new SSignInRemoteAction();
        action.Mail = mail;
        action.Password = password;
        return StaffRemoteHandler.signIn(action, DRemote.ACCESS_TOKEN);
    }

    /** Stores the session of a staff signed in (password "segnali"), as the sign-in screen would. */
    private static void signedIn(String mail) {
        ContextsRemoteModel contexts = new ContextsRemoteModel();
        contexts.StaffContext = signIn(mail, "segnali").Result;
        assertTrue(ContextsSPHelper.put(Application.getSPController(), contexts));
    }

    @Test
    public void signedInStaffStartsOnTheLauncherWithProjectsAndSignals() throws Exception {
        int staffID = RemoteHosts.sima.addStaff("mario.rossi@example.it", "segnali", "Mario", "Rossi");
        // The project is assigned before the first start, so it is among the projects the start
        // imports.
        int projectID = RemoteHosts.sima.addProject("Via Appia", "Segnaletica verticale", staffID);
        RootTestApp.initialize();
        // No session is stored yet, so the start chooses the sign-in page.
        assertEquals(SignInAppCompatActivity.class, Module.initializeAndGetLauncherClass());

        // The password differs from the registered one by a single letter; the server answers 403
        // with no result.
        ResponseRemoteModel<StaffContextRemoteModel> refused = signIn("mario.rossi@example.it", "segnale");
        assertEquals(403, (int) refused.HTTPResponse.getCode());
        assertNull(refused.Result);
        signedIn("mario.rossi@example.it");

        // The same start now finds the stored session and chooses the launcher.
        assertEquals(LauncherAppCompatActivity.class, Module.initializeAndGetLauncherClass());
        assertEquals(projectID, (int) Module.getContexts().ProjectsContext.Projects[0].ID);
        // Three signals are in the local table after the start's import.
        assertEquals(3, (int) Module.getSQLDBController(SignalsDBController.class).count());

        // Once the internet probe answers, the launcher lists the project assigned before sign-in.
        LauncherAppCompatActivity launcher = Robolectric.buildActivity(LauncherAppCompatActivity.class).setup().get();
        // The await's result is ignored; on a timeout, the two assertions after it show which
        // condition failed.
        RootTestApp.await(() -> launcher.connectivityStatus == ECStatus.IS_INTERNET_AVAILABLE && launcher.booksAdapter.getItemCount() == 1, 15000);
        assertEquals(ECStatus.IS_INTERNET_AVAILABLE, launcher.connectivityStatus);
        assertEquals(1, launcher.booksAdapter.getItemCount());
        assertEquals("Via Appia", launcher.booksAdapter.getItems()[0].getName());
    }

    @Test
    public void launcherMakesABookOfAProjectAssignedLaterThroughTheWebSocket() throws Exception {
        int staffID = RemoteHosts.sima.addStaff("anna.bianchi@example.it", "segnali", "Anna", "Bianchi");
        RootTestApp.initialize();
        signedIn("anna.bianchi@example.it");
        assertEquals(LauncherAppCompatActivity.class, Module.initializeAndGetLauncherClass());
        // The launcher is set up but not kept; the wait below needs one open websocket client
        // before the project is added.
        Robolectric.buildActivity(LauncherAppCompatActivity.class).setup();
        assertTrue(RootTestApp.await(() -> Module.webSocketClients.size() == 1 && Module.webSocketClients.get(0).isOpened(), 10000));

        // Added after the websocket is open, not before the start as in the first test.
        RemoteHosts.sima.addProject("Via Tuscolana", "Segnaletica orizzontale", staffID);

        // Waits up to 15 seconds for the books list to exist and hold exactly one book.
        assertTrue(RootTestApp.await(() -> BooksController.get() != null && BooksController.get().length == 1, 15000));
        assertEquals("Via Tuscolana", BooksController.get()[0].getName());
    }
}
