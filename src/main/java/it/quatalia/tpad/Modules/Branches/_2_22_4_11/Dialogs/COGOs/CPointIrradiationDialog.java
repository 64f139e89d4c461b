/*
 * Collects an angle and a distance for a point. The distance can be typed or filled from a
 * distance meter through the ADistoDialog base class. The disto button starts an asynchronous
 * collection and passes it the button, the distance field and the waiting text, which starts
 * hidden. Watchers on both fields keep inputAngle and inputDistance current and show confirm only
 * while both parse. Confirm copies both into angle and distance, then dismisses.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Dialogs.ADistoDialog;

public class CPointIrradiationDialog extends ADistoDialog {

    // COMPONENTS
    // editText
    public TextView angleLabel;
    public TextView distanceLabel;
    public EditText distanceEdit;
    public EditText angleEdit;
    public TextView waitingText;
    public ImageView distoButton;


    // VARIABLES: inupts values
    public Double inputAngle;
    public Double inputDistance;

    // VARIABLES: user values
    public Double angle;
    public Double distance;


    public CPointIrradiationDialog() {
        super(it.quatalia.tpad.R.layout._2_22_4_11__dialog__cogo__irradiationpoint);

        setTitle(Application.String.CPOINTIRRADIATION__TITLE_DIALOG_INTERSECTION);
        setSubTitle(Application.String.CPOINTIRRADIATION__TITLE_DIALOG_INTERSECTION_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        distoButton = (ImageView) findViewById(it.quatalia.tpad.R.id.x_ivDisto);
        waitingText = (TextView) findViewById(it.quatalia.tpad.R.id.x_tvWaitingText);
        // Starts hidden; it is one of the views handed to startDistoDataCollectionAsync below.
        waitingText.setVisibility(View.GONE);

        angleLabel = (TextView) this.findViewById(it.quatalia.tpad.R.id.DIALOG_COGO_IRRADIATION_POINT__ANGLE);
        angleLabel.setText(Application.String.DIALOG_COGO_IRRADIATION_POINT__ANGLE);

        distanceLabel = (TextView) this.findViewById(it.quatalia.tpad.R.id.DIALOG_COGO_IRRADIATION_POINT__DISTANCE);
        distanceLabel.setText(Application.String.DIALOG_COGO_IRRADIATION_POINT__DISTANCE);

        // distanceEdit is not yet assigned at this point, but the listener reads the field only
        // when clicked, after the constructor has finished.
        distoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the reading is written into the field's text, the distance watcher below
                // parses it just like typed input.
                startDistoDataCollectionAsync(distoButton, distanceEdit, waitingText);
            }
        });

        angleEdit = (EditText) findViewById(it.quatalia.tpad.R.id.x_etAngoloIrradiationPoint);
        angleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                inputAngle = DoubleUtils.parse(s.toString());
                // Needs both values; an angle alone, with the distance still empty, keeps confirm
                // hidden.
                setIsConfirmButtonVisible(inputAngle != null && inputDistance != null);
            }
        });

        distanceEdit = (EditText) this.findViewById(it.quatalia.tpad.R.id.x_etDistnzaIrradiationPoint);
        distanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                inputDistance = DoubleUtils.parse(s.toString());
                // Mirrors the angle watcher's check so the button reflects whichever field changed
                // last.
                setIsConfirmButtonVisible(inputAngle != null && inputDistance != null);
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are frozen in the same click, so the angle and distance returned
                // belong together.
                angle = inputAngle;
                distance = inputDistance;
                dismiss();
            }
        });
    }

    /**
     * Both getters return null until the user confirms.
     */
    public Double getAngolo() {
        return angle;
    }

    public Double getDistanza() {
        return distance;
    }

}
