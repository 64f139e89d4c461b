/*
 * Shows a book's media attachments in two two-column grids, one for photos and one for videos, and
 * the operation mode decides which grid and which controls are visible. Photos come from the
 * book's attachment database 25 rows at a time, and scrolling to the end of a loaded page fetches
 * the next page; camera captures are parsed into attachment models and added to the matching
 * adapter. The loadedPhotos set records what the database supplied, so the photos added since the
 * last reset can be told apart. Selecting items in either adapter brings up delete and
 * end-selection controls, and deletions run on a background thread while each removal is posted
 * back to the UI thread. When the camera permission is missing, a background thread waits for the
 * permission result and then retries the capture or shows an error.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.MediaController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Controllers.ThumbnailController;
import it.quatalia.tpad.Enums.Camera.ECVideoQuality;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Attachments.AMediasRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.CameraController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Attachments.BAttachmentsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Attachments.AttachmentHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.ABucketModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.GridSpacingRVItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ABMediasDialog extends ABookDialog {

    /**
     * Decides which of updatePhotosView and updateVideosView gets past its early return; while it
     * is null or UNKNOWN, both grids and their capture controls stay hidden and the shared
     * selection controls are left as they were.
     */
    private ABMediasDialog.EOperationMode operationMode;
    private AAppCompatActivity appCompatActivity;
    private BookModel bookModel;
    private BAttachmentsDBController dbController;
    /**
     * Holds the photos read from the database since the last reset; it is the baseline used by
     * getNewPhotos and arePhotosSizeChanged, and captured photos are never added to it.
     */
    private HashSet<AttachmentModel> loadedPhotos;
    /**
     * One query object reused for every page, so its page number always records the last page that
     * was requested.
     */
    private BAttachmentsGetDBAction attachmentsAction;
    /**
     * Passed to AttachmentHelper.parse for every captured photo and video file.
     */
    private ABucketModel bucket;
    private Integer permissionTaskId;
    private Integer permissionResultEventId;
    private Integer permissionRequestCode;
    /**
     * Written by the permission-result handler and read by the wait loop in
     * requestCameraPermission on a background thread, so it is volatile to make the write visible
     * to the loop.
     */
    private volatile boolean permissionResultReceived;
    private int pendingCount;
    /**
     * Keeps repeated onScrolled callbacks from requesting the same page again before the previous
     * page has been handed to the adapter.
     */
    private boolean pageLoading;
    /**
     * Kept in a field so a second confirmed delete can dismiss the first progress dialog, and so
     * the background delete can dismiss it when it finishes.
     */
    private ProgressDialog deleteProgressDialog;
    private Context dialogContext;
    //region Layouts
    private TextView deleteCountText;
    private GridLayout terminateSelectionLayout;
    private GridLayout deleteLayout;
    private GridLayout recordVideoLayout;
    private GridLayout takePhotoLayout;
    private GridLayout mediasInnerLayout;
    private GridLayout photosInnerLayout;
    private GridLayout videosInnerLayout;
    //endregion
    //region RecyclerView
    private RecyclerView photosRecycler;
    private GridLayoutManager photosLayoutManager;
    private AMediasRVAdapter photosAdapter;
    private AEventTModel<Integer> itemSelectedEvent;
    private AEventTModel<AttachmentModel> itemClickEvent;
    private RecyclerView videosRecycler;
    private GridLayoutManager videosLayoutManager;
    private AMediasRVAdapter videosAdapter;
    private View.OnClickListener takePhotoClickListener;
    private View.OnClickListener recordVideoClickListener;
    //endregion

    private void initialize() {
        this.bucket = new ABucketModel();
        this.bookModel = this.getBook();
        this.appCompatActivity = this.bookModel.getAppCompatActivity();
        if (this.appCompatActivity == null) {
            this.dismiss();
            return;
        }
        this.dbController = this.bookModel.getSQLDBController(BAttachmentsDBController.class);
        this.attachmentsAction = new BAttachmentsGetDBAction()
                .setPageNumber(1)
                .setRowsPerPage(25)
                .setType(EFType.IMAGE);
        // One handler serves both select and unselect on both adapters; it only refreshes the
        // views so the delete count and the controls follow the current selection.
        this.itemSelectedEvent = new AEventTModel<Integer>() {
            @Override
            public boolean dispatch(Integer parameter) {
                invalidate();
                return true;
            }
        };
        // Shared by both adapters, so a tapped video is also opened through
        // MediaController.viewPhoto; it returns false when there is no attachment or no file.
        this.itemClickEvent = new AEventTModel<AttachmentModel>() {
            @Override
            public boolean dispatch(AttachmentModel parameter) {
                if (parameter == null)
                    return false;
                File file = parameter.getFile();
                if (file == null)
                    return false;
                MediaController.viewPhoto(file);
                return true;
            }
        };
        this.takePhotoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capturePhoto();
            }
        };
        this.recordVideoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureVideo();
            }
        };
        this.dialogContext = this.getContext();
        this.photosAdapter = new AMediasRVAdapter();
        //noinspection ConstantConditions
        this.photosAdapter.setOnItemSelectedEvent(this.itemSelectedEvent);
        this.photosAdapter.setOnItemUnselectedEvent(this.itemSelectedEvent);
        this.photosAdapter.setOnItemClickEvent(this.itemClickEvent);
        // Both grids use two columns, and the same span count is passed to the spacing decoration
        // in onContentChanged.
        this.photosLayoutManager = new GridLayoutManager(this.dialogContext, 2);
        this.videosAdapter = new AMediasRVAdapter();
        //noinspection ConstantConditions
        this.videosAdapter.setOnItemSelectedEvent(this.itemSelectedEvent);
        this.videosAdapter.setOnItemUnselectedEvent(this.itemSelectedEvent);
        this.videosAdapter.setOnItemClickEvent(this.itemClickEvent);
        this.videosLayoutManager = new GridLayoutManager(this.dialogContext, 2);
        // Starts with an empty baseline set and queues a clear of both adapters on the foreground
        // thread.
        this.resetLoadedPhotos();
    }

    /**
     * Skips null entries, and because the target is a HashSet, an attachment that is already in it
     * (by AttachmentModel equality) is counted only once. It returns false only for a null array,
     * so an empty page still returns true.
     */
    private boolean addLoadedPhotos(AttachmentModel[] attachments) {
        if (attachments == null)
            return false;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < attachments.length; i++) {
            AttachmentModel attachment = attachments[i];
            if (attachment != null)
                this.loadedPhotos.add(attachment);
        }
        return true;
    }

    /**
     * May be called from a background thread, because addPhotosToAdapter moves the adapter work to
     * the foreground; the photo is not added to loadedPhotos, so getNewPhotos reports it as new.
     */
    private void addPhotoModel(final AttachmentModel photo) {
        this.addPhotosToAdapter(new AttachmentModel[]{photo});
    }

    /**
     * Only runs fully in PHOTOS mode; in any other mode it hides the photo grid and the take-photo
     * button and returns. In selection mode it swaps the take-photo button for end-selection and
     * delete controls, and delete appears only when something is selected, so three selected
     * photos give the label DELETE followed by " (3)".
     */
    private void updatePhotosView() {
        if (this.operationMode != EOperationMode.PHOTOS) {
            if (this.takePhotoLayout != null)
                this.takePhotoLayout.setVisibility(View.GONE);
            if (this.photosRecycler != null)
                this.photosRecycler.setVisibility(View.INVISIBLE);
            if (this.photosInnerLayout != null)
                this.photosInnerLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (this.photosAdapter != null && this.photosAdapter.getMode() == EMode.SELECTION) {
            if (this.terminateSelectionLayout != null)
                this.terminateSelectionLayout.setVisibility(View.VISIBLE);
            AttachmentModel[] selectedItems = this.photosAdapter.getSelectedItems();
            if (selectedItems != null && selectedItems.length > 0) {
                if (deleteCountText != null)
                    deleteCountText.setText(Application.String.DELETE + " (" + selectedItems.length + ")");
                if (deleteLayout != null)
                    deleteLayout.setVisibility(View.VISIBLE);
            } else {
                if (deleteLayout != null)
                    deleteLayout.setVisibility(View.GONE);
            }
            if (this.takePhotoLayout != null)
                this.takePhotoLayout.setVisibility(View.GONE);
        } else {
            if (this.terminateSelectionLayout != null)
                this.terminateSelectionLayout.setVisibility(View.INVISIBLE);
            if (this.deleteLayout != null)
                this.deleteLayout.setVisibility(View.INVISIBLE);
            if (this.takePhotoLayout != null)
                this.takePhotoLayout.setVisibility(View.VISIBLE);
        }
        // The inner layout is the empty-state area: it is visible only when the adapter holds no
        // items, and tapping it starts a photo capture.
        if (this.mediasInnerLayout != null && this.photosAdapter != null) {
            this.mediasInnerLayout.setVisibility(this.photosAdapter.getItemsSize() < 1 ? View.VISIBLE : View.INVISIBLE);
            this.mediasInnerLayout.setOnClickListener(takePhotoClickListener);
        }
        if (this.photosInnerLayout != null)
            this.photosInnerLayout.setVisibility(View.VISIBLE);
        if (this.photosRecycler != null)
            this.photosRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors updatePhotosView for the video grid. Because both methods write the same shared
     * selection, delete and inner-layout controls, only the method for the active mode gets past
     * its early return and sets them.
     */
    private void updateVideosView() {
        if (this.operationMode != EOperationMode.VIDEOS) {
            if (this.recordVideoLayout != null)
                this.recordVideoLayout.setVisibility(View.GONE);
            if (this.videosRecycler != null)
                this.videosRecycler.setVisibility(View.INVISIBLE);
            if (this.videosInnerLayout != null)
                this.videosInnerLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (this.videosAdapter != null && this.videosAdapter.getMode() == EMode.SELECTION) {
            if (this.terminateSelectionLayout != null)
                this.terminateSelectionLayout.setVisibility(View.VISIBLE);
            AttachmentModel[] selectedItems = this.videosAdapter.getSelectedItems();
            if (selectedItems != null && selectedItems.length > 0) {
                if (deleteCountText != null)
                    deleteCountText.setText(Application.String.DELETE + " (" + selectedItems.length + ")");
                if (this.deleteLayout != null)
                    this.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                if (deleteLayout != null)
                    deleteLayout.setVisibility(View.GONE);
            }
            if (this.recordVideoLayout != null)
                this.recordVideoLayout.setVisibility(View.GONE);
        } else {
            if (this.terminateSelectionLayout != null)
                this.terminateSelectionLayout.setVisibility(View.INVISIBLE);
            if (this.deleteLayout != null)
                this.deleteLayout.setVisibility(View.INVISIBLE);
            if (this.recordVideoLayout != null)
                this.recordVideoLayout.setVisibility(View.VISIBLE);
        }
        // Empty-state area for videos: visible when the video adapter has no items, and tapping it
        // starts a recording.
        if (this.mediasInnerLayout != null && this.videosAdapter != null) {
            this.mediasInnerLayout.setVisibility(this.videosAdapter.getItemsSize() < 1 ? View.VISIBLE : View.INVISIBLE);
            this.mediasInnerLayout.setOnClickListener(recordVideoClickListener);
        }
        if (this.videosInnerLayout != null)
            this.videosInnerLayout.setVisibility(View.VISIBLE);
        if (this.videosRecycler != null)
            this.videosRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the inner layout's click listener first, so in UNKNOWN mode tapping it does nothing;
     * the method for the active mode then sets its own listener again.
     */
    private void refreshViews() {
        if (this.mediasInnerLayout != null)
            this.mediasInnerLayout.setOnClickListener(null);
        this.updatePhotosView();
        this.updateVideosView();
    }

    /**
     * Does nothing without a recycler, an adapter or a non-empty selection. The question text uses
     * the singular wording for exactly one selected item and the plural wording for two or more.
     */
    private void confirmDelete(final RecyclerView recycler, final AMediasRVAdapter adapter, final String singularText, final String pluralText) {
        if (recycler == null || adapter == null)
            return;
        final AttachmentModel[] selectedItems = adapter.getSelectedItems();
        if (selectedItems == null || selectedItems.length < 1)
            return;
        Dialog dialogYESNO = AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
                this.getTitle(),
                Application.String.REDITPOINTDIALOG__DIALOG_MESSAGE_ARE_YOU_SURE
                        + " " + (selectedItems.length > 1 ? pluralText : singularText)
                        + "?",
                Application.String.AFFERMATIVE_RESPONSE_YES,
                Application.String.NEGATIVE_RESPONSE_NO,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts deleting; any other answer just closes
                        // the question.
                        if (which != DialogInterface.BUTTON_POSITIVE)
                            return;
                        if (deleteProgressDialog != null)
                            deleteProgressDialog.dismiss();
                        deleteProgressDialog = ProgressDialogController.create(Application.String.REDITPOINTDIALOG__DELETE_IN_PROGRESS);
                        if (deleteProgressDialog != null)
                            deleteProgressDialog.show();
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Validation is off while items are being removed and is switched
                                // back on in the final foreground step.
                                adapter.setIsValidationEnabled(false);
                                for (AttachmentModel attachment : selectedItems) {
                                    if (attachment == null)
                                        continue;
                                    attachment.delete();
                                    // An item is removed from the grid only when its file no
                                    // longer exists after delete, so a failed deletion leaves the
                                    // item visible and still selected.
                                    if (!attachment.exists())
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!adapter.removeItem(attachment))
                                                    return;
                                                recycler.setEnabled(false);
                                                adapter.notifyDataSetChanged();
                                                // The recycler is disabled around the full data-set
                                                // refresh and enabled again in a post, the same
                                                // pattern used by every adapter update in this
                                                // class.
                                                recycler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        recycler.setEnabled(true);
                                                    }
                                                });
                                            }
                                        });
                                }
                                // Queued after all the per-item removal posts. When the last item
                                // is gone, the adapter leaves selection mode so the selection
                                // controls disappear when the views refresh.
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (deleteProgressDialog != null)
                                            deleteProgressDialog.dismiss();
                                        adapter.setIsValidationEnabled(true);
                                        if (adapter.getItemsSize() < 1)
                                            adapter.setMode(EMode.NONE);
                                        invalidate();
                                    }
                                });
                            }
                        });
                    }
                });
        if (dialogYESNO != null)
            dialogYESNO.show();
    }

    /**
     * Replaces the baseline set instead of emptying it, and queues a clear of both grids; the
     * clears run on the foreground thread later, not before this method returns.
     */
    private void resetLoadedPhotos() {
        this.loadedPhotos = new HashSet<>();
        this.clearPhotos();
        this.clearVideos();
    }

    /**
     * Without the camera permission it starts the permission flow and returns false; that flow
     * calls this method again once the permission is granted. Otherwise it returns whatever
     * CameraController.requestImageCapture returns.
     */
    private boolean capturePhoto() {
        if (!PermissionController.has(Manifest.permission.CAMERA)) {
            this.requestCameraPermission(true);
            return false;
        }
        return CameraController.requestImageCapture(new AEventTModel<File>() {
            @Override
            public boolean dispatch(File file) {
                if (file == null)
                    return false;
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The file is checked and parsed on a background thread; a missing file, a
                        // failed parse or a transient ID below 1 drops the capture without notice.
                        if (!file.exists())
                            return;
                        final AttachmentModel photo = AttachmentHelper.parse(bucket, file);
                        if (photo == null || photo.getTransientID() < 1)
                            return;
                        addPhotoModel(photo);
                    }
                });
                return true;
            }
        });
    }

    /**
     * Same permission handling as capturePhoto, but records at ECVideoQuality.HIGH with the value
     * 15 passed to requestVideoCapture.
     */
    private boolean captureVideo() {
        if (!PermissionController.has(Manifest.permission.CAMERA)) {
            this.requestCameraPermission(false);
            return false;
        }
        return CameraController.requestVideoCapture(ECVideoQuality.HIGH, 15, new AEventTModel<File>() {
            @Override
            public boolean dispatch(File file) {
                if (file == null)
                    return false;
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (!file.exists())
                            return;
                        final AttachmentModel video = AttachmentHelper.parse(bucket, file);
                        if (video == null || video.getTransientID() < 1)
                            return;
                        // Updates the video grid inline instead of through a helper; invalidate
                        // runs straight after the refresh rather than inside the post that enables
                        // the recycler again.
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                videosAdapter.addEditItem(video);
                                videosAdapter.sortItems();
                                videosRecycler.setEnabled(false);
                                videosAdapter.notifyDataSetChanged();
                                videosRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        videosRecycler.setEnabled(true);
                                    }
                                });
                                invalidate();
                            }
                        });
                    }
                });
                return true;
            }
        });
    }

    /**
     * Compares counts only: with 25 loaded photos and one capture, 26 minus 25 gives true, but one
     * capture plus one deleted photo gives 25 minus 25 and returns false.
     */
    public boolean arePhotosSizeChanged() {
        return (this.photosAdapter.getItemsSize() - this.loadedPhotos.size()) != 0;
    }

    public enum EOperationMode {
        UNKNOWN,
        PHOTOS,
        VIDEOS
    }

    /**
     * Returns every item of both adapters, not only the selected ones, with photos first and nulls
     * dropped; it returns an empty array, never null, when both adapters are empty or return null.
     */
    public @Nullable AttachmentModel[] getMedias() {
        AttachmentModel[] selectedPhotos = this.photosAdapter.getItems();
        AttachmentModel[] selectedVideos = this.videosAdapter.getItems();
        int countPhotos = selectedPhotos != null ? selectedPhotos.length : 0;
        int countVideos = selectedVideos != null ? selectedVideos.length : 0;
        ArrayList<AttachmentModel> attachments = new ArrayList<>(countPhotos + countVideos);
        if (countPhotos > 0) {
            for (int i = 0; i < selectedPhotos.length; i++) {
                AttachmentModel photo = selectedPhotos[i];
                if (photo != null)
                    attachments.add(photo);
            }
        }
        if (countVideos > 0) {
            for (int i = 0; i < selectedVideos.length; i++) {
                AttachmentModel video = selectedVideos[i];
                if (video != null)
                    attachments.add(video);
            }
        }
        return attachments.toArray(new AttachmentModel[0]);
    }

    public @Nullable AttachmentModel[] getAllPhotos() {
        return this.photosAdapter.getItems();
    }

    public int getPhotosSize() {
        return this.photosAdapter.getItemsSize();
    }

    public int getVideosSize() {
        return this.videosAdapter.getItemsSize();
    }

    /**
     * Returns null only when the adapter returns null; otherwise it returns the photos missing
     * from the loaded set, which are the captured ones. Membership depends on AttachmentModel
     * equality.
     */
    public @Nullable AttachmentModel[] getNewPhotos() {
        AttachmentModel[] allPhotos = this.photosAdapter.getItems();
        if (allPhotos == null)
            return null;
        ArrayList<AttachmentModel> newPhotos = new ArrayList<>();
        for (AttachmentModel photo : allPhotos) {
            if (!this.loadedPhotos.contains(photo))
                newPhotos.add(photo);
        }
        return newPhotos.toArray(new AttachmentModel[0]);
    }

    /**
     * Resets the baseline, points the shared query back at page 1 with 25 image rows for the given
     * entity, and runs the database read on the calling thread. The rows go to both the baseline
     * set and the adapter; the adapter update is queued on the foreground thread after the clears
     * that the reset queued.
     */
    public void initializePhotosEntity(Integer entityID, EBAEntityType entityType) {
        this.resetLoadedPhotos();
        this.attachmentsAction
                .setPageNumber(1)
                .setRowsPerPage(25)
                .setType(EFType.IMAGE)
                .setEntityID(entityID)
                .setEntityType(entityType);
        BAttachmentModel[] attachments = this.dbController.get(this.attachmentsAction);
        this.addLoadedPhotos(attachments);
        this.addPhotosToAdapter(attachments);
    }

    public void invalidate() {
        this.refreshViews();
    }

    /**
     * While either adapter is in a mode other than NONE, back ends selection on both adapters
     * instead of closing the dialog.
     */
    @Override
    public void onBackPressed() {
        if (this.videosAdapter.getMode() == EMode.NONE && this.photosAdapter.getMode() == EMode.NONE) {
            super.onBackPressed();
            return;
        }
        this.videosAdapter.setMode(EMode.NONE);
        this.photosAdapter.setMode(EMode.NONE);
        this.invalidate();
    }

    /**
     * Called when setContentView installs the layout; it binds views by ID and skips any view the
     * layout does not contain. Only the photo grid is paged; the video grid gets no scroll
     * listener.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        this.photosRecycler = this.findViewById(R.id.x_rvPhotos);
        if (this.photosRecycler != null) {
            this.photosRecycler.setHasFixedSize(true);
            this.photosRecycler.setLayoutManager(this.photosLayoutManager);
            this.photosRecycler.setAdapter(this.photosAdapter);
            this.photosRecycler.addItemDecoration(new GridSpacingRVItemDecoration(this.photosLayoutManager.getSpanCount(), 8, false));
            this.photosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (pageLoading)
                        return;
                    // With 25 rows per page, page 1 triggers when position 24 is the last visible
                    // item (25 × 1 = 25), and page 2 triggers at position 49. A short page, such
                    // as 10 rows ending at position 9, never matches, so no more pages are
                    // requested.
                    int page = attachmentsAction.getPageNumber();
                    // load the next page only when the last loaded row becomes visible
                    if ((attachmentsAction.getRowsPerPage() * page) != (photosLayoutManager.findLastVisibleItemPosition() + 1))
                        return;
                    pageLoading = true;
                    // The page number is incremented before the read and the read runs on the UI
                    // thread; if the new page is empty, the next expected position moves past the
                    // end, so the same empty page is not requested again.
                    BAttachmentModel[] attachments = dbController.get(attachmentsAction.setPageNumber(attachmentsAction.getPageNumber() + 1));
                    addLoadedPhotos(attachments);
                    addPhotosToAdapter(attachments);
                    // The flag is cleared in a post rather than straight away, so further scroll
                    // callbacks in the same pass cannot start a second load.
                    photosRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            pageLoading = false;
                        }
                    });
                }
            });
        }
        this.videosRecycler = this.findViewById(R.id.x_rvVideos);
        if (this.videosRecycler != null) {
            this.videosRecycler.setHasFixedSize(true);
            this.videosRecycler.setLayoutManager(this.videosLayoutManager);
            this.videosRecycler.setAdapter(this.videosAdapter);
            this.videosRecycler.addItemDecoration(new GridSpacingRVItemDecoration(this.videosLayoutManager.getSpanCount(), 8, false));
        }
        this.mediasInnerLayout = this.findViewById(R.id.x_glMediasInner);
        this.photosInnerLayout = this.findViewById(R.id.x_glPhotosInner);
        this.videosInnerLayout = this.findViewById(R.id.x_glVideosInner);
        this.takePhotoLayout = this.findViewById(R.id.x_glTakePhoto);
        if (this.takePhotoLayout != null)
            this.takePhotoLayout.setOnClickListener(this.takePhotoClickListener);
        this.recordVideoLayout = this.findViewById(R.id.x_glRecordVideo);
        if (this.recordVideoLayout != null)
            this.recordVideoLayout.setOnClickListener(this.recordVideoClickListener);
        this.deleteCountText = this.findViewById(R.id.x_tvDeleteMedias);
        this.deleteLayout = this.findViewById(R.id.x_glDeleteMedias);
        if (this.deleteLayout != null) {
            this.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete button acts on the grid of the current mode; in UNKNOWN mode it
                    // does nothing.
                    if (operationMode == EOperationMode.PHOTOS)
                        confirmDelete(photosRecycler, photosAdapter, Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_SINGLE, Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_PLURAL);
                    else if (operationMode == EOperationMode.VIDEOS)
                        confirmDelete(videosRecycler, videosAdapter, Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_SINGLE, Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_PLURAL);
                }
            });
        }
        this.terminateSelectionLayout = this.findViewById(R.id.x_glTerminateMediasSelection);
        if (this.terminateSelectionLayout != null) {
            this.terminateSelectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends selection only on the adapter of the current mode, then refreshes the
                    // views so the take-photo or record-video button returns.
                    if (operationMode == EOperationMode.PHOTOS)
                        photosAdapter.setMode(EMode.NONE);
                    else if (operationMode == EOperationMode.VIDEOS)
                        videosAdapter.setMode(EMode.NONE);
                    invalidate();
                }
            });
        }
    }

    /**
     * Refreshes the views at once and returns this for chaining.
     */
    public ABMediasDialog setOperationMode(EOperationMode mode) {
        this.operationMode = mode;
        this.refreshViews();
        return this;
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // Wraps the caller's listener so the thumbnail cache is cleared after it runs, even when
        // the listener is null. This only happens for listeners set through this method.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
                ThumbnailController.clearCache();
            }
        });
    }

    public ABMediasDialog() {
        super();
        this.initialize();
    }

    public ABMediasDialog(Context context) {
        super(context);
        this.initialize();
    }

    /**
     * initialize must come before setContentView, because onContentChanged attaches the adapters
     * and layout managers that it creates.
     */
    public ABMediasDialog(Integer layoutID) {
        super();
        this.initialize();
        this.setContentView(layoutID);
    }

    public ABMediasDialog(Context context, Integer layoutID) {
        super(context);
        this.initialize();
        this.setContentView(layoutID);
    }

    /**
     * Always runs on the foreground thread, so background callers can use it. Items are added or
     * edited, sorted, and shown with the recycler disabled; the post enables it again and then
     * refreshes the views, so the empty-state area and the counts reflect the new size.
     */
    private void addPhotosToAdapter(final AttachmentModel[] photos) {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                photosAdapter.addEditItems(photos);
                photosAdapter.sortItems();
                photosRecycler.setEnabled(false);
                photosAdapter.notifyDataSetChanged();
                photosRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        photosRecycler.setEnabled(true);
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Empties the photo adapter on the foreground thread and refreshes the views after the
     * recycler is enabled again.
     */
    private void clearPhotos() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                photosAdapter.removeItems();
                photosRecycler.setEnabled(false);
                photosAdapter.notifyDataSetChanged();
                photosRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        photosRecycler.setEnabled(true);
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Same as clearPhotos, for the video adapter and recycler.
     */
    private void clearVideos() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                videosAdapter.removeItems();
                videosRecycler.setEnabled(false);
                videosAdapter.notifyDataSetChanged();
                videosRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        videosRecycler.setEnabled(true);
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Runs on a background thread because it blocks until the permission result arrives. isPhoto
     * chooses both the error wording and which capture is retried.
     */
    private void requestCameraPermission(final boolean isPhoto) {
        this.permissionTaskId = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The handler removes itself on the first result of any request code, clears the
                // code and marks the result as received, which ends the wait loop below.
                permissionResultReceived = false;
                permissionResultEventId = appCompatActivity.addEditOnRequestPermissionsResultEvent(new AEventTTTModel<Integer, String[], int[]>() {
                    @Override
                    public boolean dispatch(Integer requestcode, String[] permissionslist, int[] grantresult) {
                        appCompatActivity.removeOnRequestPermissionsResultEvent(permissionResultEventId);
                        permissionRequestCode = null;
                        permissionResultReceived = true;
                        return true;
                    }
                });
                // The handler was registered before this request so that an early result is not
                // missed. The wait loop ends when any result arrives, or at once when the returned
                // code is null or not above 0.
                permissionRequestCode = PermissionController.request(new String[]{Manifest.permission.CAMERA});
                // wait until the permission result event arrives
                while (!permissionResultReceived && permissionRequestCode != null && permissionRequestCode > 0) {
                    ThreadController.sleep(40);
                }
                //Verifica se ha cambiato lo stato della fotocamera
                if (!PermissionController.has(Manifest.permission.CAMERA)) {
                    //se ancora non ho i permessi mostro messaggio
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            Dialog dialog = AlertDialogController.createError(getTitle(),
                                    Application.String.REDITPOINTDIALOG__PERMISSIONION
                                            + " " + (isPhoto ? Application.String.REDITPOINTDIALOG__PERMISSIONION_PHOTO : Application.String.REDITPOINTDIALOG__PERMISSIONION_VIDEO),
                                    null);
                            if (dialog != null)
                                dialog.show();
                        }
                    });
                } else {
                    // The retry goes back through capturePhoto or captureVideo, which check the
                    // permission again before opening the camera.
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            if (isPhoto)
                                capturePhoto();
                            else
                                captureVideo();
                        }
                    });
                }
            }
        });
    }
}
