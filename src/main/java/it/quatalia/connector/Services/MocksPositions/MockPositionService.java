/*
 * A foreground service that holds a connection to the GNSS radio controller, reads points in a
 * background loop, and hands each valid point and each status change to the launcher activity
 * while its notification shows the progress. onCreate builds the pending intents and the
 * notification, goes foreground and registers the receiver for the START and STOP actions. start()
 * launches the connection task, which calls start() again through the foreground thread while the
 * service is attached and no stop has been requested. stateLock orders stop requests and radio
 * reads across the connection thread, stop() and onDestroy, and messageLock orders notification
 * text against the dots animation task. onDestroy waits for the connection task and then the
 * message task before the final notification update.
 */
package it.quatalia.connector.Services.MocksPositions;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import it.quatalia.connector.Activities.AppCompats.LauncherAppCompatActivity;
import it.quatalia.connector.BroadcastsReceivers.MPSBroadcastReceiver;
import it.quatalia.connector.Defines.Services.MockPositions.DMPSAction;
import it.quatalia.connector.Enums.Services.MockPositions.EMSPStatus;
import it.quatalia.gsark.Controllers.LocationController;
import it.quatalia.gsark.Controllers.PermissionController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Services.AService;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.NotificationController;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.Reads.ERStatus;
import it.quatalia.tpad.R;

public class MockPositionService extends AService {

    /**
     * Returning null means clients can only start this service and cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registered in onCreate and unregistered during onDestroy's foreground step.
     */
    private final MPSBroadcastReceiver broadcastReceiver                    = new MPSBroadcastReceiver();
    /**
     * stateLock guards stopRequested, attached and radio reads; messageLock guards currentMessage
     * and messageTask.
     */
    private final Object stateLock                                          = new Object(),
                         messageLock                                        = new Object();
    private final IntentFilter actionFilter                                 = new IntentFilter();
    private RadioController radioController;
    private PendingIntent startPendingIntent,
                          contentPendingIntent,
                          stopPendingIntent;
    /**
     * attached becomes true once invalidate() finds an activity and allows the automatic restart;
     * configurationSent is cleared on each connection task; stopRequested ends the read loop and
     * blocks restarts, and nothing in this class sets it back to false.
     */
    private boolean attached,
                    configurationSent,
                    stopRequested;
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId;
    /**
     * Handles returned by ThreadController.runOnBackground, used to check, interrupt and wait for
     * the two background tasks.
     */
    private Integer connectionTask,
                    messageTask;
    private LauncherAppCompatActivity activity;
    private final String notificationTitle                                  = "Servizio di posizionamento fittizio";
    private String currentMessage;

