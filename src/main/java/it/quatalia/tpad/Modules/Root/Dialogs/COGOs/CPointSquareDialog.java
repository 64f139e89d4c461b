/*
 * Asks for two numbers, a distance and a square distance, and returns both after confirmation.
 * Each field has its own watcher that reparses it into a pending value and then shows the confirm
 * button only when both pending values are non-null. The disto button starts the base dialog's
 * asynchronous collection bound to the distance field, and the waiting label starts hidden.
 * Confirm copies both pending values into the outputs together and dismisses the dialog.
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

public class CPointSquareDialog extends ADistoDialog {

    private EditText distanceInput;
    private EditText squareInput;

    /**
     * Pending values, each null while its field does not parse; both watchers check both values,
     * so an edit to either field can enable or disable confirm.
     */
    private Double inputDistance;
    private Double inputSquare;
    private Double distance;
    private Double distanceSquare;

    private ImageView distoButton;
    private TextView waitingText;
    private TextView distanceLabel;
    private TextView squareLabel;

    public CPointSquareDialog() {
        super(R.layout.dialog__cogo_point_square);
        this.setTitle(Application.String.CPOINTSQUARE__TITLE_DIALOG_POINT);
        this.setSubTitle(Application.String.CPOINTSQUAREDIALOG_INSERISCI_DISTANZA);
        this.setConfirmButtonText(Application.String.CONFERMA);

        distanceInput = findViewById(R.id.x_etDistancePointSquare);
        squareInput = findViewById(R.id.x_etDistancePointSquare2);
        distoButton = findViewById(R.id.x_ivDisto);
        waitingText = findViewById(R.id.x_tvWaitingText);
        waitingText.setVisibility(View.GONE);
        distanceLabel = findViewById(R.id.DIALOG_COGO_POINT_SQUARE__DISTANCE);
        distanceLabel.setText(Application.String.DIALOG_COGO_POINT_SQUARE__DISTANCE);
        squareLabel = findViewById(R.id.DIALOG_COGO_POINT_SQUARE__SQUARE);
        squareLabel.setText(Application.String.DIALOG_COGO_POINT_SQUARE__SQUARE);

        //Start disto datacollection
        distoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only distanceInput is passed here; this class wires no disto collection to
                // squareInput.
                startDistoDataCollectionAsync(distoButton, distanceInput, waitingText);
            }
        });

        //Distance input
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
                // Checks both values, not just this one. For example, distance parsed as 5 while
                // square is still null gives false; once square parses as 3, the square watcher's
                // check gives true.
                setIsConfirmButtonVisible(inputSquare!=null && inputDistance!=null);
            }
        });

        //Square input
        squareInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                inputSquare = DoubleUtils.parse(editable.toString());
                setIsConfirmButtonVisible(inputSquare!=null && inputDistance!=null);                             //Va a false se il testo non è presente
            }
        });

        //Ok button
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both outputs are set in one step from the pending values, and the visibility
                // rule keeps both non-null whenever confirm is shown.
                distance = inputDistance;
                distanceSquare = inputSquare;
                dismiss();                                                                          //Chiudo il dialog del punto
            }
        });
    }

    /**
     * Both getters return null until confirm is pressed.
     */
    public Double getDistance() {
        return this.distance;
    }
    public Double getDistanceSquare() {
        return this.distanceSquare;
    }
}
