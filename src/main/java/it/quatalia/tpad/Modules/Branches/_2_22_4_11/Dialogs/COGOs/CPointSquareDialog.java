/*
 * Collects two numbers for a point: a distance and a square distance. Each text watcher parses its
 * field into a cached input and shows the confirm button only while both cached values are
 * non-null. Tapping the icon starts the inherited data collection into the distance field, with
 * the waiting text hidden at first. On confirm the cached inputs are copied into the result fields
 * and the dialog is dismissed, so callers read the getters after it closes.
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
import it.quatalia.tpad.R;

public class CPointSquareDialog extends ADistoDialog {

    // 01. WIDGETS
    private EditText distanceEdit;
    private EditText squareEdit;
    private ImageView distoIcon;
    private TextView waitingText;
    private TextView distanceLabel;
    private TextView squareLabel;

    /**
     * Latest parsed value of each field, rewritten on every edit; a null here keeps the confirm
     * button hidden.
     */
    private Double distanceInput;       //percorsa
    private Double squareInput;         //squadro

    //Public vars
    private Double distance;
    /**
     * Results read by the getters; they are assigned only in the confirm listener, so both stay
     * null if the dialog closes any other way.
     */
    private Double distanceSquare;

    //-----------------------------------------------------------------------------------------------
    //  CONSTRUCTOR
    //-----------------------------------------------------------------------------------------------

    public CPointSquareDialog() {
        super(R.layout._2_22_4_11__dialog__cogo_point_square);

        //Set dialog properties
        setTitle(Application.String.CPOINTSQUARE__TITLE_DIALOG_POINT);
        setSubTitle("Inserisci la distanza e la distanza squadro");
        setConfirmButtonText(Application.String.CONFERMA);

        //Init
        distanceEdit = (EditText) findViewById(R.id.x_etDistancePointSquare);
        squareEdit = (EditText) findViewById(R.id.x_etDistancePointSquare2);
        distoIcon = (ImageView) findViewById(R.id.x_ivDisto);
        waitingText = (TextView) findViewById(R.id.x_tvWaitingText);
        // Hidden at start; it is handed to startDistoDataCollectionAsync along with the icon and
        // the distance field.
        waitingText.setVisibility(View.GONE);
        distanceLabel = (TextView) findViewById(R.id.DIALOG_COGO_POINT_SQUARE__DISTANCE);
        distanceLabel.setText(Application.String.DIALOG_COGO_POINT_SQUARE__DISTANCE);
        squareLabel = (TextView) findViewById(R.id.DIALOG_COGO_POINT_SQUARE__SQUARE);
        squareLabel.setText(Application.String.DIALOG_COGO_POINT_SQUARE__SQUARE);

        //Event CLick on icon disto
        distoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only distanceEdit is passed here, so the square distance field is filled by
                // typing alone.
                startDistoDataCollectionAsync(distoIcon, distanceEdit, waitingText);
            }
        });

        //Event on change Text
        distanceEdit.addTextChangedListener(new TextWatcher() {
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
                // Visibility is recomputed from both cached values, not just this one: distance
                // "12.4" with the square field never edited leaves squareInput null and the button
                // hidden.
                distanceInput = DoubleUtils.parse(s.toString());
                setIsConfirmButtonVisible(squareInput != null && distanceInput != null);
            }
        });
        squareEdit.addTextChangedListener(new TextWatcher() {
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
                // Mirrors the distance watcher, so whichever field is edited last decides
                // visibility using the other's cached value.
                squareInput = DoubleUtils.parse(s.toString());
               setIsConfirmButtonVisible(squareInput != null && distanceInput != null);
            }
        });

        //Event on click conferm button
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Init public vars
                distance = distanceInput;
                distanceSquare = squareInput;
                //Close this dialog
                dismiss();
            }
        });
    }

    //-----------------------------------------------------------------------------------------------
    //  PUBLIC MERHOD
    //-----------------------------------------------------------------------------------------------

    public Double getDistance() {
        // Null until the confirm button has been pressed.
        return distance;
    }

    public Double getDistanceSquare() {
        return distanceSquare;
    }
}