    //METODI GLOBALI COMUNI
    public MockPositionService() {
        // The filter is filled here so it is complete before onCreate registers the receiver with
        // it.
        super();
        actionFilter.addAction(DMPSAction.START);
        actionFilter.addAction(DMPSAction.STOP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a complete radio controller the service stops at once and radioController stays
        // null, which onDestroy checks before closing it; stop() only posts work, so onCreate
        // returns first.
        if (!Module.isRadioControllerWhole()) { stop(); return; }
        radioController = Module.getRadioController();

        Intent ip_start = new Intent(this, MPSBroadcastReceiver.class);
        ip_start.setAction(DMPSAction.START);
        // All three pending intents use request code 0, but the start and stop broadcasts differ
        // by action, so the system keeps them apart; FLAG_CANCEL_CURRENT replaces any earlier one
        // with the same intent.
        startPendingIntent = PendingIntent.getBroadcast(this, 0, ip_start, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent ip_contentView = new Intent(this, LauncherAppCompatActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing launcher activity forward instead of
        // stacking a new instance.
        ip_contentView.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentPendingIntent = PendingIntent.getActivity(this, 0, ip_contentView, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent ip_stop = new Intent(this, MPSBroadcastReceiver.class);
        ip_stop.setAction(DMPSAction.STOP);
        stopPendingIntent = PendingIntent.getBroadcast(this, 0, ip_stop, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        try {
            // The builder is kept and reused for every later text update; the Termina action sends
            // the STOP broadcast, and VISIBILITY_SECRET keeps the notification off the lock
            // screen.
            notificationBuilder = new NotificationCompat.Builder(this, DApplication.NotificationChannel.ID.MIN_IMPORTANCE)
                    .setSmallIcon(R.drawable.application__notification__icon)
                    .setColor(Application.Color.GREEN__DARK__0)
                    .setWhen(0L)
                    .setContentTitle(notificationTitle)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(contentPendingIntent)
                    .addAction(R.drawable.application__notification__icon, "Termina", stopPendingIntent)
                    .setContentText("Verrà chiuso automaticamente da TPad Connector")
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET);
        } catch (Exception ex) { stop(); return; }

        try {
            // The same ID is used by startForeground, every later notify and the final cancel, so
            // each update replaces this one notification.
            notificationId = gsArk.newTransientID();
            startForeground(notificationId, notificationBuilder.build());
        } catch (Exception ex) { stop(); return; }
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, so only this app's intents, such
        // as the pending intents above, reach the receiver.
        try { ContextCompat.registerReceiver(this, broadcastReceiver, actionFilter, ContextCompat.RECEIVER_NOT_EXPORTED); } catch (Exception ex) { stop(); }
        setStatus(EMSPStatus.Started);
    }

    @Override
    public void onDestroy() {
        // Teardown runs on a background thread so the 40 ms polling waits never block the main
        // thread; super.onDestroy below runs without waiting for it.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    // Interrupting the task and closing the connection under stateLock both make
                    // the read loop's condition fail at its next check, and the lock means this
                    // waits for any read in progress.
                    ThreadController.interruptBackground(connectionTask);
                    if (radioController != null) radioController.closeConnection();
                }
                while (ThreadController.isRunning(connectionTask)) ThreadController.sleep(40);
                synchronized (stateLock) {
                    ThreadController.interruptBackground(messageTask);
                }
                while (ThreadController.isRunning(messageTask)) ThreadController.sleep(40);
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        // A blocking update interrupts any animation that is still running before
                        // the notification is cancelled.
                        if (notificationBuilder != null) showError(null);
                        // unregisterReceiver throws if registration failed in onCreate, and that
                        // exception is ignored here.
                        try { unregisterReceiver(broadcastReceiver); } catch (Exception ex) {}
                        setStatus(EMSPStatus.Stopped);
                        NotificationController.cancel(notificationId);
                    }
                });
            }
        });
        super.onDestroy();
    }

    /**
     * Returns false without doing anything while a connection task is still running; otherwise it
     * shows the connecting state and returns true once the task is queued.
     */
    public boolean start() {
        synchronized (stateLock) {
            if (ThreadController.isRunning(connectionTask)) return false;
            setStatus(EMSPStatus.Connecting2GNSS);
            showAnimatedMessage("Connessione al GNSS [DOTS]", 3);
            connectionTask = ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // Cleared on each attempt so that a reconnect sends the GNSS configuration
                    // again.
                    configurationSent = false;
                    radioController.reset();
                    // These callbacks let the controller report its verification and configuration
                    // phases as status and animated text.
                    radioController.setOnVerifyConfigurationEvent(new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            setStatus(EMSPStatus.VerifingGNSSConfiguration);
                            showAnimatedMessage("Verifica configurazione del GNSS [DOTS]", 3);
                            return true;
                        }
                    });
                    radioController.setOnConfigurationEvent(new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            setStatus(EMSPStatus.ConfiguringGNSS);
                            showAnimatedMessage("Configurazione del GNSS [DOTS]", 3);
                            return true;
                        }
                    });
                    // 4 KiB read and write buffers and a keep-alive connection; the configuration
                    // timeout is passed as 30 in the controller's own unit.
                    radioController.setReadBufferSize(4 * 1024);
                    radioController.setWriteBufferSize(4 * 1024);
                    radioController.setIsKeepAliveConnection(true);
                    radioController.setConfigurationTimeout(30);
                    radioController.setIsLogEnabled(false);
                    // On failure the task returns before the restart block, so a failed connection
                    // never retries by itself.
                    if (!connectToGnss()) {
                        setStatus(EMSPStatus.Impossible2Connect2GNSS);
                        showError("Impossibile effettuare la connessione col GNSS. Riprova");
                        return;
                    } else setStatus(EMSPStatus.Connected2GNSS);
                    // The loop keeps running while the task is not interrupted, the connection
                    // stays open and no stop has been requested.
                    while ((!ThreadController.isBackgroundInterruptRequested(Thread.currentThread()) && radioController.isConnectionOpened()) && !stopRequested) {
                        // If a permission is missing, the GPS provider is off, the radio
                        // preferences are incomplete, developer mode is off, or mock locations are
                        // not enabled for the package, the service stops, and the stopRequested
                        // check after the next read breaks the loop.
                        if (!BooleanUtils.accumulates(PermissionController.has(LauncherAppCompatActivity.Permissions)) ||
                            !LocationController.isGPSProviderEnabled() ||
                            !Application.getPreferences().getRadioPreferences().isWhole() ||
                            !PermissionController.isDevelopmentModeEnabled() ||
                            !LocationController.isMockEnabled("it.quatalia.tpad")
                        ) { synchronized (stateLock) { stopRequested = true; stop(); } }
                        PointTpgModel topographicPoint = null;
                        synchronized (stateLock) {
                            // Reading under stateLock means onDestroy's closeConnection cannot run
                            // in the middle of a read, and the stop check right after sees any
                            // stop set meanwhile.
                            topographicPoint = radioController.readPoint();
                            if (stopRequested) break;
                        }
                        // instanceof is false for null as well, so a read that returns no point
                        // goes to the status check below.
                        if (topographicPoint instanceof PointTpgModel) {
                            // A point without a valid geographic position only refreshes the
                            // waiting state and skips to the next read.
                            if (!topographicPoint.getGeographicPoint().isValid()) { synchronized (stateLock) { if (!stopRequested) { setStatus(EMSPStatus.WaitingGNSSPosition);
                                    showAnimatedMessage("In attesa di ricevere la posizione dal GNSS [DOTS]", 3); } } continue; }
                            // The point reaches the activity before the notification text changes.
                            publishTopographicPoint(topographicPoint);
                            PointGgrModel point = topographicPoint.getGeographicPoint();
                            synchronized (stateLock) {
                                if (!stopRequested) {
                                    setStatus(EMSPStatus.LastGNSSPosition);
                                    // showError is a blocking update, so it ends the waiting
                                    // animation and leaves the coordinates shown.
                                    showError(
                                            "Ultima posizione ricevuta dal GNSS:\nLat. " + point.getLatitude().toDMSAngle().toString(6) + "\nLon. " + point.getLongitude().toDMSAngle().toString(6) + "\nAlt. " + StringUtils.format(point.getAltitude(),3, "m")
                                    );
                                }
                            }
                        }
                        else if (radioController.getLastReadStatus() == ERStatus.NOT_WHOLE) {
                            synchronized (stateLock) {
                                if (!stopRequested) {
                                    setStatus(EMSPStatus.LostGNSSConnection);
                                    showError("Connessione al GNSS persa");
                                }
                            }
                            break;
                        }
                    }
                    // Closing the connection here covers every way out of the loop, including
                    // interrupts and breaks.
                    radioController.closeConnection();
                    synchronized (stateLock) {
                        // The retry is posted to the foreground thread and happens only while an
                        // activity is attached and no stop was requested.
                        if (attached && !stopRequested) ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                start();
                            }
                        });
                    }
                }
            });
            return true;
        }
    }

    /**
     * The real stop runs on the foreground thread; clearing attached there keeps a finishing
     * connection task from scheduling a restart.
     */
    public void stop() {
        synchronized (stateLock) {
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    synchronized (stateLock) { stopRequested = true; attached = false; }
                    // Passing true removes the foreground notification along with the foreground
                    // state.
                    stopForeground(true);
                    stopSelf();
                }
            });
        }
    }

    public boolean isStopped() {
        // Read without stateLock, so the value may lag a stop that another thread has just set.
        return stopRequested;
    }

    /**
     * Refreshes the activity reference on every status or point update; until an activity is
     * found, attached stays false, so this keeps trying, and the first successful call also
     * registers the service in the application stack unless a stop is pending.
     */
    public void invalidate() {
        activity = LauncherAppCompatActivity.getSingleton();
        if (!attached) { if (!stopRequested) ServiceController.putIntoApplicationStack(this); attached = activity!=null; }
    }

    /**
     * Opens the connection and sends the configuration commands once; if sending them leaves the
     * connection closed, it reconnects by recursion, and because configurationSent is already set
     * the recursion goes at most one level.
     */
    private boolean connectToGnss() {
        radioController.openConnection();
        if (!radioController.isConnectionOpened()) return false;
        if (!configurationSent && radioController.hasConfigurationCommands())
            if (radioController.sendConfigurationCommands()) { configurationSent = true; if (!radioController.isConnectionOpened()) return connectToGnss(); } else return false;
        return true;
    }

    /**
     * A different text interrupts the previous animation task, and the same text keeps the one
     * still running. With maxPoints of 0 or less the text is shown once as blocking text.
     */
    private void showAnimatedMessage(final String message, final int maxPoints) {
        synchronized (messageLock) {
            if (currentMessage ==null || !currentMessage.equals(message))
                ThreadController.interruptBackground(messageTask);
            else if (maxPoints>0 && ThreadController.isRunning(messageTask) && !ThreadController.isBackgroundInterruptRequested(messageTask))
                return;
            currentMessage =message;
            if (maxPoints>0)
                messageTask = ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        int c = 0;
                        String msg = StringUtils.parseToNotNullable(message), tmp;
                        StringBuilder sb = new StringBuilder();
                        while (!ThreadController.isBackgroundInterruptRequested(Thread.currentThread())) {
                            synchronized (messageLock) {
                                // With maxPoints 3, c runs 1, 2, 3, then 4 % 4 == 0 resets it to
                                // 0, so the text shows 1, 2, 3 and then 0 dots, one step per
                                // second.
                                c = (++c > 0 && c % (maxPoints + 1) == 0 ? 0 : c);
                                for (int i = 0; i < c; ++i)
                                    sb.append(".");
                                tmp = msg.replace("[DOTS]", sb);
                                // A non-blocking update so the animation does not interrupt its
                                // own task; the builder is emptied for the next tick.
                                showNotificationText(tmp,false); sb.setLength(0);
                            }
                            ThreadController.sleep(1000);
                        }
                    }
                });
            else showError(message);
        }
    }

    /**
     * Exceptions from the activity are swallowed so the read loop keeps running.
     */
    private void publishTopographicPoint(PointTpgModel tpgPoint) {
        invalidate();
        if (activity == null) return;
        try { activity.invalidateMPSTopographicPoint(tpgPoint); } catch (Exception ex) {}
    }

    /**
     * Status updates are dropped when no activity is available.
     */
    private void setStatus(EMSPStatus status) {
        invalidate();
        if (activity == null) return;
        try { activity.invalidateMPSStatus(status); } catch (Exception ex) {}
    }

    private void showError(String message) { showNotificationText(message, true); }

    /**
     * A blocking update interrupts the animation task first, and the builder is changed only on
     * the foreground thread; text longer than 40 characters gets BigTextStyle so it can expand.
     */
    private void showNotificationText(final String message, boolean blocking) {
        synchronized (messageLock) {
            if (blocking) ThreadController.interruptBackground(messageTask);
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    String msg = StringUtils.parseToNotNullable(message);
                    if (msg.length()>40) notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
                    else notificationBuilder.setStyle(null);
                    notificationBuilder.setContentText(msg);
                    NotificationController.notify(notificationBuilder.build(), notificationId);
                }
            });
        }
    }

    /**
     * Each call appends another action to the reused builder and re-posts the notification.
     */
    private void addStopAction() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                notificationBuilder.addAction(R.drawable.application__notification__icon, "Termina", stopPendingIntent);
                NotificationController.notify(notificationBuilder.build(), notificationId);
            }
        });
    }

    private void addRetryAction() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                notificationBuilder.addAction(R.drawable.application__notification__icon, "Riprova", startPendingIntent);
                NotificationController.notify(notificationBuilder.build(), notificationId);
            }
        });
    }

    private void clearActions() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // mActions is the builder's public list of actions, and emptying it removes every
                // button before the notification is posted again.
                try { notificationBuilder.mActions.clear(); } catch (Exception ex) {}
                NotificationController.notify(notificationBuilder.build(), notificationId);
            }
        });
    }

}
