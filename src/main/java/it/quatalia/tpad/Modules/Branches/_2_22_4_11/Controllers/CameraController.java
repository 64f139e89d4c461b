/*
 * Launches the device camera to capture an image or a video into a new attachment file, then
 * reports that file through a callback. Each request checks the camera permission and asks a fresh
 * AttachmentModel of the matching type for its target file. It then starts the capture activity
 * for a result and records the returned request code in the shared pendingRequestCodes set. When a
 * result arrives, the listener handles it only if its code is still pending. It removes the code
 * and passes on the file for RESULT_OK, or null for any other result. Overloads without an
 * activity use Application.getActivity().
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Enums.Camera.ECVideoQuality;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.File;
import java.util.HashSet;

public abstract class CameraController {

    /**
     * Shared by all capture requests. A code is added only after startForResult returns it and is
     * removed when its result is handled, so each code is handled at most once.
     */
    public final static HashSet<Integer> pendingRequestCodes = new HashSet<>();

    public static boolean requestImageCapture(final AEventTModel<File> callback) {
        return requestImageCapture(Application.getActivity(), callback);
    }

    public static boolean requestVideoCapture(final AEventTModel<File> callback) {
        return requestVideoCapture(Application.getActivity(), null, null, callback);
    }

    public static boolean requestImageCapture(final Activity activity, final AEventTModel<File> callback) {
        if (!PermissionController.has(Manifest.permission.CAMERA)) return false;
        // A null file from the attachment model ends the request with false before any activity
        // starts.
        final File output = new AttachmentModel().setType(EFType.IMAGE).getFile();
        if (output == null) return false;
        // Clears any existing file at the output path before the camera is asked to write there.
        FileController.delete(output);
        // The output location is passed to the camera as a provided URI, because the app keeps the
        // File itself to hand to the callback.
        Integer requestCode = ActivityController.startForResult(
                activity,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.providing(output)),
                new AEventTTTModel<Integer, Integer, Intent>() {
                    @Override
                    public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
                        // A result whose code is not pending returns false and is left unhandled
                        // by this listener.
                        if (!getPendingRequestCodes().contains(requestCode)) return false;
                        pendingRequestCodes.remove(requestCode);
                        if (callback != null) {
                            // For images the callback may be null; the capture still runs and its
                            // result is just not reported. A cancelled capture reports null rather
                            // than the file.
                            callback.dispatch(resultCode == Activity.RESULT_OK ? output : null);
                        }
                        return true;
                    }
                }
        );
        // A null code means no result is expected, so nothing is recorded and the caller gets
        // false.
        if (requestCode == null) return false;
        else {
            pendingRequestCodes.add(requestCode);
            return true;
        }
    }

    public static boolean requestVideoCapture(
            final ECVideoQuality quality,
            final AEventTModel<File> callback
    ) {
        return requestVideoCapture(Application.getActivity(), quality, null, callback);
    }

    public static boolean requestVideoCapture(
            final Integer durationLimitInSeconds,
            final AEventTModel<File> callback
    ) {
        return requestVideoCapture(Application.getActivity(), null, durationLimitInSeconds, callback);
    }

    public static boolean requestVideoCapture(
            final ECVideoQuality quality,
            final Integer durationLimitInSeconds,
            final AEventTModel<File> callback
    ) {
        return requestVideoCapture(Application.getActivity(), quality, durationLimitInSeconds, callback);
    }

    public static boolean requestVideoCapture(
            final Activity activity,
            final ECVideoQuality quality,
            final Integer durationLimitInSeconds,
            final AEventTModel<File> callback
    ) {
        // Unlike image capture, video capture requires a callback. Without one, or without the
        // camera permission, nothing is launched and false is returned.
        if (PermissionController.has(Manifest.permission.CAMERA)
                && callback != null) {
            final File output = new AttachmentModel().setType(EFType.VIDEO).getFile();
            if (output == null) return false;
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.providing(output))
                    .putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
                            quality == ECVideoQuality.HIGH ? 1 : 0);
            // The limit is added only when it is positive, so null, zero or a negative value adds
            // no duration limit.
            if (durationLimitInSeconds != null && durationLimitInSeconds > 0) {
                intent = intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimitInSeconds);
            }
            Integer requestCode = ActivityController.startForResult(
                    activity,
                    intent,
                    new AEventTTTModel<Integer, Integer, Intent>() {
                        @Override
                        public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
                            if (!getPendingRequestCodes().contains(requestCode)) return false;
                            pendingRequestCodes.remove(requestCode);
                            callback.dispatch(resultCode == Activity.RESULT_OK ? output : null);
                            return true;
                        }
                    }
            );
            if (requestCode == null) return false;
            else {
                pendingRequestCodes.add(requestCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same live set that the listeners read, not a copy.
     */
    public static HashSet getPendingRequestCodes() {
        return pendingRequestCodes;
    }
}
