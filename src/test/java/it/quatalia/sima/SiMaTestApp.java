package it.quatalia.sima;

import it.quatalia.sima.Modules.RemoteModule.Defines.DRemote;
import it.quatalia.sima.Helpers.SharedPreferences.Contexts.ContextsSPHelper;
import it.quatalia.sima.Modules.RemoteModule.Actions.Staffs.SSignInRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Staffs.StaffRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Test support: the app started in the sima flavor with a staff signed in (as the sign-in screen stores it), and a
 * book named after a SiMa project and linked to it.
 */
public final class SiMaTestApp {

    private SiMaTestApp() {
    }

    /** Before each test: the sima flavor, its stand-ins started, the module not yet initialized. */
    public static void start() {
        System.setProperty(Application.FLAVOR_PROPERTY, "sima");
        RemoteHosts.start();
        Module.initialized = false;
    }

    /** After each test. */
    public static void stop() {
        System.clearProperty(Application.FLAVOR_PROPERTY);
        Module.kill();
    }

    public static BookModel linkedBook(String mail, String password, String projectName, int projectID) {
        RootTestApp.initialize();
        SSignInRemoteAction signIn = new SSignInRemoteAction();
        signIn.Mail = mail;
        signIn.Password = password;
        ContextsRemoteModel contexts = new ContextsRemoteModel();
        contexts.StaffContext = StaffRemoteHandler.signIn(signIn, DRemote.ACCESS_TOKEN).Result;
        assertTrue(ContextsSPHelper.put(Application.getSPController(), contexts));
        assertNotNull(Module.initializeAndGetLauncherClass());
        BookModel book = BookHelper.createNew(new BCreateNewAction().setName(projectName)).getBook();
        book.getMetas().getSiMaMetas().setRemoteID(projectID);
        assertTrue(book.saveMetas());
        return book;
    }
}
