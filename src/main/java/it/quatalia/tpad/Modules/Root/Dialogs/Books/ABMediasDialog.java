/*
 * Shows a book's photo and video attachments in two two-column grids, one visible at a time
 * according to operationMode, and lets the user add media with the camera, view it, and delete a
 * selection after a confirmation. Stored photos are read through one reusable query, 25 rows per
 * page: first by initializePhotosEntity, then by the photo list's scroll listener; videos enter
 * only through captureVideo. Photos read from storage are also kept in knownMedias, which lets
 * getNewPhotos and arePhotosSizeChanged tell captured photos apart. initialize must run before the
 * content view is set so that onContentChanged can bind the adapters, and every adapter change is
 * posted to the foreground thread and ends in invalidate, which recomputes which panels and
 * buttons are visible. Without camera permission, a capture instead starts a PermissionRequestTask
 * in the background that retries it once the permission result arrives.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.MediaController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Controllers.ThumbnailController;
import it.quatalia.tpad.Enums.Camera.ECVideoQuality;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Attachments.AMediasRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.CameraController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentsDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Root.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Root.Helpers.Attachments.AttachmentHelper;
import it.quatalia.tpad.Modules.Root.Models.Attachments.ABucketModel;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Views.GridSpacingRVItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ABMediasDialog extends ABookDialog {

    /**
     * Container handed to AttachmentHelper.parse for every photo or video file returned by the
     * camera.
     */
    public ABucketModel bucket;

    public int pendingSlot;

    /**
     * Activity of the book, also used by the permission task to register its result listener. When
     * the book has none, initialize dismisses the dialog and returns early.
     */
    public AAppCompatActivity activity;

    public BookModel book;

    /**
     * Resolved from the book in initialize; runs attachmentsQuery both for the first page and for
     * each page loaded on scroll.
     */
    public BAttachmentsDBController attachmentsController;

    /**
     * Two columns; its span count also sets the spacing decoration added in onContentChanged.
     */
    public GridLayoutManager photosLayoutManager;

    public GridLayoutManager videosLayoutManager;

    public RecyclerView photosList;

    public RecyclerView videosList;

    public GridLayout mediasPanel;

    public GridLayout photosPanel;

    public GridLayout videosPanel;

    public GridLayout takePhotoLayout;

    public View.OnClickListener takePhotoClick;

    public GridLayout recordVideoLayout;

    public View.OnClickListener recordVideoClick;

    public AMediasRVAdapter photosAdapter;

    public AMediasRVAdapter videosAdapter;

    /**
     * One query object is shared and mutated: initializePhotosEntity resets it to page 1 with an
     * entity filter, and the scroll listener changes only the page number, so later pages keep the
     * same entity filter.
     */
    public BAttachmentsGetDBAction attachmentsQuery;

    /**
     * Set while the scroll listener loads a page and cleared on a post to the photo list, so
     * onScrolled calls arriving before then do not start another load.
     */
    public boolean pageLoading;

    public GridLayout terminateSelectionLayout;

    public GridLayout deleteLayout;

    public TextView deleteLabel;

    /**
     * Chooses which panel refreshPanels shows and which adapter the delete and end-selection
     * buttons act on; with UNKNOWN or null, neither panel is shown and those buttons do nothing.
     */
    public EOperationMode operationMode;

    /**
     * At most one is kept: a new confirmed delete dismisses the previous one before creating its
     * own, and the background deletion dismisses it when it ends.
     */
    public ProgressDialog deleteProgress;

    /**
     * Photos read from storage, recorded through rememberMedias; captured photos and videos are
     * never added. Replaced by an empty set in clearAdapters, and membership relies on
     * AttachmentModel's equals and hashCode.
     */
    public HashSet<AttachmentModel> knownMedias;

    /**
     * Fired by both adapters when an item is selected or unselected, so the delete count and the
     * buttons are recomputed.
     */
    public AEventTModel<Integer> invalidateEvent;

    /**
     * Shared by both adapters; opens the tapped item's file with MediaController.viewPhoto.
     */
    public AEventTModel<AttachmentModel> itemClickEvent;

    public Context context;

    /**
     * Id returned by runOnBackground for the latest permission task; each request overwrites it.
     */
    public Integer backgroundTaskId;

    /**
     * Written by PermissionRequestTask and cleared by PermissionResultListener; volatile because
     * the task polls it from its background thread while the listener clears it from its own
     * dispatch.
     */
    public volatile Integer permissionRequestCode;

    /**
     * Id of the registered permission result listener. The task keeps polling while this id and
     * the request code are both set, and the listener sets both to null when the result arrives.
     */
    public volatile Integer permissionListenerId;

    /**
     * Builds the state without a content view; views are bound only once setContentView triggers
     * onContentChanged.
     */
    public ABMediasDialog()
    {
        this.initialize();
    }

    /**
     * Inizializza l'oggetto
     */
    private void initialize()
    {
        this.bucket = new ABucketModel();

        // The book comes from ABookDialog, and its activity is required: without one the dialog is
        // dismissed and the rest of initialization is skipped, leaving adapters, events and the
        // query unset.
        this.book = this.getBook();

        this.activity = this.book.getAppCompatActivity();
        if (null == this.activity)
        {
            this.dismiss();
            return;
        }

        this.attachmentsController =
                this.book.getSQLDBController(BAttachmentsDBController.class);

        // Defaults for the first read: page 1, 25 rows per page, images only.
        // initializePhotosEntity sets the same values again, plus the entity.
        this.attachmentsQuery =
                new BAttachmentsGetDBAction()
                        .setPageNumber(1)
                        .setRowsPerPage(25)
                        .setType(EFType.IMAGE);

        // Ignores the key and always reports the event as handled.
        this.invalidateEvent = new AEventTModel<Integer>()
        {
            @Override
            public boolean dispatch(Integer key)
            {
                ABMediasDialog.this.invalidate();
                return true;
            }
        };
        // Returns false, opening nothing, when the item or its file is null.
        this.itemClickEvent = new AEventTModel<AttachmentModel>()
        {
            @Override
            public boolean dispatch(AttachmentModel item)
            {
                if (null == item)
                    return false;

                File file = item.getFile();
                if (null == file)
                    return false;

                MediaController.viewPhoto(file);
                return true;
            }
        };
        // The same listener serves the take-photo button and, in photo mode, the empty placeholder
        // panel.
        this.takePhotoClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ABMediasDialog.this.capturePhoto();
            }
        };
        // Same role as takePhotoClick, for the record-video button and for the placeholder in
        // video mode.
        this.recordVideoClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ABMediasDialog.this.captureVideo();
            }
        };

        // Read before the layout managers are built, since they need it.
        this.context = this.getContext();

        this.photosAdapter = new AMediasRVAdapter();
        this.photosAdapter.setOnItemSelectedEventOld(
                this.invalidateEvent);
        this.photosAdapter.setOnItemUnselectedEventOld(
                this.invalidateEvent);
        this.photosAdapter.setOnItemClickEvent(
                this.itemClickEvent);
        // Two columns per row; for example, 25 photos fill 13 rows, the last one holding a single
        // photo.
        this.photosLayoutManager = new GridLayoutManager(this.context, 2);

        this.videosAdapter = new AMediasRVAdapter();
        this.videosAdapter.setOnItemSelectedEventOld(
                this.invalidateEvent);
        this.videosAdapter.setOnItemUnselectedEventOld(
                this.invalidateEvent);
        this.videosAdapter.setOnItemClickEvent(
                this.itemClickEvent);
        this.videosLayoutManager = new GridLayoutManager(this.context, 2);

        // Starts with both lists and knownMedias empty; the clearing of the lists itself runs
        // later on the foreground thread.
        this.clearAdapters();
    }

    /**
     * Returns false only for a null array; null entries are skipped and repeated models are stored
     * once by the set. Called before loaded photos are added so they are not counted as new.
     */
    public final boolean rememberMedias(AttachmentModel[] medias)
    {
        if (null == medias)
            return false;

        for (AttachmentModel media : medias)
        {
            if (null == media)
                continue;

            this.knownMedias.add(media);
        }

        return true;
    }

    /**
     * Richiesta di aggiunta di un nuovo item (nei photos)
     * @param item AttachmentModel da aggiungere
     */
    public final void addMedia(AttachmentModel item)
    {
        // Goes through addPhotoItems, which posts to the foreground thread, so capturePhoto can
        // call it from its background task. The item is not remembered, so it counts as a new
        // photo.
        this.addPhotoItems(new AttachmentModel[] { item });
    }

    /**
     * Outside photo mode, this only hides the photo views and returns, leaving the shared buttons
     * and the placeholder to refreshVideosPanel, which refreshPanels runs afterwards. In photo
     * mode it sets the shared buttons from the adapter's selection state and shows the placeholder
     * only when the list is empty, pointing its click at photo capture.
     */
    public final void refreshPhotosPanel()
    {
        // non si è nel panel delle foto
        if (this.operationMode != EOperationMode.PHOTOS)
        {
            if (null != this.takePhotoLayout)
                this.takePhotoLayout.setVisibility(View.GONE);

            if (null != this.photosList)
                this.photosList.setVisibility(View.INVISIBLE);

            if (null != this.photosPanel)
                this.photosPanel.setVisibility(View.INVISIBLE);

            return;
        }

        // modalità di selezione
        if (null != this.photosAdapter &&
                this.photosAdapter.getMode() == EMode.SELECTION)
        {
            if (null != this.terminateSelectionLayout)
                this.terminateSelectionLayout.setVisibility(View.VISIBLE);

            // In selection mode the label shows the count: with 3 photos selected it reads
            // Application.String.DELETE followed by " (3)".
            AttachmentModel[] selectedMedias =
                    this.photosAdapter.getSelectedItems();

            if (null != selectedMedias && selectedMedias.length > 0)
            {
                if (null != this.deleteLabel)
                {
                    this.deleteLabel.setText(
                            Application.String.DELETE + " (" +
                                    selectedMedias.length +
                                    ")"
                    );
                }
                if (null != this.deleteLayout)
                    this.deleteLayout.setVisibility(View.VISIBLE);
            }
            // nessuna selezione
            else
            {
                // With selection mode on but nothing selected, the delete button is removed from
                // the layout (GONE); outside selection mode it is only INVISIBLE.
                if (null != this.deleteLayout)
                    this.deleteLayout.setVisibility(View.GONE);
            }

            // Capturing is not offered while selecting.
            if (null != this.takePhotoLayout)
                this.takePhotoLayout.setVisibility(View.GONE);
        }
        else
        {
            if (null != this.terminateSelectionLayout)
                this.terminateSelectionLayout.setVisibility(View.INVISIBLE);
            if (null != this.deleteLayout)
                this.deleteLayout.setVisibility(View.INVISIBLE);
            if (null != this.takePhotoLayout)
                this.takePhotoLayout.setVisibility(View.VISIBLE);
        }

        if (null != this.mediasPanel && null != this.photosAdapter)
        {
            // The placeholder is shown only when the list is empty: with 0 photos it is VISIBLE
            // and a tap on it runs capturePhoto; with 1 or more it is INVISIBLE, though its
            // listener is still set.
            this.mediasPanel.setVisibility(
                    (this.photosAdapter.getItemsSize() < 1) ?
                            View.VISIBLE :
                            View.INVISIBLE
            );
            this.mediasPanel.setOnClickListener(this.takePhotoClick);
        }

        if (null != this.photosPanel)
            this.photosPanel.setVisibility(View.VISIBLE);

        if (null != this.photosList)
            this.photosList.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of refreshPhotosPanel for videos, using videosAdapter, the record button and
     * recordVideoClick. Because refreshPanels calls it last, its early return leaves the shared
     * buttons as the photo pass set them.
     */
    public final void refreshVideosPanel()
    {
        // non si è nel panel dei video
        if (this.operationMode != EOperationMode.VIDEOS)
        {
            if (null != this.recordVideoLayout)
                this.recordVideoLayout.setVisibility(View.GONE);

            if (null != this.videosList)
                this.videosList.setVisibility(View.INVISIBLE);

            if (null != this.videosPanel)
                this.videosPanel.setVisibility(View.INVISIBLE);

            return;
        }

        // modalità di selezione
        if (null != this.videosAdapter &&
                this.videosAdapter.getMode() == EMode.SELECTION)
        {
            if (null != this.terminateSelectionLayout)
                this.terminateSelectionLayout.setVisibility(View.VISIBLE);

            // Same label format as for photos: 2 selected videos give DELETE followed by " (2)".
            AttachmentModel[] selectedVideos =
                    this.videosAdapter.getSelectedItems();

            if (null != selectedVideos && selectedVideos.length > 0)
            {
                if (null != this.deleteLabel)
                {
                    this.deleteLabel.setText(
                            Application.String.DELETE + " (" +
                                    selectedVideos.length +
                                    ")"
                    );
                }
                if (null != this.deleteLayout)
                    this.deleteLayout.setVisibility(View.VISIBLE);
            }
            // nessuna selezione
            else
            {
                if (null != this.deleteLayout)
                    this.deleteLayout.setVisibility(View.GONE);
            }

            if (null != this.recordVideoLayout)
                this.recordVideoLayout.setVisibility(View.GONE);
        }
        else
        {
            if (null != this.terminateSelectionLayout)
                this.terminateSelectionLayout.setVisibility(View.INVISIBLE);
            if (null != this.deleteLayout)
                this.deleteLayout.setVisibility(View.INVISIBLE);
            if (null != this.recordVideoLayout)
                this.recordVideoLayout.setVisibility(View.VISIBLE);
        }

        if (null != this.mediasPanel && null != this.videosAdapter)
        {
            // With 0 videos the placeholder shows, and a tap on it runs captureVideo.
            this.mediasPanel.setVisibility(
                    (this.videosAdapter.getItemsSize() < 1) ?
                            View.VISIBLE :
                            View.INVISIBLE
            );
            this.mediasPanel.setOnClickListener(this.recordVideoClick);
        }

        if (null != this.videosPanel)
            this.videosPanel.setVisibility(View.VISIBLE);

        if (null != this.videosList)
            this.videosList.setVisibility(View.VISIBLE);
    }

    /**
     * Esegue il reset della view
     */
    public final void refreshPanels()
    {
        // The placeholder's listener is cleared first, so when operationMode matches neither panel
        // it keeps no capture action; each sub-method sets it again only for its own mode.
        if (null != this.mediasPanel)
            this.mediasPanel.setOnClickListener(null);

        this.refreshPhotosPanel();

        this.refreshVideosPanel();
    }

    /**
     * Procedura di cancellazione di items selezionati negli adapter
     * @param recyclerView RecyclerView
     * @param adapter AMediasRVAdapter
     * @param messageSingular String
     * @param messagePlural String
     */
    public final void confirmDelete(
            final RecyclerView recyclerView,
            final AMediasRVAdapter adapter,
            String messageSingular,
            String messagePlural
    )
    {
        // Does nothing without a list, an adapter and a non-empty selection.
        if (null == recyclerView || null == adapter)
            return;

        // The selection is captured now; the background deletion works on this array even if the
        // selection changes later.
        final AttachmentModel[] selected =
                adapter.getSelectedItems();

        if (null == selected || selected.length < 1)
            return;

        // The question uses messageSingular for one selected item and messagePlural for two or
        // more, then adds "?"; the dialog is titled with this dialog's title.
        Dialog dialog =
                AlertDialogController.create(
                        AlertDialogController.EIcon.QUESTION,
                        this.getTitle(),
                        Application.String.REDITPOINTDIALOG__DIALOG_MESSAGE_ARE_YOU_SURE +
                                " " +
                                ((selected.length > 1) ?
                                        messagePlural :
                                        messageSingular) +
                                "?",
                        Application.String.AFFERMATIVE_RESPONSE_YES,
                        Application.String.NEGATIVE_RESPONSE_NO,
                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Only the positive answer acts; any other button just closes the
                                // question.
                                switch (which)
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        if (null != ABMediasDialog.this.deleteProgress)
                                            ABMediasDialog.this.deleteProgress.dismiss();

                                        ABMediasDialog.this.deleteProgress =
                                                ProgressDialogController.create(
                                                        Application.String.REDITPOINTDIALOG__DELETE_IN_PROGRESS
                                                );
                                        if (null != ABMediasDialog.this.deleteProgress)
                                            ABMediasDialog.this.deleteProgress.show();

                                        // Files are deleted off the UI thread. Validation in the
                                        // adapter is turned off for the whole run and turned back
                                        // on by the last foreground step.
                                        ThreadController.runOnBackground(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.setIsValidationEnabled(false);

                                                for (final AttachmentModel media : selected)
                                                {
                                                    // Null entries are skipped. A media that still
                                                    // exists after its delete stays in the list; each
                                                    // one that is gone is taken out of the adapter by
                                                    // its own foreground post.
                                                    if (null == media)
                                                        continue;

                                                    // esegue la cancellazione della media
                                                    media.delete();

                                                    // se non è stato cancellato, non va eliminato
                                                    // dall'adapter
                                                    if (media.exists())
                                                        continue;

                                                    // rimuove il media dall'adapter
                                                    ThreadController.runOnForeground(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A model the adapter no longer holds is skipped
                                                            // without a refresh.
                                                            if (!adapter.removeItem(media))
                                                                return;

                                                            // The list stays disabled during the full refresh
                                                            // and is enabled again on a post, after the list has
                                                            // handled the change.
                                                            recyclerView.setEnabled(false);
                                                            adapter.notifyDataSetChanged();
                                                            recyclerView.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    recyclerView.setEnabled(true);
                                                                }
                                                            });
                                                        }
                                                    });
                                                }

                                                // chiude la modalità di selezione se non ci sono piu elementi

                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Closes the progress, and ends selection mode only
                                                        // if the list became empty; for example, deleting
                                                        // all 4 of 4 photos sets the mode to NONE.
                                                        if (null != ABMediasDialog.this.deleteProgress)
                                                            ABMediasDialog.this.deleteProgress.dismiss();

                                                        adapter.setIsValidationEnabled(true);

                                                        if (adapter.getItemsSize() < 1)
                                                            adapter.setMode(EMode.NONE);

                                                        // Recomputes the delete count and the buttons for
                                                        // what is left.
                                                        ABMediasDialog.this.invalidate();
                                                    }
                                                });
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                );
        if (null != dialog)
            dialog.show();
    }

    /**
     * Singola procedura di reset degli adapter
     */
    public final void clearAdapters()
    {
        // A new set, so photos remembered earlier no longer count as known.
        this.knownMedias =
                new HashSet<AttachmentModel>();
        this.clearPhotoItems();
        this.clearVideoItems();
    }

    /**
     * Returns false and starts a permission request when CAMERA is missing; PermissionRequestTask
     * calls this method again on the foreground once the user answers, or shows an error if the
     * permission is still denied. Otherwise it returns whatever
     * CameraController.requestImageCapture returns.
     */
    public final boolean capturePhoto()
    {
        // permission
        if (!PermissionController.has(Manifest.permission.CAMERA))
        {
            this.requestCameraPermission(true);
            return false;
        }


        return CameraController.requestImageCapture(
                new AEventTModel<File>()
                {
                    @Override
                    public boolean dispatch(File file)
                    {
                        // A null file from the camera is reported as not handled.
                        if (null == file)
                            return false;

                        // Parsing happens in the background. The file must still exist and parse
                        // into a model with a transient ID of 1 or more; otherwise nothing is
                        // added.
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                if (!file.exists())
                                    return;

                                final AttachmentModel model =
                                        AttachmentHelper.parse(
                                                ABMediasDialog.this.bucket,
                                                file
                                        );

                                if (null == model || model.getTransientID() < 1)
                                    return;

                                // Added through addMedia without being remembered, so getNewPhotos
                                // returns it.
                                ABMediasDialog.this.addMedia(
                                        model
                                );
                            }
                        });
                        return true;
                    }
                }
        );
    }

    /**
     * Same permission flow as capturePhoto, but passes false so the task retries a video. The
     * capture is requested with ECVideoQuality.HIGH and 15, as given.
     */
    public final boolean captureVideo()
    {
        // permission
        if (!PermissionController.has(Manifest.permission.CAMERA))
        {
            this.requestCameraPermission(false);
            return false;
        }

        return CameraController.requestVideoCapture(
                ECVideoQuality.HIGH,
                15,
                new AEventTModel<File>()
                {
                    @Override
                    public boolean dispatch(File file)
                    {
                        if (null == file)
                            return false;

                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                if (!file.exists())
                                    return;

                                final AttachmentModel model =
                                        AttachmentHelper.parse(
                                                ABMediasDialog.this.bucket,
                                                file
                                        );

                                // Same checks as for photos: the file must exist and parse with a
                                // transient ID of at least 1.
                                if (null == model || model.getTransientID() < 1)
                                    return;

                                // Videos are added straight to videosAdapter on the foreground
                                // thread and sorted. They are not remembered, and no pages are
                                // ever read for them.
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {

                                        // aggiunge il media
                                        ABMediasDialog.this.videosAdapter.addEditItem(model);
                                        ABMediasDialog.this.videosAdapter.sortItems();
                                        // Disabled during the full refresh and enabled again on a
                                        // post, as for photos; invalidate then updates the
                                        // placeholder and the buttons.
                                        ABMediasDialog.this.videosList.setEnabled(false);
                                        ABMediasDialog.this.videosAdapter.notifyDataSetChanged();
                                        ABMediasDialog.this.videosList.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ABMediasDialog.this.videosList.setEnabled(true);
                                            }
                                        });

                                        ABMediasDialog.this.invalidate();
                                    }
                                });
                            }
                        });
                        return true;
                    }
                }
        );
    }

    /**
     * Verifica se la quantità di foto nella lista è stata modificata
     * rispetto alle foto che erano già state aggiunte
     * @return boolean già modificato
     */
    public boolean arePhotosSizeChanged()
    {
        // True whenever the photo count differs from the number of remembered photos. For example,
        // 25 loaded plus 1 captured gives 26 - 25 = 1, so true; deleting a loaded photo instead
        // gives 24 - 25 = -1, also true, because confirmDelete does not touch knownMedias.
        return (
                this.photosAdapter.getItemsSize() -
                        this.knownMedias.size()
        ) != 0 ;
    }

    /**
     * Recupera la lista di tutti i media
     * @return AttachmentModel[] | NULL
     */
    @Nullable
    public AttachmentModel[] getMedias()
    {
        // Joins photos, then videos, into one array, skipping null entries; when the adapters
        // return null or nothing, it yields an empty array. The capacity is the sum of both
        // lengths; for example, 3 photos and 2 videos give 5.
        AttachmentModel[] photos =
                this.photosAdapter.getItems();

        AttachmentModel[] videos =
                this.videosAdapter.getItems();

        int photosSize =
                ((null != photos) ?
                        photos.length :
                        0);

        int videosSize =
                ((null != videos) ?
                        videos.length :
                        0);

        ArrayList<AttachmentModel> medias =
                new ArrayList<>(
                        photosSize + videosSize
                );

        // aggiunge le foto
        if (photosSize > 0)
        {
            for (int x = 0; x < photos.length; x++)
            {
                AttachmentModel photo = photos[x];
                if (null == photo)
                    continue;

                medias.add(
                        photos[x]
                );
            }
        }

        // aggiunge i video
        if (videosSize > 0)
        {
            for (int x = 0; x < videos.length; x++)
            {
                AttachmentModel video = videos[x];
                if (null == video)
                    continue;

                medias.add(
                        videos[x]
                );
            }
        }

        return medias.toArray(
                new AttachmentModel[0]
        );
    }

    /**
     * Recupera la lista di tutte le sole foto
     * @return AttachmentModel[] | NULL
     */
    @Nullable
    public AttachmentModel[] getAllPhotos()
    {
        // Returns the adapter's own result, which can be null.
        return this.photosAdapter.getItems();
    }

    /**
     * Recupera la lista di foto aggiunte
     * @return AttachmentModel[] | NULL
     */
    @Nullable
    public AttachmentModel[] getNewPhotos()
    {
        // Null when the adapter returns null. Otherwise it keeps the photos not in knownMedias,
        // i.e. those added since the last clearAdapters without rememberMedias, such as captured
        // ones: 25 loaded plus 2 captured returns the 2.
        AttachmentModel[] photos =
                this.photosAdapter.getItems();

        if (null == photos)
            return null;

        ArrayList<AttachmentModel> newPhotos =
                new ArrayList<AttachmentModel>();

        for (AttachmentModel photo : photos)
        {
            if (this.knownMedias.contains(photo))
                continue;

            newPhotos.add(photo);
        }

        return newPhotos.toArray(
                new AttachmentModel[0]
        );
    }

    /**
     * Carica la lista di foto collegate ad un'entità
     * @param entityID Integer
     * @param type EBAEntityType
     */
    public void initializePhotosEntity(
            Integer entityID,
            EBAEntityType type
    )
    {
        // Clears both lists, then reads page 1 for the given entity synchronously on the calling
        // thread. The entity settings stay on the query, so the scroll listener loads later pages
        // of the same entity.
        this.clearAdapters();

        this.attachmentsQuery
                .setPageNumber(1)
                .setRowsPerPage(25)
                .setType(EFType.IMAGE)
                .setEntityID(entityID)
                .setEntityType(type);

        BAttachmentModel[] models =
                this.attachmentsController.get(
                        this.attachmentsQuery
                );

        // Remembered before being added, so they never appear in getNewPhotos.
        this.rememberMedias(models);
        this.addPhotoItems(models);
    }

    @Override
    public void onBackPressed()
    {
        // Back first ends any selection mode in both adapters and refreshes; the dialog closes
        // only when neither adapter is selecting.
        if (this.videosAdapter.getMode() == EMode.NONE &&
                this.photosAdapter.getMode() == EMode.NONE)
            super.onBackPressed();
        else
        {
            this.videosAdapter.setMode(EMode.NONE);
            this.photosAdapter.setMode(EMode.NONE);
            this.invalidate();
        }
    }

    @Override
    public void onContentChanged()
    {
        // Called when setContentView installs the layout. Each view is looked up by ID, and every
        // later use checks for null, so a layout lacking a view still works.
        super.onContentChanged();

        // Photos
        {
            final View parent = this.findViewById(R.id.x_rvPhotos);
            this.photosList = (RecyclerView)parent;
            if (null != this.photosList)
            {
                // riduce il numero di chiamate
                this.photosList.setHasFixedSize(true);
                // imposta il layout manager
                this.photosList.setLayoutManager(this.photosLayoutManager);
                // imposta l'adapter
                this.photosList.setAdapter(this.photosAdapter);
                // aggiunge un divider tra i vari items
                this.photosList.addItemDecoration(new GridSpacingRVItemDecoration(this.photosLayoutManager.getSpanCount(), 8, false));
                // inizializza l'azione di caricamento automatico dei dati
                this.photosList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
                    {
                        // Skips while an earlier page load has not yet been released by its post.
                        if (ABMediasDialog.this.pageLoading)
                            return;

                        // Example with 25 rows per page: 25 photos give page 2; 27 photos (2 of
                        // them captured) give 27 / 25 + 1 = 2, so page 2 is read again rather than
                        // page 3.
                        int itemCount =
                                ABMediasDialog.this.photosAdapter.getItemsSize();

                        // The page read is the one that holds the row at the current item count,
                        // once the last item is visible: photos added since the last page keep
                        // the stored ones after them reachable.
                        int pageNumber =
                                (itemCount /
                                        ABMediasDialog.this.attachmentsQuery
                                                .getRowsPerPage()
                                ) + 1;

                        // Loads only when the last item is visible: with 25 items and position 24
                        // last visible, 25 <= 25 triggers. With an empty list,
                        // findLastVisibleItemPosition returns -1 (RecyclerView.NO_POSITION), so 0
                        // <= 0 also triggers a read of page 1.
                        if (itemCount <= (
                                ABMediasDialog.this.photosLayoutManager.findLastVisibleItemPosition() + 1
                        ))
                        {
                            ABMediasDialog.this.pageLoading = true;

                            // The query's page number is overwritten, and the read runs inside the
                            // scroll callback. The returned models are remembered, then added
                            // through the foreground post.
                            BAttachmentModel[] models =
                                    ABMediasDialog.this.attachmentsController.get(
                                            ABMediasDialog.this.attachmentsQuery.setPageNumber(
                                                    pageNumber
                                            )
                                    );

                            ABMediasDialog.this.rememberMedias(models);
                            ABMediasDialog.this.addPhotoItems(
                                    models
                            );
                            // The guard is released only on a later pass of the list's message
                            // queue, after this scroll event.
                            ABMediasDialog.this.photosList.post(new Runnable() {
                                @Override
                                public void run() {
                                    ABMediasDialog.this.pageLoading = false;
                                }
                            });
                        }
                    }
                });
            }
        }

        // Videos
        {
            // Videos get the same list setup but no scroll listener, so no pages are loaded for
            // them.
            final View parent = this.findViewById(R.id.x_rvVideos);
            this.videosList = (RecyclerView)parent;
            if (null != this.videosList)
            {
                // riduce il numero di chiamate
                this.videosList.setHasFixedSize(true);
                // imposta il layout manager
                this.videosList.setLayoutManager(this.videosLayoutManager);
                // imposta l'adapter
                this.videosList.setAdapter(this.videosAdapter);
                // aggiunge un divider tra i vari items
                this.videosList.addItemDecoration(new GridSpacingRVItemDecoration(this.videosLayoutManager.getSpanCount(), 8, false));
            }
        }

        // scomposizione sottopanel

        View m_mediasInner = this.findViewById(R.id.x_glMediasInner);
        // Panels for the empty placeholder and the two media sections. A missing ID gives null,
        // which the refresh methods tolerate.
        this.mediasPanel = (GridLayout)m_mediasInner;
        View p_photosInner = this.findViewById(R.id.x_glPhotosInner);
        this.photosPanel = (GridLayout)p_photosInner;
        View v_videosInner = this.findViewById(R.id.x_glVideosInner);
        this.videosPanel = (GridLayout)v_videosInner;

        // FAB crea snapshot

        View takePhoto = this.findViewById(R.id.x_glTakePhoto);
        // The take-photo button starts capturePhoto; refreshPhotosPanel shows it only in photo
        // mode outside selection.
        this.takePhotoLayout = (GridLayout)takePhoto;
        if (null != this.takePhotoLayout)
            this.takePhotoLayout.setOnClickListener(this.takePhotoClick);

        // FAB crea video

        View recordVideo = this.findViewById(R.id.x_glRecordVideo);
        this.recordVideoLayout = (GridLayout)recordVideo;
        if (null != this.recordVideoLayout)
            this.recordVideoLayout.setOnClickListener(this.recordVideoClick);

        // FAB elimina

        View deleteLabel = this.findViewById(R.id.x_tvDeleteMedias);
        // The refresh methods write the selected count into this label.
        this.deleteLabel = (TextView)deleteLabel;

        View delete = this.findViewById(R.id.x_glDeleteMedias);
        this.deleteLayout = (GridLayout)delete;
        if (null != this.deleteLayout)
            this.deleteLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The delete button acts on the list of the current mode, with its matching
                    // messages; in UNKNOWN mode it does nothing.
                    if (ABMediasDialog.this.operationMode == EOperationMode.PHOTOS)
                        ABMediasDialog.this.confirmDelete(
                                ABMediasDialog.this.photosList,
                                ABMediasDialog.this.photosAdapter,
                                Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_SINGLE,
                                Application.String.REDITPOINTDIALOG__IMAGE_REQUEST_PLURAL
                        );
                    else if (ABMediasDialog.this.operationMode == EOperationMode.VIDEOS)
                        ABMediasDialog.this.confirmDelete(
                                ABMediasDialog.this.videosList,
                                ABMediasDialog.this.videosAdapter,
                                Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_SINGLE,
                                Application.String.REDITPOINTDIALOG__VIDEO_REQUEST_PLURAL
                        );
                }
            });

        // FAB ripristino

        View terminateMediasSelection = this.findViewById(R.id.x_glTerminateMediasSelection);
        this.terminateSelectionLayout = (GridLayout)terminateMediasSelection;
        if (null != this.terminateSelectionLayout)
            this.terminateSelectionLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Ends selection only in the adapter of the current mode, then refreshes the
                    // buttons.
                    if (ABMediasDialog.this.operationMode == EOperationMode.PHOTOS)
                        ABMediasDialog.this.photosAdapter.setMode(EMode.NONE);
                    else if (ABMediasDialog.this.operationMode == EOperationMode.VIDEOS)
                        ABMediasDialog.this.videosAdapter.setMode(EMode.NONE);

                    ABMediasDialog.this.invalidate();
                }
            });
    }

    public ABMediasDialog setOperationMode(EOperationMode operationMode)
    {
        // Applies the mode at once, so the panels change immediately; returns this for chaining.
        this.operationMode = operationMode;
        this.refreshPanels();
        return this;
    }

    public ABMediasDialog(@NonNull Context context)
    {
        // Same setup as the default constructor, but with an explicit context.
        super(context);
        this.initialize();
    }

    public ABMediasDialog(@LayoutRes Integer resId)
    {
        super();
        // initialize runs before setContentView so the adapters and layout managers already exist
        // when onContentChanged binds them.
        this.initialize();
        this.setContentView(resId);
    }

    public ABMediasDialog(@NonNull Context context, @LayoutRes Integer resId)
    {
        super(context);
        // Same order as the layout-only constructor, with an explicit context.
        this.initialize();
        this.setContentView(resId);
    }

    /**
     * Can be called from a background thread, as capturePhoto does, because the work is posted to
     * the foreground. New models are merged by addEditItems and the list is re-sorted; the list is
     * disabled during the full refresh and re-enabled, with a panel refresh, on a later post.
     */
    public final void addPhotoItems(final AttachmentModel[] models)
    {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                ABMediasDialog.this.photosAdapter.addEditItems(models);
                ABMediasDialog.this.photosAdapter.sortItems();
                ABMediasDialog.this.photosList.setEnabled(false);
                ABMediasDialog.this.photosAdapter.notifyDataSetChanged();
                ABMediasDialog.this.photosList.post(new Runnable() {
                    @Override
                    public void run() {
                        ABMediasDialog.this.photosList.setEnabled(true);
                        ABMediasDialog.this.invalidate();
                    }
                });
            }
        });
    }

    public final void clearPhotoItems()
    {
        // Same post-and-refresh pattern as addPhotoItems, removing every photo.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                ABMediasDialog.this.photosAdapter.removeItems();
                ABMediasDialog.this.photosList.setEnabled(false);
                ABMediasDialog.this.photosAdapter.notifyDataSetChanged();
                ABMediasDialog.this.photosList.post(new Runnable() {
                    @Override
                    public void run() {
                        ABMediasDialog.this.photosList.setEnabled(true);
                        ABMediasDialog.this.invalidate();
                    }
                });
            }
        });
    }

    public final void clearVideoItems()
    {
        // Same pattern for the video list.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                ABMediasDialog.this.videosAdapter.removeItems();
                ABMediasDialog.this.videosList.setEnabled(false);
                ABMediasDialog.this.videosAdapter.notifyDataSetChanged();
                ABMediasDialog.this.videosList.post(new Runnable() {
                    @Override
                    public void run() {
                        ABMediasDialog.this.videosList.setEnabled(true);
                        ABMediasDialog.this.invalidate();
                    }
                });
            }
        });
    }

    /**
     * Starts PermissionRequestTask in the background with the photo flag. The task registers a
     * result listener, requests CAMERA, waits for the answer, then runs the matching capture or a
     * denial message on the foreground.
     */
    public final void requestCameraPermission(boolean photo)
    {
        this.backgroundTaskId =
                ThreadController.runOnBackground(
                        new PermissionRequestTask(this, photo)
                );
    }

    /**
     * Recupera il numero di foto
     * @return int
     */
    public int getPhotosSize()
    {
        return this.photosAdapter.getItemsSize();
    }

    /**
     * Recupera il numero di video
     * @return int
     */
    public int getVideosSize()
    {
        return this.videosAdapter.getItemsSize();
    }

    /**
     * Procedure per aggiornare le informazioni dei gruppi
     */
    public void invalidate()
    {
        // reimpagina i panel con le quantità correnti
        this.refreshPanels();
    }

    /**
     * Every listener passed in, null included, is wrapped so the thumbnail cache is cleared on
     * each dismissal, after the caller's listener runs. If this setter is never called, the cache
     * is not cleared here.
     */
    @Override
    public void setOnDismissListener(@Nullable final OnDismissListener listener)
    {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != listener) {
                    listener.onDismiss(dialog);
                }

                // alla chiusura viene svuotata la cache delle thumbnails
                ThumbnailController.clearCache();
            }
        });
    }

    /**
     * UNKNOWN matches neither panel, so refreshPanels hides both.
     */
    public enum EOperationMode
    {
        UNKNOWN,

        PHOTOS,

        VIDEOS;

        /**
         * Returns a new array on each call with the three constants in declaration order, the same
         * content as values().
         */
        public static EOperationMode[] all()
        {
            return new EOperationMode[] {
                    UNKNOWN,
                    PHOTOS,
                    VIDEOS
            };
        }
    }


}
