/*
 * Runs a full-screen CameraX flow that saves one photo to a caller-given file and reports the
 * result through CameraResultListener. onStart calls bindCamera, which gets the provider
 * asynchronously and binds a preview and an ImageCapture to the activity. It then installs pinch
 * zoom, tap focus and an orientation listener. mode alternates between PREVIEW, the live feed, and
 * CONFIRM, which shows the saved image. A successful capture enters CONFIRM, and cancel returns to
 * PREVIEW. Confirm hands over the file, close reports cancellation, and dismiss releases the
 * camera.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Points;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CameraPointDialog extends ADialog {
    // ------------------------------------------------------------------------
    //                      T E M P O R A R Y
    // ------------------------------------------------------------------------
    /**
     * Listener
     */
    public CameraResultListener resultListener;
    // Variabili Framework
    public Camera camera;
    /**
     * Replaced on every bindCamera run and null until the first provider callback succeeds, which
     * takePhoto checks before capturing.
     */
    public ImageCapture imageCapture;
    public PreviewView previewView;
    // Stati
    public Boolean flashEnabled = false;
    public CameraMode mode = CameraMode.PREVIEW;
    /**
     * Zero means nothing has been recorded yet. The first pinch with a known zoom state stores the
     * camera's minimum ratio here, and showPreviewState restores it only when it is nonzero.
     */
    public float savedZoomRatio = 0f;
    /**
     * Holds a Surface rotation constant, starting at 0 (ROTATION_0). The orientation listener
     * updates it, and takePhoto applies it just before each shot.
     */
    public int targetRotation = 0;
    /**
     * switchCamera compares by reference against the two default selector constants, so this must
     * hold one of them for the toggle to alternate.
     */
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    // UI
    public LinearLayout flashToggle;
    public LinearLayout flipCameraButton;
    public ImageView flashIcon;
    public Button captureButton;
    public ImageButton closeImageButton;
    public LinearLayout takePhotoPanel;
    public LinearLayout savePhotoPanel;
    public LinearLayout headerPanel;
    public LinearLayout confirmPanel;
    public LinearLayout cancelPanel;
    public ImageView photoPreview;
    // Temp values
    public File photoFile;
    public int lastOrientation;
    /**
     * Kept so that a rebind can disable the previous listener before creating a new one, and so
     * that dismiss can stop it.
     */
    private OrientationEventListener orientationEventListener;
    /**
     * Set only after a successful bind, so dismiss unbinds only when binding actually happened.
     */
    private ProcessCameraProvider boundCameraProvider;
    // Static
    public static final int REQUEST_CODE_CAMERA = 1001;
    // ------------------------------------------------------------------------
    //                       C O N S T R U C T O R S
    // ------------------------------------------------------------------------
    public CameraPointDialog(File photoFile) {
        super(R.layout.dialog__camera_point);
        // This file is both the capture output target and the image shown and returned on confirm.
        this.photoFile = photoFile;
        this.previewView = findViewById(R.id.x_pvCamera);
        this.flashToggle = findViewById(R.id.x_llFlash);
        this.flipCameraButton = findViewById(R.id.x_llFlipCamera);
        this.flashIcon = findViewById(R.id.x_ivFlash);
        this.captureButton = findViewById(R.id.x_btnCapture);
        this.closeImageButton = findViewById(R.id.x_btnClose);
        this.takePhotoPanel = findViewById(R.id.x_llTakePhoto);
        this.savePhotoPanel = findViewById(R.id.x_llSavePhoto);
        this.headerPanel = findViewById(R.id.x_llHeader);
        this.confirmPanel = findViewById(R.id.x_llConfirm);
        this.cancelPanel = findViewById(R.id.x_llCancel);
        this.photoPreview = findViewById(R.id.x_ivPhotoPreview);
        // Starts in the preview layout, with the saved-photo controls and still image hidden.
        this.savePhotoPanel.setVisibility(View.GONE);
        this.photoPreview.setVisibility(View.GONE);
        // Listeners
        // Close
        this.closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoFile is cleared before dismissing, and the cancellation callback fires only
                // when a listener has been set.
                CameraPointDialog.this.photoFile = null;
                if (resultListener != null) resultListener.onPhotoCancelled();
                dismiss();
            }
        });
        this.captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        this.flashToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });
        this.flipCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        this.cancelPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards the review and returns to the live view, with torch and zoom reapplied
                // by showPreviewState.
                showPreviewState();
            }
        });
        this.confirmPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is copied to a local and null-checked, so onPhotoConfirmed is skipped
                // when there is no file, yet the dialog still dismisses.
                File file = CameraPointDialog.this.photoFile;
                if (resultListener != null && file != null) resultListener.onPhotoConfirmed(file);
                dismiss();
            }
        });
    }
    // ------------------------------------------------------------------------
    //                              M E T H O D S
    // ------------------------------------------------------------------------
    public final void enableZoomAndFocus() {
        // Each pinch multiplies the current ratio by the gesture's scale factor; for example,
        // ratio 2.0 with factor 1.1 requests 2.2. When the zoom state has no value yet, 1 is used
        // as the base.
        ScaleGestureDetector.SimpleOnScaleGestureListener listener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                float currentZoomRatio = 1f;
                if (camera.getCameraInfo().getZoomState().getValue() != null) {
                    currentZoomRatio = camera.getCameraInfo().getZoomState().getValue().getZoomRatio();
                    if (savedZoomRatio == 0f) {
                        savedZoomRatio = camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio();
                    }
                }
                float delta = detector.getScaleFactor();
                camera.getCameraControl().setZoomRatio(currentZoomRatio * delta);
                return true;
            }
        };
        // Each call builds a new detector and replaces the preview's touch listener, so rebinding
        // does not stack handlers.
        ScaleGestureDetector detector = new ScaleGestureDetector(getContext(), listener);
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Every event goes to the scale detector first. Only the down event also starts an
                // autofocus at the touched point, which cancels itself after two seconds.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MeteringPoint point = previewView.getMeteringPointFactory().createPoint(event.getX(), event.getY());
                    FocusMeteringAction action = new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                            .setAutoCancelDuration(2, TimeUnit.SECONDS)
                            .build();
                    camera.getCameraControl().startFocusAndMetering(action);
                    v.performClick();
                }
                // Consuming every event keeps the whole gesture flowing to this listener and its
                // detector.
                return true;
            }
        });
    }
    public final void enableOrientationListener() {
        // Disabling the previous listener first means repeated binds leave only one active.
        if (this.orientationEventListener != null) this.orientationEventListener.disable();
        this.orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // An unknown orientation keeps the last rotation.
                if (orientation == ORIENTATION_UNKNOWN) return;
                int rotation;
                // Degrees are bucketed into quarter turns, with the side angles crossed over. For
                // example, 100 degrees gives ROTATION_270, 260 gives ROTATION_90, and 350 gives
                // ROTATION_0.
                if (orientation < 45 || orientation >= 315) {
                    rotation = Surface.ROTATION_0;
                } else if (orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else {
                    rotation = Surface.ROTATION_90;
                }
                targetRotation = rotation;
            }
        };
        orientationEventListener.enable();
    }
    public final void showConfirmState() {
        // Shows the saved file as an image and hides the live controls. The torch is forced off
        // while reviewing, but flashEnabled keeps the user's choice so showPreviewState can
        // restore it.
        mode = CameraMode.CONFIRM;
        photoPreview.setImageURI(Uri.fromFile(photoFile));
        photoPreview.setVisibility(View.VISIBLE);
        savePhotoPanel.setVisibility(View.VISIBLE);
        takePhotoPanel.setVisibility(View.GONE);
        flipCameraButton.setVisibility(View.GONE);
        previewView.setVisibility(View.GONE);
        headerPanel.setVisibility(View.GONE);
        if (camera != null) camera.getCameraControl().enableTorch(false);
    }
    public final void showPreviewState() {
        mode = CameraMode.PREVIEW;
        // Clearing the URI drops the previously shown photo before the image view is hidden.
        photoPreview.setImageURI(null);
        photoPreview.setVisibility(View.GONE);
        savePhotoPanel.setVisibility(View.GONE);
        takePhotoPanel.setVisibility(View.VISIBLE);
        flipCameraButton.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.VISIBLE);
        headerPanel.setVisibility(View.VISIBLE);
        // Torch and zoom are reapplied only when a camera is bound; before the first bind this
        // just switches panels.
        if (camera != null) {
            camera.getCameraControl().enableTorch(flashEnabled);
            if (savedZoomRatio != 0f) camera.getCameraControl().setZoomRatio(savedZoomRatio);
        }
    }
    public final void takePhoto() {
        // Does nothing until a bind has created imageCapture.
        if (imageCapture == null) return;
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        // Rotation is read at capture time, so the saved image follows the latest device
        // orientation.
        imageCapture.setTargetRotation(targetRotation);
        // The callback runs on the main executor, so showConfirmState can touch views. On failure
        // the error is only printed and the dialog stays in preview.
        imageCapture.takePicture(
                outputOptions,
                ContextCompat.getMainExecutor(getContext()),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                        showConfirmState();
                    }
                    @Override
                    public void onError(@NonNull ImageCaptureException exc) {
                        exc.printStackTrace();
                    }
                }
        );
    }
    public final void switchCamera() {
        // Needs a bound camera. The selector flips, and bindCamera rebuilds every use case, with
        // the torch carried over from flashEnabled.
        if (camera == null) return;
        // Invert direction
        if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
        else cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        // Just rebind the camera
        bindCamera();
    }
    public final void toggleFlash() {
        if (camera == null) return;
        // The flag and icon change before enableTorch, and any exception from that call is caught
        // here, so they can show on even if the torch did not turn on.
        flashEnabled = !flashEnabled;
        flashIcon.setImageDrawable(DrawableUtils.get(flashEnabled ? R.drawable.flash_on : R.drawable.flash_off));
        try {
            camera.getCameraControl().enableTorch(flashEnabled);
        } catch (Exception e) {}
    }
    public final void bindCamera() {
        // Getting the provider is asynchronous. The listener runs on the main executor, where the
        // views and lifecycle binding are used.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // The listener runs after the future completes, so get() returns at once here;
                    // failures surface as exceptions caught below.
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    // Setup camera
                    Preview preview = new Preview.Builder().build();
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());
                    // Setup image capture
                    imageCapture = new ImageCapture.Builder().build();
                    // Select camera
                    if (cameraSelector == null) cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                    // Rebind
                    cameraProvider.unbindAll();
                    camera = cameraProvider.bindToLifecycle(getAppCompatActivity(), cameraSelector, preview, imageCapture);
                    boundCameraProvider = cameraProvider;
                    // The torch is applied only in PREVIEW, so a rebind during CONFIRM keeps it
                    // off.
                    if (mode == CameraMode.PREVIEW) camera.getCameraControl().enableTorch(flashEnabled);
                    // Zoom, focus and orientation
                    enableZoomAndFocus();
                    enableOrientationListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(getContext()));
    }
    // ------------------------------------------------------------------------
    //                              E V E N T S
    // ------------------------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
        // Imposta layout fullscreen
        Window window = getWindow();
        if (window != null) {
            // Each start makes the window full screen with a transparent background, then binds
            // the camera.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Bind the camera
        this.bindCamera();
    }
    @Override
    public void dismiss() {
        // Close and confirm both end here, so the orientation updates stop and the use cases are
        // unbound before the base dismiss.
        if (orientationEventListener != null) orientationEventListener.disable();
        if (boundCameraProvider != null) boundCameraProvider.unbindAll();
        super.dismiss();
    }
    // ------------------------------------------------------------------------
    //                    C A M E R A   R E S U L T
    // ------------------------------------------------------------------------
    /**
     * Listener
     */
    public static interface CameraResultListener {
        /**
         * Called from the confirm panel with the captured file; it is skipped when photoFile is
         * null.
         */
        public void onPhotoConfirmed(File file);
        /**
         * Called from the close button, after photoFile has been cleared.
         */
        public void onPhotoCancelled();
    }
    public void setCameraResultListener(CameraResultListener listener) {
        this.resultListener = listener;
    }
    // ------------------------------------------------------------------------
    //                    C A M E R A   M O D E
    // ------------------------------------------------------------------------
    public static enum CameraMode {
        PREVIEW,
        CONFIRM;
        /**
         * Builds a new array of both modes on each call.
         */
        public static CameraMode[] allModes() {
            return new CameraMode[] {
                PREVIEW,
                CONFIRM
            };
        }
    }
}
