/*
 * Runs one backup or restore as an Android foreground service on a background thread, reporting
 * progress to a notification and to the HBackupRestoreAppCompatActivity singleton. A backup zips
 * selected files plus a JSON file of preferences, code descriptions and block categories into the
 * request's output stream; a restore extracts such a zip, swaps its entries into the application
 * directory and reapplies the JSON. Status and type are shared under statusLock; each unit of work
 * goes through advanceStep, which updates progress and checks for cancellation. stop() ends the
 * service; onDestroy then waits for the worker, puts back displaced entries or restarts the
 * application after a restore, and removes the notification.
 */
package it.quatalia.tpad.Modules.Root.Services.BackupsRestores;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import it.quatalia.gsark.Controllers.DirectoryController;
import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Enums.Paths.EPType;
import it.quatalia.gsark.Enums.Threads.ETVitality;
import it.quatalia.gsark.Services.AService;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.UUIDUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Activities.AppCompats.KaronteAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.NotificationController;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryPutSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Hiddens.BackupsRestores.HBackupRestoreAppCompatActivity;
import it.quatalia.tpad.Modules.Root.BroadcastsReceivers.BackupsRestores.BRSBroadcastReceiver;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.BackupsRestores.BackupRestoreSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategorySPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Root.Defines.Modules.DModule;
import it.quatalia.tpad.Modules.Root.Enums.BackupsRestores.EBRType;
import it.quatalia.tpad.Modules.Root.Enums.Services.ESBRStatus;
import it.quatalia.tpad.Modules.Root.Models.BackupsRestores.BRSharedPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.BackupsRestores.BackupRestoreModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.ZipModule.Controllers.ZipController;
import it.quatalia.tpad.Modules.ZipModule.Models.Compressions.Options.ZCompressionOptionsModel;
import it.quatalia.tpad.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;

import unnamed.FileNameComposer;

