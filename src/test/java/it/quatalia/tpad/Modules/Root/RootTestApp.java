package it.quatalia.tpad.Modules.Root;

import android.os.Looper;

import it.quatalia.tpad.Activities.AppCompats.KaronteAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Hosts;

import org.robolectric.Robolectric;

import java.io.File;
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
        // Statics survive between Robolectric tests: the module starts again on this test's files.
        Module.initialized = false;
        Module.sqlDBController = null;
        Application.initialized = false;
        // A SiMa websocket left open by an earlier test would apply its messages to this test's books.
        if (it.quatalia.sima.Module.webSocketClients != null)
            it.quatalia.sima.Module.closeWebSocketControllers();
        KaronteAppCompatActivity activity = Robolectric.buildActivity(DeviceStorageKaronte.class).get();
        assertTrue(Application.initialize(activity));
        return activity;
    }

    /**
     * The splash, with the external files directory laid out as on a device (.../Android/data/<package>/files). The
     * app's directory is its parent, and the backup leaves out any path holding "files" or "cache", which
     * Robolectric's own external directory (.../external-files/...) does.
     */
    public static class DeviceStorageKaronte extends KaronteAppCompatActivity {
        private File root;

        @Override
        public File getExternalFilesDir(String type) {
            if (root == null) {
                try {
                    root = Files.createTempDirectory("tpad").toFile();
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            File files = new File(root, "Android/data/" + getPackageName() + "/files" + (type == null ? "" : "/" + type));
            files.mkdirs();
            return files;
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
