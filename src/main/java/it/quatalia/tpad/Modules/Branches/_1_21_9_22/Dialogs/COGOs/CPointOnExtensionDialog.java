/*
 * Asks for a distance along an extension, either typed or filled in by a Disto over Bluetooth.
 * Each edit parses a pending distance, and confirm copies it to distance and dismisses the dialog.
 * Clicking the Disto icon runs DistoConnectClickListener, which creates the controller through
 * setDisto and drives the waiting text and icon through the getters. A dismiss listener set
 * through setOnDismissListener is wrapped, so the connection stops and the controller is cleared
 * before the caller's listener runs.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.DistoController;
import it.quatalia.tpad.R;

public class CPointOnExtensionDialog extends ADialog{
    private EditText distanceEditText;
    private Double pendingDistance;
    private Double distance;

    /**
     * Null until the first icon click, and set back to null on dismiss, so a later click builds a
     * new controller.
     */
    private DistoController disto;
    /**
     * Read once at construction from the Disto preferences. It is the starting count, in seconds,
     * for the once-per-second countdown.
     */
    private int connectionTimeout;
    private ImageView distoIcon;
    private TextView waitingText;
    private TextView distanceLabel;

    public CPointOnExtensionDialog(){
        super(R.layout._1_21_9_22__dialog__cogo__point_for_extension);
        setTitle(Application.String.CPOINTONEXTENSION__TITLE_DIALOG_POINT);
        setSubTitle(Application.String.CPOINTONEXTENSION__TITLE_DIALOG_POINT_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        distoIcon = (ImageView) findViewById(R.id.x_ivDisto);
        // Tints the bluetooth_disto drawable blue. DistoStateListener later retints the same
        // resource green or blue as the state changes.
        DrawableUtils.setColorFilter(getResources().getDrawable(R.drawable.bluetooth_disto), Application.Color.BLUE__DARK__0);

        this.connectionTimeout = Application.getPreferences().getDistoPreferences().getConnectionTimeout();

        waitingText = (TextView) this.findViewById(R.id.x_tvWaitingText);
        // Stays hidden until DistoStateListener receives its first state.
        waitingText .setVisibility(View.GONE);

        distanceLabel = (TextView)findViewById(R.id.DIALOG_COGO_POINT_FOR_EXTENSION__DISTANCE);
        distanceLabel.setText(Application.String.DIALOG_COGO_POINT_FOR_EXTENSION__DISTANCE);

        distoIcon.setOnClickListener(new DistoConnectClickListener(this));
        distanceEditText = (EditText) findViewById(R.id.x_etDistance);
        distanceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                // Unparsable text gives null and hides the confirm button. A value from the Disto
                // arrives through setText and takes this same path.
                pendingDistance = DoubleUtils.parse(editable.toString());
                setIsConfirmButtonVisible(pendingDistance!=null);
            }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distance = pendingDistance;
                dismiss();
            }
        });
    }

    public Double getDistance(){
        return distance;
    }

    public DistoController getDisto() {
        return disto;
    }

    public void setDisto(DistoController disto) {
        this.disto = disto;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public EditText getDistanceEditText() {
        return distanceEditText;
    }

    public TextView getWaitingText() {
        return waitingText;
    }

    public ImageView getDistoIcon() {
        return distoIcon;
    }

    //region Personalizzazione

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        // Cambiato listener al dismiss in modo da disabilitare un eventuale connessione in corso
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops any open or pending connection and drops the controller before the
                // caller's listener runs.
                if(disto != null) {
                    disto.stopConnectionToDistro();
                    disto = null;
                }
                // The wrapper is installed even for a null listener, so the connection still stops
                // on dismiss.
                if(dismissListener!=null)
                    dismissListener.onDismiss(dialog);
            }
        });
    }

    //endregion
}
