package it.quatalia.tpad.Modules.Root;

import android.os.Looper;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Activities.AppCompats.KaronteAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Hosts;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the stand-ins and initializes the application (as the splash does) against this test's
 * Robolectric file system (the device-like storage that Hosts gives it), so each test starts with no books.
 */
public final class RootTestApp {

    private RootTestApp() {
    }

    public static KaronteAppCompatActivity initialize() {
        Hosts.start();
        forgetEarlierTests();
        KaronteAppCompatActivity activity = Robolectric.buildActivity(KaronteAppCompatActivity.class).get();
        assertTrue(Application.initialize(activity));
        return activity;
    }

    /** Clears what an earlier test of this JVM left in the statics, as a fresh process has none of it. */
    public static void forgetEarlierTests() {
        // Statics survive between Robolectric tests: the module starts again on this test's files, with no book
        // left open by an earlier test (a SiMa plant's save would start the sync service on that book).
        Module.unwholeBook();
        Module.initialized = false;
        Module.sqlDBController = null;
        Application.initialized = false;
        // The activities of an earlier test are never stopped: their connectivity, licence and SiMa listeners would
        // run on this test's events (a SiMa launcher syncing its staff's projects into this test's books).
        Application.connectivityEvents.removeEvents();
        Application.licenseEvents.removeEvents();
        Application.customEvents.clear();
        // A SiMa websocket left open by an earlier test would apply its messages to this test's books.
        if (it.quatalia.sima.Module.webSocketClients != null)
            it.quatalia.sima.Module.closeWebSocketControllers();
        // Background work of an earlier test (a launcher's watcher of its open book, which makes the book's
        // folder under Application.Directory.BOOKS, now this test's) would go on in this test's files.
        java.util.Map<Object, Thread> backgrounds = new java.util.HashMap<Object, Thread>(ThreadController.getBackgrounds());
        backgrounds.keySet().forEach(id -> ThreadController.interruptBackground((Integer) id));
        for (Thread thread : backgrounds.values()) {
            try {
                thread.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Runs the main looper (and its clock) until the condition holds (background work posts its results there). */
    public static boolean await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
