package it.quatalia.tpad.Modules.Root;

import android.os.Looper;

import it.quatalia.tpad.Activities.AppCompats.KaronteAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Hosts;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the stand-ins and initializes the application (as the splash does) against this test's
 * Robolectric file system, so each test starts with no books.
 */
public final class RootTestApp {

    private RootTestApp() {
    }

    public static KaronteAppCompatActivity initialize() {
        Hosts.start();
        // The app's directory is the parent of the external files directory, as on a device: its path holds none of
        // the names the backup leaves out ("files", "cache", ...), which Robolectric's default one does.
        try {
            ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("tpad"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        KaronteAppCompatActivity activity = Robolectric.buildActivity(KaronteAppCompatActivity.class).get();
        assertTrue(Application.initialize(activity));
        return activity;
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static boolean await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
