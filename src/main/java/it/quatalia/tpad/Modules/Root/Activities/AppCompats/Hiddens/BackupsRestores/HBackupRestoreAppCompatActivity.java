/*
 * Runs a screen that backs up or restores app data through a foreground BackupRestoreService. The
 * user picks Backup or Restore from two tiles that addItem wires up; a tap sets type and calls
 * refreshState. The start button then asks for a target or source file on a background thread,
 * starts the service and hands it the file request. refreshState alone decides which panels show,
 * based on type, startRequested and the service's lifecycle, and onNotifyFromService is the public
 * hook that reruns it. While the service runs, updateProgress sizes a drawn bar from the service's
 * completion fraction, and the static activeInstance tracks the resumed screen for getSingleton.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Hiddens.BackupsRestores;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.SizeUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gsark.Utils.Views.ViewUtils;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.AHiddenAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.ToastController;
import it.quatalia.tpad.Enums.Applications.EARFStatus;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.BackupsRestores.BackupRestoreSPController;
import it.quatalia.tpad.Modules.Root.Defines.Modules.DModule;
import it.quatalia.tpad.Modules.Root.Enums.BackupsRestores.EBRType;
import it.quatalia.tpad.Modules.Root.Models.BackupsRestores.BackupRestoreModel;
import it.quatalia.tpad.Modules.Root.Services.BackupsRestores.BackupRestoreService;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HBackupRestoreAppCompatActivity extends AHiddenAppCompatActivity {
    /**
     * Set in onResume and cleared in onPause, so it holds this screen only while it is resumed;
     * getSingleton also requires the application to be in the foreground.
     */
    public static HBackupRestoreAppCompatActivity activeInstance = null;
    /**
     * Selected operation; it stays UNKNOWN until a tile is tapped or a running service's type is
     * adopted in onCreate. Null and UNKNOWN are treated alike in every check.
     */
    public EBRType type;
    /**
     * True from a successful file request until onNotifyFromService sees the service started,
     * stopping or stopped, or until the service lookup fails; it keeps the process panel up while
     * the service is still coming up.
     */
    public boolean startRequested;
    public GridLayout warningGrid,chooserGrid,processGrid,informationsGrid,subInformationsGrid;
    public MaterialRippleLayout startButton,terminateButton;
    public TextView warningText, progressLabel;
    public TextView informationsText, informationsLabel;
    public TextView creationTimeText, sizeText;
    /**
     * Measured width of fakeProgressBase; null means not measured yet, and refreshState resets it
     * to null outside the running state, so each run measures again.
     */
    public Integer progressSteps;
    public FrameLayout progressFrame;
    public ProgressBar processProgressBar;
    /**
     * Drawn progress bar: fakeProgressBar's width is set to a fraction of fakeProgressBase's width
     * while the operation runs.
     */
    public LinearLayout fakeProgressBase, fakeProgressBar;
    public BackupRestoreSPController preferences;
    public BackupRestoreService service;
    /**
     * Tiles grouped by key; tapping one tile greys every tile in its group, so tiles that share a
     * key act as a single choice.
     */
    public final HashMap<Integer, List<ItemHolder>> itemsByKey;

    public HBackupRestoreAppCompatActivity() {
        super();
        itemsByKey = new HashMap<>();
    }

    /**
     * Rebuilds every panel from scratch: it first hides everything but the chooser, then picks one
     * of three states. With no type, only the chooser stays. While a start was requested or the
     * service is starting, started or stopping, the process panel shows either a spinner with a
     * start, finalizing or cancelling label, or the live bar with the terminate button. Otherwise
     * the idle panel shows the last backup or restore and the start button.
     */
    private void refreshState() {
        this.chooserGrid.setVisibility(View.VISIBLE);
        this.processGrid.setVisibility(View.GONE);
        this.progressFrame.setVisibility(View.GONE);
        this.processProgressBar.setVisibility(View.GONE);
        this.startButton.setVisibility(View.GONE);
        this.terminateButton.setVisibility(View.GONE);
        this.warningGrid.setVisibility(View.GONE);
        this.informationsGrid.setVisibility(View.GONE);

        this.setActionButtonMode(EActionButtonStyle.BACK);

        if (this.type == null || this.type == EBRType.UNKNOWN) {
            this.progressSteps = null;
        } else if (
                this.startRequested || (
                        this.service != null && (
                                this.service.isStartingOrIsStarted() || this.service.isStopping()
                        ))
        ) {

            this.setActionButtonMode(EActionButtonStyle.CLOSE);

            this.chooserGrid.setVisibility(View.GONE);
            this.processGrid.setVisibility(View.VISIBLE);
            this.processProgressBar.setVisibility(View.VISIBLE);

            // Example: startRequested true gives isStarting true and isStopping false, so the
            // spinner shows the start label. With startRequested false, a null or stopping service
            // counts as stopping; the label then reads finalizing if the service reports
            // completion, and cancelling otherwise.
            boolean isStarting = this.startRequested || (this.service != null && this.service.isStarting());
            boolean isStopping = !this.startRequested && (this.service == null || this.service.isStopping());
            if (isStarting || isStopping)
            {
                this.progressSteps = null;
                if (isStarting) {
                    this.progressLabel.setText(this.type == EBRType.BACKUP
                            ? "Avvio del backup ..."
                            : "Avvio del ripristino ..."
                    );
                } else if (this.service != null && this.service.isCompleted()) {
                    this.progressLabel.setText(this.type == EBRType.BACKUP
                            ? "Finalizzazione del backup ..."
                            : "Finalizzazione del ripristino  ..."
                    );
                } else {
                    this.progressLabel.setText(this.type == EBRType.BACKUP
                            ? "Annullamento del backup ..."
                            : "Annullamento del ripristino  ..."
                    );
                }
            }
            else if (this.service.isStarted())
            {
                // Reached only with startRequested false and a non-null service that is not
                // stopping, so service cannot be null here; the spinner gives way to the measured
                // bar.
                this.processProgressBar.setVisibility(View.GONE);
                this.progressFrame.setVisibility(View.VISIBLE);
                this.terminateButton.setVisibility(View.VISIBLE);
                this.updateProgress();
            }
        } else {
            this.progressSteps = null;

            // The completion toast appears once, because the service reference is dropped right
            // after; later refreshes see null and show nothing.
            if (this.service != null && this.service.isCompleted())
                this.showToast("Backup & Ripristino", "Operazione completata");

            this.service = null;

            // Preferences keep the last backup and the last restore separately; a null model shows
            // the "none yet" text and hides the time and size row.
            BackupRestoreModel model = null;
            if (this.type == EBRType.BACKUP) {
                model = this.preferences == null ? null : this.preferences.getBackup();
                this.informationsLabel.setText("Ultimo backup effettuato");
                this.warningText.setText("L'operazione di backup può richiedere del tempo. Una volta avviata non è possibile utilizzare TPad, tuttavia può essere interrotta in qualsiasi momento");
            } else {
                model = this.preferences == null ? null : this.preferences.getRestore();
                this.informationsLabel.setText("Ultimo ripristino effettuato");
                this.warningText.setText("L'operazione di ripristino può richiedere del tempo. Una volta avviata non è possibile utilizzare TPad, tuttavia può essere interrotta in qualsiasi momento");
            }

            if (model != null) {
                this.informationsText.setText(model.Name);
                this.creationTimeText.setText(TimeStampUtils.format(model.CreationTime, "dd MMM yyyy HH:mm:ss"));
                this.sizeText.setText(SizeUtils.parse(model.Size));

                this.informationsText.setTypeface(Application.Font.ARTIFAKT_ELEMENT_MEDIUM);
                this.subInformationsGrid.setVisibility(View.VISIBLE);
            } else {
                this.informationsText.setTypeface(Application.Font.ARTIFAKT_ELEMENT_REGULAR);
                this.subInformationsGrid.setVisibility(View.GONE);
                if (this.type == EBRType.BACKUP) {
                    this.informationsText.setText("Non è stato effettuato alcun backup");
                } else {
                    this.informationsText.setText("Non è stato effettuato alcun ripristino");
                }
            }

            this.informationsGrid.setVisibility(View.VISIBLE);
            this.warningGrid.setVisibility(View.VISIBLE);
            this.startButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Labels a tile, sets its icon when one is given, files the holder under key and attaches the
     * tap handler. Returns false without attaching anything when the holder is null or lacks a
     * view, or when key is null. On a tap, the group is greyed and the label and icon turn green
     * at once. 200 ms later, the frame turns green on the main thread, model.dispatch runs (here
     * it sets type) and refreshState redraws.
     */
    public final boolean addItem(final ItemHolder holder, String text, Drawable drawable, final Integer key, final AEventModel model) {
        if (holder == null || !holder.isValid() || key == null) {
            return false;
        }

        holder.label.setText(StringUtils.parseToNotNullable(text));

        if (drawable != null) {
            holder.icon.setBackground(drawable);
        }

        // The list is created for the first holder of a key; put stores it back either way. The
        // same holder added twice appears twice.
        List<ItemHolder> list = itemsByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(holder);
        itemsByKey.put(key,list);

        MaterialRippleLayoutUtils.setOnClickListener(holder.ripple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleGreyItems(key);
                styleGreen(null, null, holder.label, holder.icon);

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Splits the recoloring into two visible steps 200 ms apart; the sleep
                        // runs off the main thread, so the UI is not blocked.
                        ThreadController.sleep(200);
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                styleGreen(holder.root, holder.inner, null, null);

                                if (model != null) {
                                    model.dispatch();
                                }
                                refreshState();
                            }
                        });
                    }
                });
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // With no operation running, or with one already stopping or stopped, back behaves
        // normally; during a running operation finishAffinity closes this activity and those below
        // it in the task instead.
        if (this.service == null || !this.service.isStartingOrIsStarted() || this.service.isStoppingOrIsStopped()) {
            super.onBackPressed();
        } else {
            this.finishAffinity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default before the service lookup below, which replaces it when a service already
        // exists.
        this.type = EBRType.UNKNOWN;
        this.setContentView(R.layout.app_compat_activity__hidden__backup_restore);
        this.setActionBarTitle("Backup & Ripristino");
        ItemHolder backupItem =  this.findItem(R.id.x_glTBackup);
        ItemHolder restoreItem = this.findItem(R.id.x_glTRestore);

        this.warningGrid = findViewById(R.id.x_glWarning);
        this.warningText = findViewById(R.id.x_tvWarning);
        this.startButton = findViewById(R.id.x_mrlStart);
        this.terminateButton = findViewById(R.id.x_mrlTerminate);
        this.informationsText = findViewById(R.id.x_tvInformations);
        this.informationsLabel = findViewById(R.id.x_tvInformationsLabel);
        this.informationsGrid = findViewById(R.id.x_glInformations);
        this.subInformationsGrid = findViewById(R.id.x_glSubInformations);
        this.creationTimeText = findViewById(R.id.x_tvSubInformationsCreationTime);
        this.sizeText = findViewById(R.id.x_tvSubInformationsSize);
        this.progressLabel = findViewById(R.id.x_tvPLabel);
        this.fakeProgressBase = findViewById(R.id.x_llPFakeProgress0);
        this.fakeProgressBar = findViewById(R.id.x_llPFakeProgress1);
        this.chooserGrid = findViewById(R.id.x_glChooser);
        this.processGrid = findViewById(R.id.x_glProcess);
        this.processProgressBar = findViewById(R.id.x_oPProgressBar);
        this.progressFrame = findViewById(R.id.x_oPFrameLayout);

        // Reattaching to an existing service and adopting its type lets a reopened screen go
        // straight to the process panel on the final refreshState.
        this.service = ServiceController.getFromApplication(BackupRestoreService.class);
        if (this.service != null) {
            this.type = this.service.getType();
        }

        this.preferences = this.getSPController(BackupRestoreSPController.class);

        // Both tiles use key 0, so they form one group: choosing one greys the other.
        this.addItem(backupItem, "Backup", Application.Image.AUTOMATIC, 0, new AEventModel() {
            @Override
            public boolean dispatch() {
                type = EBRType.BACKUP;
                return true;
            }
        });

        this.addItem(restoreItem, "Ripristino", Application.Image.AUTOMATIC, 0, new AEventModel() {
            @Override
            public boolean dispatch() {
                type = EBRType.RESTORE;
                return true;
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.startButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only with a chosen type and either no service, or one that is stopping
                // or stopped and not starting or started; taps during a run do nothing.
                if (type == null || type == EBRType.UNKNOWN || (service != null && (service.isStartingOrIsStarted() || !service.isStoppingOrIsStopped()))) {
                    return;
                }

                // The file request, the service start and the start-up wait all run in sequence on
                // this background thread; every UI change goes back through runOnForeground.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        boolean isBackup = type == EBRType.BACKUP;
                        ARequestFile2Model writeRequest = null, readRequest = null;
                        boolean isCompleted = false;
                        EARFStatus result;
                        String message = null;
                        if (isBackup) {
                            // Backup asks for a file to write, named by createFileName; restore
                            // asks for a file of any type to read. isSourceWhole must also hold
                            // for the request to count as complete.
                            writeRequest = Application.requestFile2Write(createFileName());
                            result = writeRequest != null ? writeRequest.Status : null;
                            isCompleted = writeRequest != null && writeRequest.isSourceWhole();
                        } else {
                            readRequest = Application.requestFile2Read("*/*");
                            result = readRequest != null ? readRequest.Status : null;
                            isCompleted = readRequest != null && readRequest.isSourceWhole();
                        }

                        // Outcome mapping: no request object, a status other than OKAY, or an
                        // incomplete source gives an error dialog. INVALID_RESULT_CODE counts as a
                        // user cancel and gets only a toast. INVALID_PERMISSION gets an error
                        // naming the missing write or read permission. OKAY with a whole source
                        // sets no message and goes on to start the service.
                        boolean isError = false;
                        if (readRequest == null && writeRequest == null) {
                            isError = true;
                            message = "Impossibile completare l'operazione";
                        } else if (result == EARFStatus.INVALID_RESULT_CODE) {
                            isError = false;
                            message = "Operazione annullata";
                        } else if (result == EARFStatus.INVALID_PERMISSION) {
                            isError = true;
                            message = (isBackup
                                    ? "Per effettuare il backup sono necessari i permessi di scrittura"
                                    : "Per effettuare il ripristino sono necessari i permessi di lettura"
                            );
                        } else if (result != EARFStatus.OKAY || !isCompleted) {
                            isError = true;
                            message = "Impossibile completare l'operazione";
                        } else {
                            isError = false;
                            message = null;
                        }

                        if (isError || message != null) {
                            // Copied into finals so the foreground Runnable can capture them.
                            final boolean a = isError;
                            final String b = message;
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    if (a) {
                                        showErrorDialog("Backup & Ripristino", b);
                                    } else {
                                        showToast("Backup & Ripristino", b);
                                    }
                                }
                            });
                        } else {
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    // Switches the screen to the starting spinner before the
                                    // service exists.
                                    startRequested = true;
                                    refreshState();
                                }
                            });

                            ServiceController.startForeground(BackupRestoreService.class);
                            // Waits for the service to come up, with 60000 as the limit argument,
                            // before looking it up so that the file request can be handed over.
                            ServiceController.waitStartupForApplication(BackupRestoreService.class,60000);

                            service = ServiceController.getFromApplication(BackupRestoreService.class);
                            if (service != null) {
                                if (isBackup)
                                    service.startBackup(writeRequest);
                                else
                                    service.startRestore(readRequest);
                            } else {
                                // The service never appeared: clearing the flag lets refreshState
                                // fall back to the idle panel.
                                startRequested = false;
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshState();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.terminateButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a running operation that is not already stopping or stopped is asked to
                // stop; the click itself changes no views.
                if (type != null && type != EBRType.UNKNOWN && service != null && service.isStartingOrIsStarted() && !service.isStoppingOrIsStopped()) {
                    service.stop();
                }
            }
        });

        this.refreshState();
    }

    /**
     * Clears startRequested once the service reports started, stopping or stopped, so refreshState
     * then follows the service's own state. The redraw is posted to the main thread.
     */
    public void onNotifyFromService() {
        if (this.service != null && (this.service.isStarted() || this.service.isStoppingOrIsStopped())) {
            this.startRequested = false;
        }
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                refreshState();
            }
        });
    }

    @Override
    public void onPause() {
        // Cleared before pausing so that getSingleton stops returning a screen that is not
        // visible.
        activeInstance = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        activeInstance = this;
    }

    /**
     * Applies the unselected colors. Any view argument may be null and is then left as it is, so
     * callers can recolor only some parts.
     */
    public final void styleGrey(View root, View inner, TextView label, ImageView icon) {
        if (root != null) {
            root.setBackgroundColor(Application.Color.GREY__LIGHT__2);
        }
        if (inner != null) {
            inner.setBackgroundColor(Application.Color.WHITE);
        }
        if (label != null) {
            label.setTextColor(Application.Color.GREY__DARK__3);
        }
        if (icon != null) {
            ViewUtils.setBackgroundTintColor(icon, Application.Color.GREY__DARK__3);
        }
    }

    /**
     * Bundles the five views of one chooser tile: ripple receives taps, while root, inner, label
     * and icon are recolored.
     */
    public static class ItemHolder {
        public final View root, inner;
        public final TextView label;
        public final ImageView icon;
        public final MaterialRippleLayout ripple;

        public ItemHolder(MaterialRippleLayout ripple, View root, View inner, TextView label, ImageView icon) {
            this.root = root;
            this.inner = inner;
            this.label = label;
            this.icon = icon;
            this.ripple = ripple;
        }

        /**
         * A holder missing any of the five views is rejected by addItem.
         */
        public boolean isValid() {
            return this.root != null && this.inner != null && this.label != null && this.icon != null && this.ripple != null;
        }

        public static View getRoot(ItemHolder holder) {
            return holder.root;
        }
        public static View getInner(ItemHolder holder) {
            return holder.inner;
        }
        public static TextView getLabel(ItemHolder holder) {
            return holder.label;
        }
        public static ImageView getIcon(ItemHolder holder) {
            return holder.icon;
        }
        public static MaterialRippleLayout getRipple(ItemHolder holder) {
            return holder.ripple;
        }
    }

    public final void styleGreyItem(ItemHolder item) {
        if (item == null) {
            return;
        }
        this.styleGrey(ItemHolder.getRoot(item), ItemHolder.getInner(item), ItemHolder.getLabel(item), ItemHolder.getIcon(item));
    }

    /**
     * Unknown keys are ignored. Every holder under the key is greyed, including the tapped one,
     * which the caller then turns green.
     */
    public final void styleGreyItems(Integer key) {
        List<ItemHolder> list = this.itemsByKey.get(key);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            this.styleGreyItem(list.get(i));
        }
    }

    /**
     * Selected-state counterpart of styleGrey, with the same handling of null views; addItem calls
     * it twice with different halves of the views.
     */
    public final void styleGreen(View root, View inner, TextView label, ImageView icon) {
        if (root != null) {
            root.setBackgroundColor(Application.Color.GREEN__DARK__3);
        }
        if (inner != null) {
            inner.setBackgroundColor(Application.Color.GREEN__LIGHT__4);
        }
        if (label != null) {
            label.setTextColor(Application.Color.GREEN__DARK__3);
        }
        if (icon != null) {
            ViewUtils.setBackgroundTintColor(icon, Application.Color.GREEN__DARK__3);
        }
    }

    public final void styleGreenItem(ItemHolder item) {
        if (item == null) {
            return;
        }
        this.styleGreen(ItemHolder.getRoot(item), ItemHolder.getInner(item), ItemHolder.getLabel(item), ItemHolder.getIcon(item));
    }

    /**
     * Shows the service's completion in the label and sizes the bar. p is a fraction, so p = 0.25
     * shows as 25 percent, and with a measured track width of 400 the bar becomes 400 * 0.25 = 100
     * wide. A null service counts as 0. On the first call after a reset the track is not measured
     * yet, so the bar is set to width 0 and only later calls draw it.
     */
    public final void updateProgress() {
        double p = this.service != null ? this.service.getCompletion() : 0.0;
        this.progressLabel.setText((this.type == EBRType.BACKUP ? "Backup in corso... " : "Ripristino in corso...") + StringUtils.parseToNotNullable(StringUtils.format(100.0 * p, 2) + "%"));

        if (this.progressSteps == null || this.progressSteps < 1) {
            ViewUtils.setWidth(this.fakeProgressBar, 0);

            // The track width is not known yet: measure it for the next update
            ViewUtils.getWidth(this.fakeProgressBase, new AEventTModel<Integer>() {
                @Override
                public boolean dispatch(Integer width) {
                    // Kept for the next updateProgress; this callback does not redraw the bar
                    // itself.
                    progressSteps = width;
                    return false;
                }
            });
        } else {
            ViewUtils.setWidth(this.fakeProgressBar, IntegerUtils.parseToNotNullable(this.progressSteps * p));
        }
    }

    /**
     * Builds a holder from a tile layout's child views, looked up by fixed ids. A missing child
     * leaves a null field, which isValid rejects later; a null layout gives null.
     */
    @Nullable
    public final ItemHolder createItem(GridLayout layout)
    {
        return layout != null ? new ItemHolder(
                (MaterialRippleLayout)layout.findViewById(R.id.x_oMaterialRippleLayout),
                layout,
                layout.findViewById(R.id.x_glInner),
                (TextView)layout.findViewById(R.id.x_oTextView),
                (ImageView)layout.findViewById(R.id.x_oImageView)
        ) : null;
    }

    /**
     * A null id, or a layout that is not found, gives null, which addItem refuses.
     */
    @Nullable
    public final ItemHolder findItem(Integer id)
    {
        return id != null ? this.createItem((GridLayout)this.findViewById(id.intValue())) : null;
    }

    @Override
    public void onBackgroundRefresh() {

    }

    /**
     * Posts the dialog to the main thread so the background start flow can call it; nothing is
     * shown if the controller returns null.
     */
    public final void showErrorDialog(final String title, final String message)
    {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                Dialog d = AlertDialogController.createError(title, message, null);
                if (d != null) {
                    d.show();
                }
            }
        });
    }

    /**
     * Also posts to the main thread, so refreshState and background code can call it alike.
     */
    public final void showToast(final String title, final String message)
    {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                ToastController.make(title, message);
            }
        });
    }

    public final void showStatus(String message)
    {
        this.showToast("Backup & Ripristino", message);
    }

    /**
     * Backup file name, made of the fixed prefix, the current TimeStamp's string form and the
     * module's backup extension.
     */
    public final String createFileName() {
        return "TPad-" + TimeStamp.getCurrent() + "." + DModule.Extension.BACKUP;
    }

    /**
     * Returns the resumed screen only while the application is in the foreground, and null
     * otherwise.
     */
    @Nullable
    public static HBackupRestoreAppCompatActivity getSingleton() {
        return Application.isInForeground() ? activeInstance : null;
    }
}
