/*
 * Asks for an angle and a distance. The distance can be typed or collected through the base
 * class's Disto routine, started by tapping the Disto icon. Each field has a watcher that parses
 * it into a pending decimal, and confirm shows only when both parse. Confirm copies the two
 * pending values into angolo and distanza and closes the dialog. The getters return null until
 * then.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.COGOs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Dialogs.ADistoDialog;
import it.quatalia.tpad.R;

/**
 * CPointIrradiationDialog
 */

public class CPointIrradiationDialog extends ADistoDialog {

    /*
     * Vars
     */

    public Double pendingAngolo;
    /**
     * Each pending value holds the latest parse of its field; a field not edited yet stays null.
     */
    public Double pendingDistanza;
    /**
     * The committed angle and distance are set together on confirm only.
     */
    public Double angolo;
    public Double distanza;

    /*
     * Images
     */

    public ImageView distoIcon;

    /*
     * EditTexts
     */

    public EditText angleEditText;
    public EditText distanceEditText;

    /*
     * TextViews
     */

    public TextView waitingTextView;
    public TextView angleLabel;
    public TextView distanceLabel;

    public CPointIrradiationDialog() {
        super(R.layout.dialog__cogo__irradiationpoint);

        // (Layout) Others
        setTitle(Application.String.CPOINTIRRADIATION__TITLE_DIALOG_INTERSECTION);
        setSubTitle(Application.String.CPOINTIRRADIATION__TITLE_DIALOG_INTERSECTION_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        // (Layout) Java object initialization
        distoIcon = findViewById(R.id.x_ivDisto);
        waitingTextView = findViewById(R.id.x_tvWaitingText);
        // Hidden at start. It is handed to the Disto collection below together with the icon and
        // the distance field.
        waitingTextView.setVisibility(View.GONE);

        angleLabel = findViewById(R.id.DIALOG_COGO_IRRADIATION_POINT__ANGLE);
        angleLabel.setText(Application.String.DIALOG_COGO_IRRADIATION_POINT__ANGLE);

        distanceLabel = findViewById(R.id.DIALOG_COGO_IRRADIATION_POINT__DISTANCE);
        distanceLabel.setText(Application.String.DIALOG_COGO_IRRADIATION_POINT__DISTANCE);

        angleEditText = findViewById(R.id.x_etAngoloIrradiationPoint);
        distanceEditText = findViewById(R.id.x_etDistnzaIrradiationPoint);

        // (Layout) Event dispatcher
        distoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The distance field is passed to the base class's collection. Any text that
                // reaches that field goes through the same watcher below as typed input does.
                startDistoDataCollectionAsync(distoIcon, distanceEditText, waitingTextView);
            }
        });

        angleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s == null)
                    return;

                pendingAngolo = DoubleUtils.parse(s.toString());
                // Both values must parse before confirm shows. For example, an angle of 45 with an
                // empty distance keeps it hidden.
                setIsConfirmButtonVisible(pendingAngolo != null && pendingDistanza != null);
            }
        });
        distanceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s == null)
                    return;

                pendingDistanza = DoubleUtils.parse(s.toString());
                // Applies the same two-value rule, so the button's state does not depend on
                // whether the distance was typed or collected.
                setIsConfirmButtonVisible(pendingAngolo != null && pendingDistanza != null);
            }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both are copied in one tap, so the getters return values from the same moment.
                angolo = pendingAngolo;
                distanza = pendingDistanza;
                dismiss();
            }
        });
    }

    /**
     * Null unless confirmed.
     */
    public Double getAngolo() {
        return angolo;
    }

    /**
     * Null unless confirmed; otherwise the last parsed distance.
     */
    public Double getDistanza() {
        return distanza;
    }
}
