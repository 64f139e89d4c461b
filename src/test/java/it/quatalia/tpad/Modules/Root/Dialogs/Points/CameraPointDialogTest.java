/*
 * Drives the CAD view of an open book to the point-editing dialog under Robolectric, then presses
 * its take-photo control. It checks that CameraPointDialog opens, that CameraX hands out a
 * ProcessCameraProvider, and that the dialog still shows after binding finds no camera. The steps
 * depend on order: the permission is granted before the activity opens, and each click acts on
 * what the previous one brought up.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Points;

import android.Manifest;

import androidx.camera.lifecycle.ProcessCameraProvider;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraPointDialogTest {

    /** The point dialog's "take photo" opens the camera: CameraX finds its camera2 implementation (a device has no camera here). */
    @Test
    public void takePhotoOpensTheCameraOfThePointDialog() throws Exception {
        BookScreen.newBook();
        // The camera permission is granted through the shadow application up front, since no one
        // can answer a permission prompt here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BookAppCompatActivity activity = BookScreen.open();
        // The tool and CAD layouts are picked by index in the activity's arrays, so reordering
        // those arrays changes what these two clicks press.
        activity.toolLayouts[2].performClick();
        activity.cadLayouts[1].performClick();
        // tapReal takes real-world coordinates, so the screen pixel (100, 60) is converted through
        // the CAD engine first.
        BookScreen.tapReal(activity, activity.cadEngine.screenToRealX(100), activity.cadEngine.screenToRealY(60));
        // The edit dialog may open after posted work, so the test polls for up to 5 s.
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof REditPointDialog, 5000));

        ShadowDialog.getLatestDialog().findViewById(R.id.x_glTakePhoto).performClick();
        // performClick runs the handler at once, so the camera dialog is already the latest one
        // without waiting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraPointDialog);
        // CameraX starts with its camera2 implementation; binding then finds no camera, and the dialog stays open.
        assertNotNull(ProcessCameraProvider.getInstance(activity).get(10, TimeUnit.SECONDS));
        // The pause lets the camera binding's result arrive before the check that the dialog did
        // not close on it.
        RootTestApp.await(() -> false, 500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
