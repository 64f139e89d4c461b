/*
 * Collects one distance for a point, either typed or filled from a distance meter through the
 * ADistoDialog base. The disto button starts an asynchronous collection aimed at the distance
 * field, using the waiting text, which starts hidden. The field's watcher keeps inputDistance in
 * step with the text and shows confirm only while it parses. Confirm copies it into distance and
 * dismisses.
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

public class CPointOnExtensionDialog extends ADistoDialog {

    // COMPONENTS
    // editText
    public TextView distanceLabel;
    public EditText distanceEdit;
    public TextView waitingText;
    public ImageView distoButton;

    // VARIABLES: inupts values
    public Double inputDistance;

    // VARIABLES: user values
    public Double distance;


    public CPointOnExtensionDialog() {
        super(it.quatalia.tpad.R.layout._2_22_4_11__dialog__cogo__point_for_extension);

        setTitle(Application.String.CPOINTONEXTENSION__TITLE_DIALOG_POINT);
        setSubTitle(Application.String.CPOINTONEXTENSION__TITLE_DIALOG_POINT_SUB);
        setConfirmButtonText(Application.String.CONFERMA);

        distoButton = (ImageView) findViewById(it.quatalia.tpad.R.id.x_ivDisto);
        waitingText = (TextView) findViewById(it.quatalia.tpad.R.id.x_tvWaitingText);
        // Hidden at start; it is passed to the collection call together with the button and the
        // field.
        waitingText.setVisibility(View.GONE);

        distanceLabel = (TextView) findViewById(it.quatalia.tpad.R.id.DIALOG_COGO_POINT_FOR_EXTENSION__DISTANCE);
        distanceLabel.setText(Application.String.DIALOG_COGO_POINT_FOR_EXTENSION__DISTANCE);

        // The listener reads distanceEdit only when clicked, by which time the constructor has
        // assigned it a few steps below.
        distoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDistoDataCollectionAsync(distoButton, distanceEdit, waitingText);
            }
        });

        distanceEdit = (EditText) this.findViewById(it.quatalia.tpad.R.id.x_etDistance);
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
                // With only one value needed, any parseable text is enough to show confirm; empty
                // text hides it again.
                setIsConfirmButtonVisible(inputDistance != null);
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Freezes the pending value so later edits do not change the result.
                distance = inputDistance;
                dismiss();
            }
        });
    }

    /**
     * Null until the user confirms.
     */
    public Double getDistance() {
        return distance;
    }

}
