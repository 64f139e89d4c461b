/*
 * Builds a dialog that collects a distance and a square distance, typed by hand or, for the
 * distance, received from a Disto device through DistoController. Two text watchers parse each
 * field into distanceInput and squareInput and show the confirm button only while both are
 * non-null; confirming copies them into distance and distanceSquare, which the getters return
 * afterwards. Clicking the Disto icon creates the controller if needed, starts a connection,
 * routes measurements into the distance field, and runs a one-second countdown plus a state
 * listener that drive a progress dialog, the icon and a status text. The wrapped dismiss listener
 * stops the connection and drops the controller.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.DistoController;
import it.quatalia.tpad.R;

import java.util.Timer;
import java.util.TimerTask;

public class CPointSquareDialog extends ADialog {
	/**
	 * Created on the first icon click and set back to null by the dismiss wrapper, so a later
	 * click builds a new controller.
	 */
	public DistoController disto;

	public EditText distanceEditText;
	public EditText squareEditText;
	public ImageView distoIcon;
    /**
     * Read once from the Disto preferences when the dialog is built; it seeds the countdown, one
     * unit per one-second timer tick.
     */
    public int connectionTimeout;
    public TextView waitingText;
    public TextView distanceLabel;
    public TextView squareLabel;

    /**
     * Latest parsed contents of the two fields, refreshed on every text change; the confirm button
     * treats null as a value not yet entered.
     */
    public Double distanceInput;
    public Double squareInput;

    /**
     * Values committed by the confirm button; they stay null if the dialog is dismissed without
     * confirming.
     */
    public Double distance;
    public Double distanceSquare;

    public CPointSquareDialog() {
        super(R.layout._1_21_9_22__dialog__cogo_point_square);

        // Setting title and content text
        setTitle(Application.String.CPOINTSQUARE__TITLE_DIALOG_POINT);
        setSubTitle("Inserisci la distanza e la distanza squadro");

        setConfirmButtonText(Application.String.CONFERMA);

        distanceEditText = (EditText) findViewById(R.id.x_etDistancePointSquare);
        squareEditText = (EditText) findViewById(R.id.x_etDistancePointSquare2);
        distoIcon = (ImageView) findViewById(R.id.x_ivDisto);
        // Tints the bluetooth_disto drawable with the same blue that the DISCONNECTED state
        // restores; the icon view itself is not given a drawable here.
        DrawableUtils.setColorFilter(getResources().getDrawable(R.drawable.bluetooth_disto), Application.Color.BLUE__DARK__0);
        connectionTimeout =  Application.getPreferences().getDistoPreferences().getConnectionTimeout();
        waitingText = (TextView) findViewById(R.id.x_tvWaitingText);
        // Hidden until the first Disto state change, whose listener makes it visible.
        waitingText.setVisibility(View.GONE);
        this.distanceLabel = (TextView) findViewById(R.id.DIALOG_COGO_POINT_SQUARE__DISTANCE);
        this.distanceLabel.setText(Application.String.DIALOG_COGO_POINT_SQUARE__DISTANCE);
        this.squareLabel = (TextView) findViewById(R.id.DIALOG_COGO_POINT_SQUARE__SQUARE);
        this.squareLabel.setText(Application.String.DIALOG_COGO_POINT_SQUARE__SQUARE);

        // Control click on disto icon
        distoIcon.setOnClickListener(new DistoClickListener(this));

        // Keep the entered values in sync with the edit texts
        distanceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) { return; }
                // This watcher stores distanceInput and recomputes the confirm button's visibility.
                distanceInput = DoubleUtils.parse(s.toString());
                // A Disto reading written by SetDistanceTextTask also passes through this watcher,
                // so a device measurement counts as entered just like typed text.
                setIsConfirmButtonVisible( squareInput != null && distanceInput != null );
            }
        });
        squareEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) { return; }
                squareInput = DoubleUtils.parse(s.toString());
                // The confirm button is available only when both values are set
                setIsConfirmButtonVisible( squareInput != null && distanceInput != null );
            }
        });

        // Add on OK event
        setOnConfirmButtonClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
            // Copies the inputs as they stand, without parsing again; since the watchers show the
            // button only when both are non-null, a confirm commits two numbers.
            distance = distanceInput;
            distanceSquare = squareInput;
            dismiss();
        }}
        );
    }

    /**
     * Get the elaboration data
     * @return the entered distance
     */
    public Double getDistance() {
        // Returns the value committed on confirm, not the live input, so it is null until the
        // confirm button has been pressed.
        return distance;
    }
    /**
     * Returns the confirmed square distance, or null when the dialog was not confirmed.
     */
    public Double getDistanceSquare() {
        return distanceSquare;
    }

    /**
     * Listener DISTO click
     * @see View.OnClickListener
     */
    class DistoClickListener implements View.OnClickListener {
        /**
         * Owning dialog; every nested listener and task reaches the shared disto, fields and views
         * through this reference.
         */
        private final CPointSquareDialog dialog;

        /**
         * Available data listener
         * @see AEventTModel
         */
        class DistanceDataListener extends AEventTModel<Float> {
            private final DistoClickListener clickListener;

            DistanceDataListener(DistoClickListener clickListener) {
                this.clickListener = clickListener;
            }

            /**
             * Called by DistoController with each measurement; the edit text is updated through
             * ThreadController.runOnForeground instead of directly, and true is returned as the
             * event result.
             */
            @Override
            public boolean dispatch(Float distance) {
                // Set the distance to the distance field
                ThreadController.runOnForeground(new SetDistanceTextTask(this, distance));
                return true;
            }
            /**
             * Task that set the text on the distance text field
             */
            private class SetDistanceTextTask implements Runnable {
                private final Float distance;
                private final DistanceDataListener listener;

                SetDistanceTextTask(DistanceDataListener listener, Float distance) {
                    this.listener = listener;
                    this.distance = distance;
                }

                @Override
                public void run() {
                    // String concatenation formats the Float with Float.toString, so 12.5f becomes
                    // "12.5"; setting the text fires the distance watcher, which parses it back
                    // into distanceInput and recomputes the confirm button.
                    getDistanceEditText(listener.clickListener.dialog).setText(""+distance);
                }
            }
        }

        /**
         * Task that opens the connection progress dialog and starts the countdown
         */
        class ConnectDistoTask implements Runnable {
            /**
             * One-element array so the timer task can decrement the remaining count in place; only
             * ConnectionCountdownTask changes it.
             */
            private final int[] countdown;
            private final DistoClickListener clickListener;

            ConnectDistoTask(DistoClickListener clickListener, int[] countdown) {
                this.clickListener = clickListener;
                this.countdown = countdown;
            }

            @Override
            public void run() {
                // Open a progress dialog window
                ProgressDialog progressDialog = ProgressDialogController.create(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION, false);
                if (progressDialog != null)
                    progressDialog.show();

                // java.util.Timer runs its tasks on its own background thread; the first tick
                // comes one second after scheduling and then every second.
                final Timer timer = new Timer();
                timer.scheduleAtFixedRate(new ConnectionCountdownTask(this, progressDialog,  timer), 1000L, 1000L);
                // Registered after the timer exists so a state change can cancel it; the countdown
                // and the state listener share this progress dialog and timer.
                clickListener.dialog.disto.setOnStateChangeEvent(new DistoStateListener(this, progressDialog, timer));
            }

            /**
             * Task that counts down the connection timeout, then stops the connection and dismisses the
             * loading wait dialog
             */
            private class ConnectionCountdownTask extends TimerTask {
                private final ConnectDistoTask task;
                private final ProgressDialog progressDialog;
                private final Timer timer;

                ConnectionCountdownTask(ConnectDistoTask task, ProgressDialog progressDialog, Timer timer) {
                    this.task           = task;
                    this.progressDialog = progressDialog;
                    this.timer          = timer;
                }
                @Override
                public void run() {
                    // Captures the value before decrementing, so the message counts down from the
                    // configured timeout. With connectionTimeout 3 the ticks show 3, 2 and 1; on
                    // the third tick the counter reaches 0 and the attempt expires.
                    final int shownCountdown = task.countdown[0];
                    --task.countdown[0];
                    // Using <= 0 means a timeout of 0 or below still expires on the first tick,
                    // after showing 0 or the negative value.
                    final boolean expired = task.countdown[0] <= 0;
                    if (expired) {
                        // Stops the connection attempt and cancels the timer from inside its own
                        // task; Timer.cancel lets the running task finish but schedules no further
                        // ticks.
                        task.clickListener.dialog.disto.stopConnectionToDistro();
                        timer.cancel();
                    }
                    // UI work is handed to ThreadController.runOnForeground rather than done on
                    // the timer thread; the captured shownCountdown and expired keep each runnable
                    // tied to its own tick.
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog == null) return;
                            progressDialog.setMessage(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION + " (" + shownCountdown+")");
                            // On expiry the last message and the dismissal happen in the same
                            // runnable, so the final count is set just before the dialog closes.
                            if (expired) progressDialog.dismiss();
                        }
                    });
                }
            }

            /**
             * Listener of the disto state changes
             * @see AEventTModel
             */
            class DistoStateListener extends AEventTModel<DistoController.DISTO_STATE> {
                private final ConnectDistoTask task;
                private final ProgressDialog progressDialog;
                private final Timer timer;

                DistoStateListener(ConnectDistoTask task, ProgressDialog progressDialog, Timer timer) {
                    this.task           = task;
                    this.progressDialog = progressDialog;
                    this.timer          = timer;
                }
                /**
                 * Runs for each state the controller reports. Every call first sets the status
                 * text to the waiting message in green, then overrides text, color and icon for
                 * READY, DISCONNECTED or CONNECTED; any other state keeps the waiting message.
                 * Both ShowWaiting tasks make the status text visible through runOnForeground, and
                 * true is returned.
                 */
                @Override
                public boolean dispatch(DistoController.DISTO_STATE state) {
                    // Get resources
                    Resources res = task.clickListener.dialog.getResources();
                    getWaitingText(task.clickListener.dialog).setTextColor(res.getColor(R.color.GREEN__DARK__0));
                    task.clickListener.dialog.waitingText.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_WAIT);
                    ThreadController.runOnForeground(new ShowWaitingTextFirstTask(this));
                    // READY closes the progress dialog, stops the countdown, tints the icon green
                    // and reports connected and ready in green.
                    if (state == DistoController.DISTO_STATE.READY) {
                        // Disto is ready, so close the dialog, show the icon
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        timer.cancel();
                        DrawableUtils.setColorFilter(res.getDrawable(R.drawable.bluetooth_disto), Application.Color.GREEN__DARK__0);
                        task.clickListener.dialog.distoIcon.setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));
                        task.clickListener.dialog.waitingText.setTextColor(res.getColor(R.color.GREEN__DARK__0));
                        task.clickListener.dialog.waitingText.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_CONNECTED_AND_READY);
                    } else if (state == DistoController.DISTO_STATE.DISCONNECTED) {
                        // DISCONNECTED closes the progress dialog but leaves the timer running, so
                        // the countdown keeps ticking until it expires and calls
                        // stopConnectionToDistro; the icon returns to blue and the message turns
                        // red.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        DrawableUtils.setColorFilter(res.getDrawable(R.drawable.bluetooth_disto), Application.Color.BLUE__DARK__0);
                        task.clickListener.dialog.distoIcon.setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));
                        task.clickListener.dialog.waitingText.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_DISCONNECTED);
                        task.clickListener.dialog.waitingText.setTextColor(res.getColor(R.color.RED__DARK__0));
                    } else if (state == DistoController.DISTO_STATE.CONNECTED) {
                        // CONNECTED closes the progress dialog and stops the countdown but only
                        // sets the icon drawable again, changing neither its tint nor the waiting
                        // message set above.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        timer.cancel();
                        task.clickListener.dialog.distoIcon.setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));
                    }
                    // Show the waiting text again
                    ThreadController.runOnForeground(new ShowWaitingTextSecondTask(this));
                    return true;
                }
                /**
                 * Task that shows the waiting text
                 */
                private class ShowWaitingTextFirstTask implements Runnable {
                    DistoStateListener listener;
                    ShowWaitingTextFirstTask(DistoStateListener listener) {
                        this.listener = listener;
                    }
                    @Override
                    public void run() {
                        getWaitingText(listener.task.clickListener.dialog).setVisibility(View.VISIBLE);
                    }
                }
                /**
                 * Task that shows the waiting text
                 */
                private class ShowWaitingTextSecondTask implements Runnable {
                    DistoStateListener listener;
                    ShowWaitingTextSecondTask(DistoStateListener listener) {
                        this.listener = listener;
                    }
                    @Override
                    public void run() {
                        getWaitingText(listener.task.clickListener.dialog).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Positive button listener of the warning dialog, it does nothing
         * @see DialogInterface.OnClickListener
         */
        class WarningDismissListener implements DialogInterface.OnClickListener {
            private final DistoClickListener clickListener;

            WarningDismissListener(DistoClickListener clickListener) {
                this.clickListener = clickListener;
            }

            /**
             * Empty body: AlertDialog closes itself after a button click, so pressing OK only
             * dismisses the warning.
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Positive button listener of the already connected dialog, it does nothing
         * @see DialogInterface.OnClickListener
         */
        class AlreadyConnectedDismissListener implements DialogInterface.OnClickListener {
            private final DistoClickListener clickListener;

            AlreadyConnectedDismissListener(DistoClickListener clickListener) {
                this.clickListener = clickListener;
            }

            /**
             * Empty body as well; pressing OK only closes the already-connected notice.
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        DistoClickListener(CPointSquareDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Button click
         */
        @Override
        public void onClick(View v) {
            // Create the disto controller on first use
            if (dialog.disto == null) {
                // Built with the dialog's context and reset once at creation; the same instance
                // serves later clicks until the dismiss wrapper clears it.
                dialog.disto = new DistoController(dialog.getContext());
                dialog.disto.resetDisto();
            }

            // Connect when the disto is not connected yet, otherwise warn the user
            if (dialog.disto.getCurrentStateOfDisto() == DistoController.DISTO_STATE.UNKNOWN || dialog.disto.getCurrentStateOfDisto() == DistoController.DISTO_STATE.DISCONNECTED) {
                // Each click in the UNKNOWN or DISCONNECTED state starts a new attempt, registers
                // a fresh data listener and posts a new ConnectDistoTask with its own countdown
                // array and timer.
                dialog.disto.connectionToDisto();

                // Set a data listener to update the text field
                dialog.disto.setOnDataChangedEvent(new DistanceDataListener(this));

                // Start a runnable task that closes the dialog after a countdown, unless the dialog is closed
                ThreadController.runOnForeground(new ConnectDistoTask(this, new int[] { dialog.connectionTimeout }));
            } else if (dialog.disto.getCurrentStateOfDisto() == DistoController.DISTO_STATE.UNKNOWN) {
                new AlertDialog.Builder(dialog.getContext())
                        .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                        .setMessage(Application.String.DISTO__MESSAGE_DIALOG_DISTO_WARNGING)
                        .setPositiveButton(android.R.string.ok, new WarningDismissListener(this))
                        // Add stops button: nothing!
                        .setNegativeButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else if (dialog.disto.getCurrentStateOfDisto() == DistoController.DISTO_STATE.CONNECTED) {
                // Shown when the controller is already CONNECTED; both buttons only close the
                // alert and no new connection starts. A READY state matches none of the branches,
                // so a click then does nothing.
                new AlertDialog.Builder(dialog.getContext())
                        .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                        .setMessage(Application.String.DISTO__MESSAGE_DIALOG_DISTO_ALREADY_CONNECTED)
                        .setPositiveButton(android.R.string.ok, new AlreadyConnectedDismissListener(this))
                        // Add stops button: nothing!
                        .setNegativeButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    /**
     * Set the listeners to close the connection to the DISTO before the dismissing
     * @param dismissListener the default listener
     */
    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        // Wraps the caller's listener so the Disto connection is stopped and the controller
        // cleared before the caller's code runs; with a null listener the stop still happens.
        // Clearing disto makes the next icon click build a new controller.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() { @Override public void onDismiss(DialogInterface dialog) {
            // Stop the connection before leaving the dialog window.
            if (getDisto(CPointSquareDialog.this) != null) {
                disto.stopConnectionToDistro();
                disto = null;
            }

            // Before exiting launch the internal dismiss listener
            if (dismissListener != null)
                dismissListener.onDismiss(dialog);
        }});
    }

	/**
	 * Static accessors let nested classes and outside code reach the dialog's fields; each setter
	 * returns the value it stored.
	 */
	public static int getConnectionTimeout(CPointSquareDialog dialog) { return dialog.connectionTimeout; }
    public static EditText getDistanceEditText(CPointSquareDialog dialog) { return dialog.distanceEditText; }
    public static TextView getWaitingText(CPointSquareDialog dialog) { return dialog.waitingText; }
    public static ImageView getDistoIcon(CPointSquareDialog dialog) { return dialog.distoIcon; }
    public static DistoController getDisto(CPointSquareDialog dialog) { return dialog.disto; }
    public static DistoController setDisto(CPointSquareDialog dialog, DistoController disto) { return dialog.disto = disto; }

    /**
     * Setting these values directly updates neither the edit texts nor the confirm button, which
     * only the text watchers change.
     */
    public static Double getDistanceInput(CPointSquareDialog dialog) { return dialog.distanceInput; }
    public static Double setDistanceInput(CPointSquareDialog dialog, Double input) { return dialog.distanceInput = input; }
    public static Double getSquareInput(CPointSquareDialog dialog) { return dialog.squareInput; }
    public static Double setSquareInput(CPointSquareDialog dialog, Double input) { return dialog.squareInput = input; }
    public static Double setDistance(CPointSquareDialog dialog, Double input) { return dialog.distance = input; }
    public static Double setDistanceSquare(CPointSquareDialog dialog, Double input) { return dialog.distanceSquare = input; }
}
