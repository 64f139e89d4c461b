/*
 * Runs FCMService under Robolectric against the local remote hosts started before each test, and
 * reads back through RemoteHosts.fcm the token stored for the app's package name, first after an
 * empty token and then after a real one.
 */
package it.quatalia.tpad.Modules.Root.Modules.Firebase.CloudMessaging.Services;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.RemoteHosts;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A token Firebase issues reaches the FCM token registry stand-in through FCMHelper and gsFCMClient; an empty
 * token is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    @Before
    public void setUp() {
        RemoteHosts.start();
        RootTestApp.initialize();
    }

    @Test
    public void newTokenIsRegisteredButAnEmptyOneIsNot() throws Exception {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();

        service.onNewToken("");
        // The condition is never true, so this waits the whole 500 ms. That gives any send of the
        // empty token time to arrive; without the wait, the null check could pass before a send
        // had a chance.
        RootTestApp.await(() -> false, 500);
        assertNull(RemoteHosts.fcm.getToken("it.quatalia.tpad"));

        service.onNewToken("fcm-token-1");
        // Registration is asynchronous, so the test polls for up to 10 s before comparing the
        // stored value.
        assertTrue(RootTestApp.await(() -> RemoteHosts.fcm.getToken("it.quatalia.tpad") != null, 10000));
        assertEquals("fcm-token-1", RemoteHosts.fcm.getToken("it.quatalia.tpad"));
    }
}
