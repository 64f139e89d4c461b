/*
 * Starts camera captures for attachments and delivers the resulting File, or null, to a
 * caller-supplied event. Image capture shows a CameraPointDialog for a freshly generated
 * attachment file. Video capture launches the system video-capture intent through
 * ActivityController.startForResult and records the request code in a shared static set. The
 * result callback acts only on codes still in that set and removes each one as it handles it. Both
 * paths need the CAMERA permission and a generated file and return false without either; overloads
 * without an activity use Application.getActivity().
 */
package it.quatalia.tpad.Modules.Root.Controllers;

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
import it.quatalia.tpad.Modules.Root.Dialogs.Points.CameraPointDialog;
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Utils.UriUtils;

import java.io.File;
import java.util.HashSet;

public abstract class CameraController{

	/**
	 * Codes are added only after a start returns a non-null code, and the result callback removes
	 * each one, so the set holds captures still awaiting a result.
	 */
	public final static HashSet<Integer> pendingRequestCodes = new HashSet<>();

	/**
	 * Returns the field itself, not a copy, so callers see and can alter the live pending codes.
	 */
	public static HashSet getPendingRequestCodes(){
		return pendingRequestCodes;
	}




	///////////////////////////////////////////////////
	// PUBLIC STATIC METHODS //////////////////////////
	///////////////////////////////////////////////////
	public static boolean requestImageCapture(AEventTModel<File> actionOnResult){
		Activity activity = Application.getActivity();
		return requestImageCapture(activity, actionOnResult);
	}

	public static boolean requestVideoCapture(AEventTModel<File> actionOnResult){
		Activity activity = Application.getActivity();
		return requestVideoCapture(activity, null, null, actionOnResult);
	}

	public static boolean requestImageCapture(Activity activity, AEventTModel<File> actionOnResult){
		if (!PermissionController.has(Manifest.permission.CAMERA)){
			return false;
		}

		// The attachment typed IMAGE generates the target path; a null file returns false before
		// any dialog appears.
		final AttachmentModel attachment = new AttachmentModel().setType(EFType.IMAGE);
		final File file = attachment.getFile(); //GENERATE A FILE.
		if (file == null) return false;


		FileController.delete(file); //remove any previous file at this path.

		CameraPointDialog cameraPointDialog = new CameraPointDialog(file);
		cameraPointDialog.setCameraResultListener(new CameraPointDialog.CameraResultListener() {
			@Override
			public void onPhotoConfirmed(File orientedImage) {
				// The dialog reports its oriented image, which need not be the generated file,
				// while a cancel dispatches null; a null actionOnResult is skipped on both paths.
				if (actionOnResult != null) actionOnResult.dispatch(orientedImage);
			}

			@Override
			public void onPhotoCancelled() {
				if (actionOnResult != null) actionOnResult.dispatch(null);
			}
		});
		cameraPointDialog.show();
		// True means the dialog was shown, not that a photo was taken; the outcome arrives later
		// through actionOnResult.
		return true;
	}

	public static boolean requestVideoCapture(ECVideoQuality videoQuality, AEventTModel<File> actionOnResult){
		Activity activity = Application.getActivity();
		return requestVideoCapture(activity, videoQuality, null, actionOnResult);
	}

	public static boolean requestVideoCapture(Integer durationLimit, AEventTModel<File> actionOnResult){
		Activity activity = Application.getActivity();
		return requestVideoCapture(activity, null, durationLimit, actionOnResult);
	}

	public static boolean requestVideoCapture(ECVideoQuality videoQuality, Integer durationLimit, AEventTModel<File> actionOnResult){
		Activity activity = Application.getActivity();
		return requestVideoCapture(activity, videoQuality, durationLimit, actionOnResult);
	}

	public static boolean requestVideoCapture(Activity activity, ECVideoQuality videoQuality, Integer durationLimit, AEventTModel<File> actionOnResult){
		if (!PermissionController.has(Manifest.permission.CAMERA)){
			return false;
		}
		// Unlike image capture, video capture needs a result event and returns false without one.
		if (actionOnResult == null){
			return false;
		}

		final AttachmentModel attachment = new AttachmentModel().setType(EFType.VIDEO);
		final File file = attachment.getFile(); //GENERATE A FILE.
		if (file == null) return false;

		// EXTRA_VIDEO_QUALITY is 1 (high) only for ECVideoQuality.HIGH; any other value, including
		// null, requests 0 (low).
		Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
			.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.providing(file))
			.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, (videoQuality == ECVideoQuality.HIGH)?(1):(0));
		// A limit of null, zero or less adds no EXTRA_DURATION_LIMIT, e.g. 30 caps recording at 30
		// seconds while 0 sets no cap through this intent.
		if ((durationLimit != null) && (durationLimit > 0)) videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);

		Integer intentRequestCode = ActivityController.startForResult(
			activity,
			videoIntent,
			new AEventTTTModel<Integer, Integer, Intent>(){
				@Override
				public boolean dispatch(Integer requestCode, Integer resultCode, Intent data){
					// Unknown codes return false and are left for other handlers; removing the
					// code before dispatching makes a repeated callback for it a no-op.
					if (!getPendingRequestCodes().contains(requestCode)) return false;
					pendingRequestCodes.remove(requestCode);
					// Only RESULT_OK yields the generated file; a cancel or any other result code
					// yields null.
					actionOnResult.dispatch((resultCode == Activity.RESULT_OK)?(file):(null));
					return true;
				}
			}
		);

		// Without a request code nothing is recorded, so the callback above would ignore any later
		// result, and false is returned.
		if (intentRequestCode == null) return false;
		pendingRequestCodes.add(intentRequestCode);
		return true;
	}
}
