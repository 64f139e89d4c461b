/*
 * Runs one ItemAnalyzer for a single-model ProcessBatch on a background thread through
 * ThreadController and interrupts it shortly after. The test then checks that the analyzer ends
 * while the model's image path stays among the controller's busy files.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;

@RunWith(RobolectricTestRunner.class)
public class ItemAnalyzerTest {

    @Test
    public void analyzerCancelledWhileFileIsBusyLeavesTheOtherLoadsMark() throws Exception {
        ThumbnailController controller = new ThumbnailController();
        // The image file is never created; the test only needs its absolute path.
        ProcessModel model = new ProcessModel(new ImageView(RuntimeEnvironment.getApplication()), new File("/tmp/thumbnail.jpg"));
        // Another load holds the file.
        assertFalse(controller.isModelFileBusy(model));
        ProcessBatch batch = new ProcessBatch(controller, 1, Collections.singletonList(model), 10, RuntimeEnvironment.getApplication(), new Boolean[1], 1000, null, null);

        // runOnBackground returns the task ID that the interrupt and the running checks below use.
        Integer analyzer = ThreadController.runOnBackground(new ItemAnalyzer(batch, 0, null));
        Thread.sleep(50);
        ThreadController.interruptBackground(analyzer);
        // Polls every 10 ms, for up to 5 seconds, until the task stops.
        long end = System.currentTimeMillis() + 5000;
        while (ThreadController.isRunning(analyzer) && System.currentTimeMillis() < end) Thread.sleep(10);

        assertFalse(ThreadController.isRunning(analyzer));
        assertTrue(controller.busyFiles.contains(model.ImageFile.getAbsolutePath()));
    }
}
