/*
 * Asks for one distance, which can be typed or collected through the disto button, and returns it
 * after confirmation. The disto button starts the base dialog's asynchronous collection and hands
 * it the button, the distance field and the waiting label, which starts hidden. A watcher reparses
 * the field on every edit and shows the confirm button only while the value parses. Confirm then
 * copies that value into distance and dismisses the dialog.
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

public class CPointOnExtensionDialog extends ADistoDialog {

    private EditText distanceInput;
    private Double inputDistance;
    private Double distance;

    private ImageView distoButton;
    private TextView waitingText;
    private TextView distanceLabel;

    public CPointOnExtensionDialog() {
        super(R.layout.dialog__cogo__point_for_extension);
        this.setTitle(Application.String.CPOINTONEXTENSION__TITLE_DIALOG_POINT);
        this.setSubTitle(Application.String.CPOINTONEXTENSION__TITLE_DIALOG_POINT_SUB);
        this.setConfirmButtonText(Application.String.CONFERMA);

        distoButton = findViewById(R.id.x_ivDisto);
        waitingText = findViewById(R.id.x_tvWaitingText);
        waitingText.setVisibility(View.GONE);
        distanceLabel = findViewById(R.id.DIALOG_COGO_POINT_FOR_EXTENSION__DISTANCE);
        distanceLabel.setText(Application.String.DIALOG_COGO_POINT_FOR_EXTENSION__DISTANCE);
        // The handler reads distanceInput when it is clicked, not when it is registered, so it
        // sees the field assigned a few lines below even though this listener is set up first.
        distoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDistoDataCollectionAsync(distoButton, distanceInput, waitingText);
            }
        });

        // Distance Input
        distanceInput = findViewById(R.id.x_etDistance);
        distanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                inputDistance = DoubleUtils.parse(editable.toString());
                // A null parse hides the confirm button, so the confirm handler only ever copies a
                // distance that parsed.
                setIsConfirmButtonVisible(inputDistance!=null);
            }
        });

        /* Bottone dialog */
        super.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distance = inputDistance;
                dismiss();
            }
        });
    }

    /**
     * Null until confirm is pressed, because only the confirm handler assigns distance.
     */
    public Double getDistance() {
        return this.distance;
    }
}
