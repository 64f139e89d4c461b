/*
 * Two thumbnail cases with background threads run through ThreadController. The first starts a
 * load for a file that ThumbnailBatchController already reports busy, interrupts it, and checks
 * that the file stays marked in busyFiles, so the other load's mark is not removed. The second
 * requests a thumbnail for an ImageView that is never attached to a window, finds the new loader
 * thread by comparing snapshots of ThreadController's backgrounds, and checks that clearing the
 * cache lets that thread end within 2000 ms.
 */
package it.quatalia.tpad.Controllers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.gsArk;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoadTaskTest {

    @Test
    public void loadCancelledWhileFileIsBusyLeavesTheOtherLoadsMark() throws Exception {
        ThumbnailBatchController controller = new ThumbnailBatchController();
        ProcessModel model = new ProcessModel(new ImageView(RuntimeEnvironment.getApplication()), new File("/tmp/thumbnail.jpg"));
        // Another load holds the file.
        assertFalse(controller.tryMarkModelFile(model));
        // A batch holding only the one model, whose load index 0 is started below.
        ThumbnailBatchTask batch = new ThumbnailBatchTask(controller, 1, Collections.singletonList(model), 10, RuntimeEnvironment.getApplication(), new Boolean[1], 1000, null, null);

        // runOnBackground returns an Integer handle, which interruptBackground and isRunning take.
        Integer load = ThreadController.runOnBackground(new ThumbnailLoadTask(batch, 0, null));
        // Gives the load time to start before the interrupt.
        Thread.sleep(50);
        ThreadController.interruptBackground(load);
        long end = System.currentTimeMillis() + 5000;
        while (ThreadController.isRunning(load) && System.currentTimeMillis() < end) Thread.sleep(10);

        assertFalse(ThreadController.isRunning(load));
        // The stopped load must leave the file marked, because the mark belongs to the other load.
        assertTrue(controller.busyFiles.contains(model.ImageFile.getAbsolutePath()));
    }

    @Test
    public void aThumbnailRequestForAViewNeverAttachedEndsOnceTheCacheIsCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The thumbnail code reads the current activity from gsArk.
        gsArk.setActivity(activity);
        File photo = new File(activity.getFilesDir(), "foto.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // A copy of the threads already running, so the thread started by the request is the one
        // not in it.
        Set<Object> before = new HashSet<Object>(ThreadController.getBackgrounds().values());

        ThumbnailController.request(activity, photo, new ImageView(activity), null, null);
        Thread load = null;
        for (Object thread : ThreadController.getBackgrounds().values())
            if (!before.contains(thread)) load = (Thread) thread;
        // Runs the work posted to the main looper before the cache is cleared.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ThumbnailController.clearCache();
        // Waits at most 2000 ms, so a thread that never ends fails the assertion instead of
        // blocking the test.
        load.join(2000);

        assertFalse(load.isAlive());
    }
}