public class BackupRestoreService
        extends AService
{
    public static final String
    SEPARATOR = "__|BackupRestoreService.SEPARATOR|__";

    /**
     * Guards status and type; the getters, the is* checks, startBackup, startRestore and the
     * status writes in the workers, stop() and onDestroy synchronize on it.
     */
    public final Object statusLock = new Object();
    /**
     * Moves through STARTING from onCreate, STARTED once a worker has finished its setup, STOPPING
     * from stop(), and STOPPED at the end of onDestroy.
     */
    public ESBRStatus status;
    /**
     * completedSteps is set to -1 right before the first advanceStep so that call brings it to 0;
     * totalSteps grows as the worker learns how much there is to do.
     */
    public int completedSteps;
    public int totalSteps;
    /**
     * completedSteps divided by totalSteps, kept in 0..1 by updateCompletion and shown as a 0..100
     * notification progress while STARTED.
     */
    public double completion;
    /**
     * BACKUP or RESTORE once a start method accepts a request; while it is null or UNKNOWN,
     * updateNotification does nothing.
     */
    public EBRType type;

    /**
     * Set to true only after a restore finishes every step; onDestroy reads it to choose between
     * restarting the application and moving displaced entries back.
     */
    public boolean restartPending;
    /**
     * The directory from the latest createTempDirectory call, which each call overwrites; stop()
     * deletes it with its content.
     */
    public File tempDirectory;
    /**
     * Set by startRestore to its first temporary directory, the one that receives the entries
     * moved out of the application directory.
     */
    public File displacedDirectory;
    /**
     * Records each finished backup and restore as a BackupRestoreModel of name, size and time
     * stamp.
     */
    public BackupRestoreSPController spController;
    /**
     * The request accepted by startBackup; its Source.Stream receives the zip and its Source.Name
     * is recorded.
     */
    public ARequestFile2Model<OutputStream> backupRequest;
    /**
     * The request accepted by startRestore; its Source.Stream is extracted, and Source.Name and
     * Source.getSize() are recorded.
     */
    public ARequestFile2Model<InputStream> restoreRequest;

    /**
     * Held only while a notification change is posted to the foreground thread; the builder itself
     * is changed later inside the posted runnable.
     */
    public final Object notificationLock = new Object();
    /**
     * Built once in onCreate and reused by every text and progress update; notificationId is the
     * foreground notification's id, used again by each notify and by the cancel in onDestroy.
     */
    public NotificationCompat.Builder notificationBuilder;
    public int notificationId;

    /**
     * ThreadController id of the current worker; null until a start method runs, and checked with
     * isRunning so a second start is refused while a worker is alive.
     */
    public Integer
    backgroundThreadId;
    /**
     * Replaced from HBackupRestoreAppCompatActivity.getSingleton() on each notifyActivity call; it
     * may be null, and then notifyActivity skips the callback.
     */
    public HBackupRestoreAppCompatActivity
    activity;

    /**
     * Refuses to run unless Application and Module are initialized, sets STARTING with type
     * UNKNOWN, builds the notification and promotes the service to the foreground; a failure in
     * any of these calls stop().
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        boolean
        ok = Application.isInitialized() && Module.isInitialized();
        if (ok)
        {
            this.spController = Application.getSPController(BackupRestoreSPController.class);

            // With type UNKNOWN the following updateNotification call returns at once, so it does
            // not touch notificationBuilder, which is still null here.
            this.status = ESBRStatus.STARTING;
            this.type = EBRType.UNKNOWN;
            this.updateNotification();

            this.notifyActivity();

            // Tapping the notification brings KaronteAppCompatActivity forward; CLEAR_TOP with
            // SINGLE_TOP reuses an existing instance at the top instead of stacking a new one.
            Intent
            openActivityIntent = new Intent(this, KaronteAppCompatActivity.class);
            openActivityIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent
            openActivityPendingIntent = PendingIntent.getActivity(this, 0, openActivityIntent, PendingIntent.FLAG_IMMUTABLE);

            // The notification's cancel button fires this broadcast to BRSBroadcastReceiver; both
            // pending intents use request code 0 and FLAG_IMMUTABLE.
            Intent
            stopServiceIntent = new Intent(this, BRSBroadcastReceiver.class);
            stopServiceIntent.setAction("DBRSAction.STOP");
            PendingIntent
            stopServicePendingIntent = PendingIntent.getBroadcast(this, 0, stopServiceIntent, PendingIntent.FLAG_IMMUTABLE);

            try
            {
                // Priority -1 is NotificationCompat.PRIORITY_LOW and visibility -1 is
                // VISIBILITY_SECRET, so the notification is low-key and hidden on a secure lock
                // screen.
                this.notificationBuilder = new NotificationCompat.Builder(this, DApplication.NotificationChannel.ID.MIN_IMPORTANCE)
                        .setSmallIcon(R.drawable.application__notification__icon)
                        .setColor(Application.Color.GREEN__DARK__0)
                        .setWhen(0)
                        .setContentTitle("Servizio di backup & ripristino")
                        .setPriority(-1)
                        .setContentIntent(openActivityPendingIntent)
                        .addAction(R.drawable.application__notification__icon, "Annulla", stopServicePendingIntent)
                        .setContentText("Verrà chiuso automaticamente da TPad")
                        .setVisibility(-1);
            }
            catch (Exception
                    exception)
            {
                // stop() posts STOPPING and stopSelf; its updateNotification call returns early
                // because type is still UNKNOWN.
                this.stop();
                return;
            }

            try
            {
                // The id from gsArk.newTransientID names this notification for startForeground,
                // for every later notify and for the cancel in onDestroy.
                this.notificationId = gsArk.newTransientID();
                this.startForeground(this.notificationId, this.notificationBuilder.build());
            }
            catch(Exception
                    exception)
            {
                this.stop();
                return;
            }

            return;
        }
        // Reached only when Application or Module is not initialized.
        this.stop();
    }

    /**
     * Hands the shutdown to a background thread so the polling, sleeps and file moves below do not
     * block the main thread; super.onDestroy() runs right after posting.
     */
    @Override
    public void onDestroy()
    {
        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // The worker is made MORTAL again, undoing the IMMORTAL set by the start method,
                // and asked to interrupt; it sees the request at its next
                // isBackgroundInterruptRequested check, such as the one in advanceStep.
                synchronized (BackupRestoreService.this.statusLock)
                {
                    ThreadController.setBackgroundVitality(BackupRestoreService.this.backgroundThreadId, ETVitality.MORTAL);
                    ThreadController.interruptBackground(BackupRestoreService.this.backgroundThreadId);
                }

                // Polls every 40 ms until the worker ends, then
                // waits one more second before reporting STOPPED.
                while ( ThreadController.isRunning(BackupRestoreService.this.backgroundThreadId))
                {
                    ThreadController.sleep(40);
                }

                // A restore that ended without setting restartPending puts the entries it moved
                // aside back into the application directory, over any restored entry of the same
                // name.
                String[]
                displacedEntriesPaths = BackupRestoreService.this.restartPending ? null : PathController.list(BackupRestoreService.this.displacedDirectory);
                for (int
                     i=0; displacedEntriesPaths != null && i<displacedEntriesPaths.length; i++)
                {
                    File
                    displacedEntry = PathController.parse(displacedEntriesPaths[i]);
                    // Each displaced entry is first tried as a file; when that move reports
                    // failure it is moved as a directory instead.
                    if (!FileController.move(displacedEntry, Application.DIRECTORY))
                    {
                        DirectoryController.move(displacedEntry, Application.DIRECTORY, true);
                    }
                }

                ThreadController.sleep(1000);

                synchronized (BackupRestoreService.this.statusLock)
                {
                    // For a BACKUP or RESTORE type, STOPPED makes updateNotification fall to
                    // clearProgress, removing the bar before the notification is cancelled.
                    BackupRestoreService.this.status = ESBRStatus.STOPPED;
                }
                BackupRestoreService.this.updateNotification();

                BackupRestoreService.this.notifyActivity();

                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        /**
                         *   Cancella la notifica
                         **/
                        NotificationController.cancel(BackupRestoreService.this.notificationId);

                        // The flag is cleared before fakeRestart, so this restart happens only for
                        // the restore that set it.
                        if (BackupRestoreService.this.restartPending)
                        {
                            BackupRestoreService.this.restartPending = false;

                            Application.fakeRestart();
                        }
                    }
                });
            }
        });

        super.onDestroy();
    }

    /**
     * Binding is not supported: onBind returns null, so the service only runs as a started
     * service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Reads completion under statusLock; the value is always in 0..1 because completion is
     * assigned only in updateCompletion, after clamping.
     */
    public double getCompletion()
    {
        double
        completion;
        synchronized (this.statusLock)
        {
            completion = this.completion;
        }
        return completion;
    }
    public ESBRStatus getStatus()
    {
        ESBRStatus
        status;
        synchronized (this.statusLock)
        {
            status = this.status;
        }
        return status;
    }
    public EBRType getType()
    {
        EBRType
        type;
        synchronized (this.statusLock)
        {
            type = this.type;
        }
        return type;
    }

    /**
     * True once completion has reached 1, which updateNotification uses to word STOPPING as
     * finishing rather than cancelling.
     */
    public boolean isCompleted()
    {
        return this.getCompletion() >= 1d;
    }
    public boolean isStarted()
    {
        boolean
        started;
        synchronized (this.statusLock)
        {
            started = this.status == ESBRStatus.STARTED;
        }
        return started;
    }
    public boolean isStarting()
    {
        boolean
        starting;
        synchronized (this.statusLock)
        {
            starting = this.status == ESBRStatus.STARTING;
        }
        return starting;
    }
    /**
     * STARTING counts as active; onCreate sets it before any start call, so a freshly created
     * service reports starting until a worker reaches STARTED.
     */
    public boolean isStartingOrIsStarted()
    {
        return this.isStarting() || this.isStarted();
    }
    /**
     * null and UNKNOWN count as stopped, so a status that was never set reads as stopped.
     */
    public boolean isStopped()
    {
        boolean
        stopped;
        synchronized (this.statusLock)
        {
            stopped = this.status == null || this.status == ESBRStatus.UNKNOWN || this.status == ESBRStatus.STOPPED;
        }
        return stopped;
    }
    public boolean isStopping()
    {
        boolean
        stopping;
        synchronized (this.statusLock)
        {
            stopping = this.status == ESBRStatus.STOPPING;
        }
        return stopping;
    }
    public boolean isStoppingOrIsStopped()
    {
        return this.isStopping() || this.isStopped();
    }

    /**
     * Marks one unit of work done and is the worker's pacing and cancellation point: it recomputes
     * completion, refreshes the notification and activity, and when an interrupt was requested
     * calls stop() and returns false. Callers return at once on false. The step is counted even
     * when the run is cancelled.
     */
    public final boolean advanceStep()
    {
        // The sleep runs before every step, so a run of 100 steps spends at least 4 seconds here.
        ThreadController.sleep(40);

        this.completedSteps++;
        this.updateCompletion();
        this.updateNotification();

        this.notifyActivity();

        if (ThreadController.isBackgroundInterruptRequested(this.backgroundThreadId))
        {
            this.stop();
            return false;
        }
        return true;
    }
    /**
     * Draws a random UUID name under TEMPS__BACKUPS and stores it in tempDirectory; a leftover
     * directory of that name is deleted, and a new name is drawn while that deletion fails.
     * Returns false if the path cannot be parsed or the directory cannot be made.
     */
    public final boolean createTempDirectory()
    {
        do
        {
            this.tempDirectory = PathController.parse(Application.Directory.TEMPS__BACKUPS, UUIDUtils.random().toString());
            if (this.tempDirectory == null)
            {
                return false;
            }
            DirectoryController.delete(this.tempDirectory, true);
        }
        while (DirectoryController.exists(this.tempDirectory));

        if (!DirectoryController.exists(this.tempDirectory))
        {
            DirectoryController.make(this.tempDirectory);
        }
        return DirectoryController.exists(this.tempDirectory);
    }
    /**
     * Returns true when the source is moved or does not exist, so a path that vanished after being
     * listed counts as done. FileController.is picks the file branch; anything else goes through
     * DirectoryController.
     */
    public final boolean moveEntry(File
                              from, File to)
    {
        return  (FileController.is(from) && (!FileController.exists(from) || FileController.move(from, to))) ||
                (!FileController.is(from) && (!DirectoryController.exists(from) || DirectoryController.move(from, to)));
    }
    /**
     * Parses the path first and hands the File to the overload above.
     */
    public final boolean moveEntry(@Nullable String from, File to)
    {
        return this.moveEntry(PathController.parse(from), to);
    }
    /**
     * Like moveEntry, but when the move fails the source is deleted instead, so false means the
     * entry could be neither moved nor deleted.
     */
    public final boolean moveOrDeleteEntry(File
                                      from, File to)
    {
        return  (FileController.is(from) && (!FileController.exists(from) || (FileController.move(from, to) || FileController.delete(from)))) ||
                (!FileController.is(from) && (!DirectoryController.exists(from) || (DirectoryController.move(from, to) || DirectoryController.delete(from, true))));
    }
    public final boolean moveOrDeleteEntry(@Nullable String from, File to)
    {
        return this.moveOrDeleteEntry(PathController.parse(from), to);
    }
    /**
     * Re-reads the activity singleton before each callback, so the latest instance returned by
     * getSingleton is the one notified; returns false when there is none.
     */
    public final boolean notifyActivity()
    {
        this.invalidate();

        if (this.activity != null)
        {
            this.activity.onNotifyFromService();
            return true;
        }
        return false;
    }
    /**
     * Lists the top-level entries of Application.DIRECTORY that are not excluded, filtered by
     * source, plus everything listed below them unless mapDirectories is true. FILE keeps only
     * files; DIRECTORY and ALL keep files and directories alike, since the else branch accepts any
     * entry when source is not FILE. Returns null on interruption or when the directory lists
     * nothing.
     */
    public final @Nullable String[] listBackupEntries(@Nullable EPType
                                                 source, Boolean
                                                 mapDirectories)
    {
        // An interrupt requested before listing returns null without calling stop(); both callers
        // then check the interrupt flag again and stop.
        if (ThreadController.isBackgroundInterruptRequested(this.backgroundThreadId))
        {
            return null;
        }

        if (source == null || source == EPType.UNKNOWN)
        {
            source = EPType.ALL;
        }

        // The localization folder name comes from the GS localization when it is whole and has a
        // directory; otherwise the fixed name Localization is excluded.
        String
        localizationDirectoryName = null;
        if (Application.isGSLocalizationWhole())
        {
            File
            file = Application.getGSLocalization().getDirectory();
            if (file != null)
            {
                localizationDirectoryName = file.getName();
            }
        }
        if (localizationDirectoryName == null)
        {
            localizationDirectoryName = "Localization";
        }

        String[]
        elementsPaths = null,
        directoriesElementsPaths;
        elementsPaths = PathController.list(Application.DIRECTORY);
        if (elementsPaths != null && elementsPaths.length >= 1)
        {
            ArrayList<String>
            paths = new ArrayList<>();

            mapDirectories = BooleanUtils.parseToNotNullable(mapDirectories);
            for (int
                 i=0; i<elementsPaths.length; i++)
            {
                // An interrupt during the scan calls stop() itself before returning null.
                if (ThreadController.isBackgroundInterruptRequested(this.backgroundThreadId))
                {
                    this.stop();
                    return null;
                }

                // contains() tests the whole path string, so a match anywhere in the path, not
                // only in the entry's own name, excludes it; sub-entries of kept directories are
                // not tested against these names.
                if (StringUtils.isNullOrEmpty(elementsPaths[i])            ||
                        elementsPaths[i].contains("Attachments")    ||
                        elementsPaths[i].contains("cache")          ||
                        elementsPaths[i].contains("Databases")      ||
                        elementsPaths[i].contains(localizationDirectoryName)                     ||
                        elementsPaths[i].contains("files")          ||
                        elementsPaths[i].contains("Temps"))
                {
                    continue;
                }

                // With source FILE a file is added and skips the descent, while a directory is not
                // added but still has its sub-entries listed and filtered to files. With source
                // ALL a file is added and then, unless mapDirectories is true, still goes through
                // the descent below.
                if (source!= EPType.DIRECTORY && FileController.is(elementsPaths[i]))
                {
                    paths.add(elementsPaths[i]);

                    if (source == EPType.FILE)
                    {
                        continue;
                    }
                }
                else if (source != EPType.FILE)
                {
                    paths.add(elementsPaths[i]);
                }

                // Sub-entries are only listed when the flag is not set
                if (mapDirectories)
                {
                    continue;
                }

                // Sub-entries come from PathController.list with -1 and pass only the null or
                // empty check and the source filter.
                directoriesElementsPaths = PathController.list(elementsPaths[i], -1);
                if (directoriesElementsPaths != null)
                {
                    for (int
                         j=0; j<directoriesElementsPaths.length; j++)
                    {
                        if (StringUtils.isNullOrEmpty(directoriesElementsPaths[j]))
                        {
                            continue;
                        }

                        if (source!= EPType.DIRECTORY && FileController.is(directoriesElementsPaths[j]))
                        {
                            paths.add(directoriesElementsPaths[j]);
                        }
                        else if (source != EPType.FILE)
                        {
                            paths.add(directoriesElementsPaths[j]);
                        }
                    }
                }
            }

            return ArrayUtils.from(paths, String.class);
        }

        return null;
    }
    /**
     * Same as listBackupEntries with mapDirectories left null; startBackup calls it with FILE to
     * gather the files to copy.
     */
    public final @Nullable String[] listEntries(@Nullable EPType
                                           source)
    {
        return this.listBackupEntries(source, null);
    }

    /**
     * Negative values make setNotificationProgress remove the progress bar.
     */
    public final void clearProgress()
    {
        Integer
        completed = -1,
        total = -1;

        this.setNotificationProgress(completed, total);
    }
    /**
     * Zero of zero makes setNotificationProgress show an indeterminate bar.
     */
    public final void setIndeterminateProgress()
    {
        Integer
        completed = 0,
        total = 0;

        this.setNotificationProgress(completed, total);
    }
    /**
     * Posts a text change to the foreground thread and re-issues the notification; a null value is
     * turned into a non-null string first. Text over 40 characters switches the notification to
     * BigTextStyle, shorter text clears any style.
     */
    public final void setNotificationText(String
                                     value)
    {
        final String
        notificationText = StringUtils.parseToNotNullable(value);
        // The lock covers only posting the runnable; the builder is changed on the foreground
        // thread when the runnable runs.
        synchronized (this.notificationLock)
        {
            ThreadController.runOnForeground(new Runnable()
            {
                @Override
                public void run()
                {
                    if (notificationText.length() > 40)
                    {
                        BackupRestoreService.this.notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
                    }
                    else
                    {
                        BackupRestoreService.this.notificationBuilder.setStyle(null);
                    }
                    BackupRestoreService.this.notificationBuilder.setContentText(notificationText);

                    NotificationController.notify(BackupRestoreService.this.notificationBuilder.build(), BackupRestoreService.this.notificationId);
                }
            });
        }
    }
    /**
     * Maps the pair to one of three bar states: any negative value hides the bar, any value below
     * 1 otherwise gives an indeterminate bar, and anything else a bar of completed out of total.
     * Example: 50 of 100 shows half full, while 0 of 100, the state at the start of a run, shows
     * indeterminate.
     */
    public final void setNotificationProgress(Integer
                                         completed, Integer
                                         total)
    {
        final int
        progressInt = IntegerUtils.parseToNotNullable(completed),
        maxInt = IntegerUtils.parseToNotNullable(total);

        synchronized (this.notificationLock)
        {
            ThreadController.runOnForeground(new Runnable()
            {
                @Override
                public void run()
                {
                    if (progressInt < 0 || maxInt < 0)
                    {
                        BackupRestoreService.this.notificationBuilder.setProgress(0, 0, false);
                    }
                    else
                    {
                        if (progressInt < 1 || maxInt < 1)
                        {
                            BackupRestoreService.this.notificationBuilder.setProgress(0, 0, true);
                        }
                        else
                        {
                            BackupRestoreService.this.notificationBuilder.setProgress(maxInt, progressInt, false);
                        }
                    }

                    NotificationController.notify(BackupRestoreService.this.notificationBuilder.build(), BackupRestoreService.this.notificationId);
                }
            });
        }
    }
    /**
     * Example: 3 of 4 steps gives 0.75. totalSteps 0 yields 0 instead of dividing by zero, and the
     * clamp holds the result at 1 when completedSteps passes totalSteps: a backup of 3 files with
     * preferences has totalSteps 4, and its last advanceStep brings completedSteps to 5.
     */
    public final void updateCompletion()
    {
        double
        completion;

        if (this.totalSteps != 0)
        {
            completion = ((double)this.completedSteps) / this.totalSteps;
        }
        else
        {
            completion = 0d;
        }

        if (completion < 0d)
        {
            completion = 0d;
        }
        else
        if (completion > 1d)
        {
            completion = 1d;
        }

        this.completion = completion;
    }
    /**
     * Chooses text and progress by status: STARTING and STOPPING show an indeterminate bar,
     * STARTED shows completion as progress out of 100, and any other status removes the bar while
     * leaving the last text.
     */
    public final void updateNotification()
    {
        // null or UNKNOWN, as between onCreate and the first start call, leaves the notification
        // untouched.
        EBRType
        type = this.type;

        if (type == null || type == EBRType.UNKNOWN)
        {
            return;
        }

        if (this.isStarting())
        {
            this.setNotificationText(this.type == EBRType.BACKUP ? "Avvio del backup ..." : "Avvio del ripristino ...");
            this.setIndeterminateProgress();
        }
        else if (this.isStarted())
        {
            this.setNotificationText(this.type == EBRType.BACKUP ? "Backup in corso ..." : "Ripristino in corso ...");
            this.setNotificationProgress(IntegerUtils.parse(this.completion * 100d), 100);
        }
        else if (this.isStopping())
        {
            this.setNotificationText((this.isCompleted() ? "Finalizzazione" : "Annullamento") + " " + (this.type == EBRType.BACKUP ? "del backup ..." : "del ripristino ..."));
            this.setIndeterminateProgress();
        }
        else
        {
            this.clearProgress();
        }
    }

    public void invalidate()
    {
        this.activity = HBackupRestoreAppCompatActivity.getSingleton();
    }

    /**
     * Deletes the current temporary directory on the calling thread, then posts to the foreground
     * thread the switch to STOPPING, the notification and activity update, removal from the
     * foreground and stopSelf, after which the system calls onDestroy. It is called from the
     * workers, from onCreate and from advanceStep, and each call posts its own runnable.
     */
    public void stop()
    {
        DirectoryController.delete(this.tempDirectory, true);

        synchronized (this.statusLock)
        {
            // The outer lock only surrounds the posting; the runnable takes statusLock again for
            // the status write when it runs.
            ThreadController.runOnForeground(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (BackupRestoreService.this.statusLock)
                    {
                        BackupRestoreService.this.status = ESBRStatus.STOPPING;
                    }
                    BackupRestoreService.this.updateNotification();

                    BackupRestoreService.this.notifyActivity();

                    // stopForeground(true) also removes the notification; onDestroy later cancels
                    // it again by id.
                    BackupRestoreService.this.stopForeground(true);
                    BackupRestoreService.this.stopSelf();
                }
            });
        }
    }

    /**
     * Accepts a request only when Application and Module are initialized, the request has a whole
     * source, no worker is running, the backups temp root exists and the status is not STARTED;
     * otherwise returns false without changing anything. On acceptance it resets progress,
     * launches the worker and returns true once the worker is confirmed running.
     */
    public boolean startBackup(ARequestFile2Model<OutputStream>
                               request)
    {
        synchronized (this.statusLock)
        {
            boolean
            ok = Application.isInitialized() && Module.isInitialized() &&
                    request != null &&
                    request.isSourceWhole() &&
                    !ThreadController.isRunning(this.backgroundThreadId) &&
                    DirectoryController.exists(Application.Directory.TEMPS__BACKUPS) &&
                    !this.isStarted();
            if (ok)
            {
                // With restartPending false, onDestroy will not restart the application after this
                // backup.
                this.restartPending = false;

                this.type = EBRType.BACKUP;

                this.backupRequest = request;

                this.completedSteps = 0;
                this.totalSteps = 0;
                this.updateCompletion();
                // Status is still STARTING here, so the notification shows the starting text with
                // an indeterminate bar.
                this.updateNotification();

                this.backgroundThreadId = ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The worker makes its temporary directory first; every later failure
                        // calls stop(), which deletes that directory with whatever was copied into
                        // it.
                        if ( ThreadController.isBackgroundInterruptRequested(BackupRestoreService.this.backgroundThreadId) ||
                             !BackupRestoreService.this.createTempDirectory())
                        {
                            BackupRestoreService.this.stop();
                            return;
                        }

                        String[]
                        filesPaths = null;

                        filesPaths = BackupRestoreService.this.listEntries(EPType.FILE);
                        if (filesPaths != null)
                        {
                            // Each file to copy is one step.
                            BackupRestoreService.this.totalSteps += filesPaths.length;
                        }
                        else
                        if (ThreadController.isBackgroundInterruptRequested(BackupRestoreService.this.backgroundThreadId))
                        {
                            BackupRestoreService.this.stop();
                            return;
                        }

                        boolean
                        hasPreferences = Application.isPreferencesWhole(),
                        hasCodesDescriptions,
                        hasBCategories;
                        CodesDescriptionsSPController
                        codesDescriptionsSPController = Application.getSPController(CodesDescriptionsSPController.class);
                        CodeDescriptionModel[]
                        codesDescriptions = codesDescriptionsSPController != null ? codesDescriptionsSPController.get() : null;
                        hasCodesDescriptions = codesDescriptions != null && codesDescriptions.length > 0;
                        BCategoriesSPController
                        bCategoriesSPController = Application.getSPController(BCategoriesSPController.class);
                        BCategoryModel[]
                        bCategories = bCategoriesSPController != null ? bCategoriesSPController.get() : null;
                        hasBCategories = bCategories != null && bCategories.length > 0;

                        // All three kinds of settings share a single step because they are written
                        // as one JSON file.
                        if (hasBCategories || hasCodesDescriptions || hasPreferences)
                        {
                            BackupRestoreService.this.totalSteps += 1;
                        }

                        synchronized (BackupRestoreService.this.statusLock)
                        {
                            BackupRestoreService.this.status = ESBRStatus.STARTED;
                        }

                        // The first advanceStep brings completedSteps to 0 under STARTED, which
                        // the notification shows as an indeterminate bar because 0 is below 1.
                        BackupRestoreService.this.completedSteps = -1;
                        if (!BackupRestoreService.this.advanceStep())
                        {
                            return;
                        }

                        if
                        ( hasPreferences ||
                          hasCodesDescriptions ||
                          hasBCategories)
                        {
                            // The file is named from the prefix _. and
                            // DModule.Extension.SHARED_PREFERENCES at the top of the temp
                            // directory, the same name startRestore looks for after extraction.
                            File
                            preferencesFile = FileNameComposer.composeFile(new StringBuilder("_."), DModule.Extension.SHARED_PREFERENCES, BackupRestoreService.this.tempDirectory);
                            if (preferencesFile == null)
                            {
                                BackupRestoreService.this.stop();
                                return;
                            }

                            BRSharedPreferencesModel
                            brsPreferencesModel = new BRSharedPreferencesModel();
                            if (hasPreferences)
                            {
                                brsPreferencesModel.Preferences = Application.getPreferences();
                            }
                            if (hasCodesDescriptions)
                            {
                                brsPreferencesModel.CodesDescriptions = codesDescriptions;
                            }
                            if (hasBCategories)
                            {
                                brsPreferencesModel.BCategories = bCategories;
                            }

                            // An empty encoding aborts before any file is copied.
                            String
                            json = JSONUtils.encode(brsPreferencesModel);
                            if (StringUtils.isNullOrEmpty(json))
                            {
                                BackupRestoreService.this.stop();
                                return;
                            }

                            if (!FileController.write(preferencesFile, json, 8 * 1024))
                            {
                                BackupRestoreService.this.stop();
                                return;
                            }

                            if (!BackupRestoreService.this.advanceStep())
                            {
                                return;
                            }
                        }

                        if (filesPaths != null)
                        {
                            File
                            file;
                            for (int
                                 i=0; i<filesPaths.length; i++)
                            {
                                if (ThreadController.isBackgroundInterruptRequested(BackupRestoreService.this.backgroundThreadId))
                                {
                                    BackupRestoreService.this.stop();
                                    return;
                                }

                                // The destination keeps the path relative to
                                // Application.DIRECTORY: removing that prefix from
                                // DIRECTORY/Notes/a.txt leaves /Notes/a.txt, parsed under the temp
                                // directory as temp/Notes/a.txt.
                                file = PathController.parse(BackupRestoreService.this.tempDirectory, filesPaths[i].replace(Application.DIRECTORY.getPath(), ""));
                                if (!FileController.copy(filesPaths[i], file))
                                {
                                    BackupRestoreService.this.stop();
                                    return;
                                }

                                if (!BackupRestoreService.this.advanceStep())
                                {
                                    return;
                                }
                            }
                        }

                        // The time stamp is taken before compression, so the record shows when the
                        // archive started being written.
                        TimeStamp
                        backupTimeStamp = TimeStamp.getCurrent();
                        // Zips the top-level entries of the temp directory into the request's
                        // output stream with an 8 KiB buffer and zip4j's STORE method, which keeps
                        // entries uncompressed; a returned size below 1 is treated as failure.
                        long
                        backupSize = ZipController.compress(
                                BackupRestoreService.this.backupRequest.Source.Stream,
                                PathController.list(BackupRestoreService.this.tempDirectory),
                                new ZCompressionOptionsModel()
                                        .setBufferSize(8 * 1024)
                                        .setLevel(CompressionLevel.FASTEST)
                                        .setMethod(CompressionMethod.STORE));
                        if (backupSize < 1)
                        {
                            BackupRestoreService.this.stop();
                            return;
                        }

                        // The backup is recorded only after a successful compression, under the
                        // request's source name.
                        BackupRestoreService.this.spController.putBackup(
                                new BackupRestoreModel(
                                        BackupRestoreService.this.backupRequest.Source.Name,
                                        backupSize,
                                        backupTimeStamp));

                        if (!BackupRestoreService.this.advanceStep())
                        {
                            return;
                        }

                        // stop() here deletes the temp copy and ends the service; restartPending
                        // stays false.
                        BackupRestoreService.this.stop();
                    }
                });
                // IMMORTAL is set only for a worker confirmed running without an interrupt
                // request; onDestroy resets it to MORTAL before interrupting.
                if ( !ThreadController.isRunning(this.backgroundThreadId) ||
                     ThreadController.isBackgroundInterruptRequested(this.backgroundThreadId))
                {
                    this.stop();
                    return false;
                }

                ThreadController.setBackgroundVitality(this.backgroundThreadId, ETVitality.IMMORTAL);
                return true;
            }
            return false;
        }
    }

    /**
     * Same acceptance checks as startBackup, except that TEMPS__BACKUPS is not checked up front;
     * createTempDirectory returns false inside the worker if the directory cannot be made there.
     */
    public boolean startRestore(ARequestFile2Model<InputStream>
                                request)
    {
        synchronized (this.statusLock)
        {
            boolean
            ok = Application.isInitialized() && Module.isInitialized() &&
                    request != null &&
                    request.isSourceWhole() &&
                    !ThreadController.isRunning(this.backgroundThreadId) &&
                    !this.isStarted();
            if (ok)
            {
                this.type = EBRType.RESTORE;

                this.restartPending = false;

                this.restoreRequest = request;

                this.completedSteps = 0;
                this.totalSteps = 0;
                this.updateCompletion();
                this.updateNotification();

                this.backgroundThreadId = ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if ( ThreadController.isBackgroundInterruptRequested(BackupRestoreService.this.backgroundThreadId) ||
                                !BackupRestoreService.this.createTempDirectory())
                        {
                            BackupRestoreService.this.stop();
                            return;
                        }

                        // The first temporary directory is kept here and receives the entries now
                        // in the application directory. The second createTempDirectory call below
                        // replaces this.tempDirectory, which receives the extracted archive.
                        // stop() deletes only this.tempDirectory, so the displaced entries stay in
                        // the first one, kept in displacedDirectory for onDestroy.
                        File
                        tempDirectory = BackupRestoreService.this.tempDirectory;
                        BackupRestoreService.this.displacedDirectory = tempDirectory;
                        // Extraction into the second directory happens before anything in the
                        // application directory moves, so a bad archive stops the restore with
                        // nothing to undo.
                        if (!BackupRestoreService.this.createTempDirectory() ||
                                !ZipController.extract(
                                        BackupRestoreService.this.restoreRequest.Source.Stream,
                                        BackupRestoreService.this.tempDirectory))
                        {
                            BackupRestoreService.this.stop();
                            return;
                        }

                        // With mapDirectories true only top-level entries are listed, each moved
                        // as a whole; excluded names such as Databases and cache stay in place.
                        String[]
                        backupEntriesPaths = BackupRestoreService.this.listBackupEntries(EPType.ALL, true);
                        if (backupEntriesPaths != null)
                        {
                            // One step per entry moved aside.
                            BackupRestoreService.this.totalSteps += backupEntriesPaths.length;
                        }
                        else
                        {
                            if (ThreadController.isBackgroundInterruptRequested(BackupRestoreService.this.backgroundThreadId))
                            {
                                BackupRestoreService.this.stop();
                                return;
                            }
                        }

                        String[]
                        tempEntriesPaths = PathController.list(BackupRestoreService.this.tempDirectory);
                        // An empty extraction stops here, still before any move.
                        if (tempEntriesPaths == null || tempEntriesPaths.length < 1)
                        {
                            BackupRestoreService.this.stop();
                            return;
                        }

                        BRSharedPreferencesModel
                        brsPreferencesModel = null;

                        File
                        preferencesFile = FileNameComposer.composeFile(new StringBuilder("_."), DModule.Extension.SHARED_PREFERENCES, BackupRestoreService.this.tempDirectory);
                        // The preferences file is read and then deleted before the loop further
                        // down moves every other extracted entry out of the temporary directory. A
                        // file that exists but does not decode aborts the restore before anything
                        // in the application directory is touched.
                        if (FileController.exists(preferencesFile))
                        {
                            brsPreferencesModel = JSONUtils.decode(FileController.read(preferencesFile), BRSharedPreferencesModel.class);
                            if (brsPreferencesModel == null)
                            {
                                BackupRestoreService.this.stop();
                                return;
                            }
                            FileController.delete(preferencesFile);
                        }

                        boolean
                        hasPreferences = brsPreferencesModel != null && brsPreferencesModel.Preferences != null,
                        hasCodesDescriptions = brsPreferencesModel != null && brsPreferencesModel.CodesDescriptions != null && brsPreferencesModel.CodesDescriptions.length > 0,
                        hasBCategories = brsPreferencesModel != null && brsPreferencesModel.BCategories != null && brsPreferencesModel.BCategories.length > 0;

                        // Example: 5 entries to move aside, preferences, 2 categories and 3 code
                        // descriptions give totalSteps 5 + 1 + 2 + 3 = 11.
                        if (hasPreferences)
                        {
                            BackupRestoreService.this.totalSteps += 1;
                        }
                        if (hasBCategories)
                        {
                            BackupRestoreService.this.totalSteps += brsPreferencesModel.BCategories.length;
                        }
                        if (hasCodesDescriptions)
                        {
                            BackupRestoreService.this.totalSteps += brsPreferencesModel.CodesDescriptions.length;
                        }

                        synchronized (BackupRestoreService.this.statusLock)
                        {
                            BackupRestoreService.this.status = ESBRStatus.STARTED;
                        }

                        // As in startBackup, this advanceStep brings completedSteps to 0 and sends
                        // the first progress update.
                        BackupRestoreService.this.completedSteps = -1;
                        if (!BackupRestoreService.this.advanceStep())
                        {
                            return;
                        }

                        if (backupEntriesPaths != null)
                        {
                            for (int
                                 i=0; i<backupEntriesPaths.length; i++)
                            {
                                // From here the previous content leaves Application.DIRECTORY.
                                // When the move fails, the entry is deleted instead. After a
                                // failure or a cancel from this point, onDestroy moves the
                                // moved entries back.
                                if (!BackupRestoreService.this.moveOrDeleteEntry(backupEntriesPaths[i], tempDirectory ))
                                {
                                    BackupRestoreService.this.stop();
                                    return;
                                }

                                if (!BackupRestoreService.this.advanceStep())
                                {
                                    return;
                                }
                            }
                        }

                        for (int
                             i=0; i<tempEntriesPaths.length; i++)
                        {
                            // Every extracted entry except the preferences file, deleted above, goes
                            // into the application directory. These moves advance steps but are not counted
                            // in totalSteps, so completion can reach 1 early.
                            if (!BackupRestoreService.this.moveEntry(tempEntriesPaths[i], Application.DIRECTORY))
                            {
                                BackupRestoreService.this.stop();
                                return;
                            }

                            if (!BackupRestoreService.this.advanceStep())
                            {
                                return;
                            }
                        }

                        if ( hasBCategories ||
                             hasCodesDescriptions ||
                             hasPreferences)
                        {
                            // Preferences are set and then persisted with putPreferences, together
                            // as one step.
                            if (hasPreferences)
                            {
                                Application.setPreferences(brsPreferencesModel.Preferences);
                                Application.putPreferences();

                                if (!BackupRestoreService.this.advanceStep())
                                {
                                    return;
                                }
                            }

                            // Code descriptions are replaced, not merged: the stored set is
                            // removed, then each backed-up entry is put again through a
                            // CodeDescriptionPutSPAction. A null entry is skipped without a step,
                            // and a null result from put stops the restore after the files were
                            // already swapped.
                            if (hasCodesDescriptions)
                            {
                                CodesDescriptionsSPController
                                codesDescriptionsSPController = Application.getSPController(CodesDescriptionsSPController.class);
                                if (codesDescriptionsSPController != null)
                                {
                                    codesDescriptionsSPController.remove();
                                }

                                CodeDescriptionSPController
                                codesDescriptionSPController = Application.getSPController(CodeDescriptionSPController.class);
                                // If this controller is missing, the stored set has already been
                                // removed and nothing is put back.
                                if (codesDescriptionSPController != null)
                                {
                                    for (int
                                         i=0; i<brsPreferencesModel.CodesDescriptions.length; i++)
                                    {
                                        if (brsPreferencesModel.CodesDescriptions[i] == null)
                                        {
                                            continue;
                                        }

                                        if (codesDescriptionSPController.put(new CodeDescriptionPutSPAction()
                                                .setCode(brsPreferencesModel.CodesDescriptions[i].getCode())
                                                .setDescription(brsPreferencesModel.CodesDescriptions[i].getDescription())) == null)
                                        {
                                            BackupRestoreService.this.stop();
                                            return;
                                        }

                                        if (!BackupRestoreService.this.advanceStep())
                                        {
                                            return;
                                        }
                                    }
                                }
                            }

                            // Block categories are likewise deleted and rebuilt one by one: each
                            // put action receives the backed-up category's blocks, in order, and
                            // then its name.
                            if (hasBCategories)
                            {
                                BCategoriesSPController
                                bCategoriesSPController = Application.getSPController(BCategoriesSPController.class);
                                if (bCategoriesSPController != null)
                                {
                                    bCategoriesSPController.delete();
                                }

                                BCategorySPController
                                bCategorySPController = Application.getSPController(BCategorySPController.class);
                                if (bCategorySPController != null)
                                {
                                    for (int
                                         i=0; i<brsPreferencesModel.BCategories.length; i++)
                                    {
                                        if (brsPreferencesModel.BCategories[i] == null)
                                        {
                                            continue;
                                        }

                                        BCategoryPutSPAction
                                        bCategoryPutSPAction = new BCategoryPutSPAction();

                                        BlockModel[]
                                        blocks = brsPreferencesModel.BCategories[i].getBlocks();
                                        if (blocks != null)
                                        {
                                            for (int
                                                 j=0; j<blocks.length; j++)
                                            {
                                                bCategoryPutSPAction.putBlock(blocks[j]);
                                            }
                                        }
                                        bCategoryPutSPAction.setName(brsPreferencesModel.BCategories[i].getName());

                                        if (bCategorySPController.put(bCategoryPutSPAction) == null)
                                        {
                                            BackupRestoreService.this.stop();
                                            return;
                                        }

                                        if (!BackupRestoreService.this.advanceStep())
                                        {
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        // The restore is recorded with the archive's name and Source.getSize()
                        // rather than a measured size.
                        TimeStamp
                        restoreTimeStamp = TimeStamp.getCurrent();
                        BackupRestoreService.this.spController.putRestore(
                                new BackupRestoreModel(
                                        BackupRestoreService.this.restoreRequest.Source.Name,
                                        BackupRestoreService.this.restoreRequest.Source.getSize(),
                                        restoreTimeStamp));

                        if (!BackupRestoreService.this.advanceStep())
                        {
                            return;
                        }

                        // restartPending is set after stop(); onDestroy reads it only after this
                        // worker has ended, so a successful restore leads to fakeRestart and
                        // leaves the displaced entries where they are.
                        BackupRestoreService.this.stop();

                        BackupRestoreService.this.restartPending = true;
                    }
                });
                if ( !ThreadController.isRunning(this.backgroundThreadId) ||
                        ThreadController.isBackgroundInterruptRequested(this.backgroundThreadId))
                {
                    this.stop();
                    return false;
                }

                ThreadController.setBackgroundVitality(this.backgroundThreadId, ETVitality.IMMORTAL);
                return true;
            }
            return false;
        }
    }
}
