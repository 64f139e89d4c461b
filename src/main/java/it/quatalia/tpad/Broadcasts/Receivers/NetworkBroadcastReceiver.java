/*
 * Tracks connectivity and, once internet is reachable, checks the software license, telling
 * app-wide listeners of each change. onReceive classifies the network state, dispatches
 * NO_CONNECTION or IS_CONNECTED_OR_CONNECTING when the stored status differs, and under a shared
 * lock either interrupts the background check or starts an ActivationCheckTask. That task polls
 * for internet, dispatches IS_CONNECTED and IS_INTERNET_AVAILABLE, calls checkActivation and sorts
 * the reply into silent and error outcomes. Error outcomes open a dialog on the UI thread whose
 * dismiss listener records the status, so the same error is not shown twice.
 */
package it.quatalia.tpad.Broadcasts.Receivers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gssoftwarehandler.Models.Customers.CustomerModel;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler.EResponseStatus;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Enums.Connectivity.ECStatus;
import it.quatalia.tpad.Helpers.Quotations.QuotationHelper;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Pause between internet probes while ActivationCheckTask waits for connectivity to reach the
     * internet.
     */
    public static final int RETRY_INTERVAL_MS = 1000;
    /**
     * Static, so every receiver instance shares it when deciding whether to interrupt or start the
     * background check.
     */
    public static final Object lock = new Object();

    /**
     * Last status dispatched to listeners; it is compared before each dispatch so an unchanged
     * state is not sent again. It starts null, so the first state seen always differs and is
     * dispatched.
     */
    public ECStatus connectivityStatus;
    /**
     * Id returned by ThreadController.runOnBackground for the ActivationCheckTask; used to test
     * whether it is running and to request its interrupt.
     */
    public Integer backgroundThreadId;
    public gsSoftwareHandler softwareHandler;

    /**
     * Last license reply acted on: set for silent outcomes inside ActivationCheckTask and for
     * error outcomes on dialog dismiss, then compared to skip repeats.
     */
    public gsSoftwareHandler.EResponseStatus lastResponseStatus;

    public NetworkBroadcastReceiver() {
        super();
    }

    /**
     * Runs the same checks without a broadcast; the override reads neither its context nor its
     * intent, so passing nulls is accepted.
     */
    public void onReceive() {
        onReceive(null, null);
    }

    /**
     * Receive the network status <i>ECStatus</i> changed, the license
     * status changed, the activation status and all that in an unique <i>BroadcastReceiver</i>.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Until the handler is initialized nothing is dispatched or started; after that it is
        // fetched once and cached.
        if (!Application.isGSSoftwareHandlerInitialized())
            return;
        if (softwareHandler == null)
            softwareHandler = Application.getGSSoftwareHandler();

        // True only when the device is fully connected, so the internet check can start.
        boolean bSkipConnectivityExistencyChekout = true;

        // Example: isConnectedOrConnecting true with isConnected false leaves the flag false, so
        // IS_CONNECTED_OR_CONNECTING is sent and any running check is interrupted; a later
        // broadcast with both true keeps it true and starts the check.
        boolean isConnectedOrConnecting = NetworkController.isConnectedOrConnecting();
        if (!isConnectedOrConnecting) {
            bSkipConnectivityExistencyChekout = false;
            // Notify the listeners that is not connected.
            if(connectivityStatus != ECStatus.NO_CONNECTION) {
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The field is assigned inside the background task, so it changes when the
                        // task runs, not when the comparison above is made.
                        Application.dispatchOnConnectivityStatusChangedEvents(connectivityStatus = ECStatus.NO_CONNECTION);
                    }
                });
            }

            Log.d("NetworkBroadcastReceiver", "NO_CONNECTION");
        } else {
            // Notify the listeners that the connection is detected, but it's not confirmed yet.
            bSkipConnectivityExistencyChekout &= NetworkController.isConnected();
            if (!bSkipConnectivityExistencyChekout) {
                if(connectivityStatus != ECStatus.IS_CONNECTED_OR_CONNECTING) {
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            Application.dispatchOnConnectivityStatusChangedEvents(connectivityStatus = ECStatus.IS_CONNECTED_OR_CONNECTING);
                        }
                    });
                }

                Log.d("NetworkBroadcastReceiver", "IS_CONNECTED_OR_CONNECTING");
            }
        }

        // Checking for a running task and storing the new thread id under one shared lock keeps
        // two concurrent calls from each starting a task.
        synchronized (lock) {
            // Stop the background check.
            if (!bSkipConnectivityExistencyChekout) {
                Log.d("NetworkBroadcastReceiver", "THREAD_INTERRUPT");
                // Any running task is asked to stop; it reads this request on each retry of its
                // polling loop and again before the license check.
                ThreadController.interruptBackground(backgroundThreadId);
            } else {
            if (!ThreadController.isBackgroundRunning(backgroundThreadId)) {
                Log.d("NetworkBroadcastReceiver", "YES_THREAD");
                // A task that is already running is left alone, so repeated broadcasts while fully
                // connected do not stack up checks.
                backgroundThreadId = ThreadController.runOnBackground(new ActivationCheckTask(NetworkBroadcastReceiver.this));
            } else
                Log.d("NetworkBroadcastReceiver", "NO_THREAD");
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private accessor for the inner static classes instances
    // --------------------------------------------------------------------------------------------
    public static ECStatus setConnectivityStatus(NetworkBroadcastReceiver networkBroadcastReceiver, ECStatus connectivityStatus) {
        // These accessors take the receiver explicitly because the nested classes are static and
        // hold only a reference to it.
        return networkBroadcastReceiver.connectivityStatus = connectivityStatus;
    }
    public static gsSoftwareHandler.EResponseStatus setLastResponseStatus(NetworkBroadcastReceiver networkBroadcastReceiver, gsSoftwareHandler.EResponseStatus lastResponseStatus) {
        return networkBroadcastReceiver.lastResponseStatus = lastResponseStatus;
    }
    public static ECStatus getConnectivityStatus(NetworkBroadcastReceiver networkBroadcastReceiver) {
        return networkBroadcastReceiver.connectivityStatus;
    }
    public static Integer getBackgroundThreadId(NetworkBroadcastReceiver networkBroadcastReceiver) {
        return networkBroadcastReceiver.backgroundThreadId;
    }
    public static gsSoftwareHandler getSoftwareHandler(NetworkBroadcastReceiver networkBroadcastReceiver) {
        return networkBroadcastReceiver.softwareHandler;
    }
    public static gsSoftwareHandler.EResponseStatus getLastResponseStatus(NetworkBroadcastReceiver networkBroadcastReceiver) {
        return networkBroadcastReceiver.lastResponseStatus;
    }

    /**
     * Runs on the background thread started by onReceive and reads and writes the receiver's
     * fields directly through the reference it holds.
     */
    private static class ActivationCheckTask implements Runnable {
        private final NetworkBroadcastReceiver networkReceiver;
        ActivationCheckTask(NetworkBroadcastReceiver networkBroadcastReceiver) {
            networkReceiver = networkBroadcastReceiver;
        }

        @Override
        public void run() {
            boolean isInternetAvailable = NetworkController.isInternetAvailable();
            if (!isInternetAvailable) {
                // Connected but without internet: notify the listeners from this thread.
                if(networkReceiver.connectivityStatus != ECStatus.IS_CONNECTED) {
                    // Called with run() directly, so IS_CONNECTED is dispatched on this background
                    // thread before polling begins.
                    new ConnectedStatusDispatcher(this).run();
                }

                // Wait until internet is reachable or an interrupt is requested.
                while (!(isInternetAvailable = NetworkController.isInternetAvailable())) {
                    // An interrupt from onReceive ends the wait with isInternetAvailable still
                    // false, so the method returns just below.
                    if (ThreadController.isBackgroundInterruptRequested(networkReceiver.backgroundThreadId))
                        break;
                    ThreadController.sleep(RETRY_INTERVAL_MS);
                }
            }

            if(!isInternetAvailable)
                return;

            // Covers the path where the first probe succeeded and the loop never ran, as well as
            // an interrupt arriving just before the license check.
            if (ThreadController.isBackgroundInterruptRequested(getBackgroundThreadId(networkReceiver)))
                return;

            // Notify the listeners that the connection is available and can make a network request.
            if(getConnectivityStatus(networkReceiver) != ECStatus.IS_INTERNET_AVAILABLE) {
                networkReceiver.connectivityStatus = ECStatus.IS_INTERNET_AVAILABLE;
                Application.dispatchOnConnectivityStatusChangedEvents(ECStatus.IS_INTERNET_AVAILABLE);
            }

            Log.d("NetworkBroadcastReceiver", "IS_INTERNET_AVAILABLE");

            // The reply, its error message and the stored SoftwareModel are read together, so the
            // dialog later shows the text for this exact reply.
            EResponseStatus currentResponse = networkReceiver.softwareHandler.checkActivation(true);
            String errorMessage =  networkReceiver.softwareHandler.getErrorMessage(currentResponse);
            SoftwareModel softwareModel = networkReceiver.softwareHandler.getData();

            // Blocking wins over non-blocking: SERIAL_IS_INACTIVE is in both lists, and when the
            // model says it was last activated it takes the error path; otherwise it is handled
            // silently.
            boolean bBlockingError =
                    (
                        (currentResponse == EResponseStatus.INCOMPATIBLE_MACHINE_NUMBER) ||
                        (currentResponse == EResponseStatus.SERIAL_IS_INACTIVE && softwareModel.getIsLastActivated())
                    );

            boolean bNonBlockingError =
                    (
                        (currentResponse == EResponseStatus.OKAY) ||
                        (currentResponse == EResponseStatus.NO_CONNECTION) ||
                        (currentResponse == EResponseStatus.SERIAL_IS_INACTIVE) ||
                        (currentResponse == EResponseStatus.BAD_REQUEST) ||
                        (currentResponse == EResponseStatus.INTERNAL_SERVER_ERROR)
                    );

            // Example: OKAY on two runs in a row dispatches the license event only the first time,
            // since lastResponseStatus already equals OKAY on the second run.
            if ((bNonBlockingError) && (!bBlockingError)) {
                if (networkReceiver.lastResponseStatus != currentResponse) {
                    Application.dispatchOnLicenseStatusChangedEvents();
                    networkReceiver.lastResponseStatus = currentResponse;
                }

                return;
            }

            // Error replies are recorded only when their dialog is dismissed, so this skip applies
            // once the user has closed the dialog for the same status.
            if (networkReceiver.lastResponseStatus == currentResponse)
                return;

            // The local activated flag is cleared and saved before the dialog is shown, so the
            // change persists whatever the user does with the dialog.
            if (bBlockingError) {
                // Invalidate the activation in local
                softwareModel.setIsLastActivated(false);
                networkReceiver.softwareHandler.saveData();
            }

            // Show the error to the user on the UI thread.
            ThreadController.runOnForeground(new ErrorDialogRunnable(this, currentResponse, errorMessage));
        }
    }

    /**
     * Sets IS_CONNECTED on the task's receiver and dispatches the value the setter returns, in one
     * step.
     */
    private static class ConnectedStatusDispatcher implements Runnable {
        private final ActivationCheckTask activationCheckTask;
        ConnectedStatusDispatcher(ActivationCheckTask networkBroadcastReceiver) {
            activationCheckTask = networkBroadcastReceiver;
        }
        @Override
        public void run() {
            Application.dispatchOnConnectivityStatusChangedEvents(setConnectivityStatus(activationCheckTask.networkReceiver, ECStatus.IS_CONNECTED));
        }
    }

    /**
     * Created on the background thread and run on the UI thread; it carries the reply status so
     * the listeners below can act on it.
     */
    private static class ErrorDialogRunnable implements Runnable {
        private final ActivationCheckTask activationCheckTask;
        private final EResponseStatus status;
        private final String errorMessage;
        ErrorDialogRunnable(ActivationCheckTask activationCheckTask, EResponseStatus status, String errorMessage) {
            this.activationCheckTask = activationCheckTask;
            this.status = status;
            this.errorMessage = errorMessage;
        }
        @Override
        public void run() {
            Dialog alertDialog;
            // SUBSCRIPTION_EXPIRED gets a two-button dialog offering a renewal request; every
            // other status gets a plain error showing the reply message with the demo text
            // appended.
            if (status != EResponseStatus.SUBSCRIPTION_EXPIRED)
                alertDialog = AlertDialogController.createError("TPad", errorMessage + ". " + Application.String.NETWORKBROADCASTRECEIVER_DEMO, null);
            else
                alertDialog = AlertDialogController.create(
                        AlertDialogController.EIcon.ERROR,
                        "TPad",
                        Application.String.NETWORKBROADCASTRECEIVER_ABBONAMENTO_TPAD,
                        Application.String.ACTIVATIONAPPCOMPATACTIVITY_RICHIEDI_RINNOVO,
                        Application.String.ACTIVATIONAPPCOMPATACTIVITY_ANNULA,
                        new RenewalRequestClickListener(this));

            alertDialog.setOnDismissListener(new ErrorDialogDismissListener(this));
            // setCancelable(false) blocks closing with back or an outside touch, so the user has
            // to close the dialog through its buttons.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    private static class RenewalRequestClickListener implements DialogInterface.OnClickListener {
        private final ErrorDialogRunnable errorDialogRunnable;
        RenewalRequestClickListener(ErrorDialogRunnable errorDialogRunnable) {
            this.errorDialogRunnable = errorDialogRunnable;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive renewal button sends a request; the cancel button just lets the
            // dialog close.
            if (which != DialogInterface.BUTTON_POSITIVE)
                return;

            SoftwareModel softwareModel = getSoftwareHandler(errorDialogRunnable.activationCheckTask.networkReceiver).getData();
            // Without stored data or a customer there is no product id or contact to send, so the
            // click does nothing more.
            if (softwareModel == null)
                return;

            CustomerModel customerModel = softwareModel.getCustomer();
            if (customerModel == null)
                return;

            String subject = "TPad";
            String message;
            message =
                    Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_1 + "\n\n" +
                            Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_2;

            // The signature stamps the time from QuotationHelper.getWhenWasRequested, formatted as
            // dd/MM/yyyy HH:mm:ss.
            String signature =
                    Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_RICHIESTA_RINNOVO_4 + " " +
                            TimeStampUtils.format(QuotationHelper.getWhenWasRequested(), "dd/MM/yyyy HH:mm:ss") + ". " +
                            Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_CONTATTO_COMMERCIALE;

            // Sends the renewal request tied to the product id, together with the customer's full
            // name, first email and first mobile phone.
            QuotationHelper.send2ServerWithUX(
                    Application.String.HREQUEST_QUOTATION_REQUEST_IN_PROGRESS_,
                    subject,
                    message,
                    null,
                    signature,
                    null,
                    Application.String.HUAVAILABLEOUTSUBSCRIPTIONAPPCOMPATACTIVITY_ERRORE_RICHIESTA_RINNOVO,
                    null,
                    softwareModel.getProductID(),
                    true,
                    customerModel.getFullName(),
                    customerModel.getEmail1(),
                    customerModel.getMobilephone1(), null);
        }
    }

    private static class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
        private final ErrorDialogRunnable errorDialogRunnable;
        ErrorDialogDismissListener(ErrorDialogRunnable errorDialogRunnable) {
            this.errorDialogRunnable = errorDialogRunnable;
        }
        @Override
        public void onDismiss(DialogInterface dialog) {
            // SERIAL_IS_BLOCKED and SUBSCRIPTION_EXPIRED keep the stored license data; every other
            // error status deletes it when the dialog closes.
            boolean isSilentClose =
                    (errorDialogRunnable.status == EResponseStatus.SERIAL_IS_BLOCKED) ||
                            (errorDialogRunnable.status == EResponseStatus.SUBSCRIPTION_EXPIRED);

            if (!isSilentClose)
                getSoftwareHandler(errorDialogRunnable.activationCheckTask.networkReceiver).deleteData();

            // Notify the subscribers that the license status changed.
            Application.dispatchOnLicenseStatusChangedEvents();
            // Recording the status here is what lets ActivationCheckTask skip the same error on
            // later checks instead of showing the dialog again.
            setLastResponseStatus(errorDialogRunnable.activationCheckTask.networkReceiver, errorDialogRunnable.status);
        }
    }

}
