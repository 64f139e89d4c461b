/*
 * Collects an angle and a distance for a COGO irradiation point, and can fill the distance from a
 * Bluetooth Disto device. Two text watchers parse the fields into shared Double inputs and show
 * the confirm button only when both parse. Confirming copies those inputs into the result fields
 * read by getAngolo and getDistanza, then dismisses. A click on the Disto icon creates a
 * DistoController in mController. If it connects, the click registers a data listener that writes
 * each reading into the distance field, plus a state listener and a one-second countdown timer
 * that share a one-element counter array. The controller is stopped and cleared when the countdown
 * ends, or on dismiss when a listener was set through the overridden setOnDismissListener.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

public class CPointIrradiationDialog extends ADialog {

    /**
     * Results are assigned only in the confirm click handler, so both stay null when the dialog is
     * closed any other way.
     */
    public Double resultAngle;
    public Double resultDistance;

    /**
     * Shared by the click listener, countdown task and dismiss wrapper. It is created on the first
     * Disto click and reset to null on a failed connection, at countdown zero, or on dismiss, so a
     * later click starts from scratch.
     */
    public DistoController mController;
    public EditText angoloEditText;
    public EditText mDistanceEditText;
    public ImageView mDistoImageView;
    /**
     * Read once when the dialog is built. The countdown decrements it once per one-second tick, so
     * it acts as a number of seconds.
     */
    public int mDistoConnectionTimeout;
    public TextView mDistoConnectionText;
    public TextView distoTextView;
    public TextView distoBottomTextView;

    /**
     * Latest parse of each field, rewritten on every edit, so they may hold a value that is later
     * replaced by null when the text stops parsing.
     */
    public Double angoloInput;
    public Double distanzaInput;


    public CPointIrradiationDialog(){
        super(R.layout._1_21_9_22__dialog__cogo__irradiationpoint);
        setTitle(Application.String.CPOINTIRRADIATION__TITLE_DIALOG_INTERSECTION);
        setSubTitle(Application.String.CPOINTIRRADIATION__TITLE_DIALOG_INTERSECTION_SUB);

        setConfirmButtonText(Application.String.CONFERMA);

        // Clicks on this icon run DistoButtonListener, which starts the Disto connection.
        mDistoImageView = (ImageView) this.findViewById(R.id.x_ivDisto);

        Drawable d = getResources().getDrawable( R.drawable.bluetooth_disto );
        DrawableUtils.setColorFilter(d, Application.Color.BLUE__DARK__0);

        // Copied here, so a preference change made while the dialog is open does not affect it.
        mDistoConnectionTimeout = Application.getPreferences().getDistoPreferences().getConnectionTimeout();
        mDistoConnectionText = (TextView)findViewById(R.id.x_tvWaitingText);
        // Hidden until a Disto state change posts a runnable that makes it visible.
        mDistoConnectionText.setVisibility(View.GONE);

        distoTextView = (TextView)findViewById(R.id.DIALOG_COGO_IRRADIATION_POINT__ANGLE);
        distoTextView.setText(Application.String.DIALOG_COGO_IRRADIATION_POINT__ANGLE);

        distoBottomTextView = (TextView)findViewById(R.id.DIALOG_COGO_IRRADIATION_POINT__DISTANCE);
        distoBottomTextView.setText(Application.String.DIALOG_COGO_IRRADIATION_POINT__DISTANCE);

        mDistoImageView.setOnClickListener(new DistoButtonListener(this));


        angoloEditText = (EditText) this.findViewById(R.id.x_etAngoloIrradiationPoint);
        angoloEditText.addTextChangedListener(
            new TextWatcher() {
            //TextWatcher:: METHODS
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if( s == null ){
                    return;
                }
                // The check below treats a null result as not a number. For example, "45" here
                // with an empty distance field leaves distanzaInput null and keeps the confirm
                // button hidden.
                angoloInput = DoubleUtils.parse(s.toString());
                // Both watchers recompute visibility from both inputs, so editing either field can
                // show or hide the button.
                setIsConfirmButtonVisible( angoloInput != null && distanzaInput != null );
            }});


        mDistanceEditText = (EditText) this.findViewById(R.id.x_etDistnzaIrradiationPoint);
        mDistanceEditText.addTextChangedListener(
            new TextWatcher() {
            //TextWatcher:: METHODS
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if( s == null ){
                    return;
                }
                // This also runs when a Disto reading is written into the field, so device
                // readings update distanzaInput and the button the same way typed text does.
                distanzaInput = DoubleUtils.parse(s.toString());
                setIsConfirmButtonVisible( angoloInput != null && distanzaInput != null );
            }});


        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying at confirm time freezes the values the caller will read, even if the
                // inputs change afterwards.
                resultAngle = angoloInput;
                resultDistance = distanzaInput;

                dismiss();
            }});


    }

    /**
     * Null until the confirm button has been pressed.
     */
    public Double getAngolo() {
        return resultAngle;
    }

    /**
     * Null until the confirm button has been pressed; it can hold a typed value or one written
     * from a Disto reading.
     */
    public Double getDistanza() {
        return resultDistance;
    }


    /**
     * Wraps the caller's listener so the Disto connection is stopped and mController cleared
     * before that listener runs. A null argument still installs the wrapper, so the cleanup
     * happens without a caller callback.
     */
    @Override
    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

                if (mController != null){
                    mController.stopConnectionToDistro();
                    mController = null;
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(arg0);
                }
            }
        });
    }

    /**
     * Holds the dialog explicitly so nested helpers can reach its views and mController through
     * the listener chain.
     */
    private class DistoButtonListener implements View.OnClickListener{

        //FIELDS
        private CPointIrradiationDialog irradiationDialog;

        //INIT'S
        public DistoButtonListener( CPointIrradiationDialog irradiationDialog){
            this.irradiationDialog = irradiationDialog;
        }

        // Interface Methods
        @Override
        public void onClick(View v) {

            String message;

            //check if disto controller is initialized
            if(irradiationDialog.mController == null){

                // A fresh controller per attempt; resetDisto runs before the state is queried, so
                // the branches below see the state after the reset.
                irradiationDialog.mController = new DistoController(irradiationDialog.getContext());
                irradiationDialog.mController.resetDisto();

                //if the disto isn't connected
                if( irradiationDialog.mController.getCurrentStateOfDisto() == DistoController.DISTO_STATE.UNKNOWN ||
                    irradiationDialog.mController.getCurrentStateOfDisto() == DistoController.DISTO_STATE.DISCONNECTED ){

                    // When the connection fails, mController is cleared, so a later click
                    // creates a new controller and tries again.
                    if( !irradiationDialog.mController.connectionToDisto() ){
                        message = Application.String.DISTO__MESSAGE_DIALOG_DISTO_WARNGING;
                        new AlertDialog.Builder( irradiationDialog.getContext() )
                                .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, new ConnectionFailedClickListener(this))
                                .setNegativeButton(android.R.string.ok, null).setIcon(android.R.drawable.ic_dialog_alert).show();
                        irradiationDialog.mController = null;
                    } else {
                        // The data listener is registered only after a successful connect, so
                        // readings reach the distance field only from this point on.
                        irradiationDialog.mController.setOnDataChangedEvent(new DistoDataListener(this));


                        /*
                         * Timeout to stop the disto in some seconds
                         */
                        final int[] i = {irradiationDialog.mDistoConnectionTimeout};

                        // Hands the progress dialog, timer and state listener setup to
                        // ThreadController.runOnForeground.
                        ThreadController.runOnForeground(new ConnectionStartRunnable(this, i));
                    }
                } else if(irradiationDialog.mController.getCurrentStateOfDisto() == DistoController.DISTO_STATE.UNKNOWN){
                    message = Application.String.DISTO__MESSAGE_DIALOG_DISTO_WARNGING;
                    new AlertDialog.Builder( irradiationDialog.getContext() )
                            .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new WarningClickListener(this))
                            .setNegativeButton(android.R.string.ok, null).setIcon(android.R.drawable.ic_dialog_alert).show();

                } else if(irradiationDialog.mController.getCurrentStateOfDisto() == DistoController.DISTO_STATE.CONNECTED){
                    message = Application.String.DISTO__MESSAGE_DIALOG_DISTO_ALREADY_CONNECTED;

                    new AlertDialog.Builder( irradiationDialog.getContext() )
                            .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new AlreadyConnectedClickListener(this))
                            .setNegativeButton(android.R.string.ok, null).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
                //if is already connected
            } else {
                // When a controller already exists, only the CONNECTED state produces a message.
                // In any other state, such as while a connection is pending, the click does
                // nothing.
                if( irradiationDialog.mController.getCurrentStateOfDisto() == DistoController.DISTO_STATE.CONNECTED ){
                    message = Application.String.DISTO__MESSAGE_DIALOG_DISTO_ALREADY_CONNECTED;
                    new AlertDialog.Builder( irradiationDialog.getContext() )
                            .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new ConnectedWarningClickListener( this ))
                            .setNegativeButton(android.R.string.ok, null).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
        }


        private class AlreadyConnectedClickListener implements DialogInterface.OnClickListener {
            //FIELDS
            private final DistoButtonListener distoButtonListener;
            //INIT'S
            public AlreadyConnectedClickListener(DistoButtonListener distoButtonListener){
                this.distoButtonListener = distoButtonListener;
            }
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }


        private class WarningClickListener implements DialogInterface.OnClickListener{

            //FIELDS
            private final DistoButtonListener distoButtonListener;

            //INIT'S
            public WarningClickListener( DistoButtonListener distoButtonListener){
                this.distoButtonListener = distoButtonListener;
            }

            // Interface Methods
            @Override
            public void onClick( DialogInterface dialogInterface, int i) {

            }
        }

        private class ConnectedWarningClickListener implements DialogInterface.OnClickListener{

            //FIELDS
            private final DistoButtonListener distoButtonListener;

            //INIT'S
            public ConnectedWarningClickListener( DistoButtonListener distoButtonListener){
                this.distoButtonListener = distoButtonListener;
            }

            // Interface Methods
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }

        private class ConnectionFailedClickListener implements DialogInterface.OnClickListener{

            //FIELDS
            private final DistoButtonListener distoButtonListener;

            //INIT'S
            public ConnectionFailedClickListener( DistoButtonListener distoButtonListener){
                this.distoButtonListener = distoButtonListener;
            }

            // Interface Methods
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }

        /**
         * Receives each Float measurement from the controller and forwards it to the distance
         * field.
         */
        private class DistoDataListener extends AEventTModel<Float> {


            private final DistoButtonListener distoButtonListener;

            public DistoDataListener(DistoButtonListener distoButtonListener) {
                super();
                this.distoButtonListener = distoButtonListener;
            }

            @Override
            public boolean dispatch(final Float value) {

                // The field is written inside a runnable passed to
                // ThreadController.runOnForeground rather than directly from dispatch.
                ThreadController.runOnForeground(new SetDistanceTextRunnable(this, value));

                return true;
            }

            private class SetDistanceTextRunnable implements Runnable{

                //FIELDS
                private final DistoDataListener dataListener;
                private final Float value;

                //INITS
                public SetDistanceTextRunnable(DistoDataListener distoDataListener, Float value){
                    this.dataListener = distoDataListener;
                    this.value = value;
                }

                // Interface Methods
                @Override
                public void run() {
                    // String concatenation renders the Float in Java's default form, for example
                    // 12.5f becomes "12.5", which DoubleUtils.parse then reads back into
                    // distanzaInput.
                    irradiationDialog.mDistanceEditText.setText ( ""+value );
                }
            }
        }

        /**
         * Creates the progress dialog, starts the countdown and hooks state changes. All three
         * share this runnable's counter array.
         */
        private class ConnectionStartRunnable implements Runnable {

            //FIELDS
            private final DistoButtonListener distoButtonListener;
            private final int[] i;

            //INIT'S
            public ConnectionStartRunnable(DistoButtonListener distoButtonListener, int[] i){
                this.distoButtonListener = distoButtonListener;
                this.i = i;
            }

            @Override
            public void run() {

                // The result may be null, so every later use of progressDialog is guarded.
                final ProgressDialog progressDialog = ProgressDialogController.create(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION, false);

                if ( progressDialog != null ) {
                    progressDialog.show();
                }

                final Timer timer = new Timer();
                // First tick after one second, then every second. With a timeout of 10, the
                // message shows (10) at one second and the counter reaches zero on the tenth tick,
                // about ten seconds in.
                timer.scheduleAtFixedRate(new CountdownTimerTask(this, progressDialog, timer), 1000, 1000);

                // Registered after the timer starts, so the state listener can cancel a countdown
                // that is already running.
                irradiationDialog.mController.setOnStateChangeEvent(
                    new DistoStateListener(this, progressDialog, timer));

            }

            /**
             * Reacts to each controller state by updating the progress dialog, timer, icon and
             * status text of the owning dialog.
             */
            private class DistoStateListener extends AEventTModel<DistoController.DISTO_STATE>{


                //FIELDS
                private final ConnectionStartRunnable connectionStartRunnable;
                private final ProgressDialog progressDialog;
                private final Timer timer;

                //INIT'S
                public DistoStateListener(final ConnectionStartRunnable connectionStartRunnable, final ProgressDialog progressDialog, final Timer timer){
                    super();
                    this.connectionStartRunnable = connectionStartRunnable;
                    this.progressDialog = progressDialog;
                    this.timer = timer;
                }

                @Override
                public boolean dispatch(DistoController.DISTO_STATE value) {
                    // Uses the enclosing dialog's resources for colors and the icon.
                    Resources res = getResources();

                    // Every state first resets the status text to green waiting text. The branches
                    // below may then overwrite it, for example with red text on DISCONNECTED.
                    connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoConnectionText.setTextColor(res.getColor(R.color.GREEN__DARK__0));
                    connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoConnectionText.setText( Application.String.DISTO__TITLE_DIALOG_DISTO_IN_WAIT);

                    // Makes the status text visible, since the constructor left it GONE.
                    ThreadController.runOnForeground(new ShowWaitingTextOnStateRunnable(this));

                    // READY and CONNECTED both stop the countdown, so a device that answers before
                    // the timeout keeps mController alive.
                    if( value == DistoController.DISTO_STATE.READY ){

                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Cancelling the timer here keeps the countdown from stopping an
                        // established connection when it later reaches zero.
                        timer.cancel();

                        Drawable d = res.getDrawable(R.drawable.bluetooth_disto);
                        DrawableUtils.setColorFilter(d, Application.Color.GREEN__DARK__0);

                        connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoImageView.setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));
                        connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoConnectionText.setTextColor(res.getColor(R.color.GREEN__DARK__0));
                        connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoConnectionText.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_CONNECTED_AND_READY);

                    } else if( value == DistoController.DISTO_STATE.DISCONNECTED ){

                        // The timer is not cancelled in this branch, so the countdown keeps
                        // running and, at zero, still stops and clears mController.
                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Drawable d = res.getDrawable(R.drawable.bluetooth_disto);
                        DrawableUtils.setColorFilter(d, Application.Color.BLUE__DARK__0);

                        connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoImageView.setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));
                        connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoConnectionText.setText(Application.String.DISTO__TITLE_DIALOG_DISTO_DISCONNECTED);
                        connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoConnectionText.setTextColor(res.getColor(R.color.RED__DARK__0));

                    } else if( value == DistoController.DISTO_STATE.CONNECTED ) {

                        // CONNECTED closes the progress dialog and stops the countdown but leaves
                        // the green waiting text set at the top of dispatch.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        timer.cancel();
                        connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoImageView.setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));
                    }

                    // Posted after the branch, so the status text is visible whichever state
                    // arrived, including states that match no branch.
                    ThreadController.runOnForeground(new ShowWaitingTextAgainRunnable( this ));

                    return true;
                }

                /**
                 * Shows the status text once the state listener has set its color and message.
                 */
                private class ShowWaitingTextOnStateRunnable implements Runnable {

                    //FIELDS
                    private final DistoStateListener distoStateListener;

                    //INIT'S
                    public ShowWaitingTextOnStateRunnable(DistoStateListener distoStateListener){
                        this.distoStateListener = distoStateListener;
                    }

                    @Override
                    public void run() {
                        distoStateListener.connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoConnectionText.setVisibility(View.VISIBLE);
                    }
                }

                /**
                 * Same visibility change, posted again after the state branch has run.
                 */
                private class ShowWaitingTextAgainRunnable implements Runnable {

                    //FIELDS
                    private final DistoStateListener distoStateListener;

                    //INIT'S
                    public ShowWaitingTextAgainRunnable(DistoStateListener distoStateListener){
                        this.distoStateListener = distoStateListener;
                    }

                    @Override
                    public void run() {
                        distoStateListener.connectionStartRunnable.distoButtonListener.irradiationDialog.mDistoConnectionText.setVisibility(View.VISIBLE);
                    }
                }
            }

            /**
             * Runs once per second on the Timer thread and posts its work to the UI thread. It
             * updates the remaining seconds in the progress message and stops the connection when
             * the count reaches zero.
             */
            private class CountdownTimerTask extends TimerTask {

                //FIELDS
                private final ConnectionStartRunnable connectionStartRunnable;
                private final ProgressDialog progressDialog;
                private final Timer timer;

                //INIT'S
                public CountdownTimerTask(final ConnectionStartRunnable connectionStartRunnable, final ProgressDialog progressDialog, final Timer timer){
                    this.connectionStartRunnable = connectionStartRunnable;
                    this.progressDialog = progressDialog;
                    this.timer = timer;
                }

                @Override
                public void run() {
                    // The count check, controller stop and timer cancel all run inside this posted
                    // runnable, so the shared counter is changed there rather than on the Timer
                    // thread.
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                    // The count is shown before it is decremented. With a timeout of 3, the ticks
                    // show (3), (2), (1), and the third tick then drops the counter to zero.
                    if (progressDialog != null) {
                        progressDialog.setMessage(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION + " (" + connectionStartRunnable.i[0] + ")");
                    }

                    // Uses <= so a timeout of zero or less still ends the attempt on the first
                    // tick. A timeout of 0 shows (0), decrements to -1 and stops after one second.
                    if(--connectionStartRunnable.i[0] <= 0){
                        // Read fresh on each tick because dismiss or an earlier tick may already
                        // have set mController to null; the null check avoids stopping twice.
                        DistoController controller = connectionStartRunnable.distoButtonListener.irradiationDialog.mController;
                        if (controller != null) {
                            controller.stopConnectionToDistro();
                            // Clearing the field makes the next icon click create a new controller
                            // and retry the connection.
                            connectionStartRunnable.distoButtonListener.irradiationDialog.mController = null;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Cancelling ends the schedule, so no further ticks decrement the counter
                        // below the stopping point.
                        timer.cancel();
                    }
                        }
                    });
                }
            }
        }



    }
}
